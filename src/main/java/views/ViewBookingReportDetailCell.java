/*
 * Shows one passenger in a booking report detail list: name, location, pickup and dropping points,
 * seat number with a seat-type image, and an optional booking reference. init inflates the layout,
 * caches the seven children and styles the name and location rows once with icons, tint, text size
 * and color. The later setters fill in the data. setSeatNo also resizes the seat text by its
 * length, setSeatType swaps the seat image and its size, and setBrn hides the reference when it is
 * empty. Unlike the sibling report views, most setters here pass null or empty values straight
 * through.
 */
package views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import utils.AppUtils;

public class ViewBookingReportDetailCell extends FrameLayout
{
    private DrawableWithText textPaxName;
    private DrawableWithText textLocation;
    private CustomIconWithTextViews textPickup;
    private CustomIconWithTextViews textDropping;
    private TextView textSeatNo;
    private TextView textBRN;
    private CustomSeatImageView seatImageView;

    public ViewBookingReportDetailCell(Context context)
    {
        super(context);
        init();
    }

    public ViewBookingReportDetailCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ViewBookingReportDetailCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewBookingReportDetailCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * If seat no. is of length >= 3 then it reduces the font size of the seat no. and makes it bold.
     */
    private void setTextSize(String seatNo)
    {
        // Example: "A1" (length 2) gets size 14 in normal style, while "L12" (length 3) gets size
        // 10 in bold. Null or empty input leaves the size and style as they were. The int argument
        // is read in scaled pixels.
        if(!TextUtils.isEmpty(seatNo))
        {
            if(seatNo.length() >= 3)
            {
                textSeatNo.setTextSize(10);
                textSeatNo.setTypeface(textSeatNo.getTypeface(), Typeface.BOLD);
            }
            else
            {
                textSeatNo.setTextSize(14);
                // Passing the current typeface with NORMAL alone would keep a bold face left by an
                // earlier long seat number. Creating a NORMAL variant first clears it.
                textSeatNo.setTypeface(Typeface.create(textSeatNo.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }
        }
    }

    /**
     * Styles only the name and location rows. The pickup and dropping rows get their icons in
     * their own setters.
     */
    private void setUpControlsProperties() 
    {
        textLocation.setDrawableIcon(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_place));
        textPaxName.setDrawableIcon(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_person));

        int iconColor = Color.parseColor("#8c8c8c");
        textLocation.setIconColor(iconColor);
        textPaxName.setIconColor(iconColor);

        textPaxName.setTextSize(16);
        textLocation.setTextSize(16);

        textPaxName.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray_font));
        textLocation.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray_font));
    }

    private void init() 
    {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_booking_report_detail_cell, this);
        textPaxName             = (DrawableWithText) findViewById(R.id.view_booking_report_detail_cell_pax_name);
        textLocation            = (DrawableWithText) findViewById(R.id.view_booking_report_detail_cell_location);
        textPickup              = (CustomIconWithTextViews) findViewById(R.id.view_booking_report_detail_cell_pickup_point);
        textDropping            = (CustomIconWithTextViews) findViewById(R.id.view_booking_report_detail_cell_dropping_point);

        textSeatNo              = (TextView) findViewById(R.id.view_booking_report_detail_cell_seat_no);
        textBRN                 = (TextView) findViewById(R.id.viw_booking_report_detail_cell_brn);
        seatImageView           = (CustomSeatImageView) findViewById(R.id.view_booking_report_detail_cell_seat_type);
        
        setUpControlsProperties();
    }

    /**
     * A non-empty reference is shown and made visible again, so a cell hidden for an earlier empty
     * value reappears. Null or empty input hides it with GONE, which frees its space in the
     * layout.
     */
    public void setBrn(String brn) 
    {
        if(!TextUtils.isEmpty(brn))
        {
            textBRN.setText(brn);
            textBRN.setVisibility(VISIBLE);
        }
        else
        {
            textBRN.setVisibility(GONE);
        }
    }

    /**
     * The icon and tint are applied on every call rather than once in init. The text is passed on
     * even when it is null or empty.
     */
    public void setDroppingPoint(String droppingPoint)
    {
        textDropping.setSmallText(droppingPoint);
        textDropping.setIcon(R.drawable.ic_place_point_down);
        textDropping.setImageTintColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
    }

    public void setLocation(String location)
    {
        textLocation.setText(location);
    }

    public void setPaxName(String paxName)
    {
        textPaxName.setText(AppUtils.capitalize(paxName));
    }

    public void setPickupPoint(String pickupPoint)
    {
        textPickup.setSmallText(pickupPoint);
        textPickup.setIcon(R.drawable.ic_place_point_up);
        textPickup.setImageTintColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
    }

    /**
     * The text is set before the sizing call. For an empty seat number, setTextSize keeps the
     * previous size.
     */
    public void setSeatNo(String seatNo)
    {
        textSeatNo.setText(seatNo);
        setTextSize(seatNo);
    }

    /**
     * Matching ignores case, so "Sleeper" and "SLEEPER" also choose the sleeper image. Null, empty
     * or any other value gets the standard image.
     */
    public void setSeatType(String seatType)
    {
        if(!TextUtils.isEmpty(seatType) && seatType.equalsIgnoreCase("sleeper"))
        {
            seatImageView.setSeatImageView(R.drawable.ic_bus_selection_04_sleeper, -1);

            // The sleeper image gets a square box whose side comes from a dimension resource and
            // is centered through RelativeLayout params, which expect the image's parent to be a
            // RelativeLayout. The other branch leaves the layout params unchanged.
            int w = (int) this.getResources().getDimension(R.dimen.dimen__65);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            seatImageView.setLayoutParams(params);
        }
        else
        {
            seatImageView.setSeatImageView(R.drawable.ic_bus_selection_04, -1);
        }
    }
}
