/*
 * Shows a list of booking reports for one journey, filtered by journey date, operator, pickup
 * point and dropping point taken from the launching intent's "bundle" extra. onCreate runs in a
 * fixed order: readBundle fills the filter fields, initUIControls finds the toolbar views,
 * setupToolbar writes the date as title and joins the other filters into a subtitle, and
 * bindFragment puts a BookingReportListFragment built from the same filters into the container.
 * Without the bundle all filters stay null, the subtitle row is hidden and the fragment gets
 * nulls.
 */
package activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.util.Defaults;

import fragments.BookingReportListFragment;

import framework.FrameworkActivity;

import java.util.Date;

import utils.AppUtils;

public class BookingReportsListActivity extends FrameworkActivity {

    private Toolbar toolbar;
    private TextView textToolbarTitleFrom;
    private TextView textToolbarSubText;
    /**
     * Set only by readBundle and left null when the intent carries no bundle; TextUtils.isEmpty
     * treats null as empty, so setupToolbar then skips the value.
     */
    private String journeyDate;
    private String pickupPoint;
    private String droppingPoint;
    private String operatorName;

    private void bindFragment() {

        // Reads the Date under "journeydate" from the "bundle" extra, when that extra is present. The fragment receives it
        // in the getFormatedDateTime format, not the day format used for the toolbar title.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        String formattedJourneyDate = bundle != null ? Defaults.getFormatedDateTime((Date) bundle.getSerializable("journeydate")) : null;
        BookingReportListFragment bookingReportListFragment = BookingReportListFragment.newInstance(formattedJourneyDate,operatorName,pickupPoint,droppingPoint);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_booking_report_list_container, bookingReportListFragment)
                .commit();
    }

    private void initUIControls() {
        toolbar = (Toolbar) findViewById(R.id.marque_toolbar);
        textToolbarTitleFrom = (TextView) findViewById(R.id.activity_bus_filter_toolbar_title_from);
        textToolbarSubText = (TextView) findViewById(R.id.activity_bus_filter_toolbar_search_result_count);
        findViewById(R.id.activity_bus_seat_selection_bus_title_arrow).setVisibility(View.GONE);
        findViewById(R.id.activity_bus_filter_toolbar_date_layout).setVisibility(View.GONE);
    }

    private void readBundle() {

        if (this.getIntent().getBundleExtra("bundle") != null) {
            // The toolbar title uses the date with its day, in the environment's date format,
            // unlike the value bindFragment sends to the fragment.
            this.journeyDate = Defaults.getFormattedDateWithDay((Date) this.getIntent().getBundleExtra("bundle").getSerializable("journeydate"), getApplicationEnvironment().getDateFormat());
            this.pickupPoint = this.getIntent().getBundleExtra("bundle").getString("pickuplocation");
            this.droppingPoint = this.getIntent().getBundleExtra("bundle").getString("dropofflocation");
            this.operatorName = this.getIntent().getBundleExtra("bundle").getString("operator");
        }
    }

    private void setupToolbar() {
        StringBuilder subText = new StringBuilder();
        // These are separate ifs, not an else-if chain, so every non-empty filter is added in the
        // order operator, pickup, dropping.
        if(!TextUtils.isEmpty(journeyDate)) {
            textToolbarTitleFrom.setText(journeyDate);
        } if (!TextUtils.isEmpty(operatorName)) {
            subText.append(AppUtils.capitalize(operatorName) + ", ");
        } if (!TextUtils.isEmpty(pickupPoint)) {
            subText.append(AppUtils.capitalize(pickupPoint) + ", ");
        } if (!TextUtils.isEmpty(droppingPoint)) {
            subText.append(AppUtils.capitalize(droppingPoint));
        }
        // Example: operator "abc" and pickup "xyz" with no dropping point build "Abc, Xyz, " (if
        // capitalize uppercases the first letter); the char two from the end is ',', so the text
        // becomes "Abc, Xyz".
        if(!TextUtils.isEmpty(subText.toString())) {
            String text = subText.toString();
            // drop the trailing ", " separator when no dropping point follows
            if (!TextUtils.isEmpty(text) && (text.charAt(text.length()-2) == ',')) {
                text = text.substring(0, text.length()-2);
            }
            textToolbarSubText.setText(text);
        } else {
            // With no filter text the whole subtitle layout is hidden rather than left as an empty
            // line.
            findViewById(R.id.activity_bus_filter_toolbar_search_result_count_layout)
                    .setVisibility(View.GONE);
        }
        setUpToolBar(toolbar,"",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout picks
        // it up.
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_reports_list);
        readBundle();
        initUIControls();
        setupToolbar();
        bindFragment();
    }
}
