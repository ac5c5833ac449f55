/*
 * Puts a search box in the toolbar and lists the operators that match what the user types,
 * returning the chosen one to the calling activity. Each non-empty change to the query runs
 * callWebService, which hides the current list and sends an operator search with this fragment as
 * listener. The response callback passes a successful vendor list to setUpView, which builds the
 * adapter items on a background AsyncTask and installs a fresh LocationAdapter on the main thread.
 * Tapping a vendor row puts it in the result intent under VENDOR_OBJ, sets RESULT_OK and finishes
 * the activity.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.Vendor;
import com.belmeto.sdk.models.helpers.LocationListAdapterItem;
import com.belmeto.sdk.models.screen.search.SearchOperatorsRequestScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchOperatorsResponseScreenDTO;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkFragment;

import scroll.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

/**
 * Acts as both the query listener and the API listener, so typing and server replies are handled
 * in this one class.
 */
public class OperatorPickerFragment extends FrameworkFragment implements SearchView.OnQueryTextListener, BelmeToAPIListener<SearchOperatorsRequestScreenDTO, SearchOperatorsResponseScreenDTO> {

    public static final String TAG = "OperatorPickerFragment";
    private String hintString;
    private String location;
    private String locationType;
    private double latitude;
    private double longitude;
    private RecyclerView recyclerView;
    private LocationAdapter adapter;
    /**
     * Last non-empty query, kept so the retry button can repeat it.
     */
    private String queryString;
    /**
     * Sent along with every search through ExecuteAPI.
     */
    private String businessType;
    private String ignoreLocationId;
    boolean displayNearbyLocation;
    Boolean displayLocationCode;
    String imageUrl = null;
    private int requestCounter = 1;
    private LocationHelper fusedLocationApiClient;

    private void callWebService(String query) {

        // The old list and any retry view are removed before the new request, so stale results and
        // errors are not shown while it runs.
        clearList();
        cancelRetryView();

        SearchOperatorsRequestScreenDTO requestDTO = new SearchOperatorsRequestScreenDTO();
        requestDTO.setRequest(query);

        showCircleProgress();

        BelmeToAPIRequest<SearchOperatorsRequestScreenDTO, SearchOperatorsResponseScreenDTO> request =
                new BelmeToAPIRequest<>(Screen.OPERATOR_SEARCH, requestDTO, this, SearchOperatorsResponseScreenDTO.class, true);

        // The progress indicator stays up until the response callback calls hideCircleProgress.
        ExecuteAPI(request, businessType);
    }

    /**
     * Only hides the list; the old adapter and its items stay until setUpView replaces them.
     */
    private void clearList() {
        recyclerView.setVisibility(View.GONE);

        recyclerView.invalidate();
    }

    /**
     * Needs at least six strings, in this order: title, pick location, location, ignored location
     * id, business type, nearby flag; fewer throws ArrayIndexOutOfBoundsException. The sixth goes
     * through Boolean.parseBoolean, so "TRUE" gives true while "yes" or null gives false.
     */
    public static OperatorPickerFragment newInstance(String... params) {
        OperatorPickerFragment operatorPickerFragment = new OperatorPickerFragment();

        Bundle bundle = new Bundle();

        bundle.putString("title", params[0]);
        bundle.putString("PICK_LOCATION", params[1]);
        bundle.putString("LOCATION", params[2]);
        bundle.putString("IGNORE_LOCATION_ID", params[3]);
        bundle.putString("business_type", params[4]);
        bundle.putBoolean("DISPLAY_NEARBY_LOCATION", Boolean.parseBoolean(params[5]));


        operatorPickerFragment.setArguments(bundle);
        return operatorPickerFragment;
    }

    /**
     * A null bundle leaves every field at its default; a missing string key reads as null and a
     * missing boolean as false.
     */
    private void readBundle(Bundle bundle) {

        if (bundle != null) {

            this.hintString = bundle.getString("title");
            this.locationType = bundle.getString("PICK_LOCATION");
            this.businessType = bundle.getString("business_type");
            this.location = bundle.getString("LOCATION");
            this.ignoreLocationId = bundle.getString("IGNORE_LOCATION_ID");
            this.displayNearbyLocation = bundle.getBoolean("DISPLAY_NEARBY_LOCATION");
        }
    }


    private void setUpView(List<Vendor> vendorResult) {

        // doInBackground builds the items off the main thread, and onPostExecute then touches the
        // views on the main thread.
        AsyncTask asyncTask = new AsyncTask() {

            protected List<LocationListAdapterItem<?>> buildItems(Object... objects) {

                List<LocationListAdapterItem<?>> items = new ArrayList<LocationListAdapterItem<?>>();

                if (vendorResult != null) {

                    for (int i = 0; i < vendorResult.size(); i++) {
                        String titleString = vendorResult.get(i).getName();

                        // Every vendor becomes a type 1 item, so this list never holds a type 0
                        // header.
                        items.add(new LocationListAdapterItem<String>(titleString, 1, vendorResult.get(i)));
                    }
                }
                // No vendor gives null, so no match leaves the list hidden.
                return items.size() > 0 ? items : null;
            }

            protected void showItems(List<LocationListAdapterItem<?>> items) {
                super.onPostExecute(items);

                if (items != null) {

                    recyclerView.setVisibility(View.VISIBLE);

                    // A new adapter is built for each response, replacing the old one rather than
                    // updating it.
                    adapter = new LocationAdapter(getContext(), items);
                    if (adapter != null) {


                        recyclerView.invalidate();
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());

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
            protected void onPostExecute(Object result) {
                showItems((List<LocationListAdapterItem<?>>) result);
            }
        };
        asyncTask.execute();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readBundle(getArguments());

        // Without this, onCreateOptionsMenu would not run and the search view would never be
        // created.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_searchcity, menu);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        // The search view starts expanded at full width, and focus is requested at the end, so the
        // user can type at once.
        searchView.setIconified(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.label_operator_airlines));
        searchView.setOnQueryTextListener(this);

        // An empty query starts no search in onQueryTextChange, so the close button hides the list
        // itself after clearing the text.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_start_from_city_selection, container,
                false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard of the view that has focus in the host activity.
        AppUtils.hideKeyboard(getActivity().getCurrentFocus(), getActivity());
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Empty text sends no request, so deleting the last character leaves the earlier results
        // in place; every other change sends a new search.
        if (newText.length() > 0) {

            queryString = newText;
            callWebService(queryString);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView; searching already happens as the text
        // changes.
        return false;
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<SearchOperatorsRequestScreenDTO, SearchOperatorsResponseScreenDTO> response) {

        if (response != null) {

            // Success needs both the response's success flag and a Success status inside the body.
            if (response.isSuccess() && (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success)) {

                setUpView(response.getResponse().getResponse());

            } else if (response.isCancelled()) {

                // a cancelled request shows no retry view

            } else {

                // The listener reacts only to the retry button action, which runs the stored query
                // again.
                showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {

                        if (action.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {

                            clearList();
                            callWebService(queryString);
                            cancelRetryView();
                        }

                    }
                });
            }
        } else {

            // With a null response and a list already showing, the method returns here and skips
            // hideCircleProgress below.
            if (adapter != null && adapter.getItemCount() > 0) {

                return;
            }
        }
        // Reached after success, cancellation, failure, or a null response while the list is
        // empty.
        hideCircleProgress();
    }

    /**
     * Each item carries its own type, 0 for a header and 1 for a vendor; getItemViewType passes it
     * to createHolder, and bindHolder switches on it again.
     */
    public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ItemViewHolder> {

        private Context context;
        private List<LocationListAdapterItem<?>> items;

        public LocationAdapter(Context context, List<LocationListAdapterItem<?>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public LocationAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (items != null) {
                return items.get(position).getType();
            } else {
                return 0;
            }
        }

        /**
         * A type other than 0 or 1 gets null instead of a holder.
         */
        protected ItemViewHolder createHolder(ViewGroup parent, int viewType) {

            View item = null;

            switch (viewType) {
                case 0:
                    item = new HeaderView(context);
                    break;

                case 1:
                    item = new VendorItemView(context);
                    break;

                default:
                    return null;
            }
            return new ItemViewHolder(item);
        }


        protected void bindHolder(ItemViewHolder holder, int position) {

            View contentView = holder.getContentView();

            LocationListAdapterItem<?> rawItem = items.get(position);
            switch (rawItem.getType()) {
                case 0:
                    HeaderView headerView = (HeaderView) contentView;
                    // The header's data is turned into a string name, and AppUtils.getStringByName
                    // uses that name to fetch the text shown.
                    headerView.titleText.setText(AppUtils.getStringByName(getContext(), rawItem.getData().toString()));
                    break;

                case 1:

                    final VendorItemView vendorView = (VendorItemView) contentView;
                    final Vendor vendor = rawItem.getVendor();

                    // Adding an empty string turns a null name into the text "null" instead of
                    // throwing.
                    String nameString = vendor.getName() + "";

                    // Vendor rows reuse the city item layout with the location id line hidden.
                    vendorView.locationIdText.setVisibility(View.GONE);
                    vendorView.titleText.setText(nameString);
                    vendorView.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent();
                            // The chosen Vendor goes back under VENDOR_OBJ with RESULT_OK, and the
                            // picker activity closes.
                            intent.putExtra("VENDOR_OBJ",vendor);
                            getActivity().setResult(Activity.RESULT_OK,intent);
                            getActivity().finish();


                        }
                    });

                    break;
            }
        }

        /**
         * Inflates view_select_city_item into itself; initView is only ever called with null
         * attributes.
         */
        class VendorItemView extends RelativeLayout {
            private TextView titleText;
            private RelativeLayout rootView;
            private TextView locationIdText;

            public VendorItemView(Context context) {
                super(context);
                initView(null);
            }

            private void initView(AttributeSet attrs) {
                LayoutInflater.from(getContext()).inflate(R.layout.view_select_city_item, this);
                titleText = (TextView) findViewById(R.id.tvItem);
                rootView = (RelativeLayout) findViewById(R.id.view_select_city_item_rootView);
                locationIdText = (TextView) findViewById(R.id.tvItem_location_id);

            }
        }

        private class HeaderView extends RelativeLayout {

            private TextView titleText;

            public HeaderView(Context context) {
                super(context);
                initView(null);
            }

            private void initView(AttributeSet attrs) {

                LayoutInflater.from(getContext()).inflate(R.layout.view_select_city_header, this);
                titleText = (TextView) findViewById(R.id.tvTitle);
            }

        }

        /**
         * Keeps the row view so bindHolder can cast it back to HeaderView or VendorItemView.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private View contentView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                contentView = itemView;
            }

            public View getContentView() {
                return contentView;
            }
        }
    }
}
