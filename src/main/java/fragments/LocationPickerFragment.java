/*
 * Searches locations as the user types and returns the tapped one to the hosting activity as the
 * activity result. Each non-empty query, and each location fix or permission outcome, goes through
 * callWebService, which sends a location-search request and receives the answer in
 * onBelmeToAPIResponse. setUpView then turns the grouped response into a flat list of header and
 * entry rows on a background task and hands it to LocationListAdapter. Location permission is
 * checked in onCreate; the LocationHelper that feeds latitude and longitude is started, stopped
 * and released from onResume, onPause and onDestroy.
 */
package fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.google.android.gms.common.ConnectionResult;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.helpers.LocationListAdapterItem;
import com.belmeto.sdk.models.screen.locationsearch.LocationSearchRequestScreenDTO;
import com.belmeto.sdk.models.screen.locationsearch.LocationSearchResponseScreenDTO;

import framework.FrameworkActionListener;
import framework.FrameworkAction;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import scroll.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

public class LocationPickerFragment extends FrameworkFragment implements  SearchView.OnQueryTextListener, BelmeToAPIListener<LocationSearchRequestScreenDTO,LocationSearchResponseScreenDTO> {

    public static final String TAG = "LocationPickerFragment";
    private String hintString;
    private String ignoreLocationId;
    private Location previousLocation;
    /**
     * When false, groups whose type is "nearbylocations" (any case) are left out of the list.
     */
    boolean displayNearbyLocation;
    private String locationType;
    private String location;
    private String businessType;
    private LocationListAdapter adapter;
    private LinearLayout locationWarningLayout;
    private String queryString;
    private LocationHelper fusedLocationApiClient;
    private double latitude;
    private double longitude;
    /**
     * Starts at 1; onPermissionChanged re-asks for permission while it is at most 2, so at most
     * two extra requests are made.
     */
    private int requestCounter = 1;
    /**
     * All start true and keep their value until a response carries a flag of the same name;
     * bindHolder reads them for every row.
     */
    private Boolean displayLocationAddress = true, displayLocationCode = true, displayLocationName = true, displayLocationCity = true, displayCountryName = true;

    /**
     * Scratch value rewritten on each bind of an entry row; each row's click listener keeps its
     * own copy.
     */
    String imageUrl = null;

    /**
     * displayNearby is parsed with Boolean.parseBoolean, so only "true" in any letter case gives
     * true; null or any other text gives false.
     */
    public static LocationPickerFragment newInstance(String title, String pickLocationType, String location , String ignoreLocationId,String business_type, String displayNearby,Location previousLocation)
    {
        LocationPickerFragment fragment = new LocationPickerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("PICK_LOCATION", pickLocationType);
        args.putString("LOCATION",location);
        args.putString("IGNORE_LOCATION_ID",ignoreLocationId);
        args.putString("business_type",business_type);
        args.putBoolean("DISPLAY_NEARBY_LOCATION", Boolean.parseBoolean(displayNearby));
        args.putSerializable("PREVIOUS_LOCATION",previousLocation);

        fragment.setArguments(args);
        return fragment;
    }

    private void readBundle(Bundle bundle) {
        if(bundle != null) {
            hintString = bundle.getString("title");
            locationType = bundle.getString("PICK_LOCATION");
            businessType = bundle.getString("business_type");
            location = bundle.getString("LOCATION");
            ignoreLocationId = bundle.getString("IGNORE_LOCATION_ID");
            displayNearbyLocation = bundle.getBoolean("DISPLAY_NEARBY_LOCATION");
            // A previous location is taken only when the argument is present and not equal to the
            // string "null"; otherwise previousLocation stays null and no from-location is sent.
            if(bundle.getSerializable("PREVIOUS_LOCATION")!=null && !bundle.getSerializable("PREVIOUS_LOCATION").equals("null")){
                previousLocation = (Location) bundle.getSerializable("PREVIOUS_LOCATION");
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first because the menu, the search request and the list building all
        // use these fields.
        readBundle(getArguments());
        setHasOptionsMenu(true);

        // requestLocationPermissionIfMissing is true when permission was missing and has just been
        // requested; the helper is then built in onRequestPermissionsResult instead. Here it is
        // built only when permission already exists or the platform is below M.
        if(!requestLocationPermissionIfMissing())
        {
            initFusedLocationApiClient();
            if(fusedLocationApiClient!=null)
            {
                fusedLocationApiClient.requestLocationSettings();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_searchcity, menu);

        final MenuItem searchViewItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchViewItem.getActionView();
        EditText searchEditText = (EditText) searchView.findViewById(com.belmeto.sdk.R.id.search_src_text);
        searchEditText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

        searchView.setIconified(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // The query is prefilled before the listener is attached, so the prefill itself does not
        // start a search.
        if(location!= null && !location.isEmpty()) {
            searchView.setQuery(location,false);
        }
        searchView.setQueryHint(hintString);
        searchView.setOnQueryTextListener(this);

        // Clearing the text sends an empty query, which onQueryTextChange ignores, so the list is
        // hidden here instead.
        searchView.findViewById(com.belmeto.sdk.R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRetryView();
                searchView.setQuery("", true);
                clearList();
            }
        });
        searchView.requestFocus();

    }

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_from_city_selection, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        locationWarningLayout = (LinearLayout) view.findViewById(R.id.fragment_start_from_city_selection_location_warning);

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Helper resources are handed back only if the helper was ever built.
        if(fusedLocationApiClient!=null){
            fusedLocationApiClient.releaseLocation();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard for whichever view has focus, then stops updates until onResume
        // starts them again.
        AppUtils.hideKeyboard(getActivity().getCurrentFocus(), getActivity());
        if(fusedLocationApiClient!=null)
        {
            fusedLocationApiClient.stopLocationUpdates();
        }
    }


    @Override
    public boolean onQueryTextChange(String query) {
       // Each non-empty change sends a new request and remembers the text so a retry can repeat
       // it; an empty query sends nothing.
       if (query.length()>0) {
           queryString = query;
           callWebService(queryString);
       }
        return true;
    }

    /**
     * Hides the list and any retry view, then sends the query with the current coordinates when
     * there are any.
     */
    private void callWebService(String searchQuery) {
        clearList();
        cancelRetryView();
        Location location = new Location();
        // A coordinate of 0 means no location has been received yet
        if(fusedLocationApiClient != null && latitude != 0 && longitude != 0) {
            // Example: with latitude 0.0 and longitude 12.5 this branch is skipped and the request
            // goes out without coordinates.
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            ((FrameworkApplication) getActivity().getApplicationContext()).updateClientInfo(location);
        }
        else
            location = null;

        // The from-location is only set when one was passed in the arguments.
        LocationSearchRequestScreenDTO locationSearchRequestScreenDTO = new LocationSearchRequestScreenDTO();
        if(previousLocation!=null) {
            locationSearchRequestScreenDTO.setFromLocation(previousLocation);
        }
        locationSearchRequestScreenDTO.setRequest(searchQuery);
        locationSearchRequestScreenDTO.setLocation(location);
        showCircleProgress();
        // The response arrives in onBelmeToAPIResponse with this fragment as listener; the
        // progress shown just before is hidden there.
        ExecuteAPI(new BelmeToAPIRequest<LocationSearchRequestScreenDTO, LocationSearchResponseScreenDTO>
                (Screen.LOCATION_SEARCH, locationSearchRequestScreenDTO, this, LocationSearchResponseScreenDTO.class, true ), businessType);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; searching already happens on
        // every text change.
        return false;
    }

    /**
     * Only hides the list; the adapter and its items stay until a new adapter replaces them.
     */
    private void clearList() {
        recyclerView.setVisibility(View.GONE);
        recyclerView.invalidate();
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<LocationSearchRequestScreenDTO, LocationSearchResponseScreenDTO> belmeToAPIResponse) {
       // The list is built only for a successful call whose status maps to StatusInfo.Success;
       // other answers show a retry view unless the call was cancelled.
       if(belmeToAPIResponse != null && belmeToAPIResponse.getResponse() != null)
       {
            if(belmeToAPIResponse.isSuccess() && belmeToAPIResponse.getResponse().getStatus().toStatusInfo() == StatusInfo.Success){
                // Each display flag is overwritten only when its key is present, so a missing key
                // keeps the value from the defaults or from an earlier response.
                if(belmeToAPIResponse.getResponse().getFlags()!=null){
                    if(belmeToAPIResponse.getResponse().getFlags().get("displayLocationCode")!=null){
                        displayLocationCode = belmeToAPIResponse.getResponse().getFlags().get("displayLocationCode");
                    }
                    if(belmeToAPIResponse.getResponse().getFlags().get("displayLocationAddress")!=null){
                        displayLocationAddress = belmeToAPIResponse.getResponse().getFlags().get("displayLocationAddress");
                    }
                    if(belmeToAPIResponse.getResponse().getFlags().get("displayLocationName")!=null){
                        displayLocationName = belmeToAPIResponse.getResponse().getFlags().get("displayLocationName");
                    }
                    if(belmeToAPIResponse.getResponse().getFlags().get("displayLocationCity")!=null){
                        displayLocationCity = belmeToAPIResponse.getResponse().getFlags().get("displayLocationCity");
                    }
                    if(belmeToAPIResponse.getResponse().getFlags().get("displayCountryName")!=null){
                        displayCountryName = belmeToAPIResponse.getResponse().getFlags().get("displayCountryName");
                    }

                }

                setUpView(belmeToAPIResponse.getResponse().getResponse());

            }else if(!belmeToAPIResponse.isCancelled()) {
                // Retry clears the list and repeats the last remembered query text.
                showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                        if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                            clearList();
                            callWebService(queryString);
                            cancelRetryView();
                        }
                    }
                });
            }
       }
       else if(adapter != null && adapter.getItemCount() > 0)
       {
           // A null response with rows already listed only hides the progress and leaves the list
           // as it is.
           hideCircleProgress();
           return;
       }
        // Reached on every other path, so the progress started in callWebService is always hidden.
        hideCircleProgress();
    }

    /**
     * Row for view type 0; bindHolder fills titleView with the group's title.
     */
    private class LocationHeaderView extends RelativeLayout {
        TextView titleView;

        public LocationHeaderView(Context context) {
            super(context);
            initView(null);
        }

        private void initView(AttributeSet attrs) {

            LayoutInflater.from(getContext()).inflate(R.layout.view_select_city_header, this);
            titleView = (TextView) findViewById(R.id.tvTitle);
        }
    }

    /**
     * Row for view type 1: titleView holds the composed title, idView the location code, and
     * rootView takes the tap.
     */
    class LocationItemView extends RelativeLayout {
        private RelativeLayout rootView;
        private TextView titleView, idView;

        public LocationItemView(Context context) {
            super(context);
            initView(null);
        }

        private void initView(AttributeSet attrs) {
            LayoutInflater.from(getContext()).inflate
                    (R.layout.view_select_city_item, this);
            titleView       = (TextView) findViewById(R.id.tvItem);
            rootView        = (RelativeLayout) findViewById(R.id.view_select_city_item_rootView);
            idView          = (TextView) findViewById(R.id.tvItem_location_id);
        }

    }


    /**
     * Builds the rows off the main thread in doInBackground and shows them in onPostExecute on the
     * main thread.
     */
    private void setUpView(final List<Group<List<Location>>> groups)
    {

        AsyncTask task = new AsyncTask()
        {
            // Each kept group becomes one header row (type 0, data is the group type) followed by
            // one type 1 row per location, with the location's name as data.
            protected List<LocationListAdapterItem<?>> buildItems(Object[] params)
            {
                List<LocationListAdapterItem<?>> finalList = new ArrayList<LocationListAdapterItem<?>>();
                if (groups != null)
                {
                    for(int i=0; i<groups.size(); i++)
                    {
                        //skip nearby location
                        if(!displayNearbyLocation && groups.get(i).getType().equalsIgnoreCase("nearbylocations")){
                            // The nearby group is dropped before its header is added, so it leaves
                            // no trace in the list.
                            continue;
                        }

                        //Add Header
                        finalList.add(new LocationListAdapterItem<String>(groups.get(i).getType(),0,(Location) null));
                        // Whether the header is removed depends on the raw item list, before
                        // ignored ids are skipped.
                        if(groups.get(i).getItem()!=null && groups.get(i).getItem().size()>0){
                            //Add Item
                            for(Location location : groups.get(i).getItem())
                            {
                                // Drops the location whose id equals the one passed as
                                // IGNORE_LOCATION_ID.
                                if(location.getId().equals(ignoreLocationId)){
                                    continue;
                                }
                                String name = location.getName();
                                finalList.add(new LocationListAdapterItem<String>(name, 1,location));
                            }
                        }else {
                            finalList.remove(finalList.size()-1);
                        }

                    }
                }

                // Fewer than two rows means nothing to show: an empty list or a lone header gives
                // null, while one group with one location gives two rows and is shown.
                if(finalList.size() <= 1)
                    return null;

                return finalList;
            }

            // On null the list stays hidden from callWebService's clearList.
            protected void showItems(List<LocationListAdapterItem<?>> items)
            {
                super.onPostExecute(items);

                if (items != null)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A fresh adapter, layout manager and animator are set for every response; the
                    // adapter field is what onBelmeToAPIResponse checks when a response is null.
                    adapter = new LocationListAdapter(getContext(),items);
                    if(adapter != null)
                    {
                        recyclerView.invalidate();

                        // Set Layout manager.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);

                        // Default animator for recyclerview items when data set changes.
                        DefaultItemAnimator animator = new DefaultItemAnimator();
                        recyclerView.setItemAnimator(animator);

                        // Set Adapter.
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            protected Object doInBackground(Object[] params) {
                return buildItems(params);
            }

            @Override
            protected void onPostExecute(Object o) {
                showItems((List<LocationListAdapterItem<?>>)o);
            }
        };
        task.execute();
    }

    /**
     * Serves the flat row list built in setUpView; each row's type picks its view and binding.
     */
    public class LocationListAdapter extends RecyclerView.Adapter {

        private List<LocationListAdapterItem<?>> items;
        private Context context;


        public LocationListAdapter(Context context, List<LocationListAdapterItem<?>> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LocationItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            if(items != null)
                return items.size();

            return 0;
        }

        /**
         * Returns the row's own type, 0 for a header and 1 for a location, which createHolder
         * switches on.
         */
        @Override
        public int getItemViewType(int position) {
            if(items != null)
                return items.get(position).getType();

            return 0;
        }

        // View type 0 is a group header, 1 a location entry
        public LocationItemViewHolder createHolder(ViewGroup parent , int viewType)
        {
            switch (viewType)
            {
                case 0:
                    return new LocationItemViewHolder(new LocationHeaderView(context));

                case 1:
                    return new LocationItemViewHolder(new LocationItemView(context));


            }

            // Any other view type gets no holder.
            return null;
        }

        /**
         * Casts the holder's view by the row type, matching what createHolder built for that type.
         */
        public void bindHolder(LocationItemViewHolder holder, int position)
        {
            final LocationListAdapterItem<?> item = items.get(position);

            switch (item.getType())
            {
                case 0:
                    LocationHeaderView headerView = (LocationHeaderView) holder.getItemView();
                    // The group type is looked up as a string resource name to get the header
                    // text.
                    headerView.titleView.setText(AppUtils.getStringByName(getContext(), item.getData().toString()));
                    break;

                case 1:
                    final LocationItemView itemView = (LocationItemView) holder.getItemView();
                    StringBuilder cityTitle = new StringBuilder();
                    final Location locationItem = item.getLocation();

                    // The code is shown only when the displayLocationCode flag is on and the id is
                    // non-empty; otherwise the view is hidden so a recycled row shows no old code.
                    if(displayLocationCode && !TextUtils.isEmpty(item.getLocation().getId())){
                        itemView.idView.setVisibility(View.VISIBLE);
                        itemView.idView.setText(item.getLocation().getId());
                    } else {
                        itemView.idView.setVisibility(View.GONE);
                    }

                    String address = null;

                    // address stays null when its flag is off or the address is empty.
                    if(displayLocationAddress  && !TextUtils.isEmpty(locationItem.getAddress())){
                        address = locationItem.getAddress();
                    }

                    String locationName = null;

                    // The name is used when its flag is on and it is non-empty; otherwise the
                    // address takes its place.
                    if(displayLocationName  && !TextUtils.isEmpty(String.valueOf(item.getData()))){
                        locationName = String.valueOf(item.getData());
                    }
                    else{
                        locationName = address;
                    }
                    cityTitle.append(locationName);
                    // Example with all flags on: name "Main Station", city "Springfield", country
                    // "Utopia" gives "Main Station, Springfield, Utopia"; with the city flag off
                    // it gives "Main Station, Utopia".
                    if(displayLocationCity  && !TextUtils.isEmpty(locationItem.getCity())){
                        cityTitle.append(", "+locationItem.getCity());
                    }
                    if(displayCountryName  && !TextUtils.isEmpty(locationItem.getCountry())) {
                        cityTitle.append(", "+locationItem.getCountry());
                    }

                    final String title = cityTitle.toString();

                    imageUrl = null;
                    if(item.getLocation().getImage() != null && !TextUtils.isEmpty(item.getLocation().getImage().getUrl())) {
                        imageUrl = item.getLocation().getImage().getUrl();
                    }
                    // The field is shared by all rows, so its current value is copied into a final
                    // local for this row's listener.
                    final String rowImageUrl = imageUrl;

                    // The title is shown through AppUtils.fromHtml, while the result carries the
                    // title string as built.
                    itemView.titleView.setText(AppUtils.fromHtml(title));
                    itemView.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The result carries the title text as "city", the tapped Location as
                            // "LOCATION", and the row's image URL as "IMAGE_URL".
                            Intent result = new Intent();
                            result.putExtra("city",title);
                            result.putExtra("LOCATION",locationItem);
                            result.putExtra("IMAGE_URL",rowImageUrl);
                            getActivity().setResult(Activity.RESULT_OK, result);
                            // Sets the result on the hosting activity and closes it, so the pick
                            // ends the whole screen.
                            getActivity().finish();
                        }
                    });
                    break;
            }
        }

        /**
         * Keeps the row view so bindHolder can cast it back to its header or entry type.
         */
        public class LocationItemViewHolder extends RecyclerView.ViewHolder
        {
            private View itemView;

            public LocationItemViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
            }

            public View getItemView()
            {
                return itemView;
            }
        }

    }

    /**
     * Builds the helper whose callbacks write latitude and longitude and start searches; only
     * onLocationReceived and onPermissionChanged act.
     */
    private synchronized void initFusedLocationApiClient() {
        fusedLocationApiClient = new LocationHelper(getActivity()) {
                @Override
                public void onLocationAvailable() {

                }

                @Override
                public void onLocationReceived(android.location.Location loc) {
                    // Only the first fix is used: coordinates are stored, updates stop and an
                    // empty-query search runs with them, until onResume starts updates again.
                    latitude = loc.getLatitude();
                    longitude = loc.getLongitude();
                    locationWarningLayout.setVisibility(View.GONE);
                    if(fusedLocationApiClient!=null)
                    {
                        fusedLocationApiClient.stopLocationUpdates();
                    }
                    callWebService("");
                }

                @Override
                public void onSuspended(int i) {

                }

                @Override
                public void onPermissionChanged(boolean isPermissionGranted) {
                    // Trace: denied with counter 1 asks again and makes it 2, denied at 2 asks
                    // again and makes it 3, denied at 3 searches without asking; a grant also
                    // searches at once.
                    if (!isPermissionGranted && requestCounter <= 2) {
                        locationWarningLayout.setVisibility(View.VISIBLE);
                        getPermissions();
                        requestCounter++;
                    }
                    else
                    {
                        callWebService("");
                    }
                }

                @Override
                public void onLocationCleanup() {

                }


                @Override
                public void onApiConnected(Bundle bundle) {


                }

                @Override
                public void onLocationUpdatesStopped() {

                }

                @Override
                public void onApiConnectionFailed(ConnectionResult connectionResult) {

                }
            };
    }

    // Returns true when the location permissions are missing and have just been requested.
    private boolean requestLocationPermissionIfMissing() {
        // The request is made only when both fine and coarse location are denied; holding either
        // one returns false and the helper is built at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // Asked through the fragment so the answer comes to this fragment's
            // onRequestPermissionsResult under code 100.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                    .permission.ACCESS_COARSE_LOCATION}, 100);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Both fine (index 0) and coarse (index 1) must be
                // granted, matching the array order at 602. On denial the warning shows and one
                // search runs with an empty query and no coordinates.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    locationWarningLayout.setVisibility(View.GONE);
                    initFusedLocationApiClient();

                }
                else
                {
                    locationWarningLayout.setVisibility(View.VISIBLE);
                    callWebService("");
                }
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates restart on each resume, so a fix after returning to the screen runs another
        // search.
        if(fusedLocationApiClient!=null)
        {
            fusedLocationApiClient.startLocationUpdates();
        }
    }

    @Override
    public void getPermissions()
    {
        // Only fine location is requested here, under code 123, which onRequestPermissionsResult
        // in this fragment does not handle.
        String[] permissionsRequired = {Manifest.permission.ACCESS_FINE_LOCATION};
        grantPermission(getActivity(), permissionsRequired, 123);
    }

    /**
     * Counts the listed permissions that are denied; if any are, all listed ones are requested
     * from the activity. Returns true only when none were denied, e.g. one of one denied asks and
     * returns false.
     */
    boolean grantPermission(Activity activity, String[] permissions, int permission_request) {

        boolean permissionGranted = true;
        int deniedCount = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                deniedCount++;
            }
        }
        if (deniedCount != 0) {
            ActivityCompat.requestPermissions(activity, permissions, permission_request);
        }
        if (deniedCount == 0) {
            permissionGranted = true;
        } else {
            permissionGranted = false;
        }
        return permissionGranted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the request and result codes on to the helper; the Intent data is not passed.
        if (fusedLocationApiClient != null) {
            fusedLocationApiClient.onActivityResult(requestCode, resultCode);
        }
    }
}
