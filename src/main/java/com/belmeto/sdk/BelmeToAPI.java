/*
 * Sends SDK web-service requests on a shared thread pool, with one OkHttp client per instance. A
 * static initializer registers request and response DTO classes with Resources before any call can
 * be made. Execute resolves the request's Screen to a path string and cancels and forgets any
 * earlier future stored under that exact path. It then fills missing credentials from the
 * instance's default Auth, wraps the request in a BelmeToAPITask, submits it and records its
 * future in the shared static index. Callers receive the task itself, while the future stays
 * internal and is used only for later cancellation.
 */
package com.belmeto.sdk;

import android.content.Context;
import android.os.Build;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.belmeto.sdk.models.business.bus.BlockSeatRequest;
import com.belmeto.sdk.models.business.bus.BlockSeatResponseScreenDTO;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.screen.application.ApplicationEnvironmentRequestScreenDTO;
import com.belmeto.sdk.models.screen.application.ApplicationEnvironmentResponseScreenDTO;
import com.belmeto.sdk.models.screen.authenticate.AuthenticateRequestScreenDTO;
import com.belmeto.sdk.models.screen.authenticate.AuthenticateResponseScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.bustracking.BusTrackingRecordsRequestScreenDTO;
import com.belmeto.sdk.models.screen.bustracking.BusTrackingRecordsResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddCartAddonRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddCartAddonResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddToCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddToCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.BookCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.BookCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.CreateCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.CreateCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.RemoveCartAddonRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.RemoveCartAddonResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.RemoveFromCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.RemoveFromCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.ViewCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.ViewCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.CoTravelerRequestScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.CoTravelerResponseScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.UpdateCoTravelerRequestScreenDTO;
import com.belmeto.sdk.models.screen.cotraveller.UpdateCoTravelerResponseScreenDTO;
import com.belmeto.sdk.models.screen.details.DetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.details.DetailsResponseScreenDTO;
import com.belmeto.sdk.models.screen.farerules.FareRulesRequestScreenDTO;
import com.belmeto.sdk.models.screen.farerules.FareRulesResponseScreenDTO;
import com.belmeto.sdk.models.screen.feedback.SaveFeedbackRequestScreenDTO;
import com.belmeto.sdk.models.screen.feedback.SaveFeedbackResponseScreenDTO;
import com.belmeto.sdk.models.screen.homerecentsearch.HomeRequestScreenDTO;
import com.belmeto.sdk.models.screen.homerecentsearch.HomeResponseScreenDTO;
import com.belmeto.sdk.models.screen.hotelmaps.SearchMapRequestScreenDTO;
import com.belmeto.sdk.models.screen.hotelmaps.SearchMapResponseScreenDTO;
import com.belmeto.sdk.models.screen.locationsearch.LocationSearchRequestScreenDTO;
import com.belmeto.sdk.models.screen.locationsearch.LocationSearchResponseScreenDTO;
import com.belmeto.sdk.models.screen.log.ActivityLogRequestScreenDTO;
import com.belmeto.sdk.models.screen.log.ActivityLogResponseScreenDTO;
import com.belmeto.sdk.models.screen.log.EventLogRequestScreenDTO;
import com.belmeto.sdk.models.screen.log.EventLogResponseScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsDetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsDetailsResponseScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsRequestScreenDTO;
import com.belmeto.sdk.models.screen.mybookings.MyBookingsResponseScreenDTO;
import com.belmeto.sdk.models.screen.nrc.NRCRequestScreenDTO;
import com.belmeto.sdk.models.screen.nrc.NRCResponseScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentCompleteRequestScreenDTO;
import com.belmeto.sdk.models.screen.policy.PolicyRequestScreenDTO;
import com.belmeto.sdk.models.screen.policy.PolicyResponseScreenDTO;
import com.belmeto.sdk.models.screen.portalsettings.PortalSettingsRequestScreenDTO;
import com.belmeto.sdk.models.screen.portalsettings.PortalSettingsResponseScreenDTO;
import com.belmeto.sdk.models.screen.pushnotification.UpdateDeviceRequestScreenDTO;
import com.belmeto.sdk.models.screen.pushnotification.UpdateDeviceResponseScreenDTO;
import com.belmeto.sdk.models.screen.schedule.AssignedSchedulesRequestScreenDTO;
import com.belmeto.sdk.models.screen.schedule.AssignedSchedulesResponseScreenDTO;
import com.belmeto.sdk.models.screen.schedule.ScheduleDetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.schedule.ScheduleDetailsResponseScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchPagesRequestScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchPagesResponseScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchRequestScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchResponseScreenDTO;
import com.belmeto.sdk.models.screen.subscription.SubscriptionRequest;
import com.belmeto.sdk.models.screen.subscription.SubscriptionResponse;
import com.belmeto.sdk.models.screen.user.UserDetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserDetailsResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserForgotPasswordRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserForgotPasswordResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLoginRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLoginResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLogoutRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLogoutResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserOtpVerificationRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserOtpVerificationResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserSignupRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserSignupResponseScreenDTO;
import com.belmeto.sdk.util.Resources;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The implementation class for the SDK abstract API
 *
 */
@SuppressWarnings("all")
public class BelmeToAPI implements IBelmeToAPI {

    static {
        // Runs once when the class loads, so the request and response class registrations exist
        // before any instance can call Execute and build a task.
        initializeMapperCache();
    }

    /**
     * Static, so every BelmeToAPI instance shares it. Two instances executing the same
     * resolved path therefore cancel each other's pending call. It holds at most one future per
     * path. An entry is removed only when a later call on the same path replaces it, so completed
     * futures stay until then.
     */
    private static ConcurrentHashMap<String, Future<?>> futuresIndex = new ConcurrentHashMap<>();

    /**
     * Used to resolve Screen paths from string resources and handed to every task this instance
     * creates; the Chuck interceptor also needs it when enabled.
     */
    private Context context;

    /**
     * Built once in the constructor and shared by every BelmeToAPITask this instance creates, so
     * all its calls use the same timeouts and interceptor set.
     */
    private OkHttpClient client;

    /**
     * Stays null when the one-argument constructor is used, in which case Execute leaves request
     * credentials exactly as the caller set them.
     */
    private Auth defaultAuth;

    /**
     * Instantiates a new Travel carma api.
     *
     * @param context the context
     */
    public BelmeToAPI(Context context) {

        this.context = context;
        // The boolean resource isChuckLogging picks between two clients that differ only by the
        // ChuckInterceptor, which records HTTP traffic on the device. Both allow 600 seconds (ten
        // minutes) each to connect, write and read.
        this.client = (context.getResources().getBoolean(R.bool.isChuckLogging)) ? new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .addInterceptor(new ChuckInterceptor(context))
                .build() : new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Same client setup as the single-argument constructor, plus a fallback Auth that Execute
     * applies to requests carrying no credentials.
     */
    public BelmeToAPI(Context context, Auth auth) {

        this(context);

        this.defaultAuth = auth;
    }

    /**
     * Initialize mapper cache, associating a response type with its request type.
     */
    private static void initializeMapperCache() {
        // Most arguments are given as a request class followed by its response class, all in one
        // flat varargs list.
        Resources.addClassToMapperCache(
                AuthenticateRequestScreenDTO.class, AuthenticateResponseScreenDTO.class,
                ApplicationEnvironmentRequestScreenDTO.class, ApplicationEnvironmentResponseScreenDTO.class,
                AddToCartRequestScreenDTO.class, AddToCartResponseScreenDTO.class,
                BookCartRequestScreenDTO.class, BookCartResponseScreenDTO.class,
                CreateCartRequestScreenDTO.class, CreateCartResponseScreenDTO.class,
                RemoveFromCartRequestScreenDTO.class, RemoveFromCartResponseScreenDTO.class,
                ViewCartRequestScreenDTO.class, ViewCartResponseScreenDTO.class,
                CoTravelerRequestScreenDTO.class, CoTravelerResponseScreenDTO.class,
                UpdateCoTravelerRequestScreenDTO.class, UpdateCoTravelerResponseScreenDTO.class,
                DetailsRequestScreenDTO.class, DetailsResponseScreenDTO.class,
                HomeRequestScreenDTO.class, HomeResponseScreenDTO.class,
                LocationSearchRequestScreenDTO.class, LocationSearchResponseScreenDTO.class,
                MyBookingsRequestScreenDTO.class, MyBookingsResponseScreenDTO.class,
                MyBookingsDetailsRequestScreenDTO.class, MyBookingsDetailsResponseScreenDTO.class,
                NRCRequestScreenDTO.class, NRCResponseScreenDTO.class,
                SearchRequestScreenDTO.class, SearchResponseScreenDTO.class,
                SearchPagesRequestScreenDTO.class, SearchPagesResponseScreenDTO.class,
                UserDetailsRequestScreenDTO.class, UserDetailsResponseScreenDTO.class,
                UserForgotPasswordRequestScreenDTO.class, UserForgotPasswordResponseScreenDTO.class,
                UserLoginRequestScreenDTO.class, UserLoginResponseScreenDTO.class,
                UserLogoutRequestScreenDTO.class, UserLogoutResponseScreenDTO.class,
                UserOtpVerificationRequestScreenDTO.class, UserOtpVerificationResponseScreenDTO.class,
                UserSignupRequestScreenDTO.class, UserSignupResponseScreenDTO.class,
                BusTrackingRecordsRequestScreenDTO.class, BusTrackingRecordsResponseScreenDTO.class,
                EventLogRequestScreenDTO.class, EventLogResponseScreenDTO.class,
                ActivityLogRequestScreenDTO.class, ActivityLogResponseScreenDTO.class,
                AssignedSchedulesRequestScreenDTO.class, AssignedSchedulesResponseScreenDTO.class,
                ScheduleDetailsRequestScreenDTO.class, ScheduleDetailsResponseScreenDTO.class,
                UpdateDeviceRequestScreenDTO.class, UpdateDeviceResponseScreenDTO.class,
                FareRulesRequestScreenDTO.class, FareRulesResponseScreenDTO.class,
                SaveFeedbackRequestScreenDTO.class, SaveFeedbackResponseScreenDTO.class,
                AddCartAddonRequestScreenDTO.class, AddCartAddonResponseScreenDTO.class,
                RemoveCartAddonRequestScreenDTO.class, RemoveCartAddonResponseScreenDTO.class,
                PaymentCompleteRequestScreenDTO.class,
                PortalSettingsRequestScreenDTO.class, PortalSettingsResponseScreenDTO.class, SearchMapRequestScreenDTO.class, SearchMapResponseScreenDTO.class,
                PolicyRequestScreenDTO.class, PolicyResponseScreenDTO.class,
                BlockSeatRequest.class, BlockSeatResponseScreenDTO.class,
                SubscriptionRequest.class, SubscriptionResponse.class
        );
    }

    /**
     * Perform a webservice call, cancelling any pending call on the same path.
     *
     * @param request a <code>BelmeToAPIRequest</code>
     * @return BelmeToAPITask parameterized for the response type
     */

    @Override
    public <RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>> BelmeToAPITask<RQ, RS> Execute(final BelmeToAPIRequest<RQ, RS> request) {

        // The cancellation key is the fully formatted path. Two calls on the same Screen with
        // different format args, say ids 7 and 8, get different keys and both run, while a repeat
        // call with id 7 replaces the first.
        final String path = request.getScreen().getPath(context, request.getPathFormatArgs());

        // Any earlier future under this path is dropped from the index and, unless already
        // cancelled, cancelled so the newer call on the same path supersedes it; cancelling a
        // future that has already finished has no effect.
        if (futuresIndex.containsKey(path)) {
            Future<?> previousFuture = futuresIndex.get(path);
            futuresIndex.remove(path);

            if (!previousFuture.isCancelled()) {
                try {
                    // Passing true also interrupts the pool thread if the earlier task is already
                    // running, rather than only stopping it from starting.
                    previousFuture.cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Defaults are applied only when both the application id and the token are null. If the
        // caller set either one, neither is overwritten, so a request carrying only a token keeps
        // a null application id.
        if (defaultAuth != null && request.getApplicationId() == null && request.getAuthenticationToken() == null) {

            request.setApplicationId(defaultAuth.getApplicationID());
            request.setAuthenticationToken(defaultAuth.getAuthToken());
        }


        // The task receives the shared client and context along with the request, so the request
        // must be fully prepared, credentials included, before this point.
        final BelmeToAPITask<RQ, RS> task = new BelmeToAPITask<RQ, RS>(client, context, request);

        // The executor comes from Resources; the Future it returns is the only handle used for
        // cancellation, and it is separate from the task object returned to the caller.
        final Future<?> future = Resources.getThreadPoolExecuter().submit(task);

        // Stored under the path so the next Execute on the same path can cancel it; put replaces
        // any entry another thread may have added since the removal above.
        futuresIndex.put(path, future);

        // On API level 19 (KitKat) and lower, an extra thread blocks on the future so that an
        // exception thrown by the task, or its cancellation, is printed as a stack trace instead
        // of staying unread inside the future. One such thread is started per call and lives until
        // the task ends.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        future.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (CancellationException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // Returns the task rather than the future, so the caller has no direct cancel handle;
        // cancellation happens only through a later Execute on the same path.
        return task;
    }
}
