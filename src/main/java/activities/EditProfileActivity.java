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
 * Edits the signed-in user's own profile. Hosts EditProfileFragment inside a NestedScrollView
 * that also holds the profile picture and its FAB, which the fragment looks up by id.
 * The extra PROFILE names the mode; the same constants serve EditCoTravellerActivity.
 */
public class EditProfileActivity extends FrameworkActivity {

    /**
     * Extra and argument key of the mode.
     */
    public static final String PROFILE = "profile_type";
    /**
     * The user's own profile, loaded from the server by the fragment.
     */
    public static final String MY_PROFILE_EDIT = "my_profile_edit";
    /**
     * An existing co-traveller, passed under UserDetails.KEY_USER.
     */
    public static final String EDIT_TRAVELER = "edit_traveler";
    /**
     * A new co-traveller.
     */
    public static final String CRATE_TRAVELER = "create_traveler";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setUpToolBar(null, getString(R.string.title_profile), 0);
        if (savedInstanceState == null) {
            String type = getIntent().getStringExtra(PROFILE);
            EditProfileFragment fragment = EditProfileFragment.newInstance(
                    (UserDetails) getIntent().getSerializableExtra(UserDetails.KEY_USER),
                    type != null ? type : MY_PROFILE_EDIT);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_edit_profile_container, fragment, EditProfileFragment.TAG)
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
