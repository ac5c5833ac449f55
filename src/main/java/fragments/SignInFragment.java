package fragments;

import activities.CountryCallingCodePickerActivity;
import activities.ForgotPasswordActivity;
import activities.LandingActivity;
import activities.SignUpActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.OAuthProvider;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.user.UserLoginRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLoginResponseScreenDTO;

import framework.FrameworkFragment;

import java.util.HashMap;
import java.util.List;

import models.SortableItem;

import scroll.PhoneCountryListener;

import sociallogin.LoginListener;
import sociallogin.ProviderContext;
import sociallogin.SocialProvider;
import sociallogin.SocialProviderFactory;
import sociallogin.SocialUser;

import views.CustomButton;
import views.CustomEditTextView;
import views.PhoneNumberInput;

/**
 * Sign in with email or username and password, with phone number and password, or through a
 * social provider named in the environment's socialNetworkIntegration list. Each way sends
 * USER_LOGIN with a UserDetails; on success the returned details are stored under "userDetails".
 * From the booking flow ("user_comes_from_view" 1) the screen then returns RESULT_OK, otherwise the
 * home screen is opened again.
 */
public class SignInFragment extends FrameworkFragment implements
        BelmeToAPIListener<UserLoginRequestScreenDTO, UserLoginResponseScreenDTO>, PhoneCountryListener, LoginListener {

    public static String TAG = "SignInFragment";
    private static final int COUNTRY_PICKER_RESULT = 153;
    private static final int SIGN_UP_RESULT = 154;

    private boolean isPhoneNumber;
    private String prefillText;
    private int userFrom;

    private CustomEditTextView editTextUserName, editTextPassword;
    private PhoneNumberInput phoneNumberInput;
    private TextView switchLoginTypeTextView, forgotPasswordTextView, signUpTextView;
    private LinearLayout socialLoginLayout;
    private CustomButton signInButton;
    /**
     * The provider of the social sign-in in progress; its activity results come through
     * setCustomResult.
     */
    private SocialProvider socialProvider;

    public SignInFragment() {
    }

    /**
     * prefillText is an email or username, or for a phone number "code-number" such as
     * "95-912345678". userFrom 1 is the booking flow.
     */
    public static SignInFragment newInstance(boolean isPhoneNumber, String prefillText, int userFrom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPhoneNumber", isPhoneNumber);
        bundle.putString("prefillText", prefillText);
        bundle.putInt("user_comes_from_view", userFrom);
        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isPhoneNumber = getArguments().getBoolean("isPhoneNumber");
            prefillText = getArguments().getString("prefillText");
            userFrom = getArguments().getInt("user_comes_from_view", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editTextUserName = (CustomEditTextView) view.findViewById(R.id.fragment_sign_in_username);
        editTextPassword = (CustomEditTextView) view.findViewById(R.id.fragment_sign_in_password);
        phoneNumberInput = (PhoneNumberInput) view.findViewById(R.id.fragment_sign_in_phone_input);
        switchLoginTypeTextView = (TextView) view.findViewById(R.id.fragment_sign_in_switch_login_type);
        forgotPasswordTextView = (TextView) view.findViewById(R.id.fragment_sign_in_forgot_password);
        signUpTextView = (TextView) view.findViewById(R.id.fragment_sign_in_sign_up);
        socialLoginLayout = (LinearLayout) view.findViewById(R.id.fragment_sign_in_social_layout);
        signInButton = (CustomButton) view.findViewById(R.id.fragment_sign_in_button);

        ApplicationEnvironment environment = getApplicationEnvironment();

        editTextUserName.setHint(getString(environment.isEmailForLoginEnabled() ? R.string.title_email : R.string.hint_sign_in_username));
        editTextUserName.setInputType(environment.isEmailForLoginEnabled() ? CustomEditTextView.InputType.EMAIL : CustomEditTextView.InputType.TEXT);
        editTextUserName.setImeOption(CustomEditTextView.ImeOption.NEXT);
        editTextPassword.setHint(getString(R.string.hint_password));
        editTextPassword.setInputType(CustomEditTextView.InputType.PASSWORD);
        editTextPassword.setImeOption(CustomEditTextView.ImeOption.DONE);
        signInButton.setText(getString(R.string.go_to_signin));
        phoneNumberInput.setInterface(this);

        boolean textLoginEnabled = environment.isEmailForLoginEnabled() || environment.isUsernameForLoginEnabled();
        // Phone sign-in is offered when the environment allows it; when it is the only way, the
        // phone field is the only one shown.
        boolean canSwitch = environment.isPhoneNumberForLoginEnabled() && textLoginEnabled;
        switchLoginTypeTextView.setVisibility(canSwitch ? View.VISIBLE : View.GONE);
        showPhoneInput(environment.isPhoneNumberForLoginEnabled() && (isPhoneNumber || !textLoginEnabled));

        if (prefillText != null) {
            if (isPhoneNumber) {
                phoneNumberInput.setActlFormatPhoneNumber(prefillText);
            } else {
                editTextUserName.setText(prefillText);
            }
        }

        forgotPasswordTextView.setVisibility(environment.isForgotPasswordEnabled() ? View.VISIBLE : View.GONE);
        signUpTextView.setVisibility(environment.isRegistrationEnabled() ? View.VISIBLE : View.GONE);
        setUpSocialLogin(environment);
        setUpEvents();
    }

    private void showPhoneInput(boolean show) {
        isPhoneNumber = show;
        phoneNumberInput.setVisibility(show ? View.VISIBLE : View.GONE);
        editTextUserName.setVisibility(show ? View.GONE : View.VISIBLE);
        switchLoginTypeTextView.setText(show ? R.string.label_sign_in_with_email : R.string.label_sign_in_with_phone);
    }

    private void setUpEvents() {
        signInButton.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                onSignInClicked();
            }
        });
        switchLoginTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneInput(!isPhoneNumber);
            }
        });
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What was typed so far is handed on as the prefill, in the same form it arrived.
                Intent intent = new Intent(getContext(), ForgotPasswordActivity.class);
                intent.putExtra("isPhoneNumber", isPhoneNumber);
                intent.putExtra("prefillText", isPhoneNumber ? phoneNumberInput.getActlFormatPhoneNumber() : editTextUserName.getText());
                startActivity(intent);
            }
        });
        signUpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SignUpActivity.class);
                intent.putExtra("user_comes_from_view", userFrom);
                if (userFrom == 1) {
                    // The booking flow waits for the sign-up result, which this screen passes on.
                    getActivity().startActivityForResult(intent, SIGN_UP_RESULT);
                } else {
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * One button per provider named in socialNetworkIntegration that SocialProviderFactory knows.
     */
    private void setUpSocialLogin(ApplicationEnvironment environment) {
        socialLoginLayout.removeAllViews();
        List<String> providers = environment.getSocialNetworkIntegration();
        if (providers != null) {
            for (final String name : providers) {
                if (TextUtils.isEmpty(name) || SocialProviderFactory.create(name.toLowerCase(), new ProviderContext(getActivity())) == null) {
                    continue;
                }
                Button button = new Button(getContext());
                String label = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                button.setText(getString(R.string.label_sign_in_with, label));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSocialLogin(name.toLowerCase(), environment);
                    }
                });
                socialLoginLayout.addView(button);
            }
        }
        socialLoginLayout.setVisibility(socialLoginLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The provider's app id comes from the environment's oAuthProviderInfo entry of the same
     * name, when there is one.
     */
    private void startSocialLogin(String providerName, ApplicationEnvironment environment) {
        String appId = null;
        if (environment.getoAuthProviderInfo() != null) {
            for (OAuthProvider provider : environment.getoAuthProviderInfo()) {
                if (provider.getName() != null && provider.getName().equalsIgnoreCase(providerName)) {
                    appId = provider.getAppID();
                    break;
                }
            }
        }
        socialProvider = SocialProviderFactory.create(providerName, new ProviderContext(getActivity()));
        socialProvider.initialize(appId);
        socialProvider.setLoginListener(this);
        socialProvider.login();
    }

    /**
     * Results of activities started by the host activity (the social providers' sign-in screens and
     * the sign-up screen) arrive here from the host's onActivityResult.
     */
    public void setCustomResult(int requestCode, int resultCode, Intent data) {
        // Codes with high bits set belong to requests this fragment started itself (the country
        // picker); those reach onActivityResult instead.
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        if (requestCode == SIGN_UP_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                finishSignIn();
            }
            return;
        }
        if (socialProvider != null) {
            socialProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 0 is a completed sign-in. Any other result, or a user without an email, is reported as a
     * failure.
     */
    @Override
    public void onSocialLoginCompleted(int result, SocialUser socialUser) {
        if (result != 0 || socialUser == null) {
            showSnackBar(getString(R.string.error_social_sign_in));
            return;
        }
        UserDetails userDetails = new UserDetails();
        userDetails.setLoginName(socialUser.getEmail());
        userDetails.setFirstName(socialUser.getFirstName());
        userDetails.setLastName(socialUser.getLastName());
        userDetails.getContactInformation().setEmail(socialUser.getEmail());
        HashMap<String, String> openIDs = new HashMap<>();
        openIDs.put(socialUser.getProvider(), socialUser.getId());
        userDetails.setOpenIDs(openIDs);
        callLoginApi(userDetails);
    }

    /**
     * Validates only the visible way of signing in. The first failed check shows a message and
     * sends nothing.
     */
    private void onSignInClicked() {
        UserDetails userDetails = new UserDetails();
        if (isPhoneNumber) {
            if (TextUtils.isEmpty(phoneNumberInput.getNumber())) {
                showSnackBar(getString(R.string.error_enter_phone_number));
                return;
            } else if (!phoneNumberInput.validatePhoneNumberLength()) {
                showSnackBar(getString(R.string.error_please_enter_valid_phone_number));
                return;
            }
            userDetails.getContactInformation().setPhoneNumberCountryCode(phoneNumberInput.getCountryCode());
            userDetails.getContactInformation().setPhoneNumber(phoneNumberInput.getNumber());
            userDetails.setLoginName(phoneNumberInput.getCountryCode() + phoneNumberInput.getNumber());
        } else {
            String userName = editTextUserName.getText();
            if (TextUtils.isEmpty(userName)) {
                showSnackBar(getString(R.string.error_enter_username));
                return;
            }
            // A text with "@" must be a valid email; anything else is taken as a username.
            if (userName.contains("@")) {
                if (editTextUserName.validateInputText(CustomEditTextView.ValidationType.Email) == CustomEditTextView.EMAIL_INVALID) {
                    showSnackBar(getString(R.string.error_invalid_email_format));
                    return;
                }
                userDetails.getContactInformation().setEmail(userName);
            }
            userDetails.setLoginName(userName);
        }
        if (TextUtils.isEmpty(editTextPassword.getText())) {
            showSnackBar(getString(R.string.error_password));
            return;
        }
        userDetails.setPassword(editTextPassword.getText());
        callLoginApi(userDetails);
    }

    private void callLoginApi(UserDetails userDetails) {
        // The loader stays up until onBelmeToAPIResponse hides it.
        showLoader(getString(R.string.lbl_please_wait));
        UserLoginRequestScreenDTO request = new UserLoginRequestScreenDTO();
        request.setRequest(userDetails);
        ExecuteAPI(new BelmeToAPIRequest<UserLoginRequestScreenDTO, UserLoginResponseScreenDTO>(Screen.USER_LOGIN,
                request, this, UserLoginResponseScreenDTO.class, true));
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<UserLoginRequestScreenDTO, UserLoginResponseScreenDTO> response) {
        hideLoader();
        if (response == null || !response.isSuccess() || response.getResponse() == null) {
            showSnackBar(getString(R.string.server_error));
            return;
        }
        StatusInfo status = response.getResponse().getStatus().toStatusInfo();
        if (status == StatusInfo.Success && response.getResponse().getResponse() != null) {
            setValue("userDetails", response.getResponse().getResponse());
            finishSignIn();
        } else if (status == StatusInfo.LoginInvalidUserNameOrPassword || status == StatusInfo.LoginInvalidPassword
                || status == StatusInfo.LoginInvalidUsername) {
            showSnackBar(getString(R.string.error_invalid_username_password));
        } else if (status == StatusInfo.LoginUserDoesNotExist) {
            showSnackBar(getString(R.string.error_incorrect_username_email));
        } else {
            showSnackBar(response.getResponse().getStatus().getMessage());
        }
    }

    /**
     * The booking flow gets RESULT_OK and resumes with the stored user. Elsewhere the home screen
     * is started again with the screens above it cleared, so it shows the signed-in state.
     */
    private void finishSignIn() {
        if (userFrom == 1) {
            getActivity().setResult(Activity.RESULT_OK, new Intent());
        } else {
            Intent intent = new Intent(getContext(), LandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current country unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == COUNTRY_PICKER_RESULT && data != null) {
            SortableItem phoneCountry = (SortableItem) data.getSerializableExtra("phone_country");
            if (phoneCountry != null) {
                phoneNumberInput.setPhoneNumberCountry(phoneCountry);
            }
        }
    }

    @Override
    public void selectCountry() {
        startActivityForResult(new Intent(getContext(), CountryCallingCodePickerActivity.class), COUNTRY_PICKER_RESULT);
    }

    @Override
    public void selectHomePhoneNumberCountry(int countryIndex) {
    }

    @Override
    public void selectPrimaryPhoneNumberCountry(int countryIndex) {
    }
}
