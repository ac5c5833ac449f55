/*
 * Lets the user pick seats for one leg of a bus round trip, then builds a single cart that holds
 * both legs. setData turns a BusBOProxy's seats into row and column tables for each deck. After
 * the first layout pass gives a width, it draws one vertical column of seat views per row. Taps
 * add or remove seats in addToCartSeats, each paired with a boarding point label. Each leg's picks
 * survive activity restarts through setValue under "Departure" and "Return", the active leg is
 * kept in preferences, and the static pickup map carries boarding point ids into the cart request.
 * A timer broadcast can expire prices and reload the screen.
 */
package fragments;

import activities.BoardingDroppingPointActivity;
import activities.BookingInfoActivity;
import activities.BusFareBreakupActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.google.gson.Gson;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.business.bus.BlockSeatRequest;
import com.belmeto.sdk.models.business.bus.BlockSeatRequestModel;
import com.belmeto.sdk.models.business.bus.BlockSeatResponseScreenDTO;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.cart.CreateCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.CreateCartResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import booking.BookingStatus2;
import booking.TripType;
import dialog.AlertDialogBuilder;
import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import framework.FrameworkFragment;
import scroll.SeatImageListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import services.RuleXMinTimerService;

import utils.AppUtils;
import utils.NetworkUtils;
import utils.PolicyUtils;
import utils.PrefsHelper;
import utils.ViewAnimations;

import views.CustomSeatImageView;
import views.MarqueeTextView;
import views.ViewBusRoundTripToolbar;
import views.ViewRuleAppliedLabel;

/**
 * Receives clicks for the two floor labels, the four hover overlays, the fare card and the
 * selected-seat bar. The done button, the toolbar and every seat view get their own listeners
 * instead.
 */
public class BusRoundTripSeatSelectionFragment extends FrameworkFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the screen flags and readBundle reads them back,
     * so both sides must use this same constant.
     */
    public static final String KEY_FLAG_COLLECTION = "flag_collection";
    /**
     * Request code for the fare breakup screen, which onClick opens from the selected-seat bar.
     */
    private static final int SELECTEDBUSSEATS_RUESTCODE = 111;

    /**
     * Request code for BoardingDroppingPointActivity. onActivityResult reacts only to this code,
     * and only when the result is RESULT_OK.
     */
    private int BOARDINGPOINTRE_RUESTCODE = 123;
    private ApplicationEnvironment environment;
    private FrameworkApplication application;
    private Animation swipCard1;
    private Animation swipCard2;
    private Animation alpha01;
    private Animation alpha10;
    private TextView floor1Textview;
    private TextView floor2Textview;
    private LinearLayout floor1HorizontalLL;
    private LinearLayout floor2HorizontalLL;
    private View cardFloor1FullHover;
    private View cardFloor2FullHover;
    private View cardFloor1ClickableHover;
    private View cardFloor2ClickableHover;
    /**
     * Tells swipeViews which deck card to bring forward. True means the lower deck card, which
     * setUpControls also puts in front at start.
     */
    private boolean isCard1Ontop = true;
    private ViewBusRoundTripToolbar viewBusRoundTripToolbar;
    private CardView fareLayoutCardView;
    private LinearLayout layoutPricingTooltip;
    private LinearLayout layoutDeparturePrice;
    private LinearLayout layoutReturnPrice;
    private MarqueeTextView textDeparturePrice;
    private MarqueeTextView textReturnPrice;
    private TextView fareValueTv;
    private View selectedSeatClickableView;
    private MarqueeTextView doneTextView;
    private TextView textBoardingPoint;
    private List<StopInfo> boardingPoints;
    private LinearLayout layoutBoardingPoint;
    private RelativeLayout floor1CardView;
    private RelativeLayout floor2CardView;
    /**
     * Working selection for the leg on screen: seat number mapped to a KeyValue that holds the
     * seat proxy and its boarding point label. onResume can replace it with the table saved under
     * "Departure" or "Return".
     */
    private Hashtable<String, Object> addToCartSeats = null;
    /**
     * Lower deck seats indexed first by row and then by column, as filled by setData. A missing
     * row or column means an empty cell in the grid.
     */
    private Hashtable<Integer, Hashtable<Integer, BusSeatBOProxy>> lowerDeckHash;
    /**
     * Upper deck seats in the same row-then-column shape, but setData renumbers the rows so the
     * first upper row becomes row 1.
     */
    private Hashtable<Integer, Hashtable<Integer, BusSeatBOProxy>> upperDeckHash;
    private BusSeatBOProxy busSeatBOProxy;
    private String selectedBoardingPointName;
    /**
     * Boarding point number returned by the boarding point screen, 0 until a result arrives.
     * setBoardingPointView treats a positive value as 1-based and turns it into a list index.
     */
    private int selectedBoardingPointNo;
    /**
     * Seat number mapped to the seat view of every seat the user has tapped or that was restored
     * from a saved selection. The selection limit is checked against its size, and
     * refreshBottomLayout drops entries that are no longer in the cart.
     */
    private Hashtable<String, Object> seatImageHash;
    private ScreenFlagsCollection screenFlagsCollection;
    private boolean isSeatSelectionLimitEnabled;
    /**
     * Copied from busBOProxy on every tap while the limit flag is on. A value below 0 turns the
     * check off.
     */
    private int seatSelectionLimit;
    private UserDetails loggedinUser;
    private BusBOProxy busBOProxy;
    private BusinessObject businessObject;
    private String searchToken;
    private String busId;
    private String createdCartToken;
    /**
     * Claimback state passed on to the fare breakup and booking info screens.
     * showClaimDetailMessage sets it once a seat carries claimback charges.
     */
    private boolean isClaimBack;
    private String claimBackMessage = null;
    private boolean isClaimbackAvailable = false;
    private MarqueeTextView textBNPLInfoMessage;
    private MarqueeTextView textBNPLMessage;
    private boolean isUserVisible;
    /**
     * Seat chosen by the latest long press. The confirm dialog and callBlockSeatApi both read it,
     * so a second long press before the response replaces it.
     */
    private BusSeatBOProxy blockSeatObject;
    private ViewRuleAppliedLabel ruleAppliedLabel;
    private ViewRuleAppliedLabel viewAppliedRule;
    private ImageView imgTakenSeat, imgBlockSeat, imgLadiesSeat;
    private boolean displayPriceChangeMarkup;
    private boolean displayPriceChangeDiscount;
    private BookingStatus2 ruleType;
    /**
     * Counter value, taken from busBOProxy, at which prices expire. At 0 no timer was started and
     * checkForXMinToShowDialog does nothing.
     */
    private int expiryPeriod = 0;
    private RelativeLayout layoutBNPLLegend;
    /**
     * Registered in onCreate for the local "XMinTimer" action and removed by
     * stopXTimerServiceAndReceiver. Each broadcast passes its "XMinTime" extra, or 0 when the
     * extra is absent, to the expiry check.
     */
    BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int counter = intent.getIntExtra("XMinTime", 0);
                checkForXMinToShowDialog(counter);
            }
        }
    };
    /**
     * Running claimback totals over every seat added or removed in this fragment. Only
     * showClaimDetailMessage changes them, adding when a seat is selected and subtracting when it
     * is deselected, so they must stay in step with the cart.
     */
    private double ruleSellingPrice = 0.0;
    private double ruleClaimbackPrice = 0.0;
    private double ruleAmount = 0.0;

    /**
     * This map is static, so it outlives this fragment and is shared by the departure and return
     * screens. It maps a seat to a boarding point id and label. It is keyed by schedule ID and
     * seat number, so each leg keeps its own entry for the same seat number. It is cleared only
     * after a cart response.
     */
    private static Map<String, KeyValue<String, String>> listPickupPoints = new HashMap<>();

    /**
     * Packs the business object and screen flags into the fragment arguments. onCreate reads them
     * back through readBundle, so they survive the system recreating the fragment.
     */
    public static BusRoundTripSeatSelectionFragment newInstance(ScreenFlagsCollection screenFlagCollection, BusinessObject businessObject) {

        Bundle bundle = new Bundle();
        BusRoundTripSeatSelectionFragment fragment = new BusRoundTripSeatSelectionFragment();
        bundle.putSerializable("businessObject", businessObject);
        bundle.putSerializable(KEY_FLAG_COLLECTION, screenFlagCollection);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after onCreateView, so setUpListeners can wire both these views and the fragment views
     * from setUpControls. The ids here are looked up in the host activity's layout, not in the
     * fragment's own view, so the host layout must contain them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fareLayoutCardView = (CardView) getActivity().findViewById(R.id.fragment_bus_seat_selection_fare_cardview);
        layoutPricingTooltip = (LinearLayout) getActivity().findViewById(R.id.booking_information_carview_roundtrip_pricing_tooltip);
        layoutDeparturePrice = (LinearLayout) getActivity().findViewById(R.id.booking_information_carview_roundtrip_depature);
        layoutReturnPrice = (LinearLayout) getActivity().findViewById(R.id.booking_information_carview_roundtrip_return);
        textDeparturePrice = (MarqueeTextView) getActivity().findViewById(R.id.booking_information_carview_roundtrip_depature_value);
        textReturnPrice = (MarqueeTextView) getActivity().findViewById(R.id.booking_information_carview_roundtrip_return_value);
        fareValueTv = (TextView) getActivity().findViewById(R.id.fragment_bus_seat_selection_roundtrip_price);
        selectedSeatClickableView = getActivity().findViewById(R.id.fragment_bus_seat_selection_selected_seat_clickable_view);
        doneTextView = (MarqueeTextView) getActivity().findViewById(R.id.fragment_bus_seat_selection_seat_fare_done_tv);
        viewBusRoundTripToolbar = (ViewBusRoundTripToolbar) getActivity().findViewById(R.id.view_toolbar_roundtrip_bus_toolbar);
        setUpListeners();
    }

    /**
     * Reads the arguments and registers the timer receiver once per fragment instance. onDestroy
     * stops the timer service and unregisters the receiver again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        environment = getApplicationEnvironment();
        application = (FrameworkApplication) getActivity().getApplicationContext();
        // Static flag read by BusFareBreakupFragment. Setting it here records that the fare
        // breakup screen is being reached from seat selection.
        BusFareBreakupFragment.isUserFromSeatSelection = true;
        readBundle(getArguments());
        registerReceiver();
    }

    /**
     * Each new view starts with empty seat tables and no cart token. A saved selection is restored
     * later in onResume, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_seat_selection, container, false);
        addToCartSeats = new Hashtable<>();
        lowerDeckHash = new Hashtable<>();
        upperDeckHash = new Hashtable<>();
        seatImageHash = new Hashtable<>();
        setUpControls(view);
        createdCartToken = "";
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopXTimerServiceAndReceiver();
    }

    /**
     * Reloads the signed-in user, then replaces the working selection with the table saved for the
     * active leg, if one exists. With nothing saved, the current table stays as it is.
     * refreshBottomLayout then redraws the fare bar from whichever table is now in use.
     */
    @Override
    public void onResume() {
        super.onResume();
        loggedinUser = getValue("userDetails", UserDetails.class);
        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
        // The active leg name is compared without regard to case. Any value other than Departure
        // or Return leaves the selection untouched.
        if (prefsHelper.getString("BusRoundTripListSelectedTrip", "SelectedTrip").equalsIgnoreCase("Departure")) {
            if (getValue("Departure", Hashtable.class) != null) {
                addToCartSeats = (Hashtable<String, Object>) getValue("Departure", Hashtable.class);
            }
        } else if (prefsHelper.getString("BusRoundTripListSelectedTrip", "SelectedTrip").equalsIgnoreCase("Return")) {
            if (getValue("Return", Hashtable.class) != null) {
                addToCartSeats = (Hashtable<String, Object>) getValue("Return", Hashtable.class);
            }
        }
        refreshBottomLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called by the host on back press. With seats chosen, the user must confirm first. Confirming
     * clears both saved legs and the working table and then finishes; any other button leaves
     * everything as it was and stays on the screen.
     */
    public void onBackPressed() {
        if (addToCartSeats != null && addToCartSeats.size() > 0) {
            showCustomAlertDialog(getString(R.string.label_are_you_sure), getString(R.string.error_if_go_back_cart_remove_all_items), null, false, null, getString(R.string.label_yes), getString(R.string.label_no), new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... params) {
                    if (frameworkAction == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                        clearCartSelection();
                        closeActivity();
                    }
                }
            });
        } else {
            closeActivity();
        }
    }

    /**
     * Deletes both saved legs, not only the one on screen, because leaving drops the whole round
     * trip.
     */
    private void clearCartSelection() {
        deleteValue("Departure");
        deleteValue("Return");
        if (addToCartSeats != null) {
            addToCartSeats.clear();
        }
    }

    /**
     * Needs views from both setUpControls and onActivityCreated, so it may only run after both
     * have filled them in.
     */
    private void setUpListeners() {
        cardFloor1ClickableHover.setOnClickListener(this);
        cardFloor2ClickableHover.setOnClickListener(this);
        floor1Textview.setOnClickListener(this);
        floor2Textview.setOnClickListener(this);
        cardFloor1FullHover.setOnClickListener(this);
        cardFloor2FullHover.setOnClickListener(this);
        fareLayoutCardView.setOnClickListener(this);
        selectedSeatClickableView.setOnClickListener(this);
        // Does nothing when the selection is empty. On the departure tab it saves the leg and
        // closes the screen. On the return tab it saves the return leg and runs the round trip
        // checks, which end in createCart; any exception from those checks is only printed.
        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addToCartSeats != null && addToCartSeats.size() > 0) {
                    if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.DEPARTURE) {
                        saveDepartureSchedule();
                        closeActivity();
                    } else if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.RETURN) {
                        saveReturnSchedule();
                        try {
                            validateDepartureAndArrivalSeats();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        // Button 1 switches to the departure leg and button 2 asks to go to the return leg.
        // Switching restarts the activity with its own intent, carrying the bus id and business
        // object saved for that leg, so the screen is rebuilt from scratch.
        viewBusRoundTripToolbar.setOnRoundTripButtonClicked(new ViewBusRoundTripToolbar.OnTripTypeSelectedListener() {
            @Override
            public void onTripTypeSelected(int button) {
                if (button == 1) {
                    PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
                    prefsHelper.putString("BusRoundTripListSelectedTrip", "SelectedTrip", "Departure");
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("id", getValue("DepartureBusId", String.class));
                    intent.putExtra("businessObject", (Serializable) getValue("DepartureBusinessObject", BusinessObject.class));
                    getActivity().finish();
                    getActivity().startActivity(intent);
                } else if (button == 2) {
                    checkAndValidateForDepartureSelection();
                }
            }
        });
    }

    /**
     * Checks the saved legs before a cart is made: equal seat counts, a minimum gap between trips,
     * and the same BNPL choice on both. It reads both tables and both business objects from
     * storage, so both legs must have been saved before this runs.
     */
    private void validateDepartureAndArrivalSeats() throws Exception {
        Hashtable<String, Object> departureseats = getValue("Departure", Hashtable.class);
        Hashtable<String, Object> returnseats = getValue("Return", Hashtable.class);
        // Both legs must hold the same number of seats. For example, 2 departure seats with 3
        // return seats shows a toast and stops here.
        if (departureseats.size() == returnseats.size()) {
            BusinessObject departureBO = getValue("DepartureBO", BusinessObject.class);
            BusinessObject arrivalBO = getValue("ArrivalBO", BusinessObject.class);
            BusBOProxy departureBusProxy = new BusBOProxy(departureBO);
            BusBOProxy returnBusProxy = new BusBOProxy(arrivalBO);
            boolean isDepartureBNPLApplied = checkForDepartureBNPLSelection(departureseats);
            boolean isReturnBNPLApplied = checkForReturnBNPLSelection(returnseats);
            // gap in minutes between the departure trip's end and the return trip's start
            long totalMinutes = (returnBusProxy.getValue().getDateInfo().getStartDate().getTime() - departureBusProxy.getValue().getDateInfo().getEndDate().getTime()) / 60000L;
            // Gap rule in minutes: 120 unless the selected business supplies a positive value. A
            // departure ending at 10:00 and a return starting at 11:30 give 90 minutes, below 120,
            // so the toast names 120 / 60 = 2 hours. The division is integer, so a 150-minute rule
            // is shown as 2.
            int minGap = 120;
            // selected_business is read from storage, and the default of 120 stands when it is
            // absent.
            BusinessInfo businessInfo = getValue("selected_business", BusinessInfo.class);
            if (businessInfo != null && businessInfo.getMinRoundTripTimeGap() > 0) {
                minGap = businessInfo.getMinRoundTripTimeGap();
            }
            if (totalMinutes < minGap) {
                String message = String.format(getString(R.string.error_minimum_hour_gap_required), minGap / 60);
                showToast(message, Toast.LENGTH_SHORT);
                return;
            }
            // True when exactly one leg has a BNPL seat. The user may then dismiss the dialog and
            // continue to createCart, or cancel and stop here.
            if (isDepartureBNPLApplied && !isReturnBNPLApplied || !isDepartureBNPLApplied && isReturnBNPLApplied) {
                showCustomAlertDialog(getString(R.string.label_oops), getString(R.string.error_bnpl_not_applied_on_both_trips), null, false, null, getString(R.string.label_continue), getString(R.string.cancel), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... params) {
                        if (frameworkAction == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                            Dialog dialog = (Dialog) params[0];
                            dialog.dismiss();
                            createCart();
                        }
                    }
                });
            } else {
                createCart();
            }
        } else {
            showToast(getString(R.string.error_select_same_number_seats), Toast.LENGTH_SHORT);
        }
    }

    /**
     * True when any seat in the table carries the flag isBNPLAllow, matched without case, with the
     * value true. An empty table gives false.
     */
    private boolean checkForDepartureBNPLSelection(Hashtable<String, Object> departureseats) {
        boolean iSBNPLAllow = false;
        for (Map.Entry<String, Object> entry : departureseats.entrySet()) {
            KeyValue<BusSeatBOProxy, String> keyValue = (KeyValue<BusSeatBOProxy, String>) entry.getValue();
            BusSeatBOProxy busSeatBOProxy = keyValue.getKey();
            BusinessObjectItem item = busSeatBOProxy.getValue();
            Map<String, Boolean> flags = item.getFlags();
            for (Map.Entry<String, Boolean> stringBooleanEntry : flags.entrySet()) {
                if (!TextUtils.isEmpty(stringBooleanEntry.getKey())) {
                    if (stringBooleanEntry.getKey().equalsIgnoreCase("isBNPLAllow")) {
                        if (stringBooleanEntry.getValue()) {
                            iSBNPLAllow = true;
                        }
                    }
                }
            }
        }
        return iSBNPLAllow;
    }

    /**
     * Same test as the departure check, applied to the return table.
     */
    private boolean checkForReturnBNPLSelection(Hashtable<String, Object> returnseats) {
        boolean iSBNPLAllow = false;
        for (Map.Entry<String, Object> entry : returnseats.entrySet()) {
            KeyValue<BusSeatBOProxy, String> keyValue = (KeyValue<BusSeatBOProxy, String>) entry.getValue();
            BusSeatBOProxy busSeatBOProxy = keyValue.getKey();
            BusinessObjectItem item = busSeatBOProxy.getValue();
            Map<String, Boolean> flags = item.getFlags();
            for (Map.Entry<String, Boolean> stringBooleanEntry : flags.entrySet()) {
                if (!TextUtils.isEmpty(stringBooleanEntry.getKey())) {
                    if (stringBooleanEntry.getKey().equalsIgnoreCase("isBNPLAllow")) {
                        if (stringBooleanEntry.getValue()) {
                            iSBNPLAllow = true;
                        }
                    }
                }
            }
        }
        return iSBNPLAllow;
    }

    /**
     * Guards the move to the return leg. Without a saved departure, the user gets a toast and the
     * toolbar goes back to departure. When the saved departure and the working table differ in
     * size, the user may save first, and either answer then opens the return leg. Only the counts
     * are compared, so changed seats with an equal count open the return leg without a prompt.
     */
    private void checkAndValidateForDepartureSelection() {
        if (getValue("Departure", Hashtable.class) != null) {
            if (getValue("Departure", Hashtable.class).size() != addToCartSeats.size()) {
                showCustomAlertDialog(getString(R.string.label_departure_schedule_changes), getString(R.string.save_changes_in_departure_schedule), null, false, null, getString(R.string.label_yes), getString(R.string.label_no), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... params) {
                        if (frameworkAction == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                            saveDepartureSchedule();
                        }
                        openReturnBusSchedule();
                    }
                });
            } else {
                openReturnBusSchedule();
            }
        } else {
            showToast(getString(R.string.error_select_departure_first), Toast.LENGTH_SHORT);
            viewBusRoundTripToolbar.selectDeparture();
        }
    }

    /**
     * Marks Return as the active leg in preferences before restarting, so onResume and
     * storeScheduleWiseBusinessObject on the new screen use the return keys.
     */
    private void openReturnBusSchedule() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
        prefsHelper.putString("BusRoundTripListSelectedTrip", "SelectedTrip", "Return");
        Intent intent = getActivity().getIntent();
        intent.putExtra("id", getValue("ReturnBusId", String.class));
        intent.putExtra("businessObject", (Serializable) getValue("ReturnBusinessObject", BusinessObject.class));
        getActivity().finish();
        getActivity().startActivity(intent);
    }

    /**
     * Saves the working table as the departure leg. onResume, the return checks and createCart
     * read it back under this key.
     */
    private void saveDepartureSchedule() {
        setValue("Departure", addToCartSeats);
    }

    private void saveReturnSchedule() {
        setValue("Return", addToCartSeats);
    }


    /**
     * Finishes the host activity. Any legs saved to storage stay there for the next screen.
     */
    private void closeActivity() {
        getActivity().finish();
    }

    /**
     * Finds the fragment's own views and loads the four animations that setFloorUpDown reuses. The
     * lower deck card is brought to the front so the starting state matches isCard1Ontop being
     * true.
     */
    private void setUpControls(View view) {
        floor1Textview = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_floor1_textview);
        floor2Textview = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_floor2_textview);
        floor1CardView = (RelativeLayout) view.findViewById(R.id.fragment_bus_seat_selection_cardview1);
        floor2CardView = (RelativeLayout) view.findViewById(R.id.fragment_bus_seat_selection_cardview2);
        floor1HorizontalLL = (LinearLayout) view.findViewById(R.id.fragment_bus_seat_selection_floor1_ll);
        floor2HorizontalLL = (LinearLayout) view.findViewById(R.id.fragment_bus_seat_selection_floor2_ll);
        cardFloor1FullHover = view.findViewById(R.id.card_floor1_full_hover);
        cardFloor2FullHover = view.findViewById(R.id.card_floor2_full_hover);
        cardFloor1ClickableHover = view.findViewById(R.id.card_floor1_clickable_hover);
        cardFloor2ClickableHover = view.findViewById(R.id.card_floor2_clickable_hover);
        layoutBoardingPoint = (LinearLayout) view.findViewById(R.id.fragment_bus_seat_selection_change_boarding_point_layout);
        textBoardingPoint = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_boarding_point_text);
        ruleAppliedLabel = (ViewRuleAppliedLabel) view.findViewById(R.id.fragment_bus_seat_selection_rule_applied);
        textBNPLInfoMessage = (MarqueeTextView) view.findViewById(R.id.fragment_bus_seat_selection_temp_message);
        textBNPLMessage = (MarqueeTextView) view.findViewById(R.id.fragment_bus_seat_selection_bnpl_message);
        swipCard1 = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_card1);
        swipCard2 = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_card2);
        alpha01 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha01);
        alpha10 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha10);
        imgTakenSeat = (ImageView) view.findViewById(R.id.taken_seat_image);
        imgBlockSeat = (ImageView) view.findViewById(R.id.blocked_seat_image);
        imgLadiesSeat = (ImageView) view.findViewById(R.id.ladies_seat_image);
        layoutBNPLLegend = (RelativeLayout) view.findViewById(R.id.view_topbar_seats_legend_bnpl);
        floor1CardView.bringToFront();
    }

    /**
     * Floor label taps are ignored when that deck's clickable hover is GONE, which swipeViews sets
     * for the card already in front. The full hover views do nothing here, but giving them a
     * listener makes them clickable, so they catch taps meant for the seats of the card behind.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.fragment_bus_seat_selection_floor1_textview) {
            if (cardFloor1ClickableHover.getVisibility() == View.GONE) {
                return;
            }
            isCard1Ontop = true;
            setFloorUpDown(true, false, true);
        } else if (viewId == R.id.fragment_bus_seat_selection_floor2_textview) {
            if (cardFloor2ClickableHover.getVisibility() == View.GONE) {
                return;
            }
            isCard1Ontop = false;
            setFloorUpDown(false, true, true);
        } else if (viewId == R.id.card_floor1_clickable_hover) {
            isCard1Ontop = true;
            setFloorUpDown(true, false, true);
        } else if (viewId == R.id.card_floor1_full_hover) {
        } else if (viewId == R.id.card_floor2_clickable_hover) {
            isCard1Ontop = false;
            setFloorUpDown(false, true, true);
        } else if (viewId == R.id.card_floor2_full_hover) {
        } else if (viewId == R.id.fragment_bus_seat_selection_selected_seat_clickable_view) {
            // The breakup type is ONEWAY when no departure is saved or the departure tab is shown.
            // It is ROUNDTRIP only on the return tab with a saved departure.
            Intent intent = new Intent(getActivity(), BusFareBreakupActivity.class);
            intent.putExtra("fare_breakup_type", getValue("Departure", Hashtable.class) == null ? TripType.ONEWAY : (getValue("Departure", Hashtable.class) != null && viewBusRoundTripToolbar.getSelectedTripType() == TripType.DEPARTURE) ? TripType.ONEWAY : TripType.ROUNDTRIP);
            intent.putExtra("addToCartSeats", addToCartSeats);
            intent.putExtra("departureTabText", viewBusRoundTripToolbar.getDepartureTabText());
            intent.putExtra("returnTabText", viewBusRoundTripToolbar.getReturnTabText());
            intent.putExtra("SEARCH_TOKEN", searchToken);
            intent.putExtra("IS_CLAIM_BACK", isClaimBack());
            intent.putExtra("CLAIM_BACK_MESSAGE", getClaimBackMessage());
            startActivityForResult(intent, SELECTEDBUSSEATS_RUESTCODE);
        }
    }

    /**
     * Redraws the fare bar and seat highlights from addToCartSeats. With an empty cart it hides
     * the bar, resets every tracked seat view to state 3 and empties seatImageHash. Otherwise each
     * tracked seat is set to state 4 if it is still in the cart, or reset and dropped if not. Only
     * seats that have a view in seatImageHash are summed into the current leg's fare.
     */
    private void refreshBottomLayout() {
        double totalDepartureFare = 0.0;
        String seats = "";
        double totalSelectedSeatFare = 0.0;
        if (addToCartSeats.size() == 0) {
            layoutBoardingPoint.setVisibility(View.GONE);
            textBNPLMessage.setVisibility(View.GONE);
            textBoardingPoint.setText("");
            fareLayoutCardView.setVisibility(View.GONE);
            layoutDeparturePrice.setVisibility(View.GONE);
            layoutReturnPrice.setVisibility(View.GONE);
            Set<String> keysToExtract = new HashSet<>();
            for (Map.Entry<String, Object> entry : seatImageHash.entrySet()) {
                String seatNo = entry.getKey();
                CustomSeatImageView customSeatImageView = (CustomSeatImageView) entry.getValue();
                customSeatImageView.setSeatAvailability(3);
                keysToExtract.add(seatNo);
            }
            for (String key : keysToExtract) {
                seatImageHash.remove(key);
            }
            // Emptying the departure leg also deletes the saved return leg, but emptying the
            // return leg leaves the departure in storage.
            if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.DEPARTURE) {
                deleteValue("Departure");
                deleteValue("Return");
            } else if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.RETURN) {
                deleteValue("Return");
            }
        } else {
            fareLayoutCardView.setVisibility(View.VISIBLE);
            if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.DEPARTURE) {
                layoutDeparturePrice.setVisibility(View.VISIBLE);
            } else if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.RETURN) {
                layoutReturnPrice.setVisibility(View.VISIBLE);
            }
            seats = "";
            Set<String> keysToExtract = new HashSet<>();
            for (Map.Entry<String, Object> entry : seatImageHash.entrySet()) {
                String seatNo = entry.getKey();
                CustomSeatImageView customSeatImageView = (CustomSeatImageView) entry.getValue();
                if (addToCartSeats.containsKey(seatNo)) {
                    KeyValue<BusSeatBOProxy, String> keyValue = (KeyValue<BusSeatBOProxy, String>) addToCartSeats.get(seatNo);
                    BusSeatBOProxy busSeatBOProxy = keyValue.getKey();
                    seats = seats + seatNo + ", ";
                    totalDepartureFare = totalDepartureFare + busSeatBOProxy.getBaseFare();
                    customSeatImageView.setSeatAvailability(4);
                    // A single selected seat without a BNPL description is enough to hide the
                    // message.
                    if (TextUtils.isEmpty(PolicyUtils.getBnplDescription(busSeatBOProxy.getPolicies()))) {
                        textBNPLMessage.setVisibility(View.GONE);
                    }
                } else {
                    keysToExtract.add(seatNo);
                    customSeatImageView.setSeatAvailability(3);
                }
            }
            for (String key : keysToExtract) {
                seatImageHash.remove(key);
            }
            // With a country set, prices keep their decimals and get a currency code. Without one,
            // each amount is rounded first, so 450.6 + 300.0 shows as 751.
            if (!TextUtils.isEmpty(application.getCountry())) {
                // On the return tab, the saved departure seats are summed too and shown in the
                // departure slot. Example: departure seats of 500 and 500 give 1000, one return
                // seat of 450 gives 450, and the total shown is 1450. On the departure tab
                // totalSelectedSeatFare stays 0, so the total equals the leg fare.
                if (getValue("Departure", Hashtable.class) != null && viewBusRoundTripToolbar.getSelectedTripType() == TripType.RETURN) {
                    layoutDeparturePrice.setVisibility(View.VISIBLE);
                    Hashtable<String, Object> departureseats = getValue("Departure", Hashtable.class);
                    if (departureseats != null) {
                        if (departureseats.size() > 0) {
                            Enumeration seatNumbers = departureseats.keys();
                            while (seatNumbers.hasMoreElements()) {
                                String key = (String) seatNumbers.nextElement();
                                KeyValue<BusSeatBOProxy, String> keyValue = (KeyValue<BusSeatBOProxy, String>) departureseats.get(key);
                                BusSeatBOProxy busSeatBOProxy = keyValue.getKey();
                                totalSelectedSeatFare = totalSelectedSeatFare + busSeatBOProxy.getBaseFare();
                            }
                            updateDepartureInfo(AppUtils.formatPriceWithCurrencyCode(getApplicationEnvironment(), String.valueOf(totalSelectedSeatFare), application.getCountry()));
                        }
                    }
                }

                if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.DEPARTURE) {
                    updateDepartureInfo(AppUtils.formatPriceWithCurrencyCode(getApplicationEnvironment(), String.valueOf(totalDepartureFare), application.getCountry()));
                }

                if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.RETURN) {
                    updateArrivalInfo(AppUtils.formatPriceWithCurrencyCode(getApplicationEnvironment(), String.valueOf(totalDepartureFare), application.getCountry()));
                }

                double totalSumFare = totalDepartureFare + totalSelectedSeatFare;
                updateTotalAmount(AppUtils.formatPriceWithCurrencyCode(getApplicationEnvironment(), String.valueOf(totalSumFare), application.getCountry()));
            } else {
                // Same steps as the branch above, but with rounded amounts and no currency code.
                if (getValue("Departure", Hashtable.class) != null && viewBusRoundTripToolbar.getSelectedTripType() == TripType.RETURN) {
                    layoutDeparturePrice.setVisibility(View.VISIBLE);
                    Hashtable<String, Object> departureseats = getValue("Departure", Hashtable.class);
                    if (departureseats != null) {
                        if (departureseats.size() > 0) {
                            Enumeration seatNumbers = departureseats.keys();
                            while (seatNumbers.hasMoreElements()) {
                                String key = (String) seatNumbers.nextElement();
                                KeyValue<BusSeatBOProxy, String> keyValue = (KeyValue<BusSeatBOProxy, String>) departureseats.get(key);
                                BusSeatBOProxy busSeatBOProxy = keyValue.getKey();
                                totalSelectedSeatFare = totalSelectedSeatFare + busSeatBOProxy.getBaseFare();
                            }
                            updateDepartureInfo(AppUtils.formatPrice(environment, String.valueOf(Math.round(totalSelectedSeatFare))));
                        }
                    }
                }

                if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.DEPARTURE) {
                    updateDepartureInfo(AppUtils.formatPrice(environment, String.valueOf(Math.round(totalDepartureFare))));
                }

                if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.RETURN) {
                    updateArrivalInfo(AppUtils.formatPrice(environment, String.valueOf(Math.round(totalDepartureFare))));
                }

                double totalSumFare = totalDepartureFare + totalSelectedSeatFare;
                updateTotalAmount(AppUtils.formatPrice(environment, String.valueOf(Math.round(totalSumFare))));

            }

        }
    }

    /**
     * These three setters only write text, so callers must format the amounts before passing them.
     */
    private void updateTotalAmount(String totalSumFare) {
        fareValueTv.setText(totalSumFare);
    }

    private void updateDepartureInfo(String price) {
        textDeparturePrice.setText(price);
    }

    private void updateArrivalInfo(String price) {
        textReturnPrice.setText(price);
    }

    /**
     * Holds the last seat added through the default boarding point path or through a boarding
     * point result.
     */
    public BusSeatBOProxy getBusSeatBOProxy() {
        return busSeatBOProxy;
    }

    public void setBusSeatBOProxy(BusSeatBOProxy busSeatBOProxy) {
        this.busSeatBOProxy = busSeatBOProxy;
    }

    /**
     * Toggles a seat off. It returns true whenever seatImageHash holds the seat number, and the
     * tap handlers then treat the tap as handled and do not add the seat. Only when the seat is
     * also in addToCartSeats is its view reset to state 3, its cart entry and pickup point
     * removed, and its claimback amounts subtracted.
     */
    private boolean removeSeatFromCart(String seatBookingId, String seatNo, boolean keepSeatImage) {
        if (seatImageHash.containsKey(seatNo)) {
            if (addToCartSeats.containsKey(seatNo)) {
                ((CustomSeatImageView) seatImageHash.get(seatNo)).setSeatAvailability(3);
                KeyValue<BusSeatBOProxy, String> removedEntry = (KeyValue<BusSeatBOProxy, String>) addToCartSeats.remove(seatNo);
                // Uses the same key format, schedule ID then seat number, that
                // setBoardingPointView writes.
                String pickupKey = busBOProxy.getScheduleID() + ":" + seatNo;
                if (listPickupPoints.containsKey(pickupKey)) {
                    listPickupPoints.remove(pickupKey);
                }
                // With keepSeatImage false, the seat view is forgotten and the fare bar is redrawn
                // at once. Both callers here pass false.
                if (!keepSeatImage) {
                    seatImageHash.remove(seatNo);
                    refreshBottomLayout();
                }
                showClaimDetailMessage(removedEntry.getKey(), false);
            }
            return true;
        }
        return false;
    }

    /**
     * Saves this screen's business object under DepartureBO or ArrivalBO, according to the active
     * leg, for the return checks and createCart to read. It runs on every seat tap before any
     * check, so even a rejected tap stores it. An unknown leg name stores nothing.
     */
    private void storeScheduleWiseBusinessObject() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
        String key;
        if (prefsHelper.getString("BusRoundTripListSelectedTrip", "SelectedTrip").equalsIgnoreCase("Departure")) {
            key = "DepartureBO";
        } else if (prefsHelper.getString("BusRoundTripListSelectedTrip", "SelectedTrip").equalsIgnoreCase("Return")) {
            key = "ArrivalBO";
        } else {
            return;
        }
        setValue(key, businessObject);
    }

    /**
     * Builds the seat grid rotated: each row becomes one vertical column of totalCols cells, added
     * from the last row to the first, so the highest row number sits on the left. Example: a
     * mainWidth of 1000, a label width of 100 and 9 rows give cells 100 px wide with 90 / 9 = 10
     * px padding, and a sleeper cell is 200 px tall.
     */
    private void setUpSeatLayout(final int mainWidth, int totalRows, int totalCols, int deckCount) {

        final int seatWidth = ((mainWidth) - (floor2Textview.getWidth())) / totalRows;
        // cells that do not set a height keep the last one used
        int seatHeight = 0;
        // The padding uses integer division, so more than 90 rows gives 0.
        int cutPortion = 90 / totalRows;
        for (int i = totalRows; i >= 1; i--) {
            LinearLayout seatColumnLayout = new LinearLayout(getActivity());
            seatColumnLayout.setOrientation(LinearLayout.VERTICAL);
            seatColumnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            for (int j = 1; j <= totalCols; j++) {
                final CustomSeatImageView imageView = new CustomSeatImageView(getActivity());
                boolean isValid = true;
                imageView.setPadding(cutPortion, cutPortion, cutPortion, cutPortion);
                if (lowerDeckHash.get(i) != null) {
                    if (lowerDeckHash.get(i).get(j) != null) {
                        // Seat type names are compared in lower case. Seat, seater and slumberette
                        // get one square cell, sleeper gets a double-height cell, and tv shows an
                        // icon and cannot be selected. Any other name draws no image, stays
                        // selectable and keeps the previous height.
                        if (((lowerDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("seat")) || ((lowerDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("seater"))
                                || ((lowerDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("slumberette"))) {
                            imageView.setSeatImageView(R.drawable.ic_bus_selection_04, -1);
                            seatHeight = seatWidth;
                        } else if ((lowerDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("sleeper")) {
                            imageView.setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, -1);
                            isValid = true;
                            seatHeight = seatWidth * 2;

                        } else if ((lowerDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("tv")) {
                            imageView.setSeatImageView(R.drawable.ic_television, ContextCompat.getColor(getContext(), R.color.dark_gray));
                            seatHeight = seatWidth;
                            isValid = false;
                        }

                        if (isValid) {

                            // The long press to block or release seats is wired only on b2b
                            // portals, and only for a signed-in user whose sub agent value is the
                            // string false. loggedinUser is read in onResume, so a null user at
                            // build time means no long press.
                            if ("b2b".equalsIgnoreCase(environment.getPortalType()) && loggedinUser != null && "false".equalsIgnoreCase(loggedinUser.isSubAgent())) {
                                blockReleaseSeatLongClickListener(imageView);
                            }

                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The order of checks matters: store the leg's business
                                    // object, reject a portal currency mismatch, reject block and
                                    // booked seats, toggle off a seat already tracked, then apply
                                    // the limit and add the seat.
                                    BusSeatBOProxy busSeatBOProxy = imageView.getSeatObject();
                                    storeScheduleWiseBusinessObject();
                                    // A non-empty application country that differs from the portal
                                    // currency ISO code blocks every selection until the two
                                    // match.
                                    if (!TextUtils.isEmpty(application.getCountry()) && !application.getCountry().equalsIgnoreCase(getApplicationEnvironment().getPortalCurrency().getiSOCode())) {
                                        showToast(String.format(getString(R.string.error_currency_changed), getApplicationEnvironment().getPortalCurrency().getiSOCode()), Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    // Status is compared without case. After a successful block or
                                    // release, callBlockSeatApi sets it to "block" or "available".
                                    if (busSeatBOProxy.getStatus().equalsIgnoreCase("block")) {
                                        showToast(getString(R.string.lbl_already_block_seat), Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    if (busSeatBOProxy.getStatus().equalsIgnoreCase("booked")) {
                                        showToast(getString(R.string.lbl_already_booked_seat), Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    String seatNo = busSeatBOProxy.getSeatNo();
                                    String seatBookingId = busSeatBOProxy.getID();
                                    if (removeSeatFromCart(seatBookingId, seatNo, false)) {
                                        return;
                                    } else {
                                        // The seat is tracked before the limit check, so the size
                                        // already includes it. With a limit of 4 and 4 seats held,
                                        // the size becomes 5, the toast shows, and the seat is
                                        // untracked again.
                                        seatImageHash.put(seatNo, imageView);
                                        if (isSeatSelectionLimitEnabled) {
                                            seatSelectionLimit = busBOProxy.getSeatSelectionLimit();
                                            if (seatSelectionLimit > -1) {
                                                if (seatImageHash.size() > seatSelectionLimit) {

                                                    showToast(String.format(getString(R.string.error_seat_limits_over), seatSelectionLimit), Toast.LENGTH_SHORT);
                                                    seatImageHash.remove(seatNo);
                                                    return;
                                                }
                                            }
                                        }

                                        // Only the first seat of a leg chooses a boarding point,
                                        // through the picker when there is more than one point;
                                        // later seats reuse that choice. A seat sent to the picker
                                        // is added in onActivityResult.
                                        if (addToCartSeats != null && addToCartSeats.size() != 0) {
                                            addToCartWithSameBoardingPoint(busSeatBOProxy);
                                        } else {
                                            if (boardingPoints.size() > 1) {
                                                Intent boardingPoinrIntent = new Intent(getActivity(), BoardingDroppingPointActivity.class);
                                                boardingPoinrIntent.putExtra("seatObject", busSeatBOProxy);
                                                boardingPoinrIntent.putExtra("boardingPoints", (Serializable) boardingPoints);
                                                startActivityForResult(boardingPoinrIntent, BOARDINGPOINTRE_RUESTCODE);
                                            } else {
                                                addToCartWithDefaultBoardingPoint(busSeatBOProxy);
                                            }
                                        }
                                    }
                                }
                            });
                            // The seat object is attached after the listener is set, because the
                            // listener reads it through getSeatObject only at tap time.
                            imageView.setSeatObject(lowerDeckHash.get(i).get(j));
                            // Highlights this seat again if the restored selection already holds
                            // it.
                            checkForPreservedSelectedSeats(imageView, lowerDeckHash.get(i).get(j));
                        }
                    } else {
                        // Driver, door and toilet positions are only checked on the lower deck,
                        // and only in rows that hold at least one seat.
                        if (i == busBOProxy.getDriverRowNo() && j == busBOProxy.getDriverColNo()) {
                            imageView.setSeatImageView(R.drawable.ic_steering, ContextCompat.getColor(getContext(), R.color.dark_gray));
                            seatHeight = seatWidth;
                        } else if (
                                (i == busBOProxy.getDoor1RowNo() && j == busBOProxy.getDoor1ColNo())
                                        ||
                                        (i == busBOProxy.getDoor2RowNo() && j == busBOProxy.getDoor2ColNo())) {
                            imageView.setSeatImageView(R.drawable.ic_stairs, ContextCompat.getColor(getContext(), R.color.dark_gray));
                            seatHeight = seatWidth;
                        } else if (i == busBOProxy.getToiletRowNo() && j == busBOProxy.getToiletColNo()) {
                            imageView.setSeatImageView(R.drawable.ic_human_male_female, ContextCompat.getColor(getContext(), R.color.dark_gray));
                            seatHeight = seatWidth;
                        } else if (lowerDeckHash.get(i).get(j - 1) != null && (lowerDeckHash.get(i).get(j - 1).getTypeAminity().getName().toLowerCase()).equals("sleeper")) {
                            // the sleeper in the previous column already covers this cell
                            seatHeight = 0;
                        } else {
                            seatHeight = seatWidth;
                        }
                    }
                } else {
                    seatHeight = seatWidth;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(seatWidth, seatHeight);
                layoutParams.setMargins(0, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                seatColumnLayout.addView(imageView);
            }
            floor1HorizontalLL.addView(seatColumnLayout);

        }

        // The upper deck is drawn only when there are two decks, and it has no driver, door or
        // toilet cells. Its tv icon gets no tint, unlike the lower deck's.
        if (deckCount == 2) {
            for (int i = totalRows; i >= 1; i--) {
                LinearLayout seatColumnLayout = new LinearLayout(getActivity());
                seatColumnLayout.setOrientation(LinearLayout.VERTICAL);
                seatColumnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                for (int j = 1; j <= totalCols; j++) {
                    final CustomSeatImageView imageView = new CustomSeatImageView(getActivity());
                    boolean isValid = true;
                    imageView.setPadding(cutPortion, cutPortion, cutPortion, cutPortion);
                    if (upperDeckHash.get(i) != null) {
                        if (upperDeckHash.get(i).get(j) != null) {
                            if ((upperDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("seat") || (upperDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("seater")
                                    || (upperDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("slumberette")) {
                                imageView.setSeatImageView(R.drawable.ic_bus_selection_04, -1);
                                seatHeight = seatWidth;
                            } else if ((upperDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("sleeper")) {
                                imageView.setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, -1);
                                isValid = true;
                                seatHeight = seatWidth * 2;
                            } else if ((upperDeckHash.get(i).get(j).getTypeAminity().getName().toLowerCase()).equals("tv")) {
                                imageView.setSeatImageView(R.drawable.ic_television, -1);
                                seatHeight = seatWidth;
                                isValid = false;
                            }
                            if (isValid) {

                                if ("b2b".equalsIgnoreCase(environment.getPortalType()) && loggedinUser != null && "false".equalsIgnoreCase(loggedinUser.isSubAgent())) {
                                    blockReleaseSeatLongClickListener(imageView);
                                }

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same order of checks as the lower deck handler, except
                                        // that the seat object is read after the currency check.
                                        storeScheduleWiseBusinessObject();
                                        if (!TextUtils.isEmpty(application.getCountry()) && !application.getCountry().equalsIgnoreCase(getApplicationEnvironment().getPortalCurrency().getiSOCode())) {
                                            showToast(String.format(getString(R.string.error_currency_changed), getApplicationEnvironment().getPortalCurrency().getiSOCode()), Toast.LENGTH_SHORT);
                                            return;
                                        }

                                        BusSeatBOProxy busSeatBOProxy = imageView.getSeatObject();
                                        if (busSeatBOProxy.getStatus().equalsIgnoreCase("block")) {
                                            showToast(getString(R.string.lbl_already_block_seat), Toast.LENGTH_SHORT);
                                            return;
                                        }
                                        if (busSeatBOProxy.getStatus().equalsIgnoreCase("booked")) {
                                            showToast(getString(R.string.lbl_already_booked_seat), Toast.LENGTH_SHORT);
                                            return;
                                        }
                                        String seatNo = busSeatBOProxy.getSeatNo();
                                        String seatBookingId = busSeatBOProxy.getID();
                                        if (removeSeatFromCart(seatBookingId, seatNo, false)) {
                                            return;
                                        } else {
                                            seatImageHash.put(seatNo, imageView);
                                            if (isSeatSelectionLimitEnabled) {
                                                seatSelectionLimit = busBOProxy.getSeatSelectionLimit();
                                                if (seatSelectionLimit > -1) {
                                                    if (seatImageHash.size() > seatSelectionLimit) {
                                                        showToast(String.format(getString(R.string.error_seat_limits_over), seatSelectionLimit), Toast.LENGTH_SHORT);
                                                        seatImageHash.remove(seatNo);
                                                        return;
                                                    }
                                                }
                                            }

                                            if (addToCartSeats != null && addToCartSeats.size() != 0) {
                                                addToCartWithSameBoardingPoint(busSeatBOProxy);
                                            } else {
                                                if (boardingPoints.size() > 1) {
                                                    Intent boardingPoinrIntent = new Intent(getActivity(), BoardingDroppingPointActivity.class);
                                                    boardingPoinrIntent.putExtra("seatObject", busSeatBOProxy);
                                                    boardingPoinrIntent.putExtra("boardingPoints", (Serializable) boardingPoints);
                                                    startActivityForResult(boardingPoinrIntent, BOARDINGPOINTRE_RUESTCODE);
                                                } else {
                                                    addToCartWithDefaultBoardingPoint(busSeatBOProxy);
                                                }
                                            }
                                        }
                                    }
                                });
                                // Attached after the listener is set, as on the lower deck.
                                imageView.setSeatObject(upperDeckHash.get(i).get(j));
                                checkForPreservedSelectedSeats(imageView, upperDeckHash.get(i).get(j));
                            }
                        } else if (upperDeckHash.get(i).get(j - 1) != null
                                && (upperDeckHash.get(i).get(j - 1).getTypeAminity().getName().toLowerCase()).equals("sleeper")) {
                            // the sleeper in the previous column already covers this cell
                            seatHeight = 0;
                        } else {
                            seatHeight = seatWidth;
                        }
                    } else {
                        seatHeight = seatWidth;
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(seatWidth, seatHeight);
                    layoutParams.setMargins(0, 0, 0, 0);
                    imageView.setLayoutParams(layoutParams);
                    seatColumnLayout.addView(imageView);

                }
                floor2HorizontalLL.addView(seatColumnLayout);
            }
        }
    }

    /**
     * Adds the first seat of a leg when boardingPoints has at most one entry; get(0) needs at
     * least one. The label is the first point's address plus its time, in 24-hour or 12-hour form
     * as the environment sets. selectedBoardingPointNo is left unchanged, so with the default 0
     * the pickup id comes from index 0.
     */
    private void addToCartWithDefaultBoardingPoint(BusSeatBOProxy busSeatBOProxy) {
        setBusSeatBOProxy(busSeatBOProxy);
        Date depTime = boardingPoints.get(0).getTime();
        String time;
        if (environment.getIs24HourTimeFormat()) {
            time = Defaults.getFormattedTimeHM(depTime);
        } else {
            time = Defaults.getFormattedTimeHM12Hours(depTime);
        }
        selectedBoardingPointName = boardingPoints.get(0).getAddress() + " " + time;
        KeyValue<BusSeatBOProxy, String> keyValue = new KeyValue<>();
        keyValue.setKey(busSeatBOProxy);
        keyValue.setValue(selectedBoardingPointName);

        addToCartSeats.put(busSeatBOProxy.getSeatNo(), keyValue);
        setBoardingPointView(selectedBoardingPointName, selectedBoardingPointNo, busSeatBOProxy);
        refreshBottomLayout();
        showPromotionAppliedMessage(busSeatBOProxy);
        showClaimDetailMessage(busSeatBOProxy, true);
    }

    /**
     * Adds a later seat with the boarding point already chosen for the leg, falling back to the
     * first point if no label is set yet. The same selectedBoardingPointNo is reused, so the new
     * seat gets the same pickup id.
     */
    private void addToCartWithSameBoardingPoint(BusSeatBOProxy busSeatBOProxy) {
        if (TextUtils.isEmpty(selectedBoardingPointName)) {
            Date depTime = boardingPoints.get(0).getTime();
            String time;
            if (environment.getIs24HourTimeFormat()) {
                time = Defaults.getFormattedTimeHM(depTime);
            } else {
                time = Defaults.getFormattedTimeHM12Hours(depTime);
            }
            selectedBoardingPointName = boardingPoints.get(0).getAddress() + " " + time;
        }
        KeyValue<BusSeatBOProxy, String> keyValue = new KeyValue<>();
        keyValue.setKey(busSeatBOProxy);
        keyValue.setValue(selectedBoardingPointName);
        addToCartSeats.put(busSeatBOProxy.getSeatNo(), keyValue);
        setBoardingPointView(selectedBoardingPointName, selectedBoardingPointNo, busSeatBOProxy);
        refreshBottomLayout();
        showClaimDetailMessage(busSeatBOProxy, true);
        showPromotionAppliedMessage(busSeatBOProxy);
        // From the second seat on, and only when there are several boarding points, a snackbar
        // names the shared point and offers to change it. For example, adding a second seat on a
        // bus with 3 points shows it. Change opens the picker for this seat only; the result
        // replaces this seat's entry and label, and later seats use the new point.
        if (addToCartSeats.size() > 1 && boardingPoints.size() > 1) {
            String snackbarMessage = getString(R.string.message_your_boarding_point) + " " + selectedBoardingPointName + ", " + getString(R.string.label_change_later_on);
            Snackbar.make(getActivity().findViewById(R.id.activity_bus_seat_selection_roundtrip_bottombar), snackbarMessage, Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.label_change), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent boardingPoinrIntent = new Intent(getActivity(), BoardingDroppingPointActivity.class);
                            boardingPoinrIntent.putExtra("seatObject", busSeatBOProxy);
                            boardingPoinrIntent.putExtra("boardingPoints", (Serializable) boardingPoints);
                            startActivityForResult(boardingPoinrIntent, BOARDINGPOINTRE_RUESTCODE);
                        }
                    })
                    .show();
        }
    }

    /**
     * Shows the label and records the pickup point for one seat. A positive number is 1-based, so
     * 3 picks index 2; 0 and negative values are used as they are, so 0 picks index 0. The entry
     * goes into the static map under the schedule ID and seat number, and the BNPL message is then
     * updated for this seat.
     */
    private void setBoardingPointView(String name, int selectedBoardingPointNo, BusSeatBOProxy seatProxy) {
        if (layoutBoardingPoint.getVisibility() != View.VISIBLE) {
            ViewAnimations.expand(layoutBoardingPoint);
        }

        String boardingPointHeader = "<b>" + getString(R.string.label_your_borading_point) + "</b>  " + name;
        textBoardingPoint.setText(AppUtils.fromHtml(boardingPointHeader));

        int boardingPointIndex = 0;
        if (selectedBoardingPointNo > 0) {
            boardingPointIndex = selectedBoardingPointNo - 1;
        } else {
            boardingPointIndex = selectedBoardingPointNo;
        }
        KeyValue<String, String> stringKeyValue = new KeyValue<>();
        stringKeyValue.setKey(boardingPoints.get(boardingPointIndex).getId());
        stringKeyValue.setValue(name);
        listPickupPoints.put(busBOProxy.getScheduleID() + ":" + seatProxy.getSeatNo(), stringKeyValue);
        showBNPLMessage(seatProxy);
    }

    /**
     * Handles the boarding point picker both for a first seat and for a change made from the
     * snackbar. The picker returns the chosen number in "selectedId" and the seat with its label
     * in "keyValue". The entry overwrites any existing one for that seat number.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BOARDINGPOINTRE_RUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                selectedBoardingPointNo = data.getIntExtra("selectedId", 0);
                KeyValue<BusSeatBOProxy, String> keyValue = (KeyValue<BusSeatBOProxy, String>) data.getSerializableExtra("keyValue");
                BusSeatBOProxy busSeatBOProxy = keyValue.getKey();
                selectedBoardingPointName = keyValue.getValue();
                // Claimback and promotion run only for a seat not yet in the cart, so changing the
                // point for a seat already held does not add its claimback amounts twice.
                boolean isNewSeat = !addToCartSeats.containsKey(busSeatBOProxy.getSeatNo());
                addToCartSeats.put(busSeatBOProxy.getSeatNo(), keyValue);
                if (isNewSeat) {
                    showClaimDetailMessage(busSeatBOProxy, true);
                    showPromotionAppliedMessage(busSeatBOProxy);
                }
                setBoardingPointView(selectedBoardingPointName, selectedBoardingPointNo, busSeatBOProxy);
                setBusSeatBOProxy(busSeatBOProxy);
                refreshBottomLayout();
            }
        }
    }

    /**
     * Called once for each selectable cell while the grid is built. If the restored cart holds
     * this seat number, matched without case, the view is set to state 4 and tracked. While the
     * cart is non-empty, the fare bar is redrawn for every cell.
     */
    private void checkForPreservedSelectedSeats(CustomSeatImageView imageView, BusSeatBOProxy seatProxy) {
        if (addToCartSeats != null && addToCartSeats.size() > 0) {
            Enumeration seatNumbers = addToCartSeats.keys();
            while (seatNumbers.hasMoreElements()) {
                String key = (String) seatNumbers.nextElement();
                if (seatProxy.getSeatNo().equalsIgnoreCase(key)) {
                    imageView.setSeatAvailability(4);
                    seatImageHash.put(seatProxy.getSeatNo(), imageView);
                }
            }
            refreshBottomLayout();
        }
    }

    /**
     * Reads the arguments saved by newInstance. Flag keys are matched without case, and a flag
     * that is absent leaves its field false. A null bundle or a null flag collection leaves
     * everything at its default.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            screenFlagsCollection = (ScreenFlagsCollection) bundle.getSerializable(KEY_FLAG_COLLECTION);
            businessObject = (BusinessObject) bundle.getSerializable("businessObject");
            if (screenFlagsCollection != null) {
                for (int i = 0; i < screenFlagsCollection.size(); i++) {
                    for (Map.Entry<String, Boolean> entry : screenFlagsCollection.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) &&
                                entry.getKey().equalsIgnoreCase("isSeatSelectionLimitEnabled")) {
                            isSeatSelectionLimitEnabled = entry.getValue();
                        } else if (!TextUtils.isEmpty(entry.getKey()) &&
                                entry.getKey().equalsIgnoreCase("displayPriceChangeMarkup")) {
                            displayPriceChangeMarkup = entry.getValue();
                        } else if (!TextUtils.isEmpty(entry.getKey()) &&
                                entry.getKey().equalsIgnoreCase("displayPriceChangeDiscount")) {
                            displayPriceChangeDiscount = entry.getValue();
                        }
                    }
                }

            }
        }
    }

    /**
     * Read by onClick and createCart when passing claimback data to the next screen.
     */
    public boolean isClaimBack() {
        return isClaimBack;
    }

    public void setClaimBack(boolean claimBack) {
        isClaimBack = claimBack;
    }

    /**
     * Entry point from the host once the view exists, since it lays out floor views and needs the
     * activity. It fills the deck tables, resizes the cards for a single deck and builds the grid
     * on the first layout pass. It then starts the rule timer and reads the bus flags.
     */
    public void setData(BusBOProxy busBOProxy, String searchToken, String busId) {
        if (lowerDeckHash == null) {
            lowerDeckHash = new Hashtable<>();
        }
        if (addToCartSeats == null) {
            addToCartSeats = new Hashtable<>();
        }
        if (upperDeckHash == null) {
            upperDeckHash = new Hashtable<>();
        }
        if (seatImageHash == null) {
            seatImageHash = new Hashtable<>();
        }
        this.busBOProxy = busBOProxy;
        this.searchToken = searchToken;
        this.busId = busId;
        // Boarding points are the bus's departure points. The cart helpers and
        // setBoardingPointView index them from 0.
        boardingPoints = busBOProxy.getDeparturePoints();
        final int rows = busBOProxy.getTotalRows();
        final int cols = busBOProxy.getTotalCols();
        final int deckCount = busBOProxy.getDeckCount();

        // finish() does not stop this method, so with both sizes at 0 or below the rest still
        // runs. The layout callback below also finishes when either size is 0 or below.
        if (rows <= 0 && cols <= 0) {
            getActivity().finish();
        }
        List<BusSeatBOProxy> seats = busBOProxy.getSeats();
        boolean isUpperInitialize = false;
        int upperDeckRowOffset = 0;

        for (int i = 0; i < seats.size(); i++) {
            int rowNo = seats.get(i).getRowNo();
            int colNo = seats.get(i).getColNo();
            BusSeatBOProxy seatobj = seats.get(i);
            // Any seat whose position is not "lower", compared without case, goes to the upper
            // deck.
            if ((seatobj.getPosition().toLowerCase()).equals("lower")) {
                if (!lowerDeckHash.containsKey(rowNo)) {
                    lowerDeckHash.put(rowNo, new Hashtable<Integer, BusSeatBOProxy>());
                }
                lowerDeckHash.get(rowNo).put(colNo, seatobj);
            } else {
                // upper deck rows are renumbered to start from 1
                if (!isUpperInitialize) {
                    // The offset is taken from the first upper seat in list order, so that seat
                    // must sit in the first upper row. Upper rows 6, 7 and 8 with row 6 listed
                    // first give an offset of 5, which makes them rows 1, 2 and 3. If row 7 came
                    // first, row 6 would become 0 and would not be drawn, because the grid loop
                    // starts at 1.
                    upperDeckRowOffset = rowNo - 1;
                    isUpperInitialize = true;
                }
                rowNo = rowNo - upperDeckRowOffset;
                if (!upperDeckHash.containsKey(rowNo)) {
                    upperDeckHash.put(rowNo, new Hashtable<Integer, BusSeatBOProxy>());
                }
                upperDeckHash.get(rowNo).put(colNo, seatobj);
            }
        }
        // With one deck, the lower card gets 20 dp side margins and 30 dp top and bottom margins.
        // The upper card is made INVISIBLE, so it still keeps its space, and the floor 1 label is
        // removed.
        if (deckCount == 1) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) floor1CardView.getLayoutParams();
            params1.setMargins(convertDpToPx(20), convertDpToPx(30), convertDpToPx(20), convertDpToPx(30));
            floor1CardView.setLayoutParams(params1);
            floor2CardView.setVisibility(View.INVISIBLE);
            floor1Textview.setVisibility(View.GONE);
        }
        // The grid needs the real width, which is known only after layout. Building therefore
        // waits for the first layout pass and removes the listener at once, so the grid is built
        // only one time.
        floor1HorizontalLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int linearLayoutWidth = floor1HorizontalLL.getWidth();
                floor1HorizontalLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if ((rows > 0 && cols > 0)) {
                    setUpSeatLayout(linearLayoutWidth, rows, cols, deckCount);
                } else {
                    getActivity().finish();
                }

            }
        });
        // Runs after the grid is scheduled, not after it is drawn.
        setAppliedRule();
        checkAllFlagsAndSetOptions();
    }

    /**
     * Converts density-independent pixels using the display metrics and truncates the result, so
     * 20 dp at a density of 2.0 gives 40 px.
     */
    private int convertDpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Scans the bus flags, matching keys without case. isClaimbackAvailable is only ever set to
     * true here, never back to false. A true isBNPLAllow shows the BNPL legend and expands the
     * info message.
     */
    private void checkAllFlagsAndSetOptions() {
        if (busBOProxy.getFlags() != null && busBOProxy.getFlags().size() > 0) {
            Map<String, Boolean> map = busBOProxy.getFlags();
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equalsIgnoreCase("isClaimbackAvailable")) {
                    if (entry.getValue()) {
                        isClaimbackAvailable = entry.getValue();
                    }
                }

                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equalsIgnoreCase("isBNPLAllow")) {
                    if (entry.getValue()) {
                        layoutBNPLLegend.setVisibility(View.VISIBLE);
                        ViewAnimations.expand(textBNPLInfoMessage);
                    }
                }
            }
        }
    }

    /**
     * Started only by setAppliedRule, and only when the bus has a positive expiry period.
     */
    private void startXMinServiceCounter() {
        Intent startTimerIntent = new Intent(getActivity(), RuleXMinTimerService.class);
        getActivity().startService(startTimerIntent);
    }

    /**
     * Stops the timer and drops the receiver together. It runs on destroy, at expiry and after a
     * cart response, so it can be called more than once.
     */
    private void stopXTimerServiceAndReceiver() {
        Intent stopTimerService = new Intent(getActivity(), RuleXMinTimerService.class);
        getActivity().stopService(stopTimerService);
        unRegisterReceiver();
    }

    /**
     * Listens through the app-local broadcast manager, so only broadcasts sent inside this app
     * with the "XMinTimer" action arrive.
     */
    private void registerReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(timerReceiver, new IntentFilter("XMinTimer"));
    }

    private void unRegisterReceiver() {
        if (timerReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timerReceiver);
        }
    }

    /**
     * Resets the flow to its start. It empties the working and tracked seats, sets Departure as
     * the active leg, and deletes the return bus id and both saved legs. The final refresh sees an
     * empty cart and hides the fare bar.
     */
    public void clearStoredSeatsData() {
        if (addToCartSeats != null) {
            addToCartSeats.clear();
        }
        if (seatImageHash != null) {
            seatImageHash.clear();
        }
        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
        prefsHelper.putString("BusRoundTripListSelectedTrip", "SelectedTrip", "Departure");
        deleteValue("ReturnBusId");
        deleteValue("Departure");
        deleteValue("Return");
        refreshBottomLayout();
    }

    /**
     * Starts the expiry timer when the period is positive. Markup wins over discount: both flags
     * true give PRICE_HIKE, and neither gives DEFAULT. The label is set up one second later and
     * brought to the front.
     */
    private void setAppliedRule() {
        if (busBOProxy.getExpiryPeriod() > 0) {
            expiryPeriod = busBOProxy.getExpiryPeriod();
            startXMinServiceCounter();
        }
        ruleType = displayPriceChangeMarkup ? BookingStatus2.PRICE_HIKE : displayPriceChangeDiscount ? BookingStatus2.DISCOUNT : BookingStatus2.DEFAULT;
        if (ruleType != null) {
            ruleAppliedLabel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ruleAppliedLabel.bringToFront();
                    ruleAppliedLabel.initClaimBackView((FrameworkActivity) getActivity(), ruleType);
                }
            }, 1000);
        }
    }

    /**
     * goUp moves the lower deck card forward and goDown moves the upper one. The hover fades and
     * card swipes start at once, and swipeViews swaps the z-order 250 ms later, reading the
     * isCard1Ontop value that onClick set.
     */
    private void setFloorUpDown(boolean goUp, boolean goDown, boolean listenerEnable) {
        if (goUp) {
            cardFloor1FullHover.startAnimation(alpha10);
            cardFloor2FullHover.startAnimation(alpha01);
            floor1CardView.startAnimation(swipCard1);
            floor2CardView.startAnimation(swipCard2);
        } else if (goDown) {
            floor1CardView.startAnimation(swipCard1);
            floor2CardView.startAnimation(swipCard2);
            floor2Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            floor1Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            cardFloor1FullHover.startAnimation(alpha01);
            cardFloor2FullHover.startAnimation(alpha10);
        }
        runThread(250);
    }

    /**
     * Posts to a Handler bound to the calling thread's looper, which is the main thread for click
     * handlers, so the view changes run there.
     */
    private void runThread(int time) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                swipeViews();
            }
        }, time);
    }

    /**
     * Brings the chosen card forward and sets the label colours. The front card's hovers are GONE
     * so its seats receive taps. The back card shows a full hover that catches taps and a
     * clickable hover that swaps the card forward.
     */
    private void swipeViews() {
        if (isCard1Ontop) {
            floor1CardView.bringToFront();
            floor1Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            floor2Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            cardFloor1FullHover.setVisibility(View.GONE);
            cardFloor2FullHover.setVisibility(View.VISIBLE);
            cardFloor1ClickableHover.setVisibility(View.GONE);
            cardFloor2ClickableHover.setVisibility(View.VISIBLE);
        } else {
            floor2CardView.bringToFront();
            floor1Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
            floor2Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            cardFloor1FullHover.setVisibility(View.VISIBLE);
            cardFloor2FullHover.setVisibility(View.GONE);
            cardFloor1ClickableHover.setVisibility(View.VISIBLE);
            cardFloor2ClickableHover.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when a positive expiry period equals the counter exactly; with a period of 10,
     * counters 1 to 9 are ignored and 10 triggers. It stops the timer first so the dialog appears
     * once, and skips the dialog when the activity is finishing. OK sets the preference asking for
     * the API to be called again, then clears and reloads.
     */
    private void checkForXMinToShowDialog(int counter) {
        if (expiryPeriod > 0) {
            if (expiryPeriod == counter) {
                stopXTimerServiceAndReceiver();
                if (!getActivity().isFinishing()) {
                    showCustomAlertDialog(null, getString(R.string.error_price_change), null, false,
                            null, getString(R.string.label_ok), null, new FrameworkActionListener() {
                                @Override
                                public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... params) {
                                    if (frameworkAction == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                                        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
                                        prefsHelper.putBoolean("need_to_call_api_again", "is_need_to_call_api_again", true);
                                        clearCartAndReloadView();
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Always reloads on the departure leg: clearStoredSeatsData sets Departure as active, and the
     * intent gets the departure bus id and the refresh flag.
     */
    private void clearCartAndReloadView() {
        clearStoredSeatsData();
        Intent intent = getActivity().getIntent();
        intent.putExtra("IS_REFRESH_VIEW", true);
        intent.putExtra("id", getValue("DepartureBusId", String.class));
        getActivity().finish();
        getActivity().startActivity(intent);
    }

    /**
     * A long press offers to block or release the seat through the API, and it first requires a
     * network. A seat already in the cart, matched by both seat number and ID, is refused with an
     * alert. A blocked seat offers release, a booked or hold seat shows a toast, and any other
     * status offers block.
     */
    private void blockReleaseSeatLongClickListener(final CustomSeatImageView imageView) {

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (NetworkUtils.getInstance().isNetworkAvailable(getActivity())) {
                    blockSeatObject = imageView.getSeatObject();

                    boolean isAlreadySelected = false;
                    if (addToCartSeats != null && addToCartSeats.size() > 0) {
                        Set<Map.Entry<String, Object>> set = addToCartSeats.entrySet();
                        Iterator<Map.Entry<String, Object>> iterator = set.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Object> entry = iterator.next();
                            KeyValue<BusSeatBOProxy, String> keyValue = (KeyValue<BusSeatBOProxy, String>) entry.getValue();
                            String ID = keyValue.getKey().getID();
                            String seatNo = keyValue.getKey().getSeatNo();

                            // Both the ID and the seat number must match, each compared without
                            // case.
                            if (blockSeatObject.getSeatNo().equalsIgnoreCase(seatNo) && blockSeatObject.getID().equalsIgnoreCase(ID)) {
                                isAlreadySelected = true;
                            }
                        }
                    }

                    if (!isAlreadySelected) {
                        String seatNo = blockSeatObject.getSeatNo();
                        // Status strings are compared without case, and hold is treated the same
                        // as booked here.
                        if (blockSeatObject.getStatus().equalsIgnoreCase("block")) {
                            new AlertDialogBuilder().showConfirmationDialog(getFrameworkActivity(), "Release Seat", "Are you sure you want to release seat number " + seatNo, clickReleaseSeatListener, imageView);
                        } else if (blockSeatObject.getStatus().equalsIgnoreCase("booked") || blockSeatObject.getStatus().equalsIgnoreCase("hold")) {
                            showToast(getString(R.string.lbl_already_booked_seat), Toast.LENGTH_SHORT);
                        } else {
                            new AlertDialogBuilder().showConfirmationDialog(getFrameworkActivity(), "Block Seat", "Are you sure you want to block seat number " + seatNo, clickBlockSeatListener, imageView);
                        }
                    } else {
                        new AlertDialogBuilder().showAlertDialog(getFrameworkActivity(), "Alert", "Seat is select for booking, If you want to block this seat un-book it first and then block");
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press, so the view's tap handler does not
                // also run when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Confirm listeners for the dialogs above. Release sends status 2 and block sends status 1,
     * and callBlockSeatApi also uses that value to pick the endpoint.
     */
    SeatImageListener clickReleaseSeatListener = new SeatImageListener() {
        @Override
        public void onSeatImageReady(final CustomSeatImageView imageView) {
            callBlockSeatApi(2, imageView);
        }
    };

    SeatImageListener clickBlockSeatListener = new SeatImageListener() {
        @Override
        public void onSeatImageReady(final CustomSeatImageView imageView) {
            callBlockSeatApi(1, imageView);
        }
    };

    /**
     * Sends a block or release request for blockSeatObject on this schedule, with the signed-in
     * user's ID and fixed quota, reason and remark values. It logs the JSON first, and the loader
     * stays until the response arrives.
     */
    private void callBlockSeatApi(final int seatStatus, final CustomSeatImageView imageView) {
        UserDetails loggedinuser = getValue("userDetails", UserDetails.class);
        BlockSeatRequest blockSeatRequest = new BlockSeatRequest();
        BlockSeatRequestModel blockSeatRequestModel = new BlockSeatRequestModel();
        blockSeatRequestModel.setScheduleID(busBOProxy.getScheduleID());
        blockSeatRequestModel.setSeatStatus(String.valueOf(seatStatus));
        blockSeatRequestModel.setCreatedBy(loggedinuser.getUserID());
        blockSeatRequestModel.setBlockQuotaID("0");
        blockSeatRequestModel.setSeatNumber(blockSeatObject.getSeatNo());
        blockSeatRequestModel.setReasonID("1062");
        blockSeatRequestModel.setRemarks("test");
        blockSeatRequest.setRequest(blockSeatRequestModel);

        Log.e("Block Seat Request : ", new Gson().toJson(blockSeatRequest));

        showLoader(getString(R.string.lbl_please_wait));
        Screen screen = null;
        // Only 1 and 2 map to an endpoint; any other value leaves screen null.
        if (seatStatus == 1) {
            screen = Screen.PATH_REQUEST_BLOCK_SEAT_URL;
        } else if (seatStatus == 2) {
            screen = Screen.PATH_REQUEST_RELEASE_SEAT_URL;
        }

        ExecuteAPI(new BelmeToAPIRequest<BlockSeatRequest, BlockSeatResponseScreenDTO>(screen,
                        blockSeatRequest,
                        new BelmeToAPIListener<BlockSeatRequest,
                                BlockSeatResponseScreenDTO>() {
                            @Override
                            public void onBelmeToAPIResponse(BelmeToAPIResponse<BlockSeatRequest, BlockSeatResponseScreenDTO> blockSeatResponseScreenDTOBelmeToAPIResponse) {
                                hideLoader();
                                // Status code 0 is the only result treated as success. The
                                // matching seat in busBOProxy, with the same ID and seat number,
                                // gets its new status so later taps refuse or allow it. The view
                                // changes to state 1 for block or 3 for release.
                                if (blockSeatResponseScreenDTOBelmeToAPIResponse.getResponse().getStatus() != null
                                        && blockSeatResponseScreenDTOBelmeToAPIResponse.getResponse().getStatus().getCode() == 0) {

                                    for (BusSeatBOProxy busSeatBOProxy : busBOProxy.getSeats()) {
                                        if (busSeatBOProxy.getID().equalsIgnoreCase(blockSeatObject.getID()) && busSeatBOProxy.getSeatNo().equalsIgnoreCase(blockSeatObject.getSeatNo())) {
                                            if (seatStatus == 1) {
                                                busSeatBOProxy.setStatus("block");
                                                imageView.setSeatAvailability(1);
                                            } else if (seatStatus == 2) {
                                                busSeatBOProxy.setStatus("available");
                                                imageView.setSeatAvailability(3);
                                            }
                                        }
                                    }

                                } else {
                                    // On failure, the toast uses the response message when a
                                    // status exists, and a generic error otherwise.
                                    Log.e("error", " - called" + blockSeatResponseScreenDTOBelmeToAPIResponse.getErrors());
                                    Toast.makeText(getActivity(), blockSeatResponseScreenDTOBelmeToAPIResponse.getResponse().getStatus() != null ? blockSeatResponseScreenDTOBelmeToAPIResponse.getResponse().getStatus().getMessage() : getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        BlockSeatResponseScreenDTO.class,
                        true
                )
        );
    }

    /**
     * Builds one cart for both legs and sends it. Each seat adds a data pair of bus id and seat
     * ID, plus a config pair keyed searchToken:scheduleID:seatNo:fromLocation whose value is the
     * seat's pickup id from the static map, or null if there is none. For example, token T1,
     * schedule S9 and seat 12 give the key T1:S9:12:fromLocation.
     */
    private void createCart() {
        showLoader(getString(R.string.lbl_please_wait));
        CreateCartRequestScreenDTO createCartRequestScreenDTO = new CreateCartRequestScreenDTO();
        CartRequest<List<KeyValue<String, String>>> cartRequest = new CartRequest<>();
        List<KeyValue<String, String>> data = new ArrayList<>();
        List<KeyValue<String, String>> config = new ArrayList<>();
        KeyValue<String, String> keyValue;
        BusinessObject businessObject;
        String scheduleId;
        // Departure seats come from storage and are paired with DepartureBusId and DepartureBO.
        if (getValue("Departure", Hashtable.class) != null) {
            if (getValue("Departure", Hashtable.class).size() > 0) {
                Hashtable<String, Object> departureseats = getValue("Departure", Hashtable.class);
                for (Map.Entry<String, Object> entry : departureseats.entrySet()) {
                    KeyValue<BusSeatBOProxy, String> seatEntry = (KeyValue<BusSeatBOProxy, String>) entry.getValue();
                    String seatId = seatEntry.getKey().getID();
                    String seatNo = seatEntry.getKey().getSeatNo();
                    keyValue = new KeyValue<>();
                    keyValue.setKey(getValue("DepartureBusId", String.class));
                    keyValue.setValue(seatId);
                    data.add(keyValue);
                    businessObject = getValue("DepartureBO", BusinessObject.class);
                    // If the proxy cannot be built, scheduleId stays null, and both the config key
                    // and the pickup lookup then use the text null.
                    scheduleId = null;
                    try {
                        BusBOProxy proxy = new BusBOProxy(businessObject);
                        scheduleId = proxy.getScheduleID();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String fromLocationKey = searchToken + ":" + scheduleId + ":" + seatNo + ":" + "fromLocation";
                    String pickupId = null;
                    // Scans the whole map with a case-insensitive key match. If several keys
                    // match, the last one seen wins.
                    for (Map.Entry<String, KeyValue<String, String>> entry2 : listPickupPoints.entrySet()) {
                        String pickupKey = entry2.getKey();
                        if (pickupKey.equalsIgnoreCase(scheduleId + ":" + seatNo)) {
                            pickupId = listPickupPoints.get(pickupKey).getKey();
                        }
                    }
                    keyValue = new KeyValue<>();
                    keyValue.setKey(fromLocationKey);
                    keyValue.setValue(pickupId);
                    config.add(keyValue);
                }
            }
        }
        // createCart runs only from the return tab, so the working table holds the return seats
        // here and is paired with this screen's busId and ArrivalBO.
        if (addToCartSeats != null && addToCartSeats.size() > 0) {
            for (Map.Entry<String, Object> entry : addToCartSeats.entrySet()) {
                KeyValue<BusSeatBOProxy, String> seatEntry = (KeyValue<BusSeatBOProxy, String>) entry.getValue();
                String seatId = seatEntry.getKey().getID();
                String seatNo = seatEntry.getKey().getSeatNo();
                keyValue = new KeyValue<>();
                keyValue.setKey(busId);
                keyValue.setValue(seatId);

                data.add(keyValue);
                businessObject = getValue("ArrivalBO", BusinessObject.class);
                scheduleId = null;
                try {
                    BusBOProxy proxy = new BusBOProxy(businessObject);
                    scheduleId = proxy.getScheduleID();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String fromLocationKey = searchToken + ":" + scheduleId + ":" + seatNo + ":" + "fromLocation";
                String pickupId = null;
                for (Map.Entry<String, KeyValue<String, String>> entry2 : listPickupPoints.entrySet()) {
                    String pickupKey = entry2.getKey();
                    if (pickupKey.equalsIgnoreCase(scheduleId + ":" + seatNo)) {
                        pickupId = listPickupPoints.get(pickupKey).getKey();
                    }
                }
                keyValue = new KeyValue<>();
                keyValue.setKey(fromLocationKey);
                keyValue.setValue(pickupId);
                config.add(keyValue);
            }
        }

        // The search token goes into the request itself as well as into each config key.
        cartRequest.setToken(searchToken);
        cartRequest.setData(data);
        cartRequest.setConfig(config);
        createCartRequestScreenDTO.setRequest(cartRequest);
        ExecuteAPI(new BelmeToAPIRequest<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO>(Screen.CREATE_CART,
                        createCartRequestScreenDTO,
                        new BelmeToAPIListener<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO>() {

                            // Stops the timer for any response. A changed-availability status
                            // clears the pickup points and reloads from the departure leg. A
                            // non-empty cart token clears the pickup points and opens booking info
                            // with the token and claimback data. An empty token shows a generic
                            // error, and a null response only logs and hides the progress views.
                            @Override
                            public void onBelmeToAPIResponse(BelmeToAPIResponse<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO> createCartResponseScreenDTOBelmeToAPIResponse) {
                                hideLoader();
                                stopXTimerServiceAndReceiver();
                                if (createCartResponseScreenDTOBelmeToAPIResponse.getResponse() != null) {
                                    createdCartToken = createCartResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse();
                                    Log.e("cartToken", " - called" + createdCartToken);
                                    StatusInfo statusInfo = createCartResponseScreenDTOBelmeToAPIResponse.getResponse().getStatus().toStatusInfo();
                                    if (statusInfo == StatusInfo.CartAvailabilityChanged) {
                                        showToast(getString(R.string.error_seat_availability), Toast.LENGTH_LONG);
                                        if (listPickupPoints != null) {
                                            listPickupPoints.clear();
                                        }
                                        // Because the static map was just cleared, boarding points
                                        // must be chosen again for every seat after the reload.
                                        clearCartAndReloadView();
                                    }

                                    else if (!TextUtils.isEmpty(createdCartToken)) {
                                        // The static map outlives this fragment, so it is cleared
                                        // once the cart exists; otherwise these pickup ids would
                                        // carry into the next search.
                                        if (listPickupPoints != null) {
                                            listPickupPoints.clear();
                                        }
                                        Intent bookingInfoIntent = new Intent(getActivity(), BookingInfoActivity.class);
                                        bookingInfoIntent.putExtra("IS_CLAIM_BACK", isClaimBack());
                                        bookingInfoIntent.putExtra("CLAIM_BACK_MESSAGE", getClaimBackMessage());
                                        bookingInfoIntent.putExtra("cartToken", createdCartToken);
                                        startActivity(bookingInfoIntent);
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Log.e("error", " - called" + createCartResponseScreenDTOBelmeToAPIResponse.getErrors());
                                    hideCircleProgress();
                                    hideLoader();
                                }
                            }
                        },
                        CreateCartResponseScreenDTO.class,
                        false
                )
        );
    }

    /**
     * Drops the last two characters, such as the trailing comma and space of a seat list: "A1, B2,
     * " becomes "A1, B2". Null, and strings of 2 characters or fewer, come back unchanged.
     */
    public String removeLastTwoCharFromString(String str) {
        if (str != null && str.length() > 2) {
            str = str.substring(0, str.length() - 2);
        }
        return str;
    }


    /**
     * Shows the pricing tooltip only while this fragment is visible to the user. Before
     * onActivityCreated the tooltip is null and nothing changes, and such an early hint is not
     * applied later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        if (this.isUserVisible && isAdded() && getActivity() != null) {
            if (layoutPricingTooltip == null) {
                // view is not created yet
                return;
            }
            layoutPricingTooltip.setVisibility(View.VISIBLE);
        } else {
            if (layoutPricingTooltip == null) {
                // view is not created yet
                return;
            }
            layoutPricingTooltip.setVisibility(View.GONE);
        }

    }

    /**
     * For a seat with a special deal, shows a promotion dialog whose offer icon is tinted with
     * colorBlack_transparent_50 in MULTIPLY mode.
     */
    private void showPromotionAppliedMessage(BusSeatBOProxy busSeatBOProxy) {
        if (busSeatBOProxy != null) {
            if (busSeatBOProxy.getHasSpecialDeal()) {
                String message = getString(R.string.message_promotion_applied);
                Drawable img = ContextCompat.getDrawable(getActivity(), R.drawable.ic_offer);
                img.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this.getContext(), R.color.colorBlack_transparent_50),
                        PorterDuff.Mode.MULTIPLY));

                showCustomAlertDialog(getString(R.string.label_promotion), message, null, true,
                        img, getString(R.string.label_ok), null, null);
            }
        }
    }

    /**
     * Shows the seat's BNPL description when it has policies and a non-empty description, and
     * hides the message otherwise. The last seat handled decides what is shown.
     */
    private void showBNPLMessage(BusSeatBOProxy seatProxy) {
        if (seatProxy.getPolicies() != null && seatProxy.getPolicies().size() > 0 && !TextUtils.isEmpty(PolicyUtils.getBnplDescription(seatProxy.getPolicies()))) {
            textBNPLMessage.setVisibility(View.VISIBLE);
            textBNPLMessage.setText(PolicyUtils.getBnplDescription(seatProxy.getPolicies()));
        } else {
            textBNPLMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Adds or removes one seat's claimback charges when the bus offers claimback and has policies.
     * Purpose 144 changes ruleSellingPrice, 147 changes ruleClaimbackPrice, and 150 sets the
     * percent, with the last one winning. Example: adding a seat with 1000 and 200 gives 1000, 200
     * and an amount of 800. A second identical seat gives 2000, 400 and 1600, and removing one
     * returns the amount to 800.
     */
    private void showClaimDetailMessage(BusSeatBOProxy busSeatBOProxy, boolean isToAdd) {
        double claimbackPercent = 0.0;
        if (isClaimbackAvailable) {
            if (busBOProxy.getPolicies() != null) {
                if (busBOProxy.getPolicies().size() > 0) {
                    if (busSeatBOProxy.getDisplayCharges() != null) {
                        if (busSeatBOProxy.getDisplayCharges().size() > 0) {
                            for (RateInfo rateInfo : busSeatBOProxy.getDisplayCharges()) {
                                // Purpose codes are compared as text without regard to case.
                                if (rateInfo.getPurpose().equalsIgnoreCase("144")) {
                                    if (isToAdd) {
                                        ruleSellingPrice = ruleSellingPrice + rateInfo.getAmount();
                                    } else {
                                        ruleSellingPrice = ruleSellingPrice - rateInfo.getAmount();
                                    }
                                } else if (rateInfo.getPurpose().equalsIgnoreCase("147")) {
                                    if (isToAdd) {
                                        ruleClaimbackPrice = ruleClaimbackPrice + rateInfo.getAmount();
                                    } else {
                                        ruleClaimbackPrice = ruleClaimbackPrice - rateInfo.getAmount();
                                    }
                                } else if (rateInfo.getPurpose().equalsIgnoreCase("150")) {
                                    claimbackPercent = rateInfo.getAmount();
                                }
                            }

                            ruleAmount = ruleSellingPrice - ruleClaimbackPrice;
                            claimBackMessage = "You have to claim " + AppUtils.formatPrice(environment, String.valueOf(ruleClaimbackPrice)) + " at the time of check in and your Total Amount " + AppUtils.formatPrice(environment, String.valueOf(ruleAmount)) + " and total " + String.valueOf(claimbackPercent) + " percentage claimback applied.";
                            setClaimBackMessage(claimBackMessage);
                            setClaimBack(isClaimbackAvailable);
                        }
                    }

                    // The terms label uses the stored claimBackMessage, which the block above
                    // refreshes only for seats that have display charges.
                    Policy claimbackPolicy = PolicyUtils.findClaimbackPolicy(busBOProxy.getPolicies());
                    if (claimbackPolicy != null) {
                        String termsCondition = PolicyUtils.getClaimbackTerms(claimbackPolicy);
                        if (!TextUtils.isEmpty(termsCondition)) {
                            ruleAppliedLabel.setClaimBackMessageWithTermsConditions(claimBackMessage, termsCondition, isToAdd);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the last message built by showClaimDetailMessage, or null before any claimback seat
     * has been handled.
     */
    public String getClaimBackMessage() {
        return claimBackMessage;
    }

    private void setClaimBackMessage(String message) {
        this.claimBackMessage = message;
    }
}
