/*
 * Loads hotel map markers from the hotel-maps API path and shows them in a MapViewFragment.
 * onCreate calls readBundle, then sets up the toolbar and the button, then calls getAllHotels, in
 * that order. The request needs the token and business that readBundle stores, and the success
 * path clears the list that readBundle creates. A successful response replaces mapData, and
 * setUpMap swaps the fragment into its container. A response marked unsuccessful shows a retry
 * view that sends the same request again, and the floating button closes the activity.
 */
package activities;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.goautoticket.partners.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.common.MapMarker;
import com.belmeto.sdk.models.screen.hotelmaps.SearchMapRequestScreenDTO;
import com.belmeto.sdk.models.screen.hotelmaps.SearchMapResponseScreenDTO;

import fragments.MapViewFragment;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

public class PropertyDetailMapView extends FrameworkActivity
    implements View.OnClickListener {
  private String hotelTitle;
  private BusinessInfo businessInfo;
  private double latitude;
  private double longitude;
  private String address;
  private String hotelUrl;
  private LatLng propertyAddress;
  boolean not_first_time_showing_info_window;
  private GoogleMap mMap;
  private SupportMapFragment mapFragment;
  private String token;
  private FloatingActionButton fabList;
  /**
   * Markers handed to MapViewFragment; readBundle starts it as an empty list, and each successful
   * response replaces it with the server's list.
   */
  private List<MapMarker> mapData;

  @Override protected void onCreate(Bundle savedInstanceState) {
    setTheme(AppUtils.getActivityTheme(this));
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_property_detail_mapview);

    // Must run before getAllHotels: it sets token, businessInfo and a non-null mapData, which the
    // request and its callback all use.
    readBundle();

    setUpToolBar(null, getString(R.string.label_all_hotel), 0);
    initUIControls();
    getAllHotels();
  }

  private void getAllHotels() {
    // Fetches all hotels for the current token and sets up the map fragment
    showLoader(getString(R.string.lbl_please_wait));

    SearchMapRequestScreenDTO request = new SearchMapRequestScreenDTO();
    FilterAndSortedRequest<String> requestData = new FilterAndSortedRequest<>();
    requestData.setToken(token);
    request.setRequest(requestData);

    ExecuteAPI(new BelmeToAPIRequest<>(Screen.PATH_HOTEL_MAPS, request,
            new BelmeToAPIListener<
                SearchMapRequestScreenDTO, SearchMapResponseScreenDTO>() {
              @Override public void onBelmeToAPIResponse(
                  BelmeToAPIResponse<SearchMapRequestScreenDTO,
                      SearchMapResponseScreenDTO> response) {
                hideLoader();
                // A null response or null payload only hides the loader, so neither the map nor
                // the retry view appears.
                if (response != null && response.getResponse() != null) {
                  if (response.isSuccess()) {
                    // The old list is emptied, then the field points at the response's data list,
                    // which setUpMap hands to a new fragment.
                    mapData.clear();
                    mapData = response.getResponse().getResponse().getData();
                    setUpMap();
                  } else {
                    // Retry cancels the retry view and calls getAllHotels again, which shows the
                    // loader and sends a fresh request; retries are neither counted nor limited.
                    showRetryView(getString(R.string.try_again),
                        new FrameworkActionListener() {
                          @Override public void onFrameworkActionPerformed(
                              FrameworkAction action, Object... params) {
                            if (action.equals(
                                FrameworkAction.CLICK_BUTTON_RETRY)) {
                              cancelRetryView();
                              getAllHotels();
                            }
                          }
                        });
                  }
                }
              }
            }, SearchMapResponseScreenDTO.class, true), businessInfo.getName());
  }

  private void initUIControls() {
    // This is used to init UI components
    fabList = (FloatingActionButton) findViewById(
        R.id.activity_property_detail_fab);
    // The activity handles the clicks itself, and onClick finishes for any view, so this button
    // closes the map.
    fabList.setOnClickListener(this);
  }

  private void readBundle() {
    // This method reads data from bundle
    latitude = getIntent().getDoubleExtra("latitude", 0);
    longitude = getIntent().getDoubleExtra("longitude", 0);
    address = getIntent().getStringExtra("address");
    hotelTitle = getIntent().getStringExtra("title");
    hotelUrl = getIntent().getStringExtra("image_url");
    // The business and token come from getValue under these keys, not from the intent extras read
    // above.
    businessInfo =
        getValue("selected_business", BusinessInfo.class);
    token = getValue("token", String.class);
    mapData = new ArrayList<>();
  }

  /**
   * replace swaps out any earlier map fragment in the container, so a later successful response
   * does not stack fragments.
   */
  private void setUpMap() {
    // This method setup map fragment to display hotels as a marker on map
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.activity_property_detail_mapview_container,
            MapViewFragment.newInstance(mapData, true))
        .commit();
  }

  /**
   * Only the floating button registers this listener, so its click ends the activity.
   */
  @Override public void onClick(View view) {
    finish();
  }
}
