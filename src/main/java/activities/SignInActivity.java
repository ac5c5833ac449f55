package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.goautoticket.partners.R;

import fragments.SignInFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

/**
 * Hosts SignInFragment. The extras "isPhoneNumber" and "prefillText" prefill the form, and
 * "user_comes_from_view" 1 marks the booking flow, which gets RESULT_OK after signing in.
 */
public class SignInActivity extends FrameworkActivity {

    private SignInFragment signInFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setUpToolBar(null, getString(R.string.go_to_signin), 0);
        signInFragment = (SignInFragment) getSupportFragmentManager().findFragmentByTag(SignInFragment.TAG);
        if (signInFragment == null) {
            signInFragment = SignInFragment.newInstance(getIntent().getBooleanExtra("isPhoneNumber", false),
                    getIntent().getStringExtra("prefillText"), getIntent().getIntExtra("user_comes_from_view", 0));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_sign_in_container, signInFragment, SignInFragment.TAG)
                    .commit();
        }
    }

    /**
     * The social providers and the sign-up screen are started by this activity, so their results
     * are handed to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (signInFragment != null) {
            signInFragment.setCustomResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
