/*
 * Gives screens a Fragment base whose helper calls for loaders, alerts, snackbars, spinners,
 * stored values, permissions and API requests are passed to the hosting FrameworkActivity, which
 * is captured when the fragment attaches. Most of these calls do nothing, or return a default,
 * while no activity is held. onCreate subscribes the fragment to the Events namespace named by the
 * activity's intent id, and onDestroy removes that subscription. requestForLocation checks
 * location permissions and builds a LocationHelper whose updates follow onResume and onPause. A
 * received fix is handed to the FrameworkApplication, updates then stop, and onDestroy releases
 * the helper.
 */
package framework;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.common.ConnectionResult;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.experimental.Subscribe;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.DeviceInfo;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import models.LocationInfo2;
import models.PriorityItem;
import scroll.LocationHelper;

public class FrameworkFragment extends Fragment {

    /**
     * Starts as a standalone logger and is swapped for the activity's logger by loadLog on attach;
     * subclasses log through this field.
     */
    protected LogHelper TCLog = new LogHelper();

    private FrameworkActivity mActivity;

    /**
     * Set once onCreate has subscribed and never cleared, not even by the unsubscribe in
     * onDestroy.
     */
    private boolean isNameSpaceEventsSubscribed = false;

    /**
     * Null until initFusedLocationApiClient runs; each lifecycle hook that uses it checks for null
     * first, and a new helper releases and replaces the old one.
     */
    private LocationHelper fusedLocationApiClient;

    /**
     * Last fix written by onLocationReceived, together with longitude; both stay 0.0 until the
     * first fix arrives.
     */
    private double latitude;

    private double longitude;

    /**
     * Counts re-requests made from onPermissionChanged: starting at 1, the check counter <= 2 lets
     * through two requests (at 1 and at 2), and a third denial finds 3 and stops; it lives on the
     * fragment, so rebuilding the helper does not reset it.
     */
    private int requestCounter = 1;

    static {
        // Enables AppCompat's use of vector drawables from resources process-wide; the static
        // block runs once when the class is loaded, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context != null) {

            // Takes the host from getActivity() rather than from the context; the cast requires
            // the host to be a FrameworkActivity and throws ClassCastException otherwise.
            mActivity = (FrameworkActivity) getActivity();

            // loadLog runs after mActivity is set so that the activity's logger can be adopted.
            loadLog(mActivity);
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        if (activity != null) {

            // Both attach overloads fill the same field, so whichever runs leaves the fragment
            // wired to its host; a second loadLog call keeps a logger that already reports
            // initialized.
            mActivity = (FrameworkActivity) activity;
            loadLog(mActivity);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A fragment is attached before onCreate, so getIntentId normally reads the id from the
        // activity set in onAttach; without an activity the namespace id passed here is null.
        if (!isNameSpaceEventsSubscribed) {

            isNameSpaceEventsSubscribed = true;

            Events.getInstance().subscribeNamespace(getIntentId(), this);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Undoes the subscription from onCreate so that events such as the network change no
        // longer reach the destroyed fragment.
        Events.getInstance().unSubscribe(this);

        if (fusedLocationApiClient != null) {

            // Release happens only here; onPause merely stops updates, so the helper survives
            // pause and resume cycles.
            fusedLocationApiClient.releaseLocation();
        }
    }

    private void loadLog(FrameworkActivity activity) {

        // Restores a logger if a subclass has set the field to null.
        if (TCLog == null) {

            TCLog = new LogHelper();
        }

        // Example: the fresh LogHelper from the field initializer, if it reports not initialized,
        // is replaced by the activity's; later attaches keep that one as long as it reports
        // initialized.
        if (activity != null && !TCLog.isInitialized()) {

            TCLog = activity.getTCLog();
        }
    }

    public <RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>> void ExecuteAPI(BelmeToAPIRequest<RQ, RS> request,
                                                                                                    String... params) {

        // Requests made while detached are dropped without error; otherwise the request and the
        // optional string params go to the activity as given.
        if (mActivity != null) {

            mActivity.ExecuteAPI(request, params);
        }
    }

    public ApplicationEnvironment getApplicationEnvironment() {

        // Reads mActivity without a null check, so this needs the fragment to be attached.
        return mActivity.getApplicationEnvironment();
    }

    public DeviceInfo getDeviceDetails() {

        // Defaults to a new DeviceInfo, so callers get a non-null object even while detached.
        DeviceInfo model = new DeviceInfo();

        if (mActivity != null) {

            model = mActivity.getDeviceDetails();
        }

        return model;
    }

    public String getIntentId() {

        // Stays null while detached; onCreate passes this value as the Events namespace.
        String intentID = null;

        if (mActivity != null) {

            intentID = mActivity.getIntentId();
        }

        return intentID;
    }

    public void setUpToolBar(Toolbar toolbar, String title, int color) {

        // Like the other UI wrappers below, this does nothing while no activity is attached; the
        // toolbar work itself happens in the activity.
        if (mActivity != null) {

            mActivity.setUpToolBar(toolbar, title, color);
        }
    }

    /**
     * This method is used to hide the loader
     */
    public void hideLoader() {

        if (mActivity != null) {

            mActivity.hideLoader();
        }
    }

    /**
     * This method is used to check whether the given email is in valid format or not
     */
    public boolean isValidEmail(String email) {

        // Needs an attached fragment, since mActivity is used here without a null check.
        return mActivity.isValidEmail(email);
    }

    public void getPermissions() {

        // Only fine location is asked for here, with request code 123 through grantPermission; the
        // answer goes to the activity's onRequestPermissionsResult, not to this fragment's, which
        // only handles code 100.
        String[] permissions = new String[1];

        permissions[0] = android.Manifest.permission.ACCESS_FINE_LOCATION;

        grantPermission(getActivity(), permissions, 123);
    }

    boolean grantPermission(Activity activity, String[] permission, int permissionReqCode) {

        // Counts the denied entries; when a request is made, it covers the whole array, already
        // granted entries included.
        int counter = 0;

        for (int i = 0; i < permission.length; i++) {

            if (ContextCompat.checkSelfPermission(activity, permission[i]) == PackageManager.PERMISSION_DENIED) {

                counter = counter + 1;
            }
        }

        if (counter != 0) {

            ActivityCompat.requestPermissions(activity, permission, permissionReqCode);
        }

        // Example: {fine, coarse} with only coarse denied gives counter 1, so both are requested
        // and false is returned; an empty array gives 0, no request and true.
        return (counter == 0);
    }

    /**
     * This method forwards network state changes to the activity
     */
    @Subscribe("EVENT_NETWORK_STATE_CHANGE")
    public void onNetworkStatusChange() {

        // Handler registered through the @Subscribe annotation for EVENT_NETWORK_STATE_CHANGE; the
        // fragment has no handling of its own and passes the change to the activity, doing nothing
        // while detached.
        if (mActivity != null) {

            mActivity.onNetworkStatusChange();
        }
    }

    /**
     * This method is used to show the progress dialog with no external view or message
     */
    public void showProgress() {

        // The four showProgress overloads differ only in which of message and circle view they
        // hand on; each is dropped while detached.
        if (mActivity != null) {

            mActivity.showProgress();
        }
    }

    /**
     * This method is used to show the progress dialog with external circle view composed with a message
     */
    public void showProgress(String message, View circle) {

        if (mActivity != null) {

            mActivity.showProgress(message, circle);
        }
    }

    /**
     * This method is used to show the progress dialog with a message
     */
    public void showProgress(String message) {

        if (mActivity != null) {

            mActivity.showProgress(message);
        }
    }

    /**
     * This method is used to show the progress dialog with external circle view
     */
    public void showProgress(View circle) {

        if (mActivity != null) {

            mActivity.showProgress(circle);
        }
    }

    /**
     * This function is used to cancel the progress dialog
     */
    public void cancelProgress() {

        if (mActivity != null) {

            mActivity.cancelProgress();
        }
    }

    /**
     * This method is used to show the loader with the given message
     */
    public void showLoader(String message) {

        if (mActivity != null) {

            mActivity.showLoader(message);
        }
    }

    /**
     * This method is used to show the lazy loader
     */
    public void showLazyLoader() {

        if (mActivity != null) {

            mActivity.showLazyLoader();
        }
    }

    /**
     * This method is used to hide the lazy loader view
     */
    public void hideLayLoader() {

        if (mActivity != null) {

            mActivity.hideLayLoader();
        }
    }

    /**
     * This method is used to show the given message as a toast with the given length
     */
    public void showToast(String message, int toast_length) {

        if (mActivity != null) {

            // toast_length is passed through untouched; the activity decides how to use it.
            mActivity.showToast(message, toast_length);
        }
    }

    /**
     * This method is used to show a SnackBar with an action button
     */
    public void showSnackBar(String message, String buttonText, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            // A FrameworkActionListener hears back through onFrameworkActionPerformed with a
            // FrameworkAction and optional extra objects; which action this snackbar reports is up
            // to the activity.
            mActivity.showSnackBar(message, buttonText, actionListener);
        }
    }


    /**
     * This method is used to set text-with-image items in the spinner.
     */
    public void setTextWithImageInSpinner(Spinner spinner, final List<LocationInfo2> locationInfo,
                                          int selectedItemPos, FrameworkActionListener frameworkListener) {

        if (mActivity != null) {

            // This overload also passes selectedItemPos; the three-argument overload below omits
            // it, leaving that choice to the activity.
            mActivity.setTextWithImageInSpinner(spinner, locationInfo, selectedItemPos, frameworkListener);
        }
    }

    /**
     * This method is used to set text-with-image items in the spinner.
     */
    public void setTextWithImageInSpinner(Spinner spinner, List<LocationInfo2> locationInfo,
                                          FrameworkActionListener frameworkListener) {

        if (mActivity != null) {

            mActivity.setTextWithImageInSpinner(spinner, locationInfo, frameworkListener);
        }
    }

    public void showCaution(boolean notCancelable, int typeOfAlert, String okButtonClickText) {

        if (mActivity != null) {

            // The five showCaution overloads pass different button, image, title and text
            // combinations to the activity; typeOfAlert is forwarded as is, and the activity
            // interprets its values.
            mActivity.showCaution(notCancelable, typeOfAlert, okButtonClickText);
        }
    }

    public void showCaution(boolean notCancelable, int typeOfAlert, String okButtonText, String solidStyle, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showCaution(notCancelable, typeOfAlert, okButtonText, solidStyle, actionListener);
        }
    }

    public void showCaution(boolean notCancelable, int typeOfAlert, String okButtonText, String employedButtonText,
                            String passwordButtonText, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showCaution(notCancelable, typeOfAlert, okButtonText, employedButtonText, passwordButtonText, actionListener);
        }
    }

    public void showCaution(boolean notCancelable, int typeOfAlert, int imageResource, String title, String description,
                            String buttonText, String solidButtonText, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showCaution(notCancelable, typeOfAlert, imageResource, title, description, buttonText, solidButtonText, actionListener);
        }
    }

    public void showCaution(boolean notCancelable, int typeOfAlert, String title, String description,
                            String buttonText, String solidButtonText, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showCaution(notCancelable, typeOfAlert, title, description, buttonText, solidButtonText, actionListener);
        }
    }

    public void cancelCaution() {

        if (mActivity != null) {

            mActivity.cancelCaution();
        }
    }

    /**
     * This method is used to show the retry button. You can pass the message too
     */
    public void showRetryView(String request, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showRetryView(request, actionListener);
        }
    }

    public void cancelRetryView() {

        if (mActivity != null) {

            mActivity.cancelRetryView();
        }
    }

    public void showCircleProgress() {

        if (mActivity != null) {

            // The showCircleProgress overloads (no argument, message, and circle view with message
            // further down) and hideCircleProgress all go to the activity.
            mActivity.showCircleProgress();
        }
    }

    public void showCircleProgress(String message) {

        if (mActivity != null) {

            mActivity.showCircleProgress(message);
        }
    }

    public void hideCircleProgress() {

        if (mActivity != null) {

            mActivity.hideCircleProgress();
        }
    }

    public void showAlert(View view) {

        if (mActivity != null) {

            // showAlert has thirteen overloads, each passing its arguments to the activity method
            // of the same shape in the same order; the isCancel parameters are boxed Boolean, so a
            // null value is passed on as it is.
            mActivity.showAlert(view);
        }
    }

    public void showAlert(View view, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showAlert(view, actionListener);
        }
    }

    public void showAlert(View view, Boolean isCancel) {

        if (mActivity != null) {

            mActivity.showAlert(view, isCancel);
        }
    }

    public void cancelAlertDialog() {

        if (mActivity != null) {

            mActivity.cancelAlertDialog();
        }
    }

    public void showAlert(String title, String message) {

        if (mActivity != null) {

            mActivity.showAlert(title, message);
        }
    }

    public void showAlert(String title, String message, String buttonText) {

        if (mActivity != null) {

            mActivity.showAlert(title, message, buttonText);
        }
    }

    public void showAlert(String alertMessage, View addViewId) {

        if (mActivity != null) {

            mActivity.showAlert(alertMessage, addViewId);
        }
    }

    public void showAlert(String title, String alertMessage, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showAlert(title, alertMessage, actionListener);
        }
    }

    public void showAlert(String title, String alertMessage, String buttonText, final Boolean isCancel,
                          FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showAlert(title, alertMessage, buttonText, isCancel, actionListener);
        }
    }

    public void showAlert(String title, String alertMessage, String buttonText1,
                          String buttonText2, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showAlert(title, alertMessage, buttonText1, buttonText2, actionListener);
        }
    }

    public void showAlert(String title, String alertMessage, String buttonText1,
                          String buttonText2, Boolean isSingleButton, Drawable alertDrawable,
                          FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showAlert(title, alertMessage, buttonText1, buttonText2, isSingleButton, alertDrawable, actionListener);
        }
    }

    public void showAlert(String title, String alertMessage, View view,
                          String buttonText, String addViewText, Boolean isCancel, Drawable alertDrawable,
                          FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showAlert(title, alertMessage, view, buttonText, addViewText, isCancel, alertDrawable, actionListener);
        }
    }

    public void showAlert(String title, String alertMessage, String buttonText1,
                          String buttonText2, Boolean isCancel, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showAlert(title, alertMessage, buttonText1, buttonText2, isCancel, actionListener);
        }
    }

    public void showAlert(String title, View view, String message, Boolean isCancel,
                          FrameworkActionListener clickEvents) {

        if (mActivity != null) {

            mActivity.showAlert(title, view, message, isCancel, clickEvents);
        }
    }

    public void showSnackBar(String message) {

        if (mActivity != null) {

            mActivity.showSnackBar(message);
        }
    }

    public void cancelSnackBar() {

        if (mActivity != null) {

            mActivity.cancelSnackBar();
        }
    }

    public void stopSwipeToRefresh() {

        if (mActivity != null) {

            mActivity.stopSwipeToRefresh();
        }
    }

    public void showCustomAlertDialog(String message, String title, View rightView, boolean needEditAction,
                                      Drawable drawable, String leftText, String rightText, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            // rightView, leftText and rightText are forwarded by position; needEditAction and
            // drawable are interpreted by the activity.
            mActivity.showCustomAlertDialog(message, title, rightView, needEditAction, drawable, leftText, rightText, actionListener);
        }
    }

    public void showCustomAlertDialogSingleChoice(String title, ArrayList<HashMap<String, String>> listItems, boolean needEditAction, Drawable drawable, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            // listItems is a list of string-to-string maps whose keys the activity reads; the
            // overload below also passes selectedItem.
            mActivity.showCustomAlertDialogSingleChoice(title, listItems, needEditAction, drawable, actionListener);
        }
    }

    public void showCustomAlertDialogSingleChoice(String title, ArrayList<HashMap<String, String>> listItems, int selectedItem, boolean needEditAction, Drawable drawable, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            mActivity.showCustomAlertDialogSingleChoice(title, listItems, selectedItem, needEditAction, drawable, actionListener);
        }
    }

    /**
     * This method is used to show the agent balance view
     */
    public void showAgentBalanceView() {

        if (mActivity != null) {

            mActivity.showAgentBalanceView();
        }
    }

    public void hideAgentBalanceView() {

        if (mActivity != null) {

            mActivity.hideAgentBalanceView();
        }
    }

    public void startActivityWithEventsParams(Class<?> cls, Object... params) {

        if (mActivity != null) {

            // cls and the varargs params are handed to the activity together; nothing happens
            // while detached.
            mActivity.startActivityWithEventsParams(cls, params);
        }
    }

    public boolean checkForPermissions() {

        // Defaults to false while detached.
        boolean result = false;

        if (mActivity != null) {

            result = mActivity.checkForPermissions();
        }

        return result;
    }

    /**
     * This method is used for getting the bytes of the given bitmap
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {

        // Needs the fragment to be attached, because mActivity is dereferenced directly.
        return mActivity.getBytesFromBitmap(bitmap);
    }

    public void setLocale(PriorityItem priorityItem, Intent intent) {

        // Also dereferences mActivity directly, so the fragment must be attached.
        mActivity.setLocale(priorityItem, intent);
    }

    /**
     * This function is used for setting the variable value
     */
    public void setValue(String key, Object value) {

        if (mActivity != null) {

            // Values are kept by the activity, and a write made while detached is dropped.
            mActivity.setValue(key, value);
        }
    }

    /**
     * This function is used for retrieving the data from the variable
     */
    public <T> T getValue(String key, Class<T> cls) {

        // Null while detached, so callers must be ready for a null T.
        T result = null;

        if (mActivity != null) {

            result = mActivity.getValue(key, cls);
        }

        return result;
    }

    /**
     * This function is used for removing the data from storing variable
     */
    public void deleteValue(String key) {

        if (mActivity != null) {

            mActivity.deleteValue(key);
        }
    }

    public void logoutUser() {

        if (mActivity != null) {

            mActivity.logoutUser();
        }
    }

    public void setSwipeToRefreshEnabled(boolean flag, FrameworkActionListener actionListener) {

        if (mActivity != null) {

            // Both flag and listener go to the activity; the one-argument overload below passes
            // only the flag.
            mActivity.setSwipeToRefreshEnabled(flag, actionListener);
        }
    }

    public void setSwipeToRefreshEnabled(boolean flag) {

        if (mActivity != null) {

            mActivity.setSwipeToRefreshEnabled(flag);
        }
    }

    public AppCompatActivity getFrameworkActivity() {

        if (mActivity != null) {

            return mActivity;
        }

        // Falls back to the host cast to AppCompatActivity; that is null while detached, and the
        // cast throws if the host is not an AppCompatActivity.
        return (AppCompatActivity) getActivity();
    }

    public Bitmap getReducedSizeBitmap(double bitMapScale, Bitmap srcBitmap) {

        if (mActivity != null) {

            return mActivity.getReducedSizeBitmap(bitMapScale, srcBitmap);
        }

        // While detached the source bitmap is returned unscaled.
        return srcBitmap;
    }

    public void showCobrandDetailsAlert(String title, String message) {

        if (mActivity != null) {

            mActivity.showCobrandDetailsAlert(title, message);
        }
    }

    public void requestForPermission(int requestCode) {

        if (mActivity != null) {

            mActivity.requestForPermission(requestCode);
        }
    }

    public void showCircleProgress(View circle, String message) {

        if (mActivity != null) {

            mActivity.showCircleProgress(circle, message);
        }
    }

    public void cancelHorizontalProgress() {

        if (mActivity != null) {

            mActivity.cancelHorizontalProgress();
        }
    }

    public void setHorizontalProgressbar(int progress) {

        if (mActivity != null) {

            // progress is forwarded without any range check.
            mActivity.setHorizontalProgressbar(progress);
        }
    }

    public int getHorizontalProgressbarProgress() {
        return 0;
    }

    public Hashtable<String, Object> getLike(String mylike) {

        Hashtable<String, Object> allMatchedTypes = null;

        if(mActivity != null) {

            // Null while detached; otherwise the activity's table is returned as it is.
            allMatchedTypes = mActivity.getLike(mylike);
        }

        return allMatchedTypes;
    }

    public void subscribeToFCMChannel(String channel) {

        if (mActivity != null) {

            // The channel subscription is handled by the activity; calls made while detached are
            // dropped.
            mActivity.subscribeToFCMChannel(channel);
        }
    }

    public void unSubscribeToFCMChannel(String channel) {

        if (mActivity != null) {

            mActivity.unSubscribeToFCMChannel(channel);
        }
    }

    public Bitmap getThumbnail(ContentResolver contentResolver,
                                     String mediaPath) throws Exception {

        // Needs an attached fragment; any exception from the activity propagates through the
        // throws clause.
        return mActivity.getThumbnail(contentResolver, mediaPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the request and result codes reach the location helper; the Intent is not passed
        // on, and nothing happens before requestForLocation has created a helper.
        if (fusedLocationApiClient != null) {

            fusedLocationApiClient.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if (fusedLocationApiClient != null) {

            // Updates run only while the fragment is resumed, and only once a helper exists.
            fusedLocationApiClient.startLocationUpdates();
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        if (fusedLocationApiClient != null) {

            // Stopping on pause pairs with the start in onResume; the helper itself is kept until
            // onDestroy.
            fusedLocationApiClient.stopLocationUpdates();
        }
    }

    /**
     * Requests the location permissions when neither is granted; returns true if a request was made
     */
    private boolean isLocationPermissionProvided() {

        boolean result = false;

        // Below Android M, permissions are granted at install time, so no request is made and
        // false lets requestForLocation go ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Either permission is enough here: coarse alone counts as granted.
            boolean permissionGranted = (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            if (!permissionGranted) {

                String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION};

                // Code 100 is the one onRequestPermissionsResult checks, so the helper is built
                // there instead of in requestForLocation.
                requestPermissions(permissions, 100);
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, strings, grantResults);

        if (requestCode == 100) {

            // Both entries must be granted, in the order fine then coarse as requested; for
            // example, [GRANTED, DENIED] leaves the helper unbuilt, and an empty result from an
            // interrupted request fails the length check.
            if (grantResults.length >= 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                // Only the helper is built here; requestLocationSettings, which requestForLocation
                // calls, is not called on this path.
                initFusedLocationApiClient();
            }
        }
    }

    /**
     * Synchronized on the fragment so that two callers cannot interleave the release and the
     * replacement.
     */
    private synchronized void initFusedLocationApiClient() {

        if (fusedLocationApiClient != null) {

            // Releasing first means only one helper holds location resources once the field is
            // replaced.
            fusedLocationApiClient.releaseLocation();
        }

        // The anonymous subclass reads and writes fragment fields (latitude, longitude,
        // requestCounter, fusedLocationApiClient), so the helper stays tied to this instance.
        fusedLocationApiClient = new LocationHelper(getActivity()) {

            @Override
            public void onLocationCleanup() {

            }

            @Override
            public void onPermissionChanged(boolean isPermissionGranted) {

                // On a denial, this asks again for fine location through getPermissions at most
                // twice over the fragment's life, since requestCounter is never reset.
                if (!isPermissionGranted) {

                    if (requestCounter <= 2) {

                        getPermissions();
                        requestCounter = requestCounter + 1;
                    }
                }
            }

            @Override
            public void onLocationAvailable() {

            }

            @Override
            public void onLocationUpdatesStopped() {

            }

            @Override
            public void onSuspended(int n) {

            }

            @Override
            public void onLocationReceived(Location location) {

                // Stored on the fragment before the check below, so latitude and longitude hold
                // the last fix even when it is (0, 0).
                latitude = location.getLatitude();

                longitude = location.getLongitude();

                com.belmeto.sdk.models.common.Location loc = new com.belmeto.sdk.models.common.Location();

                // Forwards any fix other than (0, 0): (12.9, 77.6) and (-33.9, -70.6) are sent,
                // while (0, 0) is not. The cast requires the app's
                // Application to be a FrameworkApplication and the fragment to be attached.
                if (fusedLocationApiClient != null && (latitude != 0 || longitude != 0)) {

                    loc.setLatitude(latitude);
                    loc.setLongitude(longitude);

                    ((FrameworkApplication) getActivity().getApplicationContext()).updateClientInfo(loc);
                }

                if (fusedLocationApiClient != null) {

                    // Stops after the first fix of any value, so each request yields a single
                    // reading; onResume later restarts updates on the same helper.
                    fusedLocationApiClient.stopLocationUpdates();
                }
            }

            @Override
            public void onApiConnected(Bundle bundle) {

            }

            @Override
            public void onApiConnectionFailed(ConnectionResult connectionResult) {

            }

            public void onLocationUnavailable() {

            }
        };
    }

    public void requestForLocation() {

        // Goes ahead only when no permission request was just issued; otherwise the flow continues
        // in onRequestPermissionsResult.
        if (!isLocationPermissionProvided()) {

            // Rebuilding releases any previous helper, so repeated calls still leave a single
            // helper.
            initFusedLocationApiClient();

            if (fusedLocationApiClient != null) {

                fusedLocationApiClient.requestLocationSettings();
            }
        }
    }

    public void runOnUiThread(Runnable runnable) {

        if (mActivity != null) {

            // The Runnable is dropped, not queued, while the fragment is detached.
            mActivity.runOnUiThread(runnable);
        }
    }
   
}
