/*
 * Wraps a CustomDateWithTitle in an inflated layout and forwards date, text, hint, icon, size and
 * colour calls to it. It opens no picker itself: a click on the container or the extra text view
 * calls the listener's onDatePickerClick, when one is set. Every constructor runs init, which
 * inflates the layout and registers those click handlers.
 */
package views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import java.util.Date;

public class ViewInputDatePicker extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setOnDatePickerListener is called; clicks are ignored while it is null.
     */
    private DatePickerListener mListener;

    private TextView textView;
    private CustomDateWithTitle datePicker;
    private RelativeLayout layoutContainer;

    public ViewInputDatePicker(Context context) {
        super(context);
        init(null);
    }

    public ViewInputDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ViewInputDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ViewInputDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Both the container and the text view route clicks to onClick, so either target triggers the
     * same callback.
     */
    private void setEventListener() {
        layoutContainer.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    private void init(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_input_date_picker, this);

        datePicker = (CustomDateWithTitle) findViewById(R.id.view_input_datepicker_date);
        layoutContainer = (RelativeLayout) findViewById(R.id.view_input_datepicker_layout);
        textView = (TextView) findViewById(R.id.view_input_datepicker_date_hover);

        setEventListener();
    }

    /**
     * Returns the picked date.
     */
    public Date getDate() {
        return datePicker.getDate();
    }

    /**
     * Returns hint text.
     */
    public String getHint() {
        return datePicker.getHint();
    }

    /**
     * Returns text.
     */
    public String getText() {
        // Returns the picker's formatted date and time rather than the raw string passed to
        // setText.
        return datePicker.getFormattedDateTime();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onDatePickerClick();
        }
    }

    /**
     * Sets drawable for the date picker.
     */
    public void setDrawableIcon(Drawable drawable) {
        this.datePicker.setDrawableIcon(drawable);
    }

    /**
     * Sets size for drawable.
     */
    public void setDrawableSize(int size) {
        this.datePicker.setDrawableSize(size);
    }

    /**
     * Sets hint.
     */
    public void setHint(String hint) {
        this.datePicker.setHint(hint);
    }

    /**
     * Sets drawable.
     */
    public void setImage(Drawable drawable) {
        // Same effect as setDrawableIcon.
        this.datePicker.setDrawableIcon(drawable);
    }

    /**
     * Sets date picker listener.
     */
    public void setOnDatePickerListener(DatePickerListener listener) {
        this.mListener = listener;
    }

    /**
     * Sets text.
     */
    public void setText(String text) {
        this.datePicker.setText(text);
    }

    /**
     * Sets text color.
     */
    public void setTextColor(int color) {
        this.datePicker.setTextColor(color);
    }

    /**
     * Sets text size.
     */
    public void setTextSize(int textSize) {
        this.datePicker.setTextSize(textSize);
    }

    /**
     * Sets color of the icon
     *
     * @param tint color value
     */
    public void setTint(int tint) {
        // Forwards the tint as the picker's icon colour.
        this.datePicker.setIconColor(tint);
    }

    /**
     * Date picker listener interface.
     */
    public interface DatePickerListener {
        /**
         * Takes no arguments; the listener reads the value back through getDate or getText.
         */
        void onDatePickerClick();
    }
}
