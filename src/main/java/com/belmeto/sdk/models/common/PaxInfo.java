/*
 * Holds one passenger category in a booking. It has a type, an age, a quantity, min and max
 * values, a description, three lists of rate details and a list of payment gateway charges. The
 * constructor gives every list an empty ArrayList, so callers can add items right away.
 * getTypeString turns the numeric type into a three-letter code.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaxInfo implements Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * Type values read by getTypeString: 0 adult, 1 child, 2 infant.
     */
    public static final int TYPE_ADULT = 0;
    public static final int TYPE_CHILDREN = 1;
    public static final int TYPE_INFANT = 2;

    private int age;
    private String description;
    private int max;
    private int min;
    private int quantity;
    private int type;
    private String typeString;

    /**
     * rateInfo, displayRateInfo and breakDownRateInfo are separate lists; nothing here copies
     * between them or keeps them in step.
     */
    private List<RateInfo> rateInfo;
    private List<RateInfo> displayRateInfo;
    private List<RateInfo> breakDownRateInfo;

    private List<PaymentGatewayInfo> paymentGatewayChargeDetails;

    /**
     * Because each list starts empty, the list getters return non-null unless a setter later
     * stores null.
     */
    public PaxInfo(){
        rateInfo = new ArrayList<>();
        displayRateInfo = new ArrayList<>();
        breakDownRateInfo = new ArrayList<>();
        paymentGatewayChargeDetails = new ArrayList<>();
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns the list held in the field, so adding to it changes this object; the other list
     * getters behave the same way.
     */
    public List<RateInfo> getBreakDownRateInfo() {
        return breakDownRateInfo;
    }

    public String getDescription() {
        return description;
    }

    public List<RateInfo> getDisplayRateInfo() {
        return displayRateInfo;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public List<PaymentGatewayInfo> getPaymentGatewayChargeDetails() {
        return paymentGatewayChargeDetails;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<RateInfo> getRateInfo() {
        return rateInfo;
    }

    public int getType() {
        return type;
    }

    /**
     * Derives the code from type on each call: 0 gives "ADT", 1 gives "CHD" and 2 gives "INF". Any
     * other value, such as 5, matches no case and returns an empty string.
     */
    public String getTypeString() {
        String typeCode = "";
        switch (type){
            case TYPE_ADULT:
                typeCode = "ADT";
                break;
            case TYPE_CHILDREN:
                typeCode = "CHD";
                break;
            case TYPE_INFANT:
                typeCode = "INF";
                break;
        }
        return typeCode;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Replaces the list; passing null makes getBreakDownRateInfo return null.
     */
    public void setBreakDownRateInfo(List<RateInfo> breakDownRateInfo) {
        this.breakDownRateInfo = breakDownRateInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayRateInfo(List<RateInfo> displayRateInfo) {
        this.displayRateInfo = displayRateInfo;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setPaymentGatewayChargeDetails(List<PaymentGatewayInfo> paymentGatewayChargeDetails) {
        this.paymentGatewayChargeDetails = paymentGatewayChargeDetails;
    }

    /**
     * Not checked against min or max.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRateInfo(List<RateInfo> rateInfo) {
        this.rateInfo = rateInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }
}
