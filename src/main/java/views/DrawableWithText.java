/*
 * An icon followed by a marquee-scrolling text, inflated from a layout in init. Attributes give
 * the text, colours, sizes and icon, each with a resource default. They are pushed through the
 * public setters, which forward to the two children. If inflation or the lookups throw, the error
 * is logged and reported to the Events bus as onCreateNewException.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;

import exception.ExceptionDetails;
import models.CrashReporter;

import utils.AppUtils;

public class DrawableWithText extends LinearLayout {

    private ImageView imageView;
    private MarqueeTextView textView;

    public DrawableWithText(Context context) {
        super(context);
        init(null);
    }

    public DrawableWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DrawableWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public DrawableWithText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.view_drawable_with_text, this);
            imageView = (ImageView) findViewById(R.id.view_drawable_with_text_icon);
            textView = (MarqueeTextView) findViewById(R.id.view_drawable_with_text_text);
            // Marquee scrolling runs only while the text view is selected, so this keeps long text
            // moving.
            textView.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events
                    .getInstance()
                    .invoke(
                            "onCreateNewException",
                            new ExceptionDetails(
                                    crashReporter.getErrorType(),
                                    crashReporter.getReport()
                            )
                    );
        }

        if (attrs != null) {
            // Size defaults come from dimension resources, the text size rounded to whole scaled
            // points and the icon size truncated to whole pixels.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.DrawableWithText);
            String text = typedArray.getString(com.belmeto.app.R.styleable.DrawableWithText_dwtText);
            int textColor = typedArray.getColor(com.belmeto.app.R.styleable.DrawableWithText_dwtTextColor, ContextCompat.getColor(getContext(), R.color.dark_gray));
            // For example, a 27 px dimension at a scaledDensity of 3.0 gives 9.
            int textSize = typedArray.getInt(com.belmeto.app.R.styleable.DrawableWithText_dwtTextSize, Math.round(getResources().getDimension(R.dimen.font_size_9) / getResources().getDisplayMetrics().scaledDensity));
            Drawable drawable = typedArray.getDrawable(com.belmeto.app.R.styleable.DrawableWithText_dwtIcon);
            // The cast truncates, so 18.9 px becomes 18.
            int drawSize = typedArray.getInt(com.belmeto.app.R.styleable.DrawableWithText_dwtIconSize, (int) getResources().getDimension(R.dimen.dimen__18));
            int iconColor = typedArray.getColor(com.belmeto.app.R.styleable.DrawableWithText_dwtIconColor, ContextCompat.getColor(getContext(), R.color.light_grey));
            typedArray.recycle();

            // Every value is applied, defaults included; a missing text is skipped by setText.
            setText(text);
            setTextColor(textColor);
            setTextSize(textSize);
            // A null drawable clears the icon.
            setDrawableIcon(drawable);
            setDrawableSize(drawSize);
            setIconColor(iconColor);
        }
    }

    public void setDrawableIcon(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setDrawableSize(int drawableSize) {
        // A square of drawableSize pixels, which replaces any params set in the layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(drawableSize, drawableSize);
        imageView.setLayoutParams(layoutParams);
    }

    public void setIconColor(int iconColor) {
        imageView.setColorFilter(iconColor);
    }

    public void setText(String text) {
        // Null or empty text is ignored and the old text stays; other text is passed through
        // AppUtils.fromHtml.
        if (!TextUtils.isEmpty(text))
            textView.setText(AppUtils.fromHtml(text));
    }

    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    public void setTextSize(int textSize) {
        textView.setTextSize(textSize);
    }
}
