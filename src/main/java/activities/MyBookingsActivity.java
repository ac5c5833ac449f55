/*
 * Lists the user's trips in four tabs (upcoming, complete, cancelled, other) served by
 * TripPagerAdapter. Tab selection and swipe position are kept in sync in both directions. When the
 * environment allows it, an agent name and balance bar is filled from the user details stored
 * under "userDetails". The class also holds the intent extra keys that MyBookingDetailActivity
 * reads.
 */
package activities;

import adapters2.TripPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.UserDetails;

import framework.FrameworkActivity;

import utils.AppUtils;

public class MyBookingsActivity extends FrameworkActivity implements TabLayout.OnTabSelectedListener {
    /**
     * These keys are shared with MyBookingDetailActivity, which reads its extras by these exact
     * names.
     */
    public static final String ITINERARY_OBJECT = "itinerary_object";
    public static final String CLIENT_LOCATION_OBJECT = "client_location_object";
    public static final String IS_MY_BOOKING = "from_mybooking";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private TextView mToolbarTitle;
    private CoordinatorLayout corLayout;
    private TextView agentName;
    private TextView agentBalance;
    private RelativeLayout agentRelativeLayout;

    private void setListeners() {
        tabLayout.addOnTabSelectedListener(this);
        // Tab clicks move the pager, and the page listener moves the selected tab, so swiping and
        // tapping both update the other view.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void setUpControls() {
        toolbar = (Toolbar) findViewById(R.id.activity_mybooking_toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.view_toolbar_with_marquee_text_toolbar_title);

        tabLayout = (TabLayout) findViewById(R.id.activity_mybooking_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_mybooking_pager);
        // A limit of 4 pages on each side keeps all four tab pages alive instead of recreating
        // them while swiping.
        viewPager.setOffscreenPageLimit(4);
        corLayout = (CoordinatorLayout) findViewById(R.id.activity_booking_coordinate_layout);

        agentRelativeLayout = (RelativeLayout) findViewById(R.id.activity_mybooking_agent_balance_layout);
        agentName = (TextView) findViewById(R.id.activity_mybookings_agent_name);
        agentBalance = (TextView) findViewById(R.id.activity_mybookings_agent_balance_amount);
        // Must run after the views above are found, because it writes into agentName, agentBalance
        // and the bar layout.
        showAgentBalanceViewOnLandingScreen();
    }


    private void setUpTabView() {

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_upcoming)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_complete)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_cancelled)));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.title_other));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter gets the tab count, so the number of pages follows the four tabs added
        // above.
        TripPagerAdapter tripPagerAdapter = new TripPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tripPagerAdapter);
    }

    /**
     * The bar is shown only when the environment exists, balance display is enabled and stored
     * user details are found. Otherwise it keeps its layout visibility.
     */
    private void showAgentBalanceViewOnLandingScreen() {
        if(getApplicationEnvironment()!=null) {
            if(getApplicationEnvironment().isBalanceDisplayEnabled()) {
                UserDetails userDetails = getValue("userDetails",UserDetails.class);
                if(userDetails !=null) {
                    agentRelativeLayout.setVisibility(View.VISIBLE);
                    String displayName = "";
                    if(!TextUtils.isEmpty(userDetails.getFirstName())) {
                        displayName = userDetails.getFirstName();
                    }
                    // The name is built from its parts; first "Ann" and last "Lee" give "Ann Lee",
                    // while only a last name gives " Lee" with a leading space.
                    if(!TextUtils.isEmpty(userDetails.getLastName())) {
                        displayName = displayName + " " + userDetails.getLastName();
                    }
                    if(!TextUtils.isEmpty(displayName)) {
                        agentName.setText(displayName);
                    } else if(!TextUtils.isEmpty(userDetails.getUserDisplayName())) {
                        agentName.setText(userDetails.getUserDisplayName());
                    }
                    agentBalance.setText(AppUtils.formatPrice(getApplicationEnvironment(),String.valueOf(userDetails.getAgentBalance())));
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        // Back always restarts at the landing screen and clears this task, whatever opened this
        // list.
        Intent onBackIntent = new Intent(this, LandingActivity.class);
        startActivity(onBackIntent);
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybooking);
        setUpControls();
        mToolbarTitle.setText(R.string.title_mytrip);
        setUpToolBar(toolbar, "", 0);
        setUpTabView();
        setListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For Home this finishes the activity and still passes the item to the base class.
        if (item.getItemId() == android.R.id.home) {
            // This ID represents the Home or Up button.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
