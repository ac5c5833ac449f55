/*
 * Shows one tab of the user's bookings as a grouped list, fetched from the bookings screen API
 * with the tab type as request data and the last applied filter index. A load starts when the tab
 * becomes visible, during onResume's location-permission flow, after the filter screen returns, or
 * when the retry view is tapped. Each successful response replaces the cached "default" filter and
 * sorting groups and the raw applied indices. A background task then flattens the data into header
 * and item rows for ItineraryAdapter. A location helper supplies coordinates that are handed to
 * the detail screen when a booking is tapped.
 */
package fragments;

import adapters2.ItineraryAdapter;

import activities.FilterActivity;
import activities.MyBookingDetailActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.google.android.gms.common.ConnectionResult;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.common.FilterParam;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.SortParam;
import com.belmeto.sdk.models.helpers.ListAdapterItem;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsRequestScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsResponseScreenDTO;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import scroll.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.FilterRequest;
import models.FilterResponse;

import utils.PhoneUtils;

/**
 * Acts as its own click listener for the filter button and as the API listener, so every bookings
 * response comes back to onBelmeToAPIResponse.
 */
public class MyBookingUpcomingFragment extends FrameworkFragment implements View.OnClickListener,
        BelmeToAPIListener<MyBookingsRequestScreenDTO, MyBookingsResponseScreenDTO> {

    /**
     * Request code for the filter screen; onActivityResult rebuilds filter parameters only for an
     * OK result with this code.
     */
    private static final int RESULT_CODE_FILTER = 101;
    /**
     * Shared by both permission request paths; onRequestPermissionsResult reacts only to this
     * code.
     */
    private final int REQUEST_KEY_FOR_RETURNED_VALUE = 105;
    private View rootView;
    private String tabType;
    private RecyclerView recyclerView;
    private FloatingActionButton fabFilter;
    private ItineraryAdapter adapter;
    /**
     * availableFilters and appliedFilters hold the "default" group from the latest response and
     * are handed to the filter screen; listParams is rebuilt from each filter result and cleared
     * once a list is shown.
     */
    private List<FilterParam> availableFilters, appliedFilters, listParams;
    private List<SortParam> availableSorting;
    private SortParam appliedSorting;
    private List<ListAdapterItem<?>> itineraryItemsData;
    private double latitude;
    private double longitude;
    /**
     * isVisibleToUser mirrors setUserVisibleHint and, together with isDataLoaded, gates the loads
     * started from onResume and setUserVisibleHint.
     */
    private boolean isVisibleToUser = false, isDataLoaded = false;
    /**
     * Cleared by the first getMyBookingData call, so later permission callbacks from the location
     * helper do not start another load.
     */
    private boolean isApiCalledForFirstTime = true;
    private List<FilterParam> appliedFilterList = null;
    private LocationHelper fusedLocationApiClient;
    /**
     * Set when the filter screen returns OK, so the following onResume skips the location flow
     * while the filtered request is already running; onStop resets it.
     */
    private boolean isThisFilterResultData = false;
    /**
     * Sent with every request, replaced from every successful response, and set to null when the
     * filter screen clears filters.
     */
    private List<Group<List<FilterParam>>> appliedFilterIndex;
    private List<Group<SortParam>> appliedSortingIndex;
    /**
     * Caps how often onPermissionChanged asks again: starting at 1 and asking while it is at most
     * 2 allows two extra requests.
     */
    private int requestCounter = 1;
    /**
     * Once set by a denial, onResume no longer runs the location and load flow.
     */
    private boolean isPermissionDenied = false;

    public MyBookingUpcomingFragment() {
    }

    /**
     * Scans every group, so the last group whose code is "default" (any case) wins; with a null or
     * empty index, or no match, the field keeps its previous value and that value is returned.
     */
    private List<FilterParam> getAppliedFilters(List<Group<List<FilterParam>>> filterIndex) {
        if (filterIndex != null && filterIndex.size() > 0) {
            int filterIndexSize = filterIndex.size();
            for (int i = 0; i < filterIndexSize; i++) {
                if (filterIndex.get(i).getCode().equalsIgnoreCase("default")) {
                    appliedFilters = filterIndex.get(i).getItem();
                }
            }
        }
        return appliedFilters;
    }

    /**
     * Same scan as getAppliedFilters: the last "default" group's sort is stored in the field;
     * otherwise the previous value is kept.
     */
    private SortParam getAppliedSorting(List<Group<SortParam>> sortingGroup) {
        if (sortingGroup != null && sortingGroup.size() > 0) {
            int filterGroupIndexSize = sortingGroup.size();
            for (int i = 0; i < filterGroupIndexSize; i++) {
                if (sortingGroup.get(i).getCode().equalsIgnoreCase("default")) {
                    appliedSorting = sortingGroup.get(i).getItem();
                }
            }
        }
        return appliedSorting;
    }

    /**
     * Picks the last "default" group's filter list; no match leaves the earlier list in place.
     */
    private List<FilterParam> getAvailableFilters(List<Group<List<FilterParam>>> filterIndex) {

        if (filterIndex != null && filterIndex.size() > 0) {
            int filterIndexSize = filterIndex.size();
            for (int i = 0; i < filterIndexSize; i++) {
                if (filterIndex.get(i).getCode().equalsIgnoreCase("default")) {
                    availableFilters = filterIndex.get(i).getItem();
                }
            }
        }

        return availableFilters;
    }

    /**
     * Picks the last "default" group's sorting list; no match leaves the earlier list in place.
     */
    private List<SortParam> getAvailableSorting(List<Group<List<SortParam>>> sortingGroup) {
        if (sortingGroup != null && sortingGroup.size() > 0) {
            int filterGroupIndexSize = sortingGroup.size();
            for (int i = 0; i < filterGroupIndexSize; i++) {
                if (sortingGroup.get(i).getCode().equalsIgnoreCase("default")) {
                    availableSorting = sortingGroup.get(i).getItem();
                }
            }
        }
        return availableSorting;
    }

    /**
     * Requests MyBooking data using the currently applied filters
     *
     * @param searchText value sent (lower-cased) as the request data
     */

    private void getMyBookingData(String searchText) {
        // Cleared before the request is sent so a permission callback arriving later cannot
        // trigger a duplicate load.
        isApiCalledForFirstTime = false;
        // The button and list stay hidden while loading; showItems makes them visible again once
        // rows are built.
        showHideControls(false);
        cancelRetryView();
        showLoader(getString(R.string.lbl_please_wait));
        MyBookingsRequestScreenDTO requestScreenDTO = new MyBookingsRequestScreenDTO();
        FilterAndSortedRequest<String> request = new FilterAndSortedRequest<>();
        // searchText must not be null because it is lower-cased; callers pass tabType, so
        // "Upcoming" is sent as "upcoming".
        request.setData(searchText.toLowerCase());
        request.setFiltersIndex(appliedFilterIndex);
        requestScreenDTO.setRequest(request);
        // The result is delivered to onBelmeToAPIResponse because this fragment is passed as the
        // listener.
        ExecuteAPI(new BelmeToAPIRequest<>(
                Screen.MYBOOKINGS, requestScreenDTO, this, MyBookingsResponseScreenDTO.class, true));
    }

    /**
     * Releases any earlier helper before creating a new one, so only the newest helper's callbacks
     * update the fields.
     */
    private synchronized void initFusedLocationApiClient() {
        if (fusedLocationApiClient != null) {
            fusedLocationApiClient.releaseLocation();
        }
        fusedLocationApiClient = new LocationHelper(getActivity()) {
            @Override
            public void onLocationAvailable() {

            }

            @Override
            public void onPermissionChanged(boolean isPermissionProvided) {
                // Trace: a denial with the counter at 1 asks again and the counter becomes 2; a
                // second denial asks once more and it becomes 3; a third denial falls through to
                // the else. Once permission is granted, or after the requests run out, data loads
                // only if no request has been made yet.
                if (!isPermissionProvided && requestCounter <= 2) {
                    getPermissions();
                    requestCounter++;
                } else {
                    if (isApiCalledForFirstTime) {
                        getMyBookingData(tabType);
                    }
                }
            }

            @Override
            public void onLocationUpdatesStopped() {

            }

            @Override
            public void onSuspended(int i) {

            }

            @Override
            public void onLocationReceived(Location location) {
                // The stored coordinates are later passed to the detail screen, and updates stop
                // after this first fix, so one location is taken per helper.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                if (fusedLocationApiClient != null) {
                    fusedLocationApiClient.stopLocationUpdates();
                }
            }

            @Override
            public void onApiConnected(Bundle bundle) {

            }

            @Override
            public void onApiConnectionFailed(ConnectionResult connectionResult) {

            }

            @Override
            public void onLocationCleanup() {

            }
        };
    }

    /**
     * Returns true only on API 23 or later when neither fine nor coarse location is held, after
     * asking for both. If either permission is granted, or the device runs an older version, it
     * returns false without asking.
     */
    private boolean requestLocationPermissionIfMissing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_KEY_FOR_RETURNED_VALUE);
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the tab type under "TAB_TYPE"; onCreateView reads it back, and showItems compares it
     * with "upcoming" and "cancelled" to choose the empty-list message.
     */
    public static MyBookingUpcomingFragment newInstance(String type) {
        MyBookingUpcomingFragment fragment = new MyBookingUpcomingFragment();
        Bundle args = new Bundle();
        args.putString("TAB_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * open Filter view by start activity for result
     */

    private void openFilterView() {
        // The key carries the available filters and the value the applied ones; both stay null
        // until the first successful response.
        KeyValue<List<FilterParam>, List<FilterParam>> filterParam = new KeyValue<>();
        filterParam.setKey(availableFilters);
        filterParam.setValue(appliedFilters);
        Intent filterIntent = new Intent(getActivity(), FilterActivity.class);
        FilterRequest filterrequest = new FilterRequest();
        filterrequest.setFilterType("my_booking_filter");
        filterrequest.setTitle("MY_BOOKING");
        filterIntent.putExtra("FiltersGroup", filterParam);
        filterIntent.putExtra("filter_request", filterrequest);
        // The result comes back through onActivityResult under RESULT_CODE_FILTER.
        startActivityForResult(filterIntent, RESULT_CODE_FILTER);
    }

    /**
     * Read data from bundle
     */
    private void readBundleData(Bundle args) {
        // Null arguments leave tabType null, and setUserVisibleHint then skips loading.
        if (args != null) {
            tabType = args.getString("TAB_TYPE");
        }

    }

    /**
     * Passes the last stored coordinates, which are still 0.0 and 0.0 if no location fix has
     * arrived yet.
     */
    private void redirectOnDetailPage(ItineraryItem itineraryItem) {
        com.belmeto.sdk.models.common.Location location = new com.belmeto.sdk.models.common.Location();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Intent intent = new Intent(getActivity(), MyBookingDetailActivity.class);
        intent.putExtra("from_mybooking", true);
        intent.putExtra("itinerary_object", itineraryItem);
        intent.putExtra("client_location_object", location);
        startActivityForResult(intent,
                101);

    }

    /**
     * Set Listener on Views
     */
    private void setEventListeners() {
        fabFilter.setOnClickListener(this);
    }

    /**
     * show hide controls
     */
    private void showHideControls(boolean isVisible) {

        // Hiding makes the list INVISIBLE, so it keeps its layout space, while the button is GONE.
        if (isVisible) {
            fabFilter.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            fabFilter.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Asks only for fine location, unlike requestLocationPermissionIfMissing, which asks for fine
     * and coarse; both use the same request code.
     */
    @Override
    public void getPermissions() {
        String[] permissionsRequired = {Manifest.permission.ACCESS_FINE_LOCATION};
        grantPermission(getActivity(), permissionsRequired, REQUEST_KEY_FOR_RETURNED_VALUE);
    }

    /**
     * Counts how many listed permissions are denied and, if any are, requests the whole list again
     * rather than only the missing ones. Returns true only when all of them are already granted.
     */
    boolean grantPermission(Activity activity, String[] permissionRequested, int codeForRequest) {

        int permissionCheck;
        int count = 0;
        for (String permission : permissionRequested) {
            permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                count++;
            }
        }
        if (count != 0) {
            ActivityCompat.requestPermissions(activity, permissionRequested, codeForRequest);
        }
        return (count == 0) ? true : false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK skips the switch and still reloads at the end; an OK result with
        // any other request code returns early with no reload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_FILTER:
                    FilterResponse filterResponse = data.getParcelableExtra("filter_response");
                    // Clearing drops the whole applied index, so the next request goes out with no
                    // filter index.
                    if (data.getBooleanExtra("CLEAR_FILTER", false)) {
                        appliedFilterIndex = null;
                    } else {
                        String startDate = filterResponse.getStartDate();
                        String endDate = filterResponse.getEndDate();
                        String bookingReferenceNumber = filterResponse.getBookingReferenceNumber();
                        String serviceName = filterResponse.getService();
                        String itineraryReferenceNumber = filterResponse.getItineraryNumber();
                        boolean claimStatus = filterResponse.isBookingWithClaim();
                        // The same list object is reused across results and emptied first, so only
                        // this result's choices remain.
                        if (listParams == null) {
                            listParams = new ArrayList<>();
                        }
                        listParams.clear();
                        // A date range is added only when both dates are present; a single date is
                        // ignored.
                        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                            FilterParam bookingDateRangeParam = new FilterParam();
                            bookingDateRangeParam.setName("bookingdaterange");
                            bookingDateRangeParam.setMinValue(startDate);
                            bookingDateRangeParam.setMaxValue(endDate);
                            listParams.add(bookingDateRangeParam);
                        }

                        // The optional parameters are added in a fixed order: claim, service,
                        // booking reference, itinerary reference. For example, a claim flag with
                        // service "X" yields bookingwithclaim="true" followed by businessid="X".
                        if (claimStatus) {
                            FilterParam bookingWithClaimParam = new FilterParam();
                            bookingWithClaimParam.setName("bookingwithclaim");
                            bookingWithClaimParam.setDefaultValue("true");
                            listParams.add(bookingWithClaimParam);
                        }

                        if (!TextUtils.isEmpty(serviceName)) {
                            FilterParam serviceParam = new FilterParam();
                            serviceParam.setName("businessid");
                            serviceParam.setDefaultValue(serviceName);
                            listParams.add(serviceParam);
                        }

                        if (!TextUtils.isEmpty(bookingReferenceNumber)) {
                            FilterParam bookingRefParam = new FilterParam();
                            bookingRefParam.setName("bookingreferencenumber");
                            bookingRefParam.setDefaultValue(bookingReferenceNumber);
                            listParams.add(bookingRefParam);
                        }

                        if (!TextUtils.isEmpty(itineraryReferenceNumber)) {
                            FilterParam itineraryRefParam = new FilterParam();
                            itineraryRefParam.setName("itineraryreferencenumber");
                            itineraryRefParam.setDefaultValue(itineraryReferenceNumber);
                            listParams.add(itineraryRefParam);
                        }

                        isThisFilterResultData = true;
                        // The rebuilt list is set on every group of the applied index. If no
                        // response has set the index, or it was cleared, nothing is written and
                        // the filter choices are not sent.
                        if (appliedFilterIndex != null && appliedFilterIndex.size() > 0) {
                            for (int i = 0; i < appliedFilterIndex.size(); i++) {
                                appliedFilterIndex.get(i).setItem(listParams);
                            }

                        }
                    }
                    isThisFilterResultData = true;
                    break;

                default:
                    return;
            }
        }
        // Reached for non-OK results and for OK filter results, reloading with the current tab
        // type.
        getMyBookingData(tabType);
    }

    @Override
    public void onClick(View view) {
        openFilterView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location is requested here only when the application holds no client info.
        if (((FrameworkApplication) getActivity().getApplicationContext()).getClientInfo() == null) {
            requestForLocation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Views are looked up before listeners are attached, because setEventListeners needs
        // fabFilter.
        rootView = layoutInflater.inflate(R.layout.fragment_mybooking, viewGroup, false);
        setUpUIControls();
        readBundleData(getArguments());
        setEventListeners();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy releases the helper, while onPause only stops its updates.
        if (fusedLocationApiClient != null) {
            fusedLocationApiClient.releaseLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fusedLocationApiClient != null) {
            fusedLocationApiClient.stopLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Counts as granted only when at least two results arrive and the first two are
            // granted; any other outcome, including the empty arrays of a cancelled request, is
            // handled as a denial.
            case REQUEST_KEY_FOR_RETURNED_VALUE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    initFusedLocationApiClient();
                } else {
                    // permission denied
                    isPermissionDenied = true;
                    PhoneUtils.showPermissionSnackBar((FrameworkActivity) getActivity(), getString(R.string.location_permission_is_disabled));
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while the tab is visible and attached, and only when data is not loaded, no
        // filter result just arrived and permission was not denied.
        if (isVisibleToUser && isAdded()) {
            if (!isDataLoaded && !isThisFilterResultData && !isPermissionDenied) {
                // False means location permission is already usable, so a fresh helper checks
                // location settings, and loading is then left to its permission callback. True
                // means a request is pending, so any existing helper starts updates and data loads
                // right away.
                if (!requestLocationPermissionIfMissing()) {
                    initFusedLocationApiClient();
                    if (fusedLocationApiClient != null) {
                        fusedLocationApiClient.requestLocationSettings();
                    }
                } else {
                    if (fusedLocationApiClient != null) {
                        fusedLocationApiClient.startLocationUpdates();
                    }
                    getMyBookingData(tabType);
                }
            }
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting here lets the next onResume run the location flow again.
        isThisFilterResultData = false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<MyBookingsRequestScreenDTO, MyBookingsResponseScreenDTO> response) {
        // A null response changes nothing except hiding the loader.
        if (response != null) {
            if (response.isSuccess()) {
                List<HashMap<String, List<ItineraryItem>>> hashMapList = response.getResponse().getResponse().getData();

                // The cached groups and raw indices are replaced together, so the next request
                // sends back the applied filter index the server just returned.
                availableFilters = getAvailableFilters(response.getResponse().getResponse().getAvailableFiltersIndex());
                appliedFilters = getAppliedFilters(response.getResponse().getResponse().getAppliedFiltersIndex());
                appliedFilterIndex = response.getResponse().getResponse().getAppliedFiltersIndex();
                availableSorting = getAvailableSorting(response.getResponse().getResponse().getAvailableSortingIndex());
                appliedSorting = getAppliedSorting(response.getResponse().getResponse().getAppliedSortingIndex());
                appliedSortingIndex = response.getResponse().getResponse().getAppliedSortingIndex();
                cancelRetryView();
                setUpView(hashMapList);
            } else {
                // On failure the retry view reloads the same tab type when tapped.
                showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... parameters) {
                        if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                            cancelRetryView();
                            getMyBookingData(tabType);
                        }
                    }
                });
            }
        }
        // Runs for success, failure and null alike, so the loader never stays up after a response.
        hideLoader();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setUpUIControls() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_mybooking_recycleview);
        fabFilter = (FloatingActionButton) rootView.findViewById(R.id.fragment_mybooking_fab);
    }

    /**
     * set up view for list after getting response
     *
     * @param responseDataList booking items grouped under header keys
     */

    public void setUpView(final List<HashMap<String, List<ItineraryItem>>> responseDataList) {
        // Rows are built off the main thread in doInBackground, and onPostExecute touches the
        // views on the main thread.
        AsyncTask<Object, Void, List<ListAdapterItem<?>>> task = new AsyncTask<Object, Void, List<ListAdapterItem<?>>>() {
            @Override
            protected List<ListAdapterItem<?>> doInBackground(Object... objectsList) {
                return this.buildItems(objectsList);
            }

            @Override
            protected void onPostExecute(List<ListAdapterItem<?>> listAdapterItems) {
                this.showItems(listAdapterItems);
            }

            // Flattens the grouped data: a header item (type 0) per key, followed by its itinerary items (type 1)
            protected List<ListAdapterItem<?>> buildItems(Object... objectsArray) {
                // Example: [{"Today":[a,b]},{"Later":[c]}] becomes header "Today", a, b, header
                // "Later", c, which is five rows. Within one map, keys follow HashMap iteration
                // order rather than insertion order.
                List<ListAdapterItem<?>> itineraryItemList = new ArrayList();
                for (int i = 0; i < responseDataList.size(); i++) {
                    HashMap<String, List<ItineraryItem>> mapList = responseDataList.get(i);
                    for (String key : mapList.keySet()) {
                        itineraryItemList.add(new ListAdapterItem<String>(key, 0));
                        List<ItineraryItem> itineraryItems = mapList.get(key);
                        for (ItineraryItem itineraryItem : itineraryItems) {
                            itineraryItemList.add(new ListAdapterItem<ItineraryItem>(itineraryItem, 1));
                        }
                    }

                }
                return itineraryItemList;
            }

            protected void showItems(List<ListAdapterItem<?>> listAdapterItems) {
                super.onPostExecute(listAdapterItems);
                // The fragment may have been detached while the task ran; returning here avoids
                // using a null activity or stale views.
                if (!MyBookingUpcomingFragment.this.isAdded()) {
                    return;
                }
                // Filter parameters are dropped once results are shown, so the next filter result
                // starts from an empty list.
                if (listParams != null) {
                    listParams.clear();
                }
                showHideControls(true);
                hideCircleProgress();
                if (listAdapterItems != null && listAdapterItems.size() > 0) {
                    itineraryItemsData = listAdapterItems;
                    // Each load builds a new adapter and layout manager instead of updating the
                    // existing one.
                    adapter = new ItineraryAdapter(getActivity(), itineraryItemsData);
                    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(llm);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    adapter.setListener(new ItineraryAdapter.OnItineraryClickListener() {
                        @Override
                        public void onItemClick(ItineraryItem Itinerary) {
                            if (Itinerary != null) {
                                redirectOnDetailPage(Itinerary);
                            }
                        }
                    });

                    recyclerView.invalidate();
                } else {
                    // An empty result hides the list but keeps the filter button, so the user can
                    // change filters. The message is chosen by tab type: "upcoming", "cancelled",
                    // or otherwise the generic no-data text.
                    showHideControls(false);
                    fabFilter.setVisibility(View.VISIBLE);
                    String errorMsg = getString(R.string.error_no_data_found);
                    if (tabType.equalsIgnoreCase("upcoming")) {
                        errorMsg = getString(R.string.error_no_upcoming_data);
                    } else if (tabType.equalsIgnoreCase("cancelled")) {
                        errorMsg = getString(R.string.error_no_cancelled_data);
                    }
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }

            }
        };
        // No arguments are passed; buildItems ignores its parameters and reads the captured
        // responseDataList.
        task.execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility is stored for onResume. A load starts here only after the fragment is
        // attached and tabType has been read in onCreateView; earlier calls are left to onResume.
        this.isVisibleToUser = isVisibleToUser;
        cancelRetryView();
        if (this.isVisibleToUser && tabType != null && isAdded() && !isDataLoaded && getActivity() != null) {
            getMyBookingData(tabType);
        }

    }
}
