/*
 * Shows one bus's details in three tabs: seat booking, description and policies. onCreate reads
 * the bus id and the search's business object from the intent, titles the toolbar with the
 * operator name, loads the search token and selected business from stored values, and sends a
 * BUSINESS_DETAILS request with this activity as listener. onBelmeToAPIResponse fills the header
 * with the route, fare, bus type and journey time, builds the pager's fragments and hands them the
 * bus data, then hides the progress indicator. onResume can restart the activity once, driven by
 * two preference flags, so the details are requested again with a refreshing message.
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
import android.widget.ImageView;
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
import com.belmeto.sdk.models.common.CriteriaInfo;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.details.DetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.details.DetailsResponseScreenDTO;

import exception.ExceptionDetails;

import fragments.BusDetailsDescriptionFragment;
import fragments.BusDetailsPolicyFragment;
import fragments.BusSeatSelectionFragment;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;

import models.CrashReporter;

import utils.AppUtils;
import utils.PrefsHelper;

import views.ImageViewWithLayerView;

public class BusDetailsActivity extends FrameworkActivity  implements BelmeToAPIListener<DetailsRequestScreenDTO, DetailsResponseScreenDTO> {

    public static String BusinessObject = "BusinessObject";
    private BusSeatSelectionFragment busSeatSelectionFragment;
    private BusDetailsDescriptionFragment busDetailFragment;
    private BusDetailsPolicyFragment busPoliciesDetailFragment;

    /**
     * True when the activity was relaunched by onResume with IS_REFRESH_VIEW; it picks the
     * progress message in setUpModelAndCallService.
     */
    private boolean refreshingAvailability;
    private String busId;

    private TextView busFromTitleName;
    private TextView busToTitleName;
    private ImageView busTitleArrow;
    private TextView tabText1Textview;
    private TextView tabText2Textview;
    private TextView tabText3Textview;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private BusinessInfo businessInfo;
    private ApplicationEnvironment environment;
    private FrameworkApplication application;
    private PrefsHelper preferences;
    private ImageViewWithLayerView busHeaderImage;
    private String searchToken;
    private BusinessObject searchBusinessObject;
    private String cartToken;

    /**
     * Must run first in onCreate: setUpToolBar needs searchBusinessObject and
     * setUpModelAndCallService needs busId and application.
     */
    private void getBundleValue(){
        Intent intent= getIntent();
        busId=intent.getStringExtra("id");
        searchBusinessObject = (BusinessObject) intent.getSerializableExtra("businessObject");
        environment= getApplicationEnvironment();
        application = (FrameworkApplication) getApplicationContext();
        preferences=PrefsHelper.getInstance(this);
    }

    private void setUpControls(){
        tabLayout = (TabLayout) findViewById(R.id.activity_bus_seat_selection_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_bus_seat_selection_pager);
        busHeaderImage = (ImageViewWithLayerView) findViewById(R.id.activity_bus_seat_selection_bus_header_image);
        busFromTitleName = (TextView)findViewById(R.id.activity_bus_seat_selection_bus_from_title_name);
        busToTitleName = (TextView)findViewById(R.id.activity_bus_seat_selection_bus_to_title_name);
        busTitleArrow = (ImageView)findViewById(R.id.activity_bus_seat_selection_bus_title_arrow);
        tabText1Textview = (TextView)findViewById(R.id.activity_bus_seat_selection_bus_tab_text1_textview);
        tabText2Textview = (TextView)findViewById(R.id.activity_bus_seat_selection_bus_tab_text2_textview);
        tabText3Textview = (TextView)findViewById(R.id.activity_bus_seat_selection_bus_tab_text3_textview);
    }

    private void setUpToolBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_bus_seat_selection_toolbar);

        try {
            // If the proxy cannot be built the failure goes to Events under "onCreateNewException"
            // with CrashReporter's type and report, and this call leaves the toolbar without the
            // operator title.
            BusBOProxy proxy = new BusBOProxy(searchBusinessObject);
            setUpToolBar(toolbar, proxy.getOperatorName(),0);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException",
                    new ExceptionDetails(crashReporter.getErrorType(),crashReporter.getReport()));
        }
    }

    private void setupCollapsingToolbar(){

        CollapsingToolbarLayout collapsingToolbarLayout=(CollapsingToolbarLayout)findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_seat_selection);
        getBundleValue();
        setUpToolBar();
        setUpControls();
        setupCollapsingToolbar();
        // The token and selected business must be loaded before setUpModelAndCallService, which
        // puts the token in the request and uses the business name to execute it.
        searchToken = getValue("token",String.class);
        this.businessInfo=getValue("selected_business",BusinessInfo.class);
        refreshingAvailability = getIntent().getBooleanExtra("IS_REFRESH_VIEW", false);
        // Stores the bus id under "business_object_id" so other code reading stored values can
        // find the bus being shown.
        setValue("business_object_id",busId);
        setUpModelAndCallService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (preferences != null) {
            // Both flags live in the "need_to_call_api_again" preference group; a restart needs
            // the reload flag set and the already-loaded flag clear.
            boolean needToReload = preferences.getBoolean("need_to_call_api_again", "is_need_to_call_api_again");
            boolean alreadyReloaded = preferences.getBoolean("need_to_call_api_again", "is_page_already_loaded");
            // restart the screen once so the details are fetched again
            if (needToReload && !alreadyReloaded) {
                // Setting the already-loaded flag before restarting means the new instance's
                // onResume sees it and does not restart again, so the screen reloads only once.
                preferences.putBoolean("need_to_call_api_again", "is_page_already_loaded", true);
                Intent intent = getIntent();
                // The same intent is reused, keeping the bus id and business object extras, with
                // the refresh flag added so the new instance shows the refreshing-seats message.
                intent.putExtra("IS_REFRESH_VIEW", true);
                finish();
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<DetailsRequestScreenDTO, DetailsResponseScreenDTO> response) {
        // Any missing response, failure or empty payload takes the else branch, which only logs
        // the errors before the progress indicator is hidden.
        if(response.getResponse()!=null && response.isSuccess() && response.getResponse().getResponse()!=null) {
            // Only the first response group and the first business object in it are used.
            List<BusinessObject> businessObjects = response.getResponse().getResponse().get(0).getItem();
            ScreenFlagsCollection screenFlagsCollection = response.getResponse().getFlags();
            BusinessObject businessObject = businessObjects.get(0);
            try {
                BusBOProxy proxy = new BusBOProxy(businessObject);
                // The route names come from the first criteria of the stored "search_info", not
                // from the details response.
                SearchInfo searchInfo = getValue("search_info",SearchInfo.class);
                String fromLocationName = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getName();
                String toLocationName = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getName();
                busFromTitleName.setText(fromLocationName);
                busToTitleName.setText(toLocationName);
                busTitleArrow.setVisibility(View.VISIBLE);
                tabText1Textview.setText(proxy.getDisplayAmount());
                tabText2Textview.setText(proxy.getBusType());
                long journeyDuration = proxy.getJourneyTime();
                // The duration from the proxy goes through AppUtils.formatDuration, prefixed with
                // "~ " and followed by the hours string.
                String journeyTime = "~ " + AppUtils.formatDuration(journeyDuration) + getString(R.string.hours);
                tabText3Textview.setText(journeyTime);

                // A bus whose seat layout has no rows and no columns closes the screen; the return
                // also skips hideCircleProgress at the end of this method.
                if (proxy.getTotalCols() <= 0 && proxy.getTotalRows() <= 0) {
                    finish();
                    return;
                }
                // setupViewPager creates the fragments, so it must run before setData is called on
                // them; their views exist once the pager has laid out its pages, hence the post.
                // The details fragment gets its proxy through newInstance instead.
                setupViewPager(proxy, screenFlagsCollection);
                viewPager.post(() -> {
                    busSeatSelectionFragment.setData(proxy, searchToken, busId);
                    busPoliciesDetailFragment.setData(proxy);
                });
            } catch (Exception e) {
                Log.e("called"," - error "+e);
                e.printStackTrace();
                CrashReporter crashReporter = new CrashReporter(e);
                Events.getInstance().invoke("onCreateNewException",
                        new ExceptionDetails(crashReporter.getErrorType(),crashReporter.getReport()));
            }
        } else {
            Log.e("error"," - "+response.getErrors());
        }
        // Reached after success, after the else branch and after a caught exception, but not after
        // the early finish for an empty seat layout.
        hideCircleProgress();
    }

    public void setUpModelAndCallService(){

        // A null message is passed on the first load; the refreshing text is used only when
        // relaunched from onResume.
        showCircleProgress(refreshingAvailability ? getString(R.string.message_refreshing_seats_availability) : null);
        findViewById(R.id.fragment_bus_seat_selection_fare_cardview).setVisibility(View.GONE);
        Request<String> request = new Request<String>();
        request.setToken(searchToken);
        request.setData(busId);

        DetailsRequestScreenDTO detailsRequestScreenDTO = new DetailsRequestScreenDTO();
        // The DTO's currency code field is set from the application's country, or from its city
        // when the country is empty.
        detailsRequestScreenDTO.setCurrencyISOCode(TextUtils.isEmpty(application.getCountry()) ? application.getCity() : application.getCountry());
        detailsRequestScreenDTO.setRequest(request);
        BelmeToAPIRequest<DetailsRequestScreenDTO, DetailsResponseScreenDTO> belmeToAPIRequest =
                new BelmeToAPIRequest<DetailsRequestScreenDTO, DetailsResponseScreenDTO>(Screen.BUSINESS_DETAILS,
                        detailsRequestScreenDTO,
                        this,
                        DetailsResponseScreenDTO.class,true);

        // The response comes back through onBelmeToAPIResponse because this activity is passed as
        // the request's listener.
        ExecuteAPI(belmeToAPIRequest, businessInfo.getName());
        Log.e("called","Yes");
    }

    private void setupViewPager(BusBOProxy busBOProxy, ScreenFlagsCollection screenFlagsCollection) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The seat fragment gets only the screen flags here; its bus proxy, token and id arrive
        // later through setData, while the description and policy fragments get the proxy now.
        busSeatSelectionFragment = BusSeatSelectionFragment.newInstance(screenFlagsCollection);
        busDetailFragment = BusDetailsDescriptionFragment.newInstance(busBOProxy);
        busPoliciesDetailFragment = BusDetailsPolicyFragment.newInstance(busBOProxy);
        adapter.addFragment(busSeatSelectionFragment, getString(R.string.title_book));
        adapter.addFragment(busDetailFragment, getString(R.string.title_details));
        adapter.addFragment(busPoliciesDetailFragment, getString(R.string.title_policy));
        // The limit is above the three pages, so every page is created and kept when the user
        // swipes, which lets the posted setData calls reach all fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Pages come from two parallel lists kept in step by addFragment: position i gives the i-th
     * fragment and the i-th tab title.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager, so the adapter creates no fragments
            // itself.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }
}
