/*
 * A form section with an amount field, a comment field and two spinners for fare type and fare
 * value. init inflates the layout, binds the child views and wires a tap handler that brings up
 * the keyboard for the amount field. Callers fill each spinner through setFareTypeSpinner or
 * setFareValueSpinner, which style it, load its data and forward choices to a caller listener. The
 * entries are read back with getValue and getComments.
 */
package views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import framework.FrameworkActivity;

import java.util.List;

import models.LocationInfo2;

public class ViewADACSection extends FrameLayout {

    private ViewInputSpinner spinnerFareType;
    private ViewInputSpinner spinnerFareValue;
    private EditText inputValue;
    private TextView textMinusPrefix;
    private LinearLayout layoutInputValue;
    private ViewInputEditText inputComment;

    public ViewADACSection(Context context) {
        super(context);
        init();
    }

    public ViewADACSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewADACSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewADACSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Lets a tap anywhere in the amount row, not only on the EditText itself, start editing.
     */
    private void setupEvents() {
        layoutInputValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputValue.requestFocus();
                // Focus must come first so that the keyboard shown by toggleSoftInput attaches to
                // the amount field.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                // Moves the cursor to the end of the current text; with "120" the caret lands at
                // index 3.
                inputValue.setSelection(inputValue.getText().toString().length());
            }
        });
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_adac_section, this);

        inputValue = (EditText) findViewById(R.id.view_adac_section_input_edit_value);
        inputComment = (ViewInputEditText) findViewById(R.id.view_adac_section_input_edit_comment);
        spinnerFareType = (ViewInputSpinner) findViewById(R.id.view_adac_section_spinner_fare_type);
        spinnerFareValue = (ViewInputSpinner) findViewById(R.id.view_adac_section_spinner_fare_value);
        layoutInputValue = (LinearLayout) findViewById(R.id.view_adac_section_input_layout);
        textMinusPrefix = (TextView) findViewById(R.id.view_adac_section_minus_prefix);

        setupEvents();
    }

    /**
     * Returns whatever ViewInputEditText reports as its text, as a String.
     */
    public String getComments() {
        return inputComment.getText();
    }

    /**
     * Exposes the raw EditText so callers can attach watchers or input filters.
     */
    public EditText getInputEditText() {
        return inputValue;
    }

    public String getValue() {
        return inputValue.getText().toString();
    }

    /**
     * Turns the hint red; nothing in this class turns it back.
     */
    public void highlightEditTextHint() {
        inputValue.setHintTextColor(ContextCompat.getColor(getContext(), R.color.red));
    }

    public void setAmount(String s) {
        inputValue.setText(s);
    }

    public void setComment(String comment) {
        inputComment.setText(comment);
    }

    /**
     * Each call replaces the data and the listener. With a null listener, selections still update
     * the spinner but are not reported.
     */
    public void setFareTypeSpinner(FrameworkActivity frameworkActivity, List<LocationInfo2> data, final int defaultIndex, final FareTypeListener listener) {
        spinnerFareType.setEnabled(true);
        spinnerFareType.setHintColor(ContextCompat.getColor(getContext(), R.color.dark_gray_font));
        spinnerFareType.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_hotel_room));
        spinnerFareType.setTint(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        spinnerFareType.setSpinnerData(frameworkActivity, data);
        spinnerFareType.setOnSpinnerValueSelected(new ViewInputSpinner.ValueSelectedListener() {
            @Override
            public void onValueSelected(LocationInfo2 value) {
                if (listener != null)
                    listener.onFareTypeSelected(value);
            }
        });
        // The default selection is posted to the UI queue, so it runs after this method returns
        // and after setSpinnerData has loaded the list. defaultIndex is passed on unchanged.
        spinnerFareType.post(new Runnable() {
            @Override
            public void run() {
                spinnerFareType.setDefaultSelected(defaultIndex);
            }
        });
    }

    /**
     * Same steps as setFareTypeSpinner, applied to the fare value spinner with the same icon and
     * tint.
     */
    public void setFareValueSpinner(FrameworkActivity frameworkActivity, List<LocationInfo2> data, final int defaultIndex, final FareValueListener listener) {
        spinnerFareValue.setEnabled(true);
        spinnerFareValue.setHintColor(ContextCompat.getColor(getContext(), R.color.dark_gray_font));
        spinnerFareValue.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_hotel_room));
        spinnerFareValue.setTint(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        spinnerFareValue.setSpinnerData(frameworkActivity, data);
        spinnerFareValue.setOnSpinnerValueSelected(new ViewInputSpinner.ValueSelectedListener() {
            @Override
            public void onValueSelected(LocationInfo2 value) {
                if (listener != null)
                    listener.onFareValueSelected(value);
            }
        });
        spinnerFareValue.post(new Runnable() {
            @Override
            public void run() {
                spinnerFareValue.setDefaultSelected(defaultIndex);
            }
        });
    }

    public interface FareValueListener {
        void onFareValueSelected(LocationInfo2 value);
    }

    public interface FareTypeListener {
        void onFareTypeSelected(LocationInfo2 selectedItem);
    }
}
