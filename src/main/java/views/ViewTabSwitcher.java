/*
 * Provides a two-tab toggle whose tabs are marquee text views inflated from a layout. init wires
 * both tabs to this view's onClick and reads their titles from XML attributes. A click maps the
 * tapped tab to position 0 or 1 and calls switchTo, which records a position, repaints the chosen
 * tab filled and the other outlined, and notifies the listener. The isChangeDefaultColor flag
 * picks the palette for that repaint.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;


public class ViewTabSwitcher extends LinearLayout implements View.OnClickListener{

    private OnTabSelectedListener mListener;

    private MarqueeTextView textTab1, textTab2;

    // switch tab color
    private boolean isChangeDefaultColor = false;

    public static interface OnTabSelectedListener{
        void onTabSelected(int selectedIndex);
    }

    public ViewTabSwitcher(Context context) {
        super(context);
        init(null);
    }

    public ViewTabSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public ViewTabSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }

    public ViewTabSwitcher(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(attrs);
    }

    private void setTab1Title(String tab1TitleString){
        textTab1.setText(tab1TitleString);
    }

    private void setTab2Title(String tab2TitleString){
        textTab2.setText(tab2TitleString);
    }

    public void setOnSwitcherTabSelected(OnTabSelectedListener listener){
        this.mListener = listener;
    }

    /**
     * Sets the palette flag and at once paints the second tab filled and the first outlined in the
     * flavor style, without notifying the listener or changing currentPosition.
     */
    public void isChangeDefaultColor(boolean isChangeDefaultColor){

        this.isChangeDefaultColor = isChangeDefaultColor;

        updateTabColor();
    }

    private boolean getIsChangeDefaultColor(){
        return isChangeDefaultColor;
    }

    private void updateTabColor(){
        textTab2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_flavor_filled_round_left, null));
        textTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

        textTab1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_flavor_outline_right, null));
        textTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
    }

    // The listener receives 2 for the first tab and 1 for the second
    public void switchTo(int position){
        // 0 selects the first tab; any other value, not just 1, selects the second.
        if (position == 0) {
            // Stored as 1 for the first tab and 0 for the second, one less than the value the
            // listener receives.
            currentPosition = 1;
            // Without a listener only the stored position changes and the tabs keep their colours,
            // so setOnSwitcherTabSelected must run first for taps to show.
            if (mListener == null)
                return;

            if (getIsChangeDefaultColor()) {
                textTab1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_flavor_filled_round_right, null));
                textTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                textTab2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_flavor_outline_left, null));
                textTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            } else {
                textTab1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_gray_filled_round_right, null));
                textTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                textTab2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_gray_outline_left, null));
                textTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            }
            mListener.onTabSelected(2);

        } else {
            currentPosition = 0;
            if (mListener == null)
                return;

            if (getIsChangeDefaultColor()){
                textTab2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_flavor_filled_round_left, null));
                textTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                textTab1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_flavor_outline_right, null));
                textTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            } else {
                textTab2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_gray_filled_round_left, null));
                textTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                textTab1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dark_gray_outline_right, null));
                textTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            }

            mListener.onTabSelected(1);
        }
    }

    /**
     * Stays 0 until switchTo runs.
     */
    private int currentPosition = 0;
    @Override
    public void onClick(View view) {
        int position = 0;

        // Clicks from views other than the two tabs are ignored.
        if (view.getId() == R.id.view_tab_switcher_tab_1){
            position = 0;
        } else if (view.getId() == R.id.view_tab_switcher_tab_2){
            position = 1;
        } else {
            return;
        }

        switchTo(position);
    }

    public int getPosition(){
        // Reports what switchTo stored, for example 1 right after the first tab was tapped.
        return currentPosition;
    }

    private void init(AttributeSet attributeSet){
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_switcher, this);
        /*@@@@@@@@@@@@ Text Views @@@@@@@@@@@@@*/
        textTab1 = (MarqueeTextView) this.findViewById(R.id.view_tab_switcher_tab_1);
        textTab2 = (MarqueeTextView) this.findViewById(R.id.view_tab_switcher_tab_2);
        textTab1.setOnClickListener(this);
        textTab2.setOnClickListener(this);

        /*@@@@@@@@@@@@@ Attributes @@@@@@@@@@@@@@*/
        if (attributeSet != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.ViewTabSwitcher);
            // getIndexCount counts only attributes actually present, so a title not set in XML
            // keeps the layout's text.
            int count = typedArray.getIndexCount();

            for (int i = 0; i < count; i++){
                int index = typedArray.getIndex(i);

                // tabSwitcherTab1Title sets the first tab's title and tabSwitcherTab2Title the second's. Any other index is
                // skipped.
                switch (index){
                    case com.belmeto.app.R.styleable.ViewTabSwitcher_tabSwitcherTab1Title:{
                        setTab1Title(typedArray.getString(index));
                        break;
                    }
                    case com.belmeto.app.R.styleable.ViewTabSwitcher_tabSwitcherTab2Title:{
                        setTab2Title(typedArray.getString(index));
                    }
                    default:
                        break;
                }
            }

            // Returns the TypedArray to the framework for reuse; it must not be read after this.
            typedArray.recycle();
        }
    }
}
