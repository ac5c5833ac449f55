/*
 * Renders one flight leg as a row: airline name and logo, flight and cabin codes, departure and
 * arrival cities, dates and times, duration and cabin class. init builds the two date formatters,
 * inflates the layout, caches every child view and hides the close view. bindView then reads a
 * FlightBOProxy and passes each formatted value to the matching setter. The public divider, shadow
 * and close views are left for the caller to show or hide.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.business.air.FlightBOProxy;

import java.text.SimpleDateFormat;

import utils.ImageLoader;

public class ConnectedFlightResultItem extends RelativeLayout {
    ImageView merchantIcon;
    TextView flightCode;
    TextView cabinCode;
    TextView merchantName;
    TextView takeOffTime;
    TextView landingTime;
    TextView departCity;
    TextView arriveCity;
    TextView departDate;
    TextView arriveDate;
    TextView tripTime;
    TextView cabinClass;

    /**
     * Public so that the owner of a list can toggle separators and the close control for each row;
     * init changes only close.
     */
    public TextView divider;
    public TextView shadow;
    public TextView close;

    /**
     * Built once per item in init and reused by bindView for both departure and arrival. They use
     * the device's default locale, so month names follow it.
     */
    SimpleDateFormat sdf;
    SimpleDateFormat sdfTime;

    public ConnectedFlightResultItem(Context context) {
        super(context);
        init(null);
    }

    public ConnectedFlightResultItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @SuppressLint("NewApi")
    public ConnectedFlightResultItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint("NewApi")
    public ConnectedFlightResultItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // "dd MMM" gives a two-digit day and a short month, for example 05 Mar; "HH:mm" is a
        // 24-hour clock, for example 14:05.
        sdf = new SimpleDateFormat("dd MMM");
        sdfTime = new SimpleDateFormat("HH:mm");

        LayoutInflater.from(getContext()).inflate(R.layout.view_connected_flight_result, this);

        merchantIcon = (ImageView) findViewById(R.id.view_one_way_flight_search_connected_flight_merchant_icon);
        flightCode = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_flight_code);
        cabinCode = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_cabin_code);
        merchantName = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_merchant_name);
        takeOffTime = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_takeoff_time);
        landingTime = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_landing_time);
        departCity = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_depart_city);
        arriveCity = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_arrival_city);
        departDate = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_depart_date);
        arriveDate = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_arrival_date);
        tripTime = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_trip_time);
        cabinClass = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_class);
        divider = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_divider);
        shadow = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_shadow);
        close = (TextView) findViewById(R.id.view_one_way_flight_search_connected_flight_close);
        // Hidden by default; callers can show it through the public close field.
        close.setVisibility(View.GONE);
    }

    /**
     * Every nested getter is dereferenced without a null check, so the proxy's airline, origin,
     * destination and flight image must all be present. The departure and arrival must be values
     * that SimpleDateFormat can format.
     */
    public void bindView(FlightBOProxy flightBOProxy) {
        setMerchantName(flightBOProxy.getAirline().getName());
        setFlightCode(flightBOProxy.getFlightNumber());
        setDepartCity(flightBOProxy.getOrigin().getCity());
        setArriveCity(flightBOProxy.getDestination().getCity());
        setDepartDate(sdf.format(flightBOProxy.getDeparture()));
        setArriveDate(sdf.format(flightBOProxy.getArrival()));
        // The duration is shown as a raw number with an "m" suffix, so 135 becomes "135m"; it is
        // not converted to hours.
        setTripTime(flightBOProxy.getJourneyduration() + "m");
        // Joins the localised cabin label and the cabin class code with a single space.
        setCabinCode(getContext().getString(R.string.cabin) + " " + flightBOProxy.getCabinclasscode());
        setCabinClass(flightBOProxy.getCabinclass());
        setMerchantIcon(getContext(), flightBOProxy.getFlightImage().getUrl());
        setTakeOffTime(sdfTime.format(flightBOProxy.getDeparture()));
        setLandingTime(sdfTime.format(flightBOProxy.getArrival()));
    }

    public void setArriveCity(String arriveCityString) {
        arriveCity.setText(arriveCityString);
    }

    public void setArriveDate(String arriveDateString) {
        arriveDate.setText(arriveDateString);
    }


    public void setCabinClass(String cabinClassString) {
        cabinClass.setText(cabinClassString);
    }

    public void setCabinCode(String cabinCodeString) {
        cabinCode.setText(cabinCodeString);
    }

    public void setDepartCity(String departCityString) {
        departCity.setText(departCityString);
    }

    public void setDepartDate(String departDateString) {
        departDate.setText(departDateString);
    }

    public void setFlightCode(String flightCodeString) {
        flightCode.setText(flightCodeString);
    }

    public void setLandingTime(String landingTimeString) {
        landingTime.setText(landingTimeString);
    }

    public void setMerchantIcon(Context context, String merchantIconUrl) {
        // Loads the logo from the URL into merchantIcon through ImageLoader, using this view's own
        // context.
        ImageLoader.loadImage(getContext(), merchantIconUrl, null, merchantIcon);
    }

    public void setMerchantIcon(Bitmap merchantIconBitmap) {
        // Sets the bitmap directly, for callers that already hold the logo.
        merchantIcon.setImageBitmap(merchantIconBitmap);
    }

    public void setMerchantName(String merchantNameString) {
        merchantName.setText(merchantNameString);
    }

    public void setShadowVisibility(int shadowVisibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        shadow.setVisibility(shadowVisibility);
    }

    public void setTakeOffTime(String takeOffTimeString) {
        takeOffTime.setText(takeOffTimeString);
    }

    public void setTripTime(String tripTimeString) {
        tripTime.setText(tripTimeString);
    }


}
