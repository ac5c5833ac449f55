/*
 * Shows round-trip flight search results as two lists side by side, departures on the left and
 * return flights on the right, and lets the user pick one flight from each and book them. The
 * search criteria arrive through onSearchInfoReceived, and a SEARCH call returns a token and the
 * first page for both sides. Every later page, sort change or filter change goes through
 * callSearchPageService, which sends the token with three indexes (paging, applied filters,
 * applied sorting), each holding one group per side with the code "departure" or "arrival". Each
 * reply replaces those indexes and either appends to or restarts the two lists, depending on the
 * state left by resetSearchParam. Lifecycle order matters: readData in onCreate loads
 * businessInfo, onCreateView binds the fragment's own views, and onActivityCreated binds the fare
 * footer from the activity's layout, all before any reply is handled.
 */
package fragments;

import adapters2.ObservableBusinessObjectAdapter;

import activities.BookingInfoActivity;
import activities.FilterActivity;
import activities.FlightDetailsActivity;
import activities.PropertyDetailMapView;
import activities.SearchResultActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.SubscribeOnNamespace;
import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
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
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.cart.CreateCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.CreateCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchPagesRequestScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchPagesResponseScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchRequestScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchResponseScreenDTO;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.FilterRequest;

import scroll.EndlessScrollListener;

import views.CustomTabLayout;
import views.HorizontalCurtainView;
import views.LazyLoaderFooterView;
import views.MarqueeTextView;

/**
 * Acts as its own listener for view clicks, for the reply to the SEARCH call and for sort choices
 * made on either side of the curtain view.
 */
public class RoundTripFlightSearchResultFragment extends FrameworkFragment implements View.OnClickListener, BelmeToAPIListener<SearchRequestScreenDTO, SearchResponseScreenDTO>, HorizontalCurtainView.OnLeftSortingClickedListener, HorizontalCurtainView.OnRightSortingClickedListener {

    public static final String TAG = "RoundTripFlightSearchResultFragment";
    /**
     * Request code passed to FilterActivity and matched again in onActivityResult.
     */
    private static final int RESULT_CODE_FILTER = 101;
    /**
     * Search criteria received through onSearchInfoReceived; they are kept so the retry after a
     * failed search can send them again, and readData takes the journey date from their first
     * criteria entry when they are already set.
     */
    private SearchInfo SEARCH_INFO = null;
    /**
     * Stays true until setupOnewayView first gets past its empty check; while true, an empty
     * departure list shows the no-result message without updating the toolbar or clearing this
     * flag.
     */
    private boolean isFirstTimeLoad = true;
    private boolean isFirstTimeLoadRoundtrip = true;
    private boolean isFromFilter = false;
    private static final String IS_ROUND_TRIP = "isroundtrip";
    /**
     * Side the filter screen last worked on, "departure" or "arrival"; it is sent to
     * FilterActivity as the air filter type and replaced by the type the screen returns, falling
     * back to "departure" when that is empty.
     */
    private String appliedFilterType = "departure";

    /**
     * Loaded in readData from the value stored under "selected_business"; its name is passed with
     * the search calls and picks the air-specific texts, so most methods here need readData to
     * have run.
     */
    private BusinessInfo businessInfo;


    /**
     * Lists returned by the filter screen; the applied list is written into the matching groups of
     * appliedFilterIndex before the next page request.
     */
    private List<FilterParam> appliedFilters;

    private List<FilterParam> availableFilters;

    private List<SortParam> availableSorting;

    private SortParam appliedSorting = null;
    /**
     * Sort options and the chosen sort for each side, split out of the reply indexes; the curtain
     * view shows them on the matching sort bar.
     */
    private List<SortParam> availableSortingArrival;
    private SortParam appliedSortingDeparture;


    /**
     * Indexes sent with every page request, one group per side keyed by code; each reply replaces
     * them wholesale, and the filter and sort handlers edit their items in place before sending
     * them again.
     */
    private List<Group<List<FilterParam>>> appliedFilterIndex;
    private List<Group<SortParam>> appliedSortingIndex;
    private List<Group<PageInfo>> pageInfoIndex;

    /**
     * Per-side filter lists split out of the reply indexes by getAvailableFilters and
     * getAppliedFilters; openFilterView hands them to the filter screen as available/applied
     * pairs.
     */
    private List<FilterParam> appliedFiltersDeparture;
    private List<FilterParam> appliedFiltersArrival;
    private List<FilterParam> availableFiltersDeparture;
    private List<FilterParam> availableFiltersArrival;
    private List<Group<List<FilterParam>>> appliedFilterIndexDeparture;
    private List<Group<List<FilterParam>>> appliedFilterIndexArrival;


    private boolean isDefaultTabSelected = false;

    /**
     * Departure results behind the left adapter; because the adapter is built on this very list,
     * appending to it and notifying the adapter adds a page. null means the next reply starts a
     * new list.
     */
    private List<BusinessObject> itemsList = null;


    /**
     * Turned off when a sort is chosen on either side and never turned back on here, so later
     * reloads show no waiting text.
     */
    private boolean showWaitingMessage = true;


    private FloatingActionButton fabFilter;

    private boolean isRoundtrip = false;

    private HorizontalCurtainView curtainView;
    private ObservableBusinessObjectAdapter leftAdapter, rightAdapter;
    private FrameworkApplication application;
    private Date journeyDate;
    /**
     * Departure-side counts from the paging group; the filtered totals of both sides are summed
     * for the toolbar subtitle.
     */
    private int totalResultLeft;
    private int totalFilterResultLeft;
    private int filterResultItemLeft;
    private MarqueeTextView marqueeTextWaitingMessage;
    private RelativeLayout businessDetail;
    private List<SortParam> availableSortingDeparture;
    private View rootView;
    /**
     * Load-more asks for another page while either side still reports a next page.
     */
    private boolean isHasNextPageLeft;
    private boolean isHasNextPageRight;
    private EndlessScrollListener scrollListener;
    private ProgressBar progressBar;
    private LazyLoaderFooterView lazyLoaderFooterView;
    private CustomTabLayout tabLayout;
    private FrameLayout closeAdvertisementFrameLayout;
    private RelativeLayout advertisementRelativeLayout;
    private TextView noSearchResultTextView;
    /**
     * Each side's sort bar is built once, from the first reply with results; resetSearchParam does
     * not clear these flags, so later replies never rebuild the bars.
     */
    private boolean alreadyGeneratedSortingDeparture = false;
    private boolean alreadyGeneratedSortingArrival = false;
    /**
     * When true, the next non-empty departure list gets a new adapter; otherwise the existing
     * adapter is only notified. resetSearchParam sets it back to true.
     */
    private boolean listSetFirstTime = true;
    boolean mIsLoading = true;
    boolean mIsLoadingRoundtrip = true;
    /**
     * Page number written into both paging groups before each page request; load-more raises it by
     * one and resetSearchParam puts it back to 0, so after two load-mores both sides ask for page
     * 2.
     */
    private int currentLazyLoadingPage = 0;


    private int pageLength = 10;

    /**
     * Made clickable by showShimmerView while a reload runs and made unclickable again when a page
     * reply arrives or the departure list is set up.
     */
    private FrameLayout screenOverlay;



    /**
     * Records which side's sort started a reload, so showShimmerView empties only that side; with
     * both flags false it empties both, and load-more clears both flags.
     */
    private boolean leftSortingClicked;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RoundTripFlightSearchResultFragment() {
    }

    /**
     * Only the first argument is used; with no argument no Bundle is set, so readData leaves
     * isRoundtrip false. For example, newInstance(true) stores true under "isroundtrip".
     */
    public static RoundTripFlightSearchResultFragment newInstance(Boolean... isRoundtrip) {
        RoundTripFlightSearchResultFragment fragment = new RoundTripFlightSearchResultFragment();
        if (isRoundtrip != null && isRoundtrip.length > 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_ROUND_TRIP, isRoundtrip[0]);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * Does not count up by itself: it copies currentLazyLoadingPage into the paging item of every
     * "arrival" and "departure" group, so both sides ask for the same page. Other codes are
     * ignored, and a null or empty index does nothing.
     */
    private void incrementPageCountForRequest() {
        if (pageInfoIndex != null && pageInfoIndex.size() > 0) {
            int groupCount = pageInfoIndex.size();
            for (int i = 0; i < groupCount; i++) {
                if (pageInfoIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                    pageInfoIndex.get(i).getItem().setCurrentPage(currentLazyLoadingPage);
                }
                if (pageInfoIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                    pageInfoIndex.get(i).getItem().setCurrentPage(currentLazyLoadingPage);
                }
            }
        }
    }

    /**
     * Copies each side's next-page flag and result counts out of the paging index into the left
     * and right fields by group code; the parameter hides the field, and callers pass the same
     * list they store in it.
     */
    private void getPageInfoIndexData(List<Group<PageInfo>> pageInfoIndex) {

        if (pageInfoIndex != null && pageInfoIndex.size() > 0) {
            int groupCount = pageInfoIndex.size();
            for (int i = 0; i < groupCount; i++) {
                if (pageInfoIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                    isHasNextPageLeft = pageInfoIndex.get(i).getItem().isHasNextPage();
                    totalResultLeft = pageInfoIndex.get(i).getItem().getTotalResultItems();
                    totalFilterResultLeft = pageInfoIndex.get(i).getItem().getFilteredResults();
                    filterResultItemLeft = pageInfoIndex.get(i).getItem().getFilteredResultItems();
                } else if (pageInfoIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                    isHasNextPageRight = pageInfoIndex.get(i).getItem().isHasNextPage();
                    totalResultRight = pageInfoIndex.get(i).getItem().getTotalResultItems();
                    totalFilterResultRight = pageInfoIndex.get(i).getItem().getFilteredResults();
                    filterResultItemRight = pageInfoIndex.get(i).getItem().getFilteredResultItems();
                }

            }
        }
    }

    /*
    * CALL SEARCH PAGE SERVICE to get data
    * */
    private void callSearchPageService() {

        // Requests the next page for both sides with the token and the current paging, filter and
        // sort indexes; the reply replaces those indexes and hands each side's results to
        // setupOnewayView and setupRoundTripView, which append or restart the lists.
        changeSortingTabsBehaviour(false);


        // The token normally comes from the SEARCH reply; when this fragment holds none, it falls
        // back to the value that storeTokenInAppData saved under "token".
        if (TextUtils.isEmpty(TOKEN)) {
            TOKEN = getValue("token", String.class);
        }
        // Must run before the request is built, because the paging groups carry the page number to
        // fetch.
        incrementPageCountForRequest();

        SearchPagesRequestScreenDTO searchPagesRequestScreenDTO = new SearchPagesRequestScreenDTO();
        FilterAndSortedRequest<FilterAndSortedRequest<String>> request = new FilterAndSortedRequest<>();
        request.setPageInfoIndex(pageInfoIndex);
        request.setFiltersIndex(appliedFilterIndex);
        request.setToken(TOKEN);
        request.setSortIndex(appliedSortingIndex);


        searchPagesRequestScreenDTO.setRequest(request);

        // The anonymous listener handles the SEARCH_PAGE reply; the fragment's own
        // onBelmeToAPIResponse only receives replies to the SEARCH call.
        BelmeToAPIRequest<SearchPagesRequestScreenDTO, SearchPagesResponseScreenDTO> belmeToAPIRequest = new BelmeToAPIRequest<>(Screen.SEARCH_PAGE, searchPagesRequestScreenDTO, new BelmeToAPIListener<SearchPagesRequestScreenDTO, SearchPagesResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchPagesRequestScreenDTO, SearchPagesResponseScreenDTO> searchPagesResponseScreenDTOBelmeToAPIResponse) {

                // A null reply or missing body goes to the outer else and a reply with isSuccess
                // false to the inner else; both hide the lists and offer the same retry.
                if (searchPagesResponseScreenDTOBelmeToAPIResponse != null && searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse() != null) {
                    cancelRetryView();
                    if (searchPagesResponseScreenDTOBelmeToAPIResponse.isSuccess()) {
                        // The per-side lists are refreshed from the reply first, then the indexes
                        // themselves are replaced; getPageInfoIndexData has to run before the
                        // setup calls, which read the filtered totals for the toolbar.
                        getAvailableFilters(searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse().getAvailableFiltersIndex());
                        getAppliedFilters(searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse().getAppliedFiltersIndex());
                        getAvailableSorting(searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse().getAvailableSortingIndex());
                        getAppliedSorting(searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse().getAppliedSortingIndex());
                        appliedFilterIndex = searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse().getAppliedFiltersIndex();
                        appliedSortingIndex = searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse().getAppliedSortingIndex();
                        pageInfoIndex = searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse().getPageInfoIndex();

                        getPageInfoIndexData(searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse().getPageInfoIndex());


                        List<Group<List<BusinessObject>>> listOfGroupData = searchPagesResponseScreenDTOBelmeToAPIResponse.getResponse().getResponse().getData();
                        // With fewer than two groups nothing is shown and both lists keep their
                        // state; setupRoundTripView also installs the item-click and load-more
                        // listeners for both sides.
                        if (listOfGroupData.size() >= 2) {
                            Group<List<BusinessObject>> departureGroup = BaseBOExtensions.FindGroupWithType(listOfGroupData, "departure");
                            Group<List<BusinessObject>> arrivalGroup = BaseBOExtensions.FindGroupWithType(listOfGroupData, "arrival");
                            setupOnewayView(departureGroup.getItem());
                            setupRoundTripView(arrivalGroup.getItem());
                        }
                    } else {

                        clearList();
                        // Retry empties both lists, restarts at page 0 and resends the same filter
                        // and sort indexes.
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

                } else {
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

                // Runs after success and failure alike: the overlay and loading footer are
                // released and the fare footer comes back if a flight was already tapped.
                screenOverlay.setClickable(false);
                hideFooterView();
                showBookNowFooter();

                changeSortingTabsBehaviour(true);


            }
        }, SearchPagesResponseScreenDTO.class, false);
        // Needs businessInfo, which readData loads in onCreate.
        ExecuteAPI(belmeToAPIRequest, businessInfo.getName());
    }

    /*
    * CALL SEARCH API TO GET TOKEN
    * */
    private void callServiceForToken(SearchInfo searchInfo) {
        // Starts a new search: shows the waiting state with empty adapters and sends the criteria
        // to the SEARCH screen; the reply, carrying the token and first page, arrives in
        // onBelmeToAPIResponse.
        showShimmerView();
        SearchRequestScreenDTO searchRequest = new SearchRequestScreenDTO();
        // The flag is the negation of the feature_separate_domestic_view resource, so when that
        // resource is true the request says separate round trip is not disabled.
        searchRequest.getFlags().put("feature:disableseparateroundtrip", !getResources().getBoolean(R.bool.feature_separate_domestic_view));

        searchRequest.setRequest(searchInfo);
        // This fragment itself receives the response, in onBelmeToAPIResponse below.
        BelmeToAPIRequest<SearchRequestScreenDTO, SearchResponseScreenDTO> belmeToAPIRequest = new BelmeToAPIRequest<>(Screen.SEARCH, searchRequest, this, SearchResponseScreenDTO.class, true);
        ExecuteAPI(belmeToAPIRequest, businessInfo.getName());

    }

    /**
     * Runs in onCreate before any view exists: reads the round-trip argument, takes the start date
     * of the first criteria entry if search info is already set, and loads businessInfo for the
     * later calls.
     */
    private void readData() {

        if (getArguments() != null) {
            isRoundtrip = getArguments().getBoolean(IS_ROUND_TRIP);
        }
        if (SEARCH_INFO != null) {
            journeyDate = SEARCH_INFO.getCriteriaInfo().get(0).getDateInfo().getStartDate();
        }
        application = (FrameworkApplication) getActivity().getApplicationContext();
        businessInfo = getValue("selected_business", BusinessInfo.class);

        application.setCountry(null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called so the filter item appears.
        setHasOptionsMenu(true);
        readData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUpUIControls looks up children of rootView, so it must follow this inflate.
        rootView = inflater.inflate(R.layout.fragment_roundtrip_flight_search_result, container, false);
        setUpUIControls();
        return rootView;
    }

    /**
     * Binds the views inside this fragment's own layout and hides the waiting layout until
     * showShimmerView shows it.
     */
    public void setUpUIControls() {
        curtainView = (HorizontalCurtainView) rootView.findViewById(R.id.fragment_roundtrip_flight_curtain);
        businessDetail = (RelativeLayout) rootView.findViewById(R.id.fragment_search_result_layout);
        businessDetail.setVisibility(View.GONE);
        closeAdvertisementFrameLayout = (FrameLayout) rootView.findViewById(R.id.view_advertisement_close);
        advertisementRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_advertisement_layout);
        marqueeTextWaitingMessage = (MarqueeTextView) rootView.findViewById(R.id.fragment_search_result_waiting_message);
        noSearchResultTextView = (TextView) rootView.findViewById(R.id.fragment_search_result_no_data);
        progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_roundtrip_flight_search_result_progressbar);
        screenOverlay = (FrameLayout) rootView.findViewById(R.id.fragment_roundtrip_flight_listview_overlay);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fare footer lives in the activity's layout, so it is bound here, once the activity
        // has been created, and not in onCreateView.
        initActivityControls();
    }

    /**
     * Binds the fare footer from the activity's layout rather than rootView, hides the card and
     * both sides' labels and prices, and wires the two detail click targets.
     */
    private void initActivityControls() {
        fabFilter = (FloatingActionButton) getActivity().findViewById(R.id.activity_bus_filter_fab);


        fareLayoutCardView = (CardView) getActivity().findViewById(R.id.flight_booking_information_card_selection_fare_cardview);
        textViewDeparture = (MarqueeTextView) getActivity().findViewById(R.id.flight_booking_information_card_tv_departure);
        departurePrice = (TextView) getActivity().findViewById(R.id.flight_booking_information_card_tv_departure_price);
        textViewArrival = (MarqueeTextView) getActivity().findViewById(R.id.flight_booking_information_card_tv_arrival);
        arrivalPrice = (TextView) getActivity().findViewById(R.id.flight_booking_information_card_arrival_price);
        doneTextView = (TextView) getActivity().findViewById(R.id.flight_booking_information_card_fare_done_tv);
        departureClicked = getActivity().findViewById(R.id.flight_booking_information_card_clickable_view_departure);
        arrivalClicked = getActivity().findViewById(R.id.flight_booking_information_card_clickable_view_arrival);


//        hide footer
        defaultHideFooter();

        setFabButtonBehaviour(false);

        doneTextView.setOnClickListener(this);

        departureClicked.setOnClickListener(this);
        arrivalClicked.setOnClickListener(this);

        // Booking starts from a touch on the done text, handled by the listener that
        // setBookingFlow installs.
        setBookingFlow();
    }

    private void setListeners() {
        fabFilter.setOnClickListener(this);
    }

    /**
     * Arrival-side counts from the paging group, read alongside the departure ones.
     */
    private int totalResultRight;
    private int totalFilterResultRight;
    private int filterResultItemRight;

    private boolean rightSortingClicked = false;


    /**
     * Set once any flight on either side is tapped and never reset here; showBookNowFooter needs
     * it before showing the fare card.
     */
    private boolean cartHasItem = false;
    /**
     * position indexes itemsList directly, so it relies on the left adapter showing itemsList in
     * the same order; any exception, such as a null list right after a reset, is printed and the
     * tap is ignored.
     */
    private AdapterView.OnItemClickListener leftCurtainItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                departurePrice.setText(itemsList.get(position).getDisplayAmount());
                // The stored departure flight is what validateSelection, createCart and the
                // departure detail view use.
                departureSelectedBusinessObject = itemsList.get(position);
                textViewDeparture.setVisibility(View.VISIBLE);
                departurePrice.setVisibility(View.VISIBLE);
                cartHasItem = true;
                showBookNowFooter();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Same as the left listener but reads roundtripList and fills the arrival label, price and
     * selection.
     */
    private AdapterView.OnItemClickListener rightCurtainItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                arrivalPrice.setText(roundtripList.get(position).getDisplayAmount());
                arrivalSelectedBusinessObject = roundtripList.get(position);
                textViewArrival.setVisibility(View.VISIBLE);
                arrivalPrice.setVisibility(View.VISIBLE);
                cartHasItem = true;
                showBookNowFooter();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * On the first call the response list itself becomes itemsList; later pages are appended to
     * it. After resetSearchParam the next response list becomes itemsList again.
     */
    private void setupOnewayView(List<BusinessObject> departureBusinessList) {
        // The waiting layout is hidden and the curtain shown as soon as a departure list arrives,
        // even an empty one.
        screenOverlay.setClickable(false);
        businessDetail.setVisibility(View.GONE);
        curtainView.setVisibility(View.VISIBLE);
        if (itemsList == null) {
            itemsList = departureBusinessList;
        } else {
            for (BusinessObject entity : departureBusinessList) {
                itemsList.add(entity);
            }
        }

        // For example, a first reply with 0 departures hides the lists and shows the no-result
        // text but leaves the toolbar and isFirstTimeLoad alone; a later empty list takes the else
        // branch and ends in the same message.
        if (itemsList.size() <= 0 && isFirstTimeLoad) {
            clearList();
            showNoResultFoundMessage();
        } else {

            SearchResultActivity searchResultActivity = (SearchResultActivity) getActivity();

            // The subtitle gets the sum of both filtered totals, e.g. 12 + 9 = 21, plus each
            // side's filtered item count; it is left unchanged when the sum is 0.
            if ((totalFilterResultLeft + totalFilterResultRight) > 0) {
                searchResultActivity.updateToolbarSubTitle(totalFilterResultLeft + totalFilterResultRight, filterResultItemLeft, filterResultItemRight);
            }

            if (itemsList.size() > 0) {

                /*
                * Check If load Data is called first time or query is changed.
                * if first time true then refresh data with new query.
                * */
                if (listSetFirstTime) {
                    // The adapter wraps itemsList itself, so later appends appear after
                    // notifyDataSetChanged without a new adapter.
                    leftAdapter = new ObservableBusinessObjectAdapter(getContext(), itemsList);
                    curtainView.setLeftAdapter(leftAdapter);
                    listSetFirstTime = false;
                    mIsLoading = false;
                } else {
                    leftAdapter.notifyDataSetChanged();
                }

                // The sort bar uses the options and selection read from the reply just before this
                // call.
                if (!alreadyGeneratedSortingDeparture) {
                    curtainView.setLeftSorting(availableSortingDeparture, appliedSortingDeparture);
                    curtainView.setOnLeftSortingClicked(this);
                    alreadyGeneratedSortingDeparture = true;
                }
            } else {
                showNoResultFoundMessage();
                clearList();
            }
            // Only cleared on this branch, so an empty first reply keeps the first-time treatment
            // for the next one.
            isFirstTimeLoad = false;
        }
    }

    /**
     * Return-flight results behind the right adapter, with the same append and null rules as
     * itemsList.
     */
    private List<BusinessObject> roundtripList = null;
    private boolean listSetFirstTimeRoundtrip = true;
    private int currentLazyLoadingPageOneway = 0;
    private int currentLazyLoadingPageRoundtrip = 0;
    /**
     * Clickable areas in the fare card that open the detail screen of the flight chosen on that
     * side.
     */
    private View departureClicked;
    private BusinessObject departureSelectedBusinessObject;

    private View arrivalClicked;

    private BusinessObject arrivalSelectedBusinessObject;

    /**
     * Arrival counterpart of setupOnewayView, with the same append, first-time and sort-bar rules
     * applied to roundtripList and the right adapter.
     */
    private void setupRoundTripView(List<BusinessObject> roundtripBusinessList) {

        if (roundtripList == null) {
            roundtripList = roundtripBusinessList;
        } else {
            for (BusinessObject entity : roundtripBusinessList) {
                roundtripList.add(entity);
            }
        }

        // Uses its own first-time flag, so an empty first arrival list behaves like an empty first
        // departure list without affecting the left side.
        if (roundtripList.size() <= 0 && isFirstTimeLoadRoundtrip) {
            clearList();
            showNoResultFoundMessage();
        } else {

            SearchResultActivity searchResultActivity = (SearchResultActivity) getActivity();
            if ((totalFilterResultLeft + totalFilterResultRight) > 0) {
                searchResultActivity.updateToolbarSubTitle(totalFilterResultLeft + totalFilterResultRight, filterResultItemLeft, filterResultItemRight);
            }

            if (roundtripList.size() > 0) {

                /*
                * Check If load Data is called first time or query is changed.
                * if first time true then refresh data with new query.
                * */
                if (listSetFirstTimeRoundtrip) {
                    rightAdapter = new ObservableBusinessObjectAdapter(getContext(), roundtripList);
                    curtainView.setRightAdapter(rightAdapter);
                    listSetFirstTimeRoundtrip = false;
                    mIsLoadingRoundtrip = false;
                } else {
                    rightAdapter.notifyDataSetChanged();
                }

                if (!alreadyGeneratedSortingArrival) {
                    curtainView.setRightSorting(availableSortingArrival, appliedSortingArrival);
                    curtainView.setOnRightSortingClicked(this);
                    alreadyGeneratedSortingArrival = true;
                }


            } else {
                showNoResultFoundMessage();
                clearList();
            }
            // Installed only on this branch, so flights can be tapped and more pages loaded only
            // after an arrival reply has got past the first-time empty check.
            curtainView.setOnItemClickListeners(leftCurtainItemClickListener, rightCurtainItemClickListener);
            curtainView.setOnLoadMoreData(new HorizontalCurtainView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A page is requested for both sides when either has more; for example, if
                    // only arrival has a next page, departure is also asked for the same page
                    // number.
                    if (isHasNextPageLeft || isHasNextPageRight) {
                        rightSortingClicked = false;
                        leftSortingClicked = false;
                        showFooterView();
                        // The fare card is hidden while the page loads; the page reply shows it
                        // again through showBookNowFooter.
                        hideBookNowFooter();
                        // The page number rises before the call, e.g. from 0 to 1, and
                        // callSearchPageService writes it into both paging groups.
                        currentLazyLoadingPage++;
                        callSearchPageService();

                    }
                }
            });
            isFirstTimeLoadRoundtrip = false;
        }

    }

    /**
     * Splits the available-filters index into per-side fields by group code, ignoring case; a side
     * missing from the index keeps its previous value, and null or empty input changes nothing.
     */
    private void getAvailableFilters(List<Group<List<FilterParam>>> availableFiltersIndex) {
        if (availableFiltersIndex != null && availableFiltersIndex.size() > 0) {
            int groupCount = availableFiltersIndex.size();
            for (int i = 0; i < groupCount; i++) {
                if (availableFiltersIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                    availableFiltersDeparture = availableFiltersIndex.get(i).getItem();
                }
                if (availableFiltersIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                    availableFiltersArrival = availableFiltersIndex.get(i).getItem();
                }
            }
        }
    }

    /**
     * Same split for the applied filters, which openFilterView sends as each side's current
     * selection.
     */
    private void getAppliedFilters(List<Group<List<FilterParam>>> appliedFiltersIndex) {
        if (appliedFiltersIndex != null && appliedFiltersIndex.size() > 0) {
            int groupCount = appliedFiltersIndex.size();
            for (int i = 0; i < groupCount; i++) {
                if (appliedFiltersIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                    appliedFiltersDeparture = appliedFiltersIndex.get(i).getItem();
                }
                if (appliedFiltersIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                    appliedFiltersArrival = appliedFiltersIndex.get(i).getItem();
                }
            }
        }
    }

    /**
     * Same split for the sort options offered on each side's sort bar.
     */
    private void getAvailableSorting(List<Group<List<SortParam>>> availableSortingIndex) {
        if (availableSortingIndex != null && availableSortingIndex.size() > 0) {
            int groupCount = availableSortingIndex.size();
            for (int i = 0; i < groupCount; i++) {
                if (availableSortingIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                    availableSortingDeparture = availableSortingIndex.get(i).getItem();
                }
                if (availableSortingIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                    availableSortingArrival = availableSortingIndex.get(i).getItem();
                }
            }
        }
    }

    /**
     * Same split for the sort chosen on each side; a sort picked on a bar overwrites these fields
     * again.
     */
    private void getAppliedSorting(List<Group<SortParam>> appliedSortingIndex) {
        if (appliedSortingIndex != null && appliedSortingIndex.size() > 0) {
            int groupCount = appliedSortingIndex.size();
            for (int i = 0; i < groupCount; i++) {
                if (appliedSortingIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                    appliedSortingDeparture = appliedSortingIndex.get(i).getItem();
                }
                if (appliedSortingIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                    appliedSortingArrival = appliedSortingIndex.get(i).getItem();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_result_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            openFilterView();
        }
        return true;
    }

    /*
    * It calles service first time to get token and on basis on token is gets other list
    * */
    @SubscribeOnNamespace("onStartParameters")
    public void onSearchInfoReceived(SearchInfo searchInfo) {
        // Receives the search criteria published under the onStartParameters namespace, keeps them
        // for retries and starts the token search; null criteria start nothing.
        this.SEARCH_INFO = searchInfo;
        if (SEARCH_INFO != null) {
            callServiceForToken(SEARCH_INFO);
        }

    }

    /**
     * Opens the map screen with no extras.
     */
    private void openMapView() {
        Intent intent = new Intent(getContext(), PropertyDetailMapView.class);
        startActivity(intent);

    }

    /*
    * top right option menu clicked on filter button
    * */
    private void openFilterView() {

        // Filter data only exists after the first reply; until departure filters arrive the user
        // only gets a retrieving-data toast.
        if (availableFiltersDeparture != null) {
            KeyValue<List<FilterParam>, List<FilterParam>> keyDeparture = new KeyValue<>();
            keyDeparture.setKey(availableFiltersDeparture);
            keyDeparture.setValue(appliedFiltersDeparture);

            KeyValue<List<FilterParam>, List<FilterParam>> keyArrival = new KeyValue<>();
            keyArrival.setKey(availableFiltersArrival);
            keyArrival.setValue(appliedFiltersArrival);

            Intent intent = new Intent(getActivity(), FilterActivity.class);
            FilterRequest filterRequest = new FilterRequest();

            // Only the air business opens the filter screen; any other business gets an error
            // toast and no screen.
            if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
                filterRequest.setFilterType("air_filter");
                filterRequest.setSeparateRoundTrip(true);
                filterRequest.setAirFilterType(appliedFilterType);
            } else {
                Toast.makeText(getContext(), R.string.error_no_filter_data, Toast.LENGTH_SHORT).show();
                return;
            }

            intent.putExtra("filter_request", filterRequest);
            // Each side goes as a pair of available filters (key) and applied filters (value).
            intent.putExtra("FiltersGroup", keyDeparture);
            intent.putExtra("FiltersGroupArrival", keyArrival);
            // The result comes back to onActivityResult under RESULT_CODE_FILTER.
            startActivityForResult(intent, RESULT_CODE_FILTER);
        } else {
            Toast.makeText(getContext(), R.string.lbl_retrieveing_data, Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * Open the details of the selected flight.
    * */
    private void openFlightDetailView(BusinessObject departureSelectedBusinessObject) {
        // The parameter hides the field and is used for both sides; a null selection, meaning
        // nothing tapped on that side yet, opens nothing.
        if (departureSelectedBusinessObject != null) {
            Intent intent = new Intent(getActivity(), FlightDetailsActivity.class);
            intent.putExtra("businessObject", departureSelectedBusinessObject);
            startActivity(intent);
        }
    }

    /**
     * Only hides views; the lists, adapters and indexes keep their data.
     */
    private void clearList() {
        curtainView.setVisibility(View.INVISIBLE);
        advertisementRelativeLayout.setVisibility(View.GONE);
        businessDetail.setVisibility(View.INVISIBLE);
    }

    /*
    * Handle the search response that carries the token and the first page.
    * */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchRequestScreenDTO, SearchResponseScreenDTO> responseObject) {

        // Handles the SEARCH reply; a null reply is ignored, and a failed one shows the no-result
        // text, the server message if there is one, and a retry that repeats the whole search.
        if (responseObject != null) {
            if (responseObject.isSuccess()) {
                if (responseObject.getResponse() != null) {
                    // Both a body and a Success status are required; the results come from the
                    // first page, while the token comes from the body itself.
                    if (!(responseObject.getResponse().getResponse() == null) && responseObject.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {
                        List<Group<List<BusinessObject>>> listOfGroupData = responseObject.getResponse().getFirstPage().getResponse().getData();
                        // Results are shown only when both sides have at least one flight; a
                        // single empty side counts as no result.
                        if (BaseBOExtensions.FindGroupWithType(listOfGroupData, "departure") != null
                                && BaseBOExtensions.FindGroupWithType(listOfGroupData, "arrival") != null
                                && BaseBOExtensions.FindGroupWithType(listOfGroupData, "departure").getItem().size() > 0
                                && BaseBOExtensions.FindGroupWithType(listOfGroupData, "arrival").getItem().size() > 0) {

                            // The token is kept in the field and in stored values, where
                            // callSearchPageService and createCart read it back.
                            TOKEN = responseObject.getResponse().getResponse().getToken();
                            storeTokenInAppData(TOKEN); // store token in app data

                            hideCircleProgress();
                            getAvailableFilters(responseObject.getResponse().getFirstPage().getResponse().getAvailableFiltersIndex());
                            getAppliedFilters(responseObject.getResponse().getFirstPage().getResponse().getAppliedFiltersIndex());
                            getAvailableSorting(responseObject.getResponse().getFirstPage().getResponse().getAvailableSortingIndex());
                            getAppliedSorting(responseObject.getResponse().getFirstPage().getResponse().getAppliedSortingIndex());
                            // The indexes are stored so later page, filter and sort requests send
                            // them back in the same shape.
                            appliedFilterIndex = responseObject.getResponse().getFirstPage().getResponse().getAppliedFiltersIndex();
                            appliedSortingIndex = responseObject.getResponse().getFirstPage().getResponse().getAppliedSortingIndex();
                            pageInfoIndex = responseObject.getResponse().getFirstPage().getResponse().getPageInfoIndex();
                            getPageInfoIndexData(responseObject.getResponse().getFirstPage().getResponse().getPageInfoIndex());


                            if (listOfGroupData.size() >= 2) {
                                Group<List<BusinessObject>> departureGroup = BaseBOExtensions.FindGroupWithType(listOfGroupData, "departure");
                                Group<List<BusinessObject>> arrivalGroup = BaseBOExtensions.FindGroupWithType(listOfGroupData, "arrival");
                                setupOnewayView(departureGroup.getItem());
                                setupRoundTripView(arrivalGroup.getItem());
                            }

                        } else {
                            showNoResultFoundMessage();
                        }

                    } else {
                        showNoResultFoundMessage();
                    }
                } else {

                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // This message uses the business name, while showNoResultFoundMessage uses the
                // flight label.
                String message = String.format(getString(R.string.no_search_result), businessInfo.getName());
                noSearchResultTextView.setText(message);
                noSearchResultTextView.setVisibility(View.VISIBLE);


                clearList();
                if (responseObject.getResponse() != null) {
                    showSnackBar(responseObject.getResponse().getStatus().getMessage());
                }
                //handle failue scenario here
                showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                        if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                            cancelRetryView();
                            showShimmerView();
                            // Repeats the token search with the same criteria; paging and lists
                            // are not reset on this path.
                            callServiceForToken(SEARCH_INFO);

                        }

                    }
                });


            }
        }

    }

    /**
     * The progress bar serves as the loading footer while a further page is fetched.
     */
    private void hideFooterView() {
        progressBar.setVisibility(View.GONE);

    }

    private void showFooterView() {
        progressBar.setVisibility(View.VISIBLE);

    }

    private void showHideExtraControls(boolean isVisible) {
        if (isVisible) {
            fabFilter.setVisibility(View.VISIBLE);
        } else {
            fabFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the no-result text, using the flight label for the air business, and hides the waiting
     * layout, the advertisement, any retry view and the curtain.
     */
    private void showNoResultFoundMessage() {
        String businessLabel = null;
        if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
            businessLabel = getString(R.string.flight);
        }

        String message = String.format(getString(R.string.no_search_result), businessLabel);
        noSearchResultTextView.setText(message);
        noSearchResultTextView.setVisibility(View.VISIBLE);
        businessDetail.setVisibility(View.GONE);
        advertisementRelativeLayout.setVisibility(View.GONE);
        cancelRetryView();
        clearList();

    }

    /*
    * Show the waiting message and reset the adapters of the sides being reloaded.
    * */
    private void showShimmerView() {
        // Shows the waiting state and swaps in adapters with null data: only the side whose sort
        // was chosen, or both when neither sort flag is set. itemsList and roundtripList
        // themselves are not touched here.
        cancelRetryView();
        // The waiting text appears only while showWaitingMessage is true, that is until a sort is
        // first chosen, and stays empty for a business other than air.
        if (!TextUtils.isEmpty(businessInfo.getName()) && showWaitingMessage) {
            String waitingMessage = "";
            if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air))) {
                getString(R.string.business_air_lbl);
                waitingMessage = getString(R.string.label_finding_flights);
            }
            businessDetail.setVisibility(View.VISIBLE);
            marqueeTextWaitingMessage.setVisibility(View.VISIBLE);
            marqueeTextWaitingMessage.setText(waitingMessage);
        }
        // Made clickable again only when a reply arrives or the departure list is set up.
        screenOverlay.setClickable(true);
        if (leftSortingClicked) {
            leftAdapter = new ObservableBusinessObjectAdapter(getContext(), null);
            curtainView.setLeftAdapter(leftAdapter);
        }
        if (rightSortingClicked) {
            rightAdapter = new ObservableBusinessObjectAdapter(getContext(), null);
            curtainView.setRightAdapter(rightAdapter);
        }
        if (!leftSortingClicked && !rightSortingClicked) {
            leftAdapter = new ObservableBusinessObjectAdapter(getContext(), null);
            curtainView.setLeftAdapter(leftAdapter);
            rightAdapter = new ObservableBusinessObjectAdapter(getContext(), null);
            curtainView.setRightAdapter(rightAdapter);
        }
    }



    private void setFabButtonBehaviour(boolean isNotEmpty) {


    }


    /**
     * Hides the fare card and each side's label and price; the item-click listeners make a side's
     * label and price visible again.
     */
    private void defaultHideFooter() {
        fareLayoutCardView.setVisibility(View.GONE);
        textViewDeparture.setVisibility(View.INVISIBLE);
        departurePrice.setVisibility(View.INVISIBLE);
        textViewArrival.setVisibility(View.INVISIBLE);
        arrivalPrice.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts on ACTION_DOWN only and returns false, so the view's own touch handling still runs; the
     * cart is created only after both flights are chosen.
     */
    private void setBookingFlow() {
        doneTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (validateSelection()) {
                        showToast("Make Booking", Toast.LENGTH_SHORT);
                        createCart();
                    }
                }
                return false;
            }
        });
    }


    /*
    * Create cart, this returns the cart token that is passed on to the booking info screen.
    * */
    private void createCart() {
        // Builds a cart request holding the flight option token of each chosen flight, departure
        // first and then return, plus the stored search token, and on success opens
        // BookingInfoActivity with the returned cart token. It expects validateSelection to have
        // confirmed both selections.
        FlightOptionBOProxy departureFlightOptionProxy = null, returnFlightOptionProxy = null;
        if (departureSelectedBusinessObject != null) {
            // If wrapping either selection fails, a toast is shown and no request is sent.
            try {
                departureFlightOptionProxy = new FlightOptionBOProxy(departureSelectedBusinessObject);
                returnFlightOptionProxy = new FlightOptionBOProxy(arrivalSelectedBusinessObject);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("Something went wrong!", Toast.LENGTH_SHORT);
                return;
            }
        }

        showCircleProgress();

        CreateCartRequestScreenDTO cartRequest = new CreateCartRequestScreenDTO();
        List<KeyValue<String, String>> flightTokenList = new ArrayList<>();

        KeyValue<String, String> departureFlight = new KeyValue<>();
        // Only the key carries the flight option token; the value is left unset.
        departureFlight.setKey(departureFlightOptionProxy.getFlightOptionToken());
        flightTokenList.add(departureFlight);


        KeyValue<String, String> RoundTripFlight = new KeyValue<>();
        RoundTripFlight.setKey(returnFlightOptionProxy.getFlightOptionToken());
        flightTokenList.add(RoundTripFlight);

        CartRequest<List<KeyValue<String, String>>> cartRequestInfo = new CartRequest<>();
        // Reads the token saved by storeTokenInAppData, not the TOKEN field.
        cartRequestInfo.setToken(getValue("token", String.class));
        cartRequestInfo.setData(flightTokenList);

        cartRequest.setRequest(cartRequestInfo);

        BelmeToAPIRequest<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO> belmeToAPIRequest = new BelmeToAPIRequest<>(Screen.CREATE_CART, cartRequest, new BelmeToAPIListener<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<CreateCartRequestScreenDTO, CreateCartResponseScreenDTO> responseObject) {

                // A reply with a body opens the booking screen; otherwise the errors are logged
                // and shown in a toast. The progress circle is hidden in both cases.
                if (responseObject.getResponse() != null) {
                    String cartToken = responseObject.getResponse().getResponse();
                    Log.e("cartToken", " - called");

                    Intent intent = new Intent(getActivity(), BookingInfoActivity.class);
                    intent.putExtra("cartToken", cartToken);
                    startActivity(intent);

                } else {

                    Log.e("error", " - called" + responseObject.getErrors());
                    Toast.makeText(getActivity(), responseObject.getErrors() + "", Toast.LENGTH_SHORT).show();
                }
                hideCircleProgress();

            }
        }, CreateCartResponseScreenDTO.class, false);
        // Unlike the search calls, no business name is passed with this request.
        ExecuteAPI(belmeToAPIRequest);
    }

    /**
     * Checks departure first, so with neither flight chosen only the departure toast appears.
     */
    private boolean validateSelection() {

        if (departureSelectedBusinessObject == null) {
            showToast("Please select departure flight", Toast.LENGTH_SHORT);
            return false;
        }

        if (arrivalSelectedBusinessObject == null) {
            showToast("Please select arrival flight", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /*
    * show book now foot to create cart.
    * */
    private void showBookNowFooter() {
        // The card appears only after a flight was tapped, so a page reply does not bring up an
        // empty footer.
        if (fareLayoutCardView.getVisibility() == View.GONE && cartHasItem) {
            fareLayoutCardView.setVisibility(View.VISIBLE);
        }

    }

    private void hideBookNowFooter() {
        fareLayoutCardView.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id: the fab opens the map view, and each click target in the fare card
     * opens the detail screen for that side's chosen flight.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == fabFilter.getId()) {

            openMapView();

        } else if (v.getId() == departureClicked.getId()) {

            openFlightDetailView(departureSelectedBusinessObject);

        } else if (v.getId() == arrivalClicked.getId()) {
            openFlightDetailView(arrivalSelectedBusinessObject);
        }
    }


    /**
     * Saves the token under "token", the key that callSearchPageService and createCart read.
     */
    private void storeTokenInAppData(String token) {
        setValue("token", token);
    }

    /**
     * Search token from the SEARCH reply, sent with every page request.
     */
    public String TOKEN;
    public String token;
    private CardView fareLayoutCardView;
    private TextView doneTextView;
    private MarqueeTextView textViewDeparture;
    private TextView departurePrice;
    private MarqueeTextView textViewArrival;
    private TextView arrivalPrice;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the filter screen triggers a reload; a cancelled filter screen
        // changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_FILTER:
                    noSearchResultTextView.setVisibility(View.GONE);
                    // The filter screen returns serializable lists, cast back to FilterParam
                    // lists.
                    appliedFilters = (List<FilterParam>) data.getSerializableExtra("result_applied_filters");
                    availableFilters = (List<FilterParam>) data.getSerializableExtra("result_available_filters");
                    isFromFilter = data.getBooleanExtra("is_from_filter", false);
                    appliedFilterType = data.getStringExtra("RoundTrip_Filter_Type");

                    // With no type returned, the same applied list is written into both the
                    // departure and arrival groups and the type falls back to "departure"; if
                    // "arrival" is returned, only the arrival group changes.
                    if (TextUtils.isEmpty(appliedFilterType)) {
                        appliedFilterType = "departure";

                        if (appliedFilterIndex != null) {
                            for (int i = 0; i < appliedFilterIndex.size(); i++) {
                                if (appliedFilterIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                                    appliedFilterIndex.get(i).setItem(appliedFilters);
                                }
                            }
                        }

                        if (appliedFilterIndex != null) {
                            for (int i = 0; i < appliedFilterIndex.size(); i++) {
                                if (appliedFilterIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                                    appliedFilterIndex.get(i).setItem(appliedFilters);
                                }
                            }
                        }


                    } else {

                        if (appliedFilterType.equalsIgnoreCase("departure")) {
                            if (appliedFilterIndex != null) {
                                for (int i = 0; i < appliedFilterIndex.size(); i++) {
                                    if (appliedFilterIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                                        appliedFilterIndex.get(i).setItem(appliedFilters);
                                    }
                                }
                            }
                        } else if (appliedFilterType.equalsIgnoreCase("arrival")) {
                            if (appliedFilterIndex != null) {
                                for (int i = 0; i < appliedFilterIndex.size(); i++) {
                                    if (appliedFilterIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                                        appliedFilterIndex.get(i).setItem(appliedFilters);
                                    }
                                }
                            }

                        }
                    }
                    // Resetting first makes the filtered first page replace both lists instead of
                    // being appended to them.
                    resetSearchParam();
                    callSearchPageService();
                    break;

            }
        }

    }

    /**
     * This drops both lists, so the next page starts new ones while the current adapters keep
     * their old data. The adapters are rebuilt on the next page because the first-time flags are
     * set again.
     */
    private void resetSearchParam() {
        // The sort-bar flags and paging index are left alone, so the sort bars stay and the next
        // request carries page 0 through currentLazyLoadingPage.
        currentLazyLoadingPageOneway = 0;
        currentLazyLoadingPage = 0;
        listSetFirstTime = true;
        listSetFirstTimeRoundtrip = true;
        itemsList = null;
        roundtripList = null;
        scrollListener = null;


    }

    private void changeSortingTabsBehaviour(boolean isEnabled) {

    }

    /**
     * Order matters: the reset and showShimmerView empty the left list before the request, and the
     * chosen sort is written into appliedSortingIndex before callSearchPageService sends it.
     */
    @Override
    public void leftSortingClicked(SortParam sortParam) {
        leftSortingClicked = true;
        rightSortingClicked = false;
        appliedSortingDeparture = sortParam;
        // Stops the waiting text for this and every later reload.
        showWaitingMessage = false;
        resetSearchParam();
        showShimmerView();
        updateSelectedSorting("departure");
        callSearchPageService();
    }

    /**
     * Mirror of leftSortingClicked for the return-flight side, emptying only the right list while
     * it waits.
     */
    @Override
    public void rightSortingClicked(SortParam sortParam) {
        rightSortingClicked = true;
        leftSortingClicked = false;
        appliedSortingArrival = sortParam;
        showWaitingMessage = false;
        resetSearchParam();
        showShimmerView();
        updateSelectedSorting("arrival");
        callSearchPageService();
    }

    /**
     * Writes the chosen sort of the given side into the first group with a matching code, then
     * stops; any other type, or a null or empty index, leaves the index unchanged.
     */
    private void updateSelectedSorting(String type) {
        if (appliedSortingIndex != null && appliedSortingIndex.size() > 0) {
            int groupCount = appliedSortingIndex.size();
            for (int i = 0; i < groupCount; i++) {
                if (type.equalsIgnoreCase("departure")) {
                    if (appliedSortingIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                        appliedSortingIndex.get(i).setItem(appliedSortingDeparture);
                        break;
                    }
                } else if (type.equalsIgnoreCase("arrival")) {
                    if (appliedSortingIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                        appliedSortingIndex.get(i).setItem(appliedSortingArrival);
                        break;
                    }
                }
            }
        }
    }


    private int prevSortingPosition = -1;
    private int currentSortingPosition = -1;
    private String currentSorting = "DESCENDING";



    private int currentPage;

    private boolean isHasNextPage;
    /**
     * Arrival sort chosen on the right bar or read from a reply; setupRoundTripView shows it as
     * the selected one.
     */
    private SortParam appliedSortingArrival = null;
}
