/*
 * Shows search results for the bus, hotel or air business stored under "selected_business".
 * onCreate only binds views and reads that business. The toolbar and the results fragment are
 * built later, when onSearchInfoReceived is given a SearchInfo, which it keeps and also stores
 * under SEARCH_INFO. setUpToolBar fills the title, dates and traveller count in a layout chosen by
 * business name, then calls setUpFragment to put a result fragment in the container. Callers show
 * result counts in the toolbar afterwards through the two public updateToolbarSubTitle overloads.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.SubscribeOnNamespace;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.CriteriaInfo;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.util.Defaults;

import fragments.RoundTripFlightSearchResultFragment;
import fragments.SearchResultFragment;

import framework.FrameworkActivity;

import java.util.Date;
import java.util.List;

import utils.AppUtils;

import views.TextviewWithSortingIconView;

public class SearchResultActivity extends FrameworkActivity {

    /**
     * Key under which onSearchInfoReceived stores the received SearchInfo through setValue.
     */
    public static final String SEARCH_INFO = "search_info";
    public static final String JOURNEY_DATE_INFO = "journey_date_info";
    public static final String RETURN_DATE_INFO = "return_date_info";
    public static final String BUSINESS_OBJECT_ID = "business_object_id";
    private final int RESULT_CODE_FILTER = 101;

    private TextviewWithSortingIconView sortPrice;
    private TextviewWithSortingIconView sortOperator;
    private TextviewWithSortingIconView sortRating;

    private TextView dateTextView;
    private TextView dateDividerTextView;
    private TextView returnDateTextView;
    private TextView paxCountTextView;
    private TextView textToolbarTitleFrom;
    private TextView textToolbarTitleTo;
    private TextView searchResultCountTextView;
    private TextView searchResultItemCountTextView;
    private ImageView titleArrow;
    private ImageView searchResultCountImageView;
    private ImageView searchResultItemCountImageView;
    private FrameLayout fragmentContainer;
    private LinearLayout paxCountLinearLayout;
    private LinearLayout searchResultCountLinearLayout;

    private FloatingActionButton fabAction;

    private SearchInfo searchInfo;
    private BusinessInfo businessInfo;
    /**
     * Copied from the current SearchInfo in loadAirBusinessFragment; only the value 1 can lead to
     * the separate round-trip fragment.
     */
    private int searchType;
    private Toolbar toolbar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Views are bound before the business is read, and both must be done before
        // onSearchInfoReceived, since setUpToolBar reads the view fields and businessInfo.
        setUpUIControls();
        readData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity directly instead of going through onBackPressed as the search
        // form does.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpFragment() {
        // Any views left in the container are removed before the new fragment transaction is
        // committed.
        fragmentContainer.removeAllViews();
        // Names are compared with equals, so they must match the business labels exactly,
        // including case. Bus and hotel share SearchResultFragment, air is decided in
        // loadAirBusinessFragment, and any other name adds no fragment.
        if (businessInfo.getName().equals(getString(R.string.business_bus)) ||
                businessInfo.getName().equals(getString(R.string.business_hotel))) {

            SearchResultFragment searchResultFragment = SearchResultFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_bus_filter_container, searchResultFragment)
                    .commit();
        }else if(businessInfo.getName().equals(getString(R.string.business_air))) {
            loadAirBusinessFragment();
        }
    }

    private void loadAirBusinessFragment() {
        FragmentTransaction ft;

        // All four checks must pass for the round-trip fragment: search type 1; first-criteria
        // from and to country IDs equal ignoring case (for example "AB" and "ab"); the business's
        // round-trip separate mode; and the feature_separate_domestic_view resource flag. If any
        // one fails, the plain SearchResultFragment is used.
        searchType = searchInfo.getSearchType();
        // Domestic round trips get the separate round trip view when enabled
        if (searchType == 1
                && searchInfo.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getCountryID().equalsIgnoreCase(searchInfo.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getCountryID())
                && businessInfo.isRoundTripSeparateMode()
                && getResources().getBoolean(R.bool.feature_separate_domestic_view)) {

            RoundTripFlightSearchResultFragment roundTripFlightSearchResultFragment = RoundTripFlightSearchResultFragment
                    .newInstance(true);

            // The fragment is added with its TAG so that the fragment manager can look it up later
            // by that tag.
            ft = getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_bus_filter_container, roundTripFlightSearchResultFragment, RoundTripFlightSearchResultFragment.TAG);
        }
        else {
            SearchResultFragment searchResultFragment = SearchResultFragment.newInstance();
            ft = getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_bus_filter_container, searchResultFragment);
        }

        // Each branch assigns ft, so this single commit applies whichever transaction was built.
        ft.commit();
    }

    private void setUpToolBar() {
        // The framework overload gets an empty title because the custom title views below carry
        // the text.
        setUpToolBar(toolbar, "", 0);

        if (searchInfo != null) {
            // Both optional rows start hidden. Hotel and air show the traveller row again below,
            // and the result-count row appears only once updateToolbarSubTitle is called.
            paxCountLinearLayout.setVisibility(View.GONE);
            searchResultCountLinearLayout.setVisibility(View.GONE);

            if (businessInfo.getName().equals(getString(R.string.business_bus))) {
                String fromLocation = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getName();
                String toLocation = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getName();

                // If either location name is missing, the generic results title is shown and the
                // arrow becomes INVISIBLE, keeping its space.
                if (fromLocation != null && toLocation != null) {
                    textToolbarTitleFrom.setText(fromLocation);
                    textToolbarTitleTo.setText(toLocation);
                }
                else {
                    textToolbarTitleFrom.setText(getString(R.string.title_results));
                    findViewById(R.id.activity_bus_seat_selection_bus_title_arrow).setVisibility(View.INVISIBLE);
                }

                // Only the first criteria's start date is shown; a null formatted date clears the
                // text.
                String date = Defaults.getFormattedDateWithDay(
                        searchInfo.getCriteriaInfo().get(0).getDateInfo().getStartDate(),
                        getApplicationEnvironment().getDateFormat());

                if (date != null) {
                    dateTextView.setText(date);
                }
                else {
                    dateTextView.setText("");
                }
                searchResultCountImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_bus_logo));
                searchResultCountImageView.setColorFilter(ContextCompat.getColor(this,R.color.colorWhite));
            }
            else if (businessInfo.getName().equals(getString(R.string.business_hotel))) {
                String location = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getName();
                // Only the part before the first hyphen is kept, trimmed: "Lake Town - North"
                // becomes "Lake Town". A name that starts with a hyphen leaves an empty title
                // rather than the fallback.
                if(location != null && location.contains("-")){
                    location = location.split("-")[0].trim();
                }
                if(location!=null){
                    textToolbarTitleFrom.setText(location);
                }
                else{
                    textToolbarTitleFrom.setText(getString(R.string.title_results));
                }
                // Hotels have a single location, so the to-title and the arrow are GONE and give
                // up their space.
                textToolbarTitleTo.setVisibility(View.GONE);
                findViewById(R.id.activity_bus_seat_selection_bus_title_arrow).setVisibility(View.GONE);

                Date startDate = searchInfo.getCriteriaInfo().get(0).getDateInfo().getStartDate();
                Date endDate = searchInfo.getCriteriaInfo().get(0).getDateInfo().getEndDate();
                String startDateFrom = Defaults.getFormattedDateWithDay(
                        startDate,
                        getApplicationEnvironment().getDateFormat());
                String endDateTo = Defaults.getFormattedDateWithDay(
                        endDate,
                        getApplicationEnvironment().getDateFormat());

                // The range is shown as "start - end" only when both dates format to non-null
                // text; otherwise the date line is blank.
                if (startDateFrom != null && endDateTo != null) {
                    dateTextView.setText(startDateFrom + " - " + endDateTo);
                }
                else {
                    dateTextView.setText("");
                }

                if(businessInfo.getName().equals(getString(R.string.business_hotel)))
                    searchResultCountImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hotel));
                searchResultCountImageView.setColorFilter(ContextCompat.getColor(this,R.color.colorWhite));

                paxCountLinearLayout.setVisibility(View.VISIBLE);
                int countTraveller = 0;
                if(businessInfo.getName().equals(getString(R.string.business_hotel))){
                    // The hotel traveller count comes from AppUtils.getTotalPaxCount, not from the
                    // SearchInfo's pax groups.
                    countTraveller = AppUtils.getTotalPaxCount(this);
                }
                else {
                    for (PaxInfo paxInfo : (List<PaxInfo>) ((Group) searchInfo.getPaxInfo().get(0)).getItem()) {
                        countTraveller += paxInfo.getQuantity();
                    }
                }
                paxCountTextView.setText(String.valueOf(countTraveller));
            }
            else if(businessInfo.getName().equals(getString(R.string.business_air))) {

                // Any trip type other than "oneway" (compared ignoring case) is treated as a
                // return trip: swap icon, divider, and a return date formatted from the end date.
                if(searchInfo.getTripType().equalsIgnoreCase("oneway")){
                    titleArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward_white_24dp));
                    dateDividerTextView.setVisibility(View.GONE);
                    returnDateTextView.setVisibility(View.GONE);
                }
                else{
                    titleArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_swap_horiz_white_24dp));
                    dateDividerTextView.setVisibility(View.VISIBLE);
                    returnDateTextView.setVisibility(View.VISIBLE);

                    String toDate = Defaults.getFormattedDateWithDay(
                            searchInfo.getCriteriaInfo().get(0).getDateInfo().getEndDate(),
                            getApplicationEnvironment().getDateFormat());
                    returnDateTextView.setText(toDate);
                }

                // Air titles use location IDs, where bus uses location names.
                String fromLocation = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getId();
                String toLocation = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getId();

                if (fromLocation != null && toLocation != null) {
                    textToolbarTitleFrom.setText(fromLocation);
                    textToolbarTitleTo.setText(toLocation);
                }
                else {
                    textToolbarTitleFrom.setText(getString(R.string.title_results));
                    findViewById(R.id.activity_bus_seat_selection_bus_title_arrow).setVisibility(View.INVISIBLE);
                }

                String date = Defaults.getFormattedDateWithDay(
                        searchInfo.getCriteriaInfo().get(0).getDateInfo().getStartDate(),
                        getApplicationEnvironment().getDateFormat());

                if (date != null) {
                    dateTextView.setText(date);
                }
                else {
                    dateTextView.setText("");
                }

                paxCountLinearLayout.setVisibility(View.VISIBLE);
                int countTraveller = 0;
                // Sums quantity over the items of the first pax entry, which must be a Group
                // holding PaxInfo items; quantities 2 and 1 show "3".
                for (PaxInfo paxInfo : (List<PaxInfo>) ((Group) searchInfo.getPaxInfo().get(0)).getItem()) {
                    countTraveller += paxInfo.getQuantity();
                }
                paxCountTextView.setText(String.valueOf(countTraveller));

                // Unlike bus and hotel, this icon gets no white colour filter here.
                searchResultCountImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flight_white_24));
            }
        }

        // Called on every path, even when searchInfo is null, so fragment selection always follows
        // the toolbar setup.
        setUpFragment();
    }

    private void readData() {
        businessInfo = getValue("selected_business", BusinessInfo.class);
    }

    /**
     * Binds the toolbar and container views by id; setUpToolBar and both updateToolbarSubTitle
     * overloads use these fields.
     */
    private void setUpUIControls() {
        toolbar = (Toolbar) findViewById(R.id.activity_bus_filter_toolbar);
        titleArrow = (ImageView) findViewById(R.id.activity_bus_seat_selection_bus_title_arrow);
        textToolbarTitleFrom = (TextView) findViewById(R.id.activity_bus_filter_toolbar_title_from);
        textToolbarTitleTo = (TextView) findViewById(R.id.activity_bus_filter_toolbar_title_to);
        paxCountLinearLayout = (LinearLayout) findViewById(R.id.activity_bus_filter_toolbar_traveller_count_layout);
        paxCountTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_traveller_count);
        dateTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_date);
        dateDividerTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_date_divider);
        returnDateTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_date_return);
        searchResultCountTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_search_result_count);
        searchResultCountImageView = (ImageView) findViewById(R.id.activity_bus_filter_toolbar_search_result_count_icon);
        searchResultItemCountTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_search_result_item_count);
        searchResultItemCountImageView = (ImageView) findViewById(R.id.activity_bus_filter_toolbar_search_result_item_count_icon);
        searchResultCountLinearLayout = (LinearLayout) findViewById(R.id.activity_bus_filter_toolbar_search_result_count_layout);
        fragmentContainer = (FrameLayout) findViewById(R.id.activity_bus_filter_container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SubscribeOnNamespace("onStartParameters")
    public void onSearchInfoReceived(SearchInfo searchInfo) {
        // The field is set before setUpToolBar, which reads it; it is stored under SEARCH_INFO
        // only after setUpFragment has committed its transaction.
        this.searchInfo = searchInfo;

        setUpToolBar();

        setValue(SEARCH_INFO, searchInfo);

    }

    /**
     * An empty count shows the no-results text, and the item count is hidden when it is null,
     * empty or "0".
     */
    public void updateToolbarSubTitle(String searchCount, String itemCount){
        // Shows the count row that setUpToolBar hid.
        searchResultCountLinearLayout.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(searchCount)){
            searchResultCountTextView.setText(R.string.error_no_search_result);
        }
        else{
            searchResultCountTextView.setText(searchCount);
        }

        // The check is textual: "0" hides the item count, while "00" or " 0" is shown as given.
        if(itemCount == null || TextUtils.isEmpty(itemCount) || itemCount.equalsIgnoreCase("0")){
            searchResultItemCountImageView.setVisibility(View.GONE);
            searchResultItemCountTextView.setVisibility(View.GONE);
        }
        else{
            searchResultItemCountImageView.setVisibility(View.VISIBLE);
            searchResultItemCountTextView.setVisibility(View.VISIBLE);
            searchResultItemCountTextView.setText(itemCount);
        }
    }

    public void updateToolbarSubTitle(int count, int departureFlightCount, int returnFlightCount) {
        searchResultCountLinearLayout.setVisibility(View.VISIBLE);
        // A zero or negative total shows the no-result text instead of the number.
        if(count <= 0){
            searchResultCountTextView.setText(R.string.error_no_search_result);
        }
        else{
            searchResultCountTextView.setText(String.valueOf(count));
        }
        // The flight counts stay visible when either one is positive: departure 5 and return 0
        // show "DEP : 5 ARR : 0".
        if(departureFlightCount <= 0 && returnFlightCount <= 0){
            searchResultItemCountImageView.setVisibility(View.GONE);
            searchResultItemCountTextView.setVisibility(View.GONE);
        }
        else{
            searchResultItemCountImageView.setVisibility(View.VISIBLE);
            searchResultItemCountTextView.setVisibility(View.VISIBLE);
            searchResultItemCountTextView.setText("DEP : "+departureFlightCount + " ARR : "+returnFlightCount);
        }
    }
}
