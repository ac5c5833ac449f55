/*
 * Carries one change request as a flat bean: its id, the booking and itinerary reference numbers,
 * the booking status as text and as a separate id string, a free-text comment, contact channels
 * and the transaction date. Each field has a plain getter and setter with no parsing or checks.
 * Nothing keeps bookingStatus and bookingStatusID in agreement.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.Date;

public class ChangeRequestInfo implements Serializable
{
    /**
     * Fixed at 0 so the serialized form does not depend on a version computed from the class
     * shape.
     */
    private static final long serialVersionUID = 0;

    private String bookingRefNo;
    private String bookingStatus;
    /**
     * Kept as a String, not a number, so any value passes through unchanged, including one with
     * leading zeros.
     */
    private String bookingStatusID;
    private String businessShortDescription;
    private String changeRequestID;
    private String comment;
    /**
     * Email, fax, phone and skype are independent strings, and none is required or checked here.
     */
    private String email;
    private String entityID;
    private String fax;
    private String itineraryRefNo;
    private String phone;
    private String skype;
    /**
     * The only non-string field. Its getter and setter pass the same Date instance in and out, so
     * changing that Date elsewhere changes this object's value.
     */
    private Date transactionDate;

    public String getBookingRefNo()
    {
        return bookingRefNo;
    }

    public String getBookingStatus()
    {
        return bookingStatus;
    }

    public String getBookingStatusID()
    {
        return bookingStatusID;
    }

    public String getBusinessShortDescription()
    {
        return businessShortDescription;
    }

    public String getChangeRequestID()
    {
        return changeRequestID;
    }

    public String getComment()
    {
        return comment;
    }

    public String getEmail()
    {
        return email;
    }

    public String getEntityID()
    {
        return entityID;
    }

    public String getFax()
    {
        return fax;
    }

    public String getItineraryRefNo()
    {
        return itineraryRefNo;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getSkype()
    {
        return skype;
    }

    public Date getTransactionDate()
    {
        return transactionDate;
    }

    public void setBookingRefNo(String bookingRefNo)
    {
        this.bookingRefNo = bookingRefNo;
    }

    public void setBookingStatus(String bookingStatus)
    {
        this.bookingStatus = bookingStatus;
    }

    public void setBookingStatusID(String bookingStatusID)
    {
        this.bookingStatusID = bookingStatusID;
    }

    public void setBusinessShortDescription(String businessShortDescription)
    {
        this.businessShortDescription = businessShortDescription;
    }

    public void setChangeRequestID(String changeRequestID)
    {
        this.changeRequestID = changeRequestID;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setEntityID(String entityID)
    {
        this.entityID = entityID;
    }

    public void setFax(String fax)
    {
        this.fax = fax;
    }

    public void setItineraryRefNo(String itineraryRefNo)
    {
        this.itineraryRefNo = itineraryRefNo;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setSkype(String skype)
    {
        this.skype = skype;
    }

    public void setTransactionDate(Date transactionDate)
    {
        this.transactionDate = transactionDate;
    }
}
