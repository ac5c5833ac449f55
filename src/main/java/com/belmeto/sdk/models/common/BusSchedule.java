/*
 * Describes one bus schedule entry: its IDs and code, the route's cities and point IDs, the seat
 * count, the bus type and two status flags, plus a DateInfo for the trip date. The fields are
 * private and reached through setters and getters that store and return values unchanged, and the
 * class is Serializable with a fixed serialVersionUID.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * This class represents Bus schedule containing all the information related to this bus trip along with DateInfo
 * object holding the date of trip
 */
public class BusSchedule implements Serializable {
    private static final long serialVersionUID = 0L;
    private String    templateDesc;
    private int       scheduleID;
    /**
     * Starts as a fresh DateInfo, so getScheduleDateInfo is not null on a new instance. The getter
     * returns that same object, so edits to it change this schedule.
     */
    private DateInfo  scheduleDateInfo         = new DateInfo();
    private String    busType;
    /**
     * The seat count and the ID fields are ints, so unset values read as 0, and the setters accept
     * any int, negative included.
     */
    private int       availableSeats;
    /**
     * Each route endpoint is held twice, as a point ID and as a city name, and nothing here links
     * an ID to its name.
     */
    private int       fromPDPointID;
    private int       toPDPointID;
    private String    fromCityName;
    private String    toCityName;
    private String    scheduleCode;
    /**
     * These flags use the JavaBeans boolean accessor form, isJourneyComplete/setJourneyComplete
     * and isBlocked/setBlocked.
     */
    private boolean   isJourneyComplete;
    private String    name;
    private boolean   isBlocked;

    public int getAvailableSeats() {
        return availableSeats;
    }

    public String getBusType() {
        return busType;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public int getFromPDPointID() {
        return fromPDPointID;
    }

    public String getName() {
        return name;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }

    public DateInfo getScheduleDateInfo() {
        return scheduleDateInfo;
    }

    public int getScheduleID() {
        return scheduleID;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public String getToCityName() {
        return toCityName;
    }

    public int getToPDPointID() {
        return toPDPointID;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isJourneyComplete() {
        return isJourneyComplete;
    }

    public void setAvailableSeats(int availableSeats) {
        this.availableSeats = availableSeats;
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public void setFromPDPointID(int fromPDPointID) {
        this.fromPDPointID = fromPDPointID;
    }

    public void setJourneyComplete(boolean isJourneyComplete) {
        this.isJourneyComplete = isJourneyComplete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheduleCode(String scheduleCode) {
        this.scheduleCode = scheduleCode;
    }

    /**
     * Accepts null, which replaces the default DateInfo and makes the getter return null.
     */
    public void setScheduleDateInfo(DateInfo scheduleDateInfo) {
        this.scheduleDateInfo = scheduleDateInfo;
    }

    public void setScheduleID(int scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public void setToPDPointID(int toPDPointID) {
        this.toPDPointID = toPDPointID;
    }
}
