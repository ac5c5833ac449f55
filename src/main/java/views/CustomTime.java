/*
 * A compound view that shows an icon next to a time label; every constructor inflates it from a
 * layout in loadView. XML attributes set the label's colour and size and the icon's drawable and
 * size, and the public setters forward to the two children. setTime(Date) formats the time as
 * 24-hour or 12-hour according to the application environment, so the context's application must
 * be a FrameworkApplication.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

import java.util.Date;

public class CustomTime extends LinearLayout {

    private final String TAG = CustomTime.class.getSimpleName();

    private ImageView iconImageView;
    private TextView timeTextView;

    public CustomTime(Context context) {
        super(context);
        loadView(null);
    }

    public CustomTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public CustomTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public CustomTime(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    private void loadView(AttributeSet attrs) {
        // Inflates into this view, so the children can be found with findViewById right
        // afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_timeview, this);
        iconImageView = (ImageView) findViewById(R.id.custom_datetime_image);
        timeTextView = (TextView) findViewById(R.id.custom_datetime_textview);

        if (attrs != null) {
            // The defaults are dark gray for the text colour, 16 for the text size and 20 for the
            // icon size.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CustomTime);
            int textColor = typedArray.getColor(com.belmeto.app.R.styleable.CustomTime_timeTextColor, ContextCompat.getColor(getContext(), R.color.dark_gray));
            // Read as a plain integer and passed to TextView.setTextSize, which treats it as
            // scaled pixels.
            int textSize = typedArray.getInt(com.belmeto.app.R.styleable.CustomTime_timeTextSize, 16);
            Drawable drawable = typedArray.getDrawable(com.belmeto.app.R.styleable.CustomTime_timeIcon);
            // Used as pixels by setDrawableSize, not as dp.
            int drawableSize = typedArray.getInt(com.belmeto.app.R.styleable.CustomTime_timeIconSize, 20);
            typedArray.recycle();

            // The defaults are non-zero, so these checks skip only a value explicitly set to 0.
            if (textColor != 0)
                setTextColor(textColor);

            if (textSize != 0)
                setTextSize(textSize);

            // A supplied icon also makes the image visible.
            if (drawable != null)
                setDrawableIcon(drawable);

            if (drawableSize != 0)
                setDrawableSize(drawableSize);
        }
    }

    public String getTime() {
        // Returns the shown text with surrounding whitespace removed.
        return timeTextView.getText().toString().trim();
    }

    public void setCustomStyle(int style) {
        // Keeps the current typeface and changes only its style, for example to Typeface.BOLD.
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
        // Replaces the icon's layout params with a square of drawableSize pixels, which drops any
        // margins, weight or gravity given in the layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(drawableSize, drawableSize);
        iconImageView.setLayoutParams(layoutParams);
    }

    public void setIconColor(int iconColor) {
        // Tints the icon with a colour filter.
        iconImageView.setColorFilter(iconColor);
    }

    public void setTextColor(int textColor) {
        timeTextView.setTextColor(textColor);
    }


    public void setTextSize(int textSize) {
        timeTextView.setTextSize(textSize);
    }

    public void setTime(String time) {
        timeTextView.setText(time);
    }

    public void setTime(Date time) {
        String timeString;

        // The cast throws ClassCastException unless the application is a FrameworkApplication.
        if (((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getIs24HourTimeFormat()) {
            timeString = Defaults.getFormattedTimeHM(time);
        } else {
            timeString = Defaults.getFormattedTimeHM12Hours(time);
        }

        timeTextView.setText(timeString);
    }
}
