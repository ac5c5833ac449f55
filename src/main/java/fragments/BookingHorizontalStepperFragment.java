/*
 * Hosts the booking stepper, submits the completed booking to the cart API, and runs a cart-expiry
 * timer. Creation reads the cart arguments and starts a timer service when the first cart item has
 * an expiry period, then listens for local "XMinTimer" broadcasts. When the stepper completes,
 * onCompleted copies the cart request, contact details, flags and itinerary name from
 * BookingInfoActivity into fields. callServiceForAddingTraveller reads those fields, so
 * onCompleted must run first. For air bookings with collected inputs, an ADD_INPUTS call goes
 * first and its success chains to ADD_TRAVELLERS, whose success opens PaymentActivity.
 */
package fragments;

import activities.BookingInfoActivity;
import activities.PaymentActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cart.AddCartInputRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddCartInputResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddTravellersToCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddTravellersToCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.CartRequest;

import adapters2.StepperAdapter;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import services.RuleXMinTimerService;

import utils.PrefsHelper;

import views.MarqueeTextView;

public class BookingHorizontalStepperFragment extends FrameworkFragment implements StepperLayout.StepperListener {

    /**
     * Bundle key for the co-traveller list, written by newInstance and read back by readValue.
     */
    private static final String CO_TRAVELLER_LIST = "cotraveller_list";
    private CardView titleContainer;
    private TextView titlePageCount;
    private MarqueeTextView marqueeTitleTextView;
    private StepperLayout mStepperLayout;
    private int currentPage = 0; // 0 indicates the first page (0, 1, 2...)
    /**
     * The same map instance is handed to StepperAdapter; onCompleted sends only its values to
     * ADD_INPUTS and drops the keys.
     */
    private Map<String, KeyValue<String, List<String>>> inputKeyValueList = new HashMap<>();
    private int cartSize;
    private String cartToken;
    private  String itineraryName;
    private String businessType;
    private UserDetails userDetails;
    private List<UserDetails> lisOfCoTraveller;
    private CartRequest cartRequest;
    private ScreenFlagsCollection flagsCollection;
    /**
     * Non-null once the timer service has been started; it stops the service from being started
     * twice and tells stopXTimerServiceAndReceiver whether there is a service to stop.
     */
    private Intent timerService;
    /**
     * Expiry of the first cart item; stays 0 when there is none, which turns the expiry dialog
     * off.
     */
    private int expiryPeriod;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (BookingInfoActivity.selectedSeatUserDetail != null) {
                BookingInfoActivity.selectedSeatUserDetail.clear();
            }

            getActivity().finish();
        }
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public StepperLayout getStepperLayout() {
        return mStepperLayout;
    }

    @Override
    public void onCompleted(View completeButton) {

        // The timer stops before submitting, so the expiry dialog cannot appear while the cart
        // calls are running.
        stopXTimerServiceAndReceiver();
        if (businessType != null && businessType.equalsIgnoreCase(getString(R.string.business_hotel))) {
            // For hotels, the special-request text is copied into the description of each main
            // passenger in the first group of the activity's cart request.
            String hotel_special_request = getValue("hotel_special_request", String.class);
            cartRequest = ((BookingInfoActivity) Objects.requireNonNull(getActivity())).getCartRequestObject();
            if (cartRequest.getData() != null) {

                // Only the first group is examined; the data must be an ArrayList of Group with at
                // least one entry, or the cast or get(0) throws.
                Group item = ((ArrayList<Group>) cartRequest.getData()).get(0);
                for (Traveller tr : (List<Traveller>) item.getItem()) {

                    if (tr.isMainPax()) {
                        tr.setDescription(hotel_special_request);

                    }

                }
            }

        } else {
            cartRequest = ((BookingInfoActivity) Objects.requireNonNull(getActivity())).getCartRequestObject();
        }


        // These fields are read later by callServiceForAddingTraveller, including on retry, so
        // they must be set before either service call.
        userDetails = ((BookingInfoActivity) getActivity()).getContactUserDetails();
        flagsCollection = ((BookingInfoActivity) getActivity()).getFlagsCollection();
        itineraryName = ((BookingInfoActivity) getActivity()).getItineraryName();
        if (businessType != null && businessType.equalsIgnoreCase(getString(R.string.business_air))) {

            List<KeyValue<String, List<String>>> keyValueListAgainstID = new ArrayList<>();
            // Only air bookings with at least one collected input make the extra ADD_INPUTS call
            // before travellers are added.
            for (Map.Entry<String, KeyValue<String, List<String>>> entry : inputKeyValueList.entrySet()) {
                keyValueListAgainstID.add(entry.getValue());
            }

            if (inputKeyValueList != null && inputKeyValueList.size() > 0) {
                addInputsToCart(keyValueListAgainstID);
            } else {
                callServiceForAddingTraveller(flagsCollection);
            }
        } else {
            callServiceForAddingTraveller(flagsCollection);
        }


    }

    /**
     * Posts the collected inputs against the cart token; on success it continues to
     * ADD_TRAVELLERS, and on failure it only shows a toast. The local cartRequest shadows the
     * field, so ADD_TRAVELLERS still sends the activity's cart request.
     */
    private synchronized void addInputsToCart(List<KeyValue<String, List<String>>> keyValueListAgainstID) {
        showLoader(getContext().getString(R.string.lbl_please_wait));

        CartRequest<List<KeyValue<String, List<String>>>> cartRequest = new CartRequest<>();
        cartRequest.setCartID(cartToken);
        cartRequest.setData(keyValueListAgainstID);

        AddCartInputRequestScreenDTO addInputRequest = new AddCartInputRequestScreenDTO();
        addInputRequest.setRequest(cartRequest);

        ExecuteAPI(new BelmeToAPIRequest<AddCartInputRequestScreenDTO, AddCartInputResponseScreenDTO>(Screen.ADD_INPUTS, addInputRequest, new BelmeToAPIListener<AddCartInputRequestScreenDTO, AddCartInputResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<AddCartInputRequestScreenDTO, AddCartInputResponseScreenDTO> response) {
                hideLoader();
                if (response.isSuccess() && response.getResponse() != null) {
                    callServiceForAddingTraveller(flagsCollection);
                } else {
                    showToast(getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT);
                }
            }
        }, AddCartInputResponseScreenDTO.class, false));

    }


    @Override
    public void onError(VerificationError error) {

    }

    @Override
    public void onStepSelected(int newStepPosition) {
        // Keeps currentPage in step with the stepper so the title card shows the matching heading.
        currentPage = newStepPosition;
        changeStepTitle();
    }

    @Override
    public void onReturn() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are required; without them requireNonNull throws. readValue may start the
        // timer service before the receiver is registered on the next line.
        readValue(Objects.requireNonNull(getArguments()));
        registerReceiver();

        // Location is requested only when the application has no client info yet.
        if (((FrameworkApplication) Objects.requireNonNull(getActivity()).getApplicationContext()).getClientInfo() == null) {
            requestForLocation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_horizontal_stepper, container, false);

        mStepperLayout = (StepperLayout) view.findViewById(R.id.payment_horizontal_stepper_form);
        mStepperLayout.setOffscreenPageLimit(3);

        titleContainer = (CardView) view.findViewById(R.id.fragment_payment_horizontal_stepper_title_container);
        marqueeTitleTextView = (MarqueeTextView) view.findViewById(R.id.fragment_payment_horizontal_stepper_title);
        titlePageCount = (TextView) view.findViewById(R.id.fragment_payment_horizontal_stepper_title_count);

        // Login is inferred from whether a "userDetails" value can be read; it is passed on so the
        // adapter can build its steps.
        boolean isUserLogin = getValue("userDetails", UserDetails.class) != null;
        // Replaces the limit of 3 set above before the adapter is attached.
        mStepperLayout.setOffscreenPageLimit(0);
        // The adapter receives the stepper, the title card and the shared input map, and starts at
        // step 0.
        mStepperLayout.setAdapter(new StepperAdapter(getContext(), getFragmentManager(), isUserLogin, cartSize, businessType, lisOfCoTraveller, mStepperLayout, titleContainer, inputKeyValueList), 0);
        // Register as a change listener.
        mStepperLayout.setNextButtonVerificationFailed(false);
        mStepperLayout.setListener(this);
        // Code for next and complete buttons
        hidePreLoginControls();
        return view;
    }

    /**
     * Leaves the next button disabled and gray and hides the title card.
     */
    private void hidePreLoginControls() {
        mStepperLayout.setNextButtonEnabled(false);
        mStepperLayout.setNextButtonColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        titleContainer.setVisibility(View.GONE);
    }

    /**
     * The counter is one-based: page 1 shows "2" with the contact-detail title. For pages above 2
     * the counter changes but the previous title text stays.
     */
    private void changeStepTitle() {

        titlePageCount.setText(String.valueOf(currentPage + 1));

        if (currentPage == 0) {
            marqueeTitleTextView.setText(getResources().getString(R.string.stepper_passenger_detail));
        } else if (currentPage == 1) {
            marqueeTitleTextView.setText(getResources().getString(R.string.stepper_contact_detail));
        } else if (currentPage == 2) {
            marqueeTitleTextView.setText(getResources().getString(R.string.stepper_travel));
        }
    }


    /**
     * Reads the keys written by newInstance. The host must be BookingInfoActivity, and a non-empty
     * cart list is needed because get(0) runs on any non-null list.
     */
    private void readValue(Bundle bundle) {



        this.cartSize = bundle.getInt("cartSize");
        this.cartToken = bundle.getString("cartToken");
        this.businessType = bundle.getString("businessType");
        this.lisOfCoTraveller = (List<UserDetails>) bundle.getSerializable(CO_TRAVELLER_LIST);
        List<BusinessObject> cartItems = ((BookingInfoActivity) Objects.requireNonNull(getActivity())).getCartItems();
        // The timer starts only when the first item's expiry period is positive.
        if(cartItems!=null && cartItems.get(0)!=null && cartItems.get(0).getExpiryPeriod() > 0){

            expiryPeriod = cartItems.get(0).getExpiryPeriod();
            startXMinServiceCounter();
        }


    }

    /**
     * Sends the contact details, the cart request field and the flags. A success status moves on
     * to payment; anything else shows a retry view that re-sends with the same flags.
     */
    private void callServiceForAddingTraveller(ScreenFlagsCollection flagsCollection) {
        showLoader(getString(R.string.lbl_please_wait));
        final AddTravellersToCartRequestScreenDTO addTravellersToCartRequestScreenDTO = new AddTravellersToCartRequestScreenDTO();
        addTravellersToCartRequestScreenDTO.setContactDetails(userDetails);
        addTravellersToCartRequestScreenDTO.setRequest(cartRequest);
        addTravellersToCartRequestScreenDTO.setFlags(flagsCollection);

        ExecuteAPI(new BelmeToAPIRequest<AddTravellersToCartRequestScreenDTO, AddTravellersToCartResponseScreenDTO>(Screen.ADD_TRAVELLERS, addTravellersToCartRequestScreenDTO, new BelmeToAPIListener<AddTravellersToCartRequestScreenDTO, AddTravellersToCartResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<AddTravellersToCartRequestScreenDTO, AddTravellersToCartResponseScreenDTO> response) {
                hideLoader();
                if (response.isSuccess() && response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {

                    redirectUser();

                } else {
                    showRetryView(getString(R.string.try_again), new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction action, Object... data) {
                            if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                                callServiceForAddingTraveller(flagsCollection);
                                cancelRetryView();
                            }
                        }
                    });
                }
            }
        }, AddTravellersToCartResponseScreenDTO.class, true));
    }

    /**
     * Stops the timer so that no expiry dialog follows the user, then passes the cart token and
     * itinerary name to PaymentActivity.
     */
    private void redirectUser() {
        stopXTimerServiceAndReceiver();
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra("CART_TOKEN", cartToken);
        intent.putExtra("itineraryName", itineraryName);
        startActivity(intent);
    }

    /**
     * The co-traveller list must be a Serializable List implementation, such as ArrayList, or the
     * cast throws.
     */
    public static BookingHorizontalStepperFragment newInstance(int cartSize, String cartToken, String businessType, List<UserDetails> lisOfCoTraveller) {
        BookingHorizontalStepperFragment fragment = new BookingHorizontalStepperFragment();
        Bundle args = new Bundle();
        args.putInt("cartSize", cartSize);
        args.putString("cartToken", cartToken);
        args.putString("businessType", businessType);
        args.putSerializable(CO_TRAVELLER_LIST, (Serializable) lisOfCoTraveller);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();



    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is released here if the fragment is still attached.
        stopXTimerServiceAndReceiver();
    }


    /**
     * A missing "XMinTime" extra reads as 0, and 0 can never match because
     * checkForXMinToShowDialog requires a positive expiry period.
     */
    BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int remainigMins = intent.getIntExtra("XMinTime", 0);
                checkForXMinToShowDialog(remainigMins);
            }
        }


    };

    private void startXMinServiceCounter() {

        // timerService doubles as the started flag, so repeated calls start the service only once.
        if(timerService == null) {
            timerService = new Intent(getActivity(), RuleXMinTimerService.class);
            getActivity().startService(timerService);
        }


    }

    private void registerReceiver() {
        // A LocalBroadcastManager registration receives only in-process broadcasts with the action
        // "XMinTimer".
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(timerReceiver, new IntentFilter("XMinTimer"));
    }

    private void unRegisterReceiver() {
        if (timerReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timerReceiver);
        }

    }


    /**
     * The dialog fires only on an exact match, not at or below the period. With an expiry period
     * of 15, a broadcast of 15 triggers it and 14 does not. Stopping first means no later
     * broadcast shows it again.
     */
    private void checkForXMinToShowDialog(int remainigMins) {


        if(expiryPeriod > 0 && expiryPeriod == remainigMins){
            stopXTimerServiceAndReceiver();
            if (!getActivity().isFinishing()) {
                showCustomAlertDialog(null, getString(R.string.error_price_change),
                        null, false, null, getString(R.string.label_ok), null, new FrameworkActionListener() {
                            @Override
                            public void onFrameworkActionPerformed(FrameworkAction action, Object... data) {

                                // Only the positive button acts: it flags that the API must be
                                // called again and then reloads the booking screen.
                                if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                                    PrefsHelper.getInstance(getActivity()).putBoolean("need_to_call_api_again",
                                            "is_need_to_call_api_again", true);
                                    clearCartAndReloadView();



                                }
                            }
                        });

            }
        }

    }


    /**
     * Public so callers outside this class can end the timer. If the fragment is detached, nothing
     * is stopped or unregistered.
     */
    public void stopXTimerServiceAndReceiver(){

        // The service is stopped only if the timer was started; the receiver is released either
        // way.
        if(getActivity()!=null){
            if(timerService!=null) {
                getActivity().stopService(timerService);
            }
            unRegisterReceiver();
        }
    }


    /**
     * Sets the reload flags: call the API again, and treat the page as not yet loaded. It then
     * restarts the host activity with its original intent, so the booking screen is built again
     * from the start.
     */
    private void clearCartAndReloadView() {

        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
        prefsHelper.putBoolean("need_to_call_api_again",
                "is_need_to_call_api_again", true);
        prefsHelper.putBoolean("need_to_call_api_again",
                "is_page_already_loaded", false);

        Intent newIntent = getActivity().getIntent();
        getActivity().finish();
        getActivity().startActivity(newIntent);
    }

}
