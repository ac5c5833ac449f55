package com.belmeto.sdk.models.screen.details;

import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class DetailsRequestScreenDTO extends BaseRequestScreenDTO<Request<String>> {
    private String currencyISOCode;

    public String getCurrencyISOCode() {
        return currencyISOCode;
    }

    public void setCurrencyISOCode(String currencyISOCode) {
        this.currencyISOCode = currencyISOCode;
    }
}
