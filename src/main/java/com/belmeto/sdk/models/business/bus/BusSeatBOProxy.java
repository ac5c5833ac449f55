/*
 * Presents a BusinessObjectItem as a bus seat. Every accessor delegates to the item returned by
 * getValue(), so the proxy keeps almost no state of its own. Most properties map straight onto
 * item fields, some under other names: the seat number is the item's token, and rate and base fare
 * share one amount. Position is stored as a TP item, row and column share a "default" seat-layout
 * entry, the window setting lives in the flag map, and the type amenity lives in the amenity list.
 * The location setters run CheckLocation on the item before they write through its location info.
 */
package com.belmeto.sdk.models.business.bus;

import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.common.AmenityInfo;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.PaymentGatewayInfo;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.PromotionInfo;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.RuleInfo;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.models.proxy.BaseBOProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusSeatBOProxy extends BaseBOProxy<BusinessObjectItem> implements
		Serializable {
	private static final long serialVersionUID = 0;

	/**
	 * Constant returned by getBusinessName.
	 */
	public final String businessName = "bus";

	/**
	 * Always returns the literal "busSeat"; the field written by setObjectIdentifier is not read
	 * here.
	 */
	public String getObjectIdentifier() {
		return "busSeat";
	}

	public void setObjectIdentifier(String objectIdentifier) {
		this.objectIdentifier = objectIdentifier;
	}

	private String objectIdentifier;
	private String gender;

	/**
	 * Wraps the given item, so every accessor below reads and writes that item.
	 */
	public BusSeatBOProxy(BusinessObjectItem businessObjectItem)
			throws Exception {
		super(businessObjectItem);
	}

	public BusSeatBOProxy() {

	}

	@Override
	public String getBusinessName() {
		return businessName;
	}

	public void setID(String ID) {
		this.getValue().setId(ID);
	}

	public String getID() {
		return this.getValue().getId();
	}

	public void setName(String name) {
		this.getValue().setName(name);
	}

	public String getName() {
		return this.getValue().getName();
	}

	/**
	 * Writes the item's amount, the same property that getRate, getBaseFare and setBaseFare use.
	 * For example, after setRate(450.5f), getBaseFare() returns 450.5.
	 */
	public void setRate(float rate) {

		this.getValue().setAmount(rate);
	}

	public float getRate() {

		return this.getValue().getAmount();
	}

	/**
	 * The total count is stored as the item's availability count and is read back by
	 * getTotalCount.
	 */
	public void setTotalCount(int totalCount) {

		this.getValue().setAvailabilityCount(totalCount);
	}

	public List<RateInfo> getCharges() {
		return getValue().getRateInfo();
	}

	/**
	 * Takes an ArrayList, while getCharges hands the stored list back typed as List.
	 */
	public void setCharges(ArrayList<RateInfo> rateInfo) {
		getValue().setRateInfo(rateInfo);
	}

	public List<RateInfo> getDisplayCharges() {
		return getValue().getDisplayRateInfo();
	}

	public void setDisplayCharges(List<RateInfo> rateInfo) {
		getValue().setDisplayRateInfo(rateInfo);
	}

	public int getTotalCount() {

		return this.getValue().getAvailabilityCount();
	}

	public void setStatus(String status) {

		this.getValue().setStatus(status);
	}

	public String getStatus() {

		return this.getValue().getStatus();
	}

	/**
	 * Looks up the TP item keyed "position" on the wrapped item and returns that entry's value;
	 * the key must match the one setPosition uses.
	 */
	public String getPosition() {

		return BaseBOExtensions.GetTPItem(getValue(), "position")
				.getValue();
	}

	public void setPosition(String position) {

		BaseBOExtensions.SetTPItem(getValue(), "position", position);
	}

	public String getBoardingStatus() {

		return this.getValue().getBoardingStatus();
	}

	public void setBoardingStatus(String boardingStatus) {

		this.getValue().setBoardingStatus(boardingStatus);
	}

	/**
	 * The seat number has no field of its own and is kept in the item's token.
	 */
	public String getSeatNo() {

		return this.getValue().getToken();
	}

	public void setSeatNo(String seatNo) {

		this.getValue().setToken(seatNo);
	}

	public String getGender() {

		return this.getValue().getGender();
	}

	public void setGender(String gender) {

		this.getValue().setGender(gender);
	}

	public float getBaseFare() {

		return this.getValue().getAmount();
	}

	/**
	 * Takes a long, which is converted to the float amount shared with the rate.
	 */
	public void setBaseFare(long baseFare) {
		this.getValue().setAmount(baseFare);
	}

	public List<PaymentGatewayInfo> getPaymentGatewayChargeDetails() {
		return getValue().getPaymentGatewayInfo();
	}

	public void setPaymentGatewayChargeDetails(
			List<PaymentGatewayInfo> paymentGatewayInfo) {
		(getValue())
				.setPaymentGatewayInfo(paymentGatewayInfo);
	}

	public List<PromotionInfo> getPromotions() {
		return getValue().getPromotionInfo();
	}

	public void setPromotions(List<PromotionInfo> promotionInfo) {
		getValue().setPromotionInfo(promotionInfo);
	}

	public void setHasSpecialDeal(boolean hasSpecialDeal) {

		this.getValue().setHasSpecialDeal(hasSpecialDeal);
	}

	public boolean getHasSpecialDeal() {

		return this.getValue().isHasSpecialDeal();
	}

	/**
	 * The strike-through and display amounts have only getters on this proxy, so they are set on
	 * the item by other code.
	 */
	public float getStrikeThroughAmount() {

		return this.getValue().getStrikeThroughAmount();
	}

	public String getDisplayAmount() {

		return this.getValue().getDisplayAmount();
	}

	public String getDisplayStrikeThroughAmount() {
		return this.getValue().getDisplayStrikeThroughAmount();
	}

	public void setSpecialDealDescription(String specialDealDescription) {

		this.getValue().setSpecialDealDescription(specialDealDescription);
	}

	public String getSpecialDealDescription() {

		return this.getValue().getSpecialDealDescription();
	}

	public void setDescription(String description) {

		this.getValue().setDescription(description);
	}

	public String getDescription() {

		return this.getValue().getDescription();
	}

	/**
	 * CheckLocation runs on the item before getLocationInfo() is dereferenced; the matching
	 * getters skip that call.
	 */
	public void setDropOffLocation(Location dropOff) {
		BaseBOExtensionMethods.CheckLocation(getValue());
		this.getValue().getLocationInfo().setToLocation(dropOff);
	}

	public Location getDropOffLocation() {
		return this.getValue().getLocationInfo().getToLocation();
	}

	public void setPickupLocation(Location pickup) {
		BaseBOExtensionMethods.CheckLocation(getValue());
		this.getValue().getLocationInfo().setFromLocation(pickup);
	}

	public Location getPickupLocation() {
		return this.getValue().getLocationInfo().getFromLocation();
	}

	/**
	 * Class type and getType both read the item's type field.
	 */
	public void setClassType(String type) {
		this.getValue().setType(type);
	}

	public String getClassType() {
		return this.getValue().getType();
	}

	public boolean isWindow() {
		// Reads the "isWindow" entry from the item's flag map. If the entry is missing, false is
		// returned.
		return Boolean.TRUE.equals(getValue().getFlags().get("isWindow"));
	}

	/**
	 * Stores a boxed Boolean under "isWindow", the key isWindow() compares against Boolean.TRUE.
	 */
	public void setWindow(boolean value) {
		getValue().getFlags().put("isWindow", value);
	}

	public List<Policy> getPolicies() {

		return getValue().getPolicies();
	}

	public void setPolicies(List<Policy> policies) {

		getValue().setPolicies(policies);
	}

	public RuleInfo getRuleDetails() {
		return this.getValue().getRuleDetailInfo();
	}

	public void setRuleDetails(RuleInfo ruleDetailsType) {
		this.getValue().setRuleDetailInfo(ruleDetailsType);
	}

	/**
	 * Row and column share one "default" seat-layout entry. This call passes -1 in the row slot
	 * and the column number in the other slot.
	 */
	public void setColNo(int colNo) {
		BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "default", -1,
				colNo);
	}

	/**
	 * The column is the value of the "default" layout entry, cast to int; getRowNo reads the key
	 * of the same entry.
	 */
	public int getColNo() {
		return (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(),
				"default").getValue();
	}

	public void setRowNo(int rowNo) {
		BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "default",
				rowNo, -1);
	}

	public int getRowNo() {
		return (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(),
				"default").getKey();
	}

	/**
	 * Overwrites the type of the passed AmenityInfo with "type" before storing it, so the caller's
	 * object is changed. getTypeAminity finds the entry again by that same type string.
	 */
	public void setTypeAminity(
			com.belmeto.sdk.models.common.AmenityInfo amenityType) {
		amenityType.setType("type");
		BaseBOExtensionMethods.SetAmenityFeature(getValue().getAmenities(), amenityType);
	}

	public com.belmeto.sdk.models.common.AmenityInfo getTypeAminity() {
		return BaseBOExtensionMethods.GetAmenityFeatureByType(getValue().getAmenities(), "type");
	}

	public String getType() {
		return this.getValue().getType();
	}

}
