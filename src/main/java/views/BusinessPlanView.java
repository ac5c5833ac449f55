/*
 * A feature badge made of a coloured icon canvas, an image and a label, inflated from
 * view_business_plan_feature. When built from XML, init() reads the planShowOnlyIcon,
 * planSolidColor and planText attributes and routes each to the matching setter. Code can call the
 * same setters later, along with setIcon.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class BusinessPlanView extends LinearLayout {

    private TextView text;
    private CustomTextView iconView;
    private ImageView materialIconImage;
    private Context context;



    public BusinessPlanView(final Context context) {
        super(context);
        init(null);
    }

    public BusinessPlanView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public BusinessPlanView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BusinessPlanView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * true removes the label with GONE, so the badge collapses to just the icon.
     */
    private void showOnlyIcon(final boolean value) {
        text.setVisibility(value ? GONE : VISIBLE);
    }

    private void init(final AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_business_plan_feature, this);

        iconView = (CustomTextView) findViewById(R.id.view_business_plan_canvas_view);
        text = (TextView) findViewById(R.id.view_business_plan_text);
        materialIconImage = (ImageView) findViewById(R.id.view_business_plan_image);

        // Views built in code pass null here, so no attributes are applied.
        if (attrs != null) {
            // The attributes come from the BusinessPlanView styleable in com.belmeto.app.R,
            // not the partners R used for the layout.
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.BusinessPlanView);
            // Only attributes actually set in the XML are visited. Unset ones keep the layout's
            // defaults, so the fallback values below are only reached for attributes that are
            // present.
            final int indexMax = typedArray.getIndexCount();
            for (int indexCount = 0; indexCount < indexMax; indexCount++) {
                final int attr = typedArray.getIndex(indexCount);
                switch (attr) {
                    case com.belmeto.app.R.styleable.BusinessPlanView_planShowOnlyIcon:
                        showOnlyIcon(typedArray.getBoolean(attr, false));
                        break;
                    case com.belmeto.app.R.styleable.BusinessPlanView_planSolidColor:
                        setSolidColor(typedArray.getColor(attr, 0));
                        break;
                    case com.belmeto.app.R.styleable.BusinessPlanView_planText:
                        setText(typedArray.getString(attr));
                        break;
                    default:
                        break;
                }
            }
            // The TypedArray must be recycled once all indices are read, and is not used after
            // this point.
            typedArray.recycle();
        }
    }

    public void setIcon(final int resource){
        // The drawable is always tinted with colorWhite using SRC_ATOP, whatever its own colours.
        materialIconImage.setImageResource(resource);
        materialIconImage.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
    }

    public void setSolidColor(final int color) {
        iconView.setSolidColor(color);
    }

    public void setText(final String label) {
        text.setText(label);
    }
}
