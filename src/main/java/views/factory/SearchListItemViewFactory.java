package views.factory;

import android.view.View;

import com.belmeto.sdk.models.base.BusinessObject;

import fragments.BookingOptions_stepper_3_BookingInfoFragment;

import framework.FrameworkActivity;

import views.BusSearchListItemView;
import views.FlightSearchListItemView;
import views.HotelSearchListingView;
import views.ShimmerView;

public class SearchListItemViewFactory {

    /**
     * Stores the type of the last created search list item view
     */
    static int lastCreatedType = 0;

    /**
     * Unlike the other factories, a null intentType is accepted and gives the shimmer placeholder.
     */
    public static View createSearchListItemView(FrameworkActivity context, String intentType, boolean isMultiCity) {

        /**
         * If intent type is null, its a shimmer view
         */
        if (intentType == null)
            intentType = "shimmer";

        /**
         * Now check for the intent types here
         */
        switch (intentType.toLowerCase()) {
            case "air":

                // Creating an air item also clears this static flag on the booking info fragment.
                // This is a side effect beyond building the view.
                BookingOptions_stepper_3_BookingInfoFragment.callFromFlightSummaryView = false;

                /**
                 * Mark the last created type
                 */
                lastCreatedType = 3;

                /**
                 * Return the air search list item view
                 */
                return new FlightSearchListItemView(context, isMultiCity);
            case "bus":

                /**
                 * Mark the last created type
                 */
                lastCreatedType = 1;

                /**
                 * Return the bus search list item view
                 */
                return new BusSearchListItemView(context);
            case "hotel":

                /**
                 * Mark the last created type
                 */
                lastCreatedType = 2;

                /**
                 * Return the hotel search list item view
                 */
                return new HotelSearchListingView(context);
            // Shimmer resets lastCreatedType to 0, its initial value. A literal "shimmer" type
            // gives the same placeholder as null.
            case "shimmer":

                /** Mark the last created type */
                lastCreatedType = 0;

                /**
                 * Return a fresh object of the shimmer view
                 */
                return new ShimmerView(context);
            default:

                // A non-null, unknown type returns null and keeps the previous lastCreatedType.
                return null;
        }
    }

    /**
     * Interface to handle the transition progress and data
     */
    public interface SearchItemView {

        /**
         * Set the data
         */
        void setData(BusinessObject object);

        /**
         * Called with the progress of the view transition
         */
        void onViewTransitionProgress(int percentage);

        int getViewType();
    }
}
