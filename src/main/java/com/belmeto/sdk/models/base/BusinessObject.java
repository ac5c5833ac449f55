/*
 * Concrete business object that adds grouped items, documents, rating, timing and booking options
 * to BaseBusinessObject. The constructor gives items, stopDetails and documents empty lists, and
 * every accessor stores or returns references directly. It hides hasSpecialDeal and
 * specialDealDescription behind private fields of its own and overrides their accessors, so
 * through a BusinessObject those values live only in the subclass fields.
 */
package com.belmeto.sdk.models.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.belmeto.sdk.models.common.DocumentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessObject extends BaseBusinessObject implements Serializable {

    private static final long serialVersionUID = 0L;
    /**
     * Each entry is a BusinessObjectGroup whose item is a list of BusinessObjectItem, so one group
     * carries many items.
     */
    private List<BusinessObjectGroup<List<BusinessObjectItem>>> items;
    private List<DocumentType> documents;
    private String category;
    private double rating;
    private int ratersCount;
    private String ratingType;
    /**
     * A Date is mutable and is held by reference, so changing the Date object after
     * setTicketTimeLimit also changes this value.
     */
    private Date ticketTimeLimit;
    private int cancellationPeriod;
    private int totalDuration;
    private boolean hasSpecialDeal;
    private String specialDealDescription;
    private boolean isCheckAvailEnabled;
    private List<Integer> stopDetails;
    private String url;
    private String fareType;
    private boolean isBookAndPayLater;

    public BusinessObject() {
        // super() runs first, so the base class field initializers, including its empty lists and
        // DateInfo, are already in place before these assignments.
        super();
        this.items = new ArrayList<>();
        this.isCheckAvailEnabled = false;
        this.stopDetails = new ArrayList<>();
        this.documents = new ArrayList<>();
        // Starts at -1 rather than the int default 0, and only setCancellationPeriod changes it
        // afterwards.
        this.cancellationPeriod = -1;
        this.isBookAndPayLater = false;
    }

    public int getCancellationPeriod() {
        return cancellationPeriod;
    }

    public String getCategory() {
        return category;
    }

    public List<DocumentType> getDocuments() {
        return documents;
    }

    public String getFareType() {
        return fareType;
    }

    public List<BusinessObjectGroup<List<BusinessObjectItem>>> getItems() {
        return items;
    }

    public int getRatersCount() {
        return ratersCount;
    }

    public double getRating() {
        return rating;
    }

    public String getRatingType() {
        return ratingType;
    }

    @Override
    public String getSpecialDealDescription() {
        return specialDealDescription;
    }

    public List<Integer> getStopDetails() {
        return stopDetails;
    }

    public Date getTicketTimeLimit() {
        return ticketTimeLimit;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public String getUrl() {
        return url;
    }

    /**
     * These two booleans carry no JsonProperty, so Jackson names them from the accessors as
     * bookAndPayLater and checkAvailEnabled.
     */
    public boolean isBookAndPayLater() {
        return isBookAndPayLater;
    }

    public boolean isCheckAvailEnabled() {
        return isCheckAvailEnabled;
    }

    /**
     * JsonProperty on both the getter and the setter fixes the JSON name to hasSpecialDeal. The
     * override makes Jackson and every caller use this class's field.
     */
    @Override
    @JsonProperty("hasSpecialDeal")
    public boolean isHasSpecialDeal() {
        return hasSpecialDeal;
    }

    public void setBookAndPayLater(boolean isBookAndPayLater) {
        this.isBookAndPayLater = isBookAndPayLater;
    }

    public void setCancellationPeriod(int cancellationPeriod) {
        this.cancellationPeriod = cancellationPeriod;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCheckAvailEnabled(boolean isCheckAvailEnabled) {
        this.isCheckAvailEnabled = isCheckAvailEnabled;
    }

    public void setDocuments(List<DocumentType> documents) {
        this.documents = documents;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    @Override
    @JsonProperty("hasSpecialDeal")
    public void setHasSpecialDeal(boolean hasSpecialDeal) {
        this.hasSpecialDeal = hasSpecialDeal;
    }

    public void setItems(List<BusinessObjectGroup<List<BusinessObjectItem>>> items) {
        this.items = items;
    }

    public void setRatersCount(int ratersCount) {
        this.ratersCount = ratersCount;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setRatingType(String ratingType) {
        this.ratingType = ratingType;
    }

    /**
     * Writes only the subclass field, so the base field of the same name keeps its default.
     */
    @Override
    public void setSpecialDealDescription(String specialDealDescription) {
        this.specialDealDescription = specialDealDescription;
    }

    public void setStopDetails(List<Integer> stopDetails) {
        this.stopDetails = stopDetails;
    }

    public void setTicketTimeLimit(Date ticketTimeLimit) {
        this.ticketTimeLimit = ticketTimeLimit;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
