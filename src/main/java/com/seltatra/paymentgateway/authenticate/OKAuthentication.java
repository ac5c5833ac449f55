package com.seltatra.paymentgateway.authenticate;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.seltatra.paymentgateway.R;
import com.seltatra.paymentgateway.PaymentCallback;
import com.seltatra.paymentgateway.PaymentRequest;
import com.seltatra.paymentgateway.SeltaTraBuilder;
import com.seltatra.paymentgateway.authenticate.adapters2.AuthActionListener;
import com.seltatra.paymentgateway.authenticate.model2.DeviceInfo2;
import com.seltatra.paymentgateway.authenticate.model2.EstelResponse;
import com.seltatra.paymentgateway.authenticate.model2.JsonParser2;
import com.seltatra.paymentgateway.authenticate.model2.RequestBundle;
import com.seltatra.paymentgateway.authenticate.model2.UpdateRequest;
import com.seltatra.paymentgateway.authenticate.model2.UserDetails2;
import com.seltatra.paymentgateway.authenticate.view.BonusPointList;
import com.seltatra.paymentgateway.authenticate.view.SelectCountryCode;
import com.seltatra.paymentgateway.utils.AppUtils;
import com.seltatra.paymentgateway.utils.CountryFlagConstants;
import com.seltatra.paymentgateway.utils.PreferenceHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Started by PaymentRequest.startPayment with the SeltaTraBuilder in the "authentication" extra.
 * It signs the payer in with the wallet service (loginUrl) and, with the secure token it answers,
 * shows the bonus point list that makes the payment. Any failure is reported to the caller's
 * PaymentCallback and closes the screen, so nothing is paid.
 */
public class OKAuthentication extends AppCompatActivity implements AuthActionListener {

    private SeltaTraBuilder seltaTraBuilder;
    private PaymentCallback callback;
    private String secureToken;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(R.id.ok_authentication_container);
        setContentView(container);
        seltaTraBuilder = getIntent().getParcelableExtra("authentication");
        callback = PaymentRequest.getInstance() == null ? null : PaymentRequest.getInstance().getListener();
        if (seltaTraBuilder == null) {
            fail("Payment request is missing");
            return;
        }
        if (getSupportFragmentManager().findFragmentById(container.getId()) == null) {
            login();
        }
    }

    private void login() {
        UserDetails2 user = new UserDetails2();
        user.setPhoneNumber(seltaTraBuilder.getMobileNumber());
        UpdateRequest credentials = new UpdateRequest();
        credentials.setUserId(seltaTraBuilder.getMobileNumber());
        PreferenceHelper preferences = PreferenceHelper.getInstance(this);
        credentials.setPassword(preferences.get(preferences.passwordKey, ""));
        DeviceInfo2 device = new DeviceInfo2();
        device.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        device.setDeviceModel(Build.MODEL);
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setClientIp(AppUtils.getWifiIpAddress(this));
        RequestBundle bundle = new RequestBundle();
        bundle.user = user;
        bundle.credentials = credentials;
        bundle.device = device;

        Request request;
        try {
            request = new Request.Builder()
                    .url(CountryFlagConstants.loginUrl)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bundle)))
                    .build();
        } catch (IllegalArgumentException e) {
            // The service URLs are blank until a SeltaTraBuilder was built in this process.
            fail(e.getMessage());
            return;
        }
        AppUtils.showProgressDialog(this, "", false);
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> fail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                EstelResponse estel = response.isSuccessful() ? JsonParser2.parseEstelResponse(body, false) : null;
                runOnUiThread(() -> onLoginResponse(estel));
            }
        });
    }

    private void onLoginResponse(EstelResponse estel) {
        AppUtils.dismissProgressDialog();
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (estel == null || estel.response == null) {
            fail("Sign-in failed");
        } else if (!"0".equals(estel.response.resultCode) || estel.response.secureToken == null) {
            fail(estel.response.resultDescription);
        } else {
            secureToken = estel.response.secureToken;
            onCallBonusPoint(seltaTraBuilder, seltaTraBuilder.getMobileNumber());
        }
    }

    private void fail(String message) {
        AppUtils.dismissProgressDialog();
        if (callback != null) {
            callback.onFailure(message == null ? getClass().getSimpleName() : message);
        }
        finish();
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }

    /** A country picked in the country code list closes the list. */
    @Override
    public <T> void itemClickListener(T object, int type, int itemViewType, int position) {
        getSupportFragmentManager().popBackStack();
    }

    /** Keeps the signed-in wallet profile where the module's screens read it. */
    @Override
    public <T> void onLoginCalled(T entity) {
        PreferenceHelper preferences = PreferenceHelper.getInstance(this);
        preferences.put(preferences.savedDataKey, new Gson().toJson(entity));
    }

    @Override
    public <T> void onCountryCodeCalled(T entity) {
        show(SelectCountryCode.newInstance(0, true), true);
    }

    @Override
    public void onCallBonusPoint(SeltaTraBuilder seltaTraBuilder, String number) {
        show(BonusPointList.newInstance(seltaTraBuilder, secureToken, callback), false);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            fail("Payment cancelled");
        }
    }
}
