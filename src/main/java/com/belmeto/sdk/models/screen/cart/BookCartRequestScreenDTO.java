/*
 * Holds the inputs for booking a cart as a mutable bean on top of BaseRequestScreenDTO with a
 * String type argument. The inputs are a comment key-value pair, an itinerary name, a location and
 * payment details: a gateway ID, a string map of gateway inputs and a return URL. Every field
 * stays null until its setter runs.
 */
package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.Map;

public class BookCartRequestScreenDTO extends BaseRequestScreenDTO<String> {
    /**
     * A single string key-value pair; the getter returns the same instance that was set, so
     * changes made through it show up in this request.
     */
    private KeyValue<String, String> commentInfo;
    /**
     * name of the itinerary
     */
    private String itineraryName;
    private Location location;
    private String paymentGatewayId;
    /**
     * The setter stores this Map reference without copying it, so a caller who changes the map
     * after setting it also changes this request's gateway input.
     */
    private Map<String, String> paymentGatewayInput;
    private String paymentReturnUrl;


    public KeyValue<String, String> getCommentInfo() {
        return commentInfo;
    }

    public String getItineraryName() {
        return itineraryName;
    }

    public Location getLocation() {
        return location;
    }

    public String getPaymentGatewayId() {
        return paymentGatewayId;
    }

    public Map<String, String> getPaymentGatewayInput() {
        return paymentGatewayInput;
    }

    public String getPaymentReturnUrl() {
        return paymentReturnUrl;
    }

    public void setCommentInfo(KeyValue<String, String> commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setItineraryName(String itineraryName) {
        this.itineraryName = itineraryName;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPaymentGatewayId(String paymentGatewayId) {
        this.paymentGatewayId = paymentGatewayId;
    }

    public void setPaymentGatewayInput(Map<String, String> paymentGatewayInput) {
        this.paymentGatewayInput = paymentGatewayInput;
    }

    public void setPaymentReturnUrl(String paymentReturnUrl) {
        this.paymentReturnUrl = paymentReturnUrl;
    }
}
