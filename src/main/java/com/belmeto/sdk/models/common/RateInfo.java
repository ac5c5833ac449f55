/*
 * Serializable description of one rate: a numeric amount with its currency code, a separate
 * display string, date info, and title, description and purpose texts.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class RateInfo implements Serializable {

	private static final long serialVersionUID = 0L;

	/**
	 * Stored as a double, while displayAmount is an independent string; setting one does not
	 * update the other.
	 */
	private double amount;
	private String currencyCode;
	/**
	 * Stored by reference, so the getter returns the same DateInfo object that was passed to the
	 * setter.
	 */
	private DateInfo dateInfo;
	private String description;
	private String displayAmount;
	private String purpose;
	private String title;

	public double getAmount() {
		return amount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public DateInfo getDateInfo() {
		return dateInfo;
	}

	public String getDescription() {
		return description;
	}

	public String getDisplayAmount() {
		return displayAmount;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getTitle() {
		return title;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setDateInfo(DateInfo dateInfo) {
		this.dateInfo = dateInfo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplayAmount(String displayAmount) {
		this.displayAmount = displayAmount;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
