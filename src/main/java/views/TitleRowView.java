/*
 * A header row with an optional icon, a title and a divider. init inflates the layout, then walks
 * only the XML attributes that were actually set and passes each one to the matching public
 * setter. This means XML and code callers go through the same setters.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.goautoticket.partners.R;

public class TitleRowView extends RelativeLayout {

    private CustomTextView customTextView;
    private ImageView imageView;
    private View dividerView;

    public TitleRowView(Context context) {
        super(context);
        init(null);
    }

    public TitleRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TitleRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.title_row_view, this);

        this.imageView = (ImageView) findViewById(R.id.title_row_view_icon);
        this.customTextView = (CustomTextView) findViewById(R.id.title_row_view_textview);
        this.dividerView = findViewById(R.id.title_row_view_separator);

        customTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Without attributes the row keeps whatever the inflated layout defines.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.TitleRowView);
            // getIndexCount counts only attributes present in the XML, so unset ones are skipped
            // and the defaults inside the switch act only as fallbacks.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);

                switch (attr) {
                    case com.belmeto.app.R.styleable.TitleRowView_titleRowIcon:
                        setImageIcon(typedArray.getDrawable(attr));
                        break;

                    case com.belmeto.app.R.styleable.TitleRowView_titleRowDividerVisibility:
                        // The integer goes straight to setVisibility, so the XML value must match
                        // View.VISIBLE, INVISIBLE or GONE.
                        setDividerVisibility(typedArray.getInteger(attr, VISIBLE));
                        break;

                    case com.belmeto.app.R.styleable.TitleRowView_titleRowTitleColor:
                        setTitleColor(typedArray.getColor(attr, ContextCompat.getColor(getContext(), R.color.colorBlack)));
                        break;

                    case com.belmeto.app.R.styleable.TitleRowView_titleRowTitle:
                        setTextTitle(typedArray.getString(attr));
                        break;

                    case com.belmeto.app.R.styleable.TitleRowView_titleRowTitleSize:
                        // The int reaches TextView.setTextSize, which treats it as scaled pixels,
                        // so 18 becomes 18sp.
                        setTitleTextSize(typedArray.getInteger(attr, 18));
                        break;

                    default:
                        break;
                }
            }
            // Recycled only after the loop because getDrawable and getString read from the array.
            typedArray.recycle();
        }
    }

    public void setDividerVisibility(int visibility) {
        this.dividerView.setVisibility(visibility);
    }

    /**
     * Also makes the icon visible, so the layout can keep it hidden until a drawable is given.
     */
    public void setImageIcon(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
        this.imageView.setVisibility(VISIBLE);
    }

    /**
     * MULTIPLY keeps the image's shape and scales each pixel by the color, so white areas take the
     * color and black areas stay black.
     */
    public void setImageIconColor(int color) {
        this.imageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
    }

    public void setTextTitle(String labelTitle) {
        this.customTextView.setText(labelTitle);
    }

    public void setTitleColor(int color) {
        this.customTextView.setTextColor(color);
    }

    public void setTitleTextSize(int size) {
        this.customTextView.setTextSize(size);
    }

}
