/*
 * Group entry used by BusinessObject.items, extending the generic Group with naming, vendor,
 * dates, nested rate and passenger groups, pricing, a token, extension entries and special-deal
 * data. It only stores values. None of its fields has an initializer, so every object and list
 * field is null and amount is 0 until a setter runs. Getters and setters pass references through
 * unchanged.
 */
package com.belmeto.sdk.models.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.Vendor;

import java.io.Serializable;
import java.util.List;

/**
 * T is passed to Group as the type of the item the group carries. BusinessObject uses a list of
 * BusinessObjectItem as that item.
 */
public class BusinessObjectGroup<T> extends Group<T> implements Serializable {
    private static final long serialVersionUID = 0L;


    private String name;
    private String id;
    private Vendor vendor;
    private DateInfo dateInfo;
    /**
     * These nest one level deeper than in BaseBusinessObject: each is a list of Group entries that
     * each hold a list.
     */
    private List<Group<List<RateInfo>>> rateInfo;
    private List<Group<List<PaxInfo>>> paxInfo;
    private String token;
    private String displayAmount;
    /**
     * A double here, while BaseBusinessObject.setAmount takes a float, so copying this value there
     * needs an explicit cast.
     */
    private double amount;
    /**
     * A separate list from BaseBusinessObject.tpExtension. The BaseBOExtensions helpers take a
     * BaseBusinessObject, so they do not reach this list.
     */
    private List<KeyValue<String, String>> tPExtension;
    private String specialDealID;
    private String specialDealDescription;
    private String business;
    private boolean hasSpecialDeal;

    public double getAmount() {
        return amount;
    }

    public String getBusiness() {
        return business;
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    /**
     * Uses the ID spelling rather than getId as in BaseBusinessObject.
     */
    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Group<List<PaxInfo>>> getPaxInfo() {
        return paxInfo;
    }

    public List<Group<List<RateInfo>>> getRateInfo() {
        return rateInfo;
    }

    public String getSpecialDealDescription() {
        return specialDealDescription;
    }

    public String getSpecialDealID() {
        return specialDealID;
    }

    public String getToken() {
        return token;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public List<KeyValue<String, String>> gettPExtension() {
        return tPExtension;
    }

    /**
     * JsonProperty on both accessors fixes the JSON name hasSpecialDeal.
     */
    @JsonProperty("hasSpecialDeal")
    public boolean isHasSpecialDeal() {
        return hasSpecialDeal;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setDateInfo(DateInfo dateInfo) {
        this.dateInfo = dateInfo;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    @JsonProperty("hasSpecialDeal")
    public void setHasSpecialDeal(boolean hasSpecialDeal) {
        this.hasSpecialDeal = hasSpecialDeal;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaxInfo(List<Group<List<PaxInfo>>> paxInfo) {
        this.paxInfo = paxInfo;
    }

    public void setRateInfo(List<Group<List<RateInfo>>> rateInfo) {
        this.rateInfo = rateInfo;
    }

    public void setSpecialDealDescription(String specialDealDescription) {
        this.specialDealDescription = specialDealDescription;
    }

    public void setSpecialDealID(String specialDealID) {
        this.specialDealID = specialDealID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    public void settPExtension(List<KeyValue<String, String>> tPExtension) {
        this.tPExtension = tPExtension;
    }


}
