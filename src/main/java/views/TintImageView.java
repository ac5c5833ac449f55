/*
 * An ImageView that tints its image with a single color filter, read from an XML attribute or set
 * later through setTint.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintImageView extends ImageView {

    public TintImageView(Context context) {
        super(context);
        init(null);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TintImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Without attributes no tint is set. The attribute array is recycled in finally, so it is
     * released even if reading the color throws.
     */
    private void init(AttributeSet attrs) {

        if (attrs != null) {

            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.TintImageView, 0, 0);

            try {
                int tintColor = typedArray.getColor(com.belmeto.app.R.styleable.TintImageView_tintImageColor, 0xFF777777);
                setTint(tintColor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * Replaces any earlier filter; the int overload of setColorFilter blends with SRC_ATOP.
     */
    public void setTint(int tint) {
        setColorFilter(tint);
    }

    public void setImage(Drawable drawable) {
        setImageDrawable(drawable);
    }


}
