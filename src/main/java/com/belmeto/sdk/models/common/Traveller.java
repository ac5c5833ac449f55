package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Traveller information class extends Passenger information and contains details of the Traveller
 */
public class Traveller extends PaxInfo {

	/**
	 * Serialisation ID
	 */
	private static final long    serialVersionUID = 0L;

	/**
	 * Addon details selected by the traveller
	 */
	private List<TravellerAddon>           addons = new ArrayList<TravellerAddon>();
	
	/**
	 * Baggage information of traveller
	 */
	private BaggageInfo                    baggageInfo;
	
	/**
	 * Traveller boarding details
	 */
	private TravellerBookingDetails        bookingDetails;
	/**
	 * Traveller date information
	 */
	private DateInfo                       dateInfo;
	/**
	 * Traveller Information
	 */
	private UserDetails                  details;
	/**
	 * Traveller discount for booking
	 */
	private float                          discount;
	/**
	 * Traveller's document details
	 */
	private List<TravellerDocument>        documents;
	/**
	 * Traveller's location information
	 */
	private LocationInfo                   locationInfo = new LocationInfo();
	/**
	 * Marked up value for traveller
	 */
	private float                          markup;
	/**
	 * Traveller type id
	 */
	private String                         memberDetailID;
	/**
	 * Traveller other applicable parameters
	 */
	private List<TravellerParameters>      parameters;
	/**
	 * Main passenger flag
	 */
	private boolean                        isMainPax;
	/**
	 * Traveller foreigner status flag
	 */
	private boolean                        isPaxForeigner;
	/**
	 * Traveller submitted promotion details
	 */
	private List<PromotionInfo>            promotions;
	/**
	 * Traveller rate
	 */
	private float                          rate;
	/**
	 * Applicable tax for traveller
	 */
	private float                          tax;
	/**
	 * Traveller total
	 */
	private float                          total;
	/**
	 * @return the addons
	 */
	public List<TravellerAddon> getAddons() {
		// This starts as an empty list, so it is not null unless setAddons(null) replaces it. The
		// other lists in this class start as null.
		return addons;
	}
	
	/**
	 * @return the baggageInfo
	 */
	public BaggageInfo getBaggageInfo() {
		return baggageInfo;
	}
	/**
	 * @return the bookingDetails
	 */
	public TravellerBookingDetails getBookingDetails() {
		return bookingDetails;
	}
	/**
	 * @return the dateInfo
	 */
	public DateInfo getDateInfo() {
		return dateInfo;
	}
	/**
	 * @return the details
	 */
	public UserDetails getDetails() {
		return details;
	}
	/**
	 * @return the discount
	 */
	public float getDiscount() {
		return discount;
	}
	/**
	 * @return the documents
	 */
	public List<TravellerDocument> getDocuments() {
		return documents;
	}
	/**
	 * @return the locationInfo
	 */
	public LocationInfo getLocationInfo() {
		// This starts as a new LocationInfo, but setLocationInfo(null) can still make it null.
		return locationInfo;
	}
	/**
	 * @return the markup
	 */
	public float getMarkup() {
		return markup;
	}
	/**
	 * @return the memberDetailID
	 */
	public String getMemberDetailID() {
		return memberDetailID;
	}
	/**
	 * @return the parameters
	 */
	public List<TravellerParameters> getParameters() {
		return parameters;
	}
	/**
	 * @return the isMainPax
	 */
	@JsonProperty("isMainPax")
	public boolean isMainPax() {
		// The property is named explicitly so the JSON key stays isMainPax. Jackson would
		// otherwise derive mainPax from this getter name.
		return isMainPax;
	}
	/**
	 * @return the isPaxForeigner
	 */
	@JsonProperty("isPaxForeigner")
	public boolean isPaxForeigner() {
		return isPaxForeigner;
	}
	/**
	 * @return the promotions
	 */
	public List<PromotionInfo> getPromotions() {
		return promotions;
	}
	/**
	 * @return the rate
	 */
	public float getRate() {
		return rate;
	}
	/**
	 * @return the tax
	 */
	public float getTax() {
		return tax;
	}
	/**
	 * @return the total
	 */
	public float getTotal() {
		// This is stored as given and not computed from rate, tax, markup or discount here, so
		// whoever sets them must keep them consistent.
		return total;
	}
	/**
	 * @param addons the addons to set
	 */
	public void setAddons(List<TravellerAddon> addons) {
		this.addons = addons;
	}
	/**
	 * @param baggageInfo the baggageInfo to set
	 */
	public void setBaggageInfo(BaggageInfo baggageInfo) {
		this.baggageInfo = baggageInfo;
	}
	/**
	 * @param bookingDetails the bookingDetails to set
	 */
	public void setBookingDetails(TravellerBookingDetails bookingDetails) {
		this.bookingDetails = bookingDetails;
	}
	/**
	 * @param dateInfo the dateInfo to set
	 */
	public void setDateInfo(DateInfo dateInfo) {
		this.dateInfo = dateInfo;
	}
	/**
	 * @param details the details to set
	 */
	public void setDetails(UserDetails details) {
		this.details = details;
	}

	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(float discount) {
		this.discount = discount;
	}
	/**
	 * @param documents the documents to set
	 */
	public void setDocuments(List<TravellerDocument> documents) {
		this.documents = documents;
	}

	/**
	 * @param isMainPax the isMainPax to set
	 */
	@JsonProperty("isMainPax")
	public void setIsMainPax(boolean isMainPax) {
		// Both this method and setMainPax write the same field. Only this one carries the
		// isMainPax JSON key.
		this.isMainPax = isMainPax;
	}

	/**
	 * @param locationInfo the locationInfo to set
	 */
	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}
	/**
	 * @param isMainPax the isMainPax to set
	 */
	public void setMainPax(boolean isMainPax) {
		this.isMainPax = isMainPax;
	}
	/**
	 * @param markup the markup to set
	 */
	public void setMarkup(float markup) {
		this.markup = markup;
	}
	/**
	 * @param memberDetailID the memberDetailID to set
	 */
	public void setMemberDetailID(String memberDetailID) {
		this.memberDetailID = memberDetailID;
	}
	/**
	 * @param parameters the parameters to set
	 */
	public void setParameters(List<TravellerParameters> parameters) {
		this.parameters = parameters;
	}
	/**
	 * @param isPaxForeigner the isPaxForeigner to set
	 */
	@JsonProperty("isPaxForeigner")
	public void setPaxForeigner(boolean isPaxForeigner) {
		// The annotation ties this setter to the isPaxForeigner key, matching the getter despite
		// the method name.
		this.isPaxForeigner = isPaxForeigner;
	}
	/**
	 * @param promotions the promotions to set
	 */
	public void setPromotions(List<PromotionInfo> promotions) {
		this.promotions = promotions;
	}
	/**
	 * @param rate the rate to set
	 */
	public void setRate(float rate) {
		this.rate = rate;
	}
	/**
	 * @param tax the tax to set
	 */
	public void setTax(float tax) {
		this.tax = tax;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(float total) {
		this.total = total;
	}
}
