/*
 * Shows search results for a chosen business as a paged list, with sort tabs, a filter screen and
 * an auto-sliding advertisement pager. A search starts when criteria arrive through
 * onSearchInfoReceived. callServiceForToken then sends the first search, and its response stores a
 * token, the filter, sort and page indexes, and the first page of rows. Further pages, sort
 * changes, filter results and retries all go through callSearchPageService, which sends back the
 * saved token with the stored indexes and passes the returned groups to setUpView. Shared flags
 * such as isLazyLoading, listSetFirstTime and alreadyGenerated decide whether the list, the
 * adapter and the tabs are rebuilt or reused across these callbacks.
 */
package fragments;

import adapters2.AdvertisementPagerAdapter;
import adapters2.BusinessObjectAdapter;

import activities.FilterActivity;
import activities.PropertyDetailMapView;
import activities.SearchResultActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.SubscribeOnNamespace;
import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.common.FilterParam;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PageInfo;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.common.SortParam;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.screen.search.SearchPagesRequestScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchPagesResponseScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchRequestScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchResponseScreenDTO;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import models.FilterRequest;

import scroll.EndlessScrollListener;

import utils.AppUtils;
import utils.PrefsHelper;

import views.CustomTabLayout;
import views.MarqueeTextView;

/**
 * The fragment is its own listener for the first search request and for clicks on the floating
 * button and on the advertisement close frame.
 */
public class SearchResultFragment extends FrameworkFragment implements View.OnClickListener, BelmeToAPIListener<SearchRequestScreenDTO, SearchResponseScreenDTO> {

    /**
     * Argument key under which newInstance stores the round-trip flag; readData reads it back from
     * the same key.
     */
    private static final String IS_ROUND_TRIP = "isroundtrip";
    /**
     * Request code for the filter screen; onActivityResult acts only when this code comes back
     * together with RESULT_OK.
     */
    private static final int RESULT_CODE_FILTER = 101;

    /**
     * Session token from the first search response. callSearchPageService falls back to the stored
     * "token" value when this field is empty.
     */
    public String TOKEN;

    /**
     * Index of the advertisement page that AdvertisementSlideTask shows next. onPageSelected also
     * updates it when the shown page changes.
     */
    private int currentPage;
    private View rootView;
    private FloatingActionButton fabFilter;
    /**
     * Fires onLoadMore for the next page. Paths that set it to null make setUpView build a new
     * listener with a fresh total page count.
     */
    private EndlessScrollListener scrollListener;
    /**
     * True while the pending page request is for a further page. An empty answer then keeps the
     * rows already shown instead of showing the no-result message.
     */
    boolean isLazyLoading = false;
    /**
     * Zero-based page number that incrementPageCountForRequest writes into the "default" page
     * info. onLoadMore raises it by one, and resetSearchParam sets it back to 0.
     */
    private int currentLazyLoadingPage = 0;
    /**
     * Page size, used only to work out the total page count for the scroll listener; for example,
     * 23 results give ceil(23 / 10) = 3 pages.
     */
    private int pageLength = 10;

    boolean mIsLoading = true;
    private List<BusinessObject> advertisementList;
    private BusinessObjectAdapter adapter;
    private AdvertisementPagerAdapter advertisementAdapter;
    private CustomTabLayout tabLayout;
    private FrameworkApplication application;
    private PrefsHelper preferences;
    /**
     * Criteria received through onSearchInfoReceived. Retry handlers and onResume reuse them to
     * start a new search.
     */
    private SearchInfo SEARCH_INFO = null;
    /**
     * True until setUpView has run once. Only on that first pass does an empty item list end
     * setUpView early with the no-result message.
     */
    private boolean isFirstTimeLoad = true;
    private Date journeyDate;
    /**
     * Applied and available filters and sorting, each taken from the "default" group of the
     * matching index in the latest response.
     */
    private List<FilterParam> appliedFilters;
    private List<FilterParam> availableFilters;
    private List<SortParam> availableSorting;
    private SortParam appliedSorting = null;
    /**
     * Set once setSortingView has built the tabs, so later responses only make the tab bar visible
     * instead of adding the tabs again.
     */
    private boolean alreadyGenerated = false;
    /**
     * Comes from the filter screen result. When true, the options menu visibility is left as it
     * is, and the filter screen can open even with no rows.
     */
    private boolean isFromFilter = false;
    /**
     * Rows shown by the adapter; null until the first response. resetSearchParam clears it in
     * place rather than nulling it, so later responses take the append branch of setUpView.
     */
    private List<BusinessObject> itemsList = null;
    private ViewPager advertisementViewPager;
    private BusinessInfo businessInfo;
    private FrameLayout closeAdvertisementFrameLayout;
    /**
     * When true, setUpView builds a new layout manager and adapter around itemsList; otherwise it
     * only notifies the existing adapter.
     */
    private boolean listSetFirstTime = true;
    private LinearLayoutManager mLayoutManager;
    private MarqueeTextView marqueeTextWaitingMessage;
    private RelativeLayout advertisementRelativeLayout;
    /**
     * One indicator dot per advertisement; setupUiPageViewController rebuilds both fields, and
     * onPageSelected recolours the dots.
     */
    private int dotsCount;
    private ImageView[] dots;
    private RecyclerView recyclerView;
    private TextView noSearchResultTextView;
    /**
     * Totals from the "default" page info. totalResult sizes the scroll listener, and filterResult
     * and filterResultItem fill the toolbar subtitle.
     */
    private int totalResult = 0;
    private int filterResult = 0;
    private int filterResultItem = 0;
    private LinearLayout indicatorLinearLayout;
    private RelativeLayout businessDetail;
    private FrameLayout screenOverlay;
    private ProgressBar progressBar;
    /**
     * Taken from the latest page info; onLoadMore requests nothing while this is false.
     */
    private boolean isHasNextPage;
    /**
     * Index lists sent back with each page request. Every successful page response replaces them
     * with the server's copies; only the page number and, after filtering, the applied filters are
     * changed locally.
     */
    private List<Group<List<FilterParam>>> appliedFilterIndex;
    private List<Group<SortParam>> appliedSortingIndex;
    private List<Group<PageInfo>> pageInfoIndex;
    /**
     * At most one slideshow timer is kept. stopTimer cancels it before a new one is created.
     */
    private Timer timer;
    private boolean isRoundtrip = false;
    /**
     * Stays false until the user really chooses a sort, so the delayed preselection of the applied
     * tab does not start a request. Once it is true, it stays true and every later tab event
     * reloads.
     */
    private boolean isDefaultTabSelected = false;
    /**
     * Cleared by the close button, so later pages no longer rebuild the advertisement pager.
     */
    private boolean showAdvertisement = true;
    /**
     * Tab positions used by the sort listeners; -1 means no tab has been recorded yet.
     */
    private int prevSortingPosition = -1;
    private int currentSortingPosition = -1;
    /**
     * The sort order shown by the tab icon and sent with the next sort request. "ASCENDING" maps
     * to order -1 and "DESCENDING" to order 1.
     */
    private String currentSorting = "DESCENDING";    //default
    /**
     * Set when the server's applied sort has order -1. makeTabSelected then draws the expand-more
     * icon once and records the order as "ASCENDING".
     */
    private boolean isDefaultDescendingIcon = false;

    /**
     * Android needs a public no-argument constructor to recreate the fragment; values are passed
     * through the arguments bundle instead.
     */
    public SearchResultFragment() {

    }

    /**
     * Creates the fragment; a single parameter is stored as the round-trip flag.
     *
     * @return A new instance of SearchResultFragment.
     */
    public static SearchResultFragment newInstance(Boolean... params) {
        SearchResultFragment fragment = new SearchResultFragment();
        // Only a call with exactly one argument creates arguments. With zero or several, the
        // fragment has none and readData leaves isRoundtrip false.
        if (params.length == 1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_ROUND_TRIP, params[0]);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Sends a follow-up request built from the token and the stored indexes, used for further
     * pages, sort changes, filter results and retries. Before sending, it shows the waiting panel,
     * disables the sort tabs and marks the scroll listener as loading, so onLoadMore cannot send a
     * second request while one is pending.
     */
    private void callSearchPageService() {
        showWaitingMessageView();
        changeSortingTabsBehaviour(false);
        if (scrollListener != null) {
            scrollListener.setLoading(true);
        }
        if (TextUtils.isEmpty(TOKEN))
            TOKEN = getValue("token", String.class);

        // Writes the wanted page number into the "default" page info that goes out with this
        // request. Without it, the server would get the page number from the previous response.
        incrementPageCountForRequest();

        SearchPagesRequestScreenDTO requestDto = new SearchPagesRequestScreenDTO();
        final FilterAndSortedRequest<FilterAndSortedRequest<String>> request = new FilterAndSortedRequest<>();
        request.setFiltersIndex(appliedFilterIndex);
        request.setPageInfoIndex(pageInfoIndex);
        request.setToken(TOKEN);
        request.setSortIndex(appliedSortingIndex);

        requestDto.setRequest(request);
        // The flag is the inverse of the separate-domestic-view resource: true when that feature
        // is turned off.
        requestDto.getFlags().put("feature:disableseparateroundtrip", !getResources().getBoolean(R.bool.feature_separate_domestic_view));

        BelmeToAPIRequest<SearchPagesRequestScreenDTO, SearchPagesResponseScreenDTO> apiRequest =
                new BelmeToAPIRequest<>(Screen.SEARCH_PAGE, requestDto, new BelmeToAPIListener<SearchPagesRequestScreenDTO, SearchPagesResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchPagesRequestScreenDTO, SearchPagesResponseScreenDTO> response) {
                        // A missing response or body goes to the retry branch at the end. Any
                        // other answer first dismisses an earlier retry view.
                        if (response != null && response.getResponse() != null) {
                            cancelRetryView();
                            if (response.isSuccess()) {

                                // A successful call whose status is not Success changes nothing
                                // here. Only the shared tail at the end runs, which hides the
                                // progress bar and re-enables the tabs.
                                if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                                    List<Group<List<BusinessObject>>> groups = response.getResponse().getResponse().getData();
                                    // A missing or empty "default" group. On a fresh load this
                                    // zeroes the toolbar counts and shows the no-result message;
                                    // on a further page it only hides the loading indicators and
                                    // keeps the rows already shown.
                                    if (BaseBOExtensions.FindGroupWithType(groups, "default") == null ||
                                            BaseBOExtensions.FindGroupWithType(groups, "default").getItem().size() <= 0) {
                                        if (!isLazyLoading) {
                                            ((SearchResultActivity) getActivity()).updateToolbarSubTitle(String.valueOf(0), String.valueOf(0));
                                            tabLayout.setVisibility(View.GONE);
                                            showNoResultFoundMessage();
                                            cancelRetryView();
                                            clearList();
                                        } else {
                                            progressBar.setVisibility(View.GONE);
                                            businessDetail.setVisibility(View.GONE);
                                            screenOverlay.setClickable(false);
                                            changeSortingTabsBehaviour(true);
                                        }
                                        // This return skips the shared tail, so the scroll
                                        // listener stays marked as loading and onLoadMore sends no
                                        // more page requests after an empty page.
                                        return;
                                    }

                                    // These helpers also assign the fields themselves. When there
                                    // is no "default" group, the previous value is kept.
                                    availableFilters = getAvailableFilters(response.getResponse().getResponse().getAvailableFiltersIndex());
                                    appliedFilters = getAppliedFilters(response.getResponse().getResponse().getAppliedFiltersIndex());

                                    availableSorting = getAvailableSorting(response.getResponse().getResponse().getAvailableSortingIndex());
                                    appliedSorting = getAppliedSorting(response.getResponse().getResponse().getAppliedSortingIndex());

                                    // The server's indexes replace the local ones, so the next
                                    // request sends back exactly what the server returned.
                                    appliedFilterIndex = response.getResponse().getResponse().getAppliedFiltersIndex();
                                    appliedSortingIndex = response.getResponse().getResponse().getAppliedSortingIndex();

                                    pageInfoIndex = response.getResponse().getResponse().getPageInfoIndex();
                                    getPageInfoIndexData(response.getResponse().getResponse().getPageInfoIndex());

                                    // setUpView appends the rows. The sort tabs are built only on
                                    // the first successful response; after that the bar is only
                                    // made visible again.
                                    setUpView(groups);
                                    if (!alreadyGenerated)
                                        setSortingView(availableSorting);
                                    else
                                        tabLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The call failed: the list is hidden, the no-result message is
                                // shown, and the loading state is reset as in the shared tail
                                // before returning.
                                clearList();
                                showNoResultFoundMessage();
                                cancelRetryView();
                                clearList();
                                if (scrollListener != null) {
                                    scrollListener.setLoading(false);
                                }
                                progressBar.setVisibility(View.GONE);
                                changeSortingTabsBehaviour(true);
                                return;
                            }
                        } else {
                            // No usable response: the list and advertisements are hidden, and a
                            // retry restarts from page 0 with the same token.
                            advertisementRelativeLayout.setVisibility(View.GONE);
                            clearList();
                            showRetryView(getString(R.string.try_again), new FrameworkActionListener() {
                                @Override
                                public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                                    if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                                        cancelRetryView();
                                        showShimmerView();
                                        resetSearchParam();
                                        callSearchPageService();
                                    }
                                }
                            });
                        }
                        // Shared tail for the success path and the missing-response path: the
                        // listener can load again, the progress bar is hidden and the tabs are
                        // enabled.
                        if (scrollListener != null) {
                            scrollListener.setLoading(false);
                        }
                        progressBar.setVisibility(View.GONE);
                        changeSortingTabsBehaviour(true);
                    }
                }, SearchPagesResponseScreenDTO.class, false);
        ExecuteAPI(apiRequest, businessInfo.getName());
    }

    /**
     * Starts a brand-new search from the criteria. The answer arrives in this fragment's own
     * response callback, which stores the token that every later page request uses.
     */
    private void callServiceForToken(SearchInfo SEARCH_INFO) {
        showShimmerView();
        changeSortingTabsBehaviour(false);
        SearchRequestScreenDTO requestDto = new SearchRequestScreenDTO();
        requestDto.getFlags().put("feature:disableseparateroundtrip", !getResources().getBoolean(R.bool.feature_separate_domestic_view));
        requestDto.setRequest(SEARCH_INFO);

        BelmeToAPIRequest<SearchRequestScreenDTO, SearchResponseScreenDTO> apiRequest =
                new BelmeToAPIRequest<>(Screen.SEARCH, requestDto, this, SearchResponseScreenDTO.class, false);
        ExecuteAPI(apiRequest, businessInfo.getName());
    }

    /**
     * this function is used to enable or disable
     * the sorting tabs
     */
    private void changeSortingTabsBehaviour(boolean enableTabs) {
        // Disables or enables the tab layout and all its children together, so no sort can be
        // chosen while a request is running.
        AppUtils.setEnabledRecursively(tabLayout, enableTabs);
    }

    private void clearList() {
        // Hides the rows and the advertisement and waiting panels without touching itemsList or
        // the adapter. INVISIBLE keeps the list's place in the layout.
        screenOverlay.setClickable(false);
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.invalidate();
        advertisementRelativeLayout.setVisibility(View.GONE);
        businessDetail.setVisibility(View.INVISIBLE);
    }

    /**
     * Refills the existing advertisementList in place with only the mobile image and mobile text
     * items, compared case-insensitively. Items with an empty type are skipped. The pager is built
     * only when at least one item remains; otherwise the advertisement area is hidden.
     */
    private void displayAdvertisement(List<BusinessObject> advertisements) {
        if (advertisementList != null) {
            advertisementList.clear();
        } else {
            advertisementList = new ArrayList<>();
        }
        for (BusinessObject bo : advertisements) {
            if (!TextUtils.isEmpty(bo.getType())) {
                if (bo.getType().equalsIgnoreCase(getString(R.string.advertisement_type_mobile_image)) ||
                        bo.getType().equalsIgnoreCase(getString(R.string.advertisement_type_mobile_text))) {
                    advertisementList.add(bo);
                }
            }
        }

        if (advertisementList != null && advertisementList.size() > 0) {
            setupAdvertisementViewpager();
        } else {
            advertisementRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the item of the group whose code is "default", ignoring case; if several match, the
     * last one wins. With a null or empty index, or no match, the field keeps its previous value,
     * and that is what is returned.
     */
    private List<FilterParam> getAppliedFilters(List<Group<List<FilterParam>>> appliedFiltersIndex) {

        if (appliedFiltersIndex != null && appliedFiltersIndex.size() > 0) {
            int appliedCount = appliedFiltersIndex.size();
            for (int i = 0; i < appliedCount; i++) {
                if (appliedFiltersIndex.get(i).getCode().equalsIgnoreCase("default")) {
                    appliedFilters = appliedFiltersIndex.get(i).getItem();
                }
            }
        }
        return appliedFilters;
    }

    /**
     * Same "default" lookup as getAppliedFilters, applied to the sort index; returns and keeps the
     * earlier value when nothing matches.
     */
    private SortParam getAppliedSorting(List<Group<SortParam>> appliedSortingIndex) {

        if (appliedSortingIndex != null && appliedSortingIndex.size() > 0) {
            int appliedCount = appliedSortingIndex.size();
            for (int i = 0; i < appliedCount; i++) {
                if (appliedSortingIndex.get(i).getCode().equalsIgnoreCase("default")) {
                    appliedSorting = appliedSortingIndex.get(i).getItem();
                }
            }
        }
        return appliedSorting;
    }

    /**
     * Same "default" lookup for the available filters, which openFilterView passes to the filter
     * screen as the key.
     */
    private List<FilterParam> getAvailableFilters(List<Group<List<FilterParam>>> availableFiltersIndex) {

        if (availableFiltersIndex != null && availableFiltersIndex.size() > 0) {
            int availableCount = availableFiltersIndex.size();
            for (int i = 0; i < availableCount; i++) {
                if (availableFiltersIndex.get(i).getCode().equalsIgnoreCase("default")) {
                    availableFilters = availableFiltersIndex.get(i).getItem();
                }
            }
        }
        return availableFilters;
    }

    /**
     * Same "default" lookup for the available sort options, which setSortingView turns into tabs.
     */
    private List<SortParam> getAvailableSorting(List<Group<List<SortParam>>> availableSortingIndex) {

        if (availableSortingIndex != null && availableSortingIndex.size() > 0) {
            int availableCount = availableSortingIndex.size();
            for (int i = 0; i < availableCount; i++) {
                if (availableSortingIndex.get(i).getCode().equalsIgnoreCase("default")) {
                    availableSorting = availableSortingIndex.get(i).getItem();
                }
            }
        }
        return availableSorting;
    }

    /**
     * Copies the next-page flag and the three result counts from the "default" page info. With no
     * match, all four keep their earlier values.
     */
    private void getPageInfoIndexData(List<Group<PageInfo>> pageInfoIndex) {

        if (pageInfoIndex != null && pageInfoIndex.size() > 0) {
            int pageInfoCount = pageInfoIndex.size();
            for (int i = 0; i < pageInfoCount; i++) {
                if (pageInfoIndex.get(i).getCode().equalsIgnoreCase("default")) {
                    isHasNextPage = pageInfoIndex.get(i).getItem().isHasNextPage();
                    totalResult = pageInfoIndex.get(i).getItem().getTotalResultItems();
                    filterResult = pageInfoIndex.get(i).getItem().getFilteredResults();
                    filterResultItem = pageInfoIndex.get(i).getItem().getFilteredResultItems();
                }
            }
        }
    }

    /**
     * Does not raise the counter itself; it only copies currentLazyLoadingPage, which onLoadMore
     * raises. Before the first response pageInfoIndex is null, so nothing is written.
     */
    private void incrementPageCountForRequest() {
        if (pageInfoIndex != null && pageInfoIndex.size() > 0) {
            int pageInfoCount = pageInfoIndex.size();
            for (int i = 0; i < pageInfoCount; i++) {
                if (pageInfoIndex.get(i).getCode().equalsIgnoreCase("default")) {
                    pageInfoIndex.get(i).getItem().setCurrentPage(currentLazyLoadingPage);
                }
            }
        }
    }

    private void initActivityControls() {
        // These controls are in the host activity's layout, not the fragment's, so they are looked
        // up from onActivityCreated once the activity's views exist.
        fabFilter = (FloatingActionButton) getActivity().findViewById(R.id.activity_bus_filter_fab);
        tabLayout = (CustomTabLayout) getActivity().findViewById(R.id.activity_search_result_tablayout);
    }

    /**
     * This function shows the selected sorting tab
     * with an icon for the current sort order
     */
    private void makeTabSelected(TabLayout.Tab currentTab, int position) {
        Drawable drawable = null;

        // For a server default of order -1, the expand-more icon is used whatever currentSorting
        // says. Afterwards the order is recorded as ASCENDING, so a reselect of the same tab
        // switches to DESCENDING.
        if (isDefaultDescendingIcon) {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_more_img);
        } else {
            // Leaves early when the fragment is not attached, before any resources are read
            // through the activity.
            if (!isAdded()) {
                return;
            }

            // Icon mapping: any order other than ASCENDING gets expand-less, and ASCENDING gets
            // expand-more.
            if (!currentSorting.equalsIgnoreCase("ASCENDING")) {
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_less_img);
            } else {
                drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_more_img);
            }
        }
        int themeColor = ContextCompat.getColor(getActivity(), R.color.colorWhite);
        // Tints the arrow white with SRC_IN, so only the arrow's shape takes the colour.
        drawable.setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN));

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the tab adopts it as its custom view below.
        TextView dynamicTabView = (TextView) inflater.inflate(R.layout.view_custom_tabs_sorting, null);
        dynamicTabView.setText(currentTab.getText().toString());
        dynamicTabView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        dynamicTabView.setCompoundDrawablePadding(10);
        if (tabLayout != null) {
            if (tabLayout.getTabAt(position) != null) {
                tabLayout.getTabAt(position).setCustomView(dynamicTabView);
                // Records which tab now carries the icon view, so the next click can remove it
                // from that tab.
                prevSortingPosition = position;
            }
        }

        if (isDefaultDescendingIcon) {
            currentSorting = "ASCENDING";
            isDefaultDescendingIcon = false;
        }
    }

    /**
     * this function handles a sorting tab click by updating
     * the tab's order icon and reloading the results in the chosen order
     */
    private void onSortingClick(TabLayout.Tab tab, String eventType) {
        if (appliedSorting == null) {
            appliedSorting = new SortParam();
        }

        // SELECT uses the newly selected position and switches to DESCENDING; RESELECT uses the
        // last decorated position and switches to ASCENDING. Any other event type keeps position 0
        // and the current order.
        int tabPosition = 0;
        if (eventType.equalsIgnoreCase("SELECT")) {
            tabPosition = currentSortingPosition;
            currentSorting = "DESCENDING";
        } else if (eventType.equalsIgnoreCase("RESELECT")) {
            tabPosition = prevSortingPosition;
            currentSorting = "ASCENDING";
        }

        // Removes the icon view from the previously decorated tab first, so only one tab shows an
        // order arrow at a time.
        if (tabLayout.getTabAt(prevSortingPosition) != null) {
            if (tabLayout.getTabAt(prevSortingPosition).getCustomView() != null) {
                tabLayout.getTabAt(prevSortingPosition).setCustomView(null);
            }
        }
        makeTabSelected(tab, tabPosition);

        // Without a real user choice, only the icon changes; the delayed preselection in
        // setSortingView therefore sends no request.
        if (isDefaultTabSelected) {
            // The tab tag holds the raw sort name from availableSorting, not the shown label, and
            // the type is sent empty.
            appliedSorting.setName(tab.getTag().toString());
            appliedSorting.setType("");
            if (currentSorting.equalsIgnoreCase("ASCENDING")) {
                // ASCENDING is sent as -1 and DESCENDING as 1; the reassignments keep
                // currentSorting unchanged.
                appliedSorting.setOrder(-1);
                currentSorting = "ASCENDING";
            } else if (currentSorting.equalsIgnoreCase("DESCENDING")) {
                appliedSorting.setOrder(1);
                currentSorting = "DESCENDING";
            }

            // A new sort order starts again from page 0. isLazyLoading is cleared so that an empty
            // answer shows the no-result message. resetSearchParam removes the old scroll
            // listener, and the slideshow timer is stopped.
            isLazyLoading = false;
            resetSearchParam();
            scrollListener = null;
            callSearchPageService();
            stopTimer();
        }
    }

    /**
     * Open Filter View
     */
    private void openFilterView() {
        // Needs the available filters from a response, and either rows on screen or an earlier
        // filter result, so that a filter that left no rows can still be changed. The business
        // name decides the filter type; any other business gets a toast instead.
        if (availableFilters != null) {
            if (itemsList != null && (itemsList.size() > 0 || isFromFilter)) {
                // The key carries the available filters and the value carries the applied ones;
                // FilterActivity receives both under "FiltersGroup".
                KeyValue<List<FilterParam>, List<FilterParam>> appliedAvailableFilters = new KeyValue<>();
                appliedAvailableFilters.setKey(availableFilters);
                appliedAvailableFilters.setValue(appliedFilters);
                Intent intent = new Intent(getActivity(), FilterActivity.class);
                FilterRequest request = new FilterRequest();

                if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) {
                    request.setFilterType("bus_filter");
                } else if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
                    request.setFilterType("air_filter");
                } else if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel))) {
                    request.setFilterType("hotel_filter");
                } else {
                    showToast(getString(R.string.error_no_filter_data), Toast.LENGTH_SHORT);
                    return;
                }
                intent.putExtra("filter_request", request);
                intent.putExtra("FiltersGroup", appliedAvailableFilters);
                startActivityForResult(intent, RESULT_CODE_FILTER);
            } else {
                showToast(getString(R.string.error_no_result_available_for_filter), Toast.LENGTH_SHORT);
            }
        } else {
            showToast(getString(R.string.lbl_retrieveing_data), Toast.LENGTH_SHORT);
        }
    }

    /**
     * It will start the Map view activity
     */
    private void openMapView() {
        // Opened from the floating button through onClick; the floating button is only shown for
        // the hotel business.
        startActivity(new Intent(getContext(), PropertyDetailMapView.class));
    }

    private void readData() {
        // Runs from onCreate, before any view exists. The journey date is read only if search
        // criteria have already arrived, taken from the first criteria entry.
        if (getArguments() != null) {
            isRoundtrip = getArguments().getBoolean(IS_ROUND_TRIP);
        }
        if (SEARCH_INFO != null) {
            journeyDate = SEARCH_INFO.getCriteriaInfo().get(0).getDateInfo().getStartDate();
        }
        application = ((FrameworkApplication) getActivity().getApplicationContext());
        // Most methods call businessInfo.getName(), so the stored "selected_business" value must
        // be present before any view or response is handled.
        businessInfo = getValue("selected_business", BusinessInfo.class);
        // Clears the country kept on the application object each time the fragment is created.
        application.setCountry(null);
        preferences = PrefsHelper.getInstance(getActivity());
    }

    /**
     * this function is used to reset the
     * paging param and other required params
     */
    private void resetSearchParam() {
        // Puts paging back to the first page. Removing the scroll listener makes setUpView build a
        // new one. listSetFirstTime makes it wrap itemsList in a new adapter. itemsList is cleared
        // in place, so the next response is appended into the same list. The shimmer placeholder
        // is then shown.
        currentLazyLoadingPage = 0;
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = null;
        listSetFirstTime = true;
        if (itemsList != null) {
            itemsList.clear();
        }
        clearList();
        showShimmerView();
    }

    private void setListeners() {
        // Called only for the hotel business; onClick then opens the map view.
        fabFilter.setOnClickListener(this);
    }

    private void setSortingView(List<SortParam> availableSorting) {
        // With no sort options the tab bar stays hidden and alreadyGenerated stays false, so a
        // later response tries again.
        if (availableSorting.size() == 0) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        // Marked before the tabs are built, so the response handlers only show the bar from then
        // on instead of adding duplicate tabs. The bar is hidden while tabs are added and shown
        // again at the end.
        alreadyGenerated = true;
        tabLayout.setVisibility(View.GONE);
        boolean preselected = false;

        List<String> sortingTabList = new ArrayList<>();
        for (int i = 0; i < availableSorting.size(); i++) {

            sortingTabList.add(availableSorting.get(i).getName());
            String sortingTabName = "";
            if (!TextUtils.isEmpty(availableSorting.get(i).getName())) {
                // The label comes from a string resource whose name is the raw sort name, then
                // capitalised; an empty name leaves an empty label.
                sortingTabName = AppUtils.getStringByName(getContext(), availableSorting.get(i).getName());
                sortingTabName = AppUtils.capitalize(sortingTabName);
            }
            // For the hotel business, the generic name sort is relabelled, for example "Hotel "
            // followed by the capitalised name label.
            if (sortingTabName.equalsIgnoreCase(getContext().getString(R.string.name))
                    && businessInfo.getName().equalsIgnoreCase(getContext().getString(R.string.business_hotel))) {
                sortingTabName = getContext().getString(R.string.hotel) + " " + AppUtils.capitalize(sortingTabName);
            }
            // Tabs are added unselected, so the posted select below is a selection, never a reselection.
            tabLayout.addTab(tabLayout.newTab().setText(sortingTabName).setTag(availableSorting.get(i).getName()), false);

            // The tab matching the server's applied sort is preselected 100 ms later. By then the
            // selection listener, added after this loop, exists to draw its icon.
            if (appliedSorting != null) {
                if (availableSorting.get(i).getName().equalsIgnoreCase(appliedSorting.getName())) {
                    if (appliedSorting.getOrder() == -1) {
                        isDefaultDescendingIcon = true;
                    }
                    final int position = i;
                    preselected = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.getTabAt(position).select();
                        }
                    }, 100);
                }
            }
        }

        // With fewer than three options the tabs share the full width; otherwise the tab mode from
        // the layout is kept.
        if (availableSorting.size() < 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setVisibility(View.VISIBLE);

        // The first child of the tab layout is the strip that holds the tabs. Giving it a 1x1
        // coloured drawable draws thin dividers between tabs with 10 px padding.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            drawable.setSize(1, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        // Copied into a final local so the listener below can read it.
        final boolean hasPreselection = preselected;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentSortingPosition = tab.getPosition();
                // When a preselection exists and no tab has been decorated yet, that delayed
                // selection does not set the flag. For example: the applied sort is at 1, the
                // delayed select arrives with prev -1, so only the icon is drawn and prev becomes
                // 1. A later tap on tab 0 gives 0 != 1 with prev > -1, so a request is sent.
                if (currentSortingPosition != prevSortingPosition && (prevSortingPosition > -1 || !hasPreselection)) {
                    isDefaultTabSelected = true;
                }
                onSortingClick(tab, "SELECT");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected tab again flips the order: from DESCENDING it goes to
                // ASCENDING through RESELECT, and from ASCENDING back to DESCENDING through
                // SELECT.
                prevSortingPosition = tab.getPosition();
                isDefaultTabSelected = true;
                if (currentSortingPosition == prevSortingPosition) {
                    if (!currentSorting.equalsIgnoreCase("ASCENDING")) {
                        onSortingClick(tab, "RESELECT");
                    } else {
                        onSortingClick(tab, "SELECT");
                    }
                } else {
                    onSortingClick(tab, "SELECT");
                }
            }
        });
    }

    /**
     * this function is used to fill the result list and
     * advertisements from the response groups and to set up lazy loading
     */
    private void setUpView(List<Group<List<BusinessObject>>> boGroup) {
        // Clears the reload flag that onResume checks, so a successful load is not repeated when
        // the fragment resumes.
        preferences.putBoolean("need_to_call_api_again", "is_need_to_call_api_again", false);

        businessDetail.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        screenOverlay.setClickable(false);

        // First response: advertisement groups feed the pager, and any other group's list becomes
        // itemsList. If several non-advertisement groups are present, the last one wins.
        if (itemsList == null) {
            for (int i = 0; i < boGroup.size(); i++) {
                Group<List<BusinessObject>> group = boGroup.get(i);
                if (!TextUtils.isEmpty(group.getType())
                        && group.getType().equalsIgnoreCase(getString(R.string.business_advertisement))) {
                    displayAdvertisement(group.getItem());
                } else {
                    // The list held here is the one returned by the result group and is shared with the
                    // adapter created below, so later pages append to it.
                    itemsList = group.getItem();
                }
            }
        } else {
            // Later responses append rows to itemsList. Advertisements are rebuilt only while the
            // user has not closed them.
            for (int i = 0; i < boGroup.size(); i++) {
                Group<List<BusinessObject>> group = boGroup.get(i);
                if (!TextUtils.isEmpty(group.getType())
                        && group.getType().equalsIgnoreCase(getString(R.string.business_advertisement))) {
                    if (showAdvertisement) {
                        displayAdvertisement(group.getItem());
                    }
                } else {
                    itemsList.addAll(group.getItem());
                }
            }
        }

        // An empty list ends early only on the first pass; later empty lists reach the else branch
        // below.
        if (itemsList != null && itemsList.size() <= 0 && isFirstTimeLoad) {
            clearList();
            showNoResultFoundMessage();
            return;
        }

        // The floating button and its listener are set up only for the hotel business.
        if (businessInfo != null && businessInfo.getName().equals(getString(R.string.business_hotel))) {
            showHideExtraControls(true);
            setListeners();
        }

        ((SearchResultActivity) getActivity()).updateToolbarSubTitle(filterResult > 0 ? String.valueOf(filterResult) : String.valueOf(0),
                filterResult > 0 ? String.valueOf(filterResultItem) : String.valueOf(0));

        if (itemsList != null && itemsList.size() > 0) {
            showFilterOption(true);
            // The first fill, or the first after a reset, builds a layout manager and an adapter
            // over itemsList. Later pages only notify the adapter created then.
            if (listSetFirstTime) {
                mLayoutManager = new LinearLayoutManager(getActivity());
                adapter = new BusinessObjectAdapter((FrameworkActivity) getActivity(), itemsList, businessInfo, null, false, true);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                listSetFirstTime = false;
                mIsLoading = false;
            } else {
                adapter.notifyDataSetChanged();
            }

            // The cast to double avoids integer division before ceil; for example, 45 results give
            // ceil(4.5) = 5 pages.
            int totalFilteredPage = (int) Math.ceil((double) totalResult / (double) pageLength);
            // A new listener is built only when none exists. The reset paths null it, so it is
            // built again with the new page total.
            if (scrollListener == null) {
                scrollListener = new EndlessScrollListener(mLayoutManager, totalFilteredPage) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // One request at a time, and only while the server reports a next page.
                        // The page counter is raised before the request that sends it.
                        if (!scrollListener.isLoading()) {
                            if (isHasNextPage) {
                                progressBar.setVisibility(View.VISIBLE);
                                currentLazyLoadingPage = currentLazyLoadingPage + 1;
                                isLazyLoading = true;
                                callSearchPageService();
                            }
                        }
                    }
                };
                // Starts out not loading, so the first scroll to the end can trigger a page load.
                scrollListener.setLoading(false);
                recyclerView.addOnScrollListener(scrollListener);
            }
        } else {
            showNoResultFoundMessage();
            clearList();
        }
        isFirstTimeLoad = false;
    }

    private void setupAdvertisementViewpager() {

        // Rebuilds the dots and restarts the timer first. removeAllViews then drops the old pages
        // before a new adapter is attached.
        setupUiPageViewController();
        if (advertisementViewPager != null) {
            advertisementViewPager.removeAllViews();
        }
        advertisementAdapter = new AdvertisementPagerAdapter(getContext(), advertisementList);
        advertisementViewPager.setAdapter(advertisementAdapter);
        // Clears earlier listeners, so repeated setup does not stack page-change handlers.
        advertisementViewPager.clearOnPageChangeListeners();
        advertisementViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(final int position) {
                try {
                    // Every dot is reset to the unselected image, then the selected page's dot is
                    // highlighted.
                    for (int i = 0; i < dotsCount; i++) {
                        if (dots != null && dots[i] != null) {
                            dots[i].setImageResource(R.drawable.nonselecteditem_dot);
                        }
                    }
                    if (dots[position] != null) {
                        dots[position].setImageResource(R.drawable.selecteditem_dot);
                        // When the shown page differs from currentPage, the slideshow restarts
                        // with a 3 s delay, so the next automatic slide waits a full interval.
                        if (currentPage != position) {
                            currentPage = position;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopTimer();
                                    timer = new Timer();
                                    timer.scheduleAtFixedRate(new AdvertisementSlideTask(), 3000, 3000);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * function is used create advertisement view pager
     * control and also start auto scrolling with 3 seconds
     * step
     */
    private void setupUiPageViewController() {
        // One dot per advertisement with 4 px side margins, the first one shown as selected. An
        // empty list adds no dots but still shows the area.
        indicatorLinearLayout.removeAllViews();
        dotsCount = advertisementList.size();
        if (dotsCount > 0) {
            dots = new ImageView[dotsCount];
            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(getContext());
                dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(4, 0, 4, 0);
                indicatorLinearLayout.addView(dots[i], params);
            }
            dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selecteditem_dot));
        }
        advertisementRelativeLayout.setVisibility(View.VISIBLE);
        // A cancelled Timer cannot be reused, so the old one is stopped and a new one is created.
        // The first slide runs at once, then every 3000 ms.
        stopTimer();
        timer = new Timer(); // This will create a new Thread
        timer.scheduleAtFixedRate(new AdvertisementSlideTask(), 0, 3000);
    }

    private void showFilterOption(boolean show) {
        // setMenuVisibility shows or hides this fragment's options menu, which holds the filter
        // action. After a filter result, the menu is left as it is.
        if (!isFromFilter) {
            setMenuVisibility(show);
        }
    }

    private void showHideExtraControls(boolean show) {
        fabFilter.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showNoResultFoundMessage() {
        // The business name picks the label placed into the no-result text. The waiting marquee,
        // the advertisements and the filter menu are hidden along with it.
        String name = null;
        if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) {
            name = getString(R.string.bus);
        } else if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
            name = getString(R.string.flight);
        } else if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel))) {
            name = getString(R.string.hotel);
        }

        String message = String.format(getString(R.string.no_search_result), AppUtils.capitalize(name));
        noSearchResultTextView.setText(message);
        noSearchResultTextView.setVisibility(View.VISIBLE);
        marqueeTextWaitingMessage.setVisibility(View.GONE);
        advertisementRelativeLayout.setVisibility(View.GONE);
        showFilterOption(false);
    }

    private void showShimmerView() {
        // Shows a placeholder adapter with no items while a request is pending. The overlay is
        // made clickable here and is cleared again by clearList and setUpView.
        cancelRetryView();
        recyclerView.setVisibility(View.VISIBLE);
        screenOverlay.setClickable(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new BusinessObjectAdapter((FrameworkActivity) getActivity(), null, businessInfo, null, false, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void showWaitingMessageView() {
        // The text depends on the business; any other name leaves it empty, but the waiting panel
        // is still shown.
        if (!TextUtils.isEmpty(businessInfo.getName())) {

            String waitingMsg = "";
            if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) {
                waitingMsg = getString(R.string.label_finding_bus);
            } else if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
                waitingMsg = getString(R.string.label_finding_flights);
            } else if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel))) {
                waitingMsg = getString(R.string.label_finding_hotels);
            }

            businessDetail.setVisibility(View.VISIBLE);
            marqueeTextWaitingMessage.setText(waitingMsg);
        }
    }

    /**
     * this function is used to cancel
     * the scheduled Task
     */
    private void stopTimer() {
        // After cancel, this timer runs no more tasks; callers that want the slideshow again
        // create a new Timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void storeTokenInAppData(String token) {
        // Stored under "token", the same key callSearchPageService reads when TOKEN is empty.
        setValue("token", token);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The close frame belongs to the fragment's own layout, which onCreateView has already
        // inflated by this point.
        initActivityControls();
        closeAdvertisementFrameLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CODE_FILTER) {
            // the next request loads the first page again
            isLazyLoading = false;

            noSearchResultTextView.setVisibility(View.GONE); // Make it gone
            // The extras are unchecked casts of serializable lists returned by FilterActivity.
            appliedFilters = (List<FilterParam>) data.getSerializableExtra("result_applied_filters");
            availableFilters = (List<FilterParam>) data.getSerializableExtra("result_available_filters");
            isFromFilter = data.getBooleanExtra("is_from_filter", false);

            // Puts the new applied filters into the "default" group of the index sent with the
            // request. The request is built from the index, not from appliedFilters.
            if (appliedFilterIndex != null) {
                for (int i = 0; i < appliedFilterIndex.size(); i++) {
                    if (appliedFilterIndex.get(i).getCode().equalsIgnoreCase("default")) {
                        appliedFilterIndex.get(i).setItem(appliedFilters);
                    }
                }
            }
            // Resets paging, shows the waiting text and loads page 0 with the new filters.
            resetSearchParam();
            showWaitingMessageView();
            callSearchPageService();
        }
    }

    @Override
    public void onClick(View v) {
        // The floating button opens the map view; the close frame hides the advertisements for the
        // rest of this fragment's life.
        if (v.getId() == fabFilter.getId()) {
            openMapView();
        } else if (v.getId() == closeAdvertisementFrameLayout.getId()) {
            advertisementRelativeLayout.setVisibility(View.GONE);
            stopTimer();
            showAdvertisement = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the fragment's onCreateOptionsMenu is called and the filter action appears.
        setHasOptionsMenu(true);
        readData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.search_result_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);

        setUpUIControls();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            openFilterView();
        }
        // Returns true for every item, so the fragment consumes all menu selections.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the stored reload flag is true and criteria are known, starts a fresh search from
        // page 0; setUpView clears the flag after a successful load.
        if (preferences != null && preferences.getBoolean("need_to_call_api_again", "is_need_to_call_api_again")) {
            if (SEARCH_INFO != null) {
                resetSearchParam();
                callServiceForToken(SEARCH_INFO);
            }
        }
    }

    /**
     * Subscribed to the "onStartParameters" namespace; each delivery replaces the criteria and
     * starts a new search.
     */
    @SubscribeOnNamespace("onStartParameters")
    public void onSearchInfoReceived(SearchInfo searchInfo) {
        SEARCH_INFO = searchInfo;
        if (SEARCH_INFO != null) {
            callServiceForToken(SEARCH_INFO);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the slideshow; it starts again only when the advertisement pager is set up once
        // more.
        stopTimer();
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchRequestScreenDTO, SearchResponseScreenDTO> response) {

        // Marks any existing scroll listener as loading before the result is handled.
        if (scrollListener != null) {
            scrollListener.setLoading(true);
        }

        if (response != null) {
            if (response.isSuccess()) {
                if (response.getResponse() != null) {
                    // A missing inner response or a non-Success status shows the no-result message
                    // instead of rows.
                    if (response.getResponse().getResponse() == null
                            || response.getResponse().getStatus().toStatusInfo() != StatusInfo.Success) {
                        showNoResultFoundMessage();
                        cancelRetryView();
                        clearList();
                        return;
                    }
                    // The rows and indexes of the first page sit under getFirstPage, while the
                    // token sits on the outer response.
                    List<Group<List<BusinessObject>>> groups = response.getResponse().getFirstPage().getResponse().getData();

                    if (BaseBOExtensions.FindGroupWithType(groups, "default") == null ||
                            BaseBOExtensions.FindGroupWithType(groups, "default").getItem().size() <= 0) {
                        showNoResultFoundMessage();
                        cancelRetryView();
                        clearList();
                        return;
                    }

                    // The token is kept both in app data and in TOKEN, so page requests work from
                    // either source.
                    storeTokenInAppData(response.getResponse().getResponse().getToken());
                    TOKEN = response.getResponse().getResponse().getToken();
                    hideCircleProgress();

                    availableFilters = getAvailableFilters(response.getResponse().getFirstPage().getResponse().getAvailableFiltersIndex());
                    appliedFilters = getAppliedFilters(response.getResponse().getFirstPage().getResponse().getAppliedFiltersIndex());
                    appliedFilterIndex = response.getResponse().getFirstPage().getResponse().getAppliedFiltersIndex();

                    availableSorting = getAvailableSorting(response.getResponse().getFirstPage().getResponse().getAvailableSortingIndex());
                    appliedSorting = getAppliedSorting(response.getResponse().getFirstPage().getResponse().getAppliedSortingIndex());
                    appliedSortingIndex = response.getResponse().getFirstPage().getResponse().getAppliedSortingIndex();

                    // The tabs are built once, before the page info is read and the rows are
                    // placed by setUpView.
                    if (!alreadyGenerated) {
                        setSortingView(availableSorting);
                    }

                    pageInfoIndex = response.getResponse().getFirstPage().getResponse().getPageInfoIndex();
                    getPageInfoIndexData(response.getResponse().getFirstPage().getResponse().getPageInfoIndex());
                    setUpView(groups);
                } else {
                    clearList();
                    advertisementRelativeLayout.setVisibility(View.GONE);
                    // A successful call with no body offers a retry that sends the first search
                    // again with the same criteria.
                    showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                            if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                                cancelRetryView();
                                showShimmerView();
                                callServiceForToken(SEARCH_INFO);
                            }
                        }
                    });
                }
            } else {
                clearList();
                advertisementRelativeLayout.setVisibility(View.GONE);
                // Guarded because a detached fragment cannot read string resources for the retry
                // view.
                if (getActivity() != null && isAdded()) {
                    showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                            if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                                cancelRetryView();
                                showShimmerView();
                                callServiceForToken(SEARCH_INFO);
                            }
                        }
                    });
                }
            }
        } else {
            advertisementRelativeLayout.setVisibility(View.GONE);
            clearList();
            showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                    if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                        cancelRetryView();
                        showShimmerView();
                        callServiceForToken(SEARCH_INFO);
                    }
                }
            });
        }
        // Re-enables the tabs on every path that does not return early.
        changeSortingTabsBehaviour(true);
    }

    /**
     * Called from onCreateView after rootView is inflated. The waiting text depends on
     * businessInfo, which readData has set, since Android calls onCreate before onCreateView.
     */
    public void setUpUIControls() {
        advertisementRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_advertisement_layout);
        closeAdvertisementFrameLayout = (FrameLayout) rootView.findViewById(R.id.view_advertisement_close);
        advertisementViewPager = (ViewPager) rootView.findViewById(R.id.fragment_advertisement_viewPager);
        indicatorLinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_viewPagerCountDots);
        marqueeTextWaitingMessage = (MarqueeTextView) rootView.findViewById(R.id.fragment_search_result_waiting_message);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_bus_filter_recycleview);
        businessDetail = (RelativeLayout) rootView.findViewById(R.id.fragment_search_result_layout);
        screenOverlay = (FrameLayout) rootView.findViewById(R.id.fragment_bus_filter_recycleview_overlay);
        showWaitingMessageView();
        noSearchResultTextView = (TextView) rootView.findViewById(R.id.fragment_search_result_no_data);
        progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_search_result_progressbar);
    }

    /**
     * this is a helper class to show the advertisement
     * images through a scheduling task in a
     * particular interval
     */
    class AdvertisementSlideTask extends TimerTask {
        @Override
        public void run() {
            SearchResultFragment.this.runOnUiThread(new Runnable() {
                public void run() {
                    advertisementViewPager.setCurrentItem(currentPage);
                    currentPage = currentPage + 1;
                    if (currentPage >= advertisementList.size()) {
                        currentPage = 0;
                    }
                }
            });
        }
    }
}
