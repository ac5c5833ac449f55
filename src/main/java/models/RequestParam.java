package models;

import java.io.Serializable;

/**
 * Booking data handed to OfflineRequestModifyCancelActivity for a modification or cancellation
 * request. requestType is "request_cancel" or "request_modify".
 */
public class RequestParam implements Serializable {
	private static final long serialVersionUID = 0L;

	private String requestType;
	private String bookingStatus;
	private String bookingStatusId;
	private String bookingRefNo;
	private String itineraryRefNo;
	private String businessShortDescription;

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getBookingStatus() {
		return bookingStatus;
	}

	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public String getBookingStatusId() {
		return bookingStatusId;
	}

	public void setBookingStatusId(String bookingStatusId) {
		this.bookingStatusId = bookingStatusId;
	}

	public String getBookingRefNo() {
		return bookingRefNo;
	}

	public void setBookingRefNo(String bookingRefNo) {
		this.bookingRefNo = bookingRefNo;
	}

	public String getItineraryRefNo() {
		return itineraryRefNo;
	}

	public void setItineraryRefNo(String itineraryRefNo) {
		this.itineraryRefNo = itineraryRefNo;
	}

	public String getBusinessShortDescription() {
		return businessShortDescription;
	}

	public void setBusinessShortDescription(String businessShortDescription) {
		this.businessShortDescription = businessShortDescription;
	}
}
