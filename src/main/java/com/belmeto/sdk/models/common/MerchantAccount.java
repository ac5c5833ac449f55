/*
 * Serializable bean describing one merchant account used for payment: its account number,
 * currency, gateway, credit card charge and back fee, and two flags. The accessors only read and
 * replace fields. Nothing here applies the charge, so how isPercentage affects creditCardCharge is
 * left to callers.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class MerchantAccount implements Serializable {
	private static final long serialVersionUID = 0L;
	private String accountNo;
	private double creditCardBackFee;
	private double creditCardCharge;
	private String currency;
	private String gateway;
	private String gatewayName;
	private boolean isCallAPI;
	private boolean isPercentage;
	/**
	 * Primitive int defaulting to 0; this class stores it but does no sorting itself.
	 */
	private int sortOrder;

	public String getAccountNo() {
		return accountNo;
	}

	public double getCreditCardBackFee() {
		return creditCardBackFee;
	}

	public double getCreditCardCharge() {
		return creditCardCharge;
	}

	public String getCurrency() {
		return currency;
	}

	public String getGateway() {
		return gateway;
	}

	public String getGatewayName() {
		return gatewayName;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public boolean isCallAPI() {
		return isCallAPI;
	}

	public boolean isPercentage() {
		return isPercentage;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	/**
	 * The setters for the boolean fields drop the is prefix, following bean naming in which the
	 * properties are callAPI and percentage.
	 */
	public void setCallAPI(boolean isCallAPI) {
		this.isCallAPI = isCallAPI;
	}

	public void setCreditCardBackFee(double creditCardBackFee) {
		this.creditCardBackFee = creditCardBackFee;
	}

	public void setCreditCardCharge(double creditCardCharge) {
		this.creditCardCharge = creditCardCharge;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public void setGatewayName(String gatewayName) {
		this.gatewayName = gatewayName;
	}

	public void setPercentage(boolean isPercentage) {
		this.isPercentage = isPercentage;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

}
