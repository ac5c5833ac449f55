/*
 * Shows a hotel booking summary. setData wraps a BusinessObject in a HotelBOProxy and fills the
 * star rating, address, room, night and guest counts, the hotel image and a room listing, with
 * counts taken from the first room group. Tapping the price rules text passes the hotel code, room
 * group code and room detail saved in KeyValueStore to the listener set through
 * setPolicyShowInterface. Each constructor takes a FrameworkActivity and runs init, which inflates
 * the layout, finds the child views and registers the click handler before setData can be called.
 */
package views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.business.hotel.RoomBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.DxImage;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import scroll.HotelPolicyListener;

import service.KeyValueStore;

import java.util.List;

import utils.AppUtils;
import utils.ImageLoader;

/**
 * Inflates the hotel booking summary.
 * Allows the user to apply for special request and click to show the policies.
 */
public class ViewHotelBookingSummary extends LinearLayout implements View.OnClickListener {

    /**
     * Kept as a FrameworkActivity because RoomListingView is built and filled with it.
     */
    private FrameworkActivity mContext;

    private HotelBOProxy hotelBOProxy;

    private TextView addressTextView;
    private TextView stayNightsTextView;
    private TextView stayRoomsTextView;
    private TextView stayPeopleTextView;

    private CustomTextView textPriceSummary;

    private FiveStarView hotelRatingView;

    private LinearLayout priceDetailsLinearLayout;

    private ImageView hotelImageView;

    private FrameworkApplication application;
    private ApplicationEnvironment environment;

    private EditText specialRequest;

    /**
     * Null until setPolicyShowInterface is called; clicks then only show a toast.
     */
    private HotelPolicyListener policyShowInterface;

    public ViewHotelBookingSummary(FrameworkActivity context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ViewHotelBookingSummary(FrameworkActivity context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ViewHotelBookingSummary(FrameworkActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public ViewHotelBookingSummary(FrameworkActivity context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }

    /**
     * Binds all the room information to the lower part.
     */
    private void bindRoomView() {
        // Clearing first lets repeated setData calls replace the room listing instead of stacking
        // a new one.
        priceDetailsLinearLayout.removeAllViews();

        RoomListingView view = new RoomListingView(mContext);
        // Hides the book-room control in the embedded listing.
        view.setBookRoomVisibility(View.GONE);
        view.setRooms(mContext, hotelBOProxy);

        priceDetailsLinearLayout.addView(view);

    }

    /**
     * Calculates the nights of stay.
     */
    private void calculateNightStay() {

        // Night count from AppUtils.daysBetween with check-out first and check-in second, shown
        // with a trailing " x ", e.g. "3 x ".
        int nightStay = AppUtils.daysBetween(hotelBOProxy.getCheckOutTime().getTime(),
                hotelBOProxy.getCheckInTime().getTime());

        stayNightsTextView.setText(String.valueOf(nightStay) + " x ");
    }

    private void calculateStayPeople() {
        List<BusinessObjectGroup<List<RoomBOProxy>>> rooms = hotelBOProxy.getRooms();
        int guestCount = 0;
        // Counts adults plus children of each room in the first group only; e.g. rooms of 2+1 and
        // 2+0 give "5 x ". An empty group list throws here, and setData catches it.
        for (RoomBOProxy room : rooms.get(0).getItem()) {
            guestCount += room.getAdultsQuantity() + room.getChildrenQuantity();
        }
        stayPeopleTextView.setText(String.valueOf(guestCount) + " x ");
    }

    private void loadHotelImage() {

        Drawable bitmapDrawable = ContextCompat.getDrawable(getContext(), R.drawable.activity_image_not_found);

        // Uses the first image URL when the list is non-empty; otherwise a null URL is passed, and
        // the not-found drawable goes to ImageLoader in both cases.
        if (hotelBOProxy.getHotelImages() != null
                && hotelBOProxy.getHotelImages().size() > 0)
            ImageLoader.loadImage(getContext(), hotelBOProxy.getHotelImages().get(0).getUrl(),
                    bitmapDrawable, hotelImageView);
        else
            ImageLoader.loadImage(getContext(), null,
                    bitmapDrawable, hotelImageView);
    }

    private void setupEvents() {
        // Only the price rules text reacts to clicks; this view handles them in onClick.
        textPriceSummary.setOnClickListener(this);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hotel_booking_summery, this);

        hotelImageView = (ImageView) findViewById(R.id.hotel_business_hotel_image);

        hotelRatingView = (FiveStarView) findViewById(R.id.activity_hotel_listing_five_stars_view);
        addressTextView = (TextView) findViewById(R.id.hotel_business_hotel_address);

        stayNightsTextView = (TextView) findViewById(R.id.hotel_business_hotel_nights);
        stayRoomsTextView = (TextView) findViewById(R.id.hotel_business_hotel_room);
        stayPeopleTextView = (TextView) findViewById(R.id.hotel_business_hotel_people);

        priceDetailsLinearLayout = (LinearLayout) findViewById(R.id.hotel_business_price_details_layout);
        textPriceSummary = (CustomTextView) findViewById(R.id.hotel_business_hotel_price_rules);

        specialRequest = (EditText) findViewById(R.id.view_hotel_booking_summary_special_request);

        // The application context is cast to FrameworkApplication, so the app must run with that
        // class or this throws ClassCastException.
        application = (FrameworkApplication) getContext().getApplicationContext();
        environment = application.getEnvironment();

        setupEvents();
    }

    /**
     * Returns special request
     */
    public String getSpecialRequest() {
        // Trimmed text; an untouched field gives an empty string.
        return specialRequest.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (policyShowInterface == null) {
            Toast.makeText(getContext(), "Please set PolicyShowInterfare", Toast.LENGTH_SHORT).show();
            return;
        }

        // The codes and room detail come from the store, not from hotelBOProxy, so they reflect
        // whatever was last saved under these keys.
        KeyValueStore store = new KeyValueStore(getContext());
        String hotelCode = store.getValue("hotel_code", String.class);
        String roomGroupCode = store.getValue("hotel_room_group_code", String.class);
        RoomBOProxy proxy = store.getValue("hotel_room_detail", RoomBOProxy.class);
        policyShowInterface.showHotelPolicy(hotelCode, roomGroupCode, proxy);
    }

    /**
     * @param object, this is the common object term for all the object for our system.
     *                For this it is the hotel BO Proxy Object.;
     */
    public void setData(BusinessObject object) {

        // Any exception while binding is printed and the remaining steps are skipped, leaving the
        // fields already filled in place.
        try {

            this.hotelBOProxy = new HotelBOProxy(object);
            // Rating rounded to whole stars; e.g. 3.5 becomes 4 and 3.4 becomes 3.
            hotelRatingView.setStarRating((int) Math.round(hotelBOProxy.getRating()));
            addressTextView.setText(hotelBOProxy.getAddress());
            // Room count is the number of rooms in the first room group.
            stayRoomsTextView.setText(String.valueOf(hotelBOProxy.getRooms().get(0).getItem().size()) + " x ");
            calculateNightStay();
            calculateStayPeople();
            loadHotelImage();
            bindRoomView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets hotel policy show listener
     */
    public void setPolicyShowInterface(HotelPolicyListener listener) {
        this.policyShowInterface = listener;
    }

}
