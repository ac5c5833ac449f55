/*
 * Payment summary that holds two icon headers, one for the payment mode and one for the fare
 * break-up. Each constructor inflates view_payment_details and looks up both headers. After that,
 * each setter pushes an icon, a title and a colour into its own header.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class PaymentDetailsView extends LinearLayout {

	private HeaderWithIconView iconViewPayment;
	private HeaderWithIconView iconViewFareBreakUp;

	private TextView textPaymentModeTitle, textPaymentModeValue, textPaymentTotalAmountTitle, textPaymentTotalAmountValue;

	public PaymentDetailsView(Context context) {
		super(context);
		initViews();
	}

	public PaymentDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PaymentDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public PaymentDetailsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_payment_details, this);

		iconViewPayment = (HeaderWithIconView) findViewById(R.id.view_payment_details_header_mode_of_payment);
		iconViewFareBreakUp = (HeaderWithIconView) findViewById(R.id.view_payment_details_header_free_break_up);


	}

	/**
	 * Passes textColor to the header's setSolidColor. If the inflated layout lacks the header id,
	 * findViewById returns null and this throws NullPointerException.
	 */
	public void setFareBreakUpProperty(int icon, String title, int textColor) {
		iconViewFareBreakUp.setIcon(icon);
		iconViewFareBreakUp.setCellTitle(title);
		iconViewFareBreakUp.setSolidColor(textColor);
	}

	/**
	 * Works the same way as setFareBreakUpProperty, but on the mode-of-payment header.
	 */
	public void setPaymentModeProperty(int icon, String title, int textColor) {
		iconViewPayment.setIcon(icon);
		iconViewPayment.setCellTitle(title);
		iconViewPayment.setSolidColor(textColor);
	}


}
