/*
 * Shows a TextView as a rounded tag styled entirely from XML attributes. init reads the text, text
 * color, background color and text size from the TagView styleable, then centers the text, pads it
 * and sets a filled rounded-rectangle background in the chosen color. Built in code without
 * attributes, it keeps the plain TextView look.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class TagView extends TextView
{

    public TagView(Context context) {
        super(context);
        init(null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * The stroke uses the fill color, so the 2px border blends into the fill; stroke width and
     * corner radius are raw pixels, not scaled by density.
     */
    private void setRoundCornerBackground(int color)
    {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setStroke(2, color);
        gd.setCornerRadius(15);
        this.setBackground(gd);
    }

    private void init(AttributeSet attrs)
    {
        if(attrs != null){
            // Missing attributes fall back to white text, the dark gray background color and size
            // 14, and the array is recycled before any value is applied to the view.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.TagView);

            String text = typedArray.getString(com.belmeto.app.R.styleable.TagView_tagText);
            int textColor = typedArray.getColor(com.belmeto.app.R.styleable.TagView_tagTextColor, ContextCompat.getColor(getContext(), R.color.colorWhite));
            int backgroundColor = typedArray.getColor(com.belmeto.app.R.styleable.TagView_tagBackgroundColor, ContextCompat.getColor(getContext(), R.color.dark_gray_600));
            int textSize = typedArray.getInt(com.belmeto.app.R.styleable.TagView_tagTextSize, 14);
            typedArray.recycle();

            setText(text);
            // setTextSize with a plain number uses scaled pixels, so the default 14 means 14sp,
            // while the padding values are raw pixels.
            setTextSize(textSize);
            setTextColor(textColor);
            setGravity(Gravity.CENTER);
            setPadding(15, 8, 15, 8);
            setRoundCornerBackground(backgroundColor);
        }
    }
}
