/*
 * Implements the account sign-up screen: a form of names, email, phone, password, country and an
 * optional profile picture, checked field by field on submit and turned into a UserDetails
 * request. onViewCreated binds the views, attaches listeners and sets initial states in that
 * order. The submit button runs checkFieldsValidation, onSubmitClicked may ask the user to confirm
 * a missing phone or email, and setAllDataInModel builds the model and sends either the OTP
 * request, which then opens FragmentOTPVerification, or the sign-up request, answered in this
 * fragment's own response callback. Camera, gallery and country pickers return through
 * onActivityResult, keyed by request code, and share outputFileUri, selectedImageName and the
 * image flags with setAllDataInModel. Once built, the userDetails field lets onResume refill the
 * form when the user comes back from the OTP screen, while isActivityResultCalled and the
 * onStop/onResume image flags keep fresh picker results from being overwritten.
 */
package fragments;

import activities.CountryCallingCodePickerActivity;
import activities.LandingActivity;
import activities.SignInActivity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.CobrandDetail;
import com.belmeto.sdk.models.common.ContactInformation;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.user.UserOtpVerificationRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserOtpVerificationResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserSignupRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserSignupResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkFragment;

import models.SortableItem;
import models.ToggleState;

import scroll.PhoneCountryListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import receiver.SmsReceiver;

import utils.AppUtils;
import utils.UriPathUtils;

import views.CustomButton;
import views.CustomCheckBox;
import views.CustomEditTextView;
import views.CustomHeaderWithIconAndTextView;
import views.PhoneNumberInput;

/**
 * Serves as its own click listener for the picture button, the password eye icons and the country
 * field, as the callback for the sign-up request, and as the phone input's country-picker
 * callback; the OTP request uses a separate anonymous callback instead.
 */
public class SignUpFragment extends FrameworkFragment implements View.OnClickListener,
        BelmeToAPIListener<UserSignupRequestScreenDTO, UserSignupResponseScreenDTO>, PhoneCountryListener {

    /**
     * Subfolder created under the shared Pictures directory for camera shots; also used as the log
     * tag when creating that folder fails.
     */
    private static final String IMAGE_DIRECTORY_NAME = "MyCamera";
    public static String TAG = SignUpFragment.class.getSimpleName();
    private static BookingOptions_stepper_1_TravellerDetailsInputFragment.OnCompleteListener callback;
    /**
     * Request code for the country field's picker; the phone input's picker uses
     * FrameworkActivity.COUNTRY_SELECTION_REQUEST instead, so onActivityResult can tell which
     * field the returned country belongs to even though both open the same activity.
     */
    private final int COUNTRY_PICKER_RESULT_NORMAL = 502;
    /**
     * Target width handed to getReducedSizeBitmap before the profile picture is JPEG-encoded into
     * the request.
     */
    private final int ASPECTED_IMAGE_WIDTH = 300;
    /**
     * Shared by the picture-chooser and camera permission requests; a grant under this code
     * reopens the picture menu, not the camera directly.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    private Bitmap profileBitmap;
    /**
     * Starts true and is cleared once a camera or gallery result is accepted; while true,
     * showPopUpMenu leaves out the remove entry even if the image view shows a drawable.
     */
    private boolean isPlaceHolderImage = true;
    private FloatingActionButton profileImageFabButton;
    private CustomHeaderWithIconAndTextView countrySpinner;
    private ImageView profileImage;
    private CustomButton signUpButton;
    private CustomEditTextView firstNameEdittext;
    private CustomEditTextView lastNameEdittext;
    private CustomEditTextView emailEdittext;
    private CustomEditTextView passwordEdittext;
    private ImageView passwordVisibility;
    private CustomEditTextView confirmPasswordEdittext;
    private ImageView confirmPasswordVisiblity;
    private CustomCheckBox dontHaveEmail;
    private CustomCheckBox termsConditionCheckBox;
    private TextView termsReadAllTextView;
    private TextView termsConditionsTextView;
    private TextView termsPrivatePolicyTextView;
    private PhoneNumberInput phoneNumberInputView;
    private LinearLayout layoutPhoneNumber;
    private View verticleDividerView;

    private String termsConditions;
    private String privatePolicy;
    private NestedScrollView signupScrollView;
    private String[] listOfNames;
    private TypedArray listOfImages;

    private String imagePath;
    /**
     * Sent as the profile picture's url; replaced by the last path segment of a picked or captured
     * file, and set to null by removePhoto.
     */
    private String selectedImageName = "xyz.jpg";
    /**
     * Built on each submit that reaches setAllDataInModel; onResume refills the form from it and
     * the already-registered dialog reads its email, so it has to outlive the round trip to the
     * OTP screen.
     */
    private UserDetails userDetails;
    /**
     * Read from the arguments in readBundle; a value of 1 makes a successful sign-up finish the
     * host activity with RESULT_OK instead of showing the success dialog.
     */
    private int userFrom = 0;
    /**
     * Target file for the camera; only its content uri, kept in outputFileUri, is read afterwards.
     */
    private File photoFile = null;
    /**
     * Set when an activity result arrives; while set, onResume keeps the picked countries
     */
    private boolean isActivityResultCalled = false;

    /**
     * True once a picture has been captured or picked; setAllDataInModel attaches a picture only
     * while this is true and the image view still has a drawable.
     */
    private boolean newImageSelected;
    /**
     * Carries newImageSelected across a stop: onStop moves a true value here and onResume moves it
     * back.
     */
    private boolean imageSelectedBeforeStop;
    /**
     * These two request codes route camera and gallery results to their branches in
     * onActivityResult.
     */
    private static final int GALLERY_PICTURE_REQUEST_CODE = 333;
    private static final int CAMERA_PICTURE_REQUEST_CODE = 334;
    /**
     * Holds a content uri from FileProvider after captureImage, or a file uri after a gallery
     * pick; previewCapturedImage and setAllDataInModel both load the picture from it.
     */
    private Uri outputFileUri;

    /**
     * Used for the permission request made once during setup; a grant under this code is only
     * logged.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    /**
     * Capture Image from Camera
     */
    private void captureImage() {
        // Only the camera permission is checked here; when it is missing, storage and camera are
        // requested under the chooser's code, so after a grant the user goes through the picture
        // menu again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app can take pictures, in which case
        // nothing is started.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 1 = image file
            photoFile = getOutputMediaFile(1);
            // getOutputMediaFile returns null when the folder cannot be created, and the camera is
            // then not launched.
            if (photoFile != null) {
                // FileProvider turns the file into a content uri the camera app can write to; the
                // authority string must match a provider declared in the app manifest.
                outputFileUri = FileProvider.getUriForFile(getActivity(), "com.goautoticket.partners.fileprovider", photoFile);

                // With EXTRA_OUTPUT the camera writes the full image to this uri, so the camera
                // branch of onActivityResult reads outputFileUri rather than the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(takePictureIntent, CAMERA_PICTURE_REQUEST_CODE);
            }
        }

    }

    /**
     * Checks the given parameters are valid or not
     *
     * @return true if valid. False otherwise
     */
    private boolean checkFieldsValidation() {
        // Stays false unless every check passes; the else-if chain stops at the first failing
        // field and shows only that field's message.
        boolean checkFlag = false;

        // First-name checks run as empty, then length, then characters; the last-name checks put
        // characters before length, so a last name failing both shows the special-characters
        // message.
        if (firstNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) ==
                CustomEditTextView.NAME_EMPTY) {
            showToast(getString(R.string.error_first_name), Toast.LENGTH_SHORT);
            firstNameEdittext.requestFocus();
        } else if (firstNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) ==
                CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
            showToast(getString(R.string.error_firstname_not_valid), Toast.LENGTH_SHORT);
            firstNameEdittext.requestFocus();
        } else if (firstNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) ==
                CustomEditTextView.NAME_INVALID) {
            showToast(getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT);
            firstNameEdittext.requestFocus();
        } else if (lastNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) ==
                CustomEditTextView.NAME_EMPTY) {
            showToast(getString(R.string.error_last_name), Toast.LENGTH_SHORT);
            lastNameEdittext.requestFocus();
        } else if (lastNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) ==
                CustomEditTextView.NAME_INVALID) {
            showToast(getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT);
            lastNameEdittext.requestFocus();
        } else if (lastNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) ==
                CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
            showToast(getString(R.string.error_lasttname_not_valid), Toast.LENGTH_SHORT);
            lastNameEdittext.requestFocus();
        } else if (!dontHaveEmail.isChecked() &&
                emailEdittext.validateInputText(CustomEditTextView.ValidationType.Email) ==
                        CustomEditTextView.EMAIL_EMPTY) {
            showToast(getString(R.string.empty_email), Toast.LENGTH_SHORT);
        } else if (emailEdittext.validateInputText(CustomEditTextView.ValidationType.Email) ==
                CustomEditTextView.EMAIL_INVALID) {
            showToast(getString(R.string.error_invalid_email_format), Toast.LENGTH_SHORT);
        } else if (getApplicationEnvironment().isPhoneNumberForRegistrationMandatory() &&
                TextUtils.isEmpty(phoneNumberInputView.getNumber())) {
            showToast(getString(R.string.error_mobile_number), Toast.LENGTH_SHORT);
        } else if (getApplicationEnvironment().isPhoneNumberForRegistrationMandatory() &&
                !phoneNumberInputView.validatePhoneNumberLength()) {
            showToast(getString(R.string.error_please_enter_valid_phone_number), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(passwordEdittext.getText())) {
            showToast(getString(R.string.error_password), Toast.LENGTH_SHORT);
            passwordEdittext.requestFocus();
        } else if (passwordEdittext.getText().length() < 6) {
            showToast(getString(R.string.error_password_length), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(confirmPasswordEdittext.getText())) {
            showToast(getString(R.string.error_confirm_password), Toast.LENGTH_SHORT);
            confirmPasswordEdittext.requestFocus();
        } else if (!passwordEdittext.getText().equals(confirmPasswordEdittext.getText())) {
            showToast(getString(R.string.error_confirm_password_not_match), Toast.LENGTH_SHORT);
        } else {
            checkFlag = true;
        }

        return checkFlag;
    }

    /**
     * Checks permission for select Image from Phone Gallery
     */
    private void checkPermissionforImageChooser() {
        // Before Marshmallow permissions are granted at install, so the menu opens at once; from
        // Marshmallow on, both storage and camera must be granted, otherwise they are requested
        // and onRequestPermissionsResult opens the menu if storage, the first entry, was granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(
                    android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                showPopUpMenu();
            }
        } else {
            showPopUpMenu();
        }
    }

    /**
     * Checks permission for Read Contact
     */
    private void checkPermissionforReadContact() {
        // Called once from configureElements; the request also asks for storage and camera, and
        // its result is only logged in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(
                    android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        } else {
            Log.e("per2", "granted");
        }
    }

    /**
     * Set up all the initial configurations
     */
    private void configureElements() {

        // The eye icons' tags must hold a Boolean before togglePasswordVisibility runs, because it
        // unboxes getTag(); starting at false makes the two calls below hide both passwords.
        passwordVisibility.setTag(false);
        confirmPasswordVisiblity.setTag(false);

        firstNameEdittext.setImeOption(CustomEditTextView.ImeOption.NEXT);
        firstNameEdittext.setInputType(CustomEditTextView.InputType.TEXT);

        lastNameEdittext.setImeOption(CustomEditTextView.ImeOption.NEXT);
        lastNameEdittext.setInputType(CustomEditTextView.InputType.TEXT);

        emailEdittext.setImeOption(CustomEditTextView.ImeOption.NEXT);
        emailEdittext.setInputType(CustomEditTextView.InputType.EMAIL);

        passwordEdittext.setImeOption(CustomEditTextView.ImeOption.NEXT);
        passwordEdittext.setInputType(CustomEditTextView.InputType.PASSWORD);

        confirmPasswordEdittext.setImeOption(CustomEditTextView.ImeOption.NEXT);
        confirmPasswordEdittext.setInputType(CustomEditTextView.InputType.PASSWORD);

        // The fields are cleared here, so a recreated view starts empty until onResume, which runs
        // after onViewCreated, refills it from userDetails.
        firstNameEdittext.setText("");
        lastNameEdittext.setText("");
        passwordEdittext.setText("");
        confirmPasswordEdittext.setText("");

        //- setSelection of edittext
        togglePasswordVisibility(passwordEdittext, passwordVisibility);
        togglePasswordVisibility(confirmPasswordEdittext, confirmPasswordVisiblity);
        phoneNumberInputView.setPopupDisplayParent(profileImage);
        // The country field starts at the portal country's name; this displayed text is what
        // setAllDataInModel later sends as the location's country ID.
        countrySpinner.setText(getApplicationEnvironment().getPortalCountry().getName());
        countrySpinner.hideHeader(false);
        countrySpinner.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.ms_material_grey_400));

        checkPermissionforReadContact();

        // Without SMS OTP registration the no-email option is hidden, so it can never be ticked
        // and the email-empty check always applies.
        if (!getApplicationEnvironment().isSmsOtpForPhoneNumberRegistrationEnabled()) {
            dontHaveEmail.setVisibility(View.GONE);
        }
    }

    /**
     * Executes the {@link Screen#VERIFY_OTP} flow and opens the OTP verification screen on success.
     *
     * @param userDetails user details that are sent for OTP verification
     */
    private void executeOTPFlow(final UserDetails userDetails) {
        // The OTP request carries the full UserDetails; no account is created here, and the same
        // userDetails is handed to the OTP screen.
        UserOtpVerificationRequestScreenDTO request = new UserOtpVerificationRequestScreenDTO();
        request.setRequest(userDetails);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.VERIFY_OTP, request,
                new BelmeToAPIListener<UserOtpVerificationRequestScreenDTO, UserOtpVerificationResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(BelmeToAPIResponse<UserOtpVerificationRequestScreenDTO,
                            UserOtpVerificationResponseScreenDTO> response) {
                        // Success needs a successful call, a response body and a Success status;
                        // otherwise the status message is shown when a body exists, and a generic
                        // server error when it does not.
                        if (response.isSuccess() && response.getResponse() != null &&
                                response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                            // The details are stored under this key and the returned value in
                            // SmsReceiver.otp before the screen changes; clearing
                            // isActivityResultCalled lets onResume restore the country code and
                            // country from userDetails when the user comes back.
                            setValue("signup_user_details", userDetails);
                            isActivityResultCalled = false;
                            SmsReceiver.otp = response.getResponse().getResponse();

                            FragmentOTPVerification fragmentOTPVerification = FragmentOTPVerification.newInstance(userFrom, userDetails);
                            // Replaces the content of the sign-up frame and adds the transaction
                            // to the back stack, so Back returns to this form with its state
                            // refilled by onResume.
                            getFragmentManager().beginTransaction().replace(R.id.activity_signup_frame_layout, fragmentOTPVerification, FragmentOTPVerification.TAG).addToBackStack(FragmentOTPVerification.TAG).commit();
                        } else if (response.getResponse() != null) {
                            showSnackBar(response.getResponse().getStatus().getMessage());
                        } else {
                            showSnackBar(getString(R.string.server_error));
                        }

                        // The progress shown in setAllDataInModel is hidden on every outcome of
                        // the OTP call.
                        hideCircleProgress();
                    }
                }, UserOtpVerificationResponseScreenDTO.class, true));
        Log.e("called", " - yess");
    }

    /**
     * Executes {@link Screen#USER_SIGNUP} API.
     *
     * @param userDetails details of the user that must be used to execute the API call.
     */
    private void executeSignUpApi(UserDetails userDetails) {
        // The response arrives in this fragment's own sign-up response callback further down,
        // which handles success, already-registered and invalid-credential statuses.
        UserSignupRequestScreenDTO requestScreenDTO = new UserSignupRequestScreenDTO();
        requestScreenDTO.setRequest(userDetails);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.USER_SIGNUP, requestScreenDTO, this,
                UserSignupResponseScreenDTO.class, true));
    }

    /**
     * Create a File for saving an image
     */
    private static File getOutputMediaFile(int type) {

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        // Only type 1 (image) is supported; any other type returns null. The name is IMG_ plus a
        // timestamp with one-second resolution, so two captures in the same second get the same
        // path.
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Show Terms and condition and private policy
     */
    private void getTermsConditionAndPolicyText() {

        // Scans every cobrand entry for the two short descriptions, compared ignoring case; if one
        // appears more than once the last value wins, and entries with neither are ignored.
        List<CobrandDetail> cobrandDetailList = getApplicationEnvironment().getCobrandDetails();

        for (CobrandDetail cobrandDetail : cobrandDetailList) {

            if (!TextUtils.isEmpty(cobrandDetail.getShortDesc()) && cobrandDetail.getShortDesc().equalsIgnoreCase("SIGNUPTERMS")) {
                termsConditions = cobrandDetail.getValue();
            } else if (!TextUtils.isEmpty(cobrandDetail.getShortDesc()) && cobrandDetail.getShortDesc().equalsIgnoreCase("PRIVACYPOLICYTERMS")) {
                privatePolicy = cobrandDetail.getValue();
            }
        }

        termsConditionsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when no matching cobrand entry was found, since the text is
                // then still null.
                if (!TextUtils.isEmpty(termsConditions)) {
                    showCustomAlertDialog(getString(R.string.terms_and_condition_lbl), termsConditions,
                            null, true, null, getString(R.string.label_ok), null, null);
                }
            }
        });

        termsPrivatePolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(privatePolicy)) {
                    showCustomAlertDialog(getString(R.string.privacy_policy_lbl),
                            privatePolicy, null, true, null,
                            getString(R.string.label_ok), null, null);
                }
            }
        });
    }

    /**
     * Initializes all the views
     */
    private void initUiControls(View view) {

        // Must run before setUpEvents and configureElements, which both dereference these fields.
        phoneNumberInputView = (PhoneNumberInput) view.findViewById(R.id.fragment_sign_up_phone_number_view);
        verticleDividerView = view.findViewById(R.id.layout_divider_fragment_sign_up_phone_number_view);
        layoutPhoneNumber = (LinearLayout) view.findViewById(R.id.layout_fragment_sign_up_phone_number_view);
        countrySpinner = (CustomHeaderWithIconAndTextView) view.findViewById(R.id.fragment_sign_up_country_spinner);
        profileImage = (ImageView) view.findViewById(R.id.fragment_sign_up_profile_image);
        firstNameEdittext = (CustomEditTextView) view.findViewById(R.id.fragment_sign_up_first_name_edittext);
        lastNameEdittext = (CustomEditTextView) view.findViewById(R.id.fragment_sign_up_last_name_edittext);
        emailEdittext = (CustomEditTextView) view.findViewById(R.id.fragment_sign_up_email_edittext);
        passwordEdittext = (CustomEditTextView) view.findViewById(R.id.fragment_sign_up_password_edittext);
        passwordVisibility = (ImageView) view.findViewById(R.id.fragment_sign_up_password_visibility);
        confirmPasswordEdittext = (CustomEditTextView) view.findViewById(R.id.fragment_sign_up_confirm_password_edittext);
        confirmPasswordVisiblity = (ImageView) view.findViewById(R.id.fragment_sign_up_confirm_password_visibility);
        dontHaveEmail = (CustomCheckBox) view.findViewById(R.id.fragment_sign_up_email_checkbox);
        termsConditionCheckBox = (CustomCheckBox) view.findViewById(R.id.signup_terms_condition_checkbox);
        termsReadAllTextView = (TextView) view.findViewById(R.id.signup_terms_read_all);
        termsConditionsTextView = (TextView) view.findViewById(R.id.signup_terms_terms_conditions);
        termsPrivatePolicyTextView = (TextView) view.findViewById(R.id.signup_terms_private_policy);
        signUpButton = (CustomButton) view.findViewById(R.id.fragment_sign_up_sign_up_button);
        profileImageFabButton = (FloatingActionButton) view.findViewById(R.id.fragment_sign_up_edit_profile_fab);
        signupScrollView = (NestedScrollView) view.findViewById(R.id.fragment_signup_scroll);

    }

    /**
     * Creates instance of {@link SignUpFragment}
     *
     * @param userFrom value telling from which view the user came
     * @return Instance of {@link SignUpFragment}
     */
    public static SignUpFragment newInstance(int userFrom) {
        // readBundle reads this key in onCreate, so the fragment needs to be built through this
        // method for getArguments to return a bundle.
        Bundle args = new Bundle();
        args.putInt("user_comes_from_view", userFrom);
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When Sign up button of sign up activity clicked
     */
    private void onSubmitClicked() {
        // Field errors are reported before the terms box is checked; the terms box also switches
        // the button's enabled state in setUpEvents.
        if (checkFieldsValidation()) {
            if (!termsConditionCheckBox.isChecked()) {
                showSnackBar(getString(R.string.terms_condition_not_accept));
                return;
            }

            String title = "";
            String positiveButton = "";
            String negativeButton = "";
            FrameworkActionListener listenerPositive = null;
            Boolean canCancel = false;

            // An empty phone, or an empty email with the no-email box unticked, does not block
            // sign-up: the user confirms in a dialog whose positive button calls
            // setAllDataInModel, and with both present the data is sent at once.
            if (phoneNumberInputView.getNumber().equals("")) {
                title = getString(R.string.error_empty_mobile_number);
                positiveButton = getString(R.string.lbl_continue);
                negativeButton = getString(R.string.cancel);
                listenerPositive = new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... extras) {
                        if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                            setAllDataInModel();
                        }
                    }
                };

            } else if (TextUtils.isEmpty(emailEdittext.getText().toString()) && !dontHaveEmail.isChecked()) {
                title = getString(R.string.error_empty_email);
                positiveButton = getString(R.string.lbl_continue);
                negativeButton = getString(R.string.cancel);
                listenerPositive = new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... extras) {
                        if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                            setAllDataInModel();
                        }
                    }
                };

            } else {
                setAllDataInModel();
                return;
            }

            // Reached only from the two confirmation branches, because the direct path returns
            // above.
            showAlert(title, positiveButton, negativeButton, canCancel, listenerPositive);
        }
    }

    /**
     * Open Gallery to select profile image.
     */
    private void openGallery() {
        // ACTION_GET_CONTENT with an image type lets any picker app return a uri, which
        // onActivityResult converts to a file path.
        Intent gallery_intent = new Intent(Intent.ACTION_GET_CONTENT);
        gallery_intent.setType("image/*");
        startActivityForResult(gallery_intent, GALLERY_PICTURE_REQUEST_CODE);
    }

    /**
     * Preview captured image
     */
    private void previewCapturedImage() {

        // Called after a camera result: loads the image the camera wrote to outputFileUri and
        // takes the file name from the uri path, e.g. a path ending in /IMG_x.jpg yields
        // IMG_x.jpg; without a dot in the path the previous name is kept.
        try {
            profileImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(outputFileUri).into(profileImage);
            String imagePath = outputFileUri.getPath();

            if (imagePath.contains(".")) {
                selectedImageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            }

            newImageSelected = true;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read a Bundle
     */
    private void readBundle() {
        Bundle args = getArguments();
        // Falls back to 0 when the key is missing.
        userFrom = args.getInt("user_comes_from_view", 0);
        // Menu names and icons come from two parallel resource arrays, which showPopUpMenu pairs
        // by index.
        listOfNames = getResources().getStringArray(R.array.list_item_name);
        listOfImages = getResources().obtainTypedArray(R.array.list_item_image);
    }

    /**
     * Remove Photo or Image
     */
    private void removePhoto() {
        // Clearing the flag and the drawable keeps setAllDataInModel from attaching a picture, and
        // the next menu hides the remove entry because the view is empty.
        newImageSelected = false;
        selectedImageName = null;
        profileImage.setImageDrawable(null);
    }

    /**
     * Set All Data for registration
     */
    private void setAllDataInModel() {

        // The progress indicator is hidden by whichever response callback runs, OTP or sign-up.
        showCircleProgress();
        userDetails = new UserDetails();
        userDetails.setFirstName(firstNameEdittext.getText());
        userDetails.setLastName(lastNameEdittext.getText());

        Location location = new Location();
        location.setCountryID(countrySpinner.getText());
        userDetails.setLocation(location);

        ContactInformation contactInformation = new ContactInformation();

        // The login name is the email when one was entered, otherwise the phone number; e.g. with
        // the no-email box ticked the field is emptied, so the phone number becomes the login.
        if (!emailEdittext.getText().toString().equals("")) {
            userDetails.setLoginName(emailEdittext.getText());
            contactInformation.setEmail(emailEdittext.getText());
        } else {
            userDetails.setLoginName(phoneNumberInputView.getNumber());
        }

        // Phone number and its country code are set only when a number was entered.
        if (!phoneNumberInputView.getNumber().equals("")) {
            contactInformation.setPhoneNumber(phoneNumberInputView.getNumber());
            contactInformation.setPhoneNumberCountryCode(phoneNumberInputView.getCountryCode());
        }

        userDetails.setContactInformation(contactInformation);
        userDetails.setPassword(passwordEdittext.getText());
        userDetails.setGender("19");
        userDetails.setBirthDate(Defaults.getDate());

        // A picture is attached only for a newly picked or captured image that is still shown; it
        // is re-read from outputFileUri, reduced to the target width and JPEG-encoded at quality
        // 100 into the raw data.
        if (newImageSelected && profileImage.getDrawable() != null) {
            DxImage dxImage = new DxImage();
            Bitmap userProfileBitmap = null;

            try {
                userProfileBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), outputFileUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (userProfileBitmap != null) {
                Bitmap reducedBitmap = getReducedSizeBitmap(ASPECTED_IMAGE_WIDTH, userProfileBitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                reducedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] arrayBitmap = stream.toByteArray();
                dxImage.setRawData(arrayBitmap);
            }
            dxImage.setUpdatedDate(Defaults.getDate());

            if (getBytesFromBitmap(profileBitmap) != null) {
                dxImage.setRawData(getBytesFromBitmap(profileBitmap));
                dxImage.setUrl(selectedImageName);
            }
            userDetails.setProfilePicture(dxImage);
            // The url is set on the stored picture object as well, so it ends as selectedImageName
            // whichever branch ran above.
            userDetails.getProfilePicture().setUrl(selectedImageName);
        }

        // With SMS OTP enabled and a phone number given, the OTP step runs first; otherwise the
        // sign-up request goes out directly.
        if (getApplicationEnvironment().isSmsOtpForPhoneNumberRegistrationEnabled() && !phoneNumberInputView.isEmpty()) {
            executeOTPFlow(userDetails);
        } else {
            executeSignUpApi(userDetails);
        }
    }

    /**
     * Handles click events of all the views
     */
    private void setUpEvents() {
        // Three views route to onClick, and the phone input calls back through the
        // PhoneCountryListener methods at the end of the class.
        profileImageFabButton.setOnClickListener(this);
        passwordVisibility.setOnClickListener(this);
        confirmPasswordVisiblity.setOnClickListener(this);
        phoneNumberInputView.setInterface(this);
        countrySpinner.setOnClickListener(this);

        signUpButton.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                onSubmitClicked();
            }
        });

        // Ticking the no-email box empties and hides the email field, so setAllDataInModel falls
        // back to the phone number as login; unticking only shows the field again.
        dontHaveEmail.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {
            @Override
            public void onCheckBoxSelected(String text, boolean value, int position) {
                if (value) {
                    emailEdittext.setText("");
                    emailEdittext.setVisibility(View.GONE);
                } else {
                    emailEdittext.setVisibility(View.VISIBLE);
                }

            }
        });

        // The sign-up button follows the terms box; the scroll is posted so it runs after the
        // current event, once the view has handled the state change.
        termsConditionCheckBox.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {
            @Override
            public void onCheckBoxSelected(String text, boolean value, int position) {
                signUpButton.setEnable(value ? true : false);
                signupScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        signupScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    /**
     * Shows Pop up Menu for Camera, Gallery and Remove Photo
     */
    private void showPopUpMenu() {
        // Starts from the resource names and adjusts the remove entry: left out when the image
        // view is empty or still holds the placeholder, added when a picked or captured picture is
        // shown.
        List<String> subsetList = new ArrayList<>(Arrays.asList(listOfNames));
        if (profileImage != null && profileImage.getDrawable() == null) {
            if (subsetList.contains(getString(R.string.label_remove_picture))) {
                subsetList.remove(getString(R.string.label_remove_picture));
            }
        } else if (profileImage != null && profileImage.getDrawable() != null && isPlaceHolderImage == true) {
            if (subsetList.contains(getString(R.string.label_remove_picture))) {
                subsetList.remove(getString(R.string.label_remove_picture));
            }
        } else if (profileImage != null && profileImage.getDrawable() != null) {
            if (!subsetList.contains(getString(R.string.label_remove_picture))) {
                subsetList.add(getString(R.string.label_remove_picture));
            }
        }

        ArrayList<HashMap<String, String>> menuList = new ArrayList<>();
        HashMap<String, String> map;

        // Icons are taken by position, so entry i gets icon i of the resource array; e.g. with the
        // remove entry dropped, the two remaining entries use icons 0 and 1, and index 2 is never
        // offered.
        for (int i = 0; i < subsetList.size(); i++) {
            map = new HashMap<String, String>();
            map.put("image", "" + listOfImages.getResourceId(i, -1));
            map.put("name", subsetList.get(i));
            menuList.add(map);
        }

        FrameworkActionListener listener = new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... extras) {
                // index of the chosen menu entry: camera, gallery, remove
                switch ((Integer) extras[0]) {
                    case 0:
                        captureImage();
                        break;
                    case 1:
                        openGallery();
                        break;
                    case 2:
                        removePhoto();
                        break;
                }
            }
        };

        showCustomAlertDialogSingleChoice(getResources().getString(R.string.label_choose_action), menuList, true, null, listener);
    }

    /**
     * Change TransformationMode like password is shown in dots and not in text
     *
     * @param customEditTextView variable for customeditview
     * @param imageView          variable of ImageView
     */
    private void togglePasswordVisibility(CustomEditTextView customEditTextView, ImageView imageView) {
        imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray_600));
        // The tag records the current state: false means the text is shown, so this call hides it,
        // stores true and shows the visibility-off icon; the next call reverses all three.
        boolean tag = (boolean) imageView.getTag();
        if (!tag) {
            customEditTextView.setTransformationMethod(CustomEditTextView.TransformationMode.HIDE);
            tag = true;
            imageView.setImageResource(R.drawable.ic_visibility_off_black_24dp);
        } else {
            //- show password
            customEditTextView.setTransformationMethod(CustomEditTextView.TransformationMode.SHOW);
            tag = false;
            imageView.setImageResource(R.drawable.ic_visibility_black_24dp);
        }
        imageView.setTag(tag);

        // Moves the cursor to the end of the text after the transformation changes.
        customEditTextView.setSelection(customEditTextView.getText().length());
    }

    /**
     * Gallery and Camera images and picked countries are set here
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; every accepted result sets isActivityResultCalled, which
        // stops onResume from overwriting the chosen country code and country.
        if (resultCode == Activity.RESULT_OK) {
            isActivityResultCalled = true;
            if (requestCode == GALLERY_PICTURE_REQUEST_CODE) {
                String filePath;
                // The gallery uri is turned into a file path by a helper chosen by platform level:
                // below Honeycomb, below KitKat, or KitKat and later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    filePath = UriPathUtils.getDataColumn(getActivity(), data.getData());
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        filePath = UriPathUtils.getPathFromCursorLoader(getActivity(), data.getData());
                    } else {
                        filePath = UriPathUtils.getRealPathFromUri(getActivity(), data.getData());
                    }
                }
                // The picked file then plays the same role as a camera file; e.g.
                // /sdcard/DCIM/a.jpg gives the name a.jpg.
                outputFileUri = Uri.fromFile(new File(filePath));

                if (filePath.contains(".")) {
                    selectedImageName = filePath.substring(filePath.lastIndexOf("/") + 1);
                }
                newImageSelected = true;
                Glide.with(getActivity()).asBitmap().load(outputFileUri).into(profileImage);

            } else if (requestCode == CAMERA_PICTURE_REQUEST_CODE) {
                previewCapturedImage();
            } else if (requestCode == FrameworkActivity.COUNTRY_SELECTION_REQUEST) {
                // A phone-country pick is applied to the phone input and returns early, so
                // isPlaceHolderImage is left as it was.
                SortableItem item = (SortableItem) data.getSerializableExtra("phone_country");
                if (item != null) {
                    phoneNumberInputView.setPhoneNumberCountry(item);
                }
                return;
            } else if (requestCode == COUNTRY_PICKER_RESULT_NORMAL) {
                // A country-field pick shows the country name, which setAllDataInModel later sends
                // as the country ID; it also returns early.
                SortableItem item = (SortableItem) data.getSerializableExtra("phone_country");
                if (item != null) {
                    countrySpinner.setText(item.getCountry());
                    countrySpinner.hideHeader(false);
                    countrySpinner.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.ms_material_grey_400));
                }
                return;
            } else {
                return;
            }

            // Reached only for gallery and camera results, since every other branch returns above.
            isPlaceHolderImage = false;
        }

    }

    /**
     * Handles click events of this fragment
     */
    @Override
    public void onClick(View view) {
        // Each case matches a view that setUpEvents registered with this listener.
        switch (view.getId()) {

            case R.id.fragment_sign_up_country_spinner:
                Intent intent = new Intent(getActivity(), CountryCallingCodePickerActivity.class);
                startActivityForResult(intent, COUNTRY_PICKER_RESULT_NORMAL);
                break;

            case R.id.fragment_sign_up_edit_profile_fab:
                // The picture button goes through the permission check, which opens the menu
                // directly or after a grant.
                checkPermissionforImageChooser();
                break;

            case R.id.fragment_sign_up_password_visibility:
                //- toggle password
                togglePasswordVisibility(passwordEdittext, passwordVisibility);
                break;

            case R.id.fragment_sign_up_confirm_password_visibility:
                //- toggle confirm password
                togglePasswordVisibility(confirmPasswordEdittext, confirmPasswordVisiblity);
                break;
        }
    }

    /**
     * Reads the arguments when the fragment is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments and menu resources are read before any view exists, so showPopUpMenu can rely
        // on them.
        readBundle();
    }

    /**
     * Layout created
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        //- inflate the screen
        final View view = inflater.inflate(
                R.layout.fragment_sign_up, container, false);

        //- init toolbar
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_sign_up_toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.sign_up_activity_name));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views are looked up and wired in onViewCreated, not here; this method only inflates the
        // layout and installs the toolbar, which needs the host to be an AppCompatActivity.
        return view;
    }

    /**
     * Handles the results of the Read Contact and External Storage permission requests
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; for the chooser and camera requests that entry
        // is storage.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("per", "granted");
                    Log.e("getImageUri = ", AppUtils.getProfilePhotoUri(getFrameworkActivity()) + " --  ");
                }
                break;
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPopUpMenu();
                }
                break;

        }
    }

    /**
     * Fragment Resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        // userDetails exists only after a submit, so a fresh form is left as configureElements set
        // it.
        if (userDetails != null) {
            if (!isActivityResultCalled) {
                phoneNumberInputView.setCountryCode(userDetails.getContactInformation().getPhoneNumberCountryCode());
                countrySpinner.setText(userDetails.getLocation().getCountryID());
            }
            firstNameEdittext.setText(userDetails.getFirstName());
            lastNameEdittext.setText(userDetails.getLastName());
            emailEdittext.setText(userDetails.getContactInformation().getEmail());

            // The stored picture bytes are decoded only when no new picture is flagged; because
            // the flag moved aside by onStop is restored at the end of this method, it reads false
            // here after a stop.
            if (userDetails.getProfilePicture() != null && userDetails.getProfilePicture().getRawData() != null && newImageSelected == false) {
                try {
                    byte[] imageBytes = userDetails.getProfilePicture().getRawData();
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    Bitmap scaled = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);
                    profileImage.setImageBitmap(scaled);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Puts back the flag saved in onStop, after the restore step above has run.
        if (imageSelectedBeforeStop) {
            newImageSelected = true;
            imageSelectedBeforeStop = false;
        }
    }

    /**
     * Fragment Stopped Method
     */
    @Override
    public void onStop() {
        super.onStop();
        // Moves the flag aside for the stop; onResume puts it back once it has refilled the form.
        if (newImageSelected == true) {
            imageSelectedBeforeStop = true;
            newImageSelected = false;
        }

    }

    /**
     * Response from server
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<UserSignupRequestScreenDTO, UserSignupResponseScreenDTO> response) {
        String title, positiveButton, negativeButton;
        FrameworkActionListener listener;
        // A null response, a failed call or a missing body show the server error; otherwise the
        // status drives the outcome.
        if (response != null && response.isSuccess() && response.getResponse() != null) {
            switch (response.getResponse().getStatus().toStatusInfo()) {

                case Success:
                    UserDetails responseData = response.getResponse().getResponse();

                    if (responseData != null) {
                        // The returned account is stored under this key before the success dialog
                        // or the finish.
                        setValue("userDetails", responseData);
                        if (userFrom != 1) {
                            title = null;
                            String message = getString(R.string.label_registered_successfully);
                            positiveButton = getString(R.string.label_ok);
                            negativeButton = null;
                            listener = new FrameworkActionListener() {
                                @Override
                                public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                                    ((Dialog) args[0]).dismiss();

                                    // The dialog's button dismisses the dialog passed as args[0],
                                    // stores a disabled ToggleState under application_data and
                                    // opens the landing screen.
                                    ToggleState applicationData = new ToggleState();
                                    applicationData.setEnabled(false);
                                    setValue("application_data", applicationData);

                                    Intent intent = new Intent(getContext(), LandingActivity.class);
                                    startActivity(intent);

                                }
                            };
                            showCustomAlertDialog(title, message, null, false, null, positiveButton, negativeButton, listener);

                        } else {
                            // Returns to the caller with RESULT_OK and an empty intent, without
                            // any dialog.
                            Intent intent = new Intent();
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }
                    break;

                case SignupUserAlreadyExists:
                    // Offers sign-in prefilled with the email from the submitted userDetails,
                    // marked as not a phone number; the negative button only closes the dialog.
                    title = getString(R.string.already_registered);
                    String message = getString(R.string.already_registered_description_email);
                    positiveButton = getString(R.string.go_to_signin);
                    negativeButton = getString(R.string.cancel);
                    listener = new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                            switch (action) {
                                case CLICK_BUTTON_NEGATIVE:
                                    cancelAlertDialog();
                                    break;
                                case CLICK_BUTTON_POSITIVE:
                                    Intent intent = new Intent(getContext(), SignInActivity.class);
                                    intent.putExtra("isPhoneNumber", false);
                                    intent.putExtra("prefillText", userDetails.getContactInformation().getEmail());
                                    startActivity(intent);
                                    break;
                            }

                        }
                    };
                    showCustomAlertDialog(title, message, null, false, null, positiveButton, negativeButton, listener);
                    break;

                case LoginInvalidUserNameOrPassword:
                    String errorMsg = getString(R.string.error_invalid_username_password);
                    // The invalid-credentials status shows its message in a snackbar and leaves
                    // the form as it is.
                    showSnackBar(errorMsg);
                    break;

                default:
                    showSnackBar("Unknown Error");
                    break;
            }

        } else {
            showSnackBar(getString(R.string.server_error));
        }
        // Runs for every outcome, hiding the progress shown in setAllDataInModel.
        hideCircleProgress();
    }

    /**
     * View Created
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: views are bound first, then listeners, then configureElements, which
        // needs both the views and the tags it sets; the terms text is loaded last.
        super.onViewCreated(view, savedInstanceState);

        //- init ui components
        initUiControls(view);

        //- events
        setUpEvents();

        configureElements();

        getTermsConditionAndPolicyText();
    }

    /**
     * Opens the country picker for the phone number
     */
    @Override
    public void selectCountry() {
        // Opens the same picker as the country field but under a different request code, so the
        // result goes to the phone input.
        final Intent intent = new Intent(getContext(), CountryCallingCodePickerActivity.class);
        startActivityForResult(intent, FrameworkActivity.COUNTRY_SELECTION_REQUEST);
    }

    /**
     * Select Home phone number country
     */
    @Override
    public void selectHomePhoneNumberCountry(int selectionType) {
    }

    /**
     * Select Primary phone number country
     */
    @Override
    public void selectPrimaryPhoneNumberCountry(int selectionType) {
    }
}
