package services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.belmeto.sdk.BelmeToAPI;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.common.BusTrackLogCollection;
import com.belmeto.sdk.models.common.NotificationPayload;
import com.belmeto.sdk.models.screen.bustracking.BusTrackingRecordsRequestScreenDTO;
import com.belmeto.sdk.models.screen.bustracking.BusTrackingRecordsResponseScreenDTO;
import com.goautoticket.partners.R;

import java.util.Hashtable;

import service.KeyValueStore;

import utils.AppUtils;

/**
 * Runs while MapsActivity is shown. Every POLL_INTERVAL it asks the server (DRIVER_LOCATION_TRACK)
 * for the track of the journey stored under "fcm_currant_jurney_<scheduleId>" and sends the track
 * as the local broadcast "onUpdateDriverLocation", with the BusTrackLogCollection under the extra
 * of the same name. Tracks without log entries are not sent.
 */
public class DriverTrackingService extends Service {

    public static final String ACTION_UPDATE_DRIVER_LOCATION = "onUpdateDriverLocation";
    private static final long POLL_INTERVAL = 15 * 1000;

    private Handler handler;
    private KeyValueStore storage;
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            requestDriverLocation();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        storage = new KeyValueStore(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            handler.post(poll);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        running = false;
        super.onDestroy();
    }

    /**
     * The first stored journey is tracked, the same one the landing screen offers on the map.
     */
    private String getTrackedJourneyId() {
        Hashtable<String, Object> journey = storage.getAllByPrefix("fcm_currant_jurney");
        for (String key : journey.keySet()) {
            Object value = journey.get(key);
            if (value instanceof NotificationPayload) {
                return ((NotificationPayload) value).getBusinessObjectId();
            }
        }
        return null;
    }

    private void requestDriverLocation() {
        String businessObjectId = getTrackedJourneyId();
        if (businessObjectId == null) {
            return;
        }
        BusTrackingRecordsRequestScreenDTO requestDTO = new BusTrackingRecordsRequestScreenDTO();
        requestDTO.setRequest(businessObjectId);
        BelmeToAPIRequest<BusTrackingRecordsRequestScreenDTO, BusTrackingRecordsResponseScreenDTO> request =
                new BelmeToAPIRequest<>(Screen.DRIVER_LOCATION_TRACK, requestDTO,
                        new BelmeToAPIListener<BusTrackingRecordsRequestScreenDTO, BusTrackingRecordsResponseScreenDTO>() {
                            @Override
                            public void onBelmeToAPIResponse(BelmeToAPIResponse<BusTrackingRecordsRequestScreenDTO, BusTrackingRecordsResponseScreenDTO> response) {
                                if (!running || response == null || !response.isSuccess() || response.getResponse() == null) {
                                    return;
                                }
                                BusTrackLogCollection track = response.getResponse().getResponse();
                                if (track != null && track.getLogs() != null && !track.getLogs().isEmpty()) {
                                    Intent intent = new Intent(ACTION_UPDATE_DRIVER_LOCATION);
                                    intent.putExtra(ACTION_UPDATE_DRIVER_LOCATION, track);
                                    LocalBroadcastManager.getInstance(DriverTrackingService.this).sendBroadcast(intent);
                                }
                            }
                        }, BusTrackingRecordsResponseScreenDTO.class, false);
        request.setBaseUrl(getString(R.string.api_host));
        request.setApplicationId(AppUtils.getApplicationId(this));
        Auth auth = storage.getValue("authToken", Auth.class);
        if (auth != null) {
            request.setAuthenticationToken(auth.getAuthToken());
        }
        new BelmeToAPI(this).Execute(request);
    }
}
