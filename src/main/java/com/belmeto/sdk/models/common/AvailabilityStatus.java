package com.belmeto.sdk.models.common;

/**
 * Whether a cart item can still be booked.
 */
public enum AvailabilityStatus {
    Available
}
