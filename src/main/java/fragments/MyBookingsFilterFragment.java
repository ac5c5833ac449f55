/*
 * Shows a filter form for a bookings or balance list and hands the chosen filters back to the host
 * activity as its result. Arguments from newInstance are read in onCreate; onViewCreated then
 * finds the views, styles them, registers clicks, reveals the layouts named in the available
 * filter list, and fills the spinner for the calling view. Date picks go through PickerActivity
 * with one request code, and the dateSelection field decides whether a result fills the start or
 * end date. Done packs a FilterResponse into the activity result and finishes, while Clear returns
 * an empty response flagged with CLEAR_FILTER.
 */
package fragments;

import activities.PickerActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.FilterParam;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkActivity;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import models.FilterRequest;
import models.FilterResponse;
import models.LocationInfo2;

import utils.AppUtils;

import views.CustomCheckBox;
import views.CustomHeaderWithIconAndTextView;
import views.ViewInputEditText;
import views.ViewInputSpinner;

/**
 * A single onClick handles the four views registered in setUpEvents, telling them apart by view
 * id.
 */
public class MyBookingsFilterFragment extends FrameworkFragment implements View.OnClickListener {

    //region initialization

    private static final int RESULT_CODE_START_DATE_VIEW = 101;
    /**
     * These names are matched case-insensitively against FilterParam.getName() in
     * checkAvailableFilters to decide which input layouts are shown.
     */
    private final String bookingdaterange = "bookingdaterange";
    private final String businessid = "businessid";
    private final String bookingreferencenumber = "bookingreferencenumber";
    private final String itineraryreferencenumber = "itineraryreferencenumber";
    private final String bookingwithclaim = "bookingwithclaim";
    /**
     * Either this name or businessid reveals the same service spinner layout.
     */
    private final String transactiontype = "transactiontype";

    private ApplicationEnvironment environment;
    private String callingView;
    private View rootView;


    /**
     * The key list drives which controls become visible; readBundleData also keeps the value list
     * in appliedFilterList.
     */
    private KeyValue<List<FilterParam>, List<FilterParam>> filterParamKeyValue;
    private List<FilterParam> availableFilterList;
    private List<FilterParam> appliedFilterList;

    /**
     * 0 means the next picker result fills the start date and 1 means it fills the end date;
     * openCalenderViewToDate sets 1 and a from-date click resets it to 0.
     */
    private int dateSelection = 0;
    private Date fromDate, toDate;
    /**
     * Holds day, month and year at indexes 0, 1 and 2 as returned by the picker, with a 1-based
     * month; the from array also seeds the to-date picker, so it is all zeros until a start date
     * is picked.
     */
    private int[] fromDateArray = new int[3];
    private int[] toDateArray = new int[3];

    /**
     * "0" matches the id of the spinner's placeholder entry; bindSpinner later overwrites this
     * with the getName() of the chosen entry, and it is sent as the service or the status.
     */
    private String selectedBusinessId = "0";
    private String selectedTransactionId = "0";


    private ViewInputEditText viewInputBRN, viewInputITR;
    private CustomHeaderWithIconAndTextView textStartDate, textEndDate;

    private FloatingActionButton fabDone, fabClear;
    private ViewInputSpinner spinnerServices;
    private CustomCheckBox checkBookingWithClaim;
    private LinearLayout layoutBookingDateRange, layoutServiceSpinner, layoutBookingRefNumber,
            layoutItineraryNumber, layoutCheckClaimBooking;

    //endregion

    public MyBookingsFilterFragment() {
        // Required empty public constructor
    }

    /**
     * The two argument keys are read back in readBundleData, so the instance must be created here
     * for getArguments to be present.
     */
    public static MyBookingsFilterFragment newInstance(String callingView, KeyValue<List<FilterParam>, List<FilterParam>> filterParamListKeyValue) {
        MyBookingsFilterFragment fragment = new MyBookingsFilterFragment();
        Bundle args = new Bundle();
        args.putString("FROM_VIEW", callingView);
        args.putSerializable("FiltersGroup", filterParamListKeyValue);
        fragment.setArguments(args);
        return fragment;
    }

    //region override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading arguments here means callingView, environment and the filter lists are set
        // before onViewCreated uses them.
        readBundleData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mybooking_filter, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found first, since every following step dereferences these fields;
        // showHideControls runs last and needs the environment read in onCreate for the business
        // spinner.
        setUIControls();
        configureElements();
        setUpEvents();
        checkAvailableFilters();
        showHideControls();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current dates untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_CODE_START_DATE_VIEW) {
                // The picker is expected to return data with this extra on RESULT_OK, because the
                // response is used without a null check.
                FilterResponse filterResponse = data.getParcelableExtra("filter_response");
                if (dateSelection == 0) {
                    fromDateArray = filterResponse.getDateArray();
                    Calendar cal = Calendar.getInstance();
                    // Calendar months are zero-based, so an array of day, 3, year sets MONTH to 2,
                    // which is March; hour and minute keep the current clock time because only
                    // date fields are set.
                    cal.set(Calendar.YEAR, fromDateArray[2]);
                    cal.set(Calendar.MONTH, fromDateArray[1] - 1);
                    cal.set(Calendar.DAY_OF_MONTH, fromDateArray[0]);
                    fromDate = cal.getTime();
                    textStartDate.hideHeader(false);
                    textStartDate.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    textStartDate.setText(Defaults.getFormattedDate(fromDate, getApplicationEnvironment().getDateFormat()));
                } else if (dateSelection == 1) {
                    toDateArray = filterResponse.getDateArray();
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, toDateArray[2]);
                    cal.set(Calendar.MONTH, toDateArray[1] - 1);
                    cal.set(Calendar.DAY_OF_MONTH, toDateArray[0]);
                    toDate = cal.getTime();
                    textEndDate.hideHeader(false);
                    textEndDate.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    textEndDate.setText(Defaults.getFormattedDate(toDate, getApplicationEnvironment().getDateFormat()));
                }
                // After a start date is chosen, the end-date picker opens at once; it sets
                // dateSelection to 1, so the next result fills the end date and the chain stops
                // there.
                if (dateSelection == 0) {
                    openCalenderViewToDate();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        FilterResponse filterResponse;
        switch (v.getId()) {
            case R.id.fragment_mybooking_filter_fab_done:
                intent = new Intent();
                filterResponse = new FilterResponse();

                // Compared case-insensitively; any other calling view returns a response with only
                // its default fields.
                if (callingView.equalsIgnoreCase("MY_BOOKING")) {
                    // The service is set unconditionally, then set again below only when the
                    // spinner layout is visible, so the value is the same either way.
                    filterResponse.setService(selectedBusinessId);

                    // Dates are sent only when the range layout is shown and both ends have been
                    // picked; a lone start date is dropped.
                    if (layoutBookingDateRange.getVisibility() == View.VISIBLE) {
                        if (fromDate != null && toDate != null) {
                            // Both dates are formatted by Defaults.getFormatedDateTime,
                            // independent of the display format used on screen.
                            filterResponse.setStartDate(Defaults.getFormatedDateTime(fromDate));
                            filterResponse.setEndDate(Defaults.getFormatedDateTime(toDate));

                        }
                    }
                    if (layoutServiceSpinner.getVisibility() == View.VISIBLE) {
                        filterResponse.setService(selectedBusinessId);
                    }
                    if (layoutBookingRefNumber.getVisibility() == View.VISIBLE) {
                        filterResponse.setBookingReferenceNumber(viewInputBRN.getText());
                    }
                    if (layoutItineraryNumber.getVisibility() == View.VISIBLE) {
                        filterResponse.setItineraryNumber(viewInputITR.getText());
                    }
                    if (layoutCheckClaimBooking.getVisibility() == View.VISIBLE) {
                        filterResponse.setBookingWithClaim(checkBookingWithClaim.getCheckBoxView().isChecked());
                    }

                } else if (callingView.equalsIgnoreCase("MY_BALANCE")) {
                    // In balance mode the spinner selection, held in selectedBusinessId, is sent
                    // as the status instead of a service.
                    filterResponse.setStatus(selectedBusinessId);
                }


                // clearFilters uses the same extra key, so the host reads one key for both
                // outcomes and can tell them apart by the CLEAR_FILTER flag.
                intent.putExtra("filter_response", filterResponse);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.fragment_mybooking_filter_bookingdaterange_from_date:
                // Resetting to 0 makes the coming result fill the start date, even after an
                // earlier to-date pick left the flag at 1.
                dateSelection = 0;
                openCalenderViewFromDate();
                break;
            case R.id.fragment_mybooking_filter_bookingdaterange_to_date:
                // Opens the end picker directly, seeded with fromDateArray, which is still all
                // zeros when no start date was chosen.
                openCalenderViewToDate();
                break;
            case R.id.fragment_mybooking_filter_clear_fab:
                clearFilters();
                break;
        }
    }
    //endregion

    private void configureElements() {
        // Relies on setUIControls having run, since these fields are null until then.
        spinnerServices.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_business));
        viewInputBRN.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_receipt_white_24dp));
        viewInputITR.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_receipt_white_24dp));

        spinnerServices.setTint(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        viewInputBRN.setTint(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        viewInputITR.setTint(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    public void setUIControls() {

        // All ids belong to the fragment_mybooking_filter layout inflated in onCreateView, so
        // rootView must already be set.
        fabDone = (FloatingActionButton) rootView.findViewById(R.id.fragment_mybooking_filter_fab_done);
        fabClear = (FloatingActionButton) rootView.findViewById(R.id.fragment_mybooking_filter_clear_fab);
        spinnerServices = (ViewInputSpinner) rootView.findViewById(R.id.fragment_mybooking_filter_service_spinner);
        viewInputBRN = (ViewInputEditText) rootView.findViewById(R.id.fragment_mybooking_filter_booking_reference_number);
        viewInputITR = (ViewInputEditText) rootView.findViewById(R.id.fragment_mybooking_filter_itinerary_number);
        textStartDate = (CustomHeaderWithIconAndTextView) rootView.findViewById(R.id.fragment_mybooking_filter_bookingdaterange_from_date);
        textEndDate = (CustomHeaderWithIconAndTextView) rootView.findViewById(R.id.fragment_mybooking_filter_bookingdaterange_to_date);
        checkBookingWithClaim = (CustomCheckBox) rootView.findViewById(R.id.fragment_mybooking_filter_checkbox_booking_with_claim);

        layoutCheckClaimBooking = (LinearLayout) rootView.findViewById(R.id.fragment_mybooking_filter_checkbox_claim_layout);
        layoutBookingDateRange = (LinearLayout) rootView.findViewById(R.id.fragment_mybooking_filter_bookingdaterange);
        layoutServiceSpinner = (LinearLayout) rootView.findViewById(R.id.fragment_mybooking_filter_layout_service);
        layoutBookingRefNumber = (LinearLayout) rootView.findViewById(R.id.fragment_mybooking_filter_layout_brn);
        layoutItineraryNumber = (LinearLayout) rootView.findViewById(R.id.fragment_mybooking_filter_layout_itr);
    }


    /**
     * Assumes arguments exist, as newInstance always sets them; the serializable is cast without a
     * type check.
     */
    private void readBundleData() {
        callingView = getArguments().getString("FROM_VIEW");
        environment = getApplicationEnvironment();
        filterParamKeyValue = (KeyValue<List<FilterParam>, List<FilterParam>>) getArguments()
                .getSerializable("FiltersGroup");

        // When no filter group was passed, both lists stay null and the visibility and claim
        // checks skip their loops.
        if (filterParamKeyValue != null) {
            availableFilterList = filterParamKeyValue.getKey();
            appliedFilterList = filterParamKeyValue.getValue();

        }
    }

    private void setUpEvents() {
        textStartDate.setOnClickListener(this);
        textEndDate.setOnClickListener(this);
        fabDone.setOnClickListener(this);
        fabClear.setOnClickListener(this);
    }

    private void openCalenderViewFromDate() {
        // Opens a date picker titled for the start date with the minimum-date limit turned off.
        Intent intent = new Intent(getActivity(), PickerActivity.class);
        FilterRequest pickerRequest = new FilterRequest();
        pickerRequest.setPickerType(PickerActivity.PICKER_DATE);
        pickerRequest.setTitle(getString(R.string.from_date));
        pickerRequest.setMinDateEnabled(false);
        intent.putExtra("filter_request", pickerRequest);
        startActivityForResult(intent, RESULT_CODE_START_DATE_VIEW);
    }

    private void openCalenderViewToDate() {
        dateSelection = 1;
        Intent intent = new Intent(getActivity(), PickerActivity.class);
        FilterRequest pickerRequest = new FilterRequest();
        pickerRequest.setPickerType(PickerActivity.PICKER_DATE);
        pickerRequest.setTitle(getString(R.string.to_date));
        pickerRequest.setMinDateEnabled(false);
        // Marks the request as a "return" date and passes the start date as its value.
        pickerRequest.setDateType("return");
        pickerRequest.setDateValue(fromDateArray);
        intent.putExtra("filter_request", pickerRequest);
        startActivityForResult(intent, RESULT_CODE_START_DATE_VIEW);
    }

    private void checkAvailableFilters() {
        // Each matching name only makes a layout visible; nothing here hides one, so layouts whose
        // names are absent keep the visibility set in the layout file, and duplicate names are
        // harmless.
        if (availableFilterList != null && availableFilterList.size() > 0) {
            for (int i = 0; i < availableFilterList.size(); i++) {
                if (availableFilterList.get(i).getName().equalsIgnoreCase(bookingdaterange)) {
                    layoutBookingDateRange.setVisibility(View.VISIBLE);
                }

                // Both the business and transaction filters share this one spinner, whose content
                // is chosen later by the calling view.
                if (availableFilterList.get(i).getName().equalsIgnoreCase(businessid) || availableFilterList.get(i).getName().equalsIgnoreCase(transactiontype)) {
                    layoutServiceSpinner.setVisibility(View.VISIBLE);
                }

                if (availableFilterList.get(i).getName().equalsIgnoreCase(bookingreferencenumber)) {
                    layoutBookingRefNumber.setVisibility(View.VISIBLE);
                }
                if (availableFilterList.get(i).getName().equalsIgnoreCase(itineraryreferencenumber)) {
                    layoutItineraryNumber.setVisibility(View.VISIBLE);
                }

                if (availableFilterList.get(i).getName().equalsIgnoreCase(bookingwithclaim)) {
                    layoutCheckClaimBooking.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void bindServiceSpinnerData() {
        // service spinner initialization
        List<LocationInfo2> locationList = new ArrayList<>();
        // The placeholder entry carries id "0", the same as the initial selectedBusinessId.
        locationList.add(new LocationInfo2(getString(R.string.service), "0", 0));
        spinnerServices.setEnabled(true);
        // Entry order follows the map's key iteration order, and each label comes from a string
        // resource named "filter_" plus the business name via AppUtils.getStringByName.
        Map<String, BusinessInfo> businessMap = environment.getAvailableBusinesses();
        // With a null or empty map bindSpinner is never called, so the spinner gets no data and no
        // selection listener.
        if (businessMap != null && businessMap.size() > 0) {
            Set<String> keys = businessMap.keySet();
            for (String key : keys) {
                BusinessInfo bInfo = businessMap.get(key);
                String bname = AppUtils.getStringByName(getContext(), "filter_" + bInfo.getName());
                locationList.add(new LocationInfo2(bname, bInfo.getId(), 0));
            }
            bindSpinner(locationList);
        }
    }

    public void bindTransactionSpinnerData() {
        // service spinner initialization
        List<LocationInfo2> locationList = new ArrayList<>();
        // The placeholder and "All" both use id "0", and ids 1 to 6 follow the listed transaction
        // kinds in order.
        locationList.add(new LocationInfo2(getString(R.string.label_transaction_type), "0", 0));
        locationList.add(new LocationInfo2("All", "0", 0));
        locationList.add(new LocationInfo2("Recharge - Cash", "1", 0));
        locationList.add(new LocationInfo2("Recharge - Cheque", "2", 0));
        locationList.add(new LocationInfo2("Recharge - For Booking", "3", 0));
        locationList.add(new LocationInfo2("Reservation", "4", 0));
        locationList.add(new LocationInfo2("Refund", "5", 0));
        locationList.add(new LocationInfo2("Recharge - Online", "6", 0));
        bindSpinner(locationList);
    }

    private void bindSpinner(final List<LocationInfo2> locationList) {
        // The host activity is cast to FrameworkActivity, so this fragment must run inside one.
        spinnerServices.setSpinnerData(((FrameworkActivity) getActivity()), locationList);
        spinnerServices.setOnSpinnerValueSelected(new ViewInputSpinner.ValueSelectedListener() {
            @Override
            public void onValueSelected(LocationInfo2 locationInfo2) {
                // Stores the getName() of the selected entry, replacing the "0" set at start.
                selectedBusinessId = locationInfo2.getName();
            }
        });
    }

    private void clearFilters() {
        // Dates are cleared, then an empty response is returned with CLEAR_FILTER set to true and
        // the activity finishes, so nothing else from the form is sent back.
        fromDate = null;
        toDate = null;
        Intent intent = new Intent();
        FilterResponse filterResponse = new FilterResponse();
        intent.putExtra("CLEAR_FILTER", true);
        intent.putExtra("filter_response", filterResponse);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void showHideControls() {
        if (availableFilterList != null && availableFilterList.size() > 0) {
            for (int i = 0; i < availableFilterList.size(); i++) {
                if (availableFilterList.get(i).getName().equalsIgnoreCase(bookingwithclaim)) {
                    layoutCheckClaimBooking.setVisibility(View.VISIBLE);
                }
            }
        }
        // A null or empty calling view binds neither spinner, leaving it without data.
        if (!TextUtils.isEmpty(callingView)) {
            if (callingView.equalsIgnoreCase("MY_BOOKING")) {
                bindServiceSpinnerData();
            } else if (callingView.equalsIgnoreCase("MY_BALANCE")) {
                bindTransactionSpinnerData();
            }
        }
    }

}
