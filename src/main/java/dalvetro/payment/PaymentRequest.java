/*
 * Holds the fields of a payment request as strings, and Gson writes each one under the snake_case
 * JSON key named in its @SerializedName. Callers fill the object through setters. The frontend
 * URL, description, merchant name, items and hash have no getter, so their values leave the object
 * only through Gson or Java serialization.
 */
package dalvetro.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentRequest implements Serializable {
    @SerializedName("merchant_id")
    @Expose
    private String merchantId;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("merchant_reference_id")
    @Expose
    private String merchantReferenceId;
    @SerializedName("frontend_result_url")
    @Expose
    private String frontendResultUrl;
    @SerializedName("backend_result_url")
    @Expose
    private String backendResultUrl;
    /**
     * Amount is held as a String, so Gson writes it as a quoted JSON string rather than a number;
     * no format or range is checked here.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Like amount, the time to live is a String and goes out quoted, with no parsing or check that
     * it is a positive count.
     */
    @SerializedName("time_to_live_in_seconds")
    @Expose
    private String timeToLiveInSeconds;
    @SerializedName("payment_description")
    @Expose
    private String paymentDescription;
    @SerializedName("merchant_name")
    @Expose
    private String merchantName;
    /**
     * Items is one String, so it is written as a single JSON string value, not as a nested array
     * or object.
     */
    @SerializedName("items")
    @Expose
    private String items;
    /**
     * The hash is stored exactly as the caller sets it; nothing in this class computes or verifies
     * it.
     */
    @SerializedName("hash")
    @Expose
    private String hash;


    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId;}
    public String getMerchantReferenceId() { return merchantReferenceId; }
    public void setMerchantReferenceId(String merchantReferenceId) { this.merchantReferenceId = merchantReferenceId; }
    public String getBackendResultUrl() { return backendResultUrl; }
    public void setFrontendResultUrl(String frontendResultUrl) {this.frontendResultUrl = frontendResultUrl;}
    public String getAmount() { return amount; }
    public void setBackendResultUrl(String backendResultUrl) { this.backendResultUrl = backendResultUrl; }
    public String getTimeToLiveInSeconds() { return timeToLiveInSeconds; }
    public void setAmount(String amount) {this.amount = amount;}
    public void setTimeToLiveInSeconds(String timeToLiveInSeconds) { this.timeToLiveInSeconds = timeToLiveInSeconds; }
    public void setPaymentDescription(String paymentDescription) {
        this.paymentDescription = paymentDescription;
    }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
    public void setItems(String items) {this.items = items;}
    public void setHash(String hash) {this.hash = hash;}
}
