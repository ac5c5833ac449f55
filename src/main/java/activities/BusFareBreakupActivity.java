/*
 * Shows the fare breakup for the selected bus seats. It reads from the intent the trip type, the
 * seats to add to the cart, the bus id, the search token, the claim-back message and flag, and the
 * two route labels. It then shows either a plain title for one-way trips or the round-trip tab
 * toolbar, and places a fare breakup fragment built from those values in the container. onCreate
 * reads the extras first, then the views, then the toolbar, and adds the fragment last.
 */
package activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.goautoticket.partners.R;

import booking.TripType;

import fragments.BusFareBreakupFragment;

import framework.FrameworkActivity;

import java.util.HashMap;
import java.util.Map;

import utils.AppUtils;

import views.MarqueeTextView;
import views.ViewBusRoundTripToolbar;

/**
 * This class is used to show selected bus seats and their details.
 */
public class BusFareBreakupActivity extends FrameworkActivity {
    private Toolbar toolbar;
    private MarqueeTextView mToolbarTitle;

    private HashMap<String, Object> addToCartSeats;
    private String busId, searchToken;
    private TripType tripType;

    private String claimBackMessage;
    private boolean isClaimBack;

    private String departureTabText, returnTabText;

    private ViewBusRoundTripToolbar viewBusRoundTripToolbar;

    /**
     * Read passed values and assign them in variables.
     */
    private void readBundleData() {
        // tripType is null when the extra is missing, and then neither toolbar branch runs.
        tripType = (TripType) getIntent().getSerializableExtra("fare_breakup_type");
        // The senders put a Hashtable; it is copied into the HashMap the fragment takes.
        addToCartSeats = new HashMap<>((Map<String, Object>) getIntent().getSerializableExtra("addToCartSeats"));
        busId = getIntent().getStringExtra("BUS_ID");
        searchToken = getIntent().getStringExtra("SEARCH_TOKEN");

        claimBackMessage = getIntent().getStringExtra("CLAIM_BACK_MESSAGE");
        // Claim-back defaults to false when the extra is absent.
        isClaimBack = getIntent().getBooleanExtra("IS_CLAIM_BACK", false);

        departureTabText = getIntent().getStringExtra("departureTabText");
        returnTabText = getIntent().getStringExtra("returnTabText");
    }

    /**
     * Set up custom tool bar.
     */
    private void setUpCustomToolBar() {
        // toolbar stays null until setUpUIControls runs, so that call must come first in onCreate.
        setUpToolBar(toolbar, "", 0);
        // One-way hides the round-trip view and shows a fixed title. Round trip labels both tabs
        // from the extras and always highlights departure.
        if (tripType == TripType.ONEWAY) {
            mToolbarTitle.setVisibility(View.VISIBLE);
            viewBusRoundTripToolbar.setVisibility(View.GONE);
            mToolbarTitle.setText(getString(R.string.title_selected_seats));
        } else if (tripType == TripType.ROUNDTRIP) {
            viewBusRoundTripToolbar.setDepartureTabText(departureTabText);
            viewBusRoundTripToolbar.setReturnTabText(returnTabText);
            viewBusRoundTripToolbar.selectDeparture();
        }
    }

    /**
     * Call Bus fare breakup fragment and add it to container of this activity.
     */
    private void setUpFragment() {
        BusFareBreakupFragment breakupFragment = BusFareBreakupFragment.newInstance(tripType, busId, addToCartSeats,
                searchToken, claimBackMessage, isClaimBack);
        // replace puts this fragment in place of any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_selected_bus_seat_container, breakupFragment).commit();
    }

    /**
     * This method is used to initialize controls.
     */
    private void setUpUIControls() {
        toolbar = (Toolbar) findViewById(R.id.activity_selected_bus_seats_toolbar);
        mToolbarTitle = (MarqueeTextView) findViewById(R.id.view_toolbar_roundtrip_toolbar_title);
        viewBusRoundTripToolbar = (ViewBusRoundTripToolbar) findViewById(R.id.view_toolbar_roundtrip_bus_toolbar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_bus_seats);

        readBundleData();
        setUpUIControls();

        setUpCustomToolBar();
        setUpFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is handled the same as back.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
