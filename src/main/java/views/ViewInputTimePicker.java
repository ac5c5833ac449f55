/*
 * Inflates a time picker layout and binds the time field, its container and an overlay text view.
 * Clicks on the container or the overlay reach onClick, which notifies the registered
 * TimePickerListener. The listener only learns that a click happened and receives no time. Callers
 * read the value back with getTime after writing it through setTime or setText. Appearance setters
 * forward to the inner CustomTimeEditTextView.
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

/**
 * Custom View wrapping a {@link CustomTimeEditTextView} with an icon and a
 * hint. Clicks on the view are forwarded to a {@link TimePickerListener}.
 */
public class ViewInputTimePicker extends LinearLayout implements View.OnClickListener {

    private RelativeLayout layoutContainer;
    private TextView textView;
    private CustomTimeEditTextView timePicker;
    private TimePickerListener mListener;

    public interface TimePickerListener {
        void onTimeSelected();
    }

    public ViewInputTimePicker(Context context) {
        super(context);
        init(null);
    }

    public ViewInputTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public ViewInputTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ViewInputTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Called from init once the views are bound. The time field itself gets no click listener
     * here.
     */
    private void setEventListener() {
        layoutContainer.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    private void init(AttributeSet attributeSet) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_input_time_picker, this);

        timePicker = findViewById(R.id.view_input_timepicker_time);
        layoutContainer = findViewById(R.id.view_input_timepicker_layout);
        textView = findViewById(R.id.view_input_timepicker_date_hover);

        // Must follow the lookups, because it dereferences layoutContainer and textView.
        setEventListener();

    }

    public String getTime() {
        return timePicker.getTime();
    }

    /**
     * Both registered views share this handler, and the clicked view is not inspected, so either
     * one triggers the same callback. With no listener set, clicks do nothing.
     */
    @Override
    public void onClick(View view) {
        if (mListener != null)
            mListener.onTimeSelected();
    }

    public void setDrawableIcon(Drawable drawableIcon) {
        timePicker.setDrawableIcon(drawableIcon);
    }

    public void setDrawableSize(int size) {
    }

    public void setHint(String value) {
        timePicker.setHint(value);
    }

    public void setHintColor(int color) {

    }

    /**
     * Same effect as setDrawableIcon.
     */
    public void setImage(Drawable drawable) {
        timePicker.setDrawableIcon(drawable);
    }

    public void setOnTimePickerListener(TimePickerListener listener) {
        this.mListener = listener;
    }

    /**
     * Same effect as setTime: both write through the inner field's setTime.
     */
    public void setText(String text) {
        timePicker.setTime(text);
    }

    public void setTextColor(int color) {
        timePicker.setTextColor(color);
    }

    public void setTextSize(int size) {
        timePicker.setTextSize(size);
    }

    public void setTime(String time) {
        timePicker.setTime(time);
    }

    public void setTint(int color) {
        timePicker.setIconColor(color);
    }

}
