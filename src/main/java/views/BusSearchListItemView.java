/*
 * Binds one bus search result, wrapped in a BusBOProxy, into a list row showing operator, bus
 * type, seats, departure and arrival times, price with an optional strike-through price, rating,
 * image, and claim-back and pay-later labels. init() must run after mContext is set: it inflates
 * view_bus_listing, caches every child view, and reads the ApplicationEnvironment through the
 * activity's application. setData then fills the row in a fixed order. The claim-back label is
 * settled before the pay-later label, because the pay-later alignment depends on whether the
 * claim-back label ended up GONE. Any exception thrown while binding is reported through Events
 * instead of being thrown.
 */
package views;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.Policy;

import exception.ExceptionDetails;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import models.CrashReporter;

import utils.AppUtils;
import utils.ImageLoader;
import utils.PolicyUtils;

import views.factory.SearchListItemViewFactory;
import booking.BookingStatus2;

/**
 * List row for one bus search result; getViewType reports 1 to the factory. Constructors take a
 * FrameworkActivity because init() reads the application environment through it.
 */
public class BusSearchListItemView extends LinearLayout implements SearchListItemViewFactory.SearchItemView {

    private ImageView imgThumb;
    private ImageView imgPromotionIcon;
    private FrameLayout layoutSpDealOffer;
    private RelativeLayout operatorInfoRelativeLayout;

    private TextView textBookingPrice;
    private TextView textBookingTitle;
    private DrawableWithText textArrivalTime;
    private DrawableWithText textDepartureTime;
    private DrawableWithText textSeatAvailable;
    private DrawableWithText textJourneyHours;
    private DrawableWithText textVehicleInfo;
    private DrawableWithText textRating;
    private CustomTextView textStrikeThrough;
    private ViewRuleAppliedLabel textClaimBackOffer;
    private ViewRuleAppliedLabel textBNPLLabel;
    private boolean isRuleApplied = false ;

    private String currencySymbol;
    /**
     * Kept as a FrameworkActivity, not a plain Context, because init() casts its application
     * context and both label views take it in initClaimBackView.
     */
    private FrameworkActivity mContext ;
    private FrameworkApplication application;
    private ApplicationEnvironment environment;

    public BusSearchListItemView(final FrameworkActivity context) {
        super(context);
        // mContext must be set before init(), which calls mContext.getApplicationContext().
        mContext = context;
        init(null);
    }

    public BusSearchListItemView(final FrameworkActivity context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public BusSearchListItemView(final FrameworkActivity context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    public BusSearchListItemView(final FrameworkActivity context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context ;
        init(attrs);
    }

    /**
     * The label shows only when the map holds "isBNPLAllow" mapped to true. A null map, an empty
     * map, a missing key or false all hide it. The null check before the second get keeps the
     * Boolean from being unboxed while null.
     */
    private void checkAndSetBNPLOption(HashMap<String,Boolean> flags){
        if(flags != null && flags.size() > 0 && flags.get("isBNPLAllow") != null && flags.get("isBNPLAllow")){
            textBNPLLabel.initClaimBackView(mContext, BookingStatus2.PAY_LATER);
            // The label is right-aligned only when the claim-back label is GONE. For example, a
            // bus with no policies hides claim-back first in setData, so the pay-later label then
            // moves to the right edge.
            if(textClaimBackOffer!=null && textClaimBackOffer.getVisibility() == GONE){
                setBNPLLabelAlignment();
            }
            textBNPLLabel.setVisibility(VISIBLE);
        }else{
            textBNPLLabel.setVisibility(GONE);
        }

    }


    /**
     * The label shows only when PolicyUtils finds a claim-back policy whose terms text is
     * non-empty. A missing policy, or one with empty terms, hides it.
     */
    private void checkAndSetForClaimBackRule(List<Policy> busPolicies){
        Policy claimBackPolicy = PolicyUtils.findClaimbackPolicy(busPolicies);
        if(claimBackPolicy != null && !TextUtils.isEmpty(PolicyUtils.getClaimbackTerms(claimBackPolicy)) ){
            textClaimBackOffer.initClaimBackView(mContext, BookingStatus2.SIMPLE_CLAIM_BACK);
            textClaimBackOffer.setClaimBackOfferMessage(PolicyUtils.getClaimbackTerms(claimBackPolicy));
            textClaimBackOffer.setVisibility(VISIBLE);
        }else {
            textClaimBackOffer.setVisibility(GONE);
        }


        }

    /**
     * Full-width FrameLayout.LayoutParams with right gravity, plus right text gravity, push the
     * label's text to the right edge of its parent.
     */
    private void setBNPLLabelAlignment() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        textBNPLLabel.setGravity(Gravity.RIGHT);
        this.textBNPLLabel.setLayoutParams(params);
    }


    /**
     * ic_bus_logo is passed to ImageLoader as the default drawable, together with the URL and the
     * target thumbnail.
     */
    private void setBusImage(String busImage) {
        Drawable defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_bus_logo);
        ImageLoader.loadImage(getContext(),busImage,defaultDrawable,imgThumb);
    }

    private void setSpecialDeal(boolean isVisible) {
        if(isVisible) {
            layoutSpDealOffer.setVisibility(View.VISIBLE);
        } else {
            layoutSpDealOffer.setVisibility(View.GONE);
        }

    }

    /**
     * This only ever makes the view visible. setData hides it when there is no strike-through
     * amount.
     */
    private void setStrikeThroughPrice(String currencyText) {
        textStrikeThrough.setVisibility(View.VISIBLE);
        textStrikeThrough.setText(currencyText);
    }

    private void setVehicleName(String s) {
        textVehicleInfo.setText(s);
    }

    /**
     * attrs is accepted but not read. The view is configured entirely from the layout and the
     * environment.
     */
    private void init(final AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bus_listing, this);

        imgThumb = (ImageView) findViewById(R.id.view_booking_filter_journey_logo);
        imgPromotionIcon = (ImageView) findViewById(R.id.view_bus_listing_promotion_image);
        layoutSpDealOffer = (FrameLayout) findViewById(R.id.view_filter_listing_offer);
        operatorInfoRelativeLayout = (RelativeLayout) findViewById(R.id.view_booking_filter_journey_logo_rl);

        textVehicleInfo = (DrawableWithText) findViewById(R.id.view_filter_listing_vehicle_info);
        textJourneyHours = (DrawableWithText) findViewById(R.id.view_filter_listing_journey_hour);
        textDepartureTime = (DrawableWithText) findViewById(R.id.view_filter_listing_departure_time);
        textArrivalTime = (DrawableWithText) findViewById(R.id.view_filter_listing_arrival_time);
        textSeatAvailable = (DrawableWithText) findViewById(R.id.view_filter_listing_seat_available);
        textRating = (DrawableWithText) findViewById(R.id.view_filter_listing_rating);
        textStrikeThrough =  findViewById(R.id.view_filter_listing_strike_through_price);
        textBookingTitle = (TextView) findViewById(R.id.view_filter_listing_title);
        textBookingPrice = (TextView) findViewById(R.id.view_filter_listing_booking_price);
        textClaimBackOffer = findViewById(R.id.view_bus_listing_claimback_label);
        textBNPLLabel = findViewById(R.id.view_bus_listing_bnpl_label);

        // The application context must be a FrameworkApplication, or this cast throws during
        // construction.
        application = (FrameworkApplication) mContext.getApplicationContext();
        environment = application.getEnvironment();
        imgPromotionIcon.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorWhite), PorterDuff.Mode.SRC_IN);

        // In the operator portal environment the whole operator info block, including the logo, is
        // hidden. A null environment leaves it shown.
        if(environment!=null && environment.getIsOperatorPortal()){
            operatorInfoRelativeLayout.setVisibility(GONE);
        }

        // Replaces the thumbnail's layout params in code with a square of dimen__50 on each side,
        // centred horizontally, with a dimen__25 top margin.
        int operatorLogoWidth = (int) getContext().getResources().getDimension(R.dimen.dimen__50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(operatorLogoWidth, operatorLogoWidth);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int topMargin = (int) getContext().getResources().getDimension(R.dimen.dimen__25);
        params.setMargins(0, topMargin, 0, 0);
        imgThumb.setLayoutParams(params);

    }

    /**
     * The factory uses 1 to identify this bus row type.
     */
    @Override
    public int getViewType() {
        return 1;
    }

    /**
     * Transition progress is ignored by this row.
     */
    @Override
    public void onViewTransitionProgress(final int i) {

    }

    public void setArrivalTime(String s) {
        textArrivalTime.setText(s);
    }

    public void setBookingPrice(String s) {
        textBookingPrice.setText(s);
    }

    public void setBookingTitle(String s) {
        textBookingTitle.setText(s);
    }

    @Override
    public void setData(final BusinessObject businessObject) {
        try {

            BusBOProxy busBOProxy = new BusBOProxy(businessObject);
            long travelTime = busBOProxy.getJourneyTime();
            String operatorName = busBOProxy.getOperatorName();
            int seatsAvailable = busBOProxy.getAvailableSeats();
            String busType = busBOProxy.getBusType();
            setSpecialDeal(busBOProxy.isHasSpecialDeal());
            setBookingTitle(operatorName);
            setVehicleName(busType);
            // Built as the count, a space, then the string resource. For example, 12 gives "12 "
            // followed by the seats_available text.
            setSeatAvailability(seatsAvailable + " " + getContext().getString(R.string.seats_available));
            setJourneyHours("~ " + AppUtils.formatDuration(travelTime) + getContext().getString(R.string.hours));

            // An empty or null strike-through amount hides that view instead of leaving earlier
            // text in place.
            if (!TextUtils.isEmpty(busBOProxy.getDisplayStrikeThroughAmount())) {
                setStrikeThroughPrice(busBOProxy.getDisplayStrikeThroughAmount());
            } else {
                textStrikeThrough.setVisibility(GONE);
            }

            setBookingPrice(busBOProxy.getDisplayAmount());
            // 12-hour clock with an AM/PM marker, in the default locale. For example, a 18:05
            // departure is shown as "06:05 PM".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
            String departureDateTime = simpleDateFormat.format(busBOProxy.getDepartureDateTime());
            String arrivalDateTime = simpleDateFormat.format(busBOProxy.getArrivalDateTime());
            setDepartureTime(departureDateTime);
            setArrivalTime(arrivalDateTime);
            // The raters count, not a score, is what is shown beside the rating icon.
            setRating(busBOProxy.getRatersCount());
            // Only the first image's URL is used. A null or empty image list throws here, and the
            // catch below stops binding, so the icon and label steps after this line are skipped.
            setBusImage(busBOProxy.getBusImages().get(0).getUrl());

            textVehicleInfo.setDrawableIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_bus_logo));
            textJourneyHours.setDrawableIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_time));
            textSeatAvailable.setDrawableIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_seat));
            textRating.setDrawableIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_grade));
            textDepartureTime.setDrawableIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_place_point_up));
            textArrivalTime.setDrawableIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_place_point_down));
            // All informational icons share one tint; the rating icon gets its own colour.
            int dimenColor = Color.parseColor("#8c8c8c");
            textDepartureTime.setIconColor(dimenColor);
            textArrivalTime.setIconColor(dimenColor);
            textVehicleInfo.setIconColor(dimenColor);
            textJourneyHours.setIconColor(dimenColor);
            textSeatAvailable.setIconColor(dimenColor);
            textRating.setIconColor(Color.parseColor("#f1c40f"));

            // A null or empty policy list hides the claim-back label without calling PolicyUtils.
            if (busBOProxy.getPolicies() != null && busBOProxy.getPolicies().size() > 0) {
                checkAndSetForClaimBackRule(busBOProxy.getPolicies());

            } else {
                textClaimBackOffer.setVisibility(GONE);
            }
            // Must come after the claim-back step, since checkAndSetBNPLOption reads the
            // claim-back label's visibility.
            checkAndSetBNPLOption(busBOProxy.getFlags());

        } catch (Exception exp) {
            exp.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(exp);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(),crashReporter.getReport()));
        }
    }

    public void setDepartureTime(String s) {
        textDepartureTime.setText(s);
    }

    public void setJourneyHours(String s) {
        textJourneyHours.setVisibility(GONE);
    }

    /**
     * Counts of zero or below use INVISIBLE rather than GONE, so the rating slot keeps its space
     * and the row layout does not shift.
     */
    public void setRating(int ratersCount) {
        if (ratersCount > 0) {
            textRating.setVisibility(View.VISIBLE);
            textRating.setText(String.valueOf(ratersCount));
        } else {
            textRating.setVisibility(View.INVISIBLE);
        }
    }

    public void setSeatAvailability(String s) {
        textSeatAvailable.setText(s);
    }
}
