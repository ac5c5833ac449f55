/*
 * Compound row that inflates an icon and a text view into this LinearLayout and styles them from
 * XML attributes. Every constructor runs init, which inflates the layout and looks up both
 * children, so the setters depend on init having run first. When the view comes from XML, the
 * styled attributes are read once, with defaults for sizes and colours, and passed to the same
 * public setters that code can call later.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class FacilityView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public FacilityView(Context context) {
        super(context);
        init(null);
    }

    public FacilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FacilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public FacilityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * attributeSet is null only from the code-only constructor; then both children keep what the
     * inflated layout gives them.
     */
    private void init(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.facility_view, this);
        imageView = (ImageView) findViewById(R.id.facility_view_icon);
        textView = (TextView) findViewById(R.id.facility_view_text);

        if (attributeSet != null) {
            // All values are copied out before recycle, because the TypedArray must not be read
            // after it goes back to the pool; the setters then work on the copies.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.FacilityView);
            String text = typedArray.getString(com.belmeto.app.R.styleable.FacilityView_facilityText);

            Drawable drawableIcon = typedArray.getDrawable(com.belmeto.app.R.styleable.FacilityView_facilityIcon);
            // A missing facilityTextSize gives 14 and a missing facilityIconSize gives 50; both
            // are read as plain integers, not as dimensions.
            int textSize = typedArray.getInteger(com.belmeto.app.R.styleable.FacilityView_facilityTextSize, 14);

            int drawableSize = typedArray.getInteger(com.belmeto.app.R.styleable.FacilityView_facilityIconSize, 50);
            int textColor = typedArray.getColor(com.belmeto.app.R.styleable.FacilityView_facilityTextColor, ContextCompat.getColor(getContext(), R.color.dark_gray_600));
            int iconColor = typedArray.getColor(com.belmeto.app.R.styleable.FacilityView_facilityIconColor, ContextCompat.getColor(getContext(), R.color.dark_gray_600));
            typedArray.recycle();
            // A missing facilityText or facilityIcon arrives here as null, which leaves the text
            // empty and the image cleared.
            setText(text);
            setIcon(drawableIcon);
            setTextSize(textSize);
            setTextColor(textColor);
            setIconSize(drawableSize);
            setIconColor(iconColor);


        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setIcon(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels, so 14 means 14sp.
     */
    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setIconSize(int size) {
        // Fresh LinearLayout.LayoutParams with width and height both set to size in pixels replace
        // any margins, gravity or weight the icon had; 50 gives a 50 by 50 px box.
        LayoutParams params = new LayoutParams(size, size);
        imageView.setLayoutParams(params);
    }

    public void setIconColor(int color) {
        // The icon color is not applied.
    }
}
