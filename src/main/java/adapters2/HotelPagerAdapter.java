package adapters2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.common.MapMarker;

import fragments.HotelFacilityFragment;
import fragments.HotelPhotoGalleryFragment;
import fragments.HotelSummaryFragment;
import fragments.MapViewFragment;

import java.util.List;

/**
 * A custom fragment pager adapter.
 *
 */
public class HotelPagerAdapter extends FragmentPagerAdapter {

    // Constructor parameters for this adapter.
    private int pageCount;
    private Context context;
    private String hotelId;
    private HotelBOProxy hotel;
    private List<MapMarker> markers;
    private boolean displayPriceChangeMarkup;
    private boolean displayPriceChangeDiscount;

    // Constructor
    public HotelPagerAdapter(Context context, FragmentManager fm, int pageCount,
                             HotelBOProxy hotel, String hotelId, List<MapMarker> markers,
                             boolean displayPriceChangeMarkup, boolean displayPriceChangeDiscount) {
        super(fm);
        this.pageCount = pageCount;
        this.context = context;
        this.hotelId = hotelId;
        this.hotel = hotel;
        this.markers = markers;
        this.displayPriceChangeMarkup = displayPriceChangeMarkup;
        this.displayPriceChangeDiscount = displayPriceChangeDiscount;
    }

    /**
     * Returns the number of pages shown by the pager.
     */
    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Whenever a new page is requested for the view pager, using the
     * position, we show the appropriate hotel fragment.
     */
    @Override
    public Fragment getItem(int position) {

        // Only positions 0 to 3 produce a page, in the order summary, gallery, facilities, map.
        // Any other position returns null, so pageCount should stay at 4 or below.
        switch (position) {

            // Hotel summary
            case 0:
                return HotelSummaryFragment.newInstance(hotel,
                        hotelId, displayPriceChangeMarkup, displayPriceChangeDiscount);

            // Hotel gallery
            case 1:
                // hotel is dereferenced here, so a null hotel fails when the gallery page is
                // built.
                return HotelPhotoGalleryFragment.newInstance(
                        hotel.getHotelImages(), "hotel");

            // Hotel facilities
            case 2:
                return HotelFacilityFragment.newInstance(hotel);

            // Map view
            case 3:
                // The map page uses the markers list passed to the constructor, not data taken
                // from hotel.
                return MapViewFragment.newInstance(markers, false);

            default:
                return null;
        }
    }
}
