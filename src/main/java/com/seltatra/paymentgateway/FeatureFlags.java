/*
 * Holds one static flag that is set once, when the class loads.
 */
package com.seltatra.paymentgateway;

public final class FeatureFlags {
    public static final boolean enabled;

    static {
        enabled = Boolean.parseBoolean("true");
    }
}
