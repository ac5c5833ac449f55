/*
 * Opens a picker screen configured entirely from intent extras. OPERATOR_SEARCH chooses
 * OperatorPickerFragment over LocationPickerFragment. The nearby flag is passed as the string
 * "true" or "false", and PREVIOUS_LOCATION goes only to the location picker. The fragment is added
 * only on first creation; on recreation the fragment manager restores the earlier one and the
 * newly built instance is not used. The toolbar's home button is routed through onBackPressed.
 */
package activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.Location;

import fragments.LocationPickerFragment;
import fragments.OperatorPickerFragment;

import framework.FrameworkActivity;
import framework.FrameworkFragment;

import utils.AppUtils;

public class LocationPickerActivity extends FrameworkActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_from_city_selection);
        setUpToolBar(null, "", 0);
        FrameworkFragment locationFragment;
        String toolbarTitle = getIntent().getStringExtra("title");
        String pickLocation = getIntent().getStringExtra("PICK_LOCATION");
        String location = getIntent().getStringExtra("LOCATION");
        boolean shouldDisplayNearbyLocations = getIntent().getBooleanExtra("DISPLAY_NEARBY_LOCATION", false);
        String businessType = this.getIntent().getStringExtra("business_type");
        String ignoreLocationId = this.getIntent().getStringExtra("IGNORE_LOCATION_ID");
        boolean isOperatorSearch = getIntent().getBooleanExtra("OPERATOR_SEARCH", false);
        Location previousLocation = (Location) getIntent().getSerializableExtra("PREVIOUS_LOCATION");
        if (!isOperatorSearch) {
            locationFragment = LocationPickerFragment.newInstance(toolbarTitle, pickLocation, location, ignoreLocationId, businessType, String.valueOf(shouldDisplayNearbyLocations), previousLocation);
        } else {
            locationFragment = OperatorPickerFragment.newInstance(toolbarTitle, pickLocation, location, ignoreLocationId, businessType, String.valueOf(shouldDisplayNearbyLocations));
        }

        // On recreation the restored fragment is already in the container, so adding again would
        // stack a second picker on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_start_from_city_selection_container,
                    locationFragment).commit();
        }
    }

    /**
     * After the home press is handled, super is still called and its result returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
