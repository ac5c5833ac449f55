/*
 * A collapsible section that inflates a header row (title, arrow and separator) above a child
 * container. Tapping the header toggles the container, with an animation on Lollipop and later or
 * a direct visibility change on older releases. The same tap swaps the arrow icon, recolours the
 * header and tells the listener the new state together with this section's index. The isClicked
 * field holds the toggle state. expandView and collapseView check the container's visibility and
 * then go through the same click path, so the listener and the colours update the same way as for
 * a tap.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;
import utils.ViewAnimations;

public class MyExpandableTableView extends LinearLayout implements View.OnClickListener {

    private TextView tvTitle;
    private LinearLayout childContainer, parentContainer;
    private ImageView expandCollapseArrow;
    private View saperatorView;

    /**
     * True after an expanding toggle, and false at start to match the collapsed look set in init.
     */
    private Boolean isClicked = false;
    private List<View> childViewIndex = new ArrayList<>();

    /**
     * Sent back to the listener. Only the (Context, int) constructor sets it; the others leave it
     * at 0.
     */
    private int index;
    private OnExpandCollapseListener mListener;

    public MyExpandableTableView(Context context) {
        super(context);
        init(null);
    }


    public MyExpandableTableView(Context context, int index) {
        super(context);
        init(null);
        this.index = index;
    }

    public MyExpandableTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyExpandableTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public MyExpandableTableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Uses the same collapsed colours that the collapse branch of onClick applies.
     */
    private void setDefaultProperties() {
        saperatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorGray));
        expandCollapseArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray_600));
    }

    private void init(AttributeSet attrs) {
        // Inflates with this view as the root, so the layout's views attach here; the lookups
        // below depend on this step coming first.
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_expandable_tableview, this);
        tvTitle = (TextView) findViewById(R.id.view_custom_exapndable_tableview_title);
        childContainer = (LinearLayout) findViewById(R.id.view_custom_exapndable_tableview_child_container);
        parentContainer = (LinearLayout) findViewById(R.id.view_custom_expandable_tableview_parent);
        expandCollapseArrow = (ImageView) findViewById(R.id.view_custom_expandable_tableview_arrow);
        saperatorView = findViewById(R.id.view_custom_expandable_tableview_saperator);
        if (attrs != null) {
            // The typed array is recycled at once after the title is read. If no title is given,
            // the layout's own text stays.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CustomExpandableTableView);
            String headerTitle = typedArray.getString(com.belmeto.app.R.styleable.CustomExpandableTableView_tableHeaderTitle);
            typedArray.recycle();
            if (headerTitle != null) {
                setHeaderTitle(headerTitle);
            }
        }
        // Every header tap, including callOnClick from expandView and collapseView, goes through
        // onClick below.
        parentContainer.setOnClickListener(this);
        setDefaultProperties();
    }

    public void addChildView(View view) {
        if (view != null) {
            childContainer.addView(view);
        }
    }

    /**
     * Does nothing if the container is already hidden.
     */
    public void collapseView() {
        if (childContainer.getVisibility() == View.VISIBLE) {
            parentContainer.callOnClick();
        }
    }

    public void expandView() {
        if (childContainer.getVisibility() != View.VISIBLE) {
            parentContainer.callOnClick();
        }
    }

    public View getChildView() {
        if (childContainer != null) {
            return childContainer;
        }
        return null;
    }

    /**
     * Returns a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean; callers
     * should compare it with View.VISIBLE.
     */
    public int isChildExpanded() {
        return childContainer.getVisibility();
    }

    @Override
    public void onClick(View v) {
        // The branch depends on the isClicked flag, not on the container's current visibility.
        if (isClicked) {

            if (mListener != null) {
                // The listener is called before the icon, the animation and the colours change.
                mListener.onExpandCollapse(false, index);
            }

            expandCollapseArrow.setImageResource(R.drawable.ic_expand_more_img);
            if (childContainer != null) {
                if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP)
                    ViewAnimations.collapse(childContainer);
                else
                    childContainer.setVisibility(GONE);

                tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                expandCollapseArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray_600));
                parentContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                saperatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorGray));
            }
        } else {

            if (mListener != null) {
                mListener.onExpandCollapse(true, index);
            }

            expandCollapseArrow.setImageResource(R.drawable.ic_expand_less_img);
            if (childContainer != null) {
                if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP)
                    ViewAnimations.expand(childContainer);
                else
                    childContainer.setVisibility(VISIBLE);

                tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                expandCollapseArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
                parentContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud));
                saperatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud));
            }
        }
        // Flipped after either branch, so the next tap takes the other one.
        isClicked = !isClicked;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        childViewIndex.add(childContainer);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        childViewIndex.remove(child);
    }

    /**
     * Only checks the argument for null and does not add it. It hides the container and resets the
     * toggle, so the next tap expands the section.
     */
    public void setChildView(View view) {
        if (view != null) {
            childContainer.setVisibility(GONE);
            isClicked = false;
        }
    }

    public void setHeaderTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Takes a resolved colour int, not a resource id. The next toggle replaces it with red or
     * black.
     */
    public void setHeaderTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setOnExpandCollapseListener(OnExpandCollapseListener listener) {
        mListener = listener;
    }

    public interface OnExpandCollapseListener {
        /**
         * isExpand is true when the section is opening and false when it is closing.
         */
        void onExpandCollapse(Boolean isExpand, int index);
    }

}
