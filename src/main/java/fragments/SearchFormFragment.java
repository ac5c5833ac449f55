/*
 * Collects bus, air and hotel search criteria in one form and turns them into a SearchInfo that is
 * stored under "search_info" and handed to a results activity. onCreateView reads the chosen
 * business from "selected_business" and binds the views, then onViewCreated shows or hides
 * sections for that business. Each location, date, operator or country picker is started with
 * startActivityForResult, and onActivityResult writes its result into shared fields such as
 * fromLocation, toLocation, fromDate, toDate and the date arrays, often opening the next picker in
 * a chain. doSearch later validates those same fields for the current business and builds the
 * request, so the picker results must be in place before a search is accepted.
 */
package fragments;

import activities.BoardingPointPickerActivity;
import activities.CountryCallingCodePickerActivity;
import activities.LocationPickerActivity;
import activities.PickerActivity;
import activities.SearchResultActivity;
import activities.SearchResultBusRoundTripActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.CriteriaInfo;
import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.PaxConfig;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.SearchFilter;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.common.Vendor;
import com.belmeto.sdk.models.common.VendorCriteriaInfo;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.FilterRequest;
import models.FilterResponse;
import models.LocationInfo2;
import models.SortableItem;

import utils.AppUtils;
import utils.ImageLoader;
import utils.PrefsHelper;

import views.AddRoomBoxView;
import views.ChipsLabelView;
import views.CustomButton;
import views.CustomCheckBox;
import views.CustomEditTextView;
import views.CustomExpandableTableView;
import views.CustomHeaderWithIconAndTextView;
import views.CustomNumberPicker;
import views.CustomTime;
import views.GuestAgeView;
import views.MarqueeTextView;
import views.TintImageView;
import views.ViewInputSpinner;
import views.ViewTabSwitcher;

/**
 * The search form fragment has a search form that is used to specify the criteria
 * to search buses, flights and hotels.
 */

public class SearchFormFragment extends FrameworkFragment implements View.OnClickListener {


    /**
     * Request codes that onActivityResult switches on to tell which picker returned. Each value
     * must stay distinct from the others, including COUNTRY_PICKER_RESULT_NORMAL below.
     */
    private static final int LEAVING_FROM_RESULT = 100;
    private static final int GOING_TO_RESULT = 101;
    private static final int BOARDING_POINT_RESULT = 102;
    private static final int DROPPING_POINT_RESULT = 103;
    private static final int DEPART_DATE_RESULT = 104;
    private static final int RETURN_DATE_RESULT = 105;
    private static final int TO_TIME_RESULT = 107;
    private static final int OPERATOR_SEARCH_RESULT = 108;
    /**
     * Request code for the nationality country picker started from setupUserNationality.
     */
    private final int COUNTRY_PICKER_RESULT_NORMAL = 502;
    /**
     * Day after the depart date, as [day, month 1-12, year], filled by displayReturnDateScreen and
     * passed to the return date picker as its next date value.
     */
    private int nextDateArray[] = new int[3];
    /**
     * One AddRoomBoxView per hotel room, kept in the same order as the children of
     * layoutHotelRoomBoxItems so that a room index addresses both; generateRoomSelectionBox adds
     * to and removes from both together.
     */
    private List<AddRoomBoxView> listRoomPaxSelection = new ArrayList<>();
    private List<GuestAgeView> listGuestView = new ArrayList<>();
    /**
     * Pax groups for a hotel search, cleared and rebuilt from listRoomPaxSelection on every hotel
     * search in doSearch.
     */
    private List<Group<List<PaxInfo>>> listGroupInfo = new ArrayList<>();
    /**
     * Nationality display name and code; only the code is sent, as the "nationality" filter on air
     * searches, and only when it is non-empty.
     */
    private String selectedNationalityId = null;
    private String selectedNationalityCode = null;
    private View dividerDepReturn;
    private View dividerAdultPax;
    private View dividerChildPax;
    private BusinessInfo businessInfo;
    /**
     * Dates from the date picker, as [day, month 1-12, year]; departDateArray is set together with
     * fromDate, and returnDateArray together with toDate.
     */
    private int[] departDateArray;
    private int[] returnDateArray;
    /**
     * Start and end of the search; for hotels these are the check-in and check-out dates. Each
     * keeps the current time of day because it is built from Calendar.getInstance.
     */
    private Date fromDate;
    private Date toDate;
    private int[] fromTimeArray;
    /**
     * Time from the time picker, read as [hour, minute] in onActivityResult.
     */
    private int[] toTimeArray;
    /**
     * Starts true; onViewCreated and setupSwitchTabView change it, and doSearch uses it to pick
     * the trip type, the end date and the results activity.
     */
    private boolean isOneWayTrip = true;
    private CustomExpandableTableView advanceExpandableView;
    private ChipsLabelView chipsInputAirlines;
    /**
     * Selected operators keyed by vendor name, so picking the same name twice keeps one entry, and
     * removing a chip removes the vendor with that name.
     */
    private Map<String, Vendor> listOfOperator;
    private Spinner cabinclassSpinner;
    private RelativeLayout layoutCabinClass;
    private LinearLayout layoutNonStopFlights;
    private LinearLayout layoutRefundableFlights;
    private LinearLayout layoutPromocode;
    private CustomCheckBox checkBoxNonStopFlights;
    private CustomCheckBox checkBoxRefundableFlights;
    private ScrollView scrollView;
    private LinearLayout layoutBusSearch;
    private LinearLayout layoutHotelSearch;
    private LinearLayout layoutHotelRoomBox;
    private TextView adultHintTextView;
    private TextView childHintTextView;
    private TextView infantHintTextView;
    private LinearLayout adultLinearLayout;
    private LinearLayout childLinearLayout;
    private LinearLayout infantLinearLayout;
    private LinearLayout layoutHotelRoomBoxItems;

    /**
     * Bus-only time window as "hour:minute" text; endTime is set from the time picker, and both
     * are sent only on bus searches, where they may be null.
     */
    private String startTime;
    private String endTime;
    /**
     * Cabin class entries whose positions match the cabinclassSpinner items, so the spinner's
     * selected position indexes this list in doSearch.
     */
    private List<LocationInfo2> cabinClassList;
    private List<LocationInfo2> dropOffTypeList;
    private List<LocationInfo2> pickupTypeList;
    private ViewInputSpinner spinnerDropOffType;
    private ViewInputSpinner spinnerPickupType;
    private LinearLayout layoutForeigner;
    private RadioGroup radioGroupForeigner;
    private CustomButton searchButton;


    /**
     * Minimum adult age taken from the adult pax config by setUpMaxPaxConfig.
     */
    private int minAgeActivity=0;

    private FrameworkApplication application;
    /**
     * Copy of the business name, set in onViewCreated; onActivityResult and onClick compare
     * against it, so it is null until the view has been created.
     */
    private String businessType = null;

    private CustomHeaderWithIconAndTextView leavingFromView;
    private CustomHeaderWithIconAndTextView goingToView;
    private EditText boardingPointEditText;
    private EditText droppingPointEditText;

    private CustomHeaderWithIconAndTextView departDateView;
    private CustomHeaderWithIconAndTextView returnDateView;
    private CustomTime fromTimeView;
    private CustomTime toTimeView;
    private CustomHeaderWithIconAndTextView nationalitySpinner;
    private TintImageView swapVerticalView;
    private LinearLayout flightTriptypeLayout;
    private LinearLayout airPassengerSeatLayout;

    private FrameLayout layoutGoingToPlaceImage;
    private ImageView imgGoingToPlace;
    private MarqueeTextView textGoingToPlace;
    private Location fromLocation;
    private Location toLocation;
    private ViewTabSwitcher tripTypeViewTabSwitcher;
    private LinearLayout layoutNationalityInfo;
    private TextView textHintOperatorFilter;
    private RelativeLayout layoutChipInputAirline;
    private CustomEditTextView editTextPromocode;
    private CustomHeaderWithIconAndTextView textHotelLocation;
    private CustomHeaderWithIconAndTextView textHotelCheckinDate;
    private CustomHeaderWithIconAndTextView textHotelCheckoutDate;
    private CustomNumberPicker pickerRooms;
    private CustomNumberPicker adultNumberPicker;
    private CustomNumberPicker childCustomNumberPicker;
    private CustomNumberPicker infantCustomNumberPicker;
    /**
     * Starts true and follows the foreigner/local radio group; sent as the "isForeigner" filter
     * only while layoutForeigner is visible.
     */
    private boolean isForeigner = true;
    private View hotelPaxCountDivider;

    /**
     * Runs on every onCreate and asks PrefsHelper to clear the hotel and activity pax preference
     * stores, so room and guest choices held there start empty for each new form.
     */
    private void clearOldPreference() {
        PrefsHelper helper=PrefsHelper.getInstance(getActivity());
        helper.clear("hotel_pax_preferences");
        helper.clear("activity_pax_preferences");
    }

    /**
     * Displays the screen to pick Departure Date based on type
     */
    private void displayDepartDateScreen() {

        // The title defaults to the depart date label; hotel searches use the check-in label
        // instead.
        String dateTitle=getString(R.string.lbl_depart_date);
        if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)))
        {
            dateTitle = getString(R.string.checkin_date);
        }

        Intent intent = new Intent(getActivity(), PickerActivity.class);
        FilterRequest filterRequest = new FilterRequest();
        filterRequest.setPickerType(PickerActivity.PICKER_DATE);
        filterRequest.setTitle(dateTitle);
        filterRequest.setMinDateEnabled(true);

        // Only a fully filled array, with all three parts above zero, has come from an earlier
        // pick, so only then is the current depart date passed to the picker as its max date
        // value.
        if (departDateArray != null &&
                departDateArray[0] > 0 &&
                departDateArray[1] > 0 &&
                departDateArray[2] > 0)
        {
            filterRequest.setMaxDateValue(departDateArray);
        }
        // The business's cut-off days go to the picker unchanged here, while the return picker
        // gets one more.
        filterRequest.setCutOffDays(businessInfo.getCutOffDays());
        intent.putExtra("filter_request", filterRequest);
        startActivityForResult(intent, DEPART_DATE_RESULT);
    }
    /**
     * Displays the screen to pick Going To location information
     */
    private void displayGoingToPickerScreen(String locationId) {

        // Opens the location picker for the destination. locationId is null when the user taps the
        // going-to field and is the origin's id when this is chained from the leaving-from result;
        // it is passed as IGNORE_LOCATION_ID, and fromLocation goes along as PREVIOUS_LOCATION.
        Intent intent = new Intent(getActivity(), LocationPickerActivity.class);
        intent.putExtra("title", getString(R.string.lbl_going_to));
        intent.putExtra("PICK_LOCATION", getString(R.string.to));
        intent.putExtra("DISPLAY_NEARBY_LOCATION", false);
        String goingToStr = goingToView.getText().toString();
        intent.putExtra("LOCATION", goingToStr);
        intent.putExtra("PREVIOUS_LOCATION", fromLocation);
        intent.putExtra("business_type", businessInfo.getName());
        intent.putExtra("IGNORE_LOCATION_ID", locationId);
        startActivityForResult(intent, GOING_TO_RESULT);
    }
    /**
     * Displays the screen to pick Leaving From location information
     */
    private void displayLeavingFromPickerScreen() {
        // Opens the location picker for the origin, with nearby locations turned on and the
        // current destination passed as PREVIOUS_LOCATION; the result comes back under
        // LEAVING_FROM_RESULT.
        Intent intent = new Intent(getActivity(), LocationPickerActivity.class);
        intent.putExtra("title", getString(R.string.lbl_leaving_from));
        intent.putExtra("PICK_LOCATION", getString(R.string.from));
        intent.putExtra("DISPLAY_NEARBY_LOCATION", true);
        String fromStr = leavingFromView.getText().toString();
        intent.putExtra("LOCATION", fromStr);
        intent.putExtra("PREVIOUS_LOCATION", toLocation);
        intent.putExtra("business_type", businessInfo.getName());
        startActivityForResult(intent, LEAVING_FROM_RESULT);
    }
    /**
     * Displays the screen to pick Return Date based on type
     */
    private void displayReturnDateScreen() {
        // Builds the return (or check-out) date request. Its cut-off days are one more than the
        // depart picker's, and when a depart date exists it also sends that date and the day after
        // it as the date and next-date values.
        FilterRequest filterRequest = new FilterRequest();
        String returnDate =getString(R.string.lbl_end_date);
        // The plain end-date title stays unless a depart date exists and the business is hotel,
        // air or bus.
        filterRequest.setCutOffDays(businessInfo.getCutOffDays()+1);
        if(fromDate!=null) {
            filterRequest.setDateType("return");

            if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel))) {
                returnDate = getString(R.string.checkout_date);
            } else if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air)) || businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) {
                returnDate = getString(R.string.title_return_date);
            }
            // Relies on departDateArray being non-null whenever fromDate is, which holds because
            // DEPART_DATE_RESULT sets both together. Adding one day lets Calendar roll the month
            // and year over: day 31 of month 12 becomes day 1 of month 1 of the next year.
            Calendar calDepDate = Calendar.getInstance();
            calDepDate.set(Calendar.YEAR, departDateArray[2]);
            calDepDate.set(Calendar.MONTH, departDateArray[1] - 1);
            calDepDate.set(Calendar.DAY_OF_MONTH, departDateArray[0]);
            calDepDate.add(Calendar.DATE, 1);
            Calendar calDepDate2 = calDepDate;
            boolean isAfterDepartDate = calDepDate2.after(calDepDate2);
            nextDateArray[0] = calDepDate.get(Calendar.DAY_OF_MONTH);
            // Calendar months count from 0, so one is added back to store the 1-12 month the
            // picker uses.
            nextDateArray[1] = calDepDate.get(Calendar.MONTH) + 1;
            nextDateArray[2] = calDepDate.get(Calendar.YEAR);
            filterRequest.setDateValue(departDateArray);
            filterRequest.setNextDateValue(nextDateArray);
        }
        filterRequest.setPickerType(PickerActivity.PICKER_DATE);
        filterRequest.setMinDateEnabled(true);
        filterRequest.setTitle(returnDate);
        Intent intent = new Intent(getActivity(), PickerActivity.class);
        intent.putExtra("filter_request", filterRequest);
        startActivityForResult(intent, RETURN_DATE_RESULT);
    }


    /**
     * Displays the screen to pick the operators to search for
     */
    private void displaySearchOperatorPickerScreen() {
        // Reuses the location picker in operator mode (OPERATOR_SEARCH true, empty LOCATION); its
        // result is a Vendor read under OPERATOR_SEARCH_RESULT.
        Intent intent = new Intent(getActivity(), LocationPickerActivity.class);
        intent.putExtra("title", getString(R.string.lbl_leaving_from));
        intent.putExtra("PICK_LOCATION", getString(R.string.hint_filter_operator_airlines));
        intent.putExtra("DISPLAY_NEARBY_LOCATION", false);
        intent.putExtra("LOCATION", "");
        intent.putExtra("OPERATOR_SEARCH", true);
        intent.putExtra("business_type", businessInfo.getName());
        startActivityForResult(intent, OPERATOR_SEARCH_RESULT);
    }


    /**
     * Called when the search button is tapped.
     * Performs the search operations based on the criteria set.
     */
    private void doSearch() {

        // Validation runs in a fixed order, and the first failing check shows a short toast and
        // returns without searching. A missing origin fails first, with a hotel-specific message
        // for hotels.
        if (fromLocation == null) {
            String message = getString(R.string.empty_from_location);
            if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)))
            {
                message = getString(R.string.error_search_hotel_location_empty);
            }
            showToast(message, Toast.LENGTH_SHORT);
            return;
        }
        // Bus and air need a destination; hotels use only fromLocation as their place.
        if((businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus)) ||businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air)))  && toLocation == null)
        {
            String message = getString(R.string.empty_to_location);
            showToast(message, Toast.LENGTH_SHORT);
            return;
        }
        // Every business needs a start date; the message names the check-in date for hotels.
        if (fromDate == null) {
            String message = getString(R.string.empty_journey_date);
            if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)))
            {
                message = getString(R.string.error_search_hotel_checkin_date_empty);
            }
            showToast(message, Toast.LENGTH_SHORT);
            return;
        }
        // Hotels also need a check-out date.
        if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)) && toDate == null){
            String message = getString(R.string.error_search_hotel_checkout_date_empty);
            showToast(message, Toast.LENGTH_SHORT);
            return;
        }

        // Date.after is strict, so a check-out on the same day and time passes this check; only a
        // check-out earlier than the check-in is rejected.
        if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)) && fromDate.after(toDate)) {
            String message=getString(R.string.error_checkout_date_before_checkin_date);
            showToast(message, Toast.LENGTH_SHORT);
            return;
        }

        // Rejects bus or air searches whose origin and destination ids match, ignoring case.
        // toLocation cannot be null here because the earlier destination check already returned
        // for bus and air.
        if((businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus)) ||businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) && fromLocation.getId().equalsIgnoreCase(toLocation.getId()))
        {
            String message = getString(R.string.same_from_to_city_search);
            showToast(message, Toast.LENGTH_SHORT);
            return;
        }


        SearchInfo searchInfo = new SearchInfo();
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setFromLocation(fromLocation);
        if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus)) || businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air)))
        {
            locationInfo.setToLocation(toLocation);
        }
        // The end date starts equal to the start date, and is replaced by toDate only for hotels
        // and for bus or air round trips below.
        DateInfo dateInfo = new DateInfo();
        dateInfo.setStartDate(fromDate);
        dateInfo.setEndDate(fromDate);
        if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus)))
        {
            dateInfo.setStartTime(startTime);
            dateInfo.setEndTime(endTime);
        }
        // These two flags record what the hotel room loop found, and later choose between the
        // no-room and no-adult error messages.
        boolean isAdult = false;
        boolean isRoomSelected = false;
        if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel))) {
            dateInfo.setEndDate(toDate);
            // The list is cleared first so that repeated taps do not pile up groups. The loop
            // stops at the first room with no adults: with rooms of 2, 0 and 1 adults, one group
            // is added, isAdult ends false, and the search is refused later.
            if (listRoomPaxSelection.size() > 0) {
                listGroupInfo.clear();
                for (int index = 0; index < listRoomPaxSelection.size(); index++) {
                    isRoomSelected=true;
                    if (listRoomPaxSelection.get(index).getAdultPaxCount() > 0) {
                        isAdult = true;
                        listGroupInfo.add(listRoomPaxSelection.get(index).getPaxGroupInfo());
                    } else {
                        isAdult = false;
                        break;
                    }
                }

            }

        }

        // A visible return field on a bus search means round trip, so an empty return date is
        // refused.
        if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) {
            if (returnDateView.getVisibility() == View.VISIBLE&& toDate==null) {
                String message = getString(R.string.empty_return_date);
                showToast(message, Toast.LENGTH_SHORT);
                return;
            }

            if (isOneWayTrip) {
                searchInfo.setTripType("oneway");
            } else {
                searchInfo.setTripType("roundtrip");
                dateInfo.setEndDate(toDate);
            }
        }
        //code to check if Adult,Child and infant count is correct
        if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
            if (returnDateView.getVisibility() == View.VISIBLE&& toDate==null) {
                String message = getString(R.string.empty_return_date);
                showToast(message, Toast.LENGTH_SHORT);
                return;
            }

            // Air searches allow at most 9 passengers here, whatever getMaxTotalPax returns: 5
            // adults, 3 children and 2 infants make 10 and are refused.
            int totalPaxCount = adultNumberPicker.getNumber()+childCustomNumberPicker.getNumber()+infantCustomNumberPicker.getNumber();
            if (totalPaxCount > 9) {
                String message = getString(R.string.message_air_max_pax);
                showToast(message, Toast.LENGTH_SHORT);
                return;
            }
            // Each infant needs an adult, so 2 adults and 3 infants are refused.
            if (infantCustomNumberPicker.getNumber() > adultNumberPicker.getNumber()){
                String msg = getString(R.string.message_infant_exceeds_adult_count);
                showToast(msg, Toast.LENGTH_SHORT);
                return;
            }
            List<PaxInfo> listPax = new ArrayList<>();

            // One PaxInfo of quantity 1 per person, typed as adult, child or infant. Two adults
            // and one infant give three entries in a single group.
            for (int index = 0; index < adultNumberPicker.getNumber();index++){
                PaxInfo paxInfo = new PaxInfo();
                paxInfo.setType(PaxInfo.TYPE_ADULT);
                paxInfo.setQuantity(1);
                listPax.add(paxInfo);
            }
            for (int index = 0; index < childCustomNumberPicker.getNumber();index++)
            {
                PaxInfo paxInfo = new PaxInfo();
                paxInfo.setType(PaxInfo.TYPE_CHILDREN);
                paxInfo.setQuantity(1);
                listPax.add(paxInfo);
            }
            for (int index = 0; index < infantCustomNumberPicker.getNumber();index++)
            {
                PaxInfo paxInfo = new PaxInfo();
                paxInfo.setType(PaxInfo.TYPE_INFANT);
                paxInfo.setQuantity(1);
                listPax.add(paxInfo);
            }
            Group<List<PaxInfo>> groupInfo = new Group<>();
            groupInfo.setItem(listPax);
            List<Group<List<PaxInfo>>> listGroup = new ArrayList<>();
            listGroup.add(groupInfo);
            searchInfo.setPaxInfo(listGroup);


            if (!isOneWayTrip) {
                dateInfo.setEndDate(toDate);
            }
            List<SearchFilter> listSearchFilters = new ArrayList<>();
            // Every selected operator becomes a vendor inclusion; the list follows the map's
            // iteration order, not the order the chips were added.
            if (listOfOperator != null && listOfOperator.size() > 0) {
                List<Vendor> inclusions = new ArrayList<>();
                for (Map.Entry<String, Vendor> itemFilter : listOfOperator.entrySet()) {
                    inclusions.add(listOfOperator.get(itemFilter.getKey()));
                }
                VendorCriteriaInfo criteriaInfo = new VendorCriteriaInfo();
                criteriaInfo.setInclusions(inclusions);
                searchInfo.setVendorCriteria(criteriaInfo);
            }
            // The nationality filter is sent only when a code exists, which needs
            // setupUserNationality or the country picker to have run first.
            if(!TextUtils.isEmpty(selectedNationalityCode)){
                SearchFilter filter = new SearchFilter();
                filter.setColumn("nationality");
                filter.setQuery(selectedNationalityCode);
                listSearchFilters.add(filter);
            }
            //handle for cabin class
            if (cabinClassList != null && cabinClassList.size() > 0) {
                SearchFilter filter = new SearchFilter();
                filter.setColumn("seattype");
                filter.setQuery(cabinClassList.get(cabinclassSpinner.getSelectedItemPosition()).getName());
                listSearchFilters.add(filter);
            }

            if (checkBoxRefundableFlights.isChecked()) {
                SearchFilter filter = new SearchFilter();
                filter.setColumn("refundableFlightsOnly");
                filter.setQuery("true");
                listSearchFilters.add(filter);
            }

            if (checkBoxNonStopFlights.isChecked()) {
                SearchFilter filter = new SearchFilter();
                filter.setColumn("nonStopOnly");
                filter.setQuery("true");
                listSearchFilters.add(filter);
            }

            // The promo code is added only when validateInputText returns 0 for simple text.
            if (editTextPromocode.validateInputText(CustomEditTextView.ValidationType.SimpleText)==0) {
                SearchFilter filter = new SearchFilter();
                filter.setColumn("promocode");
                filter.setQuery(editTextPromocode.getText());
                listSearchFilters.add(filter);
            }
            // The foreigner flag is sent only while its layout is visible, which
            // setFoerignerViewOption controls from the chosen locations' flags.
            if(layoutForeigner.getVisibility() == View.VISIBLE) {
                SearchFilter filter = new SearchFilter();
                filter.setColumn("isForeigner");
                filter.setQuery(String.valueOf(isForeigner));
                listSearchFilters.add(filter);
            }
            searchInfo.setFilters(listSearchFilters);
        }
        CriteriaInfo criteriaInfo = new CriteriaInfo();
        criteriaInfo.setLocationInfo(locationInfo);
        criteriaInfo.setDateInfo(dateInfo);
        // Air criteria take sequence number 1, and round trips then change it to 2.
        if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air)))
        {
            criteriaInfo.setSequenceNumber(1);
        }

        if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
            if (isOneWayTrip) {
                searchInfo.setTripType("oneway");
            } else {
                searchInfo.setTripType("roundtrip");
                criteriaInfo.setSequenceNumber(2);
            }
        }
        List<CriteriaInfo> listCriteria = new ArrayList<>();
        listCriteria.add(criteriaInfo);
        searchInfo.setCriteriaInfo(listCriteria);
        // Hotel searches send the room groups built above and ask for "available" status.
        if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel))) {

            searchInfo.setPaxInfo(listGroupInfo);
            searchInfo.setStatus("available");

        }

        // Final gate: isRequestValid decides between starting results and showing an error, and
        // isHotelRequest marks that every hotel field was present, so the room and adult flags
        // pick the message.
        boolean isRequestValid = false;
        // set when all hotel search fields are filled in
        boolean isHotelRequest = false;

        if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus)))
        {
            //validation check for the Search Request params to be set like return date etc
            if (fromLocation != null && toLocation != null && fromDate != null ) {
                isRequestValid = true;
            }
        }
        else if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)))
        {
            // With every hotel field present, validity depends only on every room having at least
            // one adult.
            if (fromLocation != null  && fromDate != null && toDate != null) {
                isRequestValid = isAdult;
                isHotelRequest = true;
            }
        }
        else
        {
            if (fromLocation != null && toLocation != null && fromDate != null) {
                searchInfo.setDepartDate(fromDate);
                if (isOneWayTrip) {
                    searchInfo.setSearchType(0);
                } else {
                    searchInfo.setSearchType(1);
                    searchInfo.setReturnDate(toDate);
                }
                isRequestValid = true;
            } else {
                showToast(getString(R.string.error_invalid_search_request), Toast.LENGTH_SHORT);
            }
        }


        // The request is stored before the activity starts; bus round trips open their own results
        // activity, and every other valid search opens the common one.
        if (isRequestValid) {
            // Store Search Request in DataStore
            setValue("search_info", searchInfo);

            // Start Results Activity
            if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus)) && !isOneWayTrip){

                startActivityWithEventsParams(SearchResultBusRoundTripActivity.class,searchInfo);

            }else {
                startActivityWithEventsParams(SearchResultActivity.class,searchInfo);
            }
        } else {

            // Starts with the generic message. A complete hotel request with rooms, but a room
            // without adults, gets the no-adult message, and one with no rooms gets the no-room
            // message.
            String errorMessage = getString(R.string.error_invalid_search_request);
            if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)) && isHotelRequest){
                if(isRoomSelected && isAdult){
                    errorMessage = getString(R.string.error_invalid_search_request);
                } else if(isRoomSelected && !isAdult){
                    errorMessage = getString(R.string.error_no_adult_select);
                } else {
                    errorMessage = getString(R.string.error_no_room_select);
                }
            }
                showToast(errorMessage, Toast.LENGTH_SHORT);

        }
    }

    /**
     * Adds or removes hotel room boxes as the room counter changes. "add" with a number from 1 to
     * 4 appends a box set up for that room number and the business pax config; any other number
     * resets the counter to 4. Any other action removes a box only while more than one exists. It
     * removes the box at index roomNumber, so going from 3 rooms to 2 removes index 2, the third
     * box, and deletes the preference key "3" from "hotel_pax_preferences".
     */
    private void generateRoomSelectionBox(int roomNumber, String action) {
        if (action.equalsIgnoreCase("add")) {
            if (roomNumber > 0 && roomNumber <=4 ) {
                layoutHotelRoomBox.setVisibility(View.VISIBLE);
                layoutHotelRoomBoxItems.setVisibility(View.VISIBLE);
                AddRoomBoxView addRoomBoxView = new AddRoomBoxView((FrameworkActivity) getActivity());
                addRoomBoxView.setRoomCount(roomNumber);
                addRoomBoxView.setPaxCount(businessInfo.getPaxConfigInfo());
                listRoomPaxSelection.add(addRoomBoxView);
                layoutHotelRoomBoxItems.addView(addRoomBoxView);
            } else {
                pickerRooms.setNumber(4);
            }
        } else {
            int count = layoutHotelRoomBoxItems.getChildCount();
            if (count > 1) {
                layoutHotelRoomBoxItems.removeViewAt(roomNumber);
                listRoomPaxSelection.remove(roomNumber);
                layoutHotelRoomBoxItems.getChildCount();
                // commit writes the preference removal synchronously, before the method returns.
                getActivity().getSharedPreferences("hotel_pax_preferences", Context.MODE_PRIVATE).edit().remove(String.valueOf(count)).commit();
            }
        }
    }

    private void goToNext(View view) {

    }

    //Load the cabin class values
    private void loadCabinClass(List<String> listCabinClass) {
        if (cabinClassList == null)
            cabinClassList = new ArrayList<>();
        cabinClassList.clear();
        for (String value : listCabinClass) {
            cabinClassList.add(new LocationInfo2(AppUtils.getStringByName(getActivity(), "cabin_" + value), value, 0));
        }
        setTextWithImageInSpinner(cabinclassSpinner, cabinClassList, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... objects) {
                int index = (int) objects[0];
            }
        });

    }


    /**
     * Shows the pax divider, then sets up one row for each of adult, child and infant. A row whose
     * key is in the pax config gets its min, max and an age hint; a missing key hides the row and
     * its hint. A null or empty config hides the whole passenger layout, and the pickers'
     * listeners are attached in every case.
     */
    private void setAdultChildInfantVisibility() {
        hotelPaxCountDivider.setVisibility(View.VISIBLE);
        HashMap<String, PaxConfig> listPaxConfig = businessInfo.getPaxConfigInfo();

        if (listPaxConfig != null && listPaxConfig.size() > 0) {

            if (listPaxConfig.containsKey("adult")) {
                PaxConfig paxConfig = listPaxConfig.get("adult");
                adultNumberPicker.setMin(paxConfig.getMin());
                adultNumberPicker.setMax(paxConfig.getMax());
                // The adult hint shows only the minimum age, while the child and infant hints
                // below show a min-max range.
                adultHintTextView.setText(String.format(getString(R.string.hint_age_morethan), paxConfig.getMinAge()));
            } else {
                adultLinearLayout.setVisibility(View.GONE);
                adultHintTextView.setVisibility(View.GONE);
            }
            if (listPaxConfig.containsKey("child")) {
                PaxConfig paxConfig = listPaxConfig.get("child");
                dividerAdultPax.setVisibility(View.VISIBLE);
                childCustomNumberPicker.setMin(paxConfig.getMin());
                childCustomNumberPicker.setMax(paxConfig.getMax());
                childHintTextView.setText(String.format(getString(R.string.hint_age_between), paxConfig.getMinAge(), paxConfig.getMaxAge()));

            } else {
                dividerAdultPax.setVisibility(View.GONE);
                childLinearLayout.setVisibility(View.GONE);
                childHintTextView.setVisibility(View.GONE);
            }
            if (listPaxConfig.containsKey("infant")) {
                PaxConfig paxConfig = listPaxConfig.get("infant");
                dividerChildPax.setVisibility(View.VISIBLE);
                infantCustomNumberPicker.setMin(paxConfig.getMin());
                infantCustomNumberPicker.setMax(paxConfig.getMax());
                infantHintTextView.setText(String.format(getString(R.string.hint_age_between), paxConfig.getMinAge(), paxConfig.getMaxAge()));

            } else {
                dividerChildPax.setVisibility(View.GONE);
                infantLinearLayout.setVisibility(View.GONE);
                infantHintTextView.setVisibility(View.GONE);


            }

        }
        else {
            airPassengerSeatLayout.setVisibility(View.GONE);
        }
        setupNumberPickerListener();
    }

    /**
     *  Setup event listeners
     */
    private void setEventListener() {
        tripTypeViewTabSwitcher.isChangeDefaultColor(true);
        tripTypeViewTabSwitcher.setOnSwitcherTabSelected(new ViewTabSwitcher.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                setupSwitchTabView(position);
            }
        });
        searchButton.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                doSearch();
            }
        });
        chipsInputAirlines.setOnChipAction(new ChipsLabelView.OnChipActionListener() {
            @Override
            public void onChipRemoved(String chipName) {
                // Removing a chip removes the operator with that name, and the empty-selection
                // hint comes back once none remain.
                if (listOfOperator != null && listOfOperator.size() > 0) {
                    listOfOperator.remove(chipName);
                    if (listOfOperator.size() <= 0) {
                        textHintOperatorFilter.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // The room counter starts at 1, and the first room box is made here for every business, so
        // a hotel form always opens with one room; this reads businessInfo, which must be set
        // before this runs.
        pickerRooms.setMin(1);
        generateRoomSelectionBox(1, "add");
        pickerRooms.setOnNumberChangedListener(new CustomNumberPicker.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
            }

            @Override
            public void onNumberChangedByAction(int number, String action) {
                generateRoomSelectionBox(number, action);
            }
        });

    }
    /**
     *  Setup Foreigner views
     */
    private void setFoerignerViewOption() {
        if(businessInfo.getAvailableSearchFilters().containsKey("isForeigner"))
        {
            if(getResources().getBoolean(R.bool.feature_foreigner_filter))
            {
                layoutForeigner.setVisibility(View.VISIBLE);
                radioGroupForeigner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radio_foreigner:
                                isForeigner = true;
                                break;
                            case R.id.radio_local:
                                isForeigner = false;
                                break;
                        }
                    }
                });
            }
        }
    }
    /**
     * Shows the image and name of the going to place for bus searches
     */
    private void setGoingToPlaceImage()
    {
        try {

            if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) {
                if(!TextUtils.isEmpty(toLocation.getImage().getUrl())) {
                    layoutGoingToPlaceImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), toLocation.getImage().getUrl(), null, imgGoingToPlace);
                    textGoingToPlace.setText(toLocation.getName());
                }else
                {
                    layoutGoingToPlaceImage.setVisibility(View.GONE);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the minimum adult age from the pax config of the business
     */
    private void setUpMaxPaxConfig() {
        HashMap<String, PaxConfig> listPaxConfig = businessInfo.getPaxConfigInfo();
        if (listPaxConfig != null && listPaxConfig.size() > 0) {
            if (listPaxConfig.containsKey("adult")) {
                PaxConfig paxConfig = listPaxConfig.get("adult");
                minAgeActivity = paxConfig.getMinAge();
            }
        }
    }

    /**
     * Setup number picker Listener
     */

    private void setupNumberPickerListener() {
        this.adultNumberPicker.setOnNumberChangedListener(new CustomNumberPicker.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                int totalPaxCount = number + childCustomNumberPicker.getNumber() + infantCustomNumberPicker.getNumber();
                if(totalPaxCount>businessInfo.getMaxTotalPax()) {
                    Toast.makeText(getContext(), String.format(getString(R.string.error_booking_limit),businessInfo.getMaxTotalPax()), Toast.LENGTH_SHORT).show();
                    adultNumberPicker.setNumber(number-1);
                }
            }

            @Override
            public void onNumberChangedByAction(int number, String action) {

            }
        });
        this.childCustomNumberPicker.setOnNumberChangedListener(new CustomNumberPicker.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                int totalPaxCount = adultNumberPicker.getNumber() + number + infantCustomNumberPicker.getNumber();
                if(totalPaxCount>businessInfo.getMaxTotalPax()) {
                    Toast.makeText(getContext(), String.format(getString(R.string.error_booking_limit),businessInfo.getMaxTotalPax()), Toast.LENGTH_SHORT).show();
                    childCustomNumberPicker.setNumber(number-1);
                }
            }

            @Override
            public void onNumberChangedByAction(int number, String action) {

            }
        });
        // The infant picker checks in onNumberChangedByAction rather than onNumberChanged. It
        // first keeps infants at or below adults, showing a snackbar, and only then checks the
        // total.
        this.infantCustomNumberPicker.setOnNumberChangedListener(new CustomNumberPicker.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {

            }

            @Override
            public void onNumberChangedByAction(int number, String action) {
                if(number>adultNumberPicker.getNumber()){
                    infantCustomNumberPicker.setNumber(number-1);
                    showSnackBar(getString(R.string.message_infant_exceeds_adult_count));
                }
                else
                {
                    int totalPaxCount = adultNumberPicker.getNumber() + number + childCustomNumberPicker.getNumber();
                    if(totalPaxCount>businessInfo.getMaxTotalPax()) {
                        Toast.makeText(getContext(), String.format(getString(R.string.error_booking_limit),businessInfo.getMaxTotalPax()), Toast.LENGTH_SHORT).show();
                        infantCustomNumberPicker.setNumber(number-1);
                    }
                }

            }
        });

    }


    /**
     * Get the tab position and set up the trip type
     * @param position represents the tab position
     */
    private void setupSwitchTabView(int position) {
        if(position==1)
        {
            isOneWayTrip = true;
            returnDateView.setVisibility(View.GONE);
            dividerDepReturn.setVisibility(View.GONE);

        }else
        {
            isOneWayTrip =false;
            returnDateView.setVisibility(View.VISIBLE);
            dividerDepReturn.setVisibility(View.VISIBLE);
            if(fromDate!=null&&toDate==null)
            {
                displayReturnDateScreen();
            }

        }


    }

    /**
     * Setup the user nationality picker
     */
    private void setupUserNationality(){
        layoutNationalityInfo.setVisibility(View.VISIBLE);
        selectedNationalityId = getApplicationEnvironment().getPortalCountry().getName();
        selectedNationalityCode = getApplicationEnvironment().getPortalCountry().getCode();
        nationalitySpinner.hideHeader(false);
        nationalitySpinner.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        nationalitySpinner.setText(getApplicationEnvironment().getPortalCountry().getName());
        nationalitySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent countryIntent;
                countryIntent = new Intent(getActivity(), CountryCallingCodePickerActivity.class);
                startActivityForResult(countryIntent, COUNTRY_PICKER_RESULT_NORMAL);
            }
        });
    }

    /**
     * Cancelled or failed pickers are ignored. Results are applied to the shared fields and views,
     * and may open the next picker, so one location pick can lead through destination, depart date
     * and return date.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        AppUtils.hideKeyboard(getActivity().getCurrentFocus(),getActivity());
        switch (requestCode) {
            // Bus origin: shows the picked "city" text. When neither a destination text nor a
            // destination Location exists, it opens the destination picker and excludes the new
            // origin's id.
            case LEAVING_FROM_RESULT:
                if(businessType.equalsIgnoreCase(getString(R.string.business_bus)))
                {
                    fromLocation = (Location) intent.getSerializableExtra("LOCATION");
                    leavingFromView.hideHeader(false);
                    leavingFromView.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    leavingFromView.setText(intent.getStringExtra("city"));

                    if (!goingToView.getText().equals("") ||toLocation!=null) {
                        return;
                    }

                    String locId = null;
                    if (fromLocation != null) {
                        locId = fromLocation.getId();
                    }
                    displayGoingToPickerScreen(locId);
                }
                else if(businessType.equalsIgnoreCase(getString(R.string.business_air)))
                {
                    // Air origin shows the location id, such as an airport code, rather than the
                    // city name.
                    fromLocation = (Location) intent.getSerializableExtra("LOCATION");
                    leavingFromView.hideHeader(false);
                    leavingFromView.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    leavingFromView.setText(fromLocation.getId());

                    // With a destination already chosen, only the foreigner option is re-evaluated
                    // from the origin's flag, a Boolean that is null-checked before use. With no
                    // destination, the destination picker opens.
                    if (!goingToView.getText().equals("") ) {
                        if(businessType.equalsIgnoreCase(getString(R.string.business_air)))
                        {
                            if(fromLocation.getFlags().get("isForeignerApplicable")!=null && fromLocation.getFlags().get("isForeignerApplicable")) {
                                setFoerignerViewOption();
                            }else
                            {
                                layoutForeigner.setVisibility(View.GONE);
                            }
                        }
                        return;
                    }
                    String locId = null;
                    if (fromLocation != null) {
                        locId = fromLocation.getId();
                    }
                    displayGoingToPickerScreen(locId);

                }
                else if(businessType.equalsIgnoreCase(getString(R.string.business_hotel)))
                {
                    // The hotel location picker also returns under this code; the pick fills
                    // fromLocation and opens the check-in picker if no check-in date exists yet.
                    textHotelLocation.hideHeader(false);
                    textHotelLocation.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    textHotelLocation.setText(intent.getStringExtra("city"));
                    fromLocation = (Location) intent.getSerializableExtra("LOCATION");
                    if(fromDate==null) {
                        displayDepartDateScreen();
                    }
                }
                break;
            case  GOING_TO_RESULT:
                // called when selecting the GOING TO Location - typically for bus and flight based criteria...
                toLocation = (Location) intent.getSerializableExtra("LOCATION");
                // For air, the foreigner option follows the destination's flag, but only once an
                // origin exists; otherwise the option is hidden.
                if(businessType.equalsIgnoreCase(getString(R.string.business_air))){
                    if(fromLocation!=null&&toLocation.getFlags().get("isForeignerApplicable")!=null && toLocation.getFlags().get("isForeignerApplicable")) {
                        setFoerignerViewOption();
                    }else
                    {
                        layoutForeigner.setVisibility(View.GONE);
                    }
                }

                goingToView.hideHeader(false);
                goingToView.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
                    goingToView.setText(toLocation.getId());// shows airport code instead of city name
                } else {
                    goingToView.setText(intent.getStringExtra("city"));
                }
                setGoingToPlaceImage();
                // The depart date picker opens after a destination pick only when no depart date
                // has been chosen.
                if (departDateArray != null) {
                    return;
                }
                displayDepartDateScreen();
                break;

            case TO_TIME_RESULT:
                // Builds endTime as plain "hour:minute" with no padding, so 9 and 5 give "9:5";
                // the time view shows the same time on the current day.
                FilterResponse timeResponse = intent.getParcelableExtra("filter_response");
                toTimeArray = timeResponse.getTimeArray();
                int hour = toTimeArray[0];
                int minute = toTimeArray[1];
                Date todate = new Date();
                todate.setHours(hour);
                todate.setMinutes(minute);
                toTimeView.setTime(todate);
                DateInfo dateInfo = new DateInfo();
                dateInfo.setEndTime(String.valueOf(hour + ":" + minute));
                endTime = dateInfo.getEndTime();
                if (boardingPointEditText.getText().equals("")) {
                    boardingPointEditText.requestFocus();
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(boardingPointEditText, InputMethodManager.SHOW_IMPLICIT);
                }
                break;

            case DEPART_DATE_RESULT:
                // Turns the picked [day, month, year] into fromDate on the current time of day,
                // and shows it in the bus/air depart field or the hotel check-in field.
                FilterResponse filterResponse = intent.getParcelableExtra("filter_response");
                departDateArray = filterResponse.getDateArray();
                int year = departDateArray[2];

                int month = departDateArray[1]; // Calendar months are zero based, hence, decrement by one
                month-=1;
                int day = departDateArray[0];

                Calendar calDepDate = Calendar.getInstance();
                calDepDate.set(Calendar.YEAR, year);
                calDepDate.set(Calendar.MONTH, month);
                calDepDate.set(Calendar.DAY_OF_MONTH, day);
                this.fromDate = calDepDate.getTime();
                if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus)) || businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
                    departDateView.hideHeader(false);
                    departDateView.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    departDateView.setText(Defaults.getFormattedDate(fromDate, getApplicationEnvironment().getDateFormat()));
                }else if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel))){
                    textHotelCheckinDate.hideHeader(false);
                    textHotelCheckinDate.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    textHotelCheckinDate.setText(Defaults.getFormattedDate(fromDate, getApplicationEnvironment().getDateFormat()));
                }

                // && binds tighter than ||, so this opens the return picker when no return date
                // was chosen and the business is hotel, or bus/air with the return field visible.
                if(returnDateArray == null && (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)) ||
                        (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air)) || businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) && (returnDateView.getVisibility() == View.VISIBLE)))
                {
                    displayReturnDateScreen();
                }
                else if (returnDateArray != null &&  fromDate != null && (toDate != null && toDate.before(fromDate))&&(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)) || (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air)) || businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) && (returnDateView.getVisibility() == View.VISIBLE))) {
                    displayReturnDateScreen();


                    return;
                }

                break;

            case RETURN_DATE_RESULT:
                // called when returning from the return date screen.
                FilterResponse returnDateResponse = intent.getParcelableExtra("filter_response");
                // Sets toDate in the same way as the depart date and shows it in the bus/air
                // return field or the hotel check-out field.
                returnDateArray = returnDateResponse.getDateArray();
                int returnYear = returnDateArray[2];

                int returnMonth = returnDateArray[1]; // Calendar months are zero based, hence, decrement by one

                returnMonth-=1;
                int returnDay = returnDateArray[0];

                Calendar calReturnDate = Calendar.getInstance();
                calReturnDate.set(Calendar.YEAR, returnYear);
                calReturnDate.set(Calendar.MONTH, returnMonth);
                calReturnDate.set(Calendar.DAY_OF_MONTH, returnDay);

                this.toDate = calReturnDate.getTime();

                if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus)) || businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
                    returnDateView.hideHeader(false);
                    returnDateView.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    returnDateView.setText(Defaults.getFormattedDate(toDate, getApplicationEnvironment().getDateFormat()));
                }
                else if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel))) {
                    textHotelCheckoutDate.hideHeader(false);
                    textHotelCheckoutDate.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    textHotelCheckoutDate.setText(Defaults.getFormattedDate(toDate, getApplicationEnvironment().getDateFormat()));
                }
                break;

            case OPERATOR_SEARCH_RESULT:
                // Adds a chip and records the vendor under its name, replacing any earlier vendor
                // with that name, then hides the empty-selection hint.
                Vendor vendor = (Vendor) intent.getSerializableExtra("VENDOR_OBJ");
                chipsInputAirlines.addChips(vendor.getName());

                if (listOfOperator == null)
                {
                    listOfOperator = new HashMap<>();
                }
                listOfOperator.put(vendor.getName(), vendor);


                if(listOfOperator.size()>0) {
                    textHintOperatorFilter.setVisibility(View.GONE);
                }
                break;
            case COUNTRY_PICKER_RESULT_NORMAL:
                // The picker's item gives the country name through getCountry and the code sent as
                // nationality through getCity.
                SortableItem itemValue = (SortableItem) intent.getSerializableExtra("phone_country");
                if (itemValue != null) {
                    selectedNationalityId = itemValue.getCountry();
                    selectedNationalityCode = itemValue.getCity();
                    nationalitySpinner.hideHeader(false);
                    nationalitySpinner.setHeaderTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                    nationalitySpinner.setText(itemValue.getCountry());

                }
                break;

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch(view.getId()) {
            // Check-out needs a check-in date first. With one set, there is no break, so this
            // falls through to the return date case and opens the same picker.
            case R.id.fragment_search_form_hotel_checkout_date:
                if(fromDate == null){
                    String errorMsg = getString(R.string.error_search_hotel_checkin_date_empty);
                    showToast(errorMsg, Toast.LENGTH_SHORT);
                    return;
                }
            case R.id.fragment_oneway_roundtrip_return_date:
                // called when the return date field is pressed.
                displayReturnDateScreen();

                break;
            case R.id.fragment_search_form_hotel_checkin_date:
                displayDepartDateScreen();

                break;
            case R.id.fragment_oneway_roundtrip_depart_date:
                displayDepartDateScreen();

                break;

            case R.id.fragment_oneway_roundtrip_dropping_view:
                intent = new Intent(getActivity(), BoardingPointPickerActivity.class);
                intent.putExtra("point", getString(R.string.drop));
                startActivityForResult(intent, DROPPING_POINT_RESULT);

                break;
            case R.id.fragment_oneway_roundtrip_boarding_view:
                intent = new Intent(getActivity(), BoardingPointPickerActivity.class);
                intent.putExtra("point", getString(R.string.pickup));
                startActivityForResult(intent, BOARDING_POINT_RESULT);

                break;

            // Hotel location picks reuse LEAVING_FROM_RESULT and are told apart by businessType in
            // onActivityResult. The current text is passed as LOCATION only when businessType
            // matches the hotel label string.
            case R.id.fragment_search_form_hotel_location:
                intent = new Intent(getActivity(), LocationPickerActivity.class);
                intent.putExtra("PICK_LOCATION", getString(R.string.from));
                if(!TextUtils.isEmpty(businessType) && businessType.equalsIgnoreCase(getString(R.string.business_hotel_lbl))){
                    intent.putExtra("LOCATION", textHotelLocation.getText().toString());
                }
                intent.putExtra("business_type", businessInfo.getName());
                startActivityForResult(intent, LEAVING_FROM_RESULT);
                break;
            case R.id.fragment_oneway_roundtrip_leaving_from_view:
                displayLeavingFromPickerScreen();
                break;

            case R.id.fragment_oneway_roundtrip_going_to_view:
                // A tap on the field passes no id to exclude, unlike the chained call after an
                // origin pick.
                displayGoingToPickerScreen(null);


                break;

            case R.id.fragment_oneway_roundtrip_swap_vertical:
                // Swaps origin and destination: both texts, their header visibility and the
                // Location objects, then refreshes the bus destination image. A field left empty
                // after the swap hides its header, so "A" and "" become "" with no header and "A"
                // with a header.
                Location previousFromLocation = this.fromLocation;
                Location previousToLocation = toLocation;
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(100);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                swapVerticalView.startAnimation(rotateAnimation);

                Animation anim = AnimationUtils.loadAnimation(getContext(),
                        android.R.anim.fade_in);
                String fromLocStr = leavingFromView.getText();
                String toLocStr = goingToView.getText();
                leavingFromView.getTextObject().startAnimation(anim);
                goingToView.getTextObject().startAnimation(anim);
                leavingFromView.setText(toLocStr);
                goingToView.setText(fromLocStr);

                if(!toLocStr.equals("")){
                    leavingFromView.hideHeader(false);
                }
                else {
                    leavingFromView.hideHeader(true);
                }

                if(!fromLocStr.equals(""))
                    goingToView.hideHeader(false);
                    else
                    goingToView.hideHeader(true);

                this.fromLocation = previousToLocation;
                toLocation = previousFromLocation;
                setGoingToPlaceImage();
                break;
            // Shares doSearch with the search button's own click listener set in setEventListener.
            case R.id.fragment_oneway_roundtrip_search:
                // called when search button is tapped...
                doSearch();
                break;
                //open the operator chooser screen
            case R.id.view_expandable_advance_search_operator_filter:
                displaySearchOperatorPickerScreen();
                break;


        }

    }

    /**
     * Clears stored pax preferences and asks for the current location when the application has no
     * client info yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearOldPreference();
        application = (FrameworkApplication) getActivity().getApplicationContext();
        if(application.getClientInfo()==null)
        {
            // Request the current location
            requestForLocation();

        }
    }

    /**
     * Binds every view and reads businessInfo, which onViewCreated, setEventListener and most
     * handlers need. The advanced options panel is inflated separately, given to the expandable
     * view and parent layout, and starts invisible; only the air branch in onViewCreated shows it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_form, container, false);
        this.businessInfo = getValue("selected_business", BusinessInfo.class);
        this.scrollView=view.findViewById(R.id.fragment_search_form_horizontal_scrollview);
        tripTypeViewTabSwitcher = view.findViewById(R.id.fragment_search_form_trip_type);
        flightTriptypeLayout = view.findViewById(R.id.fragment_search_form_trip_type_layout);
        airPassengerSeatLayout = view.findViewById(R.id.fragment_search_form_air_passenger_seat_layout);
        layoutGoingToPlaceImage = view.findViewById(R.id.fragment_search_form_going_to_place_image_layout);
        imgGoingToPlace = view.findViewById(R.id.fragment_search_form_going_to_place_image);
        textGoingToPlace = view.findViewById(R.id.fragment_search_form_going_to_place_name);
        adultNumberPicker =view.findViewById(R.id.fragment_flight_search_adult_count);
        childCustomNumberPicker  =view.findViewById(R.id.fragment_flight_search_child_count);
        infantCustomNumberPicker  =view.findViewById(R.id.fragment_flight_search_infant_count);
        this.adultLinearLayout  = view.findViewById(R.id.fragment_flight_search_adult_ll);
        this.adultHintTextView = view.findViewById(R.id.fragment_flight_search_adult_hint);
        this.childLinearLayout  = view.findViewById(R.id.fragment_flight_search_child_ll);
        this.childHintTextView = view.findViewById(R.id.fragment_flight_search_child_hint);
        this.infantLinearLayout = view.findViewById(R.id.fragment_flight_search_infant_ll);
        this.infantHintTextView = view.findViewById(R.id.fragment_flight_search_infant_hint);
        this.layoutNationalityInfo = view.findViewById(R.id.fragment_search_form_user_nationality_info_group);
        layoutForeigner = view.findViewById(R.id.view_expandable_advance_search_foreigner_layout);
        radioGroupForeigner= view.findViewById(R.id.radio_group_foreigner);
        searchButton = view.findViewById(R.id.fragment_oneway_roundtrip_search);
        LinearLayout parentLayout = view.findViewById(R.id.fragment_oneway_parent_layout);
        this.dividerDepReturn = view.findViewById(R.id.fragment_search_form_dep_return_date_divider);
        this.dividerAdultPax = view.findViewById(R.id.fragment_search_form_adult_pax_divider);
        this.dividerChildPax = view.findViewById(R.id.fragment_search_form_child_pax_divider);
        // Initializing Views
        leavingFromView = (CustomHeaderWithIconAndTextView) view.findViewById(R.id.fragment_oneway_roundtrip_leaving_from_view);
        leavingFromView.setOnClickListener(this);
        nationalitySpinner = view.findViewById(R.id.fragment_search_form_user_nationality_spinner);
        goingToView=(CustomHeaderWithIconAndTextView) view.findViewById(R.id.fragment_oneway_roundtrip_going_to_view);
        goingToView.setOnClickListener(this);
        advanceExpandableView=view.findViewById(R.id.fragment_oneway_roundtrip_expandableview);
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View childViewLayout = inflater1.inflate(R.layout.view_expandable_advance_search, null);
        ImageView imageView= childViewLayout.findViewById(R.id.view_header_with_icon_text_material_icon_point);
        imageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        this.layoutCabinClass=childViewLayout.findViewById(R.id.fragment_search_form_cabinclass_layout);
        this.layoutChipInputAirline=childViewLayout.findViewById(R.id.view_expandable_advance_search_operator_filter);
        this.cabinclassSpinner=childViewLayout.findViewById(R.id.fragment_search_form_cabinclass_spinner);
        this.chipsInputAirlines=childViewLayout.findViewById(R.id.view_expandable_advance_search_chips_input);
        this.textHintOperatorFilter = childViewLayout.findViewById(R.id.view_expandable_advance_search_hint_operator_filter);
        this.layoutNonStopFlights = childViewLayout.findViewById(R.id.view_expandable_advance_search_nonstop_layout);
        this.layoutRefundableFlights = childViewLayout.findViewById(R.id.view_expandable_advance_search_refundable_flights_layout);

        this.layoutPromocode = childViewLayout.findViewById(R.id.view_expandable_advance_search_promocode_layout);
        this.checkBoxNonStopFlights = childViewLayout.findViewById(R.id.view_expandable_advance_search_nonstops_checkbox);
        this.checkBoxRefundableFlights = childViewLayout.findViewById(R.id.view_expandable_advance_search_refundable_flights_checkbox);
        this.editTextPromocode = childViewLayout.findViewById(R.id.view_expandable_advance_search_promocode_text);
        editTextPromocode.setImeOption(CustomEditTextView.ImeOption.DONE);
        editTextPromocode.setInputType(CustomEditTextView.InputType.TEXT);



        advanceExpandableView.setChildView(childViewLayout);
        advanceExpandableView.setHeaderTitle(getString(R.string.title_advanced_options));
        advanceExpandableView.setHeaderTitleColor(ContextCompat.getColor(getActivity(), R.color.one_round_trip_icon_color));

        parentLayout.addView(childViewLayout);
        advanceExpandableView.setVisibility(View.INVISIBLE);
        boardingPointEditText = view.findViewById(R.id.fragment_oneway_roundtrip_boarding_view);
        boardingPointEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on the boarding field moves focus to the dropping field and shows the
                // keyboard; returning false lets the key event continue to default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // move to the dropping point on Enter
                        droppingPointEditText.requestFocus();
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(droppingPointEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                return false;
            }
        });
        droppingPointEditText = view.findViewById(R.id.fragment_oneway_roundtrip_dropping_view);

        droppingPointEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        //close keyboard on Enter
                        AppUtils.hideKeyboard(getActivity().getCurrentFocus(),getActivity());

                    }
                }
                return false;
            }
        });

        departDateView=(CustomHeaderWithIconAndTextView) view.findViewById(R.id.fragment_oneway_roundtrip_depart_date);
        departDateView.setOnClickListener(this);
        returnDateView=(CustomHeaderWithIconAndTextView) view.findViewById(R.id.fragment_oneway_roundtrip_return_date);
        returnDateView.setOnClickListener(this);
        swapVerticalView=(TintImageView) view.findViewById(R.id.fragment_oneway_roundtrip_swap_vertical);
        swapVerticalView.setOnClickListener(this);
        this.layoutBusSearch=(LinearLayout)view.findViewById(R.id.fragment_oneway_parent_layout_search_bus);
        this.layoutHotelSearch=(LinearLayout)view.findViewById(R.id.fragment_search_form_parent_layout_search_hotel);
        this.layoutHotelRoomBox=(LinearLayout)view.findViewById(R.id.fragment_oneway_roundtrip_hotel_room_box);
        this.layoutHotelRoomBoxItems=(LinearLayout)view.findViewById(R.id.fragment_oneway_roundtrip_hotel_room_box_items);
        this.pickerRooms=(CustomNumberPicker) view.findViewById(R.id.fragment_oneway_roundtrip_hotel_room_counter);
        this.textHotelLocation=(CustomHeaderWithIconAndTextView) view.findViewById(R.id.fragment_search_form_hotel_location);
        this.textHotelCheckinDate=(CustomHeaderWithIconAndTextView) view.findViewById(R.id.fragment_search_form_hotel_checkin_date);
        this.textHotelCheckoutDate=(CustomHeaderWithIconAndTextView) view.findViewById(R.id.fragment_search_form_hotel_checkout_date);
        this.hotelPaxCountDivider = view.findViewById(R.id.fragment_search_form_pax_count_divider);
        this.textHotelLocation.setOnClickListener(this);
        this.textHotelCheckinDate.setOnClickListener(this);
        this.textHotelCheckoutDate.setOnClickListener(this);
        this.layoutChipInputAirline.setOnClickListener(this);


        // Must follow the bindings above, since the listeners and the first room box use these
        // views and businessInfo.
        setEventListener();
        AppUtils.hideKeyboard(getActivity().getCurrentFocus(),getActivity());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Chooses the form sections for the business. Hotels return early, before setupSwitchTabView;
     * bus and air then fall through to the final one-way setup; any other business returns without
     * changes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        businessType = businessInfo.getName();

        if(businessType.equalsIgnoreCase(getString(R.string.business_hotel)))
        {
            layoutBusSearch.setVisibility(View.GONE);
            layoutHotelSearch.setVisibility(View.VISIBLE);
            return;
        }

        else if(businessType.equalsIgnoreCase(getString(R.string.business_bus)))
        {
            layoutBusSearch.setVisibility(View.VISIBLE);
            layoutHotelSearch.setVisibility(View.GONE);
            layoutHotelRoomBox.setVisibility(View.GONE);
            dividerDepReturn.setVisibility(View.GONE);

            // Bus round trip needs both the business setting and the app feature flag; air below
            // needs only the business setting.
            if(businessInfo.isRoundTripEnabled() && getResources().getBoolean(R.bool.feature_bus_roundtrip_enable))
            {
                flightTriptypeLayout.setVisibility(View.VISIBLE);
                returnDateView.setVisibility(View.VISIBLE);
                dividerDepReturn.setVisibility(View.VISIBLE);
                isOneWayTrip = false;

            }else
            {
                flightTriptypeLayout.setVisibility(View.GONE);
                returnDateView.setVisibility(View.GONE);
                dividerDepReturn.setVisibility(View.GONE);

                isOneWayTrip = true;
            }
        }
        //Search airline case
        else if(businessType.equalsIgnoreCase(getString(R.string.business_air)))
        {
            airPassengerSeatLayout.setVisibility(View.VISIBLE);
            layoutBusSearch.setVisibility(View.VISIBLE);
            layoutHotelSearch.setVisibility(View.GONE);
            advanceExpandableView.setVisibility(View.VISIBLE);
            advanceExpandableView.setOnExpandCollapseListener(new CustomExpandableTableView.OnExpandCollapseListener() {
                @Override
                public void onExpandCollapse(Boolean isExpanded, int headerPosition) {
                    if (isExpanded) {

                        // Waits 200 ms before scrolling to the bottom, so the scroll runs after
                        // the expanded panel has been laid out.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        }, 200);

                    }
                }
            });

            if(getResources().getBoolean(R.bool.feature_search_form_nationality_spinner))
            {
                setupUserNationality();
            }
            if(businessInfo.isRoundTripEnabled())
            {
                flightTriptypeLayout.setVisibility(View.VISIBLE);
                returnDateView.setVisibility(View.VISIBLE);
                dividerDepReturn.setVisibility(View.VISIBLE);
                isOneWayTrip = false;
            }else
            {
                flightTriptypeLayout.setVisibility(View.GONE);
                returnDateView.setVisibility(View.GONE);
                dividerDepReturn.setVisibility(View.GONE);
                isOneWayTrip = true;

            }
            if(businessInfo.isInclusionsOperatorSearchCriteriaEnabled()) {
                layoutChipInputAirline.setVisibility(View.VISIBLE);
            }

            // Each available filter key shows its own control: nonStopOnly and
            // refundableFlightsOnly show checkboxes, a non-empty seattype list fills the cabin
            // classes, and promocode also needs its feature flag.
            if(businessInfo.getAvailableSearchFilters()!=null&&businessInfo.getAvailableSearchFilters().size()>0) {

                if (businessInfo.getAvailableSearchFilters().containsKey("nonStopOnly")) {
                    layoutNonStopFlights.setVisibility(View.VISIBLE);
                    checkBoxNonStopFlights.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {
                        @Override
                        public void onCheckBoxSelected(String id, boolean isSelected, int position) {

                        }
                    });

                }

                if (businessInfo.getAvailableSearchFilters().containsKey("refundableFlightsOnly")) {
                    layoutRefundableFlights.setVisibility(View.VISIBLE);
                    checkBoxRefundableFlights.setOnCheckBoxSelectListener(new CustomCheckBox.CheckBoxSelectListener() {
                        @Override
                        public void onCheckBoxSelected(String id, boolean isSelected, int position) {

                        }
                    });
            }
                if (businessInfo.getAvailableSearchFilters().containsKey("seattype")) {
                    List<String> listCabinClass = businessInfo.getAvailableSearchFilters().get("seattype");
                    if(listCabinClass!=null&&listCabinClass.size()>0) {
                        layoutCabinClass.setVisibility(View.VISIBLE);
                        loadCabinClass(listCabinClass);
                    }
                }
                if (businessInfo.getAvailableSearchFilters().containsKey("promocode")) {
                    if(getResources().getBoolean(R.bool.feature_promotion_filter)) {
                        layoutPromocode.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Pax rows and limits are set up only for air; hotel rooms use AddRoomBoxView instead.
            setAdultChildInfantVisibility();
        }
        else
        {
            return;
        }

        // Starts bus and air forms one way with the return field hidden, overriding the round-trip
        // flags set above until the user switches tabs.
        setupSwitchTabView(1);
    }

}
