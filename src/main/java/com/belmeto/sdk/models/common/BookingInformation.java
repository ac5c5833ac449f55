/*
 * Carries the booking record for one itinerary item, adding to ItineraryItem the IDs, reference
 * numbers, tokens, contact and traveller details and a payload of type T. The payload can be held
 * as a single object, as a list of T, or as both, and nothing here keeps the two in step. All
 * state is private behind plain getters and setters that store and return references without
 * copying or checks. Java serialization of an instance succeeds only if every non-null field
 * value, including the T payload, is itself serializable at runtime.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents booking information for the itinerary item
 * @param <T> type of the business object
 */
public class BookingInformation<T> extends ItineraryItem implements Serializable {
    /**
     * Set explicitly so that Java serialization uses this value rather than one computed from the
     * class structure, which would change whenever members are edited.
     */
    private static final long                                serialVersionUID    = 0L;
    private String                                           itineraryItemID;
    /**
     * This field is separate from itineraryItemID, and its accessors keep its spelling:
     * getItneraryDetailID and setItneraryDetailID.
     */
    private String                                           itneraryDetailID;
    private String                                           pnr;
    private String                                           ticketNo;
    private String                                           cnr;
    /**
     * businessObject holds one T and businessObjectList holds many. Both start null and are set
     * independently, so callers must know which one the producer filled.
     */
    private T                                                businessObject;
    private List<T>                                          businessObjectList;
    private String                                           bookingModeID;
    private String                                           bookingModeType;
    private String                                           BookingModeTypeDesc;
    private String                                           bookingPortalAgentID;
    private String                                           bookingAgentID;
    private String                                           bookingBranchID;
    private String                                           bookingUserID;
    private String                                           loggedInAgentID;
    private String                                           loggedInUserID;
    /**
     * Both tokens are plain strings that are stored and returned as given; this class never
     * creates or checks them.
     */
    private String                                           transactionToken;
    private String                                           paymentToken;
    private UserDetails                                      ContactInformation;
    private LocationInfo                                     locationInfo;
    private String                                           newPNR;
    private String                                           businessDetails;
    /**
     * travellerDetails is the only list that starts empty. changeRequestDetails,
     * paymentGatewaySettings, comments and businessObjectList stay null until they are set.
     */
    private List<Traveller>                                  travellerDetails   = new ArrayList<Traveller>();
    private List<ChangeRequestInfo>                          changeRequestDetails;
    private List<MerchantAccount>                            paymentGatewaySettings;
    /**
     * A primitive double, so an unset amount reads as 0.0 and cannot be told apart from an
     * explicit zero.
     */
    private double                                           insuranceAmount;
    /**
     * Comments are held as a list of KeyValue pairs with String keys and values, in the order the
     * caller supplied.
     */
    private List<KeyValue<String, String>>                   comments;

    public String getBookingAgentID() {
        return bookingAgentID;
    }

    public String getBookingBranchID() {
        return bookingBranchID;
    }

    public String getBookingModeID() {
        return bookingModeID;
    }

    public String getBookingModeType() {
        return bookingModeType;
    }

    public String getBookingModeTypeDesc() {
        return BookingModeTypeDesc;
    }

    public String getBookingPortalAgentID() {
        return bookingPortalAgentID;
    }

    public String getBookingUserID() {
        return bookingUserID;
    }

    public String getBusinessDetails() {
        return businessDetails;
    }

    /**
     * Returns the single payload, which is null when only businessObjectList was set.
     */
    public T getBusinessObject() {
        return businessObject;
    }

    public List<T> getBusinessObjectList() {
        return businessObjectList;
    }

    public List<ChangeRequestInfo> getChangeRequestDetails() {
        return changeRequestDetails;
    }

    public String getCnr() {
        return cnr;
    }

    public List<KeyValue<String, String>> getComments() {
        return comments;
    }

    public UserDetails getContactInformation() {
        return ContactInformation;
    }

    public double getInsuranceAmount() {
        return insuranceAmount;
    }

    public String getItineraryItemID() {
        return itineraryItemID;
    }

    public String getItneraryDetailID() {
        return itneraryDetailID;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getLoggedInAgentID() {
        return loggedInAgentID;
    }

    public String getLoggedInUserID() {
        return loggedInUserID;
    }

    public String getNewPNR() {
        return newPNR;
    }

    public List<MerchantAccount> getPaymentGatewaySettings() {
        return paymentGatewaySettings;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public String getPnr() {
        return pnr;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getTransactionToken() {
        return transactionToken;
    }

    /**
     * Returns the live list, so callers can add travellers without calling the setter.
     */
    public List<Traveller> getTravellerDetails() {
        return travellerDetails;
    }

    public void setBookingAgentID(String bookingAgentID) {
        this.bookingAgentID = bookingAgentID;
    }

    public void setBookingBranchID(String bookingBranchID) {
        this.bookingBranchID = bookingBranchID;
    }

    public void setBookingModeID(String bookingModeID) {
        this.bookingModeID = bookingModeID;
    }

    public void setBookingModeType(String bookingModeType) {
        this.bookingModeType = bookingModeType;
    }

    public void setBookingModeTypeDesc(String bookingModeTypeDesc) {
        // No this. qualifier is needed because the parameter bookingModeTypeDesc differs in case
        // from the field BookingModeTypeDesc, so the field is not shadowed.
        BookingModeTypeDesc = bookingModeTypeDesc;
    }

    public void setBookingPortalAgentID(String bookingPortalAgentID) {
        this.bookingPortalAgentID = bookingPortalAgentID;
    }

    public void setBookingUserID(String bookingUserID) {
        this.bookingUserID = bookingUserID;
    }

    public void setBusinessDetails(String businessDetails) {
        this.businessDetails = businessDetails;
    }

    public void setBusinessObject(T businessObject) {
        this.businessObject = businessObject;
    }

    /**
     * Does not touch businessObject; the two payload fields are never synchronized.
     */
    public void setBusinessObjectList(List<T> businessObjectList) {
        this.businessObjectList = businessObjectList;
    }

    public void setChangeRequestDetails(List<ChangeRequestInfo> changeRequestDetails) {
        this.changeRequestDetails = changeRequestDetails;
    }

    public void setCnr(String cnr) {
        this.cnr = cnr;
    }

    public void setComments(List<KeyValue<String, String>> comments) {
        this.comments = comments;
    }

    public void setContactInformation(UserDetails contactInformation) {
        // As with BookingModeTypeDesc, the lowercase parameter does not shadow the capitalized
        // field ContactInformation, so a bare assignment reaches the field.
        ContactInformation = contactInformation;
    }

    public void setInsuranceAmount(double insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public void setItineraryItemID(String itineraryItemID) {
        this.itineraryItemID = itineraryItemID;
    }

    public void setItneraryDetailID(String itneraryDetailID) {
        this.itneraryDetailID = itneraryDetailID;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setLoggedInAgentID(String loggedInAgentID) {
        this.loggedInAgentID = loggedInAgentID;
    }

    public void setLoggedInUserID(String loggedInUserID) {
        this.loggedInUserID = loggedInUserID;
    }

    public void setNewPNR(String newPNR) {
        this.newPNR = newPNR;
    }

    public void setPaymentGatewaySettings(List<MerchantAccount> paymentGatewaySettings) {
        this.paymentGatewaySettings = paymentGatewaySettings;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setTransactionToken(String transactionToken) {
        this.transactionToken = transactionToken;
    }

    /**
     * Storing null here makes getTravellerDetails return null rather than the initial empty list.
     */
    public void setTravellerDetails(List<Traveller> travellerDetails) {
        this.travellerDetails = travellerDetails;
    }
}
