/*
 * Shows either a web page or a static about text, chosen by intent extras. onCreate reads the
 * title and the content type, stores the content in webViewURL or webViewData with a matching
 * flag, sets the toolbar and then opens the web view or fills the text view. In the web view a
 * progress spinner runs until a page finishes loading, and followed links stay in the same view.
 */
package activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.goautoticket.partners.R;

import framework.FrameworkActivity;

import utils.AppUtils;

public class AboutUsWebviewActivity extends FrameworkActivity {

    /**
     * Flag fields: 200 marks which extra was read, and 0 means it was not.
     */
    private int loadUrl = 0;
    private int loadData = 0;
    private String webViewURL = null;
    private String webViewData = null;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_url);

        String title = "";
        if (getIntent() != null) {
            title = getIntent().getStringExtra("content_view_title");
            // The comparison ignores case, so "CONTENT_TYPE_URL" also selects the URL branch.
            if(getIntent().getStringExtra("content_type").equalsIgnoreCase("content_type_url")){
                webViewURL = getIntent().getStringExtra("content_to_be_load");
                loadUrl = 200;
            }else if(getIntent().getStringExtra("content_type").equalsIgnoreCase("content_type_date")){
                webViewData = getIntent().getStringExtra("content_to_be_load");
                loadData = 200;
            }
        }
        setUpToolBar(null, title, 0);

        // Only the URL flag opens the web view; any other case shows the static about text.
        if (loadUrl == 200) {
            loadWebView();
        } else {
            setUpTextView();
        }

    }

    private void setUpTextView(){

        String link = getString(R.string.about_url);
        // The link text and the target are the same string, so a URL u becomes <a href='u'>u</a>,
        // which is then substituted into the template's format placeholder.
        String links = "<a href='" + link + "'>" + link + "</a>";
        String template = getString(R.string.about_us_content);
        String content = String.format(template, links);
        TextView text = (TextView)findViewById(R.id.txtAboutus);
        text.setText(AppUtils.fromHtml(content));
        // Without LinkMovementMethod the anchor would render but would not respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void loadWebView() {

        showCircleProgress();

        WebView webView = ((WebView) findViewById(R.id.activity_load_url_webview));
        webView.getSettings().setJavaScriptEnabled(true);

        if(loadUrl == 200 && !TextUtils.isEmpty(webViewURL)){

            webView.loadUrl(webViewURL);

        }else if(loadData == 200 && !TextUtils.isEmpty(webViewData)){

            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // The charset is also given in the MIME type, so non-ASCII HTML is decoded as UTF-8.
            webView.loadData(webViewData, "text/html; charset=utf-8", "utf-8");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //Complete
                hideCircleProgress();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this view and returns true, so the system does not open it in
                // another app.
                view.loadUrl(url);
                return true;
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar home arrow acts like the back button, and the item still reaches super
            // afterwards.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


}
