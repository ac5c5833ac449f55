/*
 * Mutable, serializable carrier for one payment: who is involved (agent and entity IDs, primary
 * contact), how it was made (gateway, gateway reference number, token, transaction type), how
 * much, its status, and the booking items it covers. Callers fill it through setters and read it
 * back through getters. No method validates or derives any value, and each getter returns the
 * stored reference itself.
 */
package com.belmeto.sdk.models.common;

import com.belmeto.sdk.models.base.BusinessObject;

import java.io.Serializable;
import java.util.List;

public class PaymentTransaction implements Serializable {

	/**
	 * Fixed at 0L, so Java serialization uses this value instead of computing one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 0L;

	private String agentID;
	private String entityID;

	private String Gateway;
	private String GatewayRefNo;
	/**
	 * Binary float, so a value such as 0.1 is stored only approximately, and precision is about
	 * seven significant digits.
	 */
	private float paymentAmount;
	private String PaymentStatusID;
	private String PaymentToken;
	private String PaymentTransactionType;

	private UserDetails PrimaryContactDetails;

	/**
	 * Java serialization of this object also writes every element of this list and
	 * PrimaryContactDetails. Those objects must therefore be serializable at runtime, or the write
	 * throws NotSerializableException.
	 */
	private List<BookingInformation<BusinessObject>> TransactionRequest;

	public String getAgentID() {
		return agentID;
	}

	public String getEntityID() {
		return entityID;
	}

	public String getGateway() {
		return Gateway;
	}

	public String getGatewayRefNo() {
		return GatewayRefNo;
	}

	public float getPaymentAmount() {
		return paymentAmount;
	}

	public String getPaymentStatusID() {
		return PaymentStatusID;
	}

	public String getPaymentToken() {
		return PaymentToken;
	}

	public String getPaymentTransactionType() {
		return PaymentTransactionType;
	}

	public UserDetails getPrimaryContactDetails() {
		return PrimaryContactDetails;
	}

	public List<BookingInformation<BusinessObject>> getTransactionRequest() {
		return TransactionRequest;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setGateway(String gateway) {
		Gateway = gateway;
	}

	public void setGatewayRefNo(String gatewayRefNo) {
		GatewayRefNo = gatewayRefNo;
	}

	public void setPaymentAmount(float paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public void setPaymentStatusID(String paymentStatusID) {
		PaymentStatusID = paymentStatusID;
	}

	public void setPaymentToken(String paymentToken) {
		PaymentToken = paymentToken;
	}

	public void setPaymentTransactionType(String paymentTransactionType) {
		PaymentTransactionType = paymentTransactionType;
	}

	public void setPrimaryContactDetails(UserDetails primaryContactDetails) {
		PrimaryContactDetails = primaryContactDetails;
	}

	public void setTransactionRequest(
			List<BookingInformation<BusinessObject>> transactionRequest) {
		TransactionRequest = transactionRequest;
	}

}
