/*
 * Shows one return-flight search result and switches it between an expanded and a collapsed
 * layout. Every constructor calls init, which inflates the layout into this view and binds the
 * child views once. After that, each setter only forwards its value to one bound view, and the two
 * show methods toggle which layout is visible.
 */
package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class ReturnFlightSearchResultItemView extends RelativeLayout {

    private TextView flightCode;
    private TextView price;

    private TextView takeOffTime;
    private TextView landingTime;

    private TextView tripTime;
    private TextView stopCount;
    private ImageView merchantIcon;

    /**
     * After either show method, exactly one of these two layouts is visible; until then, their
     * visibility is whatever the inflated layout sets.
     */
    private RelativeLayout expandedview;
    private RelativeLayout shrinkView;

    /**
     * Each constructor runs init, so the child views are bound before any setter can be called.
     */
    public ReturnFlightSearchResultItemView(Context context) {
        super(context);
        init(null);
    }

    public ReturnFlightSearchResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ReturnFlightSearchResultItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ReturnFlightSearchResultItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {

        // Inflating with this view as the root attaches the children here, so the findViewById
        // lookups below search among them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_return_flight_search_result, this);

        merchantIcon = (ImageView) findViewById(R.id.view_one_way_flight_search_result_merchant_icon);
        flightCode = (TextView) findViewById(R.id.view_one_way_flight_search_result_flight_code);
        takeOffTime = (TextView) findViewById(R.id.view_one_way_flight_search_takeoff_time);
        landingTime = (TextView) findViewById(R.id.view_one_way_flight_search_landing_time);

        tripTime = (TextView) findViewById(R.id.view_one_way_flight_search_trip_time);
        stopCount = (TextView) findViewById(R.id.view_one_way_flight_search_trip_stop_count);
        price = (TextView) findViewById(R.id.view_one_way_flight_search_result_flight_price);

        expandedview = (RelativeLayout) findViewById(R.id.search_result_expand_view);
        shrinkView = (RelativeLayout) findViewById(R.id.search_result_shrink_view);
    }

    /**
     * Each setter writes straight to its bound view; init binds nothing else, and no value is
     * stored in this class.
     */
    public void setFlightCode(String flightCode) {
        this.flightCode.setText(flightCode);
    }

    public void setLandingTime(String landingTime) {
        this.landingTime.setText(landingTime);
    }

    public void setMerchantIcon(Bitmap bitmap) {
        merchantIcon.setImageBitmap(bitmap);
    }

    public void setPrice(String price) {
        this.price.setText(price);
    }

    public void setStopCount(String stopCount) {
        this.stopCount.setText(stopCount);
    }

    public void setTakeOffTime(String takeOffTime) {
        this.takeOffTime.setText(takeOffTime);
    }

    public void setTripTime(String tripTime) {
        this.tripTime.setText(tripTime);
    }

    /**
     * Shows the detailed layout, and GONE removes the collapsed one from layout so it takes no
     * space.
     */
    public void showExpandedView() {
        expandedview.setVisibility(VISIBLE);
        shrinkView.setVisibility(GONE);
    }

    /**
     * Does the reverse of showExpandedView, so repeated taps can alternate between the two states.
     */
    public void showShrinkView() {
        expandedview.setVisibility(GONE);
        shrinkView.setVisibility(VISIBLE);
    }

}
