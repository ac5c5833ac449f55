package com.seltatra.paymentgateway.authenticate.model2;

import java.io.Serializable;

/**
 * The device part of a sign-in request. Fields start as empty strings.
 */
public class DeviceInfo2 implements Serializable {
    private String deviceId = "";
    private String deviceModel = "";
    private String osVersion = "";
    private String clientIp = "";

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }
}
