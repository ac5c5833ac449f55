/*
 * Starts a payment for one order. onCreate reads the order id, total amount, transaction id and a
 * gateway config from the launching intent, updateParams copies the config entries into fields,
 * and setWavePayRequest builds a signed PaymentRequest. callWavePaymentApi submits that request
 * and, on success, hands the returned transaction id to callAuthenticateApi. That method calls the
 * authenticate endpoint and, on a 200 reply, opens DalveTroWebViewActivity with the authenticate
 * URL and the stored URLs, then closes this screen. Both network calls run on the RxJava io
 * scheduler, report back on the main thread, and are held in one CompositeDisposable that
 * onDestroy disposes.
 */
package dalvetro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.google.gson.Gson;
import com.belmeto.sdk.BelmeToAPITask;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaymentGatewayInputInfo;

import framework.FrameworkActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import retrofit2.Response;

import jalronix.payment.DalveTroApi;
import dalvetro.payment.PaymentRequest;
import dalvetro.payment.TransactionResponse;

public class DalveTroActivity extends FrameworkActivity {
    /**
     * onCreate sets orderID, totalAmount and transactionTokenId from intent extras; updateParams
     * fills the rest from config entries. A field with no matching entry stays null.
     */
    private String DalveTroURL, orderID, totalAmount, transactionTokenId, merchant_id, time_to_live_in_seconds, payment_description, redirection_url,
            merchantName, name;
    /**
     * These start as empty strings rather than null, so a missing config entry yields an empty
     * value in the request, in the hash input and in the web view extras.
     */
    private String backend_result_url = "", secretKey = "", frontend_result_url = "", return_url = "", status_url = "";
    private PaymentGatewayInputInfo gatewayInputInfo;
    Gson gson;
    /**
     * Stays false unless the config has an IsWriteLog entry; its only use here is to be passed on
     * to the web view.
     */
    private boolean isWriteLog = false;
    /**
     * Holds both request subscriptions, so disposing it in onDestroy cancels whichever call is
     * still pending and no callback runs on a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Turns each byte into two lowercase hex digits, high nibble first, so the output is twice the
     * input length; byte 0x0A gives "0a" and byte -1 gives "ff".
     */
    public static String bytesToHex(byte[] hash) {
        final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[hash.length * 2];
        for (int j = 0; j < hash.length; j++) {
            // Masking with 0xFF maps a negative byte into 0..255, so both indexes below stay
            // within 0..15; without it, -1 would shift to an out-of-range index.
            int v = hash[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Derives a base URL from redirection_url and calls authenticate with the transaction id from
     * the submit reply. On a 200 reply it launches the web view at base URL plus
     * /authenticate?transaction_id=<id>. It shows no loader of its own; the one started in
     * callWavePaymentApi stays up until a failure path or onPause hides it.
     */
    @SuppressLint("CheckResult")
    private void callAuthenticateApi(final String tranId) {
        try {
            String base_url = "";
            if (isConnectedToNetwork(DalveTroActivity.this)) {
                if (redirection_url == null || redirection_url.isEmpty()) {
                    Toast.makeText(this, "URL is empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Cuts at the last slash, dropping the final path segment: "a/b/pay" gives
                    // "a/b". With no slash, lastIndexOf returns -1 and substring throws; the catch
                    // logs it and base_url stays empty.
                    int lastInd = redirection_url.lastIndexOf('/');
                    System.out.println(redirection_url.substring(0, lastInd));
                    base_url = redirection_url.substring(0, lastInd);
                    Log.e("Wave Redirection url", base_url);
                    BelmeToAPITask.writeAppLog("DalveTroAct callAuthenticateApi Base URL ====>>" +base_url);
                } catch (Exception e) {
                    Log.e("Wave payment issue", e.getMessage());
                }
                // Built before the call so that onSuccess can pass it on. It uses tranId from the
                // submit reply, whereas the transactionId extra below carries the intent's
                // transactionTokenId.
                final String webViewUrl = base_url + "/authenticate?transaction_id=" + tranId;
                // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread)
                // is needed because the callbacks show toasts and start activities.
                disposables.add(WaveApiRequestFactory.create(DalveTroApi.class, null, base_url, DalveTroActivity.this)
                        .authenticate(tranId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Response<ResponseBody>>() {
                            @Override
                            public void onError(Throwable error) {
                                error.printStackTrace();
                                // On any transport or conversion error, the loader is removed and
                                // the screen closes with an error toast.
                                hideLoader();
                                finish();
                                Toast.makeText(DalveTroActivity.this, getString(R.string.str_authentication_error), Toast.LENGTH_SHORT).show();
                                BelmeToAPITask.writeAppLog("DalveTroAct callAuthenticateApi Error in Authentication ====>>" +true);
                            }

                            @Override
                            public void onSuccess(Response<ResponseBody> result) {
                                try {
                                    // Only a 200 response moves on to the web view. Other codes
                                    // close this screen with an error message.
                                    if (result.code() == 200) {
                                        assert result.body() != null;
                                        // string() reads the whole body and closes it; only the
                                        // body's length is logged, and its content is not used
                                        // further.
                                        String authResponse = result.body().string();
                                        BelmeToAPITask.writeAppLog("DalveTroAct Authenticate Response ====>>" + authResponse.length() + " chars");
                                        BelmeToAPITask.writeAppLog("DalveTroAct Authentication WebView URL ====>>" +webViewUrl);
                                        Intent intent = new Intent(DalveTroActivity.this, DalveTroWebViewActivity.class);
                                        intent.putExtra("webViewUrl", webViewUrl);
                                        intent.putExtra("orderId", orderID);
                                        intent.putExtra("transactionId", transactionTokenId);
                                        intent.putExtra("return_url", return_url);
                                        intent.putExtra("status_url", status_url);
                                        intent.putExtra("backend_result_url", backend_result_url);
                                        intent.putExtra("isWriteLog", isWriteLog);
                                        // The loader is not hidden on this path; this activity
                                        // finishes after starting the web view, and onPause hides
                                        // the loader.
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        hideLoader();
                                        finish();
                                        Toast.makeText(DalveTroActivity.this, getString(R.string.str_authentication_error), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // An exception here, such as from reading the body, is only
                                    // printed: the loader stays up and the screen stays open.
                                    e.printStackTrace();
                                }
                            }
                        }));
            } else {
                // When offline, only a toast is shown, the activity stays open, and the loader
                // from the submit step is not hidden here.
                Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTroAct callAuthenticateApi Exception ====>>" +e.getMessage());
        }
    }

    /**
     * Derives its base URL from DalveTroURL by dropping the segment after the last slash. Unlike
     * callAuthenticateApi, it checks the URL before connectivity. It shows the loader that stays
     * visible through the authenticate call.
     */
    @SuppressLint("CheckResult")
    private void callWavePaymentApi(PaymentRequest payment) {
        try {
            String base_url = "";
            if (DalveTroURL == null || DalveTroURL.isEmpty()) {
                Toast.makeText(this, "URL is empty", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                int lastInd = DalveTroURL.lastIndexOf('/');
                System.out.println(DalveTroURL.substring(0, lastInd));
                base_url = DalveTroURL.substring(0, lastInd);
                BelmeToAPITask.writeAppLog("DalveTroAct callWavePaymentApi Base URL ====>>" +base_url);
                Log.e("Wave Base payment url", base_url);
            } catch (Exception e) {
                Log.e("Wave payment issue", e.getMessage());
            }
            // When offline, no loader is shown and the activity remains open with only a toast.
            if (isConnectedToNetwork(DalveTroActivity.this)) {
                showLoader(getString(R.string.lbl_please_wait));
                disposables.add(WaveApiRequestFactory.create(DalveTroApi.class, null, base_url, DalveTroActivity.this)
                        .submitPayment(payment)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<TransactionResponse>() {
                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                hideLoader();
                                finish();
                                Toast.makeText(DalveTroActivity.this, getString(R.string.str_authentication_error), Toast.LENGTH_SHORT).show();
                                Log.e("Error in Wave payment", "Error in Wave Payment");
                                BelmeToAPITask.writeAppLog("DalveTroAct Error in Wave payment ====>>" +true);
                            }

                            @Override
                            public void onSuccess(TransactionResponse transactionResponse) {
                                try {
                                    Log.e("Response Wave payment", gson.toJson(transactionResponse));
                                    BelmeToAPITask.writeAppLog("DalveTroAct callWavePaymentApi Response ====>>" +gson.toJson(transactionResponse));
                                    // Chains the second call; the returned transaction id becomes
                                    // the query value of the web view URL.
                                    callAuthenticateApi(transactionResponse.getTransactionId());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
            } else {
                Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTroAct callWavePaymentApi Exception ====>>" +e.getMessage());
        }
    }

    /**
     * On any failure the result stays empty, and the caller then does not send the request.
     */
    private String generateHashWithHmac256(String message, String key) {
        String result = "";
        try {
            // Both strings are encoded with getBytes(), the platform default charset, which is
            // UTF-8 on Android. The 32-byte SHA-256 MAC becomes 64 hex characters.
            result = bytesToHex(hMac("HmacSHA256", key.getBytes(), message.getBytes()));
            Log.i("Hash Value", "message digest length: " + result.length());
        } catch (Exception ex) {
            ex.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTroAct generateHashWithHmac256 Exception ====>>" +ex.getMessage());
        }

        return result;
    }

    /**
     * Returns a fresh random UUID in its 36-character text form. setWavePayRequest prefixes it
     * with "GAT_", giving 40 characters and a new reference on every request.
     */
    public static String generateMerchantRefId() {
        String ref = UUID.randomUUID().toString();
        Log.e("uuid", ref);
        BelmeToAPITask.writeAppLog("DalveTroAct UUID ====>>" +ref);
        return ref;
    }

    /**
     * Mac.getInstance throws NoSuchAlgorithmException for an unknown algorithm name, and init
     * throws InvalidKeyException for an unsuitable key; both propagate to the catch in
     * generateHashWithHmac256.
     */
    public static byte[] hMac(String algorithm, byte[] key, byte[] message) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(message);
    }

    /**
     * Returns true when an active network exists and is connected or still connecting, so a
     * network that is coming up already counts. No ConnectivityManager, or no active network,
     * gives false.
     */
    public static boolean isConnectedToNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Needs updateParams to have run first, since most request fields come from config fields. Any
     * exception, such as a null or non-numeric totalAmount, is logged and nothing is sent, which
     * leaves the activity open.
     */
    private void setWavePayRequest() {
        try {
            // Math.round rounds half up to a whole number: "12.5" becomes "13" and "12.4" becomes
            // "12". A null totalAmount throws NullPointerException and a non-numeric one throws
            // NumberFormatException; both end in the catch below.
            String amount = String.valueOf(Math.round(Double.parseDouble(totalAmount)));
            PaymentRequest request = new PaymentRequest();
            request.setMerchantId(merchant_id);
            request.setOrderId(orderID);
            request.setMerchantReferenceId("GAT_" + generateMerchantRefId());
            request.setFrontendResultUrl(frontend_result_url);
            request.setBackendResultUrl(backend_result_url);
            request.setAmount(amount);
            request.setTimeToLiveInSeconds(time_to_live_in_seconds);
            request.setPaymentDescription(payment_description);
            request.setMerchantName(merchantName);
            // A single-item JSON array built by formatting: name "Ticket" and amount "13" give
            // [{"name":"Ticket","amount":"13"}]. name comes from the merchant_name entry, and %s
            // prints null if that entry is missing.
            String array = String.format("[{\"name\":\"%s\",\"amount\":\"%s\"}]", name, amount);
            BelmeToAPITask.writeAppLog("DalveTroAct Payment Request Array ====>>" +array.length() + " chars");
            request.setItems(array);
            // The signed text is six values joined with no separator, in this fixed order: time to
            // live, merchant id, order id, amount, backend result URL, merchant reference id.
            // Changing a request field after this point leaves the hash computed over the old
            // values. A null field contributes the text "null".
            String text = request.getTimeToLiveInSeconds() + request.getMerchantId() + request.getOrderId() + request.getAmount()
                    + request.getBackendResultUrl() + request.getMerchantReferenceId();
            String hash = generateHashWithHmac256(text, secretKey);
            // An empty hash means generateHashWithHmac256 failed, so the screen closes with an
            // error toast and no request is sent.
            if (TextUtils.isEmpty(hash)) {
                Toast.makeText(this, getString(R.string.str_authentication_error), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            BelmeToAPITask.writeAppLog("DalveTroAct Hash ====>>" +hash.length() + " chars");
            request.setHash(hash);
            BelmeToAPITask.writeAppLog("DalveTroAct Payment Request ====>>" +gson.toJson(request).length() + " chars");
            callWavePaymentApi(request);
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTroAct setWavePayRequest Exception ====>>" +e.getMessage());
        }
    }

    /**
     * Scans every config entry and copies recognised keys into fields, matching names
     * case-insensitively; if a key appears twice, the later entry wins. Unrecognised keys are
     * ignored. A null config list throws inside the try and is only logged, which leaves the
     * fields at their defaults.
     */
    private void updateParams() {
        try {
            for (KeyValue<String, String> keyValuePair : gatewayInputInfo.getConfig()) {
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "backend_result_url".equalsIgnoreCase(keyValuePair.getKey()))
                    backend_result_url = keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "AppKey".equalsIgnoreCase(keyValuePair.getKey()))
                    secretKey = keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "currency".equalsIgnoreCase(keyValuePair.getKey()))
                    keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "frontend_result_url".equalsIgnoreCase(keyValuePair.getKey()))
                    frontend_result_url = keyValuePair.getValue();
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // value, including null, gives false.
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "IsWriteLog".equalsIgnoreCase(keyValuePair.getKey()))
                    isWriteLog = Boolean.parseBoolean(keyValuePair.getValue());
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "merchant_id".equalsIgnoreCase(keyValuePair.getKey()))
                    merchant_id = keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "time_to_live_in_seconds".equalsIgnoreCase(keyValuePair.getKey()))
                    time_to_live_in_seconds = keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "payment_description".equalsIgnoreCase(keyValuePair.getKey()))
                    payment_description = keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "redirection_url".equalsIgnoreCase(keyValuePair.getKey()))
                    redirection_url = keyValuePair.getValue();
                // MerchantName fills the request's merchant name, while merchant_name fills the
                // item name in the items array. equalsIgnoreCase does not ignore the underscore,
                // so the two keys stay distinct.
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "MerchantName".equalsIgnoreCase(keyValuePair.getKey()))
                    merchantName = keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "merchant_name".equalsIgnoreCase(keyValuePair.getKey()))
                    name = keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "DalveTroURL".equalsIgnoreCase(keyValuePair.getKey()))
                    DalveTroURL = keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "Status_Url".equalsIgnoreCase(keyValuePair.getKey()))
                    status_url = keyValuePair.getValue();
                if (!TextUtils.isEmpty(keyValuePair.getKey()) && "ReturnURL_APP".equalsIgnoreCase(keyValuePair.getKey()))
                    return_url = keyValuePair.getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTroAct updateParams Exception ====>>" +e.getMessage());
        }
    }

    /**
     * Reads the launch extras, then runs updateParams before setWavePayRequest, because the
     * request is built from the fields updateParams fills. requireNonNull throws if there is no
     * action bar, and that line sits outside the try.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).hide();
        try {
            gson = new Gson();
            Intent intent = getIntent();
            // With no intent, nothing is read or sent.
            if (intent != null) {
                orderID = intent.getStringExtra("orderID");
                totalAmount = intent.getStringExtra("totalAmount");
                transactionTokenId = intent.getStringExtra("transactionId");
                // The config arrives as a Serializable extra under "WaveConfig". If that extra is
                // missing, gatewayInputInfo is null and updateParams logs the resulting exception.
                gatewayInputInfo = (PaymentGatewayInputInfo) intent.getSerializableExtra("WaveConfig");
                updateParams();
                setWavePayRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTroAct onCreate Exception ====>>" +e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loader whenever the screen leaves the foreground, which covers the success
        // path that starts the web view without hiding it.
        hideLoader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes both request subscriptions after the superclass teardown; once disposed, the
        // composite also disposes anything added to it later.
        disposables.dispose();
    }
}
