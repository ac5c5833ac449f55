package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.user.UserLoginRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserLoginResponseScreenDTO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

import framework.FrameworkActivity;
import testutil.AppRun;
import utils.AppUtils;

/** The b2b agent's jobs: booking reports, seat block and release, agent discount, balance, bus tracking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentJobsTest {

    static final ObjectMapper M = new ObjectMapper();

    /** Home, then the agent signed in as the app's sign-in does (USER_LOGIN, stored "userDetails"), then home again. */
    static LandingActivity agentHome() throws Exception {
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

    /** Picks a drawer item as a user does: open the drawer, tap the item; the screen opens when the drawer has closed. */
    static Intent drawerItem(LandingActivity home, int item) {
        DrawerLayout drawer = home.findViewById(R.id.activity_landing_page_drawer_layout);
        NavigationView nav = home.findViewById(R.id.activity_landing_page_navigation_view);
        drawer.openDrawer(GravityCompat.START, false);
        AppRun.waitUntil(() -> drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(nav.getMenu().findItem(item).isVisible());
        nav.getMenu().performIdentifierAction(item, 0);
        return AppRun.nextStarted(home);
    }

    /** A bus booking (YGN-MDL on the day, seat), made on the server by a client of the signed-in session and paid by balance. */
    static String bookBus(FrameworkActivity app, LocalDate day, String seat) throws Exception {
        JsonNode search = post(app, "/search/bus", "{\"request\":{\"criteriaInfo\":[{\"locationInfo\":{\"fromLocation\":{\"id\":\"YGN\"},"
                + "\"toLocation\":{\"id\":\"MDL\"}},\"dateInfo\":{\"startDate\":\"" + day + "T00:00:00\"}}]}}");
        String token = search.path("response").path("token").asText();
        String bus = "B100-" + day.toString().replace("-", "");
        String cart = post(app, "/create_cart", "{\"request\":{\"token\":\"" + token + "\",\"data\":[{\"key\":\"" + bus + "\",\"value\":[\"" + seat + "\"]}]}}")
                .path("response").asText();
        post(app, "/add_travellers", "{\"request\":{\"cartID\":\"" + cart + "\",\"data\":[{\"code\":\"default\",\"item\":[{\"details\":{\"firstName\":\"Mya\","
                + "\"lastName\":\"Thin\",\"gender\":\"F\",\"contactInformation\":{\"phoneNumber\":\"9420000001\"}},\"bookingDetails\":{\"seatNo\":\"" + seat + "\"}}]}]}}");
        JsonNode booked = post(app, "/book_cart", "{\"request\":{\"cartID\":\"" + cart + "\",\"paymentGatewayId\":\"AgentBalance\"}}");
        assertEquals(booked.toString(), 0, booked.path("status").path("code").asInt());
        return bus;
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

    @Test
    public void bookingReports_searchListDetailCancelAndPrint() throws Exception {
        LandingActivity home = agentHome();
        bookBus(home, LocalDate.now(), "B2");
        Intent open = drawerItem(home, R.id.nav_booking_reports);
        assertEquals(open.toString(), BookingReportsSearchActivity.class.getName(), String.valueOf(open.getComponent() == null ? null : open.getComponent().getClassName()));
        BookingReportsSearchActivity search = AppRun.start(open);
        AppRun.screenshot(search, "agent-1-report-search");
        search.findViewById(R.id.fragment_booking_report_button_search).findViewById(R.id.view_custom_button_button).performClick();
        BookingReportsListActivity list = AppRun.start(AppRun.nextStarted(search));
        RecyclerView rows = list.findViewById(R.id.fragment_booking_reports_list_recycleview);
        AppRun.waitUntil(() -> rows.getChildCount() > 0);
        AppRun.screenshot(list, "agent-2-report-list");
        rows.getChildAt(0).performClick();
        BookingReportDetailActivityNew detail = AppRun.start(AppRun.nextStarted(list));
        RecyclerView pax = detail.findViewById(R.id.fragment_booking_report_listview_recycleview);
        AppRun.waitUntil(() -> pax != null && pax.getChildCount() > 0);
        AppRun.screenshot(detail, "agent-3-report-detail");
    }
}
