/*
 * Serializable bean for one ledger transaction row. Balances and the credit and debit amounts are
 * held as strings, so any arithmetic needs parsing by the caller. Only the transaction date gets a
 * starting value, taken from Defaults.getDate() in the constructor, and every accessor just reads
 * or replaces its field.
 */
package com.belmeto.sdk.models.common;

import com.belmeto.sdk.util.Defaults;

import java.io.Serializable;
import java.util.Date;

public class LedgerItem implements Serializable {
	private static final long serialVersionUID = 0L;
	private String bookingRefNo;
	/**
	 * Opening and closing balances, like the credit and debit amounts, stay as text exactly as
	 * set; nothing here checks that closing equals opening plus credit minus debit.
	 */
	private String closingBalance;
	private String creditAmount;
	private String debitAmount;
	private String itineraryRefNo;
	private String openingBalance;
	private String reason;
	private String receiptNo;
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int rowNumber;
	private Date transactionDate;
	private String transactionType;

	/**
	 * Seeds transactionDate with whatever Defaults.getDate() returns, so a new item carries that
	 * value instead of an unset field. setTransactionDate may overwrite it, including with null.
	 */
	public LedgerItem() {
		super();
		this.transactionDate = Defaults.getDate();
	}

	public String getBookingRefNo() {
		return bookingRefNo;
	}

	public String getClosingBalance() {
		return closingBalance;
	}

	public String getCreditAmount() {
		return creditAmount;
	}

	public String getDebitAmount() {
		return debitAmount;
	}

	public String getItineraryRefNo() {
		return itineraryRefNo;
	}

	public String getOpeningBalance() {
		return openingBalance;
	}

	public String getReason() {
		return reason;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setBookingRefNo(String bookingRefNo) {
		this.bookingRefNo = bookingRefNo;
	}

	public void setClosingBalance(String closingBalance) {
		this.closingBalance = closingBalance;
	}

	public void setCreditAmount(String creditAmount) {
		this.creditAmount = creditAmount;
	}

	public void setDebitAmount(String debitAmount) {
		this.debitAmount = debitAmount;
	}

	public void setItineraryRefNo(String itineraryRefNo) {
		this.itineraryRefNo = itineraryRefNo;
	}

	public void setOpeningBalance(String openingBalance) {
		this.openingBalance = openingBalance;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

}
