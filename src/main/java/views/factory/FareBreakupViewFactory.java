package views.factory;

import android.view.View;

import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;

import framework.FrameworkActivity;

import views.BusFareBreakupView;
import views.FlightFareBreakupView;
import views.HotelFareBreakupView;

/**
 * Uses the same type codes as the other factories: 1 for bus, 2 for hotel and 3 for air.
 */
public class FareBreakupViewFactory {

    /**
     * Stores the type of the last created fare breakup view
     */
    static int lastCreatedType = 0;

    /**
     * intentType must not be null and is matched ignoring case. An unknown type returns null and
     * does not change lastCreatedType.
     */
    public static View createFareBreakupView(FrameworkActivity context, String intentType, FareBreakup fareBreakup) {

        /**
         * Now check for the intent types here
         */

        switch (intentType.toLowerCase()) {
            case "air":

                /**
                 * Mark the last created type
                 */
                lastCreatedType = 3;

                /**
                 * Return the air fare breakup view
                 */
                return new FlightFareBreakupView(context, fareBreakup);
            case "bus":

                /**
                 * Mark the last created type
                 */
                lastCreatedType = 1;

                /**
                 * Return the bus fare breakup view
                 */
                return new BusFareBreakupView(context, fareBreakup);
            case "hotel":

                /**
                 * Mark the last created type
                 */
                lastCreatedType = 2;

                /**
                 * Return the hotel fare breakup view
                 */
                return new HotelFareBreakupView(context, fareBreakup);
            default:

                return null;
        }
    }
}
