/*
 * Renders the home screen: a one-row grid of bookable businesses, up to ten recent-search rows
 * loaded from the backend, an agent balance strip, a journey-tracking card, and a notification and
 * language menu. Creation reads the stored user and environment and clears the pax preferences,
 * and the view is built after that. Each resume rebuilds the recent-search rows, either from a
 * list passed through a language-change restart or from a fresh HOME_RECENTSEARCH request. Portal
 * admins get every section hidden and no broadcast receivers. Tapping a tile, a recent search or
 * the map button stores the chosen business or pax counts through the framework's value helpers
 * and then starts the matching activity, while local broadcasts and stored journey payloads drive
 * the tracking card.
 */
package fragments;

import adapters2.BusinessPlanAdapter;

import activities.LandingActivity;
import activities.MapsActivity;
import activities.NotificationsActivity;
import activities.OneTimeSplashLoginActivity;
import activities.SearchFormActivity;
import activities.SearchResultActivity;
import activities.SearchResultBusRoundTripActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.experimental.Subscribe;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.NotificationPayload;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.homerecentsearch.HomeRequestScreenDTO;
import com.belmeto.sdk.models.screen.homerecentsearch.HomeResponseScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchRequestScreenDTO;
import com.belmeto.sdk.util.Defaults;

import exception.ExceptionDetails;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import models.CrashReporter;
import models.LanguageItem;
import models.PriorityItem;

import service.KeyValueStore;

import utils.AppUtils;
import utils.ImageLoader;

import views.CustomTextView;
import views.DrawableWithText;
import views.RecentSearchView;

/**
 * As a View.OnClickListener it handles only the tracking card's map button; business tiles report
 * through BusinessClickListener, and each recent-search row gets its own anonymous listener.
 */
public class LandingFragment extends FrameworkFragment implements View.OnClickListener {
    private static final String TAG = LandingFragment.class.getSimpleName();
    private GridView landingPageBusinessGridView;
    /**
     * Parallel with lViewMaterialIconName and lViewLabelText: index i of each list describes the
     * i-th entry left in availableBusiness after setupAvailableBusinesses.
     */
    private List<Integer> lViewCanvasColors;
    private List<Integer> lViewMaterialIconName;
    private List<String> lViewLabelText;
    private BusinessPlanAdapter lAdapter;
    /**
     * After setupAvailableBusinesses this holds only keys matching the air, bus or hotel business
     * strings, in insertion order, and its size is the grid's column count.
     */
    private LinkedHashMap<String, BusinessInfo> availableBusiness;
    private ApplicationEnvironment environment;
    private CustomTextView textWarning, txtRecentSearch;
    private LinearLayout recentSearchItemsLayout;
    private List<SearchRequestScreenDTO> recentSearchList;
    private UserDetails userDetails;
    /**
     * The "hotel_pax_preferences" store, cleared in onCreate and refilled with pax counts under
     * the keys "1", "2", ... when a recent search is replayed.
     */
    private SharedPreferences preferences;
    /**
     * Static, so it outlives this fragment instance. It is set true just before a language change
     * recreates LandingActivity and is consumed on the next resume, which then rebuilds from the
     * passed-in recent searches instead of calling the service. Tile taps and menu selections
     * reset it to false.
     */
    private static boolean isRestart = false;
    /**
     * Read only by getMaterialIcon: position 0 is air (also the fallback), 1 is bus and 2 is
     * hotel. No other position is read in this class.
     */
    private int[] recentSearchMaterialIconName = {R.drawable.ic_flight_takeoff, R.drawable.ic_bus_logo, R.drawable.ic_hotel, R.drawable.ic_local_activity_white_24dp, R.drawable.ic_card_giftcard};
    private FrameworkApplication application;
    private ArrayList<HashMap<String, String>> arrayListForLanguageDialog;
    private PriorityItem preferedLanguage;
    private List<LanguageItem> listOfLanguages;
    private int selectedLanguage = 0;
    /**
     * Ten recent-search rows, recreated on every normal-user resume, so at most ten searches can
     * be shown.
     */
    private RecentSearchView[] recentSearchViewList;
    private RelativeLayout trackingDepartArriveLayout, agentBalanceLayout;
    private DrawableWithText totalTripTimeTextView, departTimeTextView, arriveTimeTextView;
    private LinearLayout trackingLayout;
    private TextView showOnMapTextView;
    private TextView trackingBusTitleTextView;
    /**
     * Journey payload that drives the tracking card. It comes from the stored journeys in
     * onActivityCreated or from the start-journey broadcast, and onClick and showTrackingLayout
     * read it.
     */
    private NotificationPayload payload;
    private TextView agentName, agentBalance;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //=========Show Agent Balance ========
        showAgentBalanceViewOnLandingScreen();

        // Runs after onCreateView, so the tracking views already exist, and the balance step above
        // may have reloaded userDetails. A missing user or an admin gets no map-button listener
        // and no card from storage.
        if (userDetails != null && !userDetails.isPortalAdmin()) {
            showOnMapTextView.setOnClickListener(this);
            KeyValueStore storage = new KeyValueStore(getContext());
            // Stored journeys live under keys starting with this prefix. The loop breaks after one
            // pass, so only the first key the Hashtable yields is shown. With no entries nothing
            // happens here, and setupNormalUserView later hides the card.
            Hashtable<String, Object> journey = storage.getAllByPrefix("fcm_currant_jurney");
            for (String key : journey.keySet()) {
                payload = (NotificationPayload) journey.get(key);
                showTrackingLayout();
                break;
            }
        }
    }

    /**
     * Shows the agent name and balance only when the environment enables balance display and a
     * stored user exists; otherwise the strip keeps its layout visibility. It also refreshes the
     * userDetails field from storage, which onActivityCreated then checks.
     */
    private void showAgentBalanceViewOnLandingScreen() {
        if (null != getApplicationEnvironment()) {
            if (getApplicationEnvironment().isBalanceDisplayEnabled()) {
                userDetails = getValue("userDetails", UserDetails.class);
                if (userDetails != null) {
                    agentBalanceLayout.setVisibility(View.VISIBLE);
                    // The name is the first name, then a space and the last name; for example
                    // "Ann" and "Lee" give "Ann Lee". When both are empty the display name is
                    // used, and when that is empty too the label keeps its current text.
                    String userName = "";
                    if ((!TextUtils.isEmpty(userDetails.getFirstName()))) {
                        userName = userDetails.getFirstName();
                    }
                    if ((!TextUtils.isEmpty(userDetails.getLastName()))) {
                        userName = userName + " " + userDetails.getLastName();
                    }
                    if (!TextUtils.isEmpty(userName)) {
                        agentName.setText(userName);
                    } else if (!TextUtils.isEmpty(userDetails.getUserDisplayName())) {
                        agentName.setText(userDetails.getUserDisplayName());
                    }
                    // The numeric balance is turned into a string with String.valueOf, then
                    // AppUtils formats it with four decimals using the environment.
                    agentBalance.setText(AppUtils.formatPriceWithFourDecimals(getApplicationEnvironment(), String.valueOf(userDetails.getAgentBalance())));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the tracking button is handled, and it does nothing until a journey payload has
        // been loaded.
        if (v.getId() == R.id.tracking_button) {
            if (payload != null) {
                Intent mapIntent = new Intent(getContext(), MapsActivity.class);
                try {
                    // Jackson serializes the payload to JSON and parses it back into a new
                    // NotificationPayload that replaces the field. The same JSON string goes to
                    // MapsActivity as the "fcm_currant_jurney" extra. An IOException is logged and
                    // no activity starts.
                    String source = new ObjectMapper().writeValueAsString(payload);
                    payload = new ObjectMapper().readValue(source, NotificationPayload.class);
                    mapIntent.putExtra("fcm_currant_jurney", source);
                    startActivity(mapIntent);
                } catch (IOException e) {
                    Log.e(TAG, "onClick: " + e.getMessage(), e.fillInStackTrace());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the view is built, because onCreateView reads userDetails and
        // setupAvailableBusinesses reads environment, and both are set here.
        readBundleData();
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
        requestForLocation();

    }

    private void subscribeTestNotificationChannel() {
    }

    @SuppressWarnings("unused")
    @Subscribe("onStartJourney")
    private void onEventStartJourney() {
        // Marked as the handler for the "onStartJourney" event. It changes the card only while the
        // fragment's user-visible hint is set and the card is not already shown.
        if (getUserVisibleHint() && trackingLayout.getVisibility() != View.VISIBLE)
            trackingLayout.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    @Subscribe("onStopJourney")
    private void onEventEndJourney() {
        // Mirror of the start handler for the "onStopJourney" event: it hides the card only while
        // the fragment is the visible page and the card is not already gone.
        if (getUserVisibleHint() && trackingLayout.getVisibility() != View.GONE)
            trackingLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the tracking card from payload and makes it visible in every case. With no payload the
     * depart/arrive row and the total-time label are hidden, and the title is left untouched.
     */
    private void showTrackingLayout() {
        if (payload != null) {
            trackingBusTitleTextView.setText(payload.getVendor().getName());
            try {
                // journeyDuration comes from the payload's config map as a string. "0" hides the
                // total-time label, and any other value is parsed as a long and formatted by
                // AppUtils.formatDuration. A missing or non-numeric value throws, is printed, and
                // leaves the label unchanged.
                String journeyDuration = payload.getConfig().get("journeyDuration");
                if (!journeyDuration.equalsIgnoreCase("0")) {
                    long duration = Long.parseLong(journeyDuration);
                    totalTripTimeTextView.setText(AppUtils.formatDuration(duration));
                } else {
                    totalTripTimeTextView.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            DateInfo dateInfo = payload.getDateInfo();
            Date dateStart = dateInfo.getStartDate();
            Date dateEnd = dateInfo.getEndDate();

            // Date.getYear counts years since 1900, so a date in 2021 gives 121 and passes, while
            // a year-one date gives -1899. If either date fails, the whole depart/arrive row is
            // hidden.
            if ((dateStart.getYear() > 1) && (dateEnd.getYear() > 1)) {
                if (dateStart.getYear() > 1) {
                    departTimeTextView.setText(Defaults.getFormattedTimeHM(dateStart));
                } else {
                    departTimeTextView.setVisibility(View.GONE);
                }

                if (dateEnd.getYear() > 1) {
                    arriveTimeTextView.setText(Defaults.getFormattedTimeHM(dateEnd));
                } else {
                    arriveTimeTextView.setVisibility(View.GONE);
                }
            } else {
                trackingDepartArriveLayout.setVisibility(View.GONE);
            }
        } else {
            trackingDepartArriveLayout.setVisibility(View.GONE);
            totalTripTimeTextView.setVisibility(View.GONE);
        }

        // The card is shown after the fields are set, so a partially filled card still appears.
        trackingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_landing_page, container, false);
        // Finds the tracking, balance and recent-search views. The three tracking labels get clock
        // and place icons at size 25, tinted with app_background_color.
        landingPageBusinessGridView = (GridView) view.findViewById(R.id.fragment_landing_page_business_grid_view);
        trackingLayout = (LinearLayout) view.findViewById(R.id.tracking_layout);
        trackingDepartArriveLayout = (RelativeLayout) view.findViewById(R.id.tracking_bus_info_rl2);
        trackingBusTitleTextView = (TextView) view.findViewById(R.id.tracking_subtitle);
        showOnMapTextView = (TextView) view.findViewById(R.id.tracking_button);
        totalTripTimeTextView = (DrawableWithText) view.findViewById(R.id.tracking_total_hours);
        departTimeTextView = (DrawableWithText) view.findViewById(R.id.tracking_depart_time);
        arriveTimeTextView = (DrawableWithText) view.findViewById(R.id.tracking_arrive_time);
        agentBalanceLayout = (RelativeLayout) view.findViewById(R.id.activity_framework_agent_balance);
        agentName = (TextView) view.findViewById(R.id.activity_framework_agent_name);
        agentBalance = (TextView) view.findViewById(R.id.activity_framework_agent_balance_amount);

        Drawable totalTripImage = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_access_time_white_18dp,
                null);
        Drawable departImage = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_place_point_up,
                null);
        Drawable arriveImage = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_place_point_down,
                null);
        totalTripTimeTextView.setDrawableIcon(totalTripImage);
        departTimeTextView.setDrawableIcon(departImage);
        arriveTimeTextView.setDrawableIcon(arriveImage);
        totalTripTimeTextView.setDrawableSize(25);
        departTimeTextView.setDrawableSize(25);
        arriveTimeTextView.setDrawableSize(25);
        int iconColor = ResourcesCompat.getColor(getResources(), R.color.app_background_color, null);
        departTimeTextView.setIconColor(iconColor);
        arriveTimeTextView.setIconColor(iconColor);
        totalTripTimeTextView.setIconColor(iconColor);
        textWarning = (CustomTextView) view.findViewById(R.id.fragment_landing_page_warning);
        txtRecentSearch = (CustomTextView) view.findViewById(R.id.fragment_landing_page_recent_search);
        recentSearchItemsLayout = (LinearLayout) view.findViewById(R.id.fragment_landing_page_recent_search_main_layout);

        // userDetails here comes from readBundleData in onCreate. Admins get no business grid, and
        // setUpAdminView hides the grid and the other sections on resume.
        if (userDetails != null && userDetails.isPortalAdmin()) {

        } else {
            setupAvailableBusinesses();
        }

        return view;
    }

    /**
     * Builds the grid adapter from the environment's business map. It returns without touching the
     * grid when the environment has no map.
     */
    private void setupAvailableBusinesses() {
        if (environment.getAvailableBusinesses() == null) {
            return;
        }
        if (environment.getAvailableBusinesses() != null) {
            availableBusiness = environment.getAvailableBusinesses();
            // here we check other businesses. if any but not present in api response then we show as coming soon
            if (getResources().getStringArray(R.array.coming_soon_business) != null
                    && getResources().getStringArray(R.array.coming_soon_business).length > 0) {
                // Each coming_soon_business entry whose name matches no existing BusinessInfo
                // name, ignoring case, is added as a placeholder with sequence 2, keyed by that
                // name. The loop below then keeps it only if the name matches the air, bus or
                // hotel key. For example, if the map holds the air and bus entries and the array
                // names the hotel business, a hotel placeholder joins them and the grid shows
                // three columns.
                for (int j = 0; j < getResources().getStringArray(R.array.coming_soon_business).length; j++) {
                    String comingSoonBusiness = getResources().getStringArray(R.array.coming_soon_business)[j];
                    boolean isAlreadyAvailable = false;
                    for (String businessKey : availableBusiness.keySet()) {
                        if (availableBusiness.get(businessKey).getName().equalsIgnoreCase(comingSoonBusiness)) {
                            isAlreadyAvailable = true;
                        }
                    }
                    if (!isAlreadyAvailable) {
                        BusinessInfo businessInfo = new BusinessInfo();
                        businessInfo.setInclusionsOperatorSearchCriteriaEnabled(true);
                        businessInfo.setName(comingSoonBusiness);
                        businessInfo.setSequenceNo(2);
                        availableBusiness.put(comingSoonBusiness, businessInfo);
                    }
                }
            }

            lViewCanvasColors = new ArrayList<>();
            lViewMaterialIconName = new ArrayList<>();
            lViewLabelText = new ArrayList<>();
            List<String> toBeRemoved = null;
            // Keys are compared, ignoring case, with the business_air, business_bus and
            // business_hotel strings, and matches are appended in map order to the three parallel
            // lists. Any other key is collected and removed only after the loop, because removing
            // from availableBusiness while iterating its keySet would throw
            // ConcurrentModificationException.
            for (String key : availableBusiness.keySet()) {
                int sequenceNo = availableBusiness.get(key).getSequenceNo();
                if (key.equalsIgnoreCase(getString(R.string.business_air))) {
                    lViewCanvasColors.add(R.color.flight_color);
                    lViewMaterialIconName.add(R.drawable.ic_flight_takeoff);
                    lViewLabelText.add(getString(R.string.business_air_lbl));
                } else if (key.equalsIgnoreCase(getString(R.string.business_bus))) {
                    lViewCanvasColors.add(R.color.bus_color);
                    lViewMaterialIconName.add(R.drawable.ic_bus_logo);
                    lViewLabelText.add(getString(R.string.business_bus_lbl));
                } else if (key.equalsIgnoreCase(getString(R.string.business_hotel))) {
                    lViewCanvasColors.add(R.color.hotel_color);
                    lViewMaterialIconName.add(R.drawable.ic_hotel);
                    lViewLabelText.add(getString(R.string.business_hotel_lbl));
                } else {
                    if (toBeRemoved == null) {
                        toBeRemoved = new ArrayList<>();
                    }
                    toBeRemoved.add(key);
                }
            }
            if (toBeRemoved != null && toBeRemoved.size() > 0) {
                for (String removeBusiness : toBeRemoved) {
                    availableBusiness.remove(removeBusiness);
                }
            }
        }

        // Maintenance flags come from boolean resources. A tile under maintenance behaves like an
        // unmatched one and shows the coming-soon toast.
        boolean isBusMaintaince = getResources().getBoolean(R.bool.under_maintenance_business_bus);
        boolean isFlightMaintaince = getResources().getBoolean(R.bool.under_maintenance_business_air);
        boolean isHotelMaintaince = getResources().getBoolean(R.bool.under_maintenance_business_hotel);
        lAdapter = new BusinessPlanAdapter(getActivity(), lViewCanvasColors, lViewMaterialIconName, lViewLabelText, availableBusiness, new BusinessClickListener() {
            @Override
            public void onBusinessSelected(TextView view) {
                // A tap is matched by comparing the tile's text with the three business labels, so
                // a tile opens the search form only if its text equals one of them. The
                // BusinessInfo is then looked up by the literal keys "air", "bus" and "hotel", not
                // by the resource strings used to build the lists.
                isRestart = false;
                Intent mSearchIntent = null;
                BusinessInfo businessInfo = null;
                if (view.getText().equals(getResources().getString(R.string.business_air_lbl)) && !isFlightMaintaince) {
                    mSearchIntent = new Intent(getActivity(), SearchFormActivity.class);
                    businessInfo = availableBusiness.get("air");

                } else if (view.getText().equals(getResources().getString(R.string.business_bus_lbl)) && !isBusMaintaince) {
                    mSearchIntent = new Intent(getActivity(), SearchFormActivity.class);
                    businessInfo = availableBusiness.get("bus");

                } else if (view.getText().equals(getResources().getString(R.string.business_hotel_lbl)) && !isHotelMaintaince) {
                    mSearchIntent = new Intent(getActivity(), SearchFormActivity.class);
                    businessInfo = availableBusiness.get("hotel");
                }


                // The chosen BusinessInfo is stored as "selected_business" before
                // SearchFormActivity starts. An unmatched tile leaves the intent null and shows
                // the coming-soon toast instead.
                if (mSearchIntent != null) {
                    setValue("selected_business", businessInfo);
                    startActivity(mSearchIntent);
                } else {
                    showToast(getString(R.string.label_coming_soon), Toast.LENGTH_SHORT);
                }


            }
        });
        landingPageBusinessGridView.invalidate();
        landingPageBusinessGridView.setAdapter(lAdapter);
        // One column per remaining business keeps all the tiles on a single row.
        landingPageBusinessGridView.setNumColumns(availableBusiness.size());
    }

    /**
     * Called from onCreate. The synchronous commit clears "hotel_pax_preferences" before anything
     * new is written, so no earlier pax counts carry over.
     */
    private void readBundleData() {
        setPortalCurrency();
        userDetails = getValue("userDetails", UserDetails.class);
        preferences = getActivity().getSharedPreferences("hotel_pax_preferences", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    private void setPortalCurrency() {
        // Assumes the environment and its portal currency are set, and sets the application's
        // region to the currency symbol.
        environment = getApplicationEnvironment();
        application = (FrameworkApplication) getActivity().getApplicationContext();
        application.setRegion(environment.getPortalCurrency().getSymbol());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The admin check uses the userDetails read in onCreate, or the value the balance step
        // refreshed.
        if (userDetails != null && userDetails.isPortalAdmin()) {
            setUpAdminView();
        } else {
            setupNormalUserView();
        }
    }

    /**
     * Hides every section an admin should not see, including any tracking card shown earlier.
     */
    private void setUpAdminView() {
        trackingLayout.setVisibility(View.GONE);
        landingPageBusinessGridView.setVisibility(View.GONE);
        recentSearchItemsLayout.setVisibility(View.GONE);
        txtRecentSearch.setVisibility(View.GONE);
        textWarning.setVisibility(View.GONE);
    }

    private void setupNormalUserView() {
        registerBroadCastReceiver();
        // Registers the journey receivers, paired with the unregister in onStop. The tracking card
        // is hidden when nothing is stored under the "fcm_currant_jurney" prefix.
        Hashtable<String, Object> hashtable = getLike("fcm_currant_jurney");
        if (hashtable == null || hashtable.size() == 0) {
            trackingLayout.setVisibility(View.GONE);
        }
        recentSearchItemsLayout.removeAllViews();
        // Ten fresh rows replace whatever the layout held, so populated rows from an earlier
        // resume never remain.
        recentSearchViewList = new RecentSearchView[10];
        if (recentSearchViewList[0] == null) {
            for (int i = 0; i < recentSearchViewList.length; i++) {
                recentSearchViewList[i] = new RecentSearchView(getActivity());
                recentSearchItemsLayout.addView(recentSearchViewList[i]);


            }
        }
        // After a language-change restart the grid is rebuilt and the recent searches come from
        // the fragment arguments rather than the network. Rows past the list size are hidden
        // first; for example, three searches leave rows 3 to 9 hidden.
        if (isRestart) {
            isRestart = false;
            setupAvailableBusinesses();
            if (getArguments() != null && getArguments().containsKey("recent_search_list")) {
                recentSearchList = (List<SearchRequestScreenDTO>) getArguments().getSerializable("recent_search_list");
                if (recentSearchList.size() < recentSearchViewList.length) {
                    for (int i = recentSearchList.size(); i < recentSearchViewList.length; i++) {
                        recentSearchViewList[i].setVisibility(View.GONE);

                    }
                }
                setUpRecentSearchView();
            }

        } else {
            // Normal path: the header and warning show while the request runs, and the response
            // handler decides the final state.
            setUpRecentSearchCallService();
            txtRecentSearch.setVisibility(View.VISIBLE);
            textWarning.setVisibility(View.VISIBLE);
        }
    }

    private void setUpRecentSearchCallService() {
        HomeRequestScreenDTO rSearchRequestScreenDTO = new HomeRequestScreenDTO();
        rSearchRequestScreenDTO.setRequest("");
        // Requests HOME_RECENTSEARCH with an empty request string. The listener below receives the
        // response once ExecuteAPI completes it.
        BelmeToAPIRequest<HomeRequestScreenDTO, HomeResponseScreenDTO> recentSearchScreen = new BelmeToAPIRequest<HomeRequestScreenDTO, HomeResponseScreenDTO>(Screen.HOME_RECENTSEARCH, rSearchRequestScreenDTO, new BelmeToAPIListener<HomeRequestScreenDTO, HomeResponseScreenDTO>() {

            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<HomeRequestScreenDTO, HomeResponseScreenDTO> response) {
                // Every response first hides the header and all ten rows. A failed or null
                // response therefore leaves the section empty, with only the warning that onResume
                // made visible.
                hideShimmerView();
                if (response != null && response.getResponse() != null && response.isSuccess()) {
                    if (response.getResponse().getResponse() != null && response.getResponse().getResponse().size() > 0) {
                        // A non-empty list with no logged-in user in the response, while a user is
                        // still stored, means the session has ended. Pressing OK deletes the
                        // stored user, opens OneTimeSplashLoginActivity and finishes every
                        // activity in the task's affinity.
                        if (response.getResponse().getLoggedInUserDetails() == null
                                && LandingFragment.this.getValue("userDetails", UserDetails.class) != null) {
                            showAlert(LandingFragment.this.getString(R.string.error_session_expire),
                                    LandingFragment.this.getString(R.string.label_ok), new FrameworkActionListener() {
                                        @Override
                                        public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                                            // Trigger restart.
                                            LandingFragment.this.deleteValue("userDetails");
                                            LandingFragment.this.startActivity(new Intent(
                                                    LandingFragment.this.getActivity(), OneTimeSplashLoginActivity.class));
                                            LandingFragment.this.getActivity().finishAffinity();
                                        }
                                    });
                        }
                        // The response's user replaces the stored one even when it is null, and
                        // the rows are filled from the returned list. An empty list shows the
                        // warning instead.
                        setValue("userDetails", response.getResponse().getLoggedInUserDetails());
                        textWarning.setVisibility(View.GONE);
                        txtRecentSearch.setVisibility(View.VISIBLE);
                        recentSearchList = response.getResponse().getResponse();
                        setUpRecentSearchView();

                    } else {
                        textWarning.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, HomeResponseScreenDTO.class, true);
        ExecuteAPI(recentSearchScreen);
    }

    /**
     * Fills rows 0 through size minus 1. Rows beyond the list were already hidden, by
     * hideShimmerView on the network path or by the restart branch.
     */
    private void setUpRecentSearchView() {
        int counQuery = recentSearchList.size();
        if (counQuery > 0) {
            for (int counResult = 0; counResult < counQuery; counResult++) {
                loadImageToIndex(counResult);
            }
        }
        if (recentSearchViewList.length > counQuery) {
            for (int j = recentSearchViewList.length - 1; j < counQuery; j--) {
                recentSearchViewList[j].setVisibility(View.GONE);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu action clears the restart flag. The notification item opens
        // NotificationsActivity and the language item opens the language chooser.
        isRestart = false;
        if (item.getItemId() == R.id.action_notification) {
            startActivity(new Intent(getActivity(), NotificationsActivity.class));
        } else if (item.getItemId() == R.id.action_language) {
            showMultiLingualDialog(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The notification item is visible only when a user is stored, and the language item only
        // when more than one language exists. selectedLanguage becomes the stored language's
        // priority, or 0 when none is stored.
        inflater.inflate(R.menu.main_menu, menu);
        // For showing multi langual in Menu
        MenuItem languageItem = menu.findItem(R.id.action_language);
        MenuItem notificationItem = menu.findItem(R.id.action_notification);
        showNotificationIcon(notificationItem);
        checkingForLanguage(languageItem);
        preferedLanguage = getValue("app_language", PriorityItem.class);
        if (preferedLanguage == null) {
            selectedLanguage = 0;
        } else {
            selectedLanguage = preferedLanguage.getPriority();
        }
        if (preferedLanguage != null) {
            // Picks the menu icon for the stored language code. "my" and "mm" share one icon, and
            // any other code keeps the icon inflated from main_menu.
            switch (preferedLanguage.getDescription()) {
                case "en":
                    languageItem.setIcon(com.ccpp.my2c2psdk.R.drawable.gb);
                    break;
                case "my":
                case "mm":
                    languageItem.setIcon(com.ccpp.my2c2psdk.R.drawable.mm);
                    break;
                case "ar":
                    languageItem.setIcon(com.ccpp.my2c2psdk.R.drawable.ae);
                    break;
            }
        }
    }

    private void showNotificationIcon(MenuItem notificationItem) {
        notificationItem.setVisible((userDetails != null));
    }

    /**
     * listOfLanguages is rebuilt by the application from the environment's languages. The dialog
     * rows are built from it in the same order, so a dialog index maps straight back to a
     * LanguageItem. Each row map holds the image resource as a string under "image" and the name
     * under "name".
     */
    private void checkingForLanguage(MenuItem languageItem) {
        if (listOfLanguages == null) {
            listOfLanguages = new ArrayList<>();
        }
        listOfLanguages.clear();
        listOfLanguages = application.buildLanguages(environment.getAvailableLanguages(), getActivity());
        if (listOfLanguages != null && listOfLanguages.size() > 1) {
            languageItem.setVisible(true);
        } else {
            languageItem.setVisible(false);
        }

        if (arrayListForLanguageDialog == null) {
            arrayListForLanguageDialog = new ArrayList<>();
        }
        arrayListForLanguageDialog.clear();
        for (int i = 0; listOfLanguages != null && i < listOfLanguages.size(); i++) {
            HashMap<String, String> hmap = new HashMap<>();
            hmap.put("image", listOfLanguages.get(i).getImage() + "");
            hmap.put("name", listOfLanguages.get(i).getName());
            arrayListForLanguageDialog.add(hmap);
        }
    }

    /**
     * Refreshes the menu icon from the stored language, then opens a single-choice dialog with
     * selectedLanguage preselected. The stored priority is used as that row index, so the right
     * row is highlighted only when priorities equal list positions.
     */
    private void showMultiLingualDialog(MenuItem item) {
        preferedLanguage = getValue("app_language", PriorityItem.class);
        if (preferedLanguage == null) {
            selectedLanguage = 0;
        } else {
            selectedLanguage = preferedLanguage.getPriority();
        }
        if (preferedLanguage != null) {
            switch (preferedLanguage.getDescription()) {
                case "en":
                    item.setIcon(com.ccpp.my2c2psdk.R.drawable.gb);
                    break;
                case "my":
                case "mm":
                    item.setIcon(com.ccpp.my2c2psdk.R.drawable.mm);
                    break;
                case "ar":
                    item.setIcon(com.ccpp.my2c2psdk.R.drawable.ae);
                    break;
            }
        }


        showCustomAlertDialogSingleChoice(getResources().getString(R.string.title_choose_language),
                arrayListForLanguageDialog, selectedLanguage, true, null,
                new FrameworkActionListener() {
                    @Override
                    public void onFrameworkActionPerformed(FrameworkAction action, Object... args) {
                        // args[0] is the chosen row index. Its LanguageItem becomes a PriorityItem
                        // carrying the priority, the name as label and the code as description,
                        // the same fields onCreateOptionsMenu reads from "app_language".
                        int index = (int) args[0];
                        selectedLanguage = index;
                        int preferenceValue = listOfLanguages.get(index).getPriority();
                        String preferenceName = listOfLanguages.get(index).getName();
                        String preferenceCode = listOfLanguages.get(index).getCode();
                        PriorityItem item = new PriorityItem();
                        item.setPriority(preferenceValue);
                        item.setLabel(preferenceName);
                        item.setDescription(preferenceCode);
                        changeAppLanguage(item);
                    }

                });

    }

    /**
     * Recreates LandingActivity through setLocale. Recent searches ride along as a Serializable
     * extra, and isRestart tells the next resume to use them. The cast succeeds only when the
     * list's runtime class implements Serializable.
     */
    private void changeAppLanguage(PriorityItem preferredLanguage) {

        Intent mIntent = new Intent(getContext(), LandingActivity.class);
        if (recentSearchList != null && recentSearchList.size() > 0) {
            mIntent.putExtra("recent_search_list", (Serializable) recentSearchList);
        }
        isRestart = true;
        setLocale(preferredLanguage, mIntent);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Fills the row at index from the recent search at the same position in recentSearchList, then
     * sets its click behaviour and images.
     */
    private void loadImageToIndex(final int index) {
        try {

            // The row id equals its index, so ids run from 0 to 9.
            recentSearchViewList[index].setId(index);
            recentSearchViewList[index].hideShimmer();
            recentSearchViewList[index].setVisibility(View.VISIBLE);
            int iconName = getMaterialIcon(recentSearchList.get(index).getInfo().getBusiness());
            recentSearchViewList[index].setMaterialIcon(iconName);
            String bussinessName = recentSearchList.get(index).getInfo().getBusiness();
            // Air rows show location ids and bus rows show location names, joined by " <-> " for a
            // "roundtrip" trip type and " - " otherwise; for example, ids A and B on a round trip
            // read "A <-> B". Only the first criteria entry is used, and the end date is shown
            // only when it differs from the start date.
            if (bussinessName.equalsIgnoreCase(getString(R.string.business_air))) {
                String dash;
                if (!TextUtils.isEmpty(recentSearchList.get(index).getRequest().getTripType()) && recentSearchList.get(index).getRequest().getTripType().equalsIgnoreCase("roundtrip")) {
                    dash = " <-> ";
                } else {
                    dash = " - ";
                }
                recentSearchViewList[index].setDisplayHotelView(false);
                recentSearchViewList[index].setText(recentSearchList.get(index).getRequest().getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getId()
                        + dash + recentSearchList.get(index).getRequest().getCriteriaInfo().get(0).getLocationInfo().getToLocation().getId());
                DateInfo dates = recentSearchList.get(index).getRequest().getCriteriaInfo().get(0).getDateInfo();
                if (dates.getEndDate().compareTo(dates.getStartDate()) != 0) {
                    recentSearchViewList[index].setSearchDate(dates.getStartDate(), dates.getEndDate());
                } else {
                    recentSearchViewList[index].setSearchDate(dates.getStartDate(), null);
                }
            } else if (bussinessName.equalsIgnoreCase(getString(R.string.business_bus))) {
                recentSearchViewList[index].setDisplayHotelView(false);
                String dash;
                if (!TextUtils.isEmpty(recentSearchList.get(index).getRequest().getTripType()) && recentSearchList.get(index).getRequest().getTripType().equalsIgnoreCase("roundtrip")) {
                    dash = " <-> ";
                } else {
                    dash = " - ";
                }
                recentSearchViewList[index].setText(recentSearchList.get(index).getRequest().getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getName()
                        + dash + recentSearchList.get(index).getRequest().getCriteriaInfo().get(0).getLocationInfo().getToLocation().getName());
                DateInfo dates = recentSearchList.get(index).getRequest().getCriteriaInfo().get(0).getDateInfo();

                if (dates.getEndDate().compareTo(dates.getStartDate()) != 0) {
                    recentSearchViewList[index].setSearchDate(dates.getStartDate(), dates.getEndDate());
                } else {
                    recentSearchViewList[index].setSearchDate(dates.getStartDate(), null);
                }
            } else if (bussinessName.equalsIgnoreCase(getString(R.string.business_hotel))) {
                // Hotel rows show the from-location name and always pass both dates.
                recentSearchViewList[index].setDisplayHotelView(true);
                recentSearchViewList[index].setText(recentSearchList.get(index).getRequest().getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getName());
                DateInfo dates = recentSearchList.get(index).getRequest().getCriteriaInfo().get(0).getDateInfo();
                recentSearchViewList[index].setSearchDate(dates.getStartDate(), dates.getEndDate());
            }

            recentSearchViewList[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Before the search is replayed, each pax group's quantities are summed and
                    // stored under its 1-based position. For example, a first group with
                    // quantities 2 and 1 writes "1" = "3".
                    if (recentSearchList.get(index).getRequest() != null) {
                        List<Group<List<PaxInfo>>> childPaxInfo = recentSearchList.get(index).getRequest().getPaxInfo();
                        if (childPaxInfo != null && childPaxInfo.size() > 0) {
                            childPaxInfo = recentSearchList.get(index).getRequest().getPaxInfo();
                            for (int i = 0; i < childPaxInfo.size(); i++) {
                                int sum = 0;
                                for (PaxInfo childInfo : childPaxInfo.get(i).getItem()) {
                                    sum = sum + childInfo.getQuantity();

                                }
                                preferences.edit().putString(String.valueOf(i + 1), String.valueOf(sum)).commit();
                            }
                        }
                    }
                    doSearch(recentSearchList.get(index));
                }
            });

            // The placeholder is chosen by business. Hotel rows load the from-location image into
            // the hotel image view; other rows load the from and to images into the left and right
            // views. Each view falls back to the placeholder, which is null for an unrecognized
            // business.
            LocationInfo locationInfo = recentSearchList.get(index).getRequest().getCriteriaInfo().get(0).getLocationInfo();
            Drawable placeholderImage = null;
            if (recentSearchList.get(index).getInfo().getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
                placeholderImage = ContextCompat.getDrawable(getContext(),
                        R.drawable.landing_screen_placeholder);
            } else if (recentSearchList.get(index).getInfo().getBusiness().equalsIgnoreCase(getString(R.string.business_air))) {
                placeholderImage = ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_flight_placeholder);
            } else if (recentSearchList.get(index).getInfo().getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {
                placeholderImage = ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_hotel_placeholder);
            }
            if (recentSearchList.get(index).getInfo().getBusiness().equalsIgnoreCase(getString(R.string.business_hotel))) {
                if (locationInfo.getFromLocation().getImage() != null) {
                    ImageLoader.loadImage(getContext(), locationInfo.getFromLocation().getImage().getUrl(), placeholderImage, recentSearchViewList[index].getHotelImageView());
                } else {
                    recentSearchViewList[index].getHotelImageView().setImageDrawable(placeholderImage);
                }
            } else {
                if (locationInfo.getFromLocation().getImage() != null) {
                    ImageLoader.loadImage(getContext(), locationInfo.getFromLocation().getImage().getUrl(), placeholderImage, recentSearchViewList[index].getLeftImageView());
                } else {
                    recentSearchViewList[index].getLeftImageView().setImageDrawable(placeholderImage);
                }
                if ((locationInfo.getToLocation() != null) && locationInfo.getToLocation().getImage() != null) {
                    ImageLoader.loadImage(getContext(), locationInfo.getToLocation().getImage().getUrl(), placeholderImage, recentSearchViewList[index].getRightImageView());
                } else {
                    recentSearchViewList[index].getRightImageView().setImageDrawable(placeholderImage);
                }
            }

        } catch (NullPointerException np) {
            // A null field ends filling of this row at the failing step and is reported through
            // the "onCreateNewException" event with CrashReporter's type and report. A list longer
            // than ten rows reaches the IndexOutOfBoundsException branch, because
            // ArrayIndexOutOfBoundsException extends it.
            np.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(np);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(ex);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }

    }


    /**
     * Hides the header and all ten rows. It is the first step of every recent-search response.
     */
    private void hideShimmerView() {
        txtRecentSearch.setVisibility(View.GONE);
        for (int i = 0; i < recentSearchViewList.length; i++) {
            recentSearchViewList[i].setVisibility(View.GONE);
        }
    }

    /**
     * Maps a business key to the icon array, matching ignoring case; an unrecognized business
     * falls back to the air icon.
     */
    private int getMaterialIcon(String key) {
        if (key.equalsIgnoreCase(getString(R.string.business_bus))) {
            return recentSearchMaterialIconName[1];
        } else if (key.equalsIgnoreCase(getString(R.string.business_air))) {
            return recentSearchMaterialIconName[0];
        } else if (key.equalsIgnoreCase(getString(R.string.business_hotel))) {
            return recentSearchMaterialIconName[2];
        } else {
            return recentSearchMaterialIconName[0];
        }

    }

    /**
     * Stores the search's business from availableBusiness as "selected_business", which is null
     * when that business is no longer listed, then opens the results screen with the saved
     * SearchInfo.
     */
    private void doSearch(SearchRequestScreenDTO searchInfo) {
        try {
            SearchInfo mSearchInfo = searchInfo.getRequest();
            setValue("selected_business", availableBusiness.get(searchInfo.getInfo().getBusiness()));
            if (searchInfo.getInfo().getBusiness().equalsIgnoreCase(getString(R.string.business_air))) {
                // For air, each group's pax are written one by one under keys "1", "2", and so on,
                // restarting for each group. A group with quantities 2, 1, 0 writes "1"="2",
                // "2"="1", "3"="0", replacing the sums the row click just stored, and a later
                // group overwrites the same keys.
                for (Group<List<PaxInfo>> group : mSearchInfo.getPaxInfo()) {
                    int i = 0;
                    for (PaxInfo paxInfo : group.getItem()) {
                        preferences.edit().putString(String.valueOf(++i), String.valueOf(paxInfo.getQuantity())).commit();
                    }
                }
            }

            // Only a bus search with trip type "roundtrip" uses SearchResultBusRoundTripActivity;
            // every other search goes to SearchResultActivity.
            if (!TextUtils.isEmpty(mSearchInfo.getTripType())
                    && mSearchInfo.getTripType().equalsIgnoreCase("roundtrip") && searchInfo.getInfo().getBusiness().equalsIgnoreCase(getString(R.string.business_bus))) {
                startActivityWithEventsParams(SearchResultBusRoundTripActivity.class, mSearchInfo);
            } else {
                startActivityWithEventsParams(SearchResultActivity.class, mSearchInfo);
            }
        } catch (NullPointerException np) {
            // A null field, such as missing pax info on an air search, is reported through the
            // exception event, and no activity starts.
            np.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(np);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }
    }

    /**
     * Callback passed to BusinessPlanAdapter. It hands back the tapped tile's TextView so the
     * handler can match its label.
     */
    public interface BusinessClickListener {
        void onBusinessSelected(TextView view);
    }

    /**
     * Start-journey broadcast: loads the payload stored under "fcm_currant_jurney_" plus the
     * scheduleId extra and refreshes the card; for example, scheduleId 42 reads
     * "fcm_currant_jurney_42". Errors are printed and the card stays as it was.
     */
    private BroadcastReceiver startJourneyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String scheduleId = intent.getStringExtra("scheduleId");
                payload = getValue("fcm_currant_jurney_" + scheduleId, NotificationPayload.class);
                showTrackingLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stop-journey broadcast: hides the card without clearing payload, so the map button still has
     * the last journey.
     */
    private BroadcastReceiver stopJourneyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            trackingLayout.setVisibility(View.GONE);
        }
    };

    private void registerBroadCastReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent inside this process with the actions
        // "onStartJourney" and "onStopJourney".
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(startJourneyReceiver, new IntentFilter("onStartJourney"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stopJourneyReceiver, new IntentFilter("onStopJourney"));
    }

    private void unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(startJourneyReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stopJourneyReceiver);
    }

    /**
     * Unregisters under the same non-admin condition that onResume uses to register, so each
     * registration has a matching unregister while userDetails keeps its admin status.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (userDetails != null && !userDetails.isPortalAdmin()) {
            unRegisterBroadcastReceiver();
        }
    }
}
