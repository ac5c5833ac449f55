/*
 * Gson fills transactionId from the JSON key transaction_id; with no setter, it is set only
 * through deserialization.
 */
package dalvetro.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionResponse implements Serializable {
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }
}
