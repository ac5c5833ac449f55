/*
 * Fills one flight segment card. The constructors inflate a fixed layout and cache its child
 * views. setFlightData copies dates, times, airport codes and cities, airline, flight number,
 * cabin and layover values from a flight proxy into those views. Journey duration is split into
 * days, hours and minutes by AppUtils.splitDuration and shown by setFlightDuration. Only the first
 * stop of the halt list becomes a one-line "Halt in" text in setHaltDetail.
 */
package views;

import android.content.Context;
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
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.util.Defaults;

import java.util.List;

import utils.AppUtils;
import utils.ImageLoader;

public class IndividualFlightDetail extends LinearLayout {
    /**
     * Many views share one declaration; loadView binds each of them by id.
     */
    private TextView departTimeTextView, arrivalTimeTextView, departCityCodeTextView, arrivalCityCodeTextView, vendorNameTextView, flightCodeTextView,
            departCityNameTextView, arrivalCityNameTextView, flightSeatTypeTextView, haltcityNameTextView, journeyDay, journeyHour,
            journeyMinute, haltDurationTextView, departDateTextView, arrivalDateTextView;
    private MarqueeTextView cabinTypeTextView, textHaltInfo;
    private RelativeLayout layOverInformationRelativeLayout;
    private ImageView vendorLogoImageView;
    private LinearLayout layoutHaltInfo;

    public IndividualFlightDetail(Context context) {
        super(context);
        loadView(null);
    }

    public IndividualFlightDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public IndividualFlightDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public IndividualFlightDetail(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    /**
     * attrs is not read. Each field depends on its id existing in view_individual_flight_details;
     * a missing id leaves the field null until first use.
     */
    private void loadView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_individual_flight_details, this);
        layOverInformationRelativeLayout = (RelativeLayout) findViewById(R.id.view_individual_flight_detail_halt_information_layout);
        departDateTextView = (TextView) findViewById(R.id.view_individual_flight_detail_depart_date);
        departTimeTextView = (TextView) findViewById(R.id.view_individual_flight_detail_depart_time);
        arrivalDateTextView = (TextView) findViewById(R.id.view_individual_flight_detail_arrival_date);
        arrivalTimeTextView = (TextView) findViewById(R.id.view_individual_flight_detail_arrival_time);
        departCityCodeTextView = (TextView) findViewById(R.id.view_individual_flight_detail_drpart_city_code);
        departCityNameTextView = (TextView) findViewById(R.id.view_individual_flight_detail_drpart_city);
        arrivalCityCodeTextView = (TextView) findViewById(R.id.view_individual_flight_detail_arrival_city_code);
        arrivalCityNameTextView = (TextView) findViewById(R.id.view_individual_flight_detail_arrival_city);
        vendorLogoImageView = (ImageView) findViewById(R.id.view_individual_flight_detail_vendor_icon);
        vendorNameTextView = (TextView) findViewById(R.id.view_individual_flight_detail_vendor_name);
        flightCodeTextView = (TextView) findViewById(R.id.view_individual_flight_detail_flight_code);
        flightSeatTypeTextView = (TextView) findViewById(R.id.view_individual_flight_detail_flight_class);
        haltcityNameTextView = (TextView) findViewById(R.id.view_individual_flight_detail_airport_id);
        haltDurationTextView = (TextView) findViewById(R.id.view_individual_flight_detail_waiting_time);
        journeyDay = (TextView) findViewById(R.id.view_individual_flight_detail_flight_time_day);
        journeyHour = (TextView) findViewById(R.id.view_individual_flight_detail_flight_time_hour);
        journeyMinute = (TextView) findViewById(R.id.view_individual_flight_detail_flight_time_minute);
        cabinTypeTextView = (MarqueeTextView) findViewById(R.id.view_individual_flight_detail_cabin_type);
        textHaltInfo = (MarqueeTextView) findViewById(R.id.views_individual_flight_details_halt_text);
        layoutHaltInfo = (LinearLayout) findViewById(R.id.view_individual_flight_details_halt_details);
    }

    private void loadImage(String url) {
        Drawable placeHolder = ContextCompat.getDrawable(getContext(), R.drawable.ic_flight_small);
        ImageLoader.loadImage(getContext(), url, placeHolder, vendorLogoImageView);
    }

    /**
     * Lets callers set the layover block's visibility with View.VISIBLE, INVISIBLE or GONE.
     */
    public void setHaltInformationRelativeLayoutVisibility(int visible) {
        layOverInformationRelativeLayout.setVisibility(visible);
    }

    /**
     * Expects at least three entries: days, hours and minutes. {1, 2, 5} shows "1d " in red, then
     * "2h" and "5m". {0, 3, 0} hides the day view and shows "3h" and "0m". A zero hour count hides
     * the hour view. Zero minutes still sets "0m", so a minute figure is always written. Any
     * positive day count is red; a negative one is shown in the main text colour.
     */
    private void setFlightDuration(int[] duration) {
        if (duration[0] == 0) {
            journeyDay.setVisibility(View.GONE);
        } else {
            journeyDay.setVisibility(View.VISIBLE);
            journeyDay.setText((String.valueOf(duration[0]) + "d "));
        }
        if (duration[0] > 0) {
            journeyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            journeyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.flight_search_main_text));
        }
        if (duration[1] == 0) {
            journeyHour.setVisibility(View.GONE);
        } else {
            journeyHour.setVisibility(View.VISIBLE);
            journeyHour.setText((String.valueOf(duration[1]) + "h"));
        }
        if (duration[2] == 0) {
            journeyMinute.setText("0m");
        } else {
            journeyMinute.setVisibility(View.VISIBLE);
            journeyMinute.setText((String.valueOf(duration[2] + "m")));
        }
    }

    /**
     * Uses only the first stop. City "Doha", id "DOH", hour "2" and minute "30" build "Halt in :
     * Doha (DOH) 2h 30m". Without an id, a single space separates the city from the duration.
     */
    private void setHaltDetail(List<StopInfo> haltDetails) {
        if (haltDetails != null && haltDetails.size() > 0) {
            StringBuilder primaryText = new StringBuilder();
            primaryText.append("Halt in : ");
            if (!TextUtils.isEmpty(haltDetails.get(0).getCity())) {
                primaryText.append(haltDetails.get(0).getCity());
            }
            primaryText.append(!TextUtils.isEmpty(haltDetails.get(0).getId()) ? " (" + haltDetails.get(0).getId() + ") " : " ");
            // The duration is appended only when hour and minute are both non-empty and not both
            // "0". For example, "0" and "45" give "0h 45m", while "0" and "0" add nothing.
            if (!TextUtils.isEmpty(haltDetails.get(0).getHour())
                    && !TextUtils.isEmpty(haltDetails.get(0).getMinute())
                    && (!haltDetails.get(0).getHour().equalsIgnoreCase("0")
                    || !haltDetails.get(0).getMinute().equalsIgnoreCase("0"))) {
                primaryText.append(!TextUtils.isEmpty(haltDetails.get(0).getHour()) ? haltDetails.get(0).getHour() + "h" : "");
                primaryText.append(!TextUtils.isEmpty(haltDetails.get(0).getMinute()) ? " " + haltDetails.get(0).getMinute() + "m" : "");
            }
            // With a null or empty list, the halt row keeps its current visibility.
            layoutHaltInfo.setVisibility(View.VISIBLE);
            textHaltInfo.setText(primaryText.toString());
        }
    }

    public void setFlightData(FlightOptionBOProxy flightOptionBOProxy, FlightBOProxy flightBOProxy) {
        // A layover time of 0 hides the layover block. A non-zero value does not make it visible
        // here.
        if (flightBOProxy.getLayOverTime() == 0) {
            layOverInformationRelativeLayout.setVisibility(View.GONE);
        }
        // Null lists are filtered here; empty lists are handled inside setHaltDetail.
        if (flightBOProxy.getHaltDetails() != null) {
            setHaltDetail(flightBOProxy.getHaltDetails());
        }
        // The "dd MMM" pattern gives a two-digit day and a short month name. Times are formatted
        // by Defaults in 12-hour form.
        departDateTextView.setText(Defaults.getFormattedDate(flightBOProxy.getDeparture(), "dd MMM"));
        departTimeTextView.setText(Defaults.getFormattedTimeHM12Hours(flightBOProxy.getDeparture()));
        arrivalDateTextView.setText(Defaults.getFormattedDate(flightBOProxy.getArrival(), "dd MMM"));
        arrivalTimeTextView.setText(Defaults.getFormattedTimeHM12Hours(flightBOProxy.getArrival()));
        // Origin, destination, airline and flight image must be non-null, or these calls throw,
        // since this method has no catch.
        departCityCodeTextView.setText(flightBOProxy.getOrigin().getId());
        departCityNameTextView.setText(flightBOProxy.getOrigin().getCity());
        arrivalCityCodeTextView.setText(flightBOProxy.getDestination().getId());
        arrivalCityNameTextView.setText(flightBOProxy.getDestination().getCity());
        vendorNameTextView.setText(flightBOProxy.getAirline().getName());
        loadImage(flightBOProxy.getFlightImage().getUrl());
        flightCodeTextView.setText(flightBOProxy.getFlightNumber());
        setFlightDuration(AppUtils.splitDuration(flightBOProxy.getJourneyduration()));
        flightSeatTypeTextView.setText(flightBOProxy.getCabinclass());
        // The label is the cabin string resource, a space, then the cabin class code.
        cabinTypeTextView.setText(getResources().getString(R.string.cabin) + " " + flightBOProxy.getCabinclasscode());
        // The halt city view shows the destination city. The halt duration shows the layover time,
        // formatted by AppUtils.formatDaysHoursMinutes.
        haltcityNameTextView.setText(flightBOProxy.getDestination().getCity());
        haltDurationTextView.setText(AppUtils.formatDaysHoursMinutes(flightBOProxy.getLayOverTime()));
    }
}
