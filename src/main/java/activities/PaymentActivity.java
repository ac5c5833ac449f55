package activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ItineraryItem;

import fragments.PaymentFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

/**
 * Hosts PaymentFragment for a cart ("CART_TOKEN", "itineraryName") or, with "IS_BNPL_CASE", for a
 * held booking whose reference comes as "CART_TOKEN" with its "itinerary_object".
 */
public class PaymentActivity extends FrameworkActivity {

    private PaymentFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setUpToolBar(null, getString(R.string.payment_detail), 0);

        if (savedInstanceState != null) {
            // The container holds PaymentWebviewFragment instead once the hosted page is open.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.activity_payment_container);
            fragment = shown instanceof PaymentFragment ? (PaymentFragment) shown : null;
            return;
        }
        Intent intent = getIntent();
        fragment = PaymentFragment.newInstance(intent.getStringExtra("CART_TOKEN"), intent.getStringExtra("itineraryName"),
                intent.getBooleanExtra("IS_BNPL_CASE", false), (ItineraryItem) intent.getSerializableExtra("itinerary_object"));
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_payment_container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gateway screens started through this activity (2C2P) report here, not to the fragment.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
