/*
 * Lets the user edit the passenger details of an existing booking and send them to the modify-pax
 * API. Arguments are read in onCreate, then onViewCreated looks up the views, wires the Done
 * button and builds one expandable card plus one traveller form per passenger. The number of forms
 * depends on the business type: bus uses the traveller list, air sums the pax quantities and hotel
 * counts the first room's items. Date and country pickers are started for a result, and the field
 * that launched each picker is kept in a field so onActivityResult can fill it. On Done every form
 * is validated in order, then the traveller objects and per-traveller flags are submitted, and on
 * success the hosting activity finishes with RESULT_OK.
 */
package fragments;

import activities.CountryCallingCodePickerActivity;
import activities.PickerActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.google.gson.Gson;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.BelmeToAPITask;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.details.ModifyPaxDetailsForBookingRequestScreenDTO;
import com.belmeto.sdk.models.screen.details.ModifyPaxDetailsForBookingResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import dialog.DocumentDialogView;
import framework.FrameworkActivity;
import framework.FrameworkFragment;

import scroll.PhoneCountryListener;
import scroll.TravellerFormListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.ContactAddress;
import models.FilterRequest;
import models.FilterResponse;
import models.SortableItem;

import utils.AppUtils;

import views.CustomButton;
import views.CustomDateWithTitle;
import views.CustomEditTextView;
import views.CustomExpandableTableView;
import views.CustomHeaderWithIconAndTextView;
import views.HeaderWithIconView;
import views.KeyValueRowView;
import views.MarqueeTextView;
import views.factory.PassengerDetailsFormFactory;
import views.factory.PassengerDetailsFormFactory.TravellerFormView;

/**
 * Also acts as the callback target for every traveller form (date, country and phone selection,
 * clearing) and for the cards' expand and collapse events.
 */
public class OnlinePaxModificationFragment extends FrameworkFragment implements TravellerFormListener, PhoneCountryListener, CustomExpandableTableView.OnExpandCollapseListener {

    /**
     * Request codes tell onActivityResult which picker answered; all three date codes write into
     * whichever passengerView launched the picker.
     */
    private static final int BIRTH_DATE_RESULT = 111;
    private static final int EXPIRY_DATE_RESULT = 222;
    private static final int ANNIVERSARY_DATE_RESULT = 333;
    /**
     * Both country codes start the same picker activity; the code decides whether the result also
     * sets the document dialog's issue country or only shows text on the flight passenger view.
     */
    private static final int COUNTRY_PICKER_RESULT_DOCUMENT_DIALOG = 1001;
    private static final int COUNTRY_PICKER_RESULT_FLIGHT_PASSENGER_VIEW = 1002;
    private static final int SIGN_IN_RESULT = 101;
    private View view;
    /**
     * The date field that last opened a picker, set in selectDate and filled in onActivityResult,
     * so only one date pick can be pending at a time.
     */
    private CustomDateWithTitle passengerView;
    private EditText editComment, editFax, editSkypeId;
    private CustomEditTextView emailEdittext;
    /**
     * The country field that last opened the picker, set in selectCountry and filled in
     * onActivityResult.
     */
    private CustomHeaderWithIconAndTextView countryPicker;
    private FlightOptionBOProxy flightOptionBOProxy;
    private BusBOProxy busBOProxy;
    private HotelBOProxy hotelBOProxy;
    private FrameLayout topNavigationClose;
    private MarqueeTextView textDialogTitle;
    private TextView textTermsCondition, textItineraryNo, textBookingRefNo;
    /**
     * Number of forms that validateInputs checks and updateTravellerDetail submits; computed in
     * setUpData and may be smaller than the arrays below.
     */
    private int cartSize;
    private boolean isComplementaryAddonsAdded = false;
    private List<String> listComplementaryAddon;
    private String requestType;
    private LinearLayout parentPassengerLayout;
    /**
     * Parallel with detailsForms: card i holds form i as its child, both indexed by traveller
     * position.
     */
    private CustomExpandableTableView[] customExpandableTableView;
    private TravellerFormView[] detailsForms;
    /**
     * Index of the form whose primary phone country is being picked, kept until the picker result
     * comes back.
     */
    private int selectedDetialsFormPhonNumberIndex;
    private BusinessObject businessObject;
    private List<Traveller> listOfTravellers;
    private BookingInformation<BusinessObject> bookingInformation;
    private CustomButton buttonDone;
    private ContactAddress requestParam;
    private ScrollView scrollView;

    /**
     * Stores the three values as Serializable under the keys that readBundle reads back; the list
     * is cast to Serializable, so it must be a serializable List such as ArrayList or the cast
     * throws ClassCastException.
     */
    public static OnlinePaxModificationFragment newInstance(BusinessObject businessObject, List<Traveller> listOfTravellers, BookingInformation<BusinessObject> bookingInformation) {
        Bundle args = new Bundle();
        args.putSerializable("BUSINESS_OBJECT", businessObject);
        args.putSerializable("TRAVELLER_LIST", (Serializable) listOfTravellers);
        args.putSerializable("BOOKING_INFORMATION", bookingInformation);
        OnlinePaxModificationFragment fragment = new OnlinePaxModificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK, such as a cancelled picker, falls through and
        // leaves every field unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        Calendar calendar = Calendar.getInstance();
        ApplicationEnvironment environment = getApplicationEnvironment();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BIRTH_DATE_RESULT) {
                FilterResponse response = data.getParcelableExtra("filter_response");
                int[] dateArray = response.getDateArray();
                // dateArray holds day, 1-based month and year, while Calendar months are 0-based,
                // so [15, 3, 1990] becomes year 1990, March, day 15; the time of day stays at the
                // current time and only the formatted date is shown.
                calendar.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
                passengerView.setText(Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat()));
            } else if (requestCode == EXPIRY_DATE_RESULT) {
                FilterResponse response = data.getParcelableExtra("filter_response");
                int[] dateArray = response.getDateArray();
                calendar.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
                passengerView.setText(Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat()));
            } else if (requestCode == ANNIVERSARY_DATE_RESULT) {
                FilterResponse response = data.getParcelableExtra("filter_response");
                int[] dateArray = response.getDateArray();
                calendar.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
                passengerView.setText(Defaults.getFormattedDate(calendar.getTime(), environment.getDateFormat()));
            } else if (requestCode == FrameworkActivity.PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST) {
                SortableItem countryPhone = (SortableItem) data.getSerializableExtra("phone_country");
                if (countryPhone != null) {
                    // The index saved by selectPrimaryPhoneNumberCountry decides which traveller's
                    // mobile field receives the chosen country.
                    detailsForms[selectedDetialsFormPhonNumberIndex].getPrimaryMobileNoEditText().setPhoneNumberCountry(countryPhone);
                }
            } else if (requestCode == COUNTRY_PICKER_RESULT_DOCUMENT_DIALOG) {
                SortableItem item = (SortableItem) data.getSerializableExtra("phone_country");
                if (item != null) {
                    countryPicker.setText(item.getCountry());
                    // The visible text shows item.getCountry(), while setIssueCountry on the view
                    // found through DocumentDialogView.holding receives item.getCity().
                    DocumentDialogView.holding(countryPicker).setIssueCountry(item.getCity());
                }
            } else if (requestCode == COUNTRY_PICKER_RESULT_FLIGHT_PASSENGER_VIEW) {
                SortableItem item = (SortableItem) data.getSerializableExtra("phone_country");
                if (item != null) {
                    countryPicker.setText(item.getCountry());
                    // After the text is filled, hideHeader(false) is called, which the
                    // document-dialog branch does not do.
                    countryPicker.hideHeader(false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here makes businessObject, listOfTravellers and bookingInformation
        // available before onViewCreated builds the forms.
        readBundle();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_online_modification, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initUiControls looks up the layout, button and scroll view that
        // setUpEvents and setUpData use next.
        initUiControls();
        setUpEvents();
        setUpData();
    }

    @Override
    public void clearTravellerData(int position) {
        // Called back by a form; clears the form at that position in "onlyAsAbove" mode.
        detailsForms[position].clearTravellerData("onlyAsAbove");
    }


    /**
     * To generate travellers form according to cart array
     */
    private void generateTravellerForm(final int cartItemSize) {

        // Creates the addon list lazily, so a second call keeps the existing list.
        if (listComplementaryAddon == null) {
            listComplementaryAddon = new ArrayList<String>();
            listComplementaryAddon.clear();
        }

        // Clearing first lets the method be called again without stacking views; the detail bar is
        // then added back at the top, before the cards.
        parentPassengerLayout.removeAllViews();
        setUpDetailsBar();
        for (int i = 0; i < cartItemSize; i++) {
            customExpandableTableView[i] = new CustomExpandableTableView(getActivity(), i);
            final int index = i;
            // Each card posts a runnable after 100 ms, but only the runnable of card 0 expands it,
            // so the screen opens with just the first traveller expanded.
            customExpandableTableView[i].postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (index == 0) {
                        customExpandableTableView[index].expandView();
                    }
                }
            }, 100);

            // Hotel cards get a count indicator and the guest label; all other types are titled
            // with the traveller label and a number starting at 1, e.g. index 0 gives "… 1".
            if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {
                customExpandableTableView[i].setCountIndicator(i + 1);
                customExpandableTableView[i].setHeaderTitle(getString(R.string.lbl_guest));
            } else {
                customExpandableTableView[i].setHeaderTitle(getString(R.string.title_traveler) + " " + (i + 1));
            }
            customExpandableTableView[i].setOnExpandCollapseListener(this);

            // The factory builds a form for the business type; the result is used both as
            // TravellerFormView and as a View, so it must be both.
            detailsForms[i] = (TravellerFormView) PassengerDetailsFormFactory.createPassengerDetailsForm(getContext(), businessObject.getBusiness(), (FrameworkActivity) getActivity(), i, parentPassengerLayout);
            TravellerFormView travellerFormView = detailsForms[i];
            travellerFormView.setListener(this);
            // Gives the form its index, which comes back in callbacks such as
            // selectPrimaryPhoneNumberCountry.
            travellerFormView.setSelectionInterface(this, i);
            if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
                // Both branches fill the form from the same booking data for position i.
                travellerFormView.setTravellerData(businessObject, i, listOfTravellers, bookingInformation);
                List<String> passengerSelectedPickupPoint = new ArrayList<>();
                List<Object> passengerSelectedDroppingPoint = new ArrayList<>();

            } else {
                travellerFormView.setTravellerData(businessObject, i, listOfTravellers, bookingInformation);
            }

            // Hidden unconditionally here, so the save-as-co-traveller option stays hidden
            // whatever the environment flag says.
            travellerFormView.hideSaveAsCoTraveller();
            if (!getApplicationEnvironment().isCoTravellerEnabled())
                travellerFormView.hideSaveAsCoTraveller();
            // The form is the card's child, and the two are added to the parent one after the
            // other, so the layout alternates card header and form.
            customExpandableTableView[i].setChildView((View) detailsForms[i]);


            parentPassengerLayout.addView(customExpandableTableView[i]);
            parentPassengerLayout.addView((View) detailsForms[i]);
        }
        if (listComplementaryAddon != null) {
            int addonCount = listComplementaryAddon.size();
        }

    }

    /**
     * Looks up the views of the layout
     */

    private void initUiControls() {
        parentPassengerLayout = (LinearLayout) view.findViewById(R.id.fragment_online_modification_passenger_layout);
        scrollView = (ScrollView) view.findViewById(R.id.fragment_online_modification_passenger_scrollview);
        buttonDone = (CustomButton) view.findViewById(R.id.fragment_online_modification_done);
    }

    /**
     * Reads the fragment arguments
     */

    private void readBundle() {
        // Without arguments these fields stay null, and setUpData then fails inside its try block,
        // leaving no forms on screen.
        if (getArguments() != null) {
            businessObject = (BusinessObject) getArguments().getSerializable("BUSINESS_OBJECT");
            listOfTravellers = (List<Traveller>) getArguments().getSerializable("TRAVELLER_LIST");
            bookingInformation = (BookingInformation<BusinessObject>) getArguments().getSerializable("BOOKING_INFORMATION");
        }
    }

    /**
     * set up data
     */
    private void setUpData() {

        try {
            // Each branch sets cartSize to the number of passengers for its business type, and the
            // matching proxy is created here before generateTravellerForm uses it through
            // setUpDetailsBar.
            if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
                busBOProxy = new BusBOProxy(businessObject);
                // Bus: one form per traveller in the passed list.
                cartSize = listOfTravellers.size();
            } else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_air))) {
                flightOptionBOProxy = new FlightOptionBOProxy(businessObject);
                cartSize = 0;
                // Air: sums the quantity of each pax type, e.g. two adults and one child give
                // cartSize 3.
                for (PaxInfo pax : flightOptionBOProxy.getTravellerPriceDetail()) {
                    // Looks up a string resource named after the lowercased pax type;
                    // getIdentifier returns 0 when no such resource exists, and getString(0) then
                    // throws, which the outer catch swallows.
                    int paxTypeResId = getContext().getResources().getIdentifier(pax.getTypeString().toLowerCase(), "string", getContext().getPackageName());
                    String paxTypeLabel = getString(paxTypeResId);
                    cartSize += pax.getQuantity();
                    if (paxTypeLabel.equalsIgnoreCase(getString(R.string.chd))) {
                    } else if (paxTypeLabel.equalsIgnoreCase(getString(R.string.inf))) {

                    }
                }
            } else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {
                hotelBOProxy = new HotelBOProxy(businessObject);
                // Hotel: counts only the items of the first room.
                cartSize = hotelBOProxy.getRooms().get(0).getItem().size();
            }

            // When cartSize is 0, for example for a business type none of the branches match, two
            // cards and forms are built, but validation and submission still loop over cartSize.
            int size = (cartSize != 0 ? cartSize : 2);
            customExpandableTableView = new CustomExpandableTableView[size];
            detailsForms = new TravellerFormView[size];
            generateTravellerForm(size);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setUp service detail bar
     */

    private void setUpDetailsBar() {
        // Only the bus branch fills the key-value map; air and hotel show a title over an empty
        // table, and every type uses the bus logo.
        String severDetailTitle = null;
        Map<String, String> map = new HashMap<>();
        if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
            severDetailTitle = getResources().getString(R.string.label_bus_detail);
            // busBOProxy was set by setUpData before generateTravellerForm called this method.
            map.put(getString(R.string.label_bus_operator_name), busBOProxy.getOperatorName());
            map.put(getString(R.string.service), getString(R.string.lbl_title_bus));
            // The status label comes from a string resource named after the status ID, e.g. ID 3
            // looks up "status_3".
            String statusString = "status_" + bookingInformation.getBookingStatusID();
            map.put(getString(R.string.status), AppUtils.getStringByName(getActivity(), statusString));
            map.put(getString(R.string.label_booking_date), Defaults.getFormattedDate(bookingInformation.getBookingDate(), getApplicationEnvironment().getDateFormat()));
            map.put(getString(R.string.lbl_itinerary_number), bookingInformation.getItineraryRefNo());
            map.put(getString(R.string.lbl_booking_ref_no), bookingInformation.getBookingRefNo());
        } else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_air))) {
            severDetailTitle = getResources().getString(R.string.flight_detail);
        } else if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {
            severDetailTitle = getResources().getString(R.string.hotel_detail);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 0, 0);

        HeaderWithIconView busDetailHeader = new HeaderWithIconView(getActivity());
        busDetailHeader.setCellTitle(severDetailTitle);
        busDetailHeader.setOrientation(LinearLayout.VERTICAL);
        busDetailHeader.setLayoutParams(layoutParams);
        busDetailHeader.setIcon(R.drawable.ic_bus_logo);
        busDetailHeader.setSolidColor(ContextCompat.getColor(getActivity(), R.color.red));


        LinearLayout.LayoutParams layoutParamsDetailBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsDetailBar.setMargins(10, 0, 10, 0);
        // Replaces the params set above, so the header ends up with margins of 10 on left and
        // right.
        busDetailHeader.setLayoutParams(layoutParamsDetailBar);

        LinearLayout.LayoutParams layoutParamsKeyValueRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsKeyValueRow.setMargins(30, 0, 8, 0);
        KeyValueRowView detailBar = new KeyValueRowView(getActivity());
        detailBar.setTableData(map, true);
        detailBar.setLayoutParams(layoutParamsKeyValueRow);

        // Added before the cards, so the booking summary sits at the top of the passenger layout.
        parentPassengerLayout.addView(busDetailHeader);
        parentPassengerLayout.addView(detailBar);
    }

    /**
     * here we will listen to view events
     */
    private void setUpEvents() {

        // The request is only sent once every form passes validation.
        buttonDone.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                if (validateInputs()) {
                    updateTravellerDetail();
                }
            }
        });

    }

    private void updateTravellerDetail() {

        // The loader is hidden again in the API callback.
        showLoader(getString(R.string.lbl_please_wait));
        List<Traveller> listCheckOut = new ArrayList<>();
        ScreenFlagsCollection flags = new ScreenFlagsCollection();

        for (int i = 0; i < cartSize; i++) {
            Traveller travellerObject = detailsForms[i].getTravellerObject();
            // The first form's traveller is the main passenger and all others are not.
            if (i == 0) {
                travellerObject.setIsMainPax(true);
            } else {
                travellerObject.setIsMainPax(false);
            }
            // Flag keys combine booking reference, seat number and flag name, e.g.
            // "AB12:5:receiveEmailNotification", so each traveller gets its own three flags.
            flags.put(travellerObject.getBookingDetails().getBookingRefNo() + ":" + travellerObject.getBookingDetails().getSeatNo() + ":" + "receiveMobileNumberNotification", detailsForms[i].isSMSChecked());
            flags.put(travellerObject.getBookingDetails().getBookingRefNo() + ":" + travellerObject.getBookingDetails().getSeatNo() + ":" + "saveascotraveller", detailsForms[i].isSaveAsCoTraveler());
            flags.put(travellerObject.getBookingDetails().getBookingRefNo() + ":" + travellerObject.getBookingDetails().getSeatNo() + ":" + "receiveEmailNotification", detailsForms[i].isEmailSMSChecked());
            listCheckOut.add(travellerObject);
        }

        // All travellers go into one group keyed by the booking reference.
        List<Group<List<Traveller>>> groupList = new ArrayList<>();
        Group<List<Traveller>> group = new Group<>();
        group.setCode(bookingInformation.getBookingRefNo());
        group.setItem(listCheckOut);
        groupList.add(group);
        ModifyPaxDetailsForBookingRequestScreenDTO request = new ModifyPaxDetailsForBookingRequestScreenDTO();
        request.setRequest(groupList);
        request.setFlags(flags);

        Gson gson = new Gson();
        // Only the length of the serialized request is logged, not its contents.
        BelmeToAPITask.writeAppLog("ModifyPax Request " + gson.toJson(request).length() + " chars");

        ExecuteAPI(new BelmeToAPIRequest<>(
                Screen.PATH_REQUEST_MODIFY_PAX_DETAIL, request, new BelmeToAPIListener<ModifyPaxDetailsForBookingRequestScreenDTO, ModifyPaxDetailsForBookingResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<ModifyPaxDetailsForBookingRequestScreenDTO, ModifyPaxDetailsForBookingResponseScreenDTO> response) {
                // The stored key is deleted whatever the outcome.
                deleteValue("is_online_pax_modification");
                hideLoader();
                // Success needs a non-null response, a non-null payload and isSuccess; the host
                // then receives RESULT_OK with "Response" set to "success" and is finished.
                if (response != null && response.getResponse() != null && response.isSuccess()) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("Response", "success");
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                } else {
                    showSnackBar(getContext().getString(R.string.error_somthing_wrong));
                }
                hideLoader();
            }
        }, ModifyPaxDetailsForBookingResponseScreenDTO.class, true));
    }

    /**
     * Returns true only if every form up to cartSize passes; it stops at the first invalid form
     * and expands its card, and with cartSize 0 the loop never runs and false is returned.
     */
    private boolean validateInputs() {
        boolean isValid = false;
        for (int i = 0; i < cartSize; i++) {
            isValid = detailsForms[i].validateTravelerDataView(scrollView, customExpandableTableView[i], i);
            if (!isValid) {
                customExpandableTableView[i].expandView();
                break;
            }
        }
        return isValid;
    }

    @Override
    public void selectDate(View view, String strDate) {
        // Remembered so onActivityResult can write the picked date into this field.
        passengerView = (CustomDateWithTitle) view;
        Intent pickerIntent;
        FilterRequest filterRequest;
        switch (view.getId()) {

            // Two layouts share each case so both the stepper and bus forms open the same picker,
            // prefilled with strDate.
            case R.id.stepper_1_birthdate:
            case R.id.view_enter_passenger_detail_bus_birthdate:
                // Birth date picker
                pickerIntent = new Intent(getContext(), PickerActivity.class);
                filterRequest = new FilterRequest();
                filterRequest.setPickerType(PickerActivity.PICKER_DATE);
                filterRequest.setTitle(getString(R.string.title_birthdate));
                filterRequest.setShowTodayTomorrowDate(false);
                filterRequest.setMaxDateEnabled(true);
                // Birth date passes strDate without a format, while the expiry and anniversary
                // cases parse it with the environment date format.
                filterRequest.setDisplayDate(strDate);
                // For hotels the latest allowed birth date is twelve years before today.
                if (businessObject.getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {
                    Calendar calMaxDate = Calendar.getInstance();
                    calMaxDate.add(Calendar.YEAR, -12);
                    Date maxDate = calMaxDate.getTime();
                    // The array is day, month, year, and the month is Calendar.MONTH as is, which
                    // counts from 0.
                    filterRequest.setMaxDateValue(new int[]{calMaxDate.get(Calendar.DATE), calMaxDate.get(Calendar.MONTH), calMaxDate.get(Calendar.YEAR)});
                }

                pickerIntent.putExtra("filter_request", filterRequest);
                startActivityForResult(pickerIntent, BIRTH_DATE_RESULT);
                break;
            case R.id.fragment_edit_profile_select_expirydate_textview:
                // Expiry date picker
                pickerIntent = new Intent(getContext(), PickerActivity.class);
                filterRequest = new FilterRequest();
                filterRequest.setPickerType(PickerActivity.PICKER_DATE);
                filterRequest.setTitle(getString(R.string.title_expirydate));
                filterRequest.setShowTodayTomorrowDate(false);
                // Expiry dates get a minimum instead of a maximum date.
                filterRequest.setMinDateEnabled(true);
                filterRequest.setDisplayDate(strDate, getApplicationEnvironment().getDateFormat());

                pickerIntent.putExtra("filter_request", filterRequest);
                startActivityForResult(pickerIntent, EXPIRY_DATE_RESULT);
                break;
            case R.id.view_enter_passenger_detail_bus_anniversarydate:
            case R.id.stepper_1_anniversarydate:
                // Anniversary date picker
                pickerIntent = new Intent(getContext(), PickerActivity.class);
                filterRequest = new FilterRequest();
                filterRequest.setPickerType(PickerActivity.PICKER_DATE);
                filterRequest.setTitle(getString(R.string.title_anniversary_date));
                filterRequest.setShowTodayTomorrowDate(false);
                filterRequest.setMaxDateEnabled(true);
                filterRequest.setDisplayDate(strDate, getApplicationEnvironment().getDateFormat());
                pickerIntent.putExtra("filter_request", filterRequest);

                startActivityForResult(pickerIntent, ANNIVERSARY_DATE_RESULT);
                break;
        }
    }

    @Override
    public void selectDate(View view) {
        // Variant without a current value: no prefill, no hotel age limit, and only the stepper
        // ids are handled.
        passengerView = (CustomDateWithTitle) view;
        Intent pickerIntent;
        FilterRequest filterRequest;
        switch (view.getId()) {

            case R.id.stepper_1_birthdate:
                // Birth date picker
                pickerIntent = new Intent(getContext(), PickerActivity.class);
                filterRequest = new FilterRequest();
                filterRequest.setPickerType(PickerActivity.PICKER_DATE);
                filterRequest.setTitle(getString(R.string.title_birthdate));
                filterRequest.setShowTodayTomorrowDate(false);
                filterRequest.setMaxDateEnabled(true);
                pickerIntent.putExtra("filter_request", filterRequest);
                startActivityForResult(pickerIntent, BIRTH_DATE_RESULT);
                break;
            case R.id.fragment_edit_profile_select_expirydate_textview:
                // Expiry date picker
                pickerIntent = new Intent(getContext(), PickerActivity.class);
                filterRequest = new FilterRequest();
                filterRequest.setPickerType(PickerActivity.PICKER_DATE);
                filterRequest.setTitle(getString(R.string.title_expirydate));
                filterRequest.setShowTodayTomorrowDate(false);
                filterRequest.setMinDateEnabled(true);

                pickerIntent.putExtra("filter_request", filterRequest);
                startActivityForResult(pickerIntent, EXPIRY_DATE_RESULT);
                break;
            case R.id.stepper_1_anniversarydate:
                // Anniversary date picker
                pickerIntent = new Intent(getContext(), PickerActivity.class);
                filterRequest = new FilterRequest();
                filterRequest.setPickerType(PickerActivity.PICKER_DATE);
                filterRequest.setTitle(getString(R.string.title_anniversary_date));
                filterRequest.setShowTodayTomorrowDate(false);
                filterRequest.setMaxDateEnabled(true);
                pickerIntent.putExtra("filter_request", filterRequest);

                startActivityForResult(pickerIntent, ANNIVERSARY_DATE_RESULT);
                break;
        }

    }

    @Override
    public void selectCountry(View view) {
        // Stored before the id check, so an unrecognised view still becomes countryPicker even
        // though the default branch returns without launching a picker.
        countryPicker = (CustomHeaderWithIconAndTextView) view;
        Intent countryPickerActivity = new Intent(getActivity(), CountryCallingCodePickerActivity.class);
        int requestCode = 0;
        switch (view.getId()) {
            case R.id.fragment_edit_profile_nationality_spinner:
                requestCode = COUNTRY_PICKER_RESULT_DOCUMENT_DIALOG;
                break;
            case R.id.view_passenger_detail_flight_nationality_spinner:
                requestCode = COUNTRY_PICKER_RESULT_FLIGHT_PASSENGER_VIEW;
                break;
            default:
                return;
        }

        startActivityForResult(countryPickerActivity, requestCode);
    }

    @Override
    public void selectCountry() {
    }

    @Override
    public void selectPrimaryPhoneNumberCountry(int travellerRowViewId) {
        // Saved so the picker result can be routed back to the right traveller's phone field.
        selectedDetialsFormPhonNumberIndex = travellerRowViewId;
        startActivityForResult(new Intent(getContext(), CountryCallingCodePickerActivity.class), FrameworkActivity.PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST);
    }

    @Override
    public void selectHomePhoneNumberCountry(int travellerRowViewId) {
    }

    @Override
    public void onExpandCollapse(Boolean isExpand, int itemPosition) {

        try {
            for (int i = 0; i < customExpandableTableView.length; i++) {
                if (i != itemPosition) {
                    // Accordion behaviour: the first other card whose getChildVisibility() is
                    // VISIBLE is collapsed and the loop stops. Cards checked before it get
                    // setExpanded(false).
                    if (customExpandableTableView[i].getChildVisibility() == View.VISIBLE) {

                        // The card's top is captured before it collapses, and the scroll to it
                        // runs 100 ms later, after the layout has changed.
                        final int top = customExpandableTableView[i].getTop();
                        customExpandableTableView[i].setExpanded(true);
                        customExpandableTableView[i].collapseView();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, top);
                            }
                        }, 100);
                        break;
                    } else {
                        customExpandableTableView[i].setExpanded(false);
                    }
                }
            }
            // When the first card is expanded the scroll view goes back to the top after the same
            // 100 ms delay.
            if (itemPosition == 0 && isExpand) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                }, 100);
            }
        } catch (Exception e) {
            // Any exception while collapsing or scrolling is printed and swallowed, so the tap
            // itself never crashes the screen.
            e.printStackTrace();
        }
    }
}
