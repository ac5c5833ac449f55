/*
 * Loads the report page named by the "reportURL" intent extra into a WebView and sends it to
 * Android's print framework once loading finishes. The first onPageFinished starts the print job,
 * records the WebView, hides the progress indicator and shows the Done and Reprint buttons. The
 * printJobStarted flag keeps later page-finished callbacks from printing again. Reprint prints the
 * recorded WebView once more, and Done closes the screen.
 */
package activities;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belmeto.sdk.R;

import framework.FrameworkActivity;

import utils.AppUtils;

import views.CustomButton;

public class ReportPrintingWebViewActivity extends FrameworkActivity {

    private String reportURL;
    private WebView myWebView, loadedContentWebView;
    private CustomButton buttonDone, buttonReprint;
    private boolean printJobStarted;

    @Override protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(com.goautoticket.partners.R.layout.activity_printing_report);

        setUpToolBar(null, getString(com.goautoticket.partners.R.string.label_printing_report), 0);

        myWebView = (WebView) findViewById(com.goautoticket.partners.R.id.activity_printing_report_webview);
        buttonDone = (CustomButton) findViewById(com.goautoticket.partners.R.id.activity_printing_report_done_button);
        buttonReprint = (CustomButton) findViewById(com.goautoticket.partners.R.id.activity_printing_report_reprint_button);

        // Without an intent no URL is loaded, so the progress indicator never appears and no print
        // starts.
        if(getIntent() != null) {
            reportURL = getIntent().getStringExtra("reportURL");
            loadWebView();
        }

        setEventListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadWebView() {
        showCircleProgress(getString(com.goautoticket.partners.R.string.label_print_report));
        // The client is set before loadUrl so that its page-finished callback is in place for the
        // first load.
        myWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Anything thrown here is only printed; if createWebPrintJob throws,
                    // printJobStarted stays false and showOptions is skipped, so a later
                    // page-finished callback tries to print again.
                    try {
                        loadedContentWebView = view;
                        hideCircleProgress();
                        // onPageFinished can fire more than once for one load, for example across
                        // redirects, so the flag limits the automatic print to the first call.
                        if (!printJobStarted) {
                            createWebPrintJob(view);
                            printJobStarted = true;
                        }
                        showOptions();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing it
                // to another app.
                return false;
                }
                }
        );

        myWebView.loadUrl(reportURL);
    }

    private void setEventListener() {
        buttonDone.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });

        buttonReprint.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                // Reprints the WebView stored by onPageFinished; before that callback the field is
                // null.
                createWebPrintJob(loadedContentWebView);
            }
        });
    }

    private void showOptions() {
        buttonDone.setVisibility(View.VISIBLE);
        buttonReprint.setVisibility(View.VISIBLE);
    }

    private void createWebPrintJob(WebView webView) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Print Report";
        // Default attributes leave paper size and the other options to the system print dialog.
        // The job name reads app_name from the SDK's resource class, not the partners class used
        // for the layout.
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }
}
