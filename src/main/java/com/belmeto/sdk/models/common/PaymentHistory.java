/*
 * Records one payment entry for a booking. It holds the amount and transaction charge as doubles,
 * the booking status as an int, the payment status and mode as strings, a token, a date and a
 * count of attempts. All values are plain fields set and read through accessors, with no
 * validation and no derived values.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.Date;

public class PaymentHistory implements Serializable {

    private static final long serialVersionUID = 0L;

    private double amount;
    private int bookingStatus;
    private Date date;
    private String mode;
    private int noOfAttempts;
    private String paymentStatus;
    private String token;
    private double transactionCharge;

    public double getAmount() {
        return amount;
    }

    public int getBookingStatus() {
        return bookingStatus;
    }

    /**
     * Returns the stored Date instance itself; Date is mutable, so a caller who changes it changes
     * this record.
     */
    public Date getDate() {
        return date;
    }

    public String getMode() {
        return mode;
    }

    public int getNoOfAttempts() {
        return noOfAttempts;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getToken() {
        return token;
    }

    public double getTransactionCharge() {
        return transactionCharge;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBookingStatus(int bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    /**
     * Keeps the caller's Date instance rather than a copy.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNoOfAttempts(int noOfAttempts) {
        this.noOfAttempts = noOfAttempts;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransactionCharge(double transactionCharge) {
        this.transactionCharge = transactionCharge;
    }
}
