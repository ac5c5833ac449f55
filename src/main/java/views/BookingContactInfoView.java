/*
 * Hosts a TearableTicket sized for phone or tablet and feeds it a booking's traveller, QR string
 * and reference number. setTicketData stores the activity, booking and flags and then calls
 * loadQrCode, which passes them to the ticket and picks the QR data to load by business type. When
 * the ticket reports a bitmap through onTicketGenerated, generateTicketInGallery waits 300 ms,
 * saves a bus e-ticket file under eTickets if needed, calls the TicketListener, and when
 * isMyBooking is false posts a notification with open and share actions. The activity and proxy
 * must be set before loadQrCode runs.
 */
package views;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.Traveller;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.io.File;

import utils.AppUtils;

/**
 * T is an arbitrary item kept by setItem and returned by getItem; no other method of this view
 * reads it.
 */
public class BookingContactInfoView<T> extends LinearLayout implements TearableTicket.OnTicketGeneratedListener {

    private FrameworkActivity activity;
    private Traveller traveller;
    /**
     * Picks between the two branches after an e-ticket save: when false, the listener call also
     * posts a notification.
     */
    private boolean isMyBooking;
    private BusinessObject proxy;
    /**
     * Starts empty; setTicketData replaces it with the boarding-pass QR or "".
     */
    private String qrCodeString = "";
    private String referenceNumber = "";
    /**
     * Copied from the booking in setTicketData and forwarded to the ticket in loadQrCode.
     */
    private String bookingStatusId;
    private T item;
    private boolean isCancellationView;
    private TicketListener mListener;

    private ImageView qrCodeImageView;
    private TearableTicket tearableTicket;

    public BookingContactInfoView(Context context) {
        super(context);
        init();
    }

    public BookingContactInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingContactInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BookingContactInfoView(Context context, AttributeSet attrs,
                                  int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * filePath holds the path reported by the last e-ticket save; CHANNEL_ID names the channel the
     * notification builder posts to and, on Android O and later, the channel created for it.
     */
    private String filePath = null, CHANNEL_ID = "my_channel_01";
    private NotificationChannel mChannel;
    /**
     * Defers the work 300 ms on a Handler tied to the calling thread's Looper. For a bus with a
     * file name and no file yet, the ticket is saved first and the listener then gets that File;
     * for a bus whose file exists, it gets the File at once; for an empty name or any other
     * business, it gets null for the file. Nothing is called when no listener is set.
     */
    private void generateTicketInGallery(final Bitmap bitmap, final String fileName) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // bus tickets are also stored as an image inside the eTickets folder
                if (getProxyData().getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_bus))) {

                    if(!TextUtils.isEmpty(fileName)) {

                        // Built from activity's external files directory, so activity must already
                        // be set by setTicketData.
                        File file = new File(activity.getExternalFilesDir(null)+ "/eTickets/", fileName);
                        if (!file.exists()) {
                            tearableTicket.generateETicket(tearableTicket, activity, new TearableTicket.ETicketSavedListener() {
                                @Override
                                public void onETicketSaved(String path) {
                                    filePath = path;
                                    // When isMyBooking is false the listener call and notification
                                    // both need a non-empty saved path; when true the listener is
                                    // called without checking it.
                                    if (!isMyBooking) {
                                        if (!TextUtils.isEmpty(filePath)) {
                                            if (mListener != null) {
                                                mListener.onTicketReady(bitmap, file, tearableTicket);
                                                // The notification is posted only when a listener is
                                                // set, because it sits inside the same null check.
                                                setBigStyleNotification(filePath, bitmap, fileName);
                                            }
                                        }
                                    } else {
                                        if (mListener != null) {
                                            mListener.onTicketReady(bitmap, file, tearableTicket);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (mListener != null) {
                                mListener.onTicketReady(bitmap, file, tearableTicket);
                            }
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onTicketReady(bitmap, null, tearableTicket);
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.onTicketReady(bitmap, null, tearableTicket);
                    }
                }
            }
        }, 300);
    }

    /**
     * Masks the size bits of screenLayout; LARGE and XLARGE both compare at or above LARGE, so
     * both count as tablet.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Builds a notification showing the ticket bitmap; tapping it opens the image and its action
     * shares it.
     */
    private void setBigStyleNotification(String filePath, Bitmap bitmap, String fileName) {
        // Stays empty when traveller is null or both names are empty; otherwise it holds the first
        // name, followed by a space and the last name when one is present.
        String passengerName = "";
        if (traveller != null) {
            if (!TextUtils.isEmpty(traveller.getDetails().getFirstName())) {
                passengerName = traveller.getDetails().getFirstName();
            }
            if (!TextUtils.isEmpty(traveller.getDetails().getLastName())) {
                passengerName += " " + traveller.getDetails().getLastName();
            }
        }

        // Current millis truncated to int; used as the notification id and as the request code of
        // both PendingIntents, so each call normally gets a new notification instead of replacing
        // the last.
        int id = (int) System.currentTimeMillis();

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(getContext().getString(R.string.ticket_saved_successfully));
        style.setSummaryText(passengerName);
        style.bigPicture(bitmap);

        Uri uri;
        if (AppUtils.getSdkVersion() > Build.VERSION_CODES.M) {
            File file = new File(FrameworkApplication.getAppContext().getExternalFilesDir(null) + "/eTickets/", fileName);
            uri = FileProvider.getUriForFile(getContext(),
                    "com.goautoticket.partners.fileprovider",
                    file);
        } else {
            uri = Uri.parse("file://" + new File(filePath));
        }

        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().grantUriPermission(getContext().getPackageName(),
                uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        final Intent openGallery = new Intent(Intent.ACTION_VIEW);
        openGallery.setType("image/*");
        openGallery.setDataAndType(uri, "image/*");
        openGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().grantUriPermission(getContext().getPackageName(),
                uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Both PendingIntents share a request code but their intents differ in action, so the
        // system keeps them as two separate PendingIntents.
        PendingIntent pendingShareIntent = PendingIntent.getActivity(getContext(), id, shareIntent, 0);
        PendingIntent pendingOpenIntent =
                PendingIntent.getActivity(getContext(), id, openGallery, 0);


        // Channels exist only from Android O; on older versions mChannel is never set and the
        // compat builder ignores the channel id.
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(CHANNEL_ID, "m_channel_01", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("m_channel_01_desc");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        }

        NotificationManager notificationManager =
                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists leaves that channel's settings as they are,
        // so this runs again on each notification without resetting them.
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder
                = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_receipt_white_24dp)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setContentIntent(pendingOpenIntent)
                .setContentTitle((CharSequence) getContext().getString(R.string.ticket_saved_successfully))
                .setContentText(passengerName)
                .addAction(R.drawable.ic_share, getContext().getString(R.string.lbl_share_ticket),
                        pendingShareIntent)
                .setAutoCancel(true)
                .setStyle(style);


        notificationManager.notify(id, notificationBuilder.build());

    }

    /**
     * Inflates the layout and sizes the ticket before registering this view as its generation
     * listener.
     */
    private void init(){
        View v = LayoutInflater.from(getContext()).
                inflate(R.layout.view_booking_contact_info, this);

        tearableTicket = (TearableTicket) v.findViewById
                (R.id.view_booking_contact_info_tearable_ticket);

        if (isTablet(FrameworkApplication.getAppContext())) {
            Log.e("isTablet","true");
            // ticket width on tablets, in dp
            int tabWidthInDP = 450;
// Convert "dp" to pixels and save it
            int tabWidthInPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    tabWidthInDP, getResources().getDisplayMetrics());
            // With a display density of 2.0, 450 dp becomes 900 px, which replaces the ticket's
            // layout width from XML.
            ViewGroup.LayoutParams params = tearableTicket.getLayoutParams();
            params.width = tabWidthInPixels;
                tearableTicket.setLayoutParams(params);

        } else {
            Log.e("isTablet","false");
            // use default width
            ViewGroup.LayoutParams params = tearableTicket.getLayoutParams();
            // On phones the ticket fills its parent's width.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tearableTicket.setLayoutParams(params);

        }

        tearableTicket.requestLayout();

        tearableTicket.setOnTicketGeneratedListener(this);
    }

    public boolean getIsCancellationView() {
        return isCancellationView;
    }

    public T getItem() {
        return item;
    }

    public BusinessObject getProxyData() {
        return proxy;
    }

    public String getQrCodeString(){
        return this.qrCodeString;
    }

    public String getReferenceNumber() {
        return this.referenceNumber;
    }

    /**
     * Despite its name this is a setter; loadQrCode reads the flag through getIsCancellationView.
     */
    public void isCancellationView(boolean isCancellation) {
        this.isCancellationView = isCancellation;
    }

    /**
     * Hands the traveller and stored fields to the ticket, then loads QR data by business,
     * compared case-insensitively with string resources. Bus or air loads the stored QR and
     * reference, or, in a cancellation view, flags the ticket and passes empty strings; hotel
     * always passes empty strings; any other business loads nothing. getProxyData() must be
     * non-null.
     */
    public void loadQrCode(Traveller traveller) {
        this.traveller = traveller;
        tearableTicket.setBookingStatusId(bookingStatusId);
        tearableTicket.setTravellerDetails(traveller, isMyBooking, getProxyData(), getQrCodeString(),
                getReferenceNumber(), getIsCancellationView(), activity);

        if(getProxyData().getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_bus))
                || getProxyData().getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_air))) {

            if(!getIsCancellationView()) {
                tearableTicket.loadQrCode(getQrCodeString(), getReferenceNumber(), getProxyData(), isMyBooking);
            } else {
                tearableTicket.isCancellationView(true);
                tearableTicket.loadQrCode("", "", getProxyData(), isMyBooking);
            }

        } else if(getProxyData().getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_hotel))) {
            tearableTicket.loadQrCode("", "", getProxyData(), isMyBooking);
        }

    }

    /**
     * Called back by the TearableTicket this view registered with in init.
     */
    @Override
    public void onTicketGenerated(Bitmap bitmap, String fileName) {
        generateTicketInGallery(bitmap, fileName);
    }

    public void setItem(T item) {
        this.item = item;
    }

    /**
     * Without a listener, generation still runs, but no caller is told and no notification is
     * posted.
     */
    public void setOnTicketViewGenerated(TicketListener listener) {
        this.mListener = listener;
    }

    public void setProxy(BusinessObject proxy) {
        this.proxy = proxy;
    }

    public void setQrCodeString(String qrCodeString) {
        this.qrCodeString = qrCodeString;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * Stores every field that loadQrCode reads before calling it, so this order must be kept. The
     * QR string is the traveller's boarding-pass QR, or "" when booking details are null or the QR
     * is empty; model and traveller must be non-null.
     */
    public void setTicketData(FrameworkActivity activity, boolean isMyBooking, boolean isCancellationView, BookingInformation<BusinessObject> model, Traveller traveller) {
        this.activity = activity;
        this.isMyBooking = isMyBooking;
        this.proxy = model.getBusinessObject();
        this.isCancellationView = isCancellationView;
        this.bookingStatusId = model.getBookingStatusID();

        this.setReferenceNumber(model.getItineraryRefNo());
        this.setQrCodeString(traveller.getBookingDetails() != null
                && !TextUtils.isEmpty(traveller.getBookingDetails().getBoardingPassQrCodeString()) ? traveller.getBookingDetails().getBoardingPassQrCodeString() : "");

        loadQrCode(traveller);
    }

    /**
     * onTicketReady gets the ticket bitmap, the saved e-ticket File (null for a non-bus ticket or
     * an empty file name) and the TearableTicket view.
     */
    public interface TicketListener {
        void onTicketReady(Bitmap viewBitmap, File ticketFile, View v);
    }
}
