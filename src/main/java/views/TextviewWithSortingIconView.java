/*
 * A tab-like header that shows a title and an arrow icon, and flips between ascending and
 * descending sort on each click. init inflates the layout, styles it from XML attributes and
 * registers the view as its own click listener. onClick then reads the sorting field, swaps the
 * background and arrow, and reports the new order to a SortingTabListener. invalidateView and
 * makeDefaultAscending let a parent reset one tab or mark it as the preset ascending one, which
 * decides what the next click produces.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class TextviewWithSortingIconView extends RelativeLayout implements View.OnClickListener {
    /**
     * Receives the tag, the order word and the position on each click; when null, clicks only
     * update the look.
     */
    private SortingTabListener mListener;
    private ImageView sortIconView;
    private TextView textView;
    /**
     * Sort state: 1 means shown as ascending, so the next click goes descending; 0 or 2 means the
     * next click goes ascending. Because it starts at 1, a fresh tab's first click reports
     * DESCENDING unless invalidateView runs first.
     */
    private int sorting = 1;
    private int defaultColor = android.R.color.transparent;
    private int backgroundColorFocused;
    private int backgroundColorNormal;
    private int tabPosition;

    public TextviewWithSortingIconView(Context context) {
        super(context);
        init(null);
    }

    public TextviewWithSortingIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextviewWithSortingIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TextviewWithSortingIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Makes the icon visible as a side effect; init hides it again right afterwards with
     * setSortingIcon(0).
     */
    private void setSortingIconColor(int colorId) {
        sortIconView.setVisibility(View.VISIBLE);
        sortIconView.setColorFilter(colorId);
    }

    private void setTabTextColor(int color) {
        this.textView.setTextColor(color);
    }

    private void setTabTextSize(int size) {
    }

    /**
     * Click handling is registered only when attributes are present, so a view built in code with
     * the one-argument constructor does not react to taps.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_textview_with_sorting_icon, this);
        this.sortIconView = (ImageView) findViewById(R.id.view_sorting_tab_arrow);
        this.textView = (TextView) findViewById(R.id.view_textview_with_sorting_icon_text);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.SortingTabView);
            String titleText = typedArray.getString(com.belmeto.app.R.styleable.SortingTabView_sortTitle);
            int textColor = typedArray.getColor(com.belmeto.app.R.styleable.SortingTabView_sortTextColor, ContextCompat.getColor(getContext(), R.color.colorBlack));
            int textSize = typedArray.getInteger(com.belmeto.app.R.styleable.SortingTabView_sortTextSize, 16);

            int iconTintColor = typedArray.getColor(com.belmeto.app.R.styleable.SortingTabView_sortIconTint, ContextCompat.getColor(getContext(), R.color.colorBlack));

            backgroundColorNormal = typedArray.getColor(com.belmeto.app.R.styleable.SortingTabView_sortBackgroundNormal, ContextCompat.getColor(getContext(), R.color.colorAccent));

            backgroundColorFocused = typedArray.getColor(com.belmeto.app.R.styleable.SortingTabView_sortBackgroundFocused, ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            typedArray.recycle();

            setTabText(titleText);
            setTabTextColor(textColor);
            setTabTextSize(textSize);

            setSortingIconColor(iconTintColor);

            // Runs after the tint call so the arrow starts hidden until a sort state is chosen.
            setSortingIcon(0);

            setTabBackgroundColorNormal(backgroundColorNormal);

            setOnClickListener(this);
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * Resets the tab to its unselected look and sets state 0, so the next click reports ASCENDING.
     */
    public void invalidateView() {
        setBackgroundColor(backgroundColorNormal);
        setSortingIcon(0);
        sorting = 0;
    }

    /**
     * With true, shows the focused background and up arrow and sets state 1, so the next click
     * reports DESCENDING; with false nothing changes.
     */
    public void makeDefaultAscending(boolean isDefaultAscending) {
        if (isDefaultAscending) {
            setBackgroundColor(backgroundColorFocused);
            setSortingIcon(R.drawable.ic_expand_less);
            sorting = 1;
        }
    }


    @Override
    public void onClick(View view) {
        // Example: from state 0 a click shows the up arrow, sets state 1 and reports "ASCENDING";
        // the next click shows the down arrow, sets state 0 and reports "DESCENDING". Both
        // branches keep the focused background.
        switch (sorting) {
            case 0:
            case 2:
                setBackgroundColor(backgroundColorFocused);

                setSortingIcon(R.drawable.ic_expand_less);

                sorting = 1;
                if (mListener == null) return;
                // The title tag must have been set with setTabTag beforehand; the String stored
                // there is what is passed on as the title.
                mListener.onSortingTabClicked(textView.getTag().toString(), "ASCENDING", getTabPosition());
                break;

            case 1:
                setBackgroundColor(backgroundColorFocused);

                setSortingIcon(R.drawable.ic_expand_more);

                sorting = 0;
                if (mListener == null) return;
                mListener.onSortingTabClicked(textView.getTag().toString(), "DESCENDING", getTabPosition());
                break;
        }
    }

    public void setOnSortingListener(SortingTabListener listener) {
        mListener = listener;
    }

    /**
     * Zero hides the icon but keeps its space, since INVISIBLE still takes part in layout; any
     * other value is taken as a drawable resource id and shown.
     */
    public void setSortingIcon(int drawable) {
        if (drawable == 0) {
            sortIconView.setVisibility(View.INVISIBLE);
        } else {
            sortIconView.setVisibility(View.VISIBLE);
            sortIconView.setImageResource(drawable);
        }
    }

    public void setTabBackgroundColorNormal(int color) {
        this.setBackgroundColor(color);
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setTabTag(String title) {
        this.textView.setTag(title);
    }

    public void setTabText(String title) {
        this.textView.setText(title);
    }

    /**
     * Callback giving the tab's tag, the literal "ASCENDING" or "DESCENDING", and the position set
     * through setTabPosition.
     */
    public interface SortingTabListener {
        void onSortingTabClicked(String title, String order, int buttonPosition);
    }

}
