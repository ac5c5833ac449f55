package com.seltatra.paymentgateway.authenticate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

/**
 * Result code and description, plus pipe-separated lists that BonusPointList splits on '|' and
 * reads by the same index, so each list needs at least as many entries as the merchant list.
 */
@Element(name = "response")
public class BonusPointResponse {

	@Expose(serialize = false, deserialize = false)
	@SerializedName("resultcode")
	public String resultCode;
	@Expose(serialize = false, deserialize = false)
	@SerializedName("resultdescription")
	public String resultDescription;
	@Expose(serialize = false, deserialize = false)
	@SerializedName("merchant")
	public String merchant;
	@Expose(serialize = false, deserialize = false)
	@SerializedName("expirydate")
	public String expiryDate;
	@Expose(serialize = false, deserialize = false)
	@SerializedName("merchantid")
	public String merchantId;
	@Expose(serialize = false, deserialize = false)
	@SerializedName("loyaltypoints")
	public String loyaltyPoints;

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchant() {
		return merchant;
	}

	public String getLoyaltyPoints() {
		return loyaltyPoints;
	}

	public String getExpiryDate() {
		return expiryDate;
	}
}
