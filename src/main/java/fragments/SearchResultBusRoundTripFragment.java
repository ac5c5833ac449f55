/*
 * Shows bus search results for a round trip as two stacked cards, departure on floor 1 and return
 * on floor 2, each with its own list, sort tabs, filters and paging. The SearchInfo in the
 * arguments gives the route labels; when one arrives through onSearchInfoReceived,
 * callServiceForToken runs the first search, and onBelmeToAPIResponse keeps the returned token and
 * fills both lists. Later loads (the next page on scroll, a FilterActivity result or a sort tab
 * change) go through callSearchPageService with side "left", "right" or empty for both, sending
 * back the page, filter and sort indexes that each answer replaces. Before a side is reloaded,
 * resetSearchParam and showShimmerView clear it; setupOneWayView or setupRoundTripView then fill
 * or extend it. The return card comes to the top only once a "Departure" value is stored, and
 * swipeViews finishes each card swap 250 ms after the animations start.
 */
package fragments;

import adapters2.BusinessObjectAdapter;

import activities.FilterActivity;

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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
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
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import models.FilterRequest;

import scroll.EndlessScrollListener;

import utils.AppUtils;
import utils.PrefsHelper;

import views.MarqueeTextView;
import views.ViewBusRoundTripToolbar;

public class SearchResultBusRoundTripFragment extends FrameworkFragment implements View.OnClickListener, BelmeToAPIListener<SearchRequestScreenDTO, SearchResponseScreenDTO> {
    /**
     * Request codes that openFilterView passes to startActivityForResult; onActivityResult uses
     * them to tell whether a filter result belongs to the departure list or the return list.
     */
    private final int RESULT_CODE_FILTER_DEPARTURE = 107;
    private final int RESULT_CODE_FILTER_RETURN = 108;
    private FloatingActionButton fabFilter;
    private RelativeLayout layoutParentContainerActivity;
    private ViewBusRoundTripToolbar viewBusRoundTripToolbar;
    private TextView floor1Textview, floor2Textview;
    private RelativeLayout floor1CardView, floor2CardView;
    private LinearLayout floor1HorizontalLL, floor2HorizontalLL;
    private View cardFloor1FullHover, cardFloor1ClickableHover, cardFloor2FullHover, cardFloor2ClickableHover;
    /**
     * Loaded in configureElements; at each swap setFloorUpDown plays the two alpha animations on
     * the full hovers and the two swipe animations on the cards.
     */
    private Animation alpha01, alpha10, swipCard1, swipCard2;
    /**
     * True while the departure card is on top. openFilterView reads it to choose which side's
     * filters to open, and swipeViews reads it to choose which card to bring to the front.
     */
    private boolean isCard1Ontop = true;
    private MarqueeTextView textDepartureBusInfo, textReturnBusInfo;
    private FrameworkApplication application;
    private RelativeLayout businessDetailInfo;
    private BusinessInfo businessInfo;
    private TabLayout tabLayoutDeparture, tabLayoutReturn;
    private BusinessObjectAdapter adapterDeparture, adapterReturn;
    private PrefsHelper preferences;
    private MarqueeTextView marqueeTextWaitingMessage;
    /**
     * Filled from each answer's page info by getPageInfoIndexData. The totalResult values set the
     * page count of each scroll listener, and the totalFilterResult values are shown in the card
     * headers.
     */
    private int totalResultDeparture, filterResultItemDeparture, totalResultReturn, filterResultItemReturn;
    private int totalFilterResultDeparture, totalFilterResultReturn;
    private TextView noSearchResultTextView;
    private RelativeLayout leftViewToolbar, rightViewToolbar;
    private FrameLayout screenOverlay;
    /**
     * The "Arrival" lists belong to the return card, whose server groups use the code "arrival".
     * The available and applied lists of a side are handed to FilterActivity and replaced by its
     * result.
     */
    private List<FilterParam> availableFiltersDeparture, availableFiltersArrival, appliedFiltersDeparture, appliedFiltersArrival;
    private SortParam appliedSortingDeparture;
    private List<SortParam> availableSortingDeparture, availableSortingArrival;
    /**
     * appliedFilterIndex holds the server's per-side filter groups. Each answer replaces it, and
     * it is sent back with every page request, with only the side that filterDeparture or
     * filterReturn rewrote changed.
     */
    private List<Group<List<FilterParam>>> appliedFilterIndex, appliedFilterIndexDeparture, appliedFilterIndexArrival;
    /**
     * The server's per-side sort groups; updateSelectedSorting writes the chosen sort into the
     * matching group before a sort request.
     */
    private List<Group<SortParam>> appliedSortingIndex;
    /**
     * Per-side page info from the last answer; before each page request its current page fields
     * are overwritten with the two page counters.
     */
    private List<Group<PageInfo>> pageInfoIndex;
    /**
     * Next-page flags from the last answer; a scroll load for a side is requested only while its
     * flag is true.
     */
    private boolean isHasNextPageLeft, isHasNextPageRight;
    private EndlessScrollListener scrollListenerLeft, scrollListenerRight;
    /**
     * Set to 0 by resetSearchParam and raised by 1 for each next page that a scroll on the
     * departure list requests.
     */
    private int currentLazyLoadingPageLeft;
    private ProgressBar progressBar;
    private RecyclerView recycleViewDepart, recycleViewReturn;
    /**
     * isLazyLoading is true while a page requested by scrolling is pending. A null answer then
     * leaves the rows in place instead of showing the retry view, and resetSearchParam sets it
     * back to false.
     */
    boolean isLazyLoading = false, mIsLoading = true, mIsLoadingRoundtrip = true;
    /**
     * Set from the fragment arguments in readData and again by onSearchInfoReceived. Its first
     * criteria entry gives the route names and the dates shown in the card headers.
     */
    private SearchInfo SEARCH_INFO = null;
    private String departureRouteLabel, returnRouteLabel;
    private boolean showWaitingMessage = true;
    /**
     * Session token from the first search answer; callSearchPageService falls back to the value
     * stored under "token" when this field is empty.
     */
    public String TOKEN;
    private SortParam appliedSortingArrival = null;
    private int currentLazyLoadingPageRight = 0;
    /**
     * Used only to work out the page count for the scroll listeners: 23 results with a page length
     * of 10 give ceil(2.3) = 3 pages.
     */
    private int pageLength = 10;
    /**
     * Departure rows. The first batch becomes this list and is handed to the adapter, later
     * batches are appended, and resetSearchParam clears it, so it must exist before any reset.
     */
    private List<BusinessObject> itemsList = null;
    /**
     * While true, an empty batch only shows the no-result message and returns early; once a batch
     * gets past that check the flag turns false.
     */
    private boolean isFirstTimeLoad = true, isFirstTimeLoadRoundtrip = true;
    /**
     * Return rows, kept the same way as itemsList.
     */
    private List<BusinessObject> roundtripList = null;
    /**
     * True when the next non-empty batch must build a new adapter and headers; after that, batches
     * are appended and the adapter is only notified. resetSearchParam sets it back to true.
     */
    private boolean listSetFirstTime = true, listSetFirstTimeRoundtrip = true;
    /**
     * Sort tabs are built once per fragment; these flags stop later pages from adding the tabs
     * again.
     */
    private boolean alreadyGeneratedSortingDeparture = false, alreadyGeneratedSortingArrival = false;
    private LinearLayoutManager mLayoutManagerDepart, mLayoutManagerReturn;
    /**
     * Positions of the sort tab last styled (prev) and last selected (current). A value of -1
     * means no tab has been styled yet, which the tab listeners treat as the start-up case.
     */
    private int prevSortingPositionLeft = -1, currentSortingPositionLeft = -1;
    /**
     * Sort direction of the left tabs: "DESCENDING" is sent as order 1 and "ASCENDING" as order
     * -1.
     */
    private String currentSortingLeft = "DESCENDING";
    private int prevSortingPositionRight = -1, currentSortingPositionRight = -1;
    private String currentSortingRight = "DESCENDING";
    /**
     * Once true, each tab event sends a sort request. It stays false while a preselected default
     * tab is first styled, so that styling does not reload the list.
     */
    private boolean isDefaultTabSelectedLeft = false, isDefaultTabSelectedRight = false;
    /**
     * Set by onActivityResult for an OK filter result. While true, the no-result message keeps the
     * filter button visible so the filters can be changed; it is cleared once a list is shown.
     */
    private boolean isFromFilter = false;

    public SearchResultBusRoundTripFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the SearchInfo under "search_info", the key that readData reads back in onCreate.
     */
    public static SearchResultBusRoundTripFragment newInstance(SearchInfo data) {
        SearchResultBusRoundTripFragment fragment = new SearchResultBusRoundTripFragment();
        Bundle args = new Bundle();
        args.putSerializable("search_info", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the received SearchInfo and, when it is not null, starts the first search, whose
     * answer comes back in onBelmeToAPIResponse. A null value only clears SEARCH_INFO.
     */
    @SubscribeOnNamespace("onStartParameters")
    public void onSearchInfoReceived(SearchInfo info) {
        SEARCH_INFO = info;
        if (SEARCH_INFO != null) {
            callServiceForToken(SEARCH_INFO);
        }
    }

    /**
     * readData runs first so the route labels and businessInfo exist before any view uses them.
     * Deleting the stored "Departure" and "Return" values makes onResume open on the departure
     * card.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        readData();
        deleteOldSelections();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bus_roundtrip, container, false);
    }

    /**
     * initUIControls must look up the views before setUpListeners and configureElements use them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUIControls(view);
        setUpListeners();
        configureElements();
    }

    /**
     * The departure card starts on top, which matches the initial value of isCard1Ontop.
     */
    private void configureElements() {
        swipCard1 = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_card1);
        swipCard2 = AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_card2);
        alpha01 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha01);
        alpha10 = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha10);
        floor1CardView.bringToFront();
    }

    /**
     * Only RESULT_OK with data reloads a side. isFromFilter is set first, so an empty filtered
     * result still leaves the filter button visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            isFromFilter = true;
            switch (requestCode) {
                case RESULT_CODE_FILTER_DEPARTURE:
                    if (data != null) {
                        filterDeparture(data);
                    }
                    break;
                case RESULT_CODE_FILTER_RETURN:
                    if (data != null) {
                        filterReturn(data);
                    }
                    break;
            }
        }
    }

    private void readData() {
        // The route labels are built only when arguments exist; without arguments they stay null
        // and the toolbar tabs get null text.
        if (getArguments() != null) {
            SEARCH_INFO = (SearchInfo) getArguments().getSerializable("search_info");
            // The arguments must hold a SearchInfo with at least one criteria entry. From "X" to
            // "Y" gives "X to Y" here and "Y to X" for returnRouteLabel.
            departureRouteLabel = SEARCH_INFO.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getName() + " to "
                    + SEARCH_INFO.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getName();

            returnRouteLabel = SEARCH_INFO.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getName() + " to "
                    + SEARCH_INFO.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getName();
        }
        // The application context must be a FrameworkApplication for this cast to succeed.
        application = (FrameworkApplication) getActivity().getApplicationContext();
        // Every API call, the waiting banner and the no-result message read this business's name,
        // so a "selected_business" value must be stored before the fragment is created.
        businessInfo = getValue("selected_business", BusinessInfo.class);
        application.setCountry(null);
    }

    /**
     * Each id must exist in the fragment's layout; a missing view leaves its field null, and the
     * first use of that field fails.
     */
    private void initUIControls(View view) {
        floor1Textview = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_floor1_textview);
        floor2Textview = (TextView) view.findViewById(R.id.fragment_bus_seat_selection_floor2_textview);
        floor1CardView = (RelativeLayout) view.findViewById(R.id.fragment_bus_bus_roundtrip_cardview_depart);
        floor2CardView = (RelativeLayout) view.findViewById(R.id.fragment_bus_bus_roundtrip_cardview_return);
        floor1HorizontalLL = (LinearLayout) view.findViewById(R.id.fragment_bus_seat_selection_floor1_ll);
        floor2HorizontalLL = (LinearLayout) view.findViewById(R.id.fragment_bus_seat_selection_floor2_ll);
        recycleViewDepart = (RecyclerView) view.findViewById(R.id.fragment_bus_roundtrip_recycleview_depart);
        recycleViewReturn = (RecyclerView) view.findViewById(R.id.fragment_bus_roundtrip_recycleview_return);
        textDepartureBusInfo = (MarqueeTextView) view.findViewById(R.id.fragment_bus_roundtrip_departure_bus_info);
        textReturnBusInfo = (MarqueeTextView) view.findViewById(R.id.fragment_bus_roundtrip_return_bus_info);
        tabLayoutDeparture = (TabLayout) view.findViewById(R.id.view_horizontal_curtain_left_tab_departure);
        tabLayoutReturn = (TabLayout) view.findViewById(R.id.view_horizontal_curtain_right_tab_return);
        leftViewToolbar = (RelativeLayout) view.findViewById(R.id.view_horizontal_curtain_left_topbar);
        rightViewToolbar = (RelativeLayout) view.findViewById(R.id.view_horizontal_curtain_right_topbar);
        noSearchResultTextView = (TextView) view.findViewById(R.id.fragment_bus_roundtrip_search_result_no_data);
        marqueeTextWaitingMessage = (MarqueeTextView) view.findViewById(R.id.fragment_bus_roundtrip_search_result_waiting_message);
        businessDetailInfo = (RelativeLayout) view.findViewById(R.id.fragment_bus_roundtrip_search_result_layout);
        screenOverlay = (FrameLayout) view.findViewById(R.id.fragment_bus_roundtrip_result_listview_overlay);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_bus_roundtrip_search_result_progressbar);

        cardFloor1FullHover = view.findViewById(R.id.card_floor1_full_hover);
        cardFloor2FullHover = view.findViewById(R.id.card_floor2_full_hover);
        cardFloor1ClickableHover = view.findViewById(R.id.card_floor1_clickable_hover);
        cardFloor2ClickableHover = view.findViewById(R.id.card_floor2_clickable_hover);
    }

    /**
     * The toolbar, the filter button and the parent container belong to the activity's layout, so
     * they are looked up only once the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActivityControls();
    }

    private void setupActivityControls() {
        viewBusRoundTripToolbar = (ViewBusRoundTripToolbar) getActivity().findViewById(R.id.view_toolbar_roundtrip_bus_toolbar);
        fabFilter = (FloatingActionButton) getActivity().findViewById(R.id.activity_bus_roundtrip_filter_fab);
        layoutParentContainerActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_bus_roundtrip_parent_container);

        // Filter button clicks reach onClick under the activity_bus_roundtrip_filter_fab id.
        fabFilter.setOnClickListener(this);
        setupCustomToolbar();
    }

    /**
     * Clicks on toolbar tabs 1 and 2 become clicks on the clickable hover views, so they go
     * through onClick and the same departure check as a tap on the card.
     */
    private void setupCustomToolbar() {
        viewBusRoundTripToolbar.setDepartureTabText(departureRouteLabel);
        viewBusRoundTripToolbar.setReturnTabText(returnRouteLabel);
        viewBusRoundTripToolbar.selectDeparture();
        viewBusRoundTripToolbar.setOnRoundTripButtonClicked(new ViewBusRoundTripToolbar.OnTripTypeSelectedListener() {
            @Override
            public void onTripTypeSelected(int selectedTab) {
                switch (selectedTab) {
                    case 1:
                        cardFloor1ClickableHover.performClick();
                        break;
                    case 2:
                        cardFloor2ClickableHover.performClick();
                        break;
                }
            }
        });
    }

    /**
     * The full hover views also report here but have no case, so taps on them do nothing. Title
     * taps act only while that card's clickable hover is visible, and swipeViews keeps it visible
     * only for the card underneath.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_bus_roundtrip_filter_fab:
                openFilterView();
                break;
            case R.id.fragment_bus_seat_selection_floor1_textview:
                if (cardFloor1ClickableHover.getVisibility() != View.GONE) {
                    setFloorUpDown(true, false, true);
                }
                break;
            case R.id.card_floor1_clickable_hover:
                setFloorUpDown(true, false, true);
                break;
            case R.id.fragment_bus_seat_selection_floor2_textview:
                if (cardFloor2ClickableHover.getVisibility() != View.GONE) {
                    setFloorUpDown(false, true, true);
                }
                break;
            case R.id.card_floor2_clickable_hover:
                setFloorUpDown(false, true, true);
                break;
        }
    }

    /**
     * Brings the departure card (floor 1) or the return card (floor 2) to the top with an animation.
     *
     * @param isFloor1Up          true to show the departure card on top
     * @param isSelectionRequired must be true for the return card to be brought up
     * @param isBackClick         not used
     */
    private void setFloorUpDown(boolean isFloor1Up, boolean isSelectionRequired, boolean isBackClick) {
        // The departure card needs no check; it swaps to the top whenever asked.
        if (isFloor1Up) {//floor1 selected
            viewBusRoundTripToolbar.selectDeparture();
            cardFloor1FullHover.startAnimation(alpha10);
            cardFloor2FullHover.startAnimation(alpha01);
            isCard1Ontop = true;
            floor1CardView.startAnimation(swipCard1);
            floor2CardView.startAnimation(swipCard2);
        } else {//floor 2 selected
            // The return card needs isSelectionRequired and a stored "Departure" value. Every
            // caller here passes true, so only the departure check can stop the swap.
            if (!isSelectionRequired || !checkAndValidateForDepartureSelection())
                return;
            viewBusRoundTripToolbar.selectReturn();
            floor1CardView.startAnimation(swipCard1);
            floor2CardView.startAnimation(swipCard2);

            isCard1Ontop = false;

            floor2Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            floor1Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));

            cardFloor1FullHover.startAnimation(alpha01);
            cardFloor2FullHover.startAnimation(alpha10);
        }
        // swipeViews changes the z-order, the hovers and the filter button 250 ms later, while the
        // card animations run.
        runThread(250);
    }

    /**
     * The Handler is created on the calling thread, the main thread here, so swipeViews runs there
     * as well.
     */
    private void runThread(int duration) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                swipeViews();
            }
        }, duration);
    }

    /**
     * The top card's hovers are hidden and the other card's are shown, so a tap on the lower card
     * starts the next swap. The filter button moves right for departure (0) and left for return
     * (1).
     */
    private void swipeViews() {
        if (isCard1Ontop) {
            floor1CardView.bringToFront();
            makeDepartureSelected();

            cardFloor1FullHover.setVisibility(View.GONE);
            cardFloor2FullHover.setVisibility(View.VISIBLE);
            cardFloor1ClickableHover.setVisibility(View.GONE);
            cardFloor2ClickableHover.setVisibility(View.VISIBLE);
            setFilterIconPosition(0);
        } else {
            floor2CardView.bringToFront();
            makeReturnSelected();
            cardFloor1FullHover.setVisibility(View.VISIBLE);
            cardFloor2FullHover.setVisibility(View.GONE);
            cardFloor1ClickableHover.setVisibility(View.VISIBLE);
            cardFloor2ClickableHover.setVisibility(View.GONE);
            setFilterIconPosition(1);
        }
    }

    /**
     * Shows only the departure sort tabs and stores "Departure" under
     * "BusRoundTripListSelectedTrip"/"SelectedTrip"; makeReturnSelected stores "Return" there.
     */
    private void makeDepartureSelected() {
        floor1Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        floor2Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
        textReturnBusInfo.setAlpha(0.5f);
        textDepartureBusInfo.setAlpha(1f);
        isCard1Ontop = true;
        tabLayoutReturn.setVisibility(View.INVISIBLE);
        tabLayoutDeparture.setVisibility(View.VISIBLE);
        preferences = PrefsHelper.getInstance(getActivity());
        preferences.putString("BusRoundTripListSelectedTrip", "SelectedTrip", "Departure");
    }

    private void makeReturnSelected() {
        floor1Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_gray));
        floor2Textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        textDepartureBusInfo.setAlpha(0.5f);
        textReturnBusInfo.setAlpha(1f);
        isCard1Ontop = false;
        tabLayoutReturn.setVisibility(View.VISIBLE);
        tabLayoutDeparture.setVisibility(View.INVISIBLE);
        preferences = PrefsHelper.getInstance(getActivity());
        preferences.putString("BusRoundTripListSelectedTrip", "SelectedTrip", "Return");
    }

    /**
     * Passes only when a value is stored under "Departure". Otherwise it shows a toast and moves
     * the toolbar back to the departure tab.
     */
    private boolean checkAndValidateForDepartureSelection() {
        if (getValue("Departure", Hashtable.class) == null) {
            showToast(getString(R.string.error_select_departure_first), Toast.LENGTH_SHORT);
            viewBusRoundTripToolbar.selectDeparture();
            return false;
        }
        return true;
    }

    /**
     * set filter icon position based on the card on top
     *
     * @param position 0 aligns the filter icon right, 1 aligns it left
     */
    private void setFilterIconPosition(int position) {
        // The opposite alignment rule is removed before the new one is added, so the button is
        // never aligned to both sides; any other position leaves the rules as they are, and
        // setLayoutParams applies the result.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fabFilter.getLayoutParams();

        if (position == 0) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (position == 1) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        fabFilter.setLayoutParams(layoutParams);
    }

    /**
     * FilterActivity gets the side's available filters as the key and its applied filters as the
     * value of one KeyValue, with the type "bus_filter". The request code tells onActivityResult
     * which side the result is for.
     */
    private void openFilterView() {
        KeyValue filterGroup = new KeyValue();
        Intent filterIntent = new Intent(getActivity(), FilterActivity.class);
        FilterRequest filterRequest = new FilterRequest();
        filterRequest.setFilterType("bus_filter");

        int requestCode;
        if (isCard1Ontop) {
            filterGroup.setKey(availableFiltersDeparture);
            filterGroup.setValue(appliedFiltersDeparture);

            filterIntent.putExtra("filter_request", filterRequest);
            filterIntent.putExtra("FiltersGroup", filterGroup);

            requestCode = RESULT_CODE_FILTER_DEPARTURE;
        } else {
            filterGroup.setKey(availableFiltersArrival);
            filterGroup.setValue(appliedFiltersArrival);

            filterIntent.putExtra("filter_request", filterRequest);
            filterIntent.putExtra("FiltersGroup", filterGroup);

            requestCode = RESULT_CODE_FILTER_RETURN;
        }

        startActivityForResult(filterIntent, requestCode);
    }

    private void filterDeparture(Intent data) {

        noSearchResultTextView.setVisibility(View.GONE);

        // The left sort bar stays hidden until setupOneWayView shows it again for the new list.
        leftViewToolbar.setVisibility(View.INVISIBLE);
        appliedFiltersDeparture = (List<FilterParam>) data.getSerializableExtra("result_applied_filters");
        availableFiltersDeparture = (List<FilterParam>) data.getSerializableExtra("result_available_filters");
        // The new applied filters go into the "departure" group of appliedFilterIndex, so the next
        // request carries them. If no index has arrived yet, they are only kept locally for
        // FilterActivity.
        if (appliedFilterIndex != null) {
            for (int i = 0; i < appliedFilterIndex.size(); i++) {
                if (appliedFilterIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                    appliedFilterIndex.get(i).setItem(appliedFiltersDeparture);
                }
            }
        }

        // The side is reset, then emptied on screen, then reloaded from page 0. The reset must
        // come first so the new batch is not appended to the old rows.
        resetSearchParam("left");
        showShimmerView("left");
        callSearchPageService("left");
    }

    /**
     * Same steps as filterDeparture for the return side, whose groups use the code "arrival".
     */
    private void filterReturn(Intent data) {

        noSearchResultTextView.setVisibility(View.GONE);
        rightViewToolbar.setVisibility(View.INVISIBLE);
        appliedFiltersArrival = (List<FilterParam>) data.getSerializableExtra("result_applied_filters");
        availableFiltersArrival = (List<FilterParam>) data.getSerializableExtra("result_available_filters");

        if (appliedFilterIndex != null) {
            for (int i = 0; i < appliedFilterIndex.size(); i++) {
                if (appliedFilterIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                    appliedFilterIndex.get(i).setItem(appliedFiltersArrival);
                }
            }
        }

        resetSearchParam("right");
        showShimmerView("right");
        callSearchPageService("right");
    }

    private void setUpListeners() {
        cardFloor1ClickableHover.setOnClickListener(this);
        cardFloor2ClickableHover.setOnClickListener(this);
        floor1Textview.setOnClickListener(this);
        floor2Textview.setOnClickListener(this);
        cardFloor1FullHover.setOnClickListener(this);
        cardFloor2FullHover.setOnClickListener(this);
    }

    /**
     * A listener is built only when none exists, that is, once after each reset, with the page
     * count from the total at that time: 35 results give ceil(3.5) = 4 pages.
     */
    private void setReturnLazyLoading() {
        int totalPages = (int) Math.ceil(totalResultReturn / (double) pageLength);
        if (scrollListenerRight == null) {
            scrollListenerRight = new EndlessScrollListener(mLayoutManagerReturn, totalPages) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // A load needs the listener not to be loading and the last answer to report a
                    // next page. It raises the right page counter by one and reloads only the
                    // right side.
                    if (!scrollListenerRight.isLoading()) {

                        if (isHasNextPageRight) {
                            showFooterView();
                            isLazyLoading = true;
                            currentLazyLoadingPageRight = currentLazyLoadingPageRight + 1;
                            callSearchPageService("right");
                        }
                    }
                }
            };
            // The listener starts out not loading, so the first scroll to the end can request a
            // page.
            scrollListenerRight.setLoading(false);
            recycleViewReturn.addOnScrollListener(scrollListenerRight);
        }
    }

    /**
     * Departure counterpart of setReturnLazyLoading, driving the left page counter and left-side
     * requests.
     */
    private void setDepartureLazyLoading() {
        int totalPages = (int) Math.ceil(totalResultDeparture / (double) pageLength);

        if (scrollListenerLeft == null) {
            scrollListenerLeft = new EndlessScrollListener(mLayoutManagerDepart, totalPages) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    if (!scrollListenerLeft.isLoading()) {

                        if (isHasNextPageLeft) {
                            showFooterView();
                            isLazyLoading = true;
                            currentLazyLoadingPageLeft = currentLazyLoadingPageLeft + 1;
                            callSearchPageService("left");
                        }
                    }
                }
            };
            scrollListenerLeft.setLoading(false);
            recycleViewDepart.addOnScrollListener(scrollListenerLeft);
        }
    }

    /**
     * Blocks both cards and shows them with empty lists while the first search runs. The fragment
     * itself is the listener, so the answer arrives in onBelmeToAPIResponse, and the business name
     * goes with the request.
     */
    private void callServiceForToken(SearchInfo queryInfo) {
        showShimmerView(null);
        SearchRequestScreenDTO requestDTO = new SearchRequestScreenDTO();
        requestDTO.setRequest(queryInfo);
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.SEARCH, requestDTO, this, SearchResponseScreenDTO.class, true),
                businessInfo.getName());
    }

    /**
     * @param side "left" or "right" to load one list, empty to load both.
     */
    private void callSearchPageService(final String side) {
        // A token not yet set falls back to the one stored by storeTokenInAppData.
        if (TextUtils.isEmpty(TOKEN))
            TOKEN = getValue("token", String.class);

        // The page counters are written into pageInfoIndex first, so the request carries the
        // current page of both sides even when only one side is reloaded.
        incrementPageCountForRequest();

        SearchPagesRequestScreenDTO requestDTO = new SearchPagesRequestScreenDTO();
        // The request sends back the last page, filter and sort indexes as they are held here,
        // together with the token.
        FilterAndSortedRequest<FilterAndSortedRequest<String>> request = new FilterAndSortedRequest<FilterAndSortedRequest<String>>();
        request.setPageInfoIndex(pageInfoIndex);
        request.setFiltersIndex(appliedFilterIndex);
        request.setToken(TOKEN);
        request.setSortIndex(appliedSortingIndex);
        requestDTO.setRequest(request);

        ExecuteAPI(new BelmeToAPIRequest<>(Screen.SEARCH_PAGE, requestDTO, new BelmeToAPIListener<SearchPagesRequestScreenDTO, SearchPagesResponseScreenDTO>() {

            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchPagesRequestScreenDTO, SearchPagesResponseScreenDTO> response) {
                // Any answer with content replaces the local filter, sort and page state with the
                // server's, whichever side was asked for.
                if (response != null && response.getResponse() != null) {
                    cancelRetryView();
                    if (response.isSuccess()) {


                        getAvailableFilters(response.getResponse().getResponse().getAvailableFiltersIndex());
                        getAppliedFilters(response.getResponse().getResponse().getAppliedFiltersIndex());
                        getAvailableSorting(response.getResponse().getResponse().getAvailableSortingIndex());
                        getAppliedSorting(response.getResponse().getResponse().getAppliedSortingIndex());
                        appliedFilterIndex = response.getResponse().getResponse().getAppliedFiltersIndex();
                        appliedSortingIndex = response.getResponse().getResponse().getAppliedSortingIndex();
                        pageInfoIndex = response.getResponse().getResponse().getPageInfoIndex();
                        getPageInfoIndexData(response.getResponse().getResponse().getPageInfoIndex());
                        List<Group<List<BusinessObject>>> data = response.getResponse().getResponse().getData();
                        // Both groups are looked up by code, so the data must hold at least two
                        // groups; with fewer, no list changes. An empty side fills both lists,
                        // "left" only departure and "right" only return.
                        if (data.size() >= 2) {
                            if (TextUtils.isEmpty(side)) {
                                setupOneWayView(BaseBOExtensions.FindGroupWithType(data, "departure").getItem());
                                setupRoundTripView(BaseBOExtensions.FindGroupWithType(data, "arrival").getItem());
                            } else if (side.equalsIgnoreCase("left")) {
                                setupOneWayView(BaseBOExtensions.FindGroupWithType(data, "departure").getItem());
                            } else if (side.equalsIgnoreCase("right")) {
                                setupRoundTripView(BaseBOExtensions.FindGroupWithType(data, "arrival").getItem());
                            }
                        }
                    } else {
                        // A failed answer hides the lists, and its retry resets and reloads both
                        // sides from page 0.
                        clearList();
                        showRetryView(getString(R.string.try_again), new FrameworkActionListener() {
                            @Override
                            public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                                if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                                    cancelRetryView();
                                    showShimmerView(null);
                                    resetSearchParam(null);
                                    callSearchPageService(null);
                                }
                            }
                        });
                    }
                } else {
                    // A null answer during a scroll load keeps the rows already shown; otherwise
                    // the lists are hidden and the same full retry is offered.
                    if (!isLazyLoading) {
                        clearList();
                        showRetryView(getString(R.string.try_again), new FrameworkActionListener() {
                            @Override
                            public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                                if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                                    cancelRetryView();
                                    showShimmerView(null);
                                    resetSearchParam(null);
                                    callSearchPageService(null);
                                }
                            }
                        });
                    }
                }
                // Runs for every answer, so the overlay stops blocking taps and the page footer is
                // hidden even after a failure.
                screenOverlay.setClickable(false);
                hideFooterView();
            }
        }, SearchPagesResponseScreenDTO.class, false), businessInfo.getName());
    }

    /**
     * Resets paging and list state of the given side, or of both sides when empty.
     */
    private void resetSearchParam(String side) {
        // An empty side resets both lists. The scroll listener is removed and nulled so the next
        // fill builds a new one with fresh totals, and the row lists are cleared but kept for the
        // next batch, so itemsList and roundtripList must already exist.
        if (TextUtils.isEmpty(side)) {
            currentLazyLoadingPageLeft = 0;
            currentLazyLoadingPageRight = 0;
            listSetFirstTime = true;
            listSetFirstTimeRoundtrip = true;
            itemsList.clear();
            roundtripList.clear();
            recycleViewDepart.removeOnScrollListener(scrollListenerLeft);
            recycleViewReturn.removeOnScrollListener(scrollListenerRight);
            scrollListenerLeft = null;
            scrollListenerRight = null;
            recycleViewDepart.invalidate();
            recycleViewReturn.invalidate();
        } else if (side.equalsIgnoreCase("left")) {
            currentLazyLoadingPageLeft = 0;
            listSetFirstTime = true;
            itemsList.clear();
            recycleViewDepart.removeOnScrollListener(scrollListenerLeft);
            scrollListenerLeft = null;
            recycleViewDepart.invalidate();
        } else if (side.equalsIgnoreCase("right")) {
            currentLazyLoadingPageRight = 0;
            listSetFirstTimeRoundtrip = true;
            roundtripList.clear();
            recycleViewReturn.removeOnScrollListener(scrollListenerRight);
            scrollListenerRight = null;
            recycleViewReturn.invalidate();
        }

        // After any reset, a scroll load that is still pending no longer counts as one.
        isLazyLoading = false;
    }

    /**
     * Removes the stored selections of both trips.
     */
    private void deleteOldSelections() {
        deleteValue("Departure");
        deleteValue("Return");
    }

    /**
     * Blocks input while loading: the toolbar buttons are off, the filter button is hidden and the
     * overlay catches taps. Both cards are shown again in case clearList hid them.
     */
    private void showShimmerView(String side) {
        cancelRetryView();
        viewBusRoundTripToolbar.isButtonClickable(false);
        fabFilter.setVisibility(View.GONE);
        screenOverlay.setClickable(true);
        floor1CardView.setVisibility(View.VISIBLE);
        floor2CardView.setVisibility(View.VISIBLE);
        // The waiting banner appears only while showWaitingMessage is true, and the first sort
        // request turns it off. Its text is filled in only for the bus business and stays empty
        // otherwise.
        if (!TextUtils.isEmpty(businessInfo.getName()) && showWaitingMessage) {
            String waitingMessageText = "";
            if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) {
                getString(R.string.business_bus_lbl);
                waitingMessageText = getString(R.string.label_finding_bus);
            }


            textDepartureBusInfo.setVisibility(View.GONE);
            textReturnBusInfo.setVisibility(View.GONE);
            businessDetailInfo.setVisibility(View.VISIBLE);
            marqueeTextWaitingMessage.setVisibility(View.VISIBLE);
            marqueeTextWaitingMessage.setText(waitingMessageText);
        }

        // Each bound side gets a new adapter with no rows, so old rows disappear while the new
        // page loads.
        if (TextUtils.isEmpty(side)) {
            bindLeftRecycleView();
            bindRightRecycleView();
        } else if (side.equalsIgnoreCase("left")) {
            bindLeftRecycleView();
        } else if (side.equalsIgnoreCase("right")) {
            bindRightRecycleView();
        }
    }

    /**
     * Reads the available filters of departure and arrival
     */
    private void getAvailableFilters(List<Group<List<FilterParam>>> availableFiltersIndex) {
        // Groups are matched by code, ignoring case. A null or empty index leaves both fields
        // unchanged, and if a code appears twice the last group wins.
        if (availableFiltersIndex != null && availableFiltersIndex.size() > 0) {
            for (int i = 0, size = availableFiltersIndex.size(); i < size; i++) {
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
     * Reads the applied filters of departure and arrival
     */
    private void getAppliedFilters(List<Group<List<FilterParam>>> appliedFiltersIndex) {
        // Matched the same way: codes ignore case, the last duplicate wins, and null or empty
        // input changes nothing.
        if (appliedFiltersIndex != null && appliedFiltersIndex.size() > 0) {
            for (int i = 0, size = appliedFiltersIndex.size(); i < size; i++) {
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
     * Keeps each side's sort options; they are used only when the sort tabs are built.
     */
    private void getAvailableSorting(List<Group<List<SortParam>>> availableSortingIndex) {
        if (availableSortingIndex != null && availableSortingIndex.size() > 0) {
            for (int i = 0, size = availableSortingIndex.size(); i < size; i++) {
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
     * Each side's applied sort becomes the default tab when the tabs are built, and it is the
     * object that the first sort request updates.
     */
    private void getAppliedSorting(List<Group<SortParam>> appliedSortingIndex) {
        if (appliedSortingIndex != null && appliedSortingIndex.size() > 0) {
            for (int i = 0, size = appliedSortingIndex.size(); i < size; i++) {
                if (appliedSortingIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                    appliedSortingDeparture = appliedSortingIndex.get(i).getItem();
                }
                if (appliedSortingIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                    appliedSortingArrival = appliedSortingIndex.get(i).getItem();
                }
            }
        }
    }

    /**
     * Reads the next-page flag and three counts per side. Unlike the readers above, a group that
     * matches "departure" is not checked for "arrival". A null or empty index changes nothing.
     */
    private void getPageInfoIndexData(List<Group<PageInfo>> pageInfoIndexGroup) {
        if (pageInfoIndexGroup != null && pageInfoIndexGroup.size() > 0) {
            for (int i = 0, size = pageInfoIndexGroup.size(); i < size; i++) {
                if (pageInfoIndexGroup.get(i).getCode().equalsIgnoreCase("departure")) {
                    isHasNextPageLeft = pageInfoIndexGroup.get(i).getItem().isHasNextPage();
                    totalResultDeparture = pageInfoIndexGroup.get(i).getItem().getTotalResultItems();
                    totalFilterResultDeparture = pageInfoIndexGroup.get(i).getItem().getFilteredResults();
                    filterResultItemDeparture = pageInfoIndexGroup.get(i).getItem().getFilteredResultItems();
                } else if (pageInfoIndexGroup.get(i).getCode().equalsIgnoreCase("arrival")) {
                    isHasNextPageRight = pageInfoIndexGroup.get(i).getItem().isHasNextPage();
                    totalResultReturn = pageInfoIndexGroup.get(i).getItem().getTotalResultItems();
                    totalFilterResultReturn = pageInfoIndexGroup.get(i).getItem().getFilteredResults();
                    filterResultItemReturn = pageInfoIndexGroup.get(i).getItem().getFilteredResultItems();
                }
            }
        }
    }

    /**
     * Sets rather than adds: after two scroll loads on the left and none on the right, the
     * departure group gets page 2 and the arrival group page 0. Nothing happens before the first
     * answer sets pageInfoIndex.
     */
    private void incrementPageCountForRequest() {
        if (pageInfoIndex != null && pageInfoIndex.size() > 0) {
            for (int i = 0, size = pageInfoIndex.size(); i < size; i++) {
                if (pageInfoIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                    pageInfoIndex.get(i).getItem().setCurrentPage(currentLazyLoadingPageRight);
                }
                if (pageInfoIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                    pageInfoIndex.get(i).getItem().setCurrentPage(currentLazyLoadingPageLeft);
                }
            }
        }
    }

    /**
     * The progress bar below the lists is shown during a scroll load and hidden again by every
     * page answer.
     */
    private void showFooterView() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideFooterView() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchRequestScreenDTO, SearchResponseScreenDTO> response) {
        // Full success needs a successful call, a body with status Success, a first page, and
        // non-empty departure and arrival groups; then the token is kept and both lists are
        // filled. Any other successful call shows the no-result message, and a failed or empty
        // call hides the lists and offers to retry the first search.
        if (response != null && response.getResponse() != null && response.isSuccess()) {
            if (response.getResponse().getResponse() != null &&
                    response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success &&
                    response.getResponse().getFirstPage() != null) {

                // The rows come from the first page inside the answer, while the token comes from
                // the outer response.
                List<Group<List<BusinessObject>>> data = response.getResponse().getFirstPage().getResponse().getData();
                if (BaseBOExtensions.FindGroupWithType(data, "departure") != null &&
                        BaseBOExtensions.FindGroupWithType(data, "arrival") != null &&
                        BaseBOExtensions.FindGroupWithType(data, "departure").getItem().size() > 0 &&
                        BaseBOExtensions.FindGroupWithType(data, "arrival").getItem().size() > 0) {
                    // Stored under "token" so later page requests can read it back if this field
                    // is empty.
                    TOKEN = response.getResponse().getResponse().getToken();
                    storeTokenInAppData(TOKEN);

                    hideCircleProgress();

                    getAvailableFilters(response.getResponse().getFirstPage().getResponse().getAvailableFiltersIndex());
                    getAppliedFilters(response.getResponse().getFirstPage().getResponse().getAppliedFiltersIndex());
                    getAvailableSorting(response.getResponse().getFirstPage().getResponse().getAvailableSortingIndex());
                    getAppliedSorting(response.getResponse().getFirstPage().getResponse().getAppliedSortingIndex());
                    appliedFilterIndex = response.getResponse().getFirstPage().getResponse().getAppliedFiltersIndex();
                    appliedSortingIndex = response.getResponse().getFirstPage().getResponse().getAppliedSortingIndex();
                    pageInfoIndex = response.getResponse().getFirstPage().getResponse().getPageInfoIndex();
                    getPageInfoIndexData(response.getResponse().getFirstPage().getResponse().getPageInfoIndex());

                    if (data.size() >= 2) {
                        setupOneWayView(BaseBOExtensions.FindGroupWithType(data, "departure").getItem());
                        setupRoundTripView(BaseBOExtensions.FindGroupWithType(data, "arrival").getItem());
                    }
                    return;
                }
            }
            // Reached when the status or the first page is missing, or when either side has no
            // buses.
            showNoResultFoundMessage();
        } else {
            clearList();
            // The retry view reads string resources and so needs the fragment attached; a detached
            // fragment only hides the lists.
            if (getActivity() != null && isAdded()) {
                showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                        if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                            cancelRetryView();
                            callServiceForToken(SEARCH_INFO);
                        }
                    }
                });
            }
        }
    }

    private void storeTokenInAppData(String TOKEN) {
        setValue("token", TOKEN);
    }

    /**
     * Fills the return card from a batch: the first batch becomes roundtripList and later ones are
     * appended. The right sort bar is shown at once, even for an empty batch.
     */
    private void setupRoundTripView(List<BusinessObject> busList) {
        screenOverlay.setClickable(false);
        businessDetailInfo.setVisibility(View.GONE);
        rightViewToolbar.setVisibility(View.VISIBLE);
        if (this.roundtripList == null) {
            this.roundtripList = busList;
        } else {
            for (BusinessObject bus : busList) {
                this.roundtripList.add(bus);
            }
        }
        // An empty first batch returns before isFirstTimeLoadRoundtrip is cleared, so the next
        // empty batch takes this path again.
        if (roundtripList.size() <= 0 && isFirstTimeLoadRoundtrip) {
            clearList();
            showNoResultFoundMessage();
            return;
        } else if (roundtripList.size() > 0) {
            // The first non-empty batch after a reset builds a new adapter on roundtripList and
            // unlocks the toolbar and the filter button. Later batches only notify the adapter,
            // since their rows were appended to that same list.
            if (listSetFirstTimeRoundtrip) {
                viewBusRoundTripToolbar.isButtonClickable(true);
                fabFilter.setVisibility(View.VISIBLE);
                isFromFilter = false;

                mLayoutManagerReturn = new LinearLayoutManager(getActivity());
                adapterReturn = new BusinessObjectAdapter((FrameworkActivity) getActivity(), roundtripList,
                        businessInfo, null, false, true);
                recycleViewReturn.setLayoutManager(mLayoutManagerReturn);
                recycleViewReturn.setItemAnimator(new DefaultItemAnimator());
                recycleViewReturn.setAdapter(adapterReturn);

                mIsLoading = false;
                listSetFirstTimeRoundtrip = false;
                mIsLoadingRoundtrip = false;
            } else {
                adapterReturn.notifyDataSetChanged();
            }
            // Builds a listener only when none exists, so it uses the totals of the first answer
            // after a reset.
            setReturnLazyLoading();


            // Sort tabs are built from the first non-empty answer only.
            if (!alreadyGeneratedSortingArrival) {
                setRightSorting(availableSortingArrival, appliedSortingArrival);
                alreadyGeneratedSortingArrival = true;
            }

        } else {
            // A batch that leaves the list empty after the first load shows the no-result message.
            showNoResultFoundMessage();
            clearList();
        }
        isFirstTimeLoadRoundtrip = false;
    }

    /**
     * An adapter with no rows replaces the old one, so the departure list looks empty while
     * loading. setupOneWayView later binds a new adapter to itemsList.
     */
    private void bindLeftRecycleView() {
        mLayoutManagerDepart = new LinearLayoutManager(getActivity());
        adapterDeparture = new BusinessObjectAdapter((FrameworkActivity) getActivity(), null,
                businessInfo, null, false, true);
        recycleViewDepart.setLayoutManager(mLayoutManagerDepart);
        recycleViewDepart.setItemAnimator(new DefaultItemAnimator());
        recycleViewDepart.setAdapter(adapterDeparture);
    }

    /**
     * Return counterpart of bindLeftRecycleView; setupRoundTripView later binds roundtripList.
     */
    private void bindRightRecycleView() {
        mLayoutManagerReturn = new LinearLayoutManager(getActivity());
        adapterReturn = new BusinessObjectAdapter((FrameworkActivity) getActivity(), null,
                businessInfo, null, false, true);
        recycleViewReturn.setLayoutManager(mLayoutManagerReturn);
        recycleViewReturn.setItemAnimator(new DefaultItemAnimator());
        recycleViewReturn.setAdapter(adapterReturn);
    }

    /**
     * Departure counterpart of setupRoundTripView. On the first non-empty batch after a reset, it
     * also styles the toolbar and headers for departure and writes both card headers.
     */
    private void setupOneWayView(List<BusinessObject> busList) {
        screenOverlay.setClickable(false);
        businessDetailInfo.setVisibility(View.GONE);
        leftViewToolbar.setVisibility(View.VISIBLE);
        if (this.itemsList == null) {
            this.itemsList = busList;
        } else {
            for (BusinessObject bus : busList) {
                this.itemsList.add(bus);
            }
        }
        if (itemsList.size() <= 0 && isFirstTimeLoad) {
            clearList();
            showNoResultFoundMessage();
            return;
        } else if (itemsList.size() > 0) {
            if (listSetFirstTime) {
                viewBusRoundTripToolbar.isButtonClickable(true);
                fabFilter.setVisibility(View.VISIBLE);
                isFromFilter = false;
                viewBusRoundTripToolbar.selectDeparture();
                makeDepartureSelected();
                // Example: with departureRouteLabel "X to Y" and totalFilterResultDeparture 12, the text
                // reads departure label, "X to Y", 12, bus label, then the formatted start date.
                String departure = getResources().getString(R.string.departure) + " " + departureRouteLabel + " " + totalFilterResultDeparture + " " + getString(R.string.bus) + " "
                        + Defaults.getFormatedDateTimeForDisplay(SEARCH_INFO.getCriteriaInfo().get(0).getDateInfo().getStartDate());
                textDepartureBusInfo.setText(departure);

                // The return header uses the return label, the filtered return total from the same
                // answer and the search end date.
                String returnTrip = getResources().getString(R.string.label_return) + " " + returnRouteLabel + " " + totalFilterResultReturn + " " + getString(R.string.bus) + " "
                        + Defaults.getFormatedDateTimeForDisplay(SEARCH_INFO.getCriteriaInfo().get(0).getDateInfo().getEndDate());
                textReturnBusInfo.setText(returnTrip);

                textDepartureBusInfo.setVisibility(View.VISIBLE);
                textReturnBusInfo.setVisibility(View.VISIBLE);

                // A new layout manager and adapter are bound to itemsList, so later batches
                // appended to it only need notifyDataSetChanged.
                mLayoutManagerDepart = new LinearLayoutManager(getActivity());
                adapterDeparture = new BusinessObjectAdapter((FrameworkActivity) getActivity(), itemsList,
                        businessInfo, null, false, true);
                recycleViewDepart.setLayoutManager(mLayoutManagerDepart);
                recycleViewDepart.setItemAnimator(new DefaultItemAnimator());
                recycleViewDepart.setAdapter(adapterDeparture);

                listSetFirstTime = false;
                mIsLoading = false;
            } else {
                adapterDeparture.notifyDataSetChanged();
            }
            setDepartureLazyLoading();

            if (!alreadyGeneratedSortingDeparture) {
                setLeftSorting(availableSortingDeparture, appliedSortingDeparture);
                alreadyGeneratedSortingDeparture = true;
            }
        } else {
            showNoResultFoundMessage();
            clearList();
        }
        isFirstTimeLoad = false;
    }

    /**
     * Hides both cards, both headers and the loading panel, and locks the toolbar; showShimmerView
     * shows the cards again.
     */
    private void clearList() {
        businessDetailInfo.setVisibility(View.GONE);
        textDepartureBusInfo.setVisibility(View.GONE);
        textReturnBusInfo.setVisibility(View.GONE);

        floor1CardView.setVisibility(View.GONE);
        floor2CardView.setVisibility(View.GONE);
        viewBusRoundTripToolbar.isButtonClickable(false);
    }

    /**
     * The business name is filled into the message only for the bus business. clearList runs last,
     * so the cards hide behind the message.
     */
    private void showNoResultFoundMessage() {
        String businessName = null;
        if (businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus))) {
            businessName = getString(R.string.bus);
        }
        String message = String.format(getString(R.string.no_search_result), businessName);
        noSearchResultTextView.setText(message);
        noSearchResultTextView.setVisibility(View.VISIBLE);
        if (isFromFilter)
            fabFilter.setVisibility(View.VISIBLE);
        cancelRetryView();
        clearList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks the card from the stored "Departure" value: with one, a click on the floor-2 hover
        // brings the return card up, and without one the departure card. The click goes through
        // onClick and setFloorUpDown, animation included.
        if (getValue("Departure", Hashtable.class) != null)
            cardFloor2ClickableHover.performClick();
        else
            cardFloor1ClickableHover.performClick();
    }

    public void setLeftSorting(final List<SortParam> sortitems, final SortParam defaultSorting) {
        this.appliedSortingDeparture = defaultSorting;
        // sortitems must not be null. An empty list only stores the default and adds no tabs or
        // listener.
        if (sortitems.size() == 0) {
            return;
        }
        alreadyGeneratedSortingDeparture = true;
        boolean preselected = false;

        List<String> tabNames = new ArrayList<String>();
        for (int i = 0; i < sortitems.size(); i++) {
            tabNames.add(sortitems.get(i).getName());
            String title = "";
            // Each tab shows the string resource named by the sort name, capitalized, and keeps
            // the raw name as its tag; that tag becomes the name sent to the server.
            if (!TextUtils.isEmpty(sortitems.get(i).getName()))
                title = AppUtils.capitalize(AppUtils.getStringByName(getContext(), sortitems.get(i).getName()));

            tabLayoutDeparture.addTab(tabLayoutDeparture.newTab().setText(title).setTag(sortitems.get(i).getName()));
            // The matching default tab is selected 100 ms later, after the listener below has been
            // added, so that selection reaches it. TabLayout already selects the first tab added,
            // before any listener exists, so a default at index 0 arrives as a reselection.
            if (defaultSorting != null && sortitems.get(i).getName().equalsIgnoreCase(defaultSorting.getName())) {
                final int tabIndex = i;
                preselected = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayoutDeparture.getTabAt(tabIndex).select();
                    }
                }, 100);
            }
        }

        // The first child of the TabLayout holds the tabs. When it is a LinearLayout, a 1 by 1
        // divider in the dark primary colour with padding 10 is drawn between the tabs.
        View root = tabLayoutDeparture.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            drawable.setSize(1, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        // Without a preselected default, the first selected tab already counts as a user choice
        // and sends a sort request.
        final boolean hasPreselection = preselected;
        tabLayoutDeparture.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentSortingPositionLeft = tab.getPosition();

                // prevSortingPositionLeft stays -1 until a tab has been styled. So after a
                // preselection the first onTabSelected only styles the tab and sends no sort
                // request. Once isDefaultTabSelectedLeft is true it never goes back to false, and
                // every later tab change reloads the list.
                if (currentSortingPositionLeft != prevSortingPositionLeft && (prevSortingPositionLeft > -1 || !hasPreselection)) {
                    isDefaultTabSelectedLeft = true;
                }
                // Every selection styles the tab, but a request is sent only once
                // isDefaultTabSelectedLeft is true.
                onSortingClickLeft(tab, "SELECT", defaultSorting);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // While no tab has been styled yet, this only styles the tab, like the first
                // onTabSelected.
                if (prevSortingPositionLeft == -1) {
                    currentSortingPositionLeft = tab.getPosition();
                    onSortingClickLeft(tab, "SELECT", defaultSorting);
                    return;
                }
                // Tapping the styled tab again flips its direction. Example: tab 2 is styled
                // descending; a reselect makes current and prev both 2, so "RESELECT" sends order
                // -1; the next reselect finds "ASCENDING" and "SELECT" sends order 1 again.
                String sortingClick;
                prevSortingPositionLeft = tab.getPosition();
                isDefaultTabSelectedLeft = true;

                if (currentSortingPositionLeft == prevSortingPositionLeft && !currentSortingLeft.equalsIgnoreCase("ASCENDING"))
                    sortingClick = "RESELECT";
                else
                    sortingClick = "SELECT";

                onSortingClickLeft(tab, sortingClick, defaultSorting);
            }
        });

        leftViewToolbar.setVisibility(View.VISIBLE);
    }

    private void onSortingClickLeft(TabLayout.Tab tab, String sortingClick, SortParam appliedSortParam) {

        // "SELECT" styles the last selected position as descending, and "RESELECT" styles the last
        // styled position as ascending.
        int currentSelectedSortPosition = 0;

        if (sortingClick.equalsIgnoreCase("SELECT")) {
            currentSortingLeft = "DESCENDING";
            currentSelectedSortPosition = currentSortingPositionLeft;
        } else if (sortingClick.equalsIgnoreCase("RESELECT")) {
            currentSelectedSortPosition = prevSortingPositionLeft;
            currentSortingLeft = "ASCENDING";
        }

        // The previously styled tab loses its custom view first. getTabAt returns null for -1, so
        // nothing is cleared the first time.
        TabLayout.Tab prevSelectedTab = tabLayoutDeparture.getTabAt(prevSortingPositionLeft);
        if (prevSelectedTab != null && prevSelectedTab.getCustomView() != null) {
            prevSelectedTab.setCustomView(null);
        }

        // Styling also records the styled position in prevSortingPositionLeft.
        makeTabSelectedLeft(tab, currentSelectedSortPosition);

        //Do Sort
        if (isDefaultTabSelectedLeft) {
            // With a default sort, that same SortParam object is changed and reused; without one,
            // a new one is made. Its name is the tab's tag, with order 1 for descending and -1 for
            // ascending.
            if (appliedSortParam == null) appliedSortParam = new SortParam();
            appliedSortParam.setName(tab.getTag().toString());
            appliedSortParam.setType("");
            if (currentSortingLeft.equalsIgnoreCase("ASCENDING")) {
                appliedSortParam.setOrder(-1);
                currentSortingLeft = "ASCENDING";
            } else if (currentSortingLeft.equalsIgnoreCase("DESCENDING")) {
                appliedSortParam.setOrder(1);
                currentSortingLeft = "DESCENDING";
            }
            appliedSortingDeparture = appliedSortParam;
            // After the first sort request, later loads no longer show the waiting banner.
            showWaitingMessage = false;

            // The left side is reset and emptied, the sort is written into appliedSortingIndex,
            // and then the request goes out, so it carries the new sort from page 0.
            resetSearchParam("left");
            showShimmerView("left");
            updateSelectedSorting("departure");
            callSearchPageService("left");
        }

    }

    private void updateSelectedSorting(String side) {
        // Writes the side's chosen sort into the group with the same code; sides are named
        // "departure" and "arrival". Without a sort index from the server there is nothing to
        // update, and the request carries none.
        if (appliedSortingIndex != null && appliedSortingIndex.size() > 0) {
            for (int i = 0, size = appliedSortingIndex.size(); i < size; i++) {
                if (side.equalsIgnoreCase("departure")) {
                    if (appliedSortingIndex.get(i).getCode().equalsIgnoreCase("departure")) {
                        appliedSortingIndex.get(i).setItem(appliedSortingDeparture);
                    }
                } else if (side.equalsIgnoreCase("arrival")) {
                    if (appliedSortingIndex.get(i).getCode().equalsIgnoreCase("arrival")) {
                        appliedSortingIndex.get(i).setItem(appliedSortingArrival);
                    }
                }
            }
        }
    }

    /**
     * Return counterpart of setLeftSorting, with the same preselection, divider and reselection
     * rules applied to the right tabs and counters.
     */
    public void setRightSorting(final List<SortParam> sortitems, final SortParam defaultSorting) {
        this.appliedSortingArrival = defaultSorting;
        if (sortitems.size() == 0) {
            return;
        }
        alreadyGeneratedSortingArrival = true;
        boolean preselected = false;

        List<String> tabNames = new ArrayList<String>();
        for (int i = 0; i < sortitems.size(); i++) {
            tabNames.add(sortitems.get(i).getName());
            String title = "";
            if (!TextUtils.isEmpty(sortitems.get(i).getName()))
                title = AppUtils.capitalize(AppUtils.getStringByName(getContext(), sortitems.get(i).getName()));

            tabLayoutReturn.addTab(tabLayoutReturn.newTab().setText(title).setTag(sortitems.get(i).getName()));
            if (defaultSorting != null && sortitems.get(i).getName().equalsIgnoreCase(defaultSorting.getName())) {
                final int tabIndex = i;
                preselected = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayoutReturn.getTabAt(tabIndex).select();
                    }
                }, 100);
            }
        }

        View root = tabLayoutReturn.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            drawable.setSize(1, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        final boolean hasPreselection = preselected;
        tabLayoutReturn.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentSortingPositionRight = tab.getPosition();

                // Same start-up rule as the left tabs: after a preselection, the first selection
                // only styles the tab.
                if (currentSortingPositionRight != prevSortingPositionRight && (prevSortingPositionRight > -1 || !hasPreselection)) {
                    isDefaultTabSelectedRight = true;
                }
                onSortingClickRight(tab, "SELECT", defaultSorting);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // No tab styled yet, so the tab is only styled, as on the first selection.
                if (prevSortingPositionRight == -1) {
                    currentSortingPositionRight = tab.getPosition();
                    onSortingClickRight(tab, "SELECT", defaultSorting);
                    return;
                }
                // From here a reselection flips the direction, as on the left tabs.
                prevSortingPositionRight = tab.getPosition();
                isDefaultTabSelectedRight = true;

                String sortingClick;
                if (currentSortingPositionRight == prevSortingPositionRight && !currentSortingRight.equalsIgnoreCase("ASCENDING"))
                    sortingClick = "RESELECT";
                else
                    sortingClick = "SELECT";

                onSortingClickRight(tab, sortingClick, defaultSorting);
            }
        });

        rightViewToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Return counterpart of onSortingClickLeft. After styling, a request is sent only once
     * isDefaultTabSelectedRight is true, and it reloads only the right side.
     */
    private void onSortingClickRight(TabLayout.Tab tab, String sortingClick, SortParam appliedSortParam) {

        int currentSelectedSortPosition = 0;
        if (sortingClick.equalsIgnoreCase("SELECT")) {
            currentSortingRight = "DESCENDING";
            currentSelectedSortPosition = currentSortingPositionRight;
        } else if (sortingClick.equalsIgnoreCase("RESELECT")) {
            currentSelectedSortPosition = prevSortingPositionRight;
            currentSortingRight = "ASCENDING";
        }

        TabLayout.Tab prevSelectedTab = tabLayoutReturn.getTabAt(prevSortingPositionRight);
        if (prevSelectedTab != null && prevSelectedTab.getCustomView() != null) {
            prevSelectedTab.setCustomView(null);
        }

        makeTabSelectedRight(tab, currentSelectedSortPosition);

        //Do Sort
        if (isDefaultTabSelectedRight) {
            if (appliedSortParam == null) appliedSortParam = new SortParam();
            appliedSortParam.setName(tab.getTag().toString());
            appliedSortParam.setType("");

            if (currentSortingRight.equalsIgnoreCase("ASCENDING")) {
                appliedSortParam.setOrder(-1);
                currentSortingRight = "ASCENDING";
            } else if (currentSortingRight.equalsIgnoreCase("DESCENDING")) {
                appliedSortParam.setOrder(1);
                currentSortingRight = "DESCENDING";
            }
            appliedSortingArrival = appliedSortParam;
            showWaitingMessage = false;
            resetSearchParam("right");
            showShimmerView("right");
            updateSelectedSorting("arrival");
            callSearchPageService("right");
        }
    }

    /**
     * change tab color on selection of tab on tabbar
     *
     * @param tab      tab whose text is shown in the custom view
     * @param position of the tab selected in tabbar
     */
    private void makeTabSelectedLeft(TabLayout.Tab tab, int position) {
        Drawable icon;
        // Ascending shows the expand-more icon and descending the expand-less icon, both tinted
        // red like the text.
        if (currentSortingLeft.equalsIgnoreCase("ASCENDING"))
            icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_img);
        else
            icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_less_img);
        icon.setBounds(0, 0, 25, 25);
        int swipetab_text_color = ContextCompat.getColor(getContext(), R.color.red);
        icon.setColorFilter(new PorterDuffColorFilter(swipetab_text_color, PorterDuff.Mode.SRC_IN));

        String message = tab.getText().toString();
        // The inflated layout's root must be a TextView for these casts. The custom view is set,
        // and prevSortingPositionLeft updated, only when a tab exists at the position.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_tabs_sorting, null);
        ((TextView) v).setTextColor(swipetab_text_color);
        ((TextView) v).setTextSize(14f);
        ((TextView) v).setText(message);
        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        ((TextView) v).setCompoundDrawablePadding(3);
        if (tabLayoutDeparture != null && tabLayoutDeparture.getTabAt(position) != null) {
            tabLayoutDeparture.getTabAt(position).setCustomView(v);
            prevSortingPositionLeft = position;
        }
    }

    /**
     * change tab color on selection of tab on tabbar
     *
     * @param tab      tab whose text is shown in the custom view
     * @param position of the tab selected in tabbar
     */
    private void makeTabSelectedRight(TabLayout.Tab tab, int position) {
        // Same styling as makeTabSelectedLeft for the return tabs; prevSortingPositionRight
        // changes only when a tab exists at the position.
        Drawable icon;
        if (currentSortingRight.equalsIgnoreCase("ASCENDING"))
            icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_img);
        else
            icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_less_img);
        icon.setBounds(0, 0, 25, 25);
        int swipetab_text_color = ContextCompat.getColor(getContext(), R.color.red);
        icon.setColorFilter(new PorterDuffColorFilter(swipetab_text_color, PorterDuff.Mode.SRC_IN));

        String message = tab.getText().toString();
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_tabs_sorting, null);
        ((TextView) v).setTextColor(swipetab_text_color);
        ((TextView) v).setTextSize(14f);
        ((TextView) v).setText(message);
        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        ((TextView) v).setCompoundDrawablePadding(3);
        if (tabLayoutReturn != null && tabLayoutReturn.getTabAt(position) != null) {
            tabLayoutReturn.getTabAt(position).setCustomView(v);
            prevSortingPositionRight = position;
        }
    }

}
