/*
 * Seat view tab of a booking report. It inflates its layout and adds the tab menu. A "SeatView"
 * toast appears each time it becomes visible while attached. Home finishes the activity, and print
 * shows a "Print" toast.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.screen.paxlist.PaxListItem;

import framework.FrameworkFragment;

import java.util.List;

public class BookingReportSeatViewFragment extends FrameworkFragment {

    /**
     * Last value passed to setUserVisibleHint.
     */
    private boolean isVisibleToUser;

    /**
     * @return A new instance of fragment BookingReportSeatViewFragment.
     */
    public static BookingReportSeatViewFragment newInstance(PaxListItem paxListItem, List<PaxListItem> paxListItems) {
        Bundle args = new Bundle();
        BookingReportSeatViewFragment fragment = new BookingReportSeatViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Runs on every visibility change, both shown and hidden.
        cancelRetryView();
        if (this.isVisibleToUser && isAdded() && getActivity() != null) {
            showToast("SeatView", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tab, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the platform's resources, not the app's. The activity is finished and
        // the event still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        } else if (item.getItemId() == R.id.action_print) {
            printReport();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_report_seatview, container, false);
    }

    private void printReport() {
        showToast("Print", Toast.LENGTH_SHORT);
    }
}
