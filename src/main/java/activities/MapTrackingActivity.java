/*
 * Shows a journey's route on a map and keeps it updated. onCreate loads a BusinessObject cached
 * under "notification:" plus the businessObjectId extra, fills the header (operator logo,
 * registration, route names) and requests the map. When the map is ready, traffic is turned on,
 * my-location is enabled if permitted, the style is applied, and the DRIVER_LOCATION_TRACK logs
 * for businessObjectId are requested. The response clears the map, draws a polyline through the
 * logged points, and reloadCamera fits the view and marks the last point. onTrackingUpdate events
 * for the same id append a point and refit. googleMap, polyline and businessObjectId are shared,
 * and updates that arrive before the first response hit the null polyline and are dropped by the
 * catch.
 */
package activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.experimental.Subscribe;
import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.BusTrackLogItem;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Vendor;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.models.screen.bustracking.BusTrackingRecordsRequestScreenDTO;
import com.belmeto.sdk.models.screen.bustracking.BusTrackingRecordsResponseScreenDTO;

import framework.FrameworkActivity;

import java.util.List;

import utils.AppUtils;
import utils.PhoneUtils;

import views.TintImageView;

public class MapTrackingActivity extends FrameworkActivity implements OnMapReadyCallback,
        BelmeToAPIListener<BusTrackingRecordsRequestScreenDTO, BusTrackingRecordsResponseScreenDTO> {
    private SupportMapFragment mapFragment;
    private com.google.android.gms.maps.GoogleMap googleMap;
    private Polyline polyline;
    /**
     * Set only when the cached object is found; it filters incoming tracking events and is sent as
     * the tracking request.
     */
    private String businessObjectId;
    private Marker currentPositionMarker;
    private BusinessObject mBusinessObject;
    private TextView fromLocation;
    private TextView toLocation;
    private TextView vehicleNature;
    private TextView vehicleRegistrationNumber;
    private TextView pickupTime;
    private TextView pickupLocation;
    private TextView droppingTime;
    private TextView droppingLocation;
    private TintImageView operatorLogo;

    /**
     * Does nothing until both the map and the first polyline exist. The bounds cover every route
     * point, with 20dp of padding converted to pixels.
     */
    private void reloadCamera() {
        if (googleMap != null && polyline != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : polyline.getPoints()) {
                builder.include(point);
            }
            // The last point of the route marks the current position
            if (polyline.getPoints().size() > 0) {
                LatLng currentPosition = polyline.getPoints().get(polyline.getPoints().size() - 1);
                // The old marker is removed first, so only one current-position marker is ever on
                // the map.
                if (currentPositionMarker != null) {
                    currentPositionMarker.remove();
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(currentPosition);
                currentPositionMarker = googleMap.addMarker(markerOptions);
                // build() is called only inside the size check because a bounds builder with no
                // points cannot build.
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), (int) AppUtils.dpToPx(20.0F, getApplicationContext())));
            }
        }
    }

    /**
     * Refreshes the header from a BusinessObject; called from onCreate with the cached object and
     * again with the schedule details from the tracking response.
     */
    private void updateData(BusinessObject businessObject) {
        // With a logo URL from the "default" vendor, the logo is loaded with Glide and a different
        // tint is applied. Otherwise the view gets a white tint and the bundled bus icon.
        Vendor vendor = BaseBOExtensionMethods.FindVendorOfType(businessObject, "default");
        if (vendor != null && vendor.getLogo() != null && !TextUtils.isEmpty(vendor.getLogo().getUrl())) {
            com.bumptech.glide.Glide.with(this).load(vendor.getLogo().getUrl()).into(operatorLogo);
            operatorLogo.setTint(0x00FFFFFF);
        } else {
            operatorLogo.setTint(Color.WHITE);
            operatorLogo.setImageResource(R.drawable.ic_bus_logo);
        }
        KeyValue<String, String> busRegistrationNo = BaseBOExtensions.GetTPItem(businessObject, "busRegistrationNo");
        if (busRegistrationNo != null && !TextUtils.isEmpty(busRegistrationNo.getValue())) {
            vehicleRegistrationNumber.setVisibility(View.VISIBLE);
            vehicleRegistrationNumber.setText(busRegistrationNo.getValue());
        } else {
            vehicleRegistrationNumber.setVisibility(View.GONE);
        }
        // Route names change only when both endpoints are present; otherwise the earlier text
        // stays.
        if (businessObject.getLocationInfo() != null && businessObject.getLocationInfo().getFromLocation() != null && businessObject.getLocationInfo().getToLocation() != null) {
            fromLocation.setText(businessObject.getLocationInfo().getFromLocation().getName());
            toLocation.setText(businessObject.getLocationInfo().getToLocation().getName());
        }
        // The pickup and drop section is always hidden, so the pickup and dropping views bound in
        // onCreate are never shown.
        findViewById(R.id.activity_map_tracking_pdpoints_container).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_tracking);
        fromLocation = findViewById(R.id.activity_map_tracking_from_location);
        toLocation = findViewById(R.id.activity_map_tracking_to_location);
        vehicleNature = findViewById(R.id.activity_map_tracking_vehicle_type);
        vehicleRegistrationNumber = findViewById(R.id.activity_map_tracking_vehicle_registration_number);
        pickupTime = findViewById(R.id.activity_map_tracking_pickup_time);
        pickupLocation = findViewById(R.id.activity_map_tracking_pickup_location);
        droppingTime = findViewById(R.id.activity_map_tracking_dropping_time);
        droppingLocation = findViewById(R.id.activity_map_tracking_dropping_location);
        operatorLogo = findViewById(R.id.activity_map_tracking_operator_logo);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_map_tracking_map_fragment);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // If nothing is cached under this key, the toolbar, header and businessObjectId are all
        // left unset.
        mBusinessObject = getValue("notification:" + getIntent().getStringExtra("businessObjectId"), BusinessObject.class);
        if (mBusinessObject != null) {
            Vendor defaultVendor = BaseBOExtensionMethods.FindVendorOfType(mBusinessObject, "default");
            setUpToolBar((Toolbar) findViewById(com.belmeto.sdk.R.id.toolbar), defaultVendor != null ? defaultVendor.getName() : "", -1);
            this.businessObjectId = mBusinessObject.getId();
            updateData(mBusinessObject);
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setTrafficEnabled(true);
        try {
            // Either the fine or the coarse permission is enough. With neither, a snackbar appears
            // and the method returns before the style and the tracking request, so no route is
            // loaded.
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PhoneUtils.showPermissionSnackBar(this, this.getString(R.string.location_permission_is_disabled));
                return;
            } else {
                // Catches the SecurityException that setMyLocationEnabled throws if permission is
                // revoked between the check and the call.
                googleMap.setMyLocationEnabled(true);
            }
        } catch (Exception ignored) {

        }
        googleMap.setMapStyle(new MapStyleOptions(this.getString(R.string.map_style_default)));
        BusTrackingRecordsRequestScreenDTO busTrackingRecordsRequestScreenDTO = new BusTrackingRecordsRequestScreenDTO();
        busTrackingRecordsRequestScreenDTO.setRequest(businessObjectId);
        this.ExecuteAPI(new BelmeToAPIRequest<>(Screen.DRIVER_LOCATION_TRACK,
                busTrackingRecordsRequestScreenDTO, this, BusTrackingRecordsResponseScreenDTO.class, false));
    }

    /**
     * Receives "onJourneyLocationUpdate" events. The id is compared ignoring case, and the event's
     * from-location coordinates are taken as the new position.
     */
    @Subscribe(value = "onJourneyLocationUpdate")
    public void onTrackingUpdate(BusinessObject businessObject) {
        if (businessObject != null && businessObject.getId().equalsIgnoreCase(businessObjectId)) {
            try {
                // getPoints hands back a copy, so the extended list must be passed to setPoints
                // for the line to change.
                List<LatLng> points = this.polyline.getPoints();
                points.add(new LatLng(businessObject.getLocationInfo().getFromLocation().getLatitude(), businessObject.getLocationInfo().getFromLocation().getLongitude()));
                this.polyline.setPoints(points);
                reloadCamera();
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<BusTrackingRecordsRequestScreenDTO,
            BusTrackingRecordsResponseScreenDTO> response) {
        // clear removes the old polyline and marker, so each successful response redraws the route
        // from the full log list rather than adding to it.
        if (response != null && response.isSuccess() && response.getResponse() != null) {
            this.googleMap.clear();
            PolylineOptions options = new PolylineOptions();
            if (response.getResponse().getScheduleDetails() != null) {
                updateData(response.getResponse().getScheduleDetails());
            }
            // Width is in screen pixels.
            options.width(10.0f);
            options.color(-11623968);
            this.polyline = this.googleMap.addPolyline(options);
            List<LatLng> points = this.polyline.getPoints();
            for (BusTrackLogItem logItem : response.getResponse().getResponse().getLogs()) {
                // Coordinates arrive as strings and are parsed here; for example, "12.97" and
                // "77.59" become LatLng(12.97, 77.59). A value that cannot be parsed throws
                // NumberFormatException, and nothing in this method catches it.
                points.add(new LatLng(Double.parseDouble(logItem.getLatitude()), Double.parseDouble(logItem.getLongitude())));
            }
            this.polyline.setPoints(points);
            reloadCamera();
        }
    }
}
