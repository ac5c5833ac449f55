/*
 * Wraps a room-count spinner. After the layout is inflated, setNumberOfRooms fills the spinner
 * with the choices 1 to N and styles it with a hint, an icon and a tint. The view's context must
 * be a FrameworkActivity, because that is what setSpinnerData receives.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

import framework.FrameworkActivity;

import java.util.ArrayList;
import java.util.List;

import models.LocationInfo2;

public class HotelRateInfo extends LinearLayout {

    private ViewInputSpinner spinnerRooms;

    public HotelRateInfo(Context context) {
        super(context);
        init();
    }

    public HotelRateInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotelRateInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HotelRateInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hotel_rate_info, this);
        spinnerRooms = (ViewInputSpinner) findViewById(R.id.view_hotel_rate_info_rooms_spinner);
    }

    /**
     * Builds one entry per room count, using the same string for both the value and the label. For
     * example, 3 gives "1", "2" and "3", while 0 or a negative count gives an empty list.
     */
    public void setNumberOfRooms(final int numOfRooms){
        List<LocationInfo2> listRooms = new ArrayList<LocationInfo2>();
        for (int i= 1;i<=numOfRooms;i++){
            listRooms.add(new LocationInfo2(String.valueOf(i), String.valueOf(i), 0));
        }
        spinnerRooms.setEnabled(true);
        spinnerRooms.setHint("Room(s)");
        spinnerRooms.setHintColor(ContextCompat.getColor(getContext(), R.color.dark_gray_font));
        spinnerRooms.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_hotel_room));
        spinnerRooms.setTint(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The cast throws ClassCastException if the view was created with any context other than a
        // FrameworkActivity.
        spinnerRooms.setSpinnerData((FrameworkActivity)getContext(), listRooms);
        // A selection listener is always attached, but a chosen value has no effect inside this
        // view.
        spinnerRooms.setOnSpinnerValueSelected(new ViewInputSpinner.ValueSelectedListener() {
            @Override
            public void onValueSelected(LocationInfo2 info) {

            }
        });
    }
}
