/*
 * Shows one payment history entry as a row with the transaction token and a details link.
 * setPaymentHistory stores the entry and writes its token. The click handler on the details text
 * later hands that stored entry to the PaymentHistoryDetailListener. If the details text is
 * clicked before setPaymentHistory runs, the listener receives null.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.PaymentHistory;

public class ViewPaymentHistoryRow extends LinearLayout {

    private TextView textDetails;
    private MarqueeTextView textTransactionToken;
    private PaymentHistoryDetailListener mListener;

    private PaymentHistory paymentHistory;

    public interface PaymentHistoryDetailListener {
        void onDetailSelected(PaymentHistory paymentHistory);
    }

    public ViewPaymentHistoryRow(Context context) {
        super(context);
        init();
    }

    public ViewPaymentHistoryRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPaymentHistoryRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewPaymentHistoryRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void setEvent() {

        // The anonymous listener reads mListener and paymentHistory when the click happens, not
        // when it is registered, so setting either one later still takes effect.
        textDetails.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mListener != null)
                    mListener.onDetailSelected(paymentHistory);

            }
        });

    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_payment_history_row, this);
        textTransactionToken = findViewById(R.id.view_payment_history_row_token);
        textDetails = findViewById(R.id.view_payment_history_row_detail);
        setEvent();
    }

    public void setOnPaymentHistoryDetail(PaymentHistoryDetailListener listener) {
        this.mListener = listener;
    }

    /**
     * paymentHistory must be non-null, since getToken is called on it. The text is the localized
     * label, then ' : ', then the token; for example, label 'Token' and token 'abc' give 'Token :
     * abc'.
     */
    public void setPaymentHistory(PaymentHistory paymentHistory) {

        this.paymentHistory = paymentHistory;

        // Setting up transaction token
        textTransactionToken.setText(getResources().getString(R.string.label_transaction_token) + " : " + paymentHistory.getToken());

    }
}
