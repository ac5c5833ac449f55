/*
 * Collects one piece of feedback: an int rating with its description and type, a list of tag
 * strings, attachments, and details of the device it came from.
 */
package com.belmeto.sdk.models.common;

import java.util.List;

public class FeedbackInfo
{
    private List<AttachmentInfo> attachmentList;
    private DeviceInfo deviceDetails;
    /**
     * No range check: any int is stored. A new object holds 0, which cannot be told apart from an
     * explicit zero rating.
     */
    private int rating;
    private String ratingDesc;
    private List<String> ratingTagList;
    private String ratingType;

    /**
     * Lists are held by reference and start null, and the getters return the caller's own list.
     */
    public List<AttachmentInfo> getAttachmentList()
    {
        return attachmentList;
    }

    public DeviceInfo getDeviceDetails()
    {
        return deviceDetails;
    }

    public int getRating()
    {
        return rating;
    }

    public String getRatingDesc()
    {
        return ratingDesc;
    }

    public List<String> getRatingTagList()
    {
        return ratingTagList;
    }

    public String getRatingType()
    {
        return ratingType;
    }

    public void setAttachmentList(List<AttachmentInfo> attachmentList)
    {
        this.attachmentList = attachmentList;
    }

    public void setDeviceDetails(DeviceInfo deviceDetails)
    {
        this.deviceDetails = deviceDetails;
    }

    public void setRating(int rating)
    {
        this.rating = rating;
    }

    public void setRatingDesc(String ratingDesc)
    {
        this.ratingDesc = ratingDesc;
    }

    public void setRatingTagList(List<String> ratingTagList)
    {
        this.ratingTagList = ratingTagList;
    }

    public void setRatingType(String ratingType)
    {
        this.ratingType = ratingType;
    }
}
