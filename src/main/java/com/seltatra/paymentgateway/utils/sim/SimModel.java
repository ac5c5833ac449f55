package com.seltatra.paymentgateway.utils.sim;

import java.io.Serializable;

/**
 * One active SIM, with the carrier name the phone shows for it.
 */
public class SimModel implements Serializable {
    private final String displayName;

    public SimModel(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
