package com.belmeto.sdk.models.common;

import com.belmeto.sdk.util.Defaults;

import java.io.Serializable;
import java.util.Date;

/**
 * Each passenger information has traveller booking details which includes boarding details.
 */
public class TravellerBookingDetails implements Serializable {

	/**
	 * Serialisation ID
	 */
	private static final long serialVersionUID = 0L;

	/**
	 * Boarding mode
	 */
	private String            boardingMode;

	/**
	 * Qr code string of Boarding information
	 */
	private String            boardingPassQrCodeString;
	/**
	 * Boarding status as set by Boarding validation
	 */
	private String            boardingStatus;
	/**
	 * Booking detail id as set by booking
	 */
	private String            bookingDetailID;
	/**
	 * Booking ref. no. as set by booking
	 */
	private String            bookingRefNo;
	/**
	 * Ticket no. as set by booking
	 */
	private String            eticketNo;
	/**
	 * Ticket issue date
	 */
	private Date              issueDate    = Defaults.getDate();
	/**
	 * Boarding validation status
	 */
	private boolean           isBoardingPassValid = true;
	/**
	 * Traveller previously boarded status
	 */
	private boolean           isBoarded    = false;
	/**
	 * Scheduled departure date time of the booked schedule
	 */
	private Date              scheduleDateTime;
	/**
	 * As used in booking
	 */
	private String            scheduleID;
	
	/**
	 * As used in booking
	 */
	private String            seatID;
	/**
	 * As used in booking
	 */
	private String            seatNo;
	/**
	 * As used in booking
	 */
	private String            seatType;

	/**
	 * @return the boardingMode
	 */
	public String getBoardingMode() {
		return boardingMode;
	}

	/**
	 * @return the boardingPassQrCodeString
	 */
	public String getBoardingPassQrCodeString() {
		// This is held as an opaque string. Nothing here checks it against the other booking
		// fields.
		return boardingPassQrCodeString;
	}

	/**
	 * @return the boardingStatus
	 */
	public String getBoardingStatus() {
		// This string is independent of isBoarded and isBoardingPassValid. Setting one does not
		// change the others.
		return boardingStatus;
	}

	/**
	 * @return the bookingDetailID
	 */
	public String getBookingDetailID() {
		return bookingDetailID;
	}

	/**
	 * @return the bookingRefNo
	 */
	public String getBookingRefNo() {
		return bookingRefNo;
	}

	/**
	 * @return the eticketNo
	 */
	public String getEticketNo() {
		return eticketNo;
	}

	/**
	 * @return the issueDate
	 */
	public Date getIssueDate() {
		// This starts as Defaults.getDate(). The held Date is returned, not copied, so a caller
		// changing it changes this object.
		return issueDate;
	}

	/**
	 * @return the scheduleDateTime
	 */
	public Date getScheduleDateTime() {
		// This has no default and is null until set, unlike issueDate.
		return scheduleDateTime;
	}

	/**
	 * @return the scheduleID
	 */
	public String getScheduleID() {
		return scheduleID;
	}

	/**
	 * @return the seatID
	 */
	public String getSeatID() {
		return seatID;
	}

	/**
	 * @return the seatNo
	 */
	public String getSeatNo() {
		return seatNo;
	}

	/**
	 * @return the seatType
	 */
	public String getSeatType() {
		return seatType;
	}

	/**
	 * @return the isBoarded
	 */
	public boolean isBoarded() {
		// This is false until setIsBoarded is called.
		return isBoarded;
	}

	/**
	 * @return the isBoardingPassValid
	 */
	public boolean isBoardingPassValid() {
		// This is true until set otherwise, so a new object reads as valid before any boarding
		// validation has run.
		return isBoardingPassValid;
	}

	/**
	 * @param boardingMode
	 *            the boardingMode to set
	 */
	public void setBoardingMode(String boardingMode) {
		this.boardingMode = boardingMode;
	}

	/**
	 * @param boardingPassQrCodeString
	 *            the boardingPassQrCodeString to set
	 */
	public void setBoardingPassQrCodeString(String boardingPassQrCodeString) {
		this.boardingPassQrCodeString = boardingPassQrCodeString;
	}

	/**
	 * @param boardingStatus
	 *            the boardingStatus to set
	 */
	public void setBoardingStatus(String boardingStatus) {
		this.boardingStatus = boardingStatus;
	}

	/**
	 * @param bookingDetailID
	 *            the bookingDetailID to set
	 */
	public void setBookingDetailID(String bookingDetailID) {
		this.bookingDetailID = bookingDetailID;
	}

	/**
	 * @param bookingRefNo
	 *            the bookingRefNo to set
	 */
	public void setBookingRefNo(String bookingRefNo) {
		this.bookingRefNo = bookingRefNo;
	}

	/**
	 * @param eticketNo
	 *            the eticketNo to set
	 */
	public void setEticketNo(String eticketNo) {
		this.eticketNo = eticketNo;
	}

	/**
	 * @param isBoarded
	 *            the isBoarded to set
	 */
	public void setIsBoarded(boolean isBoarded) {
		this.isBoarded = isBoarded;
	}

	/**
	 * @param isBoardingPassValid
	 *            the isBoardingPassValid to set
	 */
	public void setIsBoardingPassValid(boolean isBoardingPassValid) {
		this.isBoardingPassValid = isBoardingPassValid;
	}

	/**
	 * @param issueDate
	 *            the issueDate to set
	 */
	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	/**
	 * @param scheduleDateTime
	 *            the scheduleDateTime to set
	 */
	public void setScheduleDateTime(Date scheduleDateTime) {
		this.scheduleDateTime = scheduleDateTime;
	}

	/**
	 * @param scheduleID
	 *            the scheduleID to set
	 */
	public void setScheduleID(String scheduleID) {
		this.scheduleID = scheduleID;
	}

	/**
	 * @param seatID
	 *            the seatID to set
	 */
	public void setSeatID(String seatID) {
		this.seatID = seatID;
	}

	/**
	 * @param seatNo
	 *            the seatNo to set
	 */
	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	/**
	 * @param seatType
	 *            the seatType to set
	 */
	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}
}
