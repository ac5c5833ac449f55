/*
 * Describes one payment gateway choice offered for input. It holds a code, a name, a sequence
 * number, a payment mode, a booking mode type, a native-mode flag, key-value config and a list of
 * ScreenInput parameters. The constructor starts both lists empty and sets paymentMode to 88,
 * bookingModeType to 2 and isNativeMode to false, so an object that is never set carries these
 * values. Jackson annotations keep the flag's JSON key as "isNativeMode".
 */
package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.belmeto.sdk.models.screen.base.ScreenInput;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentGatewayInputInfo implements Serializable {

    private static final long serialVersionUID = 0L;

    private int bookingModeType;
    private String code;
    private List<KeyValue<String,String>> config;

    private List<ScreenInput> inputParam;

    private boolean isNativeMode;
    private String name;
    private int paymentMode;
    private int sequenceNo;

    public PaymentGatewayInputInfo(){
        this.inputParam = new ArrayList<>();
        this.paymentMode = 88;
        this.bookingModeType = 2;
        this.config = new ArrayList<>();
        this.isNativeMode = false;
    }

    public int getBookingModeType() {
        return bookingModeType;
    }

    public String getCode() {
        return code;
    }

    public List<KeyValue<String, String>> getConfig() {
        return config;
    }

    public List<ScreenInput> getInputParam() {
        return inputParam;
    }

    public String getName() {
        return name;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    /**
     * Without this annotation, Jackson would name the property "nativeMode" from the isNativeMode
     * getter. The setter has the same annotation, so reading and writing agree on "isNativeMode".
     */
    @JsonProperty("isNativeMode")
    public boolean isNativeMode() {
        return isNativeMode;
    }

    public void setBookingModeType(int bookingModeType) {
        this.bookingModeType = bookingModeType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfig(List<KeyValue<String, String>> config) {
        this.config = config;
    }

    /**
     * Replaces the input list; passing null makes getInputParam return null.
     */
    public void setInputParam(List<ScreenInput> inputParam) {
        this.inputParam = inputParam;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("isNativeMode")
    public void setNativeMode(boolean nativeMode) {
        isNativeMode = nativeMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }
}
