/*
 * Shows one ledger transaction. init inflates the cell layout and binds six TextViews, and each
 * public setter fills one of them. setTransactionAmount chooses the sign and color from a credit
 * and a debit string, and setTransactionDate splits one formatted date across a day view and a
 * month-year view. Setters may be called in any order after construction.
 */
package views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

import java.util.Date;

public class LedgerBalanceView extends LinearLayout {
    private FrameworkApplication application;
    private ApplicationEnvironment environment;

    private TextView textTransactionType;
    private TextView textTransactionAmount;
    private TextView textItineraryNumber;
    private TextView textTransactionDay;
    private TextView textTransactionMonthYear;
    private TextView textBookingRefNumber;


    public LedgerBalanceView(Context context) {
        super(context);
        init();
    }

    public LedgerBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LedgerBalanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LedgerBalanceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The application context must be a FrameworkApplication or the cast throws.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ledger_single_cell, this);
        textTransactionType = (TextView) findViewById(R.id.viw_ledger_single_cell_transaction_type);
        textItineraryNumber = (TextView) findViewById(R.id.viw_ledger_single_cell_transaction_itinerary_number);
        textBookingRefNumber = (TextView) findViewById(R.id.viw_ledger_single_cell_transaction_booking_reference_number);
        textTransactionAmount = (TextView) findViewById(R.id.view_ledger_single_cell_transaction_amount);
        textTransactionDay = (TextView) findViewById(R.id.view_ledger_single_cell_date_day);
        textTransactionMonthYear = (TextView) findViewById(R.id.view_ledger_single_cell_date_month_year);
        application = (FrameworkApplication) getContext().getApplicationContext();
        environment = application.getEnvironment();
    }

    public void setBookingRefNumber(String refNumber) {
        textBookingRefNumber.setText(refNumber);
    }

    public void setItineraryNumber(String itineraryNumber) {
        textItineraryNumber.setText(itineraryNumber);
    }

    /**
     * Credit wins whenever it is non-empty and not exactly "0". For example, credit "150" shows
     * "150" in dark green, while credit "0" with debit "75" shows "-75" in red. When both are
     * empty or "0" the text is "-" and the color is left unchanged. Only the literal "0" counts as
     * zero, so "0.00" is treated as an amount.
     */
    public void setTransactionAmount(String creditAmount, String debitAmount) {
        String amount = creditAmount;
        if (!TextUtils.isEmpty(creditAmount) && !creditAmount.equalsIgnoreCase("0")) {
            textTransactionAmount.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_green));
        } else if (!TextUtils.isEmpty(debitAmount) && !debitAmount.equalsIgnoreCase("0")) {
            textTransactionAmount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            amount = "-" + debitAmount;
        } else {
            amount = "-";
        }
        textTransactionAmount.setText(amount);
    }

    /**
     * The "dd-MMM-yy" pattern gives three dash-separated parts. The day goes to one view and "MMM
     * 'yy" to the other. An empty formatted string leaves both views unchanged.
     */
    public void setTransactionDate(Date dateCreated) {
        String date = Defaults.getFormattedDate(dateCreated, "dd-MMM-yy");
        if (!TextUtils.isEmpty(date)) {
            String[] dateArray = date.split("-");
            textTransactionDay.setText(dateArray[0]);
            date = dateArray[1] + " \'" + dateArray[2];
            textTransactionMonthYear.setText(date);
        }
    }

    public void setTransactionType(String type) {
        textTransactionType.setText(type);
    }
}
