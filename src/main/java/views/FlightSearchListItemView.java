/*
 * A list row that shows one flight search result, built from a layout inflated into itself. Every
 * constructor stores the activity and calls loadView, which binds all child views once. setData
 * then wraps a BusinessObject in a FlightOptionBOProxy and fills the outbound leg, any return leg,
 * the price, the strike-through price and a claim-back label. The static flag
 * BookingOptions_stepper_3_BookingInfoFragment.callFromFlightSummaryView switches between
 * summary-screen and list-screen behaviour for price and claim-back. The last object is kept in
 * data, so invalidate rebinds from it. setUserSelectedSeatForAir adds fare type and seat rows read
 * from static state in BookingInfoActivity.
 */
package views;

import activities.BookingInfoActivity;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.Vendor;
import com.belmeto.sdk.util.Defaults;

import fragments.BookingOptions_stepper_3_BookingInfoFragment;
import fragments.BusFareBreakupFragment;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import utils.AppUtils;
import utils.ImageLoader;
import utils.PolicyUtils;

import views.factory.SearchListItemViewFactory;
import booking.BookingStatus2;

/**
 * Swaps between an expanded and a collapsed panel. The time, price and icon setters write both
 * panels where the collapsed panel has a matching view.
 */
public class FlightSearchListItemView extends RelativeLayout implements SearchListItemViewFactory.SearchItemView {

    /**
     * Null until setOnPriceDetailLinkClickListener is called; clicks on the fare details link do
     * nothing while it is null.
     */
    private PriceDetailLinkListener mListener;
    private TextView onewayArrivalTime;
    private TextView onewayDepartTime;
    private TextView onewayDummyLoader;
    private TextView onewayJourneyDay;
    private TextView onewayJourneyHour;
    private TextView onewayJourneyMinute;
    private TextView onewayProviderAirlineCode;
    private ImageView onewayProviderImageView;
    private TextView onewayProviderName;
    private LinearLayout onewayStopinfoLinearLayout;
    private ImageView providerImageViewCollapse;
    private TextView refundableTextView;
    private LinearLayout roundTripStopinfoLinearLayout;
    private TextView roundtripArrivalTime;
    private TextView roundtripDepartTime;
    private TextView roundtripDummyLoader;
    private TextView roundtripJourneyDay;
    private TextView roundtripJourneyHour;
    private TextView roundtripJourneyMinute;
    private TextView roundtripProviderAirlineCode;
    private ImageView roundtripProviderImageView;
    private TextView roundtripProviderName;
    private ViewRuleAppliedLabel ruleAppliedLabel;
    private LinearLayout seatDetailsLinearLayout;
    private ViewRuleAppliedLabel textClaimBackOffer;
    /**
     * Every constructor sets this to true before loadView reads it, so rows start with side
     * padding unless setPadding(false) is called later.
     */
    private boolean setPadding;
    private LinearLayout layoutFareType;
    /**
     * Last object given to setData, kept so invalidate can run the whole bind again. It stays null
     * when only setFlight was used.
     */
    private BusinessObject data;
    private BusinessInfo businessInfo;
    private ApplicationEnvironment environment;
    private FrameworkApplication application;
    private FrameworkActivity mContext;
    /**
     * Replaced by a new proxy on each setData. A flight passed to the constructor is not drawn
     * until setData or setFlight runs.
     */
    private FlightOptionBOProxy flight;
    /**
     * Recreated on each bind that has a second leg; it stays null until then, which is why
     * invalidate checks it.
     */
    private ViewFlightTimelineItem arrivalTimeline;
    private RelativeLayout collapseRelativeLayout;
    private TextView departTimeCollapse;
    private TextView arrivalTimeCollapse;
    private LinearLayout mainParentLinearLayout;
    private CustomTextView textStrikeThrough;
    private TextView fareDetailsTextView, totalPrice, totalPriceCollapse;
    private RelativeLayout fareDetailsRelativeLayout, roundtripMainRelativeLayout, expandedRelativeLayout;
    /**
     * Recreated on each bind of the first leg by setData or setFlight; null before the first bind.
     */
    private ViewFlightTimelineItem departureTimeline;
    private BookingStatus2 ruleType = null;
    /**
     * Only setData reads this, and it picks the expanded panel while the flag is true.
     * onSizeChanged switches panels directly and leaves the flag as it is.
     */
    private boolean isExpanded = true;

    public FlightSearchListItemView(FrameworkActivity context) {
        super(context);
        // Must be set before loadView, which reads it to pick the side padding. setPadding(boolean)
        // afterwards stores the flag and reapplies the padding.
        setPadding = true;
        mContext = context;
        loadView(null);
    }

    public FlightSearchListItemView(FrameworkActivity context, AttributeSet attrs) {
        super(context, attrs);
        setPadding = true;
        mContext = context;
        loadView(attrs);
    }

    public FlightSearchListItemView(FrameworkActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding = true;
        mContext = context;
        loadView(attrs);
    }

    public FlightSearchListItemView(FrameworkActivity context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setPadding = true;
        mContext = context;
        loadView(attrs);
    }

    /**
     * Stores the option before inflating, but loadView does not draw it; a later setData or
     * setFlight fills the views.
     */
    public FlightSearchListItemView(FrameworkActivity context, FlightOptionBOProxy flightOption) {
        super(context);
        setPadding = true;
        flight = flightOption;
        mContext = context;
        loadView(null);
    }

    public FlightSearchListItemView(FrameworkActivity context, boolean unused) {
        super(context);
        setPadding = true;
        mContext = context;
        loadView(null);
    }

    /**
     * List-view claim-back. The label is filled and shown only when a claim-back policy with
     * non-empty terms exists; otherwise it stays hidden as setData left it.
     */
    private void checkAndSetForClaimBackRule(List<Policy> policies) {
        // findClaimbackPolicy can give null, so the null check below must run before the terms are
        // shown.
        Policy policy = PolicyUtils.findClaimbackPolicy(policies);
        if (policy != null && !TextUtils.isEmpty(PolicyUtils.getClaimbackTerms(policy))) {
            this.textClaimBackOffer.setVisibility(View.VISIBLE);
            this.textClaimBackOffer.initClaimBackView(this.mContext, BookingStatus2.SIMPLE_CLAIM_BACK);
            this.textClaimBackOffer.setClaimBackOfferMessage(PolicyUtils.getClaimbackTerms(policy));
        }

    }

    /**
     * Scans the option's flag map for a key equal to "isClaimbackAvailable", ignoring case, and
     * returns the value of the first match. A null or empty map, or no matching key, gives false.
     */
    private boolean isClaimBackAvailable(FlightOptionBOProxy flightOption) {
        if (flightOption.getValue().getFlags() != null && flightOption.getValue().getFlags().size() > 0) {
            Iterator<Map.Entry<String, Boolean>> iterator = flightOption.getValue().getFlags().entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Boolean> entry = iterator.next();
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equalsIgnoreCase("isClaimbackAvailable")) {
                    // The matching flag must hold a non-null Boolean, because unboxing null throws
                    // a NullPointerException here.
                    return entry.getValue().booleanValue();
                }
            }
        }

        return false;
    }

    /**
     * Inflation must come first, because every findViewById below looks inside the inflated
     * layout. The business settings are read from the activity under the key "selected_business"
     * and may be null; setData checks for that.
     */
    private void loadView(AttributeSet attrs) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_flight_search_result, this);
        this.application = (FrameworkApplication) this.getContext().getApplicationContext();
        this.environment = ((FrameworkApplication) this.getContext().getApplicationContext()).getEnvironment();
        this.businessInfo = this.mContext.getValue("selected_business", BusinessInfo.class);
        this.mainParentLinearLayout = (LinearLayout) this.findViewById(R.id.flight_search_result_parent);
        // Sets equal left and right padding of dimen__8 and no top or bottom padding.
        // setPadding(boolean) does the same later.
        if (this.setPadding) {
            this.mainParentLinearLayout.setPadding(this.getResources().getDimensionPixelOffset(R.dimen.dimen__8), 0, this.getResources().getDimensionPixelOffset(R.dimen.dimen__8), 0);
        } else {
            this.mainParentLinearLayout.setPadding(0, 0, 0, 0);
        }

        this.onewayProviderImageView = (ImageView) this.findViewById(R.id.view_oneway_flight_search_result_merchant_icon);
        this.onewayProviderName = (TextView) this.findViewById(R.id.view_oneway_flight_search_result_flight_provider_name);
        this.onewayProviderAirlineCode = (TextView) this.findViewById(R.id.view_oneway_flight_search_result_flight_code);
        this.onewayDepartTime = (TextView) this.findViewById(R.id.view_oneway_flight_search_result_depart_time);
        this.onewayJourneyDay = (TextView) this.findViewById(R.id.view_oneway_flight_search_total_journey_time_day_value);
        this.onewayJourneyHour = (TextView) this.findViewById(R.id.view_oneway_flight_search_total_journey_time_hour_value);
        this.onewayJourneyMinute = (TextView) this.findViewById(R.id.view_oneway_flight_search_total_journey_time_minute_value);
        this.onewayArrivalTime = (TextView) this.findViewById(R.id.view_oneway_flight_search_result_arrival_time);
        this.onewayDummyLoader = (TextView) this.findViewById(R.id.view_oneway_flight_search_stop_info_dummy_loader);
        this.onewayStopinfoLinearLayout = (LinearLayout) this.findViewById(R.id.view_oneway_flight_search_stop_info_layout);
        this.roundtripProviderImageView = (ImageView) this.findViewById(R.id.view_roundtrip_flight_search_result_merchant_icon);
        this.roundtripProviderName = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_result_flight_provider_name);
        this.roundtripProviderAirlineCode = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_result_flight_code);
        this.roundtripDepartTime = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_result_depart_time);
        this.roundtripJourneyDay = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_total_journey_time_day_value);
        this.roundtripJourneyHour = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_total_journey_time_hour_value);
        this.roundtripJourneyMinute = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_total_journey_time_minute_value);
        this.roundtripArrivalTime = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_result_arrival_time);
        this.roundtripDummyLoader = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_stop_info_dummy_loader);
        this.roundTripStopinfoLinearLayout = (LinearLayout) this.findViewById(R.id.view_roundtrip_flight_search_stop_info_layout);
        this.roundtripMainRelativeLayout = (RelativeLayout) this.findViewById(R.id.flight_search_result_roundtrip_main_layout);
        this.totalPrice = (TextView) this.findViewById(R.id.view_search_result_flight_price);
        this.textStrikeThrough = (CustomTextView) this.findViewById(R.id.view_search_result_flight_strike_through_price);
        this.textClaimBackOffer = (ViewRuleAppliedLabel) this.findViewById(R.id.view_search_result_flight_claimback_label);
        this.expandedRelativeLayout = (RelativeLayout) this.findViewById(R.id.view_flight_search_result_expandedview);
        this.collapseRelativeLayout = (RelativeLayout) this.findViewById(R.id.view_flight_search_result_collpasedview);
        this.providerImageViewCollapse = (ImageView) this.findViewById(R.id.view_oneway_flight_search_result_merchant_icon_collapse);
        this.totalPriceCollapse = (TextView) this.findViewById(R.id.view_oneway_flight_search_result_flight_price_collpase);
        this.departTimeCollapse = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_result_depart_time_collapse);
        this.arrivalTimeCollapse = (TextView) this.findViewById(R.id.view_roundtrip_flight_search_result_arrival_time_collapse);
        this.fareDetailsRelativeLayout = (RelativeLayout) this.findViewById(R.id.payment_stepper_0_fare_details_layout);
        this.layoutFareType = (LinearLayout) this.findViewById(R.id.payment_stepper_0_faretype);
        this.refundableTextView = (TextView) this.findViewById(R.id.payment_stepper_0_refundable);
        this.fareDetailsTextView = (TextView) this.findViewById(R.id.payment_stepper_0_fare_details);
        this.seatDetailsLinearLayout = (LinearLayout) this.findViewById(R.id.view_flight_booking_summary_seat_details_ll);
        this.ruleAppliedLabel = (ViewRuleAppliedLabel) this.findViewById(R.id.payment_stepper_0_claimback_label);
    }

    /**
     * Shows a day count above zero in red with a "d" suffix, so 2 becomes "2d". Zero or less hides
     * the field.
     */
    private void setOnewayJourneyDay(int days) {
        if (days > 0) {
            this.onewayJourneyDay.setVisibility(View.VISIBLE);
            this.onewayJourneyDay.setText(String.valueOf(days) + "d");
            this.onewayJourneyDay.setTextColor(ContextCompat.getColor(this.getContext(), R.color.red));
        } else {
            this.onewayJourneyDay.setVisibility(View.GONE);
        }

    }

    /**
     * Hours above zero become, for example, "5h"; zero or less hides the field.
     */
    private void setOnewayJourneyHour(int hours) {
        if (hours > 0) {
            this.onewayJourneyHour.setVisibility(View.VISIBLE);
            this.onewayJourneyHour.setText(String.valueOf(hours) + "h");
        } else {
            this.onewayJourneyHour.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike the day and hour fields, a zero count still writes "0m" and leaves the field's
     * visibility as it was. A split of {0, 3, 0} therefore reads "3h" and "0m", with the day field
     * hidden.
     */
    private void setOnewayJourneyMinute(int minutes) {
        if (minutes > 0) {
            this.onewayJourneyMinute.setVisibility(View.VISIBLE);
            this.onewayJourneyMinute.setText(String.valueOf(minutes) + "m");
        } else {
            this.onewayJourneyMinute.setText("0m");
        }

    }

    /**
     * Same rule as the outbound day field: a count above zero is shown in red with a "d" suffix,
     * and zero hides the field.
     */
    private void setRoundtripJourneyDay(int days) {
        if (days > 0) {
            this.roundtripJourneyDay.setVisibility(View.VISIBLE);
            this.roundtripJourneyDay.setText(String.valueOf(days) + "d");
            this.roundtripJourneyDay.setTextColor(ContextCompat.getColor(this.getContext(), R.color.red));
        } else {
            this.roundtripJourneyDay.setVisibility(View.GONE);
        }

    }

    private void setRoundtripJourneyHour(int hours) {
        if (hours > 0) {
            this.roundtripJourneyHour.setVisibility(View.VISIBLE);
            this.roundtripJourneyHour.setText(String.valueOf(hours) + "h");
        } else {
            this.roundtripJourneyHour.setVisibility(View.GONE);
        }

    }

    /**
     * Same as the outbound minutes: zero writes "0m" and leaves the visibility unchanged.
     */
    private void setRoundtripJourneyMinute(int minutes) {
        if (minutes > 0) {
            this.roundtripJourneyMinute.setVisibility(View.VISIBLE);
            this.roundtripJourneyMinute.setText(String.valueOf(minutes) + "m");
        } else {
            this.roundtripJourneyMinute.setText("0m");
        }

    }

    /**
     * setData hides this view again whenever the strike-through amount is empty or the summary
     * flag is set.
     */
    private void setStrikeThroughPrice(String price) {
        this.textStrikeThrough.setVisibility(View.VISIBLE);
        this.textStrikeThrough.setText(price);
    }

    /**
     * Claim-back for the summary screen. It needs both the option's flag and a claim-back policy
     * that has a condition and terms. It then hides the list-view label and shows
     * ruleAppliedLabel. Raising the label and filling it run in a Runnable posted with a 1000 ms
     * delay. The condition and terms are final so the Runnable can capture them. If any check
     * fails, neither label's visibility is changed.
     */
    private void setupClaimRule(FlightOptionBOProxy flightOption) {


        if (this.isClaimBackAvailable(flightOption)) {

            if (flightOption.getPolicies() != null && flightOption.getPolicies().size() > 0) {
                Policy policy = PolicyUtils.findClaimbackPolicy(flightOption.getPolicies());
                final String condition = PolicyUtils.getClaimbackCondition(policy);
                final String terms = PolicyUtils.getClaimbackTerms(policy);
                if (policy != null && !TextUtils.isEmpty(condition) && !TextUtils.isEmpty(terms)) {
                    this.textClaimBackOffer.setVisibility(View.GONE);

                    this.ruleAppliedLabel.setVisibility(View.VISIBLE);

                    ruleAppliedLabel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ruleAppliedLabel.bringToFront();
                            ruleAppliedLabel.initClaimBackView(mContext, BookingStatus2.CLAIM_BACK_WITH_TERMS);
                            ruleAppliedLabel.setClaimBackMessageWithTermsConditions(condition, terms, false);
                        }
                    }, 1000L);


                }
            }
        }
    }

    /**
     * An empty type shows the non-refundable string. "UnAvailable" or "undefined", in any case,
     * make the fare type layout invisible, so it keeps its space. Any other type is looked up by
     * name, so "Refundable" resolves the string resource "refundable". The other branches leave
     * the layout's visibility unchanged.
     */
    private void showFareType(String type) {
        if (TextUtils.isEmpty(type)) {
            this.refundableTextView.setText(R.string.nonrefundable);
        } else if (type.equalsIgnoreCase("UnAvailable") || type.equalsIgnoreCase("undefined")) {
            this.layoutFareType.setVisibility(View.INVISIBLE);
        } else {
            // The fare type doubles as the name of its string resource
            int resId = this.getContext().getResources().getIdentifier(type.toLowerCase(), "string", this.getContext().getPackageName());
            // A type with no matching resource gives id 0; the raw type is shown then.
            String fareType = resId != 0 ? this.getContext().getString(resId) : type;
            this.refundableTextView.setText(fareType);
        }

    }

    /**
     * Shows the fare block and sets its text from the option's fare type. The click handler reads
     * mListener when it fires, so a listener set after this call is still used.
     */
    private void showFareTypeAndPriceLinkUI(FlightOptionBOProxy flightOption) {
        this.fareDetailsRelativeLayout.setVisibility(View.VISIBLE);
        this.showFareType(flightOption.getFareType());
        this.fareDetailsTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FlightSearchListItemView.this.mListener != null) {
                    FlightSearchListItemView.this.mListener.onPriceDetailLinkClick();
                }

            }
        });
    }

    /**
     * Shows the collapsed panel and hides the expanded one. Called by onSizeChanged and by setData
     * while isExpanded is false.
     */
    public void displayCollapseView() {
        this.expandedRelativeLayout.setVisibility(View.GONE);
        this.collapseRelativeLayout.setVisibility(View.VISIBLE);
    }

    public void displayExpandedView() {
        this.expandedRelativeLayout.setVisibility(View.VISIBLE);
        this.collapseRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    /**
     * Hides only the expanded price; the collapsed price text stays as it is.
     */
    public void hidePrice() {
        this.totalPrice.setVisibility(View.GONE);
    }

    /**
     * Each call runs the full setData bind again from the stored object before the normal redraw,
     * then redraws both timelines. With data null, setData only hides the return panel and the
     * claim-back label, so a row filled by setFlight keeps its content.
     */
    @Override
    public void invalidate() {
        this.setData(this.data);
        super.invalidate();
        if (this.departureTimeline != null) {
            this.departureTimeline.invalidate();
        }

        if (this.arrivalTimeline != null) {
            this.arrivalTimeline.invalidate();
        }

    }

    /**
     * Any increase in width shows the expanded panel; any other size change shows the collapsed
     * one. At first layout, oldWidth 0 and width 1080 give the expanded panel. A change in height
     * alone keeps the width equal, so it collapses the row.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > oldWidth) {
            this.displayExpandedView();
        } else {
            this.displayCollapseView();
        }

    }

    @Override
    public void onViewTransitionProgress(int progress) {
    }

    @Override
    public void setData(BusinessObject businessObject) {
        // Stored before the null check, so a later invalidate replays even a null value.
        this.data = businessObject;
        // Resets that must run on every bind: the return panel and the list claim-back label start
        // hidden. Only a second leg or a qualifying policy shows them again.
        this.roundtripMainRelativeLayout.setVisibility(View.GONE);
        this.textClaimBackOffer.setVisibility(View.GONE);
        if (businessObject != null) {
            try {
                this.flight = new FlightOptionBOProxy(businessObject);
                String displayAmount;
                // Each entry of getFlights() is a Group whose item is the list of segments for one
                // leg. Index 0 fills the outbound views and every later index fills the return
                // views.
                for (int index = 0; index < this.flight.getFlights().size(); ++index) {
                    FlightBOProxy firstSegment = (FlightBOProxy) ((List) ((Group) this.flight.getFlights().get(index)).getItem()).get(0);
                    // Reset for each leg, so the outbound and return durations are summed
                    // separately.
                    long duration = 0L;
                    FlightBOProxy departureSegment;
                    if (index == 0) {
                        departureTimeline = new ViewFlightTimelineItem(this.getContext(), this.flight, index, "flight_departure");
                        this.setOnewayProviderImage(firstSegment.getFlightImage().getUrl());
                        this.setOnewayProviderName(((FlightBOProxy) ((List) ((Group) this.flight.getFlights().get(0)).getItem()).get(0)).getAirline().getName());
                        this.setOnewayProviderAirlineCode(((FlightBOProxy) ((List) ((Group) this.flight.getFlights().get(0)).getItem()).get(0)).getFlightNumber());
                        Iterator departureIterator = ((List) ((Group) this.flight.getFlights().get(index)).getItem()).iterator();

                        while (departureIterator.hasNext()) {
                            departureSegment = (FlightBOProxy) departureIterator.next();
                            // A leg's length is the sum of each segment's journey time plus its
                            // layover. Segments of 120 + 45 and 90 + 0 give 255 before
                            // splitDuration splits it.
                            duration = duration + departureSegment.getJourneyduration() + departureSegment.getLayOverTime();
                        }

                        // splitDuration's array is read as [days, hours, minutes] by
                        // setOnewayJourneyTimeline.
                        this.setOnewayJourneyTimeline(AppUtils.splitDuration(duration));
                        List departureSegments = (List) ((Group) this.flight.getFlights().get(0)).getItem();
                        this.setOnewayDepartTime(((FlightBOProxy) departureSegments.get(0)).getDeparture());
                        // The leg departs at its first segment's departure and arrives at its last
                        // segment's arrival.
                        this.setOnewayArrivalTime(((FlightBOProxy) departureSegments.get(departureSegments.size() - 1)).getArrival());
                        this.onewayDummyLoader.setVisibility(View.GONE);
                        // Old children are removed before the new timeline is added, so repeated
                        // binds, including those from invalidate, do not stack timelines.
                        this.onewayStopinfoLinearLayout.removeAllViews();
                        this.onewayStopinfoLinearLayout.addView(departureTimeline);
                    } else {
                        arrivalTimeline = new ViewFlightTimelineItem(this.getContext(), this.flight, index, "flight_arrival");
                        this.setRoundtripProviderImage(firstSegment.getFlightImage().getUrl());
                        // Name, flight number and the segment list for times come from the leg at
                        // position 1, while the duration sum uses the current index.
                        this.setRoundtripProviderName(((FlightBOProxy) ((List) ((Group) this.flight.getFlights().get(1)).getItem()).get(0)).getAirline().getName());
                        this.setRoundtripProviderAirlineCode(((FlightBOProxy) ((List) ((Group) this.flight.getFlights().get(1)).getItem()).get(0)).getFlightNumber());
                        Iterator returnIterator = ((List) ((Group) this.flight.getFlights().get(index)).getItem()).iterator();

                        FlightBOProxy returnSegment;
                        while (returnIterator.hasNext()) {
                            returnSegment = (FlightBOProxy) returnIterator.next();
                            duration = duration + returnSegment.getJourneyduration() + returnSegment.getLayOverTime();
                        }

                        java.util.List returnSegments = (java.util.List) ((Group) this.flight.getFlights().get(1)).getItem();
                        this.setRoundtripJourneyTimeline(AppUtils.splitDuration(duration));
                        this.setRoundtripDepartTime(((FlightBOProxy) returnSegments.get(0)).getDeparture());
                        this.setRoundtripArrivalTime(((FlightBOProxy) returnSegments.get(returnSegments.size() - 1)).getArrival());
                        this.roundtripDummyLoader.setVisibility(View.GONE);
                        this.roundTripStopinfoLinearLayout.removeAllViews();
                        this.roundTripStopinfoLinearLayout.addView(arrivalTimeline);
                        // The return panel becomes visible only here, so one-way results keep the
                        // panel hidden by the reset at the top.
                        this.roundtripMainRelativeLayout.setVisibility(View.VISIBLE);
                    }
                }

                // The summary screen shows the original amount; the list shows the display amount.
                if (BookingOptions_stepper_3_BookingInfoFragment.callFromFlightSummaryView) {
                    displayAmount = this.flight.getDisplayOriginalAmount();
                } else {
                    displayAmount = this.flight.getDisplayAmount();
                }

                // The per-adult suffix is added only on the list screen and only when the selected
                // business turns it on. A null businessInfo skips the suffix.
                if (!BookingOptions_stepper_3_BookingInfoFragment.callFromFlightSummaryView && this.businessInfo != null && this.businessInfo.isDisplayPaxChargesForFares()) {
                    // Markup is parsed by setTotalPrice for both prices.
                    displayAmount = displayAmount + "/<small>" + this.getContext().getString(R.string.lbl_adult) + "</small>";
                }

                this.setTotalPrice(displayAmount);
                // The strike-through is shown only when an amount applies, and hidden otherwise.
                if (!TextUtils.isEmpty(this.flight.getDisplayStrikeThroughAmount()) && !BookingOptions_stepper_3_BookingInfoFragment.callFromFlightSummaryView) {
                    this.setStrikeThroughPrice(this.flight.getDisplayStrikeThroughAmount());
                } else {
                    this.textStrikeThrough.setVisibility(View.GONE);
                }

                // Chooses the panel for this bind; a later size change can switch it through
                // onSizeChanged.
                if (this.isExpanded) {
                    this.displayExpandedView();
                } else {
                    this.displayCollapseView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs only when the option has policies. The summary screen uses setupClaimRule,
            // which also needs the availability flag; the list uses checkAndSetForClaimBackRule,
            // which needs only policy terms.
            if (this.flight.getPolicies() != null && this.flight.getPolicies().size() > 0) {
                if (BookingOptions_stepper_3_BookingInfoFragment.callFromFlightSummaryView) {
                    this.setupClaimRule(this.flight);
                } else {
                    this.checkAndSetForClaimBackRule(this.flight.getPolicies());
                }
            }
        }

    }

    /**
     * Fills the outbound views from option-level fields rather than per-segment data. It uses the
     * first vendor's name, the option's flight number, the total duration and the start and end
     * dates. It does not set data, touch the return panel or change the strike-through price.
     */
    public void setFlight(FlightOptionBOProxy flight) {
        this.onewayDummyLoader.setVisibility(View.GONE);
        this.flight = flight;
        this.setOnewayProviderImage(((FlightBOProxy) ((List) ((Group) this.flight.getFlights().get(0)).getItem()).get(0)).getFlightImage().getUrl());
        this.setOnewayProviderName(((Vendor) ((Group) this.flight.getValue().getVendors().get(0)).getItem()).getName());
        this.setOnewayProviderAirlineCode(this.flight.getFlightNumber());
        this.setTotalPrice(this.flight.getDisplayAmount());
        this.setOnewayJourneyTimeline(AppUtils.splitDuration(this.flight.getTotalDuration()));
        this.setOnewayDepartTime(this.flight.getValue().getDateInfo().getStartDate());
        this.setOnewayArrivalTime(this.flight.getValue().getDateInfo().getEndDate());
        departureTimeline = new ViewFlightTimelineItem(this.getContext(), flight, 0, "flight_departure");
        this.onewayStopinfoLinearLayout.removeAllViews();
        this.onewayStopinfoLinearLayout.addView(departureTimeline);
    }

    public void setOnPriceDetailLinkClickListener(PriceDetailLinkListener listener) {
        this.mListener = listener;
    }

    /**
     * Writes the 12-hour time to both the expanded and the collapsed arrival fields; the
     * return-leg time setters write only the expanded views.
     */
    public void setOnewayArrivalTime(Date date) {
        this.onewayArrivalTime.setText(Defaults.getFormattedTimeHM12Hours(date));
        this.arrivalTimeCollapse.setText(Defaults.getFormattedTimeHM12Hours(date));
    }

    public void setOnewayDepartTime(Date date) {
        this.onewayDepartTime.setText(Defaults.getFormattedTimeHM12Hours(date));
        this.departTimeCollapse.setText(Defaults.getFormattedTimeHM12Hours(date));
    }

    /**
     * The array needs at least three entries, read as days, hours and minutes.
     */
    public void setOnewayJourneyTimeline(int[] timeline) {
        this.setOnewayJourneyDay(timeline[0]);
        this.setOnewayJourneyHour(timeline[1]);
        this.setOnewayJourneyMinute(timeline[2]);
    }

    /**
     * An empty code leaves whatever text the view already had.
     */
    public void setOnewayProviderAirlineCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            this.onewayProviderAirlineCode.setText(code);
        }

    }

    /**
     * Loads the same URL into the expanded and collapsed icons, with the takeoff drawable as the
     * placeholder. An empty URL leaves both images unchanged.
     */
    public void setOnewayProviderImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Drawable placeholder = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_flight_takeoff);
            ImageLoader.loadImage(this.getContext(), url, placeholder, this.onewayProviderImageView);
            ImageLoader.loadImage(this.getContext(), url, placeholder, this.providerImageViewCollapse);
        }

    }

    public void setOnewayProviderName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.onewayProviderName.setText(name);
        }

    }

    /**
     * Stores the flag and applies dimen__8 or zero to both sides at once. mainParentLinearLayout
     * is bound by every constructor, so this may be called at any time after construction.
     */
    public void setPadding(boolean setPadding) {
        this.setPadding = setPadding;
        int side = setPadding ? this.getResources().getDimensionPixelOffset(R.dimen.dimen__8) : 0;
        this.mainParentLinearLayout.setPadding(side, 0, side, 0);
    }

    public void setRoundtripArrivalTime(Date date) {
        this.roundtripArrivalTime.setText(Defaults.getFormattedTimeHM12Hours(date));
    }

    public void setRoundtripDepartTime(Date date) {
        this.roundtripDepartTime.setText(Defaults.getFormattedTimeHM12Hours(date));
    }

    public void setRoundtripJourneyTimeline(int[] timeline) {
        this.setRoundtripJourneyDay(timeline[0]);
        this.setRoundtripJourneyHour(timeline[1]);
        this.setRoundtripJourneyMinute(timeline[2]);
    }

    public void setRoundtripProviderAirlineCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            this.roundtripProviderAirlineCode.setText(code);
        }

    }

    /**
     * Only the expanded return icon is loaded; the collapsed panel has no return icon.
     */
    public void setRoundtripProviderImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Drawable placeholder = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_flight_takeoff);
            ImageLoader.loadImage(this.getContext(), url, placeholder, this.roundtripProviderImageView);
        }

    }

    public void setRoundtripProviderName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.roundtripProviderName.setText(name);
        }

    }

    /**
     * Also undoes hidePrice. Both the expanded and the collapsed price are parsed as HTML.
     */
    public void setTotalPrice(String price) {
        this.totalPrice.setText(AppUtils.fromHtml(price));
        this.totalPrice.setVisibility(View.VISIBLE);
        this.totalPriceCollapse.setText(AppUtils.fromHtml(price));
    }

    /**
     * Clears earlier seat rows first, so repeated calls do not stack them. It also sets the static
     * BusFareBreakupFragment.isUserFromSeatSelection to false. A failure while building the fare
     * block is printed, and the seat rows are still added.
     */
    public void setUserSelectedSeatForAir(BusinessObject businessObject) {
        this.seatDetailsLinearLayout.removeAllViews();
        this.seatDetailsLinearLayout.setVisibility(View.VISIBLE);
        BusFareBreakupFragment.isUserFromSeatSelection = false;

        try {
            this.showFareTypeAndPriceLinkUI(new FlightOptionBOProxy(businessObject));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One row is added for each entry in the static
        // BookingInfoActivity.selectedSeatUserDetail, keyed by its position as a string. Two
        // entries give rows "0" and "1", each without a close icon and with the sleeper seat
        // image.
        for (int index = 0; index < BookingInfoActivity.selectedSeatUserDetail.size(); ++index) {
            SelectedSeatDetailLayout seatLayout = new SelectedSeatDetailLayout(this.getContext());
            seatLayout.setSeatUserDetails(String.valueOf(index), BookingInfoActivity.selectedSeatUserDetail);
            seatLayout.setCloseImageviewVisibility(View.GONE);
            seatLayout.setSleeperSeatImage(true);
            this.seatDetailsLinearLayout.addView(seatLayout);
        }

    }

    /**
     * Single callback raised when the fare details text in the fare block is tapped.
     */
    public interface PriceDetailLinkListener {
        void onPriceDetailLinkClick();
    }
}
