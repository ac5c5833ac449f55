/*
 * A CoordinatorLayout behaviour for a floating action button that reacts only to vertical nested
 * scrolls. onStartNestedScroll accepts a scroll when its axes equal the vertical axis. Each
 * onNestedScroll that follows delegates to hideOrShowOnScroll, which runs the default handling and
 * then toggles the button from the consumed vertical distance.
 */
package views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FABScrollBehavior extends FloatingActionButton.Behavior {
    /**
     * This two-argument constructor lets the behaviour be named in a layout attribute; the
     * attributes themselves are not read.
     */
    public FABScrollBehavior(Context context, AttributeSet attrs) {
        super();
    }

    // Hides the button while scrolling down and shows it again while scrolling up
    public void hideOrShowOnScroll(
            CoordinatorLayout coordinatorLayout,
            FloatingActionButton child,
            View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed
    ) {
        super.onNestedScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed
        );

        // For example, a dyConsumed of 12 hides a visible button, -8 shows a gone one, and 0
        // changes nothing. Only VISIBLE is hidden and only GONE is shown, so an INVISIBLE button
        // is left as it is.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide();
        } else if (dyConsumed < 0 && child.getVisibility() == View.GONE) {
            child.show();
        }
    }

    public boolean acceptsNestedScroll(
            CoordinatorLayout coordinatorLayout,
            FloatingActionButton child,
            View directTargetChild,
            View target,
            int nestedScrollAxes
    ) {
        // An equality test rather than a bit test, so a scroll reporting both axes is rejected.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(
            CoordinatorLayout coordinatorLayout,
            FloatingActionButton child,
            View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed
    ) {
        hideOrShowOnScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed
        );
    }

    @Override
    public boolean onStartNestedScroll(
            CoordinatorLayout coordinatorLayout,
            FloatingActionButton child,
            View directTargetChild,
            View target,
            int axes
    ) {
        return acceptsNestedScroll(
                coordinatorLayout,
                child,
                directTargetChild,
                target,
                axes
        );
    }
}
