/*
 * Receives the outcome of a payment: a parsed response on success, or a message on failure.
 */
package com.seltatra.paymentgateway;

public interface PaymentCallback {

    void onSuccess(TransactionResponse response);

    void onFailure(String message);

}
