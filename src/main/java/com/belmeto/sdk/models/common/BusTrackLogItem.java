/*
 * Holds one track point, with latitude and longitude as strings and a Date time stamp, plain
 * accessors, and a toString that prints all three.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.Date;

/**
 * This class represents each track log item seperately including the latitude, longitude, and time stamp of the item
 */
public class BusTrackLogItem implements Serializable {
    /**
     * The coordinates are stored as unparsed text, so no number format or range is checked.
     */
    private String latitude;
    private String longitude;
    private Date   timeStamp;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the word null, and the time stamp part uses
        // Date.toString, which formats in the JVM's default time zone.
        return "BusTrackLogItem{" + "latitude='" + latitude + '\'' + ", longitude='" + longitude + '\''
                + ", timeStamp=" + timeStamp + '}';
    }
}
