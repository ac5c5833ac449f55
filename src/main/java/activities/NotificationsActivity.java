package activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;

import framework.FrameworkActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import service.KeyValueStore;

import utils.AppUtils;

import views.notifications.AdvertisementNotificationView;
import views.notifications.BusCheckInNotificationView;
import views.notifications.BusCustomNotificationView;
import views.notifications.BusNewBookingUpdateNotificationView;
import views.notifications.FlightNewBookingUpdateNotificationView;
import views.notifications.HotelNewBookingUpdateNotificationView;
import views.notifications.JourneyNotificationView;
import views.notifications.NotificationBindable;

/**
 * Notification inbox: every BusinessObject that NotificationHelper stored under
 * "notification:<id>:<time>", newest first, each in the card for its business and type. The list
 * is read again on every resume, so a notification tapped while the inbox is open shows up.
 */
public class NotificationsActivity extends FrameworkActivity {

    private LinearLayout listLayout;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setUpToolBar(null, getString(R.string.menu_notifications), 0);
        listLayout = (LinearLayout) findViewById(R.id.activity_notifications_list);
        emptyTextView = (TextView) findViewById(R.id.activity_notifications_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNotifications();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void loadNotifications() {
        listLayout.removeAllViews();
        LinkedHashMap<String, Object> stored = new KeyValueStore(this).getAllOrderedByPrefix("notification:");
        for (Map.Entry<String, Object> entry : stored.entrySet()) {
            if (!(entry.getValue() instanceof BusinessObject)) {
                continue;
            }
            BusinessObject businessObject = (BusinessObject) entry.getValue();
            View card = createCard(businessObject);
            if (card == null) {
                continue;
            }
            card.setTag(entry.getKey());
            try {
                ((NotificationBindable) card).setNotificationData(businessObject);
                listLayout.addView(card);
            } catch (RuntimeException e) {
                // A stored message missing what its card shows (vendor, locations, dates) is left
                // out rather than shown half filled.
                e.printStackTrace();
            }
        }
        emptyTextView.setVisibility(listLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Advertisements and plain notifications show as image cards. Bus, air and hotel messages
     * pick the card by type; types without a card (e.g. undocheckin) give null.
     */
    private View createCard(BusinessObject businessObject) {
        String business = businessObject.getBusiness() == null ? "" : businessObject.getBusiness().toLowerCase();
        String type = TextUtils.isEmpty(businessObject.getType()) ? "" : businessObject.getType().toLowerCase();
        if (business.equals("advertisement") || business.equals("notification")) {
            return new AdvertisementNotificationView(this);
        }
        switch (type) {
            case "newbookingupdate":
            case "cancelbookingupdate":
                if (business.equalsIgnoreCase(getString(R.string.business_air))) {
                    return new FlightNewBookingUpdateNotificationView(this);
                } else if (business.equalsIgnoreCase(getString(R.string.business_hotel))) {
                    return new HotelNewBookingUpdateNotificationView(this);
                }
                return new BusNewBookingUpdateNotificationView(this);
            case "checkin":
                return new BusCheckInNotificationView(this);
            case "custom":
                return new BusCustomNotificationView(this);
            case "startjourney":
            case "pausejourney":
            case "haltjourney":
            case "resumejourney":
            case "canceljourney":
            case "endjourney":
            case "bustrackingupdate":
            case "busarrivalupdate":
            case "busdepartureupdate":
                return new JourneyNotificationView(this);
            default:
                return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
