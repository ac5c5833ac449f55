package com.belmeto.sdk.models.screen.mybookings;

import com.belmeto.sdk.models.common.ChangeRequestInfo;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class BookingChangeRequestScreenDTO extends BaseRequestScreenDTO<ChangeRequestInfo> {
    private Location currentLocation;

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}
