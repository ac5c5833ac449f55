/*
 * Inflates a fixed layout and forwards each setter to one child view. init looks the children up
 * before any setter can run, and it also applies city and point values given as XML attributes,
 * while date and time can only be set from code.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import java.util.Date;

/**
 *
 * This view shows date, time, city name and bus point name of a tour.
 *
 */
public class CustomPaymentStepperView extends LinearLayout {
    private TextView cityNameValue;
    private TextView busPointValue;
    private CustomDate dateValue;
    private CustomTime timeValue;

    public CustomPaymentStepperView(Context context) {
        super(context);
        init(null);
    }

    public CustomPaymentStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomPaymentStepperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * View constructors with four arguments exist only from Lollipop on, so this one is marked for
     * that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomPaymentStepperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Every constructor ends here; the casts assume the inflated layout holds these ids with these
     * view types, and a ClassCastException is thrown otherwise.
     */
    private void init(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_payment_stepper_tour_info, this);

        dateValue = (CustomDate) findViewById(R.id.payment_stepper_date_value);
        timeValue = (CustomTime) findViewById(R.id.payment_stepper_time_value);
        cityNameValue = (TextView) findViewById(R.id.payment_stepper_city_value);
        busPointValue = (TextView) findViewById(R.id.payment_stepper_point_value);
        // setPaintFlags replaces the paint's flags rather than adding to them, so the underline
        // flag is combined with the current flags.
        busPointValue.setPaintFlags(busPointValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CustomPaymentStepperView);
            int num = a.getIndexCount();

            // Only attributes present in the XML are visited.
            for (int i = 0; i < num; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case com.belmeto.app.R.styleable.CustomPaymentStepperView_stepperCity:
                        setCity(a.getString(attr));
                        break;
                    case com.belmeto.app.R.styleable.CustomPaymentStepperView_stepperPoint:
                        setPoint(a.getString(attr));
                        break;
                }
            }
            // Recycling hands the TypedArray back to the system, so it must not be read after
            // this.
            a.recycle();
        }

    }


    /**
     * Returns the underlined text view itself, so callers can attach listeners to it or restyle
     * it.
     */
    public TextView getPoint() {
        return busPointValue;
    }

    public void setCity(String text) {
        cityNameValue.setText(text);
    }

    /**
     * The Date is passed on unchanged to the CustomDate child; setTime does the same with the
     * CustomTime child.
     */
    public void setDate(Date date) {
        dateValue.setDate(date);
    }

    public void setPoint(String text) {
        busPointValue.setText(text);
    }

    public void setTime(Date date) {
        timeValue.setTime(date);
    }
}
