package adapters2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragments.MyBookingUpcomingFragment;

/**
 * A custom fragment pager adapter.
 *
 */
public class TripPagerAdapter extends FragmentPagerAdapter {

    // Constructor parameters for this adapter.
    int pageCount;
    Context context;

    // Constructor
    public TripPagerAdapter(Context context, FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
        this.context = context;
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
     * position, we show the bookings fragment for the matching status.
     */
    @Override
    public Fragment getItem(int position) {
        String status;
        // Each position maps to one status string, in the order upcoming, completed, cancelled,
        // other. Positions past 3 return null, so pageCount should stay at 4 or below.
        switch (position) {

            case 0:
                status = "upcoming";
                break;
            case 1:
                status = "completed";
                break;
            case 2:
                status = "cancelled";
                break;
            case 3:
                status = "other";
                break;
            default:
                return null;
        }

        // All four tabs use the same fragment type; only the status string differs.
        return MyBookingUpcomingFragment.newInstance(status);
    }
}
