/*
 * Shows a paged list of passenger booking records filtered by the journey date, operator, pickup
 * and dropping point passed in as arguments. Every onResume discards the list, paging and filter
 * state and requests page 0. callDataApi sends a filter group built from the four arguments and a
 * page-info group holding the current page and a page length of 10, with this fragment as the
 * listener. The response handler reads paging totals and then appends the items through bindData.
 * On the first non-empty bind, bindData creates the adapter and an endless scroll listener, whose
 * onLoadMore advances the page and calls the API again.
 */
package fragments;

import adapters2.BookingReportAdapter;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.common.FilterParam;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.PageInfo;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.screen.paxlist.PaxListItem;
import com.belmeto.sdk.models.screen.paxlist.SearchPaxListRequestScreenDTO;
import com.belmeto.sdk.models.screen.paxlist.SearchPaxListResponseScreenDTO;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.List;

import scroll.EndlessScrollListener;

public class BookingReportListFragment extends FrameworkFragment implements BelmeToAPIListener<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO> {

    private TextView textNoRecordsFound;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayoutManager mLayoutManager;
    private BookingReportAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Read from the arguments in onCreate and sent as the default values of the four request
     * filters.
     */
    private String journeyDate, operatorName, pickupPoint, droppingPoint;
    /**
     * Accumulated rows: the first response's list becomes this list itself and later pages are
     * appended to it, so the adapter built over it sees every page.
     */
    private List<PaxListItem> paxListItems;
    /**
     * Set from the "default" page info of each response; onLoadMore only requests another page
     * while it is true.
     */
    private boolean isHasNextPage;
    /**
     * Page number sent in each request: 0 after a reset, incremented by onLoadMore, and
     * decremented again when a response fails.
     */
    private int currentLazyLoadingPage = 0;
    private int pageLength = 10;
    private List<FilterParam> appliedFilters, availableFilters;
    /**
     * True until the adapter is attached; it decides between the full-screen progress and the
     * bottom bar, and whether bindData builds the adapter or only notifies it.
     */
    private boolean isListSetFirstTime = true;
    /**
     * Both request indices are replaced by the server's copies on success, so the next page
     * request echoes back what the server returned.
     */
    private List<Group<List<FilterParam>>> appliedFilterIndex;
    private List<Group<PageInfo>> pageInfoIndex;
    /**
     * Total item count from the "default" page info, used to size the scroll listener's page
     * count.
     */
    private int totalResult = 0;
    private int filterResult = 0;
    private int filterResultItem = 0;

    public BookingReportListFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment BookingReportListFragment.
     */
    public static BookingReportListFragment newInstance(String journeyDate, String operator, String pickup, String dropping) {
        // These keys must match the ones read back in onCreate.
        Bundle args = new Bundle();
        args.putString("journeydate", journeyDate);
        args.putString("operatorName", operator);
        args.putString("pickupPoint", pickup);
        args.putString("droppingPoint", dropping);
        BookingReportListFragment fragment = new BookingReportListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance.
        journeyDate = getArguments().getString("journeydate");
        operatorName = getArguments().getString("operatorName");
        pickupPoint = getArguments().getString("pickupPoint");
        droppingPoint = getArguments().getString("droppingPoint");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_reports_list, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so the views used by resetApiParams exist; each
        // return to the screen reloads from page 0.
        resetApiParams();
        callDataApi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUIControls(view);
        configureElements();
        setEventListener();
    }

    private void initUIControls(View parent) {
        textNoRecordsFound = (TextView) parent.findViewById(R.id.fragment_booking_reports_list_no_data);
        recyclerView = (RecyclerView) parent.findViewById(R.id.fragment_booking_reports_list_recycleview);
        progressBar = (ProgressBar) parent.findViewById(R.id.fragment_booking_reports_list_progressbar);
    }

    private void configureElements() {

    }

    private void setEventListener() {

    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchPaxListRequestScreenDTO, SearchPaxListResponseScreenDTO> response) {
        // Three outcomes: a successful call with Success status binds data, a successful call with
        // any other status offers a retry, and a null or failed response rolls back the page.
        if (response != null && response.getResponse() != null && response.isSuccess()) {
            if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                appliedFilterIndex = response.getResponse().getResponse().getAppliedFiltersIndex();
                pageInfoIndex = response.getResponse().getResponse().getPageInfoIndex();
                // Must run before bindData, which sizes the scroll listener from totalResult; the
                // listener also reads isHasNextPage.
                getPageInfoIndexData(response.getResponse().getResponse().getPageInfoIndex());
                bindData(response.getResponse().getResponse().getData());
            } else {
                showRetryView(getString(R.string.try_again), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                        if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                            // clearList only hides the view, so the accumulated rows and the page
                            // number survive and the retry requests the same page.
                            clearList();
                            cancelRetryView();
                            callDataApi();
                        }
                    }
                });
            }
        } else {
            // Undoes the increment made by onLoadMore so the next scroll asks for the same page
            // again; the guard keeps the page from dropping below 0.
            if (currentLazyLoadingPage > 0) {
                currentLazyLoadingPage = currentLazyLoadingPage - 1;
            }
            showNoResultFoundMessage();
        }

        // Reached on every branch, so the loading flag set in callDataApi is always released and
        // onLoadMore can fire again.
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        progressBar.setVisibility(View.GONE);
        hideCircleProgress();
    }


    private void showNoResultFoundMessage() {
        textNoRecordsFound.setVisibility(View.VISIBLE);
    }

    /**
     * Nulls the filter index, adapter and scroll listener so that setUpParameters and bindData
     * rebuild them. The old listener is detached first so it cannot trigger loads for the
     * discarded list.
     */
    private void resetApiParams() {
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.invalidate();
        textNoRecordsFound.setVisibility(View.GONE);
        if (paxListItems != null) {
            paxListItems = null;
        }
        isListSetFirstTime = true;
        if (appliedFilterIndex != null) {
            appliedFilterIndex = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (appliedFilters != null) {
            appliedFilters = null;
        }
        if (availableFilters != null) {
            availableFilters = null;
        }
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        if (pageInfoIndex != null) {
            pageInfoIndex = null;
        }
        currentLazyLoadingPage = 0;
    }

    private void bindData(List<PaxListItem> items) {
        recyclerView.setVisibility(View.VISIBLE);
        textNoRecordsFound.setVisibility(View.GONE);
        // The first page's list is adopted as is; later pages are added one by one to it.
        if (paxListItems == null) {
            paxListItems = items;
        } else {
            for (PaxListItem item : items) {
                paxListItems.add(item);
            }
        }

        // An empty first page shows the no-records text instead of a list.
        if (paxListItems.size() <= 0 && isListSetFirstTime) {
            textNoRecordsFound.setVisibility(View.VISIBLE);
            clearList();
        } else if (paxListItems != null && paxListItems.size() > 0) {
            if (isListSetFirstTime) {
                recyclerView.setVisibility(View.VISIBLE);
                // First non-empty bind: wires a new layout manager and an adapter over the
                // accumulated list, then flips the flag so later binds only call
                // notifyDataSetChanged.
                mLayoutManager = new LinearLayoutManager(getActivity());
                adapter = new BookingReportAdapter((FrameworkActivity) getActivity(), paxListItems, journeyDate);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                isListSetFirstTime = false;
            } else {
                adapter.notifyDataSetChanged();
            }


            // The cast avoids integer division: totalResult 23 with pageLength 10 gives ceil(2.3)
            // = 3 pages, where 23 / 10 would give 2.
            int totalPage = (int) Math.ceil((double) totalResult / pageLength);
            // Created once per reset, so the page count it receives is the one computed from the
            // first successful response.
            if (scrollListener == null) {
                scrollListener = new EndlessScrollListener(mLayoutManager, totalPage) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // The loading flag blocks a second request while one is in flight, and
                        // isHasNextPage stops requests after the last page.
                        if (!scrollListener.isLoading() && isHasNextPage) {
                            progressBar.setVisibility(View.VISIBLE);
                            currentLazyLoadingPage = currentLazyLoadingPage + 1;
                            callDataApi();
                        }
                    }
                };
                scrollListener.setLoading(false);
                recyclerView.addOnScrollListener(scrollListener);
            }
        } else {
            showSnackBar(getString(R.string.no_record_found));
            clearList();
        }
    }

    /**
     * The page info is rebuilt on every call, while the filter group is built only when the index
     * is null after a reset.
     */
    private void setUpParameters() {
        incrementPageCountForRequest();

        if (appliedFilterIndex == null) {
            appliedFilterIndex = new ArrayList<>();
            Group<List<FilterParam>> group = new Group<>();
            List<FilterParam> list = new ArrayList<>();

            // Each filter pairs a server-side name with one fragment argument as its default
            // value.
            FilterParam filterParamDate = new FilterParam();
            filterParamDate.setName("checkindaterange");
            filterParamDate.setDefaultValue(journeyDate);

            FilterParam filterParamOperatorname = new FilterParam();
            filterParamOperatorname.setName("operatorname");
            filterParamOperatorname.setDefaultValue(operatorName);


            FilterParam filterParamFrom = new FilterParam();
            filterParamFrom.setName("fromcity");
            filterParamFrom.setDefaultValue(pickupPoint);

            FilterParam filterParamTo = new FilterParam();
            filterParamTo.setName("tocity");
            filterParamTo.setDefaultValue(droppingPoint);


            list.add(filterParamDate);
            list.add(filterParamOperatorname);
            list.add(filterParamFrom);
            list.add(filterParamTo);


            group.setItem(list);
            appliedFilterIndex.add(group);


        }
    }

    private void incrementPageCountForRequest() {
        Group<PageInfo> pageInfo = new Group<>();
        PageInfo info = new PageInfo();

        if (pageInfoIndex == null) {
            pageInfoIndex = new ArrayList<>();
        }
        // Clearing first keeps exactly one group holding the current page, even after the response
        // has replaced the index.
        pageInfoIndex.clear();
        info.setCurrentPage(currentLazyLoadingPage);
        info.setPageLength(pageLength);
        pageInfo.setItem(info);
        pageInfoIndex.add(pageInfo);
    }


    private void callDataApi() {
        if (isListSetFirstTime) {
            showCircleProgress();
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Marked as loading before the request so that scroll events cannot start a duplicate
        // load.
        if (scrollListener != null) {
            scrollListener.setLoading(true);
        }

        setUpParameters();

        SearchPaxListRequestScreenDTO request = new SearchPaxListRequestScreenDTO();
        FilterAndSortedRequest<String> filterAndSortedRequest = new FilterAndSortedRequest<String>();

        filterAndSortedRequest.setFiltersIndex(appliedFilterIndex);
        filterAndSortedRequest.setPageInfoIndex(pageInfoIndex);
        request.setRequest(filterAndSortedRequest);

        // The result arrives in the response callback above, because this fragment is passed as
        // the listener.
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.PATH_REQUEST_BOOKING_REPORT_LIST, request, this, SearchPaxListResponseScreenDTO.class, true));
    }

    /**
     * Only hides the view; the rows, the adapter and the paging state are kept.
     */
    private void clearList() {
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.invalidate();
    }

    /**
     * Only groups whose code equals "default", ignoring case, are read, and the last match wins. A
     * null or empty list leaves the previous values unchanged.
     */
    private void getPageInfoIndexData(List<Group<PageInfo>> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0, j = list.size(); i < j; i++) {
                if (list.get(i).getCode().equalsIgnoreCase("default")) {
                    isHasNextPage = list.get(i).getItem().isHasNextPage();
                    totalResult = list.get(i).getItem().getTotalResultItems();
                    filterResult = list.get(i).getItem().getFilteredResults();
                    filterResultItem = list.get(i).getItem().getFilteredResultItems();
                }
            }
        }
    }
}
