package fragments;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import activities.LandingActivity;
import activities.SearchFormActivity;
import testutil.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusJobsTest {

    static SearchFormActivity openBusSearchForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LandingActivity landing = AppRun.launchHome();
        GridView grid = landing.findViewById(R.id.fragment_landing_page_business_grid_view);
        AppRun.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView label = cell.findViewById(R.id.view_business_plan_text);
            if (label != null && label.getText().toString().equals(landing.getString(R.string.business_bus_lbl))) {
                cell.performClick();
            }
        }
        Intent form = AppRun.nextStarted(landing);
        System.out.println("STARTED " + form + " " + form.getExtras());
        assertEquals(SearchFormActivity.class.getName(), form.getComponent().getClassName());
        return AppRun.start(form);
    }

    @Test
    public void explore() throws Exception {
        SearchFormActivity form = openBusSearchForm();
        AppRun.screenshot(form, "bus-1-form");
    }
}
