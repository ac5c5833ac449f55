/*
 * Builds a form row with a header label, an icon and an editable text field by inflating a layout
 * into this LinearLayout. init() binds the three views. When the view is created from XML, init()
 * applies each attribute that was set through the matching public setter, so XML and code
 * configure the row the same way. Callers read input through getText() or work on the EditText
 * directly through getTextObject().
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

public class CustomHeaderWithIconAndEditText extends LinearLayout {

    private EditText titleValue;
    private CustomTextView titleText;
    /**
     * Only the (Context, AttributeSet) constructor stores this, so it stays null for the others.
     * init() uses getContext() instead.
     */
    private Context context;
    private ImageView iconView;

    public CustomHeaderWithIconAndEditText(Context context) {
        super(context);
        init(null);
    }

    public CustomHeaderWithIconAndEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public CustomHeaderWithIconAndEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomHeaderWithIconAndEditText(Context context, AttributeSet attrs,
                                           int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet){
        // With this as root and no attachToRoot argument, the inflated views are added to this
        // layout, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_with_icon_edittext_feature, this);
        titleText = findViewById(R.id.view_header_with_icon_edittext_title_text);
        titleValue = findViewById(R.id.view_header_with_icon_edittext_title_value);
        iconView = findViewById(R.id.view_header_with_icon_edittext_material_icon);


        if(attributeSet != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.CustomHeaderWithIconAndEditText);
            // getIndexCount() counts only the attributes actually given, so unset ones are never
            // visited and their setters are not called. Attributes are applied in the order
            // getIndex() returns them.
            int numberOfAttrs = typedArray.getIndexCount();
            for(int i=0; i<numberOfAttrs; i++){
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndEditText_headerEditText:
                        setText(typedArray.getString(attr));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndEditText_headerEditHeaderText:
                        setHeaderText(typedArray.getString(attr));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndEditText_headerEditHideHeader:
                        hideHeaderText(typedArray.getBoolean(attr,false));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndEditText_headerEditHideIcon:
                        hideIcon(typedArray.getBoolean(attr,false));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndEditText_headerEditIcon:
                        setIcon(typedArray.getString(attr));
                        break;
                    case com.belmeto.app.R.styleable.CustomHeaderWithIconAndEditText_headerEditHint:
                        setHint(typedArray.getString(attr));
                        break;
                    default:
                        break;
                }
            }
            typedArray.recycle();
        }
    }


    public void setHeaderText(String text){
        titleText.setText(text);
    }
    public void setIcon(String text){

    }

    public void hideHeaderText(boolean hideHeader){
        titleText.setVisibility(hideHeader ? View.GONE : View.VISIBLE);
    }

    public void hideIcon(Boolean hide){
        // The icon is shown only when hide is exactly false. True and null both hide it; for
        // example, hideIcon(null) sets GONE.
        iconView.setVisibility(Boolean.FALSE.equals(hide) ? View.VISIBLE : View.GONE);
    }

    public void setText(String text){
        titleValue.setText(text);
    }
    public String getText(){
        // Returns the field's current contents, including user edits, as a String.
        return titleValue.getText().toString();
    }

    /**
     * Gives callers the EditText itself, for example to attach listeners or change input settings.
     */
    public EditText getTextObject() {return titleValue;}

    public void setHint(String hint){
        titleValue.setHint(hint);
    }
}
