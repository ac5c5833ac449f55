/*
 * Renders one hotel result row in a search list. The constructors inflate a fixed layout and cache
 * its child views. setData then fills those views from a business object read through a hotel
 * proxy: name, location, rating, price, per-night label, strike-through price, image and
 * special-deal badge. The claim-back label is hidden at the start of each pass and shown again
 * only when a claim-back policy with terms is found. Any exception during the pass is printed,
 * wrapped in a crash report and published as an event rather than thrown, so a bad record can
 * leave the row partly filled.
 */
package views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.Policy;

import booking.BookingStatus2;
import exception.ExceptionDetails;
import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.List;

import models.CrashReporter;

import utils.AppUtils;
import utils.ImageLoader;
import utils.PolicyUtils;

import views.factory.SearchListItemViewFactory;

public class HotelSearchListingView extends RelativeLayout implements SearchListItemViewFactory.SearchItemView {

    /**
     * Holds the FrameworkActivity passed to the constructor; checkAndSetForClaimBackRule casts it
     * back to that type.
     */
    private Context mContext;
    private ImageView hotelImage;
    private TextView textHotelName;
    private MarqueeTextView textLocation;
    private TextView textPrice;
    private CustomTextView textStrikeThrough;
    private TextView textPerNight;
    private FiveStarView fiveStarView;
    private FrameLayout layoutSpDealOffer;
    private String currencySymbol;
    private ImageView imgPromotionIcon;
    private View viewSaperator;
    private ViewRuleAppliedLabel textClaimBackOffer;
    private ApplicationEnvironment environment;
    private FrameworkApplication application;

    public HotelSearchListingView(FrameworkActivity context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public HotelSearchListingView(FrameworkActivity context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public HotelSearchListingView(FrameworkActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    public HotelSearchListingView(FrameworkActivity context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init(attrs);
    }


    /**
     * Left empty, so the row does not react to transition progress.
     */
    @Override
    public void onViewTransitionProgress(int progress) {
    }

    /**
     * The layout must be inflated before any findViewById call. The cast of the application
     * context throws ClassCastException unless the application class is a FrameworkApplication.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hotel_listing, this);

        this.hotelImage = (ImageView) findViewById(R.id.view_hotel_room_list_room_image);
        this.fiveStarView = (FiveStarView) findViewById(R.id.activity_hotel_listing_five_stars_view);
        this.textHotelName = (TextView) findViewById(R.id.view_hotel_room_list_title);
        this.textLocation = (MarqueeTextView) findViewById(R.id.view_hotel_room_list_location);
        this.textPrice = (TextView) findViewById(R.id.view_hotel_room_list_price);
        textStrikeThrough = (CustomTextView) findViewById(R.id.view_hotel_listing_strike_through_price);
        this.viewSaperator = findViewById(R.id.view_hotel_room_list_separator);
        this.layoutSpDealOffer = (FrameLayout) findViewById(R.id.view_hotel_listing_offer);
        this.imgPromotionIcon = (ImageView) findViewById(R.id.view_hotel_listing_promotion_image);
        this.textPerNight = (TextView) findViewById(R.id.view_hotel_listing_per_night_label);
        this.textClaimBackOffer = (ViewRuleAppliedLabel) findViewById(R.id.view_hotel_listing_claimback_label);
        // SRC_IN keeps the icon's alpha but replaces its colours with white, so the icon's shape
        // stays and only its colour changes.
        imgPromotionIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        application = (FrameworkApplication) mContext.getApplicationContext();
        environment = application.getEnvironment();

        // Passes hotelImage to setImageView, which stores it back into the same field;
        // getImageView then returns the inflated image view.
        setImageView(hotelImage);
    }


    @Override
    public void setData(final BusinessObject businessObject) {
        try {
            // Hidden first so that the label is visible only when this object's policies yield a
            // claim-back policy with terms.
            textClaimBackOffer.setVisibility(GONE);

            HotelBOProxy hotelBOProxy = new HotelBOProxy(businessObject);
            setHotelName(hotelBOProxy.getName());
            // City is preferred over street address; for example, city "Paris" with any address
            // gives "Paris". If both are empty, address stays null and setHotelLocation hides the
            // location line.
            String address = null;
            if (!TextUtils.isEmpty(hotelBOProxy.getCity())) {
                address = hotelBOProxy.getCity();
            } else if (!TextUtils.isEmpty(hotelBOProxy.getAddress())) {
                address = hotelBOProxy.getAddress();
            }
            setHotelLocation(address);
            // The rating is rounded to a whole star before it reaches the star view, e.g. 3.5
            // becomes 4 and 3.4 becomes 3.
            setHotelRating((int) Math.round(hotelBOProxy.getRating()));
            String price = hotelBOProxy.getDisplayAmount();

            // When flags are null or empty, the per-night label keeps whatever visibility it
            // already had. INVISIBLE keeps the label's space in the layout.
            if (hotelBOProxy.getValue().getFlags() != null && hotelBOProxy.getValue().getFlags().size() > 0) {
                // An absent key or a value that is not Boolean.TRUE counts as not per night.
                boolean isAmountPerNight = Boolean.TRUE.equals(hotelBOProxy.getValue().getFlags().get("isAmountPerNight"));
                if (isAmountPerNight) {
                    textPerNight.setVisibility(VISIBLE);
                } else {
                    textPerNight.setVisibility(INVISIBLE);
                }
            }

            setHotelPrice(price);

            // Only a non-empty amount makes the strike-through price visible; otherwise it is
            // hidden.
            if (!TextUtils.isEmpty(hotelBOProxy.getDisplayStrikeThroughAmount())) {
                setStrikeThroughPrice(hotelBOProxy.getDisplayStrikeThroughAmount());
            } else {
                textStrikeThrough.setVisibility(GONE);
            }

            // A null image makes this throw. Control then jumps to the catch block, so the
            // special-deal and claim-back steps are skipped for that object.
            setHotelImage(hotelBOProxy.getImage().getUrl());
            setSpecialDeal(hotelBOProxy.isHasSpecialDeal());

            // The claim-back label is shown again only when at least one policy exists.
            if (hotelBOProxy.getPolicies() != null && hotelBOProxy.getPolicies().size() > 0) {
                checkAndSetForClaimBackRule(hotelBOProxy.getPolicies());
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(),
                    crashReporter.getReport()));
        }
    }

    /**
     * Shows the label only when PolicyUtils finds a claim-back policy whose terms are non-empty;
     * otherwise the label stays hidden from setData's reset. The view is initialised in
     * SIMPLE_CLAIM_BACK mode before its message is set.
     */
    private void checkAndSetForClaimBackRule(List<Policy> policies) {
        Policy claimBackPolicy = PolicyUtils.findClaimbackPolicy(policies);
        if (claimBackPolicy != null && !TextUtils.isEmpty(PolicyUtils.getClaimbackTerms(claimBackPolicy))) {
            textClaimBackOffer.setVisibility(VISIBLE);
            textClaimBackOffer.initClaimBackView((FrameworkActivity) mContext, BookingStatus2.SIMPLE_CLAIM_BACK);
            textClaimBackOffer.setClaimBackOfferMessage(PolicyUtils.getClaimbackTerms(claimBackPolicy));
        }
    }


    /**
     * Constant type code 2, reported through the SearchItemView interface.
     */
    @Override
    public int getViewType() {
        return 2;
    }

    /**
     * INVISIBLE keeps the separator's space, so hiding it does not change the row height.
     */
    public void hideDivider() {
        viewSaperator.setVisibility(INVISIBLE);
    }

    public void setHotelName(String name) {
        textHotelName.setText(AppUtils.fromHtml(name));
    }

    /**
     * A null or empty location hides the view with GONE, which frees its space. A value makes the
     * view visible again, so a later call can undo an earlier hide.
     */
    public void setHotelLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            textLocation.setVisibility(GONE);
        } else {
            textLocation.setVisibility(VISIBLE);
            textLocation.setText(location);
        }
    }

    public void setHotelPrice(String price) {
        textPrice.setText(price);
    }

    private void setStrikeThroughPrice(String price) {
        textStrikeThrough.setVisibility(VISIBLE);
        textStrikeThrough.setText(price);
    }

    public void setHotelImage(String hotelImageUrl) {

        // A placeholder drawable is built on each call and handed to ImageLoader together with the
        // URL and the target view.
        Drawable placeHolder = ContextCompat.getDrawable(getContext(), R.drawable.activity_image_not_found);
        ImageLoader.loadImage(getContext(), hotelImageUrl, placeHolder, hotelImage);
    }

    private void setSpecialDeal(boolean hasSpecialDeal) {

        // GONE takes the offer badge out of the layout entirely when there is no deal.
        if (hasSpecialDeal) {
            layoutSpDealOffer.setVisibility(VISIBLE);
        } else {
            layoutSpDealOffer.setVisibility(GONE);
        }
    }

    public void setHotelRating(int fiveStarRating) {
        fiveStarView.setStarRating(fiveStarRating);
    }

    /**
     * Called only from init, with hotelImage itself as the argument.
     */
    private void setImageView(ImageView imageView) {
        hotelImage = imageView;
    }

    public ImageView getImageView() {
        return hotelImage;
    }


}
