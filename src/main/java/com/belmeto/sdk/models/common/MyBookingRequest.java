/*
 * Mutable set of search filters for a booking listing: agent, business, status, customer and
 * supplier filters, from/to date ranges for booking, check-in and change requests, plus paging and
 * sorting. Every field, including dates and numeric page values, is a public String with matching
 * accessors. This class does no parsing, formatting or validation, and unset filters stay null. It
 * does not implement Serializable.
 */
package com.belmeto.sdk.models.common;

public class MyBookingRequest {

	public String agentID;
	/**
	 * Carries agent data as a single string; nothing in this class builds or checks its content.
	 */
	public String agentXML;
	/**
	 * A single booking date sits alongside the bookingFromDate/bookingToDate range; this class
	 * does not decide which is used or check that the range is ordered.
	 */
	public String bookingDate;
	public String bookingFromDate;
	public String bookingID;
	public String bookingStatus;
	/**
	 * Both the status text and the status ID are kept, and nothing here keeps them consistent with
	 * each other.
	 */
	public String bookingStatusID;
	public String bookingToDate;
	public String businessID;
	/**
	 * The change-request and check-in ranges come as from/to pairs, and each bound is free text,
	 * so the caller must supply the expected date format.
	 */
	public String changeRequestFromDate;
	public String changeRequestToDate;
	public String checkInFromDate;
	public String checkInToDate;
	public String customerName;
	public String email;
	public String entityID;
	public String itineraryID;
	/**
	 * Paging values are strings; pageSize and startRowIndex are not checked here to be numeric or
	 * non-negative.
	 */
	public String pageSize;
	public String portalAgentID;
	/**
	 * Sort column and direction are free text, and this class enforces no allowed values.
	 */
	public String sortColumnName;
	public String sortOrder;
	public String startRowIndex;
	public String supplierName;

	public String getAgentID() {
		return agentID;
	}

	public String getAgentXML() {
		return agentXML;
	}

	public String getBookingDate() {
		return bookingDate;
	}

	public String getBookingFromDate() {
		return bookingFromDate;
	}

	public String getBookingID() {
		return bookingID;
	}

	public String getBookingStatus() {
		return bookingStatus;
	}

	public String getBookingStatusID() {
		return bookingStatusID;
	}

	public String getBookingToDate() {
		return bookingToDate;
	}

	public String getBusinessID() {
		return businessID;
	}

	public String getChangeRequestFromDate() {
		return changeRequestFromDate;
	}

	public String getChangeRequestToDate() {
		return changeRequestToDate;
	}

	public String getCheckInFromDate() {
		return checkInFromDate;
	}

	public String getCheckInToDate() {
		return checkInToDate;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getEmail() {
		return email;
	}

	public String getEntityID() {
		return entityID;
	}

	public String getItineraryID() {
		return itineraryID;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getPortalAgentID() {
		return portalAgentID;
	}

	public String getSortColumnName() {
		return sortColumnName;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public String getStartRowIndex() {
		return startRowIndex;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	public void setAgentXML(String agentXML) {
		this.agentXML = agentXML;
	}

	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}

	public void setBookingFromDate(String bookingFromDate) {
		this.bookingFromDate = bookingFromDate;
	}

	public void setBookingID(String bookingID) {
		this.bookingID = bookingID;
	}

	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public void setBookingStatusID(String bookingStatusID) {
		this.bookingStatusID = bookingStatusID;
	}

	public void setBookingToDate(String bookingToDate) {
		this.bookingToDate = bookingToDate;
	}

	public void setBusinessID(String businessID) {
		this.businessID = businessID;
	}

	public void setChangeRequestFromDate(String changeRequestFromDate) {
		this.changeRequestFromDate = changeRequestFromDate;
	}

	public void setChangeRequestToDate(String changeRequestToDate) {
		this.changeRequestToDate = changeRequestToDate;
	}

	public void setCheckInFromDate(String checkInFromDate) {
		this.checkInFromDate = checkInFromDate;
	}

	public void setCheckInToDate(String checkInToDate) {
		this.checkInToDate = checkInToDate;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setItineraryID(String itineraryID) {
		this.itineraryID = itineraryID;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setPortalAgentID(String portalAgentID) {
		this.portalAgentID = portalAgentID;
	}

	public void setSortColumnName(String sortColumnName) {
		this.sortColumnName = sortColumnName;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setStartRowIndex(String startRowIndex) {
		this.startRowIndex = startRowIndex;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
}
