// Stand-in for the 2C2P payment SDK (com.ccpp:my2c2psdk, served by no registry), a billing service:
// the payment request handed to My3DSActivity as an intent extra.
package com.ccpp.my2c2psdk.cores;

import java.io.Serializable;

public class My2c2pSDK implements Serializable {
    public enum PaymentOption {
        CREDIT_CARD
    }

    private final String privateKey;
    public String merchantID;
    public String secretKey;
    public boolean productionMode;
    public String uniqueTransactionCode;
    public String desc;
    public double amount;
    public boolean paymentUI;
    public String currencyCode;
    public String mobileNo;
    public PaymentOption paymentOption;
    public boolean enableStoreCard;
    public String userDefined1;
    public String userDefined2;
    public String userDefined3;
    public String userDefined4;
    public String userDefined5;
    public String request3DS;

    public My2c2pSDK(String privateKey) {
        this.privateKey = privateKey;
    }
}
