/*
 * Inflates the header layout into this LinearLayout, caches the title TextView and the icon view,
 * and applies the XML title when one is given. setIcon() and setSolidColor() pass their values
 * straight to the BusinessPlanView, so what they accept depends on that view.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

/**
 * A title row with a BusinessPlanView icon. The title can come from XML through the
 * headerIconTitle attribute.
 */
public class HeaderWithIconView extends LinearLayout {

    private TextView tvTitle;
    private BusinessPlanView iconView;

    public HeaderWithIconView(Context context) {
        super(context);
        init(null);
    }

    public HeaderWithIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HeaderWithIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public HeaderWithIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_with_icon, this);
        tvTitle = (TextView) findViewById(R.id.view_header_with_icon_title);
        iconView =  (BusinessPlanView) findViewById(R.id.view_header_with_icon_image);
        // Code-built instances pass null here, so they skip attribute reading and keep the
        // layout's own title text until setCellTitle() is called.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.HeaderWithIconView);
            String title = a.getString(com.belmeto.app.R.styleable.HeaderWithIconView_headerIconTitle);
            // The string is copied out before recycle(), because the TypedArray is returned for
            // reuse and must not be read afterwards.
            a.recycle();
            // getString returns null when the attribute is absent, and then the layout's title is
            // left as it is.
            if (title != null) {
                setCellTitle(title);
            }
        }
    }

    public void setCellTitle(String string) {
        tvTitle.setText(string);
    }

    public void setIcon(int icon) {
        iconView.setIcon(icon);
    }

    public void setSolidColor(int solidColor) {
        iconView.setSolidColor(solidColor);
    }
}
