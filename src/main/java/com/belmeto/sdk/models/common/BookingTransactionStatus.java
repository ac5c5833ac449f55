package com.belmeto.sdk.models.common;

/**
 * Outcome of booking a cart. getValue() is the booking status shown for it: 2 booked, 3 booking
 * failed, 5 payment failed.
 */
public enum BookingTransactionStatus {
    Success(2), Failure(3), PaymentFailure(5);

    private int value;

    BookingTransactionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
