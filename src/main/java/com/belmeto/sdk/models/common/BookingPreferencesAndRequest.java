/*
 * Pairs a location with a list of free-text requests for a booking; both fields are public and are
 * also reachable through plain getters and setters. The requests list starts null, and the class
 * is Serializable with a fixed serialVersionUID.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents preferences and special requests of the traveller during booking
 */
public class BookingPreferencesAndRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    public LocationInfo       location;
    public List<String>       requests;

    public LocationInfo getLocation() {
        return location;
    }

    public List<String> getRequests() {
        return requests;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    public void setRequests(List<String> requests) {
        this.requests = requests;
    }
}
