/*
 * Shows one hotel's details. onCreate reads the intent extras, binds the views, shows a
 * placeholder card built from the saved "selected_hotel" preferences under a progress indicator,
 * and sends a business-details request. onBelmeToAPIResponse reads the server flags, wraps the
 * first returned business object in HotelBOProxy and calls setUpView, which builds the map marker,
 * toolbar, stars and a four-tab pager. A null response, a non-success status or an exception while
 * building instead shows a retry view that resends the same request. Tab selection drives the
 * pager and toggles a booking bar, and the select-room button returns the pager to the first page.
 */
package activities;

import adapters2.HotelPagerAdapter;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.MapMarker;
import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.details.DetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.details.DetailsResponseScreenDTO;

import exception.ExceptionDetails;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import models.CrashReporter;

import utils.AppUtils;
import utils.PrefsHelper;

import views.CustomButton;
import views.FiveStarView;
import views.HotelSearchListingView;
import views.MarqueeTextView;

public class HotelDetailsActivity extends FrameworkActivity
        implements TabLayout.OnTabSelectedListener, BelmeToAPIListener<DetailsRequestScreenDTO, DetailsResponseScreenDTO> {

    public static String SELECTED_HOTEL_DETAIL_INFO = "selected_hotel_detail_info";

    /**
     * Server screen flags, filled in onBelmeToAPIResponse before setUpView. They are passed to
     * the pager adapter once by value, so later changes do not reach it.
     */
    private boolean displayPriceChangeMarkup=false,displayPriceChangeDiscount=false;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MarqueeTextView textToolbarTitle;
    private FiveStarView fiveStarView;
    private AppBarLayout appBarLayout;
    private HotelBOProxy hotelBOProxy;
    private List<MapMarker> mapMarkersList;
    private List<String> galleryList;
    private CustomButton btnSelectRoom;
    /**
     * token, id, businessInfo and application are filled by getBundleValue before any request is
     * built, and callHotelDetailApi reads all four.
     */
    private String token;
    private String id;
    private BusinessInfo businessInfo;
    private BusinessObject businessObject;
    private FrameworkApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        // Must run first: getHotelDetail ends in callHotelDetailApi, which needs the token, id,
        // business info and application read here.
        getBundleValue();
        setContentView(R.layout.activity_hotel_detail);
        // Views are bound before getHotelDetail and setUpEventListener, because both dereference
        // them.
        setUpControls();
        getHotelDetail();
        setUpEventListener();

    }

    private void callHotelDetailApi() {

        Request<String> request = new Request<>();
        request.setToken(this.token);
        request.setData(this.id);

        DetailsRequestScreenDTO detailsRequestScreenDTO = new DetailsRequestScreenDTO();
        // The currency code falls back to the city when the country is empty; for example, an
        // empty country with a non-empty city sends the city value.
        detailsRequestScreenDTO.setCurrencyISOCode(TextUtils.isEmpty(application.getCountry())?application.getCity():application.getCountry());
        detailsRequestScreenDTO.setRequest(request);

        // Passing this as the listener routes the result to onBelmeToAPIResponse. businessInfo
        // must be present here because its name is read for the call.
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.BUSINESS_DETAILS, detailsRequestScreenDTO, this, DetailsResponseScreenDTO.class, true),
                businessInfo.getName());
    }

    private void getBundleValue() {
        token = getValue("token", String.class);
        // id comes straight from the intent string extra, while token and business info go through
        // the framework's getValue.
        id = getIntent().getStringExtra("id");
        businessInfo = getValue("selected_business", BusinessInfo.class);
        application = (FrameworkApplication) getApplicationContext();
    }

    private void getHotelDetail() {
        // The tabs stay hidden until a successful response, when setUpView makes them visible.
        tabLayout.setVisibility(View.GONE);
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        // With a preferences helper, a listing card filled from the "selected_hotel" values
        // becomes the progress content. Without one, a plain progress indicator is shown.
        if (prefsHelper != null) {
            String hotelName = prefsHelper.getString("selected_hotel", "hotel_name");
            setUpToolBar(toolbar, hotelName, 0);
            setSupportActionBar(toolbar);
            if (!TextUtils.isEmpty(hotelName))
                textToolbarTitle.setText(AppUtils.fromHtml(hotelName));
            fiveStarView.setVisibility(View.VISIBLE);
            fiveStarView.setStarRating(prefsHelper.getInt("selected_hotel", "rating"));
            // The card spans the full width, and its height comes from the dimen__120 resource.
            int height = (int) getResources().getDimension(R.dimen.dimen__120);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

            HotelSearchListingView hotelSearchListingView = new HotelSearchListingView(this);
            hotelSearchListingView.hideDivider();
            hotelSearchListingView.setHotelName(hotelName);
            hotelSearchListingView.setHotelImage(prefsHelper.getString("selected_hotel", "image"));
            hotelSearchListingView.setHotelLocation(prefsHelper.getString("selected_hotel", "city"));
            hotelSearchListingView.setHotelRating(prefsHelper.getInt("selected_hotel", "rating"));
            hotelSearchListingView.setHotelPrice(prefsHelper.getString("selected_hotel", "amount"));
            hotelSearchListingView.setLayoutParams(params);
            showCircleProgress(hotelSearchListingView, getString(R.string.label_getting_latest_details));
        } else {
            showCircleProgress();
        }
        // The request is sent in both branches. Only the progress content differs.
        callHotelDetailApi();
    }

    private List<MapMarker> getMapData() {
        return mapMarkersList;
    }

    private void setListeners() {
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        // The booking bar is hidden on the first tab (summary) and shown on every other tab; for
        // example, position 2 shows it.
        showHideBookBar(tab.getPosition() != 0);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    private void setRatingStar() {
        if (hotelBOProxy != null) {
            fiveStarView.setVisibility(View.VISIBLE);
            fiveStarView.setStarRating((int) hotelBOProxy.getRating());
        }
    }

    private void setUpControls() {
        toolbar                     = (Toolbar) findViewById(R.id.activity_hotel_detail_toolbar);
        viewPager                   = (ViewPager) findViewById(R.id.activity_hotel_detail_pager);
        tabLayout                   = (TabLayout) findViewById(R.id.activity_hotel_detail_tablayout);
        appBarLayout                = (AppBarLayout) findViewById(R.id.activity_hotel_detail_appbar);
        textToolbarTitle            = (MarqueeTextView) findViewById(R.id.activity_hotel_detail_toolbar_title);
        btnSelectRoom = (CustomButton) findViewById(R.id.hotel_booking_info_room_selection_done_tv);
        fiveStarView = (FiveStarView) findViewById(R.id.activity_hotel_detail_five_stars_view);
    }

    private void setUpEventListener() {
        btnSelectRoom.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                slidToSelectRoom();
            }
        });
    }

    /**
     * Builds exactly one marker from hotelBOProxy, so the proxy must already be set. The list is
     * created once, then cleared, so a repeated setup does not stack markers.
     */
    private void setUpMapData() {

        if(mapMarkersList==null) {
            mapMarkersList = new ArrayList<>();
        }
        mapMarkersList.clear();
        MapMarker mapMarker = new MapMarker();

        mapMarker.setTitle(hotelBOProxy.getName());
        mapMarker.setDescription(hotelBOProxy.getDescription());
        mapMarker.setAmount(hotelBOProxy.getBestAmount());
        mapMarker.setRating((int) hotelBOProxy.getRating());

        // Only the first hotel image, when there is one, becomes the marker image.
        if ((hotelBOProxy.getHotelImages().size()) > 0) {
            mapMarker.setImageUrl(hotelBOProxy.getHotelImages().get(0).getUrl());
        }

        mapMarker.setLatitude(hotelBOProxy.getLatitude());
        mapMarker.setLongitude(hotelBOProxy.getLongitude());
        mapMarker.setType(hotelBOProxy.getRatingType());
        mapMarkersList.add(mapMarker);
    }

    private void setUpTabView() {

        // set up tab title
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_title_summary).setTag("summary"));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_title_photos).setTag("photos"));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_title_facility).setTag("facility"));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_title_location).setTag("location"));
        // The page count (4) comes from the tabs just added. The two price-change flags are passed
        // as values that were already set by the response handler.
        HotelPagerAdapter adapter =
                new HotelPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount(), hotelBOProxy, id, getMapData(),displayPriceChangeMarkup,displayPriceChangeDiscount);
        viewPager.setAdapter(adapter);
        // A limit of 4 with four pages keeps every page retained once created, rather than
        // destroyed as the user swipes away.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * The proxy is stored first because the map, toolbar, star and tab setup all read the field.
     * Listeners attach last, after the tabs and adapter exist, so adding the first tab does not
     * drive onTabSelected.
     */
    private void setUpView(HotelBOProxy hotelBOProxy) {
        this.hotelBOProxy = hotelBOProxy;
        tabLayout.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        setUpMapData();
        setupToolbar();
        setRatingStar();
        setUpTabView();
        hideCircleProgress();
        setListeners();
    }

    private void setupToolbar() {
        if (hotelBOProxy != null) {
            setUpToolBar(toolbar, hotelBOProxy.getName(), 0);
            setSupportActionBar(toolbar);
            textToolbarTitle.setText(hotelBOProxy.getName());
        }
    }

    private void showHideBookBar(boolean show) {
        // The booking bar is looked up by id on every toggle rather than held in a field.
        findViewById(R.id.activity_hotel_detail_booking_information).setVisibility(show
                ? View.VISIBLE
                : View.GONE);
    }

    private void slidToSelectRoom(){
        viewPager.setCurrentItem(0,true);
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<DetailsRequestScreenDTO, DetailsResponseScreenDTO> response) {

        if (response.getResponse() != null) {
            if (response.getResponse().getStatus().toStatusInfo() == StatusInfo.Success) {

                // Only the first item of the first response group is used to build the hotel.
                BusinessObject businessObject = response.getResponse().getResponse().get(0).getItem().get(0);
                try {
                    HotelBOProxy hotelBOProxy = new HotelBOProxy(businessObject);
                    ScreenFlagsCollection screenFlagsCollection = response.getResponse().getFlags();
                    // Each flag is matched by key, ignoring case. The price-breakup flag is saved
                    // under the "farebreakup_flag" and "isHotelPriceBreakupEnabled" names that
                    // HotelFareBreakupsActivity reads. The two price-change flags are kept for the
                    // pager adapter.
                    if( screenFlagsCollection != null  ) {
                        for ( int i = 0 ;i < screenFlagsCollection.size(); i++  ){
                            for (Map.Entry<String,Boolean> flag : screenFlagsCollection.entrySet()) {
                                if( !TextUtils.isEmpty(flag.getKey()) && flag.getKey().equalsIgnoreCase ("isHotelPriceBreakupEnabled")){
                                    PrefsHelper.getInstance(this).putBoolean("farebreakup_flag","isHotelPriceBreakupEnabled",flag.getValue());
                                }else if(!TextUtils.isEmpty(flag.getKey()) && flag.getKey().equalsIgnoreCase( "displayPriceChangeMarkup")){
                                    displayPriceChangeMarkup = flag.getValue();
                                }else if(!TextUtils.isEmpty(flag.getKey()) && flag.getKey().equalsIgnoreCase("displayPriceChangeDiscount")){
                                    displayPriceChangeDiscount = flag.getValue();
                                }
                            }
                        }

                    }
                    // View building sits inside the try, so any exception while setting up the
                    // screen is reported and turned into the retry view.
                    setUpView(hotelBOProxy);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter crashReporter = new CrashReporter(e);
                    // Failures go out as an "onCreateNewException" event carrying the crash
                    // reporter's error type and report, and then a retry is offered.
                    Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
                    showRetryOfDetails();
                }
            }else {

                // A response with a non-success status gets the same retry path as a failure.
                showRetryOfDetails();
            }
        } else {

            // A null response body also leads to the retry view.
            showRetryOfDetails();
        }
    }

    /**
     * Hides the progress and offers a retry that resends the detail request.
     */
    private void showRetryOfDetails() {
        hideCircleProgress();
        showRetryView(getString(R.string.error_somthing_wrong), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction frameworkAction, Object... objects) {
                // Only the retry-button action resends the request. The retry view is cancelled,
                // and a plain progress indicator (not the hotel card) is shown while the request
                // reuses the same token and id.
                if (frameworkAction.equals(FrameworkAction.CLICK_BUTTON_RETRY)) {
                    cancelRetryView();
                    showCircleProgress();
                    callHotelDetailApi();
                }
            }
        });
    }
}
