package jalronix.payment;

import dalvetro.payment.DalveTroResponse;
import dalvetro.payment.PaymentRequest;
import dalvetro.payment.TransactionResponse;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Gateway calls of the Wave and JalroNix checkouts. Each path is relative to the base URL the
 * caller cuts from its configured URL.
 */
public interface DalveTroApi {

    @POST("payment")
    Single<TransactionResponse> submitPayment(@Body PaymentRequest request);

    @GET("authenticate")
    Single<Response<ResponseBody>> authenticate(@Query("transaction_id") String transactionId);

    /**
     * The base URL is the status URL cut before its last 'W', so the path starts there.
     */
    @GET("WaveStatus")
    Single<DalveTroResponse> fetchDalveTroResponse(@Query("orderId") String orderId);

    /**
     * params is an already encoded query such as "?..." resolved against the base URL.
     */
    @GET
    Single<Response<ResponseBody>> fetchHtml(@Url String params);
}
