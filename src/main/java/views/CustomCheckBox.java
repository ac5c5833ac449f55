/*
 * Builds a vertical list of check boxes, each optionally followed by a thin grey separator, and
 * reports taps through one listener with the tapped box's text, state and id. The separator and
 * checked flags are group-wide fields read when each box is added, so they must be set first, as
 * init does for the XML attributes. isChecked holds the state of the most recently tapped box, not
 * of the whole group.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

import java.util.HashMap;
import java.util.Map;

public class CustomCheckBox extends LinearLayout implements View.OnClickListener {
    private CheckBoxCell checkBoxCell;
    /**
     * Id for the next box; CheckBoxCell reads it while it is constructed, so it is set before the
     * cell is created.
     */
    private int idIndex = 0;
    private CheckBoxSelectListener listener;
    private Map<Integer, Boolean> mapCheckedValues = new HashMap<>();
    private boolean isSeparator = true;
    private boolean isChecked = false;
    public CustomCheckBox(Context context) {

        super(context);
        init(null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CustomCheckBox);
            String checkBoxText = typedArray.getString(com.belmeto.app.R.styleable.CustomCheckBox_checkBoxText);
            boolean checked = typedArray.getBoolean(com.belmeto.app.R.styleable.CustomCheckBox_checkBoxChecked, false);
            boolean showSeparator = typedArray.getBoolean(com.belmeto.app.R.styleable.CustomCheckBox_checkBoxShowSeparator, false);
            typedArray.recycle();
            setShowSeparator(showSeparator);
            setChecked(checked);
            addCustomCheckBox(checkBoxText);
        }
    }


    private void setCheckBoxView(CheckBoxCell checkBoxCell) {
        this.checkBoxCell = checkBoxCell;
    }
    /**
     * Returns the most recently constructed cell, since each cell registers itself while
     * initializing.
     */
    public CheckBoxCell getCheckBoxView() {
        return checkBoxCell;
    }

    public void addCustomCheckBox(String text) {
        // Auto ids count existing children, separators included. With separators on, the first box
        // gets 1, and after it and its line are added the next gets 3; without separators the ids
        // run 1, 2, 3.
        idIndex = getChildCount()+1;
        addCustomCheckBox(text,idIndex);
    }

    public void addCustomCheckBox(String text, int id) {
        idIndex = id;
        CheckBoxCell cb = new CheckBoxCell(getContext(), text);
        cb.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        cb.setId(idIndex);
        cb.setChecked(isChecked);
        this.addView(cb);
        setOrientation(VERTICAL);
        cb.setOnClickListener(this);
        // Adds a one-pixel line with 20 px side margins and 8 px top and bottom margins.
        if(isSeparator){
            View view = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,1);
            layoutParams.setMargins(20,8,20,8);
            view.setLayoutParams(layoutParams );
            view.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.light_grey));
            this.addView(view);
        }
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void onClick(View v) {
        CheckBoxCell checkBoxCell = (CheckBoxCell) v;
        // The listener runs before isChecked is updated, so inside the callback isChecked() still
        // gives the previous tap's state; the cell's own state is passed in directly.
        if(listener != null)
            listener.onCheckBoxSelected(checkBoxCell.getText().toString(),checkBoxCell.isChecked(), checkBoxCell.getId());
        isChecked = checkBoxCell.isChecked();
    }

    /**
     * Affects only boxes added afterwards; cells already added keep their state.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setOnCheckBoxSelectListener(CheckBoxSelectListener listener) {
        this.listener = listener;
    }

    public void setShowSeparator(boolean showSeparator) {
        isSeparator = showSeparator;
    }

    public interface CheckBoxSelectListener {
        void onCheckBoxSelected(String text, boolean isChecked, int id);
    }

    public class CheckBoxCell extends AppCompatCheckBox {
        public CheckBoxCell(Context context, String text) {
            super(context);
            init(text);
        }

        @SuppressLint("RestrictedApi")
        public void init(String text) {
            setText(text);
            setId(idIndex);
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            setCheckBoxView(this);
            // Tints the box with the primary color for the enabled state only.
            this.setSupportButtonTintList(new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_enabled} //enabled
                    },
                    new int[]{
                            getResources().getColor(R.color.colorPrimary)
                    }
            ));
        }
    }
}
