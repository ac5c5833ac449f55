package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.CartCollection;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.CoTravelerResponseScreenDTO;

/**
 * The payload is the cart; the signed-in user's co-travellers come beside it.
 */
public class ViewCartResponseScreenDTO extends BaseResponseScreenDTO<CartCollection<BusinessObject>> {
    private CoTravelerResponseScreenDTO coTravellerDetails;

    public CoTravelerResponseScreenDTO getCoTravellerDetails() {
        return coTravellerDetails;
    }

    public void setCoTravellerDetails(CoTravelerResponseScreenDTO coTravellerDetails) {
        this.coTravellerDetails = coTravellerDetails;
    }
}
