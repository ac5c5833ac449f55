/*
 * Fetches and shows the price breakdown for one hotel room group on a pager page. The hotel and
 * room group codes come from the arguments, are read in onCreateView and go into a fare breakup
 * request. The response is split into base rate, service tax, discount and total strings, which
 * bindUI copies into views and makes visible. The request is sent once the page is visible, from
 * onActivityCreated or setUserVisibleHint, and isDataBinded stops further requests after a
 * response has been bound. A null response shows a retry view that resends the request.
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

import scroll.PagerListener;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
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
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.List;

public class HotelFareBreakupsFragment extends FrameworkFragment implements BelmeToAPIListener<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> {

    private PagerListener listner;
    /**
     * Filled by readBundle; when either is empty, that side of the request's key-value pair is
     * left unset.
     */
    private String hotelCode, roomGroupCode;
    /**
     * Filled by bifurcateFareBreakUp and read by bindUI; a null or empty value keeps its row
     * hidden.
     */
    private String totalDisplayAmount = null, prepayAmount = null, baseRate = null, serviceTax = null, markup = null, discount = null;

    private TextView totalPrepayAmountTextView, basePriceTextView, serviceTextView, markupAmountTextView, discountTextView;

    private LinearLayout basePriceContainer, serviceTaxContainer, discountContainer, markupAmountContainer, totalAmountContainer;

    /**
     * Set only at the end of bindUI, so a response without a breakup leaves it false and the next
     * visibility change requests again.
     */
    private boolean isDataBinded = false;

    /**
     * @param hotelCode
     * @param roomGroupCode
     * @return newInstance of class HotelFareBreakupsFragment
     */
    public static HotelFareBreakupsFragment newInstance(String hotelCode, String roomGroupCode) {
        HotelFareBreakupsFragment fragment = new HotelFareBreakupsFragment();
        Bundle args = new Bundle();
        args.putString("hotel_code", hotelCode);
        args.putString("room_group_code", roomGroupCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView, so the codes exist only once the view has been created; the
     * arguments are assumed present, as newInstance always sets them.
     */
    private void readBundle() {
        hotelCode = getArguments().getString("hotel_code");
        roomGroupCode = getArguments().getString("room_group_code");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handles the page that is already visible when its activity is ready; setUserVisibleHint
        // skips the request while getActivity is still null.
        if (getUserVisibleHint() && !isDataBinded)
            callFareBreakupApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_fare_breakups, container, false);
        basePriceContainer = view.findViewById(R.id.fragment_hotel_farebreakups_baseprice_container);
        serviceTaxContainer = view.findViewById(R.id.fragment_hotel_farebreakups_servicetax_container);
        discountContainer = view.findViewById(R.id.fragment_hotel_farebreakups_discount_container);
        totalAmountContainer = view.findViewById(R.id.fragment_hotel_farebreakups_totalamount_container);
        basePriceTextView = view.findViewById(R.id.fragment_hotel_farebreakups_baseprice);
        serviceTextView = view.findViewById(R.id.fragment_hotel_farebreakups_fees);
        discountTextView = view.findViewById(R.id.fragment_hotel_farebreakups_discount);
        totalPrepayAmountTextView = view.findViewById(R.id.fragment_hotel_farebreakups_total_prepay_amount);
        readBundle();
        return view;
    }

    /**
     * parse fareBreakUp response
     *
     * @param fareBreakUp
     */
    private void bifurcateFareBreakUp(FareBreakup fareBreakUp) {
        totalDisplayAmount = null;
        prepayAmount = null;
        baseRate = null;
        serviceTax = null;
        discount = null;
        markup = null;
        for (int i = 0; i < fareBreakUp.size(); i++) {
            totalDisplayAmount = fareBreakUp.get(i).getItem().get(0).getDisplayTotalAmount();
            // purpose "1" is the base rate, "15" the service tax, "146" the discount
            for (int j = 0; j < fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().size(); j++) {
                if (!TextUtils.isEmpty(fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().get(j).getPurpose()) && fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().get(j).getPurpose().equalsIgnoreCase("1")) {
                    baseRate = String.valueOf(fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().get(j).getDisplayAmount());
                } else if (!TextUtils.isEmpty(fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().get(j).getPurpose()) && fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().get(j).getPurpose().equalsIgnoreCase("15")) {
                    serviceTax = String.valueOf(fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().get(j).getDisplayAmount());
                } else if (!TextUtils.isEmpty(fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().get(j).getPurpose()) && fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().get(j).getPurpose().equalsIgnoreCase("146")) {
                    discount = String.valueOf(fareBreakUp.get(i).getItem().get(0).getDisplayRateInfo().get(j).getDisplayAmount());
                }
            }
        }
        bindUI();
    }

    /**
     * bind UI
     */
    private void bindUI() {

        if (!TextUtils.isEmpty(baseRate)) {
            basePriceContainer.setVisibility(View.VISIBLE);
            basePriceTextView.setText(baseRate);
        }

        if (!TextUtils.isEmpty(serviceTax)) {
            serviceTaxContainer.setVisibility(View.VISIBLE);
            serviceTextView.setText(serviceTax);
        }

        if (!TextUtils.isEmpty(discount)) {
            discountContainer.setVisibility(View.VISIBLE);
            discountTextView.setText(discount);
        }

        if (!TextUtils.isEmpty(totalDisplayAmount)) {
            totalAmountContainer.setVisibility(View.VISIBLE);
            totalPrepayAmountTextView.setText(totalDisplayAmount);
        }
        // Marks the data as shown so neither entry point fetches again.
        isDataBinded = true;
    }

    /**
     * Calling faraBreakup api to get the hotel fare details
     */
    private void callFareBreakupApi() {
        // The progress shown here is hidden in the response callback.
        showCircleProgress();

        // The request carries one pair: the hotel code as key and a one-element list holding the
        // room group code as value.
        KeyValue<String, List<String>> keyValue = new KeyValue<>();

        if (!TextUtils.isEmpty(hotelCode)) {
            keyValue.setKey(hotelCode);
        }

        if (!TextUtils.isEmpty(roomGroupCode)) {
            List<String> rooms = new ArrayList<>();
            rooms.add(roomGroupCode);
            keyValue.setValue(rooms);
        }

        List<KeyValue<String, List<String>>> keyValues = new ArrayList<>();
        keyValues.add(keyValue);

        FareBreakupRequestScreenDTO dto = new FareBreakupRequestScreenDTO();
        Request<List<KeyValue<String, List<String>>>> request = new Request<>();
        // The session token is read through getValue under the key "token".
        request.setToken(getValue("token", String.class));
        request.setData(keyValues);
        dto.setRequest(request);

        // This fragment is passed as the listener, so the result arrives in onBelmeToAPIResponse;
        // the hotel business string is passed along with the request.
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.PATH_FAREBREAKUP, dto, this, FareBreakupResponseScreenDTO.class, true), getString(R.string.business_hotel));
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> belmeToAPIResponse) {
        // There are three outcomes. A response with a breakup is parsed and bound. A response
        // without one only shows a short toast and leaves isDataBinded false. A null response
        // shows the retry view.
        if (belmeToAPIResponse != null) {
            FareBreakupResponseScreenDTO dto = belmeToAPIResponse.getResponse();
            FareBreakup fb = dto.getResponse();
            if (fb != null) {
                bifurcateFareBreakUp(fb);
            } else {
                showToast(getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT);
            }
        } else {
            showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                    // Only the retry button acts. The retry view is dismissed before the request
                    // is resent, and the new request shows its own progress.
                    if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                        cancelRetryView();
                        callFareBreakupApi();
                    }
                }
            });
        }
        // Runs after each of the three branches, dismissing the progress from callFareBreakupApi.
        hideCircleProgress();
    }

    public void setPagerChangeListner(PagerListener listner) {
        this.listner = listner;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            if (!isDataBinded)
                callFareBreakupApi();
        }

    }
}
