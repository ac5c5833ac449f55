/*
 * Renders a bus check-in notification card from a business object. It shows the origin and
 * destination names, the operator taken from the default vendor, and the ticket time limit
 * formatted with the app environment's date format. The constructors inflate the layout and cache
 * the four text views, which setNotificationData then fills in one pass.
 */
package views.notifications;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

public class BusCheckInNotificationView extends CardView implements NotificationBindable {

    private TextView fromLocation;
    private TextView toLocation;
    private TextView operatorName;
    private TextView timeStamp;

    public BusCheckInNotificationView(Context context) {
        super(context);
        init();
    }

    public BusCheckInNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BusCheckInNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor; the view lookups must come after inflate because they search
     * the children it adds.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_notification_bus_checkin, this);
        fromLocation = (TextView) findViewById(R.id.view_notification_journey_from_location);
        toLocation = (TextView) findViewById(R.id.view_notification_journey_to_location);
        operatorName = (TextView) findViewById(R.id.view_notification_journey_operator_name);
        timeStamp = (TextView) findViewById(R.id.view_notification_journey_timestamp);
    }

    @Override
    public void setNotificationData(BusinessObject bo) {
        // Requires location info with both a from and a to location.
        fromLocation.setText(bo.getLocationInfo().getFromLocation().getName());
        toLocation.setText(bo.getLocationInfo().getToLocation().getName());
        // The operator is the vendor of type "default", or blank when the object has none.
        com.belmeto.sdk.models.common.Vendor defaultVendor = BaseBOExtensionMethods.FindVendorOfType(bo, "default");
        operatorName.setText(defaultVendor != null ? defaultVendor.getName() : "");
        // The date format comes from the environment of the application object, so the application
        // context must be a FrameworkApplication for this cast to succeed.
        timeStamp.setText(Defaults.getFormattedDate(bo.getTicketTimeLimit(),
                ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat()));
    }
}
