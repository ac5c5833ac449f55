/*
 * Loads and shows the fare rules of one flight option, passed in as a serialized argument. A
 * request is made when the page is visible and no rules have been shown yet. It can start from
 * setUserVisibleHint once the fragment is added, or from onResume if the page became visible
 * earlier. isApiPending stops a second request while one is in flight, and isApiLoaded stops any
 * new request once a rule row has been added. The response handler fills the outbound section from
 * the first rule group and the return section from the second, or shows the no-data text.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.screen.farerules.FareRulesRequestScreenDTO;
import com.belmeto.sdk.models.screen.farerules.FareRulesResponseScreenDTO;

import framework.FrameworkFragment;

import java.util.List;

import utils.AppUtils;

import views.MarqueeTextView;
import views.MyExpandableTableView;

public class FareRulesFragment extends FrameworkFragment implements BelmeToAPIListener<FareRulesRequestScreenDTO, FareRulesResponseScreenDTO> {

    /**
     * Route titles above the outbound and return sections. They stay hidden until that section
     * gets a row.
     */
    private MarqueeTextView textOneWayFlight, textRoundTripFlight;
    private FlightOptionBOProxy proxy;
    private LinearLayout onewayFlightFareRulesLayout, roundtripFlightFareRulesLayout, fareRulesLayout;
    /**
     * Set only after at least one rule row is added. An error, or a response whose groups have no
     * items, leaves it false, so the next resume or visibility change asks again.
     */
    private boolean isApiLoaded = false;
    private TextView textNoDataFound;
    /**
     * Copy of the last visibility hint. onResume reads it to catch a page that became visible
     * before it was resumed.
     */
    private boolean isVisibleToUser = false;
    /**
     * True from the start of callFareRulesApi until a response arrives, whatever the outcome.
     */
    private boolean isApiPending = false;

    /**
     * The proxy is stored under "flight_detail". readBundle reads that same key in onCreate, so
     * build this fragment through this method.
     */
    public static FareRulesFragment newInstance(FlightOptionBOProxy proxy) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("flight_detail", proxy);
        FareRulesFragment fragment = new FareRulesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readBundle() {
        // Relies on the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        proxy = (FlightOptionBOProxy) getArguments().getSerializable("flight_detail");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_farerules, container, false);
        onewayFlightFareRulesLayout = (LinearLayout) view.findViewById(R.id.fragment_fare_rules_oneway_flight_data);
        roundtripFlightFareRulesLayout = (LinearLayout) view.findViewById(R.id.fragment_fare_rules_roundtrip_flight_data);
        fareRulesLayout = (LinearLayout) view.findViewById(R.id.fragment_fare_rules_flight_info);
        textNoDataFound = (TextView) view.findViewById(R.id.fragment_fare_rules_no_data_found);
        textOneWayFlight = (MarqueeTextView) view.findViewById(R.id.fragment_fare_rules_oneway_flight_title);
        textRoundTripFlight = (MarqueeTextView) view.findViewById(R.id.fragment_fare_rules_roundtrip_flight_title);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            if (!isApiLoaded) {
                callFareRulesApi();
            }
        }
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<FareRulesRequestScreenDTO, FareRulesResponseScreenDTO> belmeToAPIResponse) {
        // Cleared first, before any check, so every response, including a failed or null one,
        // allows the next request.
        isApiPending = false;
        if (belmeToAPIResponse != null) {
            if (belmeToAPIResponse.isSuccess() && belmeToAPIResponse.getResponse() != null) {
                // The call succeeded but the server status is not Success: its own message is
                // shown instead of the rules.
                if (belmeToAPIResponse.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                    if (belmeToAPIResponse.getResponse().getResponse() != null && belmeToAPIResponse.getResponse().getResponse().size() > 0) {
                        fareRulesLayout.setVisibility(View.VISIBLE);
                        textNoDataFound.setVisibility(View.GONE);
                        // Both titles come from the location ids of the first item in the proxy's
                        // first group, and the return title reverses them. For example, from "A"
                        // to "B" gives "A - B" and "B - A". The titles are set only when a
                        // "search_info" value is stored.
                        if (getValue("search_info", SearchInfo.class) != null) {
                            SearchInfo searchInfo = getValue("search_info", SearchInfo.class);
                            String from = ((BusinessObjectItem) ((List) ((BusinessObjectGroup) proxy.getValue().getItems()
                                    .get(0)).getItem()).get(0)).getLocationInfo().getFromLocation().getId();
                            String to = ((BusinessObjectItem) ((List) ((BusinessObjectGroup) proxy.getValue().getItems()
                                    .get(0)).getItem()).get(0)).getLocationInfo().getToLocation().getId();
                            textOneWayFlight.setText(from + " - " + to);
                            textRoundTripFlight.setText(to + " - " + from);
                        }
                        for (int i = 0; i < belmeToAPIResponse.getResponse().getResponse().size(); i++) {
                            for (KeyValue<String, String> keyValue : belmeToAPIResponse.getResponse().getResponse().get(i).getItem()) {
                                // Each key/value pair becomes one expandable row. The HTML-decoded
                                // key is its header, and a black text view holding the decoded
                                // value is its body.
                                MyExpandableTableView myExpandableTableView = new MyExpandableTableView(getContext());
                                TextView textView = new TextView(getContext());
                                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                                myExpandableTableView.setHeaderTitle(String.valueOf(AppUtils.fromHtml(keyValue.getKey())));
                                textView.setText(AppUtils.fromHtml(keyValue.getValue()));
                                myExpandableTableView.addChildView(textView);
                                // Group 0 fills the outbound section and group 1 fills the return
                                // section. Rows built for later groups are not added to any
                                // layout.
                                if (i == 0) {
                                    onewayFlightFareRulesLayout.setVisibility(View.VISIBLE);
                                    textOneWayFlight.setVisibility(View.VISIBLE);
                                    onewayFlightFareRulesLayout.addView(myExpandableTableView);
                                } else if (i == 1) {
                                    roundtripFlightFareRulesLayout.setVisibility(View.VISIBLE);
                                    textRoundTripFlight.setVisibility(View.VISIBLE);
                                    roundtripFlightFareRulesLayout.addView(myExpandableTableView);
                                }
                                isApiLoaded = true;
                            }
                        }
                    } else {
                        // A null or empty rule list shows the no-data text, and isApiLoaded stays
                        // false.
                        textNoDataFound.setVisibility(View.VISIBLE);
                    }

                } else {
                    showSnackBar(belmeToAPIResponse.getResponse().getStatus().getMessage());
                }
            } else {
                showSnackBar(getString(R.string.server_error));
            }
        } else {
            showSnackBar(getString(R.string.error_somthing_wrong));
        }
        // Runs on every branch, so the progress shown in callFareRulesApi is always dismissed.
        hideCircleProgress();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The hint can arrive before the fragment is added. In that case the request waits for
        // onResume, which checks the stored flag.
        if (isVisibleToUser && isAdded()) {
            if (!isApiLoaded) {
                callFareRulesApi();
            }
        }
    }

    /**
     * The request carries the stored session token and this option's flight option token. The
     * result arrives in onBelmeToAPIResponse, which hides the progress indicator.
     */
    private void callFareRulesApi() {
        // Guards against onResume and setUserVisibleHint both firing before the first response
        // arrives.
        if (isApiPending) {
            return;
        }
        isApiPending = true;
        // Hides any earlier no-data text while the new request runs.
        textNoDataFound.setVisibility(View.GONE);
        showCircleProgress(getString(R.string.loading));
        FareRulesRequestScreenDTO fareRulesRequestScreenDTO = new FareRulesRequestScreenDTO();
        Request<String> fareRulesRequest = new Request<>();
        fareRulesRequest.setToken(getValue("token", String.class));
        fareRulesRequest.setData(proxy.getFlightOptionToken());
        fareRulesRequestScreenDTO.setRequest(fareRulesRequest);
        BelmeToAPIRequest<FareRulesRequestScreenDTO, FareRulesResponseScreenDTO> request =
                new BelmeToAPIRequest<>(Screen.PATH_FARERULES, fareRulesRequestScreenDTO,
                        this, FareRulesResponseScreenDTO.class, true);
        ExecuteAPI(request, getString(R.string.business_air));
    }

}
