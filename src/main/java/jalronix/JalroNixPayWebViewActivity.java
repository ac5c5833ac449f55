package jalronix;

import activities.BookingInfoActivity;
import activities.MyBookingDetailActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.BelmeToAPITask;

import framework.FrameworkAction;
import framework.FrameworkActivity;

import java.util.Objects;

/**
 * Shows the JalroNix checkout page. The gateway reports the payment to the backend itself
 * (Notify_url), so once the page returns to the result, confirm or app return URL this screen
 * opens the booking detail for the order, which shows what the backend recorded.
 */
public class JalroNixPayWebViewActivity extends FrameworkActivity {
    WebView webView;
    String pageFinishUrl = "";
    String orderId = "";
    String frontend_result_url = "";
    String confirm_url = "";
    String return_url = "";
    boolean isWriteLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalronix_pay_web_view);
        webView = findViewById(R.id.webViewJalroNixPay);
        try {
            Objects.requireNonNull(getSupportActionBar()).hide();
            Intent i = getIntent();
            String webViewUrl = i.getStringExtra("webViewUrl");
            orderId = i.getStringExtra("orderId");
            frontend_result_url = i.getStringExtra("frontend_result_url");
            confirm_url = i.getStringExtra("confirm_url");
            return_url = i.getStringExtra("return_url");
            isWriteLog = i.getBooleanExtra("isWriteLog", false);
            if (JalroNixPayActivity.isConnectedToNetwork(this)) {
                loadUrlInWebView(webViewUrl);
            } else {
                Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BelmeToAPITask.writeAppLog("JalroNixWebView onCreate Exception ====>>" + e.getMessage());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrlInWebView(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        showCircleProgress();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("Page start", url);
                if (isWriteLog) {
                    BelmeToAPITask.writeAppLog("JalroNixWebView Page start URL ====>>" + url);
                }
                pageFinishUrl = url;
                if (isFinishUrl(url)) {
                    webView.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(JalroNixPayWebViewActivity.this, MyBookingDetailActivity.class);
                    intent.putExtra(BookingInfoActivity.SUCCESS_TOKEN, orderId);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideCircleProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // An invalid certificate never loads the page.
                handler.cancel();
                Toast.makeText(JalroNixPayWebViewActivity.this, getString(R.string.notification_error_ssl_cert_invalid), Toast.LENGTH_SHORT).show();
            }
        });
        webView.loadUrl(url);
    }

    private boolean isFinishUrl(String url) {
        return (!TextUtils.isEmpty(frontend_result_url) && url.equals(frontend_result_url))
                || (!TextUtils.isEmpty(confirm_url) && url.equals(confirm_url))
                || (!TextUtils.isEmpty(return_url) && url.equals(return_url));
    }

    @Override
    public void onBackPressed() {
        if (isFinishUrl(pageFinishUrl)) {
            super.onBackPressed();
        } else {
            showCustomAlertDialog(null, getString(R.string.str_are_you_sure_you_want_to_go_back_from_payment), null,
                    true, null, getString(R.string.label_yes), getString(R.string.label_no), (action, args) -> {
                        if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                            ((Dialog) args[0]).dismiss();
                            finish();
                        }
                    });
        }
    }
}
