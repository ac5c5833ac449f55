/*
 * Builds the summary card for one bus booking and wires its dialogs. setData fills in the
 * operator, bus name, duration, seat numbers, boarding and dropping times and cities from a
 * BusBOProxy. It then adds one seat-detail row per seat and attaches the boarding and dropping
 * point listeners, which open dialogs listing the stops. A touch on the cancellation label opens a
 * dialog of the filtered policies. When the bus carries a claimback flag and the claimback policy
 * has a condition and terms, the rule label is filled after a short delay. busBOProxy is shared
 * state: the listeners and the policy dialog read it when they fire, so setData must run first.
 */
package views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.util.Defaults;

import booking.BookingStatus2;

import fragments.BusFareBreakupFragment;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.Date;
import java.util.List;
import java.util.Map;

import utils.AppUtils;
import utils.PolicyUtils;

/**
 * Summary View for Bus booking
 */
public class ViewBusBookingSummary extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    private LinearLayout seatDetailsLinearLayout;
    private CustomPaymentStepperView boardingInfoView;
    private CustomPaymentStepperView droppingInfoView;
    private TextView travelAgencyName;
    private TextView busName;
    private TextView busSeatNo;
    private TextView durationTextView;
    private ViewRuleAppliedLabel ruleAppliedLabel;
    private MarqueeTextView textCancellationPolicy;
    private FrameworkApplication application;
    private ApplicationEnvironment environment;
    private FrameworkActivity activity;
    private BusBOProxy busBOProxy;
    private BusinessObject businessObject;
    private boolean isClaimbackAvailable = false;

    public ViewBusBookingSummary(Context context) {
        super(context);
        // All four constructors cast the context to FrameworkActivity, so this view must be
        // created from such an activity or construction throws ClassCastException; the activity is
        // later used to show dialogs.
        activity = (FrameworkActivity) context;
        init();
    }

    public ViewBusBookingSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (FrameworkActivity) context;
        init();
    }

    public ViewBusBookingSummary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (FrameworkActivity) context;
        init();
    }

    public ViewBusBookingSummary(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activity = (FrameworkActivity) context;
        init();
    }

    private void setupEvents() {

    }

    private void init() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is what lets the findViewById calls below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.view_bus_booking_summary, this);
        ImageView imageView = (ImageView) findViewById(R.id.payment_stepper_0_swap_icon);
        imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Seat details
        seatDetailsLinearLayout = (LinearLayout) findViewById(R.id.view_bus_booking_summary_seat_details_ll);
        boardingInfoView = (CustomPaymentStepperView) findViewById(R.id.payment_stepper_0_boarding_info);
        droppingInfoView = (CustomPaymentStepperView) findViewById(R.id.payment_stepper_0_dropping_info);
        boardingInfoView.setPoint(getContext().getString(R.string.boarding_point));
        droppingInfoView.setPoint(getContext().getString(R.string.dropping_point));
        travelAgencyName = (TextView) findViewById(R.id.payment_stepper_0_travel_agency);
        busName = (TextView) findViewById(R.id.payment_stepper_0_bus_name);
        busSeatNo = (TextView) findViewById(R.id.payment_stepper_0_bus_seat_no);
        durationTextView = (TextView) findViewById(R.id.payment_stepper_0_journey_duration);
        textCancellationPolicy = (MarqueeTextView) findViewById(R.id.payment_stepper_0_cancellation_policy);
        ruleAppliedLabel = (ViewRuleAppliedLabel) findViewById(R.id.payment_stepper_0_rule_applied);

        // The application context must be a FrameworkApplication; its environment decides later
        // whether seat rows use 24-hour or 12-hour times.
        application = (FrameworkApplication) getContext().getApplicationContext();
        environment = application.getEnvironment();

        setupEvents();
    }

    /**
     * Set data for the view
     *
     * @param busBO
     * @param journeyDayType
     */
    public void setData(BusBOProxy busBO, int journeyDayType) {
        // Every step sits in one try block, so the first exception is printed and the remaining
        // steps are skipped, leaving the view only partly filled.
        try {
            busBOProxy = busBO;
            travelAgencyName.setText(busBOProxy.getOperatorName());
            busName.setText(busBOProxy.getName());
            // The formatted duration is split on ':' and the first two parts are trimmed; a result
            // such as "05:30" becomes "05h 30m". A result with no colon throws here and is caught
            // below.
            String[] array = AppUtils.formatDuration(busBOProxy.getJourneyTime()).split(":");
            durationTextView.setText(array[0].trim() + "h " + array[1].trim() + "m");
            String seatString = "";
            // Seat numbers are joined with ", ", so seats A1 and A2 give "A1, A2"; an empty seat
            // list leaves the text as just the label and ": ".
            for (int i = 0; i < busBOProxy.getSeats().size(); i++) {
                if (i == 0) {
                    seatString = busBOProxy.getSeats().get(i).getSeatNo();
                } else {
                    seatString = seatString + ", " + busBOProxy.getSeats().get(i).getSeatNo();
                }
            }

            busSeatNo.setText(getContext().getString(R.string.seat_no) + ": " + seatString);
            Date startTimeAsDate = busBOProxy.getDepartureDateTime();
            boardingInfoView.setTime(startTimeAsDate);
            boardingInfoView.setDate(startTimeAsDate);
            // The dropping time comes from the last arrival point; an empty arrival list makes
            // get(-1) throw, which the outer catch handles.
            Date endTimeAsDate = busBOProxy.getArrivalPoints().get(busBOProxy.getArrivalPoints().size() - 1).getTime();
            droppingInfoView.setTime(endTimeAsDate);
            droppingInfoView.setDate(endTimeAsDate);

            String departureLocation = busBOProxy.getDepartureLocation();
            String arrivalLocation = busBOProxy.getArrivalLocation();
            // A city is set only when the location is non-empty, so an empty location leaves the
            // stepper's existing city text in place.
            if (!TextUtils.isEmpty(departureLocation)) {
                boardingInfoView.setCity(departureLocation);
            }
            if (!TextUtils.isEmpty(arrivalLocation)) {
                droppingInfoView.setCity(arrivalLocation);
            }
            String underlineText = getContext().getString(R.string.cancellation_policy);
            SpannableString content = new SpannableString(underlineText);
            content.setSpan(new UnderlineSpan(), 0, underlineText.length(), 0);
            textCancellationPolicy.setText(content);
            // A touch listener is used instead of a click listener; onTouch returns false, so the
            // label does not consume the event.
            textCancellationPolicy.setOnTouchListener(this);


            displayUserSelectedSeatForBus();

            // Function on boarding and dropping point click
            boardingInfoView.getPoint().setOnClickListener(boardingPointClickListener);
            droppingInfoView.getPoint().setOnClickListener(droppingPointClickListener);

            // Claimback policies applied
            setupClaimRule(busBOProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bus : Display user selected seat detail view
     */
    private void displayUserSelectedSeatForBus() {
        // Builds one SelectedSeatDetailLayout per seat and appends each one to the seat container
        // in seat order.
        SelectedSeatDetailLayout[] selectedSeatLayout = new SelectedSeatDetailLayout[busBOProxy.getSeats().size()];
        for (int i = 0; i < busBOProxy.getSeats().size(); i++) {
            String boardingPointTime = "";
            BusSeatBOProxy busSeat = busBOProxy.getSeats().get(i);
            // The seat's pickup address is matched case-insensitively against every departure
            // point to find its time. If several points match, the last one wins. If none match,
            // the time stays empty and the row text ends with a trailing space.
            String boardingPoint = busSeat.getPickupLocation().getAddress();

            for (int index = 0; index < busBOProxy.getDeparturePoints().size(); index++) {
                if (busBOProxy.getDeparturePoints().get(index).getAddress().equalsIgnoreCase(boardingPoint)) {
                    // The environment flag picks between the 24-hour and 12-hour formatter for the
                    // matched stop time.
                    if (environment.getIs24HourTimeFormat()) {
                        boardingPointTime = Defaults.getFormattedTimeHM(busBOProxy.getDeparturePoints().get(index).getTime());
                    } else {
                        boardingPointTime = Defaults.getFormattedTimeHM12Hours(busBOProxy.getDeparturePoints().get(index).getTime());
                    }
                }
            }

            String boardingPointTimeValue = boardingPoint + " " + boardingPointTime;
            selectedSeatLayout[i] = new SelectedSeatDetailLayout(getContext());
            // Resets a static flag on BusFareBreakupFragment before each row is set up; this flag
            // is shared beyond this view.
            BusFareBreakupFragment.isUserFromSeatSelection = false;
            selectedSeatLayout[i].setUpLayoutValue(busSeat, boardingPointTimeValue);
            // The seat type is lowercased and compared with "sleeper" to switch the row to the
            // sleeper image; a null type would throw here.
            if (busSeat.getType().toLowerCase().equals("sleeper"))  // Overriding sleeper seat image
                selectedSeatLayout[i].setSleeperSeatImage(true);
            // The row's close icon is hidden because this summary shows seats for display only.
            selectedSeatLayout[i].setCloseImageviewVisibility(View.GONE);

            // Add a detail layout for each seat
            seatDetailsLinearLayout.addView(selectedSeatLayout[i]);
        }
    }

    private OnClickListener boardingPointClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows a dialog titled with the boarding-point label, with a generated list of all
            // departure points as its content and an OK button.
            Drawable pickupPointIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_place_point_up);
            activity.showCustomAlertDialog(getContext().getString(R.string.boarding_point), null, generatePickDropPoints(busBOProxy.getDeparturePoints()), true, pickupPointIcon, getContext().getString(R.string.label_ok), null, null);
        }
    };

    private OnClickListener droppingPointClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same as the boarding dialog, but it lists the arrival points with the drop-point
            // icon.
            Drawable dropPointIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_place_point_down);
            activity.showCustomAlertDialog(getContext().getString(R.string.dropping_point), null, generatePickDropPoints(busBOProxy.getArrivalPoints()), true, dropPointIcon, getContext().getString(R.string.label_ok), null, null);
        }
    };

    /**
     * Returns a new vertical container holding one BoardingDroppingPointView per stop, in list
     * order, each showing the stop's address and time. The padding values are raw pixels: 20 on
     * the left and 10 on the right.
     */
    private LinearLayout generatePickDropPoints(List<StopInfo> points) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 0, 10, 0);
        linearLayout.removeAllViews();
        for (StopInfo point : points) {
            String name = point.getAddress();
            Date time = point.getTime();
            BoardingDroppingPointView pointView = new BoardingDroppingPointView(getContext());
            pointView.setPointName(name);
            pointView.setPointTime(time);
            linearLayout.addView(pointView);
        }
        return linearLayout;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the cancellation label open the policy dialog; any exception from
        // building it is printed rather than thrown.
        if (v.getId() == textCancellationPolicy.getId()) {
            try {
                showCancellationPolicyDialog(busBOProxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Show dialog containing All cancellation policy
     *
     * @param busBOProxy
     */
    private void showCancellationPolicyDialog(BusBOProxy busBOProxy) {
        // These 0/1 markers make sure each section heading is added only once, before the first
        // policy of its type.
        int cancellationPolicyTitle = 0;
        int prepayPolicyTitle = 0;
        if (busBOProxy.getPolicies() != null && busBOProxy.getPolicies().size() > 0) {
            List<Policy> policies = PolicyUtils.filterDisplayPolicies(busBOProxy.getPolicies());
            StringBuilder cancellationBuilder = new StringBuilder();
            if (policies != null && policies.size() > 0) {
                for (Policy policy : policies) {
                    // Builds an HTML string: a bold heading goes in before the first
                    // "Cancellation" policy and before the first "bnpl" policy, and every policy's
                    // description follows. For [Cancellation a, Cancellation b, bnpl c] the result
                    // is the cancellation heading, a, b, the prepay heading, then c.
                    if (!TextUtils.isEmpty(policy.getType()) && policy.getType().equalsIgnoreCase("Cancellation") && cancellationPolicyTitle == 0) {
                        //title
                        cancellationBuilder.append("<br/>" + "<b>" + getContext().getString(R.string.cancellation_policy) + "</b>" + "<br/>");
                        cancellationPolicyTitle = 1;
                    } else if (!TextUtils.isEmpty(policy.getType()) && policy.getType().equalsIgnoreCase("bnpl") && prepayPolicyTitle == 0) {
                        cancellationBuilder.append("<br/>" + "<b>" + getContext().getString(R.string.label_prepay_policy) + "</b>" + "<br/>");
                        prepayPolicyTitle = 1;
                    }
                    cancellationBuilder.append("<br/>" + policy.getDescription() + "<br/>");
                }

                // The dialog receives the HTML as its message with no custom content view, and it
                // is shown only when filtering leaves at least one policy.
                activity.showCustomAlertDialog(getContext().getString(R.string.title_policy), cancellationBuilder.toString(), null, true, null, getContext().getString(R.string.label_ok), null, null);
            }
        }
    }

    /**
     * If the bus has a claimable policy applied, show the claim back message
     *
     * @param busBOProxy
     */
    private void setupClaimRule(BusBOProxy busBOProxy) {
        // The flag check comes first, and the policy lookup runs only when the bus is marked
        // claimback-available.
        if (isClaimBackAvailable(busBOProxy)) {
            if (busBOProxy.getPolicies() != null && busBOProxy.getPolicies().size() > 0) {
                Policy claimbackPolicy = PolicyUtils.findClaimbackPolicy(busBOProxy.getPolicies());
                final String condition = PolicyUtils.getClaimbackCondition(claimbackPolicy);
                final String terms = PolicyUtils.getClaimbackTerms(claimbackPolicy);
                // The label is made visible only when a claimback policy exists and both its
                // condition and terms are non-empty.
                if (claimbackPolicy != null && !TextUtils.isEmpty(condition) && !TextUtils.isEmpty(terms)) {
                    ruleAppliedLabel.setVisibility(View.VISIBLE);
                    // After 1000 ms the label is brought to the front, set up for the
                    // claim-back-with-terms status and given the condition and terms text.
                    ruleAppliedLabel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ruleAppliedLabel.bringToFront();
                            ruleAppliedLabel.initClaimBackView(activity, BookingStatus2.CLAIM_BACK_WITH_TERMS);
                            ruleAppliedLabel.setClaimBackMessageWithTermsConditions(condition, terms, false);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Check whether the claim back flag is set on the bus
     *
     * @param busBOProxy
     */
    private boolean isClaimBackAvailable(BusBOProxy busBOProxy) {
        // Scans the flags map for the key "isClaimbackAvailable", ignoring case, and returns the
        // first match's value; a null or empty map, or no matching key, gives false.
        boolean isClaimback = false;
        if (busBOProxy.getFlags() != null && busBOProxy.getFlags().size() > 0) {
            for (Map.Entry<String, Boolean> entry : busBOProxy.getFlags().entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equalsIgnoreCase("isClaimbackAvailable")) {
                    isClaimback = entry.getValue();
                    break;
                }
            }
        }
        return isClaimback;
    }

}
