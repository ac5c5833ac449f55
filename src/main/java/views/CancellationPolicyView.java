/*
 * Inflates view_cancellation_policy and exposes setters for a policy's period title and
 * description, its charges title and description, and its conditions text. Only the period setters
 * change visibility; the others just set text.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class CancellationPolicyView extends LinearLayout {

    private TextView textPolicyPeriodTitle;
    private TextView textPolicyPeriodDescription;
    private TextView textPolicyChargesTitle;
    private TextView textPolicyChargesDescription;
    private TextView textPolicyConditions;

    public CancellationPolicyView(final Context context) {
        super(context);
        init();
    }

    public CancellationPolicyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CancellationPolicyView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CancellationPolicyView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cancellation_policy, this);
        textPolicyPeriodTitle = (TextView) findViewById(R.id.view_cancellation_policy_period_title);
        textPolicyPeriodDescription = (TextView) findViewById(R.id.view_cancellation_policy_period_description);
        textPolicyChargesTitle = (TextView) findViewById(R.id.view_cancellation_policy_charge_title);
        textPolicyChargesDescription = (TextView) findViewById(R.id.view_cancellation_policy_charge_description);
        textPolicyConditions = (TextView) findViewById(R.id.view_cancellation_policy_condition);
    }

    /**
     * Text is set directly, with no empty check or visibility change, so null or empty input
     * clears the field.
     */
    public void setPolicyChargesDescription(final String s) {
        textPolicyChargesDescription.setText(s);
    }

    public void setPolicyChargesTitle(final String s) {
        textPolicyChargesTitle.setText(s);
    }

    public void setPolicyConditions(final String s) {
        textPolicyConditions.setText(s);
    }

    /**
     * Forces the view VISIBLE before setting text, so it shows even if it was hidden before this
     * call.
     */
    public void setPolicyPeriodDescription(final String s) {
        if (textPolicyPeriodDescription.getVisibility() != VISIBLE) {
            textPolicyPeriodDescription.setVisibility(VISIBLE);
        }
        textPolicyPeriodDescription.setText(s);
    }

    /**
     * Like the period description, the title is made visible whenever it is set, even with empty
     * text.
     */
    public void setPolicyPeriodTitle(final String s) {
        if (textPolicyPeriodTitle.getVisibility() != VISIBLE) {
            textPolicyPeriodTitle.setVisibility(VISIBLE);
        }
        textPolicyPeriodTitle.setText(s);
    }
}
