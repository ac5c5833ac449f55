/*
 * Builds a header for one trip and sends a booking-report-detail search for it. onCreate reads the
 * PaxListItem and the journey date from the intent. setUpToolBar then copies the route and
 * operator into fields, fills a key/value table, titles the toolbar with the formatted journey
 * date and calls callDetailApi. The request takes its filters from those fields, so they must be
 * set first, and the filter and page lists are built once and then cached. The response either
 * shows a no-data toast, offers a retry view, or passes the returned list to bindFragment.
 */
package activities;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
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

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import models.CrashReporter;

import utils.AppUtils;

import views.CustomTextView;
import views.KeyValueRowView;

/**
 * Shows a summary of one PaxListItem (operator, journey time, total bookings) and requests the
 * booking report detail for the same trip. The result arrives in onBelmeToAPIResponse.
 */
public class BookingReportDetailActivity extends FrameworkActivity implements BelmeToAPIListener<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO> {

    // region Members
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private CustomTextView textPickupLocation, textDropoffLocation;

    /**
     * Copied from paxListItem in setUpToolBar and later used as filter values in setUpParameters.
     */
    private String operatorName;
    private int operatorId;
    private String pickupPoint; //from city
    private String droppingPoint; //to city
    private String journeyDate;

    private LinearLayout layoutDataTable;


    /**
     * The trip read from the "paxListItemObject" extra; the header and the request filters are
     * built from it.
     */
    private PaxListItem paxListItem;

    //region Request Parameters
    private List<Group<PageInfo>> pageInfoIndex; //page
    /**
     * Both request lists start as null, are created on the first setUpParameters call, and are
     * then reused unchanged.
     */
    private List<Group<List<FilterParam>>> appliedFilterIndex; // filter
    //endregion

    private int currentLazyLoadingPage = 0;

    // endregion

    // region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppUtils.getNoActionBarTheme(this));
        setContentView(R.layout.activity_booking_report_detail);

        // Order matters: readBundle fills paxListItem and journeyDate, which setUpToolBar reads.
        readBundle();
        initUIControls();
        setUpToolBar();
    }
    // endregion


    //region Helper Methods
    private void readBundle() {

        paxListItem = (PaxListItem) getIntent().getSerializableExtra("paxListItemObject");
        journeyDate = getIntent().getStringExtra("journeyDate");

    }

    private void initUIControls() {


    }

    private void bindFragment(List<PaxListItem> paxListItems) {


        // A null list and an empty list both produce the no-data toast.
        if (paxListItems == null || paxListItems.size() <= 0) {
            showToast(getString(R.string.error_no_data_found), Toast.LENGTH_SHORT);
        }
    }

    private void setUpToolBar() {

        try {

            //Passenger detail
            if (paxListItem != null) {

                 pickupPoint = paxListItem.getFromLocation();
                 droppingPoint = paxListItem.getToLocation();
                operatorName = paxListItem.getOperator();
                operatorId = paxListItem.getOperatorId();

                textPickupLocation.setText(pickupPoint);
                textDropoffLocation.setText(droppingPoint);
                // Clearing first keeps a second call from stacking another table.
                layoutDataTable.removeAllViews();
                // LinkedHashMap keeps insertion order, so the rows appear as operator, journey
                // time, then total bookings.
                Map<String, String> infoTable = new LinkedHashMap<>();
                infoTable.put(getString(R.string.lbl_operator), operatorName);
                infoTable.put(getString(R.string.label_journey_time), Defaults.getFormattedTimeHM12Hours(paxListItem.getCheckInTime()));
                infoTable.put(getString(R.string.label_total_bookings), String.valueOf(paxListItem.getTotalBookingSeat()));

                KeyValueRowView keyValueRowView = new KeyValueRowView(BookingReportDetailActivity.this);
                keyValueRowView.setTableData(infoTable, ContextCompat.getColor(BookingReportDetailActivity.this, R.color.white));
                keyValueRowView.setPadding(5,0,5,0);
                layoutDataTable.addView(keyValueRowView);

            }

            //region Toolbar
            setUpToolBar(toolbar, Defaults.getFormattedDateWithDay(Defaults.getAppFormatDate(journeyDate), getApplicationEnvironment().getDateFormat()), 0);
            // Only the toolbar's own title is shown, because the collapsing layout's title is
            // turned off.
            collapsingToolbar.setTitleEnabled(false);
            //endregion



            //call API
            callDetailApi();

        } catch (Exception ex) {

            // Any exception in this method, including one thrown before callDetailApi, skips the
            // request and is reported as an onCreateNewException event carrying the crash type and
            // report.
            ex.printStackTrace();
            CrashReporter crashHandle = new CrashReporter(ex);
            Events.getInstance().invoke("onCreateNewException",
                    new ExceptionDetails(crashHandle.getErrorType(), crashHandle.getReport()));

        }

    }

    /**
     * The progress shown here is hidden in onBelmeToAPIResponse on every path. Retry calls
     * this method again with the same cached request state.
     */
    private void callDetailApi(){

        showCircleProgress();
        // setUpParameters must run before the lists are read below; on a retry it leaves them as
        // they are.
        setUpParameters();
        SearchPaxListRequestScreenDTO request = new SearchPaxListRequestScreenDTO();
        FilterAndSortedRequest<String> requestParams = new FilterAndSortedRequest<String>();
        requestParams.setFiltersIndex(appliedFilterIndex);
        requestParams.setPageInfoIndex(pageInfoIndex);
        request.setRequest(requestParams);
         BelmeToAPIRequest<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO> requestData =
                 new BelmeToAPIRequest<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO>(Screen.PATH_REQUEST_BOOKING_REPORT_DETAIL, request, this, SearchPaxListResponseScreenDTO.class, true);
                 ExecuteAPI(requestData);

    }

    //region Request Parameters
    private void setUpParameters() {

        //page
        incrementPageCountForRequest();

        //filter
        if (appliedFilterIndex == null) {

            // Built once as a single group holding four filters in fixed order: check-in date,
            // operator id, origin city and destination city. For example, an operatorId of 42 is
            // sent as the string "42".
            appliedFilterIndex = new ArrayList<>();
            Group<List<FilterParam>> paramsGroups = new Group<>();
            List<FilterParam> filterParams = new ArrayList<>();

            FilterParam dateFilter = new FilterParam();
            dateFilter.setName("checkindaterange");
            // Reads paxListItem directly, so this needs the item from the intent.
            dateFilter.setDefaultValue(Defaults.getFormatedDateTime(paxListItem.getCheckInTime()));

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

        // No counter changes here. The page info is created once with currentLazyLoadingPage (0)
        // and a page length of 10, and later calls leave it unchanged.
        if (pageInfoIndex == null) {

            pageInfoIndex = new ArrayList<>();

            Group<PageInfo> tripsGroups = new Group<>();
            PageInfo pageIndex = new PageInfo();
            pageIndex.setCurrentPage(currentLazyLoadingPage);
            pageIndex.setPageLength(10);
            tripsGroups.setItem(pageIndex);

            pageInfoIndex.add(tripsGroups);

        }
    }
    //endregion

    // endregion


    //region Service Response
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO> responseData) {

        // There are three outcomes. A successful call with Success status binds the data, a
        // successful call with any other status offers a retry, and a null response or failed call
        // shows the no-data toast.
        if (responseData != null && responseData.getResponse() != null && responseData.isSuccess()) {

            if (responseData.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {

                bindFragment(responseData.getResponse().getResponse().getData());

            } else {

                showRetryView(getString(R.string.try_again), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... data) {

                        // Other framework actions are ignored, so the retry view stays up until
                        // retry is pressed.
                        if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {

                            // The retry view is removed before the request is resent.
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
}
