/*
 * Notifies that a seat image view is ready, passing that view.
 */
package scroll;

import views.CustomSeatImageView;

public interface SeatImageListener
{

    void onSeatImageReady ( CustomSeatImageView view );

}
