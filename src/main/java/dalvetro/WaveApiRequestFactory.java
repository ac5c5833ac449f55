package dalvetro;

import android.content.Context;

import com.goautoticket.partners.R;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service for the Wave gateway calls: Rx Single results, Gson bodies.
 */
public class WaveApiRequestFactory {

    /**
     * A null client gets a default one; like the backend client, it carries the Chuck inspector
     * when the isChuckLogging flag is on. Retrofit needs a base URL ending in '/', so one is added
     * when missing.
     */
    public static <T> T create(Class<T> service, OkHttpClient client, String baseUrl, Context context) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            if (context.getResources().getBoolean(R.bool.isChuckLogging)) {
                builder.addInterceptor(new ChuckInterceptor(context));
            }
            client = builder.build();
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
