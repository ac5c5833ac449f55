/*
 * Hosts the country calling code picker fragment under a toolbar titled for country selection,
 * reusing the city selection layout; back and the up arrow both report RESULT_CANCELED.
 */
package activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.goautoticket.partners.R;

import fragments.CountryCallingCodePickerFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

public class CountryCallingCodePickerActivity extends FrameworkActivity {

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives cancelled.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_from_city_selection);

        setUpToolBar(null, getString(R.string.lbl_select_country), 0);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, so adding it again would stack two.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_start_from_city_selection_container, new CountryCallingCodePickerFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up goes through onBackPressed, so it also returns cancelled.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
