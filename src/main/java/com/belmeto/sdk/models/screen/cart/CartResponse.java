/*
 * Adds a cart ID and a list of RateInfo entries to the generic Response, passing T through.
 */
package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.Response;

import java.util.List;

public class CartResponse<T> extends Response<T> {
    /**
     * These fields are public, so code can read or write them directly as well as through the
     * accessors below.
     */
    public String cartID;
    public List<RateInfo> rateInfo;

    public String getCartID() {
        return cartID;
    }

    public List<RateInfo> getRateInfo() {
        return rateInfo;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public void setRateInfo(List<RateInfo> rateInfo) {
        this.rateInfo = rateInfo;
    }
}
