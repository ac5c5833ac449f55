package com.seltatra.paymentgateway.authenticate.model2;

import java.io.Serializable;

/**
 * Fields start as empty strings. There are setters but no getters.
 */
public class UpdateRequest implements Serializable {
    private String userId = "";
    private String password = "";
    private String token = "";

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
