package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.List;

/**
 * The payload's data groups the travellers per cart item; the booking contact travels beside it.
 */
public class AddTravellersToCartRequestScreenDTO extends BaseRequestScreenDTO<CartRequest<List<Group<List<Traveller>>>>> {
    private UserDetails contactDetails;

    public UserDetails getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(UserDetails contactDetails) {
        this.contactDetails = contactDetails;
    }
}
