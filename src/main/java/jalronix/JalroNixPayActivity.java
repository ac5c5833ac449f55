/*
 * Builds a pay request for the gateway and sends it. The order data comes from the intent extras,
 * and the merchant settings come from the PaymentGatewayInputInfo config list. onCreate calls
 * updateParams and then setPayRequest, which RSA-encrypts the JSON request and stores it in
 * message. setPayRequest then calls hashValueCalculation, which signs the plain request with
 * HMAC-SHA256, wraps the ciphertext and signature in JSON, URL-encodes it and passes it to
 * callPayment. callPayment sends the text as a query string through Retrofit and RxJava. Only an
 * HTTP_OK reply opens JalroNixPayWebViewActivity with the full URL and the callback URLs, then
 * finishes this screen.
 */
package jalronix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.BelmeToAPITask;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaymentGatewayInputInfo;

import framework.FrameworkAction;
import framework.FrameworkActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jalronix.crypto.RsaCipher;
import jalronix.payment.ApiClient;
import jalronix.payment.DalveTroApi;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Builds an encrypted, signed pay request from the gateway config and the intent extras, sends it,
 * and on HTTP_OK opens JalroNixPayWebViewActivity.
 */
public class JalroNixPayActivity extends FrameworkActivity {
    WebView webView;
    /**
     * hashValue and message are shared between steps. setPayRequest fills message before
     * hashValueCalculation reads it, and hashValueCalculation fills hashValue.
     */
    String hashValue = "";
    String message = "";
    /**
     * pageFinishUrl is compared with frontend_result_url and confirm_url in onBackPressed.
     */
    String pageFinishUrl = "";
    String msisdn = "";
    private String orderId = "";
    private String totalAmount = "";
    private String transactionTokenId = "";
    private String partnerServiceId;
    private String serviceCode;
    /**
     * secretKey is the HMAC key taken from config key "AppKey". publicKey is the RSA key taken
     * from "PublicKey"; its format is whatever RsaCipher.encrypt accepts.
     */
    private String secretKey = "";
    private String publicKey = "";
    private String frontend_result_url = "";
    private String payment_description = "";
    private boolean isWriteLog = false;
    private String confirm_url = "";
    private String return_url = "";
    private String status_url = "";
    /**
     * This is the endpoint from config key "JalroNixPayURL". The part before its last '?' becomes
     * the Retrofit base URL, and the encoded payload is appended to the whole value for the web
     * view.
     */
    private String JalroNixPayURL;
    private PaymentGatewayInputInfo gatewayInputInfo;
    /**
     * Holds the in-flight request subscription so that onDestroy can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalronix_pay_web_view);
        webView = findViewById(R.id.webViewJalroNixPay);
        // requireNonNull throws if the theme gives no action bar. This line sits outside the try
        // below, so that exception is not caught here.
        Objects.requireNonNull(getSupportActionBar()).hide();

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // getStringExtra returns null for a missing key, so these keys must match the ones
                // EditNumberDialog puts.
                orderId = intent.getStringExtra("orderId");
                totalAmount = intent.getStringExtra("totalAmount");
                transactionTokenId = intent.getStringExtra("transactionId");
                msisdn = intent.getStringExtra("number");
                gatewayInputInfo = (PaymentGatewayInputInfo) intent.getSerializableExtra("jalronixInfo");

            }
            TCLog.d("OrderId", orderId);
            TCLog.d("Total Amount", totalAmount);

            // The order matters: updateParams must fill partnerServiceId, serviceCode, secretKey
            // and JalroNixPayURL before setPayRequest reads them.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Update params
            updateParams();
            // Set Pay Request
            setPayRequest();
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("JalroNixAct onCreate Exception ====>>" + e.getMessage());
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. A 32-byte HMAC gives 64
     * characters.
     */
    private static String bytesToHex(byte[] rawData) {
        char[] hexCode = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[rawData.length * 2];
        for (int i = 0; i < rawData.length; i++) {
            // The & 0xFF mask turns a negative byte into 0..255. For example, -89 becomes 167, and
            // 167 >>> 4 = 10 gives 'a' while 167 & 0x0F = 7 gives '7', so the output is "a7".
            int v = rawData[i] & 0xFF;
            hexChars[i * 2] = hexCode[v >>> 4];
            hexChars[i * 2 + 1] = hexCode[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Signs the UTF-8 bytes of stringToSign with the UTF-8 bytes of the key and returns the hex
     * digest. An empty key makes SecretKeySpec throw, and the caller catches that.
     */
    private static String getSignatureUsingHmacSHA256(String stringToSign, String merchantSecretKey) throws Exception {
        SecretKeySpec signingKey = new SecretKeySpec(merchantSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        byte[] signatureBytes = stringToSign.getBytes(StandardCharsets.UTF_8);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(signatureBytes);
        return bytesToHex(rawHmac);
    }

    /**
     * The signature covers the plain request JSON, not the encrypted message. Any failure is
     * logged and stops the flow before callPayment, so no request is sent.
     */
    private void hashValueCalculation(String payData) {
        try {
            hashValue = getSignatureUsingHmacSHA256(payData, secretKey);
            BelmeToAPITask.writeAppLog("JalroNixAct hashValueCalculation Hash Value ====>>" + hashValue.length() + " chars");
            // message is Base64 without line breaks and hashValue is hex, so neither contains a
            // quote that would break this JSON.
            String data = String.format("{\"message\":\"%s\",\"hashValue\":\"%s\"}", message, hashValue);
            BelmeToAPITask.writeAppLog("JalroNixAct hashValueCalculation PaymentGateway data ====>>" + data.length() + " chars");
            // The whole JSON object is URL-encoded into one string. callPayment uses it directly
            // as the query string, with no key name.
            String encodeString = URLEncoder.encode(data, "UTF-8");
            BelmeToAPITask.writeAppLog("JalroNixAct hashValueCalculation Encoded Text ====>>" + encodeString.length() + " chars");
            callPayment(encodeString);
        } catch (Exception ex) {
            ex.printStackTrace();
            BelmeToAPITask.writeAppLog("JalroNixAct hashValueCalculation Exception ====>>" + ex.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    private void callPayment(String encodeText) {
        try {
            // With no active network, no request is sent and only a toast is shown.
            if (JalroNixPayActivity.isConnectedToNetwork(this)) {
                String baseUrl;
                if (JalroNixPayURL == null || JalroNixPayURL.isEmpty()) {
                    Toast.makeText(this, "URL is empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // For a URL of the form base?key=, baseUrl becomes base. If there is no '?',
                    // lastIndexOf returns -1, substring throws, and the catch sets baseUrl to "".
                    int lastQuestionMarkIndex = JalroNixPayURL.lastIndexOf('?');
                    System.out.println(JalroNixPayURL.substring(0, lastQuestionMarkIndex));
                    baseUrl = JalroNixPayURL.substring(0, lastQuestionMarkIndex);
                    Log.e("Jalronix Base payment url", baseUrl);
                } catch (Exception e) {
                    Log.e("Jalronix payment issue", e.getMessage());
                    baseUrl = "";
                }

                // The web view receives the configured URL with the encoded payload appended, so
                // the configured value is expected to end ready for that payload.
                final String JalroNixPayUrl = JalroNixPayURL + encodeText;
                // This is the query passed to fetchHtml relative to baseUrl, so the request goes
                // to the same endpoint as JalroNixPayUrl.
                final String params = "?" + encodeText;
                DalveTroApi service = ApiClient.buildRetrofit(baseUrl).create(DalveTroApi.class);
                // The request runs on the io scheduler, and the callbacks run on the main thread,
                // where the toasts and startActivity need to happen.
                disposables.add(service.fetchHtml(params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Response<ResponseBody>>() {
                            // Called when the request fails
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                hideLoader();
                                Toast.makeText(JalroNixPayActivity.this, getString(R.string.str_authentication_error), Toast.LENGTH_SHORT).show();
                                Log.v("Error in payment", "Error in Payment");
                            }

                            // Called with the server's response
                            @Override
                            public void onSuccess(Response<ResponseBody> response) {
                                try {
                                    // Any status other than HTTP_OK leaves the user on this screen
                                    // with an error message.
                                    if (response.code() == HttpURLConnection.HTTP_OK) {
                                        // assert is normally disabled on Android, so this does not
                                        // guard against a null body at runtime. string() reads the
                                        // body and consumes it.
                                        assert response.body() != null;
                                        Log.v("Response", response.body().string());
                                        Log.v("JalroNixPay Url", JalroNixPayUrl);
                                        Intent intent = new Intent(JalroNixPayActivity.this, JalroNixPayWebViewActivity.class);
                                        // These extra keys must match the ones
                                        // JalroNixPayWebViewActivity reads. finish() keeps Back in
                                        // the web view from returning here.
                                        intent.putExtra("webViewUrl", JalroNixPayUrl);
                                        intent.putExtra("orderId", orderId);
                                        intent.putExtra("transactionId", transactionTokenId);
                                        intent.putExtra("frontend_result_url", frontend_result_url);
                                        intent.putExtra("confirm_url", confirm_url);
                                        intent.putExtra("status_url", status_url);
                                        intent.putExtra("return_url", return_url);
                                        intent.putExtra("isWriteLog", isWriteLog);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        hideLoader();
                                        Toast.makeText(JalroNixPayActivity.this, getString(R.string.str_authentication_error), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoader();
                                    Toast.makeText(JalroNixPayActivity.this, getString(R.string.str_authentication_error), Toast.LENGTH_SHORT).show();
                                    BelmeToAPITask.writeAppLog("JalroNixAct callPayment onSuccess Exception ====>>" + e.getMessage());
                                }
                            }
                        }));

            } else {
                // This toast shows the server_error string even though the cause is a missing
                // connection.
                Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            BelmeToAPITask.writeAppLog("JalroNixAct callPayment Exception ====>>" + ex.getMessage());
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A missing
     * service or any exception gives false.
     */
    public static boolean isConnectedToNetwork(Context context) {
        boolean connected = false;
        try {
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            BelmeToAPITask.writeAppLog("JalroNixAct isConnectedToNetwork Exception ====>>" + ex.getMessage());
        }
        return connected;
    }

    /**
     * The fields are escaped before formatting so that a quote, backslash or control character
     * cannot break the JSON. A null field is written as the text null. The timestamp makes each
     * request body differ.
     */
    private void setPayRequest() {
        String request = String.format("{\"partnerServiceId\":\"%s\",\"serviceCode\":\"%s\",\"currentMillisecondsStr\":\"%s\",\"msisdn\":\"%s\",\"amount\":\"%s\",\"payDescription\":\"%s\",\"orderId\":\"%s\"}",
                jsonEscape(partnerServiceId), jsonEscape(serviceCode), System.currentTimeMillis() + "", jsonEscape(msisdn),
                jsonEscape(totalAmount + ""), jsonEscape(payment_description), jsonEscape(orderId));
        BelmeToAPITask.writeAppLog("JalroNixAct setPay Request  ====>>" + request.length() + " chars");
        try {
            // The plain JSON is encrypted with the configured public key and stored Base64-encoded
            // in message. This must happen before hashValueCalculation, which puts message into
            // the payload.
            byte[] cipherText = RsaCipher.encrypt(request, publicKey);
            message = Base64.encodeToString(cipherText, Base64.NO_WRAP);
            BelmeToAPITask.writeAppLog("JalroNixAct callPayment Encrypted Text ====>>" + message.length() + " chars");
            hashValueCalculation(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            BelmeToAPITask.writeAppLog("JalroNixAct setPayRequest Exception ====>>" + ex.getMessage());
        }
    }

    /**
     * Escapes only '"', '\\' and characters below 0x20, so a"b becomes a\"b. All other characters,
     * including non-ASCII, pass through unchanged.
     */
    private static String jsonEscape(String value) {
        // String.valueOf turns null into the text "null" instead of throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Matches each config key case-insensitively against the known names and copies its value into
     * the matching field. If a key appears more than once, the last one wins. If gatewayInputInfo
     * is null, the exception is logged and every field keeps its default; partnerServiceId,
     * serviceCode and JalroNixPayURL then stay null.
     */
    private void updateParams() {
        try {
            for (KeyValue<String, String> keyValue : gatewayInputInfo.getConfig()) {

                if (!TextUtils.isEmpty(keyValue.getKey()) && "Callback_info".equalsIgnoreCase(keyValue.getKey())) {
                    String callBackInfo = keyValue.getValue();
                }

                if (!TextUtils.isEmpty(keyValue.getKey()) && "IsWriteLog".equalsIgnoreCase(keyValue.getKey())) {
                    // parseBoolean gives true only for "true" in any case. Any other value,
                    // including null, gives false.
                    isWriteLog = Boolean.parseBoolean(keyValue.getValue());
                }

                if (!TextUtils.isEmpty(keyValue.getKey()) && "MerchantName".equalsIgnoreCase(keyValue.getKey())) {
                    String merchantName = keyValue.getValue();
                }

                if (!TextUtils.isEmpty(keyValue.getKey()) && "JalroNixPayURL".equalsIgnoreCase(keyValue.getKey())) {
                    JalroNixPayURL = keyValue.getValue();
                }

                if (!TextUtils.isEmpty(keyValue.getKey()) && "JalroNixRedirect_Url".equalsIgnoreCase(keyValue.getKey())) {
                    frontend_result_url = keyValue.getValue();
                }
                if (!TextUtils.isEmpty(keyValue.getKey()) && "Notify_url".equalsIgnoreCase(keyValue.getKey())) {
                    String notifyUrl = keyValue.getValue();
                }
                if (!TextUtils.isEmpty(keyValue.getKey()) && "partnerServiceId".equalsIgnoreCase(keyValue.getKey())) {
                    partnerServiceId = keyValue.getValue();
                }
                if (!TextUtils.isEmpty(keyValue.getKey()) && "serviceCode".equalsIgnoreCase(keyValue.getKey())) {
                    serviceCode = keyValue.getValue();
                }
                if (!TextUtils.isEmpty(keyValue.getKey()) && "AppKey".equalsIgnoreCase(keyValue.getKey())) {
                    secretKey = keyValue.getValue();
                }
                if (!TextUtils.isEmpty(keyValue.getKey()) && "PublicKey".equalsIgnoreCase(keyValue.getKey())) {
                    publicKey = keyValue.getValue();
                }
                if (!TextUtils.isEmpty(keyValue.getKey()) && "payDescription".equalsIgnoreCase(keyValue.getKey())) {
                    payment_description = keyValue.getValue();
                }
                if (!TextUtils.isEmpty(keyValue.getKey()) && "Status_Url".equalsIgnoreCase(keyValue.getKey())) {
                    status_url = keyValue.getValue();
                }
                if (!TextUtils.isEmpty(keyValue.getKey()) && "Confirm_Url".equalsIgnoreCase(keyValue.getKey())) {
                    confirm_url = keyValue.getValue();
                }
                if (!TextUtils.isEmpty(keyValue.getKey()) && "ReturnURL_APP".equalsIgnoreCase(keyValue.getKey())) {
                    return_url = keyValue.getValue();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            BelmeToAPITask.writeAppLog("JalroNixAct updateParams Exception ====>>" + ex.getMessage());
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // Leaves at once only when pageFinishUrl equals one of the result URLs. Both start as
            // "", so they are also equal when the config leaves those URLs unset.
            if (pageFinishUrl.equals(frontend_result_url) || pageFinishUrl.equals(confirm_url)) {
                super.onBackPressed();
            } else {
                showCustomAlertDialog(null, getString(R.string.str_are_you_sure_you_want_to_go_back_from_payment), null,
                        true, null, getString(R.string.label_yes), getString(R.string.label_no), (action, args) -> {
                            // Only Yes closes the screen. args[0] is the dialog itself, dismissed
                            // before finish so it is not left attached to a finishing activity.
                            if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                                ((Dialog) args[0]).dismiss();
                                finish();
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            BelmeToAPITask.writeAppLog("JalroNixAct onBackPressed Exception ====>>" + ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending request, so its callbacks do not run against a destroyed
        // activity.
        disposables.dispose();
    }
}
