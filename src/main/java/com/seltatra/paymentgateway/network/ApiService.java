package com.seltatra.paymentgateway.network;

import com.google.gson.JsonObject;
import com.seltatra.paymentgateway.authenticate.model.EstelEnvelope;
import com.seltatra.paymentgateway.authenticate.model2.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Wallet service calls. The account view is a GET whose full URL carries ";key=value" parameters
 * and answers XML; the point transfer posts JSON to the REST service.
 */
public interface ApiService {

    @GET
    Call<EstelEnvelope> requestAccountInfo(@Url String url);

    @POST("EarnPointTransfer")
    Call<ApiResponse> requestEarnypointTransfer(@Body JsonObject body);
}
