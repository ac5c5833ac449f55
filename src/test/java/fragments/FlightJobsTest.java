package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import activities.LandingActivity;
import activities.SearchFormActivity;
import testutil.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightJobsTest {

    @Test
    public void oneWaySearchListsFlights() throws Exception {
        Activity form = airForm();
        AppRun.screenshot(form, "air-form");
        form.findViewById(R.id.fragment_oneway_roundtrip_leaving_from_view).performClick();
        pickLocation(form, "Yangon");
        pickLocation(form, "Mandalay");
        pickDate(form);
        AppRun.screenshot(form, "air-form-filled");
        form.findViewById(R.id.fragment_oneway_roundtrip_search).performClick();
        Activity results = AppRun.start(AppRun.nextStarted(form));
        AppRun.waitUntil(() -> AppRun.visibleText(results).toString().contains("K7 222"));
        AppRun.screenshot(results, "air-results");
    }

    static Activity airForm() throws Exception {
        LandingActivity home = AppRun.launchHome();
        GridView tiles = home.findViewById(R.id.fragment_landing_page_business_grid_view);
        AppRun.waitUntil(() -> tiles.getAdapter() != null && tiles.getChildCount() > 0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (AppRun.visibleText(home).size() > 0 && textOf(tiles.getChildAt(i)).contains(home.getString(R.string.business_air_lbl))) {
                tiles.getChildAt(i).findViewById(R.id.landing_pager_linear_layout1).performClick();
            }
        }
        return AppRun.start(AppRun.nextStarted(home));
    }

    static String textOf(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(' ').append(textOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The location picker the form opened: the user searches the query and taps the first place; the form gets the answer. */
    static void pickLocation(Activity form, String query) {
        Intent request = AppRun.nextStarted(form);
        Activity picker = AppRun.start(request);
        Toolbar bar = find(picker.getWindow().getDecorView(), Toolbar.class);
        bar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery(query, false);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.findViewById(R.id.view_select_city_item_rootView) != null);
        list.findViewById(R.id.view_select_city_item_rootView).performClick();
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The date picker the form opened: the user taps the second offered day. */
    static void pickDate(Activity form) {
        Intent request = AppRun.nextStarted(form);
        Activity picker = AppRun.start(request);
        picker.findViewById(R.id.bus_booking_tomorrow_date_layout).performClick();
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
