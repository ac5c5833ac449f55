/*
 * Renders one booking row showing seat number, passenger name, contact number and agent name.
 * Every constructor calls init, which inflates the row layout into this view, gives it full-width,
 * content-height layout params and caches the four text fields. Each setter writes only non-empty
 * values, so null or empty input is skipped.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class ViewBookingListItem extends FrameLayout
{
    private TextView textSeatNo;
    private TextView textPaxName;
    private TextView textContactNo;
    private TextView textAgentName;

    public ViewBookingListItem(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.booking_report_list_item, this);

        // Width fills the parent and height wraps the content, so a row created in code spans its
        // container without the caller supplying params.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textSeatNo = (TextView) findViewById(R.id.booking_report_list_item_seat_no);
        textPaxName = (TextView) findViewById(R.id.booking_report_list_item_name);
        textContactNo = (TextView) findViewById(R.id.booking_report_list_item_contact);
        textAgentName = (TextView) findViewById(R.id.booking_report_list_item_agent);
    }

    public ViewBookingListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ViewBookingListItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewBookingListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Null or empty input leaves the field untouched. If this view is reused for another booking,
     * the earlier text therefore stays visible rather than being cleared. The other three setters
     * follow the same rule.
     */
    public void setAgentName(String agentName)
    {
        if(!TextUtils.isEmpty(agentName))
        {
            this.textAgentName.setText(agentName);
        }
    }

    public void setContactNo(String text)
    {
        if(!TextUtils.isEmpty(text))
        {
            this.textContactNo.setText(text);
        }
    }

    public void setPaxName(String text)
    {
        if(!TextUtils.isEmpty(text))
        {
            this.textPaxName.setText(text);
        }
    }

    public void setSeatNumber(String text)
    {
        if(!TextUtils.isEmpty(text))
        {
            this.textSeatNo.setText(text);
        }
    }
}
