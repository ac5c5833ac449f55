/*
 * Builds a collapsible section: a header row (title, optional count, arrow and separator) is
 * inflated into this layout, and a separately supplied child view is shown or hidden when the
 * header is tapped. init() inflates and binds the header, applies optional XML title attributes,
 * makes the header row the click target, then sets the collapsed colors. onClick() flips
 * isExpanded, swaps the arrow, animates or toggles the child and recolors the header.
 * collapseView() and expandView() go through the same path by simulating a header click. A child
 * must be supplied with setChildView() or setChildViewWithoutAnimation() before a toggle changes
 * any content.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import utils.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class CustomExpandableTableView extends LinearLayout implements View.OnClickListener {

    private TextView countIndicator;
    private TextView tvTitle;
    private ImageView expandCollapseArrow;
    private LinearLayout childContainer;
    private LinearLayout parentContainer;
    /**
     * Position reported to the listener. Only the (Context, int) constructor assigns it, so it
     * stays 0 otherwise.
     */
    private int index;
    /**
     * The content that expands and collapses. Nothing here adds it to this layout; the caller
     * places it and hands it in. While it is null, a click changes only the arrow and isExpanded.
     */
    private View childView;
    private OnExpandCollapseListener mListener;
    /**
     * Header toggle state. It starts false to match the child being hidden by setChildView().
     */
    private Boolean isExpanded = false;
    /**
     * Chooses between the ViewAnimations expand/collapse and an instant visibility change. Only
     * setChildViewWithoutAnimation() changes it, and only to false; nothing sets it back to true.
     */
    private boolean isExpandCollapseAnimation = true;
    private View saperatorView;

    /**
     * Mirrors the direct children of this layout and is kept in sync by onViewAdded() and
     * onViewRemoved(). It receives whatever init() inflates into this view.
     */
    private List<View> childViewIndex = new ArrayList<View>();
    /**
     * Applies the collapsed-state colors. It reads views found by init(), so it must run after
     * them.
     */
    private void setDefaultProperties(){
        saperatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorGray));
        expandCollapseArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray_600));
    }
    public CustomExpandableTableView(Context context) {
        super(context);
        init(null);
    }

    public CustomExpandableTableView(Context context, int index) {
        super(context);
        init(null);
        this.index = index;
    }

    public CustomExpandableTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomExpandableTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CustomExpandableTableView(Context context, AttributeSet attrs,
                                     int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet){
        // Inflating with this as root and attachToRoot true adds the inflated views as children of
        // this layout, which triggers onViewAdded(). The findViewById calls below then search
        // those children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_expandable_tableview, this, true);
        tvTitle = findViewById(R.id.view_custom_exapndable_tableview_title);
        countIndicator = findViewById(R.id.view_custom_expandable_tableview_count_indicator);
        childContainer = findViewById(R.id.view_custom_exapndable_tableview_child_container);
        parentContainer = findViewById(R.id.view_custom_expandable_tableview_parent);
        expandCollapseArrow = findViewById(R.id.view_custom_expandable_tableview_arrow);
        saperatorView = findViewById(R.id.view_custom_expandable_tableview_saperator);



        // Only XML inflation supplies attributes; the programmatic constructors pass null and skip
        // this block.
        if(attributeSet != null){
            // All-caps is applied only when a title is given.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.CustomExpandableTableView);
            String title = typedArray.getString(com.belmeto.app.R.styleable.CustomExpandableTableView_tableHeaderTitle);
            boolean allCaps = typedArray.getBoolean(com.belmeto.app.R.styleable.CustomExpandableTableView_tableHeaderAllCaps,false);
            if(title !=  null){
                setHeaderTitle(title);
                setTitleAllCaps(allCaps);
            }
            // The TypedArray must be recycled after the last read and must not be read afterwards.
            typedArray.recycle();
        }

        // The whole header row, not only the arrow, toggles the section. collapseView() and
        // expandView() depend on this listener being set.
        parentContainer.setOnClickListener(this);
        setDefaultProperties();

    }

    /**
     * Only true is applied. False leaves the current caps setting untouched, so this cannot turn
     * all-caps off.
     */
    public void setTitleAllCaps(boolean allCaps){
        if(allCaps){
            tvTitle.setAllCaps(allCaps);
        }
    }

    public void setOnExpandCollapseListener(OnExpandCollapseListener listener){
        this.mListener = listener;
    }
    /**
     * Returns the stored child, or null when none has been supplied.
     */
    public View getChildView(){
        if(childView != null){
            return childView;
        }

        return null;
    }

    /**
     * Returns a visibility constant (VISIBLE, INVISIBLE or GONE). It needs a child view to have
     * been set.
     */
    public int getChildVisibility(){
        return childView.getVisibility();
    }

    /**
     * Changes the child's visibility without touching isExpanded, the arrow or the colors.
     * collapseView() and expandView() will see the new visibility, while onClick() still goes by
     * isExpanded.
     */
    public void setChildViewVisibility(int visibility){
        if(childView != null){
            childView.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {

        // Branches on the stored flag, not on the child's visibility. The listener gets the new
        // state before the change is applied: false here on collapse, true below on expand, each
        // with index.
        if(isExpanded){

            if(mListener != null)
                mListener.onExpandCollapse(false,index);

            expandCollapseArrow.setImageResource(R.drawable.ic_expand_more_img);


            // Colors and content change only when a child is present; the arrow above has already
            // switched either way.
            if(childView!=null){
                if(isExpandCollapseAnimation)
                    ViewAnimations.collapse(childView);
                else
                    childView.setVisibility(GONE);

                tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                expandCollapseArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray_600));
                parentContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                saperatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorGray));
            }
        }else{
            if(mListener != null)
                mListener.onExpandCollapse(true,index);

            expandCollapseArrow.setImageResource(R.drawable.ic_expand_less_img);

            if(childView!=null){
                if(isExpandCollapseAnimation)
                    ViewAnimations.expand(childView);
                else
                    childView.setVisibility(VISIBLE);

                // Expanded look: red title and arrow, and a cloud background for the header and
                // separator. The collapse branch above restores the defaults.
                tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                expandCollapseArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
                parentContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud));
                saperatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud));
            }
        }
        // Toggled after both branches, even with no child, so two clicks always return the flag to
        // where it started.
        isExpanded = !isExpanded;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        this.childViewIndex.add(child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);

        this.childViewIndex.remove(child);
    }

    /**
     * Hides the new child at once so it starts collapsed, matching isExpanded being false. A null
     * argument is ignored and the previous child is kept.
     */
    public void setChildView(View childView) {
        if(childView != null){
            this.childView = childView;
            this.childView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setChildView(), this leaves the child's current visibility as it is. It also turns
     * animation off for this view from now on.
     */
    public void setChildViewWithoutAnimation( View childView) {
        if(childView != null){
            isExpandCollapseAnimation = false;
            this.childView = childView;
        }
    }

    /**
     * Only sets the flag; the arrow, colors and child visibility are not changed. For example,
     * after setExpanded(true) the next click runs the collapse branch.
     */
    public void setExpanded(boolean isExpanded){
        this.isExpanded = isExpanded;
    }

    /**
     * Reveals the indicator and shows the count in decimal, e.g. 12 becomes "12". No call in this
     * class hides it again.
     */
    public void setCountIndicator(int count){
        countIndicator.setVisibility(VISIBLE);
        countIndicator.setText(String.valueOf(count));
    }

    public void setHeaderTitle(String title){
        tvTitle.setText(title);
    }

    public void setHeaderTitleColor(int color){
        tvTitle.setTextColor(color);
    }

    /**
     * Goes through the click handler so the listener, arrow and colors stay consistent. The check
     * uses the child's actual visibility, not isExpanded.
     */
    public void collapseView(){
        if(childView != null && childView.getVisibility() == View.VISIBLE){
            parentContainer.callOnClick();
        }
    }

    public void expandView(){
        // Clicks only when the child is INVISIBLE or GONE. The click expands only if isExpanded is
        // still false, since onClick() decides by the flag.
        if(childView != null && childView.getVisibility() != View.VISIBLE){
            parentContainer.callOnClick();
        }
    }

    /**
     * Callback fired from onClick() before the change takes effect. It carries the new state and
     * this view's index.
     */
    public interface OnExpandCollapseListener{
        void onExpandCollapse(Boolean isExpanded, int index);
    }
}
