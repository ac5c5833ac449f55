package dalvetro.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Payment status of an order as the status service reports it. Gson leaves a field null when
 * the response lacks its key.
 */
public class DalveTroResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("gatewayRefNo")
    @Expose
    private String gatewayRefNo;
    @SerializedName("merchantRefNo")
    @Expose
    private String merchantRefNo;

    public String getStatus() { return status; }
    public String getData() { return data; }
    public String getGatewayRefNo() { return gatewayRefNo; }
    public String getMerchantRefNo() { return merchantRefNo; }
}
