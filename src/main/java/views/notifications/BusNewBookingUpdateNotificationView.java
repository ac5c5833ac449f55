/*
 * Renders a bus booking update card. setNotificationData reads three third-party items from the
 * business object: reference number, status and operator. It then builds a route title, a
 * three-line description of journey date, reference number and status, and a timestamp from the
 * ticket time limit. The status text is either a fixed cancelled label or a string resource looked
 * up by a name built from the status value.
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

public class BusNewBookingUpdateNotificationView extends CardView implements NotificationBindable {

    private TextView title;
    private TextView description;
    private TextView operatorName;
    private TextView timeStamp;

    public BusNewBookingUpdateNotificationView(Context context) {
        super(context);
        init();
    }

    public BusNewBookingUpdateNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BusNewBookingUpdateNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_notification_bus_new_booking_update, this);
        operatorName = (TextView) findViewById(R.id.view_notification_booking_update_journey_operator_name);
        title = (TextView) findViewById(R.id.view_notification_booking_update_journey_title);
        description = (TextView) findViewById(R.id.view_notification_booking_update_journey_description);
        timeStamp = (TextView) findViewById(R.id.view_notification_booking_update_journey_timestamp);
    }

    @Override
    public void setNotificationData(BusinessObject bo) {

        // The object must carry all three keys, since each item's value is read below.
        final KeyValue refrenceNo = BaseBOExtensions.GetTPItem(bo, "bookingReferenceNumber");
        final KeyValue status = BaseBOExtensions.GetTPItem(bo, "bookingStatus");
        final KeyValue<String, String> operator = BaseBOExtensions.GetTPItem(bo, "operatorName");


        // The title is the from name, a dash, then the to name; for example, origin "North" and
        // destination "South" give "North - South".
        String fromTo = bo.getLocationInfo().getFromLocation().getName() + " - " +
                bo.getLocationInfo().getToLocation().getName();
        String journeyDate = getContext().getString(R.string.label_journey_date) + " : " +
                Defaults.getFormattedDateWithDay(bo.getDateInfo().getStartDate(),
                ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat());
        String refrenceNumber = getContext().getString(R.string.lbl_booking_ref_no) + " : " + ((String) refrenceNo.getValue());
        // A type equal to "cancelbookingupdate" in any letter case shows the cancelled label. Any
        // other type looks up the resource named "status_" plus the status value, so a status of
        // "X" looks up "status_X".
        String status_value = bo.getType().toLowerCase().equalsIgnoreCase("cancelbookingupdate") ? getContext().getString(R.string
                .label_cancelled) : AppUtils.getStringByName(getContext(), "status_" + (String) status.getValue());

        // The operator line is made visible only when the item has text; otherwise its visibility
        // and text stay as the layout or an earlier bind left them.
        if (!TextUtils.isEmpty(operator.getValue())) {
            operatorName.setVisibility(VISIBLE);
            operatorName.setText(operator.getValue());
        }
        title.setText(fromTo);
        description.setText(journeyDate + "\n" + refrenceNumber + "\n" + getContext().getString(R.string.label_booking_status)
                + " : " + status_value);
        timeStamp.setText(Defaults.getFormattedDate(bo.getTicketTimeLimit(),
                ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat()));
    }

}
