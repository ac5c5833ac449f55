/*
 * Shows one selected seat: its image, description, price and boarding point, plus the booked
 * passenger's name and phone when booking details are supplied. Every constructor runs init, which
 * binds the inflated views and sets up the close icon. A close tap reports the seat number through
 * the fare callback, but only if the callback constructor supplied one and the bus overload of
 * setUpLayoutValue has stored a seat. That overload stores its seat in both proxy fields, which
 * the close tap and the single-argument setSeatUserDetails read, so it has to run before either.
 */
package views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;
import com.belmeto.sdk.models.common.ContactInformation;

import fragments.BusFareBreakupFragment;

import framework.FrameworkApplication;

import java.text.DecimalFormat;
import java.util.Map;

import utils.AppUtils;

/**
 * Description: View to show selected seat info
 */
public class SelectedSeatDetailLayout extends LinearLayout {

    private Context mContext;
    private FrameworkApplication application;

    private CustomSeatImageView seatImage;
    private TextView descTextView;
    private TextView priceTextView;
    private TextView boardingPointTV;
    private View divider;
    private ImageView closeImageview;
    /**
     * Null unless the callback constructor is used; the close tap checks it before calling.
     */
    BusFareBreakupFragment.OnFareListener callback;
    private BusSeatBOProxy proxy;
    private LinearLayout layoutPaxInfo;
    private ComboIconTextView textPaxName;
    private ComboIconTextView textPaxMobile;
    /**
     * Holds the same object as proxy once the bus setUpLayoutValue has run.
     * setSeatUserDetails(Map) reads it to find the seat's entry.
     */
    private BusSeatBOProxy busSeatBOProxy;

    public SelectedSeatDetailLayout(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public SelectedSeatDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public SelectedSeatDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    public SelectedSeatDetailLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs);
    }

    /**
     * Only this constructor sets the fare callback that the close button calls. It is assigned
     * after init, so the click handler reads it at click time.
     */
    public SelectedSeatDetailLayout(Context context, BusFareBreakupFragment.OnFareListener callback) {
        super(context);
        this.mContext = context;
        init(null);
        this.callback=callback;
    }

    /**
     * Method to convert dimens in dp to pixels.
     * @param dpValue - Dp value
     * @return equivalent pixels for given values
     */
    private int convertDpToPx(float dpValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * The passenger block is made visible when either the name or the phone is non-empty, and
     * nothing here hides it again. The phone row shows only if the trimmed number is longer than 2
     * characters, as "(44) 12345" for code 44 and number 12345. An empty or shorter number hides
     * the row. The name row is only ever filled, never hidden.
     */
    private void setContactInformation(ContactInformation contactInformation){

        if(!TextUtils.isEmpty(contactInformation.getName())){

            layoutPaxInfo.setVisibility(View.VISIBLE);
            textPaxName.setTitleText(contactInformation.getName());
            textPaxName.setIconColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            textPaxName.setImage(R.drawable.ic_person);
        }

        if(!TextUtils.isEmpty(contactInformation.getPhoneNumber())){

            layoutPaxInfo.setVisibility(View.VISIBLE);
            if(contactInformation.getPhoneNumber().trim().length() > 2){
                textPaxMobile.setVisibility(View.VISIBLE);
                textPaxMobile.setTitleText("("+contactInformation.getPhoneNumberCountryCode()+")"+" "+contactInformation.getPhoneNumber());
                textPaxMobile.setImage(R.drawable.ic_phone);
                textPaxMobile.setIconColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            }else{
                textPaxMobile.setVisibility(View.GONE);
            }
        }else{
            textPaxMobile.setVisibility(View.GONE);
        }

    }

    public void setCloseButtonVisibility(boolean visibility){
        this.closeImageview.setVisibility(visibility?View.VISIBLE: View.GONE);
    }

    private void init(AttributeSet attrs) {

        // Reads mContext, which each constructor assigns before calling init.
        application = (FrameworkApplication)mContext.getApplicationContext();

        LayoutInflater.from(getContext()).inflate(R.layout.view_selected_bus_detail_layout, this);
        seatImage = (CustomSeatImageView) findViewById(R.id.view_selected_bus_detail_layout_seat_image);
        descTextView = (TextView) findViewById(R.id.view_selected_bus_detail_layout_seat_desc_tv);
        priceTextView = (TextView) findViewById(R.id.view_selected_bus_detail_layout_price_tv);
        boardingPointTV = (TextView) findViewById(R.id.view_selected_bus_detail_layout_boarding_point_tv);
        divider = findViewById(R.id.view_selected_bus_detail_layout_divider);
        closeImageview = (ImageView) findViewById(R.id.view_selected_bus_detail_layout_close_imageview);
        layoutPaxInfo = (LinearLayout) findViewById(R.id.view_selected_bus_detail_layout_paxinfo);
        textPaxName = (ComboIconTextView) findViewById(R.id.view_selected_bus_detail_layout_pax_name);
        textPaxMobile = (ComboIconTextView) findViewById(R.id.view_selected_bus_detail_layout_pax_mobile);

        // The handler reads proxy and callback when tapped, so values set after init still apply.
        closeImageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (proxy!=null && callback!=null){
                    callback.onFareChanged(proxy.getSeatNo());
                }

            }
        });
    }

    public void setCloseImageviewVisibility(int visibility){
        this.closeImageview.setVisibility(visibility);

    }

    /**
     * When the map has an entry for seatNo, its value is cast to ContactInformation and shown. The
     * price, description, boarding point and divider are hidden, leaving the seat image and
     * passenger details. A null, empty or non-matching map changes nothing.
     */
    public void setSeatUserDetails(String seatNo,Map<String,Object> bookingDetailMap){

        if(bookingDetailMap!=null && bookingDetailMap.size() > 0 ) {

            if (bookingDetailMap.containsKey(seatNo)) {
                setContactInformation((ContactInformation) bookingDetailMap.get(seatNo));
                priceTextView.setVisibility(View.GONE);
                descTextView.setVisibility(View.GONE);
                boardingPointTV.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                seatImage.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Looks up the seat stored by the bus setUpLayoutValue, so that call must come first. Unlike
     * the overload above, this one leaves the price and description visible.
     */
    public void setSeatUserDetails(Map<String,Object> bookingDetailMap){

        if(bookingDetailMap!=null && bookingDetailMap.size() > 0 ) {

            if (bookingDetailMap.containsKey(busSeatBOProxy.getSeatNo())) {

                setContactInformation((ContactInformation) bookingDetailMap.get(busSeatBOProxy.getSeatNo()));
            }
        }

    }


    /**
     * A sleeper seat is sized 35 dp wide and 70 dp tall; at a density of 2 that is 70 by 140
     * pixels. A regular seat keeps its current layout size, so a view switched back from sleeper
     * stays at the sleeper size.
     */
    public void setSleeperSeatImage(boolean isSleeper){

        if(isSleeper){
            int size = convertDpToPx(35);
            ViewGroup.LayoutParams layoutParams = seatImage.getLayoutParams();
            layoutParams.width =size;
            layoutParams.height =size * 2;
            seatImage.setLayoutParams(layoutParams);

            seatImage.setSeatImageView(R.drawable.ic_bus_selection_04_sleeper,-1);
        }else{
            seatImage.setSeatImageView(R.drawable.ic_bus_selection_04,-1);
        }
    }

    /**
     * Stores the flight object in neither proxy field, so after this overload alone the close tap
     * does nothing.
     */
    public void setUpLayoutValue(FlightBOProxy proxy, String boardingTitle,float seatMinRate){
        seatImage.setSeatObject(proxy);
        seatImage.setDisplaySeatText(false);
        seatImage.displayPromotion(false);

        if(seatMinRate == 0){
            priceTextView.setVisibility(GONE);
        }else{
            priceTextView.setVisibility(VISIBLE);
            // The currency-prefixed form is used only when a country is set and the static flag on
            // the fare fragment is true. It rounds to at most two decimals, so 12.3456 shows as
            // 12.35 and 12.0 as 12. Otherwise the raw float string goes to formatPrice, so 12.0 is
            // passed as "12.0".
            if (!TextUtils.isEmpty(application.getCountry()) && (BusFareBreakupFragment.isUserFromSeatSelection)){
                DecimalFormat decimalformat = new DecimalFormat("#.##");
                priceTextView.setText(AppUtils.formatPriceWithCurrencyCodePrefixed(application.getCountry(),application.getEnvironment(),String.valueOf(decimalformat.format(seatMinRate))));
            }else{
                priceTextView.setText(AppUtils.formatPrice(application.getEnvironment(),String.valueOf(seatMinRate)));
            }
        }

        // An empty title leaves the previous boarding text in place.
        if(!TextUtils.isEmpty(boardingTitle)){
            boardingPointTV.setText(boardingTitle);
        }
    }

    /**
     * Unlike the flight overload, this always sets the boarding text, even when it is empty, and
     * shows the seat text on the image.
     */
    public void setUpLayoutValue(BusSeatBOProxy proxy, String boardingTitle){

        this.busSeatBOProxy =proxy;
        this.proxy = proxy;

        seatImage.setSeatObject(proxy);
        seatImage.setDisplaySeatText(true);
        seatImage.displayPromotion(false);
        descTextView.setText(proxy.getDescription());
        priceTextView.setText(this.busSeatBOProxy.getDisplayAmount());
        boardingPointTV.setText(boardingTitle);
    }
}
