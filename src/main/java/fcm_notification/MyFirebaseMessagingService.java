package fcm_notification;

import activities.LandingActivity;
import activities.MapsActivity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.goautoticket.partners.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.BelmeToAPI;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.common.BusTrackLogItem;
import com.belmeto.sdk.models.common.DeviceInfo;
import com.belmeto.sdk.models.common.NotificationPayload;
import com.belmeto.sdk.models.common.PushIdInfo;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.pushnotification.UpdateDeviceRequestScreenDTO;
import com.belmeto.sdk.models.screen.pushnotification.UpdateDeviceResponseScreenDTO;
import com.belmeto.sdk.util.DefaultObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import models.ItemList;
import models.JourneyEventType;

import service.KeyValueStore;

import utils.AppUtils;

/**
 * Android Bean to handle the messages received from Firebase Cloud Messaging service
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService implements BelmeToAPIListener<UpdateDeviceRequestScreenDTO, UpdateDeviceResponseScreenDTO> {




    /**
     * Every notification from this service uses this channel id. From Android O on, a notification
     * is shown only if its channel is registered.
     */
    private String channelId = "my_channel_01";

    /**
     * Stays null below Android O.
     */
    private NotificationChannel channel;
    /**
     * Builds the channel object on each call. The notification methods register it with the
     * NotificationManager.
     */
    private void createChannel() {
        if(AppUtils.getSdkVersion() >= Build.VERSION_CODES.O)
        {
             // Once a channel id is registered, Android keeps its first importance, light and
             // vibration settings. Later changes here have no effect without a new id.
             channel = new NotificationChannel(channelId,"m_channel_01", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("m_channel_01_desc");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Values alternate off and on times in milliseconds, starting with a 100 ms wait
            // before the first 200 ms vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        }
    }


    /**
     * Helper method to execute a request through the API
     *
     * @param request    The "Request" to be serialized and sent to the server
     * @param <RQ>       The request class that derives from BaseRequestScreenDTO
     * @param <RS>       The response type that derives from BaseResponseScreenDTO
     * @param pathParams Any parameters to be added to the URL
     */
    private <RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>> void sendRequest(BelmeToAPIRequest<RQ, RS> request, String... pathParams) {
        // The base URL that ExecuteAPI sets for the app's own requests
        request.setBaseUrl(getString(R.string.api_host));
        // Set the application id for the request
        request.setApplicationId(AppUtils.getApplicationId(this));
        // Set the path parameters into the request if supported
        request.setPathFormatArgs(pathParams);
        // Obtain the authentication token from storage
        Auth auth = storage.getValue("authToken", Auth.class);
        // If authentication token is not null
        if (auth != null) {
            // Set the token for the request to use
            request.setAuthenticationToken(auth.getAuthToken());
        }
        // Create the API object
        BelmeToAPI belmeToAPI = new BelmeToAPI(this);
        // Pass on to execute the request
        belmeToAPI.Execute(request);
    }

    /**
     * Sends the specified registration token retrieved from Firebase Cloud Messaging server to
     * the server
     *
     * @param token firebase registration token
     */
    private void sendTokenToServer(final String token) {
        // Send token to the server, which will use this ID to send messages to this instance of
        // the application
        Thread thread = new Thread(new Runnable() {
            // The token is always saved. A device update goes out only when device info is already
            // stored, and its push list is replaced by one fcm entry for this token.
            @Override
            public void run() {
                // Save the token
                storage.putValue("fcm_registration_token", token);
                // Check if we have a valid DeviceInfo object to use
                DeviceInfo deviceInfo = storage.getValue("device_info", DeviceInfo.class);
                // Iff there's a device registered already
                if (deviceInfo != null) {
                    // Initialize the field
                    List<PushIdInfo> pushIdInfoList = new ArrayList<>();
                    // Initialize the push id entry
                    PushIdInfo pushIdInfo = new PushIdInfo();
                    // Set the PUSH ID Type
                    pushIdInfo.setPushType("fcm");
                    // Set the push id
                    pushIdInfo.setPushId(token);
                    // Add the entry to list
                    pushIdInfoList.add(pushIdInfo);
                    // Update the field with the entry
                    deviceInfo.setPushIdInfoList(pushIdInfoList);
                    // Create the request object
                    UpdateDeviceRequestScreenDTO updateDeviceRequestScreenDTO = new UpdateDeviceRequestScreenDTO();
                    // Set the service request
                    updateDeviceRequestScreenDTO.setRequest(deviceInfo);
                    // Create the request
                    BelmeToAPIRequest<UpdateDeviceRequestScreenDTO, UpdateDeviceResponseScreenDTO> deviceUpdateRequest = new BelmeToAPIRequest<>(Screen.PATH_UPDATE_DEVICE_DETAILS, updateDeviceRequestScreenDTO,
                            MyFirebaseMessagingService.this, UpdateDeviceResponseScreenDTO.class, true);
                    // Send the request to update the Device Details
                    sendRequest(deviceUpdateRequest);

                }

            }
        });
        // Storage access and the request run on this new thread rather than the caller's.
        thread.start();


    }



    /**
     * Shows a bus arrival or departure notice with the vendor logo as large icon. The vendor and
     * its logo must be present; a null there throws into the catch of onMessageReceived.
     */
    private void showBusUpdateNotification(final boolean isDeparture, final NotificationPayload notificationPayload) {
        Intent intent = new Intent(this, MapsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);



        createChannel();
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

         // The notification is posted only from onResourceReady, so nothing appears unless the
         // logo loads. The logo is requested at 100x100.
         Glide.with(getApplicationContext()).asBitmap().load(notificationPayload.getVendor().getLogo().getUrl()).into(new SimpleTarget<Bitmap>(100,100) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A departure reads "Arriving at" plus the from address, anything else reads
                // "Destination" plus the to address. "in 15 minutes" is fixed text, not taken from
                // the payload.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setLargeIcon(resource)
                        .setSmallIcon(R.drawable.ic_directions_bus)
                        .setContentTitle(notificationPayload.getTitle())
                        .setContentText(""+(isDeparture ? "Arriving at "+notificationPayload.getLocationInfo().getFromLocation().getAddress() : "Destination "+notificationPayload.getLocationInfo().getToLocation().getAddress())+" in 15 minutes")
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if(AppUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(channel);
                }
                // Id 0 is shared with showNotification, so each new notice replaces the one on
                // screen.
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());


            }
        });
    }


    /**
     * Posts a text notice that opens LandingActivity and dismisses itself when tapped.
     */
    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, LandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        createChannel();



        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.label_bus_tracking))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if(AppUtils.getSdkVersion() >= Build.VERSION_CODES.O)
        {
            // Registering before notify makes the channel exist on first use. Registering an
            // existing id again does not reset its settings.
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Created lazily in onMessageReceived, while storage is created in onCreate.
     */
    private KeyValueStore preferences;
    private KeyValueStore storage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Key-Value store
        storage = new KeyValueStore(this);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (preferences == null)
            preferences = new KeyValueStore(getBaseContext());
        // Only the sender is logged here.
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());



        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());


        }



        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        String messageBody = null;

        // Only the "message" data entry drives any action. The data and notification payloads
        // above are only logged.
        if (!TextUtils.isEmpty(remoteMessage.getData().get("message"))) {

            try {

                NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
                // A message naming its business is read as a BusinessObject and handled by
                // NotificationHelper alone. Any other (a journey's, whose config is a map) is read
                // as a NotificationPayload; a mapping error jumps to the catch blocks and nothing
                // is shown.
                if(new DefaultObjectMapper().readTree(remoteMessage.getData().get("message")).hasNonNull("business")) {
                    notificationHelper.handleNotification(new DefaultObjectMapper().readValue(remoteMessage.getData().get("message"),BusinessObject.class));
                    return;
                }


                NotificationPayload notificationPayload = new DefaultObjectMapper().readValue(remoteMessage.getData().get("message"), NotificationPayload.class);

                // A payload without a type throws on the comparisons below and ends in the generic
                // catch.
                String type = notificationPayload.getType();
                // Types without a text of their own are shown as they are
                messageBody = type;

                // STARTJOURNEY, CHECKIN and the bus updates compare with the constant's name().
                // ENDJOURNEY, UPDATE, CUSTOM and UNDOCHECKIN compare with its value field. The
                // type must match that text, ignoring case.
                if (type.equalsIgnoreCase(JourneyEventType.STARTJOURNEY.name())) {

                        String startJourneyScheduleId = notificationPayload.getBusinessObjectId();
                        if(!TextUtils.isEmpty(startJourneyScheduleId))
                        {
                            // Keyed by schedule id under a shared prefix, which ENDJOURNEY removes
                            // by prefix with the same id.
                            preferences.putValue("fcm_currant_jurney_"+startJourneyScheduleId,notificationPayload);
                            // This is a local broadcast, so only receivers in this app registered
                            // for this action get the schedule id.
                            Intent startRecordService = new Intent("onStartJourney");
                            startRecordService.putExtra("scheduleId",startJourneyScheduleId);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(startRecordService);

                        }

                        // Set even when the schedule id is empty, so the start notice still shows.
                        messageBody = getString(R.string.lbl_start_tracking);

                } else if (type.equalsIgnoreCase(JourneyEventType.ENDJOURNEY.value)) {

                        // Without an id nothing is removed and no stop broadcast is sent, but the
                        // end notice still shows.
                        if(!TextUtils.isEmpty(notificationPayload.getBusinessObjectId())) {
                            preferences.removeByPrefix("fcm_currant_jurney_" + notificationPayload.getBusinessObjectId());

                            Intent stopRecordService = new Intent("onStopJourney");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(stopRecordService);
                        }

                        messageBody = getString(R.string.lbl_end_journey);

                } else if (type.equalsIgnoreCase(JourneyEventType.UPDATE.value)) {
                        BusTrackLogItem trackLog = new BusTrackLogItem();
                        // The from location is taken as the current bus position.
                        trackLog.setLatitude(String.valueOf(notificationPayload.getLocationInfo().getFromLocation().getLatitude()));
                        trackLog.setLongitude(String.valueOf(notificationPayload.getLocationInfo().getFromLocation().getLongitude()));

                        Intent intent = new Intent("onJourneyLocationUpdate");
                        // You can also include some extra data.
                        intent.putExtra("log", trackLog);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                        // Location updates are only broadcast. The null body ends the method below
                        // without storing or showing anything.
                        messageBody = null;

                } else if (type.equalsIgnoreCase(JourneyEventType.CUSTOM.value)) {

                        // An empty description means nothing is stored or shown.
                        messageBody = notificationPayload.getDescription();

                } else if (type.equalsIgnoreCase(JourneyEventType.CHECKIN.name())
                        || type.equalsIgnoreCase(JourneyEventType.UNDOCHECKIN.value)) {
                        // attach the booking item id for which checkin operation is performed

                        String bookingId = notificationPayload.getBusinessObjectId();
                        String bookingItemId = notificationPayload.getBusinessObjectItemId();
                        notificationPayload.setBusinessObjectId(bookingId);
                        notificationPayload.setBusinessObjectItemId(bookingItemId);

                        // Listeners registered for this event name receive the payload.
                        Events.getInstance().invoke("paxcheckinupdate",notificationPayload);

                        // The text is chosen by comparing with CHECKIN's value field.
                        messageBody = type.equalsIgnoreCase(JourneyEventType.CHECKIN.value) ?
                                getString(R.string.lbl_checkin_success) : getString(R.string.lbl_undo_checkin_success);

                } else if (type.equalsIgnoreCase(JourneyEventType.BUSARRIVALUPDATE.name())
                        || type.equalsIgnoreCase(JourneyEventType.BUSDEPARTUREUPDATE.name())) {

                        // Bus updates get their own notification and are not added to the stored
                        // list.
                        showBusUpdateNotification(type.equalsIgnoreCase(JourneyEventType.BUSDEPARTUREUPDATE.name()),notificationPayload);
                        return;

                }


                if (TextUtils.isEmpty(messageBody)) {
                    return;
                }

                // The stored list is created on first use and updated before the notice is shown.
                ItemList itemList  = preferences.getValue("notification_list",ItemList.class);
                if(itemList==null){
                    itemList = new ItemList();

                }
                itemList.addItem(messageBody);
                preferences.putValue("notification_list",itemList);

                showNotification(messageBody);

            } catch (JsonParseException e) {
                // Both Jackson exceptions extend IOException, so they must come before it. In
                // every case the message is dropped after its stack trace is printed.
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // Only the arrival of a token is logged, never its text.
        Log.d("MyFirebaseMsgService", "newToken token received");


        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendTokenToServer(s);
    }

    /**
     * The update response is not inspected, and a failed update is not retried.
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<UpdateDeviceRequestScreenDTO, UpdateDeviceResponseScreenDTO> belmeToAPIResponse) {

    }
}
