/*
 * Groups a user profile into six lists: bank details, closed days, msisdn details, notification
 * details, profile details and question codes. Each list has a plain getter and setter.
 */
package com.belmeto.sdk.models.screen.okdollaruserprofile;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
    /**
     * Serializing a filled instance also needs every list element type to be Serializable;
     * NotificationDetails, ProfileDetails and QuestionCode are.
     */
    private static final long serialVersionUID = 0L;
    /**
     * No list is initialized, so each getter returns null until its setter is called, unlike the
     * lists in CartInputInfo.
     */
    private List<BankDetails> bankDetails;
    private List<ClosedDays> closedDays;
    private List<MsisdnDetails> msisdnDetails;
    private List<NotificationDetails> notificationDetails;
    private List<ProfileDetails> profileDetails;
    private List<QuestionCode> questionCode;

    public List<BankDetails> getBankDetails() {
        return bankDetails;
    }

    public List<ClosedDays> getClosedDays() {
        return closedDays;
    }

    public List<MsisdnDetails> getMsisdnDetails() {
        return msisdnDetails;
    }

    public List<NotificationDetails> getNotificationDetails() {
        return notificationDetails;
    }

    public List<ProfileDetails> getProfileDetails() {
        return profileDetails;
    }

    public List<QuestionCode> getQuestionCode() {
        return questionCode;
    }

    public void setBankDetails(List<BankDetails> bankDetails) {
        this.bankDetails = bankDetails;
    }

    public void setClosedDays(List<ClosedDays> closedDays) {
        this.closedDays = closedDays;
    }

    public void setMsisdnDetails(List<MsisdnDetails> msisdnDetails) {
        this.msisdnDetails = msisdnDetails;
    }

    public void setNotificationDetails(List<NotificationDetails> notificationDetails) {
        this.notificationDetails = notificationDetails;
    }

    public void setProfileDetails(List<ProfileDetails> profileDetails) {
        this.profileDetails = profileDetails;
    }

    public void setQuestionCode(List<QuestionCode> questionCode) {
        this.questionCode = questionCode;
    }
}
