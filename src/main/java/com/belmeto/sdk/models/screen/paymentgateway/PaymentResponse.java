/*
 * Serializable bean for a payment reply: an action, its description, the next action, a data
 * string and a list of booking reference numbers, each read and assigned directly.
 */
package com.belmeto.sdk.models.screen.paymentgateway;

import java.io.Serializable;
import java.util.List;

public class PaymentResponse  implements Serializable {

	private static final long serialVersionUID = 0L;
	private String action;
	private String actionDescription;
	/**
	 * The setter keeps the caller's List reference and the getter returns that same list, so edits
	 * on either side are shared; null is kept as is.
	 */
	private List<String> bookingReferenceNumbers;
	private String data;
	private String nextAction;

	public String getAction() {
		return action;
	}

	public String getActionDescription() {
		return actionDescription;
	}

	public List<String> getBookingReferenceNumbers() {
		return bookingReferenceNumbers;
	}

	public String getData() {
		return data;
	}

	public String getNextAction() {
		return nextAction;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionDescription(String actionDescription) {
		this.actionDescription = actionDescription;
	}

	public void setBookingReferenceNumbers(List<String> bookingReferenceNumbers) {
		this.bookingReferenceNumbers = bookingReferenceNumbers;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setNextAction(String nextAction) {
		this.nextAction = nextAction;
	}
}
