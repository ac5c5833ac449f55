/*
 * Shows one booking's details in a fragment, built from the itinerary, client location and flags
 * passed in the launching intent. Back navigation is blocked until the fragment reports that all
 * tickets are loaded. It then either finishes this screen or restarts the task at the bookings
 * list or the landing screen.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.common.Location;

import fragments.MyBookingDetailFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

public class MyBookingDetailActivity extends FrameworkActivity {
    private ItineraryItem itineraryObject;
    private Location clientLocation;
    private MyBookingDetailFragment fragment;
    private boolean isMyBooking;
    private Toolbar toolbar;
    private TextView mToolbarTitle;
    private boolean redirectToNotificationView;
    /**
     * The extra keys are the constants declared in MyBookingsActivity. Missing extras leave the
     * objects null and the flags false.
     */
    private void readData() {
        itineraryObject = (ItineraryItem) getIntent().getSerializableExtra(MyBookingsActivity.ITINERARY_OBJECT);
        clientLocation = (Location) getIntent().getSerializableExtra(MyBookingsActivity.CLIENT_LOCATION_OBJECT);
        isMyBooking = getIntent().getBooleanExtra(MyBookingsActivity.IS_MY_BOOKING, false);
        redirectToNotificationView = getIntent().getBooleanExtra("notification_view",false);
    }

    /**
     * After the activity is recreated, the fragment manager has already restored the fragment.
     * Reusing it here keeps a second copy from being added to the container.
     */
    private void setUpFragment() {
        fragment = (MyBookingDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.activity_mybooking_detail_container);
        if (fragment != null) {
            return;
        }
        fragment = MyBookingDetailFragment.newInstance(itineraryObject, clientLocation, isMyBooking);
       getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.activity_mybooking_detail_container, fragment).commit();
    }

    private void setUpUIControls() {
        toolbar = (Toolbar)findViewById(R.id.activity_mybooking_detail_toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.view_toolbar_with_marquee_text_toolbar_title);
    }

    @Override
    public void onBackPressed() {
        // Leaving is refused while tickets are still loading. Home also goes through here, so the
        // same guard applies to both.
        if(fragment != null && fragment.isAllTicketsLoaded()){
            Intent onBackIntent;
            if(isMyBooking) {
                // When opened from a notification, this screen only closes itself, going back to
                // whatever started it instead of rebuilding the task.
                if(redirectToNotificationView){
                    finish();
                    return;
                }else {
                    onBackIntent = new Intent(this, MyBookingsActivity.class);
                }
            }
            else
                onBackIntent = new Intent(this, LandingActivity.class);
            startActivity(onBackIntent);
            // finishAffinity clears this task's activities, so the started screen becomes the only
            // one left.
            finishAffinity();
        }else {
            showToast(getString(R.string.error_please_wait_loading_tickets),Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mybooking_detail);
        setUpUIControls();
        mToolbarTitle.setText(R.string.title_view_reservation);
        setUpToolBar(toolbar,"",0);
        // readData must run before setUpFragment, because newInstance is built from the fields it
        // fills.
        readData();
        setUpFragment();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
