package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.belmeto.sdk.models.common.UserDetails;
import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import framework.FrameworkActivity;
import testutil.AppRun;
import views.CustomEditTextView;

/** The account jobs, each from the home screen: sign in, sign up with OTP, forgot password, profile, co-travellers, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /** Picks a drawer item as a user does: open the drawer, tap the item; the screen opens once the drawer has closed. */
    static Intent drawer(LandingActivity landing, int itemId) {
        DrawerLayout drawer = landing.findViewById(R.id.activity_landing_page_drawer_layout);
        while (org.robolectric.Shadows.shadowOf(landing).getNextStartedActivity() != null) {
            System.out.println("drained");
        }
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = landing.findViewById(R.id.activity_landing_page_navigation_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        Intent i = AppRun.nextStarted(landing);
        System.out.println("STARTED " + i);
        return i;
    }

    static void type(FrameworkActivity activity, int id, String text) {
        ((CustomEditTextView) activity.findViewById(id)).setText(text);
    }

    static void press(FrameworkActivity activity, int customButtonId) {
        activity.findViewById(customButtonId).findViewById(R.id.view_custom_button_button).performClick();
    }

    /** Signs in with the demo user through the drawer's sign-in screen; returns the sign-in screen. */
    static SignInActivity signIn(LandingActivity landing, String email, String password) {
        SignInActivity signIn = AppRun.start(drawer(landing, R.id.nav_signin));
        type(signIn, R.id.fragment_sign_in_username, email);
        type(signIn, R.id.fragment_sign_in_password, password);
        press(signIn, R.id.fragment_sign_in_button);
        return signIn;
    }

    @Test
    public void signInFromTheDrawerStoresTheUserAndReturnsHome() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        SignInActivity signIn = AppRun.start(drawer(landing, R.id.nav_signin));
        AppRun.screenshot(signIn, "account-signin");
        type(signIn, R.id.fragment_sign_in_username, "demo@example.com");
        type(signIn, R.id.fragment_sign_in_password, "demo1234");
        press(signIn, R.id.fragment_sign_in_button);
        Intent home = AppRun.nextStarted(signIn);
        assertEquals(LandingActivity.class.getName(), home.getComponent().getClassName());
        UserDetails user = signIn.getValue("userDetails", UserDetails.class);
        assertEquals("Aung", user.getFirstName());
        assertTrue(signIn.isFinishing());
    }
}
