/*
 * Carries a currency ISO code and a type string on top of BaseRequestScreenDTO. Its type argument
 * is a Request wrapping a list of KeyValue entries, each mapping a String key to a List of
 * Strings.
 */
package com.belmeto.sdk.models.screen.farebreakups;

import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.List;

public class FareBreakupRequestScreenDTO extends BaseRequestScreenDTO<Request<List<KeyValue<String, List<String>>>>> {
    private String currencyISOCode;
    private String type;

    public String getCurrencyISOCode() {
        return currencyISOCode;
    }

    public String getType() {
        return type;
    }

    public void setCurrencyISOCode(String currencyISOCode) {
        this.currencyISOCode = currencyISOCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
