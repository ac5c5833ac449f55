/*
 * Builds a shared frame around each screen that extends it: circle and horizontal progress, a lazy
 * loader, two caution banners, a retry view, an agent balance strip and swipe-to-refresh, plus
 * helpers for dialogs, toasts and snackbars. onCreate has to run first. It inflates the frame,
 * binds the overlay views, restores the saved language, subscribes to Events and registers the
 * network receiver, and onDestroy undoes those registrations. Subclass layouts go through the
 * overridden setContentView into the swipe-refresh container. ExecuteAPI adds auth, culture,
 * client and colour data to each request and keeps the last one, so onResponse can resend it after
 * network errors. getValue and setValue share a KeyValueStore that holds the auth token, user
 * details, language and device info.
 */
package framework;

import adapters2.HighlightedAdapter;
import adapters2.IconSpinnerAdapter;

import activities.OneTimeSplashLoginActivity;

import android.Manifest.permission;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.BelmeToAPI;
import com.belmeto.sdk.BelmeToAPITask;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.experimental.Subscribe;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.common.DeviceInfo;
import com.belmeto.sdk.models.common.PushIdInfo;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLogoutRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLogoutResponseScreenDTO;
import com.belmeto.sdk.receiver.NetworkChangeReceiver;
import com.belmeto.sdk.util.LogHelper;
import com.belmeto.sdk.util.NetworkState;

import dialog.LoaderDialog;

import exception.ExceptionDetails;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import models.CrashReporter;
import models.LocationInfo2;
import models.PriorityItem;

import org.json.JSONArray;
import org.json.JSONException;

import service.KeyValueStore;

import utils.AppUtils;
import utils.PhoneUtils;
import utils.PrefsHelper;

import views.MarqueeTextView;

/**
 * The activity passes itself to setOnResponseListener on each task that ExecuteAPI starts. This is
 * how the retry counting in onResponse sees calls made through that method.
 */
public class FrameworkActivity extends AppCompatActivity implements BelmeToAPITask.OnResponseCallback{

    /**
     * The field is static, so a language set by setLocale, or restored in onCreate from the stored
     * app_language item, is what later activities in the same process start from.
     */
    public static String defaultLangualge = "en";

    public final static String KEY_SELECTED_BUSINESS = "selected_business";
    public final static String KEY_BUSINESS_TYPE = "business_type";
    public static final String ACTION_ON_START_PARAMETERS = "onStartParameters";
    public final static String KEY_APPLICATION_DATA = "application_data";
    public final static String KEY_APPLICATION_ENVIRONMENT = "application_context";
    public final static String KEY_SIGNUP_USER_DETAILS = "signup_user_details";


    public static String LOG_ID = "0";
    public static final String KEY_AUTH_TOKEN = "authToken";
    public static final String KEY_USER_DETAILS = "userDetails";
    public static final int PRIMARY_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST = 151;
    public static final int HOME_PHONE_NUMBER_COUNTRY_SELECTION_REQUEST = 152;
    public static final int COUNTRY_SELECTION_REQUEST = 153;

    public int REQUEST_READ_SMS = 1001;

    /**
     * This is the store behind getValue, setValue and the delete helpers. getValue may create it
     * early, because getDeviceDetails reads values before onCreate assigns this field.
     */
    private KeyValueStore keyValueStorageStorage;
    private FrameworkApplication application;
    private LoaderDialog frameLoaderDialog;

    /**
     * Only the most recent request and its path arguments are kept. A newer ExecuteAPI call
     * therefore replaces the one that onResponse would resend.
     */
    private BelmeToAPIRequest<?,?> prevRequest;
    private String[] prevFormatArgs;
    /**
     * This counts consecutive NETWORK_ERROR responses. A SUCCESS or OTHER status resets it to 0.
     * It is shared by all requests rather than kept per request.
     */
    private int callCounter = 0;

    private RelativeLayout childViewLayout;
    private LinearLayout customProgressBarLayout;
    private LinearLayout layoutAgentBalance,layoutLazyLoader,layoutPlaceHolder;
    private LinearLayout progressbarLL;
    private ImageView fullCautionIconImageView;
    private TextView fullCautionMessageTextView,cautionTitleTextView,retryTextView;
    private TextView fullCautionTitleTextView,cautionMessageTextView,progressBarTextView;
    private Button fullCautionPositiveButton,cautionPositiveButton,fullCautionNegativeButton,cautionNegativeButton;
    private LinearLayout cautionViewLayout,fullCautionViewLayout,retryViewLayout,layoutRetryClickView;
    private ImageView cautionIconImageView;
    private ProgressBar horizontalProgressbar;
    private FrameLayout progressBarCircleContainer;
    private LinearLayout progressLayout;
    private RotateAnimation rotateAnimation;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeToRefreshLayout;
    private Animation animMovedown, animMovecenter;
    private Dialog customAlertDialog,customAlertDialogSingleChoice;
    private AlertDialog alertDialog;
    private TextView textAgentName,textAgentBalance;
    private UserDetails userDetails;
    private int deviceScreenHeight, deviceScreenWidth;
    private PriorityItem appLang;
    private View viewCircleLoader;

    private Snackbar snackbar;
    private ProgressBar progressBarCircle;

    /**
     * This holds the UUID event name that startActivityWithEventsParams puts under
     * ACTION_ON_START_PARAMETERS. It is null when the activity was started without that extra.
     */
    private String intentId = "";
    /**
     * This guard makes the namespace subscription in onCreate happen at most once for each
     * instance.
     */
    private boolean isNamespaceEventsSubscribed = false;
    private List<String> listOfClasses = new ArrayList<String>();
    protected LogHelper TCLog;

    static {
        // The static block runs once when the class loads, before any instance exists. It lets
        // AppCompat widgets use vector drawables referenced from resources on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void changeProgressbarColor(){
    }

    /**
     * The animation makes one full turn around the view's own centre (pivot 0.5, 0.5 relative to
     * self) every 800 ms. The linear interpolator keeps the speed even, and the infinite restart
     * keeps it turning. Nothing moves until startRotateAnimation attaches it to the loader view.
     */
    private void setupRotateAnimation(){
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void startRotateAnimation(){
        // The null check covers calls made before onCreate has built the animation.
        if(rotateAnimation != null){
            viewCircleLoader.setAnimation(rotateAnimation);
        }
    }

    private void stopRotateAnimation(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass setContentView is called directly because this class overrides
        // setContentView to put content inside swipeToRefreshLayout. That container only exists
        // once this frame layout has been inflated.
        super.setContentView(R.layout.activity_framework);

        // This runs before keyValueStorageStorage is assigned below. The getValue calls inside it
        // create a store on demand. It also sets deviceScreenWidth, which the custom dialogs use
        // for their width.
        getDeviceDetails();
        frameLoaderDialog = new LoaderDialog(this);
        // This replaces any store that getValue created during getDeviceDetails.
        keyValueStorageStorage = new KeyValueStore(this);
        application = (FrameworkApplication) getApplicationContext();

        String lang = defaultLangualge;
        // A stored app_language item takes priority and also overwrites the static default.
        // Otherwise an English item with description "en" and priority 0 is built, so lang becomes
        // "en" whatever the static default holds.
        appLang = getValue("app_language", PriorityItem.class);
        if(appLang != null){
            lang = defaultLangualge = appLang.getDescription();
        } else {
            appLang = new PriorityItem();
            appLang.setPriority(0);
            appLang.setLabel("English");
            appLang.setDescription("en");
            lang = appLang.getDescription();
        }
        // The locale is applied before any view is looked up. updateLanguage also saves appLang,
        // so on a first launch the English fallback item is persisted.
        updateLanguage(lang);

        setupRotateAnimation();

        // The helper methods below use these fields without null checks, except the
        // circle-progress ones. They should therefore not be called before onCreate has bound the
        // views.
        childViewLayout = (RelativeLayout) findViewById(R.id.activity_framework_childview_layout);
        customProgressBarLayout = (LinearLayout) findViewById(R.id.activity_framework_progressbar_custom_layout);
        cautionViewLayout = (LinearLayout) findViewById(R.id.activity_framework_caution_layout);
        fullCautionViewLayout = (LinearLayout) findViewById(R.id.activity_framework_full_caution_layout);
        // The empty click listener makes the full-screen caution clickable, so taps on it are
        // consumed and do not reach the content underneath.
        fullCautionViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }});

        retryViewLayout = (LinearLayout) findViewById(R.id.activity_framework_retry_layout);
        progressbarLL = (LinearLayout) findViewById(R.id.activity_framework_progressbar_layout);
        progressBarCircleContainer = (FrameLayout) findViewById(R.id.activity_framework_progressbar_circle_container);
        viewCircleLoader = findViewById(R.id.activity_framework_frame_loader_view_image_outer);

        layoutAgentBalance = (LinearLayout) findViewById(R.id.activity_framework_agent_balance);
        textAgentName = (TextView) findViewById(R.id.activity_framework_agent_name);
        textAgentBalance = (TextView) findViewById(R.id.activity_framework_agent_balance_amount);
        layoutLazyLoader = (LinearLayout) findViewById(R.id.activity_framework_lazy_loader);
        layoutPlaceHolder = (LinearLayout) findViewById(R.id.activity_framework_progressbar_layout_placeholder);
        horizontalProgressbar = (ProgressBar) findViewById(R.id.activity_framework_horizontal_progressbar);
        progressBarTextView = (TextView) findViewById(R.id.activity_framework_progressbar_text);
        retryTextView = (TextView) findViewById(R.id.activity_framework_retry_text_image);
        layoutRetryClickView = (LinearLayout) findViewById(R.id.activity_framework_retryview_click);
        cautionIconImageView = (ImageView) findViewById(R.id.activity_framework_caution_icon);
        cautionTitleTextView = (TextView) findViewById(R.id.activity_framework_caution_title);
        cautionMessageTextView = (TextView) findViewById(R.id.activity_framework_caution_message);
        cautionPositiveButton = (Button) findViewById(R.id.activity_framework_caution_positive_button);
        cautionNegativeButton = (Button) findViewById(R.id.activity_framework_caution_negative_button);
        fullCautionIconImageView = (ImageView) findViewById(R.id.activity_framework_full_caution_icon);
        fullCautionTitleTextView = (TextView) findViewById(R.id.activity_framework_full_caution_title);
        fullCautionMessageTextView = (TextView) findViewById(R.id.activity_framework_full_caution_message);
        fullCautionPositiveButton = (Button) findViewById(R.id.activity_framework_full_caution_positive_button);
        fullCautionNegativeButton = (Button) findViewById(R.id.activity_framework_full_caution_negative_button);
        swipeToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_framework_swipe_refresh_layout);
        // Pull-to-refresh stays off until a subclass turns it on through setSwipeToRefreshEnabled.
        swipeToRefreshLayout.setEnabled(false);

        // showProgress plays this animation, and its end hides childViewLayout, so the content
        // slides away before it disappears.
        animMovedown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.movedown);
        animMovedown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                childViewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // cancelProgress plays this animation, and its start makes childViewLayout visible again,
        // which reverses showProgress.
        animMovecenter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movecenter);
        animMovecenter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                childViewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // This is the UUID that startActivityWithEventsParams puts in the intent. It is null for
        // ordinary launches, and then no namespace subscription is made.
        intentId = getIntent().getStringExtra(ACTION_ON_START_PARAMETERS);
        // onDestroy removes this subscription with unSubscribe.
        Events.getInstance().subscribe(this);
        if(!isNamespaceEventsSubscribed) {
            isNamespaceEventsSubscribed = true;
            if(intentId != null){
                // The namespace is the same UUID that startActivityWithEventsParams puts in front
                // of the event it publishes after starting this activity.
                Events.getInstance().subscribeNamespace(intentId, this);
            }
        }

        this.changeProgressbarColor();

        // When no token is stored, a new empty Auth is used, so the getters passed to LogHelper
        // below have an object to read from.
        Auth auth = getValue(KEY_AUTH_TOKEN, Auth.class);
        if (auth == null) {
            auth = new Auth();
        }

        // The logger is built with this class, the log profile, an API client carrying the auth,
        // the API host, the Android ID, and the auth's application id and token. Subclasses can
        // swap it through setTCLog.
        TCLog = new LogHelper(getClass(), getString(R.string.logprofile),
                new BelmeToAPI(this, auth), getString(R.string.api_host), Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID), auth.getApplicationID(), auth.getAuthToken()
        );

        // The receiver forwards every local network-state broadcast to onNetworkStatusChange.
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(onNetworkStateChange, new IntentFilter(NetworkChangeReceiver.EVENT_NETWORK_STATE_CHANGE));
    }

    /**
     * This caches the push token. It is filled from the fcm_registration_token store entry, or
     * later by the asynchronous token listener in getDeviceDetails.
     */
    private String pushId = null;
    /**
     * The method builds a DeviceInfo from the device ID, build fields, the tablet flag, the OS
     * version and the app versionCode, saves it under device_info and returns it. It also records
     * the screen size as a side effect. If anything in the try block throws, the exception is
     * printed and the partly filled object is returned without being saved, because setValue is
     * the last step.
     */
    public DeviceInfo getDeviceDetails() {
        deviceScreenHeight = PhoneUtils.getScreenSize(this).y;
        deviceScreenWidth = PhoneUtils.getScreenSize(this).x;
        DeviceInfo deviceInfo = new DeviceInfo();
        try {
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            deviceInfo.setDeviceId(android_id);
            String device_name = Build.DEVICE;
            deviceInfo.setDeviceName(device_name);
            deviceInfo.setDeviceModel(Build.MODEL);
            // The is_tablet boolean resource decides the type, so the resource qualifiers in use
            // determine "tablet" or "phone".
            String devicetype = getResources().getBoolean(R.bool.is_tablet) ? "tablet" : "phone";
            deviceInfo.setDeviceType(devicetype);
            deviceInfo.setOsName("android");
            String osVersion = Build.VERSION.RELEASE;
            deviceInfo.setOsVersion(osVersion);
            // The integer versionCode is stored as text, so versionCode 42 becomes "42".
            String version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            deviceInfo.setAppVersion(version);
            // A cached token is reused. Otherwise Firebase is asked for one, and the success
            // listener runs later. It updates pushId and the store only for later calls, so the
            // PushIdInfo built here takes pushId as it is at this moment.
            if (!TextUtils.isEmpty(getValue("fcm_registration_token", String.class))) {
                pushId = getValue("fcm_registration_token", String.class);
            } else {
                // Passing the activity ties the listener to its lifecycle, so the callback is
                // dropped once the activity stops.
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult token) {
                        pushId = token.getToken();
                        setValue("fcm_registration_token", pushId);
                    }
                });
            }
            // The list holds exactly one "fcm" entry. Its id may be null on a first launch, before
            // the token arrives.
            List<PushIdInfo> pushIdInfoList = new ArrayList<>();
            PushIdInfo pushIdInfo = new PushIdInfo();
            pushIdInfo.setPushType("fcm");
            pushIdInfo.setPushId(pushId);
            pushIdInfoList.add(pushIdInfo);
            deviceInfo.setPushIdInfoList(pushIdInfoList);
            setValue("device_info", deviceInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    public void setTCLog(LogHelper tcLog) {
        this.TCLog = tcLog;
    }

    public LogHelper getTCLog() {
        return this.TCLog;
    }

    @Override
    protected void onDestroy() {
        // The launch event is cleared only when the activity was started with one.
        if(getIntentId() != null){
            Events.getInstance().setEvent(getIntentId(), false);
        }

        if(progressDialog != null)
            progressDialog.dismiss();

        // This must match the registerReceiver call in onCreate, so no broadcast reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNetworkStateChange);
        Events.getInstance().unSubscribe(this);

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * This forwards local network-change broadcasts into the same handler that the Events
     * subscription targets.
     */
    BroadcastReceiver onNetworkStateChange = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkStatusChange();
        }
    };

    public void setSwipeToRefreshEnabled(boolean enabled){
        setSwipeToRefreshEnabled(enabled, null);
    }

    /**
     * The colour scheme is reapplied on each call. The refresh listener is set only when one is
     * given, so passing null keeps any earlier listener. Call stopSwipeToRefresh when the work
     * ends, because the spinner otherwise keeps turning.
     */
    public void setSwipeToRefreshEnabled(boolean enabled, final FrameworkActionListener listener){
        swipeToRefreshLayout.setEnabled(enabled);
        swipeToRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.indigo, R.color.lime);
        if(listener != null)
            swipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    listener.onFrameworkActionPerformed(FrameworkAction.SWIPE_TO_REFRESH);
                }
            });
    }

    public void stopSwipeToRefresh(){
        swipeToRefreshLayout.setRefreshing(false);
    }

    public String getIntentId(){
        return intentId;
    }

    /**
     * The method fills in the request's host, application id, culture code, client info, accent
     * colour, path arguments and the stored auth token, if there is one. It then runs the request
     * with this activity as response listener. The request and arguments are saved first so that
     * onResponse can resend the same object.
     */
    public <RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>>
    void ExecuteAPI(BelmeToAPIRequest<RQ, RS> api, String... format) {
        prevRequest = api;
        prevFormatArgs = format;
        api.setBaseUrl(getString(R.string.api_host));
        api.setApplicationId(AppUtils.getApplicationId(this));
        api.getRequest().getInfo().setCultureCode(getString(R.string.app_language));
        api.getRequest().setClientInfo(application.getClientInfo());
        // getColor returns an ARGB int, and toHexString turns it into lowercase hex. For example,
        // 0xFF3F51B5 becomes "ff3f51b5", then "#ff3f51b5", and is sent as "#FF3F51B5".
        String color = Integer.toHexString(ContextCompat.getColor(this, R.color.colorAccent));
        color = "#" + color;
        api.getRequest().getInfo().setAccentColor(color.toUpperCase());
        api.setPathFormatArgs(format);
        Auth auth = getValue(KEY_AUTH_TOKEN, Auth.class);
        if (auth != null) {
            api.setAuthenticationToken(auth.getAuthToken());
        }
        // The client is built without an Auth here, because the token has already been put on the
        // request above.
        BelmeToAPI tc = new BelmeToAPI(this);
        tc.Execute(api).setOnResponseListener(this);
    }

    @Override
    public void onResponse(BelmeToAPIResponse<?, ?> response) {
        // A null response is ignored. Statuses other than SUCCESS, OTHER and NETWORK_ERROR leave
        // callCounter as it is.
        if (response != null){

            if(response.getCallStatus() == BelmeToAPITask.CallStatus.SUCCESS ||
                    response.getCallStatus() == BelmeToAPITask.CallStatus.OTHER) {
                callCounter = 0;
            }else if(response.getCallStatus() == BelmeToAPITask.CallStatus.NETWORK_ERROR) {
                // Trace: the first network error makes the counter 1 and the second makes it 2,
                // and each of these resends the saved request. The third makes it 3 and shows the
                // banner, so there are three attempts in all before the user is told.
                callCounter++;

                if (callCounter < 3) {
                    this.ExecuteAPI(prevRequest, prevFormatArgs);
                } else {
                    FrameworkActionListener frameworkActionListener = new FrameworkActionListener() {
                        @Override
                        public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                            if(action.equals(FrameworkAction.CLICK_BUTTON_POSITIVE)){
                                cancelCaution();
                            }
                        }
                    };
                    // The banner is the compact one with colour code 1, which is dark grey, and
                    // has only an OK button. OK just hides the banners and does not reset the
                    // counter.
                    this.showCaution(false, 1, getString(R.string.error_unable_to_connect_server), getString(R.string.label_ok), frameworkActionListener);
                }
            }
        }
    }

    @Override
     protected void onResume() {
        super.onResume();

        // The balance strip appears only when the environment enables it and this activity's
        // simple class name is listed in the asset JSON, compared case-insensitively. A match
        // shows the strip, and nothing here hides it otherwise.
        if(getApplicationEnvironment() !=null && getApplicationEnvironment().isBalanceDisplayEnabled()) {
            String pageName = getClass().getSimpleName();

            try {
                String json = loadJSONFromAsset();
                JSONArray jsonArray = new JSONArray(json);

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String className = jsonArray.getString(i);
                        if (className.equalsIgnoreCase(pageName)) {
                            showAgentBalanceView();
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
     }

    /**
     * The method reads the whole agent-balance-classes.json asset as UTF-8, sizing the buffer from
     * available(). It returns null on any IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("agent-balance-classes.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * A null bitmap gives null. PNG is lossless, so the quality value of 100 has no effect on the
     * output.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap){
        if(bitmap == null)
            return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * This runs from the broadcast receiver and from the Events subscription. When connected, it
     * hides both caution banners, including ones shown for other reasons.
     */
    @Subscribe("EVENT_NETWORK_STATE_CHANGE")
    public void onNetworkStatusChange(){

        if(NetworkState.getNetworkState(this)){
            cancelCaution();
        }else {
            FrameworkActionListener frameworkActionListener = new FrameworkActionListener() {
                @Override
                public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                    if (action.equals(FrameworkAction.CLICK_BUTTON_POSITIVE)) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                    }
                }
            };

            // The offline banner is full-screen with colour code 0, which leaves its background as
            // it was. It shows an alert icon and one button that opens the wireless settings
            // screen, with no negative button.
            this.showCaution(true, 0, R.drawable.ic_alert_24_black, getString(R.string.network_lost_title),
                    getString(R.string.network_lost_message), getString(R.string.network_lost_action), null, frameworkActionListener);
        }
    }

    /**
     * The environment is read from the application on each call, so changes there are seen at
     * once.
     */
    public ApplicationEnvironment getApplicationEnvironment() {
        return ((FrameworkApplication) getApplicationContext()).getEnvironment();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated against swipeToRefreshLayout without attaching it, so the root's
        // XML layout params are resolved for that parent. It is then handed to the View overload.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(layoutResID, swipeToRefreshLayout, false);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Existing children are removed first, so the swipe container holds only the latest
        // content view.
        this.swipeToRefreshLayout.removeAllViews();
        this.swipeToRefreshLayout.addView(view);
    }

    public void showCircleProgress(){
        if(progressBarCircleContainer != null){
            // The work is posted to the UI thread, so this can be called from background threads.
            this.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    progressbarLL.setVisibility(View.VISIBLE);
                    progressbarLL.bringToFront();
                    progressBarCircleContainer.setVisibility(View.VISIBLE);
                    startRotateAnimation();
                }
            });
        }
    }

    public void showCircleProgress(String text){
        if(progressBarCircleContainer != null){
            // Unlike the other overloads, this one runs on the caller's thread, so it has to be
            // called from the UI thread. An empty text leaves any earlier label as it was.
            if(!TextUtils.isEmpty(text)){
                progressBarTextView.setVisibility(View.VISIBLE);
                progressBarTextView.setText(text);
            }
            progressbarLL.setVisibility(View.VISIBLE);
            progressbarLL.bringToFront();
            progressBarCircleContainer.setVisibility(View.VISIBLE);
            startRotateAnimation();
        }
    }

    /**
     * The view is added to the placeholder unless it is already there. hideCircleProgress does not
     * remove it.
     */
    public void showCircleProgress(final View view, final String message){
       // The work is posted to the UI thread for background callers. An empty message keeps
       // whatever label an earlier call set.
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if(progressBarCircleContainer != null){
                   if(!TextUtils.isEmpty(message)) {
                       progressBarTextView.setVisibility(View.VISIBLE);
                       progressBarTextView.setText(message);
                   }
                   progressbarLL.setVisibility(View.VISIBLE);
                   progressbarLL.bringToFront();
                   progressBarCircleContainer.setVisibility(View.VISIBLE);
                   startRotateAnimation();
               }

               if(view != null){
                   layoutPlaceHolder.setVisibility(View.VISIBLE);
                   // The parent check stops the same view from being added twice on repeated
                   // calls.
                   if(view.getParent() != layoutPlaceHolder)
                       layoutPlaceHolder.addView(view);
               }

           }
       });
        }

    public void hideCircleProgress(){
        if(progressBarCircleContainer != null){
            // The label is hidden as well, so the next call without text shows no stale message.
            this.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    stopRotateAnimation();
                    progressBarCircleContainer.setVisibility(View.GONE);
                    progressbarLL.setVisibility(View.GONE);
                    progressBarTextView.setVisibility(View.GONE);
                }
            });
        }
    }

    public int getHorizontalProgressbarProgress(){
        return horizontalProgressbar.getProgress();
    }

    /**
     * Setting progress also makes the bar visible. cancelHorizontalProgress hides it again, and
     * its current value stays readable through getHorizontalProgressbarProgress.
     */
    public void setHorizontalProgressbar(int progress){
        horizontalProgressbar.setVisibility(View.VISIBLE);
        horizontalProgressbar.setProgress(progress);
    }

    public void cancelHorizontalProgress(){
        horizontalProgressbar.setVisibility(View.GONE);
    }

    /**
     * This delegates to the LoaderDialog created in onCreate. hideLoader is the matching call.
     */
    public void showLoader(String message){
        if(frameLoaderDialog != null){
            frameLoaderDialog.show(message);
        }
    }

    public void hideLoader(){
        if(frameLoaderDialog != null)
            frameLoaderDialog.hide();
    }

    /**
     * This only toggles the lazy loader row. hideLayLoader is its counterpart.
     */
    public void showLazyLoader(){
        layoutLazyLoader.setVisibility(View.VISIBLE);
    }

    public void hideLayLoader(){
        layoutLazyLoader.setVisibility(View.GONE);
    }

    public void showProgress(){
        showProgress(null, null);
    }

    public void showProgress(View view){
        showProgress(null, view);
    }

    public void showProgress(String textMessage){
        showProgress(textMessage, null);
    }

    /**
     * The content slides down and is hidden when the animation ends. A non-null text is shown
     * under the circle. A non-null view replaces the circle inside customProgressBarLayout. For
     * example, showProgress("Loading", null) shows the circle with "Loading", while
     * showProgress(null, v) hides the circle and shows only v.
     */
    public void showProgress(String textMessage, View view){
        childViewLayout.startAnimation(animMovedown);

            // When called on the UI thread this runs at once, so the GONE set for a custom view
            // below still applies after it.
            this.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    progressBarCircleContainer.setVisibility(View.VISIBLE);
                }
            });

        // Any custom view and label from an earlier call is cleared before the new state is
        // applied.
        customProgressBarLayout.removeAllViews();
        progressBarTextView.setVisibility(View.GONE);
        customProgressBarLayout.setVisibility(View.GONE);
        if(textMessage != null){
            progressBarTextView.setVisibility(View.VISIBLE);
            progressBarTextView.setText(textMessage);
        }

        if(view != null){
            progressBarCircleContainer.setVisibility(View.GONE);
            customProgressBarLayout.setVisibility(View.VISIBLE);
            customProgressBarLayout.addView(view);
        }
    }

    public void cancelProgress(){
        // This reverses showProgress. The content slides back into view, and the circle, label and
        // custom view are cleared.
        childViewLayout.startAnimation(animMovecenter);

        progressBarCircleContainer.setVisibility(View.GONE);
        progressBarTextView.setVisibility(View.GONE);
        customProgressBarLayout.removeAllViews();
        customProgressBarLayout.setVisibility(View.GONE);
    }

    /**
     * Both banners are hidden, whichever one was shown.
     */
    public void cancelCaution(){
        cautionViewLayout.setVisibility(View.GONE);
        fullCautionViewLayout.setVisibility(View.GONE);
    }

    /**
     * Every part of both banners is hidden first, so leftovers from an earlier call do not show
     * through. Colour code 1 paints a dark grey background, and any other value keeps the current
     * one. An iconResId of 0 means no icon, and null texts hide their parts. Button listeners are
     * replaced only when the button's text is given.
     */
    public void showCaution(boolean isFullScreen, int color, int iconResId, String title, String message, String positiveButtonText, String negativeButtonText, final FrameworkActionListener listener){
        cautionIconImageView.setVisibility(View.GONE);
        cautionTitleTextView.setVisibility(View.GONE);
        cautionMessageTextView.setVisibility(View.GONE);
        cautionPositiveButton.setVisibility(View.GONE);
        cautionNegativeButton.setVisibility(View.GONE);

        fullCautionIconImageView.setVisibility(View.GONE);
        fullCautionTitleTextView.setVisibility(View.GONE);
        fullCautionMessageTextView.setVisibility(View.GONE);
        fullCautionPositiveButton.setVisibility(View.GONE);
        fullCautionNegativeButton.setVisibility(View.GONE);

        // The flag picks the banner that is made visible at the end, so only one of the two is
        // shown by each call.
        LinearLayout cautionLayout = !isFullScreen ? cautionViewLayout : fullCautionViewLayout;

        if(!isFullScreen){
            if(color == 1){
                int colorCaution = ContextCompat.getColor(this, R.color.dark_gray);
                cautionViewLayout.setBackgroundColor(colorCaution);
            }
            if(iconResId != 0) {
                cautionIconImageView.setImageResource(iconResId);
                cautionIconImageView.setVisibility(View.VISIBLE);
            }
            if(title != null){
                cautionTitleTextView.setVisibility(View.VISIBLE);
                cautionTitleTextView.setText(title);
            }
            if(message != null){
                cautionMessageTextView.setVisibility(View.VISIBLE);
                cautionMessageTextView.setText(message);
            }
            if(positiveButtonText != null){
                cautionPositiveButton.setVisibility(View.VISIBLE);
                cautionPositiveButton.setText(positiveButtonText);
                cautionPositiveButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_POSITIVE);
                        }
                    }
                });
            }
            if(negativeButtonText != null){
                cautionNegativeButton.setVisibility(View.VISIBLE);
                cautionNegativeButton.setText(negativeButtonText);
                cautionNegativeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null)
                            listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_NEGATIVE);
                    }
                });
            }
        } else {
            if(color == 1){
                int colorCaution = ContextCompat.getColor(this, R.color.dark_gray);
                fullCautionViewLayout.setBackgroundColor(colorCaution);
            }
            if(iconResId != 0) {
                fullCautionIconImageView.setImageResource(iconResId);
                fullCautionIconImageView.setVisibility(View.VISIBLE);
            }
            if(title != null){
                fullCautionTitleTextView.setVisibility(View.VISIBLE);
                fullCautionTitleTextView.setText(title);
            }
            if(message != null){
                fullCautionMessageTextView.setVisibility(View.VISIBLE);
                fullCautionMessageTextView.setText(message);
            }
            if(positiveButtonText != null){
                fullCautionPositiveButton.setVisibility(View.VISIBLE);
                fullCautionPositiveButton.setText(positiveButtonText);
                fullCautionPositiveButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null)
                            listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_POSITIVE);
                    }
                });
            }
            if(negativeButtonText != null){
                fullCautionNegativeButton.setVisibility(View.VISIBLE);
                fullCautionNegativeButton.setText(negativeButtonText);
                fullCautionNegativeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null)
                            listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_NEGATIVE);
                    }
                });
            }
        }
        cautionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * None of these overloads pass an icon, because they all use 0. This one also shows no
     * buttons.
     */
    public void showCaution(boolean isFullScreen, int colorId, String message){
        showCaution(isFullScreen, colorId, message, null, null);
    }

    public void showCaution(boolean isFullScreen, int colorId, String message, String positiveButtonText, FrameworkActionListener listener){
        showCaution(isFullScreen, colorId, 0, null, message, positiveButtonText, null, listener);
    }

    public void showCaution(boolean isFullScreen, int colorId, String title, String message, String positiveButtonText, FrameworkActionListener listener){
        showCaution(isFullScreen, colorId, 0, title, message, positiveButtonText, null, listener);
    }

    public void showCaution(boolean isFullScreen, int colorId, String title, String message, String positiveButtonText, String negativeButtonText, FrameworkActionListener listener){
        showCaution(isFullScreen, colorId, 0, title, message, positiveButtonText, negativeButtonText, listener);
    }


     /**
      * Takes a target width in pixels. For example, a 1000x1000 bitmap
      * with 500 gives reduction 0.5 and a 500x500 result. largeBmp must not be null.
      */
     public Bitmap getReducedSizeBitmap(double targetWidth, Bitmap largeBmp){
         // the width is scaled to targetWidth pixels
         double reduction = targetWidth / (double)largeBmp.getWidth();
         // The height is scaled by the same factor, so the aspect ratio is kept. For example,
         // 1000x600 with target 500 gives reduction 0.5 and a 500x300 bitmap. The casts below drop
         // any fractional pixels.
         double newBitmapWidth = (double)largeBmp.getWidth() * reduction;
         double newBitmapHeight = (double)largeBmp.getHeight() * reduction;
        return Bitmap.createScaledBitmap(largeBmp, (int)newBitmapWidth, (int)newBitmapHeight, true);
    }


    /**
     * The method applies the locale to the activity's resources. If setLocale is missing on an old
     * platform, the NoSuchMethodError is caught and the older locale field is set on the base
     * context's resources instead.
     */
    private void updateLanguage(String language) {
        Locale myLocale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        try {

            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);
        } catch (Error  e) {
            conf.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(conf,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        // The appLang field is saved, not the language argument, so callers must set appLang
        // before calling this.
        this.setValue("app_language",appLang);

    }


    /**
     * With an intent, the static default is updated, the target is started and this activity is
     * finished. Without one, only the choice is stored. The store write comes after startActivity,
     * but on the main thread the new activity's onCreate runs after this method returns, so it
     * reads the new value.
     */
    public void setLocale(PriorityItem language, Intent intent) {
        if (intent != null) {
            defaultLangualge = language.getDescription();
            startActivity(intent);
            finish();
        }
        this.setValue("app_language",language);
    }

    /**
     * A null toolbar keeps the current action bar. An empty title leaves its title unchanged.
     * homeIcon above 0 is used as a drawable id for the up indicator, and 0 keeps the default
     * arrow.
     */
    public void setUpToolBar(Toolbar toolbar, String title, int homeIcon){
        if(toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if(!TextUtils.isEmpty(title)){
           getSupportActionBar().setTitle(title);
       }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if(homeIcon > 0){
            getSupportActionBar().setHomeAsUpIndicator(homeIcon);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home or up button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * One Dialog instance is reused, and its content is re-inflated on each call. The dialog is
     * sized to the screen width minus 100 px. Each map needs "image" and "name" keys, and
     * statusDefaultItem is passed to HighlightedAdapter. With null or empty data the dialog is not
     * shown at all. A tap reports the tapped position to the listener, which must not be null, and
     * then dismisses.
     */
    public void showCustomAlertDialogSingleChoice(String title, ArrayList<HashMap<String, String>> showData, int statusDefaultItem, boolean isCancellable, Drawable titleIcon, final FrameworkActionListener listener){
        if(customAlertDialogSingleChoice == null)
            customAlertDialogSingleChoice = new Dialog(this);

        customAlertDialogSingleChoice.setContentView(R.layout.custom_dialog_view_single_choice);
        LinearLayout titlebar = (LinearLayout) customAlertDialogSingleChoice.findViewById(R.id.custom_dialogbox_single_choice_titlebar);
        MarqueeTextView dialogTitle = (MarqueeTextView) customAlertDialogSingleChoice.findViewById(R.id.custom_dialogbox_single_choice_title);
        ImageView imageIcon = (ImageView) customAlertDialogSingleChoice.findViewById(R.id.custom_dialogbox_single_choice_icon);
        ListView showListData=  (ListView)customAlertDialogSingleChoice.findViewById(R.id.custom_dialog_view_single_choice_listview);

        // For example, a 1080 px wide screen gives a dialog 980 px wide.
        customAlertDialogSingleChoice.getWindow().setLayout(deviceScreenWidth-100, LinearLayout.LayoutParams.WRAP_CONTENT);
        customAlertDialogSingleChoice.setCancelable(isCancellable);

        if(titleIcon != null){
            imageIcon.setImageDrawable(titleIcon);
        } else {
            imageIcon.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(title)){
            titlebar.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            titlebar.setVisibility(View.GONE);
        }

        if(showData != null && showData.size() > 0) {

            HighlightedAdapter adapter = new HighlightedAdapter (this, showData,
                    R.layout.custom_dialog_single_choice_item,
                    new String[] {"image","name"}, new int[] {R.id.list_icon_image,
                    R.id.list_item_value},statusDefaultItem);
            showListData.setAdapter(adapter);
            showListData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    if(customAlertDialogSingleChoice != null) {

                        listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_POSITIVE, position);
                        customAlertDialogSingleChoice.dismiss();

                    }

                }
            });
            customAlertDialogSingleChoice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customAlertDialogSingleChoice.show();

        }

    }

    /**
     * This does the same as the overload above, but uses a plain SimpleAdapter with no highlighted
     * default item.
     */
    public void showCustomAlertDialogSingleChoice(String title, ArrayList<HashMap<String,String>> showData, boolean isCancellable, Drawable titleIcon, final FrameworkActionListener listener){
        if(customAlertDialogSingleChoice == null)
            customAlertDialogSingleChoice = new Dialog(this);

        customAlertDialogSingleChoice.setContentView(R.layout.custom_dialog_view_single_choice);
        LinearLayout titlebar = (LinearLayout) customAlertDialogSingleChoice.findViewById(R.id.custom_dialogbox_single_choice_titlebar);
        MarqueeTextView dialogTitle = (MarqueeTextView) customAlertDialogSingleChoice.findViewById(R.id.custom_dialogbox_single_choice_title);
        ImageView imageIcon = (ImageView) customAlertDialogSingleChoice.findViewById(R.id.custom_dialogbox_single_choice_icon);
        ListView showListData=  (ListView)customAlertDialogSingleChoice.findViewById(R.id.custom_dialog_view_single_choice_listview);

        customAlertDialogSingleChoice.getWindow().setLayout(deviceScreenWidth-100, LinearLayout.LayoutParams.WRAP_CONTENT);
        customAlertDialogSingleChoice.setCancelable(isCancellable);

        if(titleIcon != null){
            imageIcon.setImageDrawable(titleIcon);
        } else {
            imageIcon.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(title)){
            titlebar.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            titlebar.setVisibility(View.GONE);
        }

        if(showData != null && showData.size() > 0) {

            SimpleAdapter adapter = new SimpleAdapter(this, showData,
                    R.layout.custom_dialog_single_choice_item,
                    new String[] {"image","name"}, new int[] {R.id.list_icon_image,
                    R.id.list_item_value});
            showListData.setAdapter(adapter);
            showListData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    if(customAlertDialogSingleChoice != null) {

                        listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_POSITIVE, position);
                        customAlertDialogSingleChoice.dismiss();

                    }

                }
            });
            customAlertDialogSingleChoice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customAlertDialogSingleChoice.show();

        }

    }

    /**
     * The content is re-inflated into the shared dialog on each call, so views from earlier calls
     * are dropped. The message is rendered as HTML. Empty button texts hide their buttons. A
     * contentView, when given, replaces the content area's children.
     */
    public void showCustomAlertDialog(final String title, final String message, final View contentView, boolean isCancellable, Drawable titleIcon,
                                      String positiveButtonText, String negativeButtonText, final FrameworkActionListener listener){
        if(customAlertDialog == null)
            customAlertDialog = new Dialog(this);

        customAlertDialog.setContentView(R.layout.custom_dialog_view);
        LinearLayout titlebar = (LinearLayout) customAlertDialog.findViewById(R.id.custom_dialogbox_titlebar);
        LinearLayout content = (LinearLayout) customAlertDialog.findViewById(R.id.custom_dialogbox_content);
        Button positiveButton = (Button) customAlertDialog.findViewById(R.id.custom_dialogbox_positive_button);
        Button negativeButton = (Button) customAlertDialog.findViewById(R.id.custom_dialogbox_negative_button);
        MarqueeTextView dialogTitle = (MarqueeTextView) customAlertDialog.findViewById(R.id.custom_dialogbox_title);
        TextView dialogMessege = (TextView) customAlertDialog.findViewById(R.id.custom_dialogbox_message);
        ImageView imageIcon = (ImageView) customAlertDialog.findViewById(R.id.custom_dialogbox_icon);

        customAlertDialog.getWindow().setLayout(deviceScreenWidth-100, LinearLayout.LayoutParams.WRAP_CONTENT);
        customAlertDialog.setCancelable(isCancellable);

        if(titleIcon != null){
            imageIcon.setImageDrawable(titleIcon);
        } else {
            imageIcon.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(title)){
            titlebar.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            titlebar.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(message)){
            dialogMessege.setVisibility(View.VISIBLE);
            dialogMessege.setText(AppUtils.fromHtml(message));
        } else {
            dialogMessege.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(positiveButtonText)){
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(negativeButtonText)){
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeButtonText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        if(contentView != null) {
            content.setVisibility(View.VISIBLE);
            content.removeAllViews();
            content.addView(contentView);
        }

        // With a listener, the positive button does not dismiss. The listener receives the dialog
        // and must close it itself. Without a listener, the click only dismisses.
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_POSITIVE, customAlertDialog);
                } else {
                    if(customAlertDialog != null)
                        customAlertDialog.dismiss();
                }
            }
        });
        // The negative button dismisses first and then reports to the listener, if there is one.
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customAlertDialog != null)
                    customAlertDialog.dismiss();

                if(listener != null){
                    listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_NEGATIVE, customAlertDialog);
                }
            }
        });
        customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customAlertDialog.show();
    }

    /**
     * The method returns true only when all three permissions are granted. If any one is missing,
     * it returns false.
     */
    public boolean checkForPermissions(){
        int ph = ContextCompat.checkSelfPermission(this, permission.READ_PHONE_STATE);
        int wd = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);
        int rd = ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);

        boolean isPermissionGranted = (rd == PackageManager.PERMISSION_GRANTED) &&
                (wd == PackageManager.PERMISSION_GRANTED) && (ph == PackageManager.PERMISSION_GRANTED);

        return isPermissionGranted;
    }

    /**
     * The system call only exists on API level 23 and up. Below that the method does nothing,
     * since install-time permissions apply there.
     */
    public void requestForPermission(final int requestPermission){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE, permission.READ_PHONE_STATE}, requestPermission);
        }
    }

    /**
     * This builds an AlertDialog from whichever parts are non-null and keeps it in alertDialog for
     * cancelAlertDialog. Exceptions while building or showing are logged and not passed on.
     */
    public void showAlert(String title, String message, View customView, String positiveText, String negativeText,
                          Boolean isCancellale, Drawable titleIcon, final FrameworkActionListener listener){
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // A one-element array lets the anonymous listeners share a flag that they can change,
            // which keeps DIALOG_CANCEL from being reported twice.
            final boolean[] actionReported = {false};
            // The title padding is 10 dp vertically and 20 dp horizontally, converted to pixels
            // for this screen's density.
            int paddingVertical = (int) AppUtils.dpToPx(10,this);
            int paddingHorizontal = (int) AppUtils.dpToPx(20,this);

            if(!TextUtils.isEmpty(title)) {
                MarqueeTextView alertTitle = new MarqueeTextView(this);
                alertTitle.setText(title);
                alertTitle.setGravity(Gravity.LEFT);
                alertTitle.setTextAppearance(android.R.style.TextAppearance_Large);
                alertTitle.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                dialog.setCustomTitle(alertTitle);
            }


            if(!TextUtils.isEmpty(message)){
                dialog.setMessage(message);
            }


            // A null value leaves the builder's default cancelable setting in place.
            if (isCancellale != null){
                dialog.setCancelable(isCancellale);
            }
            if(customView != null)
                dialog.setView(customView);

            if(titleIcon != null){
                dialog.setIcon(titleIcon);
            }
            // A null positive or negative text means that button is not added.
            if(positiveText != null) {
                dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionReported[0] = true;
                        dialog.dismiss();
                        if(listener != null) {
                            listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_POSITIVE, dialog);
                        }
                    }
                });
            }
            if(negativeText != null) {
                dialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionReported[0] = true;
                        dialog.dismiss();
                        if(listener != null)
                            listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_NEGATIVE, dialog);
                    }
                });
            }
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    actionReported[0] = true;
                    if(listener != null) {
                        listener.onFrameworkActionPerformed(FrameworkAction.DIALOG_CANCEL, dialog);
                    }
                }
            });

            // The dismiss listener also fires after a button click and after a cancel. It reports
            // DIALOG_CANCEL only when neither a button nor onCancel has already reported the
            // dismissal.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(listener != null && !actionReported[0]) {
                        listener.onFrameworkActionPerformed(FrameworkAction.DIALOG_CANCEL, dialog);
                    }
                }
            });
            // The reference is overwritten on each call, so cancelAlertDialog only closes the most
            // recent alert.
            alertDialog = dialog.create();
            alertDialog.show();
        } catch (Exception e) {
            Log.e("showAlert", "showAlert: "+ e.getMessage(), e.fillInStackTrace());
        }
    }

    /**
     * Null optional arguments mean no title, message, buttons or listener, and the default
     * cancelable setting.
     */
    public void showAlert(View contentView){
        showAlert(null, null, contentView, null, null,null,null, null) ;
    }

    public void showAlert(View contentView, Boolean isCancellable){
        showAlert(null, null, contentView, null, null,isCancellable,null, null) ;
    }

    public void showAlert(String title, View contentView){
        showAlert(title, null, contentView, null, null,null,null, null) ;
    }

    public void showAlert(String title, View contentView, String positiveText, Boolean isCancellable, FrameworkActionListener listener){
        showAlert(title, null, contentView, positiveText, null,isCancellable,null, listener) ;
    }

    public void showAlert(View contentView, FrameworkActionListener listener){
        showAlert(null, null, contentView, null, null,null,null, listener) ;
    }

    /**
     * This overload shows a message with one positive button and no listener. The button only
     * closes the dialog.
     */
    public void showAlert(String message, String positiveText){
        showAlert(null, message, null, positiveText, null,null,null, null) ;
    }

    public void showAlert(String title, String message, String positiveText){
        showAlert(title, message, null, positiveText, null,null,null, null) ;
    }

    public void showAlert(String message, String positiveText, FrameworkActionListener listener){
        showAlert(null, message, null, positiveText, null,null,null, listener) ;
    }

    public void showAlert(String title, String message, String positiveText, String negativeText, FrameworkActionListener listener){
        showAlert(title, message, null, positiveText, negativeText,null,null, listener) ;
    }

    public void showAlert(String message, String positiveText, String negativeText, Boolean isCancellable, FrameworkActionListener listener){
        showAlert(null, message, null, positiveText, negativeText,isCancellable,null, listener) ;
    }

    public void showAlert(String title, String message, String positiveText, String negativeText, Boolean isCancellabe, FrameworkActionListener listener){
        showAlert(title, message, null, positiveText, negativeText,isCancellabe,null, listener) ;
    }

    public void showAlert(String title, String message, String positiveText, String negativeText, Boolean isCancellabe, Drawable drawable, FrameworkActionListener listener){
        showAlert(title, message, null, positiveText, negativeText,isCancellabe,drawable, listener) ;
    }


    /**
     * The listener, which must not be null, receives the selected position. Spinners usually
     * report an initial selection when first laid out, so the listener may be called once without
     * a user tap.
     */
    public void setTextWithImageInSpinner(Spinner spinner, List<LocationInfo2> items,int defaultPosition, final FrameworkActionListener listener) {
        IconSpinnerAdapter adapter;
        adapter = new IconSpinnerAdapter(this, items,defaultPosition);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id)
            {
              listener.onFrameworkActionPerformed(FrameworkAction.SPINNER_ITEM_CLICK, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    public void setTextWithImageInSpinner(Spinner spinner, List<LocationInfo2> items, final FrameworkActionListener listener) {
        IconSpinnerAdapter adapter;
        adapter = new IconSpinnerAdapter(this, items);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id)
            {
                listener.onFrameworkActionPerformed(FrameworkAction.SPINNER_ITEM_CLICK, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * Toast.LENGTH_SHORT means short. Any other value means long.
     */
    public void showToast(String msg, int length){
        Toast.makeText(this, msg, length == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }


    /**
     * The application environment is read from the store. The first co-brand entry whose short
     * description matches case-insensitively is used. Its HTML value is parsed and then turned
     * back into plain text by toString. If nothing matches, no alert appears.
     */
    public void showCobrandDetailsAlert(String coTitle, String coBranShortDesc) {
        ApplicationEnvironment appEnv = getValue(KEY_APPLICATION_ENVIRONMENT, ApplicationEnvironment.class);

        Spanned cobranddesc = null;
        if (appEnv.getCobrandDetails() != null) {
            for (int j = 0; j < appEnv.getCobrandDetails().size(); j++) {
                if (appEnv.getCobrandDetails().get(j).getShortDesc().equalsIgnoreCase(coBranShortDesc))
                {
                    cobranddesc = AppUtils.fromHtml(appEnv.getCobrandDetails().get(j).getValue());
                    break;
                }
            }
        }
        if (cobranddesc != null) {
            showAlert(coTitle,cobranddesc.toString(),"Ok");
        }
    }

    /**
     * Unlike getValue, this method does not create the store, so it relies on the store already
     * existing.
     */
    public void setValue(String key, Object object) {
        keyValueStorageStorage.putValue(key, object);
    }

    /**
     * The store is created here when missing, which lets getDeviceDetails read values before
     * onCreate assigns the field.
     */
    public <T> T getValue(String key, Class<T> clazz) {
        if (keyValueStorageStorage == null) {
            keyValueStorageStorage = new KeyValueStore(this);
        }
        return keyValueStorageStorage.getValue(key, clazz);
    }

    /**
     * This is passed straight to the store's removeByPrefix. logoutUser uses it to clear groups of
     * keys.
     */
    public void deleteLike(String key) {
        keyValueStorageStorage.removeByPrefix(key);
    }

    public void deleteValue(String key) {
        keyValueStorageStorage.removeValue(key);
    }

    /**
     * The runnable runs on the shared executor from the SDK's Resources class, not on the UI
     * thread. View changes from it need runOnUiThread.
     */
    public void doInBackground(Runnable runnable) {
        com.belmeto.sdk.util.Resources.getThreadPoolExecuter().execute(runnable);

    }

    /**
     * The image row is found by its file path in DATA, and its MINI_KIND thumbnail is returned.
     * The result is null when no row matches. The cursor is closed on both paths.
     */
    public Bitmap getThumbnail(ContentResolver cr, String path) throws Exception {
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            cursor.close();
            return MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    public void startActivityWithEventsParams(Class<?> cls, Object... object){
        // A fresh UUID for each launch keys the parameters, so two launches of the same screen do
        // not share them.
        String eventName = UUID.randomUUID().toString();
        Intent intent = new Intent(this, cls);
        intent.putExtra(ACTION_ON_START_PARAMETERS, eventName);
        startActivity(intent);
        // The objects are published after startActivity returns. The started activity's onCreate
        // reads the UUID from the intent as intentId and subscribes to that namespace.
        Events.getInstance().setEvent(eventName +":"+ACTION_ON_START_PARAMETERS, true, object);
    }

    public boolean isValidEmail(String mailText){
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(emailPattern).matcher(mailText).matches();
    }

    /**
     * This returns the store's entries found by prefix for the given key.
     */
    public Hashtable<String,Object> getLike(String key) {
        return keyValueStorageStorage.getAllByPrefix(key);
    }


    /**
     * The strip changes only when user details are stored. For example, first "Ann" and last "Lee"
     * give "Ann Lee". An empty first name with last "Lee" gives " Lee" with a leading space. The
     * display name is used only when both are empty. If all three are empty, the earlier name text
     * stays.
     */
    public void showAgentBalanceView(){

userDetails = getValue(KEY_USER_DETAILS, UserDetails.class);
            if(userDetails != null) {
                layoutAgentBalance.setVisibility(View.VISIBLE);
                StringBuilder userName = new StringBuilder();
                if (!TextUtils.isEmpty(userDetails.getFirstName())) {
                    userName.append(userDetails.getFirstName());
                }
                if (!TextUtils.isEmpty(userDetails.getLastName())) {
                    userName.append(" ");
                    userName.append(userDetails.getLastName());
                }
                if (!TextUtils.isEmpty(userName.toString())) {
                    textAgentName.setText(userName.toString());
                } else if (!TextUtils.isEmpty(userDetails.getUserDisplayName())) {
                    textAgentName.setText(userDetails.getUserDisplayName());
                }
                // The agent balance is shown as text through the four-decimal price formatter,
                // using the current environment.
                textAgentBalance.setText(AppUtils.formatPriceWithFourDecimals(getApplicationEnvironment(), String.valueOf(userDetails.getAgentBalance())));
            }
    }

    public void hideAgentBalanceView(){
        layoutAgentBalance.setVisibility(View.GONE);
    }

    /**
     * The method shows the loader and sends the logout request through ExecuteAPI, so network
     * errors are retried as in onResponse. On success it clears the saved preference groups and
     * stored keys, shows a snackbar, opens the login screen and finishes every activity in this
     * task. On failure it only hides the loader and logs.
     */
    public void logoutUser() {
        showLoader(getString(R.string.lbl_please_wait));
        UserLogoutRequestScreenDTO requestScreenDTO = new UserLogoutRequestScreenDTO();
        requestScreenDTO.setRequest("");
        ExecuteAPI(new BelmeToAPIRequest<>(Screen.USER_LOGOUT, requestScreenDTO, new BelmeToAPIListener<UserLogoutRequestScreenDTO, UserLogoutResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<UserLogoutRequestScreenDTO, UserLogoutResponseScreenDTO> response) {
                if (response.getResponse() != null && response.isSuccess()) {

                    PrefsHelper prefsHelper = PrefsHelper.getInstance(FrameworkActivity.this);
                    prefsHelper.clear("hotel_pax_preferences");
                    prefsHelper.clear("activity_pax_preferences");
                    prefsHelper.clear("seltatra_login_preferences");
                    prefsHelper.clear("selected_hotel");
                    prefsHelper.clear("farebreakup_flag");
                    deleteLike(KEY_USER_DETAILS);
                    deleteLike("fcm_channel");
                    deleteLike("fcm_currant_jurney");
                    deleteLike(KEY_APPLICATION_DATA);
                    deleteLike(KEY_SELECTED_BUSINESS);
                    deleteLike("token");
                    deleteLike("hotel_special_request");

                    showSnackBar(getString(R.string.logout));
                    hideLoader();
                    Intent intent = new Intent(FrameworkActivity.this, OneTimeSplashLoginActivity.class);
                    startActivity(intent);
                    // finishAffinity removes this activity and those below it in the task, so back
                    // does not return to screens from the logged-in session.
                    finishAffinity();

                } else {
                    hideLoader();
                    // The response is not null-checked here, unlike the success branch test above.
                    Log.e("error", response.isSuccess() + " -");
                }
            }
        }, UserLogoutResponseScreenDTO.class, true));
    }


    public void showSnackBar(String msg){
        showSnackBar(msg, null, null);
    }

    /**
     * The snackbar is anchored to childViewLayout and lasts LENGTH_LONG. A null action text hides
     * the action button, so the listener is then never called. The last snackbar is kept for
     * cancelSnackBar.
     */
    public void showSnackBar(String msg, String action, final FrameworkActionListener listener){
        snackbar = Snackbar.make(childViewLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(action, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFrameworkActionPerformed(FrameworkAction.SNACKBAR_ACTION_CLICK, view);
                    }
                });
        snackbar.show();
    }

    public void cancelSnackBar(){
        if(snackbar != null)
            snackbar.dismiss();
    }

    public void cancelRetryView(){
        retryViewLayout.setVisibility(View.GONE);
    }

    public void cancelAlertDialog(){
        if(alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * The retry overlay is brought in front of other frame views. Each call replaces the click
     * listener, which must not be null and receives the tapped view. The overlay stays until
     * cancelRetryView.
     */
    public void showRetryView(String text, final FrameworkActionListener listener){
        retryViewLayout.setVisibility(View.VISIBLE);
        retryViewLayout.bringToFront();
        retryTextView.setText(text);
        layoutRetryClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFrameworkActionPerformed(FrameworkAction.CLICK_BUTTON_RETRY, v);
            }
        });
    }



    /**
     * Exceptions thrown while subscribing are printed and sent to Events as
     * "onCreateNewException", with the CrashReporter's error type and report.
     */
    public void subscribeToFCMChannel(String channel) {

        try {
            FirebaseMessaging.getInstance().subscribeToTopic(channel);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter reporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
        }
    }

    /**
     * Failures are handled the same way as in subscribeToFCMChannel, with the report sent through
     * the same Events name.
     */
    public void unSubscribeToFCMChannel(String channel) {
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(channel);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter reporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
        }
    }


}
