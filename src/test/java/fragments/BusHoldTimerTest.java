package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import activities.BusDetailsActivity;
import activities.LocationPickerActivity;
import activities.PickerActivity;
import activities.SearchFormActivity;
import activities.SearchResultActivity;
import services.RuleXMinTimerService;
import testutil.AppRun;

import static fragments.BusJobsTest.*;

@RunWith(RobolectricTestRunner.class)
public class BusHoldTimerTest {

    /**
     * A bus's seat map starts the hold timer; when the bus's hold time (its expiryPeriod, 10
     * minutes) has run out, the user is told the price has changed and OK reloads the seats.
     */
    @Test
    public void holdTimeUpShowsThePriceChangeDialogAndOkReloadsTheSeats() throws Exception {
        SearchFormActivity form = openBusSearchForm();
        form.findViewById(R.id.fragment_oneway_roundtrip_leaving_from_view).performClick();
        LocationPickerActivity from = opened(form, LocationPickerActivity.class);
        pickLocation(from, "Yan", "Yangon");
        returnResult(form, from);
        LocationPickerActivity to = opened(form, LocationPickerActivity.class);
        pickLocation(to, "Man", "Mandalay");
        returnResult(form, to);
        PickerActivity date = opened(form, PickerActivity.class);
        date.findViewById(R.id.bus_booking_today_date_layout).performClick();
        returnResult(form, date);
        find(form.findViewById(R.id.fragment_oneway_roundtrip_search), Button.class).performClick();
        SearchResultActivity results = opened(form, SearchResultActivity.class);
        waitForText(results, "JJ Express");
        row(results.findViewById(R.id.fragment_bus_filter_recycleview), "JJ Express").performClick();
        BusDetailsActivity details = opened(results, BusDetailsActivity.class);
        AppRun.waitUntil(() -> seat(details, "B1") != null);

        // the timer the seat screen started, run as Android runs a started service
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (timer.getComponent() == null || !RuleXMinTimerService.class.getName().equals(timer.getComponent().getClassName())) {
            timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(RuleXMinTimerService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(before != null && before.isShowing() && AppRun.visibleText(before.getWindow().getDecorView())
                .contains(details.getString(R.string.error_price_change)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRun.visibleText(dialog.getWindow().getDecorView()).contains(details.getString(R.string.error_price_change)));
        AppRun.screenshot(details, "bus-hold-time-up");
        assertEquals(RuleXMinTimerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        dialog.findViewById(R.id.custom_dialogbox_positive_button).performClick();
        assertTrue(details.isFinishing());
        Intent reload = nextScreen(details);
        assertEquals(BusDetailsActivity.class.getName(), reload.getComponent().getClassName());
        assertTrue(reload.getBooleanExtra("IS_REFRESH_VIEW", false));
    }
}
