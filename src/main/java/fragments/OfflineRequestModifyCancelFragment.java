/*
 * Collects contact details and a comment for a request to modify or cancel one booking, and sends
 * them to the server. A caller builds the fragment with newInstance, which stores a serialized
 * ContactAddress holding the booking values. onCreate reads that object back, and onViewCreated
 * binds the views, wires the listeners, prefills phone and email from cached user details and
 * builds the terms link. Pressing the send button runs validateInputs, which stops at the first
 * bad field with a toast and otherwise fills a ChangeRequestInfo for sendOfflineRequest. A
 * successful reply finishes the host activity with RESULT_OK, and a failure offers a retry that
 * validates and sends again.
 */
package fragments;

import activities.CountryCallingCodePickerActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ChangeRequestInfo;
import com.belmeto.sdk.models.common.CobrandDetail;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.mybookings.BookingChangeRequestScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.BookingChangeResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkFragment;

import scroll.PhoneCountryListener;

import models.ContactAddress;
import models.SortableItem;

import utils.AppUtils;

import views.CustomButton;
import views.CustomEditTextView;
import views.PhoneNumberInput;

/**
 * Implements PhoneCountryListener so the phone input can ask this fragment to open the country
 * calling code picker.
 */
public class OfflineRequestModifyCancelFragment extends FrameworkFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PhoneCountryListener {

    private View view;
    private TextView textBookingRefNo;
    private TextView textItineraryNo;
    private TextView textTermsCondition;
    private CustomEditTextView emailEdittext;
    private CustomEditTextView editSkypeId;
    private CustomEditTextView editFax;
    private CustomEditTextView editComment;
    private CheckBox checkTerms;
    private PhoneNumberInput phoneNumber;
    private CustomButton buttonSendRequest;
    /**
     * Booking values read from the arguments; validateInputs reuses its getters as booking fields.
     */
    private ContactAddress requestParam;
    /**
     * Stays null unless a cobrand detail with short description SIGNUPTERMS is found; while it is
     * empty, tapping the terms link does nothing.
     */
    private String termsConditions = null;


    /**
     * initialise all view
     */
    private void initUiControls() {

        // Needs view set by onCreateView, and must run before the other setup steps because they
        // dereference these fields.
        textBookingRefNo = (TextView) view.findViewById(R.id.fragment_request_booking_ref_no_value);
        textItineraryNo = (TextView) view.findViewById(R.id.fragment_request_itinerary_no_value);
        textTermsCondition = (TextView) view.findViewById(R.id.fragment_request_terms_condition_lbl);
        emailEdittext = (CustomEditTextView) view.findViewById(R.id.fragment_request_email_edittext);
        editSkypeId = (CustomEditTextView) view.findViewById(R.id.fragment_request_skype_edittext);
        editFax = (CustomEditTextView) view.findViewById(R.id.fragment_request_fax_edittext);
        editComment = (CustomEditTextView) view.findViewById(R.id.fragment_request_comment_edittext);
        checkTerms = (CheckBox) view.findViewById(R.id.fragment_request_terms_condition_checkbox);
        phoneNumber = (PhoneNumberInput) view.findViewById(R.id.fragment_request_phone_number_view);
        buttonSendRequest = (CustomButton) view.findViewById(R.id.fragment_request_send_request_button);

    }

    /**
     * The key RequestParam must match the one readBundle reads; keeping the object in the
     * arguments lets it come back when the fragment is recreated.
     */
    public static OfflineRequestModifyCancelFragment newInstance(ContactAddress requestParam) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("RequestParam", requestParam);

        OfflineRequestModifyCancelFragment fragment = new OfflineRequestModifyCancelFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void readBundle() {
        if (getArguments() != null) {

            // setUpData and validateInputs read requestParam without a null check, so the fragment
            // must be created through newInstance.
            requestParam = (ContactAddress) getArguments().getSerializable("RequestParam");
        }
    }

    /**
     * set up all data
     */
    private void setUpData() {

        textBookingRefNo.setText(requestParam.getZip());
        textItineraryNo.setText(requestParam.getState());

        // Cached user details under the key userDetails; if none are cached, the phone and email
        // fields are left for the user to fill.
        UserDetails userDetails = getValue("userDetails", UserDetails.class);

        if (userDetails != null) {

            // The stored number is copied only together with a non-empty country code, so a number
            // saved without a code is not prefilled.
            if (!TextUtils.isEmpty(userDetails.getContactInformation().getPhoneNumberCountryCode())) {

                phoneNumber.setCountryCode(userDetails.getContactInformation().getPhoneNumberCountryCode());
                phoneNumber.setNumber(userDetails.getContactInformation().getPhoneNumber());
            }

            if (!TextUtils.isEmpty(userDetails.getContactInformation().getEmail())) {

                emailEdittext.setText(userDetails.getContactInformation().getEmail());
            }
        }

        // The loop has no break, so if several details carry SIGNUPTERMS, the value of the last
        // one is kept.
        for (CobrandDetail cobrandDetail : getApplicationEnvironment().getCobrandDetails()) {

            if (!TextUtils.isEmpty(cobrandDetail.getShortDesc())
                    && cobrandDetail.getShortDesc().equalsIgnoreCase("SIGNUPTERMS")) {

                termsConditions = cobrandDetail.getValue();
            }
        }
    }

    /**
     * set up on click events
     */
    private void setUpEvents() {

        // Checking the terms box drives the enabled state of the send button through
        // onCheckedChanged.
        checkTerms.setOnCheckedChangeListener(this);
        phoneNumber.setInterface(this);

        buttonSendRequest.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {

                // Validation also builds and sends the request, so a press has no separate send
                // step.
                validateInputs();

            }
        });
    }

    /**
     * Add terms & conditions Listener
     */
    private void setupTermsConditionCheckbox() {

        textTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString termsText = new SpannableString(getString(R.string.label_agree_all_terms_conditions));

        ClickableSpan termsLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(termsConditions)) {
                    // The stored terms are HTML, turned into plain text through AppUtils.fromHtml;
                    // the dialog's single button closes it by casting the first callback parameter
                    // to Dialog.
                    showCustomAlertDialog(getString(R.string.terms_and_condition_lbl), AppUtils.fromHtml(termsConditions).toString(), null, true, null, getString(R.string.label_ok), null
                            , new FrameworkActionListener() {
                                @Override
                                public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {

                                    ((Dialog) params[0]).dismiss();

                                }
                            });
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                // Keeps the link colour from the paint but drops the underline.
                ds.setUnderlineText(false);
            }
        };

        // Only characters 34 up to 54 of the label become clickable; the offsets are fixed, so the
        // label string must be at least 54 characters long or setSpan throws
        // IndexOutOfBoundsException.
        termsText.setSpan(termsLinkSpan, 34, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textTermsCondition.setText(termsText);
        textTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tap on the link from flashing a coloured background.
        textTermsCondition.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * Checks run in this order: email empty, email format, phone empty, phone length, comment
     * empty. The first failure shows a toast and returns without sending. Fax and Skype are
     * optional and are sent as trimmed, possibly empty, text.
     */
    private void validateInputs() {

        if(emailEdittext.validateInputText(CustomEditTextView.ValidationType.Email) == CustomEditTextView.EMAIL_EMPTY){

            showToast(getContext().getString(R.string.error_email),Toast.LENGTH_SHORT);
            return;
        }
        if(emailEdittext.validateInputText(CustomEditTextView.ValidationType.Email) == CustomEditTextView.EMAIL_INVALID){

            showToast(getContext().getString(R.string.error_invalid_email_format),Toast.LENGTH_SHORT);
            return;
        }
        if(TextUtils.isEmpty(phoneNumber.getNumber().trim())) {

            showToast(getContext().getString(R.string.error_enter_phone_number), Toast.LENGTH_SHORT);
            return;
        }
        if(!phoneNumber.validatePhoneNumberLength()){

            showToast(getContext().getString(R.string.error_please_enter_valid_phone_number), Toast.LENGTH_SHORT);
            return;
        }
        if(TextUtils.isEmpty(editComment.getText().toString().trim())) {

            showToast(getString(R.string.error_enter_comment), Toast.LENGTH_SHORT);
            return;
        }


        ChangeRequestInfo changeRequestInfo = new ChangeRequestInfo();

        // Fields map from ContactAddress getters as they stand: street to status, city to status
        // id, zip to booking reference, state to itinerary number, country to business short
        // description.
        changeRequestInfo.setBookingStatus(requestParam.getStreet());
        changeRequestInfo.setBookingStatusID(requestParam.getCity());
        changeRequestInfo.setBookingRefNo(requestParam.getZip());
        changeRequestInfo.setItineraryRefNo(requestParam.getState());
        changeRequestInfo.setBusinessShortDescription(requestParam.getCountry());

        changeRequestInfo.setComment(editComment.getText().toString().trim());
        // The phone sent is the value from getActlFormatPhoneNumber, not the raw number checked
        // above.
        changeRequestInfo.setPhone(phoneNumber.getActlFormatPhoneNumber());
        changeRequestInfo.setFax(editFax.getText().toString().trim());
        changeRequestInfo.setSkype(editSkypeId.getText().toString().trim());
        changeRequestInfo.setEmail(emailEdittext.getText());
        changeRequestInfo.setTransactionDate(Defaults.getTodayDate());

        // The phone value of requestParam is passed as the reason that picks the cancellation or
        // modification endpoint.
        sendOfflineRequest(requestParam.getPhone(), changeRequestInfo);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * COUNTRY_SELECTION_REQUEST is the request code used in selectCountry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // result of the country calling code picker
            case FrameworkActivity.COUNTRY_SELECTION_REQUEST:
                // The intent data is read only on RESULT_OK, and a null item is ignored, so a
                // cancelled pick keeps the current country.
                if (resultCode == Activity.RESULT_OK) {
                    SortableItem item = (SortableItem) data.getSerializableExtra("phone_country");
                    if (item != null) {
                        phoneNumber.setPhoneNumberCountry(item);
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The send button is enabled exactly while the terms box is checked.
        buttonSendRequest.setEnable(isChecked ? true : false);
    }


    @Override
    public void onClick(View view) {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onViewCreated uses requestParam.
        readBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_request_modification_cancellation, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Controls are looked up first because the next three calls use them.
        initUiControls();
        setUpEvents();
        setUpData();
        setupTermsConditionCheckbox();
    }

    @Override
    public void selectCountry() {

        // Called by the phone input through PhoneCountryListener; the pick comes back to
        // onActivityResult under COUNTRY_SELECTION_REQUEST.
        Intent intentCountry = new Intent(getContext(), CountryCallingCodePickerActivity.class);
        startActivityForResult(intentCountry, FrameworkActivity.COUNTRY_SELECTION_REQUEST);

    }

    @Override
    public void selectHomePhoneNumberCountry(int position) {

    }

    @Override
    public void selectPrimaryPhoneNumberCountry(int position) {

    }

    public void sendOfflineRequest(String offlineReason, ChangeRequestInfo request) {

        // The loader is hidden at the start of the callback, whatever the outcome.
        showLoader(getString(R.string.lbl_please_wait));
        BookingChangeRequestScreenDTO requestParam = new BookingChangeRequestScreenDTO();


        requestParam.setRequest(request);

        // The match ignores case: "request_cancel" or "REQUEST_CANCEL" selects cancellation, any
        // other text including empty selects modification, and a null reason throws
        // NullPointerException.
        Screen screenName = offlineReason.equalsIgnoreCase("request_cancel") ? Screen.PATH_REQUEST_CANCELLATION : Screen.PATH_REQUEST_MODIFICATION;

        BelmeToAPIRequest<BookingChangeRequestScreenDTO, BookingChangeResponseScreenDTO> apiRequest =
                new BelmeToAPIRequest<>(screenName,
                        requestParam,
                        new BelmeToAPIListener<BookingChangeRequestScreenDTO, BookingChangeResponseScreenDTO>() {
                            @Override
                            public void onBelmeToAPIResponse(BelmeToAPIResponse<BookingChangeRequestScreenDTO, BookingChangeResponseScreenDTO> response) {

                                hideLoader();
                                // The reply can arrive after the fragment is detached; returning
                                // then avoids touching a missing activity.
                                if (getActivity() == null) {
                                    return;
                                }

                                // Success needs a non-null response, a non-null body and
                                // isSuccess; the extra Response set to success lets the caller
                                // confirm the outcome along with RESULT_OK.
                                if (response != null && response.getResponse() != null && response.isSuccess()) {


                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra("Response", "success");
                                        activity.setResult(Activity.RESULT_OK, intent);
                                        activity.finish();
                                    }


                                } else {

                                    showSnackBar(getContext().getString(R.string.error_somthing_wrong),
                                            getString(R.string.label_retry), new FrameworkActionListener() {
                                                @Override
                                                public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                                                    // Retry runs validateInputs again, so the current
                                                    // field values are rechecked and a new request is
                                                    // built.
                                                    validateInputs();
                                                }
                                            });

                                }
                            }

                        }, BookingChangeResponseScreenDTO.class, true);

        // Hands the request to the FrameworkFragment helper; the listener above gets the reply.
        ExecuteAPI(apiRequest);

    }


}
