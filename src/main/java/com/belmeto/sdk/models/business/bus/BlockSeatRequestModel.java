/*
 * Serializable holder for one seat-block entry: seven string fields with plain getters and setters
 * and no checks. Any field left unset stays null.
 */
package com.belmeto.sdk.models.business.bus;

import java.io.Serializable;

public class BlockSeatRequestModel implements Serializable{

    /**
     * Identifiers such as quota, reason and schedule are carried as text, and so are seat number
     * and status. Nothing here checks their format, so callers must send the values the receiving
     * side expects.
     */
    private String BlockQuotaID;
    private String CreatedBy;
    private String ReasonID;
    private String Remarks;
    private String ScheduleID;
    private String SeatNumber;
    private String SeatStatus;


    public String getBlockQuotaID (){return this.BlockQuotaID;}
    public void setBlockQuotaID ( String BlockQuotaID){this.BlockQuotaID = BlockQuotaID;}


    public String getCreatedBy (){return this.CreatedBy;}
    public void setCreatedBy ( String CreatedBy){this.CreatedBy = CreatedBy;}


    public String getReasonID (){return this.ReasonID;}
    public void setReasonID ( String ReasonID){this.ReasonID = ReasonID;}


    public String getRemarks (){return this.Remarks;}
    public void setRemarks ( String Remarks){this.Remarks = Remarks;}


    public String getScheduleID (){return this.ScheduleID;}
    public void setScheduleID ( String ScheduleID){this.ScheduleID = ScheduleID;}


    public String getSeatNumber (){return this.SeatNumber;}
    public void setSeatNumber ( String SeatNumber){this.SeatNumber = SeatNumber;}


    public String getSeatStatus (){return this.SeatStatus;}
    public void setSeatStatus ( String SeatStatus){this.SeatStatus = SeatStatus;}


}
