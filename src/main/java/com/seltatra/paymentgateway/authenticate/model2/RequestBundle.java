package com.seltatra.paymentgateway.authenticate.model2;

import java.io.Serializable;

/**
 * All four parts are public and start null.
 */
public class RequestBundle implements Serializable {
    public UserDetails2 user;
    public UpdateRequest credentials;
    public DeviceInfo2 device;
    public DialogConfig dialogConfig;
}
