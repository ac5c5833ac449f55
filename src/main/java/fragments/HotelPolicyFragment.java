/*
 * Loads and lists the policies for a hotel room group as formatted text blocks, or shows a no-data
 * message. The codes and a business string come from the arguments in onCreateView.
 * onActivityCreated then creates the storage and application references and sends the policy
 * request. When the response status is Success and the business matches the hotel business string,
 * policies from the response, the stored hotel detail and the stored room detail are merged in
 * that order, filtered by type and rendered by displayPolicy. Failures are shown in a snackbar.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.business.hotel.RoomBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.screen.policy.PolicyRequestScreenDTO;
import com.belmeto.sdk.models.screen.policy.PolicyResponseScreenDTO;

import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.List;

import service.KeyValueStore;

import utils.AppUtils;

import views.MarqueeTextView;

public class HotelPolicyFragment extends FrameworkFragment implements BelmeToAPIListener<PolicyRequestScreenDTO, PolicyResponseScreenDTO> {
    /**
     * Argument keys used by newInstance and readBundle.
     */
    private static final String KEY_HOTEL_CODE = "hotel_code";
    private static final String KEY_ROOM_GROUP_CODE = "room_group_code";
    private static final String KEY_BUSINESS = "business";

    private MarqueeTextView textPolicyTitle;

    private LinearLayout layoutPolicyData, fareRulesLayout;

    private FrameworkApplication application;

    private TextView textNoDataFound;

    /**
     * Set once a Success status has been handled, even when building the list threw.
     */
    private boolean isApiLoaded = false;

    /**
     * Created in onActivityCreated and read by getPoliciesFromHotel and getPoliciesFromRoom while
     * the response is handled.
     */
    private KeyValueStore storage;
    /**
     * Compared with the hotel business string to decide whether policies are shown, and passed to
     * ExecuteAPI with each request.
     */
    private String business;

    private String hotelCode, roomGroupCode;

    public static HotelPolicyFragment newInstance(String hotelCode, String roomGroupCode, String business) {
        HotelPolicyFragment fragment = new HotelPolicyFragment();
        Bundle args = new Bundle();
        args.putString(KEY_HOTEL_CODE, hotelCode);
        args.putString(KEY_ROOM_GROUP_CODE, roomGroupCode);
        args.putString(KEY_BUSINESS, business);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreateView, before onActivityCreated sends the request that uses these values.
     */
    private void readBundle() {
        hotelCode = getArguments().getString(KEY_HOTEL_CODE);
        roomGroupCode = getArguments().getString(KEY_ROOM_GROUP_CODE);
        business = getArguments().getString(KEY_BUSINESS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_farerules, container, false);
        fareRulesLayout = view.findViewById(R.id.fragment_fare_rules_flight_info);
        layoutPolicyData = view.findViewById(R.id.fragment_fare_rules_oneway_flight_data);
        textNoDataFound = view.findViewById(R.id.fragment_fare_rules_no_data_found);
        textPolicyTitle = view.findViewById(R.id.fragment_fare_rules_oneway_flight_title);
        readBundle();
        return view;
    }

    /**
     * storage and application must be set before callPolicyApi. The request reads application
     * for the currency code, and the response handler reads storage. The API is called every time
     * this method runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        storage = new KeyValueStore(getContext());
        application = (FrameworkApplication) FacebookSdk.getApplicationContext();
        callPolicyApi();
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<PolicyRequestScreenDTO, PolicyResponseScreenDTO> response) {
        // A null response gives a server error snackbar. So does an unsuccessful response or one
        // without a body, but only while the fragment is attached. A non-Success status shows the
        // status message, and a Success status builds the list. Progress is hidden after every
        // branch.
        if (response != null) {
            if (response.isSuccess() && response.getResponse() != null) {

                if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {

                    // Any exception while merging or displaying is printed and dropped, and views
                    // added before it stay in place.
                    try {

                        // For any business other than the hotel one, nothing is displayed.
                        if (business.equalsIgnoreCase(getString(R.string.business_hotel))) {

                            // credit card and claimback policies are not shown
                            List<Policy> policies = null;

                            List<Policy> fetchedPolicy = new HotelBOProxy(response.getResponse().getResponse()).getPolicies();

                            for (Policy policy : fetchedPolicy) {
                                // A policy is kept only if its type is non-empty and is neither
                                // "CreditCard" nor "claimback", compared ignoring case. So a
                                // "creditcard" type is dropped, and so is an empty one.
                                if (!TextUtils.isEmpty(policy.getType()) && !policy.getType().equalsIgnoreCase("CreditCard") && !policy.getType().equalsIgnoreCase("claimback")) {
                                    if (policies == null) {
                                        policies = new ArrayList<>();
                                    }
                                    policies.add(policy);
                                }
                            }

                            // The same filter runs on the hotel detail stored under
                            // "hotel_detail". Duplicates are not removed, so a policy found both
                            // in the response and in the stored hotel is listed twice.
                            List<Policy> policiesFromHotel = getPoliciesFromHotel();

                            for (Policy policy : policiesFromHotel) {
                                if (!TextUtils.isEmpty(policy.getType()) && !policy.getType().equalsIgnoreCase("CreditCard") && !policy.getType().equalsIgnoreCase("claimback")) {
                                    if (policies == null) {
                                        policies = new ArrayList<>();
                                    }
                                    policies.add(policy);
                                }
                            }

                            // The room detail stored under "hotel_room_detail" is appended last.
                            List<Policy> policiesFromRoom = getPoliciesFromRoom();

                            for (Policy policy : policiesFromRoom) {
                                if (!TextUtils.isEmpty(policy.getType()) && !policy.getType().equalsIgnoreCase("CreditCard") && !policy.getType().equalsIgnoreCase("claimback")) {
                                    if (policies == null) {
                                        policies = new ArrayList<>();
                                    }
                                    policies.add(policy);
                                }
                            }
                            displayPolicy(policies);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    isApiLoaded = true;
                } else {
                    showSnackBar(response.getResponse().getStatus().getMessage());
                }
            } else {
                if (getActivity() != null && isAdded()) {
                    showSnackBar(getString(R.string.server_error));
                }
            }
        } else {
            showSnackBar(getString(R.string.server_error));
        }
        hideCircleProgress();
    }

    private void callPolicyApi() {
        // Hides any earlier no-data message while the request runs.
        textNoDataFound.setVisibility(View.GONE);
        showCircleProgress(getString(R.string.loading));

        PolicyRequestScreenDTO policyRequest = new PolicyRequestScreenDTO();
        Request<KeyValue<String, String>> request = new Request<>();

        request.setToken(getValue("token", String.class));
        KeyValue<String, String> keyValue = new KeyValue<>();


        // The codes are sent as they are, even when null, with the room group code as a plain
        // string value.
        keyValue.setKey(hotelCode);
        keyValue.setValue(roomGroupCode);

        request.setData(keyValue);

        policyRequest.setRequest(request);

        // The currency field gets the application's country when that is non-empty, otherwise its
        // city; with an empty country, the city value is sent.
        policyRequest.setCurrencyISOCode(!TextUtils.isEmpty(application.getCountry()) ? application.getCountry() : application.getCity());
        // The business from the arguments is passed to ExecuteAPI along with the request, and this
        // fragment receives the response.
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.PATH_POLICY, policyRequest, this, PolicyResponseScreenDTO.class, true), business);
    }

    /**
     * Each policy gets its own TextView with dimen__16 side margins and dimen__8 top and bottom
     * margins. Escaped angle brackets are restored first, so "&lt;b&gt;" reaches AppUtils.fromHtml
     * as "<b>". If every description is empty, nothing is added, the no-data text stays hidden and
     * the layout is left as it was.
     */
    private void displayPolicy(List<Policy> policies) {
        if (policies != null && policies.size() > 0) {
            TextView textView;

            for (Policy policy : policies) {
                textView = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.dimen__16), getContext().getResources().getDimensionPixelSize(R.dimen.dimen__8), getContext().getResources().getDimensionPixelSize(R.dimen.dimen__16), getContext().getResources().getDimensionPixelSize(R.dimen.dimen__8));
                textView.setLayoutParams(params);
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.landing_pager_text_color));

                if (!TextUtils.isEmpty(policy.getDescription())) {
                    textNoDataFound.setVisibility(View.GONE);
                    fareRulesLayout.setVisibility(View.VISIBLE);
                    textView.setText(AppUtils.fromHtml(policy.getDescription().replace("&lt;", "<").replace("&gt;", ">")));
                    layoutPolicyData.addView(textView);
                }

            }
        } else {
            showNoPolicyFoundMessage();
        }
    }

    /**
     * Used only when displayPolicy receives null or an empty list.
     */
    private void showNoPolicyFoundMessage() {
        textNoDataFound.setVisibility(View.VISIBLE);
        fareRulesLayout.setVisibility(View.GONE);
    }

    private List<Policy> getPoliciesFromHotel() {
        // getPolicies is called directly on the object stored under "hotel_detail", so that entry
        // must be present before a hotel response arrives.
        return storage.getValue("hotel_detail", HotelBOProxy.class).getPolicies();
    }

    private List<Policy> getPoliciesFromRoom() {
        // Same as above for the room object stored under "hotel_room_detail".
        return storage.getValue("hotel_room_detail", RoomBOProxy.class).getPolicies();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
