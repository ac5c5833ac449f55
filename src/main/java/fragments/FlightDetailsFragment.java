/*
 * Shows one flight option passed in as a fragment argument. It covers one or two legs, each with
 * the first segment's airline logo and name, one row per segment, and a total journey time split
 * into days, hours and minutes. It also shows a fare-type label, a price fetched by a details
 * request, a rule label and a claim-back message. onCreateView binds the views and reads proxy,
 * businessInfo and token from the arguments and stored values, and onActivityCreated then fills
 * everything from proxy, so that order is required. Tapping book now creates a cart and opens the
 * booking-info screen with the returned cart token.
 */
package fragments;

import activities.AboutUsWebviewActivity;
import activities.BookingInfoActivity;
import activities.FareDetailsActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import booking.BookingStatus2;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.cart.CreateCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.CreateCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.details.DetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.details.DetailsResponseScreenDTO;

import exception.ExceptionDetails;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.List;

import models.CrashReporter;

import utils.AppUtils;
import utils.ImageLoader;
import utils.PolicyUtils;

import views.IndividualFlightDetail;
import views.MarqueeTextView;
import views.ViewClaimBackMessage;
import views.ViewRuleAppliedLabel;

/**
 * The fragment is its own listener for the details request and the click handler for the four
 * views registered in setEventListener, so both callbacks share the fields set in onCreateView.
 */
public class FlightDetailsFragment extends FrameworkFragment implements View.OnClickListener, BelmeToAPIListener<DetailsRequestScreenDTO, DetailsResponseScreenDTO> {
    public static String TAG = "FlightDetailsFragment";
    private LinearLayout departFlightDetailLayout, arrivalFlightBookingDetailsLayout, arriveFlightDetailLayout, priceTypeLayout;
    private ImageView arriveMerchantLogoImageView, departMerchantLogoImageView, departFlightMoreDetailsImageView, arriveFlightMoreDetailsImageView;
    private TextView arriveMerchantNameTextView, departMerchantNameTextView, arriveTimelineDayTextView, arriveTimelineHourTextView, arriveTimelineMinuteTextView, selectedSeatTextView,
            fareDetailsTextView, departTimelineDayTextView, departTimelineHourTextView, departTimelineMinuteTextView, departFlightMoreDetailsTextView,
            arriveFlightMoreDetailsTextView, departureTitleTextView, bookingFareDetails, fareTypeTextView, textBaggageFee;
    private RelativeLayout departFlightMoreDetailsRelativeLayout, arriveFlightMoreDetailsRelativeLayout;
    private boolean departViewOtherDetails = false;
    private boolean arriveViewOtherDetails = true;
    private boolean isClaimbackAvailable = false;
    private boolean displayPriceChangeMarkup;
    private boolean displayPriceChangeDiscount;
    /**
     * Read through getValue under "selected_business" in readBundle, and its name is passed
     * alongside the details request.
     */
    private BusinessInfo businessInfo;
    /**
     * The option being shown, deserialized from the "flight_detail" argument; getFlights() index 0
     * is the departing leg and index 1, when present, the return leg, and each leg's getItem()
     * holds its segments in display order.
     */
    private FlightOptionBOProxy proxy;
    /**
     * Stays null unless setAppliedRule finds a true markup or discount flag, and while it is null
     * no rule label is initialised.
     */
    private BookingStatus2 ruleType;
    private ViewRuleAppliedLabel ruleAppliedLabel;
    private CardView bookingCardView;
    private MarqueeTextView amountTextView, seatTextView;
    private MarqueeTextView bookNowTextView;
    private ViewClaimBackMessage viewClaimBackMessage;
    /**
     * Session token read in readBundle and sent with the details request, including each retry.
     */
    private String token;
    /**
     * Set from the cart-creation response and forwarded to the booking-info screen as the
     * "cartToken" extra.
     */
    private String createdCartToken;
    private FrameworkApplication application;

    /**
     * Builds a cart request with a single key/value entry whose key is the option's token, then
     * sends it. On a non-null response it opens the booking-info screen with the returned cart
     * token, and otherwise it toasts the errors. The progress indicator shown here is hidden after
     * either branch of the callback.
     */
    private void createCart() {
        showCircleProgress();
        CreateCartRequestScreenDTO createCartRequestScreenDTO = new CreateCartRequestScreenDTO();

        List<KeyValue<String, String>> cartDataList = new ArrayList<>();
        KeyValue<String, String> data = new KeyValue<>();
        // The entry is added to the list before its key is set; the list holds the same object, so
        // the key set on the next line is still what gets sent.
        cartDataList.add(data);
        data.setKey(proxy.getFlightOptionToken());
        CartRequest<List<KeyValue<String, String>>> request = new CartRequest<>();
        request.setToken(getValue("token", String.class));
        request.setData(cartDataList);

        createCartRequestScreenDTO.setRequest(request);

        ExecuteAPI(new BelmeToAPIRequest<>(Screen.CREATE_CART, createCartRequestScreenDTO, new BelmeToAPIListener<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(BelmeToAPIResponse<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO> response) {
                        if (response.getResponse() != null) {
                            createdCartToken = response.getResponse().getResponse();
                            Intent bookingInfoIntent = new Intent(getActivity(), BookingInfoActivity.class);
                            bookingInfoIntent.putExtra("cartToken", createdCartToken);
                            startActivity(bookingInfoIntent);
                        } else {
                            // String concatenation turns the errors value into text for the toast,
                            // giving "null" if it is null.
                            Toast.makeText(getActivity(), "" + response.getErrors(), Toast.LENGTH_SHORT).show();
                        }
                        hideCircleProgress();

                    }
                }, CreateCartResponseScreenDTO.class,
                false));

    }

    /**
     * Asks for the option's details using the session token and the option token as data. The
     * result arrives in onBelmeToAPIResponse, which hides the progress shown here.
     * unableToGetTotalAmount also calls this method as its retry action, so it may run more than
     * once per screen.
     */
    private void getFlightDetails() {
        showCircleProgress();

        Request<String> request = new Request<>();
        request.setToken(token);
        request.setData(proxy.getFlightOptionToken());

        DetailsRequestScreenDTO detailsRequest = new DetailsRequestScreenDTO();
        detailsRequest.setRequest(request);
        // businessInfo must already be set by readBundle, because its name is dereferenced here
        // and a null value would throw.
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.BUSINESS_DETAILS, detailsRequest, this,
                DetailsResponseScreenDTO.class, true), businessInfo.getName());
    }

    private void loadImage(String url, Drawable placeholderDrawable, ImageView imageView) {
        ImageLoader.loadImage(getContext(), url, placeholderDrawable, imageView);
    }

    /**
     * The option is stored as a serializable argument under "flight_detail", which is the key
     * readBundle reads back, so fragments should be created through this method.
     */
    public static FlightDetailsFragment newInstance(FlightOptionBOProxy proxy) {
        Bundle b = new Bundle();
        b.putSerializable("flight_detail", proxy);
        FlightDetailsFragment flightDetailsFragment = new FlightDetailsFragment();
        flightDetailsFragment.setArguments(b);
        return flightDetailsFragment;
    }

    /**
     * Opens the baggage-fee URL of the first leg's first segment in the web-view screen, and does
     * nothing when that URL is empty or null. Any exception thrown while reaching it, such as one
     * from an empty leg or segment list, is caught and only printed.
     */
    private void openBaggageUrl() {
        try {
            if (!TextUtils.isEmpty(proxy.getFlights().get(0).getItem().get(0).getBaggageFeeUrl())) {
                String baggageFeeUrl = proxy.getFlights().get(0).getItem().get(0).getBaggageFeeUrl();
                Intent intent = new Intent(getActivity(), AboutUsWebviewActivity.class);
                // These three extras give the web-view screen its title, say that the content is a
                // URL, and pass the URL to load.
                intent.putExtra("content_view_title", getString(R.string.label_baggage_fee));
                intent.putExtra("content_type", "content_type_url");
                intent.putExtra("content_to_be_load", baggageFeeUrl);
                startActivity(intent);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Must run before anything reads proxy, businessInfo or token; onCreateView calls it first,
     * before onActivityCreated does any work. The cast expects the argument that newInstance
     * stored.
     */
    private void readBundle() {
        proxy = (FlightOptionBOProxy) getArguments().getSerializable("flight_detail");
        businessInfo = getValue("selected_business", BusinessInfo.class);
        token = getValue("token", String.class);
    }

    /**
     * Picks a rule label from the option's boolean flags. Markup is checked first, so it wins when
     * both flags are true, and a missing or false flag is skipped. For flags
     * {displayPriceChangeMarkup=false, displayPriceChangeDiscount=true}, ruleType becomes
     * DISCOUNT, and with empty or null flags it stays as it was.
     */
    private void setAppliedRule() {
        if (proxy.getValue().getFlags() != null && proxy.getValue().getFlags().size() > 0) {
            // The null check must come first, because unboxing a null Boolean in the condition
            // would throw a NullPointerException.
            if (proxy.getValue().getFlags().get("displayPriceChangeMarkup") != null && (proxy.getValue().getFlags().get("displayPriceChangeMarkup"))) {
                ruleType = BookingStatus2.PRICE_HIKE;
            } else if (proxy.getValue().getFlags().get("displayPriceChangeDiscount") != null && (proxy.getValue().getFlags().get("displayPriceChangeDiscount"))) {
                ruleType = BookingStatus2.DISCOUNT;
            }
        }
        if (ruleType != null) {
            // The label is set up one second later through the label's own message queue, and
            // bringToFront lifts it above sibling views so it is drawn on top.
            ruleAppliedLabel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ruleAppliedLabel.bringToFront();
                    // The cast requires the host activity to be a FrameworkActivity.
                    ruleAppliedLabel.initClaimBackView((FrameworkActivity) getActivity(), ruleType);
                }
            }, 1000);

        }
        // The claim-back message is updated whether or not a rule was found.
        setClaimMessage();

    }

    /**
     * Fills the return leg at index 1 with the logo and airline of its first segment, one
     * IndividualFlightDetail row per segment, and a total time summed over all segments. The
     * second leg must exist, and onActivityCreated only calls this when getFlights() has more than
     * one entry.
     */
    private void setArriveFlightView() {
        Drawable placeholderImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_flight_takeoff);
        loadImage(proxy.getFlights().get(1).getItem().get(0).getFlightImage().getUrl(), placeholderImage, arriveMerchantLogoImageView);
        arriveMerchantNameTextView.setText(proxy.getFlights().get(1).getItem().get(0).getOperatingAirline().getName());
        long totalTime = 0;
        for (FlightBOProxy individualFlightDetails : proxy.getFlights().get(1).getItem()) {

            IndividualFlightDetail individualFlightDetail = new IndividualFlightDetail(getContext());
            individualFlightDetail.setFlightData(proxy, individualFlightDetails);

            arriveFlightDetailLayout.addView(individualFlightDetail);

            // Each segment adds its journey duration plus its layover, so segments of 100 and 50
            // with layovers of 30 and 0 give 180, which AppUtils.splitDuration then splits into
            // day, hour and minute parts.
            totalTime+=individualFlightDetails.getJourneyduration()+individualFlightDetails.getLayOverTime();
        }
        setArriveJourneyTimeline(AppUtils.splitDuration(totalTime));
        // The leg container is fixed at 500 pixels high however many segment rows were added,
        // since LayoutParams sizes are in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500);
        arriveFlightDetailLayout.setLayoutParams(params);
    }

    /**
     * A positive day count is shown in red with a "d" suffix, so 2 reads "2d", while zero or less
     * hides the view.
     */
    private void setArriveJourneyDay(int journeyDay) {
        if (journeyDay > 0) {
            arriveTimelineDayTextView.setVisibility(View.VISIBLE);
            arriveTimelineDayTextView.setText((String.valueOf(journeyDay)) + "d");
            arriveTimelineDayTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.red));
        } else {
            arriveTimelineDayTextView.setVisibility(View.GONE);
        }
    }


    /**
     * A count of zero hours hides the hour view, so a 45-minute total shows only its minute part.
     */
    private void setArriveJourneyHour(int journeyHour) {
        if (journeyHour > 0) {
            arriveTimelineHourTextView.setVisibility(View.VISIBLE);
            arriveTimelineHourTextView.setText((String.valueOf(journeyHour)) + "h");
        } else {
            arriveTimelineHourTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike days and hours, zero minutes is not hidden and shows as "0m", so a total of exactly 3
     * hours reads "3h" followed by "0m".
     */
    private void setArriveJourneyMinute(int journeyMinute) {
        if (journeyMinute > 0) {
            arriveTimelineMinuteTextView.setVisibility(View.VISIBLE);
            arriveTimelineMinuteTextView.setText((String.valueOf(journeyMinute)) + "m");
        } else {
            arriveTimelineMinuteTextView.setText("0m");
        }
    }

    /**
     * Shows the claim-back view only when the option has policies, PolicyUtils.findClaimbackPolicy
     * finds one, and that policy's description is non-empty; otherwise the view is hidden. The
     * lookup runs again for each check and once more for the text.
     */
    private void setClaimMessage() {
        if ((proxy.getValue().getPolicies() != null && proxy.getValue().getPolicies().size() > 0) && PolicyUtils.findClaimbackPolicy(proxy.getValue().getPolicies()) != null &&
                !TextUtils.isEmpty(PolicyUtils.findClaimbackPolicy(proxy.getValue().getPolicies()).getDescription())) {
            viewClaimBackMessage.setVisibility(View.VISIBLE);
            viewClaimBackMessage.setClaimBackMessage(PolicyUtils.findClaimbackPolicy(proxy.getValue().getPolicies()).getDescription());
        } else {
            viewClaimBackMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Works like setArriveFlightView, but for leg 0, which must exist. It also sets the leg's
     * layout from how many legs the option has.
     */
    private void setDepartFlightView() {
        Drawable placeholderImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_flight_takeoff);
        loadImage(proxy.getFlights().get(0).getItem().get(0).getFlightImage().getUrl(), placeholderImage, departMerchantLogoImageView);
        departMerchantNameTextView.setText(proxy.getFlights().get(0).getItem().get(0).getOperatingAirline().getName());

        long totalTime = 0;
        for (FlightBOProxy individualFlightDetails : proxy.getFlights().get(0).getItem()) {

            IndividualFlightDetail individualFlightDetail = new IndividualFlightDetail(getContext());
            individualFlightDetail.setFlightData(proxy, individualFlightDetails);

            departFlightDetailLayout.addView(individualFlightDetail);
            totalTime+=individualFlightDetails.getJourneyduration()+individualFlightDetails.getLayOverTime();
        }

        setDepartJourneyTimeline(AppUtils.splitDuration(totalTime));
        // When there is a return leg, the departure title is shown and the container is fixed at
        // 500 pixels like the arrival one. For a one-way trip, the title and the more-details
        // block are hidden instead.
        if (proxy.getFlights().size() > 1) {
            departureTitleTextView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500);
            departFlightDetailLayout.setLayoutParams(params);
        } else {
            departureTitleTextView.setVisibility(View.GONE);
            departFlightMoreDetailsRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setArriveJourneyDay: a positive count shows in red with "d", and zero hides the
     * departing leg's day view.
     */
    private void setDepartJourneyDay(int journeyDay) {
        if (journeyDay > 0) {
            departTimelineDayTextView.setVisibility(View.VISIBLE);
            departTimelineDayTextView.setText((String.valueOf(journeyDay)) + "d");
            departTimelineDayTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.red));
        } else {
            departTimelineDayTextView.setVisibility(View.GONE);
        }
    }


    /**
     * A count of zero hours hides the departing leg's hour view.
     */
    private void setDepartJourneyHour(int journeyHour) {
        if (journeyHour > 0) {
            departTimelineHourTextView.setVisibility(View.VISIBLE);
            departTimelineHourTextView.setText((String.valueOf(journeyHour)) + "h");
        } else {
            departTimelineHourTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Zero minutes shows "0m" instead of hiding the view, matching the arrival minute view.
     */
    private void setDepartJourneyMinute(int journeyMinute) {
        if (journeyMinute > 0) {
            departTimelineMinuteTextView.setVisibility(View.VISIBLE);
            departTimelineMinuteTextView.setText((String.valueOf(journeyMinute)) + "m");
        } else {
            departTimelineMinuteTextView.setText("0m");
        }
    }

    /**
     * Registers this fragment for all four views, and onClick tells them apart by view id.
     */
    private void setEventListener() {
        bookingFareDetails.setOnClickListener(this);
        fareDetailsTextView.setOnClickListener(this);
        bookNowTextView.setOnClickListener(this);
        textBaggageFee.setOnClickListener(this);
    }

    /**
     * This adds the underline flag to each view's paint flags, keeping the others.
     */
    private void setTextStyleUnderline() {
        fareDetailsTextView.setPaintFlags(fareDetailsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        bookingFareDetails.setPaintFlags(bookingFareDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textBaggageFee.setPaintFlags(textBaggageFee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Shows a generic error with a retry action that repeats the details request. It is called
     * when the details response is null or its status is not Success.
     */
    private void unableToGetTotalAmount() {
        showSnackBar(getString(R.string.error_somthing_wrong), getString(R.string.label_retry), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... object) {
                getFlightDetails();
            }
        });
    }

    /**
     * Runs after onCreateView, so views and proxy are ready here. It fills the fare type,
     * underlines the links, and registers listeners. It then starts the price request, builds one
     * or two legs, and finally applies the rule label and claim message.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String fareType = proxy.getFareType();
        // A null or empty fare type is shown as non-refundable. "UnAvailable" or "undefined", in
        // any letter case, makes the price-type row INVISIBLE, which keeps its space in the
        // layout.
        if (TextUtils.isEmpty(fareType)) {
            fareTypeTextView.setText(R.string.nonrefundable);
        } else if (fareType.equalsIgnoreCase("UnAvailable") || fareType.equalsIgnoreCase("undefined")) {
            priceTypeLayout.setVisibility(View.INVISIBLE);
        } else {
            // fare type text is looked up as a string resource named after the lower-cased fare type
            int stringId = getContext().getResources().getIdentifier(fareType.toLowerCase(), "string", getContext().getPackageName());
            // getIdentifier returns 0 when no string resource matches, so an unmatched fare type
            // such as "Partial" is shown as its raw text.
            if (stringId != 0) {
                fareTypeTextView.setText(getContext().getString(stringId));
            } else {
                fareTypeTextView.setText(fareType);
            }
        }

        setTextStyleUnderline();
        setEventListener();

        // The booking card's seat views are hidden on this screen, and only the fare details,
        // amount and book-now controls stay visible.
        bookingCardView.setVisibility(View.VISIBLE);
        seatTextView.setVisibility(View.GONE);
        selectedSeatTextView.setVisibility(View.GONE);
        fareDetailsTextView.setVisibility(View.VISIBLE);

        // Fetching the price starts before the leg views are filled in. The response is handled in
        // onBelmeToAPIResponse.
        getFlightDetails();

        setDepartFlightView();

        // A second entry in getFlights() means a return trip, and only then is the arrival section
        // shown and filled.
        if (proxy.getFlights().size() > 1) {
            arrivalFlightBookingDetailsLayout.setVisibility(View.VISIBLE);
            setArriveFlightView();
        } else {
            arrivalFlightBookingDetailsLayout.setVisibility(View.GONE);
        }

        setAppliedRule();
    }

    /**
     * Book now creates a cart, the baggage link opens the baggage page, and either fare-details
     * view opens the fare-details screen with the option. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_bus_seat_selection_seat_fare_done_tv:
                createCart();
                break;
            case R.id.fragment_flight_details_baggage_url:
                openBaggageUrl();
                break;
            case R.id.fragment_flight_details_fare_details:
            case R.id.fragment_bus_seat_selection_fare_details:
                startActivityWithEventsParams(FareDetailsActivity.class, proxy, null);
                break;
        }

    }

    /**
     * Inflates the layout, reads the arguments, and binds every view field. The bound views are
     * only filled later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flights_detail, container, false);
        // The cast requires the app's Application object to be a FrameworkApplication.
        application = (FrameworkApplication) getContext().getApplicationContext();

        readBundle();

        departFlightDetailLayout = (LinearLayout) view.findViewById(R.id.fragment_depart_flights_detail_layout);
        departMerchantLogoImageView = (ImageView) view.findViewById(R.id.fragment_depart_flights_detail_merchant_logo);
        departMerchantNameTextView = (TextView) view.findViewById(R.id.fragment_depart_flights_detail_merchant_name);
        departFlightMoreDetailsRelativeLayout = (RelativeLayout) view.findViewById(R.id.fragment_depart_flights_more_details);
        departFlightMoreDetailsTextView = (TextView) view.findViewById(R.id.fragment_depart_flights_more_details_lbl);
        departFlightMoreDetailsImageView = (ImageView) view.findViewById(R.id.fragment_depart_flights_more_details_icon);
        departTimelineDayTextView = (TextView) view.findViewById(R.id.fragment_depart_flights_detail_total_journey_time_day_value);
        departTimelineHourTextView = (TextView) view.findViewById(R.id.fragment_depart_flights_detail_total_journey_time_hour_value);
        departTimelineMinuteTextView = (TextView) view.findViewById(R.id.fragment_depart_flights_detail_total_journey_time_minute_value);
        departureTitleTextView = (TextView) view.findViewById(R.id.fragment_depart_flights_detail_depart_lbl);
        viewClaimBackMessage = (ViewClaimBackMessage) view.findViewById(R.id.fragment_flight_details_claimback_message_layout);
        priceTypeLayout = (LinearLayout) view.findViewById(R.id.fragment_flight_details_price_type_layout);
        arrivalFlightBookingDetailsLayout = (LinearLayout) view.findViewById(R.id.fragment_arrive_flights_booking_details_layout);
        arriveFlightDetailLayout = (LinearLayout) view.findViewById(R.id.fragment_arrive_flights_detail_layout);
        arriveMerchantLogoImageView = (ImageView) view.findViewById(R.id.fragment_arrive_flights_detail_merchant_logo);
        arriveMerchantNameTextView = (TextView) view.findViewById(R.id.fragment_arrive_flights_detail_merchant_name);
        arriveFlightMoreDetailsRelativeLayout = (RelativeLayout) view.findViewById(R.id.fragment_arrive_flights_more_details);
        arriveFlightMoreDetailsTextView = (TextView) view.findViewById(R.id.fragment_arrive_flights_more_details_lbl);
        arriveFlightMoreDetailsImageView = (ImageView) view.findViewById(R.id.fragment_arrive_flights_more_details_icon);
        arriveTimelineDayTextView = (TextView) view.findViewById(R.id.fragment_arrive_flights_detail_total_journey_time_day_value);
        arriveTimelineHourTextView = (TextView) view.findViewById(R.id.fragment_arrive_flights_detail_total_journey_time_hour_value);
        arriveTimelineMinuteTextView = (TextView) view.findViewById(R.id.fragment_arrive_flights_detail_total_journey_time_minute_value);

        bookingCardView = (CardView) view.findViewById(R.id.fragment_bus_seat_selection_fare_cardview);
        seatTextView = (MarqueeTextView) view.findViewById(R.id.fragment_bus_seat_selection_seat_tv);
        selectedSeatTextView = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_seat_number);
        fareDetailsTextView = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_fare_details);
        amountTextView = (MarqueeTextView) view.findViewById(R.id.fragment_bus_seat_selection_fare_value_tv);
        bookNowTextView = (MarqueeTextView) view.findViewById(R.id.fragment_bus_seat_selection_seat_fare_done_tv);
        ruleAppliedLabel = (ViewRuleAppliedLabel) view.findViewById(R.id.fragment_flights_booking_details_rule_applied);

        bookingFareDetails = (TextView) view.findViewById(R.id.fragment_flight_details_fare_details);
        fareTypeTextView = (TextView) view.findViewById(R.id.fragment_flight_details_refundable);
        textBaggageFee = (TextView) view.findViewById(R.id.fragment_flight_details_baggage_url);

        return view;
    }

    /**
     * Handles the details response. On Success it takes the first item of the first result group
     * and shows its display amount. Anything else, including a null response, shows the retry
     * snackbar. A successful response with no usable item leaves the amount as it was.
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<DetailsRequestScreenDTO, DetailsResponseScreenDTO> response) {
        if (response.getResponse() != null && response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
            BusinessObject businessObject = null;
            // Each step is guarded in order: the result list must be non-empty, its first group
            // non-null, and that group's item list non-null and non-empty.
            if (!response.getResponse().getResponse().isEmpty() && response.getResponse().getResponse().get(0) != null
                    && response.getResponse().getResponse().get(0).getItem() != null && !response.getResponse().getResponse().get(0).getItem().isEmpty()) {
                businessObject = response.getResponse().getResponse().get(0).getItem().get(0);
            }
            if (businessObject != null) {
                // A failure while setting the price is printed and reported through the
                // "onCreateNewException" event, so it does not propagate.
                try {
                    setTotalPrice(businessObject.getDisplayAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter crashReporter = new CrashReporter(e);
                    Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
                }
            }
        } else {
            unableToGetTotalAmount();

        }
        // Progress is hidden on every path, matching the show in getFlightDetails.
        hideCircleProgress();
    }

    /**
     * Expects an array of day, hour and minute at indexes 0 to 2, as from AppUtils.splitDuration;
     * a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void setArriveJourneyTimeline(int[] journeyTime) {
        setArriveJourneyDay(journeyTime[0]);
        setArriveJourneyHour(journeyTime[1]);
        setArriveJourneyMinute(journeyTime[2]);

    }

    /**
     * Uses the same day, hour and minute layout as setArriveJourneyTimeline, for the departing
     * leg's views.
     */
    public void setDepartJourneyTimeline(int[] journeyTime) {
        setDepartJourneyDay(journeyTime[0]);
        setDepartJourneyHour(journeyTime[1]);
        setDepartJourneyMinute(journeyTime[2]);

    }

    /**
     * Sets the amount text exactly as given, with no formatting.
     */
    public void setTotalPrice(String displayAmount) {
        amountTextView.setText(displayAmount);
    }
}
