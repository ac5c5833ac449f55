/*
 * A key/value row with a colon between them and an optional checkbox that can take the value's
 * place. Each constructor inflates the row layout and binds the four views once. The setters then
 * change the text, the checkbox state and tint, whether the value or the checkbox is shown, and
 * the width weights of the three text views.
 */
package views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

/**
 * Description: Row showing a key and either a value or a checkbox.
 */
public class TableRow extends LinearLayout {

    private TextView textKey;
    private TextView textValue;
    private TextView textColon;
    private AppCompatCheckBox checkbox;

    public TableRow(Context context) {
        super(context);
        init(null);
    }

    public TableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TableRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TableRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_tableview_row, this);

        textKey = (TextView) findViewById(R.id.view_mybooking_detail_cell_tv_key);
        textColon = (TextView) findViewById(R.id.view_mybooking_detail_cell_tv_colon);
        textValue = (TextView) findViewById(R.id.view_mybooking_detail_cell_tv_value);
        checkbox  = (AppCompatCheckBox) findViewById(R.id.view_mybooking_detail_cell_checkbox);
    }

    public void setCheckboxChecked(boolean checked){
        checkbox.setChecked(checked);
    }

    /**
     * Builds a tint list from the one given color and applies it with SRC_IN, which paints that
     * color over the opaque parts of the checkbox's button drawable.
     */
    public void setCheckboxColor(int color){
        int[][] states = new int[][] {
                        new int[] {android.R.attr.state_checked, -android.R.attr.state_checked},
        };

        int[] colors = new int[] {
                color,
                color
            };

        ColorStateList myColorStateList = new ColorStateList(states,colors);
        checkbox.setSupportButtonTintMode(PorterDuff.Mode.SRC_IN);
        checkbox.setSupportButtonTintList(myColorStateList);
    }

    /**
     * The colon is left untouched.
     */
    public void setOptions(String key, String value){
        textKey.setText(key);
        textValue.setText(value);
    }

    /**
     * True swaps the value text for the checkbox; false brings the value back and hides the
     * checkbox.
     */
    public void showCheckBox(boolean visibility){
        if(visibility){
            checkbox.setVisibility(VISIBLE);
            textValue.setVisibility(GONE);
        }else{
            checkbox.setVisibility(GONE);
            textValue.setVisibility(VISIBLE);
        }
    }

    /**
     * Each call replaces the three views' layout params, which drops any margins set in the layout
     * file. Widths wrap their content, and the leftover row width is split by weight: with 2, 0
     * and 1, the key gets two thirds of the spare space and the colon gets none.
     */
    public void setOptionsWeight(float keyWeight, float colonWeight, float valueWeight){
        textKey.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, keyWeight));
        textColon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, colonWeight));
        textValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, valueWeight));
    }

}
