/*
 * Holds one itinerary booking record as a plain mutable bean, where each getter and setter reads
 * or replaces its field directly with no validation, copying or derived values. The constructor is
 * the only place that seeds state: each new item gets an empty config list and a fresh DateInfo,
 * while every other reference field, including the payment history, starts as null. Amounts are
 * doubles and most identifiers and statuses are strings, so any parsing or arithmetic on them
 * happens outside this class. Jackson annotations fix the JSON name of the claim-back flag.
 */
package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItineraryItem implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 0L;
	private String accommission;
	private String agentID;
	/**
	 * The monetary fields amount, markupAmount, paidAmount, totalAmount and the claim-back amounts
	 * are plain doubles with no rounding or currency handling here, and any left unset read as
	 * 0.0.
	 */
	private double amount;
	private Date bookingDate;
	private String bookingID;
	private String bookingRefNo;
	private String bookingStatus;
	private String bookingStatusID;
	private String branchID;
	private String businessDescription;
	private String businessID;
	private String businessShortDescription;
	/**
	 * Primitive int, so it reads 0 when never set; this class enforces no unit or range.
	 */
	private int cancellationPeriod;
	private String claimBackAdminComment;
	private double claimBackAmount;
	private double claimBackApprovedAmount;
	private String claimBackStatus;
	/**
	 * With Jackson's default visibility this private field is not serialized on its own; the
	 * property name comes from the getConfig/setConfig pair, so renaming only the field does not
	 * change the JSON key.
	 */
	private List<KeyValue<String, String>> Config;
	private String countryCode;
	private String currencyGroupID;
	private DateInfo dateInfo;
	private String detailCode;
	private String details;
	private String email;
	private String firstName;
	private String gateway;
	private String gatewayRefNo;
	private String id;
	/**
	 * The field keeps the is prefix, and its accessor pair isClaimBack/setClaimBack is annotated
	 * so Jackson reads and writes it as isClaimBack rather than the bean-derived claimBack.
	 */
	private boolean isClaimBack;
	private String itineraryDetailID;
	private String itineraryID;
	private String itineraryName;
	private String itineraryRefNo;
	private String lastName;
	private double markupAmount;
	private String memberDetailID;
	private String nationalityCode;
	private String operatorName;
	/**
	 * Named packagee because package is a reserved word in Java; getPackage and setPackage still
	 * expose it under the bean property name package.
	 */
	private String packagee;
	private double paidAmount;
	/**
	 * Unlike Config, the constructor does not initialize this, so it stays null until
	 * setPaymentHistory is called, and callers that iterate it must check for null.
	 */
	private List<PaymentHistory> paymentHistory;
	private String paymentModeID;
	private String portalAgentID;
	private String previousBookingStatusID;
	private String providerName;
	/**
	 * Kept as a string here, while LedgerItem keeps its rowNumber as an int.
	 */
	private String rowNumber;
	private double totalAmount;
	private String userID;

	/**
	 * Pre-fills Config with an empty ArrayList and dateInfo with a new DateInfo, so callers can
	 * add entries or read date fields on a new item without a null check. A later setConfig or
	 * setDateInfo may still store null.
	 */
	public ItineraryItem() {
		super();
		this.Config = new ArrayList<KeyValue<String, String>>();
		this.dateInfo = new DateInfo();
	}

	public String getAccommission() {
		return accommission;
	}

	public String getAgentID() {
		return agentID;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * Returns the stored Date reference itself; because Date is mutable, changing the returned
	 * object changes this item's booking date.
	 */
	public Date getBookingDate() {
		return bookingDate;
	}

	public String getBookingID() {
		return bookingID;
	}

	public String getBookingRefNo() {
		return bookingRefNo;
	}

	public String getBookingStatus() {
		return bookingStatus;
	}

	public String getBookingStatusID() {
		return bookingStatusID;
	}

	public String getBranchID() {
		return branchID;
	}

	public String getBusinessDescription() {
		return businessDescription;
	}

	public String getBusinessID() {
		return businessID;
	}

	public String getBusinessShortDescription() {
		return businessShortDescription;
	}

	public int getCancellationPeriod() {
		return cancellationPeriod;
	}

	public String getClaimBackAdminComment() {
		return claimBackAdminComment;
	}

	public double getClaimBackAmount() {
		return claimBackAmount;
	}

	public double getClaimBackApprovedAmount() {
		return claimBackApprovedAmount;
	}

	public String getClaimBackStatus() {
		return claimBackStatus;
	}

	/**
	 * Returns the live list rather than a copy, so adding to or clearing the result changes this
	 * item's config directly.
	 */
	public List<KeyValue<String, String>> getConfig() {
		return Config;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCurrencyGroupID() {
		return currencyGroupID;
	}

	public DateInfo getDateInfo() {
		return dateInfo;
	}

	public String getDetailCode() {
		return detailCode;
	}

	public String getDetails() {
		return details;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGateway() {
		return gateway;
	}

	public String getGatewayRefNo() {
		return gatewayRefNo;
	}

	public String getId() {
		return id;
	}

	public String getItineraryDetailID() {
		return itineraryDetailID;
	}

	public String getItineraryID() {
		return itineraryID;
	}

	public String getItineraryName() {
		return itineraryName;
	}

	public String getItineraryRefNo() {
		return itineraryRefNo;
	}

	public String getLastName() {
		return lastName;
	}

	public double getMarkupAmount() {
		return markupAmount;
	}

	public String getMemberDetailID() {
		return memberDetailID;
	}

	public String getNationalityCode() {
		return nationalityCode;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getPackage() {
		return packagee;
	}

	public double getPaidAmount() {
		return paidAmount;
	}

	public List<PaymentHistory> getPaymentHistory() {
		return paymentHistory;
	}

	public String getPaymentModeID() {
		return paymentModeID;
	}

	public String getPortalAgentID() {
		return portalAgentID;
	}

	public String getPreviousBookingStatusID() {
		return previousBookingStatusID;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getRowNumber() {
		return rowNumber;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Without this annotation Jackson would strip the is prefix and name the property claimBack;
	 * the matching annotation on setClaimBack keeps reads and writes on the same key, so the two
	 * must change together.
	 */
	@JsonProperty("isClaimBack")
	public boolean isClaimBack() {
		return isClaimBack;
	}

	public void setAccommission(String accommission) {
		this.accommission = accommission;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setBookingDate(Date bookingDate) {
		this.bookingDate = bookingDate;
	}

	public void setBookingID(String bookingID) {
		this.bookingID = bookingID;
	}

	public void setBookingRefNo(String bookingRefNo) {
		this.bookingRefNo = bookingRefNo;
	}

	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public void setBookingStatusID(String bookingStatusID) {
		this.bookingStatusID = bookingStatusID;
	}

	public void setBranchID(String branchID) {
		this.branchID = branchID;
	}

	public void setBusinessDescription(String businessDescription) {
		this.businessDescription = businessDescription;
	}

	public void setBusinessID(String businessID) {
		this.businessID = businessID;
	}

	public void setBusinessShortDescription(String businessShortDescription) {
		this.businessShortDescription = businessShortDescription;
	}

	public void setCancellationPeriod(int cancellationPeriod) {
		this.cancellationPeriod = cancellationPeriod;
	}

	/**
	 * Must carry the same name as the getter's annotation; otherwise deserialization would look
	 * for a different key than serialization writes, and the flag would come back false.
	 */
	@JsonProperty("isClaimBack")
	public void setClaimBack(boolean isClaimBack) {
		this.isClaimBack = isClaimBack;
	}

	public void setClaimBackAdminComment(String claimBackAdminComment) {
		this.claimBackAdminComment = claimBackAdminComment;
	}

	public void setClaimBackAmount(double claimBackAmount) {
		this.claimBackAmount = claimBackAmount;
	}

	public void setClaimBackApprovedAmount(double claimBackApprovedAmount) {
		this.claimBackApprovedAmount = claimBackApprovedAmount;
	}

	public void setClaimBackStatus(String claimBackStatus) {
		this.claimBackStatus = claimBackStatus;
	}

	/**
	 * Stores the given list reference as is, so passing null replaces the constructor's empty list
	 * and makes getConfig return null.
	 */
	public void setConfig(List<KeyValue<String, String>> config) {
		Config = config;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCurrencyGroupID(String currencyGroupID) {
		this.currencyGroupID = currencyGroupID;
	}

	/**
	 * Replaces the DateInfo the constructor created; null is accepted and stored.
	 */
	public void setDateInfo(DateInfo dateInfo) {
		this.dateInfo = dateInfo;
	}

	public void setDetailCode(String detailCode) {
		this.detailCode = detailCode;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public void setGatewayRefNo(String gatewayRefNo) {
		this.gatewayRefNo = gatewayRefNo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItineraryDetailID(String itineraryDetailID) {
		this.itineraryDetailID = itineraryDetailID;
	}

	public void setItineraryID(String itineraryID) {
		this.itineraryID = itineraryID;
	}

	public void setItineraryName(String itineraryName) {
		this.itineraryName = itineraryName;
	}

	public void setItineraryRefNo(String itineraryRefNo) {
		this.itineraryRefNo = itineraryRefNo;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMarkupAmount(double markupAmount) {
		this.markupAmount = markupAmount;
	}

	public void setMemberDetailID(String memberDetailID) {
		this.memberDetailID = memberDetailID;
	}

	public void setNationalityCode(String nationalityCode) {
		this.nationalityCode = nationalityCode;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setPackage(String packagee) {
		this.packagee = packagee;
	}

	public void setPaidAmount(double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public void setPaymentHistory(List<PaymentHistory> paymentHistory) {
		this.paymentHistory = paymentHistory;
	}

	public void setPaymentModeID(String paymentModeID) {
		this.paymentModeID = paymentModeID;
	}

	public void setPortalAgentID(String portalAgentID) {
		this.portalAgentID = portalAgentID;
	}

	public void setPreviousBookingStatusID(String previousBookingStatusID) {
		this.previousBookingStatusID = previousBookingStatusID;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setRowNumber(String rowNumber) {
		this.rowNumber = rowNumber;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
