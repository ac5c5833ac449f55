package testutil;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmeto.sdk.Screen;
import java.util.Collections;
import java.util.Calendar;
import com.belmeto.sdk.models.screen.search.SearchResponseScreenDTO;
import com.belmeto.sdk.models.screen.search.SearchRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.CreateCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.CreateCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.CriteriaInfo;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLoginRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLoginResponseScreenDTO;
import com.goautoticket.partners.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import activities.LandingActivity;
import activities.OneTimeSplashLoginActivity;
import backend.BackendServer;
import framework.FrameworkActivity;

/** Runs the app as Android would under Robolectric, against the backend stand-in of stubs/. */
public final class AppRun {

    private static BackendServer backend;

    static {
        // Spinners report a selection as Android does (on layout, when it changed), not on every setSelection call.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private AppRun() {
    }

    /** The backend stand-in, started once on the port of the app's api_host setting. */
    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            String host = RuntimeEnvironment.getApplication().getString(R.string.api_host);
            backend = BackendServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        }
        return backend;
    }

    /** Starts the app at its launcher, as Android would, and returns the home screen it opens. */
    public static LandingActivity launchHome() throws IOException {
        backend();
        // a new app start: PrefsHelper keeps the first context it gets, which would be an earlier test's
        org.robolectric.util.ReflectionHelpers.setStaticField(utils.PrefsHelper.class, "instance", null);
        // and FileProvider keeps the folders of the first context it shares from, each test having its own
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        OneTimeSplashLoginActivity splash = Robolectric.buildActivity(OneTimeSplashLoginActivity.class).setup().get();
        return start(nextStarted(splash));
    }

    /** Home after the user signed in as SignInFragment does it (USER_LOGIN, "userDetails" stored), opened anew. */
    public static LandingActivity signedInHome(String login, String password) throws Exception {
        LandingActivity home = launchHome();
        UserDetails user = new UserDetails();
        user.setLoginName(login);
        user.setPassword(password);
        UserLoginRequestScreenDTO request = new UserLoginRequestScreenDTO();
        request.setRequest(user);
        home.setValue("userDetails", call(home, Screen.USER_LOGIN, request, UserLoginResponseScreenDTO.class).getResponse());
        return start(new Intent(home, LandingActivity.class));
    }

    /** Sends the request through the activity's ExecuteAPI, as the app does, and returns the response it gets. */
    public static <RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>> RS call(
            FrameworkActivity activity, Screen screen, RQ dto, Class<RS> type, String... args) {
        AtomicReference<RS> out = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        activity.ExecuteAPI(new BelmeToAPIRequest<RQ, RS>(screen, dto, response -> {
            out.set(response.getResponse());
            done.set(true);
        }, type, false), args);
        waitUntil(done::get);
        return out.get();
    }

    /** A search as the search form and result screens make it, days ahead; stores "search_info" and "token". */
    public static BusinessObject search(FrameworkActivity home, String business, String from, String to, int days) {
        return search(home, business, from, to, days, 0);
    }

    /** The same search; returns its result at the index (0 is the first listed). */
    public static BusinessObject search(FrameworkActivity home, String business, String from, String to, int days, int index) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DateInfo dateInfo = new DateInfo();
        dateInfo.setStartDate(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 1);
        dateInfo.setEndDate(day.getTime());
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setFromLocation(place(from));
        locationInfo.setToLocation(to == null ? null : place(to));
        CriteriaInfo criteria = new CriteriaInfo();
        criteria.setLocationInfo(locationInfo);
        criteria.setDateInfo(dateInfo);
        SearchInfo info = new SearchInfo();
        info.setCriteriaInfo(Collections.singletonList(criteria));
        info.setTripType("oneway");
        PaxInfo adult = new PaxInfo();
        adult.setType(0);
        adult.setTypeString("ADT");
        adult.setQuantity(1);
        Group<List<PaxInfo>> room = new Group<>();
        room.setItem(Collections.singletonList(adult));
        info.setPaxInfo(Collections.singletonList(room));
        home.setValue("search_info", info);
        SearchRequestScreenDTO request = new SearchRequestScreenDTO();
        request.setRequest(info);
        SearchResponseScreenDTO response = call(home, Screen.SEARCH, request, SearchResponseScreenDTO.class, business);
        home.setValue("token", response.getResponse().getToken());
        return response.getFirstPage().getResponse().getData().get(0).getItem().get(index);
    }

    /** CREATE_CART as the seat, flight and hotel screens send it: the chosen object (and seat) of the stored search. */
    public static String createCart(FrameworkActivity home, String business, BusinessObject chosen, String value) {
        KeyValue<String, String> item = new KeyValue<>();
        item.setKey("air".equals(business) ? chosen.getToken() : "hotel".equals(business) ? chosen.getCode() : chosen.getId());
        item.setValue(value);
        CartRequest<List<KeyValue<String, String>>> request = new CartRequest<>();
        request.setToken(home.getValue("token", String.class));
        request.setData(new ArrayList<>(Collections.singletonList(item)));
        CreateCartRequestScreenDTO dto = new CreateCartRequestScreenDTO();
        dto.setRequest(request);
        String cart = call(home, Screen.CREATE_CART, dto, CreateCartResponseScreenDTO.class).getResponse();
        assertNotNull(cart);
        return cart;
    }

    public static Location place(String id) {
        Location location = new Location();
        location.setId(id);
        return location;
    }

    /** What the backend stand-in received since the given count of its calls. */
    public static List<String> callsSince(int before) {
        try {
            List<String> all = new ArrayList<>(backend().calls);
            return all.subList(before, all.size());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while the app's background calls finish. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the e-ticket files queued so far are written (AsyncTask's serial queue has reached a marker), so that
     * none is handed on in the next test, whose files lie elsewhere. Each class whose tests open a booking calls it after each.
     */
    public static void ticketsSaved() {
        java.util.concurrent.atomic.AtomicBoolean reached = new java.util.concurrent.atomic.AtomicBoolean();
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> reached.set(true));
        waitUntil(reached::get);
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // a permission request (the system's dialog, not an app screen) is passed over
        return next.getComponent() == null && next.getPackage() != null && next.getPackage().contains("permission") ? nextStarted(activity) : next;
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of every shown TextView (buttons included) of the activity's window. */
    public static List<String> visibleText(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The text of every shown TextView in the view. */
    public static List<String> visibleText(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Whether the view has a size and all of it is on the screen (not clipped by its page or the window). */
    public static boolean wholeOnScreen(View view) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        return view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(onScreen)
                && onScreen.width() == view.getWidth() && onScreen.height() == view.getHeight();
    }

    /** The label that a user reads on each field: its TextInputLayout's hint, else its box's hint while the box is empty. */
    public static List<String> labels(View root, int... fieldIds) {
        List<String> labels = new ArrayList<>();
        for (int id : fieldIds) {
            labels.add(label(root.findViewById(id)));
        }
        return labels;
    }

    private static String label(View view) {
        if (view instanceof android.support.design.widget.TextInputLayout && ((android.support.design.widget.TextInputLayout) view).getHint() != null) {
            return ((android.support.design.widget.TextInputLayout) view).getHint().toString();
        }
        if (view instanceof TextView && ((TextView) view).getHint() != null && (((TextView) view).getText().length() == 0 || view instanceof android.support.design.widget.TextInputEditText)) {
            return ((TextView) view).getHint().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String found = label(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the view, drawn alone, covers each pixel of its area: what lies behind it can't show through. */
    public static boolean opaque(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (Color.alpha(drawn.getPixel(x, y)) != 255) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A finger's tap at the middle of the view: the window hands it to the view under the finger or to what holds it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        android.graphics.Rect onScreen = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(onScreen) || !onScreen.contains((int) x, (int) y)) {
            throw new AssertionError("not on the screen: " + view + " " + onScreen);
        }
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        frames(view.getRootView());
    }

    /** A finger's tap on a button that shows its image. */
    public static void tapImage(android.widget.ImageView button) {
        if (button.getDrawable() == null) {
            throw new AssertionError("no image on " + button);
        }
        tap(button);
    }

    /** A finger's tap on the box, then the keyboard types the text into the view that took the focus. */
    public static void type(View box, String text) {
        tap(box);
        box.getRootView().findFocus().onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(text, 1);
    }

    /** A finger on the field's box, the keyboard types the text: the lines that the box shows it on. */
    public static int typedOnLines(View field, String text) {
        View box = field.findViewById(R.id.view_name_edittext_edittext);
        type(box, text);
        waitUntil(() -> true);
        return ((TextView) box).getLineCount();
    }

    /** Finger drags on the page, dy pixels each, until the view is whole on screen or the page moves no further. */
    public static void dragUntilWhole(View page, View view, int dy) {
        dragUntilWhole(page, view, 0, dy);
    }

    /** The same with drags of dx and dy pixels each (sideways when dx is not 0). */
    public static void dragUntilWhole(View page, View view, int dx, int dy) {
        frames(page.getRootView()); // the screen as now drawn, laid out after what changed on it
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        for (String before = null; !wholeOnScreen(view) && !java.util.Arrays.toString(at).equals(before); view.getLocationOnScreen(at)) {
            before = java.util.Arrays.toString(at);
            drag(page, dx, dy);
        }
    }

    /** Two seconds of the screen's frames, so what a tap opens and a drag flings slides to its end. */
    private static void frames(View root) {
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(frame);
        }
    }

    /** A finger's drag on the scrolling view, from its middle by dy pixels (up when negative). */
    public static void drag(View view, int dy) {
        drag(view, 0, dy);
    }

    /** A finger's drag on the view, from its middle by dx and dy pixels (left or up when negative). */
    public static void drag(View view, int dx, int dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        frames(view.getRootView());
    }

    /** Draws the activity's window into target/screens/NAME.png and prints its visible text. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + name + "] " + file.getAbsolutePath() + "\n  " + String.join(" | ", visibleText(activity)));
        return file;
    }
}
