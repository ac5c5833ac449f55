/*
 * Shows an advanced filter screen for search results, with one section for each known filter name
 * found in the available list, and hands the edited choices back to the host activity. newInstance
 * packs a FilterRequest, a departure and an arrival KeyValue group and a business type into the
 * arguments. onCreateView then inflates the layout and finds the views, and onActivityCreated
 * reads the arguments, picks a group, sets a flag for each known filter name and shows, hides and
 * fills the sections. availableFilterList (the group's key) and appliedFilterList (its value) are
 * the shared state: time-slot taps, the fare range, the star rating and PickerActivity results all
 * write into appliedFilterList entries, found by case-insensitive name. Done returns both lists
 * with RESULT_OK and finishes the activity, Clear All returns null lists, and a tab change on a
 * separate round trip rebuilds the screen from the chosen group.
 */
package fragments;

import activities.PickerActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.FilterParam;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.MinMaxParameter;
import com.belmeto.sdk.models.common.SearchInfo;

import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.FilterRequest;
import models.FilterResponse;

import utils.AppUtils;

import views.ComboIconTextView;
import views.CustomTabLayout;
import views.FareViewNew;
import views.FilterWhiteBoxItem;
import views.HorizontalRatingView;

/**
 * Acts as its own listener for three sources: clicks on section rows and the two buttons, range
 * changes from FareViewNew and star picks from HorizontalRatingView. setUpEvents registers it for
 * all three once the views exist.
 */
public class AdvancedFilterFragment extends FrameworkFragment implements View.OnClickListener,
        FareViewNew.FareRangeListener, HorizontalRatingView.OnRateSelectionListener {
    /**
     * Request codes for the picker screens. onClick passes one of them to startActivityForResult,
     * and onActivityResult switches on it to tell which picker returned and which applied entry to
     * update.
     */
    private static final int RESULT_CODE_RATING_VIEW = 101;
    private static final int RESULT_CODE_DEPARTURE_VIEW = 102;
    private static final int RESULT_CODE_FARE_VIEW = 103;
    private static final int RESULT_CODE_BUS_OPERATOR_VIEW = 104;
    private static final int RESULT_CODE_BUS_TYPE_VIEW = 105;
    private static final int RESULT_CODE_BUS_AMENITY_VIEW = 106;
    private static final int RESULT_CODE_BUS_BOARDING_POINT_VIEW = 107;
    private static final int RESULT_CODE_BUS_DROPPING_POINT_VIEW = 108;
    private static final int RESULT_CODE_FARE_TYPE_VIEW = 109;
    private static final int RESULT_CODE_CURRENCY_VIEW = 110;
    private static final int RESULT_CODE_STOPS_VIEW = 111;
    private static final int RESULT_CODE_HOTEL_NAME = 112;
    private static final int RESULT_CODE_HOTEL_CATEGORY_VIEW = 113;
    private static final String DEFAULT = "DEFAULT";
    public static String TAG = "AdvancedFilterFragment";
    /**
     * Filter names compared with equalsIgnoreCase against FilterParam.getName(), so "TimeSlot" and
     * "timeslot" match alike. Some pairs feed one section: timeslot or departuretimeslot drive the
     * departure rows, and operator or airline drive the operator row.
     */
    private final String timeslot = "timeslot";
    private final String operator = "operator";
    private final String vehiclenature = "vehiclenature";
    private final String boardingpoint = "boardingpoint";
    private final String droppingpoint = "droppingpoint";
    private final String currency = "currency";
    private final String pricerange = "pricerange";
    private final String stops = "stops";
    private final String departuretimeslot = "departuretimeslot";
    private final String arrivaltimeslot = "arrivaltimeslot";
    private final String airline = "airline";
    private final String faretype = "faretype";
    private final String starrating = "starrating";
    private final String name = "name";
    private final String category = "category";
    private final String amenity = "amenity";
    /**
     * Rounded bounds of the available pricerange entry, filled by setupFilterControlVisibility;
     * clearAllFilters hands them back to the fare view to reset it. Both stay 0 when no price
     * range is offered.
     */
    int minValDefault = 0, maxValDefault = 0;
    private FloatingActionButton fabDone, fabClearAll;
    private HorizontalRatingView horizontalRatingView;
    private TextView ratingviewTitle;
    /**
     * rating takes the rate from a rating picker result, and clearAllFilters nulls both rating and
     * departureTime.
     */
    private String rating, departureTime;
    /**
     * Last range reported by onFareRangeValue. Being doubles, they turn into strings such as
     * "120.0" when written into the pricerange entry.
     */
    private double fareStart, fareEnd;
    private FareViewNew fareView;
    private TextView textBusOperatorValue, textBusTypeValue, textBoardingPointValue, textDroppingPointValue, textFareTypeValue,
            textCurrencyValue, textStopsValue, textAmenitiesValue, textHotelCategoryValue;

    private int selectedFareType = -1;
    private Map<Integer, Boolean> stopsSelectedMap = new HashMap<>();

    private ComboIconTextView departlocation1Title, stopsTitle, departlocation2Title, arrivelocation1Title, arrivelocation2Title,
            textBusAmenity, textBoardingPoint, textDroppingPoint, textBusOperator, textBusType, textFareType, textCurrency,
            textStops, textHotelCategory, hotelNameTitle, textFareViewTitle;
    private View departlocation1Divider, departlocation2Divider, arrivelocation1Divider, arrivelocation2Divider,
            amaniitesDivider, boardingPointDivider, dropingPointDivider, fareTypeDivider, busLineDivider, busTypeDivider, departTimeDivider,
            hotelCategoryDivider;
    private LinearLayout departLocation1LinearLayout, stopsLinearLayout, arriveLocation1LinearLayout, arriveLocation2LinearLayout,
            departLocation2LinearLayout, hotelNameLinearLayout;

    /**
     * availableFilterList is the group's key and holds every offered filter with all its options;
     * appliedFilterList is the group's value and holds the current choices. Almost every edit
     * finds an entry in appliedFilterList by name and replaces its values, min-max list or default
     * value.
     */
    private List<FilterParam> availableFilterList, appliedFilterList;
    /**
     * Group read from the arguments: the departure one, or the arrival one when a separate round
     * trip is on the arrival tab.
     */
    private KeyValue<List<FilterParam>, List<FilterParam>> filterParamKeyValue;
    /**
     * Last multi-selection returned by a picker. displaySelectedOperator and
     * displaySelectedAmenities build their labels from it, so it must be set before either runs.
     */
    private List<String> selectedValueArray;

    /**
     * Search criteria read in onCreateView; the first criteria's from and to location ids go into
     * the time-slot titles.
     */
    private SearchInfo searchInfo;
    /**
     * Application object, used to record the chosen currency through setCountry.
     */
    private FrameworkApplication application;
    /**
     * Request read from the arguments. Its filter type picks the operator wording, and for
     * separate round trips its air filter type picks the tab and the group.
     */
    private FilterRequest filterRequest;

    /**
     * Keys of the selected departure slots, each built as min + "-" + max; a slot from "0" to "6"
     * becomes "0-6". setDepartLocation1TimeSlotArrayValue splits these keys on "-", so a min or
     * max that itself holds "-" would not split back into the same pair.
     */
    private List<String> departLocation1SelectedMap = new ArrayList<>();
    private List<String> arriveLocation1SelectedMap = new ArrayList<>();
    private Map<Integer, Boolean> departLocation2SelectedMap = new HashMap<>();
    /**
     * Keys of the selected arrival slots, built and parsed the same way as the departure keys.
     */
    private List<String> arriveLocation2SelectedMap = new ArrayList<>();
    private View rootView;
    private LinearLayout layoutOperator, layoutBusType, layoutBoardingPoint, layoutDroppingPoint, layoutStarRatingView,
            layoutAmenity, layoutFareType, layoutCurrency, layoutStops, layoutHotelCategory, layoutFareView;

    /**
     * Departure and arrival tabs, shown only for separate round trips; readBundle selects one and
     * setupTabEvent rebuilds the screen when the user switches.
     */
    private CustomTabLayout tabsRoundTripFilter;
    /**
     * Business type from the arguments; on Done, an "air_filter" value together with a separate
     * round trip adds the current air filter type to the result.
     */
    private String filterBusiness;


    /**
     * Toggles one departure slot row and writes the new selection straight into appliedFilterList.
     * A slot turned on adds its key and a slot turned off removes it, then
     * setDepartLocation1TimeSlotArrayValue rebuilds the applied min-max list from all keys.
     */
    View.OnClickListener departLocation1ClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener is attached only to the FilterWhiteBoxItem rows made in
            // displayDepartLocation1Filter, so the cast holds.
            FilterWhiteBoxItem item = (FilterWhiteBoxItem) view;
            // The tag is the row's MinMaxParameter. When it is missing, the key is rebuilt from
            // the times stored on the item, which hold the same min and max values.
            MinMaxParameter tag = (MinMaxParameter) item.getTag();
            if (item.isSelected()) {
                item.setSelected(false);

                if (tag != null) {
                    // The argument is a String, so List.remove(Object) runs and drops the first
                    // equal key; the index overload is not used.
                    departLocation1SelectedMap.remove(tag.getMinValue() + "-" + tag.getMaxValue());
                } else {
                    departLocation1SelectedMap.remove(item.getTimeDep() + "-" + item.getTimeArr());
                }
                // An empty selection falls back to every available slot
                if (departLocation1SelectedMap.size() == 0) {
                    // The refill matches only departuretimeslot. A section built from a plain
                    // timeslot filter therefore stays empty here, and the setter falls through to
                    // its empty branch. Once refilled, the list holds every slot while no row is
                    // highlighted, which matches the display rule that a full applied list counts
                    // as no choice.
                    for (int i = 0; i < availableFilterList.size(); i++) {
                        if (availableFilterList.get(i).getName().equalsIgnoreCase(departuretimeslot)) {
                            FilterParam tempParam = availableFilterList.get(i);
                            for (int j = 0; j < tempParam.getMinMaxList().size(); j++) {
                                departLocation1SelectedMap.add(tempParam.getMinMaxList().get(j).getMinValue() + "-" + tempParam.getMinMaxList().get(j).getMaxValue());
                            }
                        }
                    }

                }

            } else {
                // Turning a row on always adds a key, so the list grows by one for each row the
                // user switches on.
                item.setSelected(true);
                if (tag != null) {
                    departLocation1SelectedMap.add(tag.getMinValue() + "-" + tag.getMaxValue());
                } else {
                    departLocation1SelectedMap.add(item.getTimeDep() + "-" + item.getTimeArr());
                }

            }
            // Runs on every tap, so appliedFilterList always reflects the rows as they stand; no
            // extra save step is needed before Done.
            setDepartLocation1TimeSlotArrayValue(departLocation1SelectedMap);


        }
    };



    /**
     * Arrival twin of the departure listener: it toggles one arrival slot row, keeps
     * arriveLocation2SelectedMap in step and writes the result through
     * setArriveLocation2TimeSlotArrayValue.
     */
    View.OnClickListener arriveLocation2ClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FilterWhiteBoxItem item = (FilterWhiteBoxItem) view;
            MinMaxParameter tag = (MinMaxParameter) item.getTag();

            if (item.isSelected()) {
                item.setSelected(false);
                if (tag != null) {
                    arriveLocation2SelectedMap.remove(tag.getMinValue() + "-" + tag.getMaxValue());
                } else {
                    arriveLocation2SelectedMap.remove(item.getTimeDep() + "-" + item.getTimeArr());
                }
                // An empty selection falls back to every available slot
                if (arriveLocation2SelectedMap.size() == 0) {
                    // Only an arrivaltimeslot entry in the available list can refill the empty
                    // selection; with none, the list stays empty.
                    for (int i = 0; i < availableFilterList.size(); i++) {
                        if (availableFilterList.get(i).getName().equalsIgnoreCase(arrivaltimeslot)) {
                            FilterParam tempParam = availableFilterList.get(i);
                            for (int j = 0; j < tempParam.getMinMaxList().size(); j++) {
                                arriveLocation2SelectedMap.add(tempParam.getMinMaxList().get(j).getMinValue() + "-" + tempParam.getMinMaxList().get(j).getMaxValue());
                            }
                        }
                    }
                }
            } else {
                item.setSelected(true);
                if (tag != null) {
                    arriveLocation2SelectedMap.add(tag.getMinValue() + "-" + tag.getMaxValue());
                } else {
                    arriveLocation2SelectedMap.add(item.getTimeDep() + "-" + item.getTimeArr());
                }
            }
            // The setter writes into the first applied entry named timeslot or arrivaltimeslot,
            // whichever comes first in the list.
            setArriveLocation2TimeSlotArrayValue(arriveLocation2SelectedMap);
        }
    };
    /**
     * Hotel name input, filled from the applied name entry on setup and read back into that entry
     * when Done is pressed.
     */
    private AppCompatEditText hotelName;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * arguments arrive through newInstance instead.
     */
    public AdvancedFilterFragment() {
    }

    /**
     * Sets the flag of each known filter name that appears in availableFilterList. Flags are only
     * ever set here and never cleared, so setupTabEvent clears them all before it rebuilds the
     * screen for another group.
     */
    private void checkAvailableFilters() {
        for (int i = 0; i < availableFilterList.size(); i++) {

            if (availableFilterList.get(i).getName().equalsIgnoreCase(name)) {
                filterHotelName = true;
            }

            // Either name turns on the same departure time section; displayDepartLocation1Filter
            // later uses the matched name to pick the title.
            if (availableFilterList.get(i).getName().equalsIgnoreCase(timeslot) ||
                    availableFilterList.get(i).getName().equalsIgnoreCase(departuretimeslot)) {
                filterTimeSlot = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(arrivaltimeslot)) {
                filterarrivaltimeslot = true;
            }
            // A bus "operator" and an air "airline" filter share the operator section, and its tag
            // later tells the two apart.
            if (availableFilterList.get(i).getName().equalsIgnoreCase(operator) ||
                    availableFilterList.get(i).getName().equalsIgnoreCase(airline)) {
                filterOperator = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(vehiclenature)) {
                filterBusType = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(boardingpoint)) {
                filterBoardingPoint = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(droppingpoint)) {
                filterDroppingPoint = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(currency)) {
                filterCurrency = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(stops)) {
                filterStops = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(faretype)) {
                filterfaretype = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(pricerange)) {
                filterPriceRange = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(starrating)) {
                filterStarRating = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(category)) {
                filterHotelCategory = true;
            }
            if (availableFilterList.get(i).getName().equalsIgnoreCase(amenity)) {
                filterAmenity = true;
            }
        }
    }


    /**
     * One flag per section, read by setupFilterControlVisibility to show or hide it. All start
     * false, so a name absent from the available list leaves its section hidden.
     */
    private boolean filterPriceRange = false,
            filterTimeSlot = false,
            filterOperator = false,
            filterBusType = false,
            filterBoardingPoint = false,
            filterDroppingPoint = false,
            filterAmenity = false,
            filterCurrency = false,
            filterStops = false,
            filterarrivaltimeslot = false,
            filterfaretype = false,
            filterStarRating = false,
            filterHotelName = false,
            filterHotelCategory = false;


    /**
     * Resets the screen to no choice. appliedFilterList is pointed at availableFilterList, so from
     * then on both fields name one list object, and later edits through either field change both.
     * The fare view, rating view, currency and section colours are reset, then the slot rows are
     * rebuilt from the available lists.
     */
    private void clearAllFilters() {
        // After this assignment each applied entry is the available entry itself, so the display
        // methods below see an applied list as long as the available one and highlight no row.
        appliedFilterList = availableFilterList;
        rating = null;
        departureTime = null;
        // The fare bounds come back from the fare view itself, and the view is then reset to the
        // default bounds worked out during setup.
        fareStart = fareView.getMinIndex();
        fareEnd = fareView.getMaxIndex();
        selectedValueArray = null;
        selectedFareType = -1;
        horizontalRatingView.invalidateView();
        // A null country drops any currency picked earlier, the same state the currency result
        // sets when the portal currency is chosen.
        application.setCountry((String) null);
        fareView.invalidateView(minValDefault, maxValDefault);


        // Section titles go back to black with dark gray icons; the rows with a chosen value are
        // not otherwise restyled in this code.
        textBusOperator.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textBusOperator.setIconColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        textBusType.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textBusType.setIconColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        textBusAmenity.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textBusAmenity.setIconColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        textBoardingPoint.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textBoardingPoint.setIconColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        textDroppingPoint.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textDroppingPoint.setIconColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        textStops.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textStops.setIconColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        textFareType.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        textFareType.setIconColor(ContextCompat.getColor(getContext(), R.color.dark_gray));

        // The row container is null until setupDepartLocation1ViewControls has run, so on a tab
        // change before any setup this block is skipped.
        if (departLocation1LinearLayout != null) {
            // The key list must be emptied before the rows are rebuilt, because
            // displayDepartLocation1Filter only appends keys for highlighted rows.
            departLocation1SelectedMap.clear();
            departLocation1LinearLayout.removeAllViews();
            List<MinMaxParameter> tempMinMaxList = null;
            String filterCode = "";
            if (availableFilterList != null) {
                for (int i = 0; i < availableFilterList.size(); i++) {
                    if (availableFilterList.get(i).getName().equalsIgnoreCase(timeslot) ||
                            availableFilterList.get(i).getName().equalsIgnoreCase(departuretimeslot)) {
                        tempMinMaxList = availableFilterList.get(i).getMinMaxList();
                        filterCode = availableFilterList.get(i).getName();
                        break;
                    }
                }
            }
            // The rows are rebuilt only when a departure time filter with at least one slot
            // exists; otherwise the container is left empty.
            if (tempMinMaxList != null && tempMinMaxList.size() > 0)
                displayDepartLocation1Filter(tempMinMaxList, filterCode);
        }


        // Same reset for the arrival rows, looked up by arrivaltimeslot only.
        if (arriveLocation2LinearLayout != null) {
            arriveLocation2SelectedMap.clear();
            arriveLocation2LinearLayout.removeAllViews();


            List<MinMaxParameter> tempMinMaxList = null;
            String filterCode = "";
            for (int i = 0; i < availableFilterList.size(); i++) {
                if (availableFilterList.get(i).getName().equalsIgnoreCase(arrivaltimeslot)) {
                    tempMinMaxList = availableFilterList.get(i).getMinMaxList();
                    filterCode = availableFilterList.get(i).getName();
                    break;
                }
            }
            if (tempMinMaxList != null && tempMinMaxList.size() > 0)
                displayArriveLocation2Filter(tempMinMaxList, filterCode);
        }

    }


    /**
     * Rebuilds the arrival time rows from the available slots and highlights the ones chosen
     * before. With four available slots and an applied list of two, those two are highlighted and
     * their keys added; with an applied list of all four, or none, no row is highlighted and no
     * key is added.
     */
    private void displayArriveLocation2Filter(List<MinMaxParameter> arriveLocation2, String filterType) {
        // Old rows are removed first, so calling this again shows each slot once.
        arriveLocation2LinearLayout.removeAllViews();
        if (arriveLocation2 != null && arriveLocation2.size() > 0) {
            List<MinMaxParameter> tempMinMaxList = null;

            // Looks up the applied arrival slots. A missing entry leaves the list null and every
            // row unhighlighted.
            if (appliedFilterList != null) {
                for (int i = 0; i < appliedFilterList.size(); i++) {
                    if (appliedFilterList.get(i).getName().equalsIgnoreCase(arrivaltimeslot)) {
                        tempMinMaxList = appliedFilterList.get(i).getMinMaxList();
                        break;
                    }
                }
            }
            // The title is a format string filled with the id of the first search criteria's
            // destination.
            String title = getString(R.string.arrive_title_air);
            arrivelocation2Title.setTitleText(String
                    .format(title, searchInfo.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getId()));
            FilterWhiteBoxItem[] arrivelocation2Item = new FilterWhiteBoxItem[arriveLocation2.size()];
            // Each row gets weight 1 with full width, so the rows share the container evenly.
            for (int i = 0; i < arriveLocation2.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                Drawable drawable;
                // The first three rows get their own icons by position, and any row past the third
                // gets the generic clock icon; icons follow list order, not the slot values.
                if (i == 0) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_cup_of_tea);
                } else if (i == 1) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_day);
                } else if (i == 2) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_night);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_time);
                }
                // Each row keeps its slot twice, as times and as the tag, and the click listener
                // builds the selection key from either one.
                arrivelocation2Item[i] = new FilterWhiteBoxItem(getContext());
                arrivelocation2Item[i].setTimeDep(arriveLocation2.get(i).getMinValue());
                arrivelocation2Item[i].setTimeArr(arriveLocation2.get(i).getMaxValue());
                arrivelocation2Item[i].setSubTitleVisibility(View.GONE);
                arrivelocation2Item[i].setIconVisible(true);
                arrivelocation2Item[i].setTitleBold(false);
                arrivelocation2Item[i].setIcon(drawable);
                arrivelocation2Item[i].setStopsVisible(false);
                arrivelocation2Item[i].setIndex(i);
                arrivelocation2Item[i].setTag(arriveLocation2.get(i));
                arrivelocation2Item[i].setOnClickListener(arriveLocation2ClickListner);

                // Same rule as the departure rows.
                if (tempMinMaxList != null && arriveLocation2.size() == tempMinMaxList.size()) {
                    arrivelocation2Item[i].setSelected(false);
                } else if (tempMinMaxList != null && arriveLocation2.size() > 0) {
                    // contains relies on MinMaxParameter's equals to match an applied slot against
                    // an available one.
                    if (tempMinMaxList.contains(arriveLocation2.get(i))) {
                        arrivelocation2Item[i].setSelected(true);
                        arriveLocation2SelectedMap.add(arriveLocation2.get(i).getMinValue() + "-" + arriveLocation2.get(i).getMaxValue());

                    } else {
                        arrivelocation2Item[i].setSelected(false);
                    }

                }
                // Rows are held only by the layout; the local array is dropped after this loop.
                arriveLocation2LinearLayout.addView(arrivelocation2Item[i], params);
            }
        }
    }

    /**
     * Departure twin of displayArriveLocation2Filter: it rebuilds the departure time rows,
     * highlights the slots found in the applied timeslot or departuretimeslot entry and appends
     * their keys to departLocation1SelectedMap.
     */
    private void displayDepartLocation1Filter(List<MinMaxParameter> timeSlotsList, String filterType) {
        departLocation1LinearLayout.removeAllViews();
        if (timeSlotsList != null && timeSlotsList.size() > 0) {
            List<MinMaxParameter> tempMinMaxList = null;

            // The first applied entry named timeslot or departuretimeslot supplies the previous
            // selection.
            if (appliedFilterList != null) {
                for (int i = 0; i < appliedFilterList.size(); i++) {
                    if (appliedFilterList.get(i).getName().equalsIgnoreCase(timeslot) ||
                            appliedFilterList.get(i).getName().equalsIgnoreCase(departuretimeslot)) {
                        tempMinMaxList = appliedFilterList.get(i).getMinMaxList();
                        break;
                    }
                }
            }

            String title = "";
            // A "timeslot" filter gets a plain title; any other name, such as departuretimeslot,
            // gets a title formatted with the id of the first criteria's origin.
            if (filterType.equalsIgnoreCase(timeslot)) {
                title = getString(R.string.depart_title);
                departlocation1Title.setTitleText(title);
            } else {
                title = getString(R.string.depart_title_air);
                departlocation1Title.setTitleText(String
                        .format(title, searchInfo.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getId()));
            }

            FilterWhiteBoxItem[] departlocation1Item = new FilterWhiteBoxItem[timeSlotsList.size()];
            for (int i = 0; i < timeSlotsList.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;

                Drawable drawable;
                if (i == 0) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_cup_of_tea);
                } else if (i == 1) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_day);
                } else if (i == 2) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_night);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_time);
                }
                departlocation1Item[i] = new FilterWhiteBoxItem(getContext());
                departlocation1Item[i].setTimeDep(timeSlotsList.get(i).getMinValue());
                departlocation1Item[i].setTimeArr(timeSlotsList.get(i).getMaxValue());
                departlocation1Item[i].setSubTitleVisibility(View.GONE);
                departlocation1Item[i].setIconVisible(true);
                departlocation1Item[i].setTitleBold(false);
                departlocation1Item[i].setIcon(drawable);
                departlocation1Item[i].setStopsVisible(false);
                departlocation1Item[i].setIndex(i);
                departlocation1Item[i].setOnClickListener(departLocation1ClickListner);
                departlocation1Item[i].setTag(timeSlotsList.get(i));

                // An applied list as long as the available one means nothing was narrowed, so no
                // row is highlighted and no key is added.
                if (tempMinMaxList != null && timeSlotsList.size() == tempMinMaxList.size()) {
                    departlocation1Item[i].setSelected(false);
                } else if (tempMinMaxList != null && timeSlotsList.size() > 0) {
                    // Only highlighted rows add keys, so after this loop the key list matches what
                    // the user sees.
                    if (tempMinMaxList.contains(timeSlotsList.get(i))) {
                        departlocation1Item[i].setSelected(true);
                        departLocation1SelectedMap.add(timeSlotsList.get(i).getMinValue() + "-" + timeSlotsList.get(i).getMaxValue());
                    } else {
                        departlocation1Item[i].setSelected(false);
                    }
                }

                departLocation1LinearLayout.addView(departlocation1Item[i], params);
            }
        }
    }


    /**
     * Joins selectedValueArray with ", " and cuts the trailing separator. ["A", "B"] gives "A, B,
     * ", lastIndexOf finds the final ", " at index 4, and the label shows "A, B". An empty list
     * gives "", since lastIndexOf returns -1 and the string is used as is.
     */
    private void displaySelectedAmenities() {
        String tempStr = "";
        String tempStr1;
        for (int i = 0; i < selectedValueArray.size(); i++) {
            tempStr += selectedValueArray.get(i) + ", ";
        }
        int lastIndex = tempStr.lastIndexOf(", ");
        if (lastIndex != -1) {
            tempStr1 = tempStr.substring(0, lastIndex);
        } else {
            tempStr1 = tempStr;
        }
        // The amenity text goes through AppUtils.fromHtml, so values are rendered as HTML here,
        // unlike the plain-text operator label.
        textAmenitiesValue.setText(AppUtils.fromHtml(tempStr1));
        textAmenitiesValue.setVisibility(View.VISIBLE);
    }

    /**
     * Same join as displaySelectedAmenities, but it writes plain text into the operator value
     * label and makes it visible.
     */
    private void displaySelectedOperator() {
        String tempStr = "";
        String tempStr1;
        for (int i = 0; i < selectedValueArray.size(); i++) {
            tempStr += selectedValueArray.get(i) + ", ";
        }
        int lastIndex = tempStr.lastIndexOf(", ");
        if (lastIndex != -1) {
            tempStr1 = tempStr.substring(0, lastIndex);
        } else {
            tempStr1 = tempStr;
        }
        textBusOperatorValue.setText(tempStr1);
        textBusOperatorValue.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the values of the first applied entry whose name matches type, ignoring case, or
     * null when there is none; callers pass the result to pickers and labels.
     */
    private List<String> getDataAppliedFilters(String type) {
        List<String> tempList = null;
        for (int i = 0; i < appliedFilterList.size(); i++) {
            if (appliedFilterList.get(i).getName().equalsIgnoreCase(type)) {
                tempList = appliedFilterList.get(i).getValues();
                break;
            }
        }
        return tempList;
    }

    /**
     * Same lookup against availableFilterList; it gives the full option list a picker offers.
     */
    private List<String> getDataAvailableFilters(String type) {
        List<String> tempList = null;
        for (int i = 0; i < availableFilterList.size(); i++) {
            if (availableFilterList.get(i).getName().equalsIgnoreCase(type)) {
                tempList = availableFilterList.get(i).getValues();
                break;
            }
        }
        return tempList;
    }

    /**
     * Builds the fragment with its arguments. filters is the departure group and filtersArrival
     * the arrival group; each is a KeyValue of the available list and the applied list, and
     * readBundle picks one.
     */
    public static AdvancedFilterFragment newInstance(FilterRequest filterRequest,
                                                     KeyValue<List<FilterParam>, List<FilterParam>> filters,
                                                     KeyValue<List<FilterParam>, List<FilterParam>> filtersArrival,

                                                     String businessType) {
        // The keys set here are the ones readBundle reads back, so both sides must change
        // together.
        Bundle bundle = new Bundle();
        bundle.putParcelable("filter_request", filterRequest);
        bundle.putSerializable("FiltersGroup", filters);
        bundle.putSerializable("FiltersGroupArrival", filtersArrival);
        bundle.putString("FilterBusiness", businessType);

        AdvancedFilterFragment fragment = new AdvancedFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments and fills availableFilterList and appliedFilterList from the chosen
     * group. It needs the fragment attached to an activity and the tab views already found, so it
     * runs from setUpFilterView after onCreateView.
     */
    private void readBundle() {
        // The application context is cast to FrameworkApplication; setCountry is later called on
        // it for the currency choice.
        application = (FrameworkApplication) getActivity().getApplicationContext();
        filterRequest = getArguments().getParcelable("filter_request");
        filterBusiness = getArguments().getString("FilterBusiness");

        // Only a separate round trip with tabs present picks a group by air filter type; every
        // other case uses the departure group.
        if (filterRequest.isSeparateRoundTrip()) {
            if (tabsRoundTripFilter != null) {
                tabsRoundTripFilter.setVisibility(View.VISIBLE);
                // Any type other than "departure" selects the second tab and the arrival group.
                // When this runs from onTabSelected, the tab chosen here is the one already
                // selected, so TabLayout reports a reselection, whose handler does nothing.
                if (!filterRequest.getAirFilterType().equalsIgnoreCase("departure")) {
                    tabsRoundTripFilter.getTabAt(1).select();
                    filterParamKeyValue = (KeyValue<List<FilterParam>, List<FilterParam>>) getArguments().getSerializable("FiltersGroupArrival");
                } else {
                    tabsRoundTripFilter.getTabAt(0).select();
                    filterParamKeyValue = (KeyValue<List<FilterParam>, List<FilterParam>>) getArguments().getSerializable("FiltersGroup");
                }

            } else {
                filterParamKeyValue = (KeyValue<List<FilterParam>, List<FilterParam>>) getArguments().getSerializable("FiltersGroup");
            }

        } else {
            filterParamKeyValue = (KeyValue<List<FilterParam>, List<FilterParam>>) getArguments().getSerializable("FiltersGroup");
        }

        // Both fields are replaced on every call, so after a tab change all later edits go to the
        // new group's lists.
        availableFilterList = filterParamKeyValue.getKey();
        appliedFilterList = filterParamKeyValue.getValue();

    }

    /**
     * Shows the applied currency code from the currency entry's default value; a missing or empty
     * value leaves the label as it was.
     */
    private void setAppliedCurrencyValue() {
        String tempStr = null;
        for (int i = 0; i < appliedFilterList.size(); i++) {
            if (appliedFilterList.get(i).getName().equalsIgnoreCase(currency)) {
                tempStr = appliedFilterList.get(i).getDefaultValue();
                break;
            }
        }
        if (!TextUtils.isEmpty(tempStr)) {
            textCurrencyValue.setVisibility(View.VISIBLE);
            textCurrencyValue.setText(tempStr);
        }

    }

    /**
     * Builds the label text for one multi-value section from its applied values and shows it. Each
     * value v is shown as the string resource named v, else the one named "filter_" + v, else v
     * itself. The joined text goes to the value view that matches type, and an unknown type
     * returns without showing anything.
     */
    private void setAppliedFiltersValue(String type) {
        List<String> tempList = getDataAppliedFilters(type);
        String tempStr = "";
        for (int i = 0; i < tempList.size(); i++) {
            // The lookup runs twice for a found value, once to test and once to append; the result
            // is the same both times.
            if (!TextUtils.isEmpty(AppUtils.getStringByName(getContext(), tempList.get(i)))) {
                tempStr += AppUtils.getStringByName(getContext(), tempList.get(i)) + ", ";
            } else if (!TextUtils.isEmpty(AppUtils.getStringByName(getContext(), "filter_" + tempList.get(i)))) {
                tempStr += AppUtils.getStringByName(getContext(), "filter_" + tempList.get(i)) + ", ";
            } else {
                tempStr += tempList.get(i) + ", ";
            }
        }

        // An empty applied list gives an empty string, so the section keeps its previous text and
        // visibility.
        if (!TextUtils.isEmpty(tempStr)) {
            String tempStr1;
            int lastIndex = tempStr.lastIndexOf(", ");
            if (lastIndex != -1) {
                tempStr1 = tempStr.substring(0, lastIndex);
            } else {
                tempStr1 = tempStr;
            }

            // operator and airline share the operator value label.
            if (type.equalsIgnoreCase(operator) || type.equalsIgnoreCase(airline)) {
                textBusOperatorValue.setText(tempStr1);
            } else if (type.equalsIgnoreCase(vehiclenature))
                textBusTypeValue.setText(tempStr1);
            else if (type.equalsIgnoreCase(boardingpoint))
                textBoardingPointValue.setText(tempStr1);
            else if (type.equalsIgnoreCase(droppingpoint))
                textDroppingPointValue.setText(tempStr1);
            else if (type.equalsIgnoreCase(stops))
                textStopsValue.setText(tempStr1);
            else if (type.equalsIgnoreCase(faretype))
                textFareTypeValue.setText(tempStr1);
            else if (type.equalsIgnoreCase(amenity)) {
                // The amenity section title is reset and its text rendered as HTML, like
                // displaySelectedAmenities.
                textBusAmenity.setTitleText(getResources().getString(R.string.amenities));
                textAmenitiesValue.setText(AppUtils.fromHtml(tempStr1));
            } else if (type.equalsIgnoreCase(category)) {
                textHotelCategoryValue.setText(tempStr1);
            } else {
                // Returning here keeps the visibility chain below from running for names that have
                // no label.
                return;
            }

            // Visibility is set in a second pass so that only the label that just got text is
            // shown.
            if (type.equalsIgnoreCase(operator) || type.equalsIgnoreCase(airline)) {
                textBusOperatorValue.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase(vehiclenature))
                textBusTypeValue.setVisibility(View.VISIBLE);
            else if (type.equalsIgnoreCase(boardingpoint))
                textBoardingPointValue.setVisibility(View.VISIBLE);
            else if (type.equalsIgnoreCase(droppingpoint))
                textDroppingPointValue.setVisibility(View.VISIBLE);
            else if (type.equalsIgnoreCase(stops))
                textStopsValue.setVisibility(View.VISIBLE);
            else if (type.equalsIgnoreCase(faretype))
                textFareTypeValue.setVisibility(View.VISIBLE);
            else if (type.equalsIgnoreCase(amenity))
                textAmenitiesValue.setVisibility(View.VISIBLE);
            else if (type.equalsIgnoreCase(category))
                textHotelCategoryValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the arrival keys back into MinMaxParameter objects and stores them as the applied
     * slots. The key "0-6" splits into min "0" and max "6", with spaces trimmed. A non-empty list
     * replaces the min-max list of the first applied entry named timeslot or arrivaltimeslot.
     */
    private void setArriveLocation2TimeSlotArrayValue(List<String> timeSlotsList) {
        List<MinMaxParameter> tempMinMaxList = new ArrayList<>();
        for (int i = 0; i < timeSlotsList.size(); i++) {
            // Each key must hold at least one "-"; with none, split gives one element and reading
            // index 1 throws ArrayIndexOutOfBoundsException.
            String[] split = timeSlotsList.get(i).trim().split("-");
            MinMaxParameter timeslots = new MinMaxParameter();
            timeslots.setMinValue(split[0].trim());
            timeslots.setMaxValue(split[1].trim());
            tempMinMaxList.add(timeslots);
        }
        if (timeSlotsList.size() > 0) {
            for (int j = 0; j < appliedFilterList.size(); j++) {
                if (appliedFilterList.get(j).getName().equalsIgnoreCase(timeslot) || appliedFilterList.get(j).getName().equalsIgnoreCase(arrivaltimeslot)) {
                    appliedFilterList.get(j).setMinMaxList(tempMinMaxList);
                    break;
                }
            }
        } else {
            // With no keys, the first available entry named timeslot or arrivaltimeslot is found,
            // and the applied entry at the same position gets that entry's values; this relies on
            // both lists keeping filters in the same order.
            for (int j = 0; j < availableFilterList.size(); j++) {
                if (availableFilterList.get(j).getName().equalsIgnoreCase(timeslot) || availableFilterList.get(j).getName().equalsIgnoreCase(arrivaltimeslot)) {
                    appliedFilterList.get(j).setValues(null);
                    appliedFilterList.get(j).setValues(availableFilterList.get(j).getValues());
                    break;
                }
            }
        }
    }

    /**
     * Shows or hides the arrival time divider, rows and title together, so the section never shows
     * in part.
     */
    private void setArriveLocation2ViewVisibility(int visibility) {
        arrivelocation2Divider.setVisibility(visibility);
        arriveLocation2LinearLayout.setVisibility(visibility);
        arrivelocation2Title.setVisibility(visibility);
    }


    /**
     * Departure twin of setArriveLocation2TimeSlotArrayValue: it turns the keys back into
     * MinMaxParameter objects and stores them in the first applied entry named timeslot or
     * departuretimeslot.
     */
    private void setDepartLocation1TimeSlotArrayValue(List<String> timeSlotsList) {
        List<MinMaxParameter> tempMinMaxList = new ArrayList<>();
        for (int i = 0; i < timeSlotsList.size(); i++) {
            String[] split = timeSlotsList.get(i).trim().split("-");
            MinMaxParameter timeslots = new MinMaxParameter();
            timeslots.setMinValue(split[0].trim());
            timeslots.setMaxValue(split[1].trim());
            tempMinMaxList.add(timeslots);
        }
        // Any key at all means the user narrowed the slots, so the parsed list replaces the
        // applied one.
        if (timeSlotsList.size() > 0) {
            for (int j = 0; j < appliedFilterList.size(); j++) {
                if (appliedFilterList.get(j).getName().equalsIgnoreCase(timeslot) || appliedFilterList.get(j).getName().equalsIgnoreCase(departuretimeslot)) {
                    appliedFilterList.get(j).setMinMaxList(tempMinMaxList);
                    break;
                }
            }
        } else {
            // With no keys, the applied entry at the same position as the matching available entry
            // gets the full available min-max list again.
            for (int j = 0; j < availableFilterList.size(); j++) {
                if (availableFilterList.get(j).getName().equalsIgnoreCase(timeslot) || availableFilterList.get(j).getName().equalsIgnoreCase(departuretimeslot)) {
                    appliedFilterList.get(j).setMinMaxList(availableFilterList.get(j).getMinMaxList());
                    break;
                }
            }
        }

    }

    /**
     * Shows or hides the departure time divider, rows and title together.
     */
    private void setDepartLocation1ViewVisibility(int visibility) {
        departlocation1Divider.setVisibility(visibility);
        departLocation1LinearLayout.setVisibility(visibility);
        departlocation1Title.setVisibility(visibility);
    }

    /**
     * Registers this fragment for every section row and both buttons, hooks the rating and fare
     * callbacks and adds the tab listener. It runs once, after the first build, so the first tab
     * selection made in readBundle fires no callback.
     */
    private void setUpEvents() {
        layoutOperator.setOnClickListener(this);
        layoutBusType.setOnClickListener(this);
        layoutHotelCategory.setOnClickListener(this);
        layoutBoardingPoint.setOnClickListener(this);
        layoutDroppingPoint.setOnClickListener(this);
        layoutAmenity.setOnClickListener(this);
        layoutFareType.setOnClickListener(this);
        layoutCurrency.setOnClickListener(this);
        layoutStops.setOnClickListener(this);
        fabDone.setOnClickListener(this);
        fabClearAll.setOnClickListener(this);
        horizontalRatingView.setOnRateSelectionListener(this);
        fareView.setOnFareRangeSelected(this);
        setupTabEvent();
    }

    /**
     * Builds the screen in a fixed order: read the arguments, set a flag per available filter,
     * find the time-slot views, then show and fill the sections. The time-slot views must be found
     * before setupFilterControlVisibility, because the display methods write into them.
     */
    private void setUpFilterView() {
        readBundle();
        // With no available list, no flag is set here, so only flags still set from an earlier run
        // could show a section.
        if (availableFilterList != null) {
            checkAvailableFilters();
        }
        setupDepartLocation1ViewControls();
        setupArriveLocation1ViewControls();
        setupDepartLocation2ViewControls();
        setupArriveLocation2ViewControls();
        setupFilterControlVisibility();
    }

    /**
     * Finds the arrival location 1 views; this code does not show them or fill them.
     */
    private void setupArriveLocation1ViewControls() {
        arrivelocation1Divider = rootView.findViewById(R.id.fragment_advance_filter_arrive_location1_divider);
        arriveLocation1LinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_arrive_location1_ll);
        arrivelocation1Title = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_arrive_location1_title);
    }

    /**
     * Finds the arrival time views that displayArriveLocation2Filter fills and
     * setArriveLocation2ViewVisibility toggles.
     */
    private void setupArriveLocation2ViewControls() {
        arrivelocation2Divider = rootView.findViewById(R.id.fragment_advance_filter_arrive_location2_divider);
        arriveLocation2LinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_arrive_location2_ll);
        arrivelocation2Title = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_arrive_location2_title);
        arrivelocation2Title.setImage(R.drawable.ic_time);
    }

    /**
     * Finds the departure time views that displayDepartLocation1Filter fills and
     * setDepartLocation1ViewVisibility toggles.
     */
    private void setupDepartLocation1ViewControls() {
        departlocation1Divider = rootView.findViewById(R.id.fragment_advance_filter_depart_location1_divider);
        departLocation1LinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_depart_location1_ll);
        departlocation1Title = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_depart_location1_title);
        departlocation1Title.setImage(R.drawable.ic_time);
    }

    private void setupDepartLocation2ViewControls() {
        departlocation2Divider = rootView.findViewById(R.id.fragment_advance_filter_depart_location2_divider);
        departLocation2LinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_depart_location2_ll);
        departlocation2Title = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_depart_location2_title);
        departlocation2Title.setImage(R.drawable.ic_time);
    }

    /**
     * Shows each section whose flag is set, hides the rest, and fills the shown ones from the
     * applied list. Star ratings, the fare range and the time slots also read the available list
     * for their full range of options.
     */
    private void setupFilterControlVisibility() {


        // The operator title's tag stores the label text, and onClick and the operator block below
        // compare it with the airlines string to pick the airline or operator filter name. A
        // filter type that is neither air nor bus leaves the tag as set elsewhere.
        if (filterRequest.getFilterType().equalsIgnoreCase("air_filter")) {
            textBusOperator.setImage(R.drawable.ic_language);
            textBusOperator.setTitleText(getContext().getString(R.string.airlines));
            textBusOperator.setTag(getContext().getString(R.string.airlines));
        } else if (filterRequest.getFilterType().equalsIgnoreCase("bus_filter")) {
            textBusOperator.setImage(R.drawable.ic_bus_logo);
            textBusOperator.setTitleText(getString(R.string.operator_name));
            textBusOperator.setTag(getContext().getString(R.string.operator_name));
        }


        if (filterHotelName) {
            hotelNameLinearLayout.setVisibility(View.VISIBLE);
            hotelNameTitle.setImage(R.drawable.ic_hotel);
            hotelNameTitle.setIconColor(ContextCompat.getColor(getActivity(), R.color.dark_gray_font));
            hotelNameTitle.setTitleText(getString(R.string.lbl_filter_hotel_name));
            hotelName.setHint(getString(R.string.hint_hotel_name));
            // Fills the name box from the applied name entry's default value, or blanks it when
            // that value is empty.
            for (int j = 0; j < appliedFilterList.size(); j++) {
                if (appliedFilterList.get(j).getName().equalsIgnoreCase(name)) {
                    String tempStr = appliedFilterList.get(j).getDefaultValue();
                    if (!TextUtils.isEmpty(tempStr)) {
                        hotelName.setText(tempStr);
                    } else
                        hotelName.setText("");
                    break;
                }
            }
        } else
            hotelNameLinearLayout.setVisibility(View.GONE);


        // Each available star value turns on one star choice and each applied value marks one as
        // selected; an empty applied list resets the view instead.
        if (filterStarRating) {
            layoutStarRatingView.setVisibility(View.VISIBLE);
            List<String> availableStarRatingList = new ArrayList<>();
            for (int j = 0; j < availableFilterList.size(); j++) {
                if (availableFilterList.get(j).getName().equalsIgnoreCase(starrating)) {
                    List<String> tempList = availableFilterList.get(j).getValues();
                    for (int k = 0; k < tempList.size(); k++) {
                        // Values must be integer strings such as "3", since Integer.parseInt
                        // throws NumberFormatException on anything else.
                        horizontalRatingView.setStarRatingVisibility(Integer.parseInt(tempList.get(k).trim()));
                    }
                    break;
                }
            }
            for (int j = 0; j < appliedFilterList.size(); j++) {
                if (appliedFilterList.get(j).getName().equalsIgnoreCase(starrating)) {
                    List<String> tempList = appliedFilterList.get(j).getValues();
                    // Stars are selected one call at a time, so the view ends with every applied
                    // star marked.
                    if (tempList.size() > 0) {
                        for (int k = 0; k < tempList.size(); k++) {
                            horizontalRatingView.setSelectedStarRating(Integer.parseInt(tempList.get(k).trim()));
                        }
                    } else {
                        horizontalRatingView.invalidateView();
                    }
                    break;
                }

            }

        } else
            layoutStarRatingView.setVisibility(View.GONE);


        // Reads the applied and available price bounds and gives both to the fare view.
        if (filterPriceRange) {

            if (appliedFilterList != null) {
                for (int j = 0; j < appliedFilterList.size(); j++) {
                    if (appliedFilterList.get(j).getName().equalsIgnoreCase(pricerange)) {
                        // Bounds arrive as strings and are rounded: "149.6" becomes 150 and "99.4"
                        // becomes 99. With no applied entry, minVal and maxVal keep their earlier
                        // values, 0 at first.
                        minVal = Math.round(Float.parseFloat(appliedFilterList.get(j).getMinValue()));
                        maxVal = Math.round(Float.parseFloat(appliedFilterList.get(j).getMaxValue()));
                        break;
                    }
                }
            }
            if (availableFilterList != null) {
                for (int j = 0; j < availableFilterList.size(); j++) {
                    if (availableFilterList.get(j).getName().equalsIgnoreCase(pricerange)) {
                        minValDefault = Math.round(Float.parseFloat(availableFilterList.get(j).getMinValue()));
                        maxValDefault = Math.round(Float.parseFloat(availableFilterList.get(j).getMaxValue()));
                        break;
                    }
                }
            }
            // The full available range goes to the view first, then the user's previous range, for
            // example 0 to 500 and then 120 to 300.
            fareView.setRangeValue(minValDefault, maxValDefault);
            fareView.setPreviousRange(minVal, maxVal);
            layoutFareView.setVisibility(View.VISIBLE);
        } else
            layoutFareView.setVisibility(View.GONE);


        // The departure rows are built from the first available entry named timeslot or
        // departuretimeslot, and its name picks the title.
        if (filterTimeSlot) {

            List<MinMaxParameter> tempMinMaxList = null;
            String filterCode = "";
            for (int i = 0; i < availableFilterList.size(); i++) {
                if (availableFilterList.get(i).getName().equalsIgnoreCase(timeslot) ||
                        availableFilterList.get(i).getName().equalsIgnoreCase(departuretimeslot)) {
                    tempMinMaxList = availableFilterList.get(i).getMinMaxList();
                    filterCode = availableFilterList.get(i).getName();
                    break;
                }
            }
            // The section is made visible before it is filled, and displayDepartLocation1Filter
            // clears its container first, so a rebuild never leaves old rows.
            setDepartLocation1ViewVisibility(View.VISIBLE);
            displayDepartLocation1Filter(tempMinMaxList, filterCode);
        } else {
            setDepartLocation1ViewVisibility(View.GONE);
        }


        // Arrival rows need an arrivaltimeslot entry; the flag guarantees one exists, so the
        // lookup finds a list.
        if (filterarrivaltimeslot) {

            List<MinMaxParameter> tempMinMaxList = null;
            String filterCode = "";
            for (int i = 0; i < availableFilterList.size(); i++) {
                if (availableFilterList.get(i).getName().equalsIgnoreCase(arrivaltimeslot)) {
                    tempMinMaxList = availableFilterList.get(i).getMinMaxList();
                    filterCode = availableFilterList.get(i).getName();
                    break;
                }
            }
            setArriveLocation2ViewVisibility(View.VISIBLE);
            displayArriveLocation2Filter(tempMinMaxList, filterCode);
        } else {
            setArriveLocation2ViewVisibility(View.GONE);
        }


        // Fills the operator label from applied airline values when the title tag holds the
        // airlines text, and from operator values otherwise.
        if (filterOperator) {
            // The tag must already hold a string here, which the filter-type branch above sets for
            // air and bus requests.
            String tempFilterdata = (String) textBusOperator.getTag();
            String filterType = operator;
            if (tempFilterdata.equalsIgnoreCase(getString(R.string.airlines))) {
                filterType = airline;
            }
            setAppliedFiltersValue(filterType);
            layoutOperator.setVisibility(View.VISIBLE);

        } else {
            layoutOperator.setVisibility(View.GONE);
        }


        if (filterBusType) {
            setAppliedFiltersValue(vehiclenature);
            layoutBusType.setVisibility(View.VISIBLE);

        } else {
            layoutBusType.setVisibility(View.GONE);
        }


        if (filterBoardingPoint) {
            setAppliedFiltersValue(boardingpoint);
            layoutBoardingPoint.setVisibility(View.VISIBLE);
        } else {
            layoutBoardingPoint.setVisibility(View.GONE);
        }


        if (filterDroppingPoint) {
            setAppliedFiltersValue(droppingpoint);
            layoutDroppingPoint.setVisibility(View.VISIBLE);
        } else {
            layoutDroppingPoint.setVisibility(View.GONE);
        }


        if (filterfaretype) {
            setAppliedFiltersValue(faretype);
            layoutFareType.setVisibility(View.VISIBLE);
        } else {
            layoutFareType.setVisibility(View.GONE);
        }


        // Currency shows a single chosen code, not a list, so it uses setAppliedCurrencyValue
        // instead of setAppliedFiltersValue.
        if (filterCurrency) {
            setAppliedCurrencyValue();
            layoutCurrency.setVisibility(View.VISIBLE);
        } else {
            layoutCurrency.setVisibility(View.GONE);
        }


        if (filterStops) {
            setAppliedFiltersValue(stops);
            layoutStops.setVisibility(View.VISIBLE);
        } else {
            layoutStops.setVisibility(View.GONE);
        }


        // For category and amenity the section is shown before its label is filled; the order
        // makes no difference to the result.
        if (filterHotelCategory) {
            layoutHotelCategory.setVisibility(View.VISIBLE);
            setAppliedFiltersValue(category);
        } else {
            layoutHotelCategory.setVisibility(View.GONE);
        }

        if (filterAmenity) {
            layoutAmenity.setVisibility(View.VISIBLE);
            setAppliedFiltersValue(amenity);
        } else {
            layoutAmenity.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the screen when the user switches between the departure and arrival tabs. For
     * separate round trips the tab position is stored as the air filter type, and readBundle uses
     * it to pick the group.
     */
    private void setupTabEvent() {
        tabsRoundTripFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to "departure" and any other position to "arrival".
                if (tab.getPosition() == 0) {
                    if (filterRequest.isSeparateRoundTrip())
                        filterRequest.setAirFilterType("departure");
                } else {
                    if (filterRequest.isSeparateRoundTrip())
                        filterRequest.setAirFilterType("arrival");
                }
                // checkAvailableFilters only sets flags, so they are all cleared first; otherwise
                // a section offered by the old group would stay visible for the new one.
                filterPriceRange = false;
                filterTimeSlot = false;
                filterOperator = false;
                filterBusType = false;
                filterBoardingPoint = false;
                filterDroppingPoint = false;
                filterAmenity = false;
                filterCurrency = false;
                filterStops = false;
                filterarrivaltimeslot = false;
                filterfaretype = false;
                filterStarRating = false;
                filterHotelName = false;
                filterHotelCategory = false;

                // clearAllFilters runs while the fields still hold the previous tab's lists, so it
                // resets those before readBundle swaps in the new group.
                clearAllFilters();
                // Rereads the arguments and rebuilds every section for the selected tab.
                setUpFilterView();
            }

            // Switching away needs no work, because onTabSelected rebuilds everything for the new
            // tab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUpFilterView runs readBundle before setUpEvents attaches the tab listener, so the tab
        // that readBundle selects does not fire onTabSelected and the view is built once. Both
        // steps use views found in onCreateView, so they must run after it.
        setUpFilterView();
        setUpEvents();
    }

    /**
     * Applies a picker result to appliedFilterList and refreshes that section's label. Each
     * multi-select case follows one rule: a non-empty selection replaces the applied values, while
     * an empty or null one restores the values of the available entry at the same position.
     * Cancelled pickers change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK, such as the user backing out of the picker, leaves all
        // state as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_BUS_OPERATOR_VIEW:
                    // Every picker returns a FilterResponse under "filter_response"; the explicit
                    // type argument tells getParcelableExtra what to return.
                    selectedValueArray = data.<FilterResponse>getParcelableExtra("filter_response").getMultiSelectionArray();
                    // A null or empty selection counts as no choice.
                    if (selectedValueArray != null && selectedValueArray.size() > 0) {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(operator) ||
                                    appliedFilterList.get(j).getName().equalsIgnoreCase(airline)) {
                                appliedFilterList.get(j).setValues(selectedValueArray);
                                break;
                            }
                        }
                        displaySelectedOperator();
                    } else {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(operator)
                                    || appliedFilterList.get(j).getName().equalsIgnoreCase(airline)) {
                                // Restores the available values by position j, which relies on
                                // both lists keeping their filters in the same order; the label is
                                // then rebuilt from those full values.
                                appliedFilterList.get(j).setValues(availableFilterList.get(j).getValues());
                                selectedValueArray = availableFilterList.get(j).getValues();
                                break;
                            }
                        }
                        displaySelectedOperator();
                    }
                    break;
                // Bus type: a selection is stored and joined into the label, and an empty one
                // restores the available values without touching the label.
                case RESULT_CODE_BUS_TYPE_VIEW:
                    selectedValueArray = data.<FilterResponse>getParcelableExtra("filter_response").getMultiSelectionArray();
                    if (selectedValueArray != null && selectedValueArray.size() > 0) {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(vehiclenature)) {
                                appliedFilterList.get(j).setValues(selectedValueArray);
                                break;
                            }
                        }
                        // Same join as displaySelectedOperator, done inline: ["A", "B"] shows as
                        // "A, B".
                        String tempStr = "";
                        String tempStr1;
                        for (int i = 0; i < selectedValueArray.size(); i++) {
                            tempStr += selectedValueArray.get(i) + ", ";
                        }
                        int lastIndex = tempStr.lastIndexOf(", ");
                        if (lastIndex != -1) {
                            tempStr1 = tempStr.substring(0, lastIndex);
                        } else {
                            tempStr1 = tempStr;
                        }
                        textBusTypeValue.setText(tempStr1);
                        textBusTypeValue.setVisibility(View.VISIBLE);
                    } else {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(vehiclenature)) {
                                appliedFilterList.get(j).setValues(availableFilterList.get(j).getValues());
                                break;
                            }
                        }
                    }
                    break;
                // Boarding point follows the bus-type pattern with its own filter name and label.
                case RESULT_CODE_BUS_BOARDING_POINT_VIEW:
                    selectedValueArray = data.<FilterResponse>getParcelableExtra("filter_response").getMultiSelectionArray();
                    if (selectedValueArray != null && selectedValueArray.size() > 0) {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(boardingpoint)) {
                                appliedFilterList.get(j).setValues(selectedValueArray);
                                break;
                            }
                        }
                        String tempStr = "";
                        String tempStr1;
                        for (int i = 0; i < selectedValueArray.size(); i++) {
                            tempStr += selectedValueArray.get(i) + ", ";
                        }
                        int lastIndex = tempStr.lastIndexOf(", ");
                        if (lastIndex != -1) {
                            tempStr1 = tempStr.substring(0, lastIndex);
                        } else {
                            tempStr1 = tempStr;
                        }
                        textBoardingPointValue.setText(tempStr1);
                        textBoardingPointValue.setVisibility(View.VISIBLE);
                    } else {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(boardingpoint)) {
                                appliedFilterList.get(j).setValues(availableFilterList.get(j).getValues());
                                break;
                            }
                        }
                    }
                    break;
                // Dropping point follows the bus-type pattern with its own filter name and label.
                case RESULT_CODE_BUS_DROPPING_POINT_VIEW:
                    selectedValueArray = data.<FilterResponse>getParcelableExtra("filter_response").getMultiSelectionArray();
                    if (selectedValueArray != null && selectedValueArray.size() > 0) {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(droppingpoint)) {
                                appliedFilterList.get(j).setValues(selectedValueArray);
                                break;
                            }
                        }
                        String tempStr = "";
                        String tempStr1;
                        for (int i = 0; i < selectedValueArray.size(); i++) {
                            tempStr += selectedValueArray.get(i) + ", ";
                        }
                        int lastIndex = tempStr.lastIndexOf(", ");
                        if (lastIndex != -1) {
                            tempStr1 = tempStr.substring(0, lastIndex);
                        } else {
                            tempStr1 = tempStr;
                        }
                        textDroppingPointValue.setText(tempStr1);
                        textDroppingPointValue.setVisibility(View.VISIBLE);
                    } else {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(droppingpoint)) {
                                appliedFilterList.get(j).setValues(availableFilterList.get(j).getValues());
                                break;
                            }
                        }
                    }
                    break;

                // Fare type labels go through the same resource lookup as setAppliedFiltersValue:
                // the resource named after the value, then "filter_" + value, then the raw value.
                case RESULT_CODE_FARE_TYPE_VIEW:
                    selectedValueArray = data.<FilterResponse>getParcelableExtra("filter_response").getMultiSelectionArray();
                    if (selectedValueArray != null && selectedValueArray.size() > 0) {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(faretype)) {
                                appliedFilterList.get(j).setValues(selectedValueArray);
                                break;
                            }
                        }
                        String tempStr = "";
                        String tempStr1;
                        for (int i = 0; i < selectedValueArray.size(); i++) {
                            String tempStr2 = selectedValueArray.get(i);
                            if (!TextUtils.isEmpty(AppUtils.getStringByName(getContext(), tempStr2))) {
                                tempStr += AppUtils.getStringByName(getContext(), tempStr2) + ", ";
                            } else if (!TextUtils.isEmpty(AppUtils.getStringByName(getContext(), "filter_" + tempStr2))) {
                                tempStr += AppUtils.getStringByName(getContext(), "filter_" + tempStr2) + ", ";
                            } else {
                                tempStr += tempStr2 + ", ";
                            }
                        }

                        int lastIndex = tempStr.lastIndexOf(", ");
                        if (lastIndex != -1) {
                            tempStr1 = tempStr.substring(0, lastIndex);
                        } else {
                            tempStr1 = tempStr;
                        }
                        textFareTypeValue.setText(tempStr1);
                        textFareTypeValue.setVisibility(View.VISIBLE);
                    } else {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(faretype)) {
                                appliedFilterList.get(j).setValues(availableFilterList.get(j).getValues());
                                break;
                            }
                        }
                    }
                    break;
                // Hotel category follows the bus-type pattern and joins the raw values into the
                // label.
                case RESULT_CODE_HOTEL_CATEGORY_VIEW:
                    selectedValueArray = data.<FilterResponse>getParcelableExtra("filter_response").getMultiSelectionArray();
                    if (selectedValueArray != null && selectedValueArray.size() > 0) {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(category)) {
                                appliedFilterList.get(j).setValues(selectedValueArray);
                                break;
                            }
                        }
                        String tempStr = "";
                        String tempStr1;
                        for (int i = 0; i < selectedValueArray.size(); i++) {
                            tempStr += selectedValueArray.get(i) + ", ";
                        }
                        int lastIndex = tempStr.lastIndexOf(", ");
                        if (lastIndex != -1) {
                            tempStr1 = tempStr.substring(0, lastIndex);
                        } else {
                            tempStr1 = tempStr;
                        }
                        textHotelCategoryValue.setText(tempStr1);
                        textHotelCategoryValue.setVisibility(View.VISIBLE);
                    } else {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(category)) {
                                appliedFilterList.get(j).setValues(availableFilterList.get(j).getValues());
                                break;
                            }
                        }
                    }
                    break;
                // Currency reads its single chosen code through getDepartureTime of the
                // FilterResponse and stores it as the currency entry's default value.
                case RESULT_CODE_CURRENCY_VIEW:
                    String tempStr = data.<FilterResponse>getParcelableExtra("filter_response").getDepartureTime();

                    for (int j = 0; j < appliedFilterList.size(); j++) {
                        if (appliedFilterList.get(j).getName().equalsIgnoreCase(currency)) {
                            appliedFilterList.get(j).setDefaultValue(tempStr);
                            // Choosing the portal's own currency stores a null country, as
                            // clearAllFilters does; any other code is stored as the country. The
                            // label below updates even when the applied list has no currency
                            // entry.
                            if (tempStr.equalsIgnoreCase(getApplicationEnvironment().getPortalCurrency().getiSOCode()))
                                application.setCountry((String) null);
                            else
                                application.setCountry(tempStr);
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(tempStr)) {
                        textCurrencyValue.setVisibility(View.VISIBLE);
                        textCurrencyValue.setText(tempStr);
                    }
                    break;
                // Amenities follow the operator pattern: an empty selection also refreshes the
                // label, this time with every available amenity.
                case RESULT_CODE_BUS_AMENITY_VIEW:
                    selectedValueArray = data.<FilterResponse>getParcelableExtra("filter_response").getMultiSelectionArray();
                    if (selectedValueArray != null && selectedValueArray.size() > 0) {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(amenity)) {
                                appliedFilterList.get(j).setValues(selectedValueArray);
                                break;
                            }
                        }
                        displaySelectedAmenities();
                    } else {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(amenity)) {
                                appliedFilterList.get(j).setValues(availableFilterList.get(j).getValues());
                                selectedValueArray = availableFilterList.get(j).getValues();
                                break;
                            }
                        }
                        displaySelectedAmenities();
                    }
                    break;

                // Stops labels use the same resource lookup as fare types.
                case RESULT_CODE_STOPS_VIEW:
                    selectedValueArray = data.<FilterResponse>getParcelableExtra("filter_response").getMultiSelectionArray();
                    if (selectedValueArray != null && selectedValueArray.size() > 0) {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(stops)) {
                                appliedFilterList.get(j).setValues(selectedValueArray);
                                break;
                            }
                        }
                        String tempStr1 = "";
                        String tempStr2;
                        for (int i = 0; i < selectedValueArray.size(); i++) {
                            String tempStr3 = selectedValueArray.get(i);
                            if (!TextUtils.isEmpty(AppUtils.getStringByName(getContext(), tempStr3))) {
                                tempStr1 += AppUtils.getStringByName(getContext(), tempStr3) + ", ";
                            } else if (!TextUtils.isEmpty(AppUtils.getStringByName(getContext(), "filter_" + tempStr3))) {
                                tempStr1 += AppUtils.getStringByName(getContext(), "filter_" + tempStr3) + ", ";
                            } else {
                                tempStr1 += tempStr3 + ", ";
                            }
                        }
                        int lastIndex = tempStr1.lastIndexOf(", ");
                        if (lastIndex != -1) {
                            tempStr2 = tempStr1.substring(0, lastIndex);
                        } else {
                            tempStr2 = tempStr1;
                        }
                        textStopsValue.setText(tempStr2);
                        textStopsValue.setVisibility(View.VISIBLE);
                    } else {
                        for (int j = 0; j < appliedFilterList.size(); j++) {
                            if (appliedFilterList.get(j).getName().equalsIgnoreCase(stops)) {
                                appliedFilterList.get(j).setValues(availableFilterList.get(j).getValues());
                                break;
                            }
                        }
                    }
                    break;

                // The rating case only keeps the rate in the field and does not touch
                // appliedFilterList; star choices reach it through onRateSelection.
                case RESULT_CODE_RATING_VIEW:
                    rating = data.<FilterResponse>getParcelableExtra("filter_response").getRate();
                    break;
            }
        }
    }

    /**
     * Handles taps on the section rows and the two buttons. A section row opens PickerActivity
     * with a FilterRequest holding the title and picker type, plus the applied and available
     * values as Serializable extras, and waits for onActivityResult. Done and Clear All set the
     * activity result and finish.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;

        int requestCode;

        // Views are matched by id against the section layouts found in setUIControls.
        if (view.getId() == layoutOperator.getId()) {
            intent = new Intent(getActivity(), PickerActivity.class);
            FilterRequest filterRequest = new FilterRequest();
            List<String> valuesArrayList = null;
            List<String> valuesAvailableArrayList = null;
            int operatorName = R.string.operator_name;
            // The title tag set in setupFilterControlVisibility decides whether the picker lists
            // airline or operator values.
            String tempString = (String) textBusOperator.getTag();
            if (tempString.equalsIgnoreCase(getString(R.string.airlines))) {
                valuesAvailableArrayList = getDataAvailableFilters(airline);
                valuesArrayList = getDataAppliedFilters(airline);
                operatorName = R.string.airlines;
            } else {
                valuesAvailableArrayList = getDataAvailableFilters(operator);
                valuesArrayList = getDataAppliedFilters(operator);
                operatorName = R.string.operator_name;
            }

            filterRequest.setTitle(getString(operatorName));
            requestCode = RESULT_CODE_BUS_OPERATOR_VIEW;
            filterRequest.setPickerType(PickerActivity.PICKER_OPERATOR);
            intent.putExtra("filter_request", filterRequest);
            // The casts need the stored lists to be Serializable; a null list passes as a null
            // extra.
            intent.putExtra("applied_filter_data", (Serializable) valuesArrayList);
            intent.putExtra("available_filter_data", (Serializable) valuesAvailableArrayList);
        } else if (view.getId() == layoutBusType.getId()) {
            List<String> valuesAvailableArrayList = getDataAvailableFilters(vehiclenature);
            List<String> valuesArrayList = getDataAppliedFilters(vehiclenature);
            intent = new Intent(getActivity(), PickerActivity.class);
            FilterRequest filterRequest = new FilterRequest();
            filterRequest.setPickerType(PickerActivity.PICKER_BUS_TYPE);
            filterRequest.setTitle(getString(R.string.bus_type));
            requestCode = RESULT_CODE_BUS_TYPE_VIEW;
            intent.putExtra("filter_request", filterRequest);
            intent.putExtra("applied_filter_data", (Serializable) valuesArrayList);
            intent.putExtra("available_filter_data", (Serializable) valuesAvailableArrayList);
        } else if (view.getId() == layoutAmenity.getId()) {
            List<String> valuesAvailableArrayList = getDataAvailableFilters(amenity);
            List<String> valuesArrayList = getDataAppliedFilters(amenity);
            intent = new Intent(getActivity(), PickerActivity.class);
            FilterRequest filterRequest = new FilterRequest();
            filterRequest.setPickerType(PickerActivity.PICKER_AMENITY);
            filterRequest.setTitle(getString(R.string.amenities));
            requestCode = RESULT_CODE_BUS_AMENITY_VIEW;
            intent.putExtra("filter_request", filterRequest);
            intent.putExtra("applied_filter_data", (Serializable) valuesArrayList);
            intent.putExtra("available_filter_data", (Serializable) valuesAvailableArrayList);
        } else if (view.getId() == layoutBoardingPoint.getId()) {
            List<String> valuesAvailableArrayList = getDataAvailableFilters(boardingpoint);
            List<String> valuesArrayList = getDataAppliedFilters(boardingpoint);
            intent = new Intent(getActivity(), PickerActivity.class);
            FilterRequest filterRequest = new FilterRequest();
            filterRequest.setPickerType(PickerActivity.PICKER_BOARDING_POINT);
            filterRequest.setTitle(getString(R.string.boarding_point));
            requestCode = RESULT_CODE_BUS_BOARDING_POINT_VIEW;
            intent.putExtra("filter_request", filterRequest);
            intent.putExtra("applied_filter_data", (Serializable) valuesArrayList);
            intent.putExtra("available_filter_data", (Serializable) valuesAvailableArrayList);
        } else if (view.getId() == layoutDroppingPoint.getId()) {
            List<String> valuesAvailableArrayList = getDataAvailableFilters(droppingpoint);
            List<String> valuesArrayList = getDataAppliedFilters(droppingpoint);
            intent = new Intent(getActivity(), PickerActivity.class);
            FilterRequest filterRequest = new FilterRequest();
            filterRequest.setPickerType(PickerActivity.PICKER_DROPPING_POINT);
            filterRequest.setTitle(getString(R.string.dropping_point));
            requestCode = RESULT_CODE_BUS_DROPPING_POINT_VIEW;
            intent.putExtra("filter_request", filterRequest);
            intent.putExtra("applied_filter_data", (Serializable) valuesArrayList);
            intent.putExtra("available_filter_data", (Serializable) valuesAvailableArrayList);
        } else if (view.getId() == layoutStops.getId()) {
            List<String> valuesAvailableArrayList = getDataAvailableFilters(stops);
            List<String> valuesArrayList = getDataAppliedFilters(stops);
            intent = new Intent(getActivity(), PickerActivity.class);
            FilterRequest filterRequest = new FilterRequest();
            filterRequest.setPickerType(PickerActivity.PICKER_STOPS);
            filterRequest.setTitle(getString(R.string.stops));
            requestCode = RESULT_CODE_STOPS_VIEW;
            intent.putExtra("filter_request", filterRequest);
            intent.putExtra("applied_filter_data", (Serializable) valuesArrayList);
            intent.putExtra("available_filter_data", (Serializable) valuesAvailableArrayList);
        } else if (view.getId() == layoutFareType.getId()) {
            List<String> valuesAvailableArrayList = getDataAvailableFilters(faretype);
            List<String> valuesArrayList = getDataAppliedFilters(faretype);
            intent = new Intent(getActivity(), PickerActivity.class);
            FilterRequest filterRequest = new FilterRequest();
            filterRequest.setPickerType(PickerActivity.PICKER_FARE_TYPE);
            filterRequest.setTitle(getString(R.string.fare_type));
            requestCode = RESULT_CODE_FARE_TYPE_VIEW;
            intent.putExtra("filter_request", filterRequest);
            intent.putExtra("applied_filter_data", (Serializable) valuesArrayList);
            intent.putExtra("available_filter_data", (Serializable) valuesAvailableArrayList);
        } else if (view.getId() == layoutHotelCategory.getId()) {
            List<String> valuesAvailableArrayList = getDataAvailableFilters(category);
            List<String> valuesArrayList = getDataAppliedFilters(category);
            intent = new Intent(getActivity(), PickerActivity.class);
            FilterRequest filterRequest = new FilterRequest();
            filterRequest.setPickerType(PickerActivity.PICKER_HOTEL_CATEGORY);
            filterRequest.setTitle(getString(R.string.label_by_hotel_type));
            requestCode = RESULT_CODE_HOTEL_CATEGORY_VIEW;
            intent.putExtra("filter_request", filterRequest);
            intent.putExtra("applied_filter_data", (Serializable) valuesArrayList);
            intent.putExtra("available_filter_data", (Serializable) valuesAvailableArrayList);
        } else if (view.getId() == layoutCurrency.getId()) {
            // Currency sends only the available codes, under the applied_filter_data key, and no
            // available_filter_data extra.
            List<String> valuesAvailableArrayList = null;
            for (int i = 0; i < availableFilterList.size(); i++) {
                if (availableFilterList.get(i).getName().equalsIgnoreCase(currency)) {
                    valuesAvailableArrayList = availableFilterList.get(i).getValues();
                    break;
                }
            }
            intent = new Intent(getActivity(), PickerActivity.class);
            FilterRequest filterRequest = new FilterRequest();
            filterRequest.setPickerType(PickerActivity.PICKER_CURRENCY);
            filterRequest.setTitle(getString(R.string.currency));
            requestCode = RESULT_CODE_CURRENCY_VIEW;
            intent.putExtra("applied_filter_data", (Serializable) valuesAvailableArrayList);
            intent.putExtra("filter_request", filterRequest);
        } else if (view.getId() == fabDone.getId()) {
            Intent resultIntent = new Intent();
            // The typed hotel name, trimmed, is copied into the applied name entry only when its
            // section is shown; an empty box stores "".
            if (hotelNameLinearLayout.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < appliedFilterList.size(); i++) {
                    if (appliedFilterList.get(i).getName().equalsIgnoreCase(name)) {
                        String tempStr = hotelName.getText().toString().trim();
                        if (!TextUtils.isEmpty(tempStr)) {
                            appliedFilterList.get(i).setDefaultValue(tempStr);
                        } else
                            appliedFilterList.get(i).setDefaultValue("");
                        break;
                    }
                }
            }

            // The air filter type goes back only for an air business with a separate round trip,
            // so the caller can tell which leg the filters belong to.
            if (!TextUtils.isEmpty(filterBusiness)) {
                if (filterBusiness.equalsIgnoreCase("air_filter") && filterRequest.isSeparateRoundTrip()) {
                    resultIntent.putExtra("RoundTrip_Filter_Type", filterRequest.getAirFilterType());
                }
            }


            // Both lists travel back as Serializable extras, and is_from_filter true marks the
            // result as applied filters rather than a clear.
            resultIntent.putExtra("result_applied_filters", (Serializable) appliedFilterList);
            resultIntent.putExtra("result_available_filters", (Serializable) availableFilterList);
            resultIntent.putExtra("is_from_filter", true);
            // The result is set on the host activity before finish, so the caller receives it in
            // its own onActivityResult.
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
            return;
        } else if (view.getId() == fabClearAll.getId()) {
            // clearAllFilters needs availableFilterList, so it runs before the field is nulled.
            clearAllFilters();
            availableFilterList = null;
            Intent resultIntent = new Intent();
            // After clearAllFilters both fields name one list object, so clear() also empties the
            // list the available field pointed to.
            appliedFilterList.clear();
            appliedFilterList = null;
            availableFilterList = null;
            // Both extras are null here, and is_from_filter false marks a full clear.
            resultIntent.putExtra("result_applied_filters", (Serializable) appliedFilterList);
            resultIntent.putExtra("result_available_filters", (Serializable) availableFilterList);
            resultIntent.putExtra("is_from_filter", false);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
            return;
        } else {
            // Taps on any other view do nothing. Returning also keeps requestCode definitely
            // assigned for startActivityForResult, as Java requires.
            return;
        }
        // Starting from the fragment, not the activity, sends the result back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Inflates the layout, loads the search info and finds every view. The views must exist before
     * onActivityCreated builds the sections.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_advance_filter, container, false);
        // searchInfo supplies the location ids for the time-slot titles; the display methods read
        // its first criteria.
        searchInfo = getValue("search_info", SearchInfo.class);
        setUIControls();
        return rootView;
    }

    /**
     * Stores the user's fare range and writes it into the applied pricerange entry. A range of 100
     * to 250 is stored as "100.0" and "250.0", because the fields are doubles. With no pricerange
     * entry, only the fields change.
     */
    @Override
    public void onFareRangeValue(Integer start, Integer end) {
        fareStart = start;
        fareEnd = end;
        for (int j = 0; j < appliedFilterList.size(); j++) {
            if (appliedFilterList.get(j).getName().equalsIgnoreCase(pricerange)) {
                appliedFilterList.get(j).setMinValue(String.valueOf(fareStart));
                appliedFilterList.get(j).setMaxValue(String.valueOf(fareEnd));
                break;
            }
        }
    }

    /**
     * Replaces the applied star rating values with the list the rating view reports; with no
     * starrating entry nothing is stored.
     */
    @Override
    public void onRateSelection(List<String> arrayList) {
        for (int j = 0; j < appliedFilterList.size(); j++) {
            if (appliedFilterList.get(j).getName().equalsIgnoreCase(starrating)) {
                appliedFilterList.get(j).setValues(arrayList);
                break;
            }
        }
    }


    /**
     * Applied price bounds read during setup, rounded to whole numbers; the fare view shows them
     * as the previous range.
     */
    private int minVal, maxVal;

    /**
     * Finds the views of every section once for each inflated layout and sets their fixed icons
     * and colours. Section visibility and content are set later, in setupFilterControlVisibility.
     */
    public void setUIControls() {
        horizontalRatingView = (HorizontalRatingView) rootView.findViewById(R.id.fragment_advance_filter_ratingview);

        ratingviewTitle = (TextView) rootView.findViewById(R.id.fragment_advance_filter_ratingview_title);

        hotelNameLinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_hotel_name_layout);
        hotelNameTitle = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_hotel_name_title);
        hotelName = (AppCompatEditText) rootView.findViewById(R.id.fragment_advance_filter_hotel_name);

        fareView = (FareViewNew) rootView.findViewById(R.id.fragment_advance_filter_fareview);
        layoutFareView = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_fareview_layout);
        textFareViewTitle = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_fareview_title);
        textFareViewTitle.setImage(R.drawable.ic_currency_dollar);
        textFareViewTitle.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        // The tabs are found here so readBundle can select one and setupTabEvent can listen to
        // them.
        tabsRoundTripFilter = (CustomTabLayout) rootView.findViewById(R.id.fragment_advance_filter_roundtrip_tabs_flight);

        departTimeDivider = rootView.findViewById(R.id.fragment_advance_filter_departure_time_divider);

        textBusOperator = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_bus_operator);
        textBusOperatorValue = (TextView) rootView.findViewById(R.id.fragment_advance_filter_bus_operator_values);
        busLineDivider = rootView.findViewById(R.id.fragment_advance_filter_bus_line_divider);
        // The bus icon is the default; setupFilterControlVisibility swaps it and the title for air
        // filters.
        textBusOperator.setImage(R.drawable.ic_bus_logo);
        textBusOperator.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        textBusType = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_bus_type);
        textBusTypeValue = (TextView) rootView.findViewById(R.id.fragment_advance_filter_bus_type_values);
        busTypeDivider = rootView.findViewById(R.id.fragment_advance_filter_bus_type_divider);
        textBusType.setImage(R.drawable.ic_vehical_nature);
        textBusType.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        textHotelCategory = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_hotel_category);
        textHotelCategoryValue = (TextView) rootView.findViewById(R.id.fragment_advance_filter_hotel_category_values);
        hotelCategoryDivider = rootView.findViewById(R.id.fragment_advance_filter_hotel_category_divider);
        textHotelCategory.setImage(R.drawable.ic_pool_white);
        textHotelCategory.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        textBoardingPoint = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_boarding_point);
        textBoardingPointValue = (TextView) rootView.findViewById(R.id.fragment_advance_filter_boarding_point_values);
        boardingPointDivider = rootView.findViewById(R.id.fragment_advance_filter_boarding_point_divider);
        textBoardingPoint.setImage(R.drawable.ic_place);
        textBoardingPoint.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        textDroppingPoint = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_dropping_point);
        textDroppingPointValue = (TextView) rootView.findViewById(R.id.fragment_advance_filter_dropping_point_values);
        dropingPointDivider = rootView.findViewById(R.id.fragment_advance_filter_dropping_point_divider);
        textDroppingPoint.setImage(R.drawable.ic_place);
        textDroppingPoint.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        textBusAmenity = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_bus_amenity);
        textAmenitiesValue = (TextView) rootView.findViewById(R.id.fragment_advance_filter_amenities_values);
        amaniitesDivider = rootView.findViewById(R.id.fragment_advance_filter_bus_amenity_divider);
        textBusAmenity.setImage(R.drawable.ic_description);
        textBusAmenity.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        layoutFareType = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_fare_type__layout);
        textFareTypeValue = (TextView) rootView.findViewById(R.id.fragment_advance_filter_fare_type_values);
        textFareType = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_fare_type);
        fareTypeDivider = rootView.findViewById(R.id.fragment_advance_filter_fare_type_divider);
        textFareType.setImage(R.drawable.ic_list);

        textCurrency = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_currency_type);
        textCurrencyValue = (TextView) rootView.findViewById(R.id.fragment_advance_filter_currency_type_values);
        textCurrency.setImage(R.drawable.ic_currency_dollar);
        textCurrency.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        textStops = (ComboIconTextView) rootView.findViewById(R.id.fragment_advance_filter_stops_type);
        textStopsValue = (TextView) rootView.findViewById(R.id.fragment_advance_filter_stops_type_values);
        textStops.setImage(R.drawable.ic_timeline);
        textStops.setIconColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        // Done and Clear All buttons, both handled in onClick, which finishes the activity after
        // setting its result.
        fabDone = (FloatingActionButton) rootView.findViewById(R.id.fragment_advance_filter_fab);
        fabClearAll = (FloatingActionButton) rootView.findViewById(R.id.fragment_advance_filter_clear_fab);

        layoutStarRatingView = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_ratingview_layout);
        layoutOperator = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_operator_layout);
        layoutBusType = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_bustype_layout);
        layoutHotelCategory = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_hotel_category_layout);
        layoutBoardingPoint = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_boarding_point__layout);
        layoutDroppingPoint = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_dropping_point__layout);
        layoutCurrency = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_currency__layout);
        layoutStops = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_stop_layout);
        layoutAmenity = (LinearLayout) rootView.findViewById(R.id.fragment_advance_filter_bus_amenity__layout);
    }
}
