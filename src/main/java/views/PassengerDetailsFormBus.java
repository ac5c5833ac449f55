/*
 * Builds and runs one bus passenger's entry form as a LinearLayout. init inflates the layout and
 * wires the widgets, then one of the setTravellerData overloads fills in seats, the pickup and
 * drop-off spinners and the primary traveller's profile. The baggage and meal spinners call the
 * cart's add and remove services as selections change. They coordinate through the shared flags
 * isComplementaryAddonsAdded, asAboveSelection and isAllClear and through the last selected add-on
 * IDs. A reusable DocumentDialogView collects passport or NRC data and writes the result into the
 * document field and documentType. Once validateTravelerDataView passes, the host reads the form
 * back through getTravellerObject, getTravellerObjectArrival and getTravellerFormObject;
 * setListener must be called before any date, document or clear action fires.
 */
package views;

import activities.BookingInfoActivity;
import activities.OnlinePaxModificationActivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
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
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.CartAddon;
import com.belmeto.sdk.models.common.ContactInformation;
import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.DocumentType;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.NRCNationalityInfo;
import com.belmeto.sdk.models.common.NRCStateInfo;
import com.belmeto.sdk.models.common.NRCTownShipInfo;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.TravellerBookingDetails;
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

import booking.TripType;

import dialog.DocumentDialogView;

import exception.ExceptionDetails;

import fragments.BookingOptions_stepper_1_TravellerDetailsInputFragment;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;

import scroll.PhoneCountryListener;
import scroll.TravellerFormListener;

import service.KeyValueStore;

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
import utils.SeltaTraUtility;
import utils.ViewAnimations;

import views.factory.PassengerDetailsFormFactory;

/**
 * Lint's ViewConstructor warning is suppressed because the main constructors take extra arguments
 * (activity, traveller id, parent) that the layout inflater cannot supply. The attribute-based
 * constructors remain for XML inflation and cast the context to FrameworkActivity.
 */
@SuppressLint("ViewConstructor")

public class PassengerDetailsFormBus extends LinearLayout implements View.OnClickListener, CustomRadioButton.OnRadioButtonSelectListener, PassengerDetailsFormFactory.TravellerFormView {
    /**
     * Becomes true only in setUpForeignerOption. While it is false, changeDocumentList does
     * nothing and validation skips the foreigner passport check.
     */
    private boolean showIsForeignerRate = false;
    /**
     * Hosting activity. Used for loaders, API calls, spinner binding, toasts and shared values,
     * and cast to BookingInfoActivity to get the cart ID for add-on requests.
     */
    private FrameworkActivity mContext;
    private CustomRadioButton genderSpinner;
    private Spinner pickupSpinner, dropOffSpinner;
    private LinearLayout pickupDropoffLayout;
    private Spinner pickupSpinnerArrival, dropOffSpinnerArrival;
    private LinearLayout pickupDropoffLayoutArrival;
    private View pickupdropoffdivider;
    private LinearLayout layoutBaggageDepartureInfo, layoutBaggageArrivalInfo;
    private Spinner baggageDepartureSpinner, baggageArrivalSpinner;
    private View baggageDepartureDivider, baggageArrivalDivider;
    private LinearLayout baggageDepartureLinearLayout, baggageArrivalLinearLayout;
    private LinearLayout layoutMealPrefDepartureInfo, layoutMealPrefArrivalInfo;
    private Spinner mealPrefDepartureSpinner, mealPrefArrivalSpinner;
    private View mealPrefDepartureDivider, mealPrefArrivalDivider;
    private LinearLayout mealPrefDepartureLinearLayout, mealPrefArrivalLinearLayout;
    private TextView labelMealPrefDeparture, labelBaggageDeparture;
    private CustomDateWithTitle birthDateTextView, anniversaryDateTextView;
    private RelativeLayout birhtdateHoverRelativeLayout, anniversaryHoveRelativeLayout;
    private CustomEditTextView firstNameEditText, seatEditText, seatEditTextArrival;
    private CustomCheckBox checkBoxSMS, checkSaveAsCoTraveler, checkSMSEmail, checkAsAboveDetail;
    private LinearLayout checkSaveAsCoTravelerContainer;
    private CustomEditTextView emailEditText;
    private TextView anniversaryHoveTextView, birhtdateHoverTextView;
    private Spinner cotravellerSpinner;
    private TextView cotravellerTextView;
    private LinearLayout seatNumberLayout;
    private Button buttonClearData;
    private View seatnumberdivider;
    private TextInputLayout documentInputLayout;
    /**
     * Passed to the phone input as its view id and tag. It is still 0 while init runs and only
     * changes through setSelectionInterface.
     */
    private int formindex;
    private boolean isEmailSMSChecked;
    private boolean isSMSChecked, isSaveAsCoTraveler;
    private PhoneNumberInput mobileNoEditText, alternetNumberEdittext;
    private String gender;
    private FrameworkApplication application;
    private ApplicationEnvironment environment;
    private PhoneCountryListener selectionInterface;
    /**
     * Lets one index-0 callback from the co-traveller spinner pass without clearing the form. That
     * callback then sets it back to false.
     */
    private boolean setupFirstTime;
    private TravellerFormListener passengerInterface;
    private LinearLayout NRCLayout, cardHolderLayout;
    private RelativeLayout showPersonalDetails;
    /**
     * Set by clearTravellerData before it resets the add-on spinners. Their listeners therefore
     * skip single removals, and callRemoveAddOnService removes the last departure baggage and meal
     * IDs in one request. The remove response sets it back to false.
     */
    private boolean isAllClear = false;
    /**
     * Gates add calls from the add-on spinners. Each posted default selection sets it to false, so
     * the automatic choice sends no add request. A non-None meal choice or an add response sets it
     * to true again.
     */
    private boolean isComplementaryAddonsAdded = true;
    /**
     * True while the previous traveller's details are being copied. The departure baggage and meal
     * listeners then skip their own add calls, because setSelectedTravellerExtraInfo sends one
     * combined request whose response clears this flag.
     */
    private boolean asAboveSelection = false;
    private EditText selectedDocumentNumberEditText;
    /**
     * Document type name sent with the traveller. It is resolved against the environment's
     * document types in onPositiveButtonClicked and prefillDocumentData.
     */
    private String documentType;
    private List<LocationInfo2> documentTypeList;
    private View documentDataLine;
    private LinearLayout.LayoutParams documentDataLineLayoutParam;
    private LinearLayout layoutForeignerRate;
    private boolean isForeigner = false;
    private CustomRadioButton foreignerRadio;
    private LinearLayout passportLayout;
    private TextView textPickupPointDeparture, textDroppingPointDeparture, textPickupPointArrival, textDroppingPointArrival;
    private String pickUpLoc;
    private String dropOffLoc;
    private String pickUpLocID;
    private String dropOffLocID;
    private String pickUpLocArrival;
    private String dropOffLocArrival;
    private String pickUpLocIDArrival;
    private String dropOffLocIDArrival;
    private String bookingRefNo;
    private String seatId;
    private String seatNo;
    /**
     * Seat read from the most recent leg. In the list overload of setTravellerData it ends up
     * holding the last leg's seat.
     */
    private BusSeatBOProxy busSeatBOProxy;
    private DocumentDialogView documentDialogView;
    /**
     * Shared by the document row and its hover text so both open the same document dialog.
     */
    private View.OnClickListener documentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDocumentDialog();
        }
    };
    private FlightBOProxy flightBOProxy;
    private View parentLayout;
    /**
     * Index of this traveller; 0 is the primary traveller. It also becomes the clear button's view
     * id, and setAsAboveDetail uses it to find the previous traveller.
     */
    private int travellerId;
    private RelativeLayout documentInformationLayout;
    private TextView documentClcikHoverTextView;
    private LocationInfo2 modelData;
    private List<LocationInfo2> nrcTownshipNoData;
    private List<LocationInfo2> nationalityData;
    /**
     * Result of the last dialog submit. It starts true, is reset on each submit and decides
     * whether the dialog is dismissed.
     */
    private boolean isDialogContentValid = true;
    private List<NRCStateInfo> nrcStateList = new ArrayList<>();
    private List<NRCTownShipInfo> nrcTownShipList = new ArrayList<>();
    private List<NRCNationalityInfo> nrcNationalityInfoList = new ArrayList<>();
    /**
     * Last add-on ID chosen in each spinner. The None entry reports "0" as its name, so a change
     * from a real ID to "0" means a removal, and a change between two real IDs means remove then
     * add.
     */
    private String selectedLastDepartureBaggageID = "0";
    private String selectedLastArrivalBaggageID = "0";
    private String selectedLastMealPreferencesDepartureID = "0";
    private String selectedLastMealPreferencesArrivalID = "0";
    /**
     * True while the personal-details block is collapsed. Each tap expands the block when true,
     * collapses it when false, then flips the value.
     */
    private boolean viewOtherDetails = true;
    private LinearLayout layoutPersonalDetails;
    //For departure/return trip type
    private TripType tripType = TripType.DEPARTURE;
    private String bookingRefNoArrival = null;
    /**
     * Return-leg seat ID and number, read only by getTravellerObjectArrival. They are filled from
     * the second business object in the list overload and stay null otherwise.
     */
    private String seatIdArrival = null;
    private String seatNoArrival = null;
    /**
     * True only after the booking-modification overload of setTravellerData. While it is true,
     * taps on the birth date do not open the date picker.
     */
    private boolean isFromOnlinePaxModification = false;
    private LinearLayout layoutSeatArrival;
    private ImageView imgPhoneIcon;
    /**
     * Set from the screen flags in setValidationFlagCollection. When true, validation requires a
     * non-empty phone number of valid length.
     */
    private boolean isTravellerPhoneNumberMandatory = false;
    private List<BusinessObject> businessObjectList;

    /**
     * Programmatic constructor. mContext and travellerId must be assigned before init, because
     * init reads the application from mContext and gives travellerId to the clear button.
     * parentLayout stays null here, so the phone input gets a null popup parent.
     */
    public PassengerDetailsFormBus(Context context, FrameworkActivity mContext, int travellerId) {
        super(context);
        this.mContext = mContext;
        this.travellerId = travellerId;
        init(null);
    }

    /**
     * Same as the constructor above, but also stores the parent view before init. init then passes
     * it to the phone input as the parent for its country popup.
     */
    public PassengerDetailsFormBus(Context context, FrameworkActivity mContext, int travellerId, View parent) {
        super(context);
        this.mContext = mContext;
        this.travellerId = travellerId;
        this.parentLayout = parent;
        init(null);
    }

    /**
     * Inflation constructor. The context must be a FrameworkActivity or the cast throws
     * ClassCastException. travellerId keeps its default of 0.
     */
    public PassengerDetailsFormBus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (FrameworkActivity) context;
        init(null);
    }

    /**
     * Inflation constructor with a style attribute. It carries the same FrameworkActivity
     * requirement and leaves travellerId at 0.
     */
    public PassengerDetailsFormBus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = (FrameworkActivity) context;
        init(null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PassengerDetailsFormBus(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Four-argument inflation constructor, available only from the API level named in the
        // annotation. It has the same context requirement.
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = (FrameworkActivity) context;
        init(null);
    }

    //Add add-ons
    private synchronized void addAddons(List<String> ids) {
        // Shows a blocking loader, wraps the IDs in a CartRequest for the current cart and sends
        // it as ADD_ADDONS; the cast assumes the host is BookingInfoActivity. The response handler
        // ignores the payload. It only hides the loader, re-enables add calls through
        // isComplementaryAddonsAdded and ends as-above mode.
        mContext.showLoader(getContext().getString(R.string.lbl_please_wait));
        CartRequest<List<String>> request = new CartRequest<>();
        request.setCartID(((BookingInfoActivity) mContext).getCartId());
        request.setData(ids);

        AddCartAddonRequestScreenDTO dto = new AddCartAddonRequestScreenDTO();
        dto.setRequest(request);

        mContext.ExecuteAPI(new BelmeToAPIRequest<>(Screen.ADD_ADDONS, dto, new BelmeToAPIListener<AddCartAddonRequestScreenDTO, AddCartAddonResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<AddCartAddonRequestScreenDTO, AddCartAddonResponseScreenDTO> response) {
                isComplementaryAddonsAdded = true;
                asAboveSelection = false;
                mContext.hideLoader();
            }
        }, AddCartAddonResponseScreenDTO.class, false));
    }

    //Set Pickup and Dropping Points
    private void bindPickupDroppingPoints(final String pickupPoint, final String dropPoint, final BusBOProxy busBOProxy, final TripType tripType) {
        // Null or empty preferred addresses become "" so the contains() checks below work. An
        // empty string matches every address, so in that case the last stop ends up selected.
        final String pickup = TextUtils.isEmpty(pickupPoint) ? "" : pickupPoint;
        final String dropOff = TextUtils.isEmpty(dropPoint) ? "" : dropPoint;
        final List<LocationInfo2> pickupItems = new ArrayList<>();
        // Position 0 holds a label placeholder, so stop i sits at spinner position i+1. Validation
        // treats position 0 as nothing chosen.
        pickupItems.add(new LocationInfo2(getContext().getString(R.string.label_pickup_location), "", 0));
        final KeyValueStore keyValueStore = new KeyValueStore(getContext());
        // Reads the environment stored under application_context rather than the field. It is used
        // only to choose 12-hour or 24-hour time in the stop labels.
        final ApplicationEnvironment environment = keyValueStore.getValue("application_context", ApplicationEnvironment.class);

        int pickupSelection = 0;
        List<StopInfo> pickupPoints = busBOProxy.getDeparturePoints();
        List<StopInfo> dropOffPoints = busBOProxy.getArrivalPoints();

        if (pickupPoints != null) {
            for (int i = 0; i < pickupPoints.size(); i++) {
                Date date = pickupPoints.get(i).getTime();
                String formattedDate;
                if (environment.getIs24HourTimeFormat()) {
                    formattedDate = Defaults.getFormattedTimeHM(date);
                } else {
                    formattedDate = Defaults.getFormattedTimeHM12Hours(date);
                }
                // Each entry's code is the display text (address plus time) and its name is the
                // stop ID. The listeners copy code into the address fields and name into the ID
                // fields, and setAsAboveDetail matches saved IDs against name.
                String poin = pickupPoints.get(i).getAddress() + " " + formattedDate;
                LocationInfo2 points = new LocationInfo2();
                points.setRank(0);
                points.setCode(poin);
                points.setName(pickupPoints.get(i).getId());

                pickupItems.add(points);

                // The last stop whose address contains the preferred text wins. Example: with
                // stops A, B, C and preferred text B the selection is 2; with empty text every
                // stop matches and the selection is 3.
                if (pickupPoints.get(i).getAddress().contains(pickup)) {
                    pickupSelection = i + 1;
                }
            }
        }

        if (tripType == TripType.DEPARTURE) {
            // The list is kept in the spinner's tag so setAsAboveDetail can look up stop IDs by
            // position later.
            pickupSpinner.setTag(pickupItems);

            // The address and ID fields are filled only from these callbacks, so they stay null
            // until the spinner reports a selection.
            mContext.setTextWithImageInSpinner(pickupSpinner, pickupItems, new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... arg) {
                    pickUpLoc = pickupItems.get((Integer) arg[0]).getCode();
                    pickUpLocID = pickupItems.get((Integer) arg[0]).getName();
                }
            });

            final int finalPickupSelection = pickupSelection;
            // The default selection is posted with a 50 ms delay onto the spinner's queue, so it
            // is applied after the binding call above has returned.
            pickupSpinner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pickupSpinner.setSelection(finalPickupSelection);
                }
            }, 50);
        } else if (tripType == TripType.RETURN) {
            // Return leg: the same kind of list goes into the arrival spinners, the arrival block
            // is shown and the departure labels are renamed to mark them as departure.
            pickupSpinnerArrival.setTag(pickupItems);
            mContext.setTextWithImageInSpinner(pickupSpinnerArrival, pickupItems, new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                    pickUpLocArrival = pickupItems.get((Integer) args[0]).getCode();
                    pickUpLocIDArrival = pickupItems.get((Integer) args[0]).getName();

                }
            });

            final int finalPickupSelection = pickupSelection;
            pickupSpinnerArrival.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pickupSpinnerArrival.setSelection(finalPickupSelection);
                }
            }, 50);

            pickupDropoffLayoutArrival.setVisibility(VISIBLE);
            textPickupPointDeparture.setText(getResources().getString(R.string.label_pickup_location_departure));
            textDroppingPointDeparture.setText(getResources().getString(R.string.label_dropping_location_departure));
        }

        // The drop-off list is built the same way with its own placeholder. pickupSelection is
        // reset and reused as the drop-off default index.
        final List<LocationInfo2> dropOffItems = new ArrayList<>();
        dropOffItems.add(new LocationInfo2(getContext().getString(R.string.label_drop_off_location), "", 0));
        pickupSelection = 0;
        if (dropOffPoints != null) {
            for (int i = 0; i < dropOffPoints.size(); i++) {
                LocationInfo2 locationInfo2 = new LocationInfo2();
                Date date = dropOffPoints.get(i).getTime();
                String formattedDate;
                if (environment.getIs24HourTimeFormat()) {
                    formattedDate = Defaults.getFormattedTimeHM(date);
                } else {
                    formattedDate = Defaults.getFormattedTimeHM12Hours(date);
                }
                locationInfo2.setName(dropOffPoints.get(i).getId());
                locationInfo2.setCode(dropOffPoints.get((i)).getAddress() + " " + formattedDate);
                locationInfo2.setRank(0);

                dropOffItems.add(locationInfo2);

                // The same last-match rule applies. Example: with drop-off points X, Y and
                // preferred text Y, position 2 is selected.
                if (dropOffPoints.get(i).getAddress().contains(dropOff)) {
                    pickupSelection = i + 1;
                }
            }
        }

        if (tripType == TripType.DEPARTURE) {
            dropOffSpinner.setTag(dropOffItems);
            mContext.setTextWithImageInSpinner(dropOffSpinner, dropOffItems, new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... arg) {
                    dropOffLoc = dropOffItems.get((Integer) arg[0]).getCode();
                    dropOffLocID = dropOffItems.get((Integer) arg[0]).getName();
                }
            });
            final int finalPickupSelection1 = pickupSelection;
            // The drop-off default is posted with no delay, unlike the 50 ms pickup post.
            dropOffSpinner.post(new Runnable() {
                @Override
                public void run() {
                    dropOffSpinner.setSelection(finalPickupSelection1);
                }
            });
        } else if (tripType == TripType.RETURN) {
            dropOffSpinnerArrival.setTag(dropOffItems);
            mContext.setTextWithImageInSpinner(dropOffSpinnerArrival, dropOffItems, new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                    dropOffLocArrival = dropOffItems.get((Integer) args[0]).getCode();
                    dropOffLocIDArrival = dropOffItems.get((Integer) args[0]).getName();
                }
            });
            final int finalPickupSelection1 = pickupSelection;
            dropOffSpinnerArrival.post(new Runnable() {
                @Override
                public void run() {
                    dropOffSpinnerArrival.setSelection(finalPickupSelection1);
                }
            });
        }
    }

    //Call Add Addons Service
    private synchronized void callAddonService(String selectedServiceId) {
        // When add calls are still held back (flag false) and no ID is given, the last departure
        // baggage and meal IDs are sent together, skipping empty ones. Otherwise only the single
        // ID given is sent.
        List<String> serviceIDs = new ArrayList<>();
        if (!isComplementaryAddonsAdded && TextUtils.isEmpty(selectedServiceId)) {
            if (!TextUtils.isEmpty(selectedLastDepartureBaggageID)) {
                serviceIDs.add(selectedLastDepartureBaggageID);
            }
            if (!TextUtils.isEmpty(selectedLastMealPreferencesDepartureID)) {
                serviceIDs.add(selectedLastMealPreferencesDepartureID);
            }
        } else {
            serviceIDs.add(selectedServiceId);
        }
        addAddons(serviceIDs);
    }

    //Call Remove Addons Service
    private void callRemoveAddOnService(String selectedServiceId) {
        // Removal needs the cart ID from BookingInfoActivity. With any other host it shows a short
        // toast and sends nothing.
        if (mContext instanceof BookingInfoActivity) {
            mContext.showLoader(getContext().getString(R.string.lbl_please_wait));

            CartRequest<List<String>> request = new CartRequest<>();
            request.setCartID(((BookingInfoActivity) mContext).getCartId());

            List<String> ids = new ArrayList<>();
            // Clear-all mode removes both last departure IDs in one request; otherwise only the
            // given ID is removed. Example: baggage "12" and meal "7" produce the list ["12",
            // "7"].
            if (isAllClear) {
                if (!TextUtils.isEmpty(selectedLastDepartureBaggageID)) {
                    ids.add(selectedLastDepartureBaggageID);
                }
                if (!TextUtils.isEmpty(selectedLastMealPreferencesDepartureID)) {
                    ids.add(selectedLastMealPreferencesDepartureID);
                }
            } else ids.add(selectedServiceId);
            request.setData(ids);

            RemoveCartAddonRequestScreenDTO dto = new RemoveCartAddonRequestScreenDTO();
            dto.setRequest(request);

            mContext.ExecuteAPI(new BelmeToAPIRequest<>(Screen.REMOVE_ADDONS, dto, new BelmeToAPIListener<RemoveCartAddonRequestScreenDTO, RemoveCartAddonResponseScreenDTO>() {
                @Override
                public void onBelmeToAPIResponse(BelmeToAPIResponse<RemoveCartAddonRequestScreenDTO, RemoveCartAddonResponseScreenDTO> response) {
                    // The response content is ignored. Resetting isAllClear here lets later
                    // spinner changes send single removals again.
                    isAllClear = false;
                    mContext.hideLoader();
                }
            }, RemoveCartAddonResponseScreenDTO.class, true));
        } else {
            Toast.makeText(mContext, "Card id is empty", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Rebuilds the document dialog when the local/foreigner choice changes, and only when the
     * foreigner option is shown. A foreigner with an empty document field gets a dialog of default
     * labels. A local traveller always gets the sorted label list, and the field and hint are
     * reset, dropping any entered document.
     */
    private void changeDocumentList() {

        if (showIsForeignerRate) {
            DocumentTypeFilter typeFilter = DocumentTypeFilter.getInstance();
            if (isForeigner) {
                if (TextUtils.isEmpty(selectedDocumentNumberEditText.getText())) {
                    selectedDocumentNumberEditText.setText("");
                    documentInputLayout.setHint(getContext().getString(R.string.hint_document_information));
                    List<String> documentStringList = typeFilter.getDefaultLabels(getContext());
                    documentDialogView = new DocumentDialogView(getContext(), mContext, documentStringList);
                }
            } else {
                List<String> documentStringList = typeFilter.getSortedDocumentLabels(getContext(), environment, true);
                documentDialogView = new DocumentDialogView(getContext(), mContext, documentStringList);
                selectedDocumentNumberEditText.setText("");
                documentInputLayout.setHint(getContext().getString(R.string.hint_document_information));
            }
        }
    }

    /**
     * Empties the mobile input, restores its hint and puts back the fixed default country code.
     */
    private void clearPhoneNumber() {
        mobileNoEditText.setHint(getContext().getString(R.string.lbl_mobile_number));
        mobileNoEditText.clear();
        mobileNoEditText.setCountryCode("+95");
    }

    /**
     * Waits 300 ms, then scrolls so this form's row is in view and focuses the field. The offset
     * assumes rows of equal height: table bottom 400, index 2 and gender top 120 give y = 920.
     */
    private void edittextSelectPopup(final ScrollView scrollView, final CustomExpandableTableView tableView, final int index, final CustomEditTextView editText) {
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                int y = tableView.getBottom() * index;
                y += genderSpinner.getTop();
                scrollView.scrollTo(0, y);
                editText.requestFocus();
            }
        }, 300L);
    }

    /**
     * Handles the dialog's submit button. It copies the generated number into the field, checks
     * the required parts in order and reports the first missing one by toast, then resolves
     * documentType. The dialog is dismissed only when every check passed, so on error it stays
     * open for correction.
     */
    private void onPositiveButtonClicked(Dialog dialog) {

        isDialogContentValid = true;

        if (documentDialogView.getSelectedDocumentType() == documentDialogView.PASSPORT) {

            // The field and hint are updated before validation, so the form shows the passport
            // number even when a later check fails.
            selectedDocumentNumberEditText.setText(documentDialogView.generateDocumentNumber());
            documentInputLayout.setHint(getContext().getString(R.string.passport));

            if (TextUtils.isEmpty(documentDialogView.getDocumentPassportNumber())) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_enter_passport_number), Toast.LENGTH_SHORT).show();
                isDialogContentValid = false;
            } else if (TextUtils.isEmpty(documentDialogView.getExpiryDate())) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_passport_expiry_date), Toast.LENGTH_SHORT).show();
                isDialogContentValid = false;
            } else {
                isDialogContentValid = true;
            }

            // Keeps the name of the first type whose description is Passport or the passport
            // resource string. Each non-matching type sets the resource value as a fallback, so
            // with no match documentType ends as that value; with an empty list it keeps its old
            // value.
            for (DocumentType type : environment.getDocumentTypes()) {
                if (type.getDescription()
                        .equalsIgnoreCase("Passport") || type.getDescription()
                        .equalsIgnoreCase(getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER))) {
                    documentType = type.getName();
                    break;
                } else {
                    documentType = getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER);
                }
            }

        } else if (documentDialogView.getSelectedDocumentType() == documentDialogView.NRC) {

            // Checks stop at the first failure. The index getters use 0 for the unselected first
            // entry of each dropdown.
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

            documentInputLayout.getEditText()
                    .setText(documentDialogView.generateDocumentNumber());
            documentInputLayout.setHint(getContext().getString(R.string.nrc));

            // The code length is checked only after the dropdown checks pass, so at most one toast
            // appears. Example: "12345" fails with length 5, and "123456" passes.
            if (isDialogContentValid) {
                if (TextUtils.isEmpty(documentDialogView.getNrcCode()) || documentDialogView.getNrcCode()
                        .length() != 6) {
                    Toast.makeText(getContext(), getContext().getString(R.string.enter_6_digit_code), Toast.LENGTH_SHORT).show();
                    isDialogContentValid = false;
                } else {
                    isDialogContentValid = true;
                }
            }

            // Uses the same first-match-or-fallback rule as the passport loop, here matching the
            // description NRC.
            for (DocumentType type : environment.getDocumentTypes()) {
                if (type.getDescription().equalsIgnoreCase("NRC")) {
                    documentType = type.getName();
                    break;
                } else {
                    documentType = getResources().getString(R.string.DOCUMENT_NationalRegistrationCard);
                }
            }

        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.error_select_document_type), Toast.LENGTH_SHORT).show();
            isDialogContentValid = false;
        }
        // A null dialog is tolerated: validity is still recorded, but nothing is dismissed.
        if (isDialogContentValid && dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Populate Document data here..
     *
     * @param userDetails user whose document is shown
     */
    private void prefillDocumentData(final UserDetails userDetails) {
        // Only a type whose name matches the user's stored type fills the field, with passport and
        // NRC handled separately. Each type that does not match calls properDocumentNotFound,
        // which clears the field and resets the dialog. An empty stored type resets straight away.
        if (!TextUtils.isEmpty(userDetails.getDocumentType())) {
            List<DocumentType> docList = environment.getDocumentTypes();
            for (DocumentType type : docList) {
                if (!TextUtils.isEmpty(type.getName())) {
                    if (type.getName()
                            .equalsIgnoreCase(userDetails.getDocumentType())) {
                        if (userDetails.getDocumentType()
                                .equalsIgnoreCase(getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER))) {
                            selectedDocumentNumberEditText.setText(userDetails.getDocumentNumber());
                            documentType = getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER);
                            documentInputLayout.setHint(getContext().getString(R.string.passport));
                        } else if (userDetails.getDocumentType()
                                .equalsIgnoreCase(getResources().getString(R.string.DOCUMENT_NationalRegistrationCard))
                                && !TextUtils.isEmpty(userDetails.getDocumentNumber())) {
                            try {
                                selectedDocumentNumberEditText.setText(userDetails.getDocumentNumber());
                                documentInputLayout.setHint(getContext().getString(R.string.nrc));
                                documentType = getResources().getString(R.string.DOCUMENT_NationalRegistrationCard);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        properDocumentNotFound();
                    }
                }
            }
        } else {
            properDocumentNotFound();
        }
    }

    /**
     * if proper docuement not found..
     */
    private void properDocumentNotFound() {
        // Resets the field, hint and dialog. setupDocumentInformation(null) then runs its null
        // branch, which resets the dialog and hint again.
        selectedDocumentNumberEditText.setText("");
        documentInputLayout.setHint(getContext().getString(R.string.hint_document_information));
        documentDialogView.resetDocumentDialog();
        setupDocumentInformation(null);
    }

    //Set up traveler's detail in as above detail checked
    private void setAsAboveDetail(int travelerSelectedIndex) {
        // Index 0 is the first traveller, who has nobody above. For index n, the entry saved under
        // key n-1 in the fragment's static as-above map is copied; for example, travellerId 2
        // reads key "1". asAboveSelection is set first so the add-on listeners leave adding to the
        // combined request.
        if (travelerSelectedIndex > 0) {
            asAboveSelection = true;
            String mKey = String.valueOf(travelerSelectedIndex - 1);
            // Keys are compared through toString() ignoring case, so the match works on the text
            // of each key.
            for (Object aSet : BookingOptions_stepper_1_TravellerDetailsInputFragment.listOfAsAboveTraveller.keySet()) {
                if (mKey.equalsIgnoreCase(aSet.toString())) {
                    setSelectedTravellerDetail(BookingOptions_stepper_1_TravellerDetailsInputFragment.listOfAsAboveTraveller.get(aSet)
                            .getTraveller()
                            .getDetails());
                    setSelectedTravellerExtraInfo(BookingOptions_stepper_1_TravellerDetailsInputFragment.listOfAsAboveTraveller.get(aSet));

                    //Assign Pickup point
                    if (BookingOptions_stepper_1_TravellerDetailsInputFragment.listOfAsAboveTraveller.get(aSet)
                            .getTraveller()
                            .getLocationInfo()
                            .getFromLocation() != null) {
                        String picklpID = BookingOptions_stepper_1_TravellerDetailsInputFragment.listOfAsAboveTraveller.get(aSet)
                                .getTraveller()
                                .getLocationInfo()
                                .getFromLocation()
                                .getId();
                        // Pickup and drop-off are restored by matching the saved location ID
                        // against each entry's name in the list stored in the spinner tag. The
                        // first match is selected, and no match leaves the spinner as it was.
                        // bindPickupDroppingPoints must have set the tag beforehand.
                        @SuppressWarnings("unchecked") List<LocationInfo2> tempArray = (List<LocationInfo2>) pickupSpinner.getTag();
                        for (int i = 0; i < tempArray.size(); i++) {
                            if (tempArray.get(i)
                                    .getName()
                                    .equalsIgnoreCase(picklpID)) {
                                pickupSpinner.setSelection(i, true);
                                break;
                            }
                        }
                    }

                    //Assign Dropoff point
                    if (BookingOptions_stepper_1_TravellerDetailsInputFragment.listOfAsAboveTraveller.get(aSet)
                            .getTraveller()
                            .getLocationInfo()
                            .getToLocation() != null) {
                        String dropOffPointID = BookingOptions_stepper_1_TravellerDetailsInputFragment.listOfAsAboveTraveller.get(aSet)
                                .getTraveller()
                                .getLocationInfo()
                                .getToLocation()
                                .getId();
                        @SuppressWarnings("unchecked") List<LocationInfo2> tempArray = (List<LocationInfo2>) dropOffSpinner.getTag();
                        for (int i = 0; i < tempArray.size(); i++) {
                            if (tempArray.get(i)
                                    .getName()
                                    .equalsIgnoreCase(dropOffPointID)) {
                                dropOffSpinner.setSelection(i, true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the form from a chosen traveller; a null model leaves the form untouched. The phone is
     * set only when a number exists, and it then stays editable.
     */
    private void setSelectedTravellerDetail(UserDetails model) {
        if (model == null) {
            return;
        }
        firstNameEditText.setText(model.getFirstName());
        Date mDate = null;
        // A date is shown only if its formatted form differs from the formatted default date.
        // Otherwise the date view is set to null, which shows it as empty.
        if (!Defaults.getFormattedDate(model.getBirthDate(), environment.getDateFormat())
                .equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
            birthDateTextView.setDate(model.getBirthDate());
        } else {
            birthDateTextView.setDate(mDate);
        }
        if (!Defaults.getFormattedDate(model.getAnniversaryDate(), environment.getDateFormat())
                .equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
            anniversaryDateTextView.setDate(model.getAnniversaryDate());
        } else {
            anniversaryDateTextView.setDate(mDate);
        }
        emailEditText.setText(model.getContactInformation()
                .getEmail());
        if (!TextUtils.isEmpty(model.getContactInformation()
                .getPhoneNumber())) {
            String countryCode = model.getContactInformation()
                    .getPhoneNumberCountryCode();
            mobileNoEditText.setCountryCode(countryCode);
            mobileNoEditText.setNumber(model.getContactInformation()
                    .getPhoneNumber());
            mobileNoEditText.setEditable(true);
        }

        String selectedGender = model.getGender();

        // Only a stored F (any case) selects female. M, an empty string or any other text selects
        // male.
        if (selectedGender.equalsIgnoreCase("M") || !selectedGender.equalsIgnoreCase("F")) {
            genderSpinner.setMaleSelected();
        } else {
            genderSpinner.setFemaleSelected();
        }

        // The document field is filled first, then the dialog is synced from the same user, so the
        // two match.
        prefillDocumentData(model);
        setupDocumentInformation(model);
    }

    private void setSelectedTravellerExtraInfo(TravellerInfo travellerInfo) {
        // TravellerInfo reuses name for the departure baggage rank and email for the departure
        // meal rank, as written by getTravellerFormObject. Each rank is parsed and matched to an
        // entry's rank in the spinner tag list. The matched entry names are collected and, in
        // as-above mode, sent in one add request.
        setSMSChecked(travellerInfo.isSelected());
        List<String> selectedServiceIDs = new ArrayList<>();

        //Assign Departure Baggage
        if (!TextUtils.isEmpty(travellerInfo.getName())) {
            String selectedDeparturBaggageID = travellerInfo.getName();
            @SuppressWarnings("unchecked") List<LocationInfo2> tempArray = (List<LocationInfo2>) baggageDepartureSpinner.getTag();
            for (int i = 0; i < tempArray.size(); i++) {
                // Example: a saved "2" selects the second add-on after None, because departure
                // ranks equal list positions. setBaggageDepartureInfo must have set the tag before
                // this runs.
                if (tempArray.get(i)
                        .getRank() == Integer.valueOf(selectedDeparturBaggageID)) {
                    baggageDepartureSpinner.setSelection(i, true);
                    selectedServiceIDs.add(tempArray.get(i)
                            .getName());
                    break;
                }
            }
        }

        //Assign Departure Meal Preference
        if (!TextUtils.isEmpty(travellerInfo.getEmail())) {
            String selectedDepartureMealPreferenceID = travellerInfo.getEmail();
            @SuppressWarnings("unchecked") List<LocationInfo2> tempArray = (List<LocationInfo2>) mealPrefDepartureSpinner.getTag();
            for (int i = 0; i < tempArray.size(); i++) {
                if (tempArray.get(i)
                        .getRank() == Integer.valueOf(selectedDepartureMealPreferenceID)) {
                    mealPrefDepartureSpinner.setSelection(i, true);
                    selectedServiceIDs.add(tempArray.get(i)
                            .getName());
                    break;
                }
            }
        }
        if (asAboveSelection) {
            addAddons(selectedServiceIDs);
        }
    }

    /**
     * Marks the foreigner option as shown and adds the local (index 0) and foreigner (index 1)
     * choices. Any other index returns with no change; a valid choice rebuilds the document
     * dialog's list.
     */
    private void setUpForeignerOption() {
        showIsForeignerRate = true;
        layoutForeignerRate.setVisibility(VISIBLE);
        foreignerRadio.addRadioButton(getContext().getString(R.string.label_i_am_local), 0);
        foreignerRadio.addRadioButton(getContext().getString(R.string.label_i_m_foreigner), 1);
        foreignerRadio.setOnRadioButtonSelectListener(new CustomRadioButton.OnRadioButtonSelectListener() {
            @Override
            public void onCustomRadioButtonSelect(String value, int index) {
                switch (index) {
                    case 0:
                        isForeigner = false;
                        break;
                    case 1:
                        isForeigner = true;
                        break;
                    default:
                        return;
                }
                changeDocumentList();
            }
        });
    }

    /**
     * Used by the booking-modification flow. It hides the as-above checkbox when the activity
     * flags online modification, and it stops early when registration is disabled outside that
     * flow. Otherwise it ends by syncing the dialog with the profile, which resets the dialog when
     * the profile is null.
     */
    private void setUserProfile(Traveller userProfile) {
        UserDetails profile = userProfile.getDetails();

        boolean isOnlinePaxModifyActivity = mContext.getValue("is_online_pax_modification", Boolean.class);
        if (isOnlinePaxModifyActivity) {
            checkAsAboveDetail.setVisibility(INVISIBLE);
        }
        if (environment != null && !environment.isRegistrationEnabled() && !isOnlinePaxModifyActivity)
            return;
        if (profile != null) {
            firstNameEditText.setText(profile.getFirstName());

            // The country code and number are copied only when a country code is present.
            if (!TextUtils.isEmpty(profile.getContactInformation()
                    .getPhoneNumberCountryCode())) {
                String countryCode = profile.getContactInformation()
                        .getPhoneNumberCountryCode();
                mobileNoEditText.setCountryCode(countryCode);
                mobileNoEditText.setNumber(profile.getContactInformation()
                        .getPhoneNumber());
            }
            emailEditText.setText(profile.getContactInformation()
                    .getEmail());
            if (!Defaults.getFormattedDate(profile.getBirthDate(), environment.getDateFormat())
                    .equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                birthDateTextView.setDate(profile.getBirthDate());
            }
            if (!Defaults.getFormattedDate(profile.getAnniversaryDate(), environment.getDateFormat())
                    .equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                anniversaryDateTextView.setDate(profile.getAnniversaryDate());
            }

            prefillDocumentData(profile);

            String selectedGender = profile.getGender();

            if (selectedGender.equalsIgnoreCase("M") || !selectedGender.equalsIgnoreCase("F")) {
                genderSpinner.setMaleSelected();
            } else {
                genderSpinner.setFemaleSelected();
            }

        }
        setupDocumentInformation(profile);
    }

    /**
     * Sets the hint and field from the user's document and mirrors it into the dialog. A null user
     * or empty type resets the dialog and hint. The hint comes from the string resource named by
     * an underscore plus the lowercase type; for example, "Passport" looks up "_passport". Types
     * other than the passport names are treated as NRC.
     */
    private void setupDocumentInformation(UserDetails user) {
        if (user != null && !TextUtils.isEmpty(user.getDocumentType())) {

            String docType = user.getDocumentType();
            String docTypeTranslation = "_" + docType.toLowerCase();
            String translation = AppUtils.getStringByName(getContext(), docTypeTranslation);

            documentInputLayout.setHint(translation);
            documentInputLayout.getEditText()
                    .setText(user.getDocumentNumber());

            if (user.getDocumentType()
                    .equalsIgnoreCase(getResources().getString(R.string.DOCUMENT_PASSPORTNUMBER)) || user.getDocumentType()
                    .equalsIgnoreCase("passport")) {
                documentDialogView.setSelectedDocumentType(documentDialogView.PASSPORT);
                documentDialogView.setDocumentPassportNumber(user.getDocumentNumber());
                if (user.getPassportExpirationDate() != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(user.getPassportExpirationDate());
                    // Expiry dates in year 1900 or earlier are not passed to the dialog.
                    if (calendar.get(Calendar.YEAR) > 1900) {
                        documentDialogView.setPassportExpirationDate(user.getPassportExpirationDate());
                    }
                }
            } else {
                documentDialogView.setSelectedDocumentType(documentDialogView.NRC);
                documentDialogView.setDocumentNRCNumber(user.getDocumentNumber());
            }

            documentDialogView.setIssueCountry(user.getIssuingCountryCode());

        } else {
            documentDialogView.resetDocumentDialog();
            documentInputLayout.setHint(getResources().getString(R.string.hint_document_information));
        }
    }

    private void showDocumentDialog() {

        // The same dialog view is reused every time. Android lets a view have only one parent, so
        // it is detached from its previous container before it is placed in a new dialog.
        ViewParent parent = documentDialogView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(documentDialogView);
        }

        // The form listener is handed on each time, so the dialog reports to whichever listener
        // setListener last stored.
        documentDialogView.setListener(passengerInterface);

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_receipt_white_24dp);
        // Tints the dialog icon by multiplying it with the transparent black colour resource.
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.black_transparent_color), PorterDuff.Mode.MULTIPLY));
        // Only the positive button is handled. It passes the Dialog in args[0] so validation can
        // decide whether to dismiss it; cancel and other actions do nothing here.
        mContext.showCustomAlertDialog(getResources().getString(R.string.hint_document_information), null, documentDialogView, false, drawable, getResources().getString(R.string.submit), getResources().getString(R.string.cancel), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                switch (action) {
                    case CLICK_BUTTON_POSITIVE:
                        onPositiveButtonClicked((Dialog) args[0]);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void init(AttributeSet attrs) {
        // Called from every constructor after mContext is set. It reads the application
        // environment, inflates the bus passenger layout into this view and looks up the widgets;
        // later setters rely on these fields being non-null.
        application = (FrameworkApplication) mContext.getApplicationContext();
        environment = application.getEnvironment();
        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(R.layout.view_enter_passenger_detail_bus, this);

        cotravellerSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_bus_cotraveller_list);
        cotravellerTextView = (TextView) findViewById(R.id.view_enter_passenger_detail_bus_cotraveller_label);

        genderSpinner = (CustomRadioButton) findViewById(R.id.view_enter_passenger_detail_bus_gender_spinner);
        genderSpinner.setCustomOrientation(LinearLayout.HORIZONTAL);


        foreignerRadio = (CustomRadioButton) findViewById(R.id.view_enter_passenger_detail_bus_radio_group_foreigner);
        foreignerRadio.setCustomOrientation(LinearLayout.HORIZONTAL);
        layoutForeignerRate = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_foreigner_layout);

        firstNameEditText = (CustomEditTextView) findViewById(R.id.view_enter_passenger_detail_bus_first_name);

        birhtdateHoverRelativeLayout = (RelativeLayout) findViewById(R.id.view_enter_passenger_detail_bus_birthdate_layout);
        birhtdateHoverTextView = (TextView) findViewById(R.id.view_enter_passenger_detail_bus_birthdate_hover);

        birthDateTextView = (CustomDateWithTitle) findViewById(R.id.view_enter_passenger_detail_bus_birthdate);

        // The hover views are raised above the date views and take the taps, which are routed to
        // onClick, so tapping a date opens the picker instead of accepting typed input.
        birhtdateHoverTextView.bringToFront();
        birhtdateHoverTextView.setOnClickListener(this);
        birhtdateHoverRelativeLayout.setOnClickListener(this);

        seatEditText = (CustomEditTextView) findViewById(R.id.view_enter_passenger_detail_bus_seat_number);
        seatEditTextArrival = (CustomEditTextView) findViewById(R.id.view_enter_passenger_detail_bus_seat_number_arrival);
        seatnumberdivider = findViewById(R.id.view_enter_passenger_detail_bus_seat_number_divider);
        seatNumberLayout = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_seat_number_layout);

        pickupSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_bus_pickup_spinner);
        dropOffSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_bus_dropoff_spinner);
        pickupDropoffLayout = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_pickup_dropoff_layout);

        pickupSpinnerArrival = (Spinner) findViewById(R.id.view_enter_passenger_detail_bus_pickup_spinner_arrival);
        dropOffSpinnerArrival = (Spinner) findViewById(R.id.view_enter_passenger_detail_bus_dropoff_spinner_arrival);
        pickupDropoffLayoutArrival = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_pickup_dropoff_layout_arrival);

        pickupdropoffdivider = findViewById(R.id.view_enter_passenger_detail_bus_pickup_dropoff_divider);

        anniversaryHoveRelativeLayout = (RelativeLayout) findViewById(R.id.view_enter_passenger_detail_bus_anniversarydate_layout);
        anniversaryHoveTextView = (TextView) findViewById(R.id.view_enter_passenger_detail_bus_anniversarydate_hover);
        anniversaryDateTextView = (CustomDateWithTitle) findViewById(R.id.view_enter_passenger_detail_bus_anniversarydate);
        anniversaryHoveTextView.bringToFront();
        anniversaryHoveTextView.setOnClickListener(this);
        anniversaryHoveRelativeLayout.setOnClickListener(this);

        layoutBaggageDepartureInfo = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_baggage_departure_info_group);
        baggageDepartureSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_bus_baggage_departure_spinner);
        baggageDepartureDivider = findViewById(R.id.view_enter_passenger_detail_bus_baggage_departure_divider);
        baggageDepartureLinearLayout = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_baggage_departure_main_ll);

        layoutSeatArrival = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_seat_number_layout_arrival);

        layoutBaggageArrivalInfo = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_baggage_arrival_info_group);
        baggageArrivalSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_bus_baggage_arrival_spinner);
        baggageArrivalDivider = findViewById(R.id.view_enter_passenger_detail_bus_baggage_arrival_divider);
        baggageArrivalLinearLayout = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_baggage_arrival_main_ll);

        layoutMealPrefDepartureInfo = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_meal_pref_departure_info_group);
        mealPrefDepartureSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_bus_meal_preference_departure_spinner);
        mealPrefDepartureDivider = findViewById(R.id.view_enter_passenger_detail_bus_meal_preference_departure_divider);
        mealPrefDepartureLinearLayout = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_meal_preference_departure_main_ll);

        layoutMealPrefArrivalInfo = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_meal_pref_arrival_info_group);
        mealPrefArrivalSpinner = (Spinner) findViewById(R.id.view_enter_passenger_detail_bus_meal_preference_arrival_spinner);
        mealPrefArrivalDivider = findViewById(R.id.view_enter_passenger_detail_bus_meal_preference_arrival_divider);
        mealPrefArrivalLinearLayout = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_meal_preference_arrival_main_ll);

        labelMealPrefDeparture = (TextView) findViewById(R.id.view_enter_passenger_detail_bus_meal_pref_departure_title);
        labelBaggageDeparture = (TextView) findViewById(R.id.view_enter_passenger_detail_bus_baggage_departure_title);

        mobileNoEditText = (PhoneNumberInput) findViewById(R.id.view_enter_passenger_detail_bus_mobile_no);

        mobileNoEditText.setHint(getContext().getString(R.string.lbl_mobile_number));

        // Uses whatever the constructor stored. selectionInterface is still null and formindex is
        // 0 at this point, so setSelectionInterface must be called to wire the country picker.
        mobileNoEditText.setPopupDisplayParent(parentLayout);

        mobileNoEditText.setInterface(selectionInterface);
        mobileNoEditText.setViewid(formindex);

        mobileNoEditText.setTag(formindex);

        checkBoxSMS = (CustomCheckBox) findViewById(R.id.view_enter_passenger_detail_bus_sms_checkbox);
        checkSaveAsCoTraveler = (CustomCheckBox) findViewById(R.id.view_enter_passenger_detail_bus_cotraveller_checkbox);
        checkSaveAsCoTravelerContainer = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_cotraveller_checkbox_container);
        checkSMSEmail = (CustomCheckBox) findViewById(R.id.view_enter_passenger_detail_bus_sms_email_checkbox);
        checkAsAboveDetail = (CustomCheckBox) findViewById(R.id.view_enter_passenger_detail_bus_as_above_details_checkbox);

        emailEditText = (CustomEditTextView) findViewById(R.id.view_enter_passenger_detail_bus_email_edittext);

        selectedDocumentNumberEditText = (EditText) findViewById(R.id.view_enter_passenger_detail_bus_document_information_txt);

        documentDataLine = findViewById(R.id.fragment_passenger_details_document_line);
        documentDataLineLayoutParam = (LinearLayout.LayoutParams) documentDataLine.getLayoutParams();

        passportLayout = (LinearLayout) findViewById(R.id.enter_document_passport_layout);
        NRCLayout = (LinearLayout) findViewById(R.id.enter_document_NRC_layout);
        cardHolderLayout = (LinearLayout) findViewById(R.id.edit_profile_miles_card_holder_layout);

        buttonClearData = (Button) findViewById(R.id.view_enter_passenger_detail_bus_clear_data);
        imgPhoneIcon = (ImageView) findViewById(R.id.view_enter_passenger_detail_bus_phone_image);

        // With co-travellers enabled, the clear button is shown and takes travellerId as its view
        // id. Its click listener passes that id to the form listener's clearTravellerData. The
        // modification activity hides the button in every case.
        if (environment.isCoTravellerEnabled()) {
            buttonClearData.setVisibility(VISIBLE);
            buttonClearData.setId(travellerId);
        } else {
            buttonClearData.setVisibility(GONE);
        }
        if (mContext instanceof OnlinePaxModificationActivity) {
            buttonClearData.setVisibility(GONE);
        }

        firstNameEditText.setImeOption(CustomEditTextView.ImeOption.NEXT);
        firstNameEditText.setInputType(CustomEditTextView.InputType.TEXT);
        emailEditText.setImeOption(CustomEditTextView.ImeOption.NEXT);
        emailEditText.setInputType(CustomEditTextView.InputType.EMAIL);

        buttonClearData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passengerInterface.clearTravellerData(v.getId());
            }
        });

        documentInformationLayout = findViewById(R.id.view_enter_passenger_detail_bus_document_information_layout);
        documentClcikHoverTextView = findViewById(R.id.view_enter_passenger_detail_bus_document_clickhover);
        documentInputLayout = findViewById(R.id.view_enter_passenger_detail_bus_document_information);

        documentInformationLayout.setOnClickListener(documentClickListener);
        documentClcikHoverTextView.setOnClickListener(documentClickListener);

        textPickupPointDeparture = findViewById(R.id.view_enter_passenger_detail_bus_pickup_spinner_label);
        textDroppingPointDeparture = findViewById(R.id.view_enter_passenger_detail_bus_dropoff_spinner_label);

        textPickupPointArrival = findViewById(R.id.view_enter_passenger_detail_bus_pickup_spinner_label_arrival);
        textDroppingPointArrival = findViewById(R.id.view_enter_passenger_detail_bus_dropoff_spinner_label_arrival);

        //More details
        layoutPersonalDetails = (LinearLayout) findViewById(R.id.view_enter_passenger_detail_bus_personal_details);
        showPersonalDetails = (RelativeLayout) findViewById(R.id.view_enter_passenger_detail_bus_personal_details_parent);
        ComboIconTextView more_detail = findViewById(R.id.view_enter_passenger_detail_bus_personal_details_more_detail);
        more_detail.setImage(R.drawable.ic_more_dots);
        // Personal details start collapsed at a fixed height of 20 pixels. This matches
        // viewOtherDetails starting as true, so the first tap expands the block.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
        layoutPersonalDetails.setLayoutParams(params);

        showPersonalDetails.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        if (viewOtherDetails) {
                            ViewAnimations.expand(layoutPersonalDetails);
                        } else {
                            ViewAnimations.collapse(layoutPersonalDetails);
                        }
                        viewOtherDetails = !viewOtherDetails;
                    }
                });
                thread.run();
            }
        });

        // Each check box listener pushes its new state through the matching setter, which keeps
        // the boolean field and the check box in step.
        checkBoxSMS.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {

            @Override
            public void onCheckBoxSelected(String label, boolean isCheck, int position) {
                setSMSChecked(isCheck);
            }
        });

        checkSaveAsCoTraveler.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {

            @Override
            public void onCheckBoxSelected(String label, boolean isCheck, int position) {
                setSaveAsCoTraveler(isCheck);
            }
        });

        checkSMSEmail.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {

            @Override
            public void onCheckBoxSelected(String label, boolean isCheck, int position) {
                setEmailSMSChecked(isCheck);
            }
        });

        // Checking copies the previous traveller's data; any exception is only printed. Unchecking
        // runs the full clear, including removal of add-ons.
        checkAsAboveDetail.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {

            @Override
            public void onCheckBoxSelected(String label, boolean isChecked, int position) {
                if (isChecked) {
                    try {
                        setAsAboveDetail(travellerId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    clearTravellerData("onlyAsAbove");
                }
            }
        });

        //For Document Selection
        DocumentTypeFilter typeFilter = DocumentTypeFilter.getInstance();
        // The first dialog lists the sorted document labels. changeDocumentList and the
        // co-traveller spinner later replace this instance.
        List<String> documentStringList = typeFilter.getSortedDocumentLabels(getContext(), environment, true);
        documentDialogView = new DocumentDialogView(getContext(), mContext, documentStringList);
    }

    /**
     * Validate birth Date and Anniversary Date
     */
    private boolean validateBirthdate() {
        // Fails only when both dates are set and parse to the same day, in which case it shows a
        // toast. If either date is empty, the check passes.
        String birthFormattedDate = birthDateTextView.getFormattedDate();
        String anniversaryFormattedDate = anniversaryDateTextView.getFormattedDate();
        if (!TextUtils.isEmpty(birthFormattedDate) && !TextUtils.isEmpty(anniversaryFormattedDate)) {
            Date birthdate = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
            Date anniversaryDate = Defaults.getDateFromYYYYMMDDString(anniversaryDateTextView.getFormattedDate(), environment.getDateFormat());
            if (null != anniversaryDate && birthdate.equals(anniversaryDate)) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_same_birthdate_anniversarydate), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void viewSelectPopup(final ScrollView scrollView, final CustomExpandableTableView tableView, final int index, final View view) {
        // Same 300 ms scroll as edittextSelectPopup, but it then clicks the view, which opens a
        // spinner's dropdown.
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                int y = tableView.getBottom() * index;
                y += genderSpinner.getTop();
                scrollView.scrollTo(0, y);
                view.performClick();
            }
        }, 300L);
    }

    /**
     * Resets every input, the add-on and location spinners and the check boxes. isAllClear is set
     * before the add-on spinners go to position 0, so their listeners skip single removals, and
     * one request then removes the last departure baggage and meal add-ons. With registration
     * enabled, a logged-in primary traveller's phone is locked instead of cleared.
     */
    @Override
    public void clearTravellerData(String type) {
        firstNameEditText.setText("");
        birthDateTextView.setText("");
        anniversaryDateTextView.setText("");
        cotravellerSpinner.setSelection(0);
        checkAsAboveDetail.getCheckBoxView()
                .setChecked(false);
        selectedDocumentNumberEditText.setText("");
        isAllClear = true;
        baggageDepartureSpinner.setSelection(0);
        mealPrefDepartureSpinner.setSelection(0);
        pickupSpinner.setSelection(0);
        dropOffSpinner.setSelection(0);
        pickupSpinnerArrival.setSelection(0);
        dropOffSpinnerArrival.setSelection(0);
        callRemoveAddOnService(null);
        setupDocumentInformation(null);
        setEmailSMSChecked(false);
        setSMSChecked(false);
        setSaveAsCoTraveler(false);
        if (null != environment && environment.isRegistrationEnabled() && SeltaTraUtility.isLoggedIn(getContext()) && travellerId == 0) {
            this.mobileNoEditText.setEditable(false);
        } else {
            clearPhoneNumber();
        }
        emailEditText.setText("");
        foreignerRadio.setMaleSelected();
    }

    /**
     * This form has no home number input and returns null, so callers must handle that case.
     */
    @Override
    public PhoneNumberInput getHomeMobileNoEditText() {
        return null;
    }

    @Override
    public PhoneNumberInput getPrimaryMobileNoEditText() {
        return mobileNoEditText;
    }

    /**
     * Wraps the departure traveller with extra data, read back later by
     * setSelectedTravellerExtraInfo. It stores the rank of the selected departure baggage in name
     * and the meal rank in email, as strings, and only when a real entry (position above 0) is
     * chosen. The SMS flag goes in selected. Example: in the list None, A, B, choosing B stores
     * "2".
     */
    @Override
    public TravellerInfo getTravellerFormObject() {

        TravellerInfo travellerInfo = new TravellerInfo();
        travellerInfo.setTraveller(getTravellerObject());

        if (baggageDepartureSpinner.getTag() != null && baggageDepartureSpinner.getSelectedItemPosition() > 0) {
            travellerInfo.setName(String.valueOf(((LocationInfo2) baggageDepartureSpinner.getSelectedItem()).getRank()));
        }

        if (mealPrefDepartureSpinner.getTag() != null && mealPrefDepartureSpinner.getSelectedItemPosition() > 0) {
            travellerInfo.setEmail(String.valueOf(((LocationInfo2) mealPrefDepartureSpinner.getSelectedItem()).getRank()));
        }

        travellerInfo.setSelected(isSMSChecked());
        return travellerInfo;
    }

    /**
     * Builds a new Traveller for the departure leg from the current widgets on every call. It
     * includes the seat and booking reference, the pickup and drop-off address and ID from the
     * last spinner callbacks, the personal details, the contact data and one document entry.
     */
    @Override
    public Traveller getTravellerObject() {
        Traveller userAddingInfo = new Traveller();

        TravellerBookingDetails bookingDetails = new TravellerBookingDetails();
        bookingDetails.setSeatID(seatId);
        bookingDetails.setSeatNo(seatNo);
        if (!TextUtils.isEmpty(bookingRefNo)) {
            bookingDetails.setBookingRefNo(bookingRefNo);
        }

        userAddingInfo.setBookingDetails(bookingDetails);

        LocationInfo locationInfo = new LocationInfo();

        /*Set Pickup and Dropoff locations*/

        Location fromLocation = new Location();
        fromLocation.setAddress(pickUpLoc);
        fromLocation.setId(pickUpLocID);
        Location toLocation = new Location();
        toLocation.setAddress(dropOffLoc);
        toLocation.setId(dropOffLocID);

        locationInfo.setFromLocation(fromLocation);
        locationInfo.setToLocation(toLocation);

        userAddingInfo.setLocationInfo(locationInfo);

        UserDetails userDetails = new UserDetails();

        userDetails.setFirstName(firstNameEditText.getText()
                .toString());
        userDetails.setLoginName(emailEditText.getText()
                .toString());

        // Age is the whole number of years since the birth date, from AppUtils.yearsSince. With no
        // birth date, the default date is stored with age 0.
        if (!TextUtils.isEmpty(birthDateTextView.getFormattedDate())) {
            Date bday = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
            userDetails.setBirthDate(bday);
            int age = Integer.parseInt(AppUtils.yearsSince(bday));
            userDetails.setAge(age);
        } else {
            userDetails.setBirthDate(Defaults.getDateFromYYYYMMDDString(Defaults.getDefaultFormattedDate(null), null));
            userDetails.setAge(0);
        }
        // An empty anniversary falls back to the environment's formatted default date, which is
        // then parsed.
        userDetails.setAnniversaryDate(Defaults.getDateFromYYYYMMDDString(!TextUtils.isEmpty(anniversaryDateTextView.getFormattedDate()) ? anniversaryDateTextView.getFormattedDate() : Defaults.getDefaultFormattedDate(environment.getDateFormat()), environment.getDateFormat()));

        List<TravellerDocument> travellerDocumentList = new ArrayList<>();
        TravellerDocument travellerDocument1 = new TravellerDocument();

        travellerDocument1.setType(documentType);
        // A blank or whitespace-only document field sends an empty id and type; otherwise it sends
        // the text and documentType.
        if (TextUtils.isEmpty(selectedDocumentNumberEditText.getText()
                .toString()
                .trim())) {
            travellerDocument1.setId("");
            travellerDocument1.setType("");
        } else {
            travellerDocument1.setId(selectedDocumentNumberEditText.getText()
                    .toString());
            travellerDocument1.setType(documentType);
        }

        ContactInformation contactInformation = new ContactInformation();
        contactInformation.setEmail(emailEditText.getText());
        contactInformation.setName(firstNameEditText.getText());
        userDetails.setContactInformation(contactInformation);
        // The phone number is included only when it is longer than 2 characters, so "12" is left
        // out and "123" is kept.
        if (!TextUtils.isEmpty(mobileNoEditText.getNumber()) && mobileNoEditText.getNumber()
                .length() > 2) {
            contactInformation.setPhoneNumber(mobileNoEditText.getNumber());
            contactInformation.setPhoneNumberCountryCode(mobileNoEditText.getCountryCode());
        }
        Location location = new Location();
        location.setCity("US");
        userDetails.setLocation(location);
        userDetails.setGender(gender);
        // The issuing country is read from the dialog and used both on the user details and as the
        // document's location ID.
        userDetails.setIssuingCountryCode(documentDialogView.getIssueCountrycode());
        userAddingInfo.setDetails(userDetails);

        Location location1 = new Location();
        location1.setId(documentDialogView.getIssueCountrycode());

        LocationInfo locationInfo1 = new LocationInfo();
        locationInfo1.setFromLocation(location1);

        travellerDocument1.setLocationInfo(locationInfo1);

        DateInfo dateInfo = new DateInfo();

        //Set Expiration date
        if (!TextUtils.isEmpty(documentDialogView.getExpiryDate())) {

            String text = documentDialogView.getExpiryDate();
            // A parse failure is reported through the onCreateNewException event, and the
            // traveller is still returned, without an expiry.
            try {
                Date expirationDate = Defaults.getDateFromYYYYMMDDString(text, environment.getDateFormat());
                dateInfo.setEndDate(expirationDate);
                travellerDocument1.setDateInfo(dateInfo);
                userAddingInfo.getDetails()
                        .setPassportExpirationDate(expirationDate);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter crashReporter = new CrashReporter(e);
                Events.getInstance()
                        .invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
            }
        }
        // documentType and the raw field text are also copied onto the user details, even when the
        // document entry above was blanked.
        userAddingInfo.getDetails()
                .setDocumentType(documentType);
        userAddingInfo.getDetails()
                .setDocumentNumber(selectedDocumentNumberEditText.getText()
                        .toString());

        travellerDocumentList.add(travellerDocument1);
        userAddingInfo.setDocuments(travellerDocumentList);

        return userAddingInfo;
    }

    @Override
    public Traveller getTravellerObjectArrival() {
        // Builds the same snapshot as getTravellerObject, but with the return leg's seat, booking
        // reference and arrival pickup and drop-off. The personal details and document come from
        // the same shared fields.
        Traveller userAddingInfo = new Traveller();

        TravellerBookingDetails bookingDetails = new TravellerBookingDetails();
        bookingDetails.setSeatID(seatIdArrival);
        bookingDetails.setSeatNo(seatNoArrival);
        if (!TextUtils.isEmpty(bookingRefNoArrival)) {
            bookingDetails.setBookingRefNo(bookingRefNoArrival);
        }
        userAddingInfo.setBookingDetails(bookingDetails);

        LocationInfo locationInfo = new LocationInfo();

        /*Set Pickup and Dropoff locations*/

        Location fromLocation = new Location();
        fromLocation.setAddress(pickUpLocArrival);
        fromLocation.setId(pickUpLocIDArrival);

        Location toLocation = new Location();
        toLocation.setAddress(dropOffLocArrival);
        toLocation.setId(dropOffLocIDArrival);

        locationInfo.setFromLocation(fromLocation);
        locationInfo.setToLocation(toLocation);

        userAddingInfo.setLocationInfo(locationInfo);


        UserDetails userDetails = new UserDetails();

        userDetails.setFirstName(firstNameEditText.getText()
                .toString());

        userDetails.setLoginName(emailEditText.getText()
                .toString());

        if (!TextUtils.isEmpty(birthDateTextView.getFormattedDate())) {
            Date bday = Defaults.getDateFromYYYYMMDDString(birthDateTextView.getFormattedDate(), environment.getDateFormat());
            userDetails.setBirthDate(bday);
            int age = Integer.parseInt(AppUtils.yearsSince(bday));
            userDetails.setAge(age);
        } else {
            userDetails.setBirthDate(Defaults.getDateFromYYYYMMDDString(Defaults.getDefaultFormattedDate(null), null));
            userDetails.setAge(0);
        }
        userDetails.setAnniversaryDate(Defaults.getDateFromYYYYMMDDString(!TextUtils.isEmpty(anniversaryDateTextView.getFormattedDate()) ? anniversaryDateTextView.getFormattedDate() : Defaults.getDefaultFormattedDate(environment.getDateFormat()), environment.getDateFormat()));

        List<TravellerDocument> travellerDocumentList = new ArrayList<>();
        TravellerDocument travellerDocument1 = new TravellerDocument();

        travellerDocument1.setType(documentType);
        if (TextUtils.isEmpty(selectedDocumentNumberEditText.getText()
                .toString()
                .trim())) {
            travellerDocument1.setId("");
            travellerDocument1.setType("");
        } else {
            travellerDocument1.setId(selectedDocumentNumberEditText.getText()
                    .toString());
            travellerDocument1.setType(documentType);
        }

        ContactInformation contactInformation = new ContactInformation();
        contactInformation.setEmail(emailEditText.getText());
        contactInformation.setName(firstNameEditText.getText());
        userDetails.setContactInformation(contactInformation);
        if (!TextUtils.isEmpty(mobileNoEditText.getNumber()) && mobileNoEditText.getNumber()
                .length() > 2) {
            contactInformation.setPhoneNumber(mobileNoEditText.getNumber());
            contactInformation.setPhoneNumberCountryCode(mobileNoEditText.getCountryCode());
        }
        Location location = new Location();
        location.setCity("US");
        userDetails.setLocation(location);
        userDetails.setGender(gender);
        userDetails.setIssuingCountryCode(documentDialogView.getIssueCountrycode());
        userAddingInfo.setDetails(userDetails);

        Location location1 = new Location();
        location1.setId(documentDialogView.getIssueCountrycode());

        LocationInfo locationInfo1 = new LocationInfo();
        locationInfo1.setFromLocation(location1);

        travellerDocument1.setLocationInfo(locationInfo1);

        DateInfo dateInfo = new DateInfo();

        //Set Expiration date
        if (!TextUtils.isEmpty(documentDialogView.getExpiryDate())) {

            String text = documentDialogView.getExpiryDate();
            try {
                Date expirationDate = Defaults.getDateFromYYYYMMDDString(text, environment.getDateFormat());
                dateInfo.setEndDate(expirationDate);
                travellerDocument1.setDateInfo(dateInfo);
                userAddingInfo.getDetails()
                        .setPassportExpirationDate(expirationDate);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter crashReporter = new CrashReporter(e);
                Events.getInstance()
                        .invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
            }
        }
        userAddingInfo.getDetails()
                .setDocumentType(documentType);
        userAddingInfo.getDetails()
                .setDocumentNumber(selectedDocumentNumberEditText.getText()
                        .toString());

        travellerDocumentList.add(travellerDocument1);
        userAddingInfo.setDocuments(travellerDocumentList);

        return userAddingInfo;
    }

    public int getViewType() {
        return 1;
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
        return isForeigner;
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
     * Birth-date taps are ignored in modification mode. An empty date, or one equal to the fixed
     * placeholder literal, opens the picker at today minus 18 years, formatted per the
     * environment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_enter_passenger_detail_bus_birthdate_hover:
            case R.id.view_enter_passenger_detail_bus_birthdate_layout:
                if (isFromOnlinePaxModification) {
                    return;
                }
                String selectedDate = this.birthDateTextView.getFormattedDate();
                if (TextUtils.isEmpty(selectedDate) || selectedDate.equalsIgnoreCase("0001-01-01")) {
                    // Example: opening on 10 March proposes 10 March eighteen years earlier.
                    final Calendar now = Calendar.getInstance();
                    now.add(Calendar.YEAR, -18);
                    Date date = now.getTime();
                    selectedDate = Defaults.getFormattedDate(date, environment.getDateFormat());
                }
                passengerInterface.selectDate(birthDateTextView, selectedDate);
                break;
            case R.id.fragment_edit_profile_select_expirydate_textview:
                // For this id, the tapped view itself goes to the listener's single-argument
                // selectDate.
                passengerInterface.selectDate(v);
                break;
            case R.id.view_enter_passenger_detail_bus_anniversarydate_hover:
            case R.id.view_enter_passenger_detail_bus_anniversarydate_layout:
                selectedDate = this.anniversaryDateTextView.getFormattedDate();
                // The anniversary placeholder literal differs from the birth-date one. The
                // fallback is likewise 18 years before today.
                if (TextUtils.isEmpty(selectedDate) || selectedDate.equalsIgnoreCase("01/01/001")) {
                    final Calendar now = Calendar.getInstance();
                    now.add(Calendar.YEAR, -18);
                    Date date = now.getTime();
                    selectedDate = Defaults.getFormattedDate(date, environment.getDateFormat());
                }
                passengerInterface.selectDate(anniversaryDateTextView, selectedDate);
                break;
        }
    }

    /**
     * Gender radio: index 0 sets M, index 1 sets F, and any other index keeps the current value.
     * setTravellerData sets M before any tap.
     */
    @Override
    public void onCustomRadioButtonSelect(String title, int selectedGenderIndex) {
        switch (selectedGenderIndex) {
            case 0:
                gender = "M";
                break;
            case 1:
                gender = "F";
                break;
        }
    }

    @Override
    public void setBaggageArrivalInfo(List<CartAddon> baggageInfo) {
        // Builds the return-leg baggage spinner: None with ID "0" first, then each add-on with
        // rank 0. The default is the last free add-on (amount of 0 or less). An empty input leaves
        // the block's visibility unchanged and binds an empty list. The departure baggage label is
        // renamed because two legs are shown.
        int selection = 0;
        int mCount = 1;
        List<LocationInfo2> baggageList = new ArrayList<>();

        if (baggageInfo.size() > 0) {
            baggageArrivalDivider.setVisibility(VISIBLE);
            baggageArrivalLinearLayout.setVisibility(VISIBLE);

            labelBaggageDeparture.setText(getResources().getString(R.string.label_baggage_departure));
            String selectNAME = getContext().getString(R.string.label_none);
            LocationInfo2 location = new LocationInfo2(selectNAME, "0", 0);
            baggageList.add(location);

            for (CartAddon addon : baggageInfo) {
                String name = addon.getName();
                LocationInfo2 locationInfo2 = new LocationInfo2(name, addon.getId(), 0);
                baggageList.add(locationInfo2);
                // Example: amounts 30, 0, 0 give selection 3, the last free add-on; if every
                // add-on is paid, the selection is 0 (None).
                if (addon.getAmount() <= 0) {
                    selection = mCount;
                }
                mCount++;
            }
        }

        baggageArrivalSpinner.setTag(baggageList);
        mContext.setTextWithImageInSpinner(baggageArrivalSpinner, baggageList, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {

                // Switching to None removes the previous add-on unless a clear-all is running.
                // Switching to a real add-on, when add calls are enabled, first removes the
                // previous real one and then adds the new one. The chosen ID is remembered in
                // every case.
                String selectedId = baggageList.get((Integer) args[0]).getName();

                if (selectedId.equals("0") && !selectedLastArrivalBaggageID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastArrivalBaggageID);
                    }
                } else if (!selectedId.equals("0")) {
                    if (isComplementaryAddonsAdded) {
                        if (!selectedLastArrivalBaggageID.equals("0") && !isAllClear) {
                            callRemoveAddOnService(selectedLastArrivalBaggageID);
                        }
                        callAddonService(selectedId);
                    }
                }
                selectedLastArrivalBaggageID = selectedId;
            }
        });
        final int finalSelection = selection;
        // Posted so it runs after binding. Setting isComplementaryAddonsAdded to false first stops
        // this automatic selection from triggering an add call.
        baggageArrivalSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = false;
                baggageArrivalSpinner.setSelection(finalSelection);
            }
        });

    }

    @Override
    public void setBaggageDepartureInfo(List<CartAddon> baggageInfo) {
        // Same as the arrival version, with two differences: ranks are the 1-based list positions
        // used to save and restore choices, and add calls are also skipped in as-above mode.
        int selection = 0;
        int mCount = 1;
        List<LocationInfo2> baggageList = new ArrayList<>();

        if (baggageInfo.size() > 0) {
            baggageDepartureDivider.setVisibility(VISIBLE);
            baggageDepartureLinearLayout.setVisibility(VISIBLE);

            String selectNAME = getContext().getString(R.string.label_none);
            LocationInfo2 location = new LocationInfo2(selectNAME, "0", 0);
            baggageList.add(location);

            for (CartAddon addon : baggageInfo) {
                String name = addon.getName();
                // Example: the first add-on gets rank 1 and the third gets rank 3, matching their
                // spinner positions after None.
                LocationInfo2 locationInfo2 = new LocationInfo2(name, addon.getId(), mCount);
                baggageList.add(locationInfo2);
                if (addon.getAmount() <= 0) {
                    selection = mCount;
                }
                mCount++;
            }
        }

        baggageDepartureSpinner.setTag(baggageList);
        mContext.setTextWithImageInSpinner(baggageDepartureSpinner, baggageList, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {

                String selectedId = baggageList.get((Integer) args[0]).getName();

                if (selectedId.equals("0") && !selectedLastDepartureBaggageID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastDepartureBaggageID);
                    }
                } else if (!selectedId.equals("0")) {
                    // In as-above mode the combined request from setSelectedTravellerExtraInfo
                    // handles adding, so only the ID is recorded here.
                    if (isComplementaryAddonsAdded && !asAboveSelection) {
                        if (!selectedLastDepartureBaggageID.equals("0") && !isAllClear) {
                            callRemoveAddOnService(selectedLastDepartureBaggageID);
                        }
                        callAddonService(selectedId);
                    }
                }
                selectedLastDepartureBaggageID = selectedId;
            }
        });
        final int finalSelection = selection;
        baggageDepartureSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = false;
                baggageDepartureSpinner.setSelection(finalSelection);
            }
        });

    }

    public void setBaggageInfo(List<CartAddon> baggageInfo) {
    }

    @Override
    public void setCoTravellerData(final List<UserDetails> cotravellerData) {
        // Fills the co-traveller spinner. Position 0 is a prompt, and entry i+1 holds the full
        // name in code and the index i in name. The visibility of the label, spinner and clear
        // button follows the co-traveller setting.
        List<LocationInfo2> cotravellerList = new ArrayList<>();
        cotravellerList.add(new LocationInfo2(getContext().getString(R.string.label_select_co_traveler), "", 0));
        for (int i = 0; i < cotravellerData.size(); i++) {
            UserDetails item = cotravellerData.get(i);

            String name = item.getFirstName() + " " + item.getLastName();

            LocationInfo2 cotravelModel = new LocationInfo2();

            cotravelModel.setRank(0);
            cotravelModel.setCode(name);
            cotravelModel.setName(String.valueOf(i));

            cotravellerList.add(cotravelModel);
        }

        if (environment.isCoTravellerEnabled()) {
            cotravellerTextView.setVisibility(VISIBLE);
            cotravellerSpinner.setVisibility(VISIBLE);
            buttonClearData.setVisibility(VISIBLE);
        } else {
            buttonClearData.setVisibility(GONE);
            cotravellerTextView.setVisibility(GONE);
            cotravellerSpinner.setVisibility(GONE);
        }

        cotravellerSpinner.setTag(cotravellerList);
        mContext.setTextWithImageInSpinner(cotravellerSpinner, cotravellerList, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... arg) {
                int index = (Integer) arg[0];
                // Position 0 clears the form, except for the one callback allowed through by a
                // true setupFirstTime.
                if (index == 0) {
                    if (!isSetupFirstTime()) {
                        clearTravellerData("onlyAsAbove");
                    } else {
                        setupFirstTime(false);
                    }
                } else {
                    // A fresh dialog is created before filling, so the previous person's document
                    // entries are not carried over.
                    documentDialogView = null; //  reset the object
                    DocumentTypeFilter typeFilter = DocumentTypeFilter.getInstance();
                    List<String> documentStringList = typeFilter.getSortedDocumentLabels(getContext(), environment, true);
                    documentDialogView = new DocumentDialogView(getContext(), mContext, documentStringList);
                    index -= 1; // go one step back here because at first position, 0th is occupied by "SELECT CO-TRAVELLER" string
                    UserDetails details = cotravellerData.get(index);
                    setSelectedTravellerDetail(details);
                }
            }
        });
        // Leaves setupFirstTime false, so a later index-0 callback clears the form unless
        // setupFirstTime(true) is called first.
        setupFirstTime = false;
    }

    public void setComplementaryAddons() {
        // NA
    }

    /**
     * Keeps the field and the check box in step. The check box listener also calls this method.
     */
    public void setEmailSMSChecked(boolean isEmailSMSChecked) {
        this.isEmailSMSChecked = isEmailSMSChecked;
        checkSMSEmail.getCheckBoxView()
                .setChecked(isEmailSMSChecked);
    }

    @Override
    public void setIssuingCountryCode(String mCountryCode) {
        // Forwards the code to the document dialog, which getTravellerObject later reads as the
        // issuing country.
        documentDialogView.setIssueCountry(mCountryCode);
    }

    @Override
    public void setListener(TravellerFormListener moreActionInterface) {
        this.passengerInterface = moreActionInterface;
    }

    @Override
    public void setMealPrefArrivalInfo(List<CartAddon> mealPrefInfo) {
        // Builds the return-leg meal spinner with the same None entry, rank 0 and last-free
        // default as the arrival baggage spinner. It also renames the departure meal label.
        int selection = 0;
        int mCount = 1;
        List<LocationInfo2> mealPrefList = new ArrayList<>();

        if (mealPrefInfo.size() > 0) {
            mealPrefArrivalDivider.setVisibility(VISIBLE);
            mealPrefArrivalLinearLayout.setVisibility(VISIBLE);

            labelMealPrefDeparture.setText(getResources().getString(R.string.label_meal_pref_departure));
            String selectNAME = getContext().getString(R.string.label_none);
            LocationInfo2 location = new LocationInfo2(selectNAME, "0", 0);
            mealPrefList.add(location);

            for (CartAddon addon : mealPrefInfo) {
                String name = addon.getName();
                LocationInfo2 locationInfo2 = new LocationInfo2(name, addon.getId(), 0);
                mealPrefList.add(locationInfo2);
                if (addon.getAmount() <= 0) {
                    selection = mCount;
                }
                mCount++;
            }
        }

        mealPrefArrivalSpinner.setTag(mealPrefList);
        mContext.setTextWithImageInSpinner(mealPrefArrivalSpinner, mealPrefList, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {

                String selectedId = mealPrefList.get((Integer) args[0]).getName();

                if (selectedId.equals("0") && !selectedLastMealPreferencesArrivalID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastMealPreferencesArrivalID);
                    }
                } else if (!selectedId.equals("0")) {
                    if (isComplementaryAddonsAdded) {
                        if (!selectedLastMealPreferencesArrivalID.equals("0") && !isAllClear) {
                            callRemoveAddOnService(selectedLastMealPreferencesArrivalID);
                        }
                        callAddonService(selectedId);
                    }
                }
                selectedLastMealPreferencesArrivalID = selectedId;
                // After any choice other than None, add calls are enabled again for later changes
                // in the other add-on spinners.
                if (!TextUtils.isEmpty(selectedLastMealPreferencesArrivalID)) {
                    if (!selectedLastMealPreferencesArrivalID.equalsIgnoreCase("0")) {
                        isComplementaryAddonsAdded = true;
                    }
                }
            }
        });
        final int finalSelection = selection;
        mealPrefArrivalSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = false;
                mealPrefArrivalSpinner.setSelection(finalSelection);
            }
        });

    }

    @Override
    public void setMealPrefDepartureInfo(List<CartAddon> mealPrefInfo) {
        // Departure meal spinner: ranks are 1-based positions, add calls are skipped in as-above
        // mode, and a choice other than None re-enables add calls.
        int selection = 0;
        int mCount = 1;
        List<LocationInfo2> mealPrefList = new ArrayList<>();

        if (mealPrefInfo.size() > 0) {
            mealPrefDepartureDivider.setVisibility(VISIBLE);
            mealPrefDepartureLinearLayout.setVisibility(VISIBLE);

            String selectNAME = getContext().getString(R.string.label_none);
            LocationInfo2 location = new LocationInfo2(selectNAME, "0", 0);
            mealPrefList.add(location);

            for (CartAddon addon : mealPrefInfo) {
                String name = addon.getName();
                LocationInfo2 locationInfo2 = new LocationInfo2(name, addon.getId(), mCount);
                mealPrefList.add(locationInfo2);
                if (addon.getAmount() <= 0) {
                    selection = mCount;
                }
                mCount++;
            }
        }

        mealPrefDepartureSpinner.setTag(mealPrefList);
        mContext.setTextWithImageInSpinner(mealPrefDepartureSpinner, mealPrefList, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {

                String selectedId = mealPrefList.get((Integer) args[0]).getName();

                if (selectedId.equals("0") && !selectedLastMealPreferencesDepartureID.equals("0")) {
                    if (!isAllClear) {
                        callRemoveAddOnService(selectedLastMealPreferencesDepartureID);
                    }
                } else if (!selectedId.equals("0")) {
                    if (isComplementaryAddonsAdded && !asAboveSelection) {
                        if (!selectedLastMealPreferencesDepartureID.equals("0") && !isAllClear) {
                            callRemoveAddOnService(selectedLastMealPreferencesDepartureID);
                        }
                        callAddonService(selectedId);
                    }
                }
                selectedLastMealPreferencesDepartureID = selectedId;

                if (!TextUtils.isEmpty(selectedLastMealPreferencesDepartureID)) {
                    if (!selectedLastMealPreferencesDepartureID.equalsIgnoreCase("0")) {
                        isComplementaryAddonsAdded = true;
                    }
                }
            }
        });
        final int finalSelection = selection;
        mealPrefDepartureSpinner.post(new Runnable() {
            @Override
            public void run() {
                isComplementaryAddonsAdded = false;
                mealPrefDepartureSpinner.setSelection(finalSelection);
            }
        });
    }

    public void setMealPrefInfo(List<CartAddon> mealPrefInfo) {
        //NA
    }

    public void setNationalityCountryCode(String mCountryCode) {
        //NA
    }

    /**
     * Keeps the field and the check box in step. The primary traveller starts with it checked.
     */
    public void setSMSChecked(boolean isSMSChecked) {
        this.isSMSChecked = isSMSChecked;
        checkBoxSMS.getCheckBoxView()
                .setChecked(isSMSChecked);
    }

    public void setSaveAsCoTraveler(boolean isSaveAsCoTraveler) {
        this.isSaveAsCoTraveler = isSaveAsCoTraveler;
        checkSaveAsCoTraveler.getCheckBoxView()
                .setChecked(isSaveAsCoTraveler);
    }

    @Override
    public void setSelectionInterface(PhoneCountryListener selectionInterface, int formindex) {
        // Must be called after construction to connect the phone country picker. It stores the
        // interface and index and pushes both to the mobile input.
        this.selectionInterface = selectionInterface;
        this.formindex = formindex;
        mobileNoEditText.setInterface(selectionInterface);
        mobileNoEditText.setViewid(formindex);
    }

    @Override
    public void setSpecialRequestSeatPreferenceInfo(List<CartAddon> list) {

    }

    @Override
    public void setSpecialServiceRequestInfo(List<CartAddon> list) {
        // NA
    }

    @Override
    public void setSupplierQuestion(List<CartInput> question, Map<String, KeyValue<String, List<String>>> questionValueMap) {
        // NA
    }

    /**
     * position is also the seat index; 0 is the primary traveller.
     */
    @Override
    public void setTravellerData(BusinessObject businessObject, int position) {
        // Entry point for a single bus leg in a new booking. It adds the gender choices and
        // defaults to M; only for the bus business kind does it show the seat and location blocks
        // and load the seat at the given position with its pickup and drop-off. Any failure there
        // is printed, and the method continues.
        isFromOnlinePaxModification = false;

        genderSpinner.addRadioButton(getContext().getString(R.string.gender_male), 0);
        genderSpinner.addRadioButton(getContext().getString(R.string.gender_female), 1);

        genderSpinner.setOnRadioButtonSelectListener(this);

        gender = "M";

        if (businessObject.getBusiness()
                .equalsIgnoreCase(getContext().getString(R.string.business_bus))) {
            seatnumberdivider.setVisibility(VISIBLE);
            seatNumberLayout.setVisibility(VISIBLE);
            pickupdropoffdivider.setVisibility(VISIBLE);
            pickupDropoffLayout.setVisibility(VISIBLE);
            try {
                BusBOProxy busBOProxy = new BusBOProxy(businessObject);
                busSeatBOProxy = busBOProxy.getSeats()
                        .get(position);

                seatId = busSeatBOProxy.getID();
                seatNo = busSeatBOProxy.getSeatNo();

                seatEditText.setText(busSeatBOProxy.getSeatNo());
                seatEditText.makeNonEditable();

                bindPickupDroppingPoints(busSeatBOProxy.getPickupLocation()
                        .getAddress(), busSeatBOProxy.getDropOffLocation()
                        .getAddress(), busBOProxy, TripType.DEPARTURE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        checkAsAboveDetail.setVisibility(VISIBLE);

        // The primary traveller cannot use as-above. When registration is enabled the phone is
        // locked for a logged-in user, SMS is checked and the logged-in user's data is filled in.
        if (position == 0) {
            checkAsAboveDetail.setVisibility(INVISIBLE);

            if (null != environment && environment.isRegistrationEnabled()) {
                if (SeltaTraUtility.isLoggedIn(getContext())) {
                    this.mobileNoEditText.setEditable(false);
                } else {
                    this.mobileNoEditText.setEditable(true);
                }
            }

            setSMSChecked(true);

            setUserData();
        }
        // The foreigner choice is shown only when the selected business stored in the activity
        // requires it.
        BusinessInfo business = mContext.getValue("selected_business", BusinessInfo.class);
        if (null != business) {
            if (business.isForeignerRadioForTravellerRequired()) {
                this.setUpForeignerOption();
            }
        }
    }

    @Override
    public void setTravellerData(BusinessObject businessObject, int position, String mTitle) {

    }

    /**
     * Set Traveler data for modification
     */
    @Override
    public void setTravellerData(BusinessObject businessObject, int position, List<Traveller> travellers, BookingInformation<BusinessObject> bookingInformation) {
        // Fills the form from an existing booking. The seat ID and number come from the traveller
        // details at position, and pickup and drop-off are preselected by their stored location
        // names. Personal data come from travellers at the same position through setUserProfile.
        // One try block covers all of this, so a missing entry stops the rest and is only printed.
        isFromOnlinePaxModification = true;

        genderSpinner.addRadioButton(getContext().getString(R.string.gender_male), 0);
        genderSpinner.addRadioButton(getContext().getString(R.string.gender_female), 1);

        genderSpinner.setOnRadioButtonSelectListener(this);

        gender = "M";

        seatnumberdivider.setVisibility(VISIBLE);
        seatNumberLayout.setVisibility(VISIBLE);
        pickupdropoffdivider.setVisibility(VISIBLE);
        pickupDropoffLayout.setVisibility(VISIBLE);

        try {
            this.bookingRefNo = bookingInformation.getBookingRefNo();

            this.seatId = bookingInformation.getTravellerDetails()
                    .get(position)
                    .getBookingDetails()
                    .getSeatID();

            seatNo = bookingInformation.getTravellerDetails()
                    .get(position)
                    .getBookingDetails()
                    .getSeatNo();

            seatEditText.setText(seatNo);
            seatEditText.makeNonEditable();

            BusBOProxy busBOProxy = new BusBOProxy(businessObject);
            bindPickupDroppingPoints(bookingInformation.getTravellerDetails()
                    .get(position)
                    .getLocationInfo()
                    .getFromLocation()
                    .getName(), bookingInformation.getTravellerDetails()
                    .get(position)
                    .getLocationInfo()
                    .getToLocation()
                    .getName(), busBOProxy, TripType.DEPARTURE);

            if (position == 0) {

                if (null != environment && environment.isRegistrationEnabled()) {
                    if (SeltaTraUtility.isLoggedIn(getContext())) {
                        this.mobileNoEditText.setEditable(false);
                    } else {
                        this.mobileNoEditText.setEditable(true);
                    }
                }
            }

            setSMSChecked(true);
            setUserProfile(travellers.get(position));// SETTING USER DATA IN VIEW
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTravellerData(List<BusinessObject> businessObject, int position) {
        // Handles one or two legs. For each business object the seat at position is read. Leg 0
        // fills the departure seat, leg 1 fills and shows the return seat, and each leg binds its
        // own pickup and drop-off spinners through tripType. Each leg has its own try block, so
        // one failing leg does not stop the other. A null or empty list skips everything after the
        // gender setup.
        this.businessObjectList = businessObject;

        isFromOnlinePaxModification = false;

        genderSpinner.addRadioButton(getContext().getString(R.string.gender_male), 0);
        genderSpinner.addRadioButton(getContext().getString(R.string.gender_female), 1);

        genderSpinner.setOnRadioButtonSelectListener(this);

        gender = "M";

        if (businessObject != null && businessObject.size() > 0) {
            for (int i = 0; i < businessObject.size(); i++) {
                try {
                    BusBOProxy busBOProxy = new BusBOProxy(businessObject.get(i));
                    this.busSeatBOProxy = busBOProxy.getSeats()
                            .get(position);
                    if (i == 0) {
                        tripType = TripType.DEPARTURE;
                        seatId = this.busSeatBOProxy.getID();
                        seatNo = this.busSeatBOProxy.getSeatNo();
                        seatEditText.setText(seatNo);
                        seatEditText.makeNonEditable();
                    } else if (i == 1) {
                        tripType = TripType.RETURN;
                        seatIdArrival = this.busSeatBOProxy.getID();
                        seatNoArrival = this.busSeatBOProxy.getSeatNo();
                        layoutSeatArrival.setVisibility(VISIBLE);
                        seatEditTextArrival.setText(seatNoArrival);
                        seatEditTextArrival.makeNonEditable();
                        // With a return seat present, the departure seat field's hint is
                        // relabelled as departure.
                        seatEditText.setHint(getResources().getString(R.string.label_seat_no_departure));
                    }

                    bindPickupDroppingPoints(this.busSeatBOProxy.getPickupLocation()
                            .getAddress(), this.busSeatBOProxy.getDropOffLocation()
                            .getAddress(), busBOProxy, tripType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            checkAsAboveDetail.setVisibility(VISIBLE);

            if (position == 0) {
                checkAsAboveDetail.setVisibility(INVISIBLE);

                if (null != environment && environment.isRegistrationEnabled()) {
                    if (SeltaTraUtility.isLoggedIn(getContext())) {
                        this.mobileNoEditText.setEditable(false);
                    } else {
                        this.mobileNoEditText.setEditable(true);
                    }
                }
                setSMSChecked(true);
                setUserData();
            }
            BusinessInfo business = mContext.getValue("selected_business", BusinessInfo.class);
            if (null != business) {
                if (business.isForeignerRadioForTravellerRequired()) {
                    this.setUpForeignerOption();
                }
            }
        }

    }

    @Override
    public void setUserData() {
        // Fills the form from the logged-in user details stored in the activity under userDetails,
        // and does nothing when registration is disabled. The dialog sync at the end also runs
        // when no user is stored, which resets the dialog.
        if (null != environment && !environment.isRegistrationEnabled()) {
            return;
        }
        UserDetails userDetails = mContext.getValue("userDetails", UserDetails.class);
        if (null != userDetails) {
            firstNameEditText.setText(userDetails.getFirstName());

            if (!TextUtils.isEmpty(userDetails.getContactInformation()
                    .getPhoneNumberCountryCode())) {
                String countryCode = userDetails.getContactInformation()
                        .getPhoneNumberCountryCode();
                mobileNoEditText.setCountryCode(countryCode);
                mobileNoEditText.setNumber(userDetails.getContactInformation()
                        .getPhoneNumber());
            }
            emailEditText.setText(userDetails.getContactInformation()
                    .getEmail());
            if (!Defaults.getFormattedDate(userDetails.getBirthDate(), environment.getDateFormat())
                    .equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                birthDateTextView.setDate(userDetails.getBirthDate());
            }
            if (!Defaults.getFormattedDate(userDetails.getAnniversaryDate(), environment.getDateFormat())
                    .equalsIgnoreCase(Defaults.getDefaultFormattedDate(environment.getDateFormat()))) {
                anniversaryDateTextView.setDate(userDetails.getAnniversaryDate());
            }

            prefillDocumentData(userDetails);

            String selectedGender = userDetails.getGender();

            if (selectedGender.equalsIgnoreCase("M") || !selectedGender.equalsIgnoreCase("F")) {
                genderSpinner.setMaleSelected();
            } else {
                genderSpinner.setFemaleSelected();
            }
        }
        setupDocumentInformation(userDetails);
    }

    @Override
    public void setValidationFlagCollection(ScreenFlagsCollection collection) {

        // Only the entry whose key matches isTravellerPhoneNumberMandatory, ignoring case, is
        // used. When its value is true, the phone icon is tinted with the primary colour and
        // validation then requires a number.
        if (collection != null) {
            for (int i = 0; i < collection.size(); i++) {
                for (Map.Entry<String, Boolean> entry : collection.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey()
                            .equalsIgnoreCase("isTravellerPhoneNumberMandatory")) {
                        isTravellerPhoneNumberMandatory = entry.getValue();

                        if (isTravellerPhoneNumberMandatory) {
                            imgPhoneIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                        }
                    }

                }
            }
        }

    }

    @Override
    public void setupFirstTime(boolean setupFirstTime) {
        this.setupFirstTime = setupFirstTime;
    }

    @Override
    public boolean validateTravelerDataView(ScrollView popup, CustomExpandableTableView travelerTable, int position) {

        // Checks run in a fixed order and stop at the first failure: name empty, name too short,
        // name invalid, then seat, pickup, drop-off, dates, phone if mandatory, email format if
        // given, and passport for foreigners. Messages append position + 1, so form 0 reads as
        // passenger 1.
        if (firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_EMPTY) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_first_name) + (position + 1), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_LENGTH_NOT_MATCH) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_enter_atleast_two_character_name_for_passenger), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (firstNameEditText.validateInputText(CustomEditTextView.ValidationType.Name) == CustomEditTextView.NAME_INVALID) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_name_contains_special_characters), Toast.LENGTH_SHORT).show();
            firstNameEditText.requestFocus();
            return false;
        }

        // Seat, pickup and drop-off failures also scroll to this form and focus the field or open
        // the spinner.
        if (TextUtils.isEmpty(seatEditText.getText())) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_seat) + (position + 1), Toast.LENGTH_SHORT).show();
            edittextSelectPopup(popup, travelerTable, position, seatEditText);
            return false;
        }

        // Position 0 is the placeholder entry, so it means no stop was chosen.
        if (pickupSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_pickup_location) + (position + 1), Toast.LENGTH_SHORT).show();
            viewSelectPopup(popup, travelerTable, position, pickupSpinner);
            return false;
        }

        if (dropOffSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_dropoff_location) + (position + 1), Toast.LENGTH_SHORT).show();
            viewSelectPopup(popup, travelerTable, position, dropOffSpinner);
            return false;
        }

        if (!validateBirthdate()) {
            return false;
        }

        if (isTravellerPhoneNumberMandatory) {
            if (TextUtils.isEmpty(mobileNoEditText.getNumber()
                    .trim())) {
                mContext.showToast(getContext().getString(R.string.error_enter_phone_number), Toast.LENGTH_SHORT);
                return false;
            } else if (!mobileNoEditText.validatePhoneNumberLength()) {
                mContext.showToast(getContext().getString(R.string.error_please_enter_valid_phone_number), Toast.LENGTH_SHORT);
                return false;
            }
        }


        // Email is optional; only a non-empty invalid address fails.
        if (!TextUtils.isEmpty(emailEditText.getText()) && emailEditText.validateInputText(CustomEditTextView.ValidationType.Email) == CustomEditTextView.EMAIL_INVALID) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_passenger_valid_email) + (position + 1), Toast.LENGTH_SHORT).show();
            return false;
        }
        // A foreigner without a passport number gets the dialog reset, its list rebuilt for
        // foreigners and the dialog reopened so the number can be entered.
        if (showIsForeignerRate) {
            if (isForeigner && TextUtils.isEmpty(documentDialogView.getDocumentPassportNumber())) {
                mContext.showToast(getContext().getString(R.string.error_passport_is_mandatory_foreigner), Toast.LENGTH_SHORT);
                documentDialogView.resetDocumentDialog();
                changeDocumentList();   //  update the values here
                showDocumentDialog();
                return false;
            }
        }
        return true;
    }

}
