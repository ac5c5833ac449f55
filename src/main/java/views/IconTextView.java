/*
 * Text view that centres its content and shows an icon as ordinary text. When built from XML, it
 * reads an icon string and an icon colour from the IconTextView styleable, with dark gray as the
 * default colour. setIconText and setIconColor forward to setText and setTextColor.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
        init(null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        // Without attributes, as in the single-argument constructor, neither text nor colour is
        // set, so the inherited defaults remain.
        if (attrs != null) {
            final TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.IconTextView);

            String iconText = styledAttrs.getString(com.belmeto.app.R.styleable.IconTextView_iconTextValue);
            int colorIcon = styledAttrs.getColor(com.belmeto.app.R.styleable.IconTextView_iconTextColor, ContextCompat.getColor(getContext(), R.color.dark_gray));
            // Both values are copied out before recycle, because the TypedArray must not be read
            // after it is returned.
            styledAttrs.recycle();

            // A missing icon attribute leaves any existing text unchanged. The colour is always
            // applied, because getColor falls back to dark gray.
            if (iconText != null) {
                setIconText(iconText);
            }
            setIconColor(colorIcon);
        }
    }

    public void setIconText(String iconText) {
        setText(iconText);
    }

    public void setIconColor(int iconColor) {
        setTextColor(iconColor);
    }
}
