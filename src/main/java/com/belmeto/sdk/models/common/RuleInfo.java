/*
 * Serializable description of one rule: its ID, code and transaction token, a usage limit, a list
 * of booking minute entries, and a claim-back flag with message and terms texts. Only the
 * claimBack accessors carry an explicit JSON name. The other properties rely on Jackson's default
 * naming from the accessors.
 */
package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RuleInfo implements Serializable {

	private static final long serialVersionUID = 0L;

	/**
	 * Starts as an empty list, so getBookingMinutes is non-null unless setBookingMinutes(null) is
	 * called.
	 */
	private List<BookingMinuteInfo> BookingMinutes = new ArrayList<BookingMinuteInfo>();

	private boolean claimBack;
	private String claimBackMessage;
	private String claimBackTerms;
	private int maxUsed;
	private String ruleCode;
	private String ruleId;
	private String ruleTransactionToken;

	public List<BookingMinuteInfo> getBookingMinutes() {
		return BookingMinutes;
	}

	public String getClaimBackMessage() {
		return claimBackMessage;
	}

	public String getClaimBackTerms() {
		return claimBackTerms;
	}

	public int getMaxUsed() {
		return maxUsed;
	}

	public String getRuleCode() {
		return ruleCode;
	}

	public String getRuleId() {
		return ruleId;
	}

	public String getRuleTransactionToken() {
		return ruleTransactionToken;
	}

	/**
	 * Pins the JSON property to claimBack for both reading and writing, independent of the name
	 * Jackson would derive from isClaimBack.
	 */
	@JsonProperty("claimBack")
	public boolean isClaimBack() {
		return claimBack;
	}

	public void setBookingMinutes(List<BookingMinuteInfo> bookingMinutes) {
		BookingMinutes = bookingMinutes;
	}

	@JsonProperty("claimBack")
	public void setClaimBack(boolean claimBack) {
		this.claimBack = claimBack;
	}

	public void setClaimBackMessage(String claimBackMessage) {
		this.claimBackMessage = claimBackMessage;
	}

	public void setClaimBackTerms(String claimBackTerms) {
		this.claimBackTerms = claimBackTerms;
	}

	public void setMaxUsed(int maxUsed) {
		this.maxUsed = maxUsed;
	}

	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public void setRuleTransactionToken(String ruleTransactionToken) {
		this.ruleTransactionToken = ruleTransactionToken;
	}

}
