/*
 * Presents a password-recovery form where the user identifies themselves either by email (with a
 * username when both email and phone login are disabled) or by a phone number with country code,
 * and sends that to the forgot-password endpoint. Arguments from newInstance are read in onCreate,
 * views are bound and the tab toggle wired in onViewCreated, and onResume applies any prefill once
 * those views exist. setupOptionView keeps isEmailView in step with the visible section, and
 * onSubmitClicked reads that flag to decide which fields to validate and send. The reply arrives
 * in onBelmeToAPIResponse, which hides the loader shown at submit and shows either a dialog that
 * closes the activity or a snackbar. The phone input gets this fragment as its
 * PhoneCountryListener: selectCountry opens the country picker, and onActivityResult applies the
 * chosen country.
 */
package fragments;

import activities.CountryCallingCodePickerActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.user.UserForgotPasswordRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserForgotPasswordResponseScreenDTO;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkFragment;

import models.SortableItem;

import scroll.PhoneCountryListener;

import java.util.Arrays;

import views.CustomButton;
import views.CustomEditTextView;
import views.PhoneNumberInput;
import views.ViewTabSwitcher;

/**
 * Acts as its own API listener and as the PhoneCountryListener of the phone input, so both server
 * replies and country-pick requests land in this instance.
 */
public class ForgotPasswordFragment extends FrameworkFragment
        implements BelmeToAPIListener<UserForgotPasswordRequestScreenDTO, UserForgotPasswordResponseScreenDTO>,
        PhoneCountryListener {
    public static String TAG = "ForgotPasswordFragment";

    /**
     * Read from the arguments in onCreate; when true, onResume moves the toggle to the phone tab
     * and routes prefillText into the phone input instead of the email field.
     */
    private boolean isPhoneNumber = false;
    /**
     * Null means there is nothing to prefill on the next onResume.
     */
    private String prefillText;
    private PhoneNumberInput mobileNumber;
    private CustomEditTextView editTextUserName, editTextEmail;
    private CustomButton cancelButton, submitButton;
    /**
     * Rebuilt on every submit, so no contact field from an earlier attempt carries over into the
     * next request.
     */
    private UserDetails userDetails;
    private ViewTabSwitcher toggleSwitch;
    private TextView forgotPasswordDescriptionTextView;
    private LinearLayout layoutEmailSection;
    /**
     * Set only by setupOptionView; read on submit to pick which fields to validate, and again when
     * wording a user-not-found reply.
     */
    private boolean isEmailView;

    public ForgotPasswordFragment() {
    }

    /**
     * Stores both values under the keys onCreate reads back; a null prefillText leaves both fields
     * untouched on resume.
     */
    public static ForgotPasswordFragment newInstance(boolean isPhoneNumber, String prefillText) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPhoneNumber", isPhoneNumber);
        bundle.putString("prefillText", prefillText);
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must exist here, so the fragment has to be created through
        // newInstance rather than the empty constructor.
        isPhoneNumber = getArguments().getBoolean("isPhoneNumber");
        prefillText = getArguments().getString("prefillText");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // This runs on every resume, not only the first, so prefillText is cleared once it has
        // been written into the field.
        if (isPhoneNumber) {
            // Tab 0 is the phone view, because setupOptionView treats every position other than 1
            // as phone.
            toggleSwitch.switchTo(0);
            if (prefillText != null) {
                mobileNumber.setActlFormatPhoneNumber(prefillText);
            }
        } else if (prefillText != null) {
            // Without isPhoneNumber the prefill goes to the email field, which matches the email
            // tab that onViewCreated selects first.
            editTextEmail.setText(prefillText);
        }
        prefillText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound here, which runs before onResume, so the prefill step there can rely on
        // these fields being set.
        editTextUserName = (CustomEditTextView) view.findViewById(R.id.activity_forgot_password_username);
        editTextEmail = (CustomEditTextView) view.findViewById(R.id.activity_forgot_password_email);
        mobileNumber = (PhoneNumberInput) view.findViewById(R.id.activity_forgot_password_phone_number_view);
        cancelButton = (CustomButton) view.findViewById(R.id.activity_forgot_password_cancel);
        submitButton = (CustomButton) view.findViewById(R.id.activity_forgot_password_submit);
        toggleSwitch = (ViewTabSwitcher) view.findViewById(R.id.activity_forgot_password_toggle_switch);
        forgotPasswordDescriptionTextView = (TextView) view.findViewById(R.id.activity_forgot_password_description_text);

        layoutEmailSection = (LinearLayout) view.findViewById(R.id.activity_forgot_password_email_section);

        //Update UI based on application environment.
        editTextEmail.setImeOption(CustomEditTextView.ImeOption.DONE);
        // Email uses the DONE action so that the editor listener set below can turn the keyboard's
        // done key into a submit.
        editTextEmail.setInputType(CustomEditTextView.InputType.EMAIL);

        // When neither email nor phone login is enabled, the tab switcher is hidden and the
        // username field is shown, so the form stays in its email state and submit then requires a
        // username.
        if (!getApplicationEnvironment().isEmailForLoginEnabled() && !getApplicationEnvironment()
                .isPhoneNumberForLoginEnabled()) {
            toggleSwitch.setVisibility(View.GONE);
            editTextUserName.setVisibility(View.VISIBLE);
            // NEXT lets the keyboard move on from the username rather than finishing input there.
            editTextUserName.setImeOption(CustomEditTextView.ImeOption.NEXT);
            editTextUserName.setInputType(CustomEditTextView.InputType.TEXT);
        }

        // Passes this fragment to the phone input as its PhoneCountryListener, which is how
        // selectCountry below is reached.
        mobileNumber.setInterface(this);

        // Each tab change re-runs setupOptionView, which flips isEmailView together with the
        // visible section and description.
        toggleSwitch.setOnSwitcherTabSelected(new ViewTabSwitcher.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                setupOptionView(position);
            }
        });

        //Finally select a state.
        setupOptionView(1);
        // Pressing done on the email keyboard clicks submit; returning false leaves the event
        // unconsumed so default editor handling can continue.
        editTextEmail.setOnEditorAction(new CustomEditTextView.EditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                }
                return false;
            }
        });
        setUpEvents();
    }

    /**
     * A null or unsuccessful call gives a generic server-error snackbar; a successful call with no
     * body lists its errors in a snackbar; a body with any status shows a dialog whose OK closes
     * the activity.
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<UserForgotPasswordRequestScreenDTO,
            UserForgotPasswordResponseScreenDTO> response) {
        String message = "";
        if (response != null && response.isSuccess()) {
            if (response.getResponse() != null) {
                // Success is compared as a StatusInfo value, while the not-found case compares the
                // raw status code with that enum's numeric status.
                if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                    message = getString(R.string.message_password_sent_successfully);
                } else if (response.getResponse().getStatus().getCode() == StatusInfo.LoginUserDoesNotExist
                        .getStatus()) {
                    // For an unknown user the wording depends on registration: with registration
                    // off the message is generic, otherwise it names the field that was submitted,
                    // judged by isEmailView at reply time.
                    if (!getApplicationEnvironment().isRegistrationEnabled()) {
                        message = getString(R.string.error_incorrect_username_email);
                    } else {
                        message = isEmailView ? getString(R.string.error_email_incorrect) : getString(R.string
                                .error_mobile_number_incorrect);
                    }
                } else {
                    // Any other status shows the server's own message text unchanged.
                    message = response.getResponse().getStatus().getMessage();
                }

                // The dialog is passed back as objects[0]; it is dismissed before the host
                // activity finishes, so OK ends the whole recovery screen.
                showCustomAlertDialog(getString(R.string.title_forgot_password), message, null, false, null,
                        getString(R.string.label_ok), null, new FrameworkActionListener() {
                            @Override
                            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                                ((Dialog) objects[0]).dismiss();
                                getActivity().finish();
                            }
                        });
            } else {
                // Arrays.toString wraps the list in brackets, so errors "a" and "b" display as [a,
                // b].
                message = Arrays.toString(response.getErrors().toArray());
                showSnackBar(message);
            }
        } else {
            message = getString(R.string.server_error);
            showSnackBar(message);
        }

        hideLoader();
    }

    private void setUpEvents() {
        submitButton.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                onSubmitClicked();
            }
        });

        cancelButton.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                onCancelClicked();
            }
        });
    }

    private void onCancelClicked() {
        // Cancel finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * Validates only the fields of the current mode and returns on the first failure with a
     * message; only a fully valid form shows the loader and sends the request. Email mode checks
     * the username (only when visible), then whether the email is empty, then its format; phone
     * mode checks for an empty number, then its length.
     */
    private void onSubmitClicked() {

        userDetails = new UserDetails();

        if (isEmailView) {
            String email = editTextEmail.getText();
            // The user ID is copied from the username field even when that field is hidden.
            userDetails.setUserID(editTextUserName.getText());

            if (editTextUserName.getVisibility() == View.VISIBLE && (editTextUserName.validateInputText
                    (CustomEditTextView.ValidationType
                            .SimpleText) == CustomEditTextView.SIMPLE_TEXT_EMPTY)) {
                showSnackBar(getString(R.string.error_enter_username));
                return;
            }

            // validateInputText runs once for the empty check and again for the format check.
            if (editTextEmail.validateInputText(CustomEditTextView.ValidationType.Email) == CustomEditTextView
                    .EMAIL_EMPTY) {
                showSnackBar(getString(R.string.empty_email));
                return;
            } else if (editTextEmail.validateInputText(CustomEditTextView.ValidationType.Email) == CustomEditTextView
                    .EMAIL_INVALID) {
                showSnackBar(getString(R.string.error_invalid_email_format));
                return;
            } else {
                userDetails.getContactInformation().setEmail(email);
            }
        } else {

            String phoneNumberCountryCode = mobileNumber.getCountryCode();
            String phoneNumber = mobileNumber.getNumber();

            // A number of only spaces counts as empty; phone errors use a Toast while email errors
            // use a snackbar.
            if (TextUtils.isEmpty(mobileNumber.getNumber().trim())) {
                Toast.makeText(getActivity(), getContext().getString(R.string.error_enter_phone_number), Toast
                        .LENGTH_SHORT).show();
                return;
            } else if (!mobileNumber.validatePhoneNumberLength()) {
                // The length check is left to the phone input itself.
                Toast.makeText(getActivity(), getContext().getString(R.string
                        .error_please_enter_valid_phone_number), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Country code and number are stored as separate contact fields.
                userDetails.getContactInformation().setPhoneNumberCountryCode(phoneNumberCountryCode);
                userDetails.getContactInformation().setPhoneNumber(phoneNumber);
            }
        }

        // The loader stays up until onBelmeToAPIResponse hides it.
        showLoader(getString(R.string.lbl_please_wait));
        UserForgotPasswordRequestScreenDTO request = new UserForgotPasswordRequestScreenDTO();
        request.setRequest(userDetails);
        // This fragment is passed as the listener, so the reply comes back to onBelmeToAPIResponse
        // above.
        this.ExecuteAPI(new BelmeToAPIRequest<UserForgotPasswordRequestScreenDTO,
                UserForgotPasswordResponseScreenDTO>(Screen
                .PATH_FORGOT_PASSWORD, request, this, UserForgotPasswordResponseScreenDTO
                .class, true));
    }

    /**
     * Position 1 selects the email section; any other position selects the phone input. The
     * visible section, the description text and isEmailView are all set together here.
     */
    private void setupOptionView(int position) {
        if (position == 1) {
            layoutEmailSection.setVisibility(View.VISIBLE);
            mobileNumber.setVisibility(View.GONE);
            isEmailView = true;
            forgotPasswordDescriptionTextView.setText(R.string.forgot_password_message_email);
        } else {
            layoutEmailSection.setVisibility(View.GONE);
            mobileNumber.setVisibility(View.VISIBLE);
            isEmailView = false;
            forgotPasswordDescriptionTextView.setText(R.string.forgot_password_message_mobile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored before the request code is even checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // set phone number country
        if (requestCode == FrameworkActivity.COUNTRY_SELECTION_REQUEST) {
            // The picker is expected to return a SortableItem under the phone_country extra; if
            // the extra is absent, the current country stays.
            SortableItem phoneCountry = (SortableItem) data.getSerializableExtra("phone_country");
            if (phoneCountry != null) {
                mobileNumber.setPhoneNumberCountry(phoneCountry);
            }
        }
    }

    @Override
    public void selectCountry() {
        // The result arrives in onActivityResult under request code COUNTRY_SELECTION_REQUEST.
        startActivityForResult(new Intent(getContext(), CountryCallingCodePickerActivity.class),
                FrameworkActivity.COUNTRY_SELECTION_REQUEST);
    }

    /**
     * No-op here; on this screen only selectCountry opens the picker.
     */
    @Override
    public void selectHomePhoneNumberCountry(int requestCode) {
    }

    @Override
    public void selectPrimaryPhoneNumberCountry(int requestCode) {
    }
}
