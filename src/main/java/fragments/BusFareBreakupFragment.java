/*
 * Shows the seats a user picked for a bus trip and a fare breakdown fetched from the fare-breakup
 * screen API, for either a one-way or a round trip. onCreate reads arguments and shared values.
 * onCreateView binds the header and footer views. onActivityCreated then hooks the activity's
 * trip-type toolbar and sends the request. The response callback shows the optional claim-back
 * message, rebuilds the seat header and fills the footer through bifurcateFareBreakUp, which
 * writes into the shared rate fields before updateFareBreakupBottomBar copies them to the views.
 * For round trips the departure and return items are cached, so a later toolbar switch redraws the
 * chosen leg without a new request.
 */
package fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupItem;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupRequestScreenDTO;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupResponseScreenDTO;

import booking.TripType;

import framework.FrameworkAction;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import utils.AppUtils;
import utils.ViewAnimations;

import views.MarqueeTextView;
import views.SelectedSeatDetailLayout;
import views.ViewBusRoundTripToolbar;
import views.ViewClaimBackMessage;

public class BusFareBreakupFragment extends FrameworkFragment implements BelmeToAPIListener<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> {

    /**
     * Static, so it is shared by every instance and outlives this fragment; generateSeatCell sets
     * it to true for each seat it draws, and nothing here sets it back.
     */
    public static boolean isUserFromSeatSelection = false;
    /**
     * These six strings hold the values for one fare item at a time; bifurcateFareBreakUp clears
     * all of them before refilling them, so no value carries over from a previously shown leg.
     */
    private String totalDisplayAmount = null;
    private String baseRate = null;
    private String serviceTax = null;
    private String markup = null;
    private String discount = null;
    private String prepay = null;
    private String searchToken;
    private String claimBackMessage;
    private boolean isClaimBack;

    private LinearLayout fareBreakupsLinearLayout;
    private FrameworkApplication application;
    /**
     * Seats for a one-way trip, or for the return leg of a round trip. Each value must be a
     * KeyValue whose key is a BusSeatBOProxy and whose value is the label to show.
     */
    private HashMap<String, Object> addToCartSeats;
    private LinearLayout headerLinearLayout;
    private RelativeLayout basePriceLayout, serviceTaxLayout, otherChargesLayout, totalLayout, prepayAmountLayout;
    private TextView basePriceTextView, serviceTaxTextView, otherChargesTextView, totalTextView, prepayAmountTextView, otherChargesTitle;
    private ViewBusRoundTripToolbar viewBusRoundTripToolbar;
    private TripType fareBreakupType;
    /**
     * Departure-leg seats for a round trip, read from a shared value rather than from the
     * arguments, with the same value layout as addToCartSeats.
     */
    private Hashtable<String, Object> departureAddToCartSeats;
    /**
     * Cached when a round-trip response arrives, so the toolbar can switch legs without calling
     * the API again; both stay null for one-way trips.
     */
    private FareBreakupItem departureFareBreakUpItems;
    private FareBreakupItem returnFareBreakUpItems;
    private ViewClaimBackMessage layoutClaimBackContainer;
    private MarqueeTextView textBNPLMessage;
    private String returnBusId;
    private String departureBusId;

    /**
     * Packs every input into the argument bundle; readBundleData calls getArguments() without a
     * null check, so instances must be built this way. busId is stored as BUS_ID and only used
     * when no departure bus id is held in the shared values.
     */
    public static BusFareBreakupFragment newInstance(TripType type, String busId, HashMap<String, Object> addToCartSeats, String searchTokenInfo, String claimBackMessage, boolean isClaimBack) {
        Bundle bundle = new Bundle();
        BusFareBreakupFragment busFareBreakupFragment = new BusFareBreakupFragment();
        bundle.putSerializable("addToCartSeats", addToCartSeats);
        bundle.putSerializable("fare_breakup_type", type);
        bundle.putString("BUS_ID", busId);
        bundle.putString("searchToken", searchTokenInfo);
        bundle.putString("claimBackMessage", claimBackMessage);
        bundle.putBoolean("isClaimBack", isClaimBack);
        busFareBreakupFragment.setArguments(bundle);
        return busFareBreakupFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views exist, so it only reads data; it needs an attached activity to
        // reach the application object.
        readBundleData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views here; the content is filled later, once the API response arrives.
        View view = inflater.inflate(R.layout.fragment_selected_bus_seats, container, false);
        fareBreakupsLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_layout);
        headerLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_selected_bus_seats_header_ll);
        basePriceLayout = (RelativeLayout) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_baseprice_layout);
        basePriceTextView = (TextView) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_baseprice);
        serviceTaxLayout = (RelativeLayout) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_service_tax_layout);
        serviceTaxTextView = (TextView) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_service_tax);
        otherChargesLayout = (RelativeLayout) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_other_charges_layout);
        otherChargesTextView = (TextView) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_other_charges);
        otherChargesTitle = (TextView) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_other_charges_lbl);
        prepayAmountLayout = (RelativeLayout) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_prepay_layout);
        prepayAmountTextView = (TextView) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_prepay);
        totalLayout = (RelativeLayout) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_other_total_layout);
        totalTextView = (TextView) view.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_other_total);
        layoutClaimBackContainer = (ViewClaimBackMessage) view.findViewById(R.id.fragment_selected_bus_seat_claimback_message_layout);
        textBNPLMessage = (MarqueeTextView) view.findViewById(R.id.fragment_selected_bus_seat_bnpl_message);
        return view;
    }

    private void callFareBreakupApi() {
        // The progress indicator shown here is hidden at the end of onBelmeToAPIResponse on every
        // branch.
        showCircleProgress();
        // Each entry maps a bus id to the ids of the seats chosen on that bus. A one-way trip
        // sends at most one entry; a round trip sends the departure entry first, then the return
        // entry. An empty or null seat map adds no entry, so data can be empty.
        List<KeyValue<String, List<String>>> data = new ArrayList<>();
        if (fareBreakupType == TripType.ONEWAY) {
            if (addToCartSeats != null && addToCartSeats.size() > 0) {
                KeyValue<String, List<String>> busKey = new KeyValue<>();
                List<String> seatIds = new ArrayList<>();
                for (Map.Entry<String, Object> entry : addToCartSeats.entrySet()) {
                    // Throws ClassCastException if a map value is not a KeyValue whose key is a
                    // BusSeatBOProxy.
                    seatIds.add(((BusSeatBOProxy) ((KeyValue) entry.getValue()).getKey()).getID());
                }
                busKey.setKey(departureBusId);
                busKey.setValue(seatIds);
                data.add(busKey);
            }
        } else if (fareBreakupType == TripType.ROUNDTRIP) {
            if (departureAddToCartSeats != null && departureAddToCartSeats.size() > 0) {
                KeyValue<String, List<String>> busKey = new KeyValue<>();
                List<String> seatIds = new ArrayList<>();
                for (Map.Entry<String, Object> entry : departureAddToCartSeats.entrySet()) {
                    seatIds.add(((BusSeatBOProxy) ((KeyValue) entry.getValue()).getKey()).getID());
                }
                // The departure leg uses departureBusId and the departure table, while the return
                // leg below pairs returnBusId with addToCartSeats.
                busKey.setKey(departureBusId);
                busKey.setValue(seatIds);
                data.add(busKey);
            }
            if (addToCartSeats != null && addToCartSeats.size() > 0) {
                KeyValue<String, List<String>> busKey = new KeyValue<>();
                List<String> seatIds = new ArrayList<>();
                for (Map.Entry<String, Object> entry : addToCartSeats.entrySet()) {
                    seatIds.add(((BusSeatBOProxy) ((KeyValue) entry.getValue()).getKey()).getID());
                }
                busKey.setKey(returnBusId);
                busKey.setValue(seatIds);
                data.add(busKey);
            }
        }
        FareBreakupRequestScreenDTO fareBreakupRequestScreenDTO = new FareBreakupRequestScreenDTO();
        Request<List<KeyValue<String, List<String>>>> request = new Request<>();
        request.setToken(getValue("token", String.class));
        // Uses the application's country when it is non-empty and otherwise falls back to its
        // city.
        fareBreakupRequestScreenDTO.setCurrencyISOCode(!TextUtils.isEmpty(application.getCountry()) ? application.getCountry() : application.getCity());
        request.setData(data);
        fareBreakupRequestScreenDTO.setRequest(request);
        ExecuteAPI(new BelmeToAPIRequest<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO>(Screen.PATH_FAREBREAKUP,
                fareBreakupRequestScreenDTO, this, FareBreakupResponseScreenDTO.class, true), getString(R.string.business_bus));
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> response) {
        // A null response offers a retry. A response with no breakup only gets a toast and no
        // retry.
        if (response != null) {
            FareBreakup fareBreakup = response.getResponse().getResponse();
            if (fareBreakup != null) {
                // The claim-back message, the seat header and the footer are only built once a
                // non-null breakup has arrived.
                showClaimBackMessage();
                generateSeatCellView();
                setupFooterView(fareBreakup);
            } else {
                showToast(getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT);
            }
        } else {
            // The retry clears the retry view and repeats the whole request, including showing the
            // progress indicator again.
            showRetryView(getString(R.string.error_somthing_wrong), (action, objects) -> {
                if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                    cancelRetryView();
                    callFareBreakupApi();
                }
            });
        }
        hideCircleProgress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the request so the toolbar reference exists when generateSeatCellView
        // and setupFooterView read the selected leg; both calls also check it for null.
        setUpActivityUIControls();
        callFareBreakupApi();
    }

    private void readBundleData() {
        departureBusId = getValue("DepartureBusId", String.class);
        // Falls back to the BUS_ID argument when no departure bus id is held in the shared values.
        if (TextUtils.isEmpty(departureBusId))
            departureBusId = getArguments().getString("BUS_ID");
        departureAddToCartSeats = getValue("Departure", Hashtable.class);
        returnBusId = getValue("ReturnBusId", String.class);
        // The unchecked casts rely on newInstance having stored a HashMap and a TripType under
        // these keys.
        addToCartSeats = (HashMap<String, Object>) getArguments().getSerializable("addToCartSeats");
        fareBreakupType = (TripType) getArguments().getSerializable("fare_breakup_type");
        searchToken = getArguments().getString("searchToken");
        claimBackMessage = getArguments().getString("claimBackMessage");
        isClaimBack = getArguments().getBoolean("isClaimBack", false);
        application = (FrameworkApplication) getActivity().getApplicationContext();
    }

    private void setUpActivityUIControls() {
        // The toolbar belongs to the host activity, not to this fragment's layout. The cast fails
        // unless the activity contains a ViewBusRoundTripToolbar with this id.
        viewBusRoundTripToolbar = (ViewBusRoundTripToolbar) getActivity().findViewById(R.id.view_toolbar_roundtrip_bus_toolbar);
        viewBusRoundTripToolbar.setOnRoundTripButtonClicked(new ViewBusRoundTripToolbar.OnTripTypeSelectedListener() {
            @Override
            public void onTripTypeSelected(int position) {
                // Position 1 redraws the departure seats and breakdown, and position 2 the return
                // ones. Before a round-trip response arrives, the cached items are null, so
                // bifurcateFareBreakUp returns and only the seat header changes.
                if (position == 1) {
                    generateSeatCell(departureAddToCartSeats);
                    bifurcateFareBreakUp(departureFareBreakUpItems);
                } else if (position == 2) {
                    generateSeatCell(addToCartSeats);
                    bifurcateFareBreakUp(returnFareBreakUpItems);
                }
            }
        });
    }

    /**
     * Requires a non-null map. It clears the header and then adds one SelectedSeatDetailLayout per
     * entry, so an empty map leaves the header blank. HashMap iteration order is unspecified, so
     * seats may not appear in the order they were picked.
     */
    private void generateSeatCell(HashMap<String, Object> addToCartSeats) {
        SelectedSeatDetailLayout selectedSeatDetailLayout;
        headerLinearLayout.removeAllViews();
        Set<String> seatLabels = addToCartSeats.keySet();
        List<BusSeatBOProxy> seats = new ArrayList<>();
        for (String key : seatLabels) {
            selectedSeatDetailLayout = new SelectedSeatDetailLayout(getActivity());
            KeyValue<BusSeatBOProxy, String> seatInfo = (KeyValue<BusSeatBOProxy, String>) addToCartSeats.get(key);
            BusSeatBOProxy busSeatBOProxy = seatInfo.getKey();
            seats.add(busSeatBOProxy);
            String seatLabel = seatInfo.getValue();
            isUserFromSeatSelection = true;
            selectedSeatDetailLayout.setUpLayoutValue(busSeatBOProxy, seatLabel);
            // The type is lowercased before comparing, so "Sleeper" or "SLEEPER" also gets the
            // sleeper image.
            if (busSeatBOProxy.getType().toLowerCase().equals("sleeper")) {
                selectedSeatDetailLayout.setSleeperSeatImage(true);
            }
            headerLinearLayout.addView(selectedSeatDetailLayout);
        }
    }

    /**
     * Same steps as the HashMap overload. This version takes the departure seats, which are read
     * as a Hashtable; Hashtable iteration order is also unspecified.
     */
    private void generateSeatCell(Hashtable<String, Object> addToCartSeats) {
        SelectedSeatDetailLayout selectedSeatDetailLayout;
        headerLinearLayout.removeAllViews();
        Set<String> seatLabels = addToCartSeats.keySet();
        List<BusSeatBOProxy> seats = new ArrayList<>();
        for (String key : seatLabels) {
            selectedSeatDetailLayout = new SelectedSeatDetailLayout(getActivity());
            KeyValue<BusSeatBOProxy, String> seatInfo = (KeyValue<BusSeatBOProxy, String>) addToCartSeats.get(key);
            BusSeatBOProxy busSeatBOProxy = seatInfo.getKey();
            seats.add(busSeatBOProxy);
            String seatLabel = seatInfo.getValue();
            isUserFromSeatSelection = true;
            selectedSeatDetailLayout.setUpLayoutValue(busSeatBOProxy, seatLabel);
            if (busSeatBOProxy.getType().toLowerCase().equals("sleeper")) {
                selectedSeatDetailLayout.setSleeperSeatImage(true);
            }
            headerLinearLayout.addView(selectedSeatDetailLayout);
        }
    }

    private void setupFooterView(FareBreakup fareBreakup) {
        // One-way takes only the first breakup. Each item is applied in turn, so the last item
        // with rate info is the one left in the footer.
        if (fareBreakup != null && fareBreakup.size() > 0 && fareBreakup.get(0) != null
                && fareBreakupType == TripType.ONEWAY) {
            // Each non-null item passed to bifurcateFareBreakUp replaces this with that item's own
            // display total.
            totalDisplayAmount = fareBreakup.get(0).getDisplayAmount();
            for (int i = 0; i < fareBreakup.get(0).getItem().size(); i++) {
                bifurcateFareBreakUp(fareBreakup.get(0).getItem().get(i));
            }
        } else if (fareBreakup != null && fareBreakup.size() > 0 && fareBreakup.get(0) != null
                && fareBreakupType == TripType.ROUNDTRIP) {
            // Items are routed by type: "departure" is cached as the departure leg and "arrival"
            // as the return leg. Any other or empty type leaves items null, which
            // bifurcateFareBreakUp ignores.
            for (int i = 0; i < fareBreakup.get(0).getItem().size(); i++) {
                FareBreakupItem items = null;
                if (!TextUtils.isEmpty(fareBreakup.get(0).getItem().get(i).getType())
                        && fareBreakup.get(0).getItem().get(i).getType().equalsIgnoreCase("departure")) {
                    departureFareBreakUpItems = fareBreakup.get(0).getItem().get(i);
                    items = departureFareBreakUpItems;
                } else if (!TextUtils.isEmpty(fareBreakup.get(0).getItem().get(i).getType())
                        && fareBreakup.get(0).getItem().get(i).getType().equalsIgnoreCase("arrival")) {
                    returnFareBreakUpItems = fareBreakup.get(0).getItem().get(i);
                    items = returnFareBreakUpItems;
                }
                bifurcateFareBreakUp(items);
            }
            // After the loop, the breakdown of the leg selected in the toolbar is applied once more
            // so that it is the one left on screen, whatever order the server lists the departure
            // and arrival items in.
            bifurcateFareBreakUp(viewBusRoundTripToolbar != null
                    && viewBusRoundTripToolbar.getSelectedTripType() == TripType.RETURN
                    ? returnFareBreakUpItems : departureFareBreakUpItems);
        }
    }

    /**
     * Null input changes nothing. Otherwise it clears all rate fields, takes the item's display
     * total, and fills each field from the rate whose purpose matches. When several rates share a
     * purpose, the last one wins. The views are only updated when the item has rate info. Example:
     * rates with purposes "1"→500, "7"→25 and "146"→20 leave baseRate, serviceTax and discount
     * set, and markup and prepay null.
     */
    private void bifurcateFareBreakUp(FareBreakupItem fareBreakupItem) {
        if (fareBreakupItem == null) return;
        totalDisplayAmount = null;
        baseRate = null;
        serviceTax = null;
        discount = null;
        markup = null;
        prepay = null;
        totalDisplayAmount = fareBreakupItem.getDisplayTotalAmount();
        if (fareBreakupItem.getDisplayRateInfo() != null && fareBreakupItem.getDisplayRateInfo().size() > 0) {
            // Rate purposes: "1" base rate, "7" service tax, "146" discount, "2" markup, "8" prepay
            for (int j = 0; j < fareBreakupItem.getDisplayRateInfo().size(); j++) {
                if (!TextUtils.isEmpty(fareBreakupItem.getDisplayRateInfo().get(j).getPurpose())
                        && fareBreakupItem.getDisplayRateInfo().get(j).getPurpose().equalsIgnoreCase("1")) {
                    baseRate = String.valueOf(fareBreakupItem.getDisplayRateInfo().get(j).getDisplayAmount());
                } else if (!TextUtils.isEmpty(fareBreakupItem.getDisplayRateInfo().get(j).getPurpose())
                        && fareBreakupItem.getDisplayRateInfo().get(j).getPurpose().equalsIgnoreCase("7")) {
                    serviceTax = String.valueOf(fareBreakupItem.getDisplayRateInfo().get(j).getDisplayAmount());
                } else if (!TextUtils.isEmpty(fareBreakupItem.getDisplayRateInfo().get(j).getPurpose())
                        && fareBreakupItem.getDisplayRateInfo().get(j).getPurpose().equalsIgnoreCase("146")) {
                    discount = String.valueOf(fareBreakupItem.getDisplayRateInfo().get(j).getDisplayAmount());
                } else if (!TextUtils.isEmpty(fareBreakupItem.getDisplayRateInfo().get(j).getPurpose())
                        && fareBreakupItem.getDisplayRateInfo().get(j).getPurpose().equalsIgnoreCase("2")) {
                    markup = String.valueOf(fareBreakupItem.getDisplayRateInfo().get(j).getDisplayAmount());
                } else if (!TextUtils.isEmpty(fareBreakupItem.getDisplayRateInfo().get(j).getPurpose())
                        && fareBreakupItem.getDisplayRateInfo().get(j).getPurpose().equalsIgnoreCase("8")) {
                    prepay = String.valueOf(fareBreakupItem.getDisplayRateInfo().get(j).getDisplayAmount());
                }
            }
            // Skipped when the item has no rate info, so the footer keeps whatever it showed
            // before, even though the fields were cleared.
            updateFareBreakupBottomBar();
        }
    }

    /**
     * The service tax, prepay and other-charges rows are hidden when their value is empty. The
     * base price and total rows are only ever made visible here, so an empty value leaves them as
     * they were.
     */
    private void updateFareBreakupBottomBar() {
        if (!TextUtils.isEmpty(baseRate)) {
            basePriceLayout.setVisibility(View.VISIBLE);
            basePriceTextView.setText(baseRate);
        }
        if (!TextUtils.isEmpty(serviceTax)) {
            serviceTaxLayout.setVisibility(View.VISIBLE);
            serviceTaxTextView.setText(serviceTax);
        } else {
            serviceTaxLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(prepay)) {
            prepayAmountLayout.setVisibility(View.VISIBLE);
            prepayAmountTextView.setText(prepay);
        } else {
            prepayAmountLayout.setVisibility(View.GONE);
        }
        // Markup takes precedence over discount when both are present. In the example above,
        // markup is null, so the row shows the discount of 20 under the "_146" title.
        if (!TextUtils.isEmpty(markup) || !TextUtils.isEmpty(discount)) {
            otherChargesLayout.setVisibility(View.VISIBLE);
            // Title resource is looked up by the rate purpose name
            otherChargesTitle.setText(AppUtils.getStringByName(!TextUtils.isEmpty(markup) ? getContext() : getContext(), !TextUtils.isEmpty(markup) ? "_2" : "_146"));
            otherChargesTextView.setText(!TextUtils.isEmpty(markup) ? markup : discount);
        } else {
            otherChargesLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(totalDisplayAmount)) {
            totalLayout.setVisibility(View.VISIBLE);
            totalTextView.setText(totalDisplayAmount);
        }
        // Expands the breakdown every time values are applied, including on each toolbar switch.
        ViewAnimations.expand(fareBreakupsLinearLayout);
    }

    private void showClaimBackMessage() {
        // Both a non-empty message and the claim-back flag are needed. Otherwise the container is
        // left untouched.
        if (!TextUtils.isEmpty(claimBackMessage) && isClaimBack) {
            layoutClaimBackContainer.setClaimBackMessage(claimBackMessage);
            // Posting through the view runs the expansion on the UI thread about one second after
            // this call.
            layoutClaimBackContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewAnimations.expand(layoutClaimBackContainer);
                }
            }, 1000);
        }
    }

    private void generateSeatCellView() {
        // For a round trip, nothing is redrawn when the toolbar is missing or its selection is
        // neither DEPARTURE nor RETURN.
        if (fareBreakupType == TripType.ONEWAY) {
            generateSeatCell(addToCartSeats);
        } else if (fareBreakupType == TripType.ROUNDTRIP) {
            if (viewBusRoundTripToolbar != null) {
                if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.DEPARTURE) {
                    generateSeatCell(departureAddToCartSeats);
                } else if (viewBusRoundTripToolbar.getSelectedTripType() == TripType.RETURN) {
                    generateSeatCell(addToCartSeats);
                }
            }
        }
    }

    /**
     * Callback contract that carries a fare as a string.
     */
    public interface OnFareListener {
        void onFareChanged(String fare);
    }
}
