package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import activities.LandingActivity;
import activities.SearchFormActivity;
import activities.SearchResultActivity;
import testutil.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelJobsTest {

    /** Home -> hotel tile -> form: location Yangon, check-in today, check-out tomorrow -> search; the results screen. */
    static SearchResultActivity searchHotels() throws Exception {
        LandingActivity home = AppRun.launchHome();
        GridView tiles = home.findViewById(R.id.fragment_landing_page_business_grid_view);
        AppRun.waitUntil(() -> tiles.getAdapter() != null && tiles.getChildCount() > 0);
        clickText(tiles, home.getString(R.string.business_hotel_lbl));
        SearchFormActivity form = AppRun.start(AppRun.nextStarted(home));
        AppRun.screenshot(form, "hotel-form");
        form.findViewById(R.id.fragment_search_form_hotel_location).performClick();
        Intent pickPlace = AppRun.nextStarted(form);
        Activity picker = AppRun.start(pickPlace);
        picker.findViewById(R.id.action_search).performClick(); // the search icon opens the search field
        AppRun.waitUntil(() -> find(picker.getWindow().getDecorView(), SearchView.class) != null);
        find(picker.getWindow().getDecorView(), SearchView.class).setQuery("Yang", false);
        RecyclerView places = picker.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> places.getChildCount() > 0 && findText(places, "Yangon") != null);
        clickText(places, "Yangon");
        shadowOf(form).receiveResult(pickPlace, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pickDate(form, R.id.bus_booking_today_date_layout);
        pickDate(form, R.id.bus_booking_tomorrow_date_layout);
        AppRun.screenshot(form, "hotel-form-filled");
        form.findViewById(R.id.fragment_oneway_roundtrip_search).findViewById(R.id.view_custom_button_button).performClick();
        return AppRun.start(AppRun.nextStarted(form));
    }

    static void pickDate(Activity form, int option) {
        Intent pick = AppRun.nextStarted(form);
        Activity picker = AppRun.start(pick);
        picker.findViewById(option).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static void clickText(View root, String text) {
        View v = findText(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("no clickable " + text, v != null);
        v.performClick();
    }

    @Test
    public void searchShowsHotelsOfTheCity() throws Exception {
        SearchResultActivity results = searchHotels();
        RecyclerView list = results.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> findText(results.getWindow().getDecorView(), "Shwe Garden Hotel") != null);
        AppRun.screenshot(results, "hotel-results");
    }
}
