/*
 * Renders a hotel booking update card. The hotel name becomes the title and the city of the from
 * location takes the operator slot; each is shown only when non-empty. The description holds
 * check-in and check-out dates on separate lines, then the booking reference and a status. The
 * status reads as cancelled for a cancel-update type and otherwise comes from a string resource
 * named after the status value.
 */
package views.notifications;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

import utils.AppUtils;

public class HotelNewBookingUpdateNotificationView extends CardView implements NotificationBindable {

    private TextView title;
    private TextView description;
    private TextView operatorName;
    private TextView timeStamp;

    public HotelNewBookingUpdateNotificationView(Context context) {
        super(context);
        init();
    }

    public HotelNewBookingUpdateNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotelNewBookingUpdateNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_notification_hotel_new_booking_update, this);
        operatorName = (TextView) findViewById(R.id.view_notification_hotel_booking_update_journey_operator_name);
        title = (TextView) findViewById(R.id.view_notification_hotel_booking_update_journey_title);
        description = (TextView) findViewById(R.id.view_notification_hotel_booking_update_journey_description);
        timeStamp = (TextView) findViewById(R.id.view_notification_hotel_booking_update_journey_timestamp);
    }

    @Override
    public void setNotificationData(BusinessObject bo) {
        // Both items' values are read below, so the object must carry these keys; hotels have no
        // operator item.
        final KeyValue refrenceNo = BaseBOExtensions.GetTPItem(bo, "bookingReferenceNumber");
        final KeyValue status = BaseBOExtensions.GetTPItem(bo, "bookingStatus");

        // Stays null when the city is empty, so the operator slot below is left untouched rather
        // than set to blank text.
        String city = null;
        if (!TextUtils.isEmpty(bo.getLocationInfo().getFromLocation().getCity())) {
            city = bo.getLocationInfo().getFromLocation().getCity();
        }
        // Builds two lines: the check-in date from the start date, then the check-out date from
        // the end date, each with its weekday, in the environment's date format.
        String journeyDate = getContext().getString(R.string.checkin_date) + " : " +
                Defaults.getFormattedDateWithDay(bo.getDateInfo().getStartDate(),
                ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat()) + "\n" +
                getContext().getResources().getString(R.string.checkout_date) + " : " +
                Defaults.getFormattedDateWithDay(bo.getDateInfo().getEndDate(),
                        ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat());
        String refrenceNumber = getContext().getString(R.string.lbl_booking_ref_no) + " : " + ((String) refrenceNo.getValue());

        if (!TextUtils.isEmpty(bo.getName())) {
            title.setVisibility(VISIBLE);
            title.setText(bo.getName());
        }

        if (!TextUtils.isEmpty(city)) {
            operatorName.setVisibility(VISIBLE);
            operatorName.setText(city);
        }
        // Same rule as the bus card: a "cancelbookingupdate" type in any letter case gives the
        // cancelled label; otherwise a status value "X" looks up the resource "status_X".
        String status_value = bo.getType().toLowerCase().equalsIgnoreCase("cancelbookingupdate") ? getContext().getString(R.string
                .label_cancelled) : AppUtils.getStringByName(getContext(), "status_" + (String) status.getValue());

        // The result has four lines: check-in, check-out, reference number and status.
        description.setText(journeyDate + "\n" + refrenceNumber + "\n" + getResources().getString(R.string.label_booking_status) + " : " +
                status_value);
        timeStamp.setText(Defaults.getFormattedDate(bo.getTicketTimeLimit(),
                ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat()));
    }

}
