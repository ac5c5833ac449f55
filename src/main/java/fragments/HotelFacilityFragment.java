/*
 * Shows a hotel's amenities as a list of text rows, or a no-data message when there are none. The
 * hotel object travels in the fragment arguments under the key defined by HotelDetailsActivity.
 * onCreate reads it into hotelBOProxy, and onViewCreated looks up the two views before building
 * the rows, so the hotel is always read before any row is built.
 */
package fragments;

import activities.HotelDetailsActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.common.AmenityInfo;

import exception.ExceptionDetails;

import framework.FrameworkFragment;

import java.util.List;

import models.CrashReporter;

import views.CustomDrawableTextWithLine;

public class HotelFacilityFragment extends FrameworkFragment {

    private LinearLayout layoutHotelFacilityChild;

    private HotelBOProxy hotelBOProxy;

    private TextView textNoDataFound;

    /**
     * Stores the hotel as a Serializable argument so a recreated fragment gets the same data back.
     */
    public static HotelFacilityFragment newInstance(HotelBOProxy hotelInfo) {
        HotelFacilityFragment f = new HotelFacilityFragment();
        Bundle b = new Bundle();
        b.putSerializable(HotelDetailsActivity.SELECTED_HOTEL_DETAIL_INFO, hotelInfo);
        f.setArguments(b);
        return f;
    }

    /**
     * A null bundle leaves hotelBOProxy null. A failed read or cast is printed, wrapped in a
     * CrashReporter and raised as an "onCreateNewException" event instead of being thrown, which
     * also leaves the field null.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                hotelBOProxy = (HotelBOProxy) bundle.getSerializable(HotelDetailsActivity.SELECTED_HOTEL_DETAIL_INFO);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter reporter = new CrashReporter(e);
                Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
            }
        }
    }

    /**
     * Needs hotelBOProxy and both views set. Each amenity becomes one row holding its name, added
     * in list order, so three amenities give three rows, show the list and hide the no-data text.
     * An empty list reverses both visibilities.
     */
    private void setAmenityView() {
        List<AmenityInfo> list = hotelBOProxy.getAmenities();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AmenityInfo amenityInfo = list.get(i);
                String facilityName = amenityInfo.getName();
                CustomDrawableTextWithLine customDrawableTextWithLine = new CustomDrawableTextWithLine(getActivity());
                // The null first argument leaves the row without an image.
                customDrawableTextWithLine.setImageTextValue(null, facilityName);
                layoutHotelFacilityChild.addView(customDrawableTextWithLine);
            }

            layoutHotelFacilityChild.setVisibility(View.VISIBLE);
            textNoDataFound.setVisibility(View.GONE);
        } else {
            textNoDataFound.setVisibility(View.VISIBLE);
            layoutHotelFacilityChild.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_hotel_facility, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutHotelFacilityChild = view.findViewById(R.id.view_hotel_facility_info_child);
        textNoDataFound = view.findViewById(R.id.view_hotel_facility_no_data_found);

        // Must follow the two lookups above, because setAmenityView writes to both views.
        setAmenityView();
    }

}
