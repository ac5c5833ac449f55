/*
 * Shows a seat number and a passenger name in a dialog body. Each constructor inflates the layout
 * into this LinearLayout and looks up the two text views once; setDialogInfo then fills them.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

/**
 * Description:  View to display details of seat while cancel the seat view
 */
public class SeatCancelDialogView extends LinearLayout {

    private TextView seatNumber;
    private TextView paxName;

    public SeatCancelDialogView(Context context) {
        super(context);
        init(null);
    }

    public SeatCancelDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SeatCancelDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public SeatCancelDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_seat_cancel_dialog, this);
        seatNumber = (TextView) findViewById(R.id.view_custom_seat_cancel_dialog_seat_number);
        paxName = (TextView) findViewById(R.id.view_custom_seat_cancel_dialog_pax_name);
    }

    /**
     * Each call replaces both texts: the seat number goes to the first view and the passenger name
     * to the second.
     */
    public void setDialogInfo(String seatNumber,String paxname){
        this.seatNumber.setText(seatNumber);
        this.paxName.setText(paxname);
    }
}
