/*
 * Serializable bean holding one row of passenger-list data: booking and itinerary references,
 * seat, route points, operator and contact details, and a check-in time. Every field is private
 * and reachable only through its matching getter and setter, which read or assign it directly with
 * no checks, conversion or defaults beyond Java's own. Instances carry data only. Nothing in the
 * class computes or validates values, so any rule about format or range lives with whoever fills
 * or reads them.
 */
package com.belmeto.sdk.models.screen.paxlist;

import java.io.Serializable;
import java.util.Date;

public class PaxListItem implements Serializable{

	/**
	 * Fixed serial version, so Java serialization still accepts streams written before fields were
	 * added or removed; changing a field's type can still make deserialization fail.
	 */
	private static final long serialVersionUID = 0L;
	private String bookingRefNo;

	private String agent;
	private String paxName;
	private String seatType;
	private String seatNo;
	/**
	 * Unset int fields such as totalBooking, totalBookingSeat and operatorId read as 0, which
	 * cannot be told apart from an explicit zero.
	 */
	private int totalBooking;
	private int totalBookingSeat;
	private String pickupPoint;
	private String dropPoint;
	private String itineraryRefNo;
	/**
	 * Held as text, so the value comes back exactly as set, with no numeric parsing, rounding or
	 * currency handling.
	 */
	private String price;
	private String remark;
	/**
	 * The setter stores the given Date reference, so later changes the caller makes to that object
	 * show up here too.
	 */
	private Date checkInTime;
	private String operator;
	private int operatorId;
	private String operatorAddress;
	private String mobileNumber;
	/**
	 * gender and seatType are free strings; no set of allowed values is checked here.
	 */
	private String gender;
	private String fromLocation;
    private String scheduleCode;
	private String toLocation;
    private String journeyMessage;
    public String getAgent() {
		return agent;
	}
	public String getBookingRefNo() {
		return bookingRefNo;
	}
    public Date getCheckInTime() {
        return checkInTime;
    }
    public String getDropPoint() {
		return dropPoint;
	}
	public String getFromLocation() {
		return fromLocation;
	}
	public String getGender() {
		return gender;
	}
	public String getItineraryRefNo() {
		return itineraryRefNo;
	}
    public String getJourneyMessage() {
        return journeyMessage;
    }
	public String getMobileNumber() {
		return mobileNumber;
	}
	public String getOperator() {
		return operator;
	}

    public String getOperatorAddress() {
        return operatorAddress;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public String getPaxName() {
        return paxName;
    }

    public String getPickupPoint() {
        return pickupPoint;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }

    public String getSeatNo() {
		return seatNo;
	}

	public String getSeatType() {
		return seatType;
	}

	public String getToLocation() {
		return toLocation;
	}

    public int getTotalBooking() {
		return totalBooking;
	}

    public int getTotalBookingSeat() {
        return totalBookingSeat;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setBookingRefNo(String bookingRefNo) {
        this.bookingRefNo = bookingRefNo;
    }

    public void setCheckInTime(Date checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setDropPoint(String dropPoint) {
        this.dropPoint = dropPoint;
    }

    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setItineraryRefNo(String itineraryRefNo) {
        this.itineraryRefNo = itineraryRefNo;
    }

    public void setJourneyMessage(String journeyMessage) {
        this.journeyMessage = journeyMessage;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorAddress(String operatorAddress) {
        this.operatorAddress = operatorAddress;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public void setPaxName(String paxName) {
        this.paxName = paxName;
    }

    public void setPickupPoint(String pickupPoint) {
        this.pickupPoint = pickupPoint;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScheduleCode(String scheduleCode) {
        this.scheduleCode = scheduleCode;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public void setToLocation(String toLocation) {
        this.toLocation = toLocation;
    }

    public void setTotalBooking(int totalBooking) {
        this.totalBooking = totalBooking;
    }

	public void setTotalBookingSeat(int totalBookingSeat) {
		this.totalBookingSeat = totalBookingSeat;
	}
}
