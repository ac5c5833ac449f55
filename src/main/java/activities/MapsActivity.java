/*
 * Shows a map with a fixed user marker and a bus marker, and moves the bus along the trip as
 * location data arrives. The screen gets that data as local broadcasts: one carries the whole log
 * of bus positions and replaces the drawn path, the other carries one position and extends it.
 * Both receivers share the path fields and pass through trackDriverThreadManually and
 * animateMarker. Both of those return early until onMapReady has set the map and markers. The
 * lifecycle methods pair up work: onStart subscribes to the trip's messaging topic and registers
 * the receivers, onResume starts the tracking service, and onStop undoes all three.
 */
package activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.goautoticket.partners.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belmeto.sdk.models.common.BusTrackLogCollection;
import com.belmeto.sdk.models.common.BusTrackLogItem;
import com.belmeto.sdk.models.common.NotificationPayload;

import framework.FrameworkActivity;
import framework.FrameworkSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import services.DriverTrackingService;

import utils.AppUtils;

/**
 * Shows the user and the bus on a map and follows the bus from local broadcasts while the screen
 * is between onStart and onStop.
 */
public class MapsActivity extends FrameworkActivity implements OnMapReadyCallback {


    /**
     * Created only in onMapReady, so they stay null until the map is ready; any broadcast that
     * arrives earlier updates the path fields but moves nothing on screen.
     */
    Marker userMarker,driverMarker;
    private Intent driverTrackingIntent;
    private GoogleMap mMap;
    /**
     * The path state shared by both receivers: the full-log receiver rebuilds these, and the
     * single-point receiver appends to them.
     */
    private PolylineOptions polylineOptions;
    private List<LatLng> locationLatLongList;
    /**
     * Built in onCreate from the notification payload; when it stays null or empty, onStart and
     * onStop skip the topic calls.
     */
    private String fcmSubscriptinoKey;
    private NotificationPayload payload;

    /**
     * Builds the intent once and caches it, so onResume and onStop pass the same intent object to
     * startService and stopService.
     */
    private Intent getDriverTrackingServiceIntent() {
        if (driverTrackingIntent == null) {
            driverTrackingIntent = new Intent(this, DriverTrackingService.class);
        }
        return driverTrackingIntent;
    }

    private void registerBroadcastReciever() {

        // The action strings here must match the ones the broadcasting side uses; each receiver
        // reads a different extra from its intent.
        LocalBroadcastManager.getInstance(this).registerReceiver(driverLocationTrackBroadcastReceiver, new IntentFilter("onUpdateDriverLocation"));
        LocalBroadcastManager.getInstance(this).registerReceiver(driverLocationUpdateReceiver, new IntentFilter("onJourneyLocationUpdate"));
    }

    private void unregisterBroadcastReciever() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(driverLocationTrackBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(driverLocationUpdateReceiver);
    }

    /**
     * Handles a whole log of bus positions: it replaces the path with every logged point and then
     * animates the bus to the last one.
     */
    BroadcastReceiver driverLocationTrackBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BusTrackLogCollection busTrackLogCollection = (BusTrackLogCollection) intent.getSerializableExtra("onUpdateDriverLocation");
            // The null and empty checks also protect the size()-1 lookup below, which would fail
            // on an empty list.
            if (busTrackLogCollection != null && busTrackLogCollection.getLogs() != null && !busTrackLogCollection.getLogs().isEmpty()) {
                Log.d(TAG, "trackDriverThreadManually: "+busTrackLogCollection);
                polylineOptions = new PolylineOptions();
                if(locationLatLongList==null)
                    locationLatLongList = new ArrayList<>();
                else
                    locationLatLongList.clear();

                    for (BusTrackLogItem item : busTrackLogCollection.getLogs()) {
                        // Coordinates arrive as strings; if one is not a number, parseDouble
                        // throws and the rest of this onReceive is skipped.
                        double longitude = Double.parseDouble(item.getLongitude());
                        double latitude = Double.parseDouble(item.getLatitude());
                        LatLng latLng = new LatLng(latitude,longitude);
                        locationLatLongList.add(latLng);
                    }
                polylineOptions.addAll(locationLatLongList);
                // Geodesic segments follow the earth's curvature rather than straight screen
                // lines; this styling is repeated in the single-point receiver so both paths look
                // the same.
                polylineOptions.width(8.0F).color(-14244198).geodesic(true).visible(true);
                trackDriverThreadManually(polylineOptions);
            // The last log entry is taken as the bus's current position; with three logs this is
            // the entry at index 2.
            BusTrackLogItem busTrackLogItem = busTrackLogCollection.getLogs().get(busTrackLogCollection.getLogs().size()-1);
            double longitude = Double.parseDouble(busTrackLogItem.getLongitude());
            double latitude = Double.parseDouble(busTrackLogItem.getLatitude());
            LatLng latLng = new LatLng(latitude, longitude);
            animateMarker(driverMarker, latLng, false);
            }
        }
    };

    /**
     * Handles one new position under the "log" extra; unlike the full-log receiver, it does not
     * check the extra for null before using it.
     */
    BroadcastReceiver driverLocationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BusTrackLogItem busTrackLogItem = (BusTrackLogItem) intent.getSerializableExtra("log");
            double longitude = Double.parseDouble(busTrackLogItem.getLongitude());
            double latitude = Double.parseDouble(busTrackLogItem.getLatitude());
            LatLng latLng = new LatLng(latitude,longitude);
            // If no full log has arrived yet, the path starts from this point; otherwise the point
            // is appended, so the next addPolyline draws the longer path.
            if(polylineOptions==null) {
                polylineOptions = new PolylineOptions();
                if(locationLatLongList==null)
                    locationLatLongList = new ArrayList<>();
                locationLatLongList.add(latLng);
                polylineOptions.addAll(locationLatLongList);
                polylineOptions.width(8.0F).color(-14244198).geodesic(true).visible(true);

            }else  {
                polylineOptions.add(latLng);
            }
            trackDriverThreadManually(polylineOptions);
            animateMarker(driverMarker,latLng,false);
        }
    };



    /**
     * Nudges the bus marker by 0.01 degrees on each axis and adds the path as a new polyline.
     * Because the Thread's run() is called directly rather than start(), the outer Runnable runs
     * on the calling thread. When that is the UI thread, runOnUiThread runs the block at once, so
     * the shift happens before animateMarker reads the marker's start position.
     */
    private void trackDriverThreadManually(PolylineOptions polylineOptions) {
        if (mMap == null || driverMarker == null)
            return;
        Thread uiUpdate = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LatLng oldLoc = driverMarker.getPosition();
                        LatLng newLoc = new LatLng(oldLoc.latitude+0.01,oldLoc.longitude+0.01);
                        driverMarker.setPosition(newLoc);
                        mMap.addPolyline(polylineOptions);
                    }
                });
            }
        });
        uiUpdate.run();
    }

    /**
     * Schedules a timer that, after 5000 ms and then every 1000 ms, shifts the bus marker by 0.01
     * degrees on each axis on the UI thread.
     */
    private void trackDriverThreadPeriodically() {
        Timer repeatedTask =new Timer();
        TimerTask task = new TimerTask(){
            public void  run(){
                System.out.println("repeating");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LatLng oldLoc = driverMarker.getPosition();
                        LatLng newLoc = new LatLng(oldLoc.latitude+0.01,oldLoc.longitude+0.01);
                        driverMarker.setPosition(newLoc);
                    }
                });

            } };

        repeatedTask.scheduleAtFixedRate(task, 5000,1000);

    }


    public static String TAG = MapsActivity.class.getSimpleName();

    /**
     * Moves the marker to toPosition in a straight line over 500 ms. A Handler on the calling
     * thread's looper re-posts the same Runnable about every 16 ms. Each frame computes its
     * position from the elapsed time, not from a frame count.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        if (mMap == null || marker == null)
            return;
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();

        Projection proj = mMap.getProjection();

        // Converting to a screen point and back snaps the start to the nearest screen pixel at the
        // current zoom.
        final LatLng startPoint = proj.fromScreenLocation(proj.toScreenLocation(marker.getPosition()));

        final long duration = 500;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The fraction is linear in elapsed time. For example, after 250 of 500 ms t is
                // 0.5, so each coordinate is halfway between the start and the target.
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startPoint.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startPoint.latitude;
                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {

                    // Visibility changes only on the last frame; both callers in this class pass
                    // false, so the marker ends up visible.
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    public void cancelNotification() {
        NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the app's notification with ID 21 as soon as this screen opens.
        nMgr.cancel(21);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        cancelNotification();
        // The extra holds a JSON payload. If parsing fails, payload stays null and no topic is
        // set, so onStart subscribes to none.
        String jsonString = getIntent().getStringExtra("fcm_currant_jurney");
        try {
            payload = new ObjectMapper().readValue(jsonString, NotificationPayload.class);
            if (payload != null) {
                // The topic joins the vendor code and business object ID with an underscore; for
                // example, code "V1" and ID 42 give "V1_42".
                fcmSubscriptinoKey = payload.getVendor().getCode() + "_" + payload.getBusinessObjectId();
            }
        }catch (IOException ioe){
            ioe.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Fixed starting positions: the bus marker starts one degree of longitude west of the user
        // marker, and the camera centres on the user at zoom 7.
        LatLng lastPosition = new LatLng(23.0386220,72.5135500);
        LatLng position = new LatLng(23.0386220,71.5135500);
        userMarker = mMap.addMarker(
                new MarkerOptions()
                        .position(lastPosition)
                        .title(getString(R.string.lbl_me)));

        driverMarker = mMap.addMarker(
                new MarkerOptions()
                        .position(position)
                        .title(getString(R.string.lbl_title_bus)));
        userMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_user_marker));
        driverMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_marker));

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(lastPosition));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(7.0F));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This ID represents the Home or Up button.
            this.finish();
        }
        // Returns true for every item, so the menu event is consumed without reaching the base
        // class.
        return true;
    }

    private BroadcastReceiver locationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing before the receivers are registered means topic messages can arrive before
        // local broadcasts are listened to; onStop reverses both steps.
        if (!TextUtils.isEmpty(fcmSubscriptinoKey))
            FirebaseMessaging.getInstance().subscribeToTopic(fcmSubscriptinoKey);
        registerBroadcastReciever();
    }

    /**
     * The tracking service and FrameworkSettings.enabled are switched on here, the receivers in
     * onStart; all are switched off again in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FrameworkSettings.enabled = true;

        startService(getDriverTrackingServiceIntent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(fcmSubscriptinoKey))
            FirebaseMessaging.getInstance().unsubscribeFromTopic(fcmSubscriptinoKey);
        unregisterBroadcastReciever();
        FrameworkSettings.enabled = false;

        // Uses the cached intent so that the service started in onResume is the one stopped.
        stopService(getDriverTrackingServiceIntent());
    }
}
