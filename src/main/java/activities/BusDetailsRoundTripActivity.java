/*
 * Shows one leg of a round-trip bus booking. It reads the chosen bus and the search token from the
 * intent and from shared values, and labels the departure and return toolbar tabs from the stored
 * trip choice. It then asks the details service for the bus. When the response arrives, it fills
 * the header and builds a three-tab pager for seat selection, description and policy, and from
 * then on the seat fragment handles the back press. onCreate must run getBundleValue first, since
 * the toolbar setup and the service call both read the bus object, bus id, token and business
 * info. onResume can restart the activity once, with a refresh flag, when a preference asks for a
 * new call.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.details.DetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.details.DetailsResponseScreenDTO;

import exception.ExceptionDetails;

import fragments.BusDetailsDescriptionFragment;
import fragments.BusDetailsPolicyFragment;
import fragments.BusRoundTripSeatSelectionFragment;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;

import models.CrashReporter;

import utils.AppUtils;
import utils.PrefsHelper;

import views.ImageViewWithLayerView;
import views.MarqueeTextView;
import views.ViewBusRoundTripToolbar;

/**
 * Activity used to show bus details and is the hook for booking
 *
 */
public class BusDetailsRoundTripActivity extends FrameworkActivity implements BelmeToAPIListener<DetailsRequestScreenDTO, DetailsResponseScreenDTO>
        {

    /**
     * The bus picked in the search list, taken from the intent extra "businessObject". It supplies
     * the toolbar route titles, the header operator name and the seat fragment, and it is stored
     * as the departure or return object.
     */
    private BusinessObject searchBusinessObject;

    /**
     * busId comes from the intent extra "id" and searchToken from the shared value "token";
     * together they form the details request.
     */
    private String busId, searchToken, cartToken;

    private BusinessInfo businessInfo;

    private ImageViewWithLayerView busHeaderImage;

    private MarqueeTextView busFromTitleName;

    private PrefsHelper preferences;

    public static String BusinessObject = "BusinessObject";

    private TextView busToTitleName, tabText1Textview, tabText2Textview, tabText3Textview;

    private ApplicationEnvironment environment;

    private TabLayout tabLayout;

    private BusRoundTripSeatSelectionFragment busSeatSelectionFragment;

    private ViewPager viewPager;

    private BusDetailsDescriptionFragment busDetailFragment;

    private BusDetailsPolicyFragment busPoliciesDetailFragment;

    private FrameworkApplication application;

    /**
     * True only when onResume restarted this activity with IS_REFRESH_VIEW; it switches the
     * progress text to the seat-availability refresh message.
     */
    private boolean refreshingAvailability;

    private Toolbar toolbar;

    /**
     * This method is used to get bundle values.
     */
    private void getBundleValue() {
        // Defaults to false on a first launch; onResume puts true into the intent before
        // restarting.
        refreshingAvailability = getIntent().getBooleanExtra("IS_REFRESH_VIEW", false);
        // Token and selected business come from shared values, not the intent. businessInfo must
        // be non-null, because setUpModelAndCallService calls getName on it.
        searchToken = getValue("token", String.class);
        businessInfo = getValue("selected_business", BusinessInfo.class);
        Intent intent = getIntent();
        busId = intent.getStringExtra("id");
        searchBusinessObject = (BusinessObject) intent.getSerializableExtra("businessObject");
        environment = getApplicationEnvironment();
        // The application object must be a FrameworkApplication, or this cast throws.
        application = (FrameworkApplication) getApplicationContext();
        // Kept in a field for onResume; setUpToolBar fetches its own instance.
        preferences = PrefsHelper.getInstance(this);
    }

    /**
     * This method is used to initialize controls declared in this class.
     */
    private void setUpControls(){
        tabLayout = (TabLayout) findViewById(R.id.activity_bus_seat_selection_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_bus_seat_selection_pager);
        busHeaderImage = (ImageViewWithLayerView) findViewById(R.id.activity_bus_seat_selection_bus_header_image);
        busFromTitleName = (MarqueeTextView) findViewById(R.id.activity_bus_seat_selection_bus_from_title_name);
        tabText1Textview = (TextView) findViewById(R.id.activity_bus_seat_selection_bus_tab_text1_textview);
        tabText2Textview = (TextView) findViewById(R.id.activity_bus_seat_selection_bus_tab_text2_textview);
        tabText3Textview = (TextView) findViewById(R.id.activity_bus_seat_selection_bus_tab_text3_textview);
    }

    /**
     * This method is used to setup toolbar.
     */
    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.activity_bus_seat_selection_toolbar);
        // The base toolbar gets an empty title because the route text is shown by the round-trip
        // toolbar view.
        setUpToolBar(toolbar, "", 0);
        ViewBusRoundTripToolbar viewBusRoundTripToolbar = (ViewBusRoundTripToolbar) findViewById(R.id.view_toolbar_roundtrip_bus_toolbar);

        try {
            String departureTitle = null;
            String returnTitle = null;
            // Any exception in this block is only printed, so the tabs may stay unlabelled while
            // the activity carries on.
            BusBOProxy proxy = new BusBOProxy(searchBusinessObject);
            PrefsHelper preferences = PrefsHelper.getInstance(this);

            // The list screen stores which leg is being picked. If the default "SelectedTrip" is
            // returned, neither branch matches and both titles stay null. Picking departure on a
            // search from A to B gives "A to B" on the departure tab and "B to A" on the return
            // tab, and the bus is saved under the Departure keys.
            if (preferences.getString("BusRoundTripListSelectedTrip", "SelectedTrip").equalsIgnoreCase("Departure")) {
                departureTitle = proxy.getDepartureLocation() + " to " + proxy.getArrivalLocation();
                returnTitle = proxy.getArrivalLocation() + " to " + proxy.getDepartureLocation();
                viewBusRoundTripToolbar.selectDeparture();
                setValue("DepartureBusId", busId);
                setValue("DepartureBusinessObject", searchBusinessObject);
            } else if (preferences.getString("BusRoundTripListSelectedTrip", "SelectedTrip").equalsIgnoreCase("Return")) {
                // For the return leg the titles are swapped: the departure tab shows the arrival
                // location to the departure location. The bus is saved under the Return keys
                // instead.
                departureTitle = proxy.getArrivalLocation() + " to " + proxy.getDepartureLocation();
                returnTitle = proxy.getDepartureLocation() + " to " + proxy.getArrivalLocation();
                viewBusRoundTripToolbar.selectReturn();
                setValue("ReturnBusId", busId);
                setValue("ReturnBusinessObject", searchBusinessObject);
            }

            // Null titles reach these calls when the stored choice matched neither leg.
            viewBusRoundTripToolbar.setDepartureTabText(departureTitle);
            viewBusRoundTripToolbar.setReturnTabText(returnTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to disable the title of the collapsing toolbar.
     */
    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapseToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapseToolbar.setTitleEnabled(false);
    }

    /**
     * This method is used to set up view pager.
     *
     * @param busBOProxy      object of bus proxy.
     * @param screenFlags     object of screen flag.
     */
    private void setupViewPager(BusBOProxy busBOProxy, ScreenFlagsCollection screenFlags) {
        // Clears any page views left from an earlier setup before the new adapter is attached.
        if (viewPager != null) {
            viewPager.removeAllViews();
        }

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        busSeatSelectionFragment = BusRoundTripSeatSelectionFragment.newInstance(screenFlags, searchBusinessObject);
        busDetailFragment = BusDetailsDescriptionFragment.newInstance(busBOProxy);
        busPoliciesDetailFragment = BusDetailsPolicyFragment.newInstance(busBOProxy);

        // The order of adding fixes the tab order: position 0 is seat selection (Book), 1 is
        // details and 2 is policy.
        adapter.addFragment(busSeatSelectionFragment, getString(R.string.title_book));
        adapter.addFragment(busDetailFragment, getString(R.string.title_details));
        adapter.addFragment(busPoliciesDetailFragment, getString(R.string.title_policy));
        // A limit of 5 is above the three pages, so all three fragments stay alive and keep their
        // state while the user swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        // The tab labels come from the adapter's getPageTitle, so they follow the titles given to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);
        // This data is set only after the adapter and tabs are attached and the pager has laid out
        // the fragments' views, and only on the seat and policy fragments.
        viewPager.post(() -> {
            busSeatSelectionFragment.setData(busBOProxy, searchToken, busId);
            busPoliciesDetailFragment.setData(busBOProxy);
        });
    }

    /**
     * Holds the pages in two parallel lists, fragments and titles. All pages must be added before
     * setAdapter, because getCount reads the list size.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        private final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        // Number of pages
        @Override
        public int getCount() {
            return this.fragments.size();
        }

        // Fragment shown at the given position
        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * Appending to both lists together keeps index i in each list pointing at the same page.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        // Tab title for the given position
        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    /**
     * Once the pager is built, back goes to the seat fragment, which decides what happens. Before
     * a successful response, or after a failed one, the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (busSeatSelectionFragment != null) {
            busSeatSelectionFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the layout inflated below.
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_seat_selection_roundtrip);
        // Bundle values must come first: setUpToolBar reads searchBusinessObject and busId, and
        // the service call reads searchToken, busId, businessInfo and application.
        getBundleValue();
        setUpToolBar();
        setUpControls();
        setupCollapsingToolbar();
        // Stores the bus id as the shared value business_object_id.
        setValue("business_object_id", busId);
        setUpModelAndCallService();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (preferences != null) {
            // Both flags are read from the need_to_call_api_again preference group. A restart
            // happens only when a new call is requested and the page is not yet marked as loaded.
            // Setting is_page_already_loaded first stops the new instance's onResume from
            // restarting again.
            boolean isNeedToCallApiAgain = preferences.getBoolean("need_to_call_api_again", "is_need_to_call_api_again");
            boolean isPageAlreadyLoaded = preferences.getBoolean("need_to_call_api_again", "is_page_already_loaded");

            if (isNeedToCallApiAgain && !isPageAlreadyLoaded) {
                preferences.putBoolean("need_to_call_api_again", "is_page_already_loaded", true);

                // Reuses the launching intent so every original extra is kept; the added flag
                // makes the new instance show the refresh message.
                Intent intent = getIntent();
                intent.putExtra("IS_REFRESH_VIEW", true);

                // finish followed by startActivity replaces this instance with a fresh one, which
                // runs onCreate and the service call again.
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * Because super is not called, no view or fragment state is saved here, so a recreated
     * activity rebuilds everything from the intent and fetches the details again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally left empty
    }

    /**
     * This method is used to show the bus details from the server in the header and tabs.
     *
     * @param response response from server.
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<DetailsRequestScreenDTO, DetailsResponseScreenDTO> response) {
        // A null screen DTO or a failed response only logs the errors. The pager is not built, and
        // the progress indicator is still hidden below.
        if (response.getResponse() == null || !response.isSuccess()) {
            Log.e("error", " - " + response.getErrors());
        }else {
            try {
                // Only the first response group and its first item are read. An empty list ends in
                // the catch below.
                List<BusinessObject> businessObjects = response.getResponse().getResponse().get(0).getItem();
                ScreenFlagsCollection screenFlagsCollection = response.getResponse().getFlags();

                // The proxy over the service result supplies the fare, bus type and duration,
                // while the operator name comes from the search object.
                BusinessObject selectedBusObject = businessObjects.get(0);

                BusBOProxy busBOProxy = new BusBOProxy(selectedBusObject);
                SearchInfo searchInfo = getValue("search_info", SearchInfo.class);
                BusBOProxy searchBusBOProxy = new BusBOProxy(searchBusinessObject);
                busFromTitleName.setText(searchBusBOProxy.getOperatorName());
                tabText1Textview.setText(busBOProxy.getDisplayAmount());
                tabText2Textview.setText(busBOProxy.getBusType());
                long duration = busBOProxy.getJourneyTime();
                // Builds the text as "~ ", then the formatted duration, then the hours label.
                tabText3Textview.setText("~ " + AppUtils.formatDuration(duration) + getString(R.string.hours));

                // A bus with no columns and no rows has no seat map, so the activity closes.
                // Returning here also skips the hideCircleProgress call below.
                if(busBOProxy.getTotalCols() <= 0 && busBOProxy.getTotalRows() <= 0){
                    finish();
                    return;
                }
                setupViewPager(busBOProxy, screenFlagsCollection);
            } catch (Exception ex) {
                // Any failure while reading the response or filling the views is logged and sent
                // as an onCreateNewException event with the crash reporter's type and report.
                Log.e("called", " - error " + ex);
                ex.printStackTrace();
                CrashReporter crashReporter = new CrashReporter(ex);
                ExceptionDetails exceptionDetails = new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport());
                (Events.getInstance()).invoke("onCreateNewException", exceptionDetails);
            }
        }
        // Runs after both the error path and the success path, but not after the early finish
        // above.
        hideCircleProgress();
    }

    /**
     * This method calls the web service to get the details of the bus.
     */
    public void setUpModelAndCallService() {
        String displayMessage = null;
        // Only a restart from onResume shows the refresh message; otherwise a null message is
        // passed to the progress indicator.
        if(refreshingAvailability)
            displayMessage = getString(R.string.message_refreshing_seats_availability);

        showCircleProgress(displayMessage);

        Log.e("token", " - " + searchToken + " - " + busId);

        // Hides the fare card until the seat fragment is set up from the response.
        findViewById(R.id.fragment_bus_seat_selection_fare_cardview).setVisibility(View.GONE);

        // The request carries the search token and the bus id as its data.
        Request<String> request = new Request<String>();
        request.setToken(searchToken);
        request.setData(busId);

        DetailsRequestScreenDTO dto = new DetailsRequestScreenDTO();
        // The currency code is the application's country, or the city when the country is null or
        // empty.
        dto.setCurrencyISOCode(!TextUtils.isEmpty(application.getCountry()) ? application.getCountry() : application.getCity());
        dto.setRequest(request);

        // The result comes back to this activity's listener callback above.
        BelmeToAPIRequest<DetailsRequestScreenDTO, DetailsResponseScreenDTO> bookRequest = new BelmeToAPIRequest<DetailsRequestScreenDTO,
                DetailsResponseScreenDTO>(Screen.BUSINESS_DETAILS, dto, this, DetailsResponseScreenDTO.class, true);

        // businessInfo must already be set here, because its name is passed with the call.
        ExecuteAPI(bookRequest, businessInfo.getName());

        Log.e("called", "Yes");
    }
}
