/*
 * A booking summary card: booking number, type, title, depart and optional arrive dates, a
 * business-plan icon with a fill color, and two rule labels. When inflated from XML, init reads
 * number, type, title and color from styled attributes and applies them through the same public
 * setters callers use. Setters show or hide their child views: an empty type hides the type text,
 * a null arrive date hides both the date and its divider, and a null status hides the matching
 * rule label.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import booking.BookingStatus2;

import framework.FrameworkActivity;

import java.util.Date;

import utils.SvgImageLoader;

public class BookingInfoView extends LinearLayout{

    private TextView textBookingNumber;
    private TextView textBookingType;
    private TextView textBookingTitle;
    private CustomDate departDate;
    private CustomDate arriveDate;
    private BusinessPlanView materialIconImage;
    private ViewRuleAppliedLabel ruleAppliedLabel;
    private TextView dateDivider;
    private ViewRuleAppliedLabel ruleAppliedLabelHold;

    private SvgImageLoader svgLoader;

    public BookingInfoView(Context context) {
        super(context);
        init(null);
    }

    public BookingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BookingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BookingInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * The color falls back to blue_normal when the attribute is absent. The TypedArray is recycled
     * right after reading, before the setters run, because its values are already copied into
     * locals.
     */
    private void init(AttributeSet attrib){
        View v = LayoutInflater.from(getContext()).
                inflate(R.layout.view_booking_info, this);
        textBookingNumber = (TextView) v.
                findViewById(R.id.view_booking_info_textview_booking_number);
        textBookingType = (TextView) v.
                findViewById(R.id.view_booking_info_textview_booking_type);
        textBookingTitle = (TextView) v.
                findViewById(R.id.view_booking_info_textview_booking_title);
        departDate = (CustomDate) v.
                findViewById(R.id.view_booking_info_textview_booking_date_depart);
        arriveDate = (CustomDate) v.
                findViewById(R.id.view_booking_info_textview_booking_date_arrive);
        materialIconImage = (BusinessPlanView) v.
                findViewById(R.id.view_booking_info_business_plan_image);
        ruleAppliedLabel = (ViewRuleAppliedLabel) v.
                findViewById(R.id.view_booking_info_rule_claimback);
        dateDivider = (TextView) v.
                findViewById(R.id.view_booking_info_textview_booking_date_divider);

        ruleAppliedLabelHold  = (ViewRuleAppliedLabel) v.
                findViewById(R.id.view_booking_info_rule_hold);

        this.svgLoader = new SvgImageLoader(getContext());

        // Attributes are read only when attrs is non-null, i.e. when inflated from XML.
        if(attrib != null){

            TypedArray attribs =
                    getContext().obtainStyledAttributes(attrib,
                            com.belmeto.app.R.styleable.BookingInfoView);
            String num = attribs.getString(com.belmeto.app.R.styleable.BookingInfoView_bookingNumber);
            String type = attribs.getString(com.belmeto.app.R.styleable.BookingInfoView_bookingType);
            String title = attribs.getString(com.belmeto.app.R.styleable.BookingInfoView_bookingTitle);

            setSolidColor(attribs.getColor(com.belmeto.app.R.styleable.BookingInfoView_bookingInfoColor,
                    ContextCompat.getColor(getContext(), R.color.blue_normal)));
            attribs.recycle();

            setBookingNumber(num);
            setBookingType(type);
            setBookingTitle(title);
        }
    }

    /**
     * Divider and arrive date are toggled together, so the divider is never shown without a second
     * date.
     */
    public void setArriveDate(Date date){
        if(date != null)
        {
            dateDivider.setVisibility(View.VISIBLE);
            arriveDate.setVisibility(View.VISIBLE);
            arriveDate.setDate(date);

        }
        else
        {
            dateDivider.setVisibility(View.GONE);
            arriveDate.setVisibility(View.GONE);
        }

    }

    public void setBookingNumber(String number){
        textBookingNumber.setText(number);
    }

    public void setBookingTitle(String title){
        textBookingTitle.setText(title);
    }

    /**
     * A null or empty type removes the row entirely (GONE) rather than showing blank text.
     */
    public void setBookingType(String type){
        if(!TextUtils.isEmpty(type)){
            textBookingType.setVisibility(View.VISIBLE);
            textBookingType.setText(type);
        } else{
            textBookingType.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the label at once but initialises it 500 ms later through the label's own message
     * queue, then brings it above its siblings. The runnable captures activity and status, which
     * is why the parameters are final.
     */
    public void setClaimBackLabel(final FrameworkActivity activity,
                                  final BookingStatus2 status){

        if(status != null) {
            ruleAppliedLabel.setVisibility(VISIBLE);
            ruleAppliedLabel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ruleAppliedLabel.bringToFront();
                    ruleAppliedLabel.initClaimBackView(
                            activity, status);
                }
            }, 500);
        } else {
            ruleAppliedLabel.setVisibility(GONE);
        }
    }

    public void setDepartDate(Date date){
        departDate.setDate(date);
    }

    public void setIcon(int identifier){

        materialIconImage.setIcon(identifier);

    }

    /**
     * Same flow as setClaimBackLabel, applied to the hold label; both labels are set up through
     * initClaimBackView.
     */
    public void setPayHoldLabel(final FrameworkActivity activity,
                                final BookingStatus2 status){

        if(status != null) {
            ruleAppliedLabelHold.setVisibility(VISIBLE);
            ruleAppliedLabelHold.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ruleAppliedLabelHold.bringToFront();
                    ruleAppliedLabelHold.initClaimBackView(
                            activity, status);
                }
            }, 500);
        } else {
            ruleAppliedLabelHold.setVisibility(GONE);
        }
    }
    /**
     * The color goes to the business-plan icon; init calls this with the color from XML.
     */
    public void setSolidColor(int color){
        materialIconImage.setSolidColor(color);
    }
}
