package com.seltatra.paymentgateway.network;

import com.seltatra.paymentgateway.utils.CountryFlagConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The default Retrofit reads the XML answers of the web service (its calls pass full URLs); the
 * other reads and writes JSON at the given REST base URL.
 */
public class RetrofitProvider {

    private static OkHttpClient client() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static Retrofit createDefaultRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(CountryFlagConstants.baseUrl)
                .client(client())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
    }

    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
