/*
 * Runs one form that edits the signed-in user's own profile, edits an existing co-traveller, or
 * creates a new one. A profile-type string in the fragment arguments picks which of these it is.
 * onCreate reads the arguments, onCreateView binds the views, and onActivityCreated fills the
 * form: for the own profile from a user-details API call, otherwise from the passed UserDetails.
 * Date, country, calling-code and image pickers are started with startActivityForResult, and their
 * answers arrive in onActivityResult, which writes into fields the save path reads later. On save,
 * checkFieldsValidation checks the inputs and copies them into the shared userDetails object,
 * which is then sent to the user-update endpoint or the co-traveller create or update endpoint.
 */
package fragments;

import activities.CountryCallingCodePickerActivity;
import activities.EditProfileActivity;
import activities.PickerActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.Lookup;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.cotraveller.UpdateCoTravelerRequestScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.UpdateCoTravelerResponseScreenDTO;
import com.belmeto.sdk.models.screen.lookup.LookupRequestScreenDTO;
import com.belmeto.sdk.models.screen.lookup.LookupResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserDetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserDetailsResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserUpdateRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserUpdateResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import dialog.DocumentDialogView;
import dialog.UpdatePasswordDialog;

import exception.ExceptionDetails;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import scroll.PhoneCountryListener;
import scroll.TravellerFormListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import models.CrashReporter;
import models.FilterRequest;
import models.FilterResponse;
import models.LocationInfo2;
import models.SortableItem;

import utils.AppUtils;
import utils.DocumentTypeFilter;
import utils.ImageLoader;
import utils.SeltaTraUtility;
import utils.UriPathUtils;

import views.CustomButton;
import views.CustomCheckBox;
import views.CustomDateWithTitle;
import views.CustomEditTextView;
import views.CustomHeaderWithIconAndTextView;
import views.CustomRadioButton;
import views.PhoneNumberInput;

/**
 * Edits the user's own profile or the details of a co-traveller.
 */

public class EditProfileFragment extends FrameworkFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TravellerFormListener, PhoneCountryListener {

    public static String TAG = EditProfileFragment.class.getSimpleName();
    /**
     * Subfolder under the public Pictures directory where getOutputMediaFile writes camera
     * captures; the same string is used as the log tag when the folder cannot be made.
     */
    private static final String IMAGE_DIRECTORY_NAME = "MyCamera";
    /**
     * Request code shared by both permission requests, from captureImage and
     * checkPermissionforImageChooser. onRequestPermissionsResult answers either one by showing the
     * image action menu, not by resuming the capture.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Target width passed to getReducedSizeBitmap both for the gallery preview and for the bytes
     * uploaded on save.
     */
    private final int ASPECTED_IMAGE_WIDTH = 300;

    /**
     * Country picker request codes. 501 is used when the picker is opened from the document
     * dialog's nationality field and 502 when it is opened from the form's own country field;
     * onActivityResult routes the chosen item by which code comes back.
     */
    private final int COUNTRY_PICKER_RESULT_DIALOG = 501;
    private final int COUNTRY_PICKER_RESULT_NORMAL = 502;

    private CustomEditTextView emailEdittext;
    private CustomEditTextView firstNameEdittext;
    private CustomEditTextView lastNameEdittext;
    private PhoneNumberInput mainPhoneNumberView;
    private PhoneNumberInput alternateNumberView;
    private CustomDateWithTitle birthdateTextview;
    private CustomDateWithTitle passengerView;
    private CustomDateWithTitle anniversaryDateTextView;
    private EditText milesCardNumber;
    private EditText postalCodeEdittext;
    private CustomRadioButton genderRadioButton;
    private CustomHeaderWithIconAndTextView countrySpinner;
    private CustomHeaderWithIconAndTextView countryPicker;
    private Spinner nrcTownShipSpinner;
    private Spinner milesCardHolderSpinner;
    private CustomButton saveButton;
    /**
     * Labels for the image action menu, loaded in readBundle and paired index for index with
     * listOfImages in showPopUpMenu.
     */
    private String[] listOfNames;
    private TypedArray listOfImages;
    /**
     * Spinner backing list for miles cards. Index 0 is a placeholder row with an empty id and
     * index n is the n-th lookup result, so a spinner position indexes straight into this list.
     */
    private List<LocationInfo2> milesCardData;
    private FloatingActionButton profileImageFabButton;
    private RelativeLayout birhtdateHoverRelativeLayout;
    private TextView birhtdateHoverTextView;
    private RelativeLayout anniversaryHoveRelativeLayout;
    private TextView anniversaryHoveTextView;
    private NestedScrollView nestedScrollView;
    private ImageView imgProfileImage;
    private TextInputLayout documentInputLayout;
    private EditText cityEdittext, addressEdittext;
    private View dividerEmail;
    private LinearLayout layoutEmail;
    private CheckBox cardHolderCheckbox;
    private LinearLayout cardHolderLayout;
    /**
     * The single object the whole form reads from and writes into. It comes from the arguments,
     * from the user-details response, or is created by the gender listener or by validation, and
     * it is what the save requests send.
     */
    private UserDetails userDetails;
    /**
     * One of the EditProfileActivity profile constants. It decides which views are shown, how data
     * is loaded, which scroll container is used and which endpoint the save button calls.
     */
    private String profileType;
    private Bitmap profileBitmap;
    private LinearLayout updatePasswordLinearLayout;
    private CustomCheckBox checkUpdatePassword;
    private LinearLayout documentLinearLayout;
    private TextView documentClickHoverTextView;
    private View updatePasswordDivider;
    /**
     * True after a camera or gallery pick; cleared by removePhoto and when a stored picture is
     * loaded. Save uploads new image bytes only while it is true.
     */
    private boolean newImageSelected;
    /**
     * Uri of the last chosen image: a FileProvider uri for camera captures or a file uri for
     * gallery picks. Save re-reads the full-size bitmap from it.
     */
    private Uri outputFileUri;
    /**
     * Request code 101 for the birth date picker; 102 and 103 serve the expiry and anniversary
     * pickers.
     */
    private int BIRTH_DATE_RESULT = 101;
    /**
     * Last path segment of the current image, sent as the picture URL on save. removePhoto sets it
     * to null, and that makes save clear the stored picture.
     */
    private String selectedImageName = "xyz.jpg";
    private String selectedImagePath = "xyz.jpg";
    /**
     * Mirrors the miles card checkbox once setUpMilesCardSpinner has attached its listener; save
     * reads it to decide whether miles data is sent or blanked.
     */
    private boolean isMilesCardChecked = false;
    private ApplicationEnvironment environment;
    /**
     * Password returned by the update-password dialog. It is reset to empty when the dialog is
     * cancelled or the box is unticked, and save sends it only while the checkbox is still ticked.
     */
    private String newPasswordString = "";
    private DocumentDialogView documentDialogView;
    /**
     * Chosen country name and code. They are filled by setDefaultCountry, by spinnerAdapterSetUp
     * or by the 502 picker result, and save copies them into the location and the nationality.
     */
    private String selectedNationalityName = null;
    private String selectedCountry = null;
    private String selectedNationalityCode = null;
    /**
     * Copied from the flags map of the user-details response.
     */
    private boolean isEmailEditEnabled = false;
    /**
     * Id of the phone input whose calling-code picker was opened last; clearTravellerData resets
     * it to 0.
     */
    private int selectedPhoneNumberViewid;
    private static final int EXPIRY_DATE_RESULT = 102;
    private static final int ANNIVERSARY_DATE_RESULT = 103;
    /**
     * Outcome of the last document dialog check; onPositiveButtonClicked resets it to true on each
     * call before checking.
     */
    private boolean isDialogContentValid = true;
    private static final int CAMERA_PICTURE_REQUEST_CODE = 334;
    private static final int GALLERY_PICTURE_REQUEST_CODE = 333;

    /**
     * set up and call Miles card lookup
     */
    private void callMilesCardLookupData() {
        // Lookup request keyed by the string "smc"; the list in the response fills the miles card
        // spinner.
        LookupRequestScreenDTO requestScreenDTO = new LookupRequestScreenDTO();
        requestScreenDTO.setRequest("smc");
        BelmeToAPIRequest<LookupRequestScreenDTO, LookupResponseScreenDTO> request = new BelmeToAPIRequest<LookupRequestScreenDTO, LookupResponseScreenDTO>(
                Screen.PATH_LOOKUP,
                requestScreenDTO,
                new BelmeToAPIListener<LookupRequestScreenDTO, LookupResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(BelmeToAPIResponse<LookupRequestScreenDTO, LookupResponseScreenDTO> response) {
                        // A failed or empty response leaves the spinner unfilled, and
                        // milesCardData stays null until a later lookup succeeds.
                        if (response.isSuccess() && response.getResponse() != null) {
                            setUpMilesCardSpinner(response.getResponse().getResponse());
                        }
                    }
                },
                LookupResponseScreenDTO.class,
                true);

        ExecuteAPI(request);
    }

    /**
     * capture profile image
     */
    private void captureImage() {
        // Without camera permission, storage and camera are both requested and the method returns.
        // If they are granted, onRequestPermissionsResult reopens the image menu, so the user
        // picks Capture again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            return;
        }
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app can take a picture, and then nothing
        // happens.
        if (pictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // A null file means the folder could not be made; the capture is then skipped without
            // a message.
            File photoFile = getOutputMediaFile(1);
            if (photoFile != null) {
                // The FileProvider uri lets the camera app write into the file. The same uri is
                // kept in outputFileUri for the preview and for the upload on save.
                outputFileUri = FileProvider.getUriForFile(getActivity(), "com.goautoticket.partners.fileprovider", photoFile);
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(pictureIntent, CAMERA_PICTURE_REQUEST_CODE);
            }
        }
    }

    /**
     * Check fields validation.
     */
    private boolean checkFieldsValidation() {
        // Returns true only if every check passes, and in that case it has copied all form values
        // into userDetails. The email check stands apart from the chain below, so its toast can
        // appear together with one from the chain. The miles card checks can still return false
        // after the copy has started.
        boolean isValid = true;

        // Creating a traveller starts from the UserDetails that the gender choice made (or a fresh
        // one) with an empty Location. The values copied below go into it.
        if (profileType.equalsIgnoreCase(EditProfileActivity.CRATE_TRAVELER)) {
            this.userDetails = this.userDetails == null ? new UserDetails() : this.userDetails;
            userDetails.setLocation(new Location());
        }

        // The email is checked only for the own profile of a user who is not a co-traveller; for
        // the other types the email row is hidden by setVisibilityOfScreenDetails.
        if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT) && userDetails != null && !userDetails.isCoPAX()) {
            if (emailEdittext.validateInputText(CustomEditTextView.ValidationType.Email) == CustomEditTextView.EMAIL_EMPTY) {
                Toast.makeText(getActivity(), getString(R.string.error_email), Toast.LENGTH_SHORT).show();
                emailEdittext.requestFocus();
                scrollToView(emailEdittext);
                isValid = false;
            } else if (emailEdittext.validateInputText(CustomEditTextView.ValidationType.Email) == CustomEditTextView.EMAIL_INVALID) {
                Toast.makeText(getActivity(), getString(R.string.error_invalid_email_format), Toast.LENGTH_SHORT).show();
                emailEdittext.requestFocus();
                emailEdittext.setSelection(emailEdittext.getText().length());
                scrollToView(emailEdittext);
                isValid = false;
            }
        }
        // From here the checks form one else-if chain in this order: first name, last name, main
        // phone, phone length, city, address. At most one of these errors is reported per save.
        if (firstNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_EMPTY) {
            Toast.makeText(getActivity(), getString(R.string.error_first_name), Toast.LENGTH_SHORT).show();
            firstNameEdittext.requestFocus();
            scrollToView(firstNameEdittext);
            isValid = false;
        } else if (firstNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_INVALID) {
            Toast.makeText(getActivity(), getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT).show();
            firstNameEdittext.requestFocus();
            scrollToView(firstNameEdittext);
            isValid = false;
        } else if (firstNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
            Toast.makeText(getActivity(), getString(R.string.error_firstname_not_valid), Toast.LENGTH_SHORT).show();
            firstNameEdittext.requestFocus();
            scrollToView(firstNameEdittext);
            isValid = false;
        }
        else if (lastNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_EMPTY) {
            Toast.makeText(getActivity(), getString(R.string.error_last_name), Toast.LENGTH_SHORT).show();
            lastNameEdittext.requestFocus();
            scrollToView(lastNameEdittext);
            isValid = false;
        } else if (lastNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_INVALID) {
            Toast.makeText(getActivity(), getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT).show();
            lastNameEdittext.requestFocus();
            scrollToView(lastNameEdittext);
            isValid = false;
        } else if (lastNameEdittext.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
            Toast.makeText(getActivity(), getString(R.string.error_lasttname_not_valid), Toast.LENGTH_SHORT).show();
            lastNameEdittext.requestFocus();
            scrollToView(lastNameEdittext);
            isValid = false;
        }


        else if (TextUtils.isEmpty(mainPhoneNumberView.getNumber().trim())) {
            mainPhoneNumberView.setError(getString(R.string.error_mobile_number));
            mainPhoneNumberView.requestFocus();
            scrollToView(mainPhoneNumberView);
            isValid = false;
        } else if (!mainPhoneNumberView.validatePhoneNumberLength()) {
            Toast.makeText(getActivity(), getContext().getString(R.string.error_please_enter_valid_phone_number), Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (cityEdittext.getText().toString().trim().equals("")) {
            cityEdittext.setError(getString(R.string.error_city));
            cityEdittext.requestFocus();
            scrollToView(cityEdittext);
            isValid = false;
        } else if (addressEdittext.getText().toString().trim().equals("")) {
            addressEdittext.setError(getString(R.string.error_address));
            addressEdittext.requestFocus();
            scrollToView(addressEdittext);
            isValid = false;
        }

        // Copy phase; it runs only when every check above passed.
        if (isValid) {
            userDetails.getContactInformation().setEmail(emailEdittext.getText());
            userDetails.setFirstName(firstNameEdittext.getText());
            userDetails.setLastName(lastNameEdittext.getText());

            // For the own profile, a number that fails the length check is sent as null for both
            // the number and its code. The other profile types always send whatever the view
            // holds.
            if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT)) {
                if (!mainPhoneNumberView.validatePhoneNumberLength()) {
                    userDetails.getContactInformation().setPhoneNumber(null);
                    userDetails.getContactInformation().setPhoneNumberCountryCode(null);

                } else {
                    userDetails.getContactInformation().setPhoneNumber(mainPhoneNumberView.getNumber());
                    userDetails.getContactInformation().setPhoneNumberCountryCode(mainPhoneNumberView.getCountryCode());

                }

            } else {
                userDetails.getContactInformation().setPhoneNumber(mainPhoneNumberView.getNumber());
                userDetails.getContactInformation().setPhoneNumberCountryCode(mainPhoneNumberView.getCountryCode());

            }
            // The alternate number is optional and an empty one is sent as an empty string. The
            // fax is always blanked.
            userDetails.getContactInformation().setHomePhoneNumberCountryCode(alternateNumberView.getCountryCode());
            userDetails.getContactInformation().setHomePhoneNumber(TextUtils.isEmpty(alternateNumberView.getNumber()) ? "" : alternateNumberView.getNumber());
            userDetails.getContactInformation().setFax("");

            // Dates are copied only when the date fields hold text. A parse failure is reported
            // through the events channel, and the save continues with the dates userDetails
            // already had.
            try {
                if (!TextUtils.isEmpty(birthdateTextview.getFormattedDate())) {
                    userDetails.setBirthDate(Defaults.getDateFromYYYYMMDDString(birthdateTextview.getFormattedDate(), environment.getDateFormat()));
                }
                if (!TextUtils.isEmpty(anniversaryDateTextView.getFormattedDate())) {
                    userDetails.setAnniversaryDate(Defaults.getDateFromYYYYMMDDString(anniversaryDateTextView.getFormattedDate(), environment.getDateFormat()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter crashReporter = new CrashReporter(e);
                Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
            }

            // Document data is copied only when the document field shows text, which
            // onPositiveButtonClicked writes after the dialog passes its checks.
            if (!TextUtils.isEmpty(documentInputLayout.getEditText().getText().toString().trim())) {
                // A passport also stores its expiry date. The other type writes only the type and
                // number, so any earlier expiry date stays on the object.
                if (documentDialogView.getSelectedDocumentType() == documentDialogView.PASSPORT) {
                    userDetails.setDocumentType(getString(R.string.DOCUMENT_PASSPORTNUMBER));
                    userDetails.setDocumentNumber(documentInputLayout.getEditText().getText().toString());
                    userDetails.setPassportExpirationDate(Defaults.getDateFromYYYYMMDDString(documentDialogView.getExpiryDate(), environment.getDateFormat()));
                } else {
                    userDetails.setDocumentType(getString(R.string.DOCUMENT_NationalRegistrationCard));
                    userDetails.setDocumentNumber(documentInputLayout.getEditText().getText().toString());

                }
                userDetails.setIssuingCountryCode(documentDialogView.getIssueCountrycode());
            }
            // isMilesCardChecked follows the checkbox only once setUpMilesCardSpinner has filled
            // milesCardData, so the list is not null here.
            if (isMilesCardChecked) {
                // The name is taken from the spinner's current position, so the placeholder row at
                // position 0 is what this check meets when no card was chosen.
                if (TextUtils.isEmpty(milesCardData.get(milesCardHolderSpinner.getSelectedItemPosition()).getName())) {
                    Toast.makeText(getActivity(), getString(R.string.error_select_miles_card), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (TextUtils.isEmpty(milesCardNumber.getText().toString().trim())) {
                    Toast.makeText(getActivity(), getString(R.string.error_enter_miles_card_number), Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    userDetails.setMilesCard(milesCardData.get(milesCardHolderSpinner.getSelectedItemPosition()).getName());
                    userDetails.setMilesCardNumber(milesCardNumber.getText().toString());
                }
            } else {
                // An unticked box clears both miles fields instead of keeping the stored ones.
                userDetails.setMilesCard("");
                userDetails.setMilesCardNumber("");
            }


            userDetails.getLocation().setAddress(addressEdittext.getText().toString());
            userDetails.getLocation().setAddress(addressEdittext.getText().toString());

            // selectedNationalityName holds the country's display name and selectedNationalityCode
            // its code. The location country, the country id and the nationality all follow the
            // one country picker.
            userDetails.getLocation().setCountry(selectedNationalityName);
            userDetails.getLocation().setCountryID(selectedNationalityCode);
            userDetails.getLocation().setCity(cityEdittext.getText().toString());
            userDetails.getLocation().setZipCode(postalCodeEdittext.getText().toString());
            userDetails.setNationalityCode(selectedNationalityCode);

            // Picture handling applies to the own profile only.
            if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT)) {
                // A newly picked image is read again at full size from outputFileUri, shrunk to a
                // width of 300, and stored as JPEG bytes at quality 100 with the current date.
                if (newImageSelected && imgProfileImage.getDrawable() != null) {
                    DxImage dxImage = new DxImage();
                    Bitmap bitmap = null;


                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), outputFileUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.lbl_update_fail), Toast.LENGTH_SHORT).show();
                        // If the image cannot be read, the save stops with a failure toast and no
                        // request is sent.
                        return false;
                    }

                    Bitmap resizedBitmap = getReducedSizeBitmap(ASPECTED_IMAGE_WIDTH, bitmap);

                    if (resizedBitmap != null) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); // convert to byte array
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        byte[] byteArray = outputStream.toByteArray();
                        dxImage.setRawData(byteArray);
                        dxImage.setUpdatedDate(Defaults.getDate());

                        // When profileBitmap converts to bytes, those bytes replace the ones just
                        // made from the uri, and the name is set as the URL.
                        if (getBytesFromBitmap(profileBitmap) != null) {
                            dxImage.setRawData(getBytesFromBitmap(profileBitmap));
                            dxImage.setUrl(selectedImageName);
                        }

                        userDetails.setProfilePicture(dxImage);
                        userDetails.getProfilePicture().setUrl(selectedImageName);
                    }

                } else if (TextUtils.isEmpty(selectedImageName)) {
                    if (userDetails.getProfilePicture() != null) {
                        userDetails.getProfilePicture().setUrl(null);
                    }
                    userDetails.setProfilePicture(null);
                }
            }

        }

        return isValid;
    }

    /**
     * Check permission
     */
    private void checkPermissionforImageChooser() {
        // Before API 23 permissions are granted at install time, so the menu opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage and camera must both be granted. If either one is missing, both are
            // requested together under one request code.
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions;
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                requestPermissions(permissions, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                showPopUpMenu();
            }
        } else {
            showPopUpMenu();
        }
    }

    /**
     * Setup the view fields.
     */
    private void fieldSetup(View view) {

        // Binds the layout views. setVisibilityOfScreenDetails at the end needs profileType, which
        // readBundle set in onCreate, so this must run after onCreate.
        layoutEmail = (LinearLayout) view.findViewById(R.id.edit_profile_fragment_layout_email);
        dividerEmail = view.findViewById(R.id.fragment_edit_profile_email_divider);
        emailEdittext = (CustomEditTextView) view.findViewById(R.id.fragment_edit_profile_email_edittext);
        mainPhoneNumberView = (PhoneNumberInput) view.findViewById(R.id.fragment_edit_profile_phone_number_view);
        // The fragment is the phone view's listener, so a calling-code tap comes back to
        // selectPrimaryPhoneNumberCountry or selectHomePhoneNumberCountry here; the id passed in
        // tells which view asked.
        mainPhoneNumberView.setInterface(this);
        mainPhoneNumberView.setViewid(mainPhoneNumberView.getId());
        mainPhoneNumberView.setPrimaryNumber(true);
        mainPhoneNumberView.setPopupDisplayParent(layoutEmail);
        firstNameEdittext = (CustomEditTextView) view.findViewById(R.id.fragment_edit_profile_first_name_edittext);
        lastNameEdittext = (CustomEditTextView) view.findViewById(R.id.fragment_edit_profile_last_name_edittext);
        birthdateTextview = (CustomDateWithTitle) view.findViewById(R.id.fragment_edit_profile_select_birthdate_textview);
        birhtdateHoverRelativeLayout = (RelativeLayout) view.findViewById(R.id.stepper_1_birthdate_layout);
        birhtdateHoverTextView = (TextView) view.findViewById(R.id.stepper_1_birthdate_hover);
        // The hover text views cover the date fields and take the taps. bringToFront keeps them on
        // top so the birth and anniversary cases in onClick receive the clicks.
        birhtdateHoverTextView.bringToFront();
        birhtdateHoverTextView.setOnClickListener(this);
        birhtdateHoverRelativeLayout.setOnClickListener(this);
        cityEdittext = (EditText) view.findViewById(R.id.fragment_edit_profile_city_edittext);
        addressEdittext = (EditText) view.findViewById(R.id.fragment_edit_profile_address_edittext);
        postalCodeEdittext = (EditText) view.findViewById(R.id.fragment_edit_profile_postal_code_edittext);
        anniversaryDateTextView = (CustomDateWithTitle) view.findViewById(R.id.fragment_edit_profile_select_anniversary_date_textview);
        anniversaryHoveRelativeLayout = (RelativeLayout) view.findViewById(R.id.stepper_1_anniversarydate_layout);
        anniversaryHoveTextView = (TextView) view.findViewById(R.id.stepper_1_anniversarydate_hover);
        anniversaryHoveTextView.bringToFront();
        anniversaryHoveTextView.setOnClickListener(this);
        anniversaryHoveRelativeLayout.setOnClickListener(this);
        countrySpinner = (CustomHeaderWithIconAndTextView) view.findViewById(R.id.fragment_edit_profile_country_spinner);
        genderRadioButton = (CustomRadioButton) view.findViewById(R.id.fragment_edit_profile_gender_spinner);
        genderRadioButton.setCustomOrientation(LinearLayout.HORIZONTAL);
        documentLinearLayout = (LinearLayout) view.findViewById(R.id.view_enter_document_data_ll);
        documentInputLayout = (TextInputLayout) view.findViewById(R.id.fragment_edit_profile_document_information);
        documentClickHoverTextView = (TextView) view.findViewById(R.id.document_clickhover);
        // The document type list depends on environment, which onCreate sets before this runs. The
        // dialog view is built once here and reused every time showDocumentDialog opens it.
        List<String> docList = DocumentTypeFilter.getInstance().getSortedDocumentLabels(getContext(), environment, true);
        documentDialogView = new DocumentDialogView(getContext(), (FrameworkActivity) getActivity(), docList);
        documentLinearLayout.setOnClickListener(this);
        documentClickHoverTextView.setOnClickListener(this);
        nrcTownShipSpinner = (Spinner) view.findViewById(R.id.fragment_edit_profile_NRC_township_spinner);
        milesCardHolderSpinner = (Spinner) view.findViewById(R.id.fragment_edit_profile_miles_card_holder_spinner);
        milesCardNumber = (EditText) view.findViewById(R.id.fragment_edit_profile_miles_card_number);
        cardHolderLayout = (LinearLayout) view.findViewById(R.id.edit_profile_miles_card_holder_layout);
        saveButton = (CustomButton) view.findViewById(R.id.fragment_edit_profile_save_button);
        alternateNumberView = (PhoneNumberInput) view.findViewById(R.id.fragment_edit_profile_alternate_phone_number_view);
        alternateNumberView.setHint(getString(R.string.hint_alternative_number));
        alternateNumberView.setInterface(this);
        alternateNumberView.setViewid(alternateNumberView.getId());
        alternateNumberView.setPrimaryNumber(false);
        alternateNumberView.setPopupDisplayParent(layoutEmail);
        cardHolderCheckbox = (CheckBox) view.findViewById(R.id.fragment_edit_profile_card_holder_checkbox);
        updatePasswordLinearLayout = (LinearLayout) view.findViewById(R.id.edit_profile_fragment_layout_update_password);
        updatePasswordDivider = view.findViewById(R.id.edit_profile_fragment_layout_update_password_divider);
        checkUpdatePassword = (CustomCheckBox) view.findViewById(R.id.checkbox_edit_profile_update_password);
        setUpEvents();
        setVisibilityOfScreenDetails();

    }

    /**
     * Returns a new file for type 1 only. Any other type, or a folder that cannot be created,
     * gives null.
     */
    private static File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        File mediaFile;
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        // The file name is IMG_ followed by the local time to the second in yyyyMMdd_HHmmss form,
        // with a .jpg ending.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    private void getUserDetails() {
        // Own-profile path. The loader stays up until the response arrives; setUpView runs only on
        // success, but the loader is hidden either way.
        showLoader(getResources().getString(R.string.lbl_please_wait));
        UserDetailsRequestScreenDTO requestScreenDTO = new UserDetailsRequestScreenDTO();
        requestScreenDTO.setRequest("");
        BelmeToAPIRequest<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO> request = new BelmeToAPIRequest<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO>(
                Screen.USER_DETAILS,
                requestScreenDTO,
                new BelmeToAPIListener<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(BelmeToAPIResponse<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO> response) {
                        if (response.isSuccess() && response.getResponse() != null) {
                            // The email-edit flag is read from the response's flags map, and then
                            // the response's details replace userDetails before the view is
                            // filled.
                            isEmailEditEnabled = response.getResponse().getFlags().get("isEmailEditEnabled");
                            userDetails = response.getResponse().getResponse();
                            setUpView();
                        }
                        hideLoader();
                    }
                },
                UserDetailsResponseScreenDTO.class,
                false);

        ExecuteAPI(request);
    }

    /**
     * Loads the image at the given URL into the profile image view through ImageLoader.
     */
    private void loadProfilePic(String profilePictureURLString) {
        ImageLoader.loadImage(getContext(), profilePictureURLString, null, imgProfileImage);
    }

    /**
     * @param userDetails user whose details are edited
     * @param type        profile type
     * @return new instance holding the parameters in its arguments
     */
    public static EditProfileFragment newInstance(UserDetails userDetails, String type) {

        // Setup passed arguments in a bundle and set it as the default
        // arguments which will be available during the entire lifecycle of the
        // fragment.
        Bundle bundle = new Bundle();
        // readBundle reads both keys back in onCreate.
        bundle.putSerializable(UserDetails.KEY_USER, userDetails);
        bundle.putString(EditProfileActivity.PROFILE, type);
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Checks the document dialog's fields when Submit is pressed. The dialog is dismissed only if
     * every check passes; otherwise it stays open and a toast names the first missing field.
     */
    private void onPositiveButtonClicked(Dialog dialog) {
        this.isDialogContentValid = true;
        // A passport needs a number, an issuing country and an expiry date, checked in that order.
        if (documentDialogView.getSelectedDocumentType() == documentDialogView.PASSPORT) {
            if (TextUtils.isEmpty(documentDialogView.getDocumentPassportNumber())) {
                showToast(getContext().getString(R.string.error_enter_passport_number), Toast.LENGTH_SHORT);
                isDialogContentValid = false;
            } else if (TextUtils.isEmpty(documentDialogView.getIssueCountrycode())) {
                showToast(getContext().getString(R.string.error_select_nationality), Toast.LENGTH_SHORT);
                isDialogContentValid = false;
            } else if (TextUtils.isEmpty(documentDialogView.getExpiryDate())) {
                showToast(getContext().getString(R.string.error_passenger_passport_expiry_date), Toast.LENGTH_SHORT);
                isDialogContentValid = false;
            } else {
                isDialogContentValid = true;
            }
            if (isDialogContentValid) {
                // The field shows the dialog's generated document number, and its hint switches to
                // the document kind.
                documentInputLayout.getEditText().setText(documentDialogView.generateDocumentNumber());
                documentInputLayout.setHint(getString(R.string.passport));
            }

        } else if (documentDialogView.getSelectedDocumentType() == documentDialogView.NRC) {

            // An NRC needs an issuing country and non-zero state, township and nationality-id
            // indexes; index 0 counts as no choice made.
            if (TextUtils.isEmpty(documentDialogView.getIssueCountrycode())) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_select_nationality), Toast.LENGTH_SHORT).show();
                isDialogContentValid = false;
            } else if (documentDialogView.getNRCStateindex() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_select_nrc_state), Toast.LENGTH_SHORT).show();
                isDialogContentValid = false;
            } else if (documentDialogView.getTownshipIndex() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_select_township), Toast.LENGTH_SHORT).show();
                isDialogContentValid = false;
            } else if (documentDialogView.getNationalityIDIndex() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_select_nationality_id), Toast.LENGTH_SHORT).show();
                isDialogContentValid = false;
            }
            if (isDialogContentValid) {
                // The NRC code must be exactly six characters long: "123456" passes, while "12345"
                // or an empty code fails with the six-digit toast.
                if (TextUtils.isEmpty(documentDialogView.getNrcCode()) || !(documentDialogView.getNrcCode().length() == 6)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.enter_6_digit_code), Toast.LENGTH_SHORT).show();
                    isDialogContentValid = false;
                } else {
                    isDialogContentValid = true;
                }
            }
            if (isDialogContentValid) {
                documentInputLayout.getEditText().setText(documentDialogView.generateDocumentNumber());
                documentInputLayout.setHint(getString(R.string.nrc));
            }

        } else {
            // Neither passport nor NRC is selected, so the dialog stays open.
            Toast.makeText(getContext(), getContext().getString(R.string.error_select_document_type), Toast.LENGTH_SHORT).show();
            isDialogContentValid = false;
        }
        if (isDialogContentValid && dialog != null) {
            dialog.dismiss();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_PICTURE_REQUEST_CODE);
    }

    /**
     * Called after a camera result. It shows the photo from outputFileUri with Glide and keeps the
     * last path segment as the name; for example, a path ending in /MyCamera/IMG_x.jpg gives
     * IMG_x.jpg.
     */
    private void previewCapturedImage() {
        try {
            imgProfileImage.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(getActivity()).load(outputFileUri).into(imgProfileImage);
            String imagePath = outputFileUri.getPath();
            // A path without a dot keeps the previous name, but the image is still marked as new.
            if (imagePath.contains(".")) {
                selectedImageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            }
            newImageSelected = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read the sent parameter from the Bundle parameter.
     */
    private void readBundle() {

        // The arguments are the ones set by newInstance. userDetails may be null, for example when
        // a new traveller is created.
        Bundle bundle = getArguments();
        this.userDetails = (UserDetails) bundle.getSerializable(UserDetails.KEY_USER);
        this.profileType = bundle.getString(EditProfileActivity.PROFILE);

        // The names and images are index-aligned arrays used for the image action menu.
        listOfNames = getResources().getStringArray(R.array.list_item_name);
        listOfImages = getResources().obtainTypedArray(R.array.list_item_image);
    }

    /**
     * this method will remove current photo
     */
    private void removePhoto() {
        // Clearing the name as well as the image makes the next save drop the stored picture.
        newImageSelected = false;
        selectedImageName = null;
        imgProfileImage.setImageDrawable(null);

    }

    /**
     * Posts the scroll so it runs after layout. The own profile uses the activity's
     * NestedScrollView, bound in setUpActivityControls; the other types look up a ScrollView in
     * the activity by id, so that id must exist in their layout.
     */
    private void scrollToView(final View view) {
        if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT)) {
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.scrollTo(0, view.getBottom());
                }
            });
        } else {
            final ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.edit_parent_scrollview);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, view.getBottom());
                }
            });
        }
    }

    /**
     * set alternet mobile  number
     */
    private void setAlternetMobileNumber() {
        // Calling run() rather than start() runs the body on the current thread before this method
        // returns. The code, the number and the 100 ms sleep all happen in line.
        if (!TextUtils.isEmpty(userDetails.getContactInformation().getHomePhoneNumber())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        alternateNumberView.setPrimaryNumber(false);
                        alternateNumberView.setCountryCode(userDetails.getContactInformation().getHomePhoneNumberCountryCode());
                        alternateNumberView.setNumber(userDetails.getContactInformation().getHomePhoneNumber());
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).run();

        } else {
            // With no stored home number, the view is only marked as the secondary number.
            alternateNumberView.setPrimaryNumber(false);
        }
    }

    /**
     * Default country
     */
    private void setDefaultCountry() {
        // Falls back to the environment's portal country for both the name and the code, and shows
        // its name with a grey header.
        selectedNationalityName = getApplicationEnvironment().getPortalCountry().getName();
        selectedNationalityCode = getApplicationEnvironment().getPortalCountry().getCode();
        countrySpinner.setText(getApplicationEnvironment().getPortalCountry().getName());
        countrySpinner.hideHeader(false);
        countrySpinner.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.ms_material_grey_400));
    }

    /**
     * Setup the listeners.
     */
    private void setListeners() {
        birthdateTextview.setOnClickListener(this);

        // Save validates first. The profile type then picks the request: editing and creating a
        // traveller both go to updateCotravelerDetails, in "Edit" or "Add" mode.
        saveButton.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {

                if (checkFieldsValidation()) {
                    if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT)) {
                        updateUserDetails();
                    } else if (profileType.equalsIgnoreCase(EditProfileActivity.EDIT_TRAVELER)) {
                        updateCotravelerDetails("Edit");
                    } else if (profileType.equalsIgnoreCase(EditProfileActivity.CRATE_TRAVELER)) {
                        updateCotravelerDetails("Add");
                    }
                }

            }
        });
    }

    /**
     * initialize the controls of the calling activity.
     */
    private void setUpActivityControls() {
        // These views belong to the activity's layout, not the fragment's, and are bound only for
        // the own profile. scrollToView needs nestedScrollView to be set for that type.
        nestedScrollView = (NestedScrollView) getActivity().findViewById(R.id.fragment_edit_profile_nested_scrollview);
        imgProfileImage = (ImageView) getActivity().findViewById(R.id.fragment_edit_profile_profile_image);
        profileImageFabButton = (FloatingActionButton) getActivity().findViewById(R.id.fragment_edit_profile_image_fab);
    }

    /**
     * Set up all the events for the custom views
     */
    private void setUpEvents() {
        countrySpinner.setOnClickListener(this);
        // Ticking the box opens the password dialog. Cancel resets the password and unticks the
        // box, which calls this listener again with false and clears the password a second time.
        checkUpdatePassword.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {
            @Override
            public void onCheckBoxSelected(String name, boolean isChecksd, int id) {
                if (isChecksd) {
                    UpdatePasswordDialog updatePasswordDialog = new UpdatePasswordDialog(getContext(), new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction action, Object... values) {
                            switch (action) {
                                case CLICK_BUTTON_POSITIVE:
                                    newPasswordString = (String) values[0];
                                    cancelAlertDialog();
                                    break;
                                case CLICK_BUTTON_NEGATIVE:
                                    newPasswordString = "";
                                    cancelAlertDialog();
                                    checkUpdatePassword.setChecked(false);
                                    break;
                            }
                        }
                    });

                    showAlert(updatePasswordDialog);
                } else {
                    newPasswordString = "";
                    cancelAlertDialog();
                }

            }
        });
    }

    /**
     * Set up miles card spinner implementation.
     */
    private void setUpMilesCardSpinner(List<Lookup> listMilesCard) {
        // A null or empty list leaves the spinner and the checkbox untouched.
        if (listMilesCard != null && listMilesCard.size() > 0) {
            int pos = 0;
            int selectedPosition = 0;
            // The list is created once and cleared on each call, so a repeated lookup replaces the
            // rows instead of adding to them.
            if (milesCardData == null) {
                milesCardData = new ArrayList<LocationInfo2>();
            }
            milesCardData.clear();
            milesCardData.add(new LocationInfo2(getString(R.string.label_miles_Card), "", 0));

            // pos is incremented before use, so the first lookup gets position 1, which is its
            // index after the placeholder. For example, a stored card id equal to the third
            // lookup's id gives selectedPosition 3.
            for (Lookup lookup : listMilesCard) {
                pos++;
                if (userDetails != null) {
                    if (!(TextUtils.isEmpty(userDetails.getMilesCard()))) {
                        if (lookup.getId().equalsIgnoreCase(userDetails.getMilesCard())) {
                            selectedPosition = pos;
                        }
                    }
                }
                milesCardData.add(new LocationInfo2(lookup.getName(), lookup.getId(), 0));

            }


            setTextWithImageInSpinner(milesCardHolderSpinner, milesCardData, new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... values) {

                }
            });

            // isMilesCardChecked is tied to the checkbox only here, and it is first set from the
            // box's current state.
            cardHolderCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isMilesCardChecked = isChecked;
                }
            });
            isMilesCardChecked = cardHolderCheckbox.isChecked();

            // A stored miles card selects its row and ticks the box. With no stored card, the box
            // keeps its state and the spinner stays on the placeholder row.
            if (userDetails != null) {
                if (!(TextUtils.isEmpty(userDetails.getMilesCard()))) {
                    milesCardHolderSpinner.setSelection(selectedPosition);
                    isMilesCardChecked = true;
                    cardHolderCheckbox.setChecked(true);
                }
            }

            if (userDetails != null) {
                if (userDetails.getMilesCardNumber() != null) {
                    milesCardNumber.setText(userDetails.getMilesCardNumber());
                }
            }
        }
    }

    /**
     * setup the View.
     */
    private void setUpView() {
        // Runs once the user data is known. Gender and country are set first, then the picture,
        // text fields, dates, phones and document, and last the miles card lookup, whose handler
        // reads userDetails again.
        spinnerAdapterSetUp();

        if (userDetails != null) {
            // The picture is shown only for the own profile with a non-empty URL. newImageSelected
            // is cleared so that save does not upload it again.
            if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT) && userDetails.getProfilePicture() != null) {
                if (!TextUtils.isEmpty(userDetails.getProfilePicture().getUrl())) {
                    selectedImagePath = userDetails.getProfilePicture().getUrl();
                    if (selectedImagePath.contains(".")) {
                        selectedImageName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
                    }
                    newImageSelected = false;
                    loadProfilePic(userDetails.getProfilePicture().getUrl());
                }
            }

            emailEdittext.setText(userDetails.getContactInformation().getEmail());
            emailEdittext.setSelection(emailEdittext.getText().length());
            // The email is shown but can never be edited here.
            emailEdittext.makeNonEditable();

            firstNameEdittext.setText(userDetails.getFirstName());
            firstNameEdittext.setSelection(firstNameEdittext.getText().length());
            lastNameEdittext.setText(userDetails.getLastName());

            firstNameEdittext.setInputType(CustomEditTextView.InputType.TEXT);
            firstNameEdittext.setImeOption(CustomEditTextView.ImeOption.NEXT);
            lastNameEdittext.setInputType(CustomEditTextView.InputType.TEXT);
            lastNameEdittext.setImeOption(CustomEditTextView.ImeOption.NEXT);
            emailEdittext.setInputType(CustomEditTextView.InputType.EMAIL);
            emailEdittext.setImeOption(CustomEditTextView.ImeOption.NEXT);

            // A date that formats the same as the default formatted date counts as unset and
            // leaves the date field empty.
            if (!(Defaults.getFormattedDate(userDetails.getBirthDate(), environment.getDateFormat())).equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                birthdateTextview.setDate(userDetails.getBirthDate());
            }

            if (!(Defaults.getFormattedDate(userDetails.getAnniversaryDate(), environment.getDateFormat())).equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                anniversaryDateTextView.setDate(userDetails.getAnniversaryDate());
            }

            // This reads the view before the stored number is set below, so it reflects what the
            // view already held.
            if (!TextUtils.isEmpty(mainPhoneNumberView.getNumber())) {
                mainPhoneNumberView.setEnabled(false);
            }

            setAlternetMobileNumber();

            if (!(TextUtils.isEmpty(userDetails.getContactInformation().getPhoneNumber()))) {
                mainPhoneNumberView.setCountryCode(userDetails.getContactInformation().getPhoneNumberCountryCode());
                mainPhoneNumberView.setNumber(userDetails.getContactInformation().getPhoneNumber());
            }
            // While the user is logged in through SeltaTraUtility, the primary number is
            // read-only.
            if (SeltaTraUtility.isLoggedIn(getActivity())) {
                mainPhoneNumberView.setEditable(false);
            } else {
                mainPhoneNumberView.setEditable(true);
            }

            // Location must be non-null on any userDetails that reaches this point.
            cityEdittext.setText(userDetails.getLocation().getCity());
            addressEdittext.setText(userDetails.getLocation().getAddress());
            postalCodeEdittext.setText(userDetails.getLocation().getZipCode());
            setupDocumentInformation();
            callMilesCardLookupData();
        }
    }

    private void setVisibilityOfScreenDetails() {
        if (profileType != null) {
            if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT)) {
                emailEdittext.setVisibility(View.VISIBLE);
                layoutEmail.setVisibility(View.VISIBLE);
                dividerEmail.setVisibility(View.VISIBLE);
            } else {
                layoutEmail.setVisibility(View.GONE);
                emailEdittext.setVisibility(View.GONE);
                dividerEmail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the document field and the dialog's state from userDetails. The hint is the string
     * resource whose name is an underscore followed by the lowercased document type.
     */
    private void setupDocumentInformation() {
        if (userDetails != null && !TextUtils.isEmpty(userDetails.getDocumentType())) {
            String hint = AppUtils.getStringByName(getContext(), "_" + userDetails.getDocumentType().toLowerCase());
            documentInputLayout.setHint(hint);
            documentInputLayout.getEditText().setText(userDetails.getDocumentNumber());
            // A passport restores its expiry date and number, and an NRC restores its number only.
            // Any other type gets the hint and number but no type is set in the dialog.
            if (userDetails.getDocumentType().equalsIgnoreCase(getString(R.string.DOCUMENT_PASSPORTNUMBER))) {
                documentDialogView.setSelectedDocumentType(documentDialogView.PASSPORT);
                documentDialogView.setPassportExpirationDate(userDetails.getPassportExpirationDate());
                documentDialogView.setDocumentPassportNumber(userDetails.getDocumentNumber());

            } else if (userDetails.getDocumentType().equalsIgnoreCase(getString(R.string.DOCUMENT_NationalRegistrationCard))) {
                documentDialogView.setSelectedDocumentType(documentDialogView.NRC);
                documentDialogView.setDocumentNRCNumber(userDetails.getDocumentNumber());
            }
            documentDialogView.setIssueCountry(userDetails.getIssuingCountryCode());
            documentDialogView.generateDocumentNumber();
        }
    }

    /**
     * Show document dialog
     */
    private void showDocumentDialog() {

        // For existing profiles, the dialog's issuing country is reset from userDetails each time
        // it opens, so a country picked earlier but not saved is replaced.
        if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT)
                || profileType.equalsIgnoreCase(EditProfileActivity.EDIT_TRAVELER)) {
            documentDialogView.setIssueCountry(userDetails.getIssuingCountryCode());
        }

        // Every dialog reuses the same view instance. A view can have only one parent, so it is
        // detached from the previous dialog before it is shown again.
        ViewParent dialogParentView = documentDialogView.getParent();
        if (dialogParentView != null) {
            ((ViewGroup) dialogParentView).removeView(documentDialogView);
        }
        documentDialogView.setListener(this);

        // The header icon is tinted by multiplying it with a semi-transparent black colour.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_receipt_white_24dp);
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.black_transparent_color),
                PorterDuff.Mode.MULTIPLY));

        showCustomAlertDialog(getResources().getString(R.string.hint_document_information), null,
                documentDialogView, false,
                drawable, getResources().getString(R.string.submit),
                getResources().getString(R.string.cancel), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... values) {

                        switch (action) {
                            case CLICK_BUTTON_POSITIVE:
                                // values[0] is the Dialog, which lets onPositiveButtonClicked keep
                                // it open when the input fails. Cancel needs no extra handling
                                // here.
                                onPositiveButtonClicked((Dialog) values[0]);

                                break;
                            case CLICK_BUTTON_NEGATIVE:
                                break;
                        }
                    }
                });
    }

    private void
    showPopUpMenu() {

        // A copy is edited so the resource array stays intact. The remove option is dropped when
        // no picture is shown and added once when one is.
        List<String> tempList = new ArrayList<String>(Arrays.asList(listOfNames));

        if (imgProfileImage != null && imgProfileImage.getDrawable() == null) {
            tempList.remove(getString(R.string.label_remove_picture));
        } else if (imgProfileImage != null && imgProfileImage.getDrawable() != null) {
            if (!tempList.contains(getString(R.string.label_remove_picture))) {
                tempList.add(getString(R.string.label_remove_picture));
            }
        }

        ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < tempList.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Icons are taken by position, so the i-th label gets the i-th icon in the resource
            // array, or -1 where the array has no entry.
            hashMap.put("image", "" + listOfImages.getResourceId(i, -1));
            hashMap.put("name", tempList.get(i));
            menuItems.add(hashMap);
        }

        showCustomAlertDialogSingleChoice(getResources().getString(R.string.label_choose_action),
                menuItems, true, null, new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... values) {
                        // The chosen index maps to capture (0), gallery (1) or remove (2), so the
                        // label order in the resource array must match.
                        int index = (int) values[0];
                        switch (index) {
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
                });
    }

    private void spinnerAdapterSetUp() {

        // Any stored gender other than M, in any letter case, selects female.
        if (userDetails != null && !TextUtils.isEmpty(userDetails.getGender())) {
            if (userDetails.getGender().equalsIgnoreCase("M")) {
                genderRadioButton.setMaleSelected();
            } else {
                genderRadioButton.setFemaleSelected();
            }
        }

        genderRadioButton.setOnRadioButtonSelectListener(new CustomRadioButton.OnRadioButtonSelectListener() {
            @Override
            public void onCustomRadioButtonSelect(String name, int id) {
                // Ids 0 and 1 are the ones given in onActivityCreated: 0 or less stores M and 1 or
                // more stores F. userDetails is created here if it does not yet exist.
                if (id <= 0) {
                    if (userDetails == null) {
                        userDetails = new UserDetails();
                    }
                    userDetails.setGender("M");
                    userDetails.setGenderDesc(null);
                } else if (id >= 1) {
                    if (userDetails == null) {
                        userDetails = new UserDetails();
                    }
                    userDetails.setGender("F");
                    userDetails.setGenderDesc(null);
                }
            }
        });

        // With a stored country id, the nationality code gives both the code and the display name,
        // so userDetails.getNationalityCode() must then be non-null.
        if (userDetails != null && !TextUtils.isEmpty(userDetails.getLocation().getCountryID())) {
            selectedCountry = userDetails.getLocation().getCountryID();
            selectedNationalityCode = userDetails.getNationalityCode();
            selectedNationalityName = ((FrameworkApplication) getContext().getApplicationContext()).getCountryName(userDetails.getNationalityCode().toLowerCase());
            countrySpinner.setText(selectedNationalityName);
            countrySpinner.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            countrySpinner.hideHeader(false);

        } else {
            setDefaultCountry();
        }
    }

    /**
     * UpdateCotraveler details to server
     */
    private void updateCotravelerDetails(final String mode) {
        showLoader(getString(R.string.lbl_please_wait));
        // Mode "Add" creates a record and any other mode updates one. In both cases the record is
        // marked as a co-traveller before it is sent.
        Screen screen = mode.equalsIgnoreCase("Add") ? Screen.COTRAVELER_CREATE : Screen.COTRAVELER_UPDATE;
        userDetails.setIsCoPAX(true);
        UpdateCoTravelerRequestScreenDTO requestScreenDTO = new UpdateCoTravelerRequestScreenDTO();
        requestScreenDTO.setRequest(userDetails);
        BelmeToAPIRequest<UpdateCoTravelerRequestScreenDTO, UpdateCoTravelerResponseScreenDTO> request =
                new BelmeToAPIRequest<UpdateCoTravelerRequestScreenDTO, UpdateCoTravelerResponseScreenDTO>(
                        screen,
                        requestScreenDTO,
                        new BelmeToAPIListener<UpdateCoTravelerRequestScreenDTO, UpdateCoTravelerResponseScreenDTO>() {
                            @Override
                            public void onBelmeToAPIResponse(BelmeToAPIResponse<UpdateCoTravelerRequestScreenDTO, UpdateCoTravelerResponseScreenDTO> response) {
                                // On success the activity closes with a toast for the mode; on
                                // failure it stays open. The loader is hidden in both cases.
                                if (response.isSuccess() && response.getResponse() != null) {
                                    if (mode.equalsIgnoreCase("Add")) {
                                        Toast.makeText(getContext(), getString(R.string.success_traveller_added), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.lbl_details_updated), Toast.LENGTH_SHORT).show();
                                    }

                                    // Finishing the activity returns to the screen that opened it;
                                    // nothing is passed back from here.
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.lbl_update_fail), Toast.LENGTH_SHORT).show();
                                }
                                hideLoader();
                            }
                        },
                        UpdateCoTravelerResponseScreenDTO.class,
                        false);

        ExecuteAPI(request);

    }

    /**
     * Update user details to server
     */
    private void updateUserDetails() {
        // The password is sent only while the checkbox is ticked, and set to null otherwise.
        if (checkUpdatePassword.isChecked()) {
            userDetails.setPassword(newPasswordString);
        } else {
            userDetails.setPassword(null);
        }
        showLoader(getString(R.string.lbl_please_wait));

        UserUpdateRequestScreenDTO requestScreenDTO = new UserUpdateRequestScreenDTO();
        requestScreenDTO.setRequest(userDetails);
        BelmeToAPIRequest<UserUpdateRequestScreenDTO, UserUpdateResponseScreenDTO> request = new BelmeToAPIRequest<UserUpdateRequestScreenDTO, UserUpdateResponseScreenDTO>(
                Screen.USER_UPDATE,
                requestScreenDTO,
                new BelmeToAPIListener<UserUpdateRequestScreenDTO, UserUpdateResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(BelmeToAPIResponse<UserUpdateRequestScreenDTO, UserUpdateResponseScreenDTO> response) {
                        if (response.isSuccess() && response.getResponse() != null) {

                            // Success stores the user through setValue and closes the screen. An
                            // email or phone already in use shows an alert with the entered value
                            // filled in, and any other status shows the server's own message.
                            switch (response.getResponse().getStatus().toStatusInfo()) {
                                case Success:
                                    setValue("userDetails", userDetails);
                                    getActivity().finish();
                                    break;
                                case SignupUserAlreadyExists:
                                    showAlert(getString(R.string.error_title_account_taken),
                                            String.format(
                                                    getString(R.string.error_email_already_taken),
                                                    emailEdittext.getText())
                                            , getString(R.string.ok));
                                    break;
                                case UserPhoneNumberAlreadyExists:
                                    showAlert(getString(R.string.error_title_account_taken),
                                            String.format(
                                                    getString(R.string.error_message_phonealready_exist),
                                                    mainPhoneNumberView.getActlFormatPhoneNumber())
                                            , getString(R.string.ok));
                                    break;
                                default:
                                    showAlert(response.getResponse().getStatus().getMessage(), getString(R.string.ok));
                                    break;
                            }

                        } else {
                            Toast.makeText(getContext(), getString(R.string.lbl_update_fail), Toast.LENGTH_SHORT).show();

                        }
                        hideLoader();
                    }
                },
                UserUpdateResponseScreenDTO.class,
                false);

        ExecuteAPI(request);

    }

    @Override
    public void clearTravellerData(int viewid) {
        // Resets the tracked view id to 0 and reopens the primary calling-code picker.
        this.selectedPhoneNumberViewid = 0;
        startActivityForResult(new Intent(getContext(),
                CountryCallingCodePickerActivity.class), FrameworkActivity.PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so every bound view exists and the listeners and data filling
        // can start.
        super.onActivityCreated(savedInstanceState);

        if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT)) {
            setUpActivityControls();
            // The image button is wired only for the own profile, so the other types have no image
            // editing.
            profileImageFabButton.setOnClickListener(this);
        }

        setListeners();

        // The radio buttons are rebuilt with ids 0 and 1, which the gender listener maps to M and
        // F.
        genderRadioButton.removeAllViews();
        genderRadioButton.addRadioButton(getString(R.string.gender_male), 0);
        genderRadioButton.addRadioButton(getString(R.string.gender_female), 1);

        // The own profile loads from the server, editing a traveller fills the form at once from
        // the passed object, and creating a traveller uses defaults only.
        if (profileType != null) {
            if (profileType.equalsIgnoreCase(EditProfileActivity.MY_PROFILE_EDIT)) {
                updatePasswordLinearLayout.setVisibility(View.VISIBLE);
                updatePasswordDivider.setVisibility(View.VISIBLE);
                getUserDetails();
            } else if (profileType.equalsIgnoreCase(EditProfileActivity.EDIT_TRAVELER)) {
                setUpView();
                updatePasswordLinearLayout.setVisibility(View.GONE);
                updatePasswordDivider.setVisibility(View.GONE);
            } else if (profileType.equalsIgnoreCase(EditProfileActivity.CRATE_TRAVELER)) {
                spinnerAdapterSetUp();
                updatePasswordLinearLayout.setVisibility(View.GONE);
                updatePasswordDivider.setVisibility(View.GONE);
                setDefaultCountry();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Each branch below reads from data, so a result code of OK
        // is expected to come with an Intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BIRTH_DATE_RESULT) {
                FilterResponse response = (FilterResponse) data.getParcelableExtra("filter_response");
                // The picker returns {day, month, year} with a 1-based month, so index 1 minus 1
                // gives Calendar's 0-based month. A month of 3 becomes 2, which Calendar reads as
                // March.
                int[] birthDate = response.getDateArray();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(birthDate[2], birthDate[1] - 1, birthDate[0]);
                birthdateTextview.setText(Defaults.getFormattedDate(mCalendar.getTime(), environment.getDateFormat()));
            } else if (requestCode == ANNIVERSARY_DATE_RESULT) {
                FilterResponse response = (FilterResponse) data.getParcelableExtra("filter_response");
                int[] dateArray = response.getDateArray();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
                anniversaryDateTextView.setText(Defaults.getFormattedDate(mCalendar.getTime(), environment.getDateFormat()));
            } else if (requestCode == GALLERY_PICTURE_REQUEST_CODE) {
                Bitmap bitmap = null;
                String file;


                // The file path is resolved differently by API level: below 11, from 11 to 18, and
                // from 19 up.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    file = UriPathUtils.getDataColumn(getActivity(), data.getData());

                    // SDK >= 11 && SDK < 19
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    file = UriPathUtils.getPathFromCursorLoader(getActivity(), data.getData());

                    // SDK >= 19 (Android 4.4)
                else
                    file = UriPathUtils.getRealPathFromUri(getActivity(), data.getData());

                // The path is turned into a file uri so that save can re-read it the same way as a
                // camera capture.
                outputFileUri = Uri.fromFile(new File(file));
                if (file.contains(".")) {
                    selectedImageName = file.substring(file.lastIndexOf("/") + 1);
                }
                newImageSelected = true;
                // The stream is closed in finally. A missing file leaves bitmap null, and that
                // null is still passed to getReducedSizeBitmap.
                InputStream inputStream = null;
                try {
                    inputStream = getActivity().getContentResolver().openInputStream(outputFileUri);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Bitmap resizedBitmap = getReducedSizeBitmap(ASPECTED_IMAGE_WIDTH, bitmap);

                // Only the reduced preview is shown here; save reads the full image again from
                // outputFileUri.
                imgProfileImage.setImageBitmap(resizedBitmap);
            } else if (requestCode == CAMERA_PICTURE_REQUEST_CODE) {
                previewCapturedImage();
            } else if (requestCode == EXPIRY_DATE_RESULT) {
                FilterResponse response = (FilterResponse) data.getParcelableExtra("filter_response");
                int[] dateArray = response.getDateArray();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
                passengerView.setText(Defaults.getFormattedDate(mCalendar.getTime(), environment.getDateFormat()));
            } else if (requestCode == FrameworkActivity.PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST) {
                // The picker puts its choice under "phone_country". A null item leaves the view as
                // it was.
                SortableItem sortableItem = (SortableItem) data.getSerializableExtra("phone_country");
                if (sortableItem == null) {
                    return;
                }
                mainPhoneNumberView.setPhoneNumberCountry(sortableItem);

            } else if (requestCode == FrameworkActivity.HOME_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST) {
                SortableItem sortableItem = (SortableItem) data.getSerializableExtra("phone_country");
                if (sortableItem == null) {
                    return;
                }
                alternateNumberView.setPhoneNumberCountry(sortableItem);

            } else if (requestCode == COUNTRY_PICKER_RESULT_DIALOG) {
                // Document dialog result: getCity() goes to the dialog's issuing country and
                // getCountry() to the view saved by selectCountry(View).
                SortableItem sortableItem = (SortableItem) data.getSerializableExtra("phone_country");
                if (sortableItem != null) {
                    documentDialogView.setIssueCountry(sortableItem.getCity());
                    countryPicker.setText(sortableItem.getCountry());
                }
            } else if (requestCode == COUNTRY_PICKER_RESULT_NORMAL) {
                // Form country result: getCity() is stored as the code and getCountry() as the
                // name, and save copies both into the location and the nationality.
                SortableItem sortableItem = (SortableItem) data.getSerializableExtra("phone_country");
                if (sortableItem != null) {
                    selectedNationalityName = sortableItem.getCountry();
                    selectedNationalityCode = sortableItem.getCity();
                    countrySpinner.setText(sortableItem.getCountry());
                    countrySpinner.hideHeader(false);
                    countrySpinner.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.ms_material_grey_400));
                }
            }
        }
    }

    /**
     * The same password-dialog flow as the listener set in setUpEvents.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            UpdatePasswordDialog updatePasswordDialog = new UpdatePasswordDialog(getContext(), new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... values) {
                    switch (action) {
                        case CLICK_BUTTON_POSITIVE:
                            newPasswordString = (String) values[0];
                            cancelAlertDialog();
                            break;
                        case CLICK_BUTTON_NEGATIVE:
                            newPasswordString = "";
                            cancelAlertDialog();
                            checkUpdatePassword.setChecked(false);
                            break;
                    }
                }
            });
            showAlert(updatePasswordDialog);
        } else {
            newPasswordString = "";
            cancelAlertDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the views this fragment registered itself on.
        switch (v.getId()) {
            case R.id.fragment_edit_profile_country_spinner:
                startActivityForResult(new Intent(getActivity(), CountryCallingCodePickerActivity.class), COUNTRY_PICKER_RESULT_NORMAL);
                break;
            case R.id.view_enter_document_data_ll:
            case R.id.document_clickhover:
                showDocumentDialog();
                break;
            case R.id.fragment_edit_profile_image_fab:
                checkPermissionforImageChooser();
                break;
            case R.id.stepper_1_birthdate_hover:
            case R.id.stepper_1_birthdate_layout:
                String dateString = birthdateTextview.getFormattedDate();
                // With no birth date, or one whose getYear() is 1 or less, the picker opens at
                // today minus 18 years. Max date is enabled for this picker and min date is not.
                if (TextUtils.isEmpty(dateString) || Defaults.getDateFromYYYYMMDDString(dateString, environment.getDateFormat()).getYear() <= 1) {
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.add(Calendar.YEAR, -18);
                    dateString = Defaults.getFormattedDate(mCalendar.getTime(), environment.getDateFormat());
                }
                Intent birthDatePickerIntent = new Intent(getActivity(), PickerActivity.class);
                FilterRequest mFilterRequest = new FilterRequest();
                mFilterRequest.setPickerType(PickerActivity.PICKER_DATE);
                mFilterRequest.setTitle(getString(R.string.title_birthdate));
                mFilterRequest.setShowTodayTomorrowDate(false);
                mFilterRequest.setMinDateEnabled(false);
                mFilterRequest.setMaxDateEnabled(true);
                mFilterRequest.setDisplayDate(dateString);
                birthDatePickerIntent.putExtra("filter_request", mFilterRequest);
                startActivityForResult(birthDatePickerIntent, BIRTH_DATE_RESULT);
                break;
            case R.id.stepper_1_anniversarydate_hover:
            case R.id.stepper_1_anniversarydate_layout:
                String formattedDate = anniversaryDateTextView.getFormattedDate();
                // Anniversary text containing "0001" also counts as unset and gets the same
                // 18-years-back default.
                if (TextUtils.isEmpty(formattedDate) || formattedDate.contains("0001")) {
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.add(Calendar.YEAR, -18);
                    formattedDate = Defaults.getFormattedDate(mCalendar.getTime(), environment.getDateFormat());
                }

                Intent anniversaryDatePickerIntent = new Intent(getActivity(), PickerActivity.class);
                FilterRequest filterRequest = new FilterRequest();
                filterRequest.setPickerType(PickerActivity.PICKER_DATE);
                filterRequest.setTitle(getString(R.string.title_anniversary_date));
                filterRequest.setShowTodayTomorrowDate(false);
                filterRequest.setDisplayDate(formattedDate);
                anniversaryDatePickerIntent.putExtra("filter_request", filterRequest);
                startActivityForResult(anniversaryDatePickerIntent, ANNIVERSARY_DATE_RESULT);
                break;
            case R.id.fragment_edit_profile_select_expirydate_textview:
                selectDate(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // environment must be set before onCreateView, because fieldSetup uses it for the document
        // list and the date formats depend on it.
        environment = getApplicationEnvironment();
        readBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the container adds the view itself.
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Setup fields
        fieldSetup(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked, and that is READ_EXTERNAL_STORAGE in both request
        // arrays. A grant shows the menu; a denial does nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPopUpMenu();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void selectCountry() {
    }

    @Override
    public void selectCountry(View v) {
        // The tapped view is kept so that the 501 result can write the chosen country name into
        // it.
        countryPicker = (CustomHeaderWithIconAndTextView) v;
        switch (v.getId()) {
            case R.id.fragment_edit_profile_nationality_spinner:
                startActivityForResult(new Intent(getActivity(), CountryCallingCodePickerActivity.class), COUNTRY_PICKER_RESULT_DIALOG);
                break;
            default:
                break;
        }
    }

    @Override
    public void selectDate(View v) {
    }

    @Override
    public void selectDate(View v, String date) {

        // Only the expiry date view opens a picker. The view is kept in passengerView for the 102
        // result, and min date is enabled.
        switch (v.getId()) {
            case R.id.fragment_edit_profile_select_expirydate_textview:
                passengerView = (CustomDateWithTitle) v;
                Intent expiryDatePickerIntent = new Intent(getContext(), PickerActivity.class);
                FilterRequest filterRequest = new FilterRequest();
                filterRequest.setPickerType(PickerActivity.PICKER_DATE);
                filterRequest.setTitle(getString(R.string.title_expirydate));
                filterRequest.setShowTodayTomorrowDate(false);
                filterRequest.setMinDateEnabled(true);
                filterRequest.setDisplayDate(date);
                expiryDatePickerIntent.putExtra("filter_request", filterRequest);
                startActivityForResult(expiryDatePickerIntent, EXPIRY_DATE_RESULT);
                break;
        }
    }

    @Override
    public void selectHomePhoneNumberCountry(int viewid) {
        // Records which view asked and opens the calling-code picker; the result updates
        // alternateNumberView.
        this.selectedPhoneNumberViewid = viewid;
        startActivityForResult(new Intent(getContext(),
                CountryCallingCodePickerActivity.class), FrameworkActivity.HOME_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST);

    }

    @Override
    public void selectPrimaryPhoneNumberCountry(int viewid) {
        // Records which view asked and opens the calling-code picker; the result updates
        // mainPhoneNumberView.
        this.selectedPhoneNumberViewid = viewid;
        startActivityForResult(new Intent(getContext(),
                CountryCallingCodePickerActivity.class), FrameworkActivity.PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST);
    }
}
