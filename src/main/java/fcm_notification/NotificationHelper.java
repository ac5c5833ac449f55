/*
 * Turns incoming push business objects into Android system notifications. handleNotification is
 * the entry point: it drops types not listed in the available_notifications resource array, saves
 * the object in KeyValueStore under a timestamped key, then picks a builder by business:
 * advertisement, plain notification, or bus/air/hotel journey. The journey path switches on the
 * object's type and can hand off to showBookingNotification or raise an event instead of posting.
 * The channelId and channel fields are shared state: createNotificationChannel must run before
 * postNotification on Android O and later. Every image is loaded with a blocking Glide call, so
 * these methods stall the calling thread until each download finishes or fails.
 */
package fcm_notification;

import activities.MapTrackingActivity;
import activities.NotificationsActivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Vendor;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import service.KeyValueStore;
import utils.AppUtils;
import utils.PhoneUtils;

public class NotificationHelper {

    /**
     * Used for string and drawable lookups, the notification service, Glide requests and the
     * application cast to FrameworkApplication for the date format.
     */
    private Context context;

    /**
     * Channel id used by the image, advertisement and journey builders; booking notifications use
     * a separate local id instead.
     */
    private String channelId = "my_channel_01";// The id of the channel.
    /**
     * Stays null until createNotificationChannel runs on Android O or later; postNotification
     * registers whatever this holds.
     */
    private NotificationChannel channel;
    /**
     * Source of notification ids in postNotification, so each posted notification usually gets a
     * new id and does not replace an earlier one.
     */
    private Random random = new Random();

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Only builds the channel object and does not register it; registration happens in
     * postNotification. Below Android O the field is left unchanged.
     */
    private void createNotificationChannel() {
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId,"m_channel_01", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("m_channel_01_desc");
            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // An empty pattern array is passed even though vibration is enabled, so the channel
            // carries no custom pattern timings.
            channel.setVibrationPattern(new long[]{});
        }
    }

    /**
     * On Android O and later the channel field is registered before every post, so a caller must
     * have run createNotificationChannel earlier on this helper or the field stays unset.
     */
    private void postNotification(Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(channel);
        }
        // nextInt can return any int, negatives included; two posts only collide if they draw the
        // same value.
        int notificationId = random.nextInt();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Builds an inbox-style summary of a booking: title with the reference number, then operator,
     * route and one or two date lines, each added only when non-empty. Unlike the other builders
     * it posts directly through its own manager and channel.
     */
    private void showBookingNotification(BusinessObject businessObject, String image_url) {


        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // Reads the reference number, status and operator items by key; refNo and status are
        // dereferenced later and operatorName right here, so each item must be present.
        KeyValue refNo = BaseBOExtensions.GetTPItem(businessObject, "bookingReferenceNumber");
        KeyValue status = BaseBOExtensions.GetTPItem(businessObject, "bookingStatus");
        String operator = BaseBOExtensions.GetTPItem(businessObject, "operatorName").getValue();


        String route = "";
        // Air bookings show location ids in parentheses, as in "FromName (FromId) - ToName
        // (ToId)"; other businesses get "FromName - ToName".
        if (businessObject.getLocationInfo() != null && !TextUtils.isEmpty(businessObject.getLocationInfo().getFromLocation().getName()) && !TextUtils.isEmpty(businessObject.getLocationInfo().getToLocation().getName())) {
            if (!TextUtils.isEmpty(businessObject.getBusiness()) && businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_air))) {
                route = businessObject.getLocationInfo().getFromLocation().getName() + " (" + businessObject.getLocationInfo().getFromLocation().getId() + ") - " + businessObject.getLocationInfo().getToLocation().getName() + " (" + businessObject.getLocationInfo().getToLocation().getId() + ")";
            } else {
                route = businessObject.getLocationInfo().getFromLocation().getName() + " - " + businessObject.getLocationInfo().getToLocation().getName();
            }
        } else if (businessObject.getLocationInfo() != null && !TextUtils.isEmpty(businessObject.getLocationInfo().getFromLocation().getCity()) && !TextUtils.isEmpty(businessObject.getBusiness()) && businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_hotel))) {
            route = businessObject.getLocationInfo().getFromLocation().getCity() + " , " + businessObject.getLocationInfo().getFromLocation().getCountry();
            operator = businessObject.getName();
        } else {
            // A null route counts as empty in TextUtils.isEmpty, so no route line is added further
            // down.
            route = null;
        }


        String date;
        // One-way bus or air trips show only the start date; round trips, hotels and everything
        // else go through buildDateText.
        if (!TextUtils.isEmpty(businessObject.getBusiness()) && (businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_bus)) || businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_air))) && !TextUtils.isEmpty(businessObject.getTripType()) && businessObject.getTripType().equalsIgnoreCase("oneway")) {

            date = buildJourneyDateText(businessObject);
        } else {
            date = buildDateText(businessObject);
        }


        String title = context.getString(R.string.lbl_booking_ref_no) + " : " + (String) refNo.getValue();
        String bookingStatus;

        // A cancel update always reads as cancelled whatever status item it carries; otherwise the
        // status value picks a string resource by name, for example a value "confirmed" looks up
        // "status_confirmed".
        if (businessObject.getType().toLowerCase().equalsIgnoreCase("cancelbookingupdate"))
            bookingStatus = context.getString(R.string.label_cancelled);
        else
            bookingStatus = AppUtils.getStringByName(context, "status_" + (String) status.getValue());

        // The resolved status fills the label_your_booking_message format; this text becomes the
        // collapsed title.
        String message = String.format(context.getString(R.string.label_your_booking_message), bookingStatus);

        NotificationCompat.InboxStyle msgInboxStyle = new NotificationCompat.InboxStyle();

        msgInboxStyle.addLine(title);
        if (!TextUtils.isEmpty(operator))
            msgInboxStyle.addLine(operator);
        if (!TextUtils.isEmpty(route))
            msgInboxStyle.addLine(route);


        if (!TextUtils.isEmpty(date)) {

            // buildDateText joins two labelled dates with "-", so splitting yields one line per
            // date. Only the first two pieces are shown; if a formatted date itself contains "-",
            // the pieces end inside it and the rest is dropped.
            if (date.contains("-")) {
                String dateFrom = date.split("-")[0];
                String dateTo = date.split("-")[1];

                msgInboxStyle.addLine(dateFrom);
                msgInboxStyle.addLine(dateTo);
            } else {

                msgInboxStyle.addLine(date);
            }
        }


        // Default large icon by business; any other business leaves it null.
        Bitmap largeIcon = null;

        if (!TextUtils.isEmpty(businessObject.getBusiness())) {
            if (businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_bus))) {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_directions_bus);
            } else if (businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_air))) {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flight_small);
            }

            if (businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_hotel))) {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_hotel);
            }

        }


        // Deliberately separate from the channelId field, so booking notifications live in their
        // own channel.
        String channelId = "default_channel_id";
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, channelId);
        // A remote image takes priority over the built-in icon. If the download is interrupted or
        // fails, no large icon is set at all; the built-in one is not used as a fallback.
        if (!TextUtils.isEmpty(image_url)) {
            Bitmap icon;
            try {
                // get() blocks until Glide has decoded the image at 500 by 500 or thrown.
                icon = Glide.with(context).asBitmap().load(image_url).into(500,500).get();
                mBuilder.setLargeIcon(icon);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();

            }

        } else {
            try {
                mBuilder.setLargeIcon(largeIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tapping opens NotificationsActivity; CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance and removes activities stacked above it rather than opening a second copy.
        Intent intent = new Intent(context, NotificationsActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);


        // The collapsed view shows the status message; the inbox lines built above appear when the
        // notification is expanded.
        mBuilder.setContentTitle((CharSequence) message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true).
                setContentIntent(pIntent)
                .setTicker("hei ticker")
                .setStyle(msgInboxStyle)
                .setVibrate(new long[]{});


        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel;
            // The channel is created only once; later calls find it and skip, so changing these
            // settings here does not affect an already installed app's channel.
            if (mNotificationManager.getNotificationChannel(channelId) == null) {


                mChannel = new NotificationChannel(channelId,
                        "main title",
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{});
                mNotificationManager.createNotificationChannel(mChannel);
            }
        } else {
            // only required for < API 26
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        // A fixed id of 0 means each new booking notification replaces the previous booking one,
        // unlike postNotification's random ids.
        mNotificationManager.notify(0, mBuilder.build());


    }


    /**
     * Round-trip air or bus gives "Depart : start-Arrival end" with the arrival label glued
     * straight to its date. Other cases give the journey label followed by start and end dates
     * with no separator. Hotels then discard that text and use check-in and checkout dates joined
     * by "-".
     */
    private String buildDateText(BusinessObject businessObject) {
        String datetext = "";

        // The trip type is matched case-insensitively against "roundtrip"; a missing trip type
        // falls to the else branch.
        if (!TextUtils.isEmpty(businessObject.getBusiness()) && (businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_air)) || businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_bus))) && !TextUtils.isEmpty(businessObject.getTripType()) && businessObject.getTripType().equalsIgnoreCase("roundtrip")) {
            datetext = datetext + context.getString(R.string.lbl_depart_date) + " : " + Defaults.getFormattedDateWithDay(businessObject.getDateInfo().getStartDate(), ((FrameworkApplication) context.getApplicationContext()).getEnvironment().getDateFormat()) + "-" + context.getResources().getString(R.string.lbl_arrival_date) + "" + Defaults.getFormattedDateWithDay(businessObject.getDateInfo().getEndDate(), ((FrameworkApplication) context.getApplicationContext()).getEnvironment().getDateFormat());
        } else {
            datetext = datetext + context.getString(R.string.label_journey_date) + " : " + Defaults.getFormattedDateWithDay(businessObject.getDateInfo().getStartDate(), ((FrameworkApplication) context.getApplicationContext()).getEnvironment().getDateFormat()) + "" + Defaults.getFormattedDateWithDay(businessObject.getDateInfo().getEndDate(), ((FrameworkApplication) context.getApplicationContext()).getEnvironment().getDateFormat());
        }
        // Checked after the first branch so a hotel always overrides whatever text was built
        // above.
        if (!TextUtils.isEmpty(businessObject.getBusiness()) && businessObject.getBusiness().equalsIgnoreCase(context.getString(R.string.business_hotel))) {
            datetext = "";
            datetext = datetext + context.getString(R.string.checkin_date) + " : " + Defaults.getFormattedDateWithDay(businessObject.getDateInfo().getStartDate(), ((FrameworkApplication) context.getApplicationContext()).getEnvironment().getDateFormat()) + "-" + context.getResources().getString(R.string.checkout_date) + "" + Defaults.getFormattedDateWithDay(businessObject.getDateInfo().getEndDate(), ((FrameworkApplication) context.getApplicationContext()).getEnvironment().getDateFormat());
        }
        return datetext;
    }

    /**
     * Start date only, formatted with the application's configured date format; used for one-way
     * bus and air bookings.
     */
    private String buildJourneyDateText(BusinessObject businessObject) {
        return context.getString(R.string.label_journey_date) + " : " + Defaults.getFormattedDateWithDay(businessObject.getDateInfo().getStartDate(), ((FrameworkApplication) context.getApplicationContext()).getEnvironment().getDateFormat());

    }


    /**
     * Posts a simple title and description notification with the first image as a 50 by 50 large
     * icon. Any exception, including a missing image list or a failed download, is caught and
     * printed, and then nothing is posted.
     */
    private void showImageNotification(String _id, BusinessObject businessObject) {
        try {
            createNotificationChannel();

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
            mBuilder.setContentTitle((CharSequence) businessObject.getName());
            mBuilder.setContentText(businessObject.getDescription());
            mBuilder.setSound(PhoneUtils.getDefaultRingtoneUri());

            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setSound(PhoneUtils.getDefaultRingtoneUri());

            // Blocks until the first image URL is loaded; an empty image list throws here and
            // skips the post.
            Bitmap icon = Glide.with(context.getApplicationContext()).asBitmap().load(businessObject.getImages().get(0).getUrl()).into(50, 50).get();
            mBuilder.setLargeIcon(icon);

            postNotification(mBuilder.build());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expanded view shows the first image at 300 by 300 with name and description; the same URL is
     * fetched a second time at 50 by 50 for the large icon. Any failure is caught and nothing is
     * posted.
     */
    private void showAdvertisementNotification(String _id, BusinessObject businessObject) {
        try {
            createNotificationChannel();

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);

            NotificationCompat.BigPictureStyle imageStyle = new NotificationCompat.BigPictureStyle();
            Bitmap photo = Glide.with(context.getApplicationContext()).asBitmap().load(businessObject.getImages().get(0).getUrl()).into(300, 300).get();
            imageStyle.bigPicture(photo);
            imageStyle.setBigContentTitle(businessObject.getName());
            imageStyle.setSummaryText(businessObject.getDescription());
            mBuilder.setStyle(imageStyle);
            mBuilder.setContentTitle((CharSequence) businessObject.getName());
            mBuilder.setContentText(businessObject.getDescription());
            mBuilder.setSound(PhoneUtils.getDefaultRingtoneUri());

            mBuilder.setSmallIcon(R.mipmap.ic_launcher);

            Bitmap icon = Glide.with(context.getApplicationContext()).asBitmap().load(businessObject.getImages().get(0).getUrl()).into(50, 50).get();
            mBuilder.setLargeIcon(icon);

            postNotification(mBuilder.build());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only objects whose identifier is "notification" are handled. Each case either fills the
     * builder, which is posted once at the end, or leaves it null so nothing is posted from here.
     */
    private void showJourneyNotification(String _id, BusinessObject businessObject) {
        if (!businessObject.getObjectIdentifier().equalsIgnoreCase("notification"))
            return;

        NotificationCompat.Builder builder = null;

        // A null vendor list skips the lookup, so every case below must treat default_vendor as
        // possibly null.
        Vendor default_vendor = null;
        if (businessObject.getVendors() != null) {
            default_vendor = BaseBOExtensionMethods.FindVendorOfType(businessObject, "default");
        }

        String imageUrl = "";

        // The image URL comes from the default vendor's logo first, then the object's first image;
        // it stays empty when neither exists, and then no large icon is loaded.
        if (default_vendor != null && default_vendor.getLogo() != null && !TextUtils.isEmpty(default_vendor.getLogo().getUrl())) {
            imageUrl = default_vendor.getLogo().getUrl();
        } else if (businessObject.getImages() != null && businessObject.getImages().size() > 0) {
            imageUrl = businessObject.getImages().get(0).getUrl();
        }

        // Type is lowercased, so matching is case-insensitive. Pause, halt, resume, cancel, end
        // and undo-checkin leave the builder null and post nothing.
        switch (businessObject.getType().toLowerCase()) {
            case "startjourney":

                // Every location, name, date and default vendor must be present; if any is missing
                // the builder stays null and no notification is shown.
                if (businessObject.getLocationInfo() != null && businessObject.getLocationInfo().getFromLocation() != null && businessObject.getLocationInfo().getToLocation() != null && businessObject.getLocationInfo().getFromLocation().getName() != null && businessObject.getLocationInfo().getToLocation().getName() != null && businessObject.getDateInfo() != null && businessObject.getDateInfo().getStartDate() != null && businessObject.getDateInfo().getEndDate() != null && BaseBOExtensionMethods.FindVendorOfType(businessObject, "default") != null) {
                    this.createNotificationChannel();
                    builder = new NotificationCompat.Builder(context, channelId);
                    String notificationTitle = context.getString(R.string.notification_tracking_available, BaseBOExtensionMethods.FindVendorOfType(businessObject, "default").getName());
                    // Reads as the from-name with its start time, a dash, then the to-name with
                    // its end time, both times in 12-hour form.
                    String notificationContent = businessObject.getLocationInfo().getFromLocation().getName() + " (" + Defaults.getFormattedTimeHM12Hours(businessObject.getDateInfo().getStartDate()) + ") - " + businessObject.getLocationInfo().getToLocation().getName() + " (" + Defaults.getFormattedTimeHM12Hours(businessObject.getDateInfo().getEndDate()) + ")";

                    builder.setContentTitle((CharSequence) notificationTitle);

                    builder.setContentText(notificationContent);

                    builder.setSound(PhoneUtils.getDefaultRingtoneUri());

                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    Intent intent = new Intent(context.getApplicationContext(), MapTrackingActivity.class);
                    intent.putExtra("businessObjectId", _id);
                    // Request code 101 with FLAG_CANCEL_CURRENT replaces any earlier pending
                    // intent with that code, so the tap carries the latest stored id into
                    // MapTrackingActivity.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(pendingIntent);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Bitmap loadedImage = null;
                        try {
                            loadedImage = Glide.with(context).asBitmap().load(imageUrl).into(500, 500).get();
                            builder.setLargeIcon(loadedImage);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;

            case "pausejourney":
            case "haltjourney":
                break;

            case "resumejourney":
                break;

            case "canceljourney":
                break;

            case "endjourney":
                break;

            case "bustrackingupdate":
                // Location updates post nothing and are passed to listeners of the
                // "onJourneyLocationUpdate" event.
                Events.getInstance().invoke("onJourneyLocationUpdate", businessObject);
                break;


            case "busarrivalupdate":

                createNotificationChannel();
                builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
                // Without a default vendor the notification is posted with no title.
                if (default_vendor != null)
                    builder.setContentTitle((CharSequence) context.getString(R.string.notification_busarrivalupdate_title, default_vendor.getName()));


                builder.setSound(PhoneUtils.getDefaultRingtoneUri());
                // The description is filled with the destination address and the start time.
                builder.setContentText(context.getString(R.string.notification_busarrivalupdate_description, businessObject.getLocationInfo().getToLocation().getAddress(), businessObject.getDateInfo().getStartTime()));

                builder.setSmallIcon(R.mipmap.ic_launcher);

                if (!TextUtils.isEmpty(imageUrl)) {
                    Bitmap loadedImage = null;
                    try {
                        loadedImage = Glide.with(context).asBitmap().load(imageUrl).into(500, 500).get();
                        builder.setLargeIcon(loadedImage);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
                break;


            case "busdepartureupdate":
                createNotificationChannel();

                builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
                if (default_vendor != null)
                    builder.setContentTitle((CharSequence) context.getString(R.string.notification_arriving_soon, default_vendor.getName()));

                builder.setSound(PhoneUtils.getDefaultRingtoneUri());
                // Same layout as the arrival update but uses the origin address and the
                // arriving-soon title.
                builder.setContentText(context.getString(R.string.notification_departure_update_description, businessObject.getLocationInfo().getFromLocation().getAddress(), businessObject.getDateInfo().getStartTime()));

                builder.setSmallIcon(R.mipmap.ic_launcher);

                if (!TextUtils.isEmpty(imageUrl)) {
                    Bitmap loadedImage = null;
                    try {
                        loadedImage = Glide.with(context).asBitmap().load(imageUrl).into(500, 500).get();
                        builder.setLargeIcon(loadedImage);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "checkin":


                // Check-in notifications need a default vendor; its name becomes the text,
                // otherwise nothing is posted.
                if (default_vendor != null) {
                    createNotificationChannel();
                    builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
                    builder.setContentTitle((CharSequence) context.getString(R.string.notification_checkin_title));

                    builder.setContentText(default_vendor.getName());
                    builder.setSound(PhoneUtils.getDefaultRingtoneUri());

                    builder.setSmallIcon(R.mipmap.ic_launcher);

                    if (!TextUtils.isEmpty(imageUrl)) {
                        Bitmap loadedImage = null;
                        try {
                            loadedImage = Glide.with(context).asBitmap().load(imageUrl).into(500, 500).get();
                            builder.setLargeIcon(loadedImage);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;

            case "undocheckin":
                break;

            case "custom":

                // A custom object named "busregistrationnumber" shows the registration item; if
                // that item is missing or empty the builder stays null and nothing is posted. Any
                // other custom name shows the description.
                if (businessObject.getName() != null && businessObject.getName().equalsIgnoreCase("busregistrationnumber")) {
                    KeyValue registrationNumber = BaseBOExtensions.GetTPItem(businessObject, "busRegistrationNo");
                    if (registrationNumber != null && !TextUtils.isEmpty((CharSequence) registrationNumber.getValue())) {

                        createNotificationChannel();
                        builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
                        builder.setContentText(context.getString(R.string.notification_custom_bus_registration_number, registrationNumber.getValue()));
                        builder.setSound(PhoneUtils.getDefaultRingtoneUri());
                        if (default_vendor != null)
                            builder.setContentTitle(default_vendor.getName());
                        builder.setSmallIcon(R.mipmap.ic_launcher);
                        if (!TextUtils.isEmpty(imageUrl)) {
                            Bitmap loadedImage = null;
                            try {
                                loadedImage = Glide.with(context).asBitmap().load(imageUrl).into(500, 500).get();
                                builder.setLargeIcon(loadedImage);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }

                    }


                } else {
                    createNotificationChannel();

                    builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);

                    if (default_vendor != null)
                        builder.setContentTitle((CharSequence) context.getString(R.string.notification_custom_title, default_vendor.getName()));
                    builder.setSound(PhoneUtils.getDefaultRingtoneUri());
                    builder.setContentText(businessObject.getDescription());
                    builder.setSmallIcon(R.mipmap.ic_launcher);

                    if (!TextUtils.isEmpty(imageUrl)) {
                        Bitmap loadedImage = null;
                        try {
                            loadedImage = Glide.with(context).asBitmap().load(imageUrl).into(500, 500).get();
                            builder.setLargeIcon(loadedImage);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }


                break;
            case "newbookingupdate":
                try {
                    showBookingNotification(businessObject, imageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "cancelbookingupdate":
                try {
                    showBookingNotification(businessObject, imageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }

        // Reached by every case; a null builder means that case chose not to post.
        if (builder != null)
            postNotification(builder.build());
    }


    /**
     * Entry point for one incoming object; null input does nothing.
     */
    public void handleNotification(BusinessObject businessObject) {
        if (businessObject != null) {
            // The lowercased type must appear exactly in the resource array, so its entries need
            // to be lowercase to match; unlisted types are neither stored nor shown.
            List<String> available = Arrays.asList(context.getResources().getStringArray(R.array.available_notifications));
            if (!new ArrayList<>(available).contains(businessObject.getType().toLowerCase())) {
                return;
            }

            KeyValueStore store = new KeyValueStore(context.getApplicationContext());

            // Stamps the current time into the object's ticket time limit before it is stored.
            businessObject.setTicketTimeLimit(new Date());

            String objectIdForStore = "";
            if (!TextUtils.isEmpty(businessObject.getId())) {
                // Key suffix is the object id plus the current epoch milliseconds, for example
                // "abc:" followed by the millis; the same string is passed on and reaches
                // MapTrackingActivity for start-journey taps.
                objectIdForStore = businessObject.getId() + ":" + System.currentTimeMillis();
            } else {
                Random rand = new Random();
                // Without an id, a number from 28 to 44 inclusive replaces it; nextInt(17) gives 0
                // to 16, plus 28.
                int rand_int1 = rand.nextInt(17) + 28;
                objectIdForStore = rand_int1 + ":" + System.currentTimeMillis();

            }

            // Stored before any notification is built, so the object is saved even when no
            // notification is finally shown.
            store.putValue("notification:" + objectIdForStore, businessObject);

            // Matching here is case-sensitive and exact; any other business value posts nothing,
            // and a null business makes the string switch throw NullPointerException.
            switch (businessObject.getBusiness()) {

                case "advertisement":
                    showAdvertisementNotification(objectIdForStore, businessObject);
                    break;
                case "notification":
                    showImageNotification(objectIdForStore, businessObject);
                    break;

                case "bus":
                case "air":
                case "hotel":
                    showJourneyNotification(objectIdForStore, businessObject);
                    break;

            }
        }

    }


}
