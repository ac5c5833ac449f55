/*
 * Callback for showing a room's policy text with its total payable amount.
 */
package scroll;

import com.belmeto.sdk.models.business.hotel.RoomBOProxy;

public interface HotelPolicyListener
{
    void showHotelPolicy ( String description, String totalPayableAmount, RoomBOProxy room );
}
