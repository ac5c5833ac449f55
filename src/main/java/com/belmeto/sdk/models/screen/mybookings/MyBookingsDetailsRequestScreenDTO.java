package com.belmeto.sdk.models.screen.mybookings;

import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class MyBookingsDetailsRequestScreenDTO extends BaseRequestScreenDTO<ItineraryItem> {
    private Location clientLocation;

    public Location getClientLocation() {
        return clientLocation;
    }

    public void setClientLocation(Location clientLocation) {
        this.clientLocation = clientLocation;
    }
}
