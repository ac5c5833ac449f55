/*
 * Holds a from-location and a second Location on top of BaseRequestScreenDTO with a String type
 * argument.
 */
package com.belmeto.sdk.models.screen.locationsearch;

import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class LocationSearchRequestScreenDTO extends BaseRequestScreenDTO<String> {
    private Location fromLocation;
    private Location Location;

    public Location getFromLocation() {
        return fromLocation;
    }

    public Location getLocation() {
        return Location;
    }

    public void setFromLocation(Location fromLocation) {
        this.fromLocation = fromLocation;
    }

    public void setLocation(Location location) {
        // In an expression, the field named Location obscures the type of the same name, so this
        // line assigns the field from the lowercase parameter.
        Location = location;
    }
}
