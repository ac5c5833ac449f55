/*
 * Inflates view_cancellation_charges and exposes setters for one charge's description and amount.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class CancellationChargesView extends LinearLayout {

    private TextView textAmount;
    private TextView textDescription;

    public CancellationChargesView(final Context context) {
        super(context);
        init();
    }

    public CancellationChargesView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CancellationChargesView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CancellationChargesView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cancellation_charges, this);
        textDescription = (TextView) findViewById(R.id.view_cancellation_charges_description);
        textAmount = (TextView) findViewById(R.id.view_cancellation_charges_amount);
    }

    /**
     * A null or empty value is ignored and the previous text stays, so this setter can never clear
     * the field.
     */
    public void setAmount(final String s) {
        if (!TextUtils.isEmpty(s)) {
            textAmount.setText(s);
        }
    }

    /**
     * Same rule as setAmount: empty input keeps the current description.
     */
    public void setDescription(final String s) {
        if (!TextUtils.isEmpty(s)) {
            textDescription.setText(s);
        }
    }
}
