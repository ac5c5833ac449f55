/*
 * Collects payment settings through chained setters, then on start copies them into a new payment
 * SDK object and launches the SDK's 3-D Secure activity for a result. Any field left unset keeps
 * its default: empty strings, amount 1.0, request code 0 and test mode. The result comes back to
 * the given activity's onActivityResult under the chosen request code.
 */
package utils.payment;

import android.app.Activity;
import android.content.Intent;

import com.ccpp.my2c2psdk.cores.My2c2pSDK;
import com.ccpp.my2c2psdk.cores.My3DSActivity;

public class PaymentBuilder {

    private Activity activity;

    private String secretKey = "";
    private String merchantId = "";
    private String transactionCode = "";
    private String description = "";
    /**
     * Amount sent when setAmount is never called.
     */
    private Double amount = 1.0;
    private String currencyCode = "";
    private String sdkKey = "";
    /**
     * Passed to startActivityForResult so the caller can tell this payment's result apart in
     * onActivityResult.
     */
    private int requestCode = 0;
    private String mobileNumber = "";
    private boolean productionMode = false;

    public PaymentBuilder(Activity activity) {
        this.activity = activity;
    }

    private void launchPayment() {
        // A new SDK object is built on each start, so calling start twice launches two payments
        // with the same settings.
        My2c2pSDK my2c2pSDK = new My2c2pSDK(sdkKey);

        my2c2pSDK.merchantID = merchantId;
        my2c2pSDK.secretKey = secretKey;
        my2c2pSDK.productionMode = productionMode;

        my2c2pSDK.uniqueTransactionCode = transactionCode;
        my2c2pSDK.desc = description;
        my2c2pSDK.amount = amount;
        my2c2pSDK.paymentUI = true;   // show the SDK's payment UI

        my2c2pSDK.currencyCode = currencyCode;
        my2c2pSDK.mobileNo = mobileNumber;

        // Card payment and the store-card switch are fixed here and cannot be changed through the
        // builder.
        my2c2pSDK.paymentOption = My2c2pSDK.PaymentOption.CREDIT_CARD;

        my2c2pSDK.enableStoreCard = false;

        // The five user-defined fields are always sent as these fixed strings.
        my2c2pSDK.userDefined1 = "ref1";
        my2c2pSDK.userDefined2 = "ref2";
        my2c2pSDK.userDefined3 = "ref3";
        my2c2pSDK.userDefined4 = "ref4";
        my2c2pSDK.userDefined5 = "ref5";

        my2c2pSDK.request3DS = "Y";  // request 3-D Secure

        Intent intent = new Intent(activity, My3DSActivity.class);
        // The whole configured SDK object reaches the activity as an intent extra under this key.
        intent.putExtra("My2c2pSDK", my2c2pSDK);
        activity.startActivityForResult(intent, requestCode);
    }

    public PaymentBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PaymentBuilder setAmount(Double amount) {
        this.amount = amount;
        return this;
    }

    public PaymentBuilder setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public PaymentBuilder setProductionMode(boolean productionMode) {
        this.productionMode = productionMode;
        return this;
    }

    public void start() {
        launchPayment();
    }

    public PaymentBuilder setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
        return this;
    }

    public PaymentBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public PaymentBuilder setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
        return this;
    }

    public PaymentBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public PaymentBuilder setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public PaymentBuilder setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        return this;
    }
}
