/*
 * Hosts ADACFragment under a toolbar titled with the additional-discount string. onCreate applies
 * the theme, reads the "adac_data" bundle from the launching intent and passes it to a new
 * fragment placed in the activity's container.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;

import com.goautoticket.partners.R;

import fragments.ADACFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

public class ADACActivity extends FrameworkActivity {

    private Bundle bundle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so that the layout inflated below uses it.
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adac);
        setUpToolBar(null, getString(R.string.AdditionalDiscount), 0);

        readIntent();
        setUpFragment();

    }

    private void readIntent(){

        bundle = getIntent().getBundleExtra("adac_data");

    }

    private void setUpFragment(){

        //Open fragment
        ADACFragment fragment = ADACFragment.newInstance(bundle);
        // replace runs on every onCreate, so after recreation the restored fragment gives way to a
        // fresh one built from the intent bundle.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_adac_container, fragment).commit();

    }

}
