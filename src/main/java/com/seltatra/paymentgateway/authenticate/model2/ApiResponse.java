package com.seltatra.paymentgateway.authenticate.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Gson leaves a field null when the JSON lacks its Code, Data or Msg key.
 */
public class ApiResponse {

    @SerializedName("Code")
    private String code;

    @SerializedName("Data")
    private String data;

    @SerializedName("Msg")
    private String msg;

    public String getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
