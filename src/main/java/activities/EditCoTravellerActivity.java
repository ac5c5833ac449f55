package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.UserDetails;

import fragments.EditProfileFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

/**
 * Adds or edits a co-traveller with EditProfileFragment. The extra EditProfileActivity.PROFILE is
 * EDIT_TRAVELER, with the traveller under UserDetails.KEY_USER, or CRATE_TRAVELER. The fragment
 * scrolls to invalid fields through the ScrollView edit_parent_scrollview of this layout.
 */
public class EditCoTravellerActivity extends FrameworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_co_traveller);
        String type = getIntent().getStringExtra(EditProfileActivity.PROFILE);
        if (type == null) {
            type = EditProfileActivity.CRATE_TRAVELER;
        }
        setUpToolBar(null, getString(R.string.title_traveler), 0);
        if (savedInstanceState == null) {
            EditProfileFragment fragment = EditProfileFragment.newInstance(
                    (UserDetails) getIntent().getSerializableExtra(UserDetails.KEY_USER), type);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_edit_co_traveller_container, fragment, EditProfileFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
