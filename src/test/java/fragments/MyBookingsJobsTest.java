package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import activities.LandingActivity;
import activities.MyBookingsActivity;
import activities.SignInActivity;
import testutil.AppRun;
import views.CustomButton;
import views.CustomEditTextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBookingsJobsTest {

    static Intent drawer(LandingActivity landing, int item) {
        DrawerLayout drawer = landing.findViewById(R.id.activity_landing_page_drawer_layout);
        NavigationView nav = landing.findViewById(R.id.activity_landing_page_navigation_view);
        drawer.openDrawer(Gravity.START, false);
        AppRun.waitUntil(() -> true);
        nav.getMenu().performIdentifierAction(item, 0);
        AppRun.waitUntil(() -> true);
        drawer.closeDrawer(Gravity.START, false);
        return AppRun.nextStarted(landing);
    }

    static LandingActivity signIn(LandingActivity landing) {
        SignInActivity signIn = AppRun.start(drawer(landing, R.id.nav_signin));
        ((CustomEditTextView) signIn.findViewById(R.id.fragment_sign_in_username)).setText("demo@example.com");
        ((CustomEditTextView) signIn.findViewById(R.id.fragment_sign_in_password)).setText("demo1234");
        signIn.findViewById(R.id.fragment_sign_in_button).performClick();
        Intent next = AppRun.nextStarted(signIn);
        System.out.println("NEXT " + next + " " + next.getExtras());
        return AppRun.start(next);
    }

    @Test
    public void myBookingsListsTheBookings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LandingActivity home = signIn(AppRun.launchHome());
        MyBookingsActivity list = AppRun.start(drawer(home, R.id.nav_my_bookings));
        android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.fragment_mybooking_recycleview);
        backend.BackendServer server = AppRun.backend();
        AppRun.waitUntil(() -> server.calls.stream().anyMatch(c -> c.startsWith("/mybookings")));
        Thread.sleep(2000);
        AppRun.waitUntil(() -> true);
        System.out.println(AppRun.backend().calls);
        AppRun.screenshot(list, "mybookings");
    }
}
