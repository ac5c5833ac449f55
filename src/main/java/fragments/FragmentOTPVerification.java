/*
 * Verifies a one-time code sent by SMS and completes signup by sending the stored user details
 * together with the typed code to the signup endpoint. newInstance packs the details and an origin
 * flag, readBundle unpacks them in onCreateView before initLayout shows the phone number, and
 * click listeners are attached later in onActivityCreated once the views exist. onClick routes
 * three controls: edit goes back, resend calls the OTP endpoint with its own inline listener, and
 * verify calls signup with this fragment as listener. onBelmeToAPIResponse turns the signup status
 * into alerts, and when a user with contact information comes back it stores that user and leaves
 * the screen in a way chosen by userFrom.
 */
package fragments;

import activities.LandingActivity;
import activities.SignInActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.user.UserOtpVerificationRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserOtpVerificationResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserSignupRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserSignupResponseScreenDTO;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkFragment;

import models.ToggleState;

import receiver.SmsReceiver;

/**
 * Implements the listener only for signup replies; the resend call uses a separate anonymous
 * listener, so the two replies never share a callback.
 */
public class FragmentOTPVerification extends FrameworkFragment implements View.OnClickListener, BelmeToAPIListener<UserSignupRequestScreenDTO, UserSignupResponseScreenDTO> {
    /**
     * Filled from the arguments in readBundle and sent unchanged in both the signup and the resend
     * requests.
     */
    UserDetails userDetails;
    EditText otpEditText;
    Button submitButton;
    TextView mobileNumber, resendOTP;
    ImageButton editMobileButton;
    /**
     * Origin flag: 1 returns RESULT_OK to the caller at once, 0 shows a success alert then opens
     * the landing screen, 2 shows a password-reset alert then returns RESULT_OK; any other value
     * stores the user but stays on screen.
     */
    private int userFrom;
    private static BookingOptions_stepper_1_TravellerDetailsInputFragment.OnCompleteListener callback;
    public static String TAG = "FragmentOTPVerification";

    public FragmentOTPVerification() {
        // Required empty public constructor
    }

    /**
     * userDetails goes in through putSerializable, and both keys must match the ones readBundle
     * reads back.
     */
    public static FragmentOTPVerification newInstance(int userComesFromView, UserDetails userDetails) {
        Bundle args = new Bundle();
        args.putSerializable("userDetails", userDetails);
        args.putInt("user_comes_from_view", userComesFromView);
        FragmentOTPVerification fragment = new FragmentOTPVerification();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because the views they need are bound in onCreateView, which
        // runs before this callback.
        initClickListner();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.fragment_otp_verification_edit_mobile_image:
                backToSignpFragment();
                break;
            case R.id.fragment_otp_verification_resend_otp:
                // Resend posts the same user details to the OTP endpoint again; the code typed so
                // far is not part of that request.
                executeVeryOTP(userDetails);
                break;
            case R.id.fragment_otp_verification_verify_otp_btn:
                // A blank or whitespace-only code stops with a snackbar; a missing userDetails
                // returns silently with no message.
                if (TextUtils.isEmpty(otpEditText.getText().toString().trim())) {
                    showSnackBar(getString(R.string.error_empty_otp));
                } else {
                    if (userDetails == null) {
                        return;
                    }
                    executeSignupApi(userDetails);
                }
                break;
        }
    }

    private void backToSignpFragment() {
        // Editing the number goes back through the activity, returning to whatever entry sits
        // before this screen.
        this.getActivity().onBackPressed();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        // readBundle must run before initLayout, which reads userDetails to fill the number label.
        readBundle();
        initLayout(view);
        return view;
    }

    private void readBundle() {
        Bundle arguments = getArguments();
        userDetails = (UserDetails) arguments.getSerializable("userDetails");
        // A missing origin defaults to 0, the landing-screen path.
        userFrom = arguments.getInt("user_comes_from_view", 0);
    }

    /**
     * The trimmed code travels in the signup request with the user details, so the code check and
     * account creation happen in one call; the loader shown here is hidden at the top of
     * onBelmeToAPIResponse.
     */
    private void executeSignupApi(final UserDetails userDetails) {

        showLoader(getString(R.string.label_verifying));

        UserSignupRequestScreenDTO request = new UserSignupRequestScreenDTO();
        request.setRequest(userDetails);
        request.setSmsOtp(otpEditText.getText().toString().trim());
        this.ExecuteAPI(new BelmeToAPIRequest<UserSignupRequestScreenDTO, UserSignupResponseScreenDTO>(Screen
                .USER_SIGNUP, request, this, UserSignupResponseScreenDTO.class, true));
        Log.e("called", " - yess");
    }

    private void executeVeryOTP(final UserDetails userDetails) {
        // Uses the showProgress and cancelProgress pair, separate from the showLoader and
        // hideLoader pair that signup uses.
        showProgress(getString(R.string.lbl_please_wait));

        UserOtpVerificationRequestScreenDTO request = new UserOtpVerificationRequestScreenDTO();
        request.setRequest(userDetails);
        this.ExecuteAPI(new BelmeToAPIRequest<UserOtpVerificationRequestScreenDTO, UserOtpVerificationResponseScreenDTO>(Screen
                .VERIFY_OTP, request, new BelmeToAPIListener<UserOtpVerificationRequestScreenDTO, UserOtpVerificationResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<UserOtpVerificationRequestScreenDTO, UserOtpVerificationResponseScreenDTO> response) {

                // Only a successful call with a Success status stores the details under
                // signup_user_details and puts the returned value into the static
                // SmsReceiver.otpResponse field; a failure with a body shows the server message,
                // and a failure without a body shows nothing.
                if (response.isSuccess() && response.getResponse() != null && response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {

                    setValue("signup_user_details", userDetails);
                    SmsReceiver.otpResponse = response.getResponse().getResponse();
                    showSnackBar(getString(R.string.otp_resend_success));

                } else if (response.getResponse() != null) {
                    showSnackBar(response.getResponse().getStatus().getMessage());
                }
                // Progress is cancelled on every path through this callback.
                cancelProgress();
            }
        }, UserOtpVerificationResponseScreenDTO.class, true));
        Log.e("called", " - yess");
    }

    private void initLayout(View view) {
        otpEditText = (EditText) view.findViewById(R.id.fragment_otp_verification_edittext);
        submitButton = (Button) view.findViewById(R.id.fragment_otp_verification_verify_otp_btn);
        mobileNumber = (TextView) view.findViewById(R.id.fragment_otp_verification_edit_mobile_txt);
        editMobileButton = (ImageButton) view.findViewById(R.id.fragment_otp_verification_edit_mobile_image);
        resendOTP = (TextView) view.findViewById(R.id.fragment_otp_verification_resend_otp);
        // Without userDetails the number label keeps whatever text the layout gives it.
        if (userDetails != null) {
            mobileNumber.setText(userDetails.getContactInformation().getPhoneNumber());
        }
    }

    private void initClickListner() {
        submitButton.setOnClickListener(this);
        editMobileButton.setOnClickListener(this);
        resendOTP.setOnClickListener(this);
    }

    /**
     * Status checks run in order: already-registered alert, invalid-code alert (returns), any
     * other non-success status on a successful call as a snackbar (returns), then for a failed
     * call with a body an account-taken alert. The two sign-in alert branches do not return, so
     * the result handling at the end still runs after them.
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<UserSignupRequestScreenDTO, UserSignupResponseScreenDTO
            > response) {
        hideLoader();

        if (response.isSuccess() && response.getResponse().getStatus().toStatusInfo() == StatusInfo
                .SignupUserAlreadyExists) {

            showAlert(getString(R.string.already_registered), getString(R.string
                                    .already_registered_description_phone), getString(R.string.go_to_signin),
                            getString(R.string.cancel), false, new FrameworkActionListener() {
                                @Override
                                public void onFrameworkActionPerformed(FrameworkAction action, Object... objects) {
                                    switch (action) {
                                        case CLICK_BUTTON_POSITIVE:
                                            // The sign-in prefill joins country code and number
                                            // with a hyphen; for example, code 1 and number
                                            // 5550100 give 1-5550100, with isPhoneNumber true so
                                            // the phone form is used.
                                            Intent intent = new Intent(getContext(), SignInActivity.class);
                                            intent.putExtra("isPhoneNumber", true);
                                            intent.putExtra("prefillText", userDetails.getContactInformation()
                                                    .getPhoneNumberCountryCode() + "-" + userDetails.getContactInformation().getPhoneNumber());
                                            startActivity(intent);
                                            break;

                                        case CLICK_BUTTON_NEGATIVE:

                                            // The negative button only closes the alert and keeps
                                            // this screen open.
                                            cancelAlertDialog();

                                            break;
                                    }
                                }
                            }
            );

        } else if (response.isSuccess() && response.getResponse().getStatus().toStatusInfo() == StatusInfo
                .UserSignupInvalidOtp) {

            showAlert(getString(R.string.error_otp_verification), getString(R.string
                    .error_otp_verification_fail_message),
                    getString(R.string.ok));
            return;
        } else if (response.isSuccess() && response.getResponse().getStatus().toStatusInfo() != StatusInfo.Success) {
            showSnackBar(getString(R.string.error_otp_verification));
            return;
        } else if (!response.isSuccess() && response.getResponse() != null && response.getResponse().getStatus().toStatusInfo() != StatusInfo
                .SignupUserAlreadyExists) {

            // The message template is filled with the email address from userDetails, while the
            // positive button still prefills sign-in with the phone number.
            showAlert(getString(R.string.error_title_account_taken), String.format(getString(R.string
                            .error_email_already_taken),
                    userDetails.getContactInformation().getEmail()), getString(R.string.go_to_signin),
                    getString(R.string.cancel), false, new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction action, Object... objects) {
                            switch (action) {
                                case CLICK_BUTTON_POSITIVE:
                                    Intent intent = new Intent(getContext(), SignInActivity.class);
                                    intent.putExtra("isPhoneNumber", true);
                                    intent.putExtra("prefillText", userDetails.getContactInformation()
                                            .getPhoneNumberCountryCode() + "-" + userDetails.getContactInformation()
                                            .getPhoneNumber());
                                    startActivity(intent);
                                    break;

                                case CLICK_BUTTON_NEGATIVE:

                                    cancelAlertDialog();

                                    break;
                            }
                        }
                    }
            );
        }

        // Reached by every reply that did not return above, including success and the two alert
        // branches that fall through.
        if (response.getResponse() != null) {

            final UserDetails result = response.getResponse().getResponse();
            if (result != null && result.getContactInformation() != null) {
                // The returned user is stored under userDetails before any origin-specific exit.
                setValue("userDetails", result);

                if (userFrom == 1) {
                    Intent resultIntent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    getActivity().finish();
                } else if (userFrom == 0) {
                    showAlert(getString(R.string.label_registered_successfully), getString(R.string.label_ok), new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction action, Object... objects) {
                            if (action != FrameworkAction.CLICK_BUTTON_POSITIVE) {
                                return; // the dismissal that follows OK reports DIALOG_CANCEL as well
                            }
                            // A ToggleState with enabled set to false is stored under
                            // application_data before the landing activity starts and this one
                            // finishes.
                            ToggleState toggleState = new ToggleState();
                            toggleState.setEnabled(false);
                            setValue("application_data", toggleState);
                            Intent landingActivityIntent = new Intent(getContext(), LandingActivity.class);
                            startActivity(landingActivityIntent);
                            getActivity().finish();
                        }
                    });
                } else if (userFrom == 2) {
                    // Origin 2 finishes with RESULT_OK on any action reported by this alert,
                    // whereas origin 0 acts only on the positive button.
                    showAlert(getString(R.string.title_forgot_password), getString(R.string
                            .forgot_password_success), getString(R.string.ok), null, false, null, new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                            Intent resultIntent = new Intent();
                            getActivity().setResult(Activity.RESULT_OK, resultIntent);
                            getActivity().finish();
                        }
                    });


                }
            } else {
                // A reply with no user or no contact information only shows a snackbar and leaves
                // the screen open for another try.
                showSnackBar(getString(R.string.error_missing_information));
                Log.e("result", " - null ");
            }

        }

    }
}
