/*
 * Presents a hotel room as typed properties over a generic business item that is passed to the
 * BaseBOProxy constructor. Most properties map to the item's own accessors: name, code,
 * description, status, amount, availability count, and the rate, amenity, policy, image, pax and
 * payment lists. The room type description, the characteristic and the adult, child and infant
 * counts are kept as named string entries through BaseBOExtensions. The refundable flag lives in
 * the item's flag map, and bed type configuration goes through RoomBOExtensions. The count
 * accessors convert between int and the stored strings.
 */
package com.belmeto.sdk.models.business.hotel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.common.AmenityInfo;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.PaymentGatewayInfo;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.proxy.BaseBOProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a BusinessObjectItem: every property reads and writes through getValue(), so the item is
 * the state that counts.
 */
public class RoomBOProxy extends com.belmeto.sdk.models.proxy.BaseBOProxy<BusinessObjectItem>
{	
	private List<KeyValue<String, String>> config;
	
	private final String objectIdentifier="room";
	private final String businessName = "hotel";
	
	private int quantity; //ri.AvailabilityCount
	
	private String roomID;//ri.Token
	private String roomTypeDescription;
	private String description; //ri.Description
	private String roomTypeCode;//ri.Code
	private String status; //ri.Status
	private int adultsQuantity;
	private int childrenQuantity;
	private int infantQuantity;
	private String name; // 	 ri.Name
	private List<Policy> policies;
	private List<RateInfo> rates;
	private List<RateInfo> displayRates;
	private List<RateInfo> breakDownRates;
	private List<AmenityInfo> amenities;
	private List<AmenityInfo> features;
	private List<AmenityInfo> boardTypes;
	private String characteristic;
	private List<DxImage> images;
	private float totalAmount;

	private boolean isRefundable;
	private List<BedTypeConfig> bedTypeConfig;
	private List<PaxInfo> maxGuestApplicable;
	private List<PaymentGatewayInfo> paymentGatewayChargeDetails;
	

	public RoomBOProxy() {
		
	}
	
	/**
	 * Passes the wrapped item to BaseBOProxy; the constructor is declared to throw Exception, so
	 * callers must handle or propagate it.
	 */
	public RoomBOProxy(BusinessObjectItem businessObject) throws Exception
	{
		super(businessObject);
	}
	
	/**
	 * Identifies this proxy by the constant "room", which pairs with the business name "hotel".
	 */
	@Override
	public String getObjectIdentifier() {
		return objectIdentifier;
	}
	
	/**
	 * Always "hotel".
	 */
	@Override
	public String getBusinessName()
	{
		return businessName;
	}
	
	/**
	 * The room ID is stored as the item's token, so setting it replaces whatever token the item
	 * had.
	 */
	public String getRoomID() {
		return getValue().getToken();
	}
	public void setRoomID(String roomID) {
		getValue().setToken(roomID);
	}
	/**
	 * Kept as the named string entry "roomTypeDescription" rather than as a direct item field; the
	 * getter returns that entry's value.
	 */
	public String getRoomTypeDescription() {
		return BaseBOExtensions.GetTPItem(this.getValue(), "roomTypeDescription").getValue();
	}
	public void setRoomTypeDescription(String roomTypeDescription) {
		BaseBOExtensions.SetTPItem(getValue(), "roomTypeDescription", roomTypeDescription);
	}
	public String getDescription() {
		return getValue().getDescription();
	}
	public void setDescription(String description) {
		getValue().setDescription(description);
	}
	/**
	 * The room type code maps onto the item's generic code field.
	 */
	public String getRoomTypeCode() {
		return getValue().getCode();
	}
	public void setRoomTypeCode(String roomTypeCode) {
		getValue().setCode(roomTypeCode);
	}
	public String getName() {
		return getValue().getName();
	}
	public void setName(String name) {
		getValue().setName(name);
	}
	public List<Policy> getPolicies() {
		return getValue().getPolicies();
	}
	public void setPolicies(List<Policy> policies) {
		getValue().setPolicies(policies);
	}
	/**
	 * Three separate rate lists are kept: rates map to the item's rate info, and display and
	 * break-down rates map to their own item lists, so setting one leaves the other two unchanged.
	 */
	public List<RateInfo> getRates() {
		return getValue().getRateInfo();
	}
	public void setRates(List<RateInfo> rates) {
		getValue().setRateInfo(rates);
	}
	public List<RateInfo> getDisplayRates() {
		return getValue().getDisplayRateInfo();
	}
	public void setDisplayRates(List<RateInfo> displayRates) {
		getValue().setDisplayRateInfo(displayRates);
	}
	public List<RateInfo> getBreakDownRates() {
		return getValue().getBreakDownRateInfo();
	}
	public void setBreakDownRates(List<RateInfo> breakDownRates) {
		getValue().setBreakDownRateInfo(breakDownRates);
	}
	public List<AmenityInfo> getAmenities() {
		return getValue().getAmenities();
	}
	public void setAmenities(List<AmenityInfo> amenities) {
		getValue().setAmenities(amenities);
	}
	public List<AmenityInfo> getFeatures() {
		return getValue().getFeatures();
	}
	public void setFeatures(List<AmenityInfo> features) {
		getValue().setFeatures(features);
	}
	public List<AmenityInfo> getBoardTypes() {
		return getValue().getBoardTypes();
	}
	public void setBoardTypes(List<AmenityInfo> boardTypes) {
		getValue().setBoardTypes(boardTypes);
	}
	/**
	 * Stored as the named string entry "characteristic", the same way as the room type
	 * description.
	 */
	public String getCharacteristic() {
		return BaseBOExtensions.GetTPItem(this.getValue(), "characteristic").getValue();
	}
	public void setCharacteristic(String characteristic) {
		BaseBOExtensions.SetTPItem(getValue(), "characteristic", characteristic);
	}
	/**
	 * The total amount is the item's amount field, a float.
	 */
	public float getTotalAmount() {
		return getValue().getAmount();
	}
	public void setTotalAmount(float totalAmount) {
		getValue().setAmount(totalAmount);
	}
	/**
	 * The display and strike-through amounts are read-only here; there are no setters, so they
	 * reflect whatever the item already holds.
	 */
	public String getDisplayStrikeThroughAmount() {
		return getValue().getDisplayStrikeThroughAmount();
	}
	public float getStrikeThroughAmount() {
		return getValue().getStrikeThroughAmount();
	}
	public String getDisplayAmount() {
		return getValue().getDisplayAmount();
	}
	/**
	 * Both accessors name the JSON property "isRefundable" so it round-trips under that name. The
	 * value is the "isRefundable" entry of the item's flag map.
	 */
	@JsonProperty("isRefundable")
	public boolean isRefundable() {
		// Boolean.TRUE.equals yields false when the key is missing, maps to null or holds a
		// non-Boolean value, so a room with no flag reads as non-refundable.
		return Boolean.TRUE.equals(getValue().getFlags().get("isRefundable"));
	}
	@JsonProperty("isRefundable")
	public void setRefundable(boolean isRefundable) {
		// The boolean is boxed and stored under "isRefundable", overwriting any earlier entry
		// under that key.
		getValue().getFlags().put("isRefundable", isRefundable);
	}
	/**
	 * Bed types are read and written through RoomBOExtensions helpers instead of a direct item
	 * property.
	 */
	public List<BedTypeConfig> getBedTypeConfig() {
		return RoomBOExtensions.GetBedTypeConfigs(this.getValue());
	}
	public void setBedTypeConfig(List<BedTypeConfig> bedTypeConfig) {
		RoomBOExtensions.SetBedTypeConfig(getValue(), bedTypeConfig);
	}
	/**
	 * The maximum guests map to the item's pax info list.
	 */
	public List<PaxInfo> getMaxGuestApplicable() {
		return getValue().getPaxInfo();
	}
	public void setMaxGuestApplicable(List<PaxInfo> maxGuestApplicable) {
		getValue().setPaxInfo(maxGuestApplicable);
	}
	public List<PaymentGatewayInfo> getPaymentGatewayChargeDetails() {
		return getValue().getPaymentGatewayInfo();
	}
	public void setPaymentGatewayChargeDetails(List<PaymentGatewayInfo> paymentGatewayChargeDetails) {
		getValue().setPaymentGatewayInfo(paymentGatewayChargeDetails);
	}
	
	/**
	 * The quantity is the item's availability count.
	 */
	public int getQuantity() {
		return getValue().getAvailabilityCount();
	}
	public void setQuantity(int quantity) {
		getValue().setAvailabilityCount(quantity);
	}
	public int getAdultsQuantity() {
		// The count is stored as the string entry "adults" and parsed back; for example,
		// setAdultsQuantity(2) stores "2" and this returns 2. A value that does not parse, such as
		// "two" or a null string, makes Integer.parseInt throw NumberFormatException, which is
		// printed and turned into 0.
		try {
			return Integer.parseInt(BaseBOExtensions.GetTPItem(getValue(), "adults").getValue());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
	public void setAdultsQuantity(int adultsQuantity) {
		// String.valueOf writes the decimal form, so 3 becomes "3", which the getter parses back
		// unchanged.
		BaseBOExtensions.SetTPItem(getValue(), "adults", String.valueOf(adultsQuantity));
	}
	public int getChildrenQuantity() {
		try {
			// Follows the same parse-or-0 rule as the adult count, using the "children" entry.
			return Integer.parseInt(BaseBOExtensions.GetTPItem(getValue(), "children").getValue());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
	public void setChildrenQuantity(int childrenQuantity) {
		BaseBOExtensions.SetTPItem(getValue(), "children", String.valueOf(childrenQuantity));
	}
	public int getInfantQuantity() {
		try {
			// Follows the same parse-or-0 rule, using the "infants" entry.
			return Integer.parseInt(BaseBOExtensions.GetTPItem(getValue(), "infants").getValue());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
	public void setInfantQuantity(int infantQuantity) {
		BaseBOExtensions.SetTPItem(getValue(), "infants", String.valueOf(infantQuantity));
	}
	public List<DxImage> getImages() {
		return getValue().getImages();
	}
	public void setImages(ArrayList<DxImage> roomtypeImages) {
		getValue().setImages(roomtypeImages);
	}
	
	public String getStatus()
	{
		return getValue().getStatus();
	}
	
	public void setStatus(String status)
	{
		getValue().setStatus(status);
	}
	
	/**
	 * Config key-value pairs map directly to the item's config list.
	 */
	public List<KeyValue<String, String>> getConfig() {
		return getValue().getConfig();
	}

	public void setConfig(List<KeyValue<String, String>> config) {
		getValue().setConfig(config);
	}

}
