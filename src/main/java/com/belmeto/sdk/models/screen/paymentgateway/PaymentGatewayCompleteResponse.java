/*
 * Serializable bean carrying the outcome of a payment-gateway completion: payment type and status,
 * a data string, the merchant and gateway reference numbers, the gateway's response code and
 * message, and a log flag. Accessors read and assign the fields directly with no validation.
 */
package com.belmeto.sdk.models.screen.paymentgateway;

import java.io.Serializable;

public class PaymentGatewayCompleteResponse  implements Serializable {

	private static final long serialVersionUID = 0L;
	private String paymentType;
    private String paymentStatus;
	private String data;
	private String merchantRefNo;
	private String gatewayResponseCode;
	private String gatewayResponseMessage;
	private String gatewayRefNo;
	/**
	 * Starts false, so callers that never call setWriteLog get false. The accessors are named
	 * isWriteLog and setWriteLog, which bean-style mappers such as Jackson expose as the property
	 * writeLog.
	 */
	private boolean isWriteLog=false;

	public String getData() {
		return data;
	}

	public String getGatewayRefNo() {
		return gatewayRefNo;
	}

	public String getGatewayResponseCode() {
		return gatewayResponseCode;
	}

	public String getGatewayResponseMessage() {
		return gatewayResponseMessage;
	}

	public String getMerchantRefNo() {
		return merchantRefNo;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public boolean isWriteLog() {
		return isWriteLog;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setGatewayRefNo(String gatewayRefNo) {
		this.gatewayRefNo = gatewayRefNo;
	}

	public void setGatewayResponseCode(String gatewayResponseCode) {
		this.gatewayResponseCode = gatewayResponseCode;
	}

	public void setGatewayResponseMessage(String gatewayResponseMessage) {
		this.gatewayResponseMessage = gatewayResponseMessage;
	}

	public void setMerchantRefNo(String merchantRefNo) {
		this.merchantRefNo = merchantRefNo;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setWriteLog(boolean writeLog) {
		isWriteLog = writeLog;
	}


}
