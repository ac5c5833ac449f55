/*
 * Screen that loads a saved cart and hosts the booking steps for it. On create, if the intent
 * carries a cart token, it asks the VIEW_CART screen for the cart, including co-traveller details.
 * The response handler fills per-item lists, builds the toolbar for a bus, hotel or flight item,
 * adds one fare breakup view per item and hosts the stepper fragment; without a token the stepper
 * is shown with no items. Fragments read this shared state through the public getters. Back
 * navigation steps the stepper back one page, and on the first page clears the cart through
 * CLEAR_CART before finishing, with a retry view if that fails.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.CartAddonInfo;
import com.belmeto.sdk.models.common.CartItem;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cart.CartInputInfo;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.cart.CreateCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.CreateCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.ViewCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.ViewCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;
import com.belmeto.sdk.util.Defaults;

import fragments.BookingHorizontalStepperFragment;
import fragments.SignInFragment;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.AppUtils;

import views.ViewPriceChangeMessage;
import views.factory.FareBreakupViewFactory;

/**
 * Implements the API listener so that VIEW_CART responses arrive in onBelmeToAPIResponse; the
 * CLEAR_CART call uses its own anonymous listener instead.
 */
public class BookingInfoActivity extends FrameworkActivity implements BelmeToAPIListener<ViewCartRequestScreenDTO, ViewCartResponseScreenDTO> {
    public static final String KEY_PAYMENT_GATEWAY_TYPE = "payment_gateway_type";
    /**
     * Static, so every instance shares it and it outlives the activity; onStart empties it each
     * time the screen becomes visible.
     */
    public static Map<String, Object> selectedSeatUserDetail = new HashMap<>();
    public static String SUCCESS_TOKEN = "SUCCESS_TOKEN";
    private ImageView searchResultItemCountImageView;
    private TextView searchResultItemCountTextView;
    private TextView dateTextView;
    private TextView dateDividerTextView;
    private TextView returnDateTextView;
    private LinearLayout operatorInfoLinearLayout;
    private ImageView operatorLogoImageView;
    private TextView operatorNameTextView;
    private ImageView searchResultCountImageView;
    private TextView searchResultCountTextView;
    private LinearLayout paxCountLinearLayout;
    private TextView paxCountTextView;
    private ImageView toolbarTravellerCountImageView;
    private LinearLayout searchResultCountLinearLayout;
    private ImageView titleArrow;
    private TextView textToolbarTitleFrom;
    private TextView textToolbarTitleTo;
    private Toolbar toolbar;
    private BookingHorizontalStepperFragment fragment;
    private SignInFragment signInFragment;
    /**
     * This list and the next three gain one entry per cart item in response order, so index i in
     * each of them refers to the same cart item. They stay null until the first VIEW_CART
     * response.
     */
    private List<BusinessObject> listOfCartItems;
    private List<CartAddonInfo> listOfCartAddonItems;
    private List<CartInputInfo> listOfCartInputItems;
    private List<String> listOfCartItemsIds;
    private List<CartItem<BusinessObject>> responseCartItems;
    private BusinessObject businessObject;
    private CartAddonInfo cartAddonInfo;
    private CartInputInfo cartInputInfo;
    private String cartItemId;
    /**
     * Overwritten for each cart item, so after a two-item response it holds the breakup of the
     * item at index 1.
     */
    private FareBreakup fareBreakup;
    /**
     * Comes from the top-level flags of the VIEW_CART response; the field below is set only by
     * outside callers through its setter.
     */
    private ScreenFlagsCollection validationFlagCollection;
    private CartRequest cartRequest;
    private ScreenFlagsCollection flagsCollection;
    private String itineraryName;
    /**
     * Read from the "cartToken" intent extra; null selects the path that shows the stepper with no
     * cart items.
     */
    private String cartToken;
    private String busId;
    private String searchToken;
    private ViewPriceChangeMessage viewPriceChangeMessage;
    /**
     * Filled from the VIEW_CART response and sent as the cart ID of the CLEAR_CART request.
     */
    private UserDetails contactUserDetails;private String cartId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, because views are
        // inflated with the theme active at that point.
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_info);
        initReference();
        // Must run before the branch below, which needs cartToken from the intent.
        readBundleData();
        if (cartToken != null)
            getAllCartValue(cartToken);
        else
            setUpFragment(0, null);
        // Built from the same tokens as the VIEW_CART call. Each token is trimmed, and a null
        // token stays null instead of failing.
        cartRequest = new CartRequest();
        cartRequest.setCartID(cartToken != null ? cartToken.trim() : null);
        cartRequest.setToken(searchToken != null ? searchToken.trim() : null);
        // Starts with an empty item-ID list that callers can fill through getCartRequestObject.
        List<String> cartItemID = new ArrayList<>();
        cartRequest.setData(cartItemID);
    }

    private void readBundleData() {
        // Fetched through the framework's getValue helper, unlike cartToken, which comes straight
        // from the intent extras.
        searchToken = getValue("token", String.class);
        busId = getValue("business_object_id", String.class);
        cartToken = getIntent().getStringExtra("cartToken");
    }

    private void initReference() {
        toolbar = findViewById(R.id.marque_toolbar);
        // Kept hidden until setToolBar runs after a cart response, so a screen opened without a
        // cart shows no toolbar.
        toolbar.setVisibility(View.GONE);
        viewPriceChangeMessage = findViewById(R.id.activity_booking_info_price_change_message_layout);
        titleArrow = findViewById(R.id.activity_bus_seat_selection_bus_title_arrow);
        textToolbarTitleFrom = findViewById(R.id.activity_bus_filter_toolbar_title_from);
        textToolbarTitleTo = findViewById(R.id.activity_bus_filter_toolbar_title_to);
        paxCountLinearLayout = findViewById(R.id.activity_bus_filter_toolbar_traveller_count_layout);
        toolbarTravellerCountImageView = findViewById(R.id.activity_bus_filter_toolbar_traveller_count_icon);
        paxCountTextView = findViewById(R.id.activity_bus_filter_toolbar_traveller_count);
        operatorInfoLinearLayout = findViewById(R.id.activity_bus_filter_toolbar_operator_info_layout);
        operatorNameTextView = findViewById(R.id.activity_bus_filter_toolbar_operator_name);
        operatorLogoImageView = findViewById(R.id.activity_bus_filter_toolbar_business_icon);
        dateTextView = findViewById(R.id.activity_bus_filter_toolbar_date);
        dateDividerTextView = findViewById(R.id.activity_bus_filter_toolbar_date_divider);
        returnDateTextView = findViewById(R.id.activity_bus_filter_toolbar_date_return);
        searchResultCountTextView = findViewById(R.id.activity_bus_filter_toolbar_search_result_count);
        searchResultCountImageView = findViewById(R.id.activity_bus_filter_toolbar_search_result_count_icon);
        searchResultItemCountTextView = findViewById(R.id.activity_bus_filter_toolbar_search_result_item_count);
        searchResultItemCountImageView = findViewById(R.id.activity_bus_filter_toolbar_search_result_item_count_icon);
        searchResultCountLinearLayout = findViewById(R.id.activity_bus_filter_toolbar_search_result_count_layout);
    }

    /**
     * Precondition: businessObject is already set, which onBelmeToAPIResponse does before calling
     * this. Only the first search criteria entry is used. The business type is matched against
     * string resources for bus, hotel and air; any other type, or a null search_info, leaves a
     * visible toolbar with empty titles. Every exception is caught and printed, so a missing
     * nested value leaves the toolbar half filled instead of crashing the screen.
     */
    private void setToolBar() {
        try {
            toolbar.setVisibility(View.VISIBLE);
            setUpToolBar(toolbar, "", 0);
            SearchInfo searchInfo = getValue("search_info", SearchInfo.class);
            if (searchInfo != null) {
                // Both layouts are hidden first; each business branch shows again only the parts
                // it fills.
                paxCountLinearLayout.setVisibility(View.GONE);
                searchResultCountLinearLayout.setVisibility(View.GONE);
                if (businessObject.getBusiness().equals(getString(R.string.business_bus))) {
                    BusBOProxy busBOProxy = new BusBOProxy(businessObject);
                    String fromLocName = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getName();
                    String toLocName = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getName();
                    // Both names are needed. Otherwise the title falls back to the "book" label,
                    // and the arrow becomes INVISIBLE, so it keeps its space in the layout.
                    if (fromLocName != null && toLocName != null) {
                        textToolbarTitleFrom.setText(fromLocName);
                        textToolbarTitleTo.setText(toLocName);
                    } else {
                        textToolbarTitleFrom.setText(getString(R.string.book));
                        findViewById(R.id.activity_bus_seat_selection_bus_title_arrow).setVisibility(View.INVISIBLE);
                    }
                    Date bookDate = searchInfo.getCriteriaInfo().get(0).getDateInfo().getStartDate();
                    String formattedDate = Defaults.getFormattedDateWithDay(bookDate, getApplicationEnvironment().getDateFormat());
                    if (formattedDate != null)
                        dateTextView.setText(formattedDate);
                    else
                        dateTextView.setText("");
                    // The trip type "oneway" is matched ignoring case and gets a forward arrow;
                    // any other trip type gets the swap arrow.
                    if (searchInfo.getTripType().equalsIgnoreCase("oneway"))
                        titleArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward_white_24dp));
                    else
                        titleArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_swap_horiz_white_24dp));
                    paxCountLinearLayout.setVisibility(View.VISIBLE);

                    // The traveller badge counts the bus object's seats, not the search pax info:
                    // an item with 3 seats shows "3" with the seat icon.
                    int seatCount = busBOProxy.getSeats().size();
                    paxCountLinearLayout.setVisibility(View.VISIBLE);
                    paxCountTextView.setText(String.valueOf(seatCount));
                    toolbarTravellerCountImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_seat));
                    toolbarTravellerCountImageView.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));
                    operatorInfoLinearLayout.setVisibility(View.VISIBLE);
                    operatorLogoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_bus_logo));
                    operatorLogoImageView.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));
                    operatorNameTextView.setText(busBOProxy.getOperatorName());
                } else if (businessObject.getBusiness().equals(getString(R.string.business_hotel))) {
                    HotelBOProxy hotelBOProxy = new HotelBOProxy(businessObject);
                    String hotelName = hotelBOProxy.getName();
                    // A non-empty hotel name is rendered through AppUtils.fromHtml; an empty or
                    // null name falls back to the "book" label.
                    if (!TextUtils.isEmpty(hotelName))
                        textToolbarTitleFrom.setText(AppUtils.fromHtml(hotelName));
                    else
                        textToolbarTitleFrom.setText(getString(R.string.book));
                    // Hotels show one title, so the destination title and the arrow are GONE and
                    // take no space.
                    textToolbarTitleTo.setVisibility(View.GONE);
                    findViewById(R.id.activity_bus_seat_selection_bus_title_arrow).setVisibility(View.GONE);
                    Date bookStartDate = searchInfo.getCriteriaInfo().get(0).getDateInfo().getStartDate();
                    Date bookEndDate = searchInfo.getCriteriaInfo().get(0).getDateInfo().getEndDate();
                    String formattedStartDate = Defaults.getFormattedDateWithDay(bookStartDate, getApplicationEnvironment().getDateFormat());
                    String formattedEndDate = Defaults.getFormattedDateWithDay(bookEndDate, getApplicationEnvironment().getDateFormat());
                    // A range appears only when both dates format: start, the lbl_to string, then
                    // end. If either formats to null, the date field is emptied.
                    if (formattedStartDate != null && formattedEndDate != null)
                        dateTextView.setText(formattedStartDate + getString(R.string.lbl_to) + formattedEndDate);
                    else
                        dateTextView.setText("");

                    // Counts the entries in the first rooms group only, so a group with 2 rooms
                    // shows "2" with the hotel icon.
                    int roomCount = hotelBOProxy.getRooms().get(0).getItem().size();
                    paxCountLinearLayout.setVisibility(View.VISIBLE);
                    paxCountTextView.setText(String.valueOf(roomCount));
                    toolbarTravellerCountImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel));
                    toolbarTravellerCountImageView.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));
                } else if (businessObject.getBusiness().equals(getString(R.string.business_air))) {
                    FlightOptionBOProxy flightOptionBOProxy = new FlightOptionBOProxy(businessObject);
                    // A one-way flight hides the divider and the return date. Any other trip type
                    // shows them and fills the return date from the end date of the first criteria
                    // entry.
                    if (searchInfo.getTripType().equalsIgnoreCase("oneway")) {
                        titleArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward_white_24dp));
                        dateDividerTextView.setVisibility(View.GONE);
                        returnDateTextView.setVisibility(View.GONE);
                    } else {
                        titleArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_swap_horiz_white_24dp));
                        dateDividerTextView.setVisibility(View.VISIBLE);
                        returnDateTextView.setVisibility(View.VISIBLE);
                        String formattedReturnDate = Defaults.getFormattedDateWithDay(searchInfo.getCriteriaInfo().get(0).getDateInfo().getEndDate(), getApplicationEnvironment().getDateFormat());
                        returnDateTextView.setText(formattedReturnDate);
                    }
                    // Flights title with location IDs, while buses use location names; the
                    // fallback when either is null matches the bus branch.
                    String fromLocID = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getId();
                    String toLocID = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getId();
                    if (fromLocID != null && toLocID != null) {
                        textToolbarTitleFrom.setText(fromLocID);
                        textToolbarTitleTo.setText(toLocID);
                    } else {
                        textToolbarTitleFrom.setText(getString(R.string.book));
                        findViewById(R.id.activity_bus_seat_selection_bus_title_arrow).setVisibility(View.INVISIBLE);
                    }
                    Date bookingDate = searchInfo.getCriteriaInfo().get(0).getDateInfo().getStartDate();
                    String formattedDate = Defaults.getFormattedDateWithDay(bookingDate, getApplicationEnvironment().getDateFormat());
                    if (formattedDate != null)
                        dateTextView.setText(formattedDate);
                    else
                        dateTextView.setText("");

                    // The traveller count is the sum of quantities in the first pax group,
                    // computed by showPaxCount.
                    List<PaxInfo> paxInfos = searchInfo.getPaxInfo().get(0).getItem();
                    showPaxCount(paxInfos);
                    toolbarTravellerCountImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_seat));
                    toolbarTravellerCountImageView.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));
                    operatorInfoLinearLayout.setVisibility(View.VISIBLE);
                    operatorLogoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flight_takeoff));
                    operatorLogoImageView.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));
                    // The operator shown is the operating airline of the first segment in the
                    // first flight group.
                    operatorNameTextView.setText(flightOptionBOProxy.getFlights().get(0).getItem().get(0).getOperatingAirline().getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show the number of total passenger
     */
    private void showPaxCount(List<PaxInfo> paxInfos) {
        // Sums the quantity of each pax entry, for example 2 adults and 1 child give 3. An empty
        // list shows 0, and the layout is made visible either way.
        int totalPaxCount = 0;
        for (PaxInfo paxInfo : paxInfos) {
            totalPaxCount = totalPaxCount + paxInfo.getQuantity();
        }
        paxCountLinearLayout.setVisibility(View.VISIBLE);
        paxCountTextView.setText(String.valueOf(totalPaxCount));
    }

    /**
     * responseSize is the number of cart items, or 0 when no cart token was given. The business
     * string is null until a cart response has set businessObject.
     */
    private void setUpFragment(int responseSize, List<UserDetails> coTravellerList) {
        fragment = BookingHorizontalStepperFragment.newInstance(responseSize, cartToken, businessObject != null ? businessObject.getBusiness() : null, coTravellerList);
        // replace rather than add, so a later call swaps the stepper instead of stacking a second
        // one in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_payment_container, fragment).commit();
    }

    public String getItineraryName() {
        return itineraryName;
    }

    public void setItineraryName(String itineraryName) {
        this.itineraryName = itineraryName;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * Returns the live list, which is null until a cart response has appended items.
     */
    public List<BusinessObject> getCartItems() {
        return listOfCartItems;
    }

    /**
     * Despite the setter-style name, this appends to the list and creates it on the first call; it
     * never replaces earlier entries.
     */
    private void setCartItems(BusinessObject businessObject) {
        if (listOfCartItems == null)
            listOfCartItems = new ArrayList<>();
        listOfCartItems.add(businessObject);
    }

    public List<CartAddonInfo> getCartAddonInfo() {
        return listOfCartAddonItems;
    }

    /**
     * Appends like setCartItems, so a second call adds a second entry instead of replacing the
     * first one.
     */
    public void setCartAddonInfo(CartAddonInfo cartAddonInfo) {
        if (listOfCartAddonItems == null)
            listOfCartAddonItems = new ArrayList<>();
        listOfCartAddonItems.add(cartAddonInfo);

    }

    public List<CartInputInfo> getCartInputInfo() {
        return listOfCartInputItems;
    }

    public void setCartInputInfo(CartInputInfo cartInputInfo) {
        if (listOfCartInputItems == null)
            listOfCartInputItems = new ArrayList<>();
        listOfCartInputItems.add(cartInputInfo);
    }

    public List<String> getCartItemId() {
        return listOfCartItemsIds;
    }

    /**
     * Also appends; the ID at index i belongs to the business object at the same index in
     * getCartItems.
     */
    public void setCartItemId(String cartItemId) {
        if (listOfCartItemsIds == null)
            listOfCartItemsIds = new ArrayList<>();
        listOfCartItemsIds.add(cartItemId);
    }

    public FareBreakup getFareBreakup() {
        return fareBreakup;
    }

    private void setFareBreakup(com.belmeto.sdk.models.screen.farebreakups.FareBreakup fareBreakup) {
        this.fareBreakup = fareBreakup;
    }

    public ScreenFlagsCollection getFlagsCollection() {
        return flagsCollection;
    }

    public void setFlagsCollection(ScreenFlagsCollection flagsCollection) {
        this.flagsCollection = flagsCollection;
    }

    public UserDetails getContactUserDetails() {
        return contactUserDetails;
    }

    public void setContactUserDetails(UserDetails contactUserDetails) {
        this.contactUserDetails = contactUserDetails;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the shared seat selection map on every start, including a return from another
        // activity.
        if (selectedSeatUserDetail != null)
            selectedSeatUserDetail.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button goes through onBackPressed, so up and back share the same
        // step-back and cart-clearing logic.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With the stepper attached, a later page moves back one step. Page 0 or less clears the
        // cart on the server and finishes only if that succeeds. Without an attached stepper the
        // screen finishes at once and no clear request is sent.
        if (fragment != null && fragment.isAdded()) {
            if (fragment.getCurrentPage() <= 0) {
                showLoader(getString(R.string.lbl_please_wait));
                callClearCartService();
            } else
                fragment.getStepperLayout().setCurrentStepPosition(fragment.getCurrentPage() - 1);
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the sign-in fragment only when a reference to one is held.
        if (signInFragment != null) {
            signInFragment.setCustomResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the cartId taken from the VIEW_CART response. On Success status it stops the stepper's
     * timer service and receiver before finishing. A non-success status or a null response falls
     * through to serviceFailEvent.
     */
    private void callClearCartService() {
        CreateCartRequestScreenDTO clearCartRequestScreenDTO = new CreateCartRequestScreenDTO();
        CartRequest<List<KeyValue<String, String>>> clearCartRequest = new CartRequest<>();
        clearCartRequest.setCartID(cartId);
        clearCartRequestScreenDTO.setRequest(clearCartRequest);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.CLEAR_CART, clearCartRequestScreenDTO, new BelmeToAPIListener<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO> response) {
                // The loader shown in onBackPressed is hidden before the status is checked, so it
                // goes away in every outcome.
                hideLoader();
                if (response.getResponse() != null) {
                    if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                        if (fragment != null && fragment.isAdded()) {
                            fragment.stopXTimerServiceAndReceiver();
                        }
                        finish();
                        return;
                    }
                } else {
                    Log.e("error", " - called" + response.getErrors());
                }
                serviceFailEvent();
            }
        }, CreateCartResponseScreenDTO.class, false));
    }

    /**
     * Shows a retry view; only the retry button counts, and it dismisses the view and issues the
     * clear-cart request again.
     */
    private void serviceFailEvent() {
        showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... data) {
                if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                    cancelRetryView();
                    callClearCartService();
                }
            }
        });
    }

    /**
     * Shows the circular progress that onBelmeToAPIResponse hides at its end.
     */
    private void getAllCartValue(String cartToken) {
        showCircleProgress();
        ViewCartRequestScreenDTO viewCartRequestScreen = new ViewCartRequestScreenDTO();
        viewCartRequestScreen.setRequest(cartToken);
        ScreenFlagsCollection flagsCollection = new ScreenFlagsCollection();
        // Asks the server for co-traveller details, which the response handler passes on to the
        // stepper fragment.
        flagsCollection.put("provideCoTravellerDetails", true);
        viewCartRequestScreen.setFlags(flagsCollection);
        // The response comes back to this activity's onBelmeToAPIResponse.
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.VIEW_CART, viewCartRequestScreen, this,
                ViewCartResponseScreenDTO.class, true));
    }


    /**
     * Handles the VIEW_CART response. On success it fills the per-item lists, builds the toolbar
     * and the fare breakups, then creates the stepper. Any exception inside finishes the screen
     * with a booking-failed toast. A null response logs the errors and offers a retry with the
     * same cart token.
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<ViewCartRequestScreenDTO, ViewCartResponseScreenDTO> response) {
        if (response.getResponse() != null) {
            try {
                responseCartItems = response.getResponse().getResponse().getItems();
                if (responseCartItems == null || responseCartItems.size() < 1) {
                    finish();
                }
                // Kept so that a later back press can clear this cart.
                cartId = response.getResponse().getResponse().getCartID();
                List<UserDetails> coTravellerDetailsList = null;
                // Stays null when the response has no co-traveller block; the fragment then gets a
                // null list.
                if (response.getResponse().getCoTravellerDetails() != null)
                    coTravellerDetailsList = response.getResponse().getCoTravellerDetails().getResponse();
                setValidationFlagsCollection(response.getResponse().getFlags());
                if (responseCartItems.size() > 0) {
                    // Price-change banners depend only on the flags of the first cart item.
                    checkForRuleApplied(responseCartItems.get(0).getFlags());
                    if (responseCartItems.size() > 0) {
                        // One pass appends to all four lists per item, which keeps them aligned by
                        // index.
                        for (int i = 0; i < responseCartItems.size(); i++) {
                            setFareBreakup(responseCartItems.get(i).getFareBreakup());
                            setCartItems(responseCartItems.get(i).getData());
                            setCartAddonInfo(responseCartItems.get(i).getAddons());
                            setCartInputInfo(responseCartItems.get(i).getInputs());
                            setCartItemId(responseCartItems.get(i).getCartItemID());
                        }
                    }
                    // The first item's business object drives the toolbar, the fare breakup view
                    // type and the business passed to the stepper.
                    businessObject = responseCartItems.get(0).getData();
                    setToolBar();
                    for (int i = 0; i < responseCartItems.size(); i++) { // each item (a round trip's leg) shows its own breakup
                        // Every breakup is built with the first item's business type, and a null
                        // view from the factory is skipped.
                        View fareBreakupView = FareBreakupViewFactory.createFareBreakupView(this, businessObject.getBusiness(), responseCartItems.get(i).getFareBreakup());
                        if (fareBreakupView != null)
                            ((ViewGroup) findViewById(R.id.activity_booking_info_fare_breakup_container)).addView(fareBreakupView);
                    }
                    // The stepper gets the item count, for example 2 for a round trip stored as
                    // two items.
                    setUpFragment(responseCartItems.size(), coTravellerDetailsList);
                } else {
                    // An empty item list closes the screen and shows a no-seat-available toast.
                    finish();
                    Toast.makeText(this, getString(R.string.str_no_seat_available), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                finish();
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.str_booking_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("error", " - called" + response.getErrors());
            showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... data) {
                    if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                        cancelRetryView();
                        // Retry repeats the same VIEW_CART request, which runs through this
                        // handler again.
                        getAllCartValue(cartToken);
                    }
                }
            });
        }
        // Runs on every path, including after finish(), so the progress shown by getAllCartValue
        // never stays visible.
        hideCircleProgress();
    }

    /**
     * Keys are matched ignoring case, and empty keys are skipped. Both keys write the same message
     * view, so if both are present, whichever comes later in the map's iteration order sets the
     * final title and message.
     */
    private void checkForRuleApplied(Map<String, Boolean> flags) {
        if (flags != null && flags.size() > 0) {
            for (Map.Entry<String, Boolean> entry : flags.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equalsIgnoreCase("displayPriceChangeMarkup")) {
                    viewPriceChangeMessage.setPriceChangeViewTitle(getString(R.string.label_price_soaring));
                    viewPriceChangeMessage.setPriceChangeViewMessage(getString(R.string.message_price_increase));
                    viewPriceChangeMessage.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equalsIgnoreCase("displayPriceChangeDiscount")) {
                    viewPriceChangeMessage.setPriceChangeViewTitle(getString(R.string.lable_seems_you_are_lucky));
                    viewPriceChangeMessage.setPriceChangeViewMessage(getString(R.string.message_discounted_price));
                    viewPriceChangeMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holds the top-level flags of the last VIEW_CART response; it is null until one has arrived.
     */
    public ScreenFlagsCollection getValidationFlagsCollection() {
        return validationFlagCollection;
    }

    private void setValidationFlagsCollection(ScreenFlagsCollection validationFlagCollection) {
        this.validationFlagCollection = validationFlagCollection;
    }

    /**
     * Returns the request built in onCreate from the trimmed cart and search tokens, unless a
     * caller has replaced it through the setter below.
     */
    public CartRequest getCartRequestObject() {
        return cartRequest;
    }

    public void setCartRequestObject(CartRequest cartRequest) {
        this.cartRequest = cartRequest;
    }
}
