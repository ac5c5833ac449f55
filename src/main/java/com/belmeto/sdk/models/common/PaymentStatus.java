package com.belmeto.sdk.models.common;

/**
 * Payment state of a cart; None until a payment is made.
 */
public enum PaymentStatus {
    None
}
