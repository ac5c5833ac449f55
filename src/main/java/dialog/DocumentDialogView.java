/*
 * Lets a traveller choose a travel document and enter either a passport number with issuing
 * country and expiry date, or an NRC made of state, township, nationality code and a number of up
 * to six characters. Construction inflates the layout and calls setupData, which builds the
 * document type spinner from the supplied list. Choosing NRC calls callServiceForNRCData, and the
 * reply reaches onBelmeToAPIResponse, which fills the state and nationality spinners through
 * setNRCSpinnerData. A stored NRC given to setDocumentNRCNumber is parsed by setupNrcNumber to
 * preselect the spinners, and generateDocumentNumber joins the chosen values back into
 * "State/Code(Nationality)Number". Country and date pickers are handed to the
 * TravellerFormListener from setListener, which must be set before either picker is tapped.
 */
package dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.NRCNationalityInfo;
import com.belmeto.sdk.models.common.NRCStateInfo;
import com.belmeto.sdk.models.common.NRCTownShipInfo;
import com.belmeto.sdk.models.screen.nrc.NRCRequestScreenDTO;
import com.belmeto.sdk.models.screen.nrc.NRCResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;

import scroll.TravellerFormListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import models.LocationInfo2;

import views.CustomDateWithTitle;
import views.CustomEditTextView;
import views.CustomHeaderWithIconAndTextView;

public class DocumentDialogView extends LinearLayout implements BelmeToAPIListener<NRCRequestScreenDTO, NRCResponseScreenDTO> {

    public static String TAG = "DocumentDialogView";
    /**
     * setupData sets PASSPORT and NRC to this view's spinner position of each document (list
     * index + 1). Example: ["NRC","Passport"] gives NRC=1, PASSPORT=2.
     */
    public int PASSPORT = 1;
    public int NRC = 2;
    private FrameworkApplication frameworkApplication;
    private FrameworkActivity context;
    private TravellerFormListener passengerInterface;

    /**
     * Cached copy of the passport number, refreshed by getDocumentPassportNumber and
     * setDocumentPassportNumber.
     */
    private String passportNumber;
    private String issueCountry;
    /**
     * Stays -1 until a document row is chosen and is 0 after resetDocumentDialog;
     * generateDocumentNumber compares it with PASSPORT and NRC to decide which fields to read.
     */
    private int selectedDocumentType = -1;
    /**
     * Scratch array reused by each parsing step, so it holds a different slice of the NRC after
     * every split.
     */
    private String[] splitNRC;
    /**
     * Township part of a stored NRC, taken from the text between "/" and "(" in setupNrcNumber.
     */
    private String townshipCode = "";
    /**
     * Spinner position of the passport row when the isDomestic flag is true; it stays -1 otherwise
     * and is passed to setTextWithImageInSpinner with the document rows.
     */
    private int disableItemPosition = -1;

    //Passport Views
    private LinearLayout passportLayout;
    private LinearLayout nrcLayout;
    private CustomHeaderWithIconAndTextView countryPicker;
    private Spinner documentTypeSpinner;
    private CustomEditTextView documentNumberEditText;

    //NRC Views
    private Spinner nrcStateSpinner, nrcTownShipSpinner, nrcNationalityIdSpinner;
    private CustomDateWithTitle documentExpiryDateTextView;
    private RelativeLayout documentExpiryRelativeLayout;
    private TextView documentExpiryHoverTextView;
    private CustomEditTextView nrcCodeEditText;
    private List<NRCStateInfo> nrcStateList = new ArrayList<>();
    private List<NRCTownShipInfo> nrcTownShipList = new ArrayList<>();
    private List<NRCNationalityInfo> nrcNationalityInfoList = new ArrayList<>();
    private LinearLayout parentMainLinearLayout;
    /**
     * Stored NRC to preselect; empty or null means the spinners open with nothing chosen and the
     * NRC data follows the app language.
     */
    private String formattedNRCNumber = "";
    private boolean isNRCTownshipCodeSet = false;
    /**
     * Last NRC number read, updated by setNrcCode only when non-empty and by getNrcCode on every
     * call.
     */
    private String nrc6DigitCode;

    private List<String> lisOfDocuments;
    private List<LocationInfo2> documentTypeList;
    private TextView textNrcTownshipLabel;
    /**
     * Rows shown in the township spinner for the current state, with a placeholder at position 0.
     */
    private List<LocationInfo2> nrcTownshipData;
    private List<LocationInfo2> nrcNationalityIdData;
    /**
     * Only the "isDomestic" key is read; a null or empty map behaves the same as isDomestic being
     * false.
     */
    private HashMap<String, Boolean> flags;
    /**
     * Township part of the stored NRC, used by selectTownship each time the township rows are
     * rebuilt, including after the user changes state.
     */
    private String oldNrc;

    /**
     * The document list must be assigned before loadView, because setupData reads it while the
     * view is being built; flags stay null with this constructor.
     */
    public DocumentDialogView(Context context, FrameworkActivity frameworkActivity, List<String> lisOfDocuments) {
        super(context);
        this.context = frameworkActivity;
        this.lisOfDocuments = lisOfDocuments;
        // Initialize the view
        loadView(null);
    }

    /**
     * Same as the three-argument constructor, but flags is assigned before loadView, so the
     * isDomestic branch in setupData can take effect.
     */
    public DocumentDialogView(Context context, FrameworkActivity frameworkActivity, List<String> lisOfDocuments, HashMap<String, Boolean> flags) {
        super(context);
        this.context = frameworkActivity;
        this.lisOfDocuments = lisOfDocuments;
        this.flags = flags;
        // Initialize the view
        loadView(null);
    }

    /**
     * These constructors take the activity from the context and leave the document list and
     * flags null.
     */
    public DocumentDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflating context is cast directly, so this view can only be inflated from a
        // FrameworkActivity; any other context throws ClassCastException.
        this.context = (FrameworkActivity) context;
        // Initialize the view
        loadView(attrs);
    }

    public DocumentDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = (FrameworkActivity) context;
        // Initialize the view
        loadView(attrs);
    }

    /**
     * Call service for API
     */
    private void callServiceForNRCData(){
        // Generate request
        NRCRequestScreenDTO requestDTO = new NRCRequestScreenDTO();
        // The request carries the app language string, and this view is passed as the listener, so
        // the reply arrives in onBelmeToAPIResponse.
        requestDTO.setRequest(context.getString(R.string.app_language));

        // Create a request
        BelmeToAPIRequest<NRCRequestScreenDTO, NRCResponseScreenDTO> request = new BelmeToAPIRequest<>(Screen.NRC, requestDTO,this, NRCResponseScreenDTO.class, true);
        // Execute the API request
        context.ExecuteAPI(request);
    }

    /**
     * Finds every child view, sets up the input fields and then builds the document data; every
     * later method depends on these fields being set here.
     */
    private void loadView(AttributeSet attrs) {
        frameworkApplication = (FrameworkApplication) getContext().getApplicationContext();

        //context view to an inflated view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_enter_document_data, this);
        parentMainLinearLayout = (LinearLayout) findViewById(R.id.view_enter_document_data_parent_main_ll);
        documentTypeSpinner = (Spinner) findViewById(R.id.fragment_edit_profile_document_type_spinner);
        documentNumberEditText = (CustomEditTextView) findViewById(R.id.fragment_edit_profile_document_number_edittext);
        nrcStateSpinner = (Spinner) findViewById(R.id.fragment_edit_profile_NRC_state_spinner);
        nrcTownShipSpinner = (Spinner) findViewById(R.id.fragment_edit_profile_NRC_township_spinner);
        nrcNationalityIdSpinner = (Spinner) findViewById(R.id.fragment_edit_profile_NRC_township_no_spinner);
        nrcCodeEditText = (CustomEditTextView) findViewById(R.id.fragment_edit_profile_NRC_code_edittext);
        documentExpiryDateTextView = (CustomDateWithTitle) findViewById(R.id.fragment_edit_profile_select_expirydate_textview);
        documentExpiryRelativeLayout = (RelativeLayout) findViewById(R.id.fragment_edit_profile_select_expirydate_layout);
        documentExpiryHoverTextView = (TextView) findViewById(R.id.fragment_edit_profile_select_expirydate_hover);
        textNrcTownshipLabel = (TextView) findViewById(R.id.view_enter_document_data_nrc_township_label);
        // The expiry row and the hover text on top of it share one listener, so a tap on either
        // opens the same date picker.
        documentExpiryRelativeLayout.setOnClickListener(expiryDateListener);
        documentExpiryHoverTextView.setOnClickListener(expiryDateListener);

        passportLayout = (LinearLayout) findViewById(R.id.enter_document_passport_layout);
        nrcLayout = (LinearLayout) findViewById(R.id.enter_document_NRC_layout);

        countryPicker = (CustomHeaderWithIconAndTextView) findViewById(R.id.fragment_edit_profile_nationality_spinner);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixel values, so this margin does not scale with screen density;
        // resetDocumentDialog later sets it to zero.
        params.setMargins(20, 20, 20, 20);
        parentMainLinearLayout.setLayoutParams(params);
        nrcCodeEditText.setImeOption(CustomEditTextView.ImeOption.DONE);
        // The NRC number field takes at most six characters, which is the trailing part of the
        // joined NRC.
        nrcCodeEditText.setMaxLength(6);
        nrcCodeEditText.setInputType(CustomEditTextView.InputType.TEXT);
        documentNumberEditText.setImeOption(CustomEditTextView.ImeOption.DONE);
        documentNumberEditText.setInputType(CustomEditTextView.InputType.TEXT);

        // Runs last because setupData fills the spinners and picker found above.
        setupData();
    }

    /**
     * Selects the first township row whose name matches the code, ignoring case; a null code
     * matches nothing because equalsIgnoreCase(null) returns false.
     */
    private void selectTownship(String nrc) {
        // Set the nrc code
        if(nrcTownshipData!=null && nrcTownshipData.size()> 1){
            // Loop through township and set the nrc code
            for (int i = 0; i < nrcTownshipData.size(); i++) {
                // isNRCTownshipCodeSet becomes true whenever there is at least one township row
                // beyond the placeholder, whether or not a name matched.
                if (nrcTownshipData.get(i).getName().equalsIgnoreCase(nrc)) {
                    nrcTownShipSpinner.setSelection(i);
                    break;
                }
            }

            // Is nrc code set
            isNRCTownshipCodeSet = true;
        }else{
            isNRCTownshipCodeSet = false;
        }
    }

    /**
     * The picker changes only when the application returns a non-empty name for the lowercased
     * code; otherwise it keeps its previous text.
     */
    private void setIssueCountryByCode(String countryCode) {
        // Does current language support country name
        if (!TextUtils.isEmpty(frameworkApplication.getCountryName(countryCode.toLowerCase()))) {
            countryPicker.hideHeader(false);
            countryPicker.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            countryPicker.setText(frameworkApplication.getCountryName(countryCode.toLowerCase()));
        }
    }

    /**
     * NRC Spinner data
     */
    /**
     * setNRCSpinnerData
     * @param response
     */
    private void setNRCSpinnerData(NRCResponseScreenDTO response) {
        // Builds the state and nationality rows from the response, each with a placeholder at
        // position 0, and then applies any stored NRC; the township list it keeps is filtered per
        // state later in setTownShipList.
        List<LocationInfo2> nrcStateData = new ArrayList<>();
        nrcStateData.add(new LocationInfo2(getContext().getString(R.string.label_nrc_state), "", 0));

        if (nrcTownShipList.size() > 0)
            nrcTownShipList.clear();

        // With no stored NRC, an app language of "en-US" picks the English data, and any other
        // language picks the "my-MM" data.
        if (TextUtils.isEmpty(formattedNRCNumber)){
            if (context.getString(R.string.app_language).equalsIgnoreCase("en-US")) {
                nrcStateList = response.getNrcIndex().get("en-US").getNrcStateList();
                nrcTownShipList = response.getNrcIndex().get("en-US").getNrcTownShipList();
                nrcNationalityInfoList = response.getNrcIndex().get("en-US").getNrcNationalityList();
            } else {
                nrcStateList = response.getNrcIndex().get("my-MM").getNrcStateList();
                nrcTownShipList = response.getNrcIndex().get("my-MM").getNrcTownShipList();
                nrcNationalityInfoList = response.getNrcIndex().get("my-MM").getNrcNationalityList();
            }
        }else{
            // With a stored NRC, the text before the first "/" is looked up as a state name,
            // English first and then "my-MM", so the number is shown in the language it was
            // written in; if neither matches, state and nationality lists keep their earlier
            // contents.
            splitNRC = formattedNRCNumber.split("/");
            boolean isStateAvailabeInEN = false;
            for(int i=0; i<response.getNrcIndex().get("en-US").getNrcStateList().size(); i++){
                if (response.getNrcIndex().get("en-US").getNrcStateList().get(i).getStateName().equalsIgnoreCase(splitNRC[0])){
                    isStateAvailabeInEN = true;
                    break;
                }
            }

            if(isStateAvailabeInEN){
                nrcStateList = response.getNrcIndex().get("en-US").getNrcStateList();
                nrcTownShipList = response.getNrcIndex().get("en-US").getNrcTownShipList();
                nrcNationalityInfoList = response.getNrcIndex().get("en-US").getNrcNationalityList();

            }else {
                boolean isStateAvailableInMM = false;
                for(int i=0; i<response.getNrcIndex().get("my-MM").getNrcStateList().size(); i++){
                    if (response.getNrcIndex().get("my-MM").getNrcStateList().get(i).getStateName().equalsIgnoreCase(splitNRC[0])){
                        isStateAvailableInMM = true;
                        break;
                    }
                }

                if(isStateAvailableInMM){
                    nrcStateList = response.getNrcIndex().get("my-MM").getNrcStateList();
                    nrcTownShipList = response.getNrcIndex().get("my-MM").getNrcTownShipList();
                    nrcNationalityInfoList = response.getNrcIndex().get("my-MM").getNrcNationalityList();
                }
            }
        }

        // Add data to spinner
        for (int i = 0; i < nrcStateList.size(); i++) {
            // Each state row reads "name/(description)", so a state named "12" with description
            // "North" shows as "12/(North)".
            nrcStateData.add(new LocationInfo2(nrcStateList.get(i).getStateName() + "/(" + nrcStateList.get(i).getStateDescription() + ")", "", 0));
        }

        // Spinner positions are one ahead of nrcStateList because of the placeholder; position 3
        // reads nrcStateList.get(2), and position 0 does nothing.
        context.setTextWithImageInSpinner(nrcStateSpinner, nrcStateData, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                if ((int) objects[0] != 0) {
                    String stateID = nrcStateList.get((int) objects[0] - 1).getStateID();
                    String stateName = nrcStateList.get((int) objects[0] - 1).getStateName();

                    // Set township
                    setTownShipList(stateID, stateName);
                }
            }
        });


        // NRC
        nrcNationalityIdData = new ArrayList<>();
        // Position 0 is the "nationality id" placeholder, so nationality positions are also one
        // ahead of nrcNationalityInfoList.
        nrcNationalityIdData.add(new LocationInfo2(getResources().getString(R.string.nationality_id), "", 0));
        for (int i = 0; i < nrcNationalityInfoList.size(); i++) {
            // Nationality names are shown upper-cased; their name stays "".
            nrcNationalityIdData.add(new LocationInfo2(nrcNationalityInfoList.get(i).getNationalityName().toUpperCase(), "", 0));
        }

        // Choosing a nationality needs no immediate action; its position is read later by
        // generateDocumentNumber and getNationalityIDIndex.
        context.setTextWithImageInSpinner(nrcNationalityIdSpinner, nrcNationalityIdData, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {

            }
        });

        // Set nrc values
        setupNrcNumber();
    }

    /**
     * setNrcCode
     * @param code
     */
    private void setNrcCode(String code) {
        // An empty or null code leaves the previously cached number unchanged.
        if (!TextUtils.isEmpty(code)) {
            nrc6DigitCode = code;
        }
    }

    /**
     * Set township list
     * @param stateId
     */
    private void setTownShipList(String stateId, String stateName) {
        // Rebuilds the township rows every time, keeping only townships whose state code matches
        // stateId, ignoring case, and then preselects oldNrc.
        nrcTownshipData = new ArrayList<>();
        nrcTownshipData.add(new LocationInfo2(getContext().getString(R.string.label_township), "", 0));

        // The township spinner is enabled here, after a state is known.
        nrcTownShipSpinner.setEnabled(true);
        // Add townships of the state
        for (int i = 0; i < nrcTownShipList.size(); i++) {
            // Is township available
            if ((nrcTownShipList.get(i).getStateCode().equalsIgnoreCase(stateId))) {
                // A row reads "stateName/(code)townshipName", for example "12/(ABC)Town";
                // generateDocumentNumber uses getRank() of the chosen row as an index into
                // nrcTownShipList, and the i passed here is that index.
                nrcTownshipData.add(new LocationInfo2(stateName+"/(" + nrcTownShipList.get(i).getNrcCode() + ")" + nrcTownShipList.get(i).getTownShipName() , nrcTownShipList.get(i).getNrcCode() , i));
            }
        }

        context.setTextWithImageInSpinner(nrcTownShipSpinner, nrcTownshipData, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
            }
        });


        // Set nrc township
        selectTownship(oldNrc);
    }

    /**
     * Setup data
     */
    private void setupData() {
        // Starts with the portal country as the issuing country, which also sets issueCountry.
        setIssueCountry(frameworkApplication.getEnvironment().getPortalCountry().getCode());

        documentExpiryDateTextView.setHint(getContext().getResources().getString(R.string.select_expiry_date));

        // Country choice is handed to passengerInterface, so setListener must have been called
        // before the picker is tapped.
        countryPicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passengerInterface.selectCountry(countryPicker);
            }
        });

        // Row 0 is the "select" placeholder, so each document from the list sits at its list index
        // plus one.
        documentTypeList = new ArrayList<>();
        documentTypeList.add(new LocationInfo2(getContext().getString(R.string.select), "",  0));

        // A document missing from the list gets a position that no row has.
        NRC = PASSPORT = -1;
        // A null or empty list leaves only the placeholder row, and both NRC and PASSPORT stay -1.
        if (lisOfDocuments != null && lisOfDocuments.size() > 0) {
            for (int j = 0; j < lisOfDocuments.size(); j++){
                if(lisOfDocuments.get(j).equalsIgnoreCase("nrc")){
                    NRC = j+1;
                }else if(lisOfDocuments.get(j).equalsIgnoreCase("passport")){
                    PASSPORT =j+1;
                }
                // Stays null for an entry that matches neither the passport nor the NRC string
                // resource.
                String documentCode = null;
                if (flags!=null && flags.size() > 0){
                    // In domestic mode the passport row is still added, but its position is
                    // recorded in disableItemPosition.
                    if (flags.get("isDomestic")!=null && flags.get("isDomestic")) {
                        if(lisOfDocuments.get(j).equalsIgnoreCase(getResources().getString(R.string.passport))) {
                            documentCode = getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER);
                            disableItemPosition = j+1;
                        }else if(lisOfDocuments.get(j).equalsIgnoreCase(getResources().getString(R.string.nrc))){
                            documentCode = getResources().getString(R.string.DOCUMENT_NationalRegistrationCard);
                        }
                        documentTypeList.add(new LocationInfo2(lisOfDocuments.get(j), documentCode, 0));
                    }else {
                        if (lisOfDocuments.get(j).equalsIgnoreCase(getResources().getString(R.string.passport))) {
                            documentCode = getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER);
                        } else if (lisOfDocuments.get(j).equalsIgnoreCase(getResources().getString(R.string.nrc))) {
                            documentCode = getResources().getString(R.string.DOCUMENT_NationalRegistrationCard);
                        }
                        documentTypeList.add(new LocationInfo2(lisOfDocuments.get(j), documentCode, 0));
                    }
                }else{
                    if(lisOfDocuments.get(j).equalsIgnoreCase(getResources().getString(R.string.passport))) {
                        documentCode = getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER);
                    }else if(lisOfDocuments.get(j).equalsIgnoreCase(getResources().getString(R.string.nrc))){
                        documentCode = getResources().getString(R.string.DOCUMENT_NationalRegistrationCard);
                    }
                    documentTypeList.add(new LocationInfo2(lisOfDocuments.get(j), documentCode, 0));
                }
            }
        }

        // objects[0] holds the chosen spinner position; row names are compared both with fixed
        // words and with the document code strings.
        context.setTextWithImageInSpinner(documentTypeSpinner, documentTypeList, disableItemPosition, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                if (flags!=null && flags.size() > 0) {
                    if (flags.get("isDomestic")!=null && flags.get("isDomestic")) {
                        // In domestic mode, choosing the placeholder or the passport row resets
                        // the whole view instead of showing passport fields.
                        if ((int) objects[0] == 0 || ((documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase("Passport")) ||
                                (documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase(getContext().getString(R.string.DOCUMENT_PASSPORTNUMBER))))) {
                            resetDocumentDialog();
                        } else if ((documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase("nrc")) ||
                                (documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase(getContext().getString(R.string.DOCUMENT_NationalRegistrationCard)))) {
                            passportLayout.setVisibility(GONE);
                            nrcLayout.setVisibility(VISIBLE);
                            // Selects the NRC row in the spinner and records NRC as the type,
                            // which generateDocumentNumber checks.
                            setSelectedDocumentType(NRC);
                            // The passport number is cleared so that a switch of document leaves
                            // no stale value.
                            documentNumberEditText.setText("");

                            // Has states been loaded already
                            if (nrcStateList.size() == 0) {
                                // Call service
                                callServiceForNRCData();
                            }
                        }
                    }
                    else
                    {
                        // Without the isDomestic flag, the placeholder resets the view, and the
                        // passport and NRC rows each show their own fields and clear the other
                        // document's field.
                        if ((int) objects[0] == 0) {
                            resetDocumentDialog();
                        } else if ((documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase("Passport")) ||
                                (documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase(getContext().getString(R.string.DOCUMENT_PASSPORTNUMBER)))) {
                            passportLayout.setVisibility(VISIBLE);
                            nrcLayout.setVisibility(GONE);
                            setSelectedDocumentType(PASSPORT);
                            // Clearing the NRC number keeps a previous NRC entry from staying
                            // behind after the switch to passport.
                            nrcCodeEditText.setText("");
                        } else if ((documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase("nrc")) ||
                                (documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase(getContext().getString(R.string.DOCUMENT_NationalRegistrationCard)))) {
                            passportLayout.setVisibility(GONE);
                            nrcLayout.setVisibility(VISIBLE);
                            setSelectedDocumentType(NRC);
                            documentNumberEditText.setText("");

                            // Has states been loaded already
                            if (nrcStateList.size() == 0) {
                                // Call service
                                callServiceForNRCData();
                            }
                        }
                    }
                }
                else
                {
                    // With no flags map the behaviour matches the non-domestic branch above.
                    if ((int) objects[0] == 0) {
                        resetDocumentDialog();
                    } else if ((documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase("Passport")) ||
                            (documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase(getContext().getString(R.string.DOCUMENT_PASSPORTNUMBER)))) {
                        passportLayout.setVisibility(VISIBLE);
                        nrcLayout.setVisibility(GONE);
                        setSelectedDocumentType(PASSPORT);
                        nrcCodeEditText.setText("");
                    } else if ((documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase("nrc")) ||
                            (documentTypeList.get((int) objects[0]).getName().equalsIgnoreCase(getContext().getString(R.string.DOCUMENT_NationalRegistrationCard)))) {
                        passportLayout.setVisibility(GONE);
                        nrcLayout.setVisibility(VISIBLE);
                        setSelectedDocumentType(NRC);
                        documentNumberEditText.setText("");

                        // Has states been loaded already
                        if (nrcStateList.size() == 0) {
                            // Call service
                            callServiceForNRCData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Setup NRC number
     */
    private void setupNrcNumber(){
        // Parses a stored NRC step by step: "12/ABC(N)123456" splits on "/" into "12" and
        // "ABC(N)123456", the township part is "ABC", the part after "(" splits on ")" into "N"
        // and "123456", and "123456" goes into the number field.
        String nrcNumber="";
        if (!TextUtils.isEmpty(formattedNRCNumber)){
            splitNRC = formattedNRCNumber.split("/");
            String stateId = null;
            String stateName = null;

            // Spinner position is i + 1 because of the state placeholder; if no state name
            // matches, stateId and stateName stay null.
            for (int i = 0; i < nrcStateList.size(); i++) {
                if (nrcStateList.get(i).getStateName().equalsIgnoreCase(splitNRC[0])) {
                    nrcStateSpinner.setSelection(i + 1);
                    stateId = nrcStateList.get(i).getStateID();
                    stateName = nrcStateList.get(i).getStateName();
                    break;
                }
            }

            // Get township code
            oldNrc= splitNRC[1].split("\\(")[0];

            // Set township list
            setTownShipList(stateId, stateName);

            // Get splitted NRC
            splitNRC = splitNRC[1].split("\\(");
            // oldNrc must already hold the township part before setTownShipList, because that
            // method preselects with it.
            townshipCode = splitNRC[0];

            // Select Township
            selectTownship(oldNrc);

            // Set nationality
            splitNRC = splitNRC[1].split("\\)", -1);
            // Nationality rows are matched on getCode(), ignoring case, against the text between
            // "(" and ")".
            for (int i = 0; i < nrcNationalityIdData.size(); i++) {
                if (nrcNationalityIdData.get(i).getCode().equalsIgnoreCase(splitNRC[0])) {
                    nrcNationalityIdSpinner.setSelection(i);
                    break;
                }
            }


            //Set nrc code
            nrcNumber = splitNRC[1];
        }

        // With no stored NRC the number field is cleared to "".
        nrcCodeEditText.setText(nrcNumber);
    }


    /**
     * Returns the raw spinner position, so 0 means the placeholder and township k is at position
     * k.
     */
    public int getTownshipIndex() {
        return nrcTownShipSpinner.getSelectedItemPosition();
    }

    /**
     * Position includes the placeholder offset; nrcStateList index is this value minus one.
     */
    public int getNRCStateindex() {
        return nrcStateSpinner.getSelectedItemPosition();
    }

    public int getNationalityIDIndex() {
        return nrcNationalityIdSpinner.getSelectedItemPosition();
    }

    /**
     * Prefers the stored issueCountry in lower case and looks up a code from the picker text only
     * when issueCountry is empty.
     */
    public String getIssueCountrycode() {
        String coutryCode = "";
        if (!TextUtils.isEmpty(issueCountry)) {
            coutryCode = issueCountry.toLowerCase();
        } else if (!TextUtils.isEmpty(countryPicker.getText().toLowerCase())) {
            coutryCode = frameworkApplication.getCountryCodeByName(countryPicker.getText().toString().toLowerCase());
        }
        return coutryCode;
    }

    /**
     * Returns whatever date the expiry field holds, which may be unset after resetDocumentDialog.
     */
    public Date getPassportExpirationDate() {
        return documentExpiryDateTextView.getDate();
    }


    /**
     * Raw spinner position; 0 is the placeholder and each document is at its list index plus one.
     */
    public int getSelectedDocumentTypeIndex() {
        return documentTypeSpinner.getSelectedItemPosition();
    }

    /**
     * Get passport number
     */
    public String getDocumentPassportNumber() {
        // Returns the edit text as typed, without trimming, unlike generateDocumentNumber.
        passportNumber = documentNumberEditText.getText().toString();

        if (TextUtils.isEmpty(passportNumber))
            return "";
        else
            return passportNumber;
    }

    //Select expiry date
    private OnClickListener expiryDateListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any date already chosen is passed as the starting value of the picker.
            String expiryDate = documentExpiryDateTextView.getFormattedDate();

            // With no date chosen yet, today's date formatted in the environment date format is
            // used as the starting value.
            if (TextUtils.isEmpty(expiryDate)) {
                ApplicationEnvironment environment = context.getApplicationEnvironment();
                expiryDate = Defaults.getFormattedDate(Defaults.getTodayDate(), environment.getDateFormat());
            }

            // The picker is owned by passengerInterface, which writes the chosen date back into
            // documentExpiryDateTextView.
            passengerInterface.selectDate(documentExpiryDateTextView, expiryDate);
        }
    };

    /**
     * Generate passenger document number
     * @return
     */
    public String generateDocumentNumber() {
        // Returns "" for any document type other than PASSPORT or NRC, such as 0 after a reset.
        String documentNumber = "";

        // The passport branch trims the number and writes it back into the field through
        // setDocumentPassportNumber.
        if (getSelectedDocumentType() == PASSPORT) {
            documentNumber = documentNumberEditText.getText().toString().trim();
            setDocumentPassportNumber(documentNumber);
        } else if (getSelectedDocumentType() == NRC) {
            // Get state index
            int stateIndex = nrcStateSpinner.getSelectedItemPosition();

            // Is state index valid
            if (stateIndex > 0) {
                // Get nrc state info
                NRCStateInfo stateInfo = nrcStateList.get(stateIndex - 1);

                // Get township index
                int townshipIndex = nrcTownShipSpinner.getSelectedItemPosition();

                // Is township index valid
                if (townshipIndex > 0) {
                    // Get township info
                    LocationInfo2 townshipInfo = nrcTownshipData.get(townshipIndex);

                    // Get township info
                    NRCTownShipInfo nrcTownShipInfo = nrcTownShipList.get(townshipInfo.getRank());

                    // Get nrc data
                    LocationInfo2 data = nrcNationalityIdData.get(nrcNationalityIdSpinner.getSelectedItemPosition());

                    // Set nrc number
                    documentNumber = stateInfo.getStateName() + "/" + nrcTownShipInfo.getNrcCode() + "(" + data.getCode() + ")" + nrcCodeEditText.getText().toString().trim();
                    // Rebuilds the NRC in the same "State/Code(Nationality)Number" form that
                    // setupNrcNumber parses, for example "12/ABC(N)123456"; it needs both a state
                    // and a township beyond the placeholder rows.
                    setNrcCode(nrcCodeEditText.getText().toString().trim());
                } else {
                    // A state with no chosen township gives an empty number rather than a partial
                    // one.
                    documentNumber = "";
                }

            } else {
                documentNumber = "";
            }
        }

        return documentNumber;
    }

    /**
     * Set listener
     *
     * @param passengerInterface
     */
    public void setListener(TravellerFormListener passengerInterface) {
        // Must be set before the country picker or expiry date is tapped, since both click
        // handlers call it.
        this.passengerInterface = passengerInterface;
    }

    /**
     * Get selector document type
     *
     * @return
     */
    public int getSelectedDocumentType() {
        return selectedDocumentType;
    }

    /**
     * Set selected document type
     *
     * @param selectedDocumentType
     */
    public void setSelectedDocumentType(int selectedDocumentType) {
        // Setting the type also moves the spinner to that position, so the value must be a valid
        // row index such as PASSPORT, NRC or 0.
        this.selectedDocumentType = selectedDocumentType;
        this.documentTypeSpinner.setSelection(this.selectedDocumentType);
    }

    /**
     * Get NRC code
     *
     * @return
     */
    public String getNrcCode() {
        // Reads the current field every time and overwrites the cached nrc6DigitCode, so it
        // returns "" when the field is empty.
        nrc6DigitCode = nrcCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nrc6DigitCode))
            return "";
        else
            return nrc6DigitCode;
    }

    /**
     * Set passport expiry date
     * @param passportExpiryDate
     */
    public void setPassportExpirationDate(Date passportExpiryDate) {
        // Set expiry date
        documentExpiryDateTextView.setDate(passportExpiryDate);
    }

    /**
     * Get expiry date
     * @return
     */
    public String getExpiryDate() {
        // Returns "" when the field is missing or has no formatted date; exceptions while reading
        // are printed and also lead to "".
        String expiryDate = "";
        try {
            if (documentExpiryDateTextView != null && !TextUtils.isEmpty(documentExpiryDateTextView.getFormattedDate())) {
                expiryDate = documentExpiryDateTextView.getFormattedDate().toString().trim();
            }
        }
        catch (Exception ex){
            // Print stack trace
            ex.printStackTrace();
        }

        return expiryDate;
    }

    /**
     * Set document passport number
     * @param documentPassportNumber
     */
    public void setDocumentPassportNumber(String documentPassportNumber) {
        // Updates the cache and the visible field together, and clears splitNRC.
        this.passportNumber = documentPassportNumber;
        documentNumberEditText.setText(documentPassportNumber);
        splitNRC = null;
    }

    /**
     * Set document NRC number
     * @param documentNRCNumber
     */
    public void setDocumentNRCNumber(String documentNRCNumber) {
        // Only stores the value; it is parsed when NRC data arrives in setNRCSpinnerData, so it
        // must be set before the NRC data is loaded.
        this.formattedNRCNumber = documentNRCNumber;
    }

    /**
     * The document dialog that holds this view, such as its issuing country picker
     */
    public static DocumentDialogView holding(View view) {
        // Walks up from the view's parent, so the view itself is never returned even if it is a
        // DocumentDialogView.
        android.view.ViewParent parent = view.getParent();
        while (!(parent instanceof DocumentDialogView)) {
            parent = parent.getParent();
        }
        return (DocumentDialogView) parent;
    }

    /**
     * Set issue country
     * @param issueCounrty
     */
    public void setIssueCountry(String issueCounrty) {
        // An empty or null code falls back to the portal country code before it is shown and
        // stored.
        String issueCountryCode = issueCounrty;

        if (TextUtils.isEmpty(issueCountryCode)) {
            issueCountryCode = frameworkApplication.getEnvironment().getPortalCountry().getCode();
        }

        // Set issue country
        setIssueCountryByCode(issueCountryCode);

        // Country issue code
        this.issueCountry = issueCountryCode;
    }



    /**
     * Reset intake view
     */
    public void resetDocumentDialog() {
        // Hide passport layout
        passportLayout.setVisibility(View.GONE);

        // Hide nrc layout
        nrcLayout.setVisibility(View.GONE);

        // Reset nrc edit text
        nrcCodeEditText.clear();

        // Reset passport edit text
        documentNumberEditText.clear();

        // Reset expiry date
        documentExpiryDateTextView.setDate(null);

        // Set docuement type index
        setSelectedDocumentType(0);

        //RESET Formatted NRC Number
        formattedNRCNumber= null;

        // Set layout params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero margins replace the 20-pixel margins set in loadView; formattedNRCNumber is now
        // null, which TextUtils.isEmpty treats as no stored NRC.
        params.setMargins(0, 0, 0, 0);
        parentMainLinearLayout.setLayoutParams(params);

        //Reset lists
        nrcStateSpinner.setSelection(0);
        // After the reset selectedDocumentType is 0, which matches neither NRC nor PASSPORT, so
        // generateDocumentNumber returns "" until a document is chosen again.
        nrcNationalityIdSpinner.setSelection(0);
        nrcTownShipSpinner.setSelection(0);

        // Reset issue country
        setIssueCountry(frameworkApplication.getEnvironment().getPortalCountry().getCode());
    }

    /**
     * Runs when the NRC request from callServiceForNRCData completes.
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<NRCRequestScreenDTO, NRCResponseScreenDTO> response) {
        // Is response valid
        if (response != null && response.getResponse() != null && response.isSuccess()) {
            // A null, empty or failed reply leaves the spinners unfilled and nrcStateList
            // unchanged, so a later NRC choice sends the request again.
            setNRCSpinnerData(response.getResponse());
        }
    }
}
