package activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.SubscribeOnNamespace;
import com.belmeto.sdk.models.common.CriteriaInfo;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.SearchInfo;

import framework.FrameworkActivity;
import framework.FrameworkApplication;

import java.text.SimpleDateFormat;
import java.util.List;

import utils.AppUtils;

public class FlightSearchResultActivity extends FrameworkActivity {

    private SearchInfo searchInfo;
    private Context mContext;
    private Intent searchIntent;
    private int searchType;
    public static String SEARCH_TYPE = "search_type";
    private TextView sourceTextView;
    private TextView desitnationTextView;
    private ImageView tripTypeImageView;
    private TextView tripDateTextView;
    private TextView adultCountTextView;
    private TextView childCountTextView;
    private TextView infantCountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // No header is built here; all of it waits for the start parameters.
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_search_result);
        mContext = FlightSearchResultActivity.this;
        searchIntent = getIntent();
    }

    @SubscribeOnNamespace("onStartParameters")
    public void onSearchInfoReceived(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
        // Keep setUpToolBar ahead of setupCustomActionbarView. The latter looks up views by ids of
        // the multiline action bar layout set up there.
        setUpToolBar();
        setValue("search_info", searchInfo);
        searchInfo.getDepartDate();
        setupCustomActionbarView();
        loadFragment();
    }

    private void loadFragment() {
        searchType = searchInfo.getSearchType();

    }

    private void setUpToolBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.view_multiline_actionbar_flight_search_result);
    }

    private void setupCustomActionbarView() {
        sourceTextView = (TextView) findViewById(R.id.multilne_actionbar_source);
        desitnationTextView = (TextView) findViewById(R.id.multilne_actionbar_destination);
        tripTypeImageView = (ImageView) findViewById(R.id.multilne_actionbar_trip_type_icon);
        tripDateTextView = (TextView) findViewById(R.id.multilne_actionbar_flight_date);
        adultCountTextView = (TextView) findViewById(R.id.multilne_actionbar_adult_count);
        childCountTextView = (TextView) findViewById(R.id.multilne_actionbar_child_count);
        infantCountTextView = (TextView) findViewById(R.id.multilne_actionbar_infant_count);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.activity_filght_search_result_container);
        // The result container is disabled and made not clickable, so taps on it are not handled
        // by it.
        container.setEnabled(false);
        container.setClickable(false);

        Group<List<PaxInfo>> paxInfoGroup = searchInfo.getPaxInfo().get(0);
        for (PaxInfo paxInfo : paxInfoGroup.getItem()) {
            // Type 0 fills the adult view, 1 the child view and any other value the infant view.
            // Each reads as quantity, a space, then the type string. A type missing from the group
            // leaves its view unchanged.
            if (paxInfo.getType() == PaxInfo.TYPE_ADULT) {
                adultCountTextView.setText(paxInfo.getQuantity() + " " + paxInfo.getTypeString());
            } else if (paxInfo.getType() == PaxInfo.TYPE_CHILDREN) {
                childCountTextView.setText(paxInfo.getQuantity() + " " + paxInfo.getTypeString());
            } else {
                infantCountTextView.setText(paxInfo.getQuantity() + " " + paxInfo.getTypeString());
            }

        }

        // Source, destination and date come from the first criteria entry only.
        CriteriaInfo criteriaInfo = searchInfo.getCriteriaInfo().get(0);
        sourceTextView.setText(criteriaInfo.getLocationInfo().getFromLocation().getId());
        desitnationTextView.setText(criteriaInfo.getLocationInfo().getToLocation().getId());
        // Two-digit day and short month name, in the default locale, with no year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM");
        tripDateTextView.setText(simpleDateFormat.format(criteriaInfo.getDateInfo().getStartDate()));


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
}
