/*
 * Builds, fills, reads and validates one flight passenger's entry form inside a LinearLayout.
 * Construction inflates the layout and wires the date hovers, the checkboxes, the collapsible
 * details section and a single reused DocumentDialogView. The caller then supplies a
 * TravellerFormListener through setListener, which the date and clear actions call and the
 * document dialog receives, and setTravellerData adds the gender options and may load the
 * signed-in user. A dialog submit writes into the document number field and documentType, while
 * the issuing country and expiry date stay in the dialog view. getTravellerObject reads all of
 * these into a new Traveller, and validateTravelerDataView checks names, birth date and document
 * number, stopping at the first failure.
 */
package views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.CartAddon;
import com.belmeto.sdk.models.common.ContactInformation;
import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.DocumentType;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.TravellerDocument;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.cart.CartInput;
import com.belmeto.sdk.util.Defaults;

import dialog.DocumentDialogView;

import exception.ExceptionDetails;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;

import scroll.PhoneCountryListener;
import scroll.TravellerFormListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import models.CrashReporter;
import models.LocationInfo2;
import models.TravellerInfo;

import utils.AppUtils;
import utils.DocumentTypeFilter;

import views.factory.PassengerDetailsFormFactory;

/**
 * Acts as its own click listener for the birth and anniversary date hovers, receives gender picks
 * from the CustomRadioButton, and fulfils the TravellerFormView contract through which callers
 * fill, read, clear and validate one passenger.
 */
public class PassengerDetailsFormFlight extends LinearLayout implements View.OnClickListener
        , CustomRadioButton.OnRadioButtonSelectListener
        , PassengerDetailsFormFactory.TravellerFormView {

    private static final int BIRTH_DATE_RESULT = 101;
    private static final int EXPIRY_DATE_RESULT = 102;
    private static final int ANNIVERSARY_DATE_RESULT = 103;
    private FrameworkApplication application;
    /**
     * Filled in init from the FrameworkApplication. It supplies the date format, the portal type
     * checked against "b2c" and "b2b", and the configured document types used when choosing
     * documentType.
     */
    private ApplicationEnvironment environment;

    private Spinner cotravellerSpinner;
    private TextView cotravellerTextView;
    private CustomRadioButton genderSpinner;
    private CustomDateWithTitle birthDateTextView;
    private CustomDateWithTitle anniversaryDateTextView;
    private TextInputLayout documentInputLayout;
    private RelativeLayout documentInformationLayout;
    private CheckBox checkBoxSMS;
    private CheckBox checkSaveAsCoTraveler;
    private LinearLayout checkSaveAsCoTravelerContainer;
    private CheckBox checkSMSEmail;
    private String selectedLastBaggageID = "0";
    private String selectedLastMealPreferencesID = "0";
    /**
     * Set only by the two programmatic constructors, before init, because init copies it into the
     * clear-data view's id. clearTravellerData also keeps the mobile number when it is 0 under the
     * signed-in b2c conditions.
     */
    private int travellerId;
    private TextView documentClcikHoverTextView;
    private TextView anniversaryHoveTextView;
    private RelativeLayout birhtdateHoverRelativeLayout;
    private RelativeLayout anniversaryHoveRelativeLayout;
    /**
     * The hosting activity, used for the application environment, the stored "userDetails" value
     * and the co-traveller spinner helper.
     */
    private FrameworkActivity mContext;
    private PhoneNumberInput mobileNoEditText;
    private CustomEditTextView emailEditText;
    private EditText selectedDocumentNumberEditText;
    private View documentDataLine;
    /**
     * These three flags mirror the SMS, email-SMS and save-as-co-traveller checkboxes through
     * their change listeners, so the getters report the last toggle, including resets made by
     * clearTravellerData.
     */
    private boolean isSMSChecked;
    private boolean isEmailSMSChecked;

    private boolean isSaveAsCoTraveler;
    /**
     * Both this and selectionInterface are 0 and null while init runs from the constructor, so the
     * phone input first receives those values. setSelectionInterface later stores the real ones
     * and passes the interface and view id on.
     */
    private int formindex;
    private PhoneCountryListener selectionInterface;
    /**
     * Only the four-argument constructor sets this before init, which hands it to the phone input
     * as its popup parent. With the other constructors it is null at that point.
     */
    private View parentLayout;
    /**
     * When true, the next placeholder selection in the co-traveller spinner only resets this flag
     * instead of clearing the form. setCoTravellerData leaves it false.
     */
    private boolean setupFirstTime;

    /**
     * Type sent with the traveller document. It is written by prefillDocumentData and by each
     * document dialog submit, and getTravellerObject replaces it with an empty string when the
     * document number field is blank.
     */
    private String documentType;
    private boolean isAllClear = false;
    private CustomEditTextView firstNameEditText;
    private TextView birhtdateHoverTextView;
    private FlightBOProxy flightBOProxy;
    private TextView passengerClearDataTextView;
    /**
     * Either "M" or "F" once setTravellerData has run, which sets "M". onCustomRadioButtonSelect
     * changes it, and it stays null if getTravellerObject runs before setTravellerData.
     */
    private String gender;
    private LinearLayout layoutPersonalDetails;
    private RelativeLayout showPersonalDetails;
    /**
     * True when the next tap on the personal details header expands the section. Each tap flips it
     * as soon as its animation starts.
     */
    private boolean viewOtherDetails = true;
    private TravellerFormListener passengerInterface;
    private CustomEditTextView lastnameEditText;
    private DocumentDialogView documentDialogView;
    /**
     * Recomputed from true on every submit tap in the document dialog; the dialog closes only if
     * it ends true.
     */
    private boolean isDialogContentValid = true;

    /**
     * Shared by the document layout and its hover text, so a tap on either opens the document
     * dialog.
     */
    private OnClickListener documentClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showDocumentDialog();
        }
    };

    public PassengerDetailsFormFlight(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating from XML requires the view's context to be the FrameworkActivity itself; any
        // other context makes this cast throw ClassCastException.
        mContext = (FrameworkActivity) context;
        init(attrs);
    }

    public PassengerDetailsFormFlight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (FrameworkActivity) context;
        init(attrs);
    }

    public PassengerDetailsFormFlight(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = (FrameworkActivity) context;
        init(attrs);
    }

    /**
     * activity must be a FrameworkActivity whose application context is a FrameworkApplication,
     * because init() casts it.
     */
    public PassengerDetailsFormFlight(Context context, FrameworkActivity activity, int travellerId) {
        super(context);
        mContext = activity;
        // Assigned before init because init copies travellerId into the clear-data view's id.
        this.travellerId = travellerId;
        init(null);
    }

    public PassengerDetailsFormFlight(Context context, FrameworkActivity activity, int travellerId, View parentLayout) {
        super(context);
        mContext = activity;
        this.travellerId = travellerId;
        // Set before init, which passes it to the phone input as the popup parent.
        this.parentLayout = parentLayout;
        init(null);
    }

    /**
     * After 300 ms, scrolls the ScrollView to this form and focuses the given field, running on
     * the looper the Handler binds to, which is the calling thread's. The offset is the table's
     * bottom times the form index plus the gender row's top. For example, a bottom of 400, an
     * index of 2 and a top of 60 scroll to y 860.
     */
    private void edittextSelectPopup(final ScrollView scrollView, final CustomExpandableTableView super_expandableTable, final int index, final CustomEditTextView customEditTextView) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int y = super_expandableTable.getBottom() * index + genderSpinner.getTop();
                scrollView.scrollTo(0, y);
                customEditTextView.requestFocus();


            }
        }, 300);

    }

    /**
     * Fills the document field from stored user details. A type equal, ignoring case, to the first
     * configured document type's name counts as a passport, so the document type list must be
     * non-empty whenever a type is present. Any other type with a number is split on ")" and needs
     * at least two parts. "AB(C)123" gives "AB(C" and "123" and fills the field with the NRC hint.
     * "AB123" or "AB)" yields one part, so reading the second throws, the exception is caught, and
     * nothing changes.
     */
    private void prefillDocumentData(UserDetails userDetails) {
        if (!TextUtils.isEmpty(userDetails.getDocumentType())) {
            if (userDetails.getDocumentType().equalsIgnoreCase(environment.getDocumentTypes().get(0).getName())) {
                selectedDocumentNumberEditText.setText(userDetails.getDocumentNumber());
                Defaults.getFormattedDate(userDetails.getPassportExpirationDate(), environment.getDateFormat());
                documentType = "Passport";
                documentInputLayout.setHint(getContext().getString(R.string.passport));
            } else if (!TextUtils.isEmpty(userDetails.getDocumentNumber())) {
                try {
                    String[] arrayNrc = userDetails.getDocumentNumber().split("\\)");
                    String selectedDocueNumber = arrayNrc[0];
                    String selectedNRCNumber = arrayNrc[1];
                    selectedDocumentNumberEditText.setText(userDetails.getDocumentNumber());
                    documentInputLayout.setHint(getContext().getString(R.string.nrc));
                    documentType = "NationalRegistrationCard";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void setLastnameVisibility(int visibility) {
        lastnameEditText.setVisibility(visibility);
    }

    /**
     * Builds a string resource name from the type, so "Passport" becomes "_passport", and labels
     * the field through AppUtils.getStringByName. It then loads the same number into the shared
     * dialog view. Only a type equal, ignoring case, to the lbl_passport_number string selects
     * PASSPORT with its expiry date; every other type selects NRC. For null details or an empty
     * type it returns at once and leaves the field and dialog untouched.
     */
    private void setupDocumentInformation(UserDetails userDetails) {
        if (userDetails == null || TextUtils.isEmpty(userDetails.getDocumentType())) {
            return;
        }

        String documentTypeLabelKey = "_" + userDetails.getDocumentType().toLowerCase();
        String documentTypeLabelText = AppUtils.getStringByName(getContext(), documentTypeLabelKey);
        documentInputLayout.setHint(documentTypeLabelText);
        documentInputLayout.getEditText().setText(userDetails.getDocumentNumber());

        if (userDetails.getDocumentType().equalsIgnoreCase(getContext().getString(R.string.lbl_passport_number))) {
            documentDialogView.setSelectedDocumentType(documentDialogView.PASSPORT);
            documentDialogView.setPassportExpirationDate(userDetails.getPassportExpirationDate());
            documentDialogView.setDocumentPassportNumber(userDetails.getDocumentNumber());
        } else {
            documentDialogView.setSelectedDocumentType(documentDialogView.NRC);
            documentDialogView.setDocumentNRCNumber(userDetails.getDocumentNumber());
        }

        // Set for both document kinds, so the dialog shows the stored issuing country either way.
        documentDialogView.setIssueCountry(userDetails.getIssuingCountryCode());
    }

    private void showDocumentDialog() {
        // documentDialogView is created once in init() and reused by every dialog. It is detached
        // from its previous dialog first, because a view can have only one parent and adding it
        // again would throw IllegalStateException. Values entered earlier stay in it between
        // openings.
        if (documentDialogView.getParent() != null)
            ((ViewGroup) documentDialogView.getParent()).removeView(documentDialogView);

        // The listener is refreshed on every opening, so a listener set after init still reaches
        // the dialog view.
        documentDialogView.setListener(passengerInterface);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.hint_document_information));
        // With cancelable false, back presses and outside taps cannot close the dialog; only the
        // two buttons can.
        builder.setCancelable(false);
        // Null listeners still create the buttons. Their real handlers are set in onShow, because
        // replacing a button's OnClickListener drops AlertDialog's automatic dismiss. That lets
        // submit keep the dialog open until the input passes.
        builder.setPositiveButton(getContext().getString(R.string.submit), null);
        builder.setNegativeButton(getContext().getString(R.string.label_cancel), null);
        builder.setView(documentDialogView);

        final AlertDialog dialog = builder.create();

        // getButton returns the buttons only once the dialog is showing, so the handlers are
        // attached here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {

                Button dismissButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Cancel leaves the form's number and documentType as they were. Anything
                        // typed stays in the reused dialog view, though, and getTravellerObject
                        // reads the issuing country and expiry date straight from that view.
                        dialogInterface.dismiss();
                    }
                });


                // Validates the dialog input before closing it
                Button okayButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                okayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reset on each tap so that a failure from an earlier tap does not block a
                        // corrected submit.
                        isDialogContentValid = true;

                        if (documentDialogView.getSelectedDocumentType() == documentDialogView.PASSPORT) {
                            // The generated number is written to the form before the checks, so
                            // even a rejected submit updates the visible field.
                            selectedDocumentNumberEditText.setText(documentDialogView.generateDocumentNumber());

                            documentInputLayout.setHint(getContext().getString(R.string.lbl_passport_number));


                            // Only the first missing value is reported: the passport number first,
                            // then the expiry date.
                            if (TextUtils.isEmpty(documentDialogView.getDocumentPassportNumber())) {
                                Toast.makeText(getContext(), getContext().getString(R.string.error_enter_passport_number), Toast.LENGTH_SHORT).show();
                                isDialogContentValid = false;
                            } else if (TextUtils.isEmpty(documentDialogView.getExpiryDate())) {
                                Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_passport_expiry_date), Toast.LENGTH_SHORT).show();
                                isDialogContentValid = false;
                            } else {
                                isDialogContentValid = true;
                            }

                            // Takes the name of the first configured type whose description is
                            // "Passport" or "PASSPORTNUMBER", ignoring case. Each non-matching
                            // entry before it sets the fallback, so with no match the fallback
                            // remains, and with an empty list documentType keeps its earlier
                            // value. For example, descriptions "NRC" then "Passport" with names
                            // "N1" and "P1" first set "PASSPORTNUMBER", then set "P1" and stop.
                            for (DocumentType identifier : environment.getDocumentTypes()) {
                                if (identifier.getDescription().equalsIgnoreCase("Passport") || identifier.getDescription().equalsIgnoreCase("PASSPORTNUMBER")) {
                                    documentType = identifier.getName();
                                    break;
                                } else {
                                    documentType = "PASSPORTNUMBER";
                                }
                            }

                        } else if (documentDialogView.getSelectedDocumentType() == documentDialogView.NRC) {
                            // Checks stop at the first gap, in this order: issuing country, state,
                            // township, nationality ID. An index of 0 counts as nothing chosen,
                            // and each gap shows its own toast.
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

                            // As for passports, the generated number and hint are written before
                            // the final code check, whatever its outcome.
                            documentInputLayout.getEditText().setText(documentDialogView.generateDocumentNumber());
                            documentInputLayout.setHint(getContext().getString(R.string.nrc));

                            if (isDialogContentValid) {
                                // Runs only after the earlier checks pass and needs exactly six
                                // characters. Both "12345" and "1234567" show the six-digit toast
                                // and keep the dialog open.
                                if (!TextUtils.isEmpty(documentDialogView.getNrcCode()) && documentDialogView.getNrcCode().length() == 6) {
                                    isDialogContentValid = true;
                                } else {
                                    Toast.makeText(getContext(), getContext().getString(R.string.enter_6_digit_code), Toast.LENGTH_SHORT).show();
                                    isDialogContentValid = false;
                                }
                            }

                            // Same selection as for passports, matching the description "NRC" and
                            // falling back to "NationalRegistrationCard".
                            for (DocumentType identifier : environment.getDocumentTypes()) {
                                if (identifier.getDescription().equalsIgnoreCase("NRC")) {
                                    documentType = identifier.getName();
                                    break;
                                } else {
                                    documentType = "NationalRegistrationCard";
                                }
                            }

                        } else {
                            // Reached when the dialog view reports neither type; nothing in the
                            // form changes.
                            Toast.makeText(getContext(), getContext().getString(R.string.error_select_document_type), Toast.LENGTH_SHORT).show();
                            isDialogContentValid = false;
                        }

                        if (isDialogContentValid) {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });

        dialog.show();
    }

    /**
     * Runs from every constructor, after the programmatic ones have set travellerId and
     * parentLayout. It creates the single DocumentDialogView last, so showDocumentDialog and the
     * document setters depend on init having finished.
     */
    private void init(AttributeSet attrs) {


        // The activity's application context must be a FrameworkApplication, or this cast throws
        // ClassCastException.
        application = ((FrameworkApplication) mContext.getApplicationContext());
        environment = application.getEnvironment();


        // Inflation must come before every findViewById below, since they search the children it
        // adds to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_passenger_detail_flight, this);
        cotravellerSpinner = findViewById(R.id.stepper_1_cotraveller_list);
        cotravellerTextView = findViewById(R.id.stepper_1_cotraveller_label);
        genderSpinner = findViewById(R.id.stepper_1_gender_spinner);
        genderSpinner.setCustomOrientation(LinearLayout.HORIZONTAL);
        firstNameEditText = findViewById(R.id.view_passeger_detail_flight_stepper_1_first_name);
        lastnameEditText = findViewById(R.id.view_passeger_detail_flight_stepper_1_last_name);
        birthDateTextView = findViewById(R.id.stepper_1_birthdate);
        birhtdateHoverRelativeLayout = findViewById(R.id.stepper_1_birthdate_layout);
        birhtdateHoverTextView = findViewById(R.id.stepper_1_birthdate_hover);
        // Raising the hover text above its siblings puts it over the date view, so taps land on it
        // and reach onClick, which treats the hover and its layout alike.
        birhtdateHoverTextView.bringToFront();
        birhtdateHoverTextView.setOnClickListener(this);
        birhtdateHoverRelativeLayout.setOnClickListener(this);
        anniversaryDateTextView = findViewById(R.id.stepper_1_anniversarydate);
        anniversaryHoveRelativeLayout = findViewById(R.id.stepper_1_anniversarydate_layout);
        anniversaryHoveTextView = findViewById(R.id.stepper_1_anniversarydate_hover);
        anniversaryHoveTextView.bringToFront();
        anniversaryHoveTextView.setOnClickListener(this);
        anniversaryHoveRelativeLayout.setOnClickListener(this);
        mobileNoEditText = findViewById(R.id.stepper_1_mobile_no);
        mobileNoEditText.setHint(getContext().getString(R.string.lbl_mobile_number));
        mobileNoEditText.setPopupDisplayParent(parentLayout);
        mobileNoEditText.setInterface(selectionInterface);
        // formindex is still 0 here. setSelectionInterface later replaces the view id, while the
        // tag keeps this value.
        mobileNoEditText.setViewid(formindex);
        mobileNoEditText.setTag(formindex);
        checkBoxSMS = findViewById(R.id.stepper_1_sms_checkbox);
        checkSaveAsCoTraveler = findViewById(R.id.stepper_2_cotraveller_checkbox);
        checkSaveAsCoTravelerContainer = findViewById(R.id.stepper_2_cotraveller_checkbox_container);
        checkSMSEmail = findViewById(R.id.stepper_1_sms_email_checkbox);
        emailEditText = findViewById(R.id.view_passenger_detail_flight_stepper_1_mail);
        selectedDocumentNumberEditText = (EditText) findViewById(R.id.stepper_1_document_information_txt);
        documentDataLine = findViewById(R.id.fragment_passenger_details_document_line);
        passengerClearDataTextView = findViewById(R.id.view_enter_passenger_detail_flight__clear_data);
        // Replacing the layout id with travellerId lets the click below hand that id to
        // clearTravellerData through view.getId(). Afterwards the view can no longer be found by
        // its layout id.
        passengerClearDataTextView.setId(travellerId);
        passengerClearDataTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // passengerInterface must be set through setListener before this tap, or it is
                // null here.
                passengerInterface.clearTravellerData(view.getId());
            }
        });
        documentInformationLayout = (RelativeLayout) findViewById(R.id.stepper1_document_information_layout);
        documentClcikHoverTextView = (TextView) findViewById(R.id.document_clickhover);
        documentInputLayout = (TextInputLayout) findViewById(R.id.stepper_1_document_information);
        documentInformationLayout.setOnClickListener(documentClickListener);
        documentClcikHoverTextView.setOnClickListener(documentClickListener);

        layoutPersonalDetails = findViewById(R.id.view_passenger_detail_flight_user_more_detail_layout);
        showPersonalDetails = findViewById(R.id.stepper_1_personal_details_parent);
        ComboIconTextView comboIconTextView = (ComboIconTextView) findViewById(R.id.stepper_1_personal_details_more_detail);
        comboIconTextView.setImage(R.drawable.ic_more_dots);

        // The details section starts collapsed at 20 pixels high, the same height the collapse
        // animation returns to.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
        layoutPersonalDetails.setLayoutParams(params);

        // Toggles between the expanded and the collapsed personal details section
        showPersonalDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                ValueAnimator valueAnimator;
                // Expanding runs a 200 ms animator and sets the height to MATCH_PARENT on each
                // frame. Collapsing applies the animated values from 250 down to 20 pixels over
                // 200 ms.
                if (viewOtherDetails) {
                    valueAnimator = ValueAnimator.ofInt(150, 250);
                    valueAnimator.setDuration(200);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            layoutPersonalDetails.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                            layoutPersonalDetails.requestLayout();
                        }
                    });
                } else {
                    valueAnimator = ValueAnimator.ofInt(250, 20);
                    valueAnimator.setDuration(200);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            layoutPersonalDetails.getLayoutParams().height = value.intValue();
                            layoutPersonalDetails.requestLayout();
                        }
                    });
                }
                valueAnimator.start();
                // The flag flips as soon as the animation starts, so a second tap within the 200
                // ms runs the opposite animation at once.
                viewOtherDetails = !viewOtherDetails;
            }
        });


        // Each checkbox only mirrors its state into a field. Unchecking a checked box through
        // clearTravellerData passes through these listeners too, so the fields reset with it.
        checkBoxSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSMSChecked(isChecked);
            }
        });

        checkSaveAsCoTraveler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSaveAsCoTraveler(isChecked);
            }
        });

        checkSMSEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setEmailSMSChecked(isChecked);
            }
        });

        // Labels come sorted from DocumentTypeFilter for this environment. The dialog view is
        // built once here and reused, with its entries, by every showDocumentDialog call.
        List<String> labels = DocumentTypeFilter.getInstance().getSortedDocumentLabels(getContext(), environment, false);
        documentDialogView = new DocumentDialogView(getContext(), mContext, labels);
    }

    /**
     * Fails with a long toast when no birth date is picked. When both dates are picked and the
     * anniversary parses, equal dates, such as the same day picked for both, fail with their own
     * toast. An anniversary that parses to null skips that check.
     */
    private boolean validateBirthdate() {
        String bIrthdate = birthDateTextView.getFormattedDate();
        String anniversarydate = anniversaryDateTextView.getFormattedDate();

        if (!TextUtils.isEmpty(bIrthdate)) {
            if (!TextUtils.isEmpty(bIrthdate) && !TextUtils.isEmpty(anniversarydate)) {

                Date bIrthDateDate = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
                Date anniverseryDate = Defaults.getDateFromYYYYMMDDString(anniversaryDateTextView.getFormattedDate(), environment.getDateFormat());

                if (anniverseryDate != null) {
                    if (bIrthDateDate.equals(anniverseryDate)) {
                        Toast.makeText(getContext(), getContext().getString(R.string.error_same_birthdate_anniversarydate), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_birthdate), Toast.LENGTH_LONG).show();
            return false;
        }


        return true;
    }

    private void viewSelectPopup(final ScrollView scrollView, final CustomExpandableTableView super_expandableTable, final int index, final View view) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int y = super_expandableTable.getBottom() * index + genderSpinner.getTop();
                scrollView.scrollTo(0, y);
                (view).performClick();

            }
        }, 300);
    }


    /**
     * Resets the visible fields and checkboxes. The document number field is emptied, but
     * documentType and the values kept in the dialog view remain, so a later getTravellerObject
     * still carries the dialog's issuing country and expiry date. The last name is cleared only
     * while visible, matching how it is filled and read elsewhere.
     */
    @Override
    public void clearTravellerData(String gstInfo) {
        firstNameEditText.setText("");
        if (lastnameEditText.getVisibility() == VISIBLE) {
            lastnameEditText.setText("");
        }
        birthDateTextView.setText("");
        anniversaryDateTextView.setText("");
        cotravellerSpinner.setSelection(0);
        selectedDocumentNumberEditText.setText("");
        isAllClear = true;
        checkBoxSMS.setChecked(false);
        checkSMSEmail.setChecked(false);
        checkSaveAsCoTraveler.setChecked(false);

        // The first traveller's number stays where setTravellerData locked it to the b2c sign-in.
        if (travellerId != 0 || environment == null || !environment.getPortalType().equalsIgnoreCase("b2c")
                || !getContext().getSharedPreferences("seltatra_login_preferences", Context.MODE_PRIVATE).getBoolean("seltatra_login", false)) {
            // The number is cleared unless all four hold: traveller id 0, an environment, a b2c
            // portal and the stored sign-in flag set.
            mobileNoEditText.setNumber("");
        }
        // The hint is restored in every case, including when the locked number is kept.
        mobileNoEditText.setHint(getContext().getString(R.string.lbl_mobile_number));
        emailEditText.setText("");

    }

    @Override
    public PhoneNumberInput getHomeMobileNoEditText() {
        // Returns null; the only number field in this form is the one returned by
        // getPrimaryMobileNoEditText.
        return null;
    }

    @Override
    public PhoneNumberInput getPrimaryMobileNoEditText() {
        return mobileNoEditText;
    }

    @Override
    public TravellerInfo getTravellerFormObject() {
        return null;
    }

    /**
     * Builds a fresh Traveller from the current field values on each call. The email also serves
     * as the login name. The single document in the list takes its issuing country and expiry date
     * from the dialog view rather than from the form.
     */
    @Override
    public Traveller getTravellerObject() {
        Traveller traveller = new Traveller();
        UserDetails travellerDetails = new UserDetails();

        travellerDetails.setFirstName(firstNameEditText.getText().toString());
        if (lastnameEditText.getVisibility() == VISIBLE) {
            travellerDetails.setLastName(lastnameEditText.getText());
        }
        travellerDetails.setLoginName(emailEditText.getText().toString());
        // yearsSince gives the age as a string, which is parsed here. Without a birth date, the
        // Defaults default date and an age of 0 are sent.
        if (!TextUtils.isEmpty(birthDateTextView.getFormattedDate())) {
            Date birthdateDate = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
            travellerDetails.setBirthDate(birthdateDate);
            travellerDetails.setAge(Integer.parseInt(AppUtils.yearsSince(birthdateDate)));
        } else {
            travellerDetails.setBirthDate(Defaults.getDateFromYYYYMMDDString(Defaults.getDefaultFormattedDate(null), null));
            travellerDetails.setAge(0);
        }
        // An empty anniversary falls back to the Defaults default date in the environment format
        // before parsing.
        String anniversaryDate = !TextUtils.isEmpty(anniversaryDateTextView.getFormattedDate()) ?
                anniversaryDateTextView.getFormattedDate()
                : Defaults.getDefaultFormattedDate(environment.getDateFormat());
        travellerDetails.setAnniversaryDate(Defaults.getDateFromYYYYMMDDString(anniversaryDate, environment.getDateFormat()));
        ContactInformation contactInformation = new ContactInformation();
        contactInformation.setEmail(emailEditText.getText().toString());
        contactInformation.setName(firstNameEditText.getText().toString());
        // contactInformation is attached before the phone fields are filled. The later setters
        // change the same object, so the phone still reaches travellerDetails.
        travellerDetails.setContactInformation(contactInformation);
        if (!TextUtils.isEmpty(mobileNoEditText.getNumber())) {
            contactInformation.setPhoneNumber(mobileNoEditText.getNumber());
            contactInformation.setPhoneNumberCountryCode(mobileNoEditText.getCountryCode());
        }
        Location location = new Location();
        location.setCity("US");
        travellerDetails.setLocation(location);
        travellerDetails.setGender(gender);
        traveller.setDetails(travellerDetails);
        List<TravellerDocument> travellerDocuments = new ArrayList<>();
        TravellerDocument travellerDocument = new TravellerDocument();
        travellerDocument.setType(documentType);
        // A number that is blank after trimming empties both the id and the type, overriding the
        // documentType set above.
        if (TextUtils.isEmpty(selectedDocumentNumberEditText.getText().toString().trim())) {
            travellerDocument.setId("");
            travellerDocument.setType("");
        } else {
            travellerDocument.setId(selectedDocumentNumberEditText.getText().toString());
        }

        Location location1 = new Location();
        location1.setId(documentDialogView.getIssueCountrycode());
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setFromLocation(location1);

        travellerDocument.setLocationInfo(locationInfo);

        DateInfo dateInfo = new DateInfo();
        // The expiry date is added only when the dialog holds one. If parsing throws, the error is
        // reported through CrashReporter and the "onCreateNewException" event, and the traveller
        // is still returned without an expiry date.
        if (!TextUtils.isEmpty(documentDialogView.getExpiryDate())) {
            String expiryDateString = documentDialogView.getExpiryDate();
            try {
                Date expirydateDate = Defaults.getDateFromYYYYMMDDString(expiryDateString, environment.getDateFormat());
                dateInfo.setEndDate(expirydateDate);
                travellerDocument.setDateInfo(dateInfo);
                traveller.getDetails().setPassportExpirationDate(expirydateDate);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter reporter = new CrashReporter(e);
                Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
            }
        }


        travellerDocuments.add(travellerDocument);
        traveller.setDocuments(travellerDocuments);

        return traveller;
    }


    @Override
    public Traveller getTravellerObjectArrival() {
        return null;
    }

    public int getViewType() {
        return 3;
    }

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
     * Both date rows share one path. The shown date, or today minus 18 years when it is empty or
     * "0001-01-01", goes to the listener's selectDate along with the matching date view. The
     * expiry id goes to selectDate with the view alone, and any other id is ignored.
     */
    @Override
    public void onClick(View view) {

        String selectedDate;
        TravellerFormListener travellerFormListener;
        CustomDateWithTitle customDateWithTitle;

        switch (view.getId()) {
            case R.id.stepper_1_birthdate_layout:
            case R.id.stepper_1_birthdate_hover:
                selectedDate = birthDateTextView.getFormattedDate();
                if (TextUtils.isEmpty(selectedDate) || selectedDate.equalsIgnoreCase("0001-01-01")) {
                    // Age of 18
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.YEAR, -18);
                    selectedDate = Defaults.getFormattedDate(c.getTime(), environment.getDateFormat());
                }

                travellerFormListener = passengerInterface;
                customDateWithTitle = birthDateTextView;
                break;

            case R.id.stepper_1_anniversarydate_layout:
            case R.id.stepper_1_anniversarydate_hover:
                selectedDate = anniversaryDateTextView.getFormattedDate();
                if (TextUtils.isEmpty(selectedDate) || selectedDate.equalsIgnoreCase("0001-01-01")) {
                    // Age of 18
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.YEAR, -18);
                    selectedDate = Defaults.getFormattedDate(c.getTime(), environment.getDateFormat());
                }

                travellerFormListener = passengerInterface;
                customDateWithTitle = anniversaryDateTextView;
                break;
            case R.id.fragment_edit_profile_select_expirydate_textview:
                passengerInterface.selectDate(view);
                return;

            default:
                return;
        }

        travellerFormListener.selectDate(customDateWithTitle, selectedDate);
    }


    /**
     * Positions follow the order in which setTravellerData adds the buttons: 0 is male and 1 is
     * female. Any other position leaves gender unchanged.
     */
    @Override
    public void onCustomRadioButtonSelect(String text, int position) {
        switch (position) {
            case 0:
                gender = "M";
                break;

            case 1:
                gender = "F";
                break;

            default:
                return;
        }
    }

    @Override
    public void setBaggageArrivalInfo(List<CartAddon> baggageArrivalInfo) {

    }

    @Override
    public void setBaggageDepartureInfo(List<CartAddon> baggageDepartureInfo) {

    }

    public void setBaggageInfo(List<CartAddon> baggageDepartureInfo) {

    }

    /**
     * Builds spinner rows with a "select co-traveler" placeholder at position 0 and each user at
     * position index + 1. Each user row's code holds "first last" and its name holds the list
     * index as text, so two users give placeholder, user 0, user 1. The list is also kept as the
     * spinner's tag, and userDetailsList must not be null.
     */
    @Override
    public void setCoTravellerData(final List<UserDetails> userDetailsList) {
        List<LocationInfo2> locationInfo2s = new ArrayList<LocationInfo2>();
        LocationInfo2 locationInfo = new LocationInfo2(getContext().getString(R.string.label_select_co_traveler), "", 0);
        locationInfo2s.add(locationInfo);
        for (int index = 0; index < userDetailsList.size(); index++) {
            UserDetails userDetails = userDetailsList.get(index);
            String primaryName = userDetails.getFirstName() + " " + userDetails.getLastName();
            LocationInfo2 locationInfo2 = new LocationInfo2();
            locationInfo2.setRank(0);
            locationInfo2.setCode(primaryName);
            locationInfo2.setName(String.valueOf(index));
            locationInfo2s.add(locationInfo2);
        }

        cotravellerTextView.setVisibility(VISIBLE);
        cotravellerSpinner.setVisibility(VISIBLE);
        cotravellerSpinner.setTag(locationInfo2s);

        mContext.setTextWithImageInSpinner(cotravellerSpinner, locationInfo2s, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                // args[0] is cast to the selected position.
                int selectedIndex = (int) args[0];
                // The first entry is the "select co-traveller" placeholder
                if (selectedIndex == 0) {
                    if (!isSetupFirstTime()) {
                        clearTravellerData("onlyAsAbove");
                    } else {
                        setupFirstTime(false);
                    }
                    return;
                }

                // Position 2 maps to the second user, at list index 1, because of the placeholder.
                UserDetails userDetails = userDetailsList.get(selectedIndex - 1);
                firstNameEditText.setText(userDetails.getFirstName());
                if (lastnameEditText.getVisibility() == VISIBLE) {
                    lastnameEditText.setText(userDetails.getLastName());
                }
                // A date that formats the same as the Defaults default date counts as unset and
                // clears the date view.
                String birthdateString = Defaults.getFormattedDate(userDetails.getBirthDate(), environment.getDateFormat());
                if (!birthdateString.equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                    birthDateTextView.setDate(userDetails.getBirthDate());
                } else {
                    birthDateTextView.setDate(null);
                }
                String anniversarydateString = Defaults.getFormattedDate(userDetails.getAnniversaryDate(), environment.getDateFormat());
                if (!anniversarydateString.equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                    anniversaryDateTextView.setDate(userDetails.getAnniversaryDate());
                } else {
                    anniversaryDateTextView.setDate(null);
                }
                // The phone is replaced only when the co-traveller has a number, and a replaced
                // number is made editable again. Otherwise the previous number stays.
                if (!TextUtils.isEmpty(userDetails.getContactInformation().getPhoneNumber())) {
                    String numberCode = userDetails.getContactInformation().getPhoneNumberCountryCode();
                    mobileNoEditText.setCountryCode(numberCode);
                    mobileNoEditText.setNumber(userDetails.getContactInformation().getPhoneNumber());
                    mobileNoEditText.setEditable(true);
                }
                // Gender must be non-null; any value other than "M" or "F" selects male.
                String primaryGender = userDetails.getGender();
                if (primaryGender.equalsIgnoreCase("M")) {
                    genderSpinner.setMaleSelected();
                } else if (primaryGender.equalsIgnoreCase("F")) {
                    genderSpinner.setFemaleSelected();
                } else {
                    genderSpinner.setMaleSelected();
                }

                // prefillDocumentData runs first. setupDocumentInformation then overwrites the
                // hint and number again when a type is present, and also fills the dialog view.
                prefillDocumentData(userDetails);
                setupDocumentInformation(userDetails);
            }
        });
        // Left false after wiring, so a placeholder selection clears the form unless
        // setupFirstTime(true) is called after this method.
        setupFirstTime = false;
    }

    public void setComplementaryAddons() {

    }

    public void setEmailSMSChecked(boolean EmailSMSChecked) {
        isEmailSMSChecked = EmailSMSChecked;
    }

    @Override
    public void setIssuingCountryCode(String data) {
        documentDialogView.setIssueCountry(data);
    }

    @Override
    public void setListener(TravellerFormListener listener) {
        this.passengerInterface = listener;
    }

    @Override
    public void setMealPrefArrivalInfo(List<CartAddon> mealPreferenceArrivalInfo) {

    }

    @Override
    public void setMealPrefDepartureInfo(List<CartAddon> mealPreferencesList) {

    }

    public void setMealPrefInfo(List<CartAddon> mealPreferencesList) {

    }

    public void setNationalityCountryCode(String data) {

    }

    public void setSMSChecked(boolean SMSChecked) {
        isSMSChecked = SMSChecked;
    }

    public void setSaveAsCoTraveler(boolean saveAsCoTraveler) {
        isSaveAsCoTraveler = saveAsCoTraveler;
    }

    /**
     * Stores both values and pushes them to the phone input, which init had given null and 0.
     */
    @Override
    public void setSelectionInterface(PhoneCountryListener selectionInterface, int formindex) {
        this.selectionInterface = selectionInterface;
        this.formindex = formindex;
        mobileNoEditText.setInterface(selectionInterface);
        mobileNoEditText.setViewid(formindex);
    }

    @Override
    public void setSpecialRequestSeatPreferenceInfo(List<CartAddon> seatAssignmentList) {

    }

    @Override
    public void setSpecialServiceRequestInfo(List<CartAddon> specialRequestedServices) {

    }

    @Override
    public void setSupplierQuestion(List<CartInput> inputs, Map<String, KeyValue<String, List<String>>> multiDropDownValues) {

    }


    /**
     * Adds the two gender options in the order onCustomRadioButtonSelect expects, and sets gender
     * to "M" without selecting a button. Only when totalTravellerCount is 0 does it set the
     * phone's editability and load the signed-in user's data.
     */
    @Override
    public void setTravellerData(BusinessObject businessObject, int totalTravellerCount) {
        genderSpinner.addRadioButton(getContext().getString(R.string.gender_male), 0);
        genderSpinner.addRadioButton(getContext().getString(R.string.gender_female), 1);
        genderSpinner.setOnRadioButtonSelectListener(this);

        gender = "M";

        if (totalTravellerCount == 0) {

            // For a b2c portal, the number is locked when the stored sign-in flag is true and
            // editable otherwise. Other portals leave editability as it was.
            if (environment != null && environment.getPortalType().equalsIgnoreCase("b2c")) {
                final SharedPreferences preferences = getContext().getSharedPreferences("seltatra_login_preferences", Context.MODE_PRIVATE);
                boolean isLoggedInUsingSeltaTra = preferences.getBoolean("seltatra_login", false);
                if (preferences != null && isLoggedInUsingSeltaTra) {
                    mobileNoEditText.setEditable(false);
                } else {
                    mobileNoEditText.setEditable(true);
                }
            }

            setUserData();

        }
    }

    @Override
    public void setTravellerData(BusinessObject businessObject, int totalTravellerCount, String officialDocument) {

    }

    @Override
    public void setTravellerData(BusinessObject businessObject, int grandTotalTravellersCount, List<Traveller> mTravellers, BookingInformation<BusinessObject> bookingInformation) {

    }

    @Override
    public void setTravellerData(List<BusinessObject> businessObjectList, int grandTotalTravellersCount) {

    }

    /**
     * Skipped for a b2b portal. Otherwise the user details stored on the activity under
     * "userDetails" fill the names, phone, email, dates, document and gender; their contact
     * information and gender must be non-null. setupDocumentInformation runs even without details,
     * since it returns on null.
     */
    @Override
    public void setUserData() {

        if (environment != null && environment.getPortalType().equalsIgnoreCase("b2b")) {
            return;
        }

        UserDetails userDetails = mContext.getValue("userDetails", UserDetails.class);

        if (userDetails != null) {
            firstNameEditText.setText(userDetails.getFirstName());
            if (lastnameEditText.getVisibility() == VISIBLE) {
                lastnameEditText.setText(userDetails.getLastName());
            }

            // Without a stored country code, the phone input gets "+95" and no number. A "+95"
            // code, whether stored or set here, also shows the extra "09" code.
            if (!TextUtils.isEmpty(userDetails.getContactInformation().getPhoneNumberCountryCode())) {
                mobileNoEditText.setCountryCode(userDetails.getContactInformation().getPhoneNumberCountryCode());
                mobileNoEditText.setNumber(userDetails.getContactInformation().getPhoneNumber());
            } else {
                mobileNoEditText.setCountryCode("+95");
            }

            if (mobileNoEditText.getCountryCode().equalsIgnoreCase("+95")) {
                mobileNoEditText.showExtraCode("09");
            }

            emailEditText.setText(userDetails.getContactInformation().getEmail());

            // Dates equal to the Defaults default date count as unset and leave the date views as
            // they are.
            String birthdateString = Defaults.getFormattedDate(userDetails.getBirthDate(), environment.getDateFormat());
            if (!birthdateString.equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                birthDateTextView.setDate(userDetails.getBirthDate());
            }

            String anniversarydateString = Defaults.getFormattedDate(userDetails.getAnniversaryDate(), environment.getDateFormat());
            if (!anniversarydateString.equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                anniversaryDateTextView.setDate(userDetails.getAnniversaryDate());
            }

            prefillDocumentData(userDetails);

            String gender = userDetails.getGender();
            if (gender.equalsIgnoreCase("M")) {
                genderSpinner.setMaleSelected();
            } else if (gender.equalsIgnoreCase("F")) {
                genderSpinner.setFemaleSelected();
            } else {
                genderSpinner.setMaleSelected();
            }

        }

        setupDocumentInformation(userDetails);

    }

    @Override
    public void setValidationFlagCollection(ScreenFlagsCollection ScreenFlagsCollection) {

    }

    @Override
    public void setupFirstTime(boolean setupFirstTime) {
        this.setupFirstTime = setupFirstTime;
    }

    /**
     * Checks in order and stops at the first failure: first name, last name, birth date, then a
     * document number that is not blank after trimming. Only the name failures scroll to and focus
     * the field, and any validateInputText result other than NAME_EMPTY passes. The first-name
     * toast appends the one-based form number, so index 0 shows the message followed by 1.
     */
    @Override
    public boolean validateTravelerDataView(ScrollView scrollView, CustomExpandableTableView super_expandableTable, int index) {
        int valdFirstName = firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name);

        if (valdFirstName == CustomEditTextView.NAME_EMPTY) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_first_name) + (index + 1), Toast.LENGTH_SHORT).show();
            edittextSelectPopup(scrollView, super_expandableTable, index, firstNameEditText);
            return false;
        }
        int valdLastName = lastnameEditText.validateInputText(CustomEditTextView.ValidationType.Name);
        if (valdLastName == CustomEditTextView.NAME_EMPTY) {
            Toast.makeText(mContext, R.string.error_last_name, Toast.LENGTH_SHORT).show();
            edittextSelectPopup(scrollView, super_expandableTable, index, lastnameEditText);
            return false;
        }
        // validateBirthdate shows its own toast before returning false.
        if (!validateBirthdate()) {
            return false;
        }
        // A blank document number fails with the document information hint as the toast, without
        // scrolling.
        if (TextUtils.isEmpty(selectedDocumentNumberEditText.getText().toString().trim())) {
            Toast.makeText(mContext, R.string.hint_document_information, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
