package com.belmeto.sdk.models.screen.policy;

import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class PolicyRequestScreenDTO extends BaseRequestScreenDTO<Request<KeyValue<String, String>>> {
    private String currencyISOCode;

    public String getCurrencyISOCode() {
        return currencyISOCode;
    }

    public void setCurrencyISOCode(String currencyISOCode) {
        this.currencyISOCode = currencyISOCode;
    }
}
