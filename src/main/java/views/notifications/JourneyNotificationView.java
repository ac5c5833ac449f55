/*
 * Renders a journey notification card that opens live map tracking when tapped.
 * setNotificationData fills the route names, the default vendor as operator, the journey date with
 * departure and arrival times, and the ticket time limit as timestamp. It skips the date and time
 * fields when their source is null. The click handler does not use the bound object; it reads the
 * card's tag, so the tag must be set before a tap.
 */
package views.notifications;

import activities.MapTrackingActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

public class JourneyNotificationView extends CardView implements View.OnClickListener, NotificationBindable {

    private TextView fromLocation;
    private TextView toLocation;
    private TextView operatorName;
    private TextView journeyDate;
    private TextView fromTime;
    private TextView toTime;
    private TextView notificationTime;
    private BusinessObject businessObject;

    public JourneyNotificationView(Context context) {
        super(context);
        init();
    }

    public JourneyNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JourneyNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Besides inflating and finding views, this makes the whole card clickable with itself as the
     * listener, so every constructor path gets tap handling.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_notification_journey, this);
        fromLocation = (TextView) findViewById(R.id.view_notification_journey_from_location);
        toLocation = (TextView) findViewById(R.id.view_notification_journey_to_location);
        operatorName = (TextView) findViewById(R.id.view_notification_journey_operator_name);
        journeyDate = (TextView) findViewById(R.id.view_notification_journey_date);
        fromTime = (TextView) findViewById(R.id.view_notification_journey_departure_time);
        toTime = (TextView) findViewById(R.id.view_notification_journey_arrival_time);
        notificationTime = (TextView) findViewById(R.id.view_notification_journey_timestamp);
        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * Requires the tag to be a String that begins with the prefix, because the prefix length is
     * cut off without checking its text.
     */
    @Override
    public void onClick(View view) {
        //start tracking activity
        Intent i = new Intent(getContext(), MapTrackingActivity.class);
        // The card's store key (its tag, set by the inbox) after "notification:" is passed under
        // "businessObjectId", as the journey notification passes it: the id and time, or for a
        // message without an id the random number and time that it was stored under.
        i.putExtra("businessObjectId", ((String) getTag()).substring("notification:".length()));
        getContext().startActivity(i);
    }

    @Override
    public void setNotificationData(BusinessObject bo) {
        businessObject = bo;
        // Location info and both endpoints must be present; unlike date info and the ticket time
        // limit, they are read without a guard.
        fromLocation.setText(bo.getLocationInfo().getFromLocation().getName());
        toLocation.setText(bo.getLocationInfo().getToLocation().getName());
        com.belmeto.sdk.models.common.Vendor defaultVendor = BaseBOExtensionMethods.FindVendorOfType(bo, "default");
        operatorName.setText(defaultVendor != null ? defaultVendor.getName() : "");
        // Journey date, departure time and arrival time are all skipped together when date info is
        // null, leaving those views with their earlier text.
        if (bo.getDateInfo() != null) {
            journeyDate.setText(Defaults.getFormattedDateWithDay(bo.getDateInfo().getStartDate(),
                    ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat()));
            // Departure time comes from the start date and arrival time from the end date.
            fromTime.setText(Defaults.getFormattedTimeHM12Hours(bo.getDateInfo().getStartDate()));
            toTime.setText(Defaults.getFormattedTimeHM12Hours(bo.getDateInfo().getEndDate()));
        }
        // A null ticket time limit leaves the timestamp unset instead of formatting it.
        if (bo.getTicketTimeLimit() != null) {
            notificationTime.setText(Defaults.getFormattedDate(bo.getTicketTimeLimit(),
                    ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat()));
        }
    }
}
