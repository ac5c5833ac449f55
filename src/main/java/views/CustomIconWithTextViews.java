/*
 * Builds a row of an icon beside a title, with a smaller line of text below it, inflated into this
 * LinearLayout. init() binds the views and, for XML inflation, applies only the title and
 * small-text attributes that were set. getText(), getTextObject() and setHint() all work on the
 * small text. The icon is set and tinted only in code.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class CustomIconWithTextViews extends LinearLayout {

    private CustomTextView belowTextView;
    private CustomTextView titleText;
    private Context context;
    private ImageView iconView;

    public CustomIconWithTextViews(Context context) {
        super(context);
        init(null);
    }

    public CustomIconWithTextViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public CustomIconWithTextViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomIconWithTextViews(Context context, AttributeSet attrs,
                                   int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet){
        LayoutInflater.from(getContext()).inflate(R.layout.view_icon_text_below_text_feature, this);
        titleText = findViewById(R.id.view_icon_text_title_text);
        belowTextView = findViewById(R.id.view_icon_text_small_text);
        iconView = findViewById(R.id.view_icon_text_material_icon);

        if(attributeSet != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.CustomIconWithTextViews);
            int numberOfAttrs = typedArray.getIndexCount();
            // Only attributes given in XML are visited. Any other index in the styleable falls to
            // the default case and is ignored.
            for(int i=0; i<numberOfAttrs; i++){
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case com.belmeto.app.R.styleable.CustomIconWithTextViews_iconTextsSmallText:
                        setSmallText(typedArray.getString(attr));
                        break;
                    case com.belmeto.app.R.styleable.CustomIconWithTextViews_iconTextsTitle:
                        setTitleText(typedArray.getString(attr));
                        break;
                    default:
                        break;
                }
            }
            typedArray.recycle();
        }
    }


    public void setTitleText(String text){
        titleText.setText(text);
    }

    public void setSmallText(String text){
        belowTextView.setText(text);
    }

    /**
     * Reads the small text below the title, not the title itself.
     */
    public String getText(){
        return belowTextView.getText().toString();
    }

    public TextView getTextObject() {return belowTextView;}

    public void setHint(String hint){
        belowTextView.setHint(hint);
    }

    /**
     * Always applies the colorAccent tint after loading the image, replacing any color set earlier
     * by setImageTintColor(). Call that method afterwards for a different tint.
     */
    public void setIcon(int drawable){
        iconView.setImageResource(drawable);
        iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    /**
     * Replaces the current tint, for example the accent tint from setIcon(). The drawable itself
     * is left unchanged.
     */
    public void setImageTintColor(int color){
        iconView.setColorFilter(color);
    }
}
