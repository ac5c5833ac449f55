package com.belmeto.sdk.models.common;

/**
 * Status of a booking. getValue() is the numeric status id the backend sends as bookingStatusID;
 * 2 is a confirmed booking.
 */
public enum BookingStatus {
    None(0), Confirmed(2), Cancel(3), Expired(4), SystemCancel(5), AutoCancel(6), SystemVoid(7);

    private int value;

    BookingStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
