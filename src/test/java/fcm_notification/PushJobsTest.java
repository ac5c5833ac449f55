package fcm_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.AppCompatButton;

import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.fasterxml.jackson.databind.JsonNode;
import com.goautoticket.partners.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import activities.LandingActivity;
import activities.MapTrackingActivity;
import activities.NotificationsActivity;
import backend.BackendServer;
import exception.EventStickyService;
import exception.ExceptionService;
import exception.ServiceActivity;
import service.KeyValueStore;
import testutil.AppRun;

/**
 * Push and background jobs, each from its Android trigger after the app has started: a token refresh
 * registers the device, a message shows its notification whose tap opens the inbox, the logs reach
 * the server, an error event shows the exception dialog whose OK queues the log that the sticky service sends, a network change shows the caution.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static final String BOOKING_MESSAGE = "{\"business\":\"bus\",\"type\":\"newbookingupdate\",\"objectIdentifier\":\"notification\","
            + "\"id\":\"B-77\",\"tripType\":\"oneway\","
            + "\"locationInfo\":{\"fromLocation\":{\"name\":\"Yangon\"},\"toLocation\":{\"name\":\"Mandalay\"}},"
            + "\"dateInfo\":{\"startDate\":\"2027-01-10T08:00:00\",\"endDate\":\"2027-01-10T16:00:00\"},"
            + "\"tpExtension\":[{\"key\":\"bookingReferenceNumber\",\"value\":\"REF777\"},{\"key\":\"bookingStatus\",\"value\":\"2\"},"
            + "{\"key\":\"operatorName\",\"value\":\"Shwe Bus\"}]}";

    private static List<JsonNode> newSince(List<JsonNode> list, int from) {
        List<JsonNode> all = new ArrayList<>(list);
        return all.subList(from, all.size());
    }

    @Test
    public void tokenRefreshRegistersTheDeviceWithItsPushTokenAndTheAppLogsItsScreens() throws Exception {
        AppRun.launchHome();
        BackendServer server = AppRun.backend();
        // the app logs each screen it opens (EVENT_LOG, with the stored auth)
        AppRun.waitUntil(() -> server.logs.toString().contains(LandingActivity.class.getName()));

        int before = server.deviceRegistrations.size();
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        AppRun.waitUntil(() -> server.deviceRegistrations.size() > before);

        JsonNode device = newSince(server.deviceRegistrations, before).get(0).path("request").path("request");
        assertEquals("android", device.path("osName").asText());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.path("pushIdInfoList").get(0).path("pushId").asText());
        assertEquals("fcm", device.path("pushIdInfoList").get(0).path("pushType").asText());
    }

    @Test
    public void bookingMessageShowsItsNotificationWhoseTapOpensTheInboxListingIt() throws Exception {
        LandingActivity home = AppRun.launchHome();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender").putExtra("message", BOOKING_MESSAGE);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(String.format(home.getString(R.string.label_your_booking_message), home.getString(R.string.status_2)),
                shadowOf(shown).getContentTitle().toString());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), tap.getComponent().getClassName());
        NotificationsActivity inbox = AppRun.start(tap);
        AppRun.screenshot(inbox, "notifications-inbox");
        String text = AppRun.visibleText(inbox).toString();
        assertTrue(text, text.contains("Yangon - Mandalay"));
        assertTrue(text, text.contains("REF777"));
    }

    @Test
    public void journeyCardInTheInboxOpensTheTrackingMapOfThatJourney() throws Exception {
        LandingActivity home = AppRun.launchHome();
        String day = java.time.LocalDate.now().toString();
        String journey = "B100-" + day.replace("-", "");
        String message = "{\"business\":\"bus\",\"type\":\"startjourney\",\"objectIdentifier\":\"notification\",%s\"vendors\":[{\"type\":\"default\",\"item\":{\"name\":\"%s\"}}],"
                + "\"locationInfo\":{\"fromLocation\":{\"name\":\"Yangon\"},\"toLocation\":{\"name\":\"Mandalay\"}},"
                + "\"dateInfo\":{\"startDate\":\"" + day + "T08:00:00\",\"endDate\":\"" + day + "T17:00:00\"}}";
        for (String sent : new String[]{String.format(message, "\"id\":\"" + journey + "\",", "JJ Express"), String.format(message, "", "Shwe Mandalar")}) { // the second has no id
            Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", sent)).create().startCommand(0, 1);
        }
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 2);

        shadowOf(home).clickMenuItem(R.id.action_notification);
        NotificationsActivity inbox = AppRun.start(AppRun.nextStarted(home));
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        card(inbox, "Shwe Mandalar").performClick();
        MapTrackingActivity noId = AppRun.start(AppRun.nextStarted(inbox));
        AppRun.screenshot(noId, "journey-tracking-map-no-id");
        assertTrue(AppRun.visibleText(noId).contains("Shwe Mandalar"));
        card(inbox, "JJ Express").performClick();
        int before = AppRun.backend().calls.size();
        MapTrackingActivity map = AppRun.start(AppRun.nextStarted(inbox));
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/driver_location_track") && c.contains(journey)));
        AppRun.screenshot(map, "journey-tracking-map");
        assertTrue(AppRun.visibleText(map).contains("JJ Express"));
    }

    /** The inbox's card that shows the text. */
    private static android.view.View card(NotificationsActivity inbox, String text) {
        android.view.ViewGroup list = inbox.findViewById(R.id.activity_notifications_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.visibleText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + AppRun.visibleText(list));
    }

    /** A bus's arrival update without a vendor still shows; a bus registration number shows as the text under the vendor's name. */
    @Test
    public void busUpdatesShowWithOrWithoutTheirVendor() throws Exception {
        LandingActivity home = AppRun.launchHome();
        String bus = "{\"business\":\"bus\",\"objectIdentifier\":\"notification\",\"dateInfo\":{\"startTime\":\"16:00\"},";
        for (String sent : new String[]{bus + "\"type\":\"busarrivalupdate\",\"locationInfo\":{\"toLocation\":{\"address\":\"Kywe Se Kan\"}}}",
                bus + "\"type\":\"custom\",\"name\":\"busregistrationnumber\",\"vendors\":[{\"type\":\"default\",\"item\":{\"name\":\"JJ Express\"}}],"
                        + "\"tpExtension\":[{\"key\":\"busRegistrationNo\",\"value\":\"YGN 7B-1234\"}]}"}) {
            Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", sent)).create().startCommand(0, 1);
        }
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 2);
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            shown.add(shadowOf(n).getContentTitle() + " | " + shadowOf(n).getContentText());
        }
        assertTrue(shown.toString(), shown.contains("null | Arriving at Kywe Se Kan at 16:00"));
        assertTrue(shown.toString(), shown.contains("JJ Express | Bus registration number: YGN 7B-1234"));
    }

    @Test
    public void theHomeMenusInboxWithNoMessageSaysSo() throws Exception {
        LandingActivity home = AppRun.launchHome();
        shadowOf(home).clickMenuItem(R.id.action_notification);
        NotificationsActivity inbox = AppRun.start(AppRun.nextStarted(home));
        assertTrue(AppRun.visibleText(inbox).toString(), AppRun.visibleText(inbox).contains(home.getString(R.string.no_record_found)));
    }

    @Test
    public void messageWithoutABusinessShowsItsTextInANotificationThatOpensHome() throws Exception {
        LandingActivity home = AppRun.launchHome();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "{\"type\":\"CUSTOM\",\"description\":\"Bus delayed 20 min\"}");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, message).create().get();
        service.onMessageReceived(new RemoteMessage(message.getExtras()));

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Bus delayed 20 min", shadowOf(shown).getContentText().toString());
        assertEquals(LandingActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void journeyStartWithItsConfigShowsItsNotificationAndTheTripTimeOnHome() throws Exception {
        LandingActivity home = AppRun.launchHome();
        startJourney("2027-01-10T08:00:00", "2027-01-10T17:00:00");

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(home.getString(R.string.lbl_start_tracking), shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
        AppRun.waitUntil(() -> AppRun.visibleText(home.findViewById(R.id.tracking_total_hours)).contains(utils.AppUtils.formatDuration(540)));
    }

    @Test
    public void journeyStartWithoutItsTimesShowsTheCardWithoutTheDepartAndArriveRow() throws Exception {
        LandingActivity home = AppRun.launchHome();
        startJourney("0001-01-01T00:00:00", "0001-01-01T00:00:00");
        AppRun.waitUntil(() -> home.findViewById(R.id.tracking_layout).isShown());
        assertFalse(home.findViewById(R.id.tracking_depart_time).isShown());
        assertFalse(home.findViewById(R.id.tracking_arrive_time).isShown());
    }

    /** The push that JJ Express's journey B100 of 10 Jan 2027 has started (540 minutes), with its start and end times. */
    private static void startJourney(String start, String end) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "{\"type\":\"STARTJOURNEY\",\"businessObjectId\":\"B100-20270110\","
                + "\"config\":{\"journeyDuration\":\"540\"},\"vendor\":{\"name\":\"JJ Express\"},"
                + "\"dateInfo\":{\"startDate\":\"" + start + "\",\"endDate\":\"" + end + "\"}}");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /** The started service, kept while the test runs as Android keeps it: Events holds its subscribers weakly. */
    private EventStickyService stickyService;

    @Test
    public void errorEventShowsTheExceptionDialogWhoseOkQueuesTheLogThatTheStickyServiceSends() throws Exception {
        LandingActivity home = AppRun.launchHome();
        BackendServer server = AppRun.backend();
        // started by the home screen
        stickyService = Robolectric.buildService(EventStickyService.class).create().startCommand(0, 1).get();
        int before = server.logs.size();

        // a stored value read as another type: the store reports it as an "onCreateNewException" event
        new KeyValueStore(home).getValue("authToken", ApplicationEnvironment.class);
        Intent service;
        do { // the services started before, app-wide, are passed over
            AppRun.waitUntil(() -> shadowOf(home.getApplication()).peekNextStartedService() != null);
            service = shadowOf(home.getApplication()).getNextStartedService();
        } while (service.getComponent() == null || !service.getComponent().getClassName().equals(ExceptionService.class.getName()));
        Robolectric.buildService(ExceptionService.class, service).create().startCommand(0, 1);

        ServiceActivity dialog = AppRun.start(AppRun.nextStarted(home));
        AppRun.screenshot(dialog, "exception-dialog");
        assertTrue(AppRun.visibleText(dialog).contains(String.format(home.getString(R.string.oh_snap_msg), home.getString(com.belmeto.sdk.R.string.app_name))));
        ((AppCompatButton) dialog.findViewById(R.id.exception_dialog_ok_button)).performClick();

        assertEquals(LandingActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        AppRun.waitUntil(() -> newSince(server.logs, before).toString().contains("ClassCastException"));
        // the job sent leaves the store, so a network change sends it no more
        AppRun.waitUntil(() -> new KeyValueStore(home).getAllByPrefix("BACKJOBID:").isEmpty());
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        long settled = System.currentTimeMillis() + 1000;
        AppRun.waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(1, newSince(server.logs, before).stream().filter(l -> l.toString().contains("ClassCastException")).count());
    }

    @Test
    public void networkLossBroadcastShowsTheCautionOnTheOpenScreen() throws Exception {
        LandingActivity home = AppRun.launchHome();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String lost = home.getString(R.string.network_lost_title);
        AppRun.waitUntil(() -> AppRun.visibleText(home).contains(lost));
    }
}
