/*
 * Builds a read-only row that pairs a header label, an icon and a value text, inflated into this
 * LinearLayout. init() binds the three views. For XML inflation, init() passes each attribute that
 * was set to the matching public setter, so layouts and code take the same path. Values are shown
 * with setText() and read back with getText(). The header can be recolored or hidden, and the icon
 * hidden.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class CustomHeaderWithIconAndTextView extends LinearLayout {

    private CustomTextView titleValue;
    private CustomTextView titleText;
    /**
     * Only the (Context, AttributeSet) constructor stores this; init() relies on getContext().
     */
    private Context context;
    private ImageView iconView;

    public CustomHeaderWithIconAndTextView(Context context) {
        super(context);
        init(null);
    }

    public CustomHeaderWithIconAndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public CustomHeaderWithIconAndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomHeaderWithIconAndTextView(Context context, AttributeSet attrs,
                                           int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet){
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_with_icon_text_feature, this);
        titleText = findViewById(R.id.view_header_with_icon_text_title_text);
        titleValue = findViewById(R.id.view_header_with_icon_text_title_value);
        iconView = findViewById(R.id.view_header_with_icon_text_material_icon);

        if(attributeSet != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.CustomHeaderWithIconAndTextView);
            int numberOfAttrs = typedArray.getIndexCount();
            // Only attributes present in the XML are visited. A header color, hint or text is
            // applied only when given, and absent ones leave the inflated layout's defaults.
            for(int i=0; i<numberOfAttrs; i++){
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndTextView_headerTextHeader:
                        setHeaderText(typedArray.getString(attr));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndTextView_headerTextHideHeader:
                        hideHeader(typedArray.getBoolean(attr,false));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndTextView_headerTextHeaderColor:
                        setHeaderTextColor(typedArray.getColor(attr, ContextCompat.getColor(getContext(),R.color.dark_gray_600)));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndTextView_headerTextHideIcon:
                        hideIcon(typedArray.getBoolean(attr,false));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndTextView_headerTextHint:
                        setHint(typedArray.getString(attr));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndTextView_headerTextText:
                        setText(typedArray.getString(attr));
                        break;
                    default:
                        break;
                }
            }
            typedArray.recycle();
        }
    }

    public void hideIcon(Boolean hide){
        // hide is unboxed, so it must not be null; true sets GONE and false sets VISIBLE. Unlike
        // the edit-text row, null is not treated as hide.
        iconView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setText(String text){
        titleValue.setText(text);
    }
    public String getText(){
        // Returns the displayed value, not the hint, as a String. An empty value gives "" even
        // while a hint is shown.
        return titleValue.getText().toString();
    }

    /**
     * Exposes the value view as a plain TextView for callers that need styling or click handling.
     */
    public TextView getTextObject() {return titleValue;}

    public void setHeaderText(String headerText){
        titleText.setText(headerText);
    }

    public void setHeaderTextColor(int headerTextColor){
        titleText.setTextColor(headerTextColor);
    }

    public void hideHeader(boolean hideHeader){
        // Uses GONE, not INVISIBLE, so a hidden header frees its space in the row.
        titleText.setVisibility(hideHeader ? View.GONE : View.VISIBLE);
    }

    public void setHint(String hint){
        titleValue.setHint(hint);
    }
}
