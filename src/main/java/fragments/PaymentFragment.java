package fragments;

import activities.ADACActivity;
import activities.BookingInfoActivity;
import activities.MyBookingDetailActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bravoTra.OnePayMobileVerifyActivity;
import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.CartAddon;
import com.belmeto.sdk.models.common.CartCollection;
import com.belmeto.sdk.models.common.CartItem;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaymentGatewayInputInfo;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddCartAddonRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddCartAddonResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.BookCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.BookCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.CartInput;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.cart.RemoveCartAddonRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.RemoveCartAddonResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.ViewCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.ViewCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupItem;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsDetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsDetailsResponseScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentCompleteRequestScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentCompleteResponseScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentGatewayCompleteResponse;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentResponse;
import com.seltatra.paymentgateway.PaymentCallback;
import com.seltatra.paymentgateway.PaymentRequest;
import com.seltatra.paymentgateway.TransactionResponse;
import com.seltatra.paymentgateway.utils.ServerUrls;
import com.torvivel.payment.ui.ConfirmDialog;

import dalvetro.DalveTroActivity;

import framework.FrameworkAction;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalronix.EditNumberDialog;

import models.LocationInfo2;

import utils.AppUpdater;
import utils.AppUtils;
import utils.PrefsHelper;
import utils.payment.PaymentBuilder;

import views.PromotionView;
import views.ViewAdAcSectionApplied;

/**
 * Payment for a cart (or, in the BNPL case, for a held booking): shows the amount, the promotions
 * of the cart and the gateways of the environment's configuration. Pay books the cart (BOOK_CART)
 * and starts the chosen gateway's module; results it receives itself go to
 * PATH_SELTATRA_TRANSACTION_MANUAL, and then the booking is shown.
 */
public class PaymentFragment extends FrameworkFragment {

    /** Stored key of the promotion chosen last; cleared by the booking detail screen. */
    public static final String DEFAULT_SELECTED_PROMOTION_INDEX = "default_selected_promotion_index";
    /** Set to "finish" by a gateway screen the user left without paying. */
    public static String gatewayExitState;

    private static final int REQUEST_CODE_2C2P = 301;
    private static final int REQUEST_CODE_ADAC = 302;
    /** The host the hosted payment page returns to, which PaymentWebviewFragment watches for. */
    private static final String PAYMENT_RETURN_URL = "https://www.google.co.in/";

    private String cartToken, itineraryName, orderId, transactionId;
    private boolean isBnplCase, isDefaultPromotionApplied;
    private ItineraryItem itineraryObject;
    private double totalAmount;
    private CartCollection<BusinessObject> cartCollection;
    private List<PaymentGatewayInputInfo> gateways = new ArrayList<>();
    private PaymentGatewayInputInfo selectedGateway;
    private List<CartAddon> promotions = new ArrayList<>(), appliedPromotions = new ArrayList<>();
    private TextView textTotal;
    private PromotionView promotionView;
    private ViewAdAcSectionApplied adacApplied;
    /** The "adac_data" ADACActivity is opened with: the cart, its discount input and the last values. */
    private Bundle adacData;
    private RadioGroup radioGroupGateways;

    public static PaymentFragment newInstance(String cartToken, String itineraryName, boolean isBnplCase, ItineraryItem itineraryObject) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString("CART_TOKEN", cartToken);
        args.putString("itineraryName", itineraryName);
        args.putBoolean("IS_BNPL_CASE", isBnplCase);
        args.putSerializable("itinerary_object", itineraryObject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        cartToken = args.getString("CART_TOKEN");
        itineraryName = args.getString("itineraryName");
        isBnplCase = args.getBoolean("IS_BNPL_CASE", false);
        itineraryObject = (ItineraryItem) args.getSerializable("itinerary_object");
        if (isBnplCase) {
            // A held booking is already made: the gateway is paid against its reference.
            orderId = cartToken;
            transactionId = cartToken;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        textTotal = view.findViewById(R.id.fragment_payment_total);
        promotionView = view.findViewById(R.id.fragment_payment_promotion);
        radioGroupGateways = view.findViewById(R.id.fragment_payment_gateways);
        Button buttonPay = view.findViewById(R.id.fragment_payment_pay);

        promotionView.setOnPromotionSelection(this::onPromotionSelected);
        adacApplied = view.findViewById(R.id.fragment_payment_adac);
        adacApplied.setOnChangeAdAc(() -> {
            Intent intent = new Intent(getActivity(), ADACActivity.class);
            intent.putExtra("adac_data", adacData);
            startActivityForResult(intent, REQUEST_CODE_ADAC);
        });
        bindGateways();
        buttonPay.setOnClickListener(v -> onPay());
        if (isBnplCase) {
            loadBooking();
        } else {
            loadCart();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The booking was made but its gateway page was left: show the booking as it stands.
        if ("finish".equals(gatewayExitState)) {
            gatewayExitState = null;
            showBooking();
        }
    }

    private void bindGateways() {
        gateways.clear();
        if (getApplicationEnvironment().getPaymentGatewayInputInfo() != null) {
            gateways.addAll(getApplicationEnvironment().getPaymentGatewayInputInfo());
        }
        Collections.sort(gateways, (a, b) -> Integer.compare(a.getSequenceNo(), b.getSequenceNo()));
        for (int i = 0; i < gateways.size(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setId(i + 1);
            radioButton.setText(TextUtils.isEmpty(gateways.get(i).getName()) ? gateways.get(i).getCode() : gateways.get(i).getName());
            radioGroupGateways.addView(radioButton);
        }
        radioGroupGateways.setOnCheckedChangeListener((group, checkedId) -> {
            selectedGateway = checkedId > 0 ? gateways.get(checkedId - 1) : null;
            bindTotal();
        });
        if (gateways.isEmpty()) {
            showToast(getString(R.string.error_no_payment_gateway), Toast.LENGTH_LONG);
        }
    }

    /** Cart amount plus the chosen gateway's charges, as the gateway is to collect it. */
    private double getPayableAmount() {
        double amount = totalAmount;
        if (selectedGateway != null && cartCollection != null && cartCollection.getPaymentGatewayCharges() != null) {
            List<RateInfo> charges = cartCollection.getPaymentGatewayCharges().get(selectedGateway.getCode());
            if (charges != null) {
                for (RateInfo charge : charges) {
                    amount += charge.getAmount();
                }
            }
        }
        return amount;
    }

    private void bindTotal() {
        textTotal.setText(getString(R.string.total) + ": " + AppUtils.formatPrice(getApplicationEnvironment(), String.valueOf(getPayableAmount())));
    }

    /** The "10" group of a fare breakup is its total; without one, the groups are summed. */
    private static double getTotal(FareBreakup fareBreakup) {
        double sum = 0;
        if (fareBreakup != null) {
            for (FareBreakupItem group : fareBreakup) {
                if ("10".equalsIgnoreCase(group.getType())) {
                    return group.getTotalAmount();
                }
                sum += group.getTotalAmount();
            }
        }
        return sum;
    }

    private void loadCart() {
        showLoader(getString(R.string.lbl_please_wait));
        ViewCartRequestScreenDTO request = new ViewCartRequestScreenDTO();
        request.setRequest(cartToken);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.VIEW_CART, request, new BelmeToAPIListener<ViewCartRequestScreenDTO, ViewCartResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<ViewCartRequestScreenDTO, ViewCartResponseScreenDTO> response) {
                hideLoader();
                if (isAdded() && response.isSuccess() && response.getResponse() != null && response.getResponse().getResponse() != null) {
                    bindCart(response.getResponse().getResponse());
                } else if (isAdded()) {
                    showRetryView(getString(R.string.error_somthing_wrong), (action, data) -> {
                        if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                            cancelRetryView();
                            loadCart();
                        }
                    });
                }
            }
        }, ViewCartResponseScreenDTO.class, true));
    }

    private void bindCart(CartCollection<BusinessObject> cart) {
        cartCollection = cart;
        totalAmount = 0;
        promotions.clear();
        appliedPromotions.clear();
        for (CartItem<BusinessObject> item : cart.getItems()) {
            totalAmount += getTotal(item.getFareBreakup());
            if (item.getAddons() != null) {
                addPromotions(item.getAddons().getAvailableAddons(), promotions);
                addPromotions(item.getAddons().getAppliedAddons(), appliedPromotions);
            }
        }
        bindTotal();
        bindAdditionalDiscount(cart);
        promotionView.setVisibility(promotions.isEmpty() ? View.GONE : View.VISIBLE);
        if (!promotions.isEmpty()) {
            promotionView.addPromotionOption(promotions, appliedPromotions);
            if (!appliedPromotions.isEmpty()) {
                promotionView.applyPromotion(promotions, appliedPromotions);
            } else {
                // The stored choice is offered once; a cart that does not take it is left as it is.
                Integer index = isDefaultPromotionApplied ? null : getValue(DEFAULT_SELECTED_PROMOTION_INDEX, Integer.class);
                isDefaultPromotionApplied = true;
                if (index != null && index >= 0 && index < promotions.size()) {
                    promotionView.setPromotionSelected(index);
                }
            }
        }
    }

    /**
     * An agent's additional discount, offered by the cart as an input typed "additionalDiscount": shown
     * with Change, which opens ADACActivity; its result is shown and the cart's total reloaded.
     */
    private void bindAdditionalDiscount(CartCollection<BusinessObject> cart) {
        for (CartItem<BusinessObject> item : cart.getItems()) {
            for (Group<List<CartInput>> group : item.getInputs() == null ? new ArrayList<Group<List<CartInput>>>() : item.getInputs().getAvailableInputs()) {
                if ("additionalDiscount".equalsIgnoreCase(group.getType()) && group.getItem() != null && !group.getItem().isEmpty()) {
                    if (adacData == null) {
                        adacData = new Bundle();
                        adacData.putString("CART_TOKEN", cartToken);
                        adacData.putString("id", group.getItem().get(0).getID());
                        adacApplied.setFareType(getString(R.string.AdditionalDiscount));
                    }
                    adacApplied.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    private static void addPromotions(List<Group<List<CartAddon>>> groups, List<CartAddon> into) {
        if (groups != null) {
            for (Group<List<CartAddon>> group : groups) {
                if (CartAddon.TypePromotion.equalsIgnoreCase(group.getType()) && group.getItem() != null) {
                    into.addAll(group.getItem());
                }
            }
        }
    }

    private static List<String> idsOf(List<CartAddon> addons) {
        List<String> ids = new ArrayList<>();
        for (CartAddon addon : addons) {
            ids.add(addon.getId());
        }
        return ids;
    }

    /** The chosen promotion replaces the applied one in the cart, which is then reloaded; kept as it was if that cannot be removed. */
    private void onPromotionSelected(int position) {
        setValue(DEFAULT_SELECTED_PROMOTION_INDEX, position);
        final String id = promotions.get(position).getId();
        for (String appliedId : idsOf(appliedPromotions)) {
            if (appliedId.equalsIgnoreCase(id)) {
                return;
            }
        }
        if (appliedPromotions.isEmpty()) {
            addPromotion(id);
            return;
        }
        showLoader(getString(R.string.lbl_please_wait));
        CartRequest<List<String>> request = new CartRequest<>();
        request.setCartID(cartToken);
        request.setData(idsOf(appliedPromotions));
        RemoveCartAddonRequestScreenDTO dto = new RemoveCartAddonRequestScreenDTO();
        dto.setRequest(request);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.REMOVE_ADDONS, dto, new BelmeToAPIListener<RemoveCartAddonRequestScreenDTO, RemoveCartAddonResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<RemoveCartAddonRequestScreenDTO, RemoveCartAddonResponseScreenDTO> response) {
                hideLoader();
                if (isAdded() && response.isSuccess() && response.getResponse() != null && response.getResponse().getResponse() != null) {
                    addPromotion(id);
                } else if (isAdded()) {
                    loadCart();
                }
            }
        }, RemoveCartAddonResponseScreenDTO.class, true));
    }

    private void addPromotion(String id) {
        showLoader(getString(R.string.lbl_please_wait));
        CartRequest<List<String>> request = new CartRequest<>();
        request.setCartID(cartToken);
        request.setData(Collections.singletonList(id));
        AddCartAddonRequestScreenDTO dto = new AddCartAddonRequestScreenDTO();
        dto.setRequest(request);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.ADD_ADDONS, dto, new BelmeToAPIListener<AddCartAddonRequestScreenDTO, AddCartAddonResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<AddCartAddonRequestScreenDTO, AddCartAddonResponseScreenDTO> response) {
                hideLoader();
                if (isAdded()) {
                    loadCart();
                }
            }
        }, AddCartAddonResponseScreenDTO.class, true));
    }

    /** BNPL: the amount comes from the held booking's details. */
    private void loadBooking() {
        showLoader(getString(R.string.lbl_please_wait));
        MyBookingsDetailsRequestScreenDTO request = new MyBookingsDetailsRequestScreenDTO();
        request.setRequest(itineraryObject);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.MYBOOKING_DETAILS, request, new BelmeToAPIListener<MyBookingsDetailsRequestScreenDTO, MyBookingsDetailsResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<MyBookingsDetailsRequestScreenDTO, MyBookingsDetailsResponseScreenDTO> response) {
                hideLoader();
                if (isAdded() && response.isSuccess() && response.getResponse() != null && response.getResponse().getResponse() != null) {
                    totalAmount = getTotal(response.getResponse().getFareBreakup());
                    promotionView.setVisibility(View.GONE);
                    bindTotal();
                } else if (isAdded()) {
                    showRetryView(getString(R.string.error_somthing_wrong), (action, data) -> {
                        if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                            cancelRetryView();
                            loadBooking();
                        }
                    });
                }
            }
        }, MyBookingsDetailsResponseScreenDTO.class, true));
    }

    private void onPay() {
        if (selectedGateway == null) {
            showToast(getString(R.string.error_select_payment_gateway), Toast.LENGTH_SHORT);
        } else if (orderId != null && !"AgentBalance".equalsIgnoreCase(selectedGateway.getCode())) {
            startGateway();
        } else {
            // A new cart, or the agent's balance, which pays through book_cart (a held booking against its reference).
            bookCart();
        }
    }

    private void bookCart() {
        showLoader(getString(R.string.lbl_please_wait));
        BookCartRequestScreenDTO request = new BookCartRequestScreenDTO();
        request.setRequest(cartToken);
        request.setItineraryName(itineraryName);
        request.setPaymentGatewayId(selectedGateway.getCode());
        request.setPaymentReturnUrl(PAYMENT_RETURN_URL);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.BOOK_CART, request, new BelmeToAPIListener<BookCartRequestScreenDTO, BookCartResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<BookCartRequestScreenDTO, BookCartResponseScreenDTO> response) {
                hideLoader();
                if (!isAdded()) return;
                BookCartResponseScreenDTO dto = response.getResponse();
                if (response.isSuccess() && dto != null && dto.getStatus() != null && dto.getStatus().toStatusInfo() == StatusInfo.Success && dto.getResponse() != null) {
                    PaymentResponse paymentResponse = dto.getResponse();
                    orderId = TextUtils.isEmpty(paymentResponse.getData()) ? cartToken : paymentResponse.getData();
                    List<String> refs = paymentResponse.getBookingReferenceNumbers();
                    transactionId = refs != null && !refs.isEmpty() ? refs.get(0) : orderId;
                    if (TextUtils.isEmpty(paymentResponse.getNextAction())) {
                        // Booked without a payment step (e.g. agent balance).
                        showBooking();
                    } else {
                        startGateway();
                    }
                } else {
                    showToast(getErrorMessage(dto), Toast.LENGTH_LONG);
                }
            }
        }, BookCartResponseScreenDTO.class, false));
    }

    private String getErrorMessage(BaseResponseScreenDTO<?> dto) {
        if (dto != null && dto.getErrs() != null && !dto.getErrs().isEmpty() && !TextUtils.isEmpty(dto.getErrs().get(0).getExtraDescription())) {
            return dto.getErrs().get(0).getExtraDescription();
        }
        return getString(R.string.error_somthing_wrong);
    }

    private String getConfig(String key) {
        for (KeyValue<String, String> keyValue : selectedGateway.getConfig()) {
            if (key.equalsIgnoreCase(keyValue.getKey())) {
                return keyValue.getValue();
            }
        }
        return "";
    }

    private String getPayerPhoneNumber() {
        UserDetails userDetails = getValue("userDetails", UserDetails.class);
        return userDetails != null && userDetails.getContactInformation() != null ? userDetails.getContactInformation().getPhoneNumber() : "";
    }

    /** Starts the chosen gateway's module for the booked order, as that module expects. */
    private void startGateway() {
        String code = selectedGateway.getCode() == null ? "" : selectedGateway.getCode();
        String amount = String.valueOf(getPayableAmount());
        if (!selectedGateway.isNativeMode()) {
            openHostedPage();
        } else if ("2C2P".equalsIgnoreCase(code)) {
            new PaymentBuilder(getActivity()).setRequestCode(REQUEST_CODE_2C2P).setAmount(getPayableAmount())
                    .setSdkKey(getConfig("SDKKey")).setMerchantId(getConfig("MerchantID")).setSecretKey(getConfig("SecretKey"))
                    .setCurrencyCode(getConfig("CurrencyCode")).setProductionMode(Boolean.parseBoolean(getConfig("ProductionMode")))
                    .setTransactionCode(transactionId).setDescription(itineraryName == null ? orderId : itineraryName)
                    .setMobileNumber(getPayerPhoneNumber()).start();
        } else if ("KBZPay".equalsIgnoreCase(code)) {
            // The wallet app answers through CallbackResultActivity, which reads this token.
            PrefsHelper.getInstance(getActivity()).putString("KBZ_PREF", "TransactionTokenId", transactionId);
            Intent wallet = getActivity().getPackageManager().getLaunchIntentForPackage(getConfig("PackageName"));
            if (wallet == null) {
                // The wallet app is offered for download and install (utils.AppUpdater); the booking stays unpaid.
                ConfirmDialog install = new ConfirmDialog(getActivity(), R.style.Theme_Dialog,
                        getString(R.string.error_payment_app_not_installed), getString(R.string.lbl_install));
                install.setConfirmListener(dialog -> AppUpdater.getInstance().downloadApk(getActivity(), getConfig("DownloadUrl")));
                install.show();
                return;
            }
            wallet.putExtra("EXTRA_APPID", getConfig("AppId"));
            wallet.putExtra("EXTRA_MERCH_CODE", getConfig("MerchantCode"));
            wallet.putExtra("EXTRA_ORDER_ID", orderId);
            wallet.putExtra("EXTRA_AMOUNT", amount);
            startActivity(wallet);
        } else if ("OnePay".equalsIgnoreCase(code)) {
            Intent intent = new Intent(getActivity(), OnePayMobileVerifyActivity.class);
            intent.putExtra("orderNo", orderId);
            intent.putExtra("totAmount", amount);
            intent.putExtra("transactionId", transactionId);
            intent.putExtra("onePayConfig", selectedGateway);
            startActivity(intent);
        } else if ("DalveTro".equalsIgnoreCase(code)) {
            Intent intent = new Intent(getActivity(), DalveTroActivity.class);
            intent.putExtra("orderID", orderId);
            intent.putExtra("totalAmount", amount);
            intent.putExtra("transactionId", transactionId);
            intent.putExtra("WaveConfig", selectedGateway);
            startActivity(intent);
        } else if ("JalroNix".equalsIgnoreCase(code)) {
            EditNumberDialog.newInstance(orderId, amount, transactionId, getPayerPhoneNumber(), selectedGateway)
                    .show(getActivity().getFragmentManager(), "EditNumberDialog");
        } else if ("SeltaTra".equalsIgnoreCase(code)) {
            ServerUrls.getInstance().setConfiguredUrls(getConfig("RestUrl"), getConfig("WebServiceUrl"));
            PaymentRequest.initialize(getActivity()).setAmount(getPayableAmount())
                    .setCountryCode(getApplicationEnvironment().getPreferredPhoneNumberCountryCode())
                    .setDestinationNumber(getConfig("DestinationNumber")).setReferenceNumber(transactionId)
                    .setSandboxMode(Boolean.parseBoolean(getConfig("SandboxMode")))
                    .setListener(new PaymentCallback() {
                        @Override
                        public void onSuccess(TransactionResponse response) {
                            reportPayment("SeltaTra", response.getResultCode(), response.getResultDescription(), response.getTransactionId());
                        }

                        @Override
                        public void onFailure(String message) {
                            reportPayment("SeltaTra", "1", message, "");
                        }
                    }).startPayment();
        } else {
            openHostedPage();
        }
    }

    private void openHostedPage() {
        PaymentWebviewFragment fragment = PaymentWebviewFragment.newInstance(orderId, itineraryObject, null, isBnplCase);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.activity_payment_container, fragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_2C2P) {
            reportPayment("2C2P", resultCode == Activity.RESULT_OK ? "0" : "1", resultCode == Activity.RESULT_OK ? "Success" : "Cancelled", "");
        } else if (requestCode == REQUEST_CODE_ADAC && resultCode == Activity.RESULT_OK && data != null) {
            LocationInfo2 fareType = (LocationInfo2) data.getSerializableExtra("fareTypeModal");
            LocationInfo2 fareValue = (LocationInfo2) data.getSerializableExtra("fareValueModal");
            adacData.putSerializable("spinnerModelFareType", fareType);
            adacData.putSerializable("spinnerModelFareValue", fareValue);
            adacData.putString("amount", data.getStringExtra("amount"));
            adacData.putString("comments", data.getStringExtra("comments"));
            adacApplied.setFareType(fareType != null ? fareType.getCode() : getString(R.string.AdditionalDiscount));
            adacApplied.setFareValue(fareValue != null ? fareValue.getCode() : "");
            adacApplied.setAmount(data.getStringExtra("amount"));
            loadCart();
        }
    }

    /** Reports a gateway's answer to the backend, then shows the booking with its payment state. */
    private void reportPayment(String paymentType, String responseCode, String responseMessage, String gatewayRefNo) {
        PaymentGatewayCompleteResponse result = new PaymentGatewayCompleteResponse();
        result.setData(orderId);
        result.setMerchantRefNo(transactionId);
        result.setGatewayResponseCode(responseCode);
        result.setGatewayResponseMessage(responseMessage);
        result.setPaymentStatus("0".equals(responseCode) ? "completed" : "error");
        result.setPaymentType(paymentType);
        result.setGatewayRefNo(gatewayRefNo);
        result.setWriteLog(false);
        PaymentCompleteRequestScreenDTO request = new PaymentCompleteRequestScreenDTO();
        request.setRequest(result);
        showLoader(getString(R.string.lbl_please_wait));
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.PATH_SELTATRA_TRANSACTION_MANUAL, request, new BelmeToAPIListener<PaymentCompleteRequestScreenDTO, PaymentCompleteResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<PaymentCompleteRequestScreenDTO, PaymentCompleteResponseScreenDTO> response) {
                hideLoader();
                showBooking();
            }
        }, PaymentCompleteResponseScreenDTO.class, false));
    }

    /**
     * BNPL: the booking detail screen that started this one reloads on RESULT_OK. Otherwise the
     * booking opens by its token, as after every gateway.
     */
    private void showBooking() {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.setResult(Activity.RESULT_OK);
        if (!isBnplCase) {
            Intent intent = new Intent(activity, MyBookingDetailActivity.class);
            intent.putExtra(BookingInfoActivity.SUCCESS_TOKEN, orderId);
            startActivity(intent);
        }
        activity.finish();
    }
}
