/*
 * Renders one traveller's booking as a ticket card for bus, hotel or flight business objects, and
 * produces a QR code bitmap that it hands to a listener. init inflates the layout and caches the
 * child views. setTravellerDetails then fills those views from a Traveller and a BusinessObject,
 * branching on the business string and on whether the ticket comes from the user's own bookings.
 * loadQrCode starts a background task whose callback sets the image and calls
 * TearedTicketListener. Both entry points write the shared fields referenceNumber, businessObject
 * and isMyBooking; the QR callback also reads seatNo and bookingStatusId, which only
 * setTravellerDetails sets, so that method should run first for the file name and status check to
 * use this traveller's values.
 */
package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.business.hotel.RoomBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.TravellerAddon;
import com.belmeto.sdk.models.common.TravellerDocument;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.util.Defaults;

import exception.ExceptionDetails;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import models.CrashReporter;

import utils.AppUtils;
import utils.PolicyUtils;
import utils.QrCodeGenerator;

public class TicketView extends LinearLayout{

    private ImageView imageQrCode,imageOperatorLogo;
    private FrameLayout qrcodeLayout;
    private ProgressBar loader;
    /**
     * Receives the QR bitmap and file name. While it is null the QR image is still set, but
     * nothing is reported and no layout listener is attached.
     */
    private TearedTicketListener mListener;
    /**
     * Both start empty rather than null; loadQrCode treats an empty reference or QR string as
     * having no QR and hides the QR area.
     */
    private String referenceNumber = "";
    private String qrCodeString = "";
    private TextView textViewBusName,textViewAmount;
    private TicketDetailItemView textViewBusType,textViewSeatNo;
    private LinearLayout seatNumberLinearLayout,amountLinearLayout;
    /**
     * Chooses the data source for dates, room index and locations: false reads the business
     * object, true reads the traveller's own date and location info.
     */
    private boolean isMyBooking;
    /**
     * Its business string (bus, hotel or air) selects almost every branch below; loadQrCode
     * dereferences it at once, and setTravellerDetails does so after its null-checked header
     * block, so it must not be null when either is called.
     */
    private BusinessObject businessObject;
    private LinearLayout layoutCancelBooking;
    /**
     * seatNo holds the booking's seat number, or the traveller's member detail ID when the seat is
     * empty, and forms part of the ticket image file name. scheduleId is set only when the booking
     * details carry a non-empty one.
     */
    private String seatNo,scheduleId;
    private TicketDetailItemView ticketDetailJourneyDate,ticketDetailDepartureTime,ticketDetailCheckoutTime,ticketDetailCheckoutDate,
            ticketDetailPassenger,ticketDetailMobile,ticketDetailPickupPoint,ticketDetailDroppingPoint,
            ticketDetailDocument,ticketDetailPromotion,ticketDetailSeatPreference,ticketDetailSeatPreferenceArrival,ticketDetailPassengerEmail,
            ticketDetailMeal,ticketDetailMealArrival,ticketDetailBeggage,ticketDetailBeggageArrival, ticketDetailBirthDate,
            ticketDetailAge,ticketDetailAnniversaryDate, ticketDetailInsurance,ticketDetailTripType,ticketDetailETicketNo,
            ticketDetailMeetingPlace,ticketDetailActivityType,ticketDetailActivityDuration,ticketDetailAdultCount,
            ticketDetailChildrenCount,ticketDetailRoomName,ticketDetailReturnJourneyDate,ticketDetailReturnJourneyTime,
            ticketDetailReturnPickupPoint,ticketDetailReturnDroppingPoint;
    private TextView textDepartLabel,textReturnLabel;
    private ApplicationEnvironment environment;
    private boolean isCancellationView;
    /**
     * Compared against "19" and "10" both to show the bnpl message and to decide whether the
     * listener gets a file name.
     */
    private String bookingStatusId;
    private LinearLayout bnplMessageContainer;
    private TextView textBnplMessage;
    /**
     * Source of the stored "userDetails" shown as customer contact and address; when null that
     * block is skipped and those views keep their previous state.
     */
    private FrameworkActivity activity;

    private TextView textCustomerCompanyName, textCustomerCompanyContact, textCustomerCompanyEmail,textCustomerAddress,textCustomerContactNo;

    private Traveller traveller;
    /**
     * Always this view; the QR callback checks its size and attaches a layout listener to it.
     */
    private View currentView;

    private String getQrCodeString(){
        return qrCodeString;
    }
    private String getScheduleId(){
        return scheduleId;
    }
    /**
     * Read from the QR callback when building the file name; it stays null until
     * setTravellerDetails sets it, and string concatenation would then write the text "null" into
     * the name.
     */
    private String getSeatNo(){
        return seatNo;
    }

    private void setScheduleId(String scheduleId){
        this.scheduleId = scheduleId;
    }

    private void setSeatNo(String seatNo){
        this.seatNo = seatNo;
    }

    /**
     * All three constructors end in init, so the child views are looked up whichever constructor
     * the layout inflater or code uses.
     */
    public TicketView(Context context) {
        super(context);
        init();
    }

    public TicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TicketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates view_ticket_new_pos with this as root so the children attach directly, then looks
     * each view up once; every later method writes only through these cached references. Each cast
     * assumes the id in the layout is of that widget type.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_ticket_new_pos,this);
        imageQrCode = (ImageView) findViewById(R.id.view_ticket_image_qrcode);
        imageOperatorLogo = (ImageView) findViewById(R.id.view_ticket_bus_logo);
        qrcodeLayout = (FrameLayout) findViewById(R.id.view_ticket_image_qrcode_layout);
        loader = (ProgressBar) findViewById(R.id.view_ticket_loader);
        textViewBusName = (TextView) findViewById(R.id.view_ticket_bus_name);
        textViewAmount = (TextView) findViewById(R.id.view_ticket_amount_price);
        amountLinearLayout = (LinearLayout) findViewById(R.id.view_ticket_amount_Layout);
        textViewBusType = (TicketDetailItemView) findViewById(R.id.view_ticket_bus_type);
        textViewSeatNo = (TicketDetailItemView) findViewById(R.id.view_ticket_seat_number);
        seatNumberLinearLayout = (LinearLayout) findViewById(R.id.view_ticket_seat_number_layout);
        layoutCancelBooking = (LinearLayout) findViewById(R.id.view_ticket_parent_container);
        bnplMessageContainer = (LinearLayout) findViewById(R.id.view_ticket_new_bnpl_message_layout);
        textBnplMessage = (TextView) findViewById(R.id.view_ticket_new_bnpl_message);

        ticketDetailJourneyDate = (TicketDetailItemView) findViewById(R.id.view_ticket_journey_date);
        ticketDetailDepartureTime = (TicketDetailItemView) findViewById(R.id.view_ticket_departure_time);
        ticketDetailCheckoutDate = (TicketDetailItemView) findViewById(R.id.view_ticket_checkout_date);
        ticketDetailCheckoutTime = (TicketDetailItemView) findViewById(R.id.view_ticket_checkout_time);
        ticketDetailReturnJourneyDate = (TicketDetailItemView) findViewById(R.id.view_ticket_return_journey_date);
        ticketDetailReturnJourneyTime = (TicketDetailItemView) findViewById(R.id.view_ticket_return_journey_time);
        ticketDetailRoomName = (TicketDetailItemView) findViewById(R.id.view_ticket_room_name);
        ticketDetailPassenger = (TicketDetailItemView) findViewById(R.id.view_ticket_passenger);
        ticketDetailPassengerEmail = (TicketDetailItemView) findViewById(R.id.view_ticket_passenger_email);
        ticketDetailPickupPoint = (TicketDetailItemView) findViewById(R.id.view_ticket_pickup_point);
        ticketDetailDroppingPoint = (TicketDetailItemView) findViewById(R.id.view_ticket_dropping_point);
        ticketDetailDocument = (TicketDetailItemView) findViewById(R.id.view_ticket_document);
        ticketDetailMobile = (TicketDetailItemView) findViewById(R.id.view_ticket_mobile);
        ticketDetailPromotion = (TicketDetailItemView) findViewById(R.id.view_ticket_promotion);
        ticketDetailSeatPreference = (TicketDetailItemView) findViewById(R.id.view_ticket_seat_preference);
        ticketDetailSeatPreferenceArrival = (TicketDetailItemView) findViewById(R.id.view_ticket_seat_preference_arrival);
        ticketDetailMeal = (TicketDetailItemView) findViewById(R.id.view_ticket_meal);
        ticketDetailMealArrival = (TicketDetailItemView) findViewById(R.id.view_ticket_meal_arrival);
        ticketDetailBeggage = (TicketDetailItemView) findViewById(R.id.view_ticket_baggage);
        ticketDetailBeggageArrival = (TicketDetailItemView) findViewById(R.id.view_ticket_baggage_arrival);
        ticketDetailBirthDate = (TicketDetailItemView) findViewById(R.id.view_ticket_birth_date);
        ticketDetailAge = (TicketDetailItemView) findViewById(R.id.view_ticket_age);
        ticketDetailAnniversaryDate = (TicketDetailItemView) findViewById(R.id.view_ticket_anniversary_date);
        ticketDetailInsurance = (TicketDetailItemView) findViewById(R.id.view_ticket_insurance);
        ticketDetailTripType = (TicketDetailItemView) findViewById(R.id.view_ticket_trip_type);
        ticketDetailETicketNo = (TicketDetailItemView) findViewById(R.id.view_ticket_eticket_no);

        ticketDetailMeetingPlace = (TicketDetailItemView) findViewById(R.id.view_ticket_meeting_place);
        ticketDetailActivityType = (TicketDetailItemView) findViewById(R.id.view_ticket_activity_type);
        ticketDetailActivityDuration = (TicketDetailItemView) findViewById(R.id.view_ticket_activity_duration);
        ticketDetailAdultCount = (TicketDetailItemView) findViewById(R.id.view_ticket_adult_count);
        ticketDetailChildrenCount = (TicketDetailItemView) findViewById(R.id.view_ticket_children_count);
        ticketDetailReturnPickupPoint = (TicketDetailItemView) findViewById(R.id.view_ticket_return_pickup_point);
        ticketDetailReturnDroppingPoint = (TicketDetailItemView) findViewById(R.id.view_ticket_return_dropping_point);

        textDepartLabel = (TextView)findViewById(R.id.view_ticket_label_depart);
        textReturnLabel = (TextView)findViewById(R.id.view_ticket_label_return);
        textCustomerCompanyName = (TextView)findViewById(R.id.view_ticket_customer_company_name);
        textCustomerCompanyContact = (TextView)findViewById(R.id.view_ticket_customer_company_contact);
        textCustomerCompanyEmail = (TextView)findViewById(R.id.view_ticket_customer_company_email);
        textCustomerAddress = (TextView)findViewById(R.id.view_ticket_customer_address);
        textCustomerContactNo = (TextView)findViewById(R.id.view_ticket_customer_contact_no);

        // The application object must be a FrameworkApplication or this cast throws; the
        // environment supplies the date format, portal contact data and price formatting used
        // throughout setTravellerDetails.
        environment=  (((FrameworkApplication)getContext().getApplicationContext()).getEnvironment());
        currentView = this;

    }

    /**
     * Generates the QR bitmap off the main thread. doInBackground only starts QrCodeGenerator and
     * always returns null, so the result reaches the view solely through the generator's callback,
     * not through onPostExecute.
     */
    class QrCodeTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... qrString) {
            // Only the first argument is used; an empty string skips generation, so neither the
            // image nor the listener is touched.
            String content = qrString[0];

            if (!TextUtils.isEmpty(content)) {
                // The pixel size comes from a dimension resource so the bitmap matches the QR slot
                // in the layout.
                int qrCodeImageDimen = getResources().getDimensionPixelOffset(R.dimen.booking_qr_code_image_dimen);
                QrCodeGenerator.generateQrCode(content, qrCodeImageDimen, new QrCodeGenerator.QrCodeCallback() {
                    @Override
                    public void onGenerated(final Bitmap bitmap) {
                        try {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The loader is hidden for every business; for air the image
                                    // view is hidden instead of showing the bitmap, while the
                                    // bitmap is still passed to the listener below.
                                    loader.setVisibility(GONE);
                                    if (!TextUtils.isEmpty(businessObject.getBusiness()) && businessObject.getBusiness().equalsIgnoreCase(getResources().getString(R.string.business_air))) {
                                        imageQrCode.setVisibility(View.GONE);
                                    }
                                    else{
                                        imageQrCode.setImageBitmap(bitmap);
                                    }
                                }
                            });
                            // The listener is only called once this view has a non-zero size:
                            // before layout, it is called when the layout gives it one. The call
                            // runs on the thread that delivered the bitmap, not through the
                            // Handler, so it can run before the image is set.
                            if (mListener != null && currentView != null && currentView.getWidth() > 0 && currentView.getHeight() > 0) {
                                // Status "19" or "10" passes a null file name; every other status,
                                // including an empty one, gets a name built from the reference and
                                // seat.
                                if(!TextUtils.isEmpty(bookingStatusId) && (bookingStatusId.equalsIgnoreCase("19") || bookingStatusId.equalsIgnoreCase("10"))){
                                    mListener.onTearedTicket(bitmap,null);

                                }
                                else {

                                    // With reference "AB12" and seat "7" the name is
                                    // ticket_AB12_7.jpg; when the booking had no seat, the member
                                    // detail ID stored by setTravellerDetails appears in its
                                    // place.
                                    String fileName = "ticket"
                                            + "_" + referenceNumber + "_" + getSeatNo() + ".jpg";
                                    mListener.onTearedTicket(bitmap, fileName);
                                }
                            } else if (mListener != null && currentView != null) {
                                // Keeps a reference to this callback so the layout listener can
                                // re-enter it later.
                                final QrCodeGenerator.QrCodeCallback generated = this;
                                // The layout listener stays attached through passes that leave the
                                // view at zero size, removes itself on the first pass with a
                                // non-zero width and height, and then re-runs the whole callback
                                // with the same bitmap, which posts the image again and reaches
                                // the listener branch above.
                                currentView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        if (view.getWidth() > 0 && view.getHeight() > 0) {
                                            view.removeOnLayoutChangeListener(this);
                                            generated.onGenerated(bitmap);
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            // Any failure while posting or notifying is printed, wrapped in a
                            // CrashReporter and raised as an onCreateNewException event carrying
                            // its error type and report.
                            e.printStackTrace();
                            CrashReporter crashReporter = new CrashReporter(e);
                            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
                        }
                    }
                });
            }


            return null;
        }
    }
    /**
     * Stores the inputs in fields read later by the QR callback, then either starts generation or
     * reports an empty result at once. businessObject must be non-null because its business string
     * is read straight away.
     */
    public void loadQrCode(String qrCodeString, String referenceNumber,BusinessObject businessObject,boolean isMyBooking,boolean isCancellationView) {


        // The field keeps the caller's string; the parameter is the value replaced for air below
        // and the one passed to the task.
        this.qrCodeString = qrCodeString;
        this.referenceNumber = referenceNumber;
        this.isMyBooking  = isMyBooking;
        this.businessObject = businessObject;

        // flights use a fixed QR string; the QR image is hidden for them once generated
        if (!TextUtils.isEmpty(businessObject.getBusiness()) && businessObject.getBusiness().equalsIgnoreCase(getResources().getString(R.string.business_air))) {
            qrCodeString  = "test123456testingqrcode";
        }


        // Both strings must be non-empty; for air the QR string is always non-empty after the
        // replacement above, so only the reference number decides.
        if (!TextUtils.isEmpty(qrCodeString) && !TextUtils.isEmpty(referenceNumber)) {
            qrcodeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(businessObject.getBusiness()) && businessObject.getBusiness().equalsIgnoreCase(getResources().getString(R.string.business_bus))) {
                // The progress bar is shown only for bus bookings, but the callback hides it for
                // every business.
                loader.setVisibility(View.VISIBLE);
            }
            new QrCodeTask().execute(qrCodeString);
        } else {
            // Without a QR the area is hidden and a listener already set is told straight away
            // with both arguments null, so the listener must be set before this call to receive
            // it.
            qrcodeLayout.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onTearedTicket(null,null);
            }
        }
    }
    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setTearTicketListener(TearedTicketListener listener) {
        mListener = listener;
    }

    /**
     * Fills the ticket rows in a fixed order: status banners, customer and vendor header, phone,
     * amount, seat, from and to locations with times and return leg, passenger name and email,
     * dates, addons, documents. Most setters run only on non-empty values, so a row whose data is
     * missing keeps whatever text the layout or an earlier call gave it.
     */
    public void setTravellerDetails(Traveller traveller, boolean isMyBooking, BusinessObject businessObject,String qrCodeString, String referenceNumber, boolean isCancellationView,String bookingStatusId, FrameworkActivity activity) {

        this.traveller = traveller;
        this.isMyBooking = isMyBooking;
        this.referenceNumber = referenceNumber;
        this.isCancellationView = isCancellationView;
        this.businessObject = businessObject;
        this.activity = activity;
        this.bookingStatusId = bookingStatusId;
        // Room name is hidden first and only the hotel branch shows it again, so a reused view
        // showing a non-hotel ticket does not keep a stale room row.
        ticketDetailRoomName.setVisibility(View.GONE);

        // A cancellation view takes precedence: status "19" or "10" shows the bnpl message only
        // when isCancellationView is false.
        if(isCancellationView){
            layoutCancelBooking.setVisibility(View.VISIBLE);
            bnplMessageContainer.setVisibility(View.GONE);
        }
        else if(!TextUtils.isEmpty(bookingStatusId) && (bookingStatusId.equalsIgnoreCase("19") || bookingStatusId.equalsIgnoreCase("10")))   {
            String bnplMessage = PolicyUtils.getBnplDescription(businessObject.getPolicies());
            // An empty policy description leaves the message text as it was, yet the container is
            // still made visible.
            if(!TextUtils.isEmpty(bnplMessage)) {
                textBnplMessage.setText(bnplMessage);
            }

            bnplMessageContainer.setVisibility(View.VISIBLE);
            layoutCancelBooking.setVisibility(View.GONE);
        }
        else{
            layoutCancelBooking.setVisibility(View.GONE);
            bnplMessageContainer.setVisibility(View.GONE);
        }

        // With a null traveller only the banners above and the stored fields change; no ticket row
        // is filled.
        if (traveller != null) {

            // The header text comes from the environment rather than the booking, so it is the
            // same on every ticket.
            if (businessObject != null) {
                textCustomerCompanyName.setText(environment.getPortalName());
                textCustomerCompanyContact.setText(environment.getPortalPhone());
                textCustomerCompanyEmail.setText(environment.getCustomerCareEmail());

                if(activity != null) {
                    UserDetails userDetails = activity.getValue("userDetails", UserDetails.class);
                    if(userDetails != null && userDetails.getContactInformation() != null) {
                        String phoneNumberCountryCode = userDetails.getContactInformation().getPhoneNumberCountryCode();
                        String phoneNumber = userDetails.getContactInformation().getPhoneNumber();

                        // The contact number is shown only when both code and number exist, joined
                        // by a space; "+1" and "5550100" give "+1 5550100". Otherwise the row is
                        // hidden.
                        if(!TextUtils.isEmpty(phoneNumberCountryCode) && !TextUtils.isEmpty(phoneNumber)) {
                            phoneNumber = phoneNumberCountryCode + " " + phoneNumber;
                            textCustomerContactNo.setText(phoneNumber);
                            textCustomerContactNo.setVisibility(View.VISIBLE);
                        }
                        else {
                            textCustomerContactNo.setVisibility(View.GONE);
                        }

                        if(userDetails.getLocation() != null && !TextUtils.isEmpty(userDetails.getLocation().getAddress())) {
                            textCustomerAddress.setText(userDetails.getLocation().getAddress());
                            textCustomerAddress.setVisibility(View.VISIBLE);
                        }
                        else{
                            textCustomerAddress.setVisibility(View.GONE);
                        }
                    }
                }

                // The business string is compared case-insensitively to resource strings; a
                // business matching none of bus, hotel or air fills no vendor rows. Each branch
                // has its own catch, so a missing nested object stops only the rest of that
                // branch.
                if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_bus))) {

                    try {
                        BusBOProxy busBOProxy = new BusBOProxy(businessObject);
                        String path = null;
                        // A null path is still passed to Picasso, with ic_bus_logo as placeholder.
                        if(busBOProxy.getVendorInfo().getLogo()!=null && !TextUtils.isEmpty(busBOProxy.getVendorInfo().getLogo().getUrl())) {
                            path =  busBOProxy.getVendorInfo().getLogo().getUrl();
                        }
                        Picasso.with(getContext()).load(path).placeholder(R.drawable.ic_bus_logo).into(imageOperatorLogo);

                        if (!TextUtils.isEmpty(busBOProxy.getOperatorName()))
                            textViewBusName.setText(busBOProxy.getOperatorName());
                        if (!TextUtils.isEmpty(busBOProxy.getTripType()))
                            ticketDetailTripType.setDescription(AppUtils.capitalize(busBOProxy.getTripType()));
                        if (!TextUtils.isEmpty(busBOProxy.getBusType()))
                            textViewBusType.setDescription(busBOProxy.getBusType());

                        // Outside own bookings the journey date is the bus departure; in own
                        // bookings it is the traveller's start date. Both use the environment's
                        // date format with the day name.
                        if (!isMyBooking) {

                            if(busBOProxy.getDepartureDateTime() != null)
                                ticketDetailJourneyDate.setDescription(Defaults.getFormattedDateWithDay(busBOProxy.getDepartureDateTime(),environment.getDateFormat()));

                        } else {
                            if(traveller.getDateInfo().getStartDate() != null)
                                ticketDetailJourneyDate.setDescription(Defaults.getFormattedDateWithDay(traveller.getDateInfo().getStartDate(),environment.getDateFormat()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_hotel))) {

                    try {
                        // Hotel reuses the passenger and pickup rows as guest name and address
                        // rows by retitling them.
                        HotelBOProxy hotelBOProxy = new HotelBOProxy(businessObject);
                        int roomIndex;
                        RoomBOProxy room = null;
                        ticketDetailPassenger.setTitle( getContext().getString(R.string.lbl_guest_name));
                        ticketDetailPickupPoint.setTitle( getContext().getString(R.string.label_address));
                        ticketDetailPickupPoint.setDescription(hotelBOProxy.getAddress());

                        if (!TextUtils.isEmpty(hotelBOProxy.getName()))
                            textViewBusName.setText(hotelBOProxy.getName());



                        String path = null;
                        // The logo prefers the hotel's main image, then the first gallery image;
                        // if neither has a URL the path stays null.
                        if(hotelBOProxy.getImage() !=null && !TextUtils.isEmpty(hotelBOProxy.getImage().getUrl())){
                            path = hotelBOProxy.getImage().getUrl();

                        }
                        else if(!hotelBOProxy.getHotelImages().isEmpty() && !TextUtils.isEmpty(hotelBOProxy.getHotelImages().get(0).getUrl())){
                            path = hotelBOProxy.getHotelImages().get(0).getUrl();

                        }

                        Picasso.with(getContext()).load(path).error(R.drawable.ic_hotel).into(imageOperatorLogo);


                        if (!isMyBooking){

                            // Outside own bookings the seat number has the form prefix_n and room
                            // n of the first room group is used, so "R_2" gives index 1. A seat
                            // with no underscore, a non-numeric part or an index past the list
                            // throws, and the catch skips the remaining hotel rows.
                            roomIndex = Integer.parseInt(traveller.getBookingDetails().getSeatNo().split("_")[1])-1;
                            room = ((List<RoomBOProxy>)((BusinessObjectGroup)hotelBOProxy.getRooms().get(0)).getItem()).get(roomIndex);

                            ticketDetailRoomName.setVisibility(VISIBLE);
                            ticketDetailRoomName.setTitle(getContext().getString(R.string.lbl_room_type));
                            // The room name falls back to the room description when empty.
                            if(TextUtils.isEmpty(room.getName())) {
                                ticketDetailRoomName.setDescription(room.getDescription());
                            }
                            else{
                                ticketDetailRoomName.setDescription(room.getName());
                            }

                            ticketDetailAdultCount.setDescription(String.valueOf(room.getAdultsQuantity()));
                            ticketDetailChildrenCount.setDescription(String.valueOf(room.getChildrenQuantity()));

                            // Check-in and check-out reuse the journey date, departure time and
                            // checkout rows, retitled; each pair is filled only when its timestamp
                            // is non-null, with times in 12-hour form.
                            if(hotelBOProxy.getCheckInTime() != null) {
                                ticketDetailJourneyDate.setTitle(getContext().getString(R.string.checkin_date));
                                ticketDetailJourneyDate.setDescription(Defaults.getFormattedDateWithDay(hotelBOProxy.getCheckInTime(), environment.getDateFormat()));
                                ticketDetailDepartureTime.setTitle(getContext().getString(R.string.lbl_checkin_time));
                                ticketDetailDepartureTime.setDescription(Defaults.getFormattedTimeHM12Hours(hotelBOProxy.getCheckInTime()));
                            }
                            if(hotelBOProxy.getCheckOutTime() != null) {
                                ticketDetailCheckoutDate.setTitle(getContext().getString(R.string.checkout_date));
                                ticketDetailCheckoutDate.setDescription(Defaults.getFormattedDateWithDay(hotelBOProxy.getCheckOutTime(),environment.getDateFormat()));
                                ticketDetailCheckoutTime.setTitle(getContext().getString(R.string.lbl_checkout_time));
                                ticketDetailCheckoutTime.setDescription(Defaults.getFormattedTimeHM12Hours(hotelBOProxy.getCheckOutTime()));
                            }
                        }
                        else {
                            // In own bookings the seat number is the plain room number, so "3"
                            // gives index 2; the remaining steps match the branch above.
                            roomIndex = Integer.parseInt(traveller.getBookingDetails().getSeatNo())-1;
                            room = ((List<RoomBOProxy>)((BusinessObjectGroup)hotelBOProxy.getRooms().get(0)).getItem()).get(roomIndex);

                            ticketDetailRoomName.setVisibility(VISIBLE);
                            ticketDetailRoomName.setTitle(getContext().getString(R.string.lbl_room_type));
                            if(TextUtils.isEmpty(room.getName())) {
                                ticketDetailRoomName.setDescription(room.getDescription());
                            }
                            else {
                                ticketDetailRoomName.setDescription(room.getName());
                            }

                            ticketDetailAdultCount.setDescription(String.valueOf(room.getAdultsQuantity()));
                            ticketDetailChildrenCount.setDescription(String.valueOf(room.getChildrenQuantity()));

                            if(hotelBOProxy.getCheckInTime() != null) {
                                ticketDetailJourneyDate.setTitle(getContext().getString(R.string.checkin_date));
                                ticketDetailJourneyDate.setDescription(Defaults.getFormattedDateWithDay(hotelBOProxy.getCheckInTime(), environment.getDateFormat()));
                                ticketDetailDepartureTime.setTitle(getContext().getString(R.string.lbl_checkin_time));
                                ticketDetailDepartureTime.setDescription(Defaults.getFormattedTimeHM12Hours(hotelBOProxy.getCheckInTime()));
                            }

                            if(hotelBOProxy.getCheckOutTime() != null) {
                                ticketDetailCheckoutDate.setTitle(getContext().getString(R.string.checkout_date));
                                ticketDetailCheckoutDate.setDescription(Defaults.getFormattedDateWithDay(hotelBOProxy.getCheckOutTime(), environment.getDateFormat()));
                                ticketDetailCheckoutTime.setTitle(getContext().getString(R.string.lbl_checkout_time));
                                ticketDetailCheckoutTime.setDescription(Defaults.getFormattedTimeHM12Hours(hotelBOProxy.getCheckOutTime()));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_air))) {

                    try {
                        // The outbound flight is the first segment of the first leg; an empty
                        // flight list throws and the catch skips the rest of the flight header.
                        FlightOptionBOProxy flightOption = new FlightOptionBOProxy(businessObject);
                        FlightBOProxy outboundFlight = flightOption.getFlights().get(0).getItem().get(0);



                        if(outboundFlight != null && !TextUtils.isEmpty(outboundFlight.getOperatingAirline().getName())) {
                            textViewBusName.setText(outboundFlight.getOperatingAirline().getName());
                        }
                        String imageUrl = null;

                        // The airline logo comes first; the option's flight image is used only
                        // when the airline has no logo object, and no image is loaded when the
                        // chosen URL is empty.
                        if(outboundFlight.getOperatingAirline().getLogo() != null) {
                            imageUrl = outboundFlight.getOperatingAirline().getLogo().getUrl();
                        }
                        else if(!TextUtils.isEmpty(flightOption.getFlightImage().getUrl())){
                            imageUrl = flightOption.getFlightImage().getUrl();
                        }

                        if(!TextUtils.isEmpty(imageUrl)) {
                            Picasso.with(getContext()).load(imageUrl).into(imageOperatorLogo);
                        }



                        // Both branches show the first segment's departure date, so isMyBooking
                        // does not change this row for air.
                        if (!isMyBooking) {

                            if(outboundFlight.getDeparture() != null) {
                                ticketDetailJourneyDate.setDescription(Defaults.getFormattedDateWithDay(outboundFlight.getDeparture(),environment.getDateFormat()));
                            }

                        } else {
                            if(outboundFlight.getDeparture() != null) {
                                ticketDetailJourneyDate.setDescription(Defaults.getFormattedDateWithDay(outboundFlight.getDeparture(),environment.getDateFormat()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }


            // The country code is prefixed only when it differs from the environment's preferred
            // code, and a doubled plus is collapsed: "++44" becomes "+44", giving "+44 7700900". A
            // traveller whose code matches the preferred one sees the bare number.
            String countryCode = "";
            if (!TextUtils.isEmpty(traveller.getDetails().getContactInformation().getPhoneNumber())) {
                if (!TextUtils.isEmpty(traveller.getDetails().getContactInformation().getPhoneNumberCountryCode()) && 
                        ! ((FrameworkApplication)getContext().getApplicationContext()).getEnvironment().getPreferredPhoneNumberCountryCode().equalsIgnoreCase(traveller.getDetails().getContactInformation().getPhoneNumberCountryCode())) {
                    countryCode = traveller.getDetails().getContactInformation().getPhoneNumberCountryCode();
                    if(countryCode.contains("++")){
                        countryCode = countryCode.replace("++","+");
                    }   
                } 

                String phoneNumber = !TextUtils.isEmpty(countryCode) ? countryCode + " " + traveller.getDetails().getContactInformation().getPhoneNumber() : traveller.getDetails().getContactInformation().getPhoneNumber();
                ticketDetailMobile.setDescription(phoneNumber);
            }
            String fromLocation = null ;
            String toLocation = null ;


            // A zero total means the traveller carries no price. For air the amount then comes
            // from the first display rate whose purpose matches display_charges_purpose_10, and
            // the row is hidden if none matches; other businesses hide the row. Any other total is
            // shown formatted.
            if (traveller.getTotal() == 0) {
                if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_air))) {

                    try {
                        FlightOptionBOProxy flightOption = new FlightOptionBOProxy(businessObject);

                        String amount = null;
                        for (RateInfo info:flightOption.getValue().getDisplayRateInfo()) {
                            if (getContext().getString(R.string.display_charges_purpose_10).equalsIgnoreCase(info.getPurpose())) {
                                amount = AppUtils.formatPrice(environment,String.valueOf(info.getAmount()));
                                break;
                            }
                        }
                        if(TextUtils.isEmpty(amount)){
                            amountLinearLayout.setVisibility(GONE);
                        }
                        else{
                            amountLinearLayout.setVisibility(VISIBLE);
                            textViewAmount.setText(amount);
                        }
                        // Here the trip type is filled only for air with a zero total; bus fills
                        // it in the vendor branch above.
                        if (!TextUtils.isEmpty(flightOption.getTripType()))
                            ticketDetailTripType.setDescription(AppUtils.capitalize(flightOption.getTripType()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else {
                    amountLinearLayout.setVisibility(GONE);
                }
            } else {
                amountLinearLayout.setVisibility(VISIBLE);
                textViewAmount.setText(AppUtils.formatPrice(environment,String.valueOf(traveller.getTotal())));
            }
            // With a seat number, bus shows it directly, hotel retitles the row to board type and
            // shows the first board type of the first room whatever room was booked, and air only
            // makes the row visible. Without one, the member detail ID is stored as seatNo for the
            // file name and the row is hidden.
            if (traveller.getBookingDetails() != null) {

                if (!TextUtils.isEmpty(traveller.getBookingDetails().getSeatNo())) {
                    seatNumberLinearLayout.setVisibility(View.VISIBLE);
                    setSeatNo(traveller.getBookingDetails().getSeatNo());
                    if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_bus))) {
                        textViewSeatNo.setDescription(traveller.getBookingDetails().getSeatNo());
                    }
                    else if(businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_hotel))){
                        try {
                            HotelBOProxy hotelBOProxy = new HotelBOProxy(businessObject);
                            textViewSeatNo.setTitle(getContext().getString(R.string.lbl_board_type));
                            RoomBOProxy room = ((List<RoomBOProxy>)((BusinessObjectGroup)hotelBOProxy.getRooms().get(0)).getItem()).get(0);
                            textViewSeatNo.setDescription(room.getBoardTypes().get(0).getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    setSeatNo(traveller.getMemberDetailID());
                    seatNumberLinearLayout.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(traveller.getBookingDetails().getScheduleID())){
                    setScheduleId(traveller.getBookingDetails().getScheduleID());
                }


            } else {
                seatNumberLinearLayout.setVisibility(View.GONE);
            }


            // Outside own bookings with location info, a missing end makes air derive both ends
            // from the flight segments while other businesses get no locations; with both ends
            // present their addresses are used, and bus appends its departure and arrival
            // locations after a comma.
            if (!isMyBooking && traveller.getLocationInfo() != null) {

                if(traveller.getLocationInfo().getFromLocation() == null || traveller.getLocationInfo().getToLocation() == null) {
                    if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_air))) {

                        try {
                            FlightOptionBOProxy flightOption = new FlightOptionBOProxy(businessObject);

                            FlightBOProxy from = flightOption.getFlights().get(0).getItem().get(0);
                            // The to segment is the last segment of the last leg; for round trips
                            // its origin is shown, otherwise its destination, each as name and
                            // city joined by ", ".
                            FlightBOProxy to = flightOption.getFlights().get(flightOption.getFlights().size() - 1).getItem()
                                    .get(flightOption.getFlights().get(flightOption.getFlights().size() - 1).getItem().size() - 1);

                            fromLocation =  from.getOrigin().getName() + ", " +from.getOrigin().getCity();
                            if (TextUtils.isEmpty(fromLocation))
                                fromLocation = null;

                            if(!TextUtils.isEmpty(businessObject.getTripType()) && businessObject.getTripType().equalsIgnoreCase("roundtrip")){
                            toLocation =  to.getOrigin().getName() + ", " +to.getOrigin().getCity();
                            }
                            else {
                                toLocation = to.getDestination().getName() + ", " + to.getDestination().getCity();
                            }
                            if (TextUtils.isEmpty(toLocation))
                                toLocation = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                else {

                    // busBOProxy is created only while building the from location for bus, so the
                    // to location gets the arrival suffix only when the from address was present.
                    BusBOProxy busBOProxy = null;
                    if (traveller.getLocationInfo().getFromLocation() != null && !TextUtils.isEmpty(traveller.getLocationInfo().getFromLocation().getAddress())) {
                        fromLocation = traveller.getLocationInfo().getFromLocation().getAddress();
                        if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_bus))) {
                            try {
                                busBOProxy = new BusBOProxy(businessObject);
                                if (!TextUtils.isEmpty(busBOProxy.getDepartureLocation())) {

                                    // An address "Main St" with departure location "Terminal 2"
                                    // gives "Main St,Terminal 2", with no space after the comma.
                                    fromLocation = fromLocation + "," + busBOProxy.getDepartureLocation();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }

                    if (traveller.getLocationInfo().getToLocation() != null && !TextUtils.isEmpty(traveller.getLocationInfo().getToLocation().getAddress())) {

                        toLocation = traveller.getLocationInfo().getToLocation().getAddress();
                        if (busBOProxy != null && !TextUtils.isEmpty(busBOProxy.getArrivalLocation())) {

                            toLocation = toLocation + "," + busBOProxy.getArrivalLocation();
                        }
                    }


                }


            } else {

                // Reached for own bookings or when location info is null: location names rather
                // than addresses are used with the same bus suffix rule, and when the from
                // location object is absent, air takes the first segment's origin.
                BusBOProxy busBOProxy = null;
                if (traveller.getLocationInfo() != null && traveller.getLocationInfo().getFromLocation() != null){
                     fromLocation = traveller.getLocationInfo().getFromLocation().getName();
                    if (!TextUtils.isEmpty(fromLocation)){
                        if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_bus))) {
                        try {
                            busBOProxy = new BusBOProxy(businessObject);
                            if (!TextUtils.isEmpty(busBOProxy.getDepartureLocation())) {

                                fromLocation = fromLocation + "," + busBOProxy.getDepartureLocation();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                     }
                }
                }
                else if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_air))) {

                    try {
                        FlightOptionBOProxy flightOption = new FlightOptionBOProxy(businessObject);

                        FlightBOProxy from = flightOption.getFlights().get(0).getItem().get(0);

                        fromLocation =  from.getOrigin().getName() + ", " +from.getOrigin().getCity();
                        if (TextUtils.isEmpty(fromLocation))
                            fromLocation = null;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // As above, the bus arrival suffix needs the busBOProxy built while setting the
                // from location.
                if (traveller.getLocationInfo() != null && traveller.getLocationInfo().getToLocation() != null) {
                    toLocation = traveller.getLocationInfo().getToLocation().getName();
                    if (!TextUtils.isEmpty(toLocation)){
                        if (busBOProxy != null && !TextUtils.isEmpty(busBOProxy.getArrivalLocation())) {

                            toLocation = toLocation + "," + busBOProxy.getArrivalLocation();
                        }
                    }
                 }

                    else if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_air))) {

                        try {
                            FlightOptionBOProxy flightOption = new FlightOptionBOProxy(businessObject);

                            // Here "to" comes from the destination of the first leg's last segment.
                            // The branch above uses the last leg instead.
                            FlightBOProxy to = flightOption.getFlights().get(0).getItem().get(flightOption.getFlights().get(0).getItem().size() - 1);

                            toLocation =  to.getDestination().getName() + ", " +to.getDestination().getCity();
                            if (TextUtils.isEmpty(toLocation))
                                toLocation = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            // Departure details are filled only when a from location was found; the to location is
            // set separately below, so a ticket can show a dropping point with no pickup point.
            if (!TextUtils.isEmpty(fromLocation)) {
                ticketDetailPickupPoint.setDescription(fromLocation);

                // The time prefers the traveller's start date. Without it, air retitles the pickup
                // and dropping rows as departure and arrival locations and uses the first
                // segment's departure time, while other businesses show "-".
                if(traveller.getDateInfo() != null && traveller.getDateInfo().getStartDate() != null)
                    ticketDetailDepartureTime.setDescription(Defaults.getFormattedTimeHM12Hours(traveller.getDateInfo().getStartDate()));
                else {

                    if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_air))) {

                        ticketDetailPickupPoint.setTitle(getContext().getString(R.string.lbl_departure_location));
                        ticketDetailDroppingPoint.setTitle(getContext().getString(R.string.lbl_arrival_location));
                        try{
                            FlightOptionBOProxy flightOption = new FlightOptionBOProxy(businessObject);

                            FlightBOProxy from = flightOption.getFlights().get(0).getItem().get(0);
                            Date outBoundDate = from.getDeparture();
                            if(outBoundDate!=null){
                                ticketDetailDepartureTime.setDescription(Defaults.getFormattedTimeHM12Hours(outBoundDate));
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    else{
                        ticketDetailDepartureTime.setDescription("-");
                    }
                }



                // Return rows for round trips: bus reads the business object's own date and
                // locations, air reads the first item of the second item group. These reads sit
                // outside any try, so a null date, location info or missing group propagates the
                // exception to the caller and the rows after this point stay unfilled.
                if(!TextUtils.isEmpty(businessObject.getTripType()) && businessObject.getTripType().equalsIgnoreCase("roundtrip")){

                    String location = null;
                    if(!TextUtils.isEmpty(businessObject.getBusiness()) && businessObject.getBusiness().equalsIgnoreCase(getResources().getString(R.string.business_bus))) {
                        ticketDetailReturnJourneyDate.setDescription(Defaults.getFormattedDateWithDay(businessObject.getDateInfo().getStartDate(),environment.getDateFormat()));
                        ticketDetailReturnJourneyTime.setDescription(Defaults.getFormattedTimeHM12Hours(businessObject.getDateInfo().getStartDate()));
                        if(!TextUtils.isEmpty(businessObject.getLocationInfo().getFromLocation().getName())) {
                            location = businessObject.getLocationInfo().getFromLocation().getName();
                            ticketDetailReturnPickupPoint.setDescription(location);
                        }
                        if(!TextUtils.isEmpty(businessObject.getLocationInfo().getToLocation().getName())) {
                            location = businessObject.getLocationInfo().getToLocation().getName();
                            ticketDetailReturnDroppingPoint.setDescription(location);
                        }
                    }
                    else if(!TextUtils.isEmpty(businessObject.getBusiness()) && businessObject.getBusiness().equalsIgnoreCase(getResources().getString(R.string.business_air))){
                        ticketDetailReturnJourneyDate.setDescription(Defaults.getFormattedDateWithDay(businessObject.getItems().get(1).getItem().get(0).getDateInfo().getStartDate(),environment.getDateFormat()));
                        ticketDetailReturnJourneyTime.setDescription(Defaults.getFormattedTimeHM12Hours(businessObject.getItems().get(1).getItem().get(0).getDateInfo().getStartDate()));
                        if(!TextUtils.isEmpty(businessObject.getItems().get(1).getItem().get(0).getLocationInfo().getFromLocation().getName())) {
                            location = businessObject.getItems().get(1).getItem().get(0).getLocationInfo().getFromLocation().getName() +  ", " +businessObject.getItems().get(1).getItem().get(0).getLocationInfo().getFromLocation().getCity();
                            ticketDetailReturnPickupPoint.setDescription(location);
                        }
                        if(!TextUtils.isEmpty(businessObject.getItems().get(1).getItem().get(0).getLocationInfo().getToLocation().getName())) {
                            location = businessObject.getItems().get(1).getItem().get(0).getLocationInfo().getToLocation().getName() +  ", " +businessObject.getItems().get(1).getItem().get(0).getLocationInfo().getToLocation().getCity();
                            ticketDetailReturnDroppingPoint.setDescription(location);
                        }
                    }
                    // The depart and return headings appear only for round trips.
                    textDepartLabel.setVisibility(VISIBLE);
                    textReturnLabel.setVisibility(VISIBLE);
                }

                // The e-ticket number is shown for air only, and only when a from location was
                // found.
                if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_air))) {
                    if(traveller.getBookingDetails() != null && !TextUtils.isEmpty(traveller.getBookingDetails().getEticketNo())) {
                        ticketDetailETicketNo.setDescription(traveller.getBookingDetails().getEticketNo());
                    }
                }
            }


            if (!TextUtils.isEmpty(toLocation)) {
                ticketDetailDroppingPoint.setDescription(toLocation);

            }

            // First and last names are joined by a space; with only a last name the result starts
            // with a space, for example " Lee".
            String passengerName ="";
            if (!TextUtils.isEmpty(traveller.getDetails().getFirstName())) {

                passengerName  =traveller.getDetails().getFirstName();

            }
            if (!TextUtils.isEmpty(traveller.getDetails().getLastName())) {

                passengerName = passengerName + " " + traveller.getDetails().getLastName();
            }
            if (!TextUtils.isEmpty(passengerName)){
                ticketDetailPassenger.setDescription( passengerName);
            }
            if (!TextUtils.isEmpty(traveller.getDetails().getContactInformation().getEmail())) {
                ticketDetailPassengerEmail.setDescription(traveller.getDetails().getContactInformation().getEmail());
            }

            // Dates in or before 1900 are not shown; the anniversary appears for every business
            // except hotel, the birth date only for hotel.
            if(traveller.getDetails().getAnniversaryDate()!=null)
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime(traveller.getDetails().getAnniversaryDate());
                if (cal.get(Calendar.YEAR) > 1900 && (!Defaults.getFormattedDate(traveller.getDetails().getAnniversaryDate(),environment.getDateFormat()).equalsIgnoreCase("0001-01-01") || !Defaults.getFormattedDate(traveller.getDetails().getAnniversaryDate(),environment.getDateFormat()).equalsIgnoreCase("0001/01/01"))) {
                    if (!businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_hotel)))
                        ticketDetailAnniversaryDate.setDescription(Defaults.getFormattedDate(traveller.getDetails().getAnniversaryDate(),environment.getDateFormat()));
                }
            }

            if(traveller.getDetails().getBirthDate()!=null)
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime(traveller.getDetails().getBirthDate());
                if (cal.get(Calendar.YEAR) > 1900 && (!Defaults.getFormattedDate(traveller.getDetails().getBirthDate(),environment.getDateFormat()).equalsIgnoreCase("0001-01-01") || !Defaults.getFormattedDate(traveller.getDetails().getBirthDate(),environment.getDateFormat()).equalsIgnoreCase("0001/01/01"))) {

                    if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_hotel))) {
                        ticketDetailBirthDate.setDescription(Defaults.getFormattedDate(traveller.getDetails().getBirthDate(),environment.getDateFormat()));
                        try{
                            // Age is computed from the birth date by AppUtils.yearsSince; a
                            // failure there leaves the age row unchanged but keeps the birth date
                            // shown.
                            ticketDetailAge.setDescription(AppUtils.yearsSince(traveller.getDetails().getBirthDate()));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Each addon overwrites its row, so among several addons of one type and route the
            // last in the list is shown. Route "arrival" in any case goes to the arrival row and
            // retitles both rows as departure and arrival; any other route, empty included, goes
            // to the plain row. Types match case-insensitively, and empty or unknown types are
            // ignored.
            if(traveller.getAddons()!=null && traveller.getAddons().size()>0){

                for (TravellerAddon addon: traveller.getAddons()) {
                    if(!TextUtils.isEmpty(addon.getType())) {
                        if (addon.getType().equalsIgnoreCase("MealPreferences") ||  addon.getType().equalsIgnoreCase("MealPreference"))   {
                            if(!TextUtils.isEmpty(addon.getRoute()) && addon.getRoute().equalsIgnoreCase("departure")  || TextUtils.isEmpty(addon.getRoute()) || !addon.getRoute().equalsIgnoreCase("arrival")){
                                ticketDetailMeal.setDescription(addon.getName());
                            }
                            else
                            {
                                ticketDetailMeal.setTitle(getResources().getString(R.string.label_meal_pref_departure));
                                ticketDetailMealArrival.setTitle(getResources().getString(R.string.label_meal_pref_arrival));
                                ticketDetailMealArrival.setDescription(addon.getName());
                            }
                        } else if (addon.getType().equalsIgnoreCase("Insurance")) {

                            // Insurance shows the addon's price, formatted with the environment,
                            // not its name.
                            ticketDetailInsurance.setDescription(AppUtils.formatPrice(environment,String.valueOf(addon.getPrice())));
                        } else if (addon.getType().equalsIgnoreCase("Baggage")) {
                            if(!TextUtils.isEmpty(addon.getRoute()) && addon.getRoute().equalsIgnoreCase("departure") || TextUtils.isEmpty(addon.getRoute()) || !addon.getRoute().equalsIgnoreCase("arrival")) {
                                ticketDetailBeggage.setDescription(addon.getName());
                            }
                            else
                            {
                                ticketDetailBeggage.setTitle(getResources().getString(R.string.label_baggage_departure));
                                ticketDetailBeggageArrival.setTitle(getResources().getString(R.string.label_baggage_arrival));
                                ticketDetailBeggageArrival.setDescription(addon.getName());
                            }
                        }
                        else if (addon.getType().equalsIgnoreCase("promotion")) {
                            ticketDetailPromotion.setDescription(addon.getName());
                        }
                        else if(addon.getType().equalsIgnoreCase("SeatPreference")){
                            if(!TextUtils.isEmpty(addon.getRoute()) && addon.getRoute().equalsIgnoreCase("departure") || TextUtils.isEmpty(addon.getRoute()) || !addon.getRoute().equalsIgnoreCase("arrival")){
                                ticketDetailSeatPreference.setDescription(addon.getName());
                            }
                            else
                            {
                                ticketDetailSeatPreference.setTitle(getContext().getString(R.string.label_seat_pref_departure));
                                ticketDetailSeatPreferenceArrival.setTitle(getResources().getString(R.string.label_seat_pref_arrival));
                                ticketDetailSeatPreferenceArrival.setDescription(addon.getName());
                            }

                        }


                    }
                }
            }


            // The type is lower-cased and prefixed with an underscore to look up a string resource
            // by name, so type "Passport" looks up "_passport"; the row reads that label, " : "
            // and the document ID. Only one row exists, so the last document with a type is the
            // one shown.
            if(traveller.getDocuments()!=null && traveller.getDocuments().size()>0){

                for (TravellerDocument document: traveller.getDocuments()) {

                    String documentType = "";
                    if(!TextUtils.isEmpty(document.getType())) {

                        documentType = AppUtils.getStringByName(getContext(),"_"+document.getType().toLowerCase());
                        ticketDetailDocument.setDescription(documentType + " : " + document.getId());
                    }

                }
            }
        }




    }

    /**
     * Receives the generated QR bitmap and the file name to save it under. Both are null when
     * there is no QR to make, and only the name is null for booking status "19" or "10".
     */
    public interface TearedTicketListener {
        public void onTearedTicket(Bitmap bitmap, String fileName);
    }


}
