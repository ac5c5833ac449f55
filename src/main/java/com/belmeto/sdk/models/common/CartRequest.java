/*
 * Extends the shared Request with cart inputs: the cart id, a list of string key/value settings,
 * and date and location details. Each is exposed both as a public field and through a getter and
 * setter.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.List;

public class CartRequest<T> extends Request<T> implements Serializable
{

    private static final long serialVersionUID = 0;

    public static long getSerialVersionUID()
    {
        return serialVersionUID;
    }

    /**
     * These fields are public, so code may assign them directly instead of through the setters,
     * and both routes write the same storage.
     */
    public String cartId;
    public List<KeyValue<String, String>> config;
    public DateInfo dateInfo;
    public LocationInfo locationInfo;

    public String getCartId()
    {
        return this.cartId;
    }

    public List<KeyValue<String, String>> getConfig()
    {
        return this.config;
    }

    public DateInfo getDateInfo()
    {
        return this.dateInfo;
    }

    public LocationInfo getLocationInfo()
    {
        return this.locationInfo;
    }

    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }

    public void setConfig(List<KeyValue<String, String>> config)
    {
        this.config = config;
    }

    public void setDateInfo(DateInfo dateInfo)
    {
        this.dateInfo = dateInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo)
    {
        this.locationInfo = locationInfo;
    }


}
