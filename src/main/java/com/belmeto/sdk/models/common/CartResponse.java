/*
 * Extends the shared Response with the id of the cart the reply concerns and a list of RateInfo
 * entries, both stored exactly as set.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.List;

public class CartResponse<T> extends Response<T> implements Serializable
{

    private static final long serialVersionUID = 0;

    private String cartId;
    private List<RateInfo> rateInfo;

    public String getCartId()
    {
        return this.cartId;
    }

    public List<RateInfo> getRateInfo()
    {
        return this.rateInfo;
    }

    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }

    public void setRateInfo(List<RateInfo> rateInfo)
    {
        this.rateInfo = rateInfo;
    }
}
