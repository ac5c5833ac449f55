/*
 * Shows a flight option's fare breakdown (base price, surcharges, discounts and total), a
 * fare-type label and an optional claim-back message, and lets the user jump to the fare rules
 * page. onCreate reads the arguments set by newInstance, onViewCreated binds the views, and
 * onActivityCreated then either renders the breakup passed in or requests one from the server. The
 * server reply arrives in onBelmeToAPIResponse, which renders it through the same
 * setupPriceInfoView path or offers a retry that repeats the request. Tapping the fare rules text
 * asks a PagerListener, supplied by the host through setPagerChangeListener, to change the pager
 * page.
 */
package fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupRequestScreenDTO;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupResponseScreenDTO;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import scroll.PagerListener;

import java.util.ArrayList;
import java.util.List;

import utils.PolicyUtils;

import views.CustomTextView;
import views.PriceDetailsItemView;
import views.ViewClaimBackMessage;

/**
 * Acts as the click listener for the fare rules text and as the API listener for the breakup
 * request, so both callbacks land on this instance.
 */
public class FlightFareBreakupsFragment extends FrameworkFragment implements View.OnClickListener,
        BelmeToAPIListener<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> {
    /**
     * Holds the whole breakup content; it is hidden while a request is in flight and shown again
     * once setupPriceInfoView finishes.
     */
    private LinearLayout parentContainer;
    /**
     * Flight option read from the arguments; it supplies the fare type, the request token and the
     * policies for the claim-back message, so it must be non-null from onCreate onward.
     */
    private FlightOptionBOProxy proxy;
    /**
     * Breakup passed in the arguments; when it is null or empty, onActivityCreated fetches one
     * instead.
     */
    private FareBreakup fareBreakup;
    private LinearLayout basePriceLayout;
    /**
     * Container for discount rows; it and its label are made visible only when a breakup holds a
     * "146" group.
     */
    private LinearLayout discountLayout;
    private TextView discountLayoutLabel;
    private LinearLayout surchargeLayout;
    private TextView totalTextView;
    /**
     * Target for the fare rules tap; it stays null until the host calls setPagerChangeListener.
     */
    private PagerListener listener;
    private CustomTextView fareRulesTextView;
    private TextView fareTypeTextView;
    /**
     * Shown only when the flight option has a claim-back policy with a non-empty description.
     */
    private ViewClaimBackMessage viewClaimBackMessage;
    /**
     * Holds the fare-type text; it is made INVISIBLE, keeping its space, for the "UnAvailable" and
     * "undefined" fare types.
     */
    private LinearLayout priceTypeLayout;
    private FrameworkApplication application;

    /**
     * Caches the views the rest of the fragment fills. It must run before onActivityCreated or
     * callFareBreakupApi touch any of these fields, and calling it from onViewCreated guarantees
     * that order.
     */
    private void initUIControls(View view) {

        parentContainer = view.findViewById(R.id.fragment_flight_fare_breakup_parent_container);
        basePriceLayout = view.findViewById(R.id.flight_fare_breakups_baseprice_content);
        priceTypeLayout = view.findViewById(R.id.fragment_flight_fare_breakup_price_type_layout);
        surchargeLayout = view.findViewById(R.id.flight_fare_breakups_surcharge_content);
        discountLayout = view.findViewById(R.id.flight_fare_breakups_discount_content);
        discountLayoutLabel = view.findViewById(R.id.flight_fare_breakups_discount_label);
        totalTextView = view.findViewById(R.id.flight_fare_breakups_total);

        fareRulesTextView = view.findViewById(R.id.fragment_flight_details_fare_details);
        fareTypeTextView = view.findViewById(R.id.fragment_flight_details_refundable);

        viewClaimBackMessage = (ViewClaimBackMessage) view.findViewById(R.id.fragment_flight_fare_breakup_claimback_message_layout);
    }

    /**
     * Stores both objects in the argument bundle under the keys readBundle reads back, so the
     * values survive fragment recreation; a key changed here must change there too. A null or
     * empty breakup makes the fragment fetch one itself.
     */
    public static FlightFareBreakupsFragment newInstance(FlightOptionBOProxy flightOptionBO, FareBreakup fareBreakup) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("flight_detail", flightOptionBO);
        bundle.putSerializable("fareBreakup", fareBreakup);
        FlightFareBreakupsFragment fragment = new FlightFareBreakupsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs from onCreate, before any view exists, so the fields it sets are ready for every later
     * lifecycle step.
     */
    private void readBundle() {
        proxy = (FlightOptionBOProxy) getArguments().getSerializable("flight_detail");
        fareBreakup = (FareBreakup) getArguments().getSerializable("fareBreakup");
        application = (FrameworkApplication) getContext().getApplicationContext();
    }

    /**
     * Runs after onViewCreated, so the bound views can be filled here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Use the passed breakup if present, otherwise fetch it
        if (fareBreakup == null || fareBreakup.size() <= 0) {
            // The request hides the content and shows progress until the response callback renders
            // it.
            callFareBreakupApi();
        } else {
            if (fareBreakup != null) {
                setupPriceInfoView(fareBreakup);
            } else {
                showToast(getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT);
            }
        }
        // Chooses the fare-type label. An empty value falls back to the non-refundable string,
        // "UnAvailable" or "undefined" (compared ignoring case) hides the label area, and any
        // other value is shown through a string resource.
        String fareType = proxy.getFareType();
        if (TextUtils.isEmpty(fareType)) {
            fareTypeTextView.setText(getContext().getString(R.string.nonrefundable));
        } else {
            if (fareType.equalsIgnoreCase("UnAvailable") || fareType.equalsIgnoreCase("undefined")) {
                priceTypeLayout.setVisibility(View.INVISIBLE);
            } else {
                // Fare type text is looked up as a string resource named after the lower-cased type
                int resourceId = getContext().getResources().getIdentifier(fareType.toLowerCase(), "string", getContext().getPackageName());
                // getIdentifier returns 0 when no resource matches, so the raw value is shown
                // instead. For example, a type "Refundable" uses a resource named "refundable" if
                // one exists and otherwise displays "Refundable" as received.
                fareTypeTextView.setText(resourceId != 0 ? getContext().getString(resourceId) : fareType);
            }
        }
        // Registered here rather than in initUIControls; onClick reacts only to this view's id.
        fareRulesTextView.setOnClickListener(this);
    }

    /**
     * Renders a breakup into the three row containers and the total, then updates the claim-back
     * message and reveals the content. It is called both for a breakup passed in the arguments and
     * for one from the server.
     */
    private void setupPriceInfoView(FareBreakup fareBreakup) {
        // Clearing first stops a second render, such as after a retry, from appending duplicate
        // rows.
        surchargeLayout.removeAllViews();
        basePriceLayout.removeAllViews();
        discountLayout.removeAllViews();
        if (fareBreakup != null && fareBreakup.size() > 0) {
            // Groups are handled in list order. A group whose type is empty or not one of the four
            // known codes is ignored, and the total shows whatever the last "10" group holds.
            for (int i = 0; i < fareBreakup.size(); i++) {
                // Type "1": base price, "7": surcharges, "146": discounts, "10": total
                if (!TextUtils.isEmpty(fareBreakup.get(i).getType()) && fareBreakup.get(i).getType().equalsIgnoreCase("1")) {
                    for (int j = 0; j < fareBreakup.get(i).getItem().size(); j++) {
                        StringBuilder stringBuilder;
                        String amount;
                        PriceDetailsItemView priceDetailsItemView;
                        int quantity;
                        double totalAmount;
                        // Within each group, item codes "0", "1" and "2" pick the adult, child and
                        // infant label. Items with any other or an empty code are skipped by the
                        // continue below and add no row. The three groups repeat this logic and
                        // differ only in the container the rows go into.
                        if (!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getCode()) && fareBreakup.get(i).getItem().get(j).getCode().equalsIgnoreCase("0")) {
                            stringBuilder = new StringBuilder();
                            quantity = fareBreakup.get(i).getItem().get(j).getQuantity();
                            totalAmount = fareBreakup.get(i).getItem().get(j).getTotalAmount();
                            amount = String.valueOf(fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount());
                            stringBuilder.append(getContext().getString(R.string.lbl_adult) + " (");
                            stringBuilder.append(quantity);
                            stringBuilder.append(" x ");
                            // The unit price is derived by dividing, not read from the item:
                            // quantity 2 and total 300.0 give the adult label followed by " (2 x
                            // 150.0 ) ". Because the total is a double, a quantity of 0 yields
                            // Infinity or NaN in the text rather than an exception.
                            stringBuilder.append(totalAmount / quantity);
                            stringBuilder.append(" ) ");
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                        } else if (!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getCode()) && fareBreakup.get(i).getItem().get(j).getCode().equalsIgnoreCase("1")) {
                            stringBuilder = new StringBuilder();
                            quantity = fareBreakup.get(i).getItem().get(j).getQuantity();
                            totalAmount = fareBreakup.get(i).getItem().get(j).getTotalAmount();
                            amount = String.valueOf(fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount());
                            stringBuilder.append(getContext().getString(R.string.lbl_child) + " (");
                            stringBuilder.append(quantity);
                            stringBuilder.append(" x ");
                            stringBuilder.append(totalAmount / quantity);
                            stringBuilder.append(" ) ");
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                        } else if (!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getCode()) && fareBreakup.get(i).getItem().get(j).getCode().equalsIgnoreCase("2")) {
                            stringBuilder = new StringBuilder();
                            quantity = fareBreakup.get(i).getItem().get(j).getQuantity();
                            totalAmount = fareBreakup.get(i).getItem().get(j).getTotalAmount();
                            amount = fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount();
                            stringBuilder.append(getContext().getString(R.string.lbl_infant) + " (");
                            stringBuilder.append(quantity);
                            stringBuilder.append(" x ");
                            stringBuilder.append(totalAmount / quantity);
                            stringBuilder.append(" ) ");
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                        } else {
                            continue;
                        }
                        priceDetailsItemView.setTitle(stringBuilder.toString());
                        // The row's price is the display amount as provided, not the product of
                        // quantity and the computed unit price.
                        priceDetailsItemView.setPrice(amount);
                        basePriceLayout.addView(priceDetailsItemView);
                    }
                } else if (!TextUtils.isEmpty(fareBreakup.get(i).getType()) && fareBreakup.get(i).getType().equalsIgnoreCase("7")) {
                    // Surcharge rows follow the same code-to-label rules as the base price rows.
                    for (int j = 0; j < fareBreakup.get(i).getItem().size(); j++) {
                        StringBuilder stringBuilder;
                        String amount;
                        PriceDetailsItemView priceDetailsItemView;
                        int quantity;
                        double totalAmount;
                        if (!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getCode()) && fareBreakup.get(i).getItem().get(j).getCode().equalsIgnoreCase("0")) {
                            stringBuilder = new StringBuilder();
                            quantity = fareBreakup.get(i).getItem().get(j).getQuantity();
                            totalAmount = fareBreakup.get(i).getItem().get(j).getTotalAmount();
                            amount = String.valueOf(fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount());
                            stringBuilder.append(getContext().getString(R.string.lbl_adult) + " (");
                            stringBuilder.append(quantity);
                            stringBuilder.append(" x ");
                            stringBuilder.append(totalAmount / quantity);
                            stringBuilder.append(" ) ");
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                        } else if (!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getCode()) && fareBreakup.get(i).getItem().get(j).getCode().equalsIgnoreCase("1")) {
                            stringBuilder = new StringBuilder();
                            quantity = fareBreakup.get(i).getItem().get(j).getQuantity();
                            totalAmount = fareBreakup.get(i).getItem().get(j).getTotalAmount();
                            amount = fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount();
                            stringBuilder.append(getContext().getString(R.string.lbl_child) + " (");
                            stringBuilder.append(quantity);
                            stringBuilder.append(" x ");
                            stringBuilder.append(totalAmount / quantity);
                            stringBuilder.append(" ) ");
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                        } else if (!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getCode()) && fareBreakup.get(i).getItem().get(j).getCode().equalsIgnoreCase("2")) {
                            stringBuilder = new StringBuilder();
                            quantity = fareBreakup.get(i).getItem().get(j).getQuantity();
                            totalAmount = fareBreakup.get(i).getItem().get(j).getTotalAmount();
                            amount = fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount();
                            stringBuilder.append(getContext().getString(R.string.lbl_infant) + " (");
                            stringBuilder.append(quantity);
                            stringBuilder.append(" x ");
                            stringBuilder.append(totalAmount / quantity);
                            stringBuilder.append(" ) ");
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                        } else {
                            continue;
                        }
                        priceDetailsItemView.setTitle(stringBuilder.toString());
                        priceDetailsItemView.setPrice(amount);
                        surchargeLayout.addView(priceDetailsItemView);
                    }
                } else if (!TextUtils.isEmpty(fareBreakup.get(i).getType()) && fareBreakup.get(i).getType().equalsIgnoreCase("146")) {
                    // Discount rows follow the same rules, and afterwards the container and its
                    // label are shown even if every item was skipped.
                    for (int j = 0; j < fareBreakup.get(i).getItem().size(); j++) {
                        StringBuilder stringBuilder;
                        String amount;
                        PriceDetailsItemView priceDetailsItemView;
                        int quantity;
                        double totalAmount;
                        if (!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getCode()) && fareBreakup.get(i).getItem().get(j).getCode().equalsIgnoreCase("0")) {
                            stringBuilder = new StringBuilder();
                            quantity = fareBreakup.get(i).getItem().get(j).getQuantity();
                            totalAmount = fareBreakup.get(i).getItem().get(j).getTotalAmount();
                            amount = String.valueOf(fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount());
                            stringBuilder.append(getContext().getString(R.string.lbl_adult) + " (");
                            stringBuilder.append(quantity);
                            stringBuilder.append(" x ");
                            stringBuilder.append(totalAmount / quantity);
                            stringBuilder.append(" ) ");
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                        } else if (!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getCode()) && fareBreakup.get(i).getItem().get(j).getCode().equalsIgnoreCase("1")) {
                            stringBuilder = new StringBuilder();
                            quantity = fareBreakup.get(i).getItem().get(j).getQuantity();
                            totalAmount = fareBreakup.get(i).getItem().get(j).getTotalAmount();
                            amount = String.valueOf(fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount());
                            stringBuilder.append(getContext().getString(R.string.lbl_child) + " (");
                            stringBuilder.append(quantity);
                            stringBuilder.append(" x ");
                            stringBuilder.append(totalAmount / quantity);
                            stringBuilder.append(" ) ");
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                        } else if (!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getCode()) && fareBreakup.get(i).getItem().get(j).getCode().equalsIgnoreCase("2")) {
                            stringBuilder = new StringBuilder();
                            quantity = fareBreakup.get(i).getItem().get(j).getQuantity();
                            totalAmount = fareBreakup.get(i).getItem().get(j).getTotalAmount();
                            amount = fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount();
                            stringBuilder.append(getContext().getString(R.string.lbl_infant) + " (");
                            stringBuilder.append(quantity);
                            stringBuilder.append(" x ");
                            stringBuilder.append(totalAmount / quantity);
                            stringBuilder.append(" ) ");
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                        } else {
                            continue;
                        }
                        priceDetailsItemView.setTitle(stringBuilder.toString());
                        priceDetailsItemView.setPrice(amount);
                        discountLayout.addView(priceDetailsItemView);
                    }
                    // Nothing in this fragment hides them again, so once shown they stay visible
                    // for later renders.
                    discountLayoutLabel.setVisibility(View.VISIBLE);
                    discountLayout.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(fareBreakup.get(i).getType()) && fareBreakup.get(i).getType().equalsIgnoreCase("10")) {
                    // Only the first item's display amount is used, so a "10" group must hold at
                    // least one item or get(0) throws.
                    totalTextView.setText(fareBreakup.get(i).getItem().get(0).getDisplayTotalAmount());
                }
            }
        }
        // Runs after the rows on every render, so the message reflects the current policies of the
        // flight option.
        setClaimMessage();
        // Revealed last, undoing the hide done in callFareBreakupApi.
        parentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the claim-back policy among the flight option's policies and shows its description. A
     * null or empty policy list, no matching policy or an empty description hides the message with
     * GONE, which removes its space.
     */
    private void setClaimMessage() {
        // The lookup is repeated for each check and again for the text, so it runs up to three
        // times per call.
        if (proxy.getValue().getPolicies() != null && proxy.getValue().getPolicies().size() > 0 && PolicyUtils.findClaimbackPolicy(proxy.getValue().getPolicies()) != null
                && !TextUtils.isEmpty(PolicyUtils.findClaimbackPolicy(proxy.getValue().getPolicies()).getDescription())) {
            viewClaimBackMessage.setVisibility(View.VISIBLE);
            viewClaimBackMessage.setClaimBackMessage(PolicyUtils.findClaimbackPolicy(proxy.getValue().getPolicies()).getDescription());
        } else {
            viewClaimBackMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment framework adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_flight_fare_breakups, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUIControls(view);
    }

    /**
     * Sends the breakup request for this flight option. It hides the content and shows the
     * progress indicator first, and onBelmeToAPIResponse undoes both.
     */
    private void callFareBreakupApi() {
        parentContainer.setVisibility(View.GONE);
        showCircleProgress();
        KeyValue<String, List<String>> keyValue = new KeyValue<>();
        // The request carries one key-value entry whose key is the flight option token. With an
        // empty token the key is left unset and the entry is still sent, and no value list is ever
        // set.
        if (!TextUtils.isEmpty(proxy.getFlightOptionToken())) {
            keyValue.setKey(proxy.getFlightOptionToken());
        }
        List<KeyValue<String, List<String>>> keyValues = new ArrayList<>();
        keyValues.add(keyValue);
        FareBreakupRequestScreenDTO requestScreenDTO = new FareBreakupRequestScreenDTO();
        Request<List<KeyValue<String, List<String>>>> request = new Request<>();
        // The session token comes from the framework's stored values under "token".
        request.setToken((getValue("token", String.class)));
        request.setData(keyValues);
        requestScreenDTO.setRequest(request);
        // The path constant selects the fare breakup screen, and the response class matches the
        // listener's generic type.
        BelmeToAPIRequest<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> requestScreen = new BelmeToAPIRequest<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO>(Screen.PATH_FAREBREAKUP, requestScreenDTO, this, FareBreakupResponseScreenDTO.class, true);
        // The response is delivered to onBelmeToAPIResponse, because this fragment is passed
        // as the listener.
        ExecuteAPI(requestScreen, getString(R.string.business_air));
    }

    /**
     * Handles three outcomes. A reply with a breakup is rendered, a reply without one shows a
     * toast and leaves the content hidden, and no reply at all shows a retry view. The progress
     * indicator is hidden in every case.
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> response) {
        if (response != null && response.getResponse() != null) {
            FareBreakup fareBreakupResponse = response.getResponse().getResponse();
            if (fareBreakupResponse != null) {
                setupPriceInfoView(fareBreakupResponse);
            } else {
                showToast(getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT);
            }
        } else {
            showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... parameters) {
                    // Other framework actions are ignored. A retry removes the retry view and
                    // calls callFareBreakupApi again, which hides the content and shows progress
                    // anew.
                    if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                        cancelRetryView();
                        callFareBreakupApi();
                    }
                }
            });
        }
        hideCircleProgress();
    }

    /**
     * Handles only the fare rules text. Without a pager listener it shows a short toast and does
     * nothing else.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_flight_details_fare_details) {
            if (listener == null) {
                Toast.makeText(getContext(), "set pager listener", Toast.LENGTH_SHORT).show();
                return;
            }
            listener.changePagerItem();
        }
    }

    /**
     * The host supplies the pager target here, and a later call replaces any earlier listener.
     * Until this is called, taps on the fare rules text only show a toast.
     */
    public void setPagerChangeListener(PagerListener listener) {
        this.listener = listener;
    }
}
