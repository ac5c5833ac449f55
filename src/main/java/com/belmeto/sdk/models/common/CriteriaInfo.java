/*
 * Bundles one criterion's date and location details with an int sequence number. Nothing here
 * sorts by that number or checks it, and a new object holds 0.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class CriteriaInfo implements Serializable
{

    private static final long serialVersionUID = 0;

    /**
     * Public, so the accessors are optional for callers.
     */
    public DateInfo dateInfo;
    public LocationInfo locationInfo;
    public int sequenceNumber;

    public DateInfo getDateInfo()
    {
        return this.dateInfo;
    }

    public LocationInfo getLocationInfo()
    {
        return this.locationInfo;
    }

    public int getSequenceNumber()
    {
        return this.sequenceNumber;
    }

    public void setDateInfo(DateInfo dateInfo)
    {
        this.dateInfo = dateInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo)
    {
        this.locationInfo = locationInfo;
    }

    public void setSequenceNumber(int sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }
}
