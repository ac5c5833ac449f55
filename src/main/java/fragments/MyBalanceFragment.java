/*
 * Shows a balance header and a ledger list that is fetched from the ledger-balance screen endpoint
 * one page at a time. A load starts when the fragment is both visible and attached, when the list
 * is scrolled near its end, when the retry button is pressed, or when the filter activity returns.
 * getLegerBalanceData builds the request from the date range, the transaction type and the page
 * info the server last sent. onBelmeToAPIResponse stores the returned filter, sort and paging
 * groups and hands the items to setUpViewData. The flags it shares with the other methods decide
 * whether a request starts, which page is asked for, and whether the list is built or appended to.
 */
package fragments;

import adapters2.LedgerAdapter;

import activities.FilterActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.common.FilterParam;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.LedgerItem;
import com.belmeto.sdk.models.common.PageInfo;
import com.belmeto.sdk.models.common.SortParam;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.ledgerbalance.LedgerBalanceRequestScreenDTO;
import com.belmeto.sdk.models.screen.ledgerbalance.LedgerBalanceResponseScreenDTO;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.List;

import models.FilterRequest;
import models.FilterResponse;

import scroll.EndlessScrollListener;

import utils.AppUtils;

import views.ErrorMessageView;

/**
 * Ledger screen with a balance header and a list loaded page by page. It is its own API listener,
 * so every request started here comes back to onBelmeToAPIResponse.
 */
public class MyBalanceFragment extends FrameworkFragment implements
        BelmeToAPIListener<LedgerBalanceRequestScreenDTO, LedgerBalanceResponseScreenDTO> {

    public static String TAG = "MyBalanceFragment";

    /**
     * Set from setUserVisibleHint; one of the guards that let the first load start only when the
     * fragment is shown.
     */
    private boolean isVisibleToUser = false;
    /**
     * Becomes true only after setUpViewData finishes a non-empty first batch; while false,
     * becoming visible can start another load.
     */
    private boolean isDataLoaded = false;
    private boolean isFirstTimeLoad = true;
    private boolean listSetFirstTime = true;
    private ErrorMessageView errorMessageView;
    private boolean mIsLoading = true;
    /**
     * True from the moment a request is sent until its response is handled, so visibility
     * callbacks do not start a second request.
     */
    private boolean isLedgerRequestPending = false;
    /**
     * Set by a failed response so the next scroll load asks for the same page again instead of
     * skipping it.
     */
    private boolean isPageRequestFailed = false;
    private int totalResult = 0;
    /**
     * Used only to turn totalResult into a page count, e.g. 23 results with 10 per page gives
     * ceil(2.3) = 3 pages.
     */
    private int pageLength = 10;
    /**
     * Page number written into the server's page info before each request; it is advanced by
     * scrolling and reset to 0 after filtering.
     */
    private int currentLazyLoadingPage = 0;
    private boolean isHasNextPage;

    private FloatingActionButton fabFilter;
    private String toDate;
    private String fromDate;
    /**
     * Sent as the transactiontype filter value; reset to "0" when the filter screen clears its
     * filters.
     */
    private String transactionType = "0";
    /**
     * Once a filter result has been requested, the visibility entry points no longer start a load
     * themselves.
     */
    private boolean isThisFilterResultData = false;
    private static final int RESULT_CODE_FILTER = 101;

    /**
     * The last paging groups the server returned; they are sent back with the page number replaced
     * so the next page is requested.
     */
    private List<Group<PageInfo>> pageInfoIndex;
    private List<Group<List<FilterParam>>> appliedFilterIndex;
    private List<Group<SortParam>> appliedSortingIndex;
    private List<SortParam> availableSorting;
    private SortParam appliedSorting = null;
    private List<FilterParam> availableFilters;
    private List<FilterParam> appliedFilters;

    private List<LedgerItem> listItems;
    private LedgerAdapter adapter;
    private LinearLayoutManager mLayoutManager;

    private EndlessScrollListener scrollListener;
    private TextView textBalanceAmount;
    private RecyclerView recyclerView;

    private UserDetails loggedinUser;
    private BusinessInfo businessInfo;
    private ApplicationEnvironment environment;
    private ProgressBar progressBar;

    public MyBalanceFragment() {

    }

    /**
     * Only hides the list. The items stay in the adapter until setUpViewData builds a new one.
     */
    private void clearList() {
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.invalidate();
    }

    /**
     * Picks the group whose code is "default", ignoring case, and stores it in the field as a side
     * effect. If several groups match, the last one wins. If none match, the value from earlier
     * calls is returned unchanged.
     */
    private List<FilterParam> getAppliedFilters(List<Group<List<FilterParam>>> appliedFilterIndex) {

        if (appliedFilterIndex != null && appliedFilterIndex.size() > 0) {
            int length = appliedFilterIndex.size();
            for (int index = 0; index < length; index++) {
                if (appliedFilterIndex.get(index).getCode().equalsIgnoreCase("default")) {
                    appliedFilters = appliedFilterIndex.get(index).getItem();
                }
            }
        }

        return appliedFilters;
    }

    /**
     * Follows the same default-group rule as getAppliedFilters: the last matching group wins, and
     * with no match the earlier appliedSorting is kept.
     */
    private SortParam getAppliedSorting(List<Group<SortParam>> appliedSortingIndex) {

        if (appliedSortingIndex != null && appliedSortingIndex.size() > 0) {

            int length = appliedSortingIndex.size();

            for (int index = 0; index < length; index++) {
                if (appliedSortingIndex.get(index).getCode().equalsIgnoreCase("default")) {
                    appliedSorting = appliedSortingIndex.get(index).getItem();
                }
            }
        }

        return appliedSorting;
    }

    /**
     * Same rule for the filters the server offers; these become the key of the bundle handed to
     * the filter screen.
     */
    private List<FilterParam> getAvailableFilters(List<Group<List<FilterParam>>> availableFiltersIndex) {
        if (availableFiltersIndex != null && availableFiltersIndex.size() > 0) {
            int length = availableFiltersIndex.size();

            for (int index = 0; index < length; index++) {
                if (availableFiltersIndex.get(index).getCode().equalsIgnoreCase("default")) {
                    availableFilters = availableFiltersIndex.get(index).getItem();
                }
            }

        }

        return availableFilters;
    }

    /**
     * Same default-group rule, applied to the sorting options the server offers.
     */
    private List<SortParam> getAvailableSorting(List<Group<List<SortParam>>> availableSortingIndex) {
        if (availableSortingIndex != null && availableSortingIndex.size() > 0) {
            int length = availableSortingIndex.size();

            for (int index = 0; index < length; index++) {
                if (availableSortingIndex.get(index).getCode().equalsIgnoreCase("default")) {
                    availableSorting = availableSortingIndex.get(index).getItem();
                }
            }
        }

        return availableSorting;
    }

    private void getLegerBalanceData() {
        // Marks the scroll listener as busy so onLoadMore ignores scroll events while this request
        // is in flight.
        if (scrollListener != null) {
            scrollListener.setLoading(true);
        }
        isLedgerRequestPending = true;
        errorMessageView.setVisibility(View.GONE);
        cancelRetryView();

        // The full-screen spinner is used only while the list is not yet built; later pages use
        // the bottom progress bar shown in onLoadMore.
        if (listSetFirstTime) {
            showCircleProgress();
        }

        LedgerBalanceRequestScreenDTO ledgerBalanceRequestScreenDTO = new LedgerBalanceRequestScreenDTO();

        FilterParam filterParamDate = new FilterParam();
        filterParamDate.setName("daterange");
        filterParamDate.setMinValue(fromDate);
        filterParamDate.setMaxValue(toDate);

        FilterParam filterParamTransactionType = new FilterParam();
        filterParamTransactionType.setName("transactiontype");
        filterParamTransactionType.setDefaultValue(transactionType);

        List<FilterParam> listFilterParam = new ArrayList<>();

        listFilterParam.add(filterParamDate);
        listFilterParam.add(filterParamTransactionType);

        // The applied filter groups are rebuilt on every request from the local date range and
        // type, so the groups the server returned are replaced by one "default" group.
        if (appliedFilterIndex == null) {
            appliedFilterIndex = new ArrayList<>();
        }
        appliedFilterIndex.clear();
        Group<List<FilterParam>> filterGroup = new Group<>();
        filterGroup.setSequence(0);
        filterGroup.setCode("default");
        filterGroup.setType("default");
        filterGroup.setItem(listFilterParam);
        appliedFilterIndex.add(filterGroup);

        // The first request has no page info yet, so the server picks the page. Later requests
        // reuse its groups with currentLazyLoadingPage written in.
        if (pageInfoIndex != null && pageInfoIndex.size() > 0) {
            incrementPageCountForRequest();
        }

        FilterAndSortedRequest<String> filterAndSortedRequest = new FilterAndSortedRequest<>();
        filterAndSortedRequest.setFiltersIndex(appliedFilterIndex);
        filterAndSortedRequest.setPageInfoIndex(pageInfoIndex);
        ledgerBalanceRequestScreenDTO.setRequest(filterAndSortedRequest);

        // The fragment passes itself as the listener, so the result or failure comes back to
        // onBelmeToAPIResponse.
        ExecuteAPI(new BelmeToAPIRequest<>(
                Screen.PATH_LEDGER_BALANCE, ledgerBalanceRequestScreenDTO, this,
                LedgerBalanceResponseScreenDTO.class, true));
    }

    /**
     * Reads the next-page flag and the total count from the "default" paging group. If no group
     * matches, the values from the previous response stay.
     */
    private void getPageInfoIndexData(List<Group<PageInfo>> pageInfoGroup) {
        if (pageInfoGroup != null && pageInfoGroup.size() > 0) {
            int length = pageInfoGroup.size();
            for (int index = 0; index < length; index++) {
                if (pageInfoGroup.get(index).getCode().equalsIgnoreCase("default")) {
                    isHasNextPage = pageInfoGroup.get(index).getItem().isHasNextPage();
                    totalResult = pageInfoGroup.get(index).getItem().getTotalResultItems();
                }
            }
        }
    }

    /**
     * Changes the stored page info objects in place, so the same objects are sent in the following
     * request.
     */
    private void incrementPageCountForRequest() {
        if (pageInfoIndex != null && pageInfoIndex.size() > 0) {
            int length = pageInfoIndex.size();
            for (int index = 0; index < length; index++) {
                if (pageInfoIndex.get(index).getCode().equalsIgnoreCase("default")) {

                    pageInfoIndex.get(index).getItem().setCurrentPage(currentLazyLoadingPage);
                }
            }
        }
    }

    /**
     * Passes the available filters as the key and the applied filters as the value. The result
     * comes back to onActivityResult under RESULT_CODE_FILTER.
     */
    private void openFilterView() {
        KeyValue<List<FilterParam>, List<FilterParam>> groups = new KeyValue<>();
        groups.setKey(availableFilters);
        groups.setValue(appliedFilters);

        Intent intent = new Intent(getActivity(), FilterActivity.class);
        FilterRequest filterRequest = new FilterRequest();

        intent.putExtra("FiltersGroup", groups);
        filterRequest.setFilterType("my_booking_filter");
        filterRequest.setTitle("MY_BALANCE");
        intent.putExtra("filter_request", filterRequest);
        startActivityForResult(intent, RESULT_CODE_FILTER);

    }

    /**
     * The balance comes from a stored UserDetails value, not from the ledger response, so it does
     * not change when the list is filtered or paged.
     */
    private void setUpLedgerBalance() {

        UserDetails userDetails = getValue("userDetails", UserDetails.class);
        if (userDetails != null) {
            textBalanceAmount.setText(AppUtils.formatPriceWithFourDecimals(environment, String.valueOf(
                    userDetails.getAgentBalance()
            )));
        }
    }

    private void setUpViewData(List<LedgerItem> ledgerItems) {
        // The first batch becomes the list itself, and the adapter built below holds that same
        // list. Later pages are appended to it, and notifyDataSetChanged shows them.
        if (listItems == null) {
            listItems = ledgerItems;
        } else {
            for (LedgerItem item : ledgerItems) {
                listItems.add(item);
            }
        }

        // An empty first load shows the error view and returns before the flags at the end, so
        // isDataLoaded stays false.
        if (listItems.size() <= 0 && isFirstTimeLoad) {
            clearList();
            errorMessageView.setVisibility(View.VISIBLE);
            return;
        }
        if (listItems != null && listItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter, layout manager and filter button are set up once per result set;
            // listSetFirstTime is made true again after a filter is applied.
            if (listSetFirstTime) {
                mLayoutManager = new LinearLayoutManager(getActivity());
                adapter = new LedgerAdapter(getActivity(), listItems);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                listSetFirstTime = false;
                mIsLoading = false;
                fabFilter.setVisibility(View.VISIBLE);
                fabFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFilterView();
                    }
                });

            } else {
                adapter.notifyDataSetChanged();
            }

            double itemCount = totalResult;
            double div = pageLength;
            // The integer result is rounded up, e.g. 23 results with 10 per page gives ceil(2.3) =
            // 3 pages, and that count goes to the scroll listener.
            int totalPages = (int) Math.ceil(itemCount / div);

            // Made only once per result set; after filtering it is removed and nulled so it is
            // rebuilt with the new page count.
            if (scrollListener == null) {
                // Requests the next page when the list is scrolled towards its end
                scrollListener = new EndlessScrollListener(mLayoutManager, totalPages) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        if (scrollListener.isLoading()) {
                            return;
                        }
                        // Stops once the last server page info said there is no next page.
                        if (!isHasNextPage) {
                            return;
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        // After a failed page the counter stays the same, so this call asks for
                        // the same page again.
                        if (!isPageRequestFailed) {
                            currentLazyLoadingPage++;
                        }
                        getLegerBalanceData();
                    }
                };
                // The listener is ready to take scroll events only after it is attached, so this
                // marks it not loading.
                scrollListener.setLoading(false);
                recyclerView.addOnScrollListener(scrollListener);
            }
        } else {
            // Reached when an empty response comes after the first load, e.g. an empty page after
            // a filter.
            showSnackBar(getString(R.string.no_record_found));
            clearList();
        }
        isFirstTimeLoad = false;
        isDataLoaded = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This covers a visibility hint that arrived before the fragment was attached: the load
        // starts here instead.
        if (isVisibleToUser && isAdded() && !isDataLoaded && !isThisFilterResultData && !isLedgerRequestPending) {
            getLegerBalanceData();
        }
        setUpLedgerBalance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_FILTER:
                    // An empty start or end date from the filter screen keeps the current range,
                    // so only non-empty values replace it.
                    FilterResponse filterResponse = data.getParcelableExtra("filter_response");
                    String startDate = filterResponse.getStartDate();
                    String endDate = filterResponse.getEndDate();
                    String selectedTransactionType = filterResponse.getStatus();

                    if (!TextUtils.isEmpty(startDate)) {
                        fromDate = startDate;
                    }
                    if (!TextUtils.isEmpty(endDate)) {
                        toDate = endDate;
                    }

                    // Clearing filters resets only the transaction type to "0"; the date range
                    // keeps any value set earlier.
                    if (data.getBooleanExtra("CLEAR_FILTER", false)) {
                        selectedTransactionType = "0";
                        transactionType = selectedTransactionType;
                    } else if (!TextUtils.isEmpty(selectedTransactionType)) {
                        transactionType = selectedTransactionType;
                    }
                    // These reset the list and paging state so the filtered data is loaded as a
                    // fresh first page. The stored page info is kept but will ask for page 0.
                    listSetFirstTime = true;
                    isFirstTimeLoad = true;
                    listItems = null;
                    currentLazyLoadingPage = 0;
                    // The old listener holds the old page count and must not fire during the new
                    // load, so it is detached and dropped.
                    recyclerView.removeOnScrollListener(scrollListener);
                    scrollListener = null;
                    isThisFilterResultData = true;
                    clearList();
                    getLegerBalanceData();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        environment = getApplicationEnvironment();
        businessInfo = getValue("selected_business", BusinessInfo.class);
        // The default range runs from this early fixed start to today, so all history is covered
        // until a filter narrows it.
        fromDate = "1900-01-01T01:00:00";
        toDate = Defaults.getFormatedDateTime(Defaults.getTodayDate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_balance, container, false);
        textBalanceAmount = view.findViewById(R.id.fragment_my_balance_amount);
        recyclerView = view.findViewById(R.id.fragment_mybalance_recycleview);
        progressBar = view.findViewById(R.id.fragment_mybalance_result_progressbar);
        fabFilter = view.findViewById(R.id.fragment_mybalance_filter_fab);
        errorMessageView = view.findViewById(R.id.fragment_mybalance_error_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<LedgerBalanceRequestScreenDTO,
            LedgerBalanceResponseScreenDTO> apiResponse) {
        // A null response and an unsuccessful one are handled the same way: the page is marked
        // failed and a retry view is shown.
        if (apiResponse != null && apiResponse.getResponse() != null) {
            if (apiResponse.isSuccess()) {
                List<LedgerItem> ledgerItems = apiResponse.getResponse().getResponse().getData();
                availableFilters = getAvailableFilters(apiResponse.getResponse().getResponse().getAvailableFiltersIndex());
                appliedFilters = getAppliedFilters(apiResponse.getResponse().getResponse().getAppliedFiltersIndex());
                // The full groups are kept so that later requests can build on them; the getters
                // above pick the "default" entry only.
                appliedFilterIndex = apiResponse.getResponse().getResponse().getAppliedFiltersIndex();

                availableSorting = getAvailableSorting(apiResponse.getResponse().getResponse().getAvailableSortingIndex());
                appliedSorting = getAppliedSorting(apiResponse.getResponse().getResponse().getAppliedSortingIndex());
                appliedSortingIndex = apiResponse.getResponse().getResponse().getAppliedSortingIndex();

                // Stored before setUpViewData runs, so the page count and the next-page flag are
                // current when the scroll listener is made.
                pageInfoIndex = apiResponse.getResponse().getResponse().getPageInfoIndex();
                getPageInfoIndexData(apiResponse.getResponse().getResponse().getPageInfoIndex());
                setUpViewData(ledgerItems);
                isPageRequestFailed = false;

            } else {
                // Pressing retry removes the view and repeats the request with the same page,
                // because isPageRequestFailed keeps the counter from moving.
                isPageRequestFailed = true;
                String message = getString(R.string.error_somthing_wrong);
                FrameworkActionListener frameworkActionListener = new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... data) {
                        if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                            cancelRetryView();
                            getLegerBalanceData();
                        }
                    }
                };
                showRetryView(message, frameworkActionListener);
            }
        } else {
            isPageRequestFailed = true;
            String message = getString(R.string.error_somthing_wrong);
            FrameworkActionListener frameworkActionListener = new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... data) {
                    if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                        cancelRetryView();
                        getLegerBalanceData();
                    }
                }
            };
            showRetryView(message, frameworkActionListener);
        }
        // This cleanup runs after success and after failure alike: it clears the pending flag,
        // frees the scroll listener and hides both progress indicators.
        isLedgerRequestPending = false;
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        progressBar.setVisibility(View.GONE);
        hideCircleProgress();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        cancelRetryView();

        // The hint can arrive before the fragment is attached; in that case onActivityCreated
        // starts the load instead. A pending request or an earlier filter result also blocks a new
        // one here.
        if (this.isVisibleToUser && isAdded() && !isDataLoaded && !isThisFilterResultData
                && !isLedgerRequestPending) {
            if (getActivity() != null) {
                getLegerBalanceData();
            }
        }
    }
}
