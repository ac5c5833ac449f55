/*
 * Opens the booked passenger list search screen: it sets the theme and layout, gives the toolbar
 * the list title with a close icon, and puts a new BookingReportSearchFragment into the activity's
 * container, where the search itself is handled.
 */
package activities;

import android.os.Bundle;

import com.goautoticket.partners.R;

import fragments.BookingReportSearchFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

public class BookingReportsSearchActivity extends FrameworkActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and inflation to take effect.
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_reports);
        setUpToolBar(null,getString(R.string.label_booked_passenger_list), R.drawable.ic_close_white);
        BookingReportSearchFragment bookingReportSearchFragment = new BookingReportSearchFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_booking_report_container, bookingReportSearchFragment)
                .commit();
    }
}
