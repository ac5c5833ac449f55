/*
 * Builds a summary cell for a booking report that lists location, operator, journey time and total
 * bookings, each as a DrawableWithText with an icon. init inflates the layout and caches the four
 * children, then setUpControlsProperties gives each one its icon and a shared tint, so icons are
 * assigned once at construction. The setters for operator, journey time and total bookings put a
 * localized label before the value and wrap the value in a black font tag. Location is shown as
 * plain text.
 */
package views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.goautoticket.partners.R;

public class ViewBookingReportCell extends RelativeLayout
{
    private DrawableWithText textLocation;
    private DrawableWithText textOperator;
    private DrawableWithText textJourneyTime;
    private DrawableWithText textTotalBookings;

    public ViewBookingReportCell(Context context)
    {
        super(context);
        init();
    }

    public ViewBookingReportCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ViewBookingReportCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewBookingReportCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after init has found the children, because the fields are null before the lookups. All
     * four icons get the same tint, parsed once from a hex string.
     */
    private void setUpControlsProperties()
    {
        textLocation.setDrawableIcon(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_location));
        textOperator.setDrawableIcon(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_directions_bus));
        textJourneyTime.setDrawableIcon(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_time));
        textTotalBookings.setDrawableIcon(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_nav_my_bookings));

        int color = Color.parseColor("#8c8c8c");
        textLocation.setIconColor(color);
        textOperator.setIconColor(color);
        textJourneyTime.setIconColor(color);
        textTotalBookings.setIconColor(color);
    }

    private void init()
    {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_booking_reports_cell, this);

        textLocation        = (DrawableWithText)findViewById(R.id.view_booking_reports_cell_location);
        textOperator        = (DrawableWithText)findViewById(R.id.view_booking_reports_cell_operator);
        textJourneyTime     = (DrawableWithText)findViewById(R.id.view_booking_reports_cell_journey_time);
        textTotalBookings   = (DrawableWithText)findViewById(R.id.view_booking_reports_cell_total_bookings);

        setUpControlsProperties();
    }

    public void setJourneyTime(String text)
    {
        if(!TextUtils.isEmpty(text))
        {
            // Example: if the label resource reads "Time" and text is "10:30", the string passed
            // on is Time  <font color="black">10:30</font>, with two spaces between label and
            // value. Whether the tag is rendered depends on DrawableWithText.setText. Empty input
            // leaves the previous text.
            String html = "" + getContext().getString(R.string.label_journey_time) + "  <font color=\"black\">" + text + "</font>";

            textJourneyTime.setText(html);
        }
    }

    /**
     * Unlike the other three setters, location gets no label or font markup.
     */
    public void setLocation(String text)
    {
        if(!TextUtils.isEmpty(text))
        {
            textLocation.setText(text);
        }
    }

    public void setOperator(String text)
    {
        if(!TextUtils.isEmpty(text))
        {
            // getResources().getString here and getContext().getString in the sibling setters look
            // up the string the same way.
            String html = "" + getResources().getString(R.string.lbl_operator) + "  <font color=\"black\">" + text + "</font>";
            textOperator.setText(html);
        }
    }

    public void setTotalBookings(String text)
    {
        if(!TextUtils.isEmpty(text))
        {
            String html = "" + getContext().getString(R.string.label_total_bookings) + "  <font color=\"black\">" + text + "</font>";
            textTotalBookings.setText(html);
        }
    }
}
