/*
 * Combines an icon image and a marquee title in one inflated layout, configured either from XML
 * attributes or through the public setters. init inflates the layout and caches the container,
 * title and icon. It then walks the attributes set in the XML and routes each one to the matching
 * setter. The orientation attribute chooses between the default arrangement and a vertical one
 * with a full-width title centred horizontally.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

public class ComboIconTextView extends LinearLayout {

    /**
     * Last orientation value read from XML: 0 keeps the default layout, and any other value
     * switches to the vertical arrangement.
     */
    private int LAYOUT = 0;

    private MarqueeTextView tvTitle;
    private ImageView iconImageView;
    private LinearLayout parentContainer;

    public ComboIconTextView(Context context) {
        super(context);
        init(null);
    }

    public ComboIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @SuppressLint("NewApi")
    public ComboIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint("NewApi")
    public ComboIconTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void setIconTextSize(float size) {

    }


    private void setLayoutOrientation(int orientation) {
        // With 0, only this view's own gravity is reset; the inner container keeps the orientation
        // from its layout file.
        if (orientation == 0) {
            setGravity(Gravity.NO_GRAVITY);
        } else {
            parentContainer.setOrientation(LinearLayout.VERTICAL);
            // The title spans the full width with its text centred, so in the vertical arrangement
            // it is centred horizontally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            tvTitle.setLayoutParams(layoutParams);
        }

    }

    private void setTitleTextSize(float size) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        tvTitle.setTextSize(size);
    }

    public String getTitleText() {
        return tvTitle.getText().toString();
    }

    public void setIconColor(int color) {
        // setColorFilter(int) tints the drawable with SRC_ATOP, so the icon keeps its shape and
        // alpha but takes on this single colour.
        iconImageView.setColorFilter(color);
    }

    public void setIconHeight(int height) {
        // Builds square params, so setIconHeight(24) gives a 24 by 24 icon and replaces whatever
        // width setIconWidth set earlier.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
        layoutParams.gravity = Gravity.CENTER;
        iconImageView.setLayoutParams(layoutParams);
    }

    public void setIconText(String iconString) {
    }

    public void setIconWidth(int width) {
        // The height is taken from the icon's current laid-out height, and no gravity is set,
        // unlike setIconHeight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, iconImageView.getHeight());
        iconImageView.setLayoutParams(layoutParams);
    }

    public void setImage(int imageResId) {
        iconImageView.setImageResource(imageResId);
    }

    public void setTitleText(String titleString) {
        tvTitle.setText(titleString);
    }

    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_combo_icon_text, this);

        parentContainer = (LinearLayout) findViewById(R.id.view_combo_icon_text_container);

        tvTitle = (MarqueeTextView) findViewById(R.id.view_combo_icon_text_textview);
        iconImageView = (ImageView) findViewById(R.id.view_combo_icon_text_icon);

        if (attrs != null) {
            // The styleable comes from another R class.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    com.belmeto.app.R.styleable.ComboIconTextView);


            // getIndexCount counts only attributes that were given a value, so each case runs only
            // for attributes written in the XML, in the order the array reports them.
            for (int i = 0, count = typedArray.getIndexCount(); i < count; ++i) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case com.belmeto.app.R.styleable.ComboIconTextView_comboTitleText:
                        setTitleText(typedArray.getString(attr));
                        break;
                    case com.belmeto.app.R.styleable.ComboIconTextView_comboTitleTextSize:
                        setTitleTextSize(typedArray.getFloat(attr, 17));
                        break;
                    case com.belmeto.app.R.styleable.ComboIconTextView_comboIconTextSize:
                        setIconTextSize(typedArray.getFloat(attr, 25));
                        break;
                    case com.belmeto.app.R.styleable.ComboIconTextView_comboTitleTextColor:
                        setTitleTextColor(typedArray.getColor(attr, ContextCompat.getColor(getContext(), R.color.dark_gray)));
                        break;
                    case com.belmeto.app.R.styleable.ComboIconTextView_comboIconColor:
                        setIconColor(typedArray.getColor(attr, ContextCompat.getColor(getContext(), R.color.dark_gray)));
                        break;
                    case com.belmeto.app.R.styleable.ComboIconTextView_comboLayoutOrientation:
                        LAYOUT = typedArray.getInteger(attr, 0);
                        setLayoutOrientation(LAYOUT);
                        break;

                    default:
                        break;
                }
            }
            // Returns the TypedArray to the framework's pool; it must not be read after this call.
            typedArray.recycle();
        }
    }
}
