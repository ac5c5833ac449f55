package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import framework.FrameworkApplication;
import testutil.AppRun;

/**
 * Starts the app as Android does: the manifest's Application, then the launcher, against the backend
 * stand-in; the home screen shows the businesses of the environment. Also the README's start command:
 * it writes target/screens/*.png and prints each screen's text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherAuthenticatesLoadsTheEnvironmentAndOpensTheHomeScreenWithItsBusinesses() throws Exception {
        AppRun.backend();
        OneTimeSplashLoginActivity splash = Robolectric.buildActivity(OneTimeSplashLoginActivity.class).setup().get();
        AppRun.screenshot(splash, "1-launcher");
        Intent home = AppRun.nextStarted(splash);
        assertEquals(LandingActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(((FrameworkApplication) splash.getApplication()).getEnvironment());
        // the environment is asked for this app's version, not the phone's API level
        String asked = AppRun.backend().calls.stream().filter(c -> c.startsWith("/application_environment")).reduce((a, b) -> b).get();
        int version = splash.getPackageManager().getPackageInfo(splash.getPackageName(), 0).versionCode;
        assertTrue(asked, asked.matches("(?s).*\"clientApplicationVersion\":" + version + "\\b.*"));

        LandingActivity landing = AppRun.start(home);
        GridView businesses = landing.findViewById(R.id.fragment_landing_page_business_grid_view);
        AppRun.waitUntil(() -> businesses.getAdapter() != null);
        AppRun.screenshot(landing, "2-home");
        List<String> text = AppRun.visibleText(landing);
        assertTrue(text.toString(), text.contains(landing.getString(R.string.business_bus_lbl)));
        assertTrue(text.toString(), text.contains(landing.getString(R.string.business_air_lbl)));
        assertTrue(text.toString(), text.contains(landing.getString(R.string.business_hotel_lbl)));
    }
}
