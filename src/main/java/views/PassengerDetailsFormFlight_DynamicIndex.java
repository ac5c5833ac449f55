/*
 * Builds one traveller's flight booking form as a LinearLayout. init() inflates a fixed layout,
 * looks up every field, then calls readBusinessFromJson(), which reorders the field groups into a
 * compulsory section and a collapsible optional section as listed in the business_form.json asset.
 * The host wires the form up with setListener, setSelectionInterface and setTravellerData.
 * setTravellerData creates the document dialog and stores the business object that validation and
 * getTravellerObject later read, so it must run before either of them. The add-on setters fill
 * spinners whose selections add and remove cart add-ons through the activity; the shared
 * selectedLast*ID fields and the isAllClear and isComplementaryAddonsAdded flags coordinate those
 * calls. validateTravelerDataView checks the fields in a fixed order and gathers supplier answers,
 * and getTravellerObject turns the current field contents into a Traveller.
 */
package views;

import activities.BookingInfoActivity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.CartAddon;
import com.belmeto.sdk.models.common.ContactInformation;
import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.DocumentType;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.TravellerDocument;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cart.AddCartAddonRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddCartAddonResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.CartInput;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.cart.RemoveCartAddonRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.RemoveCartAddonResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import dialog.DocumentDialogView;

import exception.ExceptionDetails;

import framework.FrameworkAction;
import framework.FrameworkActivity;
import framework.FrameworkActionListener;
import framework.FrameworkApplication;

import scroll.PhoneCountryListener;
import scroll.TravellerFormListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.CrashReporter;
import models.LocationInfo2;
import models.TravellerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.DocumentTypeFilter;
import utils.SeltaTraUtility;

import views.factory.PassengerDetailsFormFactory;

/**
 * Acts as its own click listener for the birth date and anniversary date areas and as the gender
 * radio listener. The remaining TravellerFormView methods are the calls the host form factory
 * makes on it; several of them are empty here or return null or false.
 */
public class PassengerDetailsFormFlight_DynamicIndex extends LinearLayout implements View.OnClickListener, CustomRadioButton.OnRadioButtonSelectListener, PassengerDetailsFormFactory.TravellerFormView {

    /**
     * The hosting activity. The three XML constructors cast their Context to FrameworkActivity, so
     * inflating this view from any other context throws ClassCastException. The cart add-on calls
     * cast it again, to BookingInfoActivity, to read the cart ID.
     */
    private FrameworkActivity mContext;
    /**
     * Position of this traveller in the booking. It becomes the view ID of the clear button, so
     * the listener's clearTravellerData receives it. The value 0 marks the first traveller, whose
     * mobile number lock and nationality error message are handled differently.
     */
    private int travellerId;
    private Spinner cotravellerSpinner;
    private TextView cotravellerTextView;
    private CustomRadioButton genderSpinner;
    private CustomEditTextView firstNameEditText, lastnameEditText;
    private PhoneNumberInput mobileNoEditText;
    private ApplicationEnvironment environment;
    private PhoneCountryListener selectionInterface;
    /**
     * Holds "M" or "F". setTravellerData starts it at "M", onCustomRadioButtonSelect changes it,
     * and getTravellerObject copies it unchanged into the details.
     */
    private String gender;
    /**
     * Country code stored by setNationalityCountryCode. When it is set it wins over the spinner
     * text in getNationalityCountryCode. clearTravellerData sets it back to null, so from then on
     * the spinner text decides.
     */
    private String nationalityCountry;
    /**
     * Form index handed to the mobile number input. It is 0 while init() runs and gets its real
     * value only from setSelectionInterface.
     */
    private int formindex;
    private TextView documentError, birhtdateHoverTextView, anniversaryHoveTextView;
    private CustomEditTextView emailEditText;
    private Button buttonClearData;
    private RelativeLayout anniversaryHoveRelativeLayout, birhtdateHoverRelativeLayout, documentInformationLayout;
    private View parentLayout, documentDataLine;
    private TextView documentClcikHoverTextView;

    /**
     * These mirror the three checkboxes. The checkbox listeners set up in init() write them, and
     * the is* getters report them to the host.
     */
    private boolean isSMSChecked, isEmailSMSChecked, isSaveAsCoTraveler;
    private CustomCheckBox checkBoxSMS, checkSMSEmail, checkSaveAsCoTraveler;
    private LinearLayout checkSaveAsCoTravelerContainer;

    private TextInputLayout documentInputLayout;

    private LinearLayout contactInfoGroup, emailInfoGroup, birthdateInfoGroup, anniversaryInfoGroup, userInfoGroup, documentInfoGroup, nationalityInfoGroup, mainDetailLayout;
    private LinearLayout moreDetailLayout;

    // Special Request / Addons
    private Spinner mealPreferencesDepartureSpinner, mealPreferencesArrivalSpinner, specialServiceRequestSpinner, specialRequestSeatPreferenceSpinner, baggageDepartureSpinner, baggageArrivalSpinner;
    private LinearLayout mealPreferenceDepartureInfoGroup, mealPreferenceArrivalInfoGroup, specialServiceRequestInfoGroup, specialRequestSeatPreferenceInfoGroup, baggageDepartureInfoGroup, baggageArrivalInfoGroup;
    private LinearLayout layoutMealPreferencesDeparture, layoutMealPreferencesArrival, layoutSpecialRequestSeatPreference, layoutSpecialServiceRequest, layoutBaggageDeparture, layoutBaggageArrival;
    private LinearLayout layoutSupplierQuestions;
    private View mealPreferenceDepartureDivider, mealPreferenceArrivalDivider, specialServiceRequestDivider, specialRequestSeatPreferenceDivider, baggageDepartureDivider, baggageArrivalDivider;

    private TintImageView mealPreferenceDepartureInfoGroupIcon, mealPreferenceArrivalInfoGroupIcon, specialServiceRequestInfoGroupIcon, specialRequestSeatPreferenceInfoGroupIcon, baggageDepartureInfoGroupIcon, baggageArrivalInfoGroupIcon;

    private TextView labelMealPrefDeparture, labelBaggageDeparture;

    private TintImageView userInfoGroupIcon, birthdateInfoGroupIcon, anniversaryInfoGroupIcon, contactInfoGroupIcon, documentInfoGroupIcon, emailInfoGroupIcon, nationalityInfoGroupIcon;
    private RelativeLayout showPersonalDetails;
    private PercentRelativeLayout firstLayout;
    /**
     * isAllClear is true from clearTravellerData until the batch removal answers. While it is true
     * the spinner listeners skip their own single removals, because the batch already covers them.
     * isDialogContentValid holds the result of the last document dialog submit and decides whether
     * the dialog is dismissed.
     */
    private boolean isAllClear = false, isDialogContentValid = true;
    private DocumentDialogView documentDialogView;
    private CustomDateWithTitle birthDateTextView, anniversaryDateTextView;
    private EditText selectedDocumentNumberEditText;
    /**
     * Starts true, so the first tap on showPersonalDetails takes the expand branch; every tap then
     * flips it.
     */
    private boolean viewOtherDetails = true;
    /**
     * Name of the document type sent by getTravellerObject. The dialog submit and the prefill
     * helpers set it from environment.getDocumentTypes(); the submit path falls back to a fixed
     * literal when no entry matches.
     */
    private String documentType;
    private FlightBOProxy flightBOProxy;
    private FlightOptionBOProxy flightOptionBOProxy = null;
    /**
     * Last selected add-on ID for each spinner. "0" is the ID given to each spinner's leading None
     * entry, so "0" here means nothing is selected and nothing needs removing from the cart.
     */
    private String selectedLastMealPreferencesDepartureID = "0", selectedLastMealPreferencesArrivalID = "0", selectedLastSpecialRequestID = "0", selectedLastSpecialRequestSeatPrefID = "0", selectedLastBaggageDepartureID = "0", selectedLastBaggageArrivalID = "0";
    private TextView textPaxType, textMessageSPMealPreference, textMessageSPBaggage, textMessageSPSpecialRequest, textMessageSPSeatPreference, textMessageSpecialRequestConfirm;
    /**
     * Gate for adding a new add-on: the spinner listeners call callAddonService only while this is
     * true. The add response, each posted spinner reset and each non-"0" selection set it to true,
     * and no statement in this class sets it to false.
     */
    private boolean isComplementaryAddonsAdded = true;
    private String passengerType, paxType;
    private CustomHeaderWithIconAndTextView nationalitySpinner;
    private FrameworkApplication application;
    private TravellerFormListener passengerInterface;
    /**
     * Shared by the meal, baggage, service-request and seat-preference messages. Once one of them
     * has been shown through showSpecialRequestGenericMessage this stays true, so later calls show
     * none of the others.
     */
    private boolean specialRequestMessageAlreadyShown = false;
    private BusinessObject businessObject;
    /**
     * When true, the next selection of the co-traveller placeholder is absorbed instead of
     * clearing the form. setCoTravellerData sets it to false as its last step, so a host that
     * wants the first placeholder selection ignored must call setupFirstTime(true) after that
     * method.
     */
    private boolean setupFirstTime;

    /**
     * Supplier question inputs keyed by the input ID from setSupplierQuestion.
     * validateTravelerDataView walks these maps to check the entries and build the answers.
     */
    private Map<String, CustomEditTextView> listOfSupplierEditTextView = new HashMap<>();
    private Map<String, CustomDateWithTitle> listOfSupplierDatePicker = new HashMap<>();
    private Map<String, ViewInputSpinner> listOfSupplierSpinner = new HashMap<>();
    private boolean needToCallInputService = false;
    /**
     * Answer map keyed by input ID. setSupplierQuestion replaces it with the map the caller passes
     * in, so the answers that validateTravelerDataView puts here land in that same map object.
     */
    private Map<String, KeyValue<String, List<String>>> inputKeyValueList = new HashMap<>();

    /**
     * One listener is shared by the document layout and its hover text, so a tap on either opens
     * the same dialog.
     */
    private View.OnClickListener documentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDocumentDialog();
        }
    };

    /**
     * The XML constructors leave travellerId at 0 and parentLayout at null. Such a view therefore
     * acts as the first traveller, and its mobile input gets a null popup parent.
     */
    public PassengerDetailsFormFlight_DynamicIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (FrameworkActivity) context;
        init(null);
    }

    public PassengerDetailsFormFlight_DynamicIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = (FrameworkActivity) context;
        init(null);
    }

    public PassengerDetailsFormFlight_DynamicIndex(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = (FrameworkActivity) context;
        init(null);
    }

    /**
     * mContext must be assigned before init() runs, because init() takes the application and
     * environment from it.
     */
    public PassengerDetailsFormFlight_DynamicIndex(Context context, FrameworkActivity mContext, int travellerId) {
        super(context);
        this.mContext = mContext;
        this.travellerId = travellerId;
        init(null);
    }

    /**
     * layout becomes the popup display parent of the mobile number input. It must therefore be set
     * before init() runs.
     */
    public PassengerDetailsFormFlight_DynamicIndex(Context context, FrameworkActivity mContext, int travellerId, View layout) {
        super(context);
        this.mContext = mContext;
        this.travellerId = travellerId;
        this.parentLayout = layout;
        init(null);
    }

    /**
     * Compulsory groups get a red icon and optional ones a gray icon; loadGroup calls this once
     * for each group it places.
     */
    private void applyGroupIconColor(TintImageView view, boolean iscompalsory) {
        view.setTint(ContextCompat.getColor(getContext(), iscompalsory ? R.color.red : R.color.colorGray));
    }

    /**
     * Adds add-ons to the cart while the activity's loader is shown. The batch branch, which sends
     * the last special-request and meal-departure IDs, runs only when isComplementaryAddonsAdded
     * is false and id is empty. The spinner listeners call this only while the flag is true and
     * with a selected ID, so they take the single-ID branch. The response callback does not read
     * the response: it sets the flag and hides the loader.
     */
    @SuppressWarnings("SameParameterValue,UnusedParameters")
    private synchronized void callAddonService(String id) {
        mContext.showLoader(getContext().getString(R.string.lbl_please_wait));
        CartRequest<List<String>> request = new CartRequest<>();
        List<String> data = new ArrayList<>();
        if (!isComplementaryAddonsAdded && TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(selectedLastSpecialRequestID)) {
                data.add(selectedLastSpecialRequestID);
            }
            if (!TextUtils.isEmpty(selectedLastMealPreferencesDepartureID)) {
                data.add(selectedLastMealPreferencesDepartureID);
            }
        } else {
            data.add(id);
        }
        // The cart ID comes from the activity cast to BookingInfoActivity, so the host must be
        // that activity or this throws ClassCastException.
        request.setCartID(((BookingInfoActivity) mContext).getCartId());
        request.setData(data);
        AddCartAddonRequestScreenDTO screenRequest = new AddCartAddonRequestScreenDTO();
        screenRequest.setRequest(request);
        mContext.ExecuteAPI(new BelmeToAPIRequest<>(Screen.ADD_ADDONS, screenRequest, new BelmeToAPIListener<AddCartAddonRequestScreenDTO, AddCartAddonResponseScreenDTO>() {

            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<AddCartAddonRequestScreenDTO, AddCartAddonResponseScreenDTO> belmeToAPIResponse) {
                isComplementaryAddonsAdded = true;
                mContext.hideLoader();
            }
        }, AddCartAddonResponseScreenDTO.class, false));
    }

    /**
     * Removes add-ons from the cart while the loader is shown. With isAllClear set it ignores id
     * and sends the meal-departure, baggage-departure, special-request and seat-preference IDs in
     * that order, skipping null or empty ones; otherwise it sends only id. The response callback
     * clears isAllClear and hides the loader, which lets the spinner listeners send single
     * removals again.
     */
    private void callRemoveAddOnService(String id) {
        mContext.showLoader(getContext().getString(R.string.lbl_please_wait));
        CartRequest<List<String>> request = new CartRequest<>();
        request.setCartID(((BookingInfoActivity) mContext).getCartId());
        List<String> data = new ArrayList<>();
        if (isAllClear) {
            if (!TextUtils.isEmpty(selectedLastMealPreferencesDepartureID)) {
                data.add(selectedLastMealPreferencesDepartureID);
            }
            if (!TextUtils.isEmpty(selectedLastBaggageDepartureID)) {
                data.add(selectedLastBaggageDepartureID);
            }
            if (!TextUtils.isEmpty(selectedLastSpecialRequestID)) {
                data.add(selectedLastSpecialRequestID);
            }
            if (!TextUtils.isEmpty(selectedLastSpecialRequestSeatPrefID)) {
                data.add(selectedLastSpecialRequestSeatPrefID);
            }
        } else {
            data.add(id);
        }
        request.setData(data);
        RemoveCartAddonRequestScreenDTO screenRequest = new RemoveCartAddonRequestScreenDTO();
        screenRequest.setRequest(request);
        mContext.ExecuteAPI(new BelmeToAPIRequest<>(Screen.REMOVE_ADDONS, screenRequest, new BelmeToAPIListener<RemoveCartAddonRequestScreenDTO, RemoveCartAddonResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<RemoveCartAddonRequestScreenDTO, RemoveCartAddonResponseScreenDTO> belmeToAPIResponse) {
                isAllClear = false;
                mContext.hideLoader();
            }
        }, RemoveCartAddonResponseScreenDTO.class, true));
    }

    /**
     * Scrolls the traveller list to the failing field and focuses it. The work is posted 300 ms
     * later on a Handler bound to the calling thread's looper. The scroll target is
     * customExpandableTableView.getBottom() times position plus genderSpinner.getTop(): a bottom
     * of 400, position 2 and a gender top of 60 scroll to 860.
     */
    private void edittextSelectPopup(final ScrollView rootscrollview, final CustomExpandableTableView customExpandableTableView, final int position, final CustomEditTextView textView) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int y = (customExpandableTableView.getBottom() * position) + genderSpinner.getTop();
                rootscrollview.scrollTo(0, y);
                textView.requestFocus();

            }
        }, 300);


    }

    /**
     * Puts firstLayout at index 0 of mainDetailLayout and each compulsory entry's group right
     * after it. i is raised before loadGroup runs, so entry k lands at index k + 1; three entries
     * fill indices 1, 2 and 3. An entry without a readable "type" is logged and skipped.
     */
    private void loadCompalsoryFormAttributes(final JSONArray compulsory_group) {


        mainDetailLayout.addView(firstLayout, 0);

        mainDetailLayout.setPadding((int) getResources().getDimension(R.dimen.dimen__15), 0, (int) getResources().getDimension(R.dimen.dimen__15), (int) getResources().getDimension(R.dimen.dimen__8));


        String type;

        int i = 0;

        while (i < compulsory_group.length()) {
            int k = i;
            i = i + 1;
            try {
                type = compulsory_group.getJSONObject(k).getString("type");

                loadGroup(mainDetailLayout, type, true, i);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Moves the group view named by type to index in detailLayout and tints its icon. The type
     * keys must match the JSON exactly as spelled here, including "anniversay_info"; an unknown
     * type returns without any change. readBusinessFromJson empties both target layouts first, so
     * each group view has no parent when it is added.
     */
    private void loadGroup(LinearLayout detailLayout, String type, boolean iscompalsory, int index) {


        TintImageView imageView = null;
        switch (type) {


            case "user_info":
                removeSpecificView(detailLayout, userInfoGroup);
                detailLayout.addView(userInfoGroup, index);
                imageView = userInfoGroupIcon;
                break;

            case "birthdate_info":
                removeSpecificView(detailLayout, birthdateInfoGroup);
                detailLayout.addView(birthdateInfoGroup, index);
                imageView = birthdateInfoGroupIcon;
                break;

            // Nationality is the one group that also wires a click handler, so it tints its icon
            // itself and returns before the shared tint at the end.
            case "nationality_info":
                removeSpecificView(detailLayout, nationalityInfoGroup);
                detailLayout.addView(nationalityInfoGroup, index);
                imageView = nationalityInfoGroupIcon;
                applyGroupIconColor(imageView, iscompalsory);
                setupNationalitySpinner();
                return;

            case "anniversay_info":
                removeSpecificView(detailLayout, anniversaryInfoGroup);
                detailLayout.addView(anniversaryInfoGroup, index);
                imageView = anniversaryInfoGroupIcon;
                break;

            case "document_info":
                removeSpecificView(detailLayout, documentInfoGroup);
                detailLayout.addView(documentInfoGroup, index);
                imageView = documentInfoGroupIcon;


                break;

            case "supplier_questions_view":
                removeSpecificView(detailLayout, layoutSupplierQuestions);
                detailLayout.addView(layoutSupplierQuestions, index);
                // Supplier questions have no group icon.
                return;
            case "meal_preferences_departure_info":
                removeSpecificView(detailLayout, mealPreferenceDepartureInfoGroup);
                detailLayout.addView(mealPreferenceDepartureInfoGroup, index);
                imageView = mealPreferenceDepartureInfoGroupIcon;

                break;

            case "meal_preferences_arrival_info":
                removeSpecificView(detailLayout, mealPreferenceArrivalInfoGroup);
                detailLayout.addView(mealPreferenceArrivalInfoGroup, index);
                imageView = mealPreferenceArrivalInfoGroupIcon;

                break;

            case "baggage_departure_info":
                removeSpecificView(detailLayout, baggageDepartureInfoGroup);
                detailLayout.addView(baggageDepartureInfoGroup, index);
                imageView = baggageDepartureInfoGroupIcon;

                break;

            case "baggage_arrival_info":
                removeSpecificView(detailLayout, baggageArrivalInfoGroup);
                detailLayout.addView(baggageArrivalInfoGroup, index);
                imageView = baggageArrivalInfoGroupIcon;

                break;

            case "special_service_request_info":
                removeSpecificView(detailLayout, specialServiceRequestInfoGroup);
                detailLayout.addView(specialServiceRequestInfoGroup, index);
                imageView = specialServiceRequestInfoGroupIcon;

                break;

            case "special_request_seat_preference_info":
                removeSpecificView(detailLayout, specialRequestSeatPreferenceInfoGroup);
                detailLayout.addView(specialRequestSeatPreferenceInfoGroup, index);
                imageView = specialRequestSeatPreferenceInfoGroupIcon;

                break;

            case "contact_info":
                removeSpecificView(detailLayout, contactInfoGroup);
                detailLayout.addView(contactInfoGroup, index);
                imageView = contactInfoGroupIcon;
                break;

            case "email_info":
                removeSpecificView(detailLayout, emailInfoGroup);
                detailLayout.addView(emailInfoGroup, index);
                imageView = emailInfoGroupIcon;
                break;

            default:
                return;
        }

        applyGroupIconColor(imageView, iscompalsory);

    }

    /**
     * Appends moreDetailLayout to mainDetailLayout at index total, then places the optional groups
     * inside it at their 0-based position k, since moreDetailLayout has no header row. The caller
     * passes the compulsory count plus one, which is the child count after firstLayout and the
     * compulsory groups. With four compulsory entries, moreDetailLayout goes to index 5,
     * showPersonalDetails to 6 and the save-as-co-traveller container to 7.
     */
    private void loadOptionalFormAttributes(JSONArray optional_group, int total) {


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        moreDetailLayout.setLayoutParams(params);
        moreDetailLayout.setOrientation(LinearLayout.VERTICAL);
        mainDetailLayout.addView(moreDetailLayout, total);

        String type;

        int i = 0;
        while (i < optional_group.length()) {
            int k = i;
            i = i + 1;
            try {
                type = optional_group.getJSONObject(k).getString("type");

                loadGroup(moreDetailLayout, type, false, k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Raised so that showPersonalDetails follows moreDetailLayout directly, with the
        // co-traveller container one slot after it.
        total = total + 1;

        showPersonalDetails.setLayoutParams(params);
        mainDetailLayout.addView(showPersonalDetails, total);
        // mainDetailLayout gets its own LayoutParams instance, so a height written through
        // moreDetailLayout.getLayoutParams() in the expand/collapse animator does not change it.
        mainDetailLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mainDetailLayout.addView(checkSaveAsCoTravelerContainer, total + 1);

        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);

        // showPersonalDetails ends up with a fresh LayoutParams of zero height. The first
        // instance above stays on moreDetailLayout only.
        showPersonalDetails.setLayoutParams(params);


    }

    /**
     * Handles the dialog's submit. It checks the chosen document type and its fields in order and
     * shows a toast for the first problem. The dialog is dismissed only when every check passed,
     * so a rejected submit leaves it open for correction. Index 0 of the type list counts as no
     * selection.
     */
    private void onPositiveButtonClicked(Dialog dialog) {
        documentError.setVisibility(GONE);
        isDialogContentValid = true;
        if (documentDialogView.getSelectedDocumentTypeIndex() == 0) {
            mContext.showToast(getResources().getString(R.string.error_document_type_not_selected), Toast.LENGTH_SHORT);
            isDialogContentValid = false;
        } else if (documentDialogView.getSelectedDocumentType() == documentDialogView.PASSPORT) {
            String documentNumber = documentDialogView.generateDocumentNumber();
            selectedDocumentNumberEditText.setText(documentNumber);
            documentInputLayout.setHint(getContext().getString(R.string.passport));
            if (TextUtils.isEmpty(documentDialogView.getDocumentPassportNumber())) {
                mContext.showToast(getResources().getString(R.string.error_enter_passport_number), Toast.LENGTH_SHORT);
                isDialogContentValid = false;
            } else if (TextUtils.isEmpty(documentDialogView.getExpiryDate())) {
                mContext.showToast(getResources().getString(R.string.error_passenger_passport_expiry_date), Toast.LENGTH_SHORT);
                isDialogContentValid = false;
            } else {
                isDialogContentValid = true;
            }
            // The first environment document type whose description is PASSPORTNUMBER, compared
            // ignoring case, supplies documentType. Each earlier non-matching entry writes the
            // literal fallback, which a later match replaces. With an empty list documentType
            // keeps its previous value.
            for (DocumentType doc : environment.getDocumentTypes()) {
                if (doc.getDescription().equalsIgnoreCase("PASSPORTNUMBER")) {
                    documentType = doc.getName();
                    break;
                } else {
                    documentType = "PASSPORTNUMBER";
                }
            }

        } else if (documentDialogView.getSelectedDocumentType() == documentDialogView.NRC) {
            if (TextUtils.isEmpty(documentDialogView.getIssueCountrycode())) {
                mContext.showToast(getContext().getString(R.string.error_select_nationality), Toast.LENGTH_SHORT);
                isDialogContentValid = false;
            } else if (documentDialogView.getNRCStateindex() == 0) {
                mContext.showToast(getContext().getString(R.string.error_select_nrc_state), Toast.LENGTH_SHORT);
                isDialogContentValid = false;
            } else if (documentDialogView.getTownshipIndex() == 0) {
                mContext.showToast(getContext().getString(R.string.error_select_township), Toast.LENGTH_SHORT);
                isDialogContentValid = false;
            } else if (documentDialogView.getNationalityIDIndex() == 0) {
                mContext.showToast(getContext().getString(R.string.error_select_nationality_id), Toast.LENGTH_SHORT);
                isDialogContentValid = false;
            }
            String documentNumber = documentDialogView.generateDocumentNumber();
            documentInputLayout.getEditText().setText(documentNumber);
            documentInputLayout.setHint(getContext().getString(R.string.nrc));
            if (isDialogContentValid) {
                if (!TextUtils.isEmpty(documentDialogView.getNrcCode()) && documentDialogView.getNrcCode().length() == 6) {
                    isDialogContentValid = true;
                } else {
                    mContext.showToast(getContext().getString(R.string.enter_6_digit_code), Toast.LENGTH_SHORT);
                    isDialogContentValid = false;
                }
            }
            // Same lookup as in the passport branch, keyed on the description NRC and with its own
            // fallback name.
            for (DocumentType doc : environment.getDocumentTypes()) {
                if (doc.getDescription().equalsIgnoreCase("NRC")) {
                    documentType = doc.getName();
                    break;
                } else {
                    documentType = "NationalRegistrationCard";
                }
            }
        } else {
            mContext.showToast(getContext().getString(R.string.error_select_document_type), Toast.LENGTH_SHORT);
            isDialogContentValid = false;
        }

        // With a null dialog argument nothing is dismissed, even after a valid submit.
        if (isDialogContentValid && dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Fills nationality and document data from saved user details. The nationality is the user's
     * code or, when that is empty, the portal country's code. Only environment document types
     * whose name matches the user's document type, ignoring case, are applied. A passport is
     * prefilled only when the business object's flags are null or empty, or isDomestic is false.
     */
    private void prefillDocumentData(UserDetails userDetails) {
        String nationalityCode;
        if (!TextUtils.isEmpty(userDetails.getNationalityCode())) {
            nationalityCode = userDetails.getNationalityCode();
        } else {
            nationalityCode = environment.getPortalCountry().getCode();
        }
        setNationalityCountryByCode(nationalityCode);
        if (!TextUtils.isEmpty(userDetails.getDocumentType())) {
            for (DocumentType doc : environment.getDocumentTypes()) {
                if (!TextUtils.isEmpty(doc.getName()) && doc.getName().equalsIgnoreCase(userDetails.getDocumentType())) {

                    if (userDetails.getDocumentType().equalsIgnoreCase(getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER))) {
                        if (businessObject.getFlags() != null && businessObject.getFlags().size() > 0 &&
                            (businessObject.getFlags().get("isDomestic") == null ||
                            (boolean)businessObject.getFlags().get("isDomestic"))) {
                            continue;
                        }
                        setupPassportData(userDetails, doc);
                    } else if (userDetails.getDocumentType().equalsIgnoreCase(getResources().getString(R.string.DOCUMENT_NationalRegistrationCard))) {
                        documentError.setVisibility(View.VISIBLE);
                        documentDialogView.resetDocumentDialog();
                        documentInputLayout.getEditText().setText("");
                        documentInputLayout.setHint(getResources().getString(R.string.enter_document_number));
                        if (businessObject.getFlags() == null ||
                            businessObject.getFlags().size() <= 0 ||
                            businessObject.getFlags().get("isDomestic") == null ||
                            (boolean)businessObject.getFlags().get("isDomestic")) {
                            setupNRCData(userDetails, doc);
                        }
                    }
                }
            }
        }
    }
    /**
     * Rebuilds the section order from scratch. Both layouts are emptied, then the asset's "air"
     * object supplies compulsory_group and optional_group. A JSONException is logged; when it
     * comes from optional_group, the compulsory groups stay placed without the optional section.
     */
    private void readBusinessFromJson() {
        moreDetailLayout.removeAllViews();
        mainDetailLayout.removeAllViews();
        String json = loadJSONFromAsset();


        try {
            JSONObject obj = new JSONObject(json);
            JSONObject airObj = obj.getJSONObject("air");
            JSONArray compulsory_group = airObj.getJSONArray("compulsory_group");

            loadCompalsoryFormAttributes(compulsory_group);

            JSONArray optional_group = airObj.getJSONArray("optional_group");
            loadOptionalFormAttributes(optional_group, compulsory_group.length() + 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void removeSpecificView(LinearLayout parentView, LinearLayout child) {
    }


    private void setLastnameVisibility(int visibility) {
        lastnameEditText.setVisibility(visibility);
    }

    /**
     * Looks the code up in lowercase and, when a country name comes back, shows it with the header
     * in dark gray. An unknown code leaves the spinner untouched. nationalityCountry is not
     * changed here, so getNationalityCountryCode derives the code from the shown name unless
     * setNationalityCountryCode stored one.
     */
    private void setNationalityCountryByCode(String nationalityCode) {
        if (!TextUtils.isEmpty(application.getCountryName(nationalityCode.toLowerCase()))) {
            nationalitySpinner.hideHeader(false);
            nationalitySpinner.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            nationalitySpinner.setText(application.getCountryName(nationalityCode.toLowerCase()));
        }
    }

    /**
     * Applies only when the user has a document number. The steps run in order inside one try, so
     * an exception that is logged partway leaves the earlier steps applied.
     */
    private void setupNRCData(UserDetails userDetails, DocumentType doc) {
        if (!TextUtils.isEmpty(userDetails.getDocumentNumber())) {
            try {
                documentDialogView.setSelectedDocumentType(documentDialogView.NRC);
                documentError.setVisibility(VISIBLE);
                selectedDocumentNumberEditText.setText(userDetails.getDocumentNumber());
                documentInputLayout.setHint(getContext().getString(R.string.nrc));
                documentDialogView.setDocumentNRCNumber(userDetails.getDocumentNumber());
                documentType = doc.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener field is read at tap time, so setListener may come after this call, but it must
     * have been called before the user taps.
     */
    private void setupNationalitySpinner() {
        nationalitySpinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passengerInterface.selectCountry(nationalitySpinner);
            }
        });
    }

    /**
     * Skipped for a domestic identity document type. The expiry date reaches the dialog only when
     * its year is after 1900; a null or earlier date leaves the dialog's expiry as it was.
     */
    private void setupPassportData(UserDetails userDetails, DocumentType doc) {
        if (!doc.isDomesticIdentity()) {
            selectedDocumentNumberEditText.setText(userDetails.getDocumentNumber());
            documentType = doc.getName();
            documentInputLayout.setHint(getContext().getString(R.string.passport));
            documentInputLayout.getEditText().setText(userDetails.getDocumentNumber());
            documentDialogView.setSelectedDocumentType(documentDialogView.PASSPORT);
            if (userDetails.getPassportExpirationDate() != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(userDetails.getPassportExpirationDate());
                int year = calendar.get(Calendar.YEAR);
                if (year > 1900) {
                    documentDialogView.setPassportExpirationDate(userDetails.getPassportExpirationDate());
                }
            }
            documentDialogView.setDocumentPassportNumber(userDetails.getDocumentNumber());
            documentDialogView.setIssueCountry(userDetails.getIssuingCountryCode());
        }
    }

    /**
     * The same DocumentDialogView is shown each time, so it is first detached from the previous
     * dialog's container; adding a view that still has a parent throws IllegalStateException. Only
     * the positive action is acted on here, so cancel leaves the field and documentType unchanged.
     * The handler receives the Dialog as its first argument and passes it on, so a valid submit
     * can dismiss it.
     */
    private void showDocumentDialog() {
        ViewParent viewParent = documentDialogView.getParent(); // To avoid view Already added Exception
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(documentDialogView);
        }
        documentDialogView.setListener(passengerInterface);
        Drawable dialogDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_receipt_white_24dp);
        dialogDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.black_transparent_color), PorterDuff.Mode.MULTIPLY));
        mContext.showCustomAlertDialog(getResources().getString(R.string.hint_document_information), null, documentDialogView,
                false, dialogDrawable, getResources().getString(R.string.submit), getResources().getString(R.string.cancel), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                        switch (frameworkAction) {
                            case CLICK_BUTTON_POSITIVE:
                                onPositiveButtonClicked((Dialog) objects[0]);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Whichever of the four add-on setters with a non-empty list calls this first decides which
     * message becomes visible.
     */
    private void showSpecialRequestGenericMessage(TextView textMessage) {
        if (!specialRequestMessageAlreadyShown) {
            textMessage.setVisibility(View.VISIBLE);
            specialRequestMessageAlreadyShown = true;
        }
    }

    /**
     * Order matters here. The application and environment are read from mContext first, then the
     * layout is inflated and every view is looked up, and only then does readBusinessFromJson
     * rearrange them. Every constructor passes attrs as null.
     */
    @SuppressWarnings("unchecked")
    private void init(AttributeSet attrs) {


        application = (FrameworkApplication) mContext.getApplicationContext();
        environment = application.getEnvironment();

        LayoutInflater.from(getContext()).inflate(R.layout.view_passenger_detail_flight, this);

        cotravellerSpinner = (Spinner) findViewById(R.id.stepper_1_cotraveller_list);
        cotravellerTextView = (TextView) findViewById(R.id.stepper_1_cotraveller_label);

        genderSpinner = (CustomRadioButton) findViewById(R.id.stepper_1_gender_spinner);
        genderSpinner.setCustomOrientation(LinearLayout.HORIZONTAL);

        firstNameEditText = (CustomEditTextView) findViewById(R.id.view_passeger_detail_flight_stepper_1_first_name);
        lastnameEditText = (CustomEditTextView) findViewById(R.id.view_passeger_detail_flight_stepper_1_last_name);


        birthDateTextView = (CustomDateWithTitle) findViewById(R.id.stepper_1_birthdate);
        birhtdateHoverRelativeLayout = (RelativeLayout) findViewById(R.id.stepper_1_birthdate_layout);
        birhtdateHoverTextView = (TextView) findViewById(R.id.stepper_1_birthdate_hover);
        birhtdateHoverTextView.bringToFront();
        birhtdateHoverTextView.setOnClickListener(this);
        birhtdateHoverRelativeLayout.setOnClickListener(this);

        anniversaryDateTextView = (CustomDateWithTitle) findViewById(R.id.stepper_1_anniversarydate);
        anniversaryHoveRelativeLayout = (RelativeLayout) findViewById(R.id.stepper_1_anniversarydate_layout);
        anniversaryHoveTextView = (TextView) findViewById(R.id.stepper_1_anniversarydate_hover);
        anniversaryHoveTextView.bringToFront();
        anniversaryHoveTextView.setOnClickListener(this);
        anniversaryHoveRelativeLayout.setOnClickListener(this);

        layoutSupplierQuestions = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_supplier_questions);

        // Special Request / Addons
        layoutMealPreferencesDeparture = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_flight_mealpreference_departure_main_ll);
        mealPreferencesDepartureSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_flight_mealpreference_departure_spinner);
        mealPreferenceDepartureDivider = findViewById(R.id.view_enter_passenger_detail_flight_mealpreference_departure_divider);
        layoutMealPreferencesArrival = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_flight_mealpreference_arrival_main_ll);
        mealPreferencesArrivalSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_flight_mealpreference_arrival_spinner);
        mealPreferenceArrivalDivider = findViewById(R.id.view_enter_passenger_detail_flight_mealpreference_arrival_divider);
        layoutSpecialServiceRequest = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_flight_special_service_request_main_ll);
        specialServiceRequestSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_flight_special_service_request_spinner);
        specialServiceRequestDivider = findViewById(R.id.view_enter_passenger_detail_flight_special_service_request_divider);
        layoutSpecialRequestSeatPreference = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_flight_special_request_seat_preference_main_ll);
        specialRequestSeatPreferenceSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_flight_special_request_seat_preference_spinner);
        specialRequestSeatPreferenceDivider = findViewById(R.id.view_enter_passenger_detail_flight_request_seat_preference_divider);
        layoutBaggageDeparture = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_flight_baggage_departure_main_ll);
        baggageDepartureSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_flight_baggage_departure_spinner);
        baggageDepartureDivider = findViewById(R.id.view_enter_passenger_detail_flight_baggage_departure_divider);
        layoutBaggageArrival = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_flight_baggage_arrival_main_ll);
        baggageArrivalSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_flight_baggage_arrival_spinner);
        baggageArrivalDivider = findViewById(R.id.view_enter_passenger_detail_flight_baggage_arrival_divider);

        mobileNoEditText = (PhoneNumberInput) findViewById(R.id.stepper_1_mobile_no);
        mobileNoEditText.setHint(getContext().getString(R.string.lbl_mobile_number));
        mobileNoEditText.setPopupDisplayParent(parentLayout);

        // For every constructor, selectionInterface is still null and formindex is still 0 at this
        // point; setSelectionInterface applies the real values later.
        mobileNoEditText.setInterface(selectionInterface);
        mobileNoEditText.setViewid(formindex);
        mobileNoEditText.setTag(formindex);

        firstLayout = (PercentRelativeLayout) findViewById(R.id.view_passenger_detail_flight_first_layout);
        textPaxType = (TextView) findViewById(R.id.view_passenger_detail_flight_pax_type);
        // Email and SMS checkboxes.
        checkBoxSMS = (CustomCheckBox) findViewById(R.id.stepper_1_sms_checkbox);
        checkSaveAsCoTraveler = (CustomCheckBox) findViewById(R.id.stepper_2_cotraveller_checkbox);
        checkSMSEmail = (CustomCheckBox) findViewById((R.id.stepper_1_sms_email_checkbox));
        checkSaveAsCoTravelerContainer = (LinearLayout) findViewById(R.id.stepper_2_cotraveller_checkbox_container);
        emailEditText = (CustomEditTextView) findViewById(R.id.view_passenger_detail_flight_stepper_1_mail);

        selectedDocumentNumberEditText = (EditText) findViewById(R.id.stepper_1_document_information_txt);
        documentDataLine = findViewById(R.id.fragment_passenger_details_document_line);

        buttonClearData = (Button) findViewById(R.id.view_enter_passenger_detail_flight__clear_data);

        // With co-travellers enabled, the clear button takes travellerId as its view ID. Its click
        // handler hands that ID to the listener, which tells the host which traveller to clear.
        if (environment.isCoTravellerEnabled()) {
            buttonClearData.setVisibility(View.VISIBLE);

            buttonClearData.setId(travellerId);
        } else {
            buttonClearData.setVisibility(View.GONE);
        }

        firstNameEditText.setImeOption(CustomEditTextView.ImeOption.NEXT);
        firstNameEditText.setInputType(CustomEditTextView.InputType.TEXT);
        lastnameEditText.setImeOption(CustomEditTextView.ImeOption.NEXT);
        lastnameEditText.setInputType(CustomEditTextView.InputType.TEXT);
        emailEditText.setImeOption(CustomEditTextView.ImeOption.NEXT);
        emailEditText.setInputType(CustomEditTextView.InputType.EMAIL);

        buttonClearData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passengerInterface.clearTravellerData(v.getId());
            }
        });
        documentInformationLayout = (RelativeLayout) findViewById(R.id.stepper1_document_information_layout);
        documentClcikHoverTextView = (TextView) findViewById(R.id.document_clickhover);

        documentInputLayout = (TextInputLayout) findViewById(R.id.stepper_1_document_information);
        documentError = (TextView) findViewById(R.id.stepper_1_document_error);

        // documentClickListener is assigned in its field initializer, so it already exists when
        // these calls run.
        documentInformationLayout.setOnClickListener(documentClickListener);
        documentClcikHoverTextView.setOnClickListener(documentClickListener);

        //More Details
        moreDetailLayout = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_user_more_detail_layout);
        showPersonalDetails = (RelativeLayout) findViewById(R.id.stepper_1_personal_details_parent);
        ComboIconTextView viewpersonal = (ComboIconTextView) findViewById(R.id.stepper_1_personal_details_more_detail);
        viewpersonal.setImage(R.drawable.ic_more_dots);

        // Special Request Texts
        textMessageSPMealPreference = (TextView) findViewById(R.id.view_passenger_detail_flight_label_special_request_confirm_meal_preference);
        textMessageSPBaggage = (TextView) findViewById(R.id.view_passenger_detail_flight_label_special_request_confirm_baggage);
        textMessageSPSpecialRequest = (TextView) findViewById(R.id.view_passenger_detail_flight_label_special_request_confirm_special_request);
        textMessageSPSeatPreference = (TextView) findViewById(R.id.view_passenger_detail_flight_label_special_request_confirm_seat_preference);
        labelMealPrefDeparture = (TextView) findViewById(R.id.view_enter_passenger_detail_flight_meal_pref_departure_title);
        labelBaggageDeparture = (TextView) findViewById(R.id.view_enter_passenger_detail_flight_baggage_departure_title);

        showPersonalDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (viewOtherDetails) {


                    final ValueAnimator valueAnimator = ValueAnimator.ofInt(150, 250);
                    valueAnimator.setDuration(200);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            moreDetailLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                            moreDetailLayout.requestLayout();
                        }
                    });
                    valueAnimator.start();


                } else {


                    // Collapsing animates moreDetailLayout's height from 250 to 20 pixels over 200
                    // ms. Each frame's value is written into its LayoutParams, followed by a
                    // layout request.
                    final ValueAnimator valueAnimator = ValueAnimator.ofInt(250, 20);
                    valueAnimator.setDuration(200);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            moreDetailLayout.getLayoutParams().height = value.intValue();
                            moreDetailLayout.requestLayout();
                        }
                    });
                    valueAnimator.start();

                }
                // The flag flips as soon as an animation starts, so a quick second tap starts the
                // other branch while the first animator is still running.
                viewOtherDetails = !viewOtherDetails;
            }
        });


        checkBoxSMS.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {
            @Override
            public void onCheckBoxSelected(String text, boolean isChecked, int position) {
                setSMSChecked(isChecked);
            }
        });

        checkSaveAsCoTraveler.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {
            @Override
            public void onCheckBoxSelected(String text, boolean isChecked, int position) {
                setSaveAsCoTraveler(isChecked);
            }
        });


        checkSMSEmail.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {
            @Override
            public void onCheckBoxSelected(String text, boolean isChecked, int position) {
                setEmailSMSChecked(isChecked);
            }
        });


        mainDetailLayout = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_main_layout);
        userInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_user_info_group);
        birthdateInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_user_birthdate_info_group);
        anniversaryInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_user_anniversary_info_group);
        documentInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_user_document_info_group);
        contactInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_user_contact_info_group);
        emailInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_user_email_info_group);
        nationalityInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_user_nationality_info_group);
        mealPreferenceDepartureInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_meal_preferences_departure_info_group);
        mealPreferenceArrivalInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_meal_preferences_arrival_info_group);
        specialServiceRequestInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_special_service_request_info_group);
        specialRequestSeatPreferenceInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_special_request_seat_preference_info_group);
        baggageDepartureInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_baggage_departure_info_group);
        baggageArrivalInfoGroup = (LinearLayout) findViewById(R.id.view_passenger_detail_flight_baggage_arrival_info_group);

        userInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_user_info_group_icon);
        birthdateInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_user_birthdate_info_group_icon);
        anniversaryInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_user_anniversary_info_group_icon);
        documentInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_user_document_info_group_icon);
        mealPreferenceDepartureInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_mealpreference_departure_info_group_icon);
        mealPreferenceArrivalInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_mealpreference_arrival_info_group_icon);
        specialServiceRequestInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_special_service_request_info_group_icon);
        contactInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_user_contact_info_group_icon);
        emailInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_user_email_info_group_icon);
        nationalityInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_user_nationality_info_group_icon);
        specialRequestSeatPreferenceInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_special_request_seat_preference_info_group_icon);
        baggageDepartureInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_baggage_departure_info_group_icon);
        baggageArrivalInfoGroupIcon = (TintImageView) findViewById(R.id.view_passenger_detail_flight_baggage_arrival_info_group_icon);

        nationalitySpinner = (CustomHeaderWithIconAndTextView) findViewById(R.id.view_passenger_detail_flight_nationality_spinner);

        // This must stay last in init(). Every group view, icon, firstLayout and container it
        // re-inserts is looked up above, and so is mainDetailLayout, which is assigned only a few
        // lines earlier.
        readBusinessFromJson();
    }

    // Birth date validation

    private boolean validateBirthdate() {
        // Checks the birth date against the pax type and returns false after a toast when it
        // fails. An empty birth date always fails. The branches are tried in order. For an adult
        // with an anniversary date, only a difference between the two dates is required, and the
        // age branch below is not reached. Otherwise an adult must be born more than 12 years ago,
        // a child strictly between 12 and 2 years ago, and an infant within the last 2 years and
        // before today. Any other pax type passes. A birth date 5 years back passes for chd and
        // fails for adt and inf.
        String birthDate = birthDateTextView.getFormattedDate();
        String anniversaryDate = anniversaryDateTextView.getFormattedDate();
        if (TextUtils.isEmpty((birthDate))) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_birthdate), Toast.LENGTH_LONG).show();
            return false;

        } else if (!TextUtils.isEmpty(birthDate) && !TextUtils.isEmpty(anniversaryDate) && !TextUtils.isEmpty(paxType) && paxType.equalsIgnoreCase("adt")) {
            Date bDate = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
            Date anniversaryDT = Defaults.getDateFromYYYYMMDDString(anniversaryDateTextView.getFormattedDate(), environment.getDateFormat());
            if (anniversaryDT != null && bDate.equals(anniversaryDT)) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_same_birthdate_anniversarydate), Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (!TextUtils.isEmpty(paxType) && paxType.equalsIgnoreCase("adt")) {
            Date birthdate = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
            Date before12years = Defaults.getBeforeYears(12);
            if (birthdate.before(before12years)) {
                return true;
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.error_adult_age_selection), Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (!TextUtils.isEmpty(paxType) && paxType.equalsIgnoreCase("chd")) {
            Date birthdate = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
            Date before2Years = Defaults.getBeforeYears(2);
            Date before12years = Defaults.getBeforeYears(12);

            if (birthdate.before(before2Years)
                    && birthdate.after(before12years)) {
                return true;
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.age_limit_general_message), Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (!TextUtils.isEmpty(paxType) && paxType.equalsIgnoreCase("inf")) {
            Date birthdate = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
            Date before2Years = Defaults.getBeforeYears(2);
            if (birthdate.before(Defaults.getTodayDate()) && birthdate.after(before2Years)) {
                return true;

            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.age_limit_general_message), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    private void viewSelectPopup(final ScrollView rootscrollview, final CustomExpandableTableView customExpandableTableView, final int position, final View view) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int y = (customExpandableTableView.getBottom() * position) + genderSpinner.getTop();
                rootscrollview.scrollTo(0, y);
                view.performClick();

            }
        }, 300);


    }

    /**
     * This empties the visible fields and resets the document dialog. It also sets isAllClear and
     * sends one batch removal, whose response lowers the flag again. The last name is cleared only
     * when that field is visible.
     */
    @Override
    public void clearTravellerData(String from) {

        firstNameEditText.setText("");
        if (lastnameEditText.getVisibility() == VISIBLE) {
            lastnameEditText.setText("");
        }
        birthDateTextView.setText("");
        anniversaryDateTextView.setText("");

        cotravellerSpinner.setSelection(0);
        selectedDocumentNumberEditText.setText("");

        documentInputLayout.setHint(getResources().getString(R.string.hint_document_information));
        isAllClear = true;
        // Because isAllClear was set just before, the null id is ignored and the batch of
        // remembered IDs is removed. The selectedLast*ID fields keep their values, and isAllClear
        // stays true until the response arrives, so spinner changes in the meantime send no single
        // removals.
        callRemoveAddOnService(null);
        checkBoxSMS.setChecked(false);
        checkSMSEmail.setChecked(false);
        checkSaveAsCoTraveler.setChecked(false);
        // The first traveller's number stays where setTravellerData locked it to the sign-in.
        if (!(travellerId == 0 && environment != null && environment.isRegistrationEnabled() && SeltaTraUtility.isLoggedIn(getContext()))) {
            mobileNoEditText.setNumber("");
        }
        mobileNoEditText.setHint(getContext().getString(R.string.lbl_mobile_number));
        emailEditText.setText("");
        nationalitySpinner.hideHeader(true);
        nationalitySpinner.setText("");
        nationalityCountry = null;

        // For Supplier Question Edittextview Because dynamic view.
        if (listOfSupplierEditTextView != null && listOfSupplierEditTextView.size() > 0) {
            // Only supplier text boxes are emptied here; supplier date pickers and
            // inputKeyValueList keep their values.
            for (Map.Entry<String, CustomEditTextView> entry : listOfSupplierEditTextView.entrySet()) {

                entry.getValue().clear();
            }
        }

        if (documentDialogView != null) {
            documentDialogView.resetDocumentDialog();
        }
    }

    /**
     * Returns null, so callers must handle a null input.
     */
    @Override
    public PhoneNumberInput getHomeMobileNoEditText() {
        return null;
    }

    /**
     * Prefers the stored code, lowercased. Otherwise it turns the shown country name back into a
     * code through the application, and otherwise it returns "". After
     * setNationalityCountryCode(null) this returns "my".
     */
    public String getNationalityCountryCode() {
        if (!TextUtils.isEmpty(nationalityCountry)) {
            return nationalityCountry.toLowerCase();
        } else if (!TextUtils.isEmpty(nationalitySpinner.getText().toLowerCase())) {
            return application.getCountryCodeByName(nationalitySpinner.getText().toString().toLowerCase());
        } else {
            return "";
        }
    }

    @Override
    public PhoneNumberInput getPrimaryMobileNoEditText() {

        return mobileNoEditText;
    }

    /**
     * Returns null; getTravellerObject is the method that produces this form's data.
     */
    @Override
    public TravellerInfo getTravellerFormObject() {
        return null;
    }

    /**
     * Builds a new Traveller from the current fields on each call and needs documentDialogView,
     * which setTravellerData creates. The last name is copied only when its field is visible. An
     * empty birth date is replaced by the parsed default date with age 0.
     */
    @Override
    public Traveller getTravellerObject() {
        Traveller traveller = new Traveller();
        UserDetails details = new UserDetails();
        details.setFirstName(firstNameEditText.getText().toString());
        if (lastnameEditText.getVisibility() == VISIBLE) {
            details.setLastName(lastnameEditText.getText());
        }
        details.setLoginName(emailEditText.getText().toString());
        if (TextUtils.isEmpty(birthDateTextView.getFormattedDate())) {
            Date defaultDate = Defaults.getDateFromYYYYMMDDString(Defaults.getDefaultFormattedDate(null), null);
            details.setBirthDate(defaultDate);
            details.setAge(0);
        } else {
            Date date = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
            details.setBirthDate(date);
            // The age is whatever AppUtils.yearsSince returns, parsed as an int. A non-numeric
            // result throws NumberFormatException.
            details.setAge(Integer.parseInt(AppUtils.yearsSince(date)));
        }
        // An empty anniversary becomes Defaults' default formatted date in the environment's
        // format, parsed back to a Date.
        String anniversaryDate = !TextUtils.isEmpty(anniversaryDateTextView.getFormattedDate())
                ? anniversaryDateTextView.getFormattedDate()
                : Defaults.getDefaultFormattedDate(environment.getDateFormat());
        details.setAnniversaryDate(Defaults.getDateFromYYYYMMDDString(anniversaryDate, environment.getDateFormat()));
        ContactInformation contactInformation = new ContactInformation();
        contactInformation.setEmail(emailEditText.getText().toString());
        contactInformation.setName(firstNameEditText.getText().toString());

        details.setContactInformation(contactInformation);
        // A number of two characters or fewer counts as absent, and both the country code and the
        // number become "". So "09" gives "" for both, while "0912" keeps both values.
        contactInformation.setPhoneNumberCountryCode(TextUtils.isEmpty(mobileNoEditText.getNumber()) || mobileNoEditText.getNumber().length() <= 2 ? "" : mobileNoEditText.getCountryCode());
        contactInformation.setPhoneNumber(TextUtils.isEmpty(mobileNoEditText.getNumber()) || mobileNoEditText.getNumber().length() <= 2 ? "" : mobileNoEditText.getNumber());
        Location location = new Location();
        location.setCity("US");
        details.setLocation(location);
        details.setGender(gender);
        traveller.setDetails(details);

        List<TravellerDocument> travellerDocs = new ArrayList<>();
        TravellerDocument document = new TravellerDocument();
        document.setType(documentType);

        // The number is checked after trimming but stored as typed. A blank number also blanks the
        // type, and the document is still added with an empty ID and type.
        if (!TextUtils.isEmpty(selectedDocumentNumberEditText.getText().toString().trim())) {
            document.setId(selectedDocumentNumberEditText.getText().toString());
        } else {
            document.setId("");
            document.setType("");
        }
        DateInfo info = new DateInfo();
        // When the dialog's expiry parses, it becomes both the document's end date and the
        // passport expiration in the details. A parse failure is logged and reported as an
        // onCreateNewException event, leaving the document without date info.
        if (!TextUtils.isEmpty(documentDialogView.getExpiryDate())) {
            String doe = documentDialogView.getExpiryDate();
            Date passportDate;
            try {
                passportDate = Defaults.getDateFromYYYYMMDDString(doe, environment.getDateFormat());
                info.setEndDate(passportDate);
                document.setDateInfo(info);
                traveller.getDetails().setPassportExpirationDate(passportDate);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter reporter = new CrashReporter(e);
                Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
            }
        }
        travellerDocs.add(document);
        traveller.setDocuments(travellerDocs);
        // adt maps to TYPE_ADULT, chd to TYPE_CHILDREN and inf to TYPE_INFANT. Any other pax type leaves the type unset, though
        // the string is still stored.
        if (!TextUtils.isEmpty(paxType) && paxType.equalsIgnoreCase("adt")) {
            traveller.setType(PaxInfo.TYPE_ADULT);
        } else if (!TextUtils.isEmpty(paxType) && paxType.equalsIgnoreCase("chd")) {
            traveller.setType(PaxInfo.TYPE_CHILDREN);
        } else if (!TextUtils.isEmpty(paxType) && paxType.equalsIgnoreCase("inf")) {
            traveller.setType(PaxInfo.TYPE_INFANT);
        }

        traveller.setTypeString(paxType);

        // details is the same object already set on the traveller, so the nationality written here
        // appears in the returned Traveller.
        details.setNationalityCode(getNationalityCountryCode());

        return traveller;
    }

    @Override
    public Traveller getTravellerObjectArrival() {
        return null;
    }

    public int getViewType() {
        return 3;
    }

    /**
     * Hides only the container; isSaveAsCoTraveler keeps whatever the checkbox last reported.
     */
    @Override
    public void hideSaveAsCoTraveller() {
        checkSaveAsCoTravelerContainer.setVisibility(GONE);
    }

    @Override
    public boolean isEmailSMSChecked() {
        return isEmailSMSChecked;
    }

    @Override
    public boolean isPaxForeigner() {
        return false;
    }

    @Override
    public boolean isSMSChecked() {
        return isSMSChecked;
    }

    @Override
    public boolean isSaveAsCoTraveler() {
        return isSaveAsCoTraveler;
    }

    public boolean isSetupFirstTime() {
        return setupFirstTime;
    }

    /**
     * Reads the whole business_form.json asset into one buffer sized by available() with a single
     * read, then decodes it as UTF-8. An IOException is logged and null is returned.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getContext().getAssets().open("business_form.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Opens the date picker through the listener. For either date field, an empty value or one
     * equal to the literal compared here is replaced by the date 18 years before today, in the
     * environment's format, as the picker's start. The expiry-date view is passed as it is, and
     * any other ID does nothing.
     */
    @Override
    public void onClick(View v) {
        String dateTime;
        switch (v.getId()) {

            case R.id.stepper_1_anniversarydate_hover:
            case R.id.stepper_1_anniversarydate_layout:
                dateTime = anniversaryDateTextView.getFormattedDate();
                if (TextUtils.isEmpty(dateTime) || dateTime.equalsIgnoreCase("01/01/001")) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, -18);
                    dateTime = Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat());
                }
                passengerInterface.selectDate(anniversaryDateTextView, dateTime);
                break;
            case R.id.stepper_1_birthdate_hover:
            case R.id.stepper_1_birthdate_layout:
                dateTime = birthDateTextView.getFormattedDate();
                if (TextUtils.isEmpty(dateTime) || dateTime.equalsIgnoreCase("0001-01-01")) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, -18);
                    dateTime = Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat());
                }
                passengerInterface.selectDate(birthDateTextView, dateTime);
                break;

            case R.id.fragment_edit_profile_select_expirydate_textview:
                passengerInterface.selectDate(v);
                break;
        }

    }

    /**
     * Index 0 maps to "M" and index 1 to "F", matching the order in which setTravellerData adds
     * the buttons; any other index leaves gender as it was.
     */
    @Override
    public void onCustomRadioButtonSelect(String title, int index) {
        String temp;
        switch (index) {
            case 0:
                temp = "M";
                break;
            case 1:
                temp = "F";
                break;
            default:
                return;
        }
        gender = temp;
    }

    /**
     * Builds the arrival baggage choices: a None entry with ID "0" comes first, then one entry for
     * each add-on. An empty list leaves the section's visibility as it was and gives the spinner
     * no entries. When options exist, the departure baggage label is also set to its departure
     * text.
     */
    @Override
    public void setBaggageArrivalInfo(List<CartAddon> list) {
        final List<LocationInfo2> items = new ArrayList<>();
        if (list.size() > 0) {
            baggageArrivalDivider.setVisibility(View.VISIBLE);
            layoutBaggageArrival.setVisibility(View.VISIBLE);

            labelBaggageDeparture.setText(getResources().getString(R.string.label_baggage_departure));
            String noneText = getContext().getString(R.string.label_none);
            items.add(new LocationInfo2(noneText, "0", 0));
            for (CartAddon addons : list) {
                String text = addons.getName();
                items.add(new LocationInfo2(text, addons.getId(), 0));
            }
        }
        mContext.setTextWithImageInSpinner(baggageArrivalSpinner, items, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                // This selection rule is shared by all add-on spinners. Picking None removes the
                // previous add-on unless a clear is running. Picking a real ID while
                // isComplementaryAddonsAdded is true first removes the previous one, if there is
                // one and no clear is running, then adds the new one. With last "0", choosing "A7"
                // adds A7; choosing "B2" then removes A7 and adds B2; choosing None then removes
                // B2.
                String id = items.get((int) objects[0]).getName();
                if (id.equals("0") && !selectedLastBaggageArrivalID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastBaggageArrivalID);
                    }
                } else if (!id.equals("0") && isComplementaryAddonsAdded) {
                    if (!selectedLastBaggageArrivalID.equals("0") && !isAllClear) {
                        callRemoveAddOnService(selectedLastBaggageArrivalID);
                    }
                    callAddonService(id);
                }

                // The new ID is recorded whichever branch ran, so a skipped add still counts as
                // the last selection.
                selectedLastBaggageArrivalID = id;
                if (!TextUtils.isEmpty(selectedLastBaggageArrivalID) && !selectedLastBaggageArrivalID.equalsIgnoreCase("0")) {
                    isComplementaryAddonsAdded = true;

                }
            }
        });
        // Posted so that it runs after the current message. It reopens the add gate and moves the
        // spinner to None, which from the "0" state leads to no cart call.
        baggageArrivalSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = true;
                baggageArrivalSpinner.setSelection(0);
            }
        });
    }

    /**
     * Departure baggage list, with the same list building, selection rule and posted reset as
     * setBaggageArrivalInfo. A non-empty list may also make the generic baggage message visible.
     */
    @Override
    public void setBaggageDepartureInfo(List<CartAddon> list) {
        final List<LocationInfo2> items = new ArrayList<>();
        if (list.size() > 0) {
            baggageDepartureDivider.setVisibility(View.VISIBLE);
            layoutBaggageDeparture.setVisibility(View.VISIBLE);
            showSpecialRequestGenericMessage(textMessageSPBaggage);
            String noneText = getContext().getString(R.string.label_none);
            items.add(new LocationInfo2(noneText, "0", 0));
            for (CartAddon addons : list) {
                String text = addons.getName();
                items.add(new LocationInfo2(text, addons.getId(), 0));
            }
        }
        mContext.setTextWithImageInSpinner(baggageDepartureSpinner, items, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                String id = items.get((int) objects[0]).getName();
                if (id.equals("0") && !selectedLastBaggageDepartureID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastBaggageDepartureID);
                    }
                } else if (!id.equals("0") && isComplementaryAddonsAdded) {
                    if (!selectedLastBaggageDepartureID.equals("0") && !isAllClear) {
                        callRemoveAddOnService(selectedLastBaggageDepartureID);
                    }
                    callAddonService(id);
                }

                selectedLastBaggageDepartureID = id;
                if (!TextUtils.isEmpty(selectedLastBaggageDepartureID) && !selectedLastBaggageDepartureID.equalsIgnoreCase("0")) {
                    isComplementaryAddonsAdded = true;

                }
            }
        });
        baggageDepartureSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = true;
                baggageDepartureSpinner.setSelection(0);
            }
        });
    }

    public void setBaggageInfo(List<CartAddon> list) {

    }

    /**
     * Lists saved co-travellers after a placeholder entry. Each entry's name is its index in
     * coTravellers as a string and its code is the full name, and the spinner's tag holds the same
     * list. The visibility of the label, the spinner and the clear button follows
     * isCoTravellerEnabled.
     */
    @SuppressWarnings("unused")
    @Override
    public void setCoTravellerData(final List<UserDetails> coTravellers) {

        List<LocationInfo2> coTravellerInfoList = new ArrayList<>();
        coTravellerInfoList.add(new LocationInfo2(getContext().getString(R.string.label_select_co_traveler), "", 0));
        for (int i = 0; i < coTravellers.size(); i++) {
            UserDetails details = coTravellers.get(i);
            String fullName = details.getFirstName() + " " + details.getLastName();
            LocationInfo2 travellerInfo = new LocationInfo2();
            travellerInfo.setRank(0);
            travellerInfo.setCode(fullName);
            travellerInfo.setName(String.valueOf(i));
            coTravellerInfoList.add(travellerInfo);
        }
        if (environment.isCoTravellerEnabled()) {
            cotravellerTextView.setVisibility(VISIBLE);
            cotravellerSpinner.setVisibility(VISIBLE);
            buttonClearData.setVisibility(VISIBLE);
        } else {
            cotravellerTextView.setVisibility(GONE);
            cotravellerSpinner.setVisibility(GONE);
            buttonClearData.setVisibility(GONE);
        }

        textPaxType.setVisibility(VISIBLE);
        cotravellerSpinner.setTag(coTravellerInfoList);
        mContext.setTextWithImageInSpinner(cotravellerSpinner, coTravellerInfoList, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {

                // Index 0 is the placeholder: it clears the form unless setupFirstTime is set, in
                // which case the flag is consumed instead. Index n fills the form from
                // coTravellers entry n - 1.
                int index = (int) objects[0];
                if (index == 0) {

                    if (!isSetupFirstTime()) { // To Check Cotraveller setup First Time
                        clearTravellerData("onlyAsAbove");
                    } else {
                        setupFirstTime(false);
                    }
                } else {
                    UserDetails coTravellerInfo = coTravellers.get(index - 1);
                    firstNameEditText.setText(coTravellerInfo.getFirstName());
                    if (lastnameEditText.getVisibility() == VISIBLE) {
                        lastnameEditText.setText(coTravellerInfo.getLastName());
                    }
                    // A birth date that formats to Defaults' default formatted date counts as
                    // unset and clears the picker. The anniversary is kept only for the adt pax
                    // type.
                    String defaultFormattedDate = Defaults.getFormattedDate(coTravellerInfo.getBirthDate(), environment.getDateFormat());
                    if (!defaultFormattedDate.equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                        birthDateTextView.setDate(coTravellerInfo.getBirthDate());
                    } else {
                        birthDateTextView.setDate(null);
                    }
                    String anniversaryDateString = Defaults.getFormattedDate(coTravellerInfo.getAnniversaryDate(), environment.getDateFormat());
                    if (!anniversaryDateString.equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat())) && !TextUtils.isEmpty(paxType) && paxType.equalsIgnoreCase("adt")) {
                        anniversaryDateTextView.setDate(coTravellerInfo.getAnniversaryDate());
                    } else {
                        anniversaryDateTextView.setDate(null);
                    }
                    // The phone is replaced only when the co-traveller has a number; otherwise the
                    // previous number stays. A gender other than M or F selects male.
                    if (!TextUtils.isEmpty(coTravellerInfo.getContactInformation().getPhoneNumber())) {
                        String countrycode = coTravellerInfo.getContactInformation().getPhoneNumberCountryCode();
                        mobileNoEditText.setCountryCode(countrycode);
                        mobileNoEditText.setNumber(coTravellerInfo.getContactInformation().getPhoneNumber());

                    }
                    String gender = coTravellerInfo.getGender();
                    if (gender.equalsIgnoreCase("M")) {
                        genderSpinner.setMaleSelected();
                    } else if (gender.equalsIgnoreCase("F")) {
                        genderSpinner.setFemaleSelected();
                    } else {
                        genderSpinner.setMaleSelected();
                    }

                    // Document and nationality data come last, through the same prefill used for
                    // the signed-in user.
                    prefillDocumentData(coTravellerInfo);
                }
            }
        });
        setupFirstTime = false;
    }

    public void setComplementaryAddons() {

    }

    public void setEmailSMSChecked(boolean emailSMSChecked) {
        isEmailSMSChecked = emailSMSChecked;
    }

    /**
     * Must follow setTravellerData, which creates documentDialogView.
     */
    @Override
    public void setIssuingCountryCode(String issuingCountryCode) {
        documentDialogView.setIssueCountry(issuingCountryCode);
    }

    @Override
    public void setListener(TravellerFormListener passengerInterface) {
        this.passengerInterface = passengerInterface;
    }

    /**
     * Arrival meal list, with the same list building and selection rule as setBaggageArrivalInfo.
     * When options exist it also sets the departure meal label to its departure text. The reset is
     * posted through the departure spinner's queue but selects None on the arrival spinner.
     */
    @Override
    public void setMealPrefArrivalInfo(List<CartAddon> list) {
        final List<LocationInfo2> items = new ArrayList<>();
        if (list.size() > 0) {
            mealPreferenceArrivalDivider.setVisibility(View.VISIBLE);
            layoutMealPreferencesArrival.setVisibility(View.VISIBLE);

            labelMealPrefDeparture.setText(getResources().getString(R.string.label_meal_pref_departure));
            String noneText = getContext().getString(R.string.label_none);
            items.add(new LocationInfo2(noneText, "0", 0));
            for (CartAddon addons : list) {
                String text = addons.getName();
                items.add(new LocationInfo2(text, addons.getId(), 0));
            }
        }
        mContext.setTextWithImageInSpinner(mealPreferencesArrivalSpinner, items, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                String id = items.get((int) objects[0]).getName();
                if (id.equals("0") && !selectedLastMealPreferencesArrivalID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastMealPreferencesArrivalID);
                    }
                } else if (!id.equals("0") && isComplementaryAddonsAdded) {
                    if (!selectedLastMealPreferencesArrivalID.equals("0") && !isAllClear) {
                        callRemoveAddOnService(selectedLastMealPreferencesArrivalID);
                    }
                    callAddonService(id);
                }

                selectedLastMealPreferencesArrivalID = id;
                if (!TextUtils.isEmpty(selectedLastMealPreferencesArrivalID) && !selectedLastMealPreferencesArrivalID.equalsIgnoreCase("0")) {
                    isComplementaryAddonsAdded = true;

                }
            }
        });
        mealPreferencesDepartureSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = true;
                mealPreferencesArrivalSpinner.setSelection(0);
            }
        });
    }

    /**
     * Departure meal list, with the same list building, selection rule and posted reset as
     * setBaggageArrivalInfo. A non-empty list may make the generic meal message visible.
     */
    @Override
    public void setMealPrefDepartureInfo(List<CartAddon> list) {
        final List<LocationInfo2> items = new ArrayList<>();
        if (list.size() > 0) {
            mealPreferenceDepartureDivider.setVisibility(View.VISIBLE);
            layoutMealPreferencesDeparture.setVisibility(View.VISIBLE);
            showSpecialRequestGenericMessage(textMessageSPMealPreference);
            String noneText = getContext().getString(R.string.label_none);
            items.add(new LocationInfo2(noneText, "0", 0));
            for (CartAddon addons : list) {
                String text = addons.getName();
                items.add(new LocationInfo2(text, addons.getId(), 0));
            }
        }
        mContext.setTextWithImageInSpinner(mealPreferencesDepartureSpinner, items, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                String id = items.get((int) objects[0]).getName();
                if (id.equals("0") && !selectedLastMealPreferencesDepartureID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastMealPreferencesDepartureID);
                    }
                } else if (!id.equals("0") && isComplementaryAddonsAdded) {
                    if (!selectedLastMealPreferencesDepartureID.equals("0") && !isAllClear) {
                        callRemoveAddOnService(selectedLastMealPreferencesDepartureID);
                    }
                    callAddonService(id);
                }

                selectedLastMealPreferencesDepartureID = id;
                if (!TextUtils.isEmpty(selectedLastMealPreferencesDepartureID) && !selectedLastMealPreferencesDepartureID.equalsIgnoreCase("0")) {
                    isComplementaryAddonsAdded = true;

                }
            }
        });
        mealPreferencesDepartureSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = true;
                mealPreferencesDepartureSpinner.setSelection(0);
            }
        });
    }

    public void setMealPrefInfo(List<CartAddon> list) {

    }

    /**
     * An empty code defaults to "MY". The code is stored as given and lowercased only when
     * getNationalityCountryCode reads it back.
     */
    public void setNationalityCountryCode(String defaultCountryCode) {
        if (TextUtils.isEmpty(defaultCountryCode)) {
            defaultCountryCode = "MY";
        }
        setNationalityCountryByCode(defaultCountryCode);
        nationalityCountry = defaultCountryCode;
    }

    public void setSMSChecked(boolean SMSChecked) {
        isSMSChecked = SMSChecked;
    }

    public void setSaveAsCoTraveler(boolean saveAsCoTraveler) {
        isSaveAsCoTraveler = saveAsCoTraveler;
    }

    @Override
    public void setSelectionInterface(PhoneCountryListener selectionInterface, int formindex) {
        this.selectionInterface = selectionInterface;
        this.formindex = formindex;

        // This re-applies the listener and the real form index to the mobile input, which init()
        // set up with formindex 0.
        mobileNoEditText.setInterface(selectionInterface);
        mobileNoEditText.setViewid(formindex);

    }

    /**
     * Seat-preference list, with the same list building, selection rule and posted reset as
     * setBaggageArrivalInfo. Its last ID is one of the four that a clear sends in the batch
     * removal.
     */
    @Override
    public void setSpecialRequestSeatPreferenceInfo(List<CartAddon> list) {
        final List<LocationInfo2> items = new ArrayList<>();

        if (list.size() > 0) {
            specialRequestSeatPreferenceDivider.setVisibility(View.VISIBLE);
            layoutSpecialRequestSeatPreference.setVisibility(View.VISIBLE);
            showSpecialRequestGenericMessage(textMessageSPSeatPreference);
            String noneText = getContext().getString(R.string.label_none);
            items.add(new LocationInfo2(noneText, "0", 0));
            for (CartAddon addons : list) {
                String text = addons.getName();
                items.add(new LocationInfo2(text, addons.getId(), 0));
            }
        }

        mContext.setTextWithImageInSpinner(specialRequestSeatPreferenceSpinner, items, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                String id = items.get((int) objects[0]).getName();
                if (id.equals("0") && !selectedLastSpecialRequestSeatPrefID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastSpecialRequestSeatPrefID);
                    }
                } else if (!id.equals("0") && isComplementaryAddonsAdded) {
                    if (!selectedLastSpecialRequestSeatPrefID.equals("0") && !isAllClear) {
                        callRemoveAddOnService(selectedLastSpecialRequestSeatPrefID);
                    }
                    callAddonService(id);
                }

                selectedLastSpecialRequestSeatPrefID = id;
                if (!TextUtils.isEmpty(selectedLastSpecialRequestSeatPrefID) && !selectedLastSpecialRequestSeatPrefID.equalsIgnoreCase("0")) {
                    isComplementaryAddonsAdded = true;

                }
            }
        });
        specialRequestSeatPreferenceSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = true;
                specialRequestSeatPreferenceSpinner.setSelection(0);
            }
        });

    }

    /**
     * Special-service list, with the same list building, selection rule and posted reset as
     * setBaggageArrivalInfo. Its last ID is included both in the clear batch and in the batch
     * branch of callAddonService.
     */
    @Override
    public void setSpecialServiceRequestInfo(List<CartAddon> list) {
        final List<LocationInfo2> items = new ArrayList<>();
        if (list.size() > 0) {
            specialServiceRequestDivider.setVisibility(View.VISIBLE);
            layoutSpecialServiceRequest.setVisibility(View.VISIBLE);
            showSpecialRequestGenericMessage(textMessageSPSpecialRequest);

            String noneText = getContext().getString(R.string.label_none);
            items.add(new LocationInfo2(noneText, "0", 0));

            for (CartAddon addons : list) {
                String text = addons.getName();
                items.add(new LocationInfo2(text, addons.getId(), 0));
            }
        }

        mContext.setTextWithImageInSpinner(specialServiceRequestSpinner, items, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                String id = items.get((int) objects[0]).getName();
                if (id.equals("0") && !selectedLastSpecialRequestID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastSpecialRequestID);
                    }
                } else if (!id.equals("0") && isComplementaryAddonsAdded) {
                    if (!selectedLastSpecialRequestID.equals("0") && !isAllClear) {
                        callRemoveAddOnService(selectedLastSpecialRequestID);
                    }
                    callAddonService(id);
                }

                selectedLastSpecialRequestID = id;
                if (!TextUtils.isEmpty(selectedLastSpecialRequestID) && !selectedLastSpecialRequestID.equalsIgnoreCase("0")) {
                    isComplementaryAddonsAdded = true;
                }
            }
        });
        specialServiceRequestSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = true;
                specialServiceRequestSpinner.setSelection(0);
            }
        });

    }

    /**
     * Rebuilds the supplier question container. A null or empty list just empties it and leaves
     * its visibility as it was. Types are matched ignoring case: "TextBox" gives a text field and
     * "DatePicker" a date picker, and any other type is skipped without a view. Views are inflated
     * with a null root, so the container applies its default layout params to them.
     */
    @Override
    public void setSupplierQuestion(List<CartInput> inputs, Map<String, KeyValue<String, List<String>>> valueMap) {
        inputKeyValueList = valueMap;
        layoutSupplierQuestions.removeAllViews();

        if (inputs != null && inputs.size() > 0) {

            layoutSupplierQuestions.setVisibility(View.VISIBLE);

            needToCallInputService = true;

            for (int i = 0; i < inputs.size(); i++) {
                View inputBaseView = null;

                if (!TextUtils.isEmpty(inputs.get(i).getType()) && inputs.get(i).getType().equalsIgnoreCase("TextBox")) {
                    inputBaseView = LayoutInflater.from(getContext()).inflate(R.layout.view_input_edittext, null);

                    final CustomEditTextView editTextView = (CustomEditTextView) inputBaseView.findViewById(R.id.view_input_editext_name);
                    editTextView.setHint(inputs.get(i).getLabel());
                    editTextView.setSingleLine(true);
                    // The supplier's maximum length is applied only when it is greater than zero;
                    // otherwise the field keeps its default limit.
                    if (inputs.get(i).getMaxLength() > 0) {
                        editTextView.setMaxLength(inputs.get(i).getMaxLength());
                    }
                    editTextView.setImeOption(CustomEditTextView.ImeOption.DONE);

                    // Entries are put by input ID, so a repeated ID replaces the earlier view. The
                    // maps are not emptied in this method, so fields from an earlier call stay in
                    // them.
                    listOfSupplierEditTextView.put(inputs.get(i).getID(), editTextView);
                } else if (!TextUtils.isEmpty(inputs.get(i).getType()) && inputs.get(i).getType().equalsIgnoreCase("DatePicker")) {
                    inputBaseView = LayoutInflater.from(getContext()).inflate(R.layout.view_input_date_picker, null);
                    final CustomDateWithTitle datePicker = (CustomDateWithTitle) inputBaseView.findViewById(R.id.view_input_datepicker_date);
                    datePicker.setHint(inputs.get(i).getLabel());
                    listOfSupplierDatePicker.put(inputs.get(i).getID(), datePicker);
                    RelativeLayout relativeLayout = (RelativeLayout) inputBaseView.findViewById(R.id.view_input_datepicker_layout);

                    TextView birhtdateHoverTextView = (TextView) inputBaseView.findViewById(R.id.view_input_datepicker_date_hover);
                    relativeLayout.bringToFront();
                    // Both the layout and its hover text open the picker, starting 18 years back
                    // when the date is empty or equals the literal compared here.
                    relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String dateTime = datePicker.getFormattedDate();
                            if (TextUtils.isEmpty(dateTime) || dateTime.equalsIgnoreCase("0001-01-01")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.YEAR, -18);
                                dateTime = Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat());
                            }
                            passengerInterface.selectDate(datePicker, dateTime);
                        }
                    });
                    birhtdateHoverTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String dateTime = datePicker.getFormattedDate();
                            if (TextUtils.isEmpty(dateTime) || dateTime.equalsIgnoreCase("0001-01-01")) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.YEAR, -18);
                                dateTime = Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat());
                            }
                            passengerInterface.selectDate(datePicker, dateTime);
                        }
                    });

                } else {
                    continue;
                }

                layoutSupplierQuestions.addView(inputBaseView);
            }
        }


    }

    @Override
    public void setTravellerData(BusinessObject flightBO, int i) {

    }

    /**
     * Stores bo for the document and validation checks. If FlightOptionBOProxy fails to build, the
     * error is logged and the proxy field keeps its previous value. passengerType becomes the
     * label of the string resource named by the pax code.
     */
    @Override
    public void setTravellerData(BusinessObject bo, int index, String paxTypeCode) {

        businessObject = bo;

        try {
            flightOptionBOProxy = new FlightOptionBOProxy(bo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // paxTypeCode must name a string resource. Otherwise getIdentifier returns 0 and
        // getString throws Resources.NotFoundException.
        passengerType = getContext().getString(getContext().getResources().getIdentifier(paxTypeCode, "string", getContext().getPackageName()));

        paxType = paxTypeCode;

        textPaxType.setText(getContext().getString(R.string.label_passenger_type) + " : " + passengerType);

        List<String> documentInfoList = DocumentTypeFilter.getInstance().getDocumentLabels(getContext(), environment, bo.getFlags());

        if (flightOptionBOProxy != null) {
            flightOptionBOProxy.getValue().getDateInfo().getStartDate();
        }

        // Each call creates a new dialog from the document labels allowed by the business flags,
        // replacing any earlier dialog and what was entered in it.
        documentDialogView = new DocumentDialogView(getContext(), mContext, documentInfoList, bo.getFlags());

        documentError.setVisibility(GONE);

        genderSpinner.addRadioButton(getContext().getString(R.string.gender_male), 0);
        genderSpinner.addRadioButton(getContext().getString(R.string.gender_female), 1);
        genderSpinner.setOnRadioButtonSelectListener(this);
        gender = "M";

        // The portal country is shown without being stored in nationalityCountry, so the code is
        // later read back from the shown name.
        setNationalityCountryByCode(environment.getPortalCountry().getCode());

        // Only the first traveller gets the sign-in handling. When registration is enabled its
        // mobile input is locked exactly while a user is signed in. The SMS box is checked and the
        // saved user data is prefilled.
        if (index == 0) {
            if (environment != null && environment.isRegistrationEnabled()) {
                if (SeltaTraUtility.isLoggedIn(getContext())) {
                    mobileNoEditText.setEditable(false);
                } else {
                    mobileNoEditText.setEditable(true);
                }
            }

            checkBoxSMS.setChecked(true);
            setUserData();
        }
    }

    @Override
    public void setTravellerData(BusinessObject flightBO, int indexofPax, List<Traveller> travellers, BookingInformation<BusinessObject> bookingInformation) {

    }

    @Override
    public void setTravellerData(List<BusinessObject> flightBO, int i) {

    }

    /**
     * Skipped for b2b portals. Reads the saved "userDetails" value from the activity; with none
     * stored, nothing changes. Without a stored country code the input gets "+95" and its number
     * is left untouched. A "+95" code also shows the extra prefix "09".
     */
    @SuppressWarnings("unused")
    @Override
    public void setUserData() {
        if (environment != null && environment.getPortalType().equalsIgnoreCase("b2b")) {
            return;
        }

        UserDetails details = mContext.getValue("userDetails", UserDetails.class);
        if (details != null) {
            firstNameEditText.setText(details.getFirstName());
            if (lastnameEditText.getVisibility() == VISIBLE) {
                lastnameEditText.setText(details.getLastName());
            }
            if (!TextUtils.isEmpty(details.getContactInformation().getPhoneNumberCountryCode())) {
                mobileNoEditText.setCountryCode(details.getContactInformation().getPhoneNumberCountryCode());
                mobileNoEditText.setNumber(details.getContactInformation().getPhoneNumber());
            } else {
                mobileNoEditText.setCountryCode("+95");
            }
            if (mobileNoEditText.getCountryCode().equalsIgnoreCase("+95")) {
                mobileNoEditText.showExtraCode("09");
            }
            emailEditText.setText(details.getContactInformation().getEmail());

            // Dates that format to Defaults' default formatted date are treated as unset and not
            // written. A gender other than M or F selects male.
            if (!Defaults.getFormattedDate(details.getBirthDate(), environment.getDateFormat()).equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                birthDateTextView.setDate(details.getBirthDate());
            }

            if (!Defaults.getFormattedDate(details.getAnniversaryDate(), environment.getDateFormat()).equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                anniversaryDateTextView.setDate(details.getAnniversaryDate());
            }

            String gender = details.getGender();

            if (gender.equalsIgnoreCase("M")) {
                genderSpinner.setMaleSelected();
            } else if (gender.equalsIgnoreCase("F")) {
                genderSpinner.setFemaleSelected();
            } else {
                genderSpinner.setMaleSelected();
            }
            prefillDocumentData(details);
        }
    }

    @Override
    public void setValidationFlagCollection(ScreenFlagsCollection screenFlagsCollection) {

    }

    @Override
    public void setupFirstTime(boolean firstTime) {
        setupFirstTime = firstTime;
    }

    /**
     * Checks the form in a fixed order: first name, last name, nationality, birth date, document
     * number, document expiry, supplier text answers, then supplier dates. The first failure shows
     * a toast and returns false. index is 0-based, so messages that number the passenger use index
     * + 1, and an empty first or last name also scrolls to the field.
     */
    @SuppressWarnings("unused")
    @Override
    public boolean validateTravelerDataView(ScrollView rootscrollview, CustomExpandableTableView customExpandableTableView, int index) {
        documentError.setVisibility(GONE);

        if (firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_EMPTY) {

            Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_first_name) + (index + 1), Toast.LENGTH_SHORT).show();
            edittextSelectPopup(rootscrollview, customExpandableTableView, index, firstNameEditText);
            return false;
        } else if (firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_enter_atleast_two_character_name_for_passenger), Toast.LENGTH_SHORT).show();
            return false;
        } else if (firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_INVALID) {

            Toast.makeText(getContext(), getContext().getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT).show();
            firstNameEditText.requestFocus();
            return false;
        } else if (lastnameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_EMPTY) {

            Toast.makeText(mContext, R.string.error_last_name, Toast.LENGTH_SHORT).show();
            edittextSelectPopup(rootscrollview, customExpandableTableView, index, lastnameEditText);
            return false;
        } else if (lastnameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_LENGTH_NOT_MATCH) {

            Toast.makeText(getContext(), getContext().getString(R.string.error_enter_atleast_two_character_name_for_passenger), Toast.LENGTH_SHORT).show();
            return false;
        } else if (lastnameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_INVALID) {

            Toast.makeText(getContext(), getContext().getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT).show();
            lastnameEditText.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(nationalitySpinner.getText().toString().trim())) {
            // The first traveller's message carries no number; the others get index + 1 appended.
            String message = null;
            if (travellerId == 0) {
                message = getContext().getString(R.string.error_passenger_natioality);
            } else {
                message = getContext().getString(R.string.error_passenger_natioality) + (index + 1);
            }
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!validateBirthdate()) {

            return false;

        } else if (TextUtils.isEmpty(selectedDocumentNumberEditText.getText().toString().trim())) {
            Toast.makeText(mContext, R.string.hint_document_information, Toast.LENGTH_SHORT).show();
            return false;
        } else if (documentDialogView.getPassportExpirationDate() != null) {
                Date expirationDate = documentDialogView.getPassportExpirationDate();
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, 6);
                Date futureMonth = calendar.getTime();
                if (expirationDate.compareTo(futureMonth) < 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_passort_expiry_date_less_than_six_month), Toast.LENGTH_SHORT).show();
                    showDocumentDialog();
                    return false;
                }
        } else if (businessObject.getFlags() == null || businessObject.getFlags().size() <= 0) {
            Toast.makeText(getContext(), getResources().getString(R.string.error_passenger_passport_expiry_date), Toast.LENGTH_SHORT).show();
            showDocumentDialog();
            return false;
        } else if (businessObject.getFlags() != null && businessObject.getFlags().size() > 0) {
            if (businessObject.getFlags().get("isDomestic") == null || !(boolean) businessObject.getFlags().get("isDomestic")) {
                Toast.makeText(getContext(), getResources().getString(R.string.error_passenger_passport_expiry_date), Toast.LENGTH_SHORT).show();
                showDocumentDialog();
                return false;
            }
        }


        // An empty supplier text answer fails with "Enter " plus its hint. HashMap order is
        // unspecified, so which empty field is reported first is unspecified. Answers for entries
        // handled before a failure are already in inputKeyValueList.
        if (listOfSupplierEditTextView != null && listOfSupplierEditTextView.size() > 0) {
            for (Map.Entry<String, CustomEditTextView> entry : listOfSupplierEditTextView.entrySet()) {
                List<String> valueList = new ArrayList<>();
                KeyValue<String, List<String>> valueKey = new KeyValue<>();

                if (entry.getValue().validateInputText(CustomEditTextView.ValidationType.SimpleText) == CustomEditTextView.SIMPLE_TEXT_EMPTY) {
                    Toast.makeText(getContext(), "Enter " + entry.getValue().getHint(), Toast.LENGTH_SHORT).show();
                    entry.getValue().requestFocus();
                    return false;
                }

                valueList.add(entry.getValue().getText());
                valueKey.setKey(entry.getKey());
                valueKey.setValue(valueList);

                // Supplier answers are kept for every pax type except infants.
                boolean ele;
                if ((inputKeyValueList != null && inputKeyValueList.size() > 0)) {
                    ele = !TextUtils.isEmpty(paxType) && !paxType.equalsIgnoreCase("inf");
                } else {
                    ele = !TextUtils.isEmpty(paxType) && !paxType.equalsIgnoreCase("inf");
                }
                if (ele) {
                    inputKeyValueList.put(entry.getKey(), valueKey);
                }
            }
        }

        if (listOfSupplierDatePicker != null && listOfSupplierDatePicker.size() > 0) {

            for (Map.Entry<String, CustomDateWithTitle> entry : listOfSupplierDatePicker.entrySet()) {
                List<String> valueList = new ArrayList<>();
                KeyValue<String, List<String>> valueKey = new KeyValue<>();


                if (TextUtils.isEmpty(entry.getValue().getFormattedDate())) {
                    Toast.makeText(getContext(), "Enter " + entry.getValue().getHint(), Toast.LENGTH_SHORT).show();
                    entry.getValue().requestFocus();
                    return false;
                }

                // Date answers are parsed in the environment's format, then reformatted with
                // Defaults.getFormatedDateTime before they are stored.
                valueList.add(Defaults.getFormatedDateTime(Defaults.getDateFromYYYYMMDDString(entry.getValue().getFormattedDate(), environment.getDateFormat())));

                valueKey.setKey(entry.getKey());
                valueKey.setValue(valueList);


                boolean ele;
                if ((inputKeyValueList != null && inputKeyValueList.size() > 0)) {
                    ele = !TextUtils.isEmpty(paxType) && !paxType.equalsIgnoreCase("inf");
                } else {
                    ele = !TextUtils.isEmpty(paxType) && !paxType.equalsIgnoreCase("inf");
                }
                if (ele) {
                    inputKeyValueList.put(entry.getKey(), valueKey);
                }

            }
        }

        // Reached only when every check passed. By then every non-infant supplier answer has been
        // written into the caller's map.
        return true;
    }
}
