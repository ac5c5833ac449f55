/*
 * Extends the generic Request with cart fields: a cart ID, a list of string key-value config
 * entries, date info and location info. The type parameter T passes straight through to Request.
 */
package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.Request;

import java.io.Serializable;
import java.util.List;

public class CartRequest<T> extends Request<T> implements Serializable {
    /**
     * Fixed at 0L, so adding or removing fields does not change the serialized class version.
     */
    private static final long serialVersionUID = 0L;
    private String cartID;
    /**
     * Config is an ordered list of pairs, so the same key can appear more than once; nothing here
     * checks for duplicates.
     */
    private List<KeyValue<String, String>> config;
    private DateInfo dateInfo;
    private LocationInfo locationInfo;

    public String getCartID() {
        return cartID;
    }

    public List<KeyValue<String, String>> getConfig() {
        return config;
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public void setConfig(List<KeyValue<String, String>> config) {
        this.config = config;
    }

    public void setDateInfo(DateInfo dateInfo) {
        this.dateInfo = dateInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
