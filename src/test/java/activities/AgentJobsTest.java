package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.user.UserLoginRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLoginResponseScreenDTO;
import com.belmeto.sdk.util.DefaultObjectMapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.goautoticket.partners.R;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import fcm_notification.MyFirebaseMessagingService;
import framework.FrameworkActivity;
import swipe.SwipeActionCallback;
import testutil.AppRun;
import views.CustomSeatImageView;
import utils.AppUtils;

/** The b2b agent's jobs: booking reports, seat block and release, agent discount, balance, bus tracking. */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest {

    static final ObjectMapper M = new ObjectMapper();

    /** Home, then the agent signed in as the app's sign-in does (USER_LOGIN, stored "userDetails"), then home again. */
    static LandingActivity agentHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LandingActivity home = AppRun.launchHome();
        UserLoginRequestScreenDTO request = new UserLoginRequestScreenDTO();
        UserDetails details = new UserDetails();
        details.setLoginName("agent@example.com");
        details.setPassword("agent1234");
        request.setRequest(details);
        home.ExecuteAPI(new BelmeToAPIRequest<UserLoginRequestScreenDTO, UserLoginResponseScreenDTO>(Screen.USER_LOGIN, request,
                response -> home.setValue("userDetails", response.getResponse().getResponse()), UserLoginResponseScreenDTO.class, true));
        AppRun.waitUntil(() -> home.getValue("userDetails", UserDetails.class) != null);
        return AppRun.start(new Intent(home, LandingActivity.class));
    }

    /** The next screen the activity started (permission requests left aside). */
    static Intent nextScreen(android.app.Activity activity) {
        AppRun.waitUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks a drawer item as a user does: open the drawer, tap the item; the screen opens when the drawer has closed. */
    static Intent drawerItem(LandingActivity home, int item) {
        DrawerLayout drawer = home.findViewById(R.id.activity_landing_page_drawer_layout);
        NavigationView nav = home.findViewById(R.id.activity_landing_page_navigation_view);
        drawer.openDrawer(GravityCompat.START, false);
        AppRun.waitUntil(() -> drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(nav.getMenu().findItem(item).isVisible());
        nav.getMenu().performIdentifierAction(item, 0);
        drawer.closeDrawer(GravityCompat.START, false); // the closing slide, done at once
        return nextScreen(home);
    }

    /** A bus booking (YGN-MDL on the day, seat), made on the server by a client of the signed-in session and paid by balance. */
    static String bookBus(FrameworkActivity app, LocalDate day, String seat) throws Exception {
        String cart = cartWithTravellers(app, day, seat);
        JsonNode booked = post(app, "/book_cart", "{\"request\":{\"cartID\":\"" + cart + "\",\"paymentGatewayId\":\"AgentBalance\"}}");
        assertEquals(booked.toString(), 0, booked.path("status").path("code").asInt());
        return cart;
    }

    /** The signed-in agent's balance, as the server holds it. */
    public static double balance(FrameworkActivity app) throws Exception {
        return post(app, "/user_details", "{\"request\":\"\"}").path("response").path("agentBalance").asDouble();
    }

    static JsonNode post(FrameworkActivity app, String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + app.getString(R.string.api_host) + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        String auth = AppUtils.getApplicationId(app) + ":" + app.getValue(FrameworkActivity.KEY_AUTH_TOKEN, Auth.class).getAuthToken();
        http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return M.readTree(in);
        }
    }

    /** The views under root of the given type, in drawing order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static CustomSeatImageView seat(View root, String seatNo) {
        for (CustomSeatImageView v : views(root, CustomSeatImageView.class)) {
            if (v.getSeatObject() != null && seatNo.equals(v.getSeatObject().getSeatNo())) {
                return v;
            }
        }
        return null;
    }

    static boolean called(String path) {
        try {
            return AppRun.backend().calls.stream().anyMatch(c -> c.startsWith(path + " ") || c.startsWith(path + "/"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static void positiveButtonOfCustomDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.custom_dialogbox_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the row left as the list's swipe helper takes it, then taps the revealed button (0: rightmost). */
    static void swipeAndTap(RecyclerView list, int row, int button) throws Exception {
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        SwipeActionCallback swipe = (SwipeActionCallback) f.get(helper);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        View item = holder.itemView;
        // a quarter of the row's width: the row slides 2 x 150 px at most, each of the two buttons 75 px wide
        float dX = -item.getWidth() / 4f, width = -dX * 300 / item.getWidth();
        swipe.onChildDraw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)), list, holder,
                dX, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        swipe.onSwiped(holder, ItemTouchHelper.LEFT);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = item.getRight() - width * (button + 0.5f), y = (item.getTop() + item.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x + at[0], y + at[1], 0);
            e.offsetLocation(-at[0], -at[1]);
            list.dispatchTouchEvent(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void bookingReports_searchListDetailCancelAndPrint() throws Exception {
        LandingActivity home = agentHome();
        bookBus(home, LocalDate.now(), "B2");
        Intent open = drawerItem(home, R.id.nav_booking_reports);
        assertEquals(BookingReportsSearchActivity.class.getName(), open.getComponent().getClassName());
        BookingReportsSearchActivity search = AppRun.start(open);
        AppRun.screenshot(search, "agent-1-report-search");
        assertEquals(java.util.Arrays.asList(search.getString(R.string.label_pickup_point), search.getString(R.string.label_drop_off_point), search.getString(R.string.label_bus_operator_name)),
                AppRun.labels(search.getWindow().getDecorView(), R.id.fragment_booking_report_pickup_location, R.id.fragment_booking_report_dropoff_location, R.id.fragment_booking_report_operator_name));
        ((views.ViewInputEditText) search.findViewById(R.id.fragment_booking_report_operator_name)).setText("JJ Express");
        search.findViewById(R.id.fragment_booking_report_button_search).findViewById(R.id.view_custom_button_button).performClick();
        BookingReportsListActivity list = AppRun.start(nextScreen(search));
        RecyclerView rows = list.findViewById(R.id.fragment_booking_reports_list_recycleview);
        AppRun.waitUntil(() -> rows.getChildCount() > 0);
        AppRun.screenshot(list, "agent-2-report-list");
        assertTrue(AppRun.visibleText(list).toString(), AppRun.visibleText(list).contains("Yangon - Mandalay"));

        rows.getChildAt(0).performClick();
        BookingReportDetailActivityNew detail = AppRun.start(nextScreen(list));
        AppRun.waitUntil(() -> {
            RecyclerView p = detail.findViewById(R.id.fragment_booking_report_listview_recycleview);
            return p != null && p.getChildCount() > 0;
        });
        RecyclerView pax = detail.findViewById(R.id.fragment_booking_report_listview_recycleview);
        AppRun.screenshot(detail, "agent-3-report-detail");
        assertTrue(AppRun.visibleText(detail).toString(), AppRun.visibleText(detail).toString().contains("Mya Thin"));

        // print: the report's URL from the server, shown and handed to the print service
        shadowOf(detail).clickMenuItem(R.id.action_print);
        Intent print = nextScreen(detail);
        assertEquals(ReportPrintingWebViewActivity.class.getName(), print.getComponent().getClassName());
        assertTrue(print.getStringExtra("reportURL"), print.getStringExtra("reportURL").matches("http://.*/reports/paxlist/R\\w+"));
        ReportPrintingWebViewActivity printing = AppRun.start(print);
        android.webkit.WebView web = printing.findViewById(R.id.activity_printing_report_webview);
        assertEquals(print.getStringExtra("reportURL"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, printing.findViewById(R.id.activity_printing_report_reprint_button).getVisibility());

        // the passenger's details: swipe, Detail; each row on one line
        swipeAndTap(pax, 0, 0);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertTrue(fragments.MyBookingsJobsTest.keyValueRowsOnOneLine(ShadowDialog.getLatestDialog().getWindow().getDecorView()) > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialogbox_negative_button).performClick();
        // cancel the passenger's seat: swipe, Cancel, Yes, the charges, Agree
        swipeAndTap(pax, 0, 1);
        positiveButtonOfCustomDialog();
        AppRun.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView title = d.findViewById(R.id.custom_dialogbox_title);
            return d.isShowing() && title != null && title.getText().toString().equals(detail.getString(R.string.label_cancellation_charges));
        });
        AppRun.screenshot(detail, "agent-4-report-cancel-charges");
        positiveButtonOfCustomDialog();
        AppRun.waitUntil(() -> pax.getAdapter().getItemCount() == 0);
        assertTrue(called("/cancel_booking"));
    }

    /** A booking's reference heads only its first passenger's row, in whatever order the rows are bound (scrolling back up binds them again). */
    @Test
    public void bookingReportRows_showEachReferenceOnTheFirstRowOfItsBooking() throws Exception {
        List<com.belmeto.sdk.models.screen.paxlist.PaxListItem> paxList = new java.util.ArrayList<>();
        for (String ref : new String[]{"R1", "R1", "R2"}) {
            com.belmeto.sdk.models.screen.paxlist.PaxListItem pax = new com.belmeto.sdk.models.screen.paxlist.PaxListItem();
            pax.setBookingRefNo(ref);
            paxList.add(pax);
        }
        adapters2.BookingReportDetailAdapter adapter = new adapters2.BookingReportDetailAdapter(AppRun.launchHome(), paxList);
        String[] shown = new String[3];
        for (int position : new int[]{2, 1, 0}) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(null, 0);
            adapter.onBindViewHolder(row, position);
            TextView ref = row.itemView.findViewById(R.id.viw_booking_report_detail_cell_brn);
            shown[position] = ref.getVisibility() == View.VISIBLE ? ref.getText().toString() : "";
        }
        assertEquals(java.util.Arrays.asList("R1", "", "R2"), java.util.Arrays.asList(shown));
    }

    /** The object with that id in the JSON. */
    static JsonNode find(JsonNode n, String id) {
        if (n.isObject() && id.equals(n.path("id").asText())) {
            return n;
        }
        for (JsonNode child : n) {
            JsonNode f = find(child, id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The seat's status in a new search for the bus (its details as the bus screen requests them). */
    static String seatStatus(FrameworkActivity app, LocalDate day, String seatNo) throws Exception {
        String id = "B100-" + day.toString().replace("-", "");
        JsonNode search = post(app, "/search/bus", "{\"request\":{\"criteriaInfo\":[{\"locationInfo\":{\"fromLocation\":{\"id\":\"YGN\"},"
                + "\"toLocation\":{\"id\":\"MDL\"}},\"dateInfo\":{\"startDate\":\"" + day + "T00:00:00\"}}]}}");
        JsonNode details = post(app, "/business_details/bus", "{\"request\":{\"token\":\"" + search.path("response").path("token").asText()
                + "\",\"data\":\"" + id + "\"}}");
        return new com.belmeto.sdk.models.business.bus.BusBOProxy(new DefaultObjectMapper().treeToValue(find(details.path("response"), id), BusinessObject.class))
                .getSeats().stream().filter(x -> x.getSeatNo().equals(seatNo)).findFirst().get().getStatus();
    }

    @Test
    public void seatBlockAndRelease_bulkScreen_oneRequestForBoth_nextSearchShowsThem() throws Exception {
        LandingActivity home = agentHome();
        LocalDate day = LocalDate.now().plusDays(4);
        String id = "B100-" + day.toString().replace("-", "");
        // D1 blocked before, as by a long-press
        post(home, "/block_seat_url", "{\"request\":{\"scheduleID\":\"" + id + "\",\"seatStatus\":\"1\",\"seatNumber\":\"D1\"}}");
        // the bus as the seat screen has it, and the extras it starts the bulk screen with
        JsonNode search = post(home, "/search/bus", "{\"request\":{\"criteriaInfo\":[{\"locationInfo\":{\"fromLocation\":{\"id\":\"YGN\"},"
                + "\"toLocation\":{\"id\":\"MDL\"}},\"dateInfo\":{\"startDate\":\"" + day + "T00:00:00\"}}]}}");
        String token = search.path("response").path("token").asText();
        JsonNode details = post(home, "/business_details/bus", "{\"request\":{\"token\":\"" + token + "\",\"data\":\"" + id + "\"}}");
        Intent bulk = new Intent(home, BlockAndReleaseSeatActivity.class);
        bulk.putExtra("busSeat", new com.belmeto.sdk.models.business.bus.BusBOProxy(
                new DefaultObjectMapper().treeToValue(find(details.path("response"), id), BusinessObject.class)));
        bulk.putExtra("searchToken", token);
        bulk.putExtra("busId", id);
        BlockAndReleaseSeatActivity screen = AppRun.start(bulk);
        AppRun.waitUntil(() -> seat(screen.getWindow().getDecorView(), "D2") != null);
        for (String s : new String[]{"D1", "D2", "D3"}) {
            seat(screen.getWindow().getDecorView(), s).performClick();
        }
        TextView submit = screen.findViewById(R.id.block_seat_submit_btn).findViewById(R.id.view_custom_button_button);
        assertEquals("2 Blocked & 1 Release", submit.getText().toString());
        AppRun.screenshot(screen, "agent-6-block-release");
        submit.performClick();
        AppRun.waitUntil(() -> seat(screen.getWindow().getDecorView(), "D3") != null
                && "block".equals(seat(screen.getWindow().getDecorView(), "D3").getSeatObject().getStatus()));
        assertEquals("available", seat(screen.getWindow().getDecorView(), "D1").getSeatObject().getStatus());
        assertEquals("available", seatStatus(home, day, "D1"));
        assertEquals("block", seatStatus(home, day, "D2"));
        assertEquals("block", seatStatus(home, day, "D3"));
        // the sent seats leave the cart: the button counts none, and D3, blocked now, is taken to release
        assertEquals("0 Blocked & 0 Release", submit.getText().toString());
        seat(screen.getWindow().getDecorView(), "D3").performClick();
        assertEquals("0 Blocked & 1 Release", submit.getText().toString());
    }

    @Test
    public void seatBlock_longPressOnTheSeatMap_blocksTheSeat_nextSearchShowsIt() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        LocalDate day = LocalDate.now().plusDays(7);
        String id = "B100-" + day.toString().replace("-", "");
        JsonNode request = M.readTree("{\"request\":{\"tripType\":\"oneway\",\"criteriaInfo\":[{\"locationInfo\":{\"fromLocation\":{\"id\":\"YGN\",\"name\":\"Yangon\"},"
                + "\"toLocation\":{\"id\":\"MDL\",\"name\":\"Mandalay\"}},\"dateInfo\":{\"startDate\":\"" + day + "T00:00:00\"}}]}}");
        JsonNode search = post(home, "/search/bus", request.toString());
        // what the bus tile, the search and the results list store and hand the seat screen
        home.setValue("selected_business", home.getApplicationEnvironment().getAvailableBusinesses().get("bus"));
        home.setValue("search_info", new DefaultObjectMapper().treeToValue(request.path("request"), com.belmeto.sdk.models.common.SearchInfo.class));
        home.setValue("token", search.path("response").path("token").asText());
        Intent open = new Intent(home, BusDetailsActivity.class);
        open.putExtra("id", id);
        open.putExtra("businessObject", new DefaultObjectMapper().treeToValue(find(search, id), BusinessObject.class));
        BusDetailsActivity details = AppRun.start(open);
        AppRun.waitUntil(() -> seat(details.getWindow().getDecorView(), "F1") != null);

        seat(details.getWindow().getDecorView(), "F1").performLongClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        AppRun.screenshot(details, "agent-5-long-press-block");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> "block".equals(seat(details.getWindow().getDecorView(), "F1").getSeatObject().getStatus()));
        assertTrue(called("/block_seat_url"));
        assertEquals("block", seatStatus(home, day, "F1"));
    }

    @Test
    public void seatBlock_refusedByTheServer_seatKeepsItsStatus() throws Exception {
        LandingActivity home = agentHome();
        LocalDate day = LocalDate.now().plusDays(6);
        String id = "B100-" + day.toString().replace("-", "");
        JsonNode search = post(home, "/search/bus", "{\"request\":{\"criteriaInfo\":[{\"locationInfo\":{\"fromLocation\":{\"id\":\"YGN\"},"
                + "\"toLocation\":{\"id\":\"MDL\"}},\"dateInfo\":{\"startDate\":\"" + day + "T00:00:00\"}}]}}");
        String token = search.path("response").path("token").asText();
        JsonNode details = post(home, "/business_details/bus", "{\"request\":{\"token\":\"" + token + "\",\"data\":\"" + id + "\"}}");
        Intent bulk = new Intent(home, BlockAndReleaseSeatActivity.class);
        bulk.putExtra("busSeat", new com.belmeto.sdk.models.business.bus.BusBOProxy(
                new DefaultObjectMapper().treeToValue(find(details.path("response"), id), BusinessObject.class)));
        bulk.putExtra("searchToken", token);
        bulk.putExtra("busId", id);
        BlockAndReleaseSeatActivity screen = AppRun.start(bulk);
        AppRun.waitUntil(() -> seat(screen.getWindow().getDecorView(), "E3") != null);
        seat(screen.getWindow().getDecorView(), "E3").performClick();
        // meanwhile another agent blocks it
        post(home, "/block_seat_url", "{\"request\":{\"scheduleID\":\"" + id + "\",\"seatStatus\":\"1\",\"seatNumber\":\"E3\"}}");
        screen.findViewById(R.id.block_seat_submit_btn).findViewById(R.id.view_custom_button_button).performClick();
        AppRun.waitUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("No seat could be blocked"));
        assertEquals("available", seat(screen.getWindow().getDecorView(), "E3").getSeatObject().getStatus());
        assertEquals("0 Blocked & 0 Release", ((TextView) screen.findViewById(R.id.block_seat_submit_btn)
                .findViewById(R.id.view_custom_button_button)).getText().toString());
    }

    @Test
    public void balance_ledgerTabAndBalanceBar() throws Exception {
        LandingActivity home = agentHome();
        AppRun.waitUntil(() -> home.findViewById(R.id.activity_framework_agent_balance).isShown());
        double balance = balance(home);
        assertEquals("Golden Travels", ((TextView) home.findViewById(R.id.activity_framework_agent_name)).getText().toString());
        assertEquals(AppUtils.formatPriceWithFourDecimals(home.getApplicationEnvironment(), String.valueOf(balance)),
                ((TextView) home.findViewById(R.id.activity_framework_agent_balance_amount)).getText().toString());
        MyProfileActivity account = AppRun.start(drawerItem(home, R.id.nav_my_account));
        TabLayout tabs = account.findViewById(R.id.activity_myprofile_tablayout);
        AppRun.waitUntil(() -> tabs.getTabCount() > 0 && tabs.getTabAt(tabs.getTabCount() - 1).getText().toString()
                .equals(account.getString(R.string.label_my_balance)));
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        AppRun.waitUntil(() -> {
            RecyclerView l = account.findViewById(R.id.fragment_mybalance_recycleview);
            return l != null && l.isShown() && l.getChildCount() > 0;
        });
        AppRun.screenshot(account, "agent-7-balance");
        assertTrue(called("/ledgerbalance"));
        List<String> shown = AppRun.visibleText(account);
        assertTrue(shown.toString(), shown.contains("2000000") && shown.contains("-500000"));
    }

    @Test
    public void balance_ledgerComesInPages_transactionTypeFilterNarrowsIt() throws Exception {
        LandingActivity home = agentHome();
        MyProfileActivity account = AppRun.start(drawerItem(home, R.id.nav_my_account));
        TabLayout tabs = account.findViewById(R.id.activity_myprofile_tablayout);
        AppRun.waitUntil(() -> tabs.getTabCount() > 0 && tabs.getTabAt(tabs.getTabCount() - 1).getText().toString()
                .equals(account.getString(R.string.label_my_balance)));
        AppRun.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(tabs.getTabCount() - 1)); // the balance tab, by finger: the pager settles on it
        RecyclerView list = account.findViewById(R.id.fragment_mybalance_recycleview);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() > 10);
        String paged = AppRun.backend().calls.stream().filter(c -> c.startsWith("/ledgerbalance ")).reduce((x, y) -> y).orElse("");
        assertTrue(paged, paged.contains("\"currentPage\":1"));

        AppRun.tapImage(account.findViewById(R.id.fragment_mybalance_filter_fab));
        Intent filter = nextScreen(account);
        FilterActivity filterScreen = AppRun.start(filter);
        android.widget.Spinner types = views(filterScreen.findViewById(R.id.fragment_mybooking_filter_service_spinner), android.widget.Spinner.class).get(0);
        assertTrue(types.isShown());
        types.setSelection(6); // Refund
        AppRun.waitUntil(() -> true);
        filterScreen.findViewById(R.id.fragment_mybooking_filter_fab_done).performClick();
        shadowOf(account).receiveResult(filter, shadowOf(filterScreen).getResultCode(), shadowOf(filterScreen).getResultIntent());
        AppRun.waitUntil(() -> list.isShown() && list.getAdapter().getItemCount() == 1);
        assertTrue(AppRun.visibleText(list).toString(), AppRun.visibleText(list).contains("18000"));
    }

    @Test
    public void busTracking_journeyPushOpensTheMapWithTheRouteAndItsUpdates() throws Exception {
        LandingActivity home = agentHome();
        String schedule = "B100-" + LocalDate.now().minusDays(1).toString().replace("-", "");
        JsonNode journey = post(home, "/driver_location_track", "{\"request\":\"" + schedule + "\"}").path("scheduleDetails");
        ((com.fasterxml.jackson.databind.node.ObjectNode) journey).put("objectIdentifier", "notification").put("type", "startjourney");
        push(journey.toString());
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.waitUntil(() -> shadowOf(notifications).getAllNotifications().size() > 0);
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MapTrackingActivity map = AppRun.start(open);
        Field route = MapTrackingActivity.class.getDeclaredField("polyline");
        route.setAccessible(true);
        AppRun.waitUntil(() -> {
            try {
                return route.get(map) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        int points = ((Polyline) route.get(map)).getPoints().size();
        assertTrue(points > 1);
        assertTrue(called("/driver_location_track"));
        AppRun.screenshot(map, "agent-8-tracking");
        assertTrue(AppRun.visibleText(map).toString(), AppRun.visibleText(map).contains("Yangon"));

        // a location update pushed for the journey extends the route
        ((com.fasterxml.jackson.databind.node.ObjectNode) journey).put("type", "bustrackingupdate");
        push(journey.toString());
        AppRun.waitUntil(() -> {
            try {
                return ((Polyline) route.get(map)).getPoints().size() == points + 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void agentDiscount_onTheCartAtPayment_previewApplyAndNewTotal() throws Exception {
        LandingActivity home = agentHome();
        LocalDate day = LocalDate.now().plusDays(5);
        String cart = cartWithTravellers(home, day, "E1", "E2");
        // the booking flow opens the payment screen for the cart once its travellers are added
        Intent pay = new Intent(home, PaymentActivity.class);
        pay.putExtra("CART_TOKEN", cart);
        PaymentActivity payment = AppRun.start(pay);
        View applied = payment.findViewById(R.id.fragment_payment_adac);
        AppRun.waitUntil(applied::isShown);
        TextView total = payment.findViewById(R.id.fragment_payment_total);
        String before = total.getText().toString();
        applied.findViewById(R.id.view_adac_section_applied_edit).performClick();
        Intent open = nextScreen(payment);
        assertEquals(ADACActivity.class.getName(), open.getComponent().getClassName());
        ADACActivity adac = AppRun.start(open);
        AppRun.waitUntil(() -> called("/cart_preview"));
        assertEquals(java.util.Arrays.asList(adac.getString(R.string.lbl_amount), adac.getString(R.string.label_additional_discount_comment)),
                AppRun.labels(adac.getWindow().getDecorView(), R.id.view_adac_section_input_edit_value, R.id.view_adac_section_input_edit_comment));
        ((android.widget.EditText) adac.findViewById(R.id.view_adac_section_input_edit_value)).setText("1000");
        AppRun.waitUntil(() -> AppRun.visibleText(adac).contains("1,000 Ks"));
        AppRun.screenshot(adac, "agent-9-discount");
        assertTrue(AppRun.typedOnLines(adac.findViewById(R.id.view_adac_section_input_edit_comment), "Regular customer since 2019, books the Mandalay night bus for his family every month") > 1);
        views.CustomCheckBox agree = adac.findViewById(R.id.fragment_additional_discount_agree_checkbox);
        agree.getCheckBoxView().performClick();
        adac.findViewById(R.id.fragment_additional_discount_continue_button).findViewById(R.id.view_custom_button_button).performClick();
        AppRun.waitUntil(adac::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(adac).getResultCode());
        assertTrue(called("/add_inputs_to_cart"));
        shadowOf(payment).receiveResult(open, shadowOf(adac).getResultCode(), shadowOf(adac).getResultIntent());
        AppRun.waitUntil(() -> !total.getText().toString().equals(before));
        assertEquals("1000", ((TextView) applied.findViewById(R.id.view_adac_section_applied_amount)).getText().toString());
        AppRun.screenshot(payment, "agent-10-payment-discounted");
    }

    /** A bus cart (YGN-MDL on the day, the seats) with its travellers, made by a client of the signed-in session. */
    static String cartWithTravellers(FrameworkActivity app, LocalDate day, String... seats) throws Exception {
        JsonNode search = post(app, "/search/bus", "{\"request\":{\"criteriaInfo\":[{\"locationInfo\":{\"fromLocation\":{\"id\":\"YGN\"},"
                + "\"toLocation\":{\"id\":\"MDL\"}},\"dateInfo\":{\"startDate\":\"" + day + "T00:00:00\"}}]}}");
        String bus = "B100-" + day.toString().replace("-", "");
        String cart = post(app, "/create_cart", "{\"request\":{\"token\":\"" + search.path("response").path("token").asText() + "\",\"data\":[{\"key\":\""
                + bus + "\",\"value\":" + M.writeValueAsString(seats) + "}]}}").path("response").asText();
        StringBuilder travellers = new StringBuilder();
        for (String seat : seats) {
            travellers.append(travellers.length() == 0 ? "" : ",").append("{\"details\":{\"firstName\":\"Mya\",\"lastName\":\"Thin\",\"gender\":\"F\"},"
                    + "\"bookingDetails\":{\"seatNo\":\"").append(seat).append("\"}}");
        }
        post(app, "/add_travellers", "{\"request\":{\"cartID\":\"" + cart + "\",\"data\":[{\"code\":\"default\",\"item\":[" + travellers + "]}]}}");
        return cart;
    }

    @Test
    public void busTracking_startJourneyPushShowsTheTrackingCard_mapsScreenFollowsTheDriver() throws Exception {
        LandingActivity home = agentHome();
        String schedule = "B100-" + LocalDate.now().minusDays(1).toString().replace("-", "");
        JsonNode journey = post(home, "/driver_location_track", "{\"request\":\"" + schedule + "\"}").path("scheduleDetails");
        push("{\"type\":\"STARTJOURNEY\",\"businessObjectId\":\"" + schedule + "\",\"title\":\"Your bus has started\",\"vendor\":"
                + journey.path("vendors").path(0).path("item") + ",\"locationInfo\":" + journey.path("locationInfo") + ",\"dateInfo\":" + journey.path("dateInfo") + "}");
        AppRun.waitUntil(() -> home.findViewById(R.id.tracking_layout).isShown());
        AppRun.screenshot(home, "agent-11-tracking-card");
        home.findViewById(R.id.tracking_button).performClick();
        Intent open = nextScreen(home);
        assertEquals(MapsActivity.class.getName(), open.getComponent().getClassName());
        MapsActivity maps = AppRun.start(open);
        Intent service = shadowOf(maps).getNextStartedService();
        while (service != null && (service.getComponent() == null
                || !service.getComponent().getClassName().equals(services.DriverTrackingService.class.getName()))) {
            service = shadowOf(maps).getNextStartedService(); // the services started before, app-wide
        }
        assertTrue(service != null);
        Robolectric.buildService(services.DriverTrackingService.class, service).create().startCommand(0, 1);
        Field track = MapsActivity.class.getDeclaredField("locationLatLongList");
        track.setAccessible(true);
        AppRun.waitUntil(() -> {
            try {
                return track.get(maps) != null && !((List<?>) track.get(maps)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        com.google.android.gms.maps.model.LatLng first = (com.google.android.gms.maps.model.LatLng) ((List<?>) track.get(maps)).get(0);
        assertEquals(journey.path("locationInfo").path("fromLocation").path("latitude").asDouble(), first.latitude, 0.001);
        AppRun.screenshot(maps, "agent-12-maps");
    }

    /** A push message as the messaging service receives it. */
    static void push(String message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        intent.putExtra("from", "/topics/journey");
        intent.putExtra("message", message);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }
}
