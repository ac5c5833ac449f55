/*
 * Request DTO whose payload is UserDetails, through BaseRequestScreenDTO. It adds two string
 * properties, applicationHash and applicationName, which sit beside the payload rather than inside
 * it and are read and assigned directly.
 */
package com.belmeto.sdk.models.screen.user;

import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class UserOtpVerificationRequestScreenDTO extends BaseRequestScreenDTO<UserDetails> {

    private String applicationHash;
    private String applicationName;

    public String getApplicationHash() {
        return applicationHash;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationHash(String applicationHash) {
        this.applicationHash = applicationHash;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
}
