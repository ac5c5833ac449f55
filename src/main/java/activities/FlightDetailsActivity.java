package activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.SubscribeOnNamespace;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.util.Defaults;

import fragments.FlightDetailsFragment;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import utils.AppUtils;

/**
 * Air.
 * Hosts the flight details fragment.
 */
public class FlightDetailsActivity extends FrameworkActivity {

    private Toolbar toolbar;
    private Intent searchIntent;
    private SearchInfo searchInfo;
    private Context mContext;
    private int searchType;
    private TextView textToolbarTitleFrom;
    private TextView textToolbarTitleTo;
    private ImageView titleArrow;
    private LinearLayout paxCountLinearLayout;
    private TextView paxCountTextView;
    private TextView dateDividerTextView;
    private TextView dateTextView;
    private TextView returnDateTextView;
    private ImageView searchResultCountImageView;
    private TextView searchResultCountTextView;
    private ImageView searchResultItemCountImageView;
    private TextView searchResultItemCountTextView;
    private LinearLayout searchResultCountLinearLayout;
    public static String SEARCH_TYPE = "search_type";

    /**
     * method to init toolbar control
     */
    private void initToolbarControls() {

        toolbar = (Toolbar) findViewById(R.id.activity_bus_filter_toolbar);
        titleArrow = (ImageView) findViewById(R.id.activity_bus_seat_selection_bus_title_arrow);
        textToolbarTitleFrom = (TextView) findViewById(R.id.activity_bus_filter_toolbar_title_from);
        textToolbarTitleTo = (TextView) findViewById(R.id.activity_bus_filter_toolbar_title_to);
        paxCountLinearLayout = (LinearLayout) findViewById(R.id.activity_bus_filter_toolbar_traveller_count_layout);
        paxCountTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_traveller_count);
        dateTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_date);
        dateDividerTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_date_divider);
        returnDateTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_date_return);
        searchResultCountTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_search_result_count);
        searchResultCountImageView = (ImageView) findViewById(R.id.activity_bus_filter_toolbar_search_result_count_icon);
        searchResultItemCountTextView = (TextView) findViewById(R.id.activity_bus_filter_toolbar_search_result_item_count);
        searchResultItemCountImageView = (ImageView) findViewById(R.id.activity_bus_filter_toolbar_search_result_item_count_icon);
        searchResultCountLinearLayout = (LinearLayout) findViewById(R.id.activity_bus_filter_toolbar_search_result_count_layout);
    }

    /**
     * method to set up flight details fragment
     */
    private void loadFragment() {
        // searchInfo is read outside the try, so a null search info throws here and is not caught
        // below.
        searchType = searchInfo.getSearchType();
        FlightOptionBOProxy flightOptionBOProxy ;

        // A "businessObject" extra of another type fails the cast; that and any error while
        // building the fragment are only printed, and the frame stays empty.
        try {
            flightOptionBOProxy = new FlightOptionBOProxy((BusinessObject) searchIntent.getSerializableExtra("businessObject"));
            FlightDetailsFragment fragment = FlightDetailsFragment.newInstance(flightOptionBOProxy);
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.activity_flight_detail_frame_layout, fragment, FlightDetailsFragment.TAG).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to set up tool bar
     */
    private void setUpToolBar(){
        String fromLoc, toLoc, date;

        // Without search info, only the base toolbar setup at the end runs, and the header views
        // keep their layout defaults.
        if(searchInfo!=null){
            paxCountLinearLayout.setVisibility(View.GONE);
            searchResultCountLinearLayout.setVisibility(View.GONE);

            // getTripType() must not be null. Any value other than "oneway" (case ignored) is
            // shown as a round trip, with the return date taken from the first criteria's end
            // date.
            if(searchInfo.getTripType().equalsIgnoreCase("oneway")){
                titleArrow.setImageDrawable(ContextCompat.getDrawable(FlightDetailsActivity.this, R.drawable.ic_arrow_forward_white_24dp));
                dateDividerTextView.setVisibility(View.GONE);
                returnDateTextView.setVisibility(View.GONE);
            }else{
                titleArrow.setImageDrawable(ContextCompat.getDrawable(FlightDetailsActivity.this, R.drawable.ic_swap_horiz_white_24dp));
                dateDividerTextView.setVisibility(View.VISIBLE);
                returnDateTextView.setVisibility(View.VISIBLE);
                String retunDate = Defaults.getFormattedDateWithDay(searchInfo.getCriteriaInfo().get(0).getDateInfo().getEndDate(), getApplicationEnvironment().getDateFormat());
                returnDateTextView.setText(retunDate);
            }

            // The header uses the first criteria entry only; later entries are not shown.
            fromLoc = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getFromLocation().getId();
            toLoc = searchInfo.getCriteriaInfo().get(0).getLocationInfo().getToLocation().getId();

            // If either id is null, a generic title is shown instead. The arrow is made INVISIBLE,
            // not GONE, so it keeps its space, and the "to" view keeps its text.
            if(fromLoc != null && toLoc != null){
                textToolbarTitleFrom.setText(fromLoc);
                textToolbarTitleTo.setText(toLoc);
            }
            else{
                textToolbarTitleFrom.setText(getString(R.string.title_results));
                findViewById(R.id.activity_bus_seat_selection_bus_title_arrow).setVisibility(View.INVISIBLE);
            }

            date = Defaults.getFormattedDateWithDay(searchInfo.getCriteriaInfo().get(0).getDateInfo().getStartDate(), getApplicationEnvironment().getDateFormat());
            // A date that cannot be formatted shows as an empty text.
            if(date != null){
                dateTextView.setText(date);
            }else{
                dateTextView.setText("");
            }

            // Shown again once the count is filled. The result count layout hidden above stays
            // hidden, even though its icon is still set below.
            paxCountLinearLayout.setVisibility(View.VISIBLE);

            // Sums quantities in the first pax group only; quantities 2, 1 and 1 give 4.
            int totalPax = 0;
            for (PaxInfo paxInfo : searchInfo.getPaxInfo().get(0).getItem()) {
                totalPax += paxInfo.getQuantity();
            }
            paxCountTextView.setText(String.valueOf(totalPax));
            searchResultCountImageView.setImageDrawable(ContextCompat.getDrawable(FlightDetailsActivity.this, R.drawable.ic_flight_white_24));
        }

        setUpToolBar(toolbar, "", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(AppUtils.getNoActionBarTheme(this));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);
        mContext = FlightDetailsActivity.this;
        searchIntent = getIntent();

        toolbar = (Toolbar) findViewById(R.id.activity_bus_filter_toolbar);
        // Reads the search info stored under "search_info" and stores it again. It must run before
        // setUpToolBar and loadFragment, which both use this.searchInfo.
        onSearchInfoReceived(getValue("search_info", SearchInfo.class));
        // The views must be bound before setUpToolBar writes to them.
        initToolbarControls();
        setUpToolBar();
        loadFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, the application-wide country is cleared to null.
        super.onBackPressed();
        ((FrameworkApplication) getApplicationContext()).setCountry(null);
    }

    @SubscribeOnNamespace("onStartParameters")
    public void onSearchInfoReceived(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
        setValue("search_info", searchInfo);
    }
}
