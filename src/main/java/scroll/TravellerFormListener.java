/*
 * Traveller-form actions: clear one traveller by index, or pick a date or country for a view.
 */
package scroll;

import android.view.View;

public interface TravellerFormListener
{
    void clearTravellerData ( int index );

    void selectDate ( View view );

    void selectDate ( View view, String category );

    void selectCountry ( View view );
}
