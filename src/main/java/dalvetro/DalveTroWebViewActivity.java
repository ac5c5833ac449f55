/*
 * Hosts a payment page in an AdvancedWebView. When the page redirects to the return URL, the
 * activity confirms the order and opens the booking detail screen. onCreate reads the URLs, order
 * id and log flag from the launching Intent and loads the page. onPageStarted records each URL,
 * and on reaching return_url it hides the web view and calls callFinalDalveTroApi. That method
 * fetches the order status over RxJava, and a PAYMENT_CONFIRMED result passes through callFinalApi
 * into callFinalTransactionService. startedPageUrl is shared between page tracking and back
 * handling, and disposables ties the status request to the activity's lifetime.
 */
package dalvetro;

import activities.BookingInfoActivity;
import activities.MyBookingDetailActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.google.gson.Gson;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.BelmeToAPITask;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentCompleteRequestScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentCompleteResponseScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentGatewayCompleteResponse;

import fragments.PaymentFragment;

import framework.FrameworkAction;
import framework.FrameworkActivity;

import im.delight.android.webview.AdvancedWebView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import jalronix.payment.DalveTroApi;

import dalvetro.payment.DalveTroResponse;

/**
 * Implementing AdvancedWebView.Listener lets webView.setListener(this, this) send page start,
 * finish, error, download and external-page events to the methods at the end of this class.
 */
public class DalveTroWebViewActivity extends FrameworkActivity implements AdvancedWebView.Listener {

    AdvancedWebView webView;

    /**
     * This is the first page to load, taken from the "webViewUrl" extra; getStringExtra replaces
     * the "" default with null when the extra is absent.
     */
    String webVewUrl = "";
    /**
     * It stays "" until the first onPageStarted, so a back press before any page starts is
     * compared against "" rather than a real URL.
     */
    String startedPageUrl = "";
    String orderId = "";
    String transactionTokenId = "";
    /**
     * An exact match against this URL marks the end of the gateway flow: it triggers the status
     * check and lets the back button leave without asking.
     */
    String return_url = "";
    String backend_result_url = "";
    /**
     * This flag is copied unchanged into the completion request built in callFinalApi.
     */
    boolean isWriteLog = false;


    /**
     * The base URL for the status call is cut from this value in callFinalDalveTroApi.
     */
    String status_url = "";

    /**
     * This holds the status-request subscription and is disposed in onDestroy, so a late response
     * is not delivered to a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wave_money_web_view);

        // The view is looked up outside the try, so the lifecycle overrides still have a web view
        // if reading the extras fails.
        webView = findViewById(R.id.webViewDalveTro);
        try {

            // If there is no action bar, requireNonNull throws and control jumps to the catch, so
            // none of the extras are read and the page is never loaded.
            Objects.requireNonNull(getSupportActionBar()).hide();

            Intent i = getIntent();
            webVewUrl = i.getStringExtra("webViewUrl");
            orderId = i.getStringExtra("orderId");
            transactionTokenId = i.getStringExtra("transactionId");
            return_url = i.getStringExtra("return_url");
            status_url = i.getStringExtra("status_url");
            backend_result_url = i.getStringExtra("backend_result_url");
            isWriteLog = i.getBooleanExtra("isWriteLog",false);

            // When offline, the activity shows only a toast and loads no page, so the user has to
            // back out.
            if (isConnectedToNetwork(this)) {
                loadUrlInWebView(webVewUrl);
            } else {
                Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTro onCreate Exception====>>" + e.getMessage());
        }
    }

    /**
     * On any certificate error, both the dialog's single button and cancelling the dialog call
     * handler.cancel(), so the failing load is aborted and there is no way to proceed past it.
     */
    private class SslErrorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            try{
                final AlertDialog.Builder builder = new AlertDialog.Builder(DalveTroWebViewActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setNegativeButton("cancel", (dialog, which) -> cancelSslError(handler, dialog, which));
                builder.setOnCancelListener(dialog -> handler.cancel());
                final AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                BelmeToAPITask.writeAppLog("DalveTro onReceivedSslError Exception====>>" + e.getMessage());
            }
        }
    }


    /**
     * The signature matches a dialog button listener, so it can serve as the negative-button
     * lambda; it only cancels the SSL handler.
     */
    private static void cancelSslError(SslErrorHandler handler, DialogInterface dialog, int which) {
        handler.cancel();
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network is connected or
     * connecting; a null manager or no active network gives false.
     */
    public static boolean isConnectedToNetwork(Context _context) {
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        }
        return isConnected;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrlInWebView(String url) {
        try {

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            // The progress indicator shown here is cleared in onPageFinished.
            showCircleProgress();
            // The activity is passed both as the host Activity and as the listener that receives
            // page callbacks.
            webView.setListener(this, this);
            webView.setMixedContentAllowed(false);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.setWebViewClient(new SslErrorWebViewClient());
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTro loadUrlInWebView Exception====>>" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view is paused and resumed together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.onDestroy();
        // Disposing here drops a status response that is still pending when the activity is
        // destroyed.
        disposables.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded so the web view can receive results of activities it started.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        try {
            // Once the last started page is the return URL, back leaves at once; any other page
            // first asks the user to confirm leaving the payment.
            if (startedPageUrl.equals(return_url)) {
                super.onBackPressed();
            } else {
                showCustomAlertDialog(null, getString(R.string.str_are_you_sure_you_want_to_go_back_from_payment), null, true, null, getString(R.string.label_yes), getString(R.string.label_no), (action, args) -> {
                    // Only the positive button is handled here.
                    if (FrameworkAction.CLICK_BUTTON_POSITIVE == action) {
                        ((Dialog) args[0]).dismiss();
                        // The exit is recorded in PaymentFragment's static field before finish().
                        PaymentFragment.gatewayExitState="finish";
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTro onBackPressed Exception====>>" + e.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    private void callFinalDalveTroApi() {
        try {
            String url="";
            if (isConnectedToNetwork(DalveTroWebViewActivity.this)) {

                // A null or empty status URL stops here with a toast, before any loader is shown
                // or request is made.
                if(status_url==null||status_url.isEmpty()){
                    Toast.makeText(this, "URL is empty", Toast.LENGTH_SHORT).show();

                    return;
                }
                try{

                    // The base URL is the status URL cut before its last 'W'
                    int characterPosition = status_url.lastIndexOf('W');

                    System.out.println(status_url.substring(0, characterPosition));
                  url=  status_url.substring(0, characterPosition);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("Wave payment issue",e.getMessage());
                }
                // This loader is hidden in both onSuccess and onError.
                showLoader(getString(R.string.label_processing));

                DalveTroApi gateWayPaymentApi = WaveApiRequestFactory.create(DalveTroApi.class, null,url, DalveTroWebViewActivity.this);
                Single<DalveTroResponse> responseSingle = gateWayPaymentApi.fetchDalveTroResponse(orderId);

                // The request runs on the io scheduler and its callbacks run on the main thread,
                // so they can change views and show toasts.
                disposables.add(responseSingle.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<DalveTroResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();

                                Log.v("Error in response", "Error in response");
                                hideLoader();
                                // The web view, hidden in onPageStarted, is shown again so the
                                // user can see the page after a failed status call.
                                webView.setVisibility(View.VISIBLE);
                                Toast.makeText(DalveTroWebViewActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(DalveTroResponse response) {
                                hideLoader();
                                try {
                                    Log.e("DalveTro Api Response", new Gson().toJson(response));
                                    // Only PAYMENT_CONFIRMED continues. The response code is
                                    // passed as the literal "0", and the merchant reference
                                    // travels in the parameter named paymentType.
                                    if(response.getStatus().equals("PAYMENT_CONFIRMED")) {
                                        callFinalApi(response.getData(), response.getGatewayRefNo(), "0", response.getStatus(), response.getMerchantRefNo());

                                    } else {
                                        // Any other status closes this screen without calling the
                                        // completion service.
                                        finish();
                                        Toast.makeText(DalveTroWebViewActivity.this, "Payment Failed", Toast.LENGTH_SHORT).show();
                                    }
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
            BelmeToAPITask.writeAppLog("DalveTro callFinalDalveTroApi Exception====>>" + e.getMessage());
        }
    }

    private void callFinalApi(String data, String gatewayRefNo, String gatewayResponseCode, String gatewayResponseMessage, String paymentType) {
        try {
            // A code of "0", compared without case, gives "Completed" and any other code gives
            // "error"; the only caller here always passes "0".
            String paymentStatus = "0".equalsIgnoreCase(gatewayResponseCode) ? "Completed" : "error";
            PaymentGatewayCompleteResponse request = new PaymentGatewayCompleteResponse();
            request.setData(data);
            request.setMerchantRefNo(paymentType);
            request.setGatewayResponseMessage(gatewayResponseMessage);
            request.setGatewayResponseCode(gatewayResponseCode);
            request.setPaymentStatus(paymentStatus);
            // The payment type is fixed here; the paymentType parameter is stored as the merchant
            // reference instead.
            request.setPaymentType("DalveTro");
            request.setGatewayRefNo(gatewayRefNo);
            request.setWriteLog(isWriteLog);
            String requestAsJson = new Gson().toJson(request);
            // The JSON form is built only for this log line; the request object itself is what
            // gets sent.
            TCLog.d("DalveTro Payment RS : ", requestAsJson);

            callFinalTransactionService(request);
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTro callFinalApi Exception====>>" + e.getMessage());
        }
    }

    private void callFinalTransactionService(PaymentGatewayCompleteResponse request) {
        try {
            // The callback hides this progress indicator first, whatever the call status turns out
            // to be.
            showCircleProgress();
            PaymentCompleteRequestScreenDTO paymentCompleteRequestScreenDTO = new PaymentCompleteRequestScreenDTO();
            paymentCompleteRequestScreenDTO.setRequest(request);
            BelmeToAPIRequest<PaymentCompleteRequestScreenDTO, PaymentCompleteResponseScreenDTO> belmeToAPIRequest = new BelmeToAPIRequest<>(
                    Screen.PATH_SELTATRA_TRANSACTION_MANUAL,
                    paymentCompleteRequestScreenDTO,
                    (belmeToAPIResponse) -> {
                        hideCircleProgress();
                        Log.e("DalveTro API STATUS", String.valueOf(belmeToAPIResponse.getCallStatus()));
                        BelmeToAPITask.writeAppLog("DalveTro API STATUS====>>" + belmeToAPIResponse.getCallStatus());
                        // The call status is compared through its string form, so only a value
                        // whose text is exactly "SUCCESS" opens the booking details.
                        if (String.valueOf(belmeToAPIResponse.getCallStatus()).equals("SUCCESS")) {
                            Log.e("orderId", orderId);

                            Intent myBookingDetailIntent = new Intent(DalveTroWebViewActivity.this, MyBookingDetailActivity.class);
                            // The data string from the DalveTro response is what the booking
                            // detail screen receives as its success token.
                            myBookingDetailIntent.putExtra(BookingInfoActivity.SUCCESS_TOKEN, request.getData());
                            startActivity(myBookingDetailIntent);
                            // finish() runs after the detail screen starts, so going back from
                            // that screen does not return to the payment page.
                            finish();

                        } else {
                            // On failure the activity stays open, showing only a toast; the web
                            // view remains invisible from onPageStarted.
                            Toast.makeText(DalveTroWebViewActivity.this, this.getString(R.string.str_authentication_error), Toast.LENGTH_SHORT).show();
                        }
                    },
                    PaymentCompleteResponseScreenDTO.class, true
            );
            // The request is handed to ExecuteAPI, inherited from FrameworkActivity.
            ExecuteAPI(belmeToAPIRequest);
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTro onBackPressed Exception====>>" + e.getMessage());
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        Log.e("Page start", url);
        BelmeToAPITask.writeAppLog("DalveTro Page start URL====>>" + url);
        try {
            // This records the URL a page starts loading; onBackPressed compares against it.
            this.startedPageUrl = url;
            // The match is exact string equality, so a URL that differs in any character, such as
            // an added query string, does not start the status check.
            if (this.startedPageUrl.equals(return_url)) {
                BelmeToAPITask.writeAppLog("DalveTro Return URL====>>" + return_url);
                BelmeToAPITask.writeAppLog("DalveTro PageFinishUrl Equals====>>" + "true");
                Log.e("PageFinishUrl Equals", "Equals");
                // The gateway page is hidden while the status check and completion calls run.
                webView.setVisibility(View.INVISIBLE);
                callFinalDalveTroApi();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("DalveTro onPageStarted Exception====>>" + e.getMessage());
        }
    }

    @Override
    public void onPageFinished(String url) {
        Log.e("Page finish", url);
        // Both kinds of loader are hidden, because either one may be showing when a page finishes
        // loading.
        hideLoader();
        hideCircleProgress();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Any page error shows a dialog with a single yes button; the page is not reloaded.
        showCustomAlertDialog(null, getString(R.string.error_connecting_to_webview), null, true, null, getString(R.string.label_yes), null, (action, args) -> {
            if (FrameworkAction.CLICK_BUTTON_POSITIVE == action) {
                ((Dialog) args[0]).dismiss();
            }
        });
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // Download requests are only logged; nothing is downloaded.
        Log.e("Download request ", url);
    }

    @Override
    public void onExternalPageRequest(String url) {
        // Requests for external pages are only logged and are not opened.
        Log.e("External page ", url);
    }
}
