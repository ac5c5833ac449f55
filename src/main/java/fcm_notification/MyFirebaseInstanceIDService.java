package fcm_notification;

import android.util.Log;

import com.goautoticket.partners.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.BelmeToAPI;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.common.DeviceInfo;
import com.belmeto.sdk.models.common.PushIdInfo;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.pushnotification.UpdateDeviceRequestScreenDTO;
import com.belmeto.sdk.models.screen.pushnotification.UpdateDeviceResponseScreenDTO;

import java.util.ArrayList;
import java.util.List;

import service.KeyValueStore;
import utils.AppUtils;

/**
 * This Android Bean is instantiated when Firebase Cloud Messaging (FCM) refreshes the device
 * registration token
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService implements BelmeToAPIListener<UpdateDeviceRequestScreenDTO, UpdateDeviceResponseScreenDTO>{

    /**
     * Created in onCreate. The token thread and sendRequest both read it, so they rely on onCreate
     * having run first.
     */
    private KeyValueStore storage;



    /**
     * Sends the specified registration token retrieved from Firebase Cloud Messaging server to
     * the server
     *
     * @param token firebase registration token
     */
    private void sendTokenToServer(final String token) {
        // Send token to the server, which will use this ID to send messages to this instance of
        // the application
        Thread thread = new Thread(new Runnable() {
            // The token is always saved. A device update is sent only when device info is already
            // stored, and its push id list is replaced by a single fcm entry for this token.
            // sendRequest attaches the stored auth token when there is one and sends without it
            // otherwise.
            @Override
            public void run() {
                // Save the token
                storage.putValue("fcm_registration_token", token);
                // Check if we have a valid DeviceInfo object to use
                DeviceInfo deviceInfo = storage.getValue("device_info", DeviceInfo.class);
                // Iff there's a device registered already
                if (deviceInfo != null) {
                    // Initialize the field
                    List<PushIdInfo> pushIdInfoList = new ArrayList<>();
                    // Initialize the push id entry
                    PushIdInfo pushIdInfo = new PushIdInfo();
                    // Set the PUSH ID Type
                    pushIdInfo.setPushType("fcm");
                    // Set the push id
                    pushIdInfo.setPushId(token);
                    // Add the entry to list
                    pushIdInfoList.add(pushIdInfo);
                    // Update the field with the entry
                    deviceInfo.setPushIdInfoList(pushIdInfoList);
                    // Create the request object
                    UpdateDeviceRequestScreenDTO updateDeviceRequestScreenDTO = new UpdateDeviceRequestScreenDTO();
                    // Set the service request
                    updateDeviceRequestScreenDTO.setRequest(deviceInfo);
                    // Create the request
                    BelmeToAPIRequest<UpdateDeviceRequestScreenDTO, UpdateDeviceResponseScreenDTO> deviceUpdateRequest = new BelmeToAPIRequest<>(Screen.PATH_UPDATE_DEVICE_DETAILS, updateDeviceRequestScreenDTO,
                            MyFirebaseInstanceIDService.this, UpdateDeviceResponseScreenDTO.class, true);
                    // Send the request to update the Device Details
                    sendRequest(deviceUpdateRequest);

                }

            }
        });
        // Storage access and the request run on this new thread, not on the thread that delivered
        // the token.
        thread.start();


    }


    /**
     * Helper method to execute a request through the API
     *
     * @param request    The "Request" to be serialized and sent to the server
     * @param <RQ>       The request class that derives from BaseRequestScreenDTO
     * @param <RS>       The response type that derives from BaseResponseScreenDTO
     * @param pathParams Any parameters to be added to the URL
     */
    private <RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>> void sendRequest(BelmeToAPIRequest<RQ, RS> request, String... pathParams) {
        // The base URL that ExecuteAPI sets for the app's own requests
        request.setBaseUrl(getString(R.string.api_host));
        // Set the application id for the request
        request.setApplicationId(AppUtils.getApplicationId(this));
        // Set the path parameters into the request if supported
        request.setPathFormatArgs(pathParams);
        // Obtain the authentication token from storage
        Auth auth = storage.getValue("authToken", Auth.class);
        // If authentication token is not null
        if (auth != null) {
            // Set the token for the request to use
            request.setAuthenticationToken(auth.getAuthToken());
        }
        // Create the API object
        BelmeToAPI belmeToAPI = new BelmeToAPI(this);
        // Pass on to execute the request
        belmeToAPI.Execute(request);
    }

    /**
     * Other methods depend on the store built here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Key-Value store
        storage = new KeyValueStore(this);
    }

    /**
     * Overriding to capture the FCM registration token for the device.
     */
    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the fact of a refresh is logged, never the token text.
        Log.d("MyFirebaseIIDService", "Refreshed token received");

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendTokenToServer(refreshedToken);
    }

    /**
     * The update response is not inspected, and a failed update is not retried. The saved token
     * stays as written.
     */
    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<UpdateDeviceRequestScreenDTO, UpdateDeviceResponseScreenDTO> belmeToAPIResponse) {

    }
}
