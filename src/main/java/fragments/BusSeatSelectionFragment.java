/*
 * Shows a one- or two-deck bus seat map, lets the user pick seats with a boarding point, and
 * creates a cart before opening booking details. setData groups the bus's seats by deck, row and
 * column, and the grid of seat images is built once the first layout pass gives a width. A tap
 * passes a status check, the selection limit and a boarding point choice before the seat lands in
 * addToCartSeats, which refreshBottomLayout turns into the seat list and fare. Non-sub-agent users
 * on a "b2b" portal can long-press to block or release seats. A timer service broadcasts elapsed
 * minutes, and at the bus's expiry period a price-change dialog leads to a reload with an empty
 * cart.
 */
package fragments;

import activities.BlockAndReleaseSeatActivity;
import activities.BoardingDroppingPointActivity;
import activities.BookingInfoActivity;
import activities.BusFareBreakupActivity;

import android.app.Activity;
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
import com.belmeto.sdk.models.business.bus.BlockSeatRequest;
import com.belmeto.sdk.models.business.bus.BlockSeatRequestModel;
import com.belmeto.sdk.models.business.bus.BlockSeatResponseScreenDTO;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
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

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import booking.BookingStatus2;
import booking.TripType;
import scroll.SeatImageListener;
import dialog.AlertDialogBuilder;
import services.RuleXMinTimerService;

import utils.AppUtils;
import utils.NetworkUtils;
import utils.PolicyUtils;
import utils.PrefsHelper;
import utils.ViewAnimations;

import views.CustomSeatImageView;
import views.MarqueeTextView;
import views.ViewRuleAppliedLabel;

/**
 * The hosting activity's layout holds the fare card, seat list text, done button and the
 * coordinator layout used for the boarding point snackbar. The deck maps, seatImageHash and
 * addToCartSeats are shared state that the tap, result and refresh methods all read and change.
 */
public class BusSeatSelectionFragment extends FrameworkFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the ScreenFlagsCollection that readBundle later
     * reads back.
     */
    public static final String KEY_FLAG_COLLECTION = "flag_collection";
    /**
     * Request code used when opening the fare breakup screen from the selected seat view.
     */
    private static final int SELECTEDBUSSEATS_RUESTCODE = 111;
    /*Rule Related Data Members*/
    double ruleSellingPrice = 0;
    /**
     * Running claimback totals shared by all seats. showClaimDetailMessage adds a seat's purpose
     * "144" charges to ruleSellingPrice and its "147" charges to ruleClaimbackPrice on selection,
     * and subtracts them on removal. ruleAmount is their difference. Nothing in this class resets
     * them, so they stay consistent only if each seat is added and removed exactly once.
     */
    double ruleClaimbackPrice = 0;
    double ruleAmount = 0;
    private ApplicationEnvironment environment;
    private FrameworkApplication application;
    /**
     * Loaded in setUpControls. setFloorUpDown uses the swipe pair to move the two deck cards and
     * the alpha pair to fade the full-card hover overlays.
     */
    private Animation swipCard1, swipCard2, alpha01, alpha10;
    private LinearLayout floor1HorizontalLL, floor2HorizontalLL;
    private RelativeLayout floor1CardView, floor2CardView;
    private TextView floor1Textview, floor2Textview, fareValueTv, textBoardingPoint;
    private MarqueeTextView textBNPLInfoMessage, textBNPLMessage, doneTextView;

    /**
     * Per-deck overlays. swipeViews shows the full hover and the clickable hover on the card in
     * back and hides them on the card in front. A tap on the back card's clickable hover brings
     * that deck forward.
     */
    private View cardFloor1FullHover,
            cardFloor2FullHover, cardFloor1ClickableHover,
            cardFloor2ClickableHover, selectedSeatClickableView;
    private CardView fareLayoutCardView;
    private TextView selectedSeatTV;
    private RelativeLayout layoutBNPLLegend;
    /**
     * True while deck one's card is in front. It is set before setFloorUpDown so that the delayed
     * swipeViews knows which card to raise.
     */
    private boolean isCard1Ontop = true;
    /**
     * Seats are keyed by row number, then by column number. setData shifts upper deck rows so that
     * the first upper seat in list order lands in row 1.
     */
    private Hashtable<Integer, Hashtable<Integer, BusSeatBOProxy>> lowerDeckHash, upperDeckHash;
    /**
     * Maps a seat number to the CustomSeatImageView tapped for it. An entry is added when a new
     * seat is tapped, and its size is what the selection limit counts. refreshBottomLayout resets
     * and drops entries whose seat is not in addToCartSeats, so after each refresh it holds only
     * the images of cart seats.
     */
    private Hashtable<String, Object> seatImageHash;
    /**
     * Maps a seat number to a KeyValue of the seat and its boarding point label. It is typed
     * Hashtable<String, Object> so it can go into an Intent extra as Serializable, and every
     * reader casts the values back to KeyValue<BusSeatBOProxy, String>.
     */
    private Hashtable<String, Object> addToCartSeats = null;
    private List<StopInfo> boardingPoints;
    /**
     * The two request codes onActivityResult switches on: one for the boarding point picker and
     * one for the block and release screen.
     */
    private int BOARDINGPOINTRE_RUESTCODE = 123, BLOCK_SEAT_RUESTCODE = 999;
    private UserDetails loggedinUser;
    private ImageView imgTakenSeat, imgBlockSeat, imgLadiesSeat;
    /**
     * busSeatBOProxy is the seat last added or given a boarding point. blockSeatObject is the seat
     * last long-pressed, and callBlockSeatApi acts on it when a confirmation arrives, so a later
     * long press before confirming changes the target.
     */
    private BusSeatBOProxy busSeatBOProxy, blockSeatObject;
    private ScreenFlagsCollection screenFlagsCollection;
    /**
     * Flags read from the argument bundle by readBundle. Each one stays false when its key is
     * absent.
     */
    private boolean isSeatSelectionLimitEnabled, displayPriceChangeMarkup, displayPriceChangeDiscount;
    private ViewRuleAppliedLabel ruleAppliedLabel;
    /**
     * Chosen in setAppliedRule from the two display flags, with markup taking priority over
     * discount.
     */
    private BookingStatus2 ruleType;
    private LinearLayout layoutBoardingPoint;
    /**
     * selectedBoardingPointNo is the one-based id returned by the boarding point picker and stays
     * 0 until a point is picked; setBoardingPointView turns it into a list index. When the limit
     * is enabled, seatSelectionLimit is reread from the bus on each tap.
     */
    private int selectedBoardingPointNo, seatSelectionLimit = 0;
    private String selectedBoardingPointName;
    /**
     * Built by showClaimDetailMessage and passed, together with isClaimBack, to the fare breakup
     * and booking info screens.
     */
    private String claimBackMessage = null;
    private boolean isClaimBack;
    private int totalPageCount, goToNextPageCount;
    /**
     * Maps a seat number to a KeyValue of boarding point id and label, filled by
     * setBoardingPointView. createCart reads the id from it as each seat's pickup location.
     */
    private Map<String, KeyValue<String, String>> listPickupPoint = new HashMap<>();
    /**
     * Map seat numbers to the BNPL time limit and message of seats whose policies carry a BNPL
     * description. Both are LinkedHashMaps created in onCreate, so a tie on the earliest date
     * resolves to the seat added first.
     */
    private Map<String, Date> listOfBNPLDates;
    private Map<String, String> listOfBNPLMessage;
    private BusBOProxy busBOProxy;
    /**
     * searchToken and busId come from setData and identify the search and the bus in cart and
     * block requests. createdCartToken is emptied in onCreateView and set from the create cart
     * response.
     */
    private String searchToken, busId, createdCartToken;
    /**
     * Turned on by a true "isClaimbackAvailable" bus flag in checkAllFlagsAndSetOptions; nothing
     * in this class sets it back to false.
     */
    private boolean isClaimbackAvailable = false;
    /**
     * Minutes after which prices count as changed. At 0 no timer is started and the receiver never
     * acts.
     */
    private int expiryPeriod = 0;

    public BusSeatSelectionFragment() {
    }


    /**
     * Builds the fragment with the flag collection in its arguments. readBundle reads them back in
     * onCreate, and Android keeps arguments when the fragment is recreated.
     */
    public static BusSeatSelectionFragment newInstance(ScreenFlagsCollection flagCollection) {
        Bundle args = new Bundle();
        BusSeatSelectionFragment fragment = new BusSeatSelectionFragment();
        args.putSerializable(KEY_FLAG_COLLECTION, flagCollection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads three boolean flags by case-insensitive key match, so "ISSEATSELECTIONLIMITENABLED"
     * also matches. Empty and unknown keys are ignored. A null bundle or a null collection leaves
     * all three flags false.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            screenFlagsCollection = (ScreenFlagsCollection) bundle.getSerializable(KEY_FLAG_COLLECTION);
            if (screenFlagsCollection != null) {
                for (int i = 0; i < screenFlagsCollection.size(); i++) {
                    for (Map.Entry<String, Boolean> entry : screenFlagsCollection.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey()
                                .equalsIgnoreCase("isSeatSelectionLimitEnabled")) {
                            isSeatSelectionLimitEnabled = entry.getValue();
                        } else if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey()
                                .equalsIgnoreCase("displayPriceChangeMarkup")) {
                            displayPriceChangeMarkup = entry.getValue();
                        } else if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey()
                                .equalsIgnoreCase("displayPriceChangeDiscount")) {
                            displayPriceChangeDiscount = entry.getValue();
                        }
                    }


                }
            }
        }
    }

    /**
     * This runs after onCreateView, so the views bound in setUpControls exist when setUpListeners
     * wires them. The fare card, seat list text, clickable view and done button belong to the
     * hosting activity's layout, which is why they are found through getActivity().
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fareLayoutCardView = (CardView) getActivity()
                .findViewById(R.id.fragment_bus_seat_selection_fare_cardview);
        selectedSeatTV = (TextView) getActivity()
                .findViewById(R.id.fragment_bus_seat_selection_seat_number);
        fareValueTv = (TextView) getActivity()
                .findViewById(R.id.fragment_bus_seat_selection_fare_value_tv);
        selectedSeatClickableView = getActivity()
                .findViewById(R.id.fragment_bus_seat_selection_selected_seat_clickable_view);
        doneTextView = (MarqueeTextView) getActivity()
                .findViewById(R.id.fragment_bus_seat_selection_seat_fare_done_tv);

        setUpListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a one-based id under "selectedId" and a KeyValue of seat and label
        // under "keyValue". The seat may already be in the cart when the picker was opened from
        // the snackbar's change action.
        if (requestCode == BOARDINGPOINTRE_RUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                selectedBoardingPointNo = data.getIntExtra("selectedId", 0);
                KeyValue<BusSeatBOProxy, String> keyValue
                        = (KeyValue<BusSeatBOProxy, String>) data.getSerializableExtra("keyValue");

                BusSeatBOProxy seat = keyValue.getKey();
                selectedBoardingPointName = keyValue.getValue();
                // Claim totals are added only for a seat not already in the cart. A seat whose
                // boarding point is only being changed would otherwise be counted twice in
                // ruleSellingPrice and ruleClaimbackPrice.
                boolean isNewSeat = !addToCartSeats.containsKey(seat.getSeatNo());
                addToCartSeats.put(seat.getSeatNo(), keyValue);
                /* Add the claim data */
                if (isNewSeat) {
                    showClaimDetailMessage(seat, true);
                }
                /*Promotion Applied Message*/
                showPromotionAppliedMessage(seat);
                // setBoardingPointView records this seat's pickup id. refreshBottomLayout then
                // marks the seat as chosen and updates the seat list and fare.
                setBoardingPointView(selectedBoardingPointName, selectedBoardingPointNo, seat);
                setBusSeatBOProxy(seat);
                refreshBottomLayout();
            }
        } else if (requestCode == BLOCK_SEAT_RUESTCODE) {
            clearCartAndReloadView();
        }
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.fragment_bus_seat_selection_floor1_textview:
                // Clicking the label of the deck already in front does nothing. swipeViews hides
                // the front card's clickable hover, so GONE here means deck one is on top.
                if (cardFloor1ClickableHover.getVisibility() == View.GONE) {
                    return;
                }
                isCard1Ontop = true;
                setFloorUpDown(true, false, true);
                break;
            case R.id.fragment_bus_seat_selection_floor2_textview:
                if (cardFloor2ClickableHover.getVisibility() == View.GONE) {
                    return;
                }
                isCard1Ontop = false;
                setFloorUpDown(false, true, true);
                break;
            // These cases do nothing, but registering a listener makes the views clickable, so
            // touches on them are consumed instead of reaching the views beneath.
            case R.id.card_floor1_full_hover:
                break;
            case R.id.card_floor2_full_hover:
                break;
            case R.id.card_floor1_clickable_hover:
                isCard1Ontop = true;
                setFloorUpDown(true, false, true);
                break;
            case R.id.card_floor2_clickable_hover:
                isCard1Ontop = false;
                setFloorUpDown(false, true, true);
                break;
            case R.id.fragment_bus_seat_selection_fare_cardview:
                break;

            // Opens the fare breakup for the current cart. createdCartToken is still empty unless
            // createCart has succeeded.
            case R.id.fragment_bus_seat_selection_selected_seat_clickable_view:
                Intent intent = new Intent(getActivity(), BusFareBreakupActivity.class);
                intent.putExtra("addToCartSeats", addToCartSeats);
                intent.putExtra("BUS_ID", busId);
                intent.putExtra("fare_breakup_type", TripType.ONEWAY);
                intent.putExtra("CART_TOKEN", createdCartToken);
                intent.putExtra("SEARCH_TOKEN", searchToken);
                intent.putExtra("IS_CLAIM_BACK", isClaimBack());
                intent.putExtra("CLAIM_BACK_MESSAGE", getClaimBackMessage());
                startActivityForResult(intent, SELECTEDBUSSEATS_RUESTCODE);
                break;
        }
    }

    /**
     * Sets up state that outlives the view: the BNPL maps, the flags from the arguments and the
     * timer receiver. The receiver is registered here so minute broadcasts arrive as soon as
     * setAppliedRule starts the service. Sets BusFareBreakupFragment.isUserFromSeatSelection to
     * true for that class to read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        environment = getApplicationEnvironment();
        application = (FrameworkApplication) getActivity().getApplicationContext();
        listOfBNPLDates = new LinkedHashMap<>();
        listOfBNPLMessage = new LinkedHashMap<>();
        BusFareBreakupFragment.isUserFromSeatSelection = true;

        //getting args and processing flags
        readBundle(getArguments());

        removeUnUsedStoredData();
        registerReceiver();

        // Location is requested only when the application holds no client info yet.
        if (((FrameworkApplication) getActivity().getApplicationContext()).getClientInfo() == null) {
            requestForLocation();
        }
    }   //end of onCreate

    /**
     * Creates fresh seat maps each time the view is created, so selections from an earlier view
     * are dropped. createdCartToken is emptied as well.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_seat_selection, container, false);
        addToCartSeats = new Hashtable<>();
        lowerDeckHash = new Hashtable<>();
        upperDeckHash = new Hashtable<>();
        seatImageHash = new Hashtable<>();

        setUpControls(view);
        createdCartToken = "";
        return view;
    }

    /**
     * Stops the timer service and unregisters the receiver that onCreate registered, tying both to
     * this fragment's lifetime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopXTimerServiceAndReceiver();
    }


    /**
     * Rereads the signed-in user, which setUpSeatLayout checks before adding long-press listeners.
     * Then refreshes the bottom layout, which also resets the image of a first seat whose boarding
     * point picker was left without a result.
     */
    @Override
    public void onResume() {
        super.onResume();
        loggedinUser = getValue("userDetails", UserDetails.class);
        refreshBottomLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds views from the fragment layout and loads the animations. Deck one's card starts in
     * front, matching isCard1Ontop's initial true.
     */
    private void setUpControls(View view) {
        floor1Textview = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_floor1_textview);
        floor2Textview = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_floor2_textview);

        floor1CardView = (RelativeLayout) view.findViewById(R.id.fragment_bus_seat_selection_cardview1);
        floor2CardView = (RelativeLayout) view.findViewById(R.id.fragment_bus_seat_selection_cardview2);

        floor1HorizontalLL = (LinearLayout) view.findViewById(R.id.fragment_bus_seat_selection_floor1_ll);
        floor2HorizontalLL = (LinearLayout) view.findViewById(R.id.fragment_bus_seat_selection_floor2_ll);

        textBNPLInfoMessage = (MarqueeTextView) view.findViewById(R.id.fragment_bus_seat_selection_temp_message);
        textBNPLMessage = (MarqueeTextView) view.findViewById(R.id.fragment_bus_seat_selection_bnpl_message);

        cardFloor1FullHover = view.findViewById(R.id.card_floor1_full_hover);
        cardFloor2FullHover = view.findViewById(R.id.card_floor2_full_hover);
        cardFloor1ClickableHover = view.findViewById(R.id.card_floor1_clickable_hover);
        cardFloor2ClickableHover = view.findViewById(R.id.card_floor2_clickable_hover);

        layoutBoardingPoint = (LinearLayout) view.findViewById(R.id.fragment_bus_seat_selection_change_boarding_point_layout);
        textBoardingPoint = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_boarding_point_text);
        ruleAppliedLabel = (ViewRuleAppliedLabel) view.findViewById(R.id.fragment_bus_seat_selection_rule_applied);
        swipCard1 = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_card1);
        swipCard2 = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_card2);
        alpha01 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha01);
        alpha10 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha10);

        /*  Image Legends  */
        imgTakenSeat = (ImageView) view.findViewById(R.id.taken_seat_image);
        imgBlockSeat = (ImageView) view.findViewById(R.id.blocked_seat_image);
        imgLadiesSeat = (ImageView) view.findViewById(R.id.ladies_seat_image);
        // The blocked-seat legend opens the agent's bulk block and release screen.
        view.findViewById(R.id.block_seat_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBlockAndReleaseSeats();
            }
        });

        layoutBNPLLegend = (RelativeLayout) view.findViewById(R.id.view_topbar_seats_legend_bnpl);
        /*  Image Legends end */

        floor1CardView.bringToFront();
    }

    /**
     * onClick handles the floor, hover and fare clicks. Only the done button creates the cart.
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
        selectedSeatTV.setOnClickListener(this);

        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCart();

            }
        });
    }

    /**
     * Public entry that hands the bus to this fragment. The view must already exist, because
     * floor1CardView's margins are changed and floor1HorizontalLL is observed. The null checks
     * recreate only the maps, not the views.
     */
    public void setData(BusBOProxy busBo, String searchToken, String busId) {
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
        this.busBOProxy = busBo;
        this.searchToken = searchToken;
        this.busId = busId;

        // The first boarding point is the default when the bus has only one, and it is the index
        // that a picker id of 0 or 1 maps to.
        boardingPoints = busBo.getDeparturePoints();

        int totalCols = busBo.getTotalCols();
        int totalRows = busBo.getTotalRows();
        int deckCount = busBo.getDeckCount();
        // A bus with no rows and no columns finishes the host activity.
        if (totalCols <= 0 && totalRows <= 0) {
            getActivity().finish();
        }
        List<BusSeatBOProxy> seats = busBo.getSeats();
        int rowNo;
        int upperDeckRowOffset = 0;
        int colNo;
        boolean isRowOffsetSet = false;
        for (int i = 0; i < seats.size(); i++) {
            // The seat's row number goes into rowNo and its column number into colNo. Both
            // deck maps are keyed first by row number and then by column number, and
            // setUpSeatLayout reads them the same way.
            rowNo = seats.get(i).getRowNo();
            colNo = seats.get(i).getColNo();
            // Any position other than "lower" (compared in lower case) goes to the upper deck, so
            // getPosition must not return null.
            if (seats.get(i).getPosition().toLowerCase().equals("lower")) {
                if (!lowerDeckHash.containsKey(rowNo)) {
                    lowerDeckHash.put(rowNo, new Hashtable<Integer, BusSeatBOProxy>());
                }
                lowerDeckHash.get(rowNo).put(colNo, seats.get(i));
            } else {
                // The first upper seat in list order fixes the offset so that its row becomes 1.
                // For example, if that seat is in row 11 the offset is 10, and rows 11 to 20 map
                // to 1 to 10.
                if (!isRowOffsetSet) {
                    upperDeckRowOffset = rowNo - 1;
                    isRowOffsetSet = true;
                }
                rowNo = rowNo - upperDeckRowOffset;
                if (!upperDeckHash.containsKey(rowNo)) {
                    upperDeckHash.put(rowNo, new Hashtable<Integer, BusSeatBOProxy>());
                }
                upperDeckHash.get(rowNo).put(colNo, seats.get(i));
            }
        }   //end of for loop

        // On single-deck buses, deck one's card gets 20dp side margins and 30dp top and bottom
        // margins. The second card is made INVISIBLE, so it keeps its space, and deck one's label
        // is removed.
        if (deckCount == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floor1CardView.getLayoutParams();
            params.setMargins(convertDpToPx(20), convertDpToPx(30), convertDpToPx(20), convertDpToPx(30));
            floor1CardView.setLayoutParams(params);
            floor2CardView.setVisibility(View.INVISIBLE);
            floor1Textview.setVisibility(View.GONE);
        }


        // Cell sizes come from floor1HorizontalLL's width, which is known only after layout. The
        // grid is therefore built in the first global layout callback, and the listener removes
        // itself so the grid is built only once.
        floor1HorizontalLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = floor1HorizontalLL.getWidth();
                floor1HorizontalLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (totalRows > 0 && totalCols > 0) {
                    setUpSeatLayout(width, totalRows, totalCols, deckCount);
                } else {
                    getActivity().finish();
                }
            }
        });
        // These calls run right away rather than after layout: the timer and rule label start, and
        // the bus flags are applied.
        setAppliedRule();
        checkAllFlagsAndSetOptions();

    }

    /**
     * Scans the bus's flags. A true "isClaimbackAvailable" turns claimback on, while a false one
     * leaves the field unchanged. A true "isBNPLAllow" shows the BNPL legend and expands the info
     * message.
     */
    private void checkAllFlagsAndSetOptions() {
        if (busBOProxy.getFlags() != null && busBOProxy.getFlags().size() > 0) {
            for (Map.Entry<String, Boolean> entry : busBOProxy.getFlags().entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey()
                        .equalsIgnoreCase("isClaimbackAvailable")) {
                    if (entry.getValue()) {
                        isClaimbackAvailable = entry.getValue();
                    }
                }
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey()
                        .equalsIgnoreCase("isBNPLAllow")) {
                    if (entry.getValue()) {
                        layoutBNPLLegend.setVisibility(View.VISIBLE);
                        ViewAnimations.expand(textBNPLInfoMessage);
                    }
                }
            }
        }
    }

    /*Start Rule*/
    private void checkForXMinToShowDialog(int minutes) {
        // Acts only when the broadcast minute equals expiryPeriod; with expiryPeriod 10,
        // broadcasts for minutes 1 to 9 are ignored. The service and receiver are stopped first so
        // the dialog appears once. Pressing OK stores the "need_to_call_api_again" prefs flag and
        // reloads with an empty cart. No dialog is shown if the activity is already finishing.
        if (expiryPeriod > 0 && expiryPeriod == minutes) {
            stopXTimerServiceAndReceiver();
            if (!getActivity().isFinishing()) {
                showCustomAlertDialog(null,
                        getString(R.string.error_price_change),
                        null, false, null,
                        getString(R.string.label_ok), null, new FrameworkActionListener() {
                            @Override
                            public void onFrameworkActionPerformed(FrameworkAction action,
                                                                   Object... parameters) {
                                if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                                    PrefsHelper.getInstance(getActivity()).putBoolean
                                            (
                                                    "need_to_call_api_again",
                                                    "is_need_to_call_api_again",
                                                    true
                                            );
                                    clearCartAndReloadView();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Empties the cart, finishes the host activity and starts it again from its own intent, with
     * IS_REFRESH_VIEW set to true.
     */
    private void clearCartAndReloadView() {
        addToCartSeats.clear();
        Intent intent = getActivity().getIntent();
        intent.putExtra("IS_REFRESH_VIEW", true);
        getActivity().finish();
        getActivity().startActivity(intent);
    }

    /**
     * Registers timerReceiver with the local broadcast manager for the "XMinTimer" action;
     * unRegisterReceiver undoes this.
     */
    private void registerReceiver() {
        //Bradcast Reciever
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(timerReceiver, new IntentFilter("XMinTimer"));
    }

    /**
     * Starts RuleXMinTimerService. Its broadcasts reach timerReceiver only while the receiver is
     * registered.
     */
    private void startXMinServiceCounter() {
        Intent intent = new Intent(getActivity(), RuleXMinTimerService.class);
        getActivity().startService(intent);
    }


    /**
     * Reads the elapsed minutes from "XMinTime". The default of 0 never matches the positive
     * expiryPeriod that starting the timer requires.
     */
    BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                //Notify the value on UI
                int minutes = intent.getIntExtra("XMinTime", 0);
                checkForXMinToShowDialog(minutes);
            }
        }
    };
    /*End Rule*/

    private void createCart() {
        // Sends one cart request covering every seat in addToCartSeats. The data list pairs busId
        // with each seat's ID, and the config list pairs a per-seat key with the chosen boarding
        // point id. An empty cart still sends a request with empty lists. The loader stays up
        // until the response arrives.
        showLoader(getString(R.string.lbl_please_wait));
        CreateCartRequestScreenDTO createCartRequestScreenDTO = new CreateCartRequestScreenDTO();

        List<KeyValue<String, String>> listData = new ArrayList<>();
        List<KeyValue<String, String>> listConfig = new ArrayList<>();


        String fromLocationKey;

        String seatId = null, seatNo = null, pickupId = null;
        KeyValue<String, String> seatKeyValue, fromLocationKeyValue;

        if (addToCartSeats != null && addToCartSeats.size() > 0) {
            for (Map.Entry<String, Object> entry : addToCartSeats.entrySet()) {
                KeyValue<BusSeatBOProxy, String> item = (KeyValue<BusSeatBOProxy, String>) entry.getValue();
                seatId = item.getKey().getID();
                seatNo = item.getKey().getSeatNo();

                seatKeyValue = new KeyValue<>();
                seatKeyValue.setKey(this.busId);
                seatKeyValue.setValue(seatId);
                listData.add(seatKeyValue);

                // The key has the form searchToken:scheduleID:seatNo:fromLocation. For example,
                // token "T1", schedule 42 and seat "L5" give "T1:42:L5:fromLocation".
                fromLocationKey = searchToken
                        + ":" + busBOProxy.getScheduleID()
                        + ":" + seatNo
                        + ":fromLocation";

                // Boarding point Id
                pickupId = null;
                // pickupId is reset for each seat so one seat never inherits another's id. Seat
                // numbers are matched case-insensitively, and a seat with no pickup entry sends
                // null.
                for (Map.Entry<String, KeyValue<String, String>> entrySet : listPickupPoint.entrySet()) {
                    String pickupSeatNo = entrySet.getKey();
                    if (pickupSeatNo.equalsIgnoreCase(seatNo)) {
                        pickupId = listPickupPoint.get(pickupSeatNo).getKey();
                    }
                }

                fromLocationKeyValue = new KeyValue<>();
                fromLocationKeyValue.setKey(fromLocationKey);
                fromLocationKeyValue.setValue(pickupId);
                listConfig.add(fromLocationKeyValue);
            }
        }

        CartRequest<List<KeyValue<String, String>>> cartRequest = new CartRequest<>();
        cartRequest.setToken(searchToken);
        cartRequest.setData(listData);
        cartRequest.setConfig(listConfig);

        createCartRequestScreenDTO.setRequest(cartRequest);

        ExecuteAPI(new BelmeToAPIRequest<>(
                Screen.CREATE_CART, createCartRequestScreenDTO,
                new BelmeToAPIListener<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO>() {

                    @Override
                    public void onBelmeToAPIResponse(
                            BelmeToAPIResponse<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO> belmeToAPIResponse) {
                        // The timer is stopped on every response, so once a cart attempt has been
                        // answered the price-change dialog cannot appear.
                        hideLoader();
                        stopXTimerServiceAndReceiver();
                        if (belmeToAPIResponse.getResponse() != null) {
                            createdCartToken = belmeToAPIResponse.getResponse().getResponse();
                            Log.e("cartToken", " - called" + createdCartToken);


                            // On CartAvailabilityChanged the seat availability error is shown and
                            // the screen reloads with an empty cart. This check comes before the
                            // token check, so the booking screen is not opened.
                            if (belmeToAPIResponse.getResponse().getStatus().toStatusInfo() == StatusInfo.CartAvailabilityChanged) {
                                showToast(getString(R.string.error_seat_availability), Toast.LENGTH_LONG);
                                clearCartAndReloadView();
                                return;
                            }

                            // A non-empty token opens booking info with the claimback state; an
                            // empty token counts as failure.
                            if (!TextUtils.isEmpty(createdCartToken)) {

                                Intent intent = new Intent(getActivity(), BookingInfoActivity.class);
                                intent.putExtra("IS_CLAIM_BACK", isClaimBack());
                                intent.putExtra("CLAIM_BACK_MESSAGE", getClaimBackMessage());
                                intent.putExtra("cartToken", createdCartToken);
                                startActivity(intent);
                            } else {
                                showToast(getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT);
                            }
                        } else {
                            // With no response body, the errors are logged and the admin info
                            // message is shown.
                            Log.e("error", " - called" + belmeToAPIResponse.getErrors());
                            showToast(getString(R.string.label_admin_info), Toast.LENGTH_SHORT);
                            hideCircleProgress();
                            hideLoader();
                        }


                    }
                },
                CreateCartResponseScreenDTO.class, false));
    }

    /**
     * Scales by the screen density and truncates to an int. At density 2.0, 20dp gives 40px, and a
     * result of 10.7px would become 10.
     */
    private int convertDpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Builds the seat grid. Each data row becomes one vertical column of cells holding columns 1
     * to cols, and these columns are added left to right from the highest row down to row 1. Cell
     * width is the container width minus the floor label's width, divided by rows; 1000px, a 100px
     * label and 9 rows give 100px. Padding is 90 divided by rows in whole pixels, so 9 rows give
     * 10px. Deck two reuses these sizes.
     */
    private void setUpSeatLayout(final int width, int rows, int cols, int deckCount) {
        int WIDTH, HEIGHT = 0;
        LinearLayout.LayoutParams param;
        WIDTH = (width - floor2Textview.getWidth()) / (rows);
        int marginLeft = (90 / rows);

        int row;

        for (row = rows; row >= 1; row--) {
            LinearLayout seatColumnLayout = new LinearLayout(getActivity());
            seatColumnLayout.setOrientation(LinearLayout.VERTICAL);
            seatColumnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            for (int col = 1; col <= cols; col++) {
                final CustomSeatImageView linSeatImg = new CustomSeatImageView(getActivity());
                linSeatImg.setPadding(marginLeft, marginLeft, marginLeft, marginLeft);
                boolean isAddSeatImage = true;
                // A missing row still gets square empty cells, keeping the columns aligned.
                if (lowerDeckHash.get(row) != null) {
                    if (lowerDeckHash.get(row).get(col) != null) {
                        // Sleeper cells are twice as tall as wide and cover the next column's
                        // slot, which the empty-cell branch then sizes to 0. Seat, seater and
                        // slumberette cells are square. A "tv" cell shows a gray television icon
                        // and gets no tap or long-press handling.
                        if (lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("sleeper")) {
                            linSeatImg.setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, -1);
                            HEIGHT = WIDTH * 2;
                        } else if (lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("seater") ||
                                lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("seat") ||
                                lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("slumberette")) {
                            linSeatImg.setSeatImageView(R.drawable.ic_bus_selection_04, -1);
                            HEIGHT = WIDTH;
                        } else if (lowerDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("tv")) {
                            linSeatImg.setSeatImageView(R.drawable.ic_television, ContextCompat.getColor(getContext(), R.color.dark_gray));
                            HEIGHT = WIDTH;
                            isAddSeatImage = false;
                        }
                        if (isAddSeatImage) {
                            // Long-press block and release is wired only when the portal type is
                            // "b2b" and a signed-in user's isSubAgent() returns the string "false".
                            if ("b2b".equalsIgnoreCase(environment.getPortalType())
                                    && loggedinUser != null && "false".equalsIgnoreCase(loggedinUser.isSubAgent())) {
                                blockReleaseSeatLongClickListener(linSeatImg);
                            }
                            // The handler reads the seat back from the image at tap time;
                            // setSeatObject below stores it. Blocked, booked and held seats only
                            // show a message. A second tap on a tracked seat removes it. Otherwise
                            // the seat is tracked and, if it is within the limit, added with a
                            // boarding point.
                            linSeatImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    boolean isAddAgain = true;
                                    BusSeatBOProxy seatProxy = linSeatImg.getSeatObject();

                                    if (seatProxy.getStatus().equalsIgnoreCase("block")) {
                                        showToast(getString(R.string.lbl_already_block_seat), Toast.LENGTH_SHORT);
                                        return;
                                    } else if (seatProxy.getStatus().equalsIgnoreCase("booked")
                                            || seatProxy.getStatus().equalsIgnoreCase("hold")) {
                                        showToast(getString(R.string.lbl_already_booked_seat), Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    String seatNoLocal = seatProxy.getSeatNo();

                                    // removeSeatFromCart returns true when the seat was already
                                    // tracked, and undoes its selection. False means a new
                                    // selection, so the image is tracked first and the limit check
                                    // below counts it.
                                    if (!removeSeatFromCart(seatNoLocal, false)) {
                                        seatImageHash.put(seatNoLocal, linSeatImg);
                                    } else {
                                        isAddAgain = false;
                                    }

                                    if (isAddAgain) {
                                        // The tracked images already include this seat, so the
                                        // test is size greater than the limit. With a limit of 4,
                                        // a fifth seat gives 5 > 4 and is dropped again. A
                                        // negative limit skips the check.
                                        if (isSeatSelectionLimitEnabled) {
                                            seatSelectionLimit = busBOProxy.getSeatSelectionLimit();
                                            if (seatSelectionLimit > -1 && seatImageHash.size() > seatSelectionLimit) {
                                                showToast(String.format(getString(R.string.error_seat_limits_over), seatSelectionLimit), Toast.LENGTH_SHORT);
                                                seatImageHash.remove(seatNoLocal);
                                                return;
                                            }
                                        }
                                        // The first seat fixes the boarding point. With more than
                                        // one point the picker opens, and the seat joins the cart
                                        // only in onActivityResult. With one point the seat is
                                        // added at once. Later seats reuse the last chosen point.
                                        if (addToCartSeats == null || addToCartSeats.size() == 0) {
                                            if (boardingPoints.size() > 1) {
                                                Intent intent = new Intent(getActivity(), BoardingDroppingPointActivity.class);
                                                intent.putExtra("seatObject", seatProxy);
                                                intent.putExtra("boardingPoints", (Serializable) boardingPoints);
                                                startActivityForResult(intent, BOARDINGPOINTRE_RUESTCODE);

                                            } else {
                                                addToCartWithDefaultBoardingPoint(seatProxy);
                                            }
                                        } else {
                                            addToCartWithSameBoardingPoint(seatProxy);
                                        }
                                    }
                                }
                            });
                            linSeatImg.setSeatObject(lowerDeckHash.get(row).get(col));
                        }

                    } else {
                        // An empty lower-deck cell may hold the driver, either door or the toilet,
                        // each shown as a gray icon at the bus's coordinates. Only the lower deck
                        // checks for these.
                        if ((row == busBOProxy.getDriverRowNo()) && (col == busBOProxy.getDriverColNo())) {
                            linSeatImg.setSeatImageView(R.drawable.ic_steering,
                                    ContextCompat.getColor(getContext(), R.color.dark_gray));
                            HEIGHT = WIDTH;
                        } else if (((row == busBOProxy.getDoor1RowNo()) && (col == busBOProxy.getDoor1ColNo())) ||
                                ((row == busBOProxy.getDoor2RowNo()) && (col == busBOProxy.getDoor2ColNo()))) {
                            linSeatImg.setSeatImageView(R.drawable.ic_stairs,
                                    ContextCompat.getColor(getContext(), R.color.dark_gray));
                            HEIGHT = WIDTH;
                        } else if ((row == busBOProxy.getToiletRowNo()) && (col == busBOProxy.getToiletColNo())) {
                            linSeatImg.setSeatImageView(R.drawable.ic_human_male_female,
                                    ContextCompat.getColor(getContext(), R.color.dark_gray));
                            HEIGHT = WIDTH;
                        } else if ((lowerDeckHash.get(row).get(col - 1) != null) &&
                                (lowerDeckHash.get(row).get(col - 1).getTypeAminity().getName().toLowerCase().equals("sleeper"))) {
                            // the cell is covered by the sleeper berth before it
                            HEIGHT = 0;
                        } else {
                            HEIGHT = WIDTH;
                        }
                    }
                } else {
                    HEIGHT = WIDTH;
                }

                // Every cell is added, even an empty one, so positions line up across columns.
                // Margins are zeroed so the cells touch.
                param = new LinearLayout.LayoutParams(WIDTH, HEIGHT);
                param.setMargins(0, 0, 0, 0);
                linSeatImg.setLayoutParams(param);
                seatColumnLayout.addView(linSeatImg);

            }   //end of for loop

            floor1HorizontalLL.addView(seatColumnLayout);
        } //end of for loop

        // Deck two repeats deck one's build with upperDeckHash and floor2HorizontalLL, but places
        // no driver, door or toilet icons. Its TV icon is set with -1 instead of the gray used on
        // deck one.
        if (deckCount == 2) {
            for (row = rows; row >= 1; row--) {
                LinearLayout seatColumnLayout = new LinearLayout(getActivity());
                seatColumnLayout.setOrientation(LinearLayout.VERTICAL);
                seatColumnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                for (int col = 1; col <= cols; col++) {
                    final CustomSeatImageView linSeatImg = new CustomSeatImageView(getActivity());
                    linSeatImg.setPadding(marginLeft, marginLeft, marginLeft, marginLeft);
                    boolean isAddSeatImage = true;
                    if (upperDeckHash.get(row) != null) {
                        if (upperDeckHash.get(row).get(col) != null) {
                            if (upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("sleeper")) {
                                linSeatImg.setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, -1);
                                HEIGHT = WIDTH * 2;
                            } else if (upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("seater") ||
                                    upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("seat") ||
                                    upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("slumberette")) {
                                linSeatImg.setSeatImageView(R.drawable.ic_bus_selection_04, -1);
                                HEIGHT = WIDTH;
                            } else if (upperDeckHash.get(row).get(col).getTypeAminity().getName().toLowerCase().equals("tv")) {
                                linSeatImg.setSeatImageView(R.drawable.ic_television, -1);
                                HEIGHT = WIDTH;
                                isAddSeatImage = false;
                            }
                            if (isAddSeatImage) {
                                if ("b2b".equalsIgnoreCase(environment.getPortalType())
                                        && loggedinUser != null && "false".equalsIgnoreCase(loggedinUser.isSubAgent())) {
                                    blockReleaseSeatLongClickListener(linSeatImg);
                                }
                                // Follows the same tap rules as the lower deck's handler.
                                linSeatImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        boolean isAddAgain = true;
                                        BusSeatBOProxy seatProxy = linSeatImg.getSeatObject();

                                        if (seatProxy.getStatus().equalsIgnoreCase("block")) {
                                            showToast(getString(R.string.lbl_already_block_seat), Toast.LENGTH_SHORT);
                                            return;
                                        } else if (seatProxy.getStatus().equalsIgnoreCase("booked") || seatProxy.getStatus().equalsIgnoreCase("hold")) {
                                            showToast(getString(R.string.lbl_already_booked_seat), Toast.LENGTH_SHORT);
                                            return;
                                        }

                                        String seatNoLocal = seatProxy.getSeatNo();

                                        if (!removeSeatFromCart(seatNoLocal, false)) {
                                            seatImageHash.put(seatNoLocal, linSeatImg);
                                        } else {
                                            isAddAgain = false;
                                        }

                                        if (isAddAgain) {
                                            if (isSeatSelectionLimitEnabled) {
                                                seatSelectionLimit = busBOProxy.getSeatSelectionLimit();
                                                if (seatSelectionLimit > -1 && seatImageHash.size() > seatSelectionLimit) {
                                                    showToast(String.format(getString(R.string.error_seat_limits_over), seatSelectionLimit), Toast.LENGTH_SHORT);
                                                    seatImageHash.remove(seatNoLocal);
                                                    return;
                                                }
                                            }
                                            if (addToCartSeats == null || addToCartSeats.size() == 0) {
                                                if (boardingPoints.size() > 1) {
                                                    Intent intent = new Intent(getActivity(), BoardingDroppingPointActivity.class);
                                                    intent.putExtra("seatObject", seatProxy);
                                                    intent.putExtra("boardingPoints", (Serializable) boardingPoints);
                                                    startActivityForResult(intent, BOARDINGPOINTRE_RUESTCODE);

                                                } else {
                                                    addToCartWithDefaultBoardingPoint(seatProxy);
                                                }
                                            } else {
                                                addToCartWithSameBoardingPoint(seatProxy);
                                            }
                                        }
                                    }
                                });
                                linSeatImg.setSeatObject(upperDeckHash.get(row).get(col));
                            }

                        } else {
                            if (upperDeckHash.get(row).get(col - 1) != null
                                    && upperDeckHash.get(row).get(col - 1).getTypeAminity().getName().toLowerCase().equals("sleeper")) {
                                // the cell is covered by the sleeper berth before it
                                HEIGHT = 0;
                            } else {
                                HEIGHT = WIDTH;
                            }
                        }
                    } else {
                        HEIGHT = WIDTH;
                    }

                    param = new LinearLayout.LayoutParams(WIDTH, HEIGHT);
                    param.setMargins(0, 0, 0, 0);
                    linSeatImg.setLayoutParams(param);
                    seatColumnLayout.addView(linSeatImg);
                }   //end of for loop

                floor2HorizontalLL.addView(seatColumnLayout);
            }

        }

    }

    /**
     * Adds the long-press actions for agents, which need a network connection. A seat already in
     * the cart, matched on both number and ID ignoring case, gets an alert. Otherwise a blocked
     * seat gets a release confirmation, a booked or held seat gets a message, and any other seat
     * gets a block confirmation. The image goes to the confirmation listener so callBlockSeatApi
     * can redraw it.
     */
    private void blockReleaseSeatLongClickListener(final CustomSeatImageView linSeatImg) {
        linSeatImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (NetworkUtils.getInstance().isNetworkAvailable(getActivity())) {

                    BusSeatBOProxy seatProxy = linSeatImg.getSeatObject();
                    // Stored in a field because callBlockSeatApi, reached later from the
                    // confirmation, reads the seat from blockSeatObject.
                    blockSeatObject = seatProxy;
                    boolean isAlreadySelected = false;
                    if (addToCartSeats != null && addToCartSeats.size() > 0) {
                        for (Map.Entry<String, Object> entry : addToCartSeats.entrySet()) {
                            KeyValue<BusSeatBOProxy, String> item =
                                    (KeyValue<BusSeatBOProxy, String>) entry.getValue();
                            String seatId = item.getKey().getID();
                            String seatNo = item.getKey().getSeatNo();
                            if (blockSeatObject.getSeatNo().equalsIgnoreCase(seatNo)
                                    && blockSeatObject.getID().equalsIgnoreCase(seatId)) {
                                isAlreadySelected = true;
                            }
                        }
                    }

                    if (!isAlreadySelected) {
                        String seatNo = seatProxy.getSeatNo();
                        if (blockSeatObject.getStatus().equalsIgnoreCase("block")) {
                            new AlertDialogBuilder().showConfirmationDialog(getFrameworkActivity(),
                                    "Release Seat",
                                    "Are you sure you want to release seat number " + seatNo,
                                    clickReleaseSeatListener, linSeatImg);
                        } else if (blockSeatObject.getStatus().equalsIgnoreCase("booked")
                                || blockSeatObject.getStatus().equalsIgnoreCase("hold")) {
                            showToast(getString(R.string.lbl_already_booked_seat), Toast.LENGTH_SHORT);
                            return true;
                        } else {
                            new AlertDialogBuilder().showConfirmationDialog(getFrameworkActivity(),
                                    "Block Seat",
                                    "Are you sure you want to block seat number " + seatNo,
                                    clickBlockSeatListener, linSeatImg);
                        }

                    } else {
                        new AlertDialogBuilder().showAlertDialog(getFrameworkActivity(), "Alert",
                                "Seat is select for booking, If you want to block this seat un-book it first and then block");

                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                // Every path consumes the long press, so the tap handler does not also run on lift.
                return true;
            }
        });
    }

    /**
     * For the same agents as the long-press: the bus's seat map in BlockAndReleaseSeatActivity, whose
     * result (BLOCK_SEAT_RUESTCODE) clears the cart and reloads this screen.
     */
    private void openBlockAndReleaseSeats() {
        loggedinUser = getValue("userDetails", UserDetails.class);
        if (busBOProxy == null || !"b2b".equalsIgnoreCase(environment.getPortalType())
                || loggedinUser == null || !"false".equalsIgnoreCase(loggedinUser.isSubAgent())) {
            return;
        }
        Intent intent = new Intent(getActivity(), BlockAndReleaseSeatActivity.class);
        intent.putExtra("busSeat", busBOProxy);
        intent.putExtra("searchToken", searchToken);
        intent.putExtra("busId", busId);
        intent.putExtra(BlockAndReleaseSeatActivity.KEY_FLAG_COLLECTION, screenFlagsCollection);
        startActivityForResult(intent, BLOCK_SEAT_RUESTCODE);
    }

    /**
     * The confirmation handlers pass code 2 for release and code 1 for block; callBlockSeatApi
     * uses the code to choose both the endpoint and the new status.
     */
    SeatImageListener clickReleaseSeatListener =
            new SeatImageListener() {
                @Override
                public void onSeatImageReady(CustomSeatImageView seatImageView) {
                    callBlockSeatApi(2, seatImageView);
                }
            };

    SeatImageListener clickBlockSeatListener =
            new SeatImageListener() {
                @Override
                public void onSeatImageReady(CustomSeatImageView seatImageView) {
                    callBlockSeatApi(1, seatImageView);
                }
            };

    /**
     * Sends a block request (code 1) or a release request (code 2) for blockSeatObject on this
     * bus's schedule. The request is marked as created by the signed-in user, whose stored details
     * must exist. The code is also sent as the seat status string.
     */
    private void callBlockSeatApi
            (final int blockReleaseCode, final
            CustomSeatImageView seatImageView) {

        UserDetails loggedinUser = getValue("userDetails", UserDetails.class);

        BlockSeatRequest blockSeatRequest = new BlockSeatRequest();
        BlockSeatRequestModel blockSeatRequestModel = new BlockSeatRequestModel();

        blockSeatRequestModel.setScheduleID(busBOProxy.getScheduleID());
        blockSeatRequestModel.setSeatStatus(String.valueOf(blockReleaseCode));
        blockSeatRequestModel.setCreatedBy(loggedinUser.getUserID());
        blockSeatRequestModel.setBlockQuotaID("0");
        blockSeatRequestModel.setSeatNumber(blockSeatObject.getSeatNo());
        blockSeatRequestModel.setReasonID("1062");
        blockSeatRequestModel.setRemarks("test");
        blockSeatRequest.setRequest(blockSeatRequestModel);

        Log.e("Block Seat Request : ", new Gson().toJson(blockSeatRequest));
        showLoader(getString(R.string.lbl_please_wait));

        Screen api = null;

        if (blockReleaseCode == 1) {
            //block
            api = Screen.PATH_REQUEST_BLOCK_SEAT_URL;
        } else if (blockReleaseCode == 2) {
            //release
            api = Screen.PATH_REQUEST_RELEASE_SEAT_URL;
        }


        //call for Block/Release Seat API
        ExecuteAPI(new BelmeToAPIRequest<>(api, blockSeatRequest,
                new BelmeToAPIListener<BlockSeatRequest, BlockSeatResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(BelmeToAPIResponse<BlockSeatRequest, BlockSeatResponseScreenDTO> response) {
                        hideLoader();

                        //check for status if status =0 than success and its for both block and release

                        if (response.getResponse() != null && response.getResponse().getStatus() != null && response.getResponse().getStatus().getCode() == 0) {
                            // Status code 0 means success for both actions. Every seat in the
                            // bus's list that matches both ID and number gets the new status. The
                            // image is set to code 1 after a block and code 3 after a release, and
                            // the "need_to_call_api_again" prefs flag is set.
                            for (BusSeatBOProxy seatObj : busBOProxy.getSeats()) {
                                if (seatObj.getID().equalsIgnoreCase(blockSeatObject.getID())
                                        && seatObj.getSeatNo().equalsIgnoreCase(blockSeatObject.getSeatNo())) {
                                    if (blockReleaseCode == 1) {
                                        seatObj.setStatus("block");
                                        seatImageView.setSeatAvailability(1);
                                    } else if (blockReleaseCode == 2) {
                                        seatObj.setStatus("available");
                                        seatImageView.setSeatAvailability(3);
                                    }
                                    PrefsHelper.getInstance(getActivity()).putBoolean
                                            (
                                                    "need_to_call_api_again",
                                                    "is_need_to_call_api_again",
                                                    true
                                            );
                                }
                            }
                        } else {
                            Log.e("error", " - called" + response.getErrors());
                            if (response.getResponse() != null && response.getResponse().getStatus() != null) {
                                Toast.makeText(getActivity(), response.getResponse().getStatus().getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                showToast(getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                },
                BlockSeatResponseScreenDTO.class, true));
    }

    /**
     * Adds a seat under the first boarding point, labelled with its address, a space and its time
     * in 24- or 12-hour form according to the environment. For example, an address "Main Stand" at
     * 21:30 in 24-hour form gives "Main Stand 21:30". selectedBoardingPointName is kept so later
     * seats reuse it.
     */
    private void addToCartWithDefaultBoardingPoint(BusSeatBOProxy seatProxy) {
        /*Add the seat to Cart with default boarding point*/
        String seatNoLocal = seatProxy.getSeatNo();
        setBusSeatBOProxy(seatProxy);
        Date boardingPointDate;
        String boardingPointTime = "";
        // boardingPoints must not be empty; its first entry supplies the time and address.
        boardingPointDate = boardingPoints.get(0).getTime();
        if (environment.getIs24HourTimeFormat()) {
            boardingPointTime = Defaults.getFormattedTimeHM(boardingPointDate);
        } else {
            boardingPointTime = Defaults.getFormattedTimeHM12Hours(boardingPointDate);
        }

        selectedBoardingPointName = boardingPoints.get(0).getAddress() +
                " " +
                boardingPointTime;
        KeyValue<BusSeatBOProxy, String> keyValue = new KeyValue<>();
        keyValue.setKey(seatProxy);
        keyValue.setValue(selectedBoardingPointName);

        addToCartSeats.put(seatNoLocal, keyValue);
        // setBoardingPointView maps a selectedBoardingPointNo of 0 to the first boarding point as
        // well.
        setBoardingPointView(selectedBoardingPointName,
                selectedBoardingPointNo,
                seatProxy);
        // add the seat
        refreshBottomLayout();
        showPromotionAppliedMessage(seatProxy);
        showClaimDetailMessage(seatProxy, true);
    }

    /**
     * Adds a seat under the name and number of the last chosen boarding point, then applies claim
     * totals and the promotion dialog.
     */
    private void addToCartWithSameBoardingPoint(BusSeatBOProxy seatProxy) {
        KeyValue<BusSeatBOProxy, String> keyValue;
        keyValue = new KeyValue<>();
        keyValue.setKey(seatProxy);
        keyValue.setValue(selectedBoardingPointName);
        addToCartSeats.put(seatProxy.getSeatNo(), keyValue);
        setBoardingPointView(selectedBoardingPointName,
                selectedBoardingPointNo,
                seatProxy);
        /*Add the seat to Cart with same boarding point*/
        refreshBottomLayout();
        /* Add the Claim data */
        showClaimDetailMessage(seatProxy, true);
        showPromotionAppliedMessage(seatProxy);

        // The snackbar appears from the second seat on, and only when the bus has several points.
        // Its change action opens the picker for this seat, and onActivityResult replaces the
        // seat's entry with the result.
        if (addToCartSeats.size() > 1 && boardingPoints.size() > 1) {
            String snackbarmessage = getString(R.string.message_your_boarding_point) + " " + selectedBoardingPointName + ", " + getString(R.string.label_change_later_on);
            Snackbar.make(getActivity().findViewById
                    (R.id.activity_bus_seat_selection_coordinate_layout),
                    snackbarmessage, Snackbar.LENGTH_LONG).setAction(
                    getString(R.string.label_change), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent
                                    = new Intent(getActivity(), BoardingDroppingPointActivity.class);
                            intent.putExtra("seatObject", seatProxy);
                            intent.putExtra("boardingPoints", (Serializable) boardingPoints);
                            startActivityForResult(intent, BOARDINGPOINTRE_RUESTCODE);
                        }
                    }).show();
        }
    }


    /**
     * Shows the chosen point in the header, expanding the header if it is hidden, and records the
     * point's id and label for the seat in listPickupPoint. The id is one-based and becomes an
     * index: 3 gives index 2, while 0 stays 0 and so also means the first point. Finishes by
     * updating the BNPL message for the seat.
     */
    private void setBoardingPointView(String boardingPointName, int id,
                                      final BusSeatBOProxy seatProxy) {
        /*Initialize this when user selects boarding point*/
        String boardingPointHeaderString = "";

        if (layoutBoardingPoint.getVisibility() != View.VISIBLE) {
            ViewAnimations.expand(layoutBoardingPoint);
        }
        boardingPointHeaderString = "<b>" + getString(R.string.label_your_borading_point) + "</b>  " + boardingPointName;
        textBoardingPoint.setText(AppUtils.fromHtml(boardingPointHeaderString));

        if (id > 0) {
            id = id - 1;
        }
        KeyValue<String, String> keyValue = new KeyValue<>();
        keyValue.setKey(boardingPoints.get(id).getId());
        keyValue.setValue(boardingPointName);

        listPickupPoint.put(seatProxy.getSeatNo(), keyValue);

        showBNPLMessage(seatProxy);
    }

    /**
     * Starts the swap animations and fades the hovers. The card order and hover visibility change
     * only in swipeViews, which runs 250ms later, after the animations have started.
     */
    private void setFloorUpDown(boolean floor1Ontop,
                                boolean floor2Ontop, boolean isAnimateSwipe) {

        if (floor1Ontop) {
            cardFloor1FullHover.startAnimation(alpha10);
            cardFloor2FullHover.startAnimation(alpha01);
            floor1CardView.startAnimation(swipCard1);
            floor2CardView.startAnimation(swipCard2);
        } else if (floor2Ontop) {
            floor1CardView.startAnimation(swipCard1);
            floor2CardView.startAnimation(swipCard2);
            floor2Textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.colorBlack));
            floor1Textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.dark_gray));

            cardFloor1FullHover.startAnimation(alpha01);
            cardFloor2FullHover.startAnimation(alpha10);
        }

        runThread(250);
    }

    /**
     * Posts swipeViews after the given delay on a Handler created on the calling thread. Here that
     * is the main thread, since the call comes from a click.
     */
    private void runThread(int time) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                swipeViews();
            }
        }, time);
    }

    /**
     * Raises the card chosen by isCard1Ontop, colors its label black and the other label gray,
     * hides the front card's hovers and shows the back card's. Hiding the front card's clickable
     * hover is what makes onClick ignore its label.
     */
    private void swipeViews() {
        if (isCard1Ontop) {
            floor1CardView.bringToFront();
            floor1Textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.colorBlack));
            floor2Textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.dark_gray));

            cardFloor1FullHover.setVisibility(View.GONE);
            cardFloor2FullHover.setVisibility(View.VISIBLE);

            cardFloor1ClickableHover.setVisibility(View.GONE);
            cardFloor2ClickableHover.setVisibility(View.VISIBLE);

        } else {
            floor2CardView.bringToFront();
            floor1Textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.dark_gray));
            floor2Textview.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.colorBlack));
            cardFloor1FullHover.setVisibility(View.VISIBLE);
            cardFloor2FullHover.setVisibility(View.GONE);

            cardFloor1ClickableHover.setVisibility(View.VISIBLE);
            cardFloor2ClickableHover.setVisibility(View.GONE);
        }
    }

    private void removeUnUsedStoredData() {
        deleteValue("DepartureBusId");  //delete departure busID
        deleteValue("ReturnBusId");     //delete return busID
    }

    /**
     * Trims the trailing ", " that refreshBottomLayout leaves, so "L1, L2, " becomes "L1, L2".
     * Null and strings of two characters or fewer are returned unchanged.
     */
    public String removeLastTwoCharFromString(String str) {
        if (str != null && str.length() > 2)
            str = str.substring(0, str.length() - 2);

        return str;
    }

    private void setClaimBackMessage(String claimBackMessage) {
        this.claimBackMessage = claimBackMessage;
    }

    public String getClaimBackMessage() {
        return claimBackMessage;
    }

    public boolean isClaimBack() {
        return isClaimBack;
    }

    public void setClaimBack(boolean claimBack) {
        isClaimBack = claimBack;
    }

    public BusSeatBOProxy getBusSeatBOProxy() {
        return busSeatBOProxy;
    }

    public void setBusSeatBOProxy(BusSeatBOProxy busSeatBOProxy) {
        this.busSeatBOProxy = busSeatBOProxy;
    }

    /**
     * Starts the minute counter when the bus has a positive expiry period, then picks the label
     * type: markup first, then discount, otherwise default. ruleType is therefore never null. The
     * label is raised to the front and set up one second later through the label's own message
     * queue.
     */
    private void setAppliedRule() {
        if (busBOProxy.getExpiryPeriod() > 0) {
            this.expiryPeriod = busBOProxy.getExpiryPeriod();
            this.startXMinServiceCounter();
        }

        if (displayPriceChangeMarkup) {
            ruleType = BookingStatus2.PRICE_HIKE;
        } else if (displayPriceChangeDiscount) {
            ruleType = BookingStatus2.DISCOUNT;
        } else {
            ruleType = BookingStatus2.DEFAULT;
        }

        if (ruleType != null) {
            ruleAppliedLabel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ruleAppliedLabel.bringToFront();
                    ruleAppliedLabel.initClaimBackView((FrameworkActivity) getActivity(),
                            ruleType);
                }
            }, 1000);
        }
    }

    /**
     * Adjusts the claimback totals by one seat's charges, adding when isSelected is true and
     * subtracting otherwise, then rebuilds the message. Purpose "144" goes to the selling total,
     * "147" to the claim total, and the last "150" found gives the percentage. One seat with 144
     * at 500 and 147 at 50 gives a claim of 50 and an amount of 450; a second such seat gives 100
     * and 900.
     */
    private void showClaimDetailMessage(BusSeatBOProxy seatProxy, boolean isSelected) {
        // check if the option is on or off
        if (isClaimbackAvailable) {
            //check total markup and markdown on the base of purpose
            if (busBOProxy.getPolicies() != null && busBOProxy.getPolicies().size() > 0) {
                double claimbackPercentage = 0.0;

                if (seatProxy.getDisplayCharges() != null && seatProxy.getDisplayCharges().size() > 0) {
                    for (RateInfo rateInfo : seatProxy.getDisplayCharges()) {
                        if (rateInfo.getPurpose().equalsIgnoreCase("144")) {
                            if (isSelected) {
                                ruleSellingPrice = ruleSellingPrice + rateInfo.getAmount();
                            } else {
                                ruleSellingPrice = ruleSellingPrice - rateInfo.getAmount();
                            }
                            continue;
                        } else if (rateInfo.getPurpose().equalsIgnoreCase("147")) {
                            if (isSelected) {
                                ruleClaimbackPrice = ruleClaimbackPrice + rateInfo.getAmount();
                            } else {
                                ruleClaimbackPrice = ruleClaimbackPrice - rateInfo.getAmount();
                            }
                            continue;
                        } else if (rateInfo.getPurpose().equalsIgnoreCase("150")) {
                            claimbackPercentage = rateInfo.getAmount();
                        }
                    }
                    ruleAmount = ruleSellingPrice - ruleClaimbackPrice;


                    // Prices go through AppUtils.formatPrice, while the percentage is rendered
                    // with String.valueOf, for example 10.0.
                    claimBackMessage = "You have to claim "
                            + AppUtils.formatPrice(environment, String.valueOf(ruleClaimbackPrice))
                            + " at the time of check in and your Total Amount "
                            + AppUtils.formatPrice(environment, String.valueOf(ruleAmount))
                            + " and total " + String.valueOf(claimbackPercentage)
                            + " percentage claimback applied.";

                    setClaimBackMessage(claimBackMessage);
                    setClaimBack(isClaimbackAvailable);

                }
                // The label update also runs when the seat has no display charges, reusing the
                // message built last. It shows only when a claimback policy with non-empty terms
                // is found.
                Policy claimbackPolicy =
                        PolicyUtils.findClaimbackPolicy(busBOProxy.getPolicies());
                if (claimbackPolicy != null && !TextUtils.isEmpty(PolicyUtils.getClaimbackTerms(claimbackPolicy))) {
                    ruleAppliedLabel.setClaimBackMessageWithTermsConditions(
                            claimBackMessage, PolicyUtils.getClaimbackTerms(claimbackPolicy), isSelected);
                }
            }
        }
    }

    /**
     * Records a seat's BNPL time limit and description when its policies hold a description, then
     * shows the message with the earliest limit. A seat without one hides the message but leaves
     * the other seats' entries in the maps.
     */
    private void showBNPLMessage(BusSeatBOProxy seatProxy) {
        String bnplMessage = PolicyUtils.getBnplDescription(seatProxy.getPolicies());
        if (seatProxy.getPolicies() != null &&
                seatProxy.getPolicies().size() > 0 &&
                !TextUtils.isEmpty(bnplMessage)) {
            Date date = PolicyUtils.getBnplTimeLimit(seatProxy.getPolicies());
            if (listOfBNPLDates != null) {
                listOfBNPLDates.put(seatProxy.getSeatNo(), date);
                listOfBNPLMessage.put(seatProxy.getSeatNo(), bnplMessage);
            }
            updateBNPLMessage();
        } else {
            textBNPLMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the earliest time limit and shows the message of the first seat, in insertion order,
     * whose date equals it. For example, with L1 due 10:00 and L2 due 08:00, L2's message is
     * shown. The message is hidden when the maps are empty or the chosen message is empty.
     */
    private void updateBNPLMessage() {
        Date minDate;
        if (listOfBNPLDates != null && listOfBNPLDates.size() > 0) {
            minDate = Defaults.getMinDateTime(listOfBNPLDates);
            String message = null;
            for (Map.Entry<String, Date> entry : listOfBNPLDates.entrySet()) {
                if (minDate.equals(entry.getValue())) {
                    message = listOfBNPLMessage.get(entry.getKey());
                    break;
                }
            }
            if (!TextUtils.isEmpty(message)) {
                textBNPLMessage.setVisibility(View.VISIBLE);
                textBNPLMessage.setText(message);
            } else {
                textBNPLMessage.setVisibility(View.GONE);
            }
        } else {
            textBNPLMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true whenever the seat's image is tracked, meaning the tap was on an already chosen
     * seat, and false for a new seat. If the seat is also in the cart, its image is reset to code
     * 3, its cart, pickup and BNPL entries are dropped, and claim totals are reduced. With
     * isOnlyChangeFierMessage false, the image is also untracked and the bottom layout refreshed.
     */
    private boolean removeSeatFromCart(String seatNoLocal, boolean isOnlyChangeFierMessage) {
        if (seatImageHash.containsKey(seatNoLocal)) {

            if (addToCartSeats.containsKey(seatNoLocal)) {

                CustomSeatImageView linSeatImg = (CustomSeatImageView) seatImageHash.get(seatNoLocal);
                linSeatImg.setSeatAvailability(3);
                KeyValue<BusSeatBOProxy, String> removedSeat =
                        (KeyValue<BusSeatBOProxy, String>) addToCartSeats.remove(seatNoLocal);
                if (listPickupPoint.containsKey(seatNoLocal)) {
                    listPickupPoint.remove(seatNoLocal);
                }
                if (!isOnlyChangeFierMessage) {
                    seatImageHash.remove(seatNoLocal);
                    refreshBottomLayout();
                }
                if (listOfBNPLDates != null && listOfBNPLDates.size() > 0
                        && listOfBNPLDates.containsKey(seatNoLocal)) {
                    listOfBNPLDates.remove(seatNoLocal);
                    listOfBNPLMessage.remove(seatNoLocal);
                    updateBNPLMessage();
                } else {
                    textBNPLMessage.clear();
                    textBNPLMessage.setVisibility(View.GONE);
                }
                // Claimback totals are reduced using the seat held in the removed cart entry.
                showClaimDetailMessage(removedSeat.getKey(), false);
            }

            return true;
        }
        return false;
    }
    /**
     * Syncs the seat images and the fare card with the cart. Images of seats not in the cart are
     * reset and untracked. Cart seats get code 4, their numbers are joined with ", " in
     * seatImageHash's iteration order rather than tap order, and their base fares are summed. Keys
     * are collected first and removed after the loop, because a Hashtable key set's iterator fails
     * if the table changes during iteration.
     */
    private void refreshBottomLayout() {
        String totalSeats = "";
        int availabilityFlag = 4;
        double fareValue = 0;

        //hide the bottom layout if no seat selected
        if (addToCartSeats.size() == 0) {
            layoutBoardingPoint.setVisibility(View.GONE);
            textBNPLMessage.setVisibility(View.GONE);
            textBoardingPoint.setText("");
            fareLayoutCardView.setVisibility(View.GONE);

            /*reset every previously selected seat to available*/
            Set<String> seatNumbers = new HashSet<>();
            for (String seatName : seatImageHash.keySet()) {
                CustomSeatImageView imgSeat = (CustomSeatImageView) seatImageHash.get(seatName);
                imgSeat.setSeatAvailability(3);
                seatNumbers.add(seatName);
            }
            for (String seatNameString : seatNumbers) {
                seatImageHash.remove(seatNameString);
            }

        } else {
            fareLayoutCardView.setVisibility(View.VISIBLE);
            Set<String> seatNumbers = new HashSet<>();
            for (String seatNo : seatImageHash.keySet()) {
                CustomSeatImageView linSeatImg = (CustomSeatImageView) seatImageHash.get(seatNo);
                if (addToCartSeats.containsKey(seatNo)) {
                    KeyValue<BusSeatBOProxy, String> keyValue;
                    keyValue =
                            (KeyValue<BusSeatBOProxy, String>) addToCartSeats.get(seatNo);
                    BusSeatBOProxy seatsObj = keyValue.getKey();

                    totalSeats = totalSeats + seatNo + ", ";
                    fareValue = fareValue + seatsObj.getBaseFare();
                    linSeatImg.setSeatAvailability(availabilityFlag);

                    // Any cart seat without a BNPL description hides the BNPL message, even when
                    // another cart seat has one.
                    if (TextUtils.isEmpty(PolicyUtils.getBnplDescription
                            (seatsObj.getPolicies()))) {
                        textBNPLMessage.setVisibility(View.GONE);
                    }
                } else {
                    seatNumbers.add(seatNo);
                    linSeatImg.setSeatAvailability(3);
                }
            }

            for (String seatNameString : seatNumbers) {
                seatImageHash.remove(seatNameString);
            }

            totalSeats = removeLastTwoCharFromString(totalSeats);
            selectedSeatTV.setText(totalSeats);

            //if country code exists than
            if (!TextUtils.isEmpty(application.getCountry())) {
                // With a country, the unrounded total is formatted with its currency code.
                // Otherwise the total is rounded first, so 499.5 + 300 = 799.5 is shown as 800.
                fareValueTv.setText(AppUtils.formatPriceWithCurrencyCode
                        (getApplicationEnvironment(),
                                String.valueOf(fareValue), application.getCountry()));
            } else {
                fareValueTv.setText(AppUtils.formatPrice(environment, String.valueOf(Math.round(fareValue))));
            }
        }
    }

    /**
     * stop service and unregister receiver
     */
    private void stopXTimerServiceAndReceiver() {
        // Used from onDestroy, when the expiry minute arrives and on each cart response.
        Intent stopIntent = new Intent(getActivity(), RuleXMinTimerService.class);
        getActivity().stopService(stopIntent);
        unRegisterReceiver();
    }

    private void unRegisterReceiver() {
        if (timerReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timerReceiver);
        }
    }

    /**
     * show message if a promotion applies to the seat
     */
    private void showPromotionAppliedMessage(BusSeatBOProxy busSeatBOProxy) {
        String message = null;
        Drawable drawable = null;

        // Only seats flagged with a special deal show the dialog. The offer icon is tinted with
        // colorBlack_transparent_50 using multiply mode.
        if (busSeatBOProxy != null && busSeatBOProxy.getHasSpecialDeal()) {

            message = getString(R.string.message_promotion_applied);
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_offer);
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack_transparent_50), PorterDuff.Mode.MULTIPLY));
            showCustomAlertDialog
                    (getString(R.string.label_promotion),
                            message, null, true, drawable, getString(R.string.label_ok),
                            null, null);
        }
    }

}//end of class
