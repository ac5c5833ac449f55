/*
 * A horizontally scrolling strip of sort tabs, rebuilt from a list of tag names by addTabs. Each
 * tab reports its clicks back through onSortingTabClicked. That method scrolls the strip toward
 * the tapped tab, forwards the tag and text to the registered listener, and resets every other
 * tab's state. Two edge views act as shadows and as page buttons, and a scroll listener chooses
 * which of them is visible from the current horizontal offset.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.BusinessInfo;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

public class HorizontalSortingTabView extends LinearLayout implements View.OnClickListener, TextviewWithSortingIconView.SortingTabListener {

    private LinearLayout layoutContainer;
    private View leftShadowView, rightShadowView;
    private HorizontalScrollView horizontalScrollView;
    /**
     * listCounter is the tab count from the last addTabs call. oldTabPosition is the previously
     * tapped tab, and it starts at 0.
     */
    private int listCounter, oldTabPosition;
    /**
     * The tab views in display order, so index i matches the position given to tab i. The list is
     * null until addTabs runs.
     */
    private List<TextviewWithSortingIconView> listSortTabs;

    public interface OnHorizontalSortingTabSelectionListener{
        void onTabSelected(String tag, String text);
    }

    private OnHorizontalSortingTabSelectionListener mListener;

    public HorizontalSortingTabView(Context context) {
        super(context);
        init();
    }

    public HorizontalSortingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalSortingTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalSortingTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sorting_tab, this);
        layoutContainer = (LinearLayout) findViewById(R.id.sorting_tabview_container);
        leftShadowView = findViewById(R.id.sorting_tab_left);
        rightShadowView = findViewById(R.id.sorting_tab_right);
        leftShadowView.setOnClickListener(this);
        rightShadowView.setOnClickListener(this);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sorting_tab_horizontal_scrollview);
        horizontalScrollView.setSmoothScrollingEnabled(true);

        // Show the left or right edge shadow depending on the scroll offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            horizontalScrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // Offsets up to 100 px show only the right shadow, and larger offsets show
                    // only the left one; both conditions are true at exactly 100, and the first
                    // branch wins.
                    if (i <= 100){
                        leftShadowView.setVisibility(INVISIBLE);
                        rightShadowView.setVisibility(VISIBLE);
                    }else if (i >= 100){
                        leftShadowView.setVisibility(VISIBLE);
                        rightShadowView.setVisibility(INVISIBLE);
                    }
                }
            });

        } else {

            // Before API 23 the scroll offset is read from getScrollX inside a view-tree scroll
            // callback instead of being passed in. The 100 px threshold is the same.
            horizontalScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (horizontalScrollView.getScrollX() <= 100){
                        leftShadowView.setVisibility(INVISIBLE);
                        rightShadowView.setVisibility(VISIBLE);
                    }else if (horizontalScrollView.getScrollX() >= 100){
                        leftShadowView.setVisibility(VISIBLE);
                        rightShadowView.setVisibility(INVISIBLE);
                    }
                }
            });

        }

    }

    /**
     * Replaces all existing tabs. Each tag is resolved to display text through a string resource
     * lookup, and an empty tag gives an empty label.
     */
    public void addTabs(final List<String> nameList, final BusinessInfo selectedBusinessInfo){
        layoutContainer.removeAllViews();
        listCounter = nameList.size();
        listSortTabs = new ArrayList<TextviewWithSortingIconView>();
        for (int i = 0; i < listCounter; i++){
            // The tab is inflated with no parent, so its layout's root params are not applied;
            // that is why explicit params are set on it below.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_single_tab, null);
            // Every tab gets the same fixed width from a dimension resource, truncated to whole
            // pixels by the int cast (120.6 becomes 120), and the full height of the strip.
            LinearLayout.LayoutParams layoutParams = new LayoutParams((int)getContext().getResources().getDimension(R.dimen.horizontal_tabs_width), ViewGroup.LayoutParams.MATCH_PARENT);
            String tabTag = nameList.get(i);
            String tabText = "";
            if (!TextUtils.isEmpty(tabTag)){
                tabText = AppUtils.getStringByName(getContext(), tabTag);
            }
            // The second check runs only when the label matches the name string, so
            // selectedBusinessInfo must be non-null whenever such a tab is present.
            if (tabText.equalsIgnoreCase(getContext().getString(R.string.name)) && selectedBusinessInfo.getName().equalsIgnoreCase(getContext().getString(R.string.business_hotel))){
                tabText = getContext().getString(R.string.hotel) + " " + tabText;
            }
            TextviewWithSortingIconView tabView = (TextviewWithSortingIconView) v.findViewById(R.id.view_single_tab_sorting_text);
            tabView.setTabText(tabText);
            tabView.setTabTag(tabTag);
            // The tab tagged "rate", in any letter case, starts in ascending order; all other tabs
            // keep the default.
            if (!TextUtils.isEmpty(tabTag) && tabTag.equalsIgnoreCase("rate")){
                tabView.makeDefaultAscending(true);
            }
            tabView.setTabPosition(i);
            v.setLayoutParams(layoutParams);
            tabView.setOnSortingListener(this);
            listSortTabs.add(tabView);
            layoutContainer.addView(v);
        }
    }

    /**
     * Relies on listCounter and listSortTabs from the last addTabs call, and leaves the tapped tab
     * untouched while every other tab is invalidated.
     */
    private void resetPreviousSelection(final int currentSelectedTabPosition){
        for (int i =0; i< listCounter; i++){
            if (i != currentSelectedTabPosition){
                listSortTabs.get(i).invalidateView();
            }
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()){
            case R.id.sorting_tab_left:
                // The edge views page the strip by 300 px in either direction; smoothScrollTo
                // clamps the target to the scrollable range.
                horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX() - 300, horizontalScrollView.getScrollY());
                break;
            case R.id.sorting_tab_right:
                horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX() + 300, horizontalScrollView.getScrollY());
                break;
        }
    }

    /**
     * Nudges the strip 200 px after a 100 ms delay: right for positions 2 and up, left for 0 and
     * 1. For example, tapping tab 3 after tab 1 scrolls right. Tapping the same tab again does
     * nothing.
     */
    private void scorllTabs(final int position){
        if (position >= 2){
            if (oldTabPosition != position){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX() + 200, horizontalScrollView.getScrollY());
                    }
                }, 100);
            }
        }else {
            if (oldTabPosition != position){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX() - 200, horizontalScrollView.getScrollY());
                    }
                }, 100);
            }
        }
        // Recorded even when no scroll was posted, so the next tap compares against this tab.
        oldTabPosition = position;
    }

    @Override
    public void onSortingTabClicked(final String tag, final String headerText, final int position) {
        // Scrolling and forwarding happen only while a listener is set, but the other tabs are
        // reset in either case.
        if (mListener != null){
            scorllTabs(position);
            mListener.onTabSelected(tag, headerText);
        }
        resetPreviousSelection(position);
    }

    public void setOnHorizontalSortingTabSelection(final OnHorizontalSortingTabSelectionListener listener){
        this.mListener = listener;
    }
}
