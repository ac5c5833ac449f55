package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * Traveller document class contains details of the traveller's documents submitted during booking
 */
public class TravellerDocument implements Serializable {

	/**
	 * Suggested expiry date of the document
	 */
	private DateInfo          dateInfo;
	/**
	 * Document ID as suggested by customer
	 */
	private String            id;
	/**
	 * Location of the travel to validate document
	 */
	private LocationInfo      locationInfo;
	/**
	 * Document Origin ID as suggested by customer
	 */
	private String            originId;
	/**
	 * Document type
	 */
	private String            type;

	/**
	 * @return the dateInfo
	 */
	public DateInfo getDateInfo() {
		// None of the fields in this class has a default, so each getter returns null until its
		// setter is called.
		return dateInfo;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		// The id and originId values are stored as given, with no format or uniqueness check here.
		return id;
	}

	/**
	 * @return the locationInfo
	 */
	public LocationInfo getLocationInfo() {
		// Serializing this object requires any held DateInfo and LocationInfo to be serializable
		// as well.
		return locationInfo;
	}

	/**
	 * @return the originId
	 */
	public String getOriginId() {
		return originId;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param dateInfo
	 *            the dateInfo to set
	 */
	public void setDateInfo(DateInfo dateInfo) {
		this.dateInfo = dateInfo;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param locationInfo
	 *            the locationInfo to set
	 */
	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	/**
	 * @param originId
	 *            the originId to set
	 */
	public void setOriginId(String originId) {
		this.originId = originId;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

}
