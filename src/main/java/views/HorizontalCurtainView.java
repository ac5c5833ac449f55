/*
 * Shows two lists side by side, with the right list acting as a curtain that slides horizontally
 * over the left one between 30% and 70% of the view's width. Touches on either list drag the
 * curtain. On release, the fling speed or the curtain's position decides whether animateRight
 * snaps it to 70%, showing the departure tabs, or to 30%, showing the return tabs. Drag moves and
 * animation frames both pass through updateAdapters, which turns the curtain offset into
 * complementary 0–100 progress values for the two adapters. Each side also gets sorting tabs whose
 * taps toggle order and are reported through listeners, and a list scrolled to its end asks the
 * load-more listener for data.
 */
package views;

import adapters2.ObservableBusinessObjectAdapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.SortParam;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

/**
 * Horizontal Curtain slide View
 */

public class HorizontalCurtainView extends RelativeLayout implements View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * Measured size of this view, -1 until the first global layout pass. resetLeft and resetRight
     * do nothing while width is -1, and every 30/50/70 percent position is computed from it.
     */
    private int width = -1, height = -1;
    /**
     * The two lists; rightView is the sliding curtain, and dragging and animateRight move
     * tabReturn and titleReturn to the same x with it.
     */
    private HorizontalCurtainViewItem leftView, rightView;
    private RelativeLayout leftViewContainer, rightViewContainer;
    private RelativeLayout leftViewToolbar, rightViewToolbar;
    private TabLayout tabDeparture, tabReturn;
    private TextView titleDeparture, titleReturn;
    /**
     * Kept so updateAdapters can push progress to them; a null adapter is skipped.
     */
    private ObservableBusinessObjectAdapter leftAdapter, rightAdapter;
    private OnLoadMoreListener mListener;
    /**
     * Load-more is only requested while this is below 2.
     */
    private int pageCount = 0;
    /**
     * Sort per side: starts as the SortParam passed to setLeftSorting or setRightSorting and is
     * replaced by the edited SortParam each time a click is reported.
     */
    private SortParam appliedSortingDeparture;
    private SortParam appliedSortingArrival;
    private boolean alreadyGeneratedSortingDeparture = false;
    private boolean alreadyGeneratedSortingArrival = false;
    private HorizontalCurtainView.OnLeftSortingClickedListener leftSortListener;
    private OnRightSortingClickedListener rightSortListener;
    /**
     * Tab positions per side, -1 before any tab has been marked. "current" is the last selected
     * tab, and "prev" is the tab carrying the custom arrow view, set by makeTabSelectedLeft or
     * makeTabSelectedRight.
     */
    private int prevSortingPositionLeft = -1;
    private int currentSortingPositionLeft = -1;
    private int prevSortingPositionRight = -1;
    private int currentSortingPositionRight = -1;
    /**
     * Sort direction of the marked tab per side, "DESCENDING" or "ASCENDING"; it picks the arrow
     * icon and the order value sent to listeners.
     */
    private String currentSortingLeft = "DESCENDING";
    private String currentSortingRight = "DESCENDING";
    /**
     * Gate for reporting sort clicks: it stays false through a posted preselection, so the initial
     * selection draws the arrow without calling the listener. Nothing in this class sets it back
     * to false.
     */
    private boolean isDefaultTabSelectedLeft = false;
    private boolean isDefaultTabSelectedRight = false;

    public HorizontalCurtainView(Context context) {
        super(context);
        init();
    }

    public HorizontalCurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalCurtainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalCurtainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Converts dp to pixels with the system display density, rounded to a whole pixel; at
     * densityDpi 480 the factor is 480/160 = 3, so 10 dp gives 30.
     */
    public static float convertDpToPixel(float dp) {
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Inverse of convertDpToPixel, also rounded; at densityDpi 480, 100 px gives 33.33, returned
     * as 33. onTouch uses it to express drag distance in dp.
     */
    public static float convertPixelsToDp(float px) {
        return Math.round(px / (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Per-gesture state: dx and dy stay -1 until a MOVE arrives, which lets UP tell a tap from a
     * drag, and lastX/lastY hold the DOWN point that every MOVE is measured from.
     */
    private float dx = -1, dy = -1;
    private float lastX = -1, lastY = -1;
    /**
     * Offset between the finger and the curtain's left edge at DOWN, subtracted from later raw x
     * values so the curtain keeps its grab point instead of jumping its edge under the finger.
     */
    private float touchDx = 0;
    private long touchDownTime = 0;

    private Animation animationSlideDown;
    private Animation animationSlideUp;

    /**
     * Animates the curtain, its title and its tabs to translationX at 70% of width when left is
     * true, or 30% otherwise, over 60 ms, then swaps which title and tab row are visible. With
     * width 1080 the targets are 756 and 324.
     */
    private void animateRight(boolean left) {

        // Stops any running view animation so it does not compete with the property animators
        // started below.
        rightView.clearAnimation();
        tabReturn.clearAnimation();
        titleReturn.clearAnimation();

        ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(rightView, "translationX", getPercentValue(width, left ? 70 : 30));
        moveAnimation.setInterpolator(new AccelerateInterpolator(1f));
        moveAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame recomputes the adapter progress from the current translation. The
                // frame with fraction 1 is flagged as last so progress snaps to 0 or 100.
                updateAdapters(true, valueAnimator.getAnimatedFraction() == 1);
            }
        });
        moveAnimation.setDuration(60);
        moveAnimation.start();

        ObjectAnimator titleMoveAnimation = ObjectAnimator.ofFloat(titleReturn, "translationX", getPercentValue(width, left ? 70 : 30));
        titleMoveAnimation.setInterpolator(new AccelerateInterpolator(1f));
        titleMoveAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateAdapters(true, valueAnimator.getAnimatedFraction() == 1);
            }
        });
        titleMoveAnimation.setDuration(60);
        titleMoveAnimation.start();

        ObjectAnimator tabMoveAnimation = ObjectAnimator.ofFloat(tabReturn, "translationX", getPercentValue(width, left ? 70 : 30));
        tabMoveAnimation.setInterpolator(new AccelerateInterpolator(1f));
        tabMoveAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateAdapters(true, valueAnimator.getAnimatedFraction() == 1);
            }
        });
        tabMoveAnimation.setDuration(60);
        tabMoveAnimation.start();

        // The visibility swap happens as soon as the animations start, not when they finish.
        if (left)
            showDeparture();
        else
            showReturn();

    }

    /**
     * Returns the absolute drag speed in distance per millisecond; for example, dx -150 over 500
     * ms gives -0.3, sign -1, result 0.3. If start equals end, the float division yields infinity,
     * or NaN when dx is also 0, and NaN fails the speed test in onTouch.
     */
    private float getSpeed(long start, long end, float dx) {
        float speed = dx / (end - start);
        float sign = (speed < 0) ? -1 : 1;
        Log.d("Speed", sign * speed + "");
        return sign * speed;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Requests more data when a list comes to rest with its last item visible. Both lists share
     * one listener and one pageCount check.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getId() == R.id.view_horizontal_curtain_left) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    int itemCount = leftView.getCount();
                    // Any last visible position at or past count - 1 counts as the end, so with 20
                    // items a last visible position of 19 triggers the request.
                    if (leftView.getLastVisiblePosition() >= itemCount - 1 && pageCount < 2)
                        if (mListener != null)
                            mListener.onLoadMore();
                    break;
                default:
                    break;
            }
        } else if (view.getId() == R.id.view_horizontal_curtain_right) {

            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    int itemCount = rightView.getCount();
                    if (rightView.getLastVisiblePosition() >= itemCount - 1 && pageCount < 2)
                        if (mListener != null)
                            mListener.onLoadMore();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * sDx is the signed horizontal distance of the latest MOVE from DOWN, positive when the finger
     * moved left. isEventAttended marks that this gesture moved the curtain. lastPercentage starts
     * at -1, a value updateAdapters never produces, so the first update always reaches the
     * adapters.
     */
    private float sDx = -1;
    private boolean isEventAttended = false;
    private int lastPercentage = -1;

    /**
     * Handles touches from both lists: DOWN records the start, MOVE drags the curtain within
     * 30%–70% of width, and UP snaps it after a drag or toggles it after a tap. Returning true
     * consumes the event so the list neither scrolls nor clicks.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The x the curtain's left edge would have if it followed the finger; touchDx comes from
        // the last DOWN, so this value is only used in MOVE.
        int currentX = (int) (motionEvent.getRawX() - touchDx);
        boolean isTouchAnimated = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset to -1 so an UP with no MOVE in between is recognised as a tap.
                sDx = -1;
                dy = -1;
                dx = -1;
                lastX = motionEvent.getRawX();
                lastY = motionEvent.getRawY();
                touchDx = lastX - rightView.getX();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (isEventAttended) {
                    // sDx is converted to dp so the 0.07 threshold below, 70 dp per second, is the
                    // same on every screen density.
                    float speed = getSpeed(touchDownTime, System.currentTimeMillis(), convertPixelsToDp(sDx));
                    boolean originLeft;
                    // A fast release follows the swipe direction: sDx is DOWN x minus current x,
                    // so a finger moving right gives a negative sDx and snaps to 70%. A slow
                    // release goes to the nearer stop; with width 1080, a curtain at x 600 is past
                    // 540 and goes to 70%.
                    if (speed > 0.07f) {
                        if (rightView.getX() > getPercentValue(width, 50)) {
                            originLeft = sDx < 0;
                        } else {
                            originLeft = sDx < 0;
                        }
                    } else {
                        originLeft = rightView.getX() > getPercentValue(width, 50);
                    }
                    animateRight(originLeft);
                    isTouchAnimated = true;
                    isEventAttended = false;
                    // Called with fromAnimation false, so it reads the curtain's x before the snap
                    // animation has moved it.
                    updateAdapters(false, false);
                }
                // a tap without movement toggles the curtain
                if (dx == -1 && dy == -1) {
                    // A tap on the left list opens to 70% only when the curtain is at or left of
                    // the middle. A tap on the curtain moves it to 30% only when it is at or past
                    // 70%. Any MOVE event, however small, skips this branch.
                    if (view.getId() == leftView.getId() && rightView.getX() <= getPercentValue(width, 50)) {
                        animateRight(true);
                        isTouchAnimated = true;
                    } else if (view.getId() == rightView.getId() && rightView.getX() >= getPercentValue(width, 70)) {
                        animateRight(false);
                        isTouchAnimated = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the DOWN point, not from the previous MOVE. sDx
                // keeps the sign before dx and dy become absolute values.
                dx = lastX - motionEvent.getRawX();
                dy = lastY - motionEvent.getRawY();

                sDx = dx;
                dx *= (dx < 0) ? -1 : 1;
                dy *= (dy < 0) ? -1 : 1;

                // The curtain moves only for a mainly horizontal drag no longer than 70% of the
                // width, and only while the finger's raw x is at or right of the curtain's x.
                // Touches on the uncovered part of the left list therefore do not drag it.
                if (dx > dy && dx <= getPercentValue(width, 70) && rightView.getX() <= motionEvent.getRawX()) {
                    isEventAttended = true;
                    String moving;
                    // Clamps curtain, tabs and title to the 30%–70% band: inside it they follow
                    // the finger, and beyond either end they stick to that end. With width 1080
                    // and currentX 800, all three are set to 756.
                    if (currentX >= getPercentValue(width, 30) && currentX <= getPercentValue(width, 70)) {
                        rightView.setX((int) motionEvent.getRawX() - touchDx);
                        tabReturn.setX((int) motionEvent.getRawX() - touchDx);
                        titleReturn.setX((int) motionEvent.getRawX() - touchDx);
                        moving = "First";
                    } else if (currentX > getPercentValue(width, 70)) {
                        rightView.setX(getPercentValue(width, 70));
                        tabReturn.setX(getPercentValue(width, 70));
                        titleReturn.setX(getPercentValue(width, 70));
                        moving = "Second";
                    } else {
                        rightView.setX(getPercentValue(width, 30));
                        tabReturn.setX(getPercentValue(width, 30));
                        titleReturn.setX(getPercentValue(width, 30));
                        moving = "Third";
                    }
                    Log.v("MOVE : ", moving);
                    updateAdapters(false, false);
                    isTouchAnimated = true;
                }
                break;
        }
        // Apart from drags and animations, the event is still consumed while the curtain stands
        // strictly between 30% and 70%.
        return isTouchAnimated || (rightView.getX() > getPercentValue(width, 30) && rightView.getX() < getPercentValue(width, 70));
    }

    /**
     * Truncated integer share: (1080, 70) gives 756, and (1081, 30) gives 324.3, cut to 324. While
     * width is still -1 the result is 0.
     */
    private int getPercentValue(int parentValue, int value) {
        return (int) ((float) parentValue * value / 100f);
    }

    /**
     * Lays both lists out at 70% of width with the curtain starting at 70%, and is skipped until
     * width is measured. resetRight uses the same values.
     */
    public void resetLeft() {
        if (width == -1)
            return;
        setPercentage(70, 70);
    }

    public void resetRight() {
        if (width == -1)
            return;
        setPercentage(70, 70);
    }

    /**
     * Keeps the adapter for updateAdapters and attaches it to the left list.
     */
    public void setLeftAdapter(ObservableBusinessObjectAdapter adapter) {
        leftAdapter = adapter;
        leftView.setAdapter(adapter);
    }

    public void setRightAdapter(ObservableBusinessObjectAdapter adapter) {
        rightAdapter = adapter;
        rightView.setAdapter(adapter);
    }

    /**
     * Builds the departure tabs from sortInfo, one per option, preselects the tab whose name
     * matches selectedSorting, styles dividers and installs click handling. selectedSorting is
     * stored even when sortInfo is empty; in that case nothing else happens and the toolbar keeps
     * its visibility.
     */
    public void setLeftSorting(List<SortParam> sortInfo, final SortParam selectedSorting) {
        this.appliedSortingDeparture = selectedSorting;
        if (sortInfo.size() == 0) {
            return;
        }
        alreadyGeneratedSortingDeparture = true;
        boolean preselected = false;
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < sortInfo.size(); i++) {
            arrayList.add(sortInfo.get(i).getName());
            String text = "";
            if(!TextUtils.isEmpty(sortInfo.get(i).getName())) {
                String name = AppUtils.getStringByName(getContext(), sortInfo.get(i).getName());
                text = AppUtils.capitalize(name);
            }
            // The tab text is the capitalized string resource looked up by the option name, and is
            // empty for an empty name. The tag keeps the raw name for the SortParam. Tabs are added
            // unselected, so the posted preselection below is a selection, never a reselection.
            tabDeparture.addTab(tabDeparture.newTab().setText(text).setTag(sortInfo.get(i).getName()), false);
            // Names are matched ignoring case. The selection is posted 100 ms later on this
            // thread's Handler, after the listener below has been added, so it reaches
            // onTabSelected. Each matching option posts its own selection.
            if (selectedSorting != null)
                if (sortInfo.get(i).getName().equalsIgnoreCase(selectedSorting.getName())) {
                    final int index = i;
                    preselected = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabDeparture.getTabAt(index).select();
                        }
                    }, 100);
                }
        }

        // The TabLayout's first child is taken as the strip holding the tab views; when it is a
        // LinearLayout, a 1x1 dark drawable with 10 px padding is drawn between tabs.
        View firstChild = tabDeparture.getChildAt(0);
        if (firstChild instanceof LinearLayout) {
            LinearLayout viewGroup = (LinearLayout) firstChild;
            viewGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            drawable.setSize(1, 1);
            viewGroup.setDividerPadding(10);
            viewGroup.setDividerDrawable(drawable);
        }

        // Captured so onTabSelected can tell the posted preselection from a user choice.
        final boolean hasPreselection = preselected;
        tabDeparture.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentSortingPositionLeft = tab.getPosition();
                // With a preselection, the first selection has prev -1 and is not reported;
                // without one, the first selection is reported. Later changes of tab are reported
                // because prev is then at least 0.
                if (currentSortingPositionLeft != prevSortingPositionLeft && (prevSortingPositionLeft > -1 || !hasPreselection)) {
                    isDefaultTabSelectedLeft = true;
                }

                onSortingClickLeft(tab, "SELECT", selectedSorting);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected tab toggles direction: from DESCENDING it becomes RESELECT,
                // meaning ascending, and from ASCENDING it stays SELECT, meaning descending.
                // Repeated taps therefore send order 1, -1, 1.
                String clickType = "SELECT";
                prevSortingPositionLeft = tab.getPosition();
                isDefaultTabSelectedLeft = true;

                if (currentSortingPositionLeft == prevSortingPositionLeft && !currentSortingLeft.equalsIgnoreCase("ASCENDING")) {
                    clickType = "RESELECT";
                }

                onSortingClickLeft(tab, clickType, selectedSorting);
            }
        });

        // The departure toolbar is made visible only when there is at least one sorting option.
        leftViewToolbar.setVisibility(VISIBLE);
    }


    /**
     * Same as setLeftSorting for the return tabs, and afterwards re-lays out tabReturn below
     * titleReturn.
     */
    public void setRightSorting(List<SortParam> sortInfo, final SortParam selectedSorting) {

        this.appliedSortingArrival = selectedSorting;
        if (sortInfo.size() == 0) {
            return;
        }
        alreadyGeneratedSortingArrival = true;
        boolean preselected = false;
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < sortInfo.size(); i++) {
            arrayList.add(sortInfo.get(i).getName());
            String text = "";
            if(!TextUtils.isEmpty(sortInfo.get(i).getName())) {
                String name = AppUtils.getStringByName(getContext(), sortInfo.get(i).getName());
                text = AppUtils.capitalize(name);
            }
            tabReturn.addTab(tabReturn.newTab().setText(text).setTag(sortInfo.get(i).getName()), false);
            if (selectedSorting != null)
                if (sortInfo.get(i).getName().equalsIgnoreCase(selectedSorting.getName())) {
                    final int index = i;
                    preselected = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabReturn.getTabAt(index).select();
                        }
                    }, 100);
                }
        }

        View firstChild = tabReturn.getChildAt(0);
        if (firstChild instanceof LinearLayout) {
            LinearLayout viewGroup = (LinearLayout) firstChild;
            viewGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            drawable.setSize(1, 1);
            viewGroup.setDividerPadding(10);
            viewGroup.setDividerDrawable(drawable);
        }

        final boolean hasPreselection = preselected;
        tabReturn.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentSortingPositionRight = tab.getPosition();
                if (currentSortingPositionRight != prevSortingPositionRight && (prevSortingPositionRight > -1 || !hasPreselection)) {
                    isDefaultTabSelectedRight = true;
                }
                onSortingClickRight(tab, "SELECT", selectedSorting);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                String clickType = "SELECT";

                prevSortingPositionRight = tab.getPosition();
                isDefaultTabSelectedRight = true;

                if (currentSortingPositionRight == prevSortingPositionRight && !currentSortingRight.equalsIgnoreCase("ASCENDING")) {
                    clickType = "RESELECT";
                }
                onSortingClickRight(tab, clickType, selectedSorting);
            }
        });

        // These locals shadow the width and height fields. The return tab row takes the left
        // list's current layout width and the departure tab row's height; after resetLeft on a
        // 1080-wide view that width is 756.
        int width = leftView.getLayoutParams().width;
        int height = tabDeparture.getLayoutParams().height;
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(BELOW, titleReturn.getId());
        tabReturn.setLayoutParams(layoutParams);
        rightViewToolbar.setVisibility(VISIBLE);
    }

    /**
     * Applies a departure tab click: it sets the direction from clickType and moves the arrow view
     * to the new tab. Once reporting is enabled, it also writes the choice into selectedSorting
     * and passes it to leftSortListener. A non-null selectedSorting is the object captured by
     * setLeftSorting and is edited in place; for null, a fresh SortParam is made per call.
     */
    private void onSortingClickLeft(TabLayout.Tab tab, String clickType, SortParam selectedSorting) {
        int currentPosition = 0;
        if (selectedSorting == null)
            selectedSorting = new SortParam();

        // SELECT marks the newly selected position as descending, and RESELECT marks the
        // previously marked position as ascending. Any other clickType leaves position 0 and the
        // current direction.
        if (clickType.equalsIgnoreCase("SELECT")) {
            currentPosition = currentSortingPositionLeft;
            currentSortingLeft = "DESCENDING";
        } else if (clickType.equalsIgnoreCase("RESELECT")) {
            currentPosition = prevSortingPositionLeft;
            currentSortingLeft = "ASCENDING";
        }

        // Removing the previous tab's custom view first keeps the arrow on a single tab. At prev
        // -1, getTabAt gives null and nothing is removed.
        if (tabDeparture.getTabAt(prevSortingPositionLeft) != null && tabDeparture.getTabAt(prevSortingPositionLeft).getCustomView() != null)
            tabDeparture.getTabAt(prevSortingPositionLeft).setCustomView(null);

        makeTabSelectedLeft(tab, currentPosition);

        if (isDefaultTabSelectedLeft) {
            selectedSorting.setName(tab.getTag().toString());
            selectedSorting.setType("");

            // Ascending becomes order -1 and descending order 1; the type is blanked and the name
            // comes from the tab's tag, the raw option name.
            if (currentSortingLeft.equalsIgnoreCase("ASCENDING")) {
                selectedSorting.setOrder(-1);
                currentSortingLeft = "ASCENDING";
            } else if (currentSortingLeft.equalsIgnoreCase("DESCENDING")) {
                selectedSorting.setOrder(1);
                currentSortingLeft = "DESCENDING";
            }
            appliedSortingDeparture = selectedSorting;
            if(leftSortListener != null) {
                leftSortListener.leftSortingClicked(appliedSortingDeparture);
            }
        }
    }

    /**
     * Mirror of onSortingClickLeft for the return tabs, reporting through rightSortListener.
     */
    private void onSortingClickRight(TabLayout.Tab tab, String clickType, SortParam selectedSorting) {
        int currentPosition = 0;
        if (selectedSorting == null)
            selectedSorting = new SortParam();

        if (clickType.equalsIgnoreCase("SELECT")) {
            currentPosition = currentSortingPositionRight;
            currentSortingRight = "DESCENDING";
        } else if (clickType.equalsIgnoreCase("RESELECT")) {
            currentPosition = prevSortingPositionRight;
            currentSortingRight = "ASCENDING";
        }

        if (tabReturn.getTabAt(prevSortingPositionRight) != null && tabReturn.getTabAt(prevSortingPositionRight).getCustomView() != null)
            tabReturn.getTabAt(prevSortingPositionRight).setCustomView(null);

        makeTabSelectedRight(tab, currentPosition);

        if (isDefaultTabSelectedRight) {
            selectedSorting.setName(tab.getTag().toString());
            selectedSorting.setType("");

            if (currentSortingRight.equalsIgnoreCase("ASCENDING")) {
                selectedSorting.setOrder(-1);
                currentSortingRight = "ASCENDING";
            } else if (currentSortingRight.equalsIgnoreCase("DESCENDING")) {
                selectedSorting.setOrder(1);
                currentSortingRight = "DESCENDING";
            }
            appliedSortingArrival = selectedSorting;
            if(rightSortListener != null) {
                rightSortListener.rightSortingClicked(appliedSortingArrival);
            }
        }
    }

    /**
     * To make tabItem based on sorting icon and current selected tab
     */
    private void makeTabSelectedLeft(final TabLayout.Tab tab, final int currentSelectedPosition) {
        //get Drawable for tab View
        Drawable icon = (currentSortingLeft.equalsIgnoreCase("ASCENDING")) ? ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_img) : ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_less_img);
        // The arrow is expand-more for ascending and expand-less otherwise, tinted with the same
        // red as the label, which copies the tab's text.
        icon.setBounds(0, 0, 25, 25);
        int color = ContextCompat.getColor(getContext(), R.color.red);
        icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_custom_tabs_sorting, null);
        tabOne.setTextColor(color);
        tabOne.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        tabOne.setText(tab.getText().toString());
        tabOne.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        tabOne.setCompoundDrawablePadding(3);

        // The custom view goes on the tab at currentSelectedPosition. prev is updated only when
        // that tab exists, so it names the tab carrying the arrow.
        if (tabDeparture != null && tabDeparture.getTabAt(currentSelectedPosition) != null) {
            tabDeparture.getTabAt(currentSelectedPosition).setCustomView(tabOne);
            Log.v("currentSortingPosition", String.valueOf(currentSortingPositionLeft));

            prevSortingPositionLeft = currentSelectedPosition;
        }
    }

    /**
     * Same as makeTabSelectedLeft for the return tabs, driven by currentSortingRight.
     */
    private void makeTabSelectedRight(final TabLayout.Tab tab, final int currentSelectedPosition) {
        Drawable icon = (currentSortingRight.equalsIgnoreCase("ASCENDING")) ? ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_img) : ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_less_img);
        icon.setBounds(0, 0, 25, 25);
        int color = ContextCompat.getColor(getContext(), R.color.red);
        icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_custom_tabs_sorting, null);
        tabOne.setTextColor(color);
        tabOne.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        tabOne.setText(tab.getText().toString());
        tabOne.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        tabOne.setCompoundDrawablePadding(3);


        if (tabReturn != null && tabReturn.getTabAt(currentSelectedPosition) != null) {
            tabReturn.getTabAt(currentSelectedPosition).setCustomView(tabOne);
            Log.v("currentSortingPosition", String.valueOf(currentSortingPositionRight));
            prevSortingPositionRight = currentSelectedPosition;
        }
    }

    /**
     * Shows the departure title and tabs and hides the return ones; animateRight calls it when
     * snapping to 70%.
     */
    private void showDeparture() {
        titleDeparture.setVisibility(VISIBLE);
        tabDeparture.setVisibility(VISIBLE);
        tabReturn.setVisibility(INVISIBLE);
        titleReturn.setVisibility(INVISIBLE);
    }

    /**
     * Shows the return title and tabs and hides the departure tabs; the departure title's
     * visibility is left as it was.
     */
    private void showReturn() {
        tabReturn.setVisibility(VISIBLE);
        titleReturn.setVisibility(VISIBLE);
        tabDeparture.setVisibility(INVISIBLE);
    }

    /**
     * Sizes both lists as shares of the measured width and places the curtain at the left list's
     * right edge. With width 1080 and 70/70, both lists are 756 wide and the curtain starts at
     * 756, reaching 432 px past the right edge; slid to 30% (324), it ends exactly at 1080.
     */
    public void setPercentage(int leftPercentage, int rightPercentage) {

        RelativeLayout.LayoutParams leftViewParams = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
        leftViewParams.width = (int) (width * (float) leftPercentage / 100f);
        leftView.setLayoutParams(leftViewParams);

        RelativeLayout.LayoutParams rightViewParams = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
        rightViewParams.width = (int) ((float) rightPercentage * width / 100f);
        rightView.setLayoutParams(rightViewParams);

        rightView.setX(leftViewParams.width);

        RelativeLayout.LayoutParams leftContainerParams = (RelativeLayout.LayoutParams) leftViewContainer.getLayoutParams();
        leftContainerParams.width = (int) ((float) leftPercentage * width / 100f);
        leftViewContainer.setLayoutParams(leftContainerParams);

        leftView.invalidate();
        rightView.invalidate();
    }

    /**
     * Item clicks on the departure list and on the return list go to separate listeners.
     */
    public void setOnItemClickListeners(AdapterView.OnItemClickListener departureItemClickListener, AdapterView.OnItemClickListener returnItemClickListener) {
        leftView.setOnItemClickListener(departureItemClickListener);
        rightView.setOnItemClickListener(returnItemClickListener);
    }

    /**
     * Inflates the layout into this view, looks up the lists, containers, toolbars, tabs and
     * titles, and routes touch and scroll events of both lists to this view. Sizing waits for the
     * first layout pass.
     */
    public void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so measuring and resetting happen once; later
                // layout passes do not update width or height.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = getMeasuredWidth();
                height = getMeasuredHeight();
                resetLeft();
            }
        });

        // Inflating with this as root attaches the layout's views to this RelativeLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_curtain, this);
        leftView = (HorizontalCurtainViewItem) findViewById(R.id.view_horizontal_curtain_left);
        rightView = (HorizontalCurtainViewItem) findViewById(R.id.view_horizontal_curtain_right);
        leftViewContainer = (RelativeLayout) findViewById(R.id.view_horizontal_curtain_left_container);
        rightViewContainer = (RelativeLayout) findViewById(R.id.view_horizontal_curtain_right_container);
        leftViewToolbar = (RelativeLayout) findViewById(R.id.view_horizontal_curtain_left_topbar);
        rightViewToolbar = (RelativeLayout) findViewById(R.id.view_horizontal_curtain_right_topbar);
        tabDeparture = (TabLayout) findViewById(R.id.view_horizontal_curtain_left_tab_departure);
        tabReturn = (TabLayout) findViewById(R.id.view_horizontal_curtain_right_tab_return);
        titleDeparture = (TextView) findViewById(R.id.view_horizontal_curtain_left_title);
        titleReturn = (TextView) findViewById(R.id.view_horizontal_curtain_right_title);

        rightView.setOnTouchListener(this);
        leftView.setOnTouchListener(this);

        leftView.setOnScrollListener(this);
        rightView.setOnScrollListener(this);

        animationSlideDown = AnimationUtils.loadAnimation(getContext(), R.anim.text_slidedown);
        animationSlideUp = AnimationUtils.loadAnimation(getContext(), R.anim.text_slideup);

        resetLeft();
        // Starts with the departure title and tabs visible, matching the 70% starting position.
        showDeparture();
    }

    /**
     * Maps the curtain position to right-side progress: 100 at the 30% stop and 0 at the 70% stop,
     * with the left side getting the remainder. fromAnimation reads translationX, the property the
     * animators drive; otherwise x is read. With width 1080, x 700 gives currentPos 376 and
     * 376*100/432 = 87.03, so percentage is 12, left 88 and right 12.
     */
    public void updateAdapters(boolean fromAnimation, boolean isLast) {
        float currentPos = (fromAnimation ? rightView.getTranslationX() : rightView.getX()) - getPercentValue(width, 30);
        int minMax = getPercentValue(width, 40);

        int percentage = (int) (100 - (currentPos * 100f / minMax));

        // Values within 10 of either end snap to that end, and the last animation frame snaps to
        // whichever end is beyond 50. This also keeps percentage from going below 0 or above 100.
        if (percentage <= 10)
            percentage = 0;
        if (percentage >= 90)
            percentage = 100;
        if (isLast)
            percentage = percentage > 50 ? 100 : 0;

        // Repeated percentages are skipped; three animators call this on every frame, so the
        // adapters see each value once.
        if (lastPercentage != percentage) {
            if (leftAdapter != null)
                leftAdapter.setProgress(100 - percentage);

            if (rightAdapter != null)
                rightAdapter.setProgress(percentage);
            lastPercentage = percentage;
        }
    }

    /**
     * set Page load listener to parent to inform current page
     */
    public void setOnLoadMoreData(HorizontalCurtainView.OnLoadMoreListener listener) {
        // A new call replaces the previous listener; while it is null, load-more requests are
        // skipped.
        mListener = listener;
    }

    /**
     * Replaces any earlier listener; reports are skipped while it is null.
     */
    public void setOnLeftSortingClicked(OnLeftSortingClickedListener listener) {
        leftSortListener = listener;
    }

    public void setOnRightSortingClicked(OnRightSortingClickedListener listener) {
        rightSortListener = listener;
    }

    /**
     * An interface for load more listener
     */
    public interface OnLoadMoreListener {
        /**
         * Called from onScrollStateChanged when either list settles at its end while pageCount is
         * below 2.
         */
        void onLoadMore();
    }

    /**
     * An interface for sorting clicks on the left list
     */
    public interface OnLeftSortingClickedListener {
        /**
         * Receives the SortParam with name set to the tab's raw option name, an empty type, and
         * order 1 for descending or -1 for ascending.
         */
        void leftSortingClicked(SortParam sortParam);
    }

    /**
     * Same contract as OnLeftSortingClickedListener, for the return-side tabs.
     */
    public interface OnRightSortingClickedListener {
        void rightSortingClicked(SortParam sortParam);
    }
}
