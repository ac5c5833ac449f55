package com.seltatra.paymentgateway.authenticate.adapters2;

/**
 * Item taps arrive with their adapter position; the item type is chosen per call.
 */
public interface ClickCallback {

    void retrieveInternet(int retryDuplicateTransaction);

    <T> void onItemClick(T item, int position);
}
