package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.goautoticket.partners.R;

import fragments.SignUpFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

/**
 * Hosts SignUpFragment, which brings its own toolbar, and then the OTP verification that the
 * fragment opens in the same container. The "user_comes_from_view" extra is passed on: 1 means
 * the booking flow, which gets RESULT_OK back after a successful sign-up.
 */
public class SignUpActivity extends FrameworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment sets its own Toolbar as the action bar, so the theme must have none.
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        if (savedInstanceState == null) {
            SignUpFragment signUpFragment = SignUpFragment.newInstance(getIntent().getIntExtra("user_comes_from_view", 0));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_signup_frame_layout, signUpFragment, SignUpFragment.TAG)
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
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back leaves the OTP step for the form first, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
