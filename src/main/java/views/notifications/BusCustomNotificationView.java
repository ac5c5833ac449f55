/*
 * Renders a free-text bus notification card: the business object's name is the title, its
 * description is the body, the default vendor's name is the operator and the ticket time limit is
 * the timestamp. Layout inflation and view lookup happen once in init, from every constructor, and
 * setNotificationData overwrites all four fields on each call.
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

public class BusCustomNotificationView extends CardView implements NotificationBindable {

    private TextView title;
    private TextView description;
    private TextView operatorName;
    private TextView timeStamp;

    public BusCustomNotificationView(Context context) {
        super(context);
        init();
    }

    public BusCustomNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BusCustomNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates into this card first so that the four lookups below can find their views by id.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_notification_custom_message, this);
        operatorName = (TextView) findViewById(R.id.view_notification_journey_operator_name);
        title = (TextView) findViewById(R.id.view_notification_journey_title);
        description = (TextView) findViewById(R.id.view_notification_journey_description);
        timeStamp = (TextView) findViewById(R.id.view_notification_journey_timestamp);
    }

    @Override
    public void setNotificationData(BusinessObject bo) {
        // Blank when the object has no vendor of type "default".
        com.belmeto.sdk.models.common.Vendor defaultVendor = BaseBOExtensionMethods.FindVendorOfType(bo, "default");
        operatorName.setText(defaultVendor != null ? defaultVendor.getName() : "");
        // Name and description are set as they are, and neither is hidden when empty, unlike the
        // advertisement card's caption.
        title.setText(bo.getName());
        description.setText(bo.getDescription());
        // Formatted with the app environment's date format, which requires the application context
        // to be a FrameworkApplication.
        timeStamp.setText(Defaults.getFormattedDate(bo.getTicketTimeLimit(),
                ((FrameworkApplication) getContext().getApplicationContext()).getEnvironment().getDateFormat()));
    }
}
