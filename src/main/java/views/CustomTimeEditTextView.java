/*
 * A time field built from a RelativeLayout layout that holds an icon, a text view and a
 * TextInputLayout with a hint. The constructors inflate the layout and read the same attributes as
 * CustomTime, plus a hint. The styling setters act on the plain text view, while getTime and both
 * setTime methods go through the TextInputLayout's edit text. What getTime returns is therefore
 * whatever setTime wrote or the user typed. setTime(Date) picks 24-hour or 12-hour format from the
 * application environment.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

import java.util.Date;

public class CustomTimeEditTextView extends RelativeLayout {

    private final String TAG = CustomTime.class.getSimpleName();

    private ImageView iconImageView;
    private TextView timeTextView;
    private TextInputLayout textInputLayout;

    public CustomTimeEditTextView(Context context) {
        super(context);
        loadView(null);
    }

    public CustomTimeEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public CustomTimeEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public CustomTimeEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    private void loadView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_time_edittext_view, this);
        iconImageView = (ImageView) findViewById(R.id.custom_time_view_image);
        timeTextView = (TextView) findViewById(R.id.custom_time_view_textview);
        textInputLayout = (TextInputLayout) findViewById(R.id.custom_time_view_hint);

        // Raises the text view above its siblings in the RelativeLayout's drawing and touch order.
        timeTextView.bringToFront();

        if (attrs != null) {
            // Same attributes as CustomTime, plus the hint.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CustomTime);
            int textColor = typedArray.getColor(com.belmeto.app.R.styleable.CustomTime_timeTextColor, ContextCompat.getColor(getContext(), R.color.dark_gray));
            int textSize = typedArray.getInt(com.belmeto.app.R.styleable.CustomTime_timeTextSize, 16);
            Drawable drawable = typedArray.getDrawable(com.belmeto.app.R.styleable.CustomTime_timeIcon);
            int drawableSize = typedArray.getInt(com.belmeto.app.R.styleable.CustomTime_timeIconSize, 20);
            String hint = typedArray.getString(com.belmeto.app.R.styleable.CustomTime_timeHint);
            typedArray.recycle();

            // The defaults are non-zero, so only a value explicitly set to 0 is skipped.
            if (textColor != 0)
                setTextColor(textColor);

            if (textSize != 0)
                setTextSize(textSize);

            if (drawable != null)
                setDrawableIcon(drawable);

            if (drawableSize != 0)
                setDrawableSize(drawableSize);
            // Called even when the attribute is missing, in which case the hint is set to null.
            setHint(hint);
        }
    }

    public String getTime() {
        // getEditText returns null when the TextInputLayout holds no edit text, so the layout must
        // contain one.
        return textInputLayout.getEditText().getText().toString().trim();
    }

    public void setCustomStyle(int style) {
        timeTextView.setTypeface(timeTextView.getTypeface(), style);
    }

    public void setCustomTypeFace(Typeface typeFace) {
        timeTextView.setTypeface(typeFace);
    }

    public void setCustomTypeFace(Typeface typeFace, int style) {
        timeTextView.setTypeface(typeFace, style);
    }

    public void setDrawableIcon(Drawable drawable) {
        if (iconImageView.getVisibility() != VISIBLE)
            iconImageView.setVisibility(VISIBLE);

        iconImageView.setImageDrawable(drawable);
    }

    public void setDrawableSize(int drawableSize) {
        // New RelativeLayout params carry no placement rules, so any rules or margins from the
        // layout are dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(drawableSize, drawableSize);
        iconImageView.setLayoutParams(layoutParams);
    }

    public void setHint(String hint) {
        textInputLayout.setHint(hint);
    }

    public void setIconColor(int iconColor) {
        iconImageView.setColorFilter(iconColor);
    }

    public void setTextColor(int textColor) {
        timeTextView.setTextColor(textColor);
    }

    public void setTextSize(int textSize) {
        timeTextView.setTextSize(textSize);
    }

    public void setTime(String time) {
        // Null and empty input both become an empty string, so the field is never handed null.
        if (TextUtils.isEmpty(time))
            textInputLayout.getEditText().setText("");
        else
            textInputLayout.getEditText().setText(time);
    }

    public void setTime(Date time) {
        String timeString;

        // Requires the application to be a FrameworkApplication.
        if (((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getIs24HourTimeFormat()) {
            timeString = Defaults.getFormattedTimeHM(time);
        } else {
            timeString = Defaults.getFormattedTimeHM12Hours(time);
        }

        // The formatter's result gets the same empty-string handling as setTime(String).
        if (TextUtils.isEmpty(timeString))
            textInputLayout.getEditText().setText("");
        else
            textInputLayout.getEditText().setText(timeString);
    }
}
