package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.BookingInformation;
import com.belmeto.sdk.models.common.Traveller;

import fragments.OnlinePaxModificationFragment;

import framework.FrameworkActivity;

import java.util.List;

import utils.AppUtils;

/**
 * Hosts the online passenger modification form. The extras BUSINESS_OBJECT, BOOKING_INFORMATION
 * and TRAVELLER_LIST are passed on to the fragment, which returns RESULT_OK once the change is
 * accepted.
 */
public class OnlinePaxModificationActivity extends FrameworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pax_modification);
        setUpToolBar(null, getString(R.string.label_modify_booking), 0);

        if (savedInstanceState == null) {
            OnlinePaxModificationFragment fragment = OnlinePaxModificationFragment.newInstance(
                    (BusinessObject) getIntent().getSerializableExtra("BUSINESS_OBJECT"),
                    (List<Traveller>) getIntent().getSerializableExtra("TRAVELLER_LIST"),
                    (BookingInformation<BusinessObject>) getIntent().getSerializableExtra("BOOKING_INFORMATION"));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_online_pax_modification_container, fragment)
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
