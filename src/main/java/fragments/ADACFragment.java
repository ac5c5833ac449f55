/*
 * Lets the user enter an additional discount, as a fixed value or a percentage, plus a comment for
 * one cart input. It previews the per-seat effect through a cart preview request and applies it
 * through an add-inputs request. onCreate reads the caller's bundle into fields. onViewCreated
 * then finds the views, builds the spinner options, wires the listeners and runs bindData, which
 * pre-fills the form and sends the first preview. Each keystroke or fare-value change sends a new
 * preview, and its reply fills the seat table in onBelmeToAPIResponse. The apply button runs
 * validateInputs and then callApplyAdAcApi, which ends the activity with RESULT_OK once the server
 * reports no errors.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.screen.cart.AddCartInputRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddCartInputResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupItem;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupRequestScreenDTO;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupResponseScreenDTO;

import framework.FrameworkActivity;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.LocationInfo2;

import swipe.AmountInputFilter;

import utils.AppUtils;
import utils.ViewAnimations;

import views.CustomButton;
import views.CustomCheckBox;
import views.MultiColumnsTableView;
import views.ViewADACSection;

public class ADACFragment extends FrameworkFragment implements
        BelmeToAPIListener<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> {
    private LinearLayout layoutSeatWiseDiscount;
    private CustomButton buttonApply;
    private CustomCheckBox checkBoxTC;
    private ScrollView scrollView;
    /**
     * Spinner options built in configureElement: one discount fare type, and two fare values whose
     * names are "0" (fixed) and "1" (percentage).
     */
    private List<LocationInfo2> fareTypeList, fareValueList;
    /**
     * Current spinner choices, seeded from the arguments and replaced by the spinner callbacks; a
     * fare value named "1" makes every request send the amount with a "%" suffix.
     */
    private LocationInfo2 fareTypeModal, fareValueModal;
    /**
     * Initial spinner indexes, parsed from the modal names in readBundle; both stay 0 when no
     * modal is passed, which selects the first option.
     */
    private int positionFareValue = 0, positionFareType;
    /**
     * Values from the arguments bundle; cartToken is sent as the preview token and as the cart ID,
     * and inputId is both the first preview value and the key of the applied entry.
     */
    private String amount, comments, cartToken, inputId;
    private ViewADACSection viewADACSection;
    private MultiColumnsTableView multiColumnTable;
    /**
     * Set to true once the seat table has been filled by a preview.
     */
    private boolean isExpanded = false;

    public ADACFragment() {
    }

    /**
     * The preview always runs, with "0" when no amount was passed, so the seat table is filled as
     * soon as the screen opens.
     */
    private void bindData() {

        if (!TextUtils.isEmpty(comments)) {
            viewADACSection.setComment(comments);
        }
        String amt = "0";
        if (!TextUtils.isEmpty(amount)) {
            viewADACSection.setAmount(amount);
            amt = amount;
        }
        callFareBreakUpApi(amt);
    }

    /**
     * Builds one entry keyed "ACAD" holding [inputId, amount] and sends it with the cart token to
     * the cart preview path. For example, an empty amount becomes "0", and with the percentage
     * option an input of "10" is sent as "10%".
     */
    private void bindFareBreakUp(String amount) {

        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }

        KeyValue<String, List<String>> keyValue = new KeyValue<String, List<String>>();
        if (fareValueModal != null && !TextUtils.isEmpty(fareValueModal.getName()) && fareValueModal.getName().equalsIgnoreCase("1")) {
            amount = amount + "%";
        }

        List<String> previewValues = new ArrayList<String>();
        previewValues.add(inputId);
        previewValues.add(amount);

        keyValue.setKey("ACAD");
        keyValue.setValue(previewValues);

        List<KeyValue<String, List<String>>> list = new ArrayList<KeyValue<String, List<String>>>();
        list.add(keyValue);

        FareBreakupRequestScreenDTO amtRequestScreenDTO = new FareBreakupRequestScreenDTO();
        Request<List<KeyValue<String, List<String>>>> request = new Request<List<KeyValue<String, List<String>>>>();

        request.setToken(cartToken);
        request.setData(list);

        amtRequestScreenDTO.setRequest(request);
        // This fragment is the listener, so the preview result arrives in onBelmeToAPIResponse
        // below.
        BelmeToAPIRequest<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> apiRequest = new BelmeToAPIRequest<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO>(Screen.PATH_CART_PREVIEW, amtRequestScreenDTO, ADACFragment.this, FareBreakupResponseScreenDTO.class, true);
        ExecuteAPI(apiRequest, getString(R.string.business_bus));
    }

    /**
     * Sends one entry keyed by inputId holding [amount, comments] to the add-inputs path, with "%"
     * appended for the percentage option. The parameters are final so the inner listener can pass
     * them to redirect, which means the caller gets the discount back without the "%" suffix.
     */
    private void callApplyAdAcApi(final String discount, final LocationInfo2 fareType, final LocationInfo2 fareValue, final String comments) {
        showLoader(getContext().getString(R.string.lbl_please_wait));
        List<KeyValue<String, List<String>>> lists = new ArrayList<KeyValue<String, List<String>>>();

        KeyValue<String, List<String>> keyValue = new KeyValue<String, List<String>>();

        List<String> value = new ArrayList<String>();
        String amount = discount;
        if (fareValue != null && !TextUtils.isEmpty(fareValue.getName()) && fareValue.getName().equalsIgnoreCase("1")) {
            amount = discount + "%";
        }
        value.add(amount);
        value.add(comments);
        keyValue.setKey(inputId);
        keyValue.setValue(value);

        lists.add(keyValue);


        CartRequest<List<KeyValue<String, List<String>>>> cartRequest = new CartRequest<List<KeyValue<String, List<String>>>>();

        cartRequest.setCartID(cartToken);

        cartRequest.setData(lists);

        AddCartInputRequestScreenDTO addCartInputRequestScreenDTO = new AddCartInputRequestScreenDTO();

        addCartInputRequestScreenDTO.setRequest(cartRequest);

        BelmeToAPIRequest<AddCartInputRequestScreenDTO, AddCartInputResponseScreenDTO> request = new BelmeToAPIRequest<AddCartInputRequestScreenDTO, AddCartInputResponseScreenDTO>(
                Screen.ADD_INPUTS, addCartInputRequestScreenDTO,
                new BelmeToAPIListener<AddCartInputRequestScreenDTO, AddCartInputResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(
                            BelmeToAPIResponse<AddCartInputRequestScreenDTO, AddCartInputResponseScreenDTO> requestScreenDTO) {
                        // The loader is hidden before any branch, so it closes on success, on
                        // server errors and on failure alike.
                        hideLoader();

                        if (requestScreenDTO.isSuccess() && requestScreenDTO.getResponse() != null) {
                            // Only the first error's extra description is shown; the result is
                            // returned only when the reply succeeded and its error list is null or
                            // empty.
                            if (requestScreenDTO.getResponse().getErrs() != null && requestScreenDTO.getResponse().getErrs().size() > 0) {
                                showCustomAlertDialog(null, requestScreenDTO.getResponse().getErrs().get(0).getExtraDescription(), null, true, null, null, getString(R.string.label_ok), null);
                            } else {
                                redirect(discount, fareType, fareValue, comments);
                            }

                        } else {
                            // Covers a failed call and a successful call with no response body.
                            showToast(getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT);

                        }
                    }
                }, AddCartInputResponseScreenDTO.class, false);
        this.ExecuteAPI(request);
    }

    /**
     * Single entry point for every preview trigger: initial bind, text changes and fare-value
     * changes.
     */
    private void callFareBreakUpApi(String amount) {
        bindFareBreakUp(amount);
    }

    /**
     * The lists are cleared before being filled, so a second onViewCreated does not add duplicate
     * options. Each option's name string equals its list index, so a name parsed in readBundle can
     * be used as a spinner position; for example, the percentage option has name "1" and sits at
     * index 1.
     */
    private void configureElement() {
        if (fareTypeList == null) {
            fareTypeList = new ArrayList<LocationInfo2>();
        }
        fareTypeList.clear();
        fareTypeList.add(new LocationInfo2(getString(R.string.label_discount), String.valueOf(0), 0));

        if (fareValueList == null) {
            fareValueList = new ArrayList<LocationInfo2>();
        }
        fareValueList.clear();
        fareValueList.add(new LocationInfo2(getString(R.string.label_fixed_value), String.valueOf(0), 0));
        fareValueList.add(new LocationInfo2(getResources().getString(R.string.label_percentage), String.valueOf(1), 1));
    }

    /**
     * Must run before setUpEvents and bindData, which both use these views.
     */
    private void initUIControls(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.fragment_addition_discount_scrollview);
        multiColumnTable = (MultiColumnsTableView) view.findViewById(R.id.fragment_additional_discount_multi_column_table);
        layoutSeatWiseDiscount = (LinearLayout) view.findViewById(R.id.fragment_additional_discount_seat_wise_discount);
        viewADACSection = (ViewADACSection) view.findViewById(R.id.fragment_additional_discount_adac_section);
        checkBoxTC = (CustomCheckBox) view.findViewById(R.id.fragment_additional_discount_agree_checkbox);
        buttonApply = (CustomButton) view.findViewById(R.id.fragment_additional_discount_continue_button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_additional_discount, container, false);
    }

    /**
     * Order matters here: views are found first, the option lists exist before setUpEvents hands
     * them to the spinners, and bindData runs last, so the pre-fill and first preview use views
     * that are already wired.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUIControls(view);
        configureElement();
        setUpEvents();
        bindData();
    }

    /**
     * Wraps the caller's bundle under "adac_data"; readBundle expects the keys
     * spinnerModelFareType, spinnerModelFareValue, amount, comments, CART_TOKEN and id inside it.
     */
    public static ADACFragment newInstance(Bundle data) {
        ADACFragment fragment = new ADACFragment();
        Bundle args = new Bundle();
        args.putBundle("adac_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relies on arguments having been set, as newInstance does. Modal names must be numeric
     * strings, because Integer.parseInt throws NumberFormatException on anything else.
     */
    private void readBundle() {
        if (getArguments().getBundle("adac_data") != null) {
            fareTypeModal = (LocationInfo2) getArguments().getBundle("adac_data").getSerializable("spinnerModelFareType");
            fareValueModal = (LocationInfo2) getArguments().getBundle("adac_data").getSerializable("spinnerModelFareValue");
            amount = getArguments().getBundle("adac_data").getString("amount");
            comments = getArguments().getBundle("adac_data").getString("comments");
            cartToken = getArguments().getBundle("adac_data").getString("CART_TOKEN");
            inputId = getArguments().getBundle("adac_data").getString("id");
            if (fareTypeModal != null) {
                positionFareType = Integer.parseInt(fareTypeModal.getName());
            }
            if (fareValueModal != null) {
                positionFareValue = Integer.parseInt(fareValueModal.getName());
            }
        }
    }

    /**
     * Result keys differ from the input keys (fareTypeModal rather than spinnerModelFareType), so
     * the caller must read these names. The amount carries no "%"; the fare-value modal tells
     * whether it is a percentage.
     */
    private void redirect(final String discount, final LocationInfo2 fareType, final LocationInfo2 fareValue, String commenst) {
        Intent data = new Intent();
        data.putExtra("amount", discount);
        data.putExtra("comments", commenst);
        data.putExtra("fareTypeModal", fareType);
        data.putExtra("fareValueModal", fareValue);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are filled here, before onViewCreated uses them to set spinner positions and
        // pre-fill the form.
        readBundle();
    }

    /**
     * The full scroll is posted on the scroll view with a 900 ms delay instead of being run at
     * once.
     */
    private void scrollBottom() {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 900);
    }

    private void setUpEvents() {

        // A fare-type change only stores the modal; it does not trigger a new preview.
        viewADACSection.setFareTypeSpinner((FrameworkActivity) getActivity(), fareTypeList, positionFareType, new ViewADACSection.FareTypeListener() {
            @Override
            public void onFareTypeSelected(LocationInfo2 modal) {
                fareTypeModal = modal;
            }
        });

        // A fare-value change re-sends the preview with the current input so the table switches
        // between fixed and percentage; nothing is sent while the input is empty.
        viewADACSection.setFareValueSpinner((FrameworkActivity) getActivity(), fareValueList, positionFareValue, new ViewADACSection.FareValueListener() {
            @Override
            public void onFareValueSelected(LocationInfo2 modal) {
                fareValueModal = modal;
                if (!TextUtils.isEmpty(viewADACSection.getValue())) {
                    callFareBreakUpApi(viewADACSection.getValue());
                }
            }
        });


        // The checkbox state alone turns the apply button on or off.
        checkBoxTC.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {
            @Override
            public void onCheckBoxSelected(String slectedOption, boolean flag, int posititon) {
                if (flag) {
                    buttonApply.setEnable(true);
                } else {
                    buttonApply.setEnable(false);
                }
            }
        });

        buttonApply.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                validateInputs();
            }
        });

        // Input is restricted by AmountInputFilter. onTextChanged previews on every change,
        // including a cleared field, which bindFareBreakUp sends as "0".
        viewADACSection.getInputEditText().setFilters(new InputFilter[]{new AmountInputFilter()});
        viewADACSection.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                callFareBreakUpApi(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Walks every group, then every item, then every display rate. It keeps only items typed
     * "busSeat" whose rate description is "AdditionalDiscount" (both case-insensitive), mapping
     * the seat code to its display amount. In the HashMap, a later entry for the same code
     * overwrites an earlier one, and the row order follows the map's iteration. The table is
     * cleared first, so repeated previews replace the rows instead of stacking them.
     */
    private void setupPriceInfoView(FareBreakup fareBreakupInfo) {

        multiColumnTable.removeAllViews();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < fareBreakupInfo.size(); i++) {
            for (int j = 0; j < fareBreakupInfo.get(i).getItem().size(); j++) {
                if (!TextUtils.isEmpty(fareBreakupInfo.get(i).getItem().get(j).getType()) && fareBreakupInfo.get(i).getItem().get(j).getType().equalsIgnoreCase("busSeat")) {
                    for (int k = 0; k < fareBreakupInfo.get(i).getItem().get(j).getDisplayRateInfo().size(); k++) {
                        if (!TextUtils.isEmpty(fareBreakupInfo.get(i).getItem().get(j).getDisplayRateInfo().get(k).getDescription()) && fareBreakupInfo.get(i).getItem().get(j).getDisplayRateInfo().get(k).getDescription().equalsIgnoreCase("AdditionalDiscount")) {
                            map.put(fareBreakupInfo.get(i).getItem().get(j).getCode(), fareBreakupInfo.get(i).getItem().get(j).getDisplayRateInfo().get(k).getDisplayAmount());
                        }
                    }

                }
            }
        }
        multiColumnTable.addTableHeader(new String[]{
                getString(R.string.seat_no),
                "Discount"});
        multiColumnTable.addTableData(map);
        isExpanded = true;
    }

    /**
     * An empty value highlights and shakes the section, and an empty comment shows a toast; both
     * cases then scroll to the bottom. Valid input hides the keyboard, sends the apply request and
     * returns before the scroll.
     */
    private void validateInputs() {
        if (TextUtils.isEmpty(viewADACSection.getValue())) {
            viewADACSection.highlightEditTextHint();
            viewADACSection.startAnimation(ViewAnimations.createShakeAnimation());
        } else if (TextUtils.isEmpty(viewADACSection.getComments())) {
            showToast(getString(R.string.error_enter_comment), Toast.LENGTH_SHORT);
        } else {
            AppUtils.hideKeyboard(viewADACSection.getInputEditText(), getActivity());
            callApplyAdAcApi(viewADACSection.getValue(), fareTypeModal, fareValueModal, viewADACSection.getComments());
            return;
        }
        scrollBottom();
    }

    /**
     * Handles only preview replies. A null reply or null response is ignored silently, and
     * isSuccess is not checked here; only a null fare breakup inside a response shows the error
     * toast.
     */
    @Override
    public void onBelmeToAPIResponse(
            BelmeToAPIResponse<FareBreakupRequestScreenDTO, FareBreakupResponseScreenDTO> requestScreenDTO) {
        if (requestScreenDTO != null && requestScreenDTO.getResponse() != null) {
            FareBreakup info = requestScreenDTO.getResponse().getResponse();
            if (info != null) {
                setupPriceInfoView(info);
            } else {
                showToast(getString(R.string.error_somthing_wrong), Toast.LENGTH_SHORT);
            }
        }
    }
}
