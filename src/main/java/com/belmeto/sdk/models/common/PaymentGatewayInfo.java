/*
 * Records one payment gateway charge: a gateway type and a charge type as strings, and a charge
 * value and a charge amount as doubles. The fields are public and the accessors add no checks.
 * Nothing here computes chargeAmount from chargeValue.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class PaymentGatewayInfo implements Serializable {

    private static final long serialVersionUID = 0L;

    public double chargeAmount;
    public String chargeType;
    public double chargeValue;
    public String gatewayType;

    public double getChargeAmount() {
        return chargeAmount;
    }

    public String getChargeType() {
        return chargeType;
    }

    public double getChargeValue() {
        return chargeValue;
    }

    public String getGatewayType() {
        return gatewayType;
    }

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setChargeValue(double chargeValue) {
        this.chargeValue = chargeValue;
    }

    public void setGatewayType(String gatewayType) {
        this.gatewayType = gatewayType;
    }
}
