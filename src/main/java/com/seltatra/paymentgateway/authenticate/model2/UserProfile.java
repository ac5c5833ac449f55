package com.seltatra.paymentgateway.authenticate.model2;

import java.io.Serializable;

public class UserProfile implements Serializable {

    /**
     * String fields start empty rather than null, so getters return "" until a setter runs;
     * passing null to a setter stores null.
     */
    private String firstName = "";
    private String mobile = "";
    private String email = "";
    private String address = "";
    private String city = "";
    private String state = "";
    /**
     * -1 means the status code was never set.
     */
    private int statusCode = -1;
    private String token = "";
    private String deviceId = "";
    private String simNumber = "";
    private String imei = "";
    private String osVersion = "";
    private String appVersion = "";
    private String language = "";
    /**
     * -1 means the retry count was never set.
     */
    private int retryCount = -1;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getState() {
        return state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLanguage() {
        return language;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMobile() {
        return mobile;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
