/*
 * Builds a contact form view from a layout of name, city, itinerary, email, gender and two phone
 * inputs. It prefills the form from the hosting activity's stored "userDetails" record, checks it
 * with validateScreen and reads it back into a new UserDetails. Each constructor runs init, which
 * inflates the layout, looks up each child, reads the app environment and then calls setData, so
 * setData sees found views and a set environment. The selected gender is kept in a string field
 * that the radio listener updates and the read-back copies. Both phone inputs share one
 * country-selection listener, each tagged with its own view id, and a chosen country is passed
 * back through setMobileNumber or setHomeNumber.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.ContactInformation;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.UserDetails;

import scroll.PhoneCountryListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;

import models.SortableItem;

public class ContactDetailsForm extends LinearLayout implements CustomRadioButton.OnRadioButtonSelectListener {

    private CustomRadioButton genderSpinner;
    private LinearLayout parentLinearLayout;
    private CustomEditTextView firstNameEditText;
    private CustomEditTextView lastNameEditText;
    private CustomEditTextView cityEditText;
    private CustomEditTextView itineraryEditText;
    private PhoneNumberInput homeNoEditText;
    private CustomEditTextView emailEdittext;
    private PhoneNumberInput mobileEditText;
    /**
     * Activity used for the stored user-details lookup and for most toasts; it stays null when an
     * attribute-set constructor gets a context that is not a FrameworkActivity.
     */
    private FrameworkActivity context;
    /**
     * Gender code written into read-back details: "M" by default and after index 0 is picked, "F"
     * after index 1.
     */
    private String gender;

    /**
     * Environment taken from the application object; its user-profile flag decides which name and
     * gender setData prefills.
     */
    private ApplicationEnvironment environment;
    /**
     * Itinerary text captured by the last getContactFormUserdetailObject call, or set directly
     * through setItineraryName.
     */
    private String itineraryName;
    private PhoneCountryListener countrySelectionInterface;

    public ContactDetailsForm(Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof FrameworkActivity) this.context = (FrameworkActivity) context;
        init(attrs);
    }

    public ContactDetailsForm(Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof FrameworkActivity) this.context = (FrameworkActivity) context;
        init(attrs);
    }

    public ContactDetailsForm(Context context, final AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (context instanceof FrameworkActivity) this.context = (FrameworkActivity) context;
        init(attrs);
    }

    /**
     * This constructor sets the activity that setData reads "userDetails" from and that most
     * validation toasts use; the attribute-set constructors use the context when it is one.
     */
    public ContactDetailsForm(Context context, FrameworkActivity activity) {
        super(context);
        this.context = activity;
        init(null);
    }


    /**
     * Adds the two gender buttons at indices 0 and 1, which onCustomRadioButtonSelect maps to
     * codes, then copies the stored details, if any, into the fields. With the profile disabled
     * only the display name is used and the gender falls back to male.
     */
    private void setData() {
        genderSpinner.addRadioButton(getContext().getString(R.string.gender_male), 0);
        genderSpinner.addRadioButton(getContext().getString(R.string.gender_female), 1);
        genderSpinner.setOnRadioButtonSelectListener(this);

        gender = "M";
        final UserDetails contactObject = context.getValue("userDetails", UserDetails.class);
        if (contactObject != null) {
            String name;
            String genderString;
            if (environment.isUserProfileEnabled()) {
                name = contactObject.getFirstName();
                genderString = contactObject.getGender();
            } else {
                name = contactObject.getUserDisplayName();
                genderString ="m";

            }
            firstNameEditText.setText(name);
            firstNameEditText.setImeOption(CustomEditTextView.ImeOption.NEXT);
            firstNameEditText.setInputType(CustomEditTextView.InputType.TEXT);

            // On first construction this runs before init() hides the field, so it depends on the
            // visibility given in the layout.
            if(lastNameEditText.getVisibility() == VISIBLE){
                lastNameEditText.setText(contactObject.getLastName());
                lastNameEditText.setImeOption(CustomEditTextView.ImeOption.NEXT);
                lastNameEditText.setInputType(CustomEditTextView.InputType.TEXT);
            }
            setAlternetMobileNumber(contactObject);
            mobileEditText.setCountryCode(contactObject.getContactInformation().getPhoneNumberCountryCode());
            mobileEditText.setNumber(contactObject.getContactInformation().getPhoneNumber());

            emailEdittext.setText(contactObject.getContactInformation().getEmail());
            emailEdittext.setImeOption(CustomEditTextView.ImeOption.NEXT);
            emailEdittext.setInputType(CustomEditTextView.InputType.EMAIL);

            // The "f" test comes first because "female" also contains "m": "Female" lowercases to
            // "female", matches "f" and selects female, while "Male" has no "f" and selects male.
            // Null or any other text selects male.
            if (genderString != null && genderString.toLowerCase().contains("f")) {
                genderSpinner.setFemaleSelected();
            } else if (genderString != null && genderString.toLowerCase().contains("m")) {
                genderSpinner.setMaleSelected();
            } else {
                genderSpinner.setMaleSelected();
            }
            // City is written only when a location exists and its city is non-empty; otherwise the
            // field keeps what the layout gave it.
            if (contactObject.getLocation() != null && !TextUtils.isEmpty(contactObject.getLocation().getCity())) {
                cityEditText.setText(contactObject.getLocation().getCity());
            }
        }
    }

    /**
     * Fills the alternate phone input from the stored home number when there is one; otherwise it
     * only sets the default country code string. Either way the input is marked non-primary.
     */
    private void setAlternetMobileNumber(final UserDetails details) {
        if(!TextUtils.isEmpty(details.getContactInformation().getHomePhoneNumber())) {
            // run() is called directly, so the body, including the 100 ms sleep, executes on the
            // calling thread and finishes before setData goes on to the primary number.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        homeNoEditText.setPrimaryNumber(false);
                        homeNoEditText.setCountryCode(details.getContactInformation().getHomePhoneNumberCountryCode());
                        homeNoEditText.setNumber(details.getContactInformation().getHomePhoneNumber());
                        Thread.sleep(100);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).run();
        }else{
            homeNoEditText.setPrimaryNumber(false);
            homeNoEditText.setCountryCode("+95");
        }
    }

    /**
     * Inflates into this view and caches every child the other methods use. Hiding the last name
     * comes after setData, so read-back and validation treat it as absent until
     * setLastNameVisibility shows it.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_contact_details_form, this);
        parentLinearLayout = (LinearLayout) findViewById(R.id.contact_details_main_layout);

        genderSpinner = (CustomRadioButton) findViewById(R.id.view_contact_details_gender_spinner);
        genderSpinner.setCustomOrientation(LinearLayout.HORIZONTAL);
        firstNameEditText = (CustomEditTextView) findViewById(R.id.view_contact_details_first_name_edittext);
        lastNameEditText = (CustomEditTextView) findViewById(R.id.view_contact_details_last_name_edittext);
        cityEditText = (CustomEditTextView) findViewById(R.id.view_contact_details_city_edittext);
        itineraryEditText = (CustomEditTextView) findViewById(R.id.view_contact_details_itinerary_edittext);
        emailEdittext = (CustomEditTextView) findViewById(R.id.view_contact_details_form_email_edittext);
        mobileEditText = (PhoneNumberInput) findViewById(R.id.view_contact_details_phone_number_view);
        // Both phone inputs open their popups against the form's main layout and differ only in
        // hint and primary flag.
        mobileEditText.setHint(getContext().getString(R.string.hint_primary_contact_number));
        mobileEditText.setPrimaryNumber(true);
        mobileEditText.setPopupDisplayParent(parentLinearLayout);

        homeNoEditText = (PhoneNumberInput) findViewById(R.id.view_contact_details_alter_phone_number_view);
        homeNoEditText.setHint(getContext().getString(R.string.hint_home_phone));
        homeNoEditText.setPopupDisplayParent(parentLinearLayout);
        homeNoEditText.setPrimaryNumber(false);
        // Casts the application object to FrameworkApplication; the environment must be read here
        // because setData, called next, uses it.
        environment = ((FrameworkApplication)getContext().getApplicationContext()).getEnvironment();
        setData();
        lastNameEditText.setVisibility(GONE);
    }

    /**
     * Id of the alternate phone input, the same id handed to it as its view id in
     * setCountrySelectionInterface.
     */
    public int getAlternetNumberid(){
        return homeNoEditText.getId();
    }

    /**
     * Builds a new record from the current field text on each call. The email doubles as the login
     * name, and the last name is copied only while that field is visible. As a side effect it
     * stores the itinerary text that getItineraryName returns.
     */
    public UserDetails getContactFormUserdetailObject() {
        UserDetails details = new UserDetails();
        details.setFirstName(firstNameEditText.getText());
        if(lastNameEditText.getVisibility() == VISIBLE){
            details.setLastName(lastNameEditText.getText());
        }
        details.setLoginName(emailEdittext.getText());
        details.setGender(gender);

        //setting contact information
        ContactInformation contactInformation = new ContactInformation();
        contactInformation.setEmail(emailEdittext.getText());
        contactInformation.setPhoneNumberCountryCode(mobileEditText.getCountryCode());
        contactInformation.setPhoneNumber(mobileEditText.getNumber());

        details.setContactInformation(contactInformation);

        //setting city
        Location location = new Location();
        location.setCity(cityEditText.getText());

        details.setLocation(location);
        setItineraryName(itineraryEditText.getText());

        return details;
    }

    public String getItineraryName() {
        return itineraryName;
    }

    public int getPhonNumberid(){
        return mobileEditText.getId();
    }

    @Override
    public void onCustomRadioButtonSelect(String buttonText, int buttonIndex) {
        switch (buttonIndex) {
            case 0:
                gender = "M";
                break;
            case 1:
                gender = "F";
                break;
        }
    }


    /**
     * One listener serves both inputs; the view id given to each lets a callback be matched
     * against getPhonNumberid or getAlternetNumberid.
     */
    public void setCountrySelectionInterface(PhoneCountryListener countrySelectionInterface) {

        this.countrySelectionInterface = countrySelectionInterface;
        this.mobileEditText.setInterface(countrySelectionInterface);
        this.mobileEditText.setViewid(mobileEditText.getId());
        this.homeNoEditText.setInterface(countrySelectionInterface);
        this.homeNoEditText.setViewid(homeNoEditText.getId());
    }

    public void setHomeNumber(SortableItem object){
        homeNoEditText.setPhoneNumberCountry(object);
    }

    public void setItineraryName(String itineraryName) {
        this.itineraryName = itineraryName;
    }

    /**
     * Takes a View visibility constant; showing the field makes it part of the read-back and of
     * the empty and length checks.
     */
    public void setLastNameVisibility(int visibilty){
        lastNameEditText.setVisibility(visibilty);
    }

    public void setMobileNumber(SortableItem object){
        mobileEditText.setPhoneNumberCountry(object);
    }

    /**
     * Checks fields in display order and stops at the first failure, showing a toast and returning
     * false; true means every check passed. Focus moves only for first-name failures and for
     * invalid last-name characters.
     */
    public boolean validateScreen() {
        // Clears any earlier error on the primary phone input before the new pass.
        mobileEditText.setError(null);
        int result;
        result = firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name);
        if (result == CustomEditTextView.NAME_EMPTY) {
            Toast.makeText(context, getContext().getString(R.string.error_first_name), Toast.LENGTH_SHORT).show();
            firstNameEditText.requestFocus();
            return false;
        } else if (result == CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
            Toast.makeText(context, getContext().getString(R.string.error_firstname_not_valid), Toast.LENGTH_SHORT).show();
            firstNameEditText.requestFocus();
            return false;
        } else if (result == CustomEditTextView.NAME_INVALID) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT).show();
            firstNameEditText.requestFocus();
            return false;
        }

        if(lastNameEditText.getVisibility() == VISIBLE){
            result = lastNameEditText.validateInputText(CustomEditTextView.ValidationType.Name);
            if (result == CustomEditTextView.NAME_EMPTY) {
                Toast.makeText(context, getContext().getString(R.string.error_surname), Toast.LENGTH_SHORT).show();
                return false;
            } else if (result == CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
                Toast.makeText(context, getContext().getString(R.string.error_lasttname_not_valid), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // The special-character check on the last name runs even when the field is hidden, so
        // hidden text still has to pass it.
        result = lastNameEditText.validateInputText(CustomEditTextView.ValidationType.Name);
        if (result == CustomEditTextView.NAME_INVALID) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT).show();
            lastNameEditText.requestFocus();
            return false;
        }
        result = emailEdittext.validateInputText(CustomEditTextView.ValidationType.Email);
        if (result == CustomEditTextView.EMAIL_EMPTY) {
            Toast.makeText(context, getContext().getString(R.string.error_email), Toast.LENGTH_SHORT).show();
            return false;
        } else if (result == CustomEditTextView.EMAIL_INVALID) {
            Toast.makeText(context, getContext().getString(R.string.error_invalid_email_format), Toast.LENGTH_SHORT).show();
            return false;
        }
        // An all-whitespace primary number counts as empty; only a non-empty number reaches the
        // length check.
        if (TextUtils.isEmpty(mobileEditText.getNumber().trim())) {
            Toast.makeText(context, getContext().getString(R.string.error_enter_phone_number), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mobileEditText.validatePhoneNumberLength()) {
            Toast.makeText(context, getContext().getString(R.string.error_please_enter_valid_phone_number), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
