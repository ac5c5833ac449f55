/*
 * A booking result header: a message, description, communication text and an itinerary number that
 * copies itself to the clipboard when tapped. applyBookingStatus colors the message and number by
 * status code and, for failure codes, rewrites the header to show the payment token with
 * customer-care text. setPaymentToken must be called before applyBookingStatus for the token to
 * appear.
 */
package views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;

import utils.AppUtils;

public class BookingResultHeader extends LinearLayout {

    private String paymentToken;
    private TextView textMessage;
    private TextView textCommunication;
    private TextView textDescription;
    private TextView textItineraryNumber;
    private TextView textItineraryText;
    private TextView textCopyToClipboard;

    public BookingResultHeader(Context context) {
        super(context);
        init();
    }

    public BookingResultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingResultHeader(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BookingResultHeader(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Copies whatever the number view shows at tap time, so after a failure view it copies the
     * payment token; a toast confirms the copy.
     */
    private void copyToClipboard(){
        AppUtils.copyToClipboard(getContext(), "copy_token_to_clipboard",
                textItineraryNumber.getText().toString());
        Toast.makeText(getContext(),
                getResources().getString(R.string.token_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Overwrites the number, label, description and communication text, replacing anything callers
     * set earlier; a null token shows as empty text.
     */
    private void setFailureView(){
        textMessage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        textItineraryNumber.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        setItineraryNumber(getPaymentToken());
        setItineraryText(getResources().getString(R.string.label_transaction_token));
        setDescription(getContext()
                .getString(R.string.message_contact_to_customer_care));
        setCommunicationText(getContext()
                .getString(R.string.message_email_sent_with_transaction_detail));
    }

    /**
     * The only click listener is on the itinerary number, which copies its own text.
     */
    private void init(){
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.view_booking_result, this);
        textMessage = (TextView) v.findViewById(R.id.view_booking_result_message);
        textDescription = (TextView) v.findViewById(R.id.view_booking_result_description);
        textItineraryText = (TextView) v.findViewById(R.id.view_booking_result_itinerary_text);
        textItineraryNumber = (TextView) v.findViewById(R.id.view_booking_result_itinerary_number);
        textCommunication = (TextView) v.findViewById(R.id.view_booking_result_communication_text);
        textCopyToClipboard = (TextView) v.findViewById(R.id.view_booking_result_clipboard);
        textItineraryNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard();
            }
        });
    }

    public String getPaymentToken() {return this.paymentToken;}

    /**
     * Codes 0 and 2 color message and number dark green; 3 and 5 switch to the failure view. For
     * example, applyBookingStatus(5) after setPaymentToken("T1") shows "T1" under the
     * transaction-token label on dark gray.
     */
    public void applyBookingStatus(int bookingStatus){
        switch(bookingStatus) {
            case 0:
            case 2:
                textMessage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_green));
                textItineraryNumber.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_green));
                break;
            case 3:
            case 5:
                setFailureView();
                break;
            default:
                // other status codes leave the header unchanged
        }
    }

    public void setCommunicationText(String text){
        textCommunication.setText(text);
    }

    public void setDescription(String description){
        textDescription.setText(description);
    }

    public void setItineraryNumber(String number){
        textItineraryNumber.setText(number);
    }

    public void setItineraryText(String text){
        textItineraryText.setText(text);
    }

    /**
     * Only stored here; it reaches the screen when a failure status is applied.
     */
    public void setPaymentToken(String token){
        this.paymentToken = token;
    }

    public void setResultMessage(String message){
        textMessage.setText(message);
    }
}
