/*
 * Shows one bus, flight or hotel booking. The data comes either from the booking-details service
 * (my bookings) or from the view-cart service with a success token after payment. onCreateView
 * binds views and reads arguments, onActivityCreated finds the action menu and checks permissions,
 * and checkViewCallService then picks the service; its response becomes sections appended in order
 * to layoutDataContainer. Response flags choose the action buttons, which lead to online
 * cancellation (rates, then cancel), offline requests, passenger modification or payment, and a
 * RESULT_OK return reloads the screen as a refresh. Ticket pages come from
 * TemporaryTicketGenerator and can be printed through a Bluetooth printer Handler.
 */
package fragments;

import activities.BookingInfoActivity;
import activities.MyBookingDetailActivity;
import activities.OfflineRequestModifyCancelActivity;
import activities.OnlinePaxModificationActivity;
import activities.PaymentActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.goautoticket.partners.R;
import com.printer.PrinterClassFactory;
import com.printer.bluetooth.BluetoothPrinterManager;
import com.printer.bluetooth.PrinterState;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.experimental.Subscribe;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BookingCancellationInfo;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.BookingStatus;
import com.belmeto.sdk.models.common.BookingTransactionStatus;
import com.belmeto.sdk.models.common.CartCollection;
import com.belmeto.sdk.models.common.ChangeRequestInfo;
import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.NotificationPayload;
import com.belmeto.sdk.models.common.PaymentHistory;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.TravelersInfo;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cancelbooking.CacellationRatesResponseScreenDTO;
import com.belmeto.sdk.models.screen.cancelbooking.CancelBookingRequestScreenDTO;
import com.belmeto.sdk.models.screen.cancelbooking.CancelBookingResponseScreenDTO;
import com.belmeto.sdk.models.screen.cancelbooking.CancellationRatesRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.ViewCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.ViewCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;
import com.belmeto.sdk.models.screen.mybookings.BookingChangeRequestScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.BookingChangeResponseScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsDetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsDetailsResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserDetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserDetailsResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import booking.TripType;

import dialog.BTListBottomSheet;

import exception.ExceptionDetails;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import models.CrashReporter;
import models.RequestParam;

import utils.AppUtils;
import utils.PolicyUtils;
import utils.RateMapper;
import utils.ViewAnimations;

import views.BookingResultHeader;
import views.CancellationChargesView;
import views.ClaimBackDetailView;
import views.CustomExpandableTableView;
import views.CustomerSupportView;
import views.HeaderWithIconView;
import views.KeyValueRowView;
import views.MultiColumnsTableView;
import views.PaymentDetailsView;
import views.SeatCancelDialogView;
import views.TemporaryTicketGenerator;
import views.ViewPaymentHistoryRow;
import views.ViewRequestComment;

/**
 * Acts as its own listener for the booking-details call, for clicks on the five action buttons,
 * for the claim-back submit, for section expansion (to scroll down) and for the ticket generator's
 * two callbacks: the printable ticket image and generation progress. Every section it builds is a
 * child of one LinearLayout inside a ScrollView, so the order of addView calls is the order on
 * screen, and index-based inserts depend on what was added before.
 */
public class MyBookingDetailFragment extends FrameworkFragment implements BelmeToAPIListener<MyBookingsDetailsRequestScreenDTO, MyBookingsDetailsResponseScreenDTO>, View.OnClickListener, ClaimBackDetailView.OnClaimBackActionListener, CustomExpandableTableView.OnExpandCollapseListener, TemporaryTicketGenerator.PrintableTicketListener, TemporaryTicketGenerator.TicketGenerateCounter {

    /**
     * Values of Message.what that the Handler built in setMessageHandler switches on;
     * MESSAGE_STATE_CHANGE and MESSAGE_READ have cases there, and that Handler is given to
     * PrinterClassFactory.create whenever a printer is made.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    /*
     *Declare printing messages
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * Request codes for the three activities started for a result. onActivityResult treats all
     * three the same way: on RESULT_OK it clears the pax-modification flag and reloads the booking
     * with isViewRefreshing set, so a new code must be added to that switch to get the reload.
     */
    private static final int RESULT_CODE_OFFLINE_REQUEST = 104;
    private static final int RESULT_CODE_ISSUE_VOUCHER = 105;
    private static final int RESULT_CODE_MODIFY_PAX_DETAIL = 106;
    /**
     * Request code for the runtime-permission request in checkForPermission;
     * onRequestPermissionsResult ignores results that carry any other code.
     */
    private final int REQUEST_PERMISSIONS = 102;
    private View rootView;
    private ScrollView scrollView;
    private LinearLayout layoutDataContainer;
    private CustomerSupportView supportView;
    private ApplicationEnvironment environment;
    /**
     * Read from the arguments in readData; sent as the request of the booking-details call, set as
     * the itinerary of the cancellation info, and passed to the payment screen from
     * onIssueVoucher.
     */
    private ItineraryItem itineraryObject;
    private Location clientLocation;
    private FloatingActionButton fabOnlineCancel;
    private FloatingActionButton fabOfflineCancelBookingRequest;
    private FloatingActionButton fabOnlineModify;
    private FloatingActionButton fabOfflineModifyBookingRequest;
    private FloatingActionButton fabIssueVoucher;
    /**
     * Expandable sections, reassigned each time a screen builder runs; the field keeps only the
     * latest instance, while earlier ones stay in layoutDataContainer until it is cleared.
     */
    private CustomExpandableTableView viewCancellationPolicy, customerSupport, viewFareSummary;
    private CustomExpandableTableView viewPaymentDetail, viewJourney, viewTravelerInfo, reservationDetails;
    private CustomExpandableTableView viewLeadPassenger;
    private FloatingActionMenu fabActionMenu;
    /**
     * Comes from the from_mybooking argument, false when absent. True sends checkViewCallService
     * to the booking-details call; false reads the cart by success token, hides the action menu,
     * and switches the ticket-loader text from loading to generating.
     */
    private boolean isMyBooking;
    /**
     * Traveller list last passed to setupLeadPassengerDetails; getLeadPaxDetail hands it to the
     * passenger-modification screen.
     */
    private List<Traveller> travellerList;
    /**
     * Travellers sent in the cancellation-rates request; onCancelBookingClicked fills it with
     * every traveller of bookingInformation before rates are asked for.
     */
    private List<Traveller> selectedTraveller;
    /**
     * One row per traveller of bookingInformation, built by onCancelBookingClicked for the seat
     * dialog; the array length equals the traveller count at that moment.
     */
    private SeatCancelDialogView[] seatCancelDialogView;
    private String business;
    /**
     * Identifiers copied from the details response in setUpViewsData, with bookingStatusId also
     * overwritten by each screen builder. They go back unchanged in the claim-back request and in
     * the offline modify or cancel parameters, and bookingRefNo doubles as the cart token for the
     * payment screen.
     */
    private String bookingStatus = null;
    private String bookingStatusId = null;
    private String bookingItineraryRefNo = null;
    private String bookingRefNo = null;
    private String businessShortDesc = null;
    /**
     * Claim-back values shown by setClaimBackDetails. The details path sets all of them, while
     * getClaimInfos on the cart path sets only the flag, amount and status, so the approved amount
     * and admin comment keep what they held before (0 and null on first use, which hides their
     * rows).
     */
    private String claimBackAdminComment;
    private double claimBackApprovedAmount;
    private RelativeLayout ticketLoader;
    private ImageView ticketLoaderImageView;
    private TextView ticketLoaderText;
    /**
     * Built by callCancellationRatesService and read again by callCancelBookingService, so the
     * cancel call names the same itinerary and travellers whose charges the user just agreed to;
     * the rates call must run first.
     */
    private BookingCancellationInfo bookingCancellationInfo;
    private FrameworkApplication application;
    /**
     * Set from the showClaimBackOption flag and passed to setClaimButton; it decides whether the
     * claim button is offered, while showRequestClaimOption (from isClaimBack) decides whether the
     * claim section is built at all.
     */
    private boolean isClaimBackAvailable = false;
    private boolean showRequestClaimOption = false;
    /**
     * Shown as the status row of the claim section; it starts as "-" and is overwritten from each
     * response.
     */
    private String claimBackStatus = "-";
    /**
     * Set only from a successful booking-details response; the cart path never assigns it. The
     * seat-cancel dialog and the passenger-modification screen read it, so both need the details
     * path to have completed.
     */
    private BookingInformation<BusinessObject> bookingInformation;
    private BusinessObject businessObject;
    /**
     * Fare breakup from the details response, or from each cart item in turn on the bus cart path.
     * The bus builder reads this field rather than a parameter, so it must be assigned before that
     * builder runs.
     */
    private FareBreakup fareBreakup;
    private List<PaymentHistory> listOfPaymentHistory;
    /**
     * Last ticket image decoded in getPrintableTicket. The printer Handler prints it when a
     * state-change message arrives with arg1 equal to 6, so an image decoded earlier can still be
     * printed from the Handler later.
     */
    private Bitmap bitmapTicket;
    private int hasWriteStoragePermission, hasReadStoragePermission;
    /**
     * Ticket pages handed to TemporaryTicketGenerator; the list object is reused and cleared
     * before each build, so it holds only the latest set.
     */
    private List<TicketFragment> listTicketFragment;
    /**
     * isAllTicketsLoaded would tell whether all tickets has been loaded or not
     */
    private boolean isAllTicketsLoaded = true;

    /**
     * False on the first load, when a full-screen circle progress is shown; set true before a
     * reload after a claim request or an activity result, when a please-wait loader is shown
     * instead. Every path that ends loading checks it to hide the matching indicator, and nothing
     * in this class sets it back to false.
     */
    private boolean isViewRefreshing = false;
    /**
     * Handler created by setMessageHandler and given to the printer factory; each call replaces it
     * with a new one.
     */
    private Handler mhandler = null;
    /**
     * Set once the boarding-pass header has been inserted at index 1 on the cart bus path. While
     * it is true and the screen is not from my bookings, ticket generators go in at index 2, right
     * under that header, instead of at the end.
     */
    private boolean isTopLayoutBinded = false;
    private double claimBackAmount;

    /**
     * Create new instance of the fragment with appropriate arguments
     *
     * @param itineraryItem
     * @param clientLocation
     */
    public static MyBookingDetailFragment newInstance(ItineraryItem itineraryItem, Location clientLocation, boolean isMyBooking) {
        // Arguments are stored under itinerary_object, client_location_object and from_mybooking;
        // readData reads the same keys back, so a key renamed here must be renamed there too. Both
        // objects go in as Serializable, so their types must implement it.
        Bundle args = new Bundle();
        args.putSerializable("itinerary_object", itineraryItem);
        args.putSerializable("client_location_object", clientLocation);
        args.putBoolean("from_mybooking", isMyBooking);
        MyBookingDetailFragment fragment = new MyBookingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: setUpControls finds the views the click listeners attach to, and
     * readData sets itineraryObject, clientLocation, isMyBooking and environment before any
     * service call uses them. setupViewTitle casts the host to MyBookingDetailActivity, so any
     * other host activity type throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment and setup controls, events and value
        rootView = inflater.inflate(R.layout.fragment_mybooking_detail, container, false);
        setUpControls();
        setUpClickListener();
        readData(getArguments());
        setupViewTitle();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drops the value saved under PaymentFragment's promotion-index key each time the view is
        // created, so that stored selection does not outlive this screen.
        deleteValue(PaymentFragment.DEFAULT_SELECTED_PROMOTION_INDEX);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ordered so that fabActionMenu exists before checkForPermission, which can call
        // checkViewCallService at once; that method sets the menu's visibility and would fail on a
        // null menu.
        removeTemporaryStoredValues();
        intializeActivityControls();
        checkForPermission();
    }


    /**
     * Remove temporary stored fare breakup values
     */
    private void removeTemporaryStoredValues() {
        // Clears every key in the farebreakup_flag preferences file; commit writes synchronously,
        // so the values are gone before the service call that follows.
        SharedPreferences sharedPreferencesFareBreakup = getActivity().getSharedPreferences("farebreakup_flag", Context.MODE_PRIVATE);
        sharedPreferencesFareBreakup.edit().clear().commit();
    }

    /**
     * Check for Runtime Permission
     **/
    private void checkForPermission() {
        // Runtime permissions exist from Marshmallow on; below it they are granted at install, so
        // the view loads immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionReadExStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionWriteExStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Enters the request logic when either storage permission is missing; with both
            // granted the view loads at once.
            if (permissionReadExStorage != PackageManager.PERMISSION_GRANTED || permissionWriteExStorage != PackageManager.PERMISSION_GRANTED) {

                // The request is made only when all four of the storage and contacts permissions
                // are missing; if any one of them is already granted, no dialog appears.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                    // Asks for five permissions in one dialog; the answer arrives in
                    // onRequestPermissionsResult with REQUEST_PERMISSIONS, which is where loading
                    // continues in this case.
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CALL_PHONE,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.WRITE_CONTACTS},
                            REQUEST_PERMISSIONS);
                } else {
                    // no permission request is made, so load the view right away
                    checkViewCallService();
                }
            } else {
                checkViewCallService();
            }
        } else {
            checkViewCallService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Loading continues whichever way the user answers, since both branches call
        // checkViewCallService. The check looks at the first four results only, in the order
        // requested; if fewer than four came back or any of them is denied, a snackbar also offers
        // the app settings.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (grantResults.length > 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                checkViewCallService();
            } else {
                checkViewCallService();
                showRequirePermissionMessage(getString(R.string.error_require_telephone_permission));
            }
        }
    }

    /**
     * Show if Permission denied
     **/
    private void showRequirePermissionMessage(String message) {
        // The snackbar action opens this app's details page in system settings, addressed by a
        // package: URI built from the package name, where permissions can be granted by hand.
        showSnackBar(message, getString(R.string.settings), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(i);
            }
        });
    }

    /**
     * Get the user details from the server
     */
    private void getUserDetails() {
        // Runs only when the environment enables balance display. The result is stored under the
        // key userDetails with setValue; a failed call stores nothing and shows no message, and
        // the booking load does not wait for it.
        UserDetailsRequestScreenDTO request = new UserDetailsRequestScreenDTO();
        request.setRequest("");
        BelmeToAPIRequest<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO> apiRequest = new BelmeToAPIRequest<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO>(Screen.USER_DETAILS, request, new BelmeToAPIListener<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO>() {

            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO> response) {
                if (response.isSuccess() && response.getResponse() != null)
                    setValue("userDetails", response.getResponse().getResponse());

            }

        }, UserDetailsResponseScreenDTO.class, false);
        ExecuteAPI(apiRequest);
    }

    /**
     * Set Up the click listener
     */
    private void setUpClickListener() {
        // All five buttons share this fragment as listener; onClick tells them apart by view id,
        // so a new button needs both a listener here and a case there.
        fabOnlineCancel.setOnClickListener(this);
        fabOnlineModify.setOnClickListener(this);
        fabOfflineModifyBookingRequest.setOnClickListener(this);
        fabOfflineCancelBookingRequest.setOnClickListener(this);
        fabIssueVoucher.setOnClickListener(this);
    }

    /**
     * Set up the controls
     */
    private void setUpControls() {
        // Casts assume the view types in fragment_mybooking_detail; the action menu is not found
        // here because it is looked up through the activity later.
        scrollView = (ScrollView) rootView.findViewById(R.id.fragment_mybooking_detail_scrollview);
        layoutDataContainer = (LinearLayout) rootView.findViewById(R.id.fragment_mybooking_detail_data_container);
        fabOnlineCancel = (FloatingActionButton) rootView.findViewById(R.id.fragment_mybooking_detail_online_cancel_fab);
        fabOnlineModify = (FloatingActionButton) rootView.findViewById(R.id.fragment_mybooking_detail_online_modify_fab);
        fabOfflineModifyBookingRequest = (FloatingActionButton) rootView.findViewById(R.id.fragment_mybooking_detail_request_modify_booking_fab);
        fabOfflineCancelBookingRequest = (FloatingActionButton) rootView.findViewById(R.id.fragment_mybooking_detail_request_cancel_booking_fab);
        fabIssueVoucher = (FloatingActionButton) rootView.findViewById(R.id.fragment_mybooking_detail_issue_voucher_fab);
        ticketLoader = (RelativeLayout) rootView.findViewById(R.id.fragment_mybooking_detail_ticket_loader);
        ticketLoaderImageView = (ImageView) rootView.findViewById(R.id.fragment_mybooking_detail_ticket_loader_image);
        ticketLoaderText = (TextView) rootView.findViewById(R.id.fragment_mybooking_detail_ticket_loader_text);
        configureElements();
    }

    /**
     * Configure the layout views
     */
    private void configureElements() {
        // Tints the receipt icon white with MULTIPLY before the ticket loader shows it.
        Drawable drawableReceipt = ContextCompat.getDrawable(getContext(), R.drawable.ic_receipt_white_24dp);
        drawableReceipt.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.MULTIPLY));
        ticketLoaderImageView.setImageDrawable(drawableReceipt);
    }

    /**
     * Initialise the Activity Controls
     */
    private void intializeActivityControls() {
        // The menu is found through the activity, so only once the fragment's view is attached,
        // which is why this runs from onActivityCreated rather than onCreateView.
        fabActionMenu = (FloatingActionMenu) getActivity().findViewById(R.id.fragment_mybooking_detail_menu_fab);
        // Keeps the menu icon still when opened and lets a touch outside close it.
        fabActionMenu.setIconAnimated(false);
        fabActionMenu.setClosedOnTouchOutside(true);
    }

    /**
     * Check if the view needs to be created from service
     */
    private void checkViewCallService() {
        // Hides the action menu first because the response flags decide later which buttons to
        // show. The first load shows circle progress, a refresh the please-wait loader. User
        // details are requested alongside when balance display is on. Outside my bookings the menu
        // stays hidden and the cart is read with the success token instead.
        showHideControls(false);
        if (!isViewRefreshing) {
            showCircleProgress();
        } else
            showLoader(getString(R.string.lbl_please_wait));
        if (getApplicationEnvironment().isBalanceDisplayEnabled()) getUserDetails();
        if (isMyBooking)
            callDetailService();
        else {
            // Cart screens never reach the flag handling, so the menu is hidden outright instead
            // of waiting for flags.
            fabActionMenu.setVisibility(View.GONE);
            // The token is read from the host activity's intent, not from this fragment's
            // arguments.
            String successToken = getActivity().getIntent().getStringExtra(BookingInfoActivity.SUCCESS_TOKEN);
            getCartDetail(successToken);
        }
    }

    /**
     * Fetch the cart details for the given token
     */
    private void getCartDetail(String successToken) {
        // Reads the cart for the success token. A successful response goes to
        // setUpPaymentSuccessView; on failure, unless the request was cancelled, progress is
        // hidden and a retry view is shown whose retry button reruns the whole
        // checkViewCallService path.
        ViewCartRequestScreenDTO request = new ViewCartRequestScreenDTO();
        request.setRequest(successToken);

        BelmeToAPIRequest<ViewCartRequestScreenDTO, ViewCartResponseScreenDTO> apiRequest = new BelmeToAPIRequest<ViewCartRequestScreenDTO, ViewCartResponseScreenDTO>(Screen.VIEW_CART, request, new BelmeToAPIListener<ViewCartRequestScreenDTO, ViewCartResponseScreenDTO>() {

            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<ViewCartRequestScreenDTO, ViewCartResponseScreenDTO> response) {
                if (response != null && response.getResponse() != null && response.isSuccess()) {
                    CartCollection<BusinessObject> cartCollection = response.getResponse().getResponse();
                    setUpPaymentSuccessView(cartCollection);
                } else {
                    if (!response.isCancelled()) {
                        hideCircleProgress();
                        showRetryView(getContext().getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                            @Override
                            public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                                if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                                    cancelRetryView();
                                    checkViewCallService();
                                }
                            }
                        });
                    }
                }
            }

        }, ViewCartResponseScreenDTO.class, true);
        ExecuteAPI(apiRequest);
    }

    /**
     * Set the Success View on screen
     */
    private void setUpPaymentSuccessView(CartCollection<BusinessObject> cartCollection) {

        // Clears the container, then maps the transaction status to the numeric status the
        // builders use: Success gives 2 with the success message and confirmed label, Failure
        // gives 3, PaymentFailure gives 5, and any other status uses its own getValue. For example
        // a PaymentFailure cart shows the payment token and a support view, and nothing else.
        layoutDataContainer.removeAllViews();
        BookingTransactionStatus bookingTransactionStatus = cartCollection.getBookingTransactionStatus();
        String itineraryNumber = cartCollection.getItineraryReferenceNumber();
        BusinessObject businessObject = cartCollection.getItems().get(0).getData();
        try {
            String message = null, buttonText = null;
            int bookingStatus = 0;
            switch (bookingTransactionStatus) {

                case Success:
                    bookingStatus = 2;
                    message = getString(R.string.booking_message_success);
                    buttonText = getString(R.string.label_confirmed);
                    break;
                case Failure:
                    bookingStatus = 3;
                    message = getString(R.string.booking_message_fail);
                    buttonText = getString(R.string.label_fail);
                    break;
                case PaymentFailure:
                    bookingStatus = 5;
                    message = getString(R.string.error_payment_failed);
                    buttonText = getString(R.string.error_payment_failure);
                    break;
                default:
                    // For any status other than the three above, message and buttonText stay null;
                    // the header then gets a null message and setUpViewsData a null status text.
                    bookingStatus = bookingTransactionStatus.getValue();
                    break;
            }

            BookingResultHeader bookingResultHeader = new BookingResultHeader(getActivity());
            // For statuses 3 and 5 the header shows the payment token of the transaction instead
            // of the itinerary number.
            if (bookingStatus != 5 && bookingStatus != 3)
                bookingResultHeader.setItineraryNumber(itineraryNumber);
            else
                bookingResultHeader.setPaymentToken(cartCollection.getPaymentTransaction().getPaymentToken());
            bookingResultHeader.applyBookingStatus(bookingStatus);
            bookingResultHeader.setResultMessage(message);
            // The result header becomes child 0 of the container; the cart bus path relies on this
            // when it inserts the boarding-pass header at index 1 and tickets at index 2.
            layoutDataContainer.removeAllViews();
            layoutDataContainer.addView(bookingResultHeader);

            // Failures end here with a support view and progress hidden; every other status goes
            // on to the per-business sections, with buttonText as the status text.
            if (bookingStatus == 5 || bookingStatus == 3) {
                addCustomerSupportView();
                hideCircleProgress();
            } else {
                setUpViewsData(cartCollection, buttonText, bookingStatus);
            }

        } catch (Exception e) {
            // Errors while building are printed and reported through the onCreateNewException
            // event with the crash reporter's type and report; this path shows no retry view.
            e.printStackTrace();
            CrashReporter reporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
        }
    }

    /**
     * Call the details service
     */
    private void callDetailService() {
        // The response comes back to this fragment's own onBelmeToAPIResponse, because the
        // fragment itself is passed as listener.
        MyBookingsDetailsRequestScreenDTO request = new MyBookingsDetailsRequestScreenDTO();
        request.setClientLocation(clientLocation);
        request.setRequest(itineraryObject);
        BelmeToAPIRequest apiRequest = new BelmeToAPIRequest(Screen.MYBOOKING_DETAILS, request, this, MyBookingsDetailsResponseScreenDTO.class, true);
        ExecuteAPI(apiRequest);
    }

    /**
     * @param response Set up the views with value
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<MyBookingsDetailsRequestScreenDTO, MyBookingsDetailsResponseScreenDTO> response) {
        // On success the response and fare breakup go into fields before building, because the
        // cancel dialog, passenger modification and the bus fare section read those fields. A
        // failed or null response hides the indicator that matches isViewRefreshing and offers a
        // retry that calls the details service again.
        if (response != null) {
            if (response.isSuccess() && response.getResponse() != null) {
                // Hides the please-wait loader used by refreshes; the circle progress of a first
                // load is hidden later by the builders once sections are in place.
                hideLoader();
                bookingInformation = response.getResponse().getResponse();
                fareBreakup = response.getResponse().getFareBreakup();
                setUpViewsData(bookingInformation, response.getResponse().getFlags());
            } else {
                if (!isViewRefreshing)
                    hideCircleProgress();
                else
                    hideLoader();
                // getString needs the fragment to be attached; a detached fragment returns here
                // without a retry view.
                if (!isAdded()) return;
                showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                        if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                            callDetailService();
                            cancelRetryView();
                        }
                    }
                });
            }
        } else {
            if (!isViewRefreshing)
                hideCircleProgress();
            else
                hideLoader();
            showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                    if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                        callDetailService();
                        cancelRetryView();
                    }
                }
            });
        }
    }

    /**
     * Set up the view data
     *
     * @param information
     * @param flags
     */
    private void setUpViewsData(BookingInformation<BusinessObject> information, ScreenFlagsCollection flags) {
        // Builds the whole details screen for one booking: it stores the business object and
        // claim-back data in fields, sets action-button visibility from the flags, then hands off
        // to the builder for bus, air or hotel.
        BusinessObject businessObject = information.getBusinessObject();
        this.businessObject = businessObject;
        business = businessObject.getBusiness();
        // Clearing here makes a refresh rebuild from scratch; without it each reload would append
        // a second copy of every section.
        layoutDataContainer.removeAllViews();

        // Copied before any builder runs because setClaimBackDetails and setupPaymentHistoryView
        // read these fields, not the response.
        showRequestClaimOption = information.isClaimBack();
        claimBackAmount = information.getClaimBackAmount();
        claimBackApprovedAmount = information.getClaimBackApprovedAmount();
        claimBackAdminComment = information.getClaimBackAdminComment();
        claimBackStatus = information.getClaimBackStatus();
        listOfPaymentHistory = information.getPaymentHistory();
        // A null or empty flag collection hides the whole action menu. Each flag is a Boolean that
        // may be absent, so every read is null-checked before it is unboxed; unboxing a null would
        // throw NullPointerException.
        if (flags != null && flags.size() > 0) {

            if (flags.get("showClaimBackOption") != null && flags.get("showClaimBackOption"))
                isClaimBackAvailable = true;
            else
                isClaimBackAvailable = false;

            // With online cancellation enabled in resources, a present flag shows the menu: true
            // shows the online cancel button, false the offline cancel request instead. An absent
            // flag hides the online button and the menu, but later blocks here can make the menu
            // visible again, so their order matters.
            if (getResources().getBoolean(R.bool.feature_online_cancellation)) {
                if (flags.get("showOnlineCancellationOption") != null) {
                    fabActionMenu.setVisibility(View.VISIBLE);
                    fabActionMenu.close(true);
                    if (flags.get("showOnlineCancellationOption")) {
                        fabOnlineCancel.setVisibility(View.VISIBLE);
                        fabOfflineCancelBookingRequest.setVisibility(View.GONE);
                    } else {
                        fabOfflineCancelBookingRequest.setVisibility(View.VISIBLE);
                        fabOnlineCancel.setVisibility(View.GONE);
                    }
                } else {
                    fabOnlineCancel.setVisibility(View.GONE);
                    fabActionMenu.setVisibility(View.GONE);
                }

            }

            // Only a false flag adds the offline modify request button; a true flag shows the menu
            // without adding any button in this block.
            if (getResources().getBoolean(R.bool.feature_offline_modification)) {
                if (flags.get("showOnlineModificationOption") != null) {
                    fabActionMenu.setVisibility(View.VISIBLE);
                    if (!flags.get("showOnlineModificationOption"))
                        fabOfflineModifyBookingRequest.setVisibility(View.VISIBLE);
                }
            }

            // Passenger modification is offered only for the bus business, and only when the flag
            // is true; a present but false flag still shows the menu.
            if (getResources().getBoolean(R.bool.feature_online_pax_modification)) {
                if (flags.get("showOnlinePaxModificationOption") != null && business.equalsIgnoreCase(getString(R.string.business_bus))) {
                    fabActionMenu.setVisibility(View.VISIBLE);
                    if (flags.get("showOnlinePaxModificationOption")) {
                        fabOnlineModify.setLabelText(getResources().getString(R.string.label_modify_booking));
                        fabOnlineModify.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Issue voucher and pay now share one button and one click path, onIssueVoucher, and
            // differ only in label; when both flags are true, issue voucher wins.
            if (getResources().getBoolean(R.bool.feature_issue_voucher)) {
                if (flags.get("showIssueVoucherOption") != null && flags.get("showIssueVoucherOption")) {
                    fabActionMenu.setVisibility(View.VISIBLE);
                    fabIssueVoucher.setVisibility(View.VISIBLE);
                    fabIssueVoucher.setLabelText(getResources().getString(R.string.label_issue_voucher));
                } else if (flags.get("showPayNowOption") != null && flags.get("showPayNowOption")) {
                    fabActionMenu.setVisibility(View.VISIBLE);
                    fabIssueVoucher.setVisibility(View.VISIBLE);
                    fabIssueVoucher.setLabelText(getString(R.string.label_pay_now));
                }
            }

            // Not gated by a resource feature flag: a true bus pay-later flag shows the shared
            // button labelled pay now, replacing any issue-voucher label set just above.
            if (flags.get("showBusPaylaterOption") != null && flags.get("showBusPaylaterOption")) {
                fabActionMenu.setVisibility(View.VISIBLE);
                fabIssueVoucher.setVisibility(View.VISIBLE);
                fabIssueVoucher.setLabelText(getString(R.string.label_pay_now));
            }


            // Closes the menu after the visibility changes so a refresh starts with the buttons
            // folded.
            fabActionMenu.close(true);
        } else {
            fabActionMenu.setVisibility(View.GONE);
        }

        try {
            List<Traveller> travellerDetails = information.getTravellerDetails();
            // The booking amount falls back to the business object's amount when it is 0: info 0
            // and object 1250 gives 1250, while info 900 keeps 900. A zero on both sides stays 0.
            float amount = (float) information.getAmount();
            if (amount == 0 && businessObject.getAmount() > 0)
                amount = businessObject.getAmount();
            String itineraryRefNo = information.getItineraryRefNo();
            String bookingRefNo = information.getBookingRefNo();

            String status = information.getBookingStatus();
            // The status text goes both into the field, for later change requests, and into the
            // local status passed to the flight and hotel builders.
            bookingStatus = information.getBookingStatus();
            bookingStatusId = information.getBookingStatusID();
            bookingItineraryRefNo = information.getItineraryRefNo();
            information.getItineraryName();
            this.bookingRefNo = information.getBookingRefNo();
            businessShortDesc = information.getBusinessShortDescription();

            // parseInt throws NumberFormatException on a null or non-numeric status id. The catch
            // below then shows the retry view, and none of the per-business sections get built.
            int bookingStatus = Integer.parseInt(bookingStatusId);

            // Dispatch by business, compared case-insensitively with resource strings. The bus
            // call passes the confirmed label as status text, a one-way trip and leg 0; flight and
            // hotel pass the response's status text. A business matching none of the three adds no
            // sections to the cleared container.
            if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus)))
                setupScreenForBusBookingDetails(businessObject, travellerDetails, amount, itineraryRefNo, information, bookingRefNo, new BusBOProxy(businessObject).getDisplayCharges(), null, getString(R.string.label_confirmed), bookingStatus, true, flags, TripType.ONEWAY, 0);
            else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_air)))
                setupScreenForFlightBookingDetails(businessObject, travellerDetails, amount, itineraryRefNo, information, bookingRefNo, new FlightOptionBOProxy(businessObject).getDisplayCharges(), null, status, bookingStatus, true, flags);
            else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel)))
                setupScreenForHotelBookingDetails(businessObject, travellerDetails, amount, itineraryRefNo, information, bookingRefNo, new HotelBOProxy(businessObject).getDisplayCharges(), null, status, bookingStatus, true, flags);

        } catch (Exception e) {
            // Any exception while reading the response or building sections ends with a retry view
            // whose retry button reruns checkViewCallService, so the whole load starts again.
            e.printStackTrace();
            if (!isViewRefreshing)
                hideCircleProgress();
            else
                hideLoader();
            showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                    if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                        cancelRetryView();
                        checkViewCallService();
                    }
                }
            });
        }
    }

    /**
     * Cart path dispatch: the field businessObject is set from the first cart item and its
     * business picks the builder; the status text and numeric status come from
     * setUpPaymentSuccessView.
     */
    private void setUpViewsData(CartCollection<BusinessObject> information, String bookingStatus, int bookingStatusId) {

        businessObject = information.getItems().get(0).getData();

        if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus)))
            setUpViewsDataForBus(information, bookingStatus, bookingStatusId);
        else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel)))
            setUpViewsDataForHotel(information, bookingStatus, bookingStatusId);
        else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_air)))
            setUpViewsDataForFlight(information, bookingStatus, bookingStatusId);
    }

    private void setUpViewsDataForFlight(CartCollection<BusinessObject> information, String bookingStatus, int bookingStatusId) {

        // Reads only the first transaction request: travellers, business object, reference
        // numbers, rates and contact details all come from index 0, while the amount is the
        // payment transaction's total.
        List<Traveller> travellerDetails = information.getPaymentTransaction().getTransactionRequest().get(0).getTravellerDetails();
        BusinessObject businessObject = information.getPaymentTransaction().getTransactionRequest().get(0).getBusinessObject();
        float amount;
        amount = information.getPaymentTransaction().getPaymentAmount();
        String itineraryRefNo = information.getPaymentTransaction().getTransactionRequest().get(0).getItineraryRefNo();
        BookingInformation<BusinessObject> data = information.getPaymentTransaction().getTransactionRequest().get(0);
        String bookingRefNo = information.getPaymentTransaction().getTransactionRequest().get(0).getBookingRefNo();
        List<RateInfo> displayRateInfo = information.getPaymentTransaction().getTransactionRequest().get(0).getBusinessObject().getDisplayRateInfo();
        UserDetails userDetails = information.getPaymentTransaction().getTransactionRequest().get(0).getContactInformation();

        getClaimInfos(data);

        setupScreenForFlightBookingDetails(businessObject, travellerDetails, amount, itineraryRefNo, data, bookingRefNo, displayRateInfo, userDetails, bookingStatus, bookingStatusId, false, null);
    }

    /**
     * Copies the claim-back flag, amount and status from one booking into fields; the approved
     * amount and admin comment are left as they were.
     */
    private void getClaimInfos(BookingInformation<BusinessObject> data) {

        showRequestClaimOption = data.isClaimBack();
        claimBackAmount = data.getClaimBackAmount();
        claimBackStatus = data.getClaimBackStatus();

    }

    /**
     * Builds the cart screen for a bus booking with one or more legs. Item i is paired with
     * transaction request i, so both lists must be in the same order and at least as long. Each
     * pass overwrites the shared fields, so after the loop they describe the last leg.
     */
    private void setUpViewsDataForBus(CartCollection<BusinessObject> information, String bookingStatus, int bookingStatusId) {

        List<Traveller> travellerDetails = new ArrayList<>();
        BusinessObject businessObject;
        double amount;
        String bookingRefNo;
        List<RateInfo> displayRateInfo;
        BookingInformation<com.belmeto.sdk.models.base.BusinessObject> transactionRequest;
        UserDetails contactInformation;
        String itineraryRefNo = "";
        TripType tripType;
        // Leg count decides the trip type: one item is one-way, two or more a round trip, so
        // outbound and return buses give ROUNDTRIP and the support view is then added by leg 1.
        tripType = information.getItems().size() > 1 ? TripType.ROUNDTRIP : TripType.ONEWAY;
        List<BookingInformation<BusinessObject>> bookingInformationArrayList = new ArrayList<>();
        for (int i = 0; i < information.getItems().size(); i++) {
            businessObject = information.getItems().get(i).getData();

            transactionRequest = information.getPaymentTransaction().getTransactionRequest().get(i);
            amount = transactionRequest.getTotalAmount();

            itineraryRefNo = information.getItineraryReferenceNumber();

            // Set per leg before the builder call, because the bus builder reads the fareBreakup,
            // claim and payment-history fields rather than parameters.
            fareBreakup = information.getItems().get(i).getFareBreakup();
            getClaimInfos(information.getPaymentTransaction().getTransactionRequest().get(i));
            claimBackStatus = information.getPaymentTransaction().getTransactionRequest().get(i).getClaimBackStatus();
            listOfPaymentHistory = information.getPaymentTransaction().getTransactionRequest().get(i).getPaymentHistory();
            travellerDetails = information.getPaymentTransaction().getTransactionRequest().get(i).getTravellerDetails();

            // Collected so the round-trip ticket pager below can show the travellers of every leg
            // together.
            bookingInformationArrayList.add(information.getPaymentTransaction().getTransactionRequest().get(i));
            bookingRefNo = information.getItems().get(i).getBookingReferenceCode();
            displayRateInfo = information.getPaymentTransaction().getTransactionRequest().get(i).getBusinessObject().getDisplayRateInfo();
            contactInformation = information.getPaymentTransaction().getTransactionRequest().get(i).getContactInformation();
            business = businessObject.getBusiness();

            // The bus builder shows its status row from this field, so it is set from the current
            // leg before the call.
            this.bookingStatusId = information.getPaymentTransaction().getTransactionRequest().get(i).getBookingStatusID();
            setupScreenForBusBookingDetails(businessObject, travellerDetails, amount, itineraryRefNo, information.getPaymentTransaction().getTransactionRequest().get(i), bookingRefNo, displayRateInfo, contactInformation, bookingStatus, bookingStatusId, false, null, tripType, i);
        }
        // Status 2 is what setUpPaymentSuccessView assigns to a successful transaction. The
        // boarding-pass header then goes at index 1, right under the result header, and tickets
        // for all legs follow at index 2 through setOnTicketViewPagerRoundTrip.
        if (bookingStatusId == 2) {
            HeaderWithIconView headerWithIconView = new HeaderWithIconView(getActivity());
            headerWithIconView.setCellTitle(getResources().getQuantityString(R.plurals.lbl_boarding_passes, travellerDetails.size()));
            headerWithIconView.setOrientation(LinearLayout.VERTICAL);
            headerWithIconView.setIcon(R.drawable.ic_receipt_white_24dp);
            headerWithIconView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));

            if (!isTopLayoutBinded) {
                // The flag stops a second boarding-pass header on a later call, and makes the
                // pager insert tickets at index 2.
                layoutDataContainer.addView(headerWithIconView, 1);
                isTopLayoutBinded = true;
            }

            setOnTicketViewPagerRoundTrip(bookingInformationArrayList, false);
        } else {
            // Otherwise, for my bookings, tickets are shown with the cancelled flag when the
            // status is Cancel, Expired, SystemCancel, AutoCancel or SystemVoid; in any other case
            // only the progress indicator is hidden.
            if (isMyBooking) {
                HeaderWithIconView headerWithIconView = new HeaderWithIconView(getActivity());
                headerWithIconView.setCellTitle(getResources().getQuantityString(R.plurals.lbl_boarding_passes, travellerDetails.size()));
                headerWithIconView.setOrientation(LinearLayout.VERTICAL);
                headerWithIconView.setIcon(R.drawable.ic_receipt_white_24dp);
                headerWithIconView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));

                layoutDataContainer.addView(headerWithIconView);
                setOnTicketViewPagerRoundTrip(bookingInformationArrayList, bookingStatusId == BookingStatus.Cancel.getValue() || bookingStatusId == BookingStatus.Expired.getValue() || bookingStatusId == BookingStatus.SystemCancel.getValue()
                        || bookingStatusId == BookingStatus.AutoCancel.getValue() || bookingStatusId == BookingStatus.SystemVoid.getValue());
            } else if (!isViewRefreshing) {
                hideCircleProgress();
            } else {
                hideLoader();
            }
        }
    }

    private void setUpViewsDataForHotel(CartCollection<BusinessObject> information, String bookingStatus, int bookingStatusId) {

        // Travellers, contact details and claim data come from the first transaction request and
        // the business object from the first cart item; the amount is the payment total.
        List<Traveller> travellerDetails = information.getPaymentTransaction().getTransactionRequest().get(0).getTravellerDetails();
        BusinessObject businessObject = information.getItems().get(0).getData();
        float amount;
        amount = information.getPaymentTransaction().getPaymentAmount();
        String itineraryRefNo = information.getItineraryReferenceNumber();
        BookingInformation<BusinessObject> data = information.getPaymentTransaction().getTransactionRequest().get(0);
        String bookingRefNo = information.getItems().get(0).getBookingReferenceCode();

        UserDetails userDetails = information.getPaymentTransaction().getTransactionRequest().get(0).getContactInformation();

        getClaimInfos(information.getPaymentTransaction().getTransactionRequest().get(0));

        try {
            // The proxy is built and dropped; if constructing it throws, the catch prints the
            // error and the screen builder does not run.
            new HotelBOProxy(businessObject);
            setupScreenForHotelBookingDetails(businessObject, travellerDetails, amount, itineraryRefNo, data, bookingRefNo, data.getBusinessObject().getDisplayRateInfo(), userDetails, bookingStatus, bookingStatusId, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the ticket pages for the travellers of a booking
     *
     * @param data
     * @param isTicketCanceled
     */
    private void setOnTicketViewPager(BookingInformation<BusinessObject> data, boolean isTicketCanceled) {
        // Builds ticket pages for the travellers of one booking. The loader says generating after
        // a payment and loading for my bookings.
        ticketLoaderText.setText(getString(!isMyBooking ? R.string.label_generating_tickets : R.string.label_loading_tickets));

        // For live bus or air tickets the circle progress is hidden at once on a first load,
        // leaving the ticket loader as the visible progress.
        if ((data.getBusinessObject().getBusiness().equalsIgnoreCase(getString(R.string.business_bus))
                || data.getBusinessObject().getBusiness().equalsIgnoreCase(getString(R.string.business_air)))
                && !isTicketCanceled && !isViewRefreshing)
            hideCircleProgress();

        // One TicketFragment per traveller, in traveller order; the generator reports progress
        // through onTicketGenerate and a finished image through getPrintableTicket.
        if (data != null && data.getTravellerDetails().size() > 0) {
            ticketLoader.setVisibility(View.VISIBLE);
            ViewAnimations.startLoaderAnimation(getActivity(), ticketLoaderImageView);

            if (listTicketFragment == null)
                listTicketFragment = new ArrayList<>();
            listTicketFragment.clear();

            for (int i = 0; i < data.getTravellerDetails().size(); i++) {
                TicketFragment ticketFragment = TicketFragment.newInstance(isMyBooking, data.getTravellerDetails().get(i), isTicketCanceled, data);
                listTicketFragment.add(ticketFragment);
            }

            TemporaryTicketGenerator ticketGenerator = new TemporaryTicketGenerator((FrameworkActivity) getActivity(), listTicketFragment, data.getBusinessObject().getBusiness());
            ticketGenerator.setOnIPrintableTicket(this);
            ticketGenerator.setOnTicketGenerateListener(this);

            // Index 2 places the generator under the result header (0) and boarding-pass header
            // (1) on the cart path; otherwise it is appended after the sections already added.
            if (isTopLayoutBinded && !isMyBooking)
                layoutDataContainer.addView(ticketGenerator, 2);
            else
                layoutDataContainer.addView(ticketGenerator);
        }

        // Progress is hidden at the end in every case, matching whichever indicator
        // isViewRefreshing chose.
        if (!isViewRefreshing)
            hideCircleProgress();
        else
            hideLoader();
    }

    /**
     * Show the ticket pages for the travellers of all the legs of a booking
     *
     * @param bookingInformationList
     * @param isTicketCanceled
     */
    private void setOnTicketViewPagerRoundTrip(List<BookingInformation<BusinessObject>> bookingInformationList, boolean isTicketCanceled) {
        // Round-trip version: pages are made for every traveller of every leg in leg order, so two
        // legs of three travellers give six pages, leg 0's first. Unlike the single-booking
        // version it shows the loader and adds a generator even when no pages result.
        ticketLoaderText.setText(getString(!isMyBooking ? R.string.label_generating_tickets : R.string.label_loading_tickets));

        // The first entry's business decides the early progress hide and the generator's business,
        // so all legs are taken to share it.
        if ((bookingInformationList.get(0).getBusinessObject().getBusiness().equalsIgnoreCase(getString(R.string.business_bus))
                || bookingInformationList.get(0).getBusinessObject().getBusiness().equalsIgnoreCase(getString(R.string.business_air)))
                && !isTicketCanceled && !isViewRefreshing)
            hideCircleProgress();

        // The loader and its animation start before pages exist; onTicketGenerate hides it when
        // the generator reports it has finished.
        ticketLoader.setVisibility(View.VISIBLE);
        ViewAnimations.startLoaderAnimation(getActivity(), ticketLoaderImageView);

        if (listTicketFragment == null)
            listTicketFragment = new ArrayList<>();
        listTicketFragment.clear();

        for (int i = 0; i < bookingInformationList.size(); i++) {
            // Null entries and legs with no travellers add no pages.
            if (bookingInformationList.get(i) != null && bookingInformationList.get(i).getTravellerDetails().size() > 0) {
                for (int j = 0; j < bookingInformationList.get(i).getTravellerDetails().size(); j++) {
                    TicketFragment ticketFragment = TicketFragment.newInstance(isMyBooking, bookingInformationList.get(i).getTravellerDetails().get(j), isTicketCanceled, bookingInformationList.get(i));
                    listTicketFragment.add(ticketFragment);
                }
            }
        }

        TemporaryTicketGenerator ticketGenerator = new TemporaryTicketGenerator((FrameworkActivity) getActivity(), listTicketFragment, bookingInformationList.get(0).getBusinessObject().getBusiness());
        ticketGenerator.setOnIPrintableTicket(this);
        ticketGenerator.setOnTicketGenerateListener(this);

        if (isTopLayoutBinded && !isMyBooking)
            layoutDataContainer.addView(ticketGenerator, 2);
        else
            layoutDataContainer.addView(ticketGenerator);

        if (!isViewRefreshing)
            hideCircleProgress();
        else
            hideLoader();
    }

    /**
     * Set up Screen for Bus Booking Details
     *
     * @param businessObject
     * @param travellerDetails
     * @param amount
     * @param itineraryRefNo
     * @param data
     * @param bookingRefNo
     * @param displayRateInfo
     * @param userDetails
     * @param bookingStatus
     * @param bookingStatusId
     * @param isFromGetApi
     * @param flags
     */
    private void setupScreenForBusBookingDetails(BusinessObject businessObject, List<Traveller> travellerDetails, double amount, String itineraryRefNo, BookingInformation<BusinessObject> data, String bookingRefNo, List<RateInfo> displayRateInfo, UserDetails userDetails, String bookingStatus, int bookingStatusId, boolean isFromGetApi, ScreenFlagsCollection flags, TripType tripType, int leg) {
        // Builds the bus sections in screen order: tickets (my bookings only), bus details,
        // journey, travellers, change requests, additional-discount comments, fare summary, lead
        // passenger, claim back, policies, payment history and support. setMessageHandler runs
        // first so a printer and its Handler exist before any ticket image can be sent to print.
        setMessageHandler();
        // Default from and to labels are replaced by location names when those are non-empty: my
        // bookings read them from the booking's location info, the cart path from the business
        // object.
        String fromLocation = getString(R.string.label_from_location);
        String toLocation = getString(R.string.label_to_location);
        business = businessObject.getBusiness();

        if (isMyBooking) {
            if (!TextUtils.isEmpty(data.getLocationInfo().getFromLocation().getName()))
                fromLocation = data.getLocationInfo().getFromLocation().getName();
            if (!TextUtils.isEmpty(data.getLocationInfo().getToLocation().getName()))
                toLocation = data.getLocationInfo().getToLocation().getName();
        } else {
            // On the cart path the location info may be null; each name is read only when it is
            // present and non-empty, otherwise the default label stays.
            LocationInfo locationInfo = businessObject.getLocationInfo();
            if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getFromLocation().getName()))
                fromLocation = locationInfo.getFromLocation().getName();
            if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getToLocation().getName()))
                toLocation = locationInfo.getToLocation().getName();
        }

        // Tickets are built here only for my bookings: a one-way trip does it on every call and a
        // round trip only for leg 0, whose booking supplies the travellers. Status Cancel,
        // Expired, SystemCancel, AutoCancel or SystemVoid marks the pages as cancelled.
        if (tripType == TripType.ONEWAY) {
            if (isMyBooking) {
                boolean isTicketCanceled;
                HeaderWithIconView headerWithIconView = new HeaderWithIconView(getActivity());
                headerWithIconView.setCellTitle(getResources().getQuantityString(R.plurals.lbl_boarding_passes, data.getTravellerDetails().size()));
                headerWithIconView.setOrientation(LinearLayout.VERTICAL);
                headerWithIconView.setIcon(R.drawable.ic_receipt_white_24dp);
                headerWithIconView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));

                layoutDataContainer.addView(headerWithIconView);

                if (bookingStatusId == BookingStatus.Cancel.getValue() || bookingStatusId == BookingStatus.Expired.getValue() || bookingStatusId == BookingStatus.SystemCancel.getValue() || bookingStatusId == BookingStatus.AutoCancel.getValue() || bookingStatusId == BookingStatus.SystemVoid.getValue()) {
                    isTicketCanceled = true;
                } else {
                    isTicketCanceled = false;
                }
                setOnTicketViewPager(data, isTicketCanceled);
            }
        } else if (tripType == TripType.ROUNDTRIP && leg == 0 && isMyBooking) {

                HeaderWithIconView headerWithIconView = new HeaderWithIconView(getActivity());
                headerWithIconView.setCellTitle(getResources().getQuantityString(R.plurals.lbl_boarding_passes, data.getTravellerDetails().size()));
                headerWithIconView.setOrientation(LinearLayout.VERTICAL);
                headerWithIconView.setIcon(R.drawable.ic_receipt_white_24dp);
                headerWithIconView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));

                layoutDataContainer.addView(headerWithIconView);

                boolean isTicketCanceled;
                if (bookingStatusId == BookingStatus.Cancel.getValue() || bookingStatusId == BookingStatus.Expired.getValue() || bookingStatusId == BookingStatus.SystemCancel.getValue() || bookingStatusId == BookingStatus.AutoCancel.getValue() || bookingStatusId == BookingStatus.SystemVoid.getValue()) {
                    isTicketCanceled = true;
                } else {
                    isTicketCanceled = false;
                }
                setOnTicketViewPager(data, isTicketCanceled);
        }

        LinearLayout.LayoutParams generalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        generalParams.setMargins(10, 0, 10, 0);

        // Linked maps keep insertion order, which is the row order on screen.
        Map<String, String> busDetails = new LinkedHashMap<>();

        List<TravelersInfo> seats = new ArrayList<>();
        String title = null;
        // The status row is a string resource looked up by name from the bookingStatusId field, so
        // id 2 reads the resource status_2. The total is rounded before formatting, so 1249.6
        // shows as 1250. A failure keeps the rows already added and may leave title null.
        try {
            BusBOProxy bus = new BusBOProxy(businessObject);
            title = getResources().getString(R.string.label_bus_detail);
            String bookingDate = Defaults.getFormattedDateWithDay(data.getBookingDate(), environment.getDateFormat());
            String operator = bus.getOperatorName();
            busDetails.put(getString(R.string.label_bus_operator_name), operator);
            String service = getString(R.string.lbl_title_bus);
            busDetails.put(getString(R.string.service), service);
            String status = AppUtils.getStringByName(getActivity(), "status_" + this.bookingStatusId);
            busDetails.put(getString(R.string.status), status);
            busDetails.put(getString(R.string.label_booking_date), bookingDate);
            busDetails.put(getString(R.string.lbl_itinerary_number), itineraryRefNo);
            busDetails.put(getString(R.string.lbl_booking_ref_no), bookingRefNo);
            busDetails.put(getString(R.string.title_total_price), AppUtils.formatPrice(environment, String.valueOf(Math.round(amount))));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }

        LinearLayout.LayoutParams busDetialsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        busDetialsParams.setMargins(5, 0, 0, 0);


        HeaderWithIconView busHeaderView = new HeaderWithIconView(getActivity());
        busHeaderView.setCellTitle(title);
        busHeaderView.setOrientation(LinearLayout.VERTICAL);
        busHeaderView.setLayoutParams(busDetialsParams);
        busHeaderView.setIcon(R.drawable.ic_bus_logo);
        busHeaderView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));

        Map<String, String> map = null;
        try {
            BusBOProxy bus = new BusBOProxy(businessObject);
            // The journey date is the first traveller's start date; if that read fails, map is
            // still null and the journey section is skipped, while a later failure leaves a partly
            // filled map that is still shown.
            Date departureDate = travellerDetails.get(0).getDateInfo().getStartDate();
            String pickUpDate = Defaults.getFormattedDateWithDay(departureDate, environment.getDateFormat());
            map = new LinkedHashMap<>();
            map.put(getString(R.string.label_operated_by), bus.getOperatorName());
            map.put(getString(R.string.label_schedule_number), bus.getScheduleCode());
            map.put(getString(R.string.label_journey_date_time), pickUpDate);
            map.put(getString(R.string.bus_type), bus.getBusType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replaces the params set above, so the header ends with the 10-pixel side margins of
        // generalParams.
        busHeaderView.setLayoutParams(generalParams);
        LinearLayout.LayoutParams busparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        busparams.setMargins(30, 0, 8, 0);
        // The summary table gets 30 pixels on the left, indenting it under the bus header; it
        // passes true as the second setTableData argument, the section tables below pass false.
        KeyValueRowView busTableView = new KeyValueRowView(getActivity());
        busTableView.setTableData(busDetails, true);
        busTableView.setLayoutParams(busparams);
        layoutDataContainer.addView(busHeaderView);
        layoutDataContainer.addView(busTableView);

        viewJourney = new CustomExpandableTableView(getActivity());
        viewJourney.setHeaderTitle(fromLocation + " - " + toLocation);
        viewJourney.setOrientation(LinearLayout.VERTICAL);

        // Without journey data the section is not added at all, rather than shown empty.
        if (map != null) {
            KeyValueRowView busRowView = new KeyValueRowView(getActivity());
            busRowView.setTableData(map, false);
            busRowView.setPadding(10, 0, 10, 0);
            viewJourney.setChildView(busRowView);
            viewJourney.addView(busRowView);
            layoutDataContainer.addView(viewJourney);
        }

        viewTravelerInfo = new CustomExpandableTableView(getActivity());
        viewTravelerInfo.setHeaderTitle(getResources().getString(R.string.travelers_information));
        viewTravelerInfo.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tableParams.setMargins(10, 10, 0, 3);

        // Traveller rows come from the booking's own traveller list, not the travellerDetails
        // parameter: first name, seat number, age and gender, in the four columns of the header
        // below.
        for (int i = 0; i < data.getTravellerDetails().size(); i++) {


            TravelersInfo seat = new TravelersInfo();
            seat.setAge(String.valueOf(data.getTravellerDetails().get(i).getDetails().getAge()));
            seat.setGender(data.getTravellerDetails().get(i).getDetails().getGender());
            seat.setName(data.getTravellerDetails().get(i).getDetails().getFirstName());
            seat.setSeatNo(data.getTravellerDetails().get(i).getBookingDetails().getSeatNo());

            seats.add(seat);
        }

        MultiColumnsTableView travellerTable = new MultiColumnsTableView(getContext());
        travellerTable.addTableHeader(new String[]{getString(R.string.label_customer_name), getString(R.string.seat_no), getString(R.string.age), getString(R.string.gender_lbl)});
        travellerTable.addTableData(seats);

        viewTravelerInfo.setChildView(travellerTable);
        viewTravelerInfo.addView(travellerTable);
        layoutDataContainer.addView(viewTravelerInfo);


         /* Added for Change Request */
        setUpChangeRequestView(data.getChangeRequestDetails());

        /* add Admin comment section */
        setUpAdAcSection(data.getComments());
        int fragmentLeftRightPadding = (int) getResources().getDimension(R.dimen.dimen__8);
        int paddingTop = (int) getResources().getDimension(R.dimen.dimen__15);

        // When the first fare-breakup entry has type busBNPL, each of its items becomes its own
        // table of display rates plus a total row; the item at index 1 gets a top margin and cloud
        // background, later items no extra style. Otherwise, including a null or empty breakup,
        // the display rate info is shown as one table.
        if (fareBreakup != null && fareBreakup.size() > 0) {
            if (fareBreakup.size() > 0) {
                if (!TextUtils.isEmpty(fareBreakup.get(0).getType()) && fareBreakup.get(0).getType().equalsIgnoreCase("busBNPL")) {
                    viewFareSummary = new CustomExpandableTableView(getActivity());
                    viewFareSummary.setHeaderTitle(getResources().getString(R.string.fare_summary));
                    viewFareSummary.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setLayoutParams(param);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    for (int i = 0; i < fareBreakup.get(0).getItem().size(); i++) {
                        String displayFare = fareBreakup.get(0).getItem().get(i).getDisplayTotalAmount();
                        // Each item's display rates are mapped by RateMapper.buildDisplayRateMap,
                        // and its display total is added last under the total label.
                        Map<String, String> fareMap = RateMapper.buildDisplayRateMap(getActivity(), fareBreakup.get(0).getItem().get(i).getDisplayRateInfo());

                        fareMap.put(getString(R.string.total), displayFare);
                        KeyValueRowView keyValueRowView = new KeyValueRowView(getActivity());
                        keyValueRowView.setTableData(fareMap, false);

                        keyValueRowView.setPadding(fragmentLeftRightPadding, 0, fragmentLeftRightPadding, 0);

                        if (i == 1) {
                            LinearLayout.LayoutParams layoutParamsMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParamsMargin.setMargins(0, paddingTop, 0, 0);
                            keyValueRowView.setLayoutParams(layoutParamsMargin);
                            keyValueRowView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud));
                        }
                        linearLayout.addView(keyValueRowView);
                    }
                    viewFareSummary.setChildView(linearLayout);
                    viewFareSummary.addView(linearLayout);
                    layoutDataContainer.addView(viewFareSummary);

                } else {
                    bindDisplayRateInfo(displayRateInfo);
                }
            }
        } else {
            bindDisplayRateInfo(displayRateInfo);
        }

        // The closing sections follow in a fixed order; the claim section appears only when the
        // booking allows claim back.
        setupLeadPassengerDetails(data.getTravellerDetails());

        if (showRequestClaimOption)
            setClaimBackDetails(businessObject.getPolicies());

        setPolicyView(businessObject);

        setupPaymentHistoryView();

        // Support is added once per screen: on every one-way call, and on a round trip only for
        // leg 1, the second leg.
        if (tripType == TripType.ONEWAY)
            addCustomerSupportView();
        else if (tripType == TripType.ROUNDTRIP){
            if(leg == 1) {
                addCustomerSupportView();
            }
        }
    }

    /**
     * Bind the display rate info for the booking details
     *
     * @param priceBreakup
     */
    private void bindDisplayRateInfo(List<RateInfo> priceBreakup) {
        // Builds a new fare summary section from RateMapper.buildRateMap and appends it; the field
        // is replaced, not reused.
        Map<String, String> fare = null;
        viewFareSummary = new CustomExpandableTableView(getActivity());
        viewFareSummary.setHeaderTitle(getResources().getString(R.string.fare_summary));
        viewFareSummary.setOrientation(LinearLayout.VERTICAL);

        fare = RateMapper.buildRateMap(getActivity(), environment, priceBreakup);
        KeyValueRowView keyValueRowView = new KeyValueRowView(getActivity());
        keyValueRowView.setTableData(fare, false);

        keyValueRowView.setPadding(15, 0, 10, 0);
        viewFareSummary.setChildView(keyValueRowView);
        viewFareSummary.addView(keyValueRowView);
        layoutDataContainer.addView(viewFareSummary);
    }

    /**
     * Show the payment history of the booking
     */
    private void setupPaymentHistoryView() {
        // Skipped when the history is null or empty. Each entry becomes a row; tapping one opens a
        // dialog with its token as title and rows for date, amount, the charge labelled by
        // R.string._116, status and mode, with amounts formatted for the environment.
        if (listOfPaymentHistory != null && listOfPaymentHistory.size() > 0) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(15, 10, 10, 10);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);

            // Each history row gets its own detail listener, which receives the entry tapped.
            for (PaymentHistory paymentHistory : listOfPaymentHistory) {
                ViewPaymentHistoryRow paymentHistoryRow = new ViewPaymentHistoryRow(getContext());
                paymentHistoryRow.setPaymentHistory(paymentHistory);
                paymentHistoryRow.setOnPaymentHistoryDetail(new ViewPaymentHistoryRow.PaymentHistoryDetailListener() {
                    @Override
                    public void onDetailSelected(PaymentHistory history) {
                        Map<String, String> historyDetails = new LinkedHashMap<>();
                        historyDetails.put(getString(R.string.label_transaction_token), history.getToken());
                        historyDetails.put(getString(R.string.label_date), Defaults.getFormatedDateTimeForDisplay(history.getDate()));
                        historyDetails.put(getString(R.string.lbl_amount), AppUtils.formatPrice(getApplicationEnvironment(), String.valueOf(history.getAmount())));
                        historyDetails.put(getString(R.string._116), AppUtils.formatPrice(getApplicationEnvironment(), String.valueOf(history.getTransactionCharge())));
                        historyDetails.put(getString(R.string.label_payment_status), history.getPaymentStatus());
                        historyDetails.put(getString(R.string.label_payment_mode), history.getMode());

                        KeyValueRowView keyValueRowView = new KeyValueRowView(getActivity());
                        keyValueRowView.setTableData(historyDetails, false);
                        keyValueRowView.setPadding(15, 0, 10, 0);

                        Drawable drawableReceipt = ContextCompat.getDrawable(getActivity(), R.drawable.ic_receipt_white_24dp);
                        drawableReceipt.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack_transparent_50), PorterDuff.Mode.MULTIPLY));

                        showCustomAlertDialog(history.getToken(), null, keyValueRowView, true, drawableReceipt, getString(R.string.label_ok), null, new FrameworkActionListener() {
                            @Override
                            public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                                // The dialog arrives as params[0]; the OK button dismisses it.
                                if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                                    ((Dialog) params[0]).dismiss();
                                }
                            }
                        });
                    }
                });
                linearLayout.addView(paymentHistoryRow);
            }

            // The section is titled payment detail, the same title the hidden payment section of
            // flight and hotel uses.
            CustomExpandableTableView viewPaymentHistory = new CustomExpandableTableView(getActivity());
            viewPaymentHistory.setHeaderTitle(getResources().getString(R.string.payment_detail));
            viewPaymentHistory.setOrientation(LinearLayout.VERTICAL);
            viewPaymentHistory.setChildView(linearLayout);
            viewPaymentHistory.addView(linearLayout);
            layoutDataContainer.addView(viewPaymentHistory);
        }
    }

    /**
     * Show claim back option with the information provided
     * @param policies
     */
    private void setClaimBackDetails(List<Policy> policies) {
        // Terms, condition and description start as "-" and come from the claim-back policy when
        // any policies exist. Status, admin comment and approved amount rows appear only when set,
        // the amount only above 0; the claim amount row is always added, so 150.0 shows as
        // "150.0". Any exception is printed and the section is left out.
        String none= "-", terms= none, condition= none, description= none;

        if (policies != null && policies.size() > 0) {
            terms = PolicyUtils.getClaimbackTerms(PolicyUtils.findClaimbackPolicy(policies));
            condition = PolicyUtils.getClaimbackCondition(PolicyUtils.findClaimbackPolicy(policies));
            description = PolicyUtils.getClaimbackStatus(PolicyUtils.findClaimbackPolicy(policies));
        }

        try{
            Map<String, String> claimDetails = new LinkedHashMap<>();

            if(!TextUtils.isEmpty(claimBackStatus))
                claimDetails.put(getString(R.string.status), claimBackStatus);
            claimDetails.put(getString(R.string.label_claim_amount), String.valueOf(claimBackAmount));
            if (claimBackApprovedAmount > 0)
                claimDetails.put(getString(R.string.label_approved_amount), String.valueOf(claimBackApprovedAmount));
            if(!TextUtils.isEmpty(claimBackAdminComment))
                claimDetails.put(getString(R.string.label_admin_comment), claimBackAdminComment);

            // Terms and condition are added only while the status is pending, ignoring case; both
            // pass through fromHtml, so policy HTML becomes styled text before String.valueOf
            // turns it into a string.
            if (!TextUtils.isEmpty(claimBackStatus) && claimBackStatus.equalsIgnoreCase("pending")) {
                claimDetails.put(getString(R.string.label_claim_terms), String.valueOf(AppUtils.fromHtml(terms)));
                claimDetails.put(getString(R.string.label_claim_condition), String.valueOf(AppUtils.fromHtml(condition)));
            }

            ClaimBackDetailView claimBackDetailView = new ClaimBackDetailView(getActivity());
            claimBackDetailView.bindClaimDetails((FrameworkActivity) getActivity(), claimDetails);
            if (!TextUtils.isEmpty(description))
                claimBackDetailView.setStatusDescription(String.valueOf(AppUtils.fromHtml(description)));
            // The button follows isClaimBackAvailable; a submitted comment returns through
            // onClaimBackAction to the claim-back request.
            claimBackDetailView.setClaimButton(isClaimBackAvailable);
            claimBackDetailView.setOnClaimBackAction(this);
            layoutDataContainer.addView(claimBackDetailView);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Set up Screen for Flight Booking details
     *
     * @param businessObject
     * @param travellerDetails
     * @param amount
     * @param itineraryRefNo
     * @param data
     * @param bookingRefNo
     * @param displayRateInfo
     * @param userDetails
     * @param bookingStatus
     * @param bookingStatusId
     * @param isFromGetApi
     * @param flags
     */
    private void setupScreenForFlightBookingDetails(BusinessObject businessObject, List<Traveller> travellerDetails, float amount, String itineraryRefNo, BookingInformation<BusinessObject> data, String bookingRefNo, List<RateInfo> displayRateInfo, UserDetails userDetails, String bookingStatus, int bookingStatusId, boolean isFromGetApi, ScreenFlagsCollection flags) {
        // Builds the flight sections: tickets or a cancelled banner, flight summary, reservation
        // details, one section per segment, travellers, change requests, fare summary, lead
        // passenger, a hidden payment detail, claim back, policies and support. The field status
        // id comes from the booking for the status row, while the parameter decides which ticket
        // branch runs.
        business = businessObject.getBusiness();
        this.bookingStatusId = data.getBookingStatusID();


        LinearLayout.LayoutParams generalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        generalParams.setMargins(10, 0, 10, 0);
        Map<String, String> flightDetails = new LinkedHashMap<>();
        List<TravelersInfo> seats = new ArrayList<>();
        String title = null;
        // Computed outside the try, so a failure here escapes this method to the caller.
        String bookingDate = Defaults.getFormattedDateWithDay(data.getBookingDate(), environment.getDateFormat());

        try {
            FlightOptionBOProxy flight = new FlightOptionBOProxy(businessObject);
            title = getResources().getString(R.string.flight_detail);
            // One flight in the option means one-way; two or more show the round-trip label.
            String tripType = flight.getFlights().size() == 1 ? getString(R.string.trip_type_oneway) : getString(R.string.trip_type_roundtrip);
            flightDetails.put(getString(R.string.lbl_trip_type), tripType);
            String dateStringDepart = Defaults.getFormatedDateTimeForDisplay(flight.getFlights().get(0).getItem().get(0).getDeparture());
            flightDetails.put(getString(R.string.lbl_depart), dateStringDepart);
            String dateStringArrival = "";
            // On a round trip the "arrive" row shows the departure time of the return leg's first
            // segment. Otherwise it shows the arrival time of the outbound leg's last segment.
            if (!TextUtils.isEmpty(flight.getTripType()) && flight.getTripType().equalsIgnoreCase("roundtrip"))
                dateStringArrival = Defaults.getFormatedDateTimeForDisplay(flight.getFlights().get(1).getItem().get(0).getDeparture());
            else
                dateStringArrival = Defaults.getFormatedDateTimeForDisplay(flight.getFlights().get(0).getItem().get(flight.getFlights().get(0).getItem().size() - 1).getArrival());
            flightDetails.put(getString(R.string.lbl_arrive), dateStringArrival);
            String journeyDuration = AppUtils.formatDuration(flight.getJourneyDuration());
            flightDetails.put(getString(R.string.lbl_travel_time), journeyDuration);
            // Unlike the bus table, the amount is formatted without rounding.
            flightDetails.put(getString(R.string.title_total_price), AppUtils.formatPrice(environment, String.valueOf(amount)));

            // Three cases: status 2 shows live tickets; a call from the details service shows
            // tickets, marked cancelled for Cancel, Expired, SystemCancel, AutoCancel or
            // SystemVoid; any other cart result shows a cancelled banner and ends progress here,
            // since no ticket pager will.
            if (bookingStatusId == 2) {
                HeaderWithIconView headerWithIconView = new HeaderWithIconView(getActivity());
                headerWithIconView.setCellTitle(getResources().getQuantityString(R.plurals.lbl_boarding_passes, travellerDetails.size()));
                headerWithIconView.setOrientation(LinearLayout.VERTICAL);
                headerWithIconView.setIcon(R.drawable.ic_receipt_white_24dp);
                headerWithIconView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));

                layoutDataContainer.addView(headerWithIconView);
                setOnTicketViewPager(data, false);
            } else if (isFromGetApi) {
                HeaderWithIconView headerWithIconView = new HeaderWithIconView(getActivity());
                headerWithIconView.setCellTitle(getResources().getQuantityString(R.plurals.lbl_boarding_passes, travellerDetails.size()));
                headerWithIconView.setOrientation(LinearLayout.VERTICAL);
                headerWithIconView.setIcon(R.drawable.ic_receipt_white_24dp);
                headerWithIconView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));

                layoutDataContainer.addView(headerWithIconView);
                boolean isTicketCanceled;
                if (bookingStatusId == BookingStatus.Cancel.getValue() || bookingStatusId == BookingStatus.Expired.getValue() || bookingStatusId == BookingStatus.SystemCancel.getValue() || bookingStatusId == BookingStatus.AutoCancel.getValue() || bookingStatusId == BookingStatus.SystemVoid.getValue()) {
                    isTicketCanceled = true;
                } else {
                    isTicketCanceled = false;
                }
                setOnTicketViewPager(data, isTicketCanceled);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                TextView viewTicketButton = new TextView(getActivity());
                viewTicketButton.setLayoutParams(params);
                viewTicketButton.setPadding(35, 15, 35, 15);
                viewTicketButton.setText(getString(R.string.label_cancelled));
                viewTicketButton.setGravity(Gravity.CENTER);
                viewTicketButton.setTextSize(18);
                viewTicketButton.setTextColor(Color.WHITE);
                viewTicketButton.setBackgroundResource(R.color.colorPrimaryDark);
                layoutDataContainer.addView(viewTicketButton);
                if (!isViewRefreshing)
                    hideCircleProgress();
                else
                    hideLoader();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }

        LinearLayout.LayoutParams flightDetialsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flightDetialsParams.setMargins(5, 0, 0, 0);

        HeaderWithIconView flightHeaderView = new HeaderWithIconView(getActivity());
        flightHeaderView.setCellTitle(title);
        flightHeaderView.setOrientation(LinearLayout.VERTICAL);
        flightHeaderView.setLayoutParams(flightDetialsParams);
        flightHeaderView.setIcon(R.drawable.ic_flight_takeoff);
        flightHeaderView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.flight_color));

        // Replaces the params set just above, leaving the header with the margins of
        // generalParams.
        flightHeaderView.setLayoutParams(generalParams);
        LinearLayout.LayoutParams flightparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flightparams.setMargins(30, 0, 8, 0);
        KeyValueRowView flightTableView = new KeyValueRowView(getActivity());

        flightTableView.setTableData(flightDetails, true);
        flightTableView.setLayoutParams(flightparams);
        layoutDataContainer.addView(flightHeaderView);
        layoutDataContainer.addView(flightTableView);


        // Reservation details hold booking reference, status, booking date and itinerary number; a
        // failure while filling them still shows the rows added so far.
        reservationDetails = new CustomExpandableTableView(getActivity());
        reservationDetails.setHeaderTitle(getString(R.string.lbl_reservation_details));
        reservationDetails.setOrientation(LinearLayout.VERTICAL);

        Map<String, String> reservationDetailsData = null;
        try {
            reservationDetailsData = new LinkedHashMap<>();
            reservationDetailsData.put(getString(R.string.lbl_booking_ref_no), bookingRefNo);
            // Status text is the string resource named status_ plus the field id.
            reservationDetailsData.put(getString(R.string.status), AppUtils.getStringByName(getActivity(), "status_" + this.bookingStatusId));
            reservationDetailsData.put(getString(R.string.label_booking_date), bookingDate);
            reservationDetailsData.put(getString(R.string.lbl_itinerary_number), itineraryRefNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (reservationDetailsData != null) {
            KeyValueRowView reservationDetailRowView = new KeyValueRowView(getActivity());
            reservationDetailRowView.setTableData(reservationDetailsData, false);
            reservationDetailRowView.setPadding(10, 0, 10, 0);
            reservationDetails.setChildView(reservationDetailRowView);
            reservationDetails.addView(reservationDetailRowView);
            layoutDataContainer.addView(reservationDetails);
        }

        // Segments of the first flight go in as departure sections and those of the second as
        // return sections; flights after the second add none. A failure stops at the segment
        // reached, leaving earlier sections in place.
        try {
            FlightOptionBOProxy flight = new FlightOptionBOProxy(businessObject);
            for (int i = 0; i < flight.getFlights().size(); i++) {
                // i picks the flight, 0 outbound and 1 return, and j walks its segments in order,
                // so an outbound with three segments gives three departure sections.
                if (i == 0) {
                    for (int j = 0; j < flight.getFlights().get(i).getItem().size(); j++) {
                        addDepartFlightDetails(flight.getFlights().get(i).getItem().get(j));
                    }
                } else if (i == 1) {
                    for (int j = 0; j < flight.getFlights().get(i).getItem().size(); j++) {
                        addArrivalFlightDetails(flight.getFlights().get(i).getItem().get(j));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        // This table uses the travellerDetails parameter, which on the details path is the
        // response's traveller list.
        viewTravelerInfo = new CustomExpandableTableView(getActivity());
        viewTravelerInfo.setHeaderTitle(getResources().getString(R.string.travelers_information));
        viewTravelerInfo.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tableParams.setMargins(10, 10, 0, 3);

        // Name joins first and last name, age is counted from the birth date, and the type column
        // shows the string resource named after the lowercase passenger type, so type Adult reads
        // resource adult. A type with no such resource makes getIdentifier return 0, and getString
        // then throws.
        for (int i = 0; i < travellerDetails.size(); i++) {
            TravelersInfo seat = new TravelersInfo();
            seat.setName(travellerDetails.get(i).getDetails().getFirstName() + " " + travellerDetails.get(i).getDetails().getLastName());
            seat.setAge(AppUtils.yearsSince(travellerDetails.get(i).getDetails().getBirthDate()));
            seat.setGender(travellerDetails.get(i).getDetails().getGender());
            String passageType = travellerDetails.get(i).getTypeString();
            seat.setSeatNo((getString(getResources().getIdentifier(passageType.toLowerCase(), "string", getContext().getPackageName()))));

            seats.add(seat);
        }

        MultiColumnsTableView travellerTable = new MultiColumnsTableView(getContext());
        travellerTable.addTableHeader(new String[]{getString(R.string.label_customer_name), getString(R.string.type), getString(R.string.age), getString(R.string.gender_lbl)});
        travellerTable.addTableData(seats);

        viewTravelerInfo.setChildView(travellerTable);
        viewTravelerInfo.addView(travellerTable);
        layoutDataContainer.addView(viewTravelerInfo);


         /* Added for Change Request */
        setUpChangeRequestView(data.getChangeRequestDetails());

        // Fare rows come from RateMapper.buildFilteredRateMap, unlike the buildRateMap used for
        // bus.
        Map<String, String> map = RateMapper.buildFilteredRateMap(getActivity(), environment, displayRateInfo);

        viewFareSummary = new CustomExpandableTableView(getActivity());
        viewFareSummary.setHeaderTitle(getResources().getString(R.string.fare_summary));
        viewFareSummary.setOrientation(LinearLayout.VERTICAL);
        KeyValueRowView keyValueRowView = new KeyValueRowView(getActivity());
        keyValueRowView.setTableData(map, false);

        keyValueRowView.setPadding(15, 0, 10, 0);
        viewFareSummary.setChildView(keyValueRowView);
        viewFareSummary.addView(keyValueRowView);
        layoutDataContainer.addView(viewFareSummary);

        setupLeadPassengerDetails(travellerDetails);

        // Payment detail section with mode-of-payment and fare-breakup entries, both with the
        // wallet icon in red.
        viewPaymentDetail = new CustomExpandableTableView(getActivity());
        viewPaymentDetail.setHeaderTitle(getResources().getString(R.string.payment_detail));
        viewPaymentDetail.setOrientation(LinearLayout.VERTICAL);

        PaymentDetailsView paymentDetailsView = new PaymentDetailsView(getActivity());
        paymentDetailsView.setPaymentModeProperty(R.drawable.ic_account_balance_wallet, getString(R.string.mode_of_payment), ContextCompat.getColor(getActivity(), R.color.red));
        paymentDetailsView.setFareBreakUpProperty(R.drawable.ic_account_balance_wallet, getString(R.string.fare_breakups), ContextCompat.getColor(getActivity(), R.color.red));
        paymentDetailsView.setPadding(20, 0, 8, 0);
        viewPaymentDetail.setChildView(paymentDetailsView);
        viewPaymentDetail.addView(paymentDetailsView);
        layoutDataContainer.addView(viewPaymentDetail);
        // Added but hidden, so it sits in the container without being shown.
        viewPaymentDetail.setVisibility(View.GONE);

        if (showRequestClaimOption)
            setClaimBackDetails(businessObject.getPolicies());

        setPolicyView(businessObject);

        addCustomerSupportView();
    }

    /**
     * Show the policies of the given business object
     *
     * @param businessObject
     */
    private void setPolicyView(BusinessObject businessObject) {

        // Picks the proxy for the business field and reads its policies; a proxy failure is
        // printed and leaves no policy section. Non-empty lists are filtered by PolicyUtils before
        // showing.
        List<Policy> policies = null;

        // Chosen by the business field, so this must run after a builder has set it; an empty or
        // unknown business shows no policy section.
        if (!TextUtils.isEmpty(business) && business.equalsIgnoreCase(getString(R.string.business_hotel))) {

            try {
                policies = new HotelBOProxy(businessObject).getPolicies();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(business) && business.equalsIgnoreCase(getString(R.string.business_bus))) {
            try {
                policies = new BusBOProxy(businessObject).getPolicies();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(business) && business.equalsIgnoreCase(getString(R.string.business_air))) {
            try {
                policies = new FlightOptionBOProxy(businessObject).getPolicies();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (policies != null && policies.size() > 0)
            showPolicies(PolicyUtils.filterDisplayPolicies(policies));
    }

    /**
     * Show the policies on the layout
     *
     * @param policies
     */
    private void showPolicies(List<Policy> policies) {

        // Each policy becomes one HTML text block. The first Cancellation policy and the first
        // bnpl policy, matched without case, get a bold heading; later ones of the same type show
        // only their description, so two Cancellation policies give one heading, above the first.
        if (policies != null && policies.size() > 0) {

            CustomExpandableTableView viewPolicy = new CustomExpandableTableView(getActivity());
            viewPolicy.setHeaderTitle(getString(R.string.title_policy));
            viewPolicy.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.removeAllViews();

            // Track whether a heading has been written for each of the two policy types.
            boolean isCancellationPolicyAdded = false;
            boolean isBnPlPolicyAdded = false;

            for (Policy policy : policies) {

                TextView textPolicy = new TextView(getContext());

                StringBuilder policyCaption = new StringBuilder();
                if (!TextUtils.isEmpty(policy.getType()) && policy.getType().equalsIgnoreCase("Cancellation") && !isCancellationPolicyAdded) {
                    isCancellationPolicyAdded = true;
                    policyCaption.append("<b>").append(getContext().getString(R.string.cancellation_policy)).append("</b><br/><br/>");
                } else if (!TextUtils.isEmpty(policy.getType()) && policy.getType().equalsIgnoreCase("bnpl") && !isBnPlPolicyAdded) {
                    isBnPlPolicyAdded = true;
                    policyCaption.append("<b>").append(getContext().getString(R.string.label_prepay_policy)).append("</b><br/><br/>");
                }

                policyCaption.append(policy.getDescription());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 10, 10, 20);



                textPolicy.setPadding(10, 10, 10, 10);
                textPolicy.setTextSize(16);
                // The caption is HTML, bold heading and breaks included, rendered by
                // AppUtils.fromHtml.
                textPolicy.setText(AppUtils.fromHtml(policyCaption.toString()));

                textPolicy.setLayoutParams(params);
                linearLayout.addView(textPolicy);
            }

            viewPolicy.setChildView(linearLayout);
            viewPolicy.addView(linearLayout);
            layoutDataContainer.addView(viewPolicy);
        }
    }

    private void setUpChangeRequestView(List<ChangeRequestInfo> changeRequestInfos) {

        // Adds the change-request section only when there is at least one request.
        if (changeRequestInfos != null && changeRequestInfos.size() > 0) {

            ViewRequestComment viewRequestComment = new ViewRequestComment(getActivity());
            viewRequestComment.setRequestData(changeRequestInfos);

            CustomExpandableTableView viewRequestCommentTable = new CustomExpandableTableView(getActivity());
            viewRequestCommentTable.setHeaderTitle(getString(R.string.label_change_request_detail));
            viewRequestCommentTable.setOrientation(LinearLayout.VERTICAL);
            viewRequestCommentTable.setChildView(viewRequestComment);
            viewRequestCommentTable.addView(viewRequestComment);
            layoutDataContainer.addView(viewRequestCommentTable);
        }
    }

    /**
     * Only comments keyed additionalDiscount with a non-empty value are shown, each as its own
     * expandable section; other keys are ignored. Called from the bus builder.
     */
    private void setUpAdAcSection(List<com.belmeto.sdk.models.common.KeyValue<String, String>> comments) {

        final int PADDING = (int) getResources().getDimension(R.dimen.dimen__10);

        if (comments != null && comments.size() > 0) {


            for (KeyValue<String, String> comment : comments) {

                // Keys are matched ignoring case, so AdditionalDiscount also counts.
                if (!TextUtils.isEmpty(comment.getKey()) && comment.getKey().equalsIgnoreCase("additionalDiscount")) {

                    if (!TextUtils.isEmpty(comment.getValue())) {

                        TextView textView = new TextView(getActivity());
                        textView.setText(comment.getValue());
                        textView.setPadding(PADDING, PADDING, PADDING, PADDING);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        layoutParams.setMargins(PADDING, 8, PADDING, 8);

                        textView.setLayoutParams(layoutParams);

                        CustomExpandableTableView customExpandableTableView = new CustomExpandableTableView(getActivity());
                        customExpandableTableView.setHeaderTitle(getString(R.string.label_additional_discount_comment));
                        customExpandableTableView.setOrientation(LinearLayout.VERTICAL);
                        customExpandableTableView.setChildView(textView);
                        customExpandableTableView.addView(textView);
                        layoutDataContainer.addView(customExpandableTableView);

                    }
                }
            }
        }
    }

    /**
     * Set up Screen for Hotel Booking detail
     *
     * @param businessObject
     * @param travellerDetails
     * @param amount
     * @param itineraryRefNo
     * @param data
     * @param bookingRefNo
     * @param displayRateInfo
     * @param userDetails
     * @param bookingStatus
     * @param bookingStatusId
     * @param isFromGet
     * @param flags
     */
    private void setupScreenForHotelBookingDetails(BusinessObject businessObject, List<Traveller> travellerDetails, float amount, String itineraryRefNo, BookingInformation<BusinessObject> data, String bookingRefNo, List<RateInfo> displayRateInfo, UserDetails userDetails, String bookingStatus, int bookingStatusId, boolean isFromGet, ScreenFlagsCollection flags) {
        // Builds the hotel sections in the same shape as flight, with room details in place of
        // boarding passes and hotel name, city, rating and address as the summary. The field
        // status id comes from the booking for the status row.
        this.bookingStatusId = data.getBookingStatusID();
        LinearLayout.LayoutParams generalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        generalParams.setMargins(10, 0, 10, 0);
        Map<String, String> hotelDetails = new LinkedHashMap<>();
        business = businessObject.getBusiness();
        List<TravelersInfo> seats = new ArrayList<>();
        String title = null;
        String bookingDate = Defaults.getFormattedDateWithDay(data.getBookingDate(), environment.getDateFormat());

        // An empty URL later picks the table without an image.
        String roomPriceImageURL = "";
        try {
            HotelBOProxy hotel = new HotelBOProxy(businessObject);
            title = getContext().getString(R.string.hotel_detail);
            // Read before any detail row; if the hotel has no images and this throws, the catch
            // leaves the details table empty and skips the ticket section.
            roomPriceImageURL = hotel.getHotelImages().get(0).getUrl();

            hotelDetails.put(getString(R.string.lbl_name), hotel.getName());
            hotelDetails.put(getString(R.string.label_city), hotel.getCity());
            // The rating row appears only for a positive rating.
            if (hotel.getRating() > 0)
                hotelDetails.put(getString(R.string.star_rating), String.valueOf(hotel.getRating()));
            hotelDetails.put(getString(R.string.label_address), hotel.getAddress());

            // Same three ticket cases as flight: status 2, a details-service call, or a cancelled
            // banner that ends progress.
            if (bookingStatusId == 2) {
                HeaderWithIconView headerWithIconView = new HeaderWithIconView(getActivity());
                headerWithIconView.setCellTitle(getString(R.string.label_room_details));
                headerWithIconView.setOrientation(LinearLayout.VERTICAL);
                headerWithIconView.setIcon(R.drawable.ic_receipt_white_24dp);
                headerWithIconView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));

                layoutDataContainer.addView(headerWithIconView);
                setOnTicketViewPager(data, false);
            } else if (isFromGet) {
                HeaderWithIconView headerWithIconView = new HeaderWithIconView(getActivity());
                headerWithIconView.setCellTitle(getString(R.string.label_room_details));
                headerWithIconView.setOrientation(LinearLayout.VERTICAL);
                headerWithIconView.setIcon(R.drawable.ic_receipt_white_24dp);
                headerWithIconView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));

                layoutDataContainer.addView(headerWithIconView);

                boolean isTicketCanceled;
                if (bookingStatusId == BookingStatus.Cancel.getValue() || bookingStatusId == BookingStatus.Expired.getValue() || bookingStatusId == BookingStatus.SystemCancel.getValue() || bookingStatusId == BookingStatus.AutoCancel.getValue() || bookingStatusId == BookingStatus.SystemVoid.getValue()) {
                    isTicketCanceled = true;
                } else {
                    isTicketCanceled = false;
                }
                setOnTicketViewPager(data, isTicketCanceled);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                TextView viewTicketButton = new TextView(getActivity());
                viewTicketButton.setLayoutParams(params);
                viewTicketButton.setPadding(35, 15, 35, 15);
                viewTicketButton.setText(getString(R.string.label_cancelled));
                viewTicketButton.setGravity(Gravity.CENTER);
                viewTicketButton.setTextSize(18);
                viewTicketButton.setTextColor(Color.WHITE);
                viewTicketButton.setBackgroundResource(R.color.colorPrimaryDark);
                layoutDataContainer.addView(viewTicketButton);
                if (!isViewRefreshing)
                    hideCircleProgress();
                else
                    hideLoader();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }

        LinearLayout.LayoutParams hotelDetialsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hotelDetialsParams.setMargins(5, 0, 0, 0);

        HeaderWithIconView hotelHeaderView = new HeaderWithIconView(getActivity());
        hotelHeaderView.setCellTitle(title);
        hotelHeaderView.setOrientation(LinearLayout.VERTICAL);
        hotelHeaderView.setLayoutParams(hotelDetialsParams);
        hotelHeaderView.setIcon(R.drawable.ic_hotel);
        hotelHeaderView.setSolidColor(ContextCompat.getColor(getActivity(), R.color.hotel_color));


        hotelHeaderView.setLayoutParams(generalParams);
        LinearLayout.LayoutParams hotelparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hotelparams.setMargins(30, 0, 8, 0);

        KeyValueRowView hotelTableView;
        // The image variant of the table is used only when an image URL was found.
        if (TextUtils.isEmpty(roomPriceImageURL))
            hotelTableView = new KeyValueRowView(getContext());
        else
            hotelTableView = new KeyValueRowView(getContext(), roomPriceImageURL);

        hotelTableView.setTableData(hotelDetails, true);
        hotelTableView.setLayoutParams(hotelparams);
        layoutDataContainer.addView(hotelHeaderView);
        layoutDataContainer.addView(hotelTableView);


        reservationDetails = new CustomExpandableTableView(getActivity());
        reservationDetails.setHeaderTitle(getString(R.string.lbl_reservation_details));
        reservationDetails.setOrientation(LinearLayout.VERTICAL);

        Map<String, String> reservationDetailsData = null;
        try {
            reservationDetailsData = new LinkedHashMap<>();
            reservationDetailsData.put(getString(R.string.label_booking_date), bookingDate);
            reservationDetailsData.put(getString(R.string.status), AppUtils.getStringByName(getActivity(), "status_" + this.bookingStatusId));
            reservationDetailsData.put(getString(R.string.lbl_booking_ref_no), bookingRefNo);
            reservationDetailsData.put(getString(R.string.lbl_itinerary_number), itineraryRefNo);

            // Check-in, check-out and night count come from the hotel proxy; each helper falls
            // back on its own, so one failing read does not drop the others.
            reservationDetailsData.put(getString(R.string.checkin_date), getCheckInDate(businessObject));
            reservationDetailsData.put(getString(R.string.checkout_date), getCheckOutDate(businessObject));

            // The row title is postfix_nights with surrounding spaces trimmed.
            reservationDetailsData.put(getString(R.string.postfix_nights).trim(), calculateNights(businessObject));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (reservationDetailsData != null) {
            KeyValueRowView reservationDetailRowView = new KeyValueRowView(getActivity());
            reservationDetailRowView.setTableData(reservationDetailsData, false);
            reservationDetailRowView.setPadding(10, 0, 10, 0);
            reservationDetails.setChildView(reservationDetailRowView);
            reservationDetails.addView(reservationDetailRowView);
            layoutDataContainer.addView(reservationDetails);
        }

        viewTravelerInfo = new CustomExpandableTableView(getActivity());
        viewTravelerInfo.setHeaderTitle(getResources().getString(R.string.travelers_information));
        viewTravelerInfo.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tableParams.setMargins(10, 10, 0, 3);

        for (int i = 0; i < travellerDetails.size(); i++) {
            TravelersInfo seat = new TravelersInfo();
            seat.setName(travellerDetails.get(i).getDetails().getFirstName() + " " + travellerDetails.get(i).getDetails().getLastName());
            // Only the first traveller's age is computed from the birth date; everyone else shows
            // 0.
            seat.setAge(i == 0 ? AppUtils.yearsSince(travellerDetails.get(i).getDetails().getBirthDate()) : "0");
            seat.setGender(travellerDetails.get(i).getDetails().getGender());
            String passageType = travellerDetails.get(i).getTypeString();
            seat.setSeatNo((getString(getResources().getIdentifier(passageType.toLowerCase(), "string", getContext().getPackageName()))));

            seats.add(seat);
        }

        MultiColumnsTableView travellerTable = new MultiColumnsTableView(getContext());
        travellerTable.addTableHeader(new String[]{getString(R.string.label_customer_name), getString(R.string.type), getString(R.string.age), getString(R.string.gender_lbl)});
        travellerTable.addTableData(seats);

        viewTravelerInfo.setChildView(travellerTable);
        viewTravelerInfo.addView(travellerTable);
        layoutDataContainer.addView(viewTravelerInfo);

          /* Added for Change Request */
        setUpChangeRequestView(data.getChangeRequestDetails());

        // Fare rows come from RateMapper.buildAmountMap.
        Map<String, String> fareSummaryDetails = RateMapper.buildAmountMap(getActivity(), environment, displayRateInfo);

        viewFareSummary = new CustomExpandableTableView(getActivity());
        viewFareSummary.setHeaderTitle(getResources().getString(R.string.fare_summary));
        viewFareSummary.setOrientation(LinearLayout.VERTICAL);

        KeyValueRowView keyValueRowView = new KeyValueRowView(getActivity());
        keyValueRowView.setTableData(fareSummaryDetails, false);

        keyValueRowView.setPadding(15, 0, 10, 0);
        viewFareSummary.setChildView(keyValueRowView);
        viewFareSummary.addView(keyValueRowView);
        layoutDataContainer.addView(viewFareSummary);

        setupLeadPassengerDetails(travellerDetails);

        viewPaymentDetail = new CustomExpandableTableView(getActivity());
        viewPaymentDetail.setHeaderTitle(getResources().getString(R.string.payment_detail));
        viewPaymentDetail.setOrientation(LinearLayout.VERTICAL);

        PaymentDetailsView paymentDetailsView = new PaymentDetailsView(getActivity());
        paymentDetailsView.setPaymentModeProperty(R.drawable.ic_account_balance_wallet, getString(R.string.mode_of_payment), ContextCompat.getColor(getActivity(), R.color.red));
        paymentDetailsView.setFareBreakUpProperty(R.drawable.ic_account_balance_wallet, getString(R.string.fare_breakups), ContextCompat.getColor(getActivity(), R.color.red));
        paymentDetailsView.setPadding(20, 0, 8, 0);
        viewPaymentDetail.setChildView(paymentDetailsView);
        viewPaymentDetail.addView(paymentDetailsView);
        layoutDataContainer.addView(viewPaymentDetail);
        viewPaymentDetail.setVisibility(View.GONE);

        if (showRequestClaimOption)
            setClaimBackDetails(businessObject.getPolicies());

        setPolicyView(businessObject);

        addCustomerSupportView();
    }

    /**
     * Counts whole days between check-in and check-out by integer division of the millisecond
     * difference by 86,400,000. Check-in at 14:00 on day 1 and check-out at 12:00 on day 3 is 46
     * hours, which gives 1. A non-hotel business or a failure gives 0.
     */
    private String calculateNights(BusinessObject businessObject) {
        String night = String.valueOf(0);
        if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_hotel))) {
            try {
                HotelBOProxy hotelBOProxy = new HotelBOProxy(businessObject);
                long nights = 0;
                // Both times are read as milliseconds since the epoch through getTime.
                long diff = hotelBOProxy.getCheckOutTime().getTime() - hotelBOProxy.getCheckInTime().getTime();
                nights = diff / (1000 * 60 * 60 * 24);
                night = String.valueOf((int) nights);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return night;
    }


    private String getCheckInDate(BusinessObject businessObject) {
        // Starts from the result of Defaults.getDefaultFormattedDate, kept for a non-hotel
        // business or a failed read; a hotel uses its check-in time.
        String startDate = String.valueOf(Defaults.getDefaultFormattedDate(environment.getDateFormat()));
        if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_hotel))) {
            try {
                HotelBOProxy hotelBOProxy = new HotelBOProxy(businessObject);
                startDate = Defaults.getFormatedDateTimeForDisplay(hotelBOProxy.getCheckInTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return startDate;
    }

    private String getCheckOutDate(BusinessObject businessObject) {
        // Same as getCheckInDate but with the check-out time.
        String endDate = String.valueOf(Defaults.getDefaultFormattedDate(environment.getDateFormat()));
        if (businessObject.getBusiness().equalsIgnoreCase(getContext().getString(R.string.business_hotel))) {
            try {
                HotelBOProxy hotelBOProxy = new HotelBOProxy(businessObject);
                endDate = Defaults.getFormatedDateTimeForDisplay(hotelBOProxy.getCheckOutTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return endDate;
    }


    /**
     * Set up view title for main Activity
     */
    private void setupViewTitle() {
        ((MyBookingDetailActivity) getActivity()).setActionBarTitle(getString(R.string.title_view_reservation));
    }

    /**
     * Add the customer support view to this view
     */
    private void addCustomerSupportView() {
        // Adds a new support view at the end; the field keeps only the latest one.
        supportView = new CustomerSupportView(getContext());
        layoutDataContainer.addView(supportView);
    }

    /**
     * Stores the list for passenger modification, then shows a section for the first main
     * passenger only. The name is the contact name or, when empty, the first name; email appears
     * when set; the phone is left out when empty or equal to 09. No main passenger means no
     * section.
     */
    private void setupLeadPassengerDetails(List<Traveller> travellers) {
        setTravellerList(travellers);

        for (int i = 0; i < travellers.size(); i++) {

            Map<String, String> travelers = new LinkedHashMap<>();

            // isMainPax marks the lead traveller; the break stops the search at the first match.
            if (travellers.get(i).isMainPax()) {
                String leadTravelerName = "";
                if (!TextUtils.isEmpty(travellers.get(i).getDetails().getContactInformation().getName())) {
                    leadTravelerName = travellers.get(i).getDetails().getContactInformation().getName();
                } else {
                    leadTravelerName = travellers.get(i).getDetails().getFirstName();
                }

                travelers.put(getString(R.string.title_name), leadTravelerName);

                if (!TextUtils.isEmpty(travellers.get(i).getDetails().getContactInformation().getEmail())) {
                    String contactEmail = travellers.get(i).getDetails().getContactInformation().getEmail();
                    travelers.put(getString(R.string.title_email), contactEmail);
                }

                if (!TextUtils.isEmpty(travellers.get(i).getDetails().getContactInformation().getPhoneNumber()) &&
                        !travellers.get(i).getDetails().getContactInformation().getPhoneNumber().equalsIgnoreCase("09")) {
                    String contact = travellers.get(i).getDetails().getContactInformation().getPhoneNumber();
                    travelers.put(getString(R.string.title_cell_phone), contact);
                }

                // The section field is replaced on each call; one lead passenger section at most
                // is added per call.
                viewLeadPassenger = new CustomExpandableTableView(getActivity());
                viewLeadPassenger.setHeaderTitle(getResources().getString(R.string.lead_passenger_detail));
                viewLeadPassenger.setOrientation(LinearLayout.VERTICAL);
                KeyValueRowView keyValueRowView = new KeyValueRowView(getActivity());
                keyValueRowView.setTableData(travelers, false);

                keyValueRowView.setPadding(10, 0, 10, 0);
                viewLeadPassenger.setChildView(keyValueRowView);
                viewLeadPassenger.addView(keyValueRowView);
                layoutDataContainer.addView(viewLeadPassenger);
                break;
            }
        }
    }

    private void setTravellerList(List<Traveller> travellers) {
        this.travellerList = travellers;
    }


    private void showHideControls(boolean response) {
        // Visible only when the argument is true and the screen comes from my bookings;
        // checkViewCallService passes false, so loading starts with the menu hidden.
        fabActionMenu.setVisibility(response && isMyBooking ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns whatever setupLeadPassengerDetails stored last, null before any screen was built.
     */
    private List<Traveller> getLeadPaxDetail() {
        return travellerList;
    }

    /**
     * Null until a details response succeeds; the cart path never sets it.
     */
    private BookingInformation<BusinessObject> getBookingInformation() {
        return bookingInformation;
    }

    /**
     * Read the fragment arguments and the application environment
     */
    private void readData(Bundle bundles) {
        // A null bundle keeps the defaults, so isMyBooking stays false and the cart path is used.
        // The environment and application are read either way; the application context is cast to
        // FrameworkApplication, which the printer code uses.
        if (bundles != null) {
            itineraryObject = (ItineraryItem) bundles.getSerializable("itinerary_object");
            clientLocation = (Location) bundles.getSerializable("client_location_object");
            isMyBooking = bundles.getBoolean("from_mybooking", false);
        }
        // Supplies the date format and price formatting every builder uses, so it must be set
        // before the first response arrives.
        environment = getApplicationEnvironment();
        application = (FrameworkApplication) getActivity().getApplicationContext();
    }

    /**
     * Sends the claim-back change request with the identifiers saved from the details response and
     * the user's comment. A success status shows a toast and reloads the screen as a refresh; any
     * other status shows the server's message, and a failed call a generic error, both in a
     * snackbar.
     */
    private void callRequestClaimBackApi(String comment) {
        showLoader(getString(R.string.lbl_please_wait));
        ChangeRequestInfo request = new ChangeRequestInfo();
        request.setBookingStatus(bookingStatus);
        request.setBookingStatusID(bookingStatusId);
        request.setBookingRefNo(bookingRefNo);
        request.setItineraryRefNo(bookingItineraryRefNo);
        request.setBusinessShortDescription(businessShortDesc);
        request.setComment(comment);

        BookingChangeRequestScreenDTO changeRequest = new BookingChangeRequestScreenDTO();
        changeRequest.setCurrentLocation(clientLocation);
        changeRequest.setRequest(request);

        BelmeToAPIRequest<BookingChangeRequestScreenDTO, BookingChangeResponseScreenDTO> apiRequest = new BelmeToAPIRequest<BookingChangeRequestScreenDTO, BookingChangeResponseScreenDTO>(Screen.PATH_REQUEST_CLAIMBACK, changeRequest, new BelmeToAPIListener<BookingChangeRequestScreenDTO, BookingChangeResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<BookingChangeRequestScreenDTO, BookingChangeResponseScreenDTO> response) {
                if (response != null && response.getResponse() != null && response.isSuccess()) {
                    // toStatusInfo converts the server status; only StatusInfo.Success counts as
                    // accepted.
                    if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                        showToast(getString(R.string.message_claim_request_sent_successfully), Toast.LENGTH_SHORT);
                        isViewRefreshing = true;
                        checkViewCallService();
                    } else {
                        hideLoader();
                        showSnackBar(response.getResponse().getStatus().getMessage(), getString(R.string.label_ok), new FrameworkActionListener() {
                            @Override
                            public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {

                            }
                        });
                    }
                } else {
                    hideLoader();
                    showSnackBar(getContext().getString(R.string.error_somthing_wrong), getString(R.string.label_retry), new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {

                        }
                    });
                }
            }
        }, BookingChangeResponseScreenDTO.class, true);

        ExecuteAPI(apiRequest);
    }

    @Override
    public void onClick(View v) {
        // Every button closes the menu before acting, so it is not left open behind a dialog or a
        // new screen.
        switch (v.getId()) {
            case R.id.fragment_mybooking_detail_online_cancel_fab:
                fabActionMenu.close(true);
                seatCancelConfirmDialog();
                break;

            case R.id.fragment_mybooking_detail_request_cancel_booking_fab:
                fabActionMenu.close(true);
                openModifyCancelBookingRequestView("request_cancel");
                break;

            case R.id.fragment_mybooking_detail_request_modify_booking_fab:
                fabActionMenu.close(true);
                openModifyCancelBookingRequestView("request_modify");
                break;

            case R.id.fragment_mybooking_detail_online_modify_fab:
                fabActionMenu.close(true);
                openOnlineModificationView();
                break;

            case R.id.fragment_mybooking_detail_issue_voucher_fab:
                fabActionMenu.close(true);
                onIssueVoucher();
                break;

            default:
                break;
        }
    }

    /**
     * After the user confirms, a hotel booking goes straight to cancellation rates with the loader
     * shown, skipping the seat list; other businesses first show the seat list from
     * onCancelBookingClicked.
     */
    private void seatCancelConfirmDialog() {
        showCustomAlertDialog(getString(R.string.lbl_cancellation_confirmation_title), getString(R.string.lbl_cancellation_confirmation_message), null, true, null, getString(R.string.label_yes), getString(R.string.label_no), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                // Only the positive button acts; the hotel branch dismisses the confirmation
                // dialog itself before loading.
                if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                    if (!TextUtils.isEmpty(business) && business.equalsIgnoreCase(getString(R.string.business_hotel))) {
                        ((Dialog) params[0]).dismiss();
                        showLoader(getActivity().getResources().getString(R.string.lbl_please_wait));
                        callCancellationRatesService();
                    } else {
                        onCancelBookingClicked();
                    }
                }
            }
        });
    }

    /**
     * Cancel checked seats in the booking
     */
    private void onCancelBookingClicked() {
        // Lists every traveller's seat and name in a dialog, then selects all of them for
        // cancellation; Next dismisses it, shows the loader and asks for cancellation rates. It
        // reads bookingInformation, so it depends on a completed details response.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 0, 10, 0);

        // The array is sized to the current traveller count and rebuilt on each open.
        seatCancelDialogView = new SeatCancelDialogView[bookingInformation.getTravellerDetails().size()];

        for (int i = 0; i < bookingInformation.getTravellerDetails().size(); i++) {
            seatCancelDialogView[i] = new SeatCancelDialogView(getActivity());
            seatCancelDialogView[i].setDialogInfo(bookingInformation.getTravellerDetails().get(i).getBookingDetails().getSeatNo(), bookingInformation.getTravellerDetails().get(i).getDetails().getFirstName() + " " + bookingInformation.getTravellerDetails().get(i).getDetails().getLastName());
            linearLayout.addView(seatCancelDialogView[i]);
        }

        // A fresh list holds every traveller, so the rates request covers the whole booking.
        selectedTraveller = new ArrayList<>();
        selectedTraveller.addAll(bookingInformation.getTravellerDetails());

        showCustomAlertDialog(getActivity().getResources().getString(R.string.label_following_seats_cancelled), null, linearLayout, false, null, getActivity().getResources().getString(R.string.button_next), getActivity().getResources().getString(R.string.button_close), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                    ((Dialog) params[0]).dismiss();
                    showLoader(getActivity().getResources().getString(R.string.lbl_please_wait));
                    callCancellationRatesService();
                }
            }
        });
    }

    /**
     * Fetch the cancellation charges for the selected travellers
     */
    private void callCancellationRatesService() {
        // Builds the cancellation info from the itinerary and selected travellers and keeps it in
        // a field for the cancel call. A successful response shows the charges dialog; in every
        // case the loader is hidden when the answer arrives.
        bookingCancellationInfo = new BookingCancellationInfo();
        bookingCancellationInfo.setItinerary(itineraryObject);
        bookingCancellationInfo.setTravellers(selectedTraveller);

        CancellationRatesRequestScreenDTO ratesRequest = new CancellationRatesRequestScreenDTO();
        ratesRequest.setRequest(bookingCancellationInfo);

        BelmeToAPIRequest<CancellationRatesRequestScreenDTO, CacellationRatesResponseScreenDTO> cancellationRatesRequest = new BelmeToAPIRequest<CancellationRatesRequestScreenDTO, CacellationRatesResponseScreenDTO>(Screen.CANCEL_FARES, ratesRequest, new BelmeToAPIListener<CancellationRatesRequestScreenDTO, CacellationRatesResponseScreenDTO>() {

            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<CancellationRatesRequestScreenDTO, CacellationRatesResponseScreenDTO> response) {

                if (response != null && response.getResponse() != null && response.isSuccess()) {
                    List<RateInfo> responseData = response.getResponse().getResponse();
                    showCancellationRates(responseData);
                }
                // Runs after the charges dialog is requested, so the loader is gone while the user
                // reads the charges.
                hideLoader();
            }

        }, CacellationRatesResponseScreenDTO.class, true);
        ExecuteAPI(cancellationRatesRequest);
    }

    /**
     * Show the Cancellation alert dialog, which contains the selected
     * cancellation charges for the seats
     */
    private void showCancellationRates(List<RateInfo> rateInfos) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        // Forced left-to-right so descriptions and amounts line up the same way in right-to-left
        // locales.
        linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(30, 0, 10, 0);

        for (RateInfo rate : rateInfos) {
            CancellationChargesView cancellationChargesView = new CancellationChargesView(getActivity());
            // Each rate's description names a string resource in lower case, so a description
            // Refund reads resource refund; the amount is formatted for the environment.
            cancellationChargesView.setDescription(AppUtils.getStringByName(getContext(), rate.getDescription().toLowerCase()));
            cancellationChargesView.setAmount(AppUtils.formatPrice(environment, String.valueOf(rate.getAmount())));
            linearLayout.addView(cancellationChargesView);
        }

        // Agree dismisses the dialog, shows the loader and sends the cancellation; any other
        // button does nothing in this listener.
        showCustomAlertDialog(getActivity().getResources().getString(R.string.label_cancellation_charges), null, linearLayout, false, null, getActivity().getResources().getString(R.string.button_agree), getActivity().getResources().getString(R.string.button_disagree), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                    ((Dialog) params[0]).dismiss();
                    showLoader(getActivity().getResources().getString(R.string.lbl_please_wait));
                   callCancelBookingService();
                }
            }
        });
    }

    /**
     * Call the cancel booking service
     */
    private void callCancelBookingService() {
        // Sends the cancellation info kept from the rates step. On a success status the details
        // are fetched again, which rebuilds the screen; otherwise the server's message, or a
        // generic server error, is shown.
        CancelBookingRequestScreenDTO request = new CancelBookingRequestScreenDTO();
        request.setRequest(bookingCancellationInfo);

        BelmeToAPIRequest<CancelBookingRequestScreenDTO, CancelBookingResponseScreenDTO> apiRequest = new BelmeToAPIRequest<CancelBookingRequestScreenDTO, CancelBookingResponseScreenDTO>(Screen.CANCEL_BOOKING, request, new BelmeToAPIListener<CancelBookingRequestScreenDTO, CancelBookingResponseScreenDTO>() {

            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<CancelBookingRequestScreenDTO, CancelBookingResponseScreenDTO> response) {
                // The loader is hidden before branching, so the reload through callDetailService
                // runs without the please-wait loader.
                hideLoader();
                if (response != null && response.getResponse() != null && response.isSuccess()) {
                    if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                        callDetailService();
                    } else {
                        showSnackBar(response.getResponse().getStatus().getMessage());
                    }
                } else {
                    showSnackBar(getString(R.string.server_error));
                }
            }

        }, CancelBookingResponseScreenDTO.class, true);
        ExecuteAPI(apiRequest);
    }


    private void openOnlineModificationView() {
        // Sets a flag that onActivityResult removes when the modification screen returns
        // RESULT_OK, and passes the business object, booking and traveller list; the list is cast
        // to Serializable, so it must be a serializable List type.
        setValue("is_online_pax_modification", true);
        Intent onlinePaxModificationIntent = new Intent(getActivity(), OnlinePaxModificationActivity.class);
        onlinePaxModificationIntent.putExtra("BUSINESS_OBJECT", businessObject);
        onlinePaxModificationIntent.putExtra("BOOKING_INFORMATION", getBookingInformation());
        onlinePaxModificationIntent.putExtra("TRAVELLER_LIST", (Serializable) getLeadPaxDetail());
        startActivityForResult(onlinePaxModificationIntent, RESULT_CODE_MODIFY_PAX_DETAIL);
    }

    private void onIssueVoucher() {
        Intent bnplPayement = new Intent(getActivity(), PaymentActivity.class);
        // Serves both issue voucher and pay now: the payment screen gets the BNPL case flag, the
        // booking reference as cart token, and the itinerary.
        bnplPayement.putExtra("IS_BNPL_CASE", true);
        bnplPayement.putExtra("CART_TOKEN", bookingRefNo);
        bnplPayement.putExtra("itinerary_object", itineraryObject);
        startActivityForResult(bnplPayement, RESULT_CODE_ISSUE_VOUCHER);
    }

    @Subscribe("paxcheckinupdate")
    private void onNotificationReceived(NotificationPayload payload) {
        if (payload != null) {
            payload.getBusinessObjectId();
            payload.getBusinessObjectItemId();
        }
    }

    private void openModifyCancelBookingRequestView(String requestType) {
        // requestType is request_cancel or request_modify as chosen in onClick; the other
        // parameters are the identifiers saved from the details response.
        RequestParam requestParams = new RequestParam();
        requestParams.setRequestType(requestType);
        requestParams.setBookingStatus(bookingStatus);
        requestParams.setBookingStatusId(bookingStatusId);
        requestParams.setBookingRefNo(bookingRefNo);
        requestParams.setItineraryRefNo(bookingItineraryRefNo);
        requestParams.setBusinessShortDescription(businessShortDesc);
        Intent offlineRequestModifyCancelIntent = new Intent(getActivity(), OfflineRequestModifyCancelActivity.class);
        offlineRequestModifyCancelIntent.putExtra("RequestParams", requestParams);
        startActivityForResult(offlineRequestModifyCancelIntent, RESULT_CODE_OFFLINE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns from the three known request codes trigger a reload; cancelled or
        // unknown results leave the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_OFFLINE_REQUEST:
                case RESULT_CODE_ISSUE_VOUCHER:
                case RESULT_CODE_MODIFY_PAX_DETAIL: {
                    // The flag set in openOnlineModificationView is cleared for all three result
                    // codes, not only for passenger modification.
                    deleteValue("is_online_pax_modification");
                    // A return counts as a refresh, so the please-wait loader is used instead of
                    // the circle progress.
                    isViewRefreshing = true;
                    checkViewCallService();
                    break;
                }
            }
        }
    }

    @Override
    public void onClaimBackAction(String alertCommentEditText) {
        callRequestClaimBackApi(alertCommentEditText);
    }

    @Override
    public void onExpandCollapse(Boolean isExpanded, int unique) {
        if (isExpanded) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                }
            }, 400);
        }
    }

    /**
     * Create a printer connection unless one is already connected
     */
    private void checkForPrinterConnection() {
        // printer state 3: connected
        if (application != null && application.getPrinter() != null) {
            // A printer that exists but is not in state 3 is replaced by a new one made with this
            // fragment's Handler; the printer lives on the application object, so other screens
            // share it.
            if (application.getPrinter().getState() != 3) {
                BluetoothPrinterManager mPrinter = PrinterClassFactory.create(0, getActivity(), mhandler, null);
                application.setPrinter(mPrinter);
            }
        } else {
            BluetoothPrinterManager mPrinter = PrinterClassFactory.create(0, getActivity(), mhandler, null);
            application.setPrinter(mPrinter);
        }
    }

    /**
     * setMessageHandler to handle BT connection and printer status;
     * and display BT connection and printer status while the state change
     */
    private void setMessageHandler() {
        // Creates a new Handler on each call. State changes with arg1 6 send a fixed command and
        // print the held ticket image; arg1 5 reports a failed Bluetooth connection. Read messages
        // switch on the first byte to set PrinterState.connected or show a printer-state toast.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_STATE_CHANGE:
                        switch (msg.arg1) {
                            case 6:
                                application.getPrinter().write(new byte[]{0x1b, '+'});
                                try {
                                    if (bitmapTicket != null)
                                        application.getPrinter().printBitmap(bitmapTicket);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 5:
                                showToast(getString(R.string.error_failed_to_connect_bluetooth), Toast.LENGTH_SHORT);
                                break;
                        }
                        break;
                    // msg.obj carries the bytes read; only the first byte is compared below.
                    case MESSAGE_READ:
                        byte[] readBuf = (byte[]) msg.obj;
                        // Bytes 0x13 and 0x11 also set PrinterState.connected, to true and false
                        // respectively; 0x8, 0x4 and 0x2 only show their messages.
                        if (readBuf[0] == 0x13) {
                            PrinterState.connected = true;

                            showToast(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_bufferfull), Toast.LENGTH_SHORT);
                        } else if (readBuf[0] == 0x11) {
                            PrinterState.connected = false;
                            showToast(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_buffernull), Toast.LENGTH_SHORT);
                        } else if (readBuf[0] == 0x8) {
                            showToast(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_nopaper), Toast.LENGTH_SHORT);
                        } else if (readBuf[0] == 0x1) {
                            // no message is shown for this state
                        } else if (readBuf[0] == 0x4) {
                            showToast(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_hightemperature), Toast.LENGTH_SHORT);
                        } else if (readBuf[0] == 0x2) {
                            showToast(getResources().getString(R.string.str_printer_state) + ":" + getResources().getString(R.string.str_printer_lowpower), Toast.LENGTH_SHORT);
                        } else {
                            // construct a string from the valid bytes in the buffer
                            String readMessage = new String(readBuf, 0, msg.arg1);
                            // Text containing 800 sets a paper width of 72, and text containing
                            // 580 sets 48 and shows 58mm; other text changes nothing.
                            if (readMessage.contains("800")) {
                                PrinterState.paperWidth = 72;
                            } else if (readMessage.contains("580")) {
                                PrinterState.paperWidth = 48;
                                showToast("58mm", Toast.LENGTH_SHORT);
                            }
                        }
                        break;
                }
                // Passes every message on to the base Handler after the switch.
                super.handleMessage(msg);
            }
        };
        // Runs after mhandler is assigned, so a printer created here is bound to the new Handler.
        checkForPrinterConnection();
    }

    @Override
    public void getPrintableTicket(Uri uri) {
        if (uri != null) {
            try {
                bitmapTicket = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                if (bitmapTicket != null) {
                    // With no printer yet, setMessageHandler makes one through
                    // checkForPrinterConnection before its state is read.
                    if (application.getPrinter() == null)
                        setMessageHandler();
                    if (application.getPrinter().getState() == 3) {
                        application.getPrinter().printBitmap(bitmapTicket);
                    } else {
                        BTListBottomSheet btListBottomSheet = new BTListBottomSheet(uri, application.getPrinter());
                        btListBottomSheet.show(getActivity().getSupportFragmentManager(), "BTList");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAllTicketsLoaded() {
        // True by default, false while the generator reports unfinished pages, true again when it
        // finishes.
        return isAllTicketsLoaded;
    }

    public void setAllTicketsLoaded(boolean allTicketsLoaded) {
        isAllTicketsLoaded = allTicketsLoaded;
    }

    @Override
    public void onTicketGenerate(boolean isFinished, int fragmentNumber) {
        if (!isFinished) {
            setAllTicketsLoaded(false);
            if (!getActivity().isFinishing()) {
                ticketLoaderText.setText((!isMyBooking ? getString(R.string.label_generating_tickets)
                        : getString(R.string.label_loading_tickets)) + " " + fragmentNumber);
            }
        } else {
            setAllTicketsLoaded(true);
            if (!getActivity().isFinishing()) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    ViewAnimations.hideWithAnimation(ticketLoader);
                } else {
                    ticketLoader.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds the deatils of departure flight
     *
     * @param flightBOProxy specify the proxy object which contains the details of each leg
     */
    private void addDepartFlightDetails(FlightBOProxy flightBOProxy) {

        // Builds one section for an outbound segment. Travel time is the segment's journey
        // duration plus its layover, summed before formatDuration, so 120 and 45 give 165 in the
        // same unit.
        Map<String, String> flightData = new LinkedHashMap<>();
        flightData.put(getString(R.string.lbl_operating_airline), flightBOProxy.getOperatingAirline().getName());
        flightData.put(getString(R.string.flight), flightBOProxy.getFlightNumber());
        flightData.put(getString(R.string.lbl_class), flightBOProxy.getCabinclass());
        String depart = Defaults.getFormattedDate(flightBOProxy.getDeparture(), environment.getDateFormat()) + " " + Defaults.getFormattedTimeHM12Hours(flightBOProxy.getDeparture());
        flightData.put(getString(R.string.lbl_depart), depart);
        String arrival = Defaults.getFormattedDate(flightBOProxy.getArrival(), environment.getDateFormat()) + " " + Defaults.getFormattedTimeHM12Hours(flightBOProxy.getArrival());
        flightData.put(getString(R.string.lbl_arrival), arrival);

        long duration = 0;
        duration += flightBOProxy.getJourneyduration();
        duration += flightBOProxy.getLayOverTime();
        String journeyDuration = AppUtils.formatDuration(duration);
        flightData.put(getString(R.string.lbl_travel_time), journeyDuration);

        String from = flightBOProxy.getOrigin().getId();
        String to = flightBOProxy.getDestination().getId();

        CustomExpandableTableView flightTable = new CustomExpandableTableView(getActivity());
        // trip_main_title is a format string filled with the origin id, then the destination id.
        flightTable.setHeaderTitle(String.format(getString(R.string.trip_main_title), from, to));
        flightTable.setOrientation(LinearLayout.VERTICAL);

        KeyValueRowView flightRow = new KeyValueRowView(getActivity());
        flightRow.setTableData(flightData, false);
        flightRow.setPadding(10, 0, 10, 0);
        flightTable.setChildView(flightRow);
        flightTable.addView(flightRow);
        layoutDataContainer.addView(flightTable);
    }

    /**
     * Adds the details of the Arrival flight
     *
     * @param flightBOProxy specify the proxy object which contains the details of each leg
     */
    private void addArrivalFlightDetails(FlightBOProxy flightBOProxy) {

        // Builds a return segment section with the same rows and title format as
        // addDepartFlightDetails.
        Map<String, String> data = new LinkedHashMap<>();

        data.put(getString(R.string.lbl_operating_airline), flightBOProxy.getOperatingAirline().getName());
        data.put(getString(R.string.flight), flightBOProxy.getFlightNumber());
        data.put(getString(R.string.lbl_class), flightBOProxy.getCabinclass());
        String depart = Defaults.getFormattedDate(flightBOProxy.getDeparture(), environment.getDateFormat()) + " " + Defaults.getFormattedTimeHM12Hours(flightBOProxy.getDeparture());
        data.put(getString(R.string.lbl_depart), depart);
        String arrival = Defaults.getFormattedDate(flightBOProxy.getArrival(), environment.getDateFormat()) + " " + Defaults.getFormattedTimeHM12Hours(flightBOProxy.getArrival());
        data.put(getString(R.string.lbl_arrival), arrival);

        long duration = 0;
        duration += flightBOProxy.getJourneyduration();
        duration += flightBOProxy.getLayOverTime();
        String journeyDuration = AppUtils.formatDuration(duration);
        data.put(getString(R.string.lbl_travel_time), journeyDuration);
        String from = flightBOProxy.getOrigin().getId();
        String to = flightBOProxy.getDestination().getId();

        CustomExpandableTableView flightTable = new CustomExpandableTableView(getActivity());
        flightTable.setHeaderTitle(String.format(getString(R.string.trip_main_title), from, to));
        flightTable.setOrientation(LinearLayout.VERTICAL);
        KeyValueRowView flightRow = new KeyValueRowView(getActivity());
        flightRow.setTableData(data, false);
        flightRow.setPadding(10, 0, 10, 0);
        flightTable.setChildView(flightRow);
        flightTable.addView(flightRow);
        layoutDataContainer.addView(flightTable);
    }
}
