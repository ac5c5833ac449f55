package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmeto.sdk.models.common.BusinessInfo;
import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import models.PriorityItem;
import testutil.AppRun;
import views.CustomHeaderWithIconAndTextView;

/** The home screen: its business tiles, its drawer for a guest, and the language change. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static View tile(LandingActivity landing, int index) {
        GridView businesses = landing.findViewById(R.id.fragment_landing_page_business_grid_view);
        AppRun.waitUntil(() -> businesses.getChildCount() == 3);
        return businesses.getChildAt(index).findViewById(R.id.landing_pager_linear_layout1);
    }

    @Test
    public void aBusinessTileOpensTheSearchFormForThatBusiness() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        while (Shadows.shadowOf(landing).getNextStartedActivity() != null) {
            // what the home screen started by itself (the permission request) is not the tile's
        }
        View busTile = null;
        for (int i = 0; i < 3; i++) {
            if (AppRun.visibleText(tile(landing, i)).contains(landing.getString(R.string.business_bus_lbl))) {
                busTile = tile(landing, i);
            }
        }
        busTile.performClick();
        Intent search = AppRun.nextStarted(landing);
        assertEquals(SearchFormActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("bus", landing.getValue("selected_business", BusinessInfo.class).getName());
    }

    @Test
    public void theFlightSearchFormLabelsItsRowsAndTripTypes() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        for (int i = 0; i < 3; i++) {
            if (AppRun.visibleText(tile(landing, i)).contains(landing.getString(R.string.business_air_lbl))) {
                tile(landing, i).performClick();
            }
        }
        Activity form = AppRun.start(AppRun.nextStarted(landing));
        assertEquals(form.getString(R.string.lbl_leaving_from), hint(form, R.id.fragment_oneway_roundtrip_leaving_from_view));
        assertEquals(form.getString(R.string.lbl_going_to), hint(form, R.id.fragment_oneway_roundtrip_going_to_view));
        assertEquals(form.getString(R.string.lbl_depart_date), hint(form, R.id.fragment_oneway_roundtrip_depart_date));
        List<String> text = AppRun.visibleText(form);
        assertTrue(text.toString(), text.contains(form.getString(R.string.trip_type_roundtrip)) && text.contains(form.getString(R.string.trip_type_oneway)));
        // each traveller picker fits its column: a finger on its "+" adds an adult, a child, an infant
        for (int column : new int[]{R.id.fragment_flight_search_adult_count, R.id.fragment_flight_search_child_count, R.id.fragment_flight_search_infant_count}) {
            View picker = form.findViewById(column);
            TextView number = picker.findViewById(R.id.custom_numberpicker_number);
            for (View part : new View[]{picker.findViewById(R.id.custom_numberpicker_minus), number, picker.findViewById(R.id.custom_numberpicker_plus)}) {
                assertTrue(AppRun.wholeOnScreen(part));
            }
            int before = Integer.parseInt(number.getText().toString());
            AppRun.tap(picker.findViewById(R.id.custom_numberpicker_plus));
            assertEquals(before + 1, Integer.parseInt(number.getText().toString()));
        }
    }

    private static String hint(Activity form, int row) {
        return String.valueOf(((CustomHeaderWithIconAndTextView) form.findViewById(row)).getTextObject().getHint());
    }

    @Test
    public void theGuestDrawerOffersSignInAndHidesTheAccountItems() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        NavigationView navigation = landing.findViewById(R.id.activity_landing_page_navigation_view);
        assertTrue(navigation.getMenu().findItem(R.id.nav_signin).isVisible());
        assertFalse(navigation.getMenu().findItem(R.id.nav_signout).isVisible());
        assertFalse(navigation.getMenu().findItem(R.id.nav_my_bookings).isVisible());
        assertEquals(SignInActivity.class.getName(), AccountJobsTest.drawer(landing, R.id.nav_signin).getComponent().getClassName());
    }

    @Test
    public void choosingAnotherLanguageStoresItAndRestartsTheHomeScreen() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        while (Shadows.shadowOf(landing).getNextStartedActivity() != null) {
            // the permission request
        }
        Shadows.shadowOf(landing).clickMenuItem(R.id.action_language);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_view_single_choice_listview);
        AppRun.waitUntil(() -> choices.getWidth() > 0);
        assertTrue(AppRun.opaque((View) choices.getParent()));
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Intent restart = AppRun.nextStarted(landing);
        assertEquals(LandingActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("my", landing.getValue("app_language", PriorityItem.class).getDescription());
        assertTrue(landing.isFinishing());
    }
}
