/*
 * Describes a segment between two LocationInfo2 endpoints, an origin and a destination, with a
 * title and a subtitle; every field is mutable and the class is serializable.
 */
package models;

import java.io.Serializable;

public class RouteSegment implements Serializable {

    private String title;
    private String subtitle;
    private LocationInfo2 origin;
    private LocationInfo2 destination;

    public LocationInfo2 getOrigin() {
        return this.origin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the given LocationInfo2 by reference, so later edits to that object are seen through
     * getOrigin.
     */
    public void setOrigin(LocationInfo2 locationInfo) {
        this.origin = locationInfo;
    }

    public LocationInfo2 getDestination() {
        return this.destination;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDestination(LocationInfo2 locationInfo) {
        this.destination = locationInfo;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }
}
