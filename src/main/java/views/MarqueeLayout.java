/*
 * A FrameLayout that gives itself LinearLayout params with a 48 dimen left margin and starts
 * looping the toolbar_marque animation as soon as it is constructed, restarting from the beginning
 * on each pass.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

public class MarqueeLayout extends FrameLayout {

    private Animation animation;

    public MarqueeLayout(Context context) {
        super(context);
        loadView();
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView();
    }

    public MarqueeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView();
    }

    public MarqueeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView();
    }

    /**
     * These params assume a LinearLayout parent. A parent that adds the view with its own params
     * replaces them.
     */
    private void loadView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.dimen__48), 0, 0, 0);
        setLayoutParams(layoutParams);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.toolbar_marque);
        // INFINITE with RESTART replays the animation from its start forever instead of reversing
        // it.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        startAnimation();
    }

    /**
     * Changes the duration of the same Animation object that the view is already running.
     */
    public void setAnimationDuration(int duration) {
        animation.setDuration(duration);
    }

    /**
     * Starts the stored animation on this view; loadView calls it on construction.
     */
    public void startAnimation() {
        this.startAnimation(animation);
    }

}
