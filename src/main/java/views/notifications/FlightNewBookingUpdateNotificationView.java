/*
 * Renders a flight booking update card from a business object. The title shows both airports by
 * name and id, and the operator line comes from a third-party item. The description stacks a date
 * line, the booking reference and a localized status. The date line depends on trip type: one-way
 * trips show one journey date, and other trips show departure and arrival dates. The timestamp is
 * the ticket time limit in the environment's date format.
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

public class FlightNewBookingUpdateNotificationView extends CardView implements NotificationBindable {

    private TextView title;
    private TextView description;
    private TextView operatorName;
    private TextView timeStamp;

    public FlightNewBookingUpdateNotificationView(Context context) {
        super(context);
        init();
    }

    public FlightNewBookingUpdateNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlightNewBookingUpdateNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_notification_air_new_booking_update, this);
        operatorName = (TextView) findViewById(R.id.view_notification_air_booking_update_journey_operator_name);
        title = (TextView) findViewById(R.id.view_notification_air_booking_update_journey_title);
        description = (TextView) findViewById(R.id.view_notification_air_booking_update_journey_description);
        timeStamp = (TextView) findViewById(R.id.view_notification_air_booking_update_journey_timestamp);
    }

    @Override
    public void setNotificationData(BusinessObject bo) {
        // The object must carry all three keys, since each item's value is read below.
        final KeyValue refrenceNo = BaseBOExtensions.GetTPItem(bo, "bookingReferenceNumber");
        final KeyValue status = BaseBOExtensions.GetTPItem(bo, "bookingStatus");
        final KeyValue<String, String> operator = BaseBOExtensions.GetTPItem(bo, "operatorName");

        // The title is set and shown only when location info exists and both names are non-empty.
        // For example, from "Alpha" with id "AAA" and to "Beta" with id "BBB" yields "Alpha (AAA)
        // - Beta (BBB)". Otherwise the title keeps its previous state.
        if (bo.getLocationInfo() != null && !TextUtils.isEmpty(bo.getLocationInfo().getFromLocation().getName()) &&
                !TextUtils.isEmpty(bo.getLocationInfo().getToLocation().getName())) {
            final String from = bo.getLocationInfo().getFromLocation().getName() + " (" + bo.getLocationInfo().getFromLocation().getId
                    () + ")";
            final String to = bo.getLocationInfo().getToLocation().getName() + " (" + bo.getLocationInfo().getToLocation().getId() +
                    ")";
            title.setText(from + " - " + to);
            title.setVisibility(VISIBLE);
        }
        // Shown only when the operator item holds text; an empty value leaves the line as it was.
        if (!TextUtils.isEmpty(operator.getValue())) {
            operatorName.setText(operator.getValue());
            operatorName.setVisibility(VISIBLE);
        }
        String journeyDate;
        // Only a trip type of "oneway", in any letter case, takes the single-date branch. A null,
        // empty or any other trip type shows both dates joined by " - " on one line, and also
        // reads the end date.
        if (!TextUtils.isEmpty(bo.getTripType()) && bo.getTripType().equalsIgnoreCase("oneway")) {
            journeyDate = getContext().getString(R.string.label_journey_date) + " : " +
                    Defaults.getFormattedDateWithDay(bo.getDateInfo().getStartDate(),
                            ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat());
        } else {
            journeyDate = getContext().getString(R.string.lbl_depart_date) + " : " +
                    Defaults.getFormattedDateWithDay(bo.getDateInfo().getStartDate(),
                            ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat()) + " - " +
                            getContext().getResources().getString(R.string.lbl_arrival_date) + " : " +
                            Defaults.getFormattedDateWithDay(bo.getDateInfo().getEndDate(),
                                    ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat());
        }
        String refrenceNumber = getContext().getString(R.string.lbl_booking_ref_no) + " : " + ((String) refrenceNo.getValue());
        // The status text is the resource named "status_" plus the raw status value; unlike the
        // bus and hotel cards, there is no cancelled-type branch here.
        description.setText(journeyDate + "\n" + refrenceNumber + "\n" + getContext().getString(R.string.label_booking_status) + " : " +
                AppUtils.getStringByName(getContext(), "status_" + (String) status.getValue()));
        timeStamp.setText(Defaults.getFormattedDate(bo.getTicketTimeLimit(),
                ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat()));
    }

}
