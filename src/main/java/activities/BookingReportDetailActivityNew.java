/*
 * Shows the booked-passenger list for one trip as a tabbed pager. onCreate applies the theme,
 * reads the PaxListItem and journey date, finds the views, copies the route and operator into
 * fields, links the tab bar with the pager and sends a booking-report-detail search. A successful
 * response builds a single list-view tab whose fragment receives the trip, the returned passengers
 * and the cached filter and page lists. A non-success status offers a retry that resends with the
 * same cached lists, and a null or failed response shows a toast.
 */
package activities;

import adapters2.FragmentListPagerAdapter;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.common.FilterParam;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.PageInfo;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.screen.paxlist.PaxListItem;
import com.belmeto.sdk.models.screen.paxlist.SearchPaxListRequestScreenDTO;
import com.belmeto.sdk.models.screen.paxlist.SearchPaxListResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import exception.ExceptionDetails;

import fragments.BookingReportDetailListViewFragment;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;

import java.util.ArrayList;
import java.util.List;

import models.CrashReporter;

import utils.AppUtils;

/**
 * Acts as its own tab listener and API listener, so tab taps and the search response both arrive
 * in this class.
 */
public class BookingReportDetailActivityNew extends FrameworkActivity implements TabLayout.OnTabSelectedListener,
        BelmeToAPIListener<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO> {

    // region Members
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CoordinatorLayout corLayout;
    private TextView mToolbarTitle;

    private String operatorName;
    private int operatorId;
    private String pickupPoint; //from city
    private String droppingPoint; //to city
    private String journeyDate;


    /**
     * Read from "paxListItemObject"; both the filters and the list fragment draw on it.
     */
    private PaxListItem paxItemInfo;


    //region Request Parameters
    private List<Group<PageInfo>> pageInfoIndex; //page
    /**
     * Null until the first request, then created once, reused on retry and handed to the list
     * fragment.
     */
    private List<Group<List<FilterParam>>> appliedFilterIndex; // filter
    //endregion

    private int currentLazyLoadingPage = 0;

    // endregion

    // region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate for it to apply to the inflated layout.
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_report_detail);

        // readBundle and initUIControls must precede setUpToolBar and setListeners, which use
        // paxItemInfo and the found views. callDetailApi comes last because its filters read the
        // fields that setUpToolBar fills.
        readBundle();
        initUIControls();
        setUpToolBar();
        setListeners();
        callDetailApi();
    }
    // endregion


    //region Helper Methods
    private void readBundle() {

        paxItemInfo = (PaxListItem) getIntent().getSerializableExtra("paxListItemObject");
        journeyDate = getIntent().getStringExtra("journeyDate");

    }

    private void initUIControls() {

        toolbar = (Toolbar) findViewById(R.id.activity_booking_report_list_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.activity_booking_report_list_tablayout);
        mToolbarTitle = (TextView) findViewById(R.id.view_toolbar_with_marquee_text_toolbar_title);
        viewPager = (ViewPager) findViewById(R.id.activity_booking_report_list_pager);
        viewPager.setOffscreenPageLimit(2);
        corLayout = (CoordinatorLayout) findViewById(R.id.activity_booking_report_list_coordinate_layout);



    }

    private void setListeners() {
        // Tab taps move the pager through onTabSelected, and TabLayoutOnPageChangeListener moves
        // the tab indicator when the pager is swiped, which keeps the two in step.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void bindFragment(List<PaxListItem> paxListItems) {


        // A non-empty list creates the tab and the pager adapter. A null or empty list only shows
        // the no-data toast and leaves the pager without an adapter.
        if (paxListItems != null && paxListItems.size() > 0) {

            //setUp Tab view
            setUpTabView(paxListItems);

        }else{
            showToast(getString(R.string.error_no_data_found), Toast.LENGTH_SHORT);
        }
    }

    private void setUpToolBar() {

        try {

            //Passenger detail
            if (paxItemInfo != null) {

                // When no item was passed, these fields keep their defaults of null and 0.
                pickupPoint = paxItemInfo.getFromLocation();
                droppingPoint = paxItemInfo.getToLocation();
                operatorName = paxItemInfo.getOperator();
                operatorId = paxItemInfo.getOperatorId();
            }
            // The title goes into the marquee TextView, so the toolbar itself gets an empty title
            // below.
            mToolbarTitle.setText(R.string.label_booked_passenger_list);

            //region Toolbar
            setUpToolBar(toolbar, "", 0);
            //endregion

        } catch (Exception ex) {

            // Any exception here is printed and sent as an onCreateNewException event, and
            // onCreate still continues to setListeners and callDetailApi.
            ex.printStackTrace();
            CrashReporter crashHandle = new CrashReporter(ex);
            Events.getInstance().invoke("onCreateNewException",
                    new ExceptionDetails(crashHandle.getErrorType(), crashHandle.getReport()));

        }

    }

    private void callDetailApi(){

        // The spinner is hidden in onBelmeToAPIResponse. Retry re-enters here and reuses the
        // cached filters and page.
        showCircleProgress();
        setUpParameters();

        SearchPaxListRequestScreenDTO request = new SearchPaxListRequestScreenDTO();
        FilterAndSortedRequest<String> requestParams = new FilterAndSortedRequest<String>();
        requestParams.setFiltersIndex(appliedFilterIndex);
        requestParams.setPageInfoIndex(pageInfoIndex);
        request.setRequest(requestParams);
        BelmeToAPIRequest<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO> requestData =
                new BelmeToAPIRequest<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO>
                        (Screen.PATH_REQUEST_BOOKING_REPORT_DETAIL, request, this, SearchPaxListResponseScreenDTO.class, true);
        ExecuteAPI(requestData);

    }

    //region Request Parameters
    private void setUpParameters() {

        //page
        incrementPageCountForRequest();

        //filter
        if (appliedFilterIndex == null) {

            // Four filters in fixed order: check-in date, operator id as a string (42 becomes
            // "42"), origin city and destination city.
            appliedFilterIndex = new ArrayList<>();
            Group<List<FilterParam>> paramsGroups = new Group<>();
            List<FilterParam> filterParams = new ArrayList<>();

            FilterParam dateFilter = new FilterParam();
            dateFilter.setName("checkindaterange");
            // Reads paxItemInfo directly, so the intent must supply the item.
            dateFilter.setDefaultValue(Defaults.getFormatedDateTime(paxItemInfo.getCheckInTime()));

            FilterParam operatorFilter = new FilterParam();
            operatorFilter.setName("operatorid");
            operatorFilter.setDefaultValue(String.valueOf(operatorId));

            FilterParam pickCityFilter = new FilterParam();
            pickCityFilter.setName("fromcity");
            pickCityFilter.setDefaultValue(pickupPoint);

            FilterParam dropOfCityFilter = new FilterParam();
            dropOfCityFilter.setName("tocity");
            dropOfCityFilter.setDefaultValue(droppingPoint);

            filterParams.add(dateFilter);
            filterParams.add(operatorFilter);
            filterParams.add(pickCityFilter);
            filterParams.add(dropOfCityFilter);

            paramsGroups.setItem(filterParams);
            appliedFilterIndex.add(paramsGroups);
        }

    }

    private void incrementPageCountForRequest() {

        // Created once with page 0 and a page length of 100; later calls change nothing.
        if (pageInfoIndex == null) {

            pageInfoIndex = new ArrayList<>();

            Group<PageInfo> tripsGroups = new Group<>();
            PageInfo pageIndex = new PageInfo();
            pageIndex.setCurrentPage(currentLazyLoadingPage);
            pageIndex.setPageLength(100);
            tripsGroups.setItem(pageIndex);

            pageInfoIndex.add(tripsGroups);

        }
    }
    //endregion

    // endregion

    private void setUpTabView(List<PaxListItem> paxListItems) {

        // Each successful response adds one more tab, so a single response yields exactly one
        // list-view tab.
        tabLayout.addTab(
                tabLayout.newTab()
                        .setText(R.string.label_list_view)
        );

        // Create an adapter that knows which fragment should be shown on each page
        List<Fragment> items = new ArrayList<>();
        // The fragment receives the same filter and page list objects that this activity caches.
        items.add(BookingReportDetailListViewFragment.newInstance(paxItemInfo,
                paxListItems,
                appliedFilterIndex,
                pageInfoIndex));

        // Pages follow the order of the items list, so tab position 0 matches the list fragment.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so this keeps one neighbouring page alive
        // rather than none.
        viewPager.setOffscreenPageLimit(0);

    }

    //region Service Response
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO> responseData) {
        // Success status binds the data, any other status offers a retry, and a null or failed
        // response shows the toast. The spinner is hidden afterwards on each path.
        if (responseData != null && responseData.getResponse() != null && responseData.isSuccess()) {

            if (responseData.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {

                bindFragment(responseData.getResponse().getResponse().getData());

            } else {

                showRetryView(getString(R.string.try_again), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... data) {

                        // Only the retry button resends; other actions leave the retry view in
                        // place.
                        if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {

                            cancelRetryView();
                            callDetailApi();
                        }
                    }
                });
            }
        }else {

            showToast(getString(R.string.error_no_data_found), Toast.LENGTH_SHORT);
        }

        hideCircleProgress();
    }
    //endregion

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab index and pager index match, since tabs and pages are added in the same order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
