package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.goautoticket.partners.R;

import fragments.OfflineRequestModifyCancelFragment;

import framework.FrameworkActivity;

import models.ContactAddress;
import models.RequestParam;

import utils.AppUtils;

/**
 * Hosts the offline modification or cancellation request form for one booking. The booking data
 * arrives as the "RequestParams" extra and is handed to the fragment in the ContactAddress fields
 * it reads: street the status, city the status id, zip the booking ref, state the itinerary ref,
 * country the business short description and phone the request type. The fragment returns
 * RESULT_OK once the request is sent.
 */
public class OfflineRequestModifyCancelActivity extends FrameworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_request_modify_cancel);

        RequestParam requestParam = (RequestParam) getIntent().getSerializableExtra("RequestParams");
        boolean isCancel = requestParam != null && "request_cancel".equalsIgnoreCase(requestParam.getRequestType());
        setUpToolBar(null, getString(isCancel ? R.string.label_cancel_booking : R.string.label_modify_booking), 0);

        if (savedInstanceState == null && requestParam != null) {
            ContactAddress bookingData = new ContactAddress();
            bookingData.setStreet(requestParam.getBookingStatus());
            bookingData.setCity(requestParam.getBookingStatusId());
            bookingData.setZip(requestParam.getBookingRefNo());
            bookingData.setState(requestParam.getItineraryRefNo());
            bookingData.setCountry(requestParam.getBusinessShortDescription());
            bookingData.setPhone(requestParam.getRequestType());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_offline_request_container, OfflineRequestModifyCancelFragment.newInstance(bookingData))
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
