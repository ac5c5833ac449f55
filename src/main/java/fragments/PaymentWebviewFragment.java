/*
 * Loads a payment page in a WebView for the token passed to newInstance, and watches the page's
 * navigation for a completion URL. newInstance packs the token, itinerary, client location and
 * flag into the arguments, and onCreate reads them back. onCreateView then builds the page URL
 * from the environment's payment handler template. When the page navigates to a completion URL,
 * the fragment opens MyBookingDetailActivity with the token and booking extras and finishes its
 * host activity.
 */
package fragments;

import activities.BookingInfoActivity;
import activities.MyBookingDetailActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.common.Location;

import framework.FrameworkFragment;

public class PaymentWebviewFragment extends FrameworkFragment {
    private String webUrlString;

    public PaymentWebviewFragment() {
    }

    private String tokenData;

    private ItineraryItem itineraryObject;
    private boolean isMyBooking;
    private Location clientLocation;

    /**
     * Creates the fragment with the payment token and booking details as arguments.
     */
    public static PaymentWebviewFragment newInstance(String tokenData, ItineraryItem itineraryObject, Location clientLocation, boolean isMyBooking) {
        Bundle args = new Bundle();
        args.putString("tokenData", tokenData);
        args.putSerializable("itinerary_object", itineraryObject);
        args.putSerializable("client_location_object", clientLocation);
        args.putBoolean("from_mybooking", isMyBooking);

        PaymentWebviewFragment fragment = new PaymentWebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle leaves every field at its default, and a missing from_mybooking key reads as
     * false.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            tokenData = bundle.getString("tokenData");
            itineraryObject = (ItineraryItem) bundle.getSerializable("itinerary_object");
            clientLocation = (Location) bundle.getSerializable("client_location_object");
            isMyBooking = bundle.getBoolean("from_mybooking", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_payment_webview, container, false);
        // Every {token} placeholder in the template is replaced by the token; for example, a
        // template ending in pay?t={token} with token abc becomes pay?t=abc.
        webUrlString = getApplicationEnvironment().getPaymentHandlerUrl().replace("{token}", tokenData);
        try {
            WebView web = view.findViewById(R.id.fragment_payment_webview_wv);
            web.getSettings().setJavaScriptEnabled(true);
            // Remote WebView debugging is turned on only on KitKat and later, and only when the
            // debug_mode resource flag is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getResources().getBoolean(R.bool.debug_mode)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            web.loadUrl(webUrlString);
            web.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The payment page redirects here when the payment is completed
                    if (isPaymentCompletionUrl(url)) {
                        Activity parentActivity = getActivity();
                        if (parentActivity != null) {
                            Intent intent = new Intent(getActivity(), MyBookingDetailActivity.class);
                            intent.putExtra(BookingInfoActivity.SUCCESS_TOKEN, tokenData);
                            // Booking extras are added only when an itinerary was passed, and
                            // from_mybooking is then set to true whatever the isMyBooking argument
                            // was.
                            if (itineraryObject != null) {
                                intent.putExtra("from_mybooking", true);
                                intent.putExtra("itinerary_object", itineraryObject);
                                intent.putExtra("client_location_object", clientLocation);
                            }
                            startActivity(intent);
                            // Finishing the host takes the payment screen off the back stack, so
                            // pressing back from the booking detail does not return to the payment
                            // page.
                            getActivity().finish();
                        }

                        // Returning true stops the WebView from loading the completion URL itself,
                        // while the false below lets every other URL load normally.
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Matches only the fixed host, compared ignoring case, over http or https; the path and query
     * are not checked. A null URL, a URL with no host, or another scheme such as ftp on that host
     * yields false.
     */
    private static boolean isPaymentCompletionUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return host != null && "www.google.co.in".equalsIgnoreCase(host)
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    /**
     * Nothing is written to outState, so after recreation the fields are rebuilt from the
     * arguments bundle in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
