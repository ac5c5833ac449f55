/*
 * Carries one notification as a mutable bean. It holds the IDs of a business object and of one of
 * its items, a title, a description and a type string, a string-to-string config map, and nested
 * DateInfo, LocationInfo and Vendor objects. Getters return the stored references and setters
 * assign them without copying or validation, so any field may be null. Jackson annotations tie the
 * type accessors to the JSON key "type".
 */
package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

public class NotificationPayload implements Serializable {

    private static final long serialVersionUID = 0L;

    private String businessObjectId;
    private String businessObjectItemId;
    private Map<String, String> config;
    private DateInfo dateInfo;
    private String description;
    private LocationInfo locationInfo;
    private String title;
    private String type;
    private Vendor vendor;

    /**
     * Leaves every field null until the setters or a JSON mapper fill it; mappers such as Jackson
     * need this no-argument constructor to create the object.
     */
    public NotificationPayload(){

    }

    /**
     * Static accessor for the fixed serialization id 0.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getBusinessObjectId() {
        return businessObjectId;
    }

    public String getBusinessObjectItemId() {
        return businessObjectItemId;
    }

    /**
     * Returns the map held in the field, so a caller's edits to it change this payload.
     */
    public Map<String, String> getConfig() {
        return config;
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public String getDescription() {
        return description;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Binds the getter to the JSON key "type"; the setter has the same annotation, so reading and
     * writing use one key.
     */
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setBusinessObjectId(String businessObjectId) {
        this.businessObjectId = businessObjectId;
    }

    public void setBusinessObjectItemId(String businessObjectItemId) {
        this.businessObjectItemId = businessObjectItemId;
    }

    public void setConfig(Map<String, String> config) {
        this.config = config;
    }

    public void setDateInfo(DateInfo dateInfo) {
        this.dateInfo = dateInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }
}
