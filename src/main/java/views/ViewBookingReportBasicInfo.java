/*
 * Displays the header details of a booking report: operator, route locations, bus number, journey
 * date and time, and an address. Construction always runs init, which inflates the layout into
 * this RelativeLayout and caches the six text fields. The setters then fill those fields
 * independently and in any order. Every setter skips null or empty strings and keeps whatever text
 * the field already shows.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class ViewBookingReportBasicInfo extends RelativeLayout
{
    private MarqueeTextView textOperatorName;
    private MarqueeTextView textLocations;
    private MarqueeTextView textBusNumber;
    private MarqueeTextView textJourneyDate;
    private MarqueeTextView textJourneyTime;
    /**
     * The address is the only field held as a plain TextView rather than a MarqueeTextView.
     */
    private TextView textAddress;

    public ViewBookingReportBasicInfo(Context context)
    {
        super(context);
        init();
    }

    public ViewBookingReportBasicInfo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ViewBookingReportBasicInfo(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewBookingReportBasicInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {
        // The casts expect five of these ids to be MarqueeTextView and the address to be a
        // TextView in the layout; a different type fails with a ClassCastException during
        // construction.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_booking_report_basic_info, this);
        textOperatorName    = (MarqueeTextView) findViewById(R.id.view_booking_report_basic_info_operator);
        textLocations       = (MarqueeTextView) findViewById(R.id.view_booking_report_basic_info_locations);
        textBusNumber       = (MarqueeTextView) findViewById(R.id.view_booking_report_basic_info_bus_number);
        textJourneyDate     = (MarqueeTextView) findViewById(R.id.view_booking_report_basic_info_date);
        textJourneyTime     = (MarqueeTextView) findViewById(R.id.view_booking_report_basic_info_time);
        textAddress         = (TextView)        findViewById(R.id.view_booking_report_basic_info_address);
    }
    
    /**
     * An empty address leaves the existing text, which may be the layout's default, instead of
     * blanking the field. Every setter below behaves the same way.
     */
    public void setAddress(String text)
    {
        if(!TextUtils.isEmpty(text))
        {
            textAddress.setText(text);
        }
    }
    
    public void setBusNumber(String busNumber)
    {
        if(!TextUtils.isEmpty(busNumber))
        {
            textBusNumber.setText(busNumber);
        }
    }
    
    public void setJourneyDate(String journeyDate)
    {
        if(!TextUtils.isEmpty(journeyDate))
        {
            textJourneyDate.setText(journeyDate);
        }
    }

    public void setJourneyTime(String journeyTime) 
    {
        if(!TextUtils.isEmpty(journeyTime))
        {
            textJourneyTime.setText(journeyTime);
        }
    }

    public void setLocations(String locations)
    {
        if(!TextUtils.isEmpty(locations))
        {
            textLocations.setText(locations);
        }
    }
    
    public void setOperatorName(String operatorName)
    {
        if(!TextUtils.isEmpty(operatorName))
        {
            textOperatorName.setText(operatorName);
        }
    }
}
