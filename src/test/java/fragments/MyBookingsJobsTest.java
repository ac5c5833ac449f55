package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmeto.sdk.Screen;
import com.github.clans.fab.FloatingActionMenu;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.TravellerBookingDetails;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.cart.AddTravellersToCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddTravellersToCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.BookCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.BookCartResponseScreenDTO;
import com.goautoticket.partners.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import activities.AboutUsWebviewActivity;
import activities.AccountJobsTest;
import activities.BookingInfoActivity;
import activities.FeedbackActivity;
import activities.FilterActivity;
import activities.LandingActivity;
import activities.MyBookingDetailActivity;
import activities.MyBookingsActivity;
import activities.OfflineRequestModifyCancelActivity;
import activities.OnlinePaxModificationActivity;
import activities.PaymentActivity;
import framework.FrameworkActivity;
import testutil.AppRun;
import views.CustomEditTextView;
import views.ViewInputEditText;

/**
 * My bookings and after-sales, from the drawer, against the backend stand-in: the bookings listed are
 * made through the server's own booking paths (search, cart, travellers, book) with the app's request
 * classes. The agent pays from its balance (a confirmed booking); the demo user's card payment stays
 * unpaid (a held booking).
 */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsJobsTest {

    @After
    public void ticketsSaved() {
        AppRun.ticketsSaved();
    }

    private static final String[] SEATS = {"D1", "D2", "D3", "G1", "G2", "G3", "H1", "H2", "H3", "A2", "A3", "C1", "C3", "B1"};
    private static int seat;

    @Test
    public void myBookingsListsTheUsersBookingsAndTheFilterNarrowsThemByItinerary() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        String first = book(home, "AgentBalance")[0];
        String second = book(home, "AgentBalance")[0];
        MyBookingsActivity list = AppRun.start(drawer(home, R.id.nav_my_bookings));
        MyBookingUpcomingFragment upcoming = tab(list, "upcoming");
        AppRun.waitUntil(() -> rowsText(upcoming).contains(second));
        AppRun.screenshot(list, "mybookings-list");
        assertTrue(rowsText(upcoming).contains(first));

        AppRun.waitUntil(() -> HotelJobsTest.frame() && !AppRun.visibleText(list).contains(list.getString(R.string.location_permission_is_disabled))); // the message over the filter button goes
        AppRun.tapImage(upcoming.getView().findViewById(R.id.fragment_mybooking_fab));
        Intent filter = AppRun.nextStarted(list);
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        FilterActivity filterScreen = AppRun.start(filter);
        ViewInputEditText itinerary = filterScreen.findViewById(R.id.fragment_mybooking_filter_itinerary_number);
        assertTrue(itinerary.isShown());
        AppRun.screenshot(filterScreen, "mybookings-filter");
        itinerary.setText(first);
        filterScreen.findViewById(R.id.fragment_mybooking_filter_fab_done).performClick();
        int before = AppRun.backend().calls.size();
        shadowOf(list).receiveResult(filter, shadowOf(filterScreen).getResultCode(), shadowOf(filterScreen).getResultIntent());
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/mybookings") && c.contains("itineraryreferencenumber")));
        AppRun.waitUntil(() -> !rowsText(upcoming).contains(second));
        assertTrue(rowsText(upcoming).contains(first));
    }

    @Test
    public void locationRefusedToMyTripsShowsTheSnackbarWithItsSettingsAction() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        MyBookingsActivity list = AppRun.start(drawer(home, R.id.nav_my_bookings));
        tab(list, "upcoming");
        AppRun.waitUntil(() -> shadowOf(list).getLastRequestedPermission() != null
                && shadowOf(list).getLastRequestedPermission().requestedPermissions[0].equals(android.Manifest.permission.ACCESS_FINE_LOCATION));
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppRun.waitUntil(() -> AppRun.visibleText(list).contains(list.getString(R.string.location_permission_is_disabled)));
        assertTrue(AppRun.visibleText(list).toString(), AppRun.visibleText(list).contains("Settings"));
    }

    @Test
    public void aListedBookingOpensItsDetailsAndTheResultScreenShowsABookedCart() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        String[] booking = book(home, "AgentBalance");
        MyBookingDetailActivity detail = openDetail(home, booking[0], "upcoming");
        AppRun.screenshot(detail, "mybookings-detail");
        assertTrue(AppRun.visibleText(detail).contains(detail.getString(R.string.status_2)));
        assertTrue(keyValueRowsOnOneLine(detail.getWindow().getDecorView()) > 0);

        // the result screen after a payment (BookingInfoActivity.SUCCESS_TOKEN): VIEW_CART
        int before = AppRun.backend().calls.size();
        MyBookingDetailActivity result = AppRun.start(new Intent(detail, MyBookingDetailActivity.class).putExtra(BookingInfoActivity.SUCCESS_TOKEN, booking[1]));
        AppRun.waitUntil(() -> AppRun.visibleText(result).contains(booking[0]));
        assertTrue(AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/view_cart") && c.contains(booking[1])));
        assertTrue(AppRun.visibleText(result).toString(), AppRun.visibleText(result).contains(result.getString(R.string.booking_message_success)));
    }

    @Test
    public void onlineCancellationShowsTheChargesThenCancelsTheBooking() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        String ref = book(home, "AgentBalance")[0];
        MyBookingDetailActivity detail = openDetail(home, ref, "upcoming");
        String seats = cancel(detail, ref)[0];
        assertTrue(seats, seats.contains("Mya") && !seats.contains("null")); // the traveller's name alone
        AppRun.screenshot(detail, "mybookings-cancelled");
        // opened from the Cancelled tab, it offers no action: no "+" menu; its ticket says it is cancelled
        MyBookingDetailActivity cancelled = openDetail(home, ref, "cancelled");
        AppRun.waitUntil(() -> AppRun.visibleText(cancelled).contains(detail.getString(R.string.status_3)));
        assertFalse(cancelled.findViewById(R.id.fragment_mybooking_detail_menu_fab).isShown());
        assertTrue(ticketsSayCancelled(cancelled));
    }

    /** Cancel Booking from the "+" menu, yes, the seats, the charges agreed to: the booking reads Cancelled; returns the seats' and the charges' dialogs' texts. */
    static String[] cancel(MyBookingDetailActivity detail, String ref) throws Exception {
        action(detail, R.id.fragment_mybooking_detail_online_cancel_fab, R.string.label_cancel_booking);
        positive();                                            // are you sure?
        AppRun.waitUntil(() -> dialogText().contains(detail.getString(R.string.label_following_seats_cancelled)));
        String seats = dialogText();
        positive();                                            // the seats to cancel
        AppRun.waitUntil(() -> dialogText().contains(detail.getString(R.string.label_cancellation_charges)));
        assertTrue(AppRun.opaque((View) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialogbox_titlebar).getParent()));
        String charges = dialogText();
        int before = AppRun.backend().calls.size();
        positive();                                            // agree to the charges
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/cancel_booking") && c.contains(ref)));
        AppRun.waitUntil(() -> AppRun.visibleText(detail).contains(detail.getString(R.string.status_3)));
        return new String[]{seats, charges};
    }

    /** Each shown ticket reads Cancelled and shows no QR code. */
    static boolean ticketsSayCancelled(MyBookingDetailActivity detail) {
        BusRoundTripJobsTest.tickets(detail);
        List<views.TicketView> tickets = HotelJobsTest.shownTickets(detail);
        return !tickets.isEmpty() && tickets.stream().allMatch(t -> AppRun.visibleText(t).contains(detail.getString(R.string.label_cancelled))
                && !t.findViewById(R.id.view_ticket_image_qrcode).isShown());
    }

    @Test
    public void aModificationRequestIsSentFromTheBookingAndReloadsIt() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        String ref = book(home, "AgentBalance")[0];
        MyBookingDetailActivity detail = openDetail(home, ref, "upcoming");
        action(detail, R.id.fragment_mybooking_detail_request_modify_booking_fab, R.string.label_modification_request);
        Intent request = AppRun.nextStarted(detail);
        assertEquals(OfflineRequestModifyCancelActivity.class.getName(), request.getComponent().getClassName());
        OfflineRequestModifyCancelActivity form = AppRun.start(request);
        AppRun.screenshot(form, "mybookings-request-modification");
        assertTrue(AppRun.visibleText(form).contains(ref));
        View page = ((ViewGroup) form.findViewById(R.id.activity_offline_request_container)).getChildAt(0);
        View submit = form.findViewById(R.id.fragment_request_send_request_button).findViewById(R.id.view_custom_button_button);
        assertFalse(submit.isEnabled());
        AppRun.drag(page, -600);                               // the form scrolls to its foot
        AppRun.tap(form.findViewById(R.id.fragment_request_terms_condition_checkbox));
        assertTrue(AppRun.wholeOnScreen(submit));
        AppRun.tap(submit);
        assertEquals(form.getString(R.string.error_enter_comment), ShadowToast.getTextOfLatestToast());
        AppRun.drag(page, 600);
        assertEquals(Arrays.asList(form.getString(R.string.title_email), form.getString(R.string.hint_skype_id), form.getString(R.string.hint_fax), form.getString(R.string.hint_comment)),
                AppRun.labels(page, R.id.fragment_request_email_edittext, R.id.fragment_request_skype_edittext, R.id.fragment_request_fax_edittext, R.id.fragment_request_comment_edittext));
        assertTrue(AppRun.typedOnLines(form.findViewById(R.id.fragment_request_comment_edittext), "Please move me to the 20:00 bus of the same operator, and keep my seat by the window if one is still free on it") > 1);
        AppRun.drag(page, -600);
        int before = AppRun.backend().calls.size();
        AppRun.tap(submit);
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/modifyrequest") && c.contains(ref) && c.contains("20:00 bus")));
        AppRun.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aPassengerNameIsChangedOnline() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        String ref = book(home, "AgentBalance", "M", 1)[0]; // JJ Express: two boarding and two dropping points
        MyBookingDetailActivity detail = openDetail(home, ref, "upcoming");
        action(detail, R.id.fragment_mybooking_detail_online_modify_fab, R.string.label_modify_booking);
        Intent change = AppRun.nextStarted(detail);
        assertEquals(OnlinePaxModificationActivity.class.getName(), change.getComponent().getClassName());
        OnlinePaxModificationActivity form = AppRun.start(change);
        ((CustomEditTextView) form.findViewById(R.id.view_enter_passenger_detail_bus_first_name)).setText("Mya Mya");
        android.widget.Spinner dropoff = form.findViewById(R.id.view_enter_passenger_detail_bus_dropoff_spinner);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60)); // the booked stops are picked 50 ms after the form is filled
        AppRun.screenshot(form, "mybookings-pax-change");
        assertTrue(form.findViewById(R.id.view_enter_passenger_detail_bus_seat_number).isShown());
        assertEquals(Arrays.asList(form.getString(R.string.seat_no)), AppRun.labels(form.getWindow().getDecorView(), R.id.view_enter_passenger_detail_bus_seat_number));
        assertFalse(form.findViewById(R.id.view_enter_passenger_detail_bus_seat_number_arrival).isShown()); // a one-way booking has no return seat
        assertTrue(keyValueRowsOnOneLine(form.getWindow().getDecorView()) > 0);
        assertEquals(1, ((android.widget.Spinner) form.findViewById(R.id.view_enter_passenger_detail_bus_pickup_spinner)).getSelectedItemPosition());
        assertEquals(1, dropoff.getSelectedItemPosition());
        int before = AppRun.backend().calls.size();
        press(form, R.id.fragment_online_modification_done);
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/online_modify_pax_detail") && c.contains(ref) && c.contains("Mya Mya") && c.contains("\"gender\":\"M\"")
                && c.contains("\"id\":\"BP1\"") && c.contains("\"id\":\"DP1\"")));
        AppRun.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aClaimBackIsRequestedWithAReason() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        String ref = book(home, "AgentBalance")[0];
        MyBookingDetailActivity detail = openDetail(home, ref, "upcoming");
        View claim = detail.findViewById(R.id.claimback_detail_view_button);
        // the claim details open and close by a tap on their header; closed, the claim button and its status go with them
        View claimHeader = detail.findViewById(R.id.claimback_detail_view_table).findViewById(R.id.view_custom_exapndable_tableview_title);
        AppRun.dragUntilWhole(detail.findViewById(R.id.fragment_mybooking_detail_scrollview), claimHeader, -150);
        assertFalse(claim.isShown()); // the table starts closed
        AppRun.tap(claimHeader);
        assertTrue(claim.isShown());
        assertTrue(keyValueRowsOnOneLine(detail.findViewById(R.id.claimback_detail_view_table)) > 0);
        assertEquals(detail.getString(R.string.label_request_claim), ((TextView) claim.findViewById(R.id.view_custom_button_button)).getText().toString());
        AppRun.tap(claimHeader);
        assertFalse(claim.isShown());
        assertFalse(detail.findViewById(R.id.claimback_detail_view_claimback_status_description).isShown());
        AppRun.tap(claimHeader);
        // closing the table scrolled nowhere, so once it is open again a finger brings its button up
        View request = claim.findViewById(R.id.view_custom_button_button);
        AppRun.waitUntil(() -> HotelJobsTest.frame() && request.isShown());
        AppRun.dragUntilWhole(detail.findViewById(R.id.fragment_mybooking_detail_scrollview), request, -100);
        AppRun.tap(request);
        Dialog sheet = ((android.support.v4.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("RequestClaim")).getDialog();
        View comment = sheet.findViewById(R.id.view_bottomsheet_request_for_claim_comment);
        assertEquals(Arrays.asList(detail.getString(R.string.hint_comment)), AppRun.labels(comment, R.id.view_bottomsheet_request_for_claim_comment));
        assertTrue(AppRun.typedOnLines(comment, "The bus left 3 hours late and the driver did not say why, so I missed my connection in Mandalay and paid for a night there") > 1);
        int before = AppRun.backend().calls.size();
        sheet.findViewById(R.id.view_bottomsheet_request_for_claim_ok_button).findViewById(R.id.view_custom_button_button).performClick();
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/request_claimback") && c.contains(ref) && c.contains("3 hours late")));
        // the booking is loaded again: the claim is in process, so no second claim is offered
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/mybookings_detail"))
                && detail.findViewById(R.id.claimback_detail_view_button) != null && !detail.findViewById(R.id.claimback_detail_view_button).isShown());
        AppRun.screenshot(detail, "mybookings-claimed");
    }

    @Test
    public void aBookingNobodyClaimedShowsNoClaimStatusInMyTrips() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        String ref = book(home, "AgentBalance")[0];
        MyBookingsActivity list = AppRun.start(drawer(home, R.id.nav_my_bookings));
        MyBookingUpcomingFragment upcoming = tab(list, "upcoming");
        AppRun.waitUntil(() -> rowsText(upcoming).contains(ref));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // a row's claim label comes 500 ms after binding
        assertFalse(AppRun.visibleText(list).contains(list.getString(R.string.label_claim_pending)));
    }

    @Test
    public void aHeldBookingIsPaidFromItsDetailsThroughThePaymentScreen() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        String ref = book(home, "2C2P")[0];
        MyBookingDetailActivity detail = openDetail(home, ref, "other");
        assertTrue(AppRun.visibleText(detail).contains(detail.getString(R.string.status_1)));
        action(detail, R.id.fragment_mybooking_detail_request_cancel_booking_fab, R.string.label_cancellation_request);
        assertEquals(OfflineRequestModifyCancelActivity.class.getName(), AppRun.nextStarted(detail).getComponent().getClassName());
        action(detail, R.id.fragment_mybooking_detail_issue_voucher_fab, R.string.label_pay_now);
        Intent pay = AppRun.nextStarted(detail);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("IS_BNPL_CASE", false));
        assertEquals(ref, pay.getStringExtra("CART_TOKEN"));
        PaymentActivity payment = AppRun.start(pay);
        AppRun.waitUntil(() -> AppRun.visibleText(payment).size() > 3);
        AppRun.screenshot(payment, "mybookings-pay-now");
    }

    /** A ticket whose QR code is drawn before the ticket has its size hands it on once laid out: its e-ticket and the ticket pager wait for it. */
    @Test
    public void aQrCodeDrawnBeforeItsTicketIsLaidOutIsHandedOnOnceItIs() throws Exception {
        LandingActivity home = AppRun.launchHome();
        views.TicketView ticket = new views.TicketView(home);
        List<String> told = new ArrayList<>();
        ticket.setTearTicketListener((bitmap, file) -> told.add(file));
        BusinessObject bus = new BusinessObject();
        bus.setBusiness("bus");
        ticket.loadQrCode("GT-1|1", "GT-1", bus, true, false);
        android.widget.ImageView qr = ticket.findViewById(R.id.view_ticket_image_qrcode);
        AppRun.waitUntil(() -> qr.getDrawable() != null);
        assertTrue(told.isEmpty());
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(ticket);
        AppRun.waitUntil(() -> HotelJobsTest.frame() && !told.isEmpty());
        assertTrue(told.toString(), told.get(0).startsWith("ticket_GT-1_"));
    }

    @Test
    public void theETicketIsGeneratedSharedAndSentToTheBluetoothPrinter() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        String ref = book(home, "AgentBalance")[0];
        MyBookingDetailActivity detail = openDetail(home, ref, "upcoming");
        // each traveller's ticket is laid out and drawn (the clock moves on), saved as a file (tasks.ETicketTask),
        // then shown in the pager
        AppRun.waitUntil(() -> HotelJobsTest.frame() && detail.findViewById(R.id.fragment_ticket_bitmap_view_button_share) != null);
        assertTrue(detail.findViewById(R.id.fragment_ticket_bitmap_view_button_share).isShown());
        assertTrue(detail.findViewById(R.id.view_ticket_bus_name).isShown());
        assertFalse(detail.findViewById(R.id.view_ticket_amount_price).isShown()); // the bus traveller has no amount of their own: no price row
        // the boarding pass's rows say what they hold
        List<views.TicketView> tickets = HotelJobsTest.shownTickets(detail);
        assertEquals(1, tickets.size()); // the traveller's one ticket, with one QR code
        assertEquals(1, activities.AgentJobsTest.views(detail.getWindow().getDecorView(), View.class).stream().filter(v -> v.getId() == R.id.view_ticket_image_qrcode && v.isShown()).count());
        java.util.Map<String, String> pass = HotelJobsTest.ticketRows(tickets.get(0));
        assertEquals("Mya", pass.get(detail.getString(R.string.title_traveler)));
        assertTrue(pass.toString(), pass.get(detail.getString(R.string.boarding_point)).startsWith("Aung Mingalar Bus Station")
                && pass.containsKey(detail.getString(R.string.seat_no)) && pass.containsKey(detail.getString(R.string.label_journey_date))
                && !pass.containsKey(detail.getString(R.string.lbl_depart)) && !pass.containsKey(detail.getString(R.string.label_return))); // one way: no Depart and Return headings
        AppRun.screenshot(detail, "mybookings-eticket");
        press(detail, R.id.fragment_ticket_bitmap_view_button_share);
        Intent chooser = AppRun.nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith("content://com.goautoticket.partners.fileprovider/"));

        press(detail, R.id.fragment_ticket_bitmap_view_button_print);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.dialog_printer_option_bt_printer).performClick();
        positive();
        AppRun.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("BTList") != null);
    }

    @Test
    public void feedbackFromTheDrawerIsSentWithItsRating() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        FeedbackActivity feedback = AppRun.start(drawer(home, R.id.nav_write_to_us));
        assertEquals("Submit before a rating", false, feedback.findViewById(R.id.feedbcak_send_button).findViewById(R.id.view_custom_button_button).isEnabled());
        View good = feedback.findViewById(R.id.feedback_good);
        assertTrue("the rating icons are on the screen", good.isShown() && good.getHeight() > 0);
        good.performClick();
        AppRun.screenshot(feedback, "feedback");
        assertEquals(Arrays.asList(feedback.getString(R.string.hint_comment)), AppRun.labels(feedback.getWindow().getDecorView(), R.id.feedbcak_comment));
        ((android.support.design.widget.TextInputLayout) feedback.findViewById(R.id.feedbcak_comment)).getEditText().setText("Clean seats");
        press(feedback, R.id.feedbcak_send_button);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("feedback type"));
        ((android.widget.Spinner) feedback.findViewById(R.id.feedbcak_type_spinner)).setSelection(1);
        int before = AppRun.backend().calls.size();
        press(feedback, R.id.feedbcak_send_button);
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/feedback") && c.contains("\"rating\":4") && c.contains("App experience")));
        AppRun.waitUntil(feedback::isFinishing);
    }

    @Test
    public void aboutUsFromTheDrawerShowsTheCompanyText() throws Exception {
        LandingActivity home = AppRun.launchHome();
        Intent about = drawer(home, R.id.nav_about_us);
        assertEquals(AboutUsWebviewActivity.class.getName(), about.getComponent().getClassName());
        AboutUsWebviewActivity screen = AppRun.start(about);
        AppRun.screenshot(screen, "about-us");
        TextView text = screen.findViewById(R.id.txtAboutus);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("We help agents book buses"));
        android.text.Spanned shown = (android.text.Spanned) text.getText(); // a tap on the URL in the text
        int at = shown.getSpanStart(shown.getSpans(0, shown.length(), android.text.style.URLSpan.class)[0]);
        float x = text.getTotalPaddingLeft() + text.getLayout().getPrimaryHorizontal(at) + 2;
        float y = text.getTotalPaddingTop() + text.getLayout().getLineTop(text.getLayout().getLineForOffset(at)) + 2;
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(screen.getString(R.string.about_url), AppRun.nextStarted(screen).getDataString());
    }

    // ---------------------------------------------------------------- the user's path

    /** Picks a drawer item as a user does: open the drawer, tap the item; the screen opens once the drawer has closed. */
    static Intent drawer(LandingActivity landing, int itemId) {
        while (shadowOf(landing).getNextStartedActivity() != null) {
            // earlier starts (permission prompts) are passed over
        }
        DrawerLayout drawer = landing.findViewById(R.id.activity_landing_page_drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        AppRun.waitUntil(() -> true);
        ((NavigationView) landing.findViewById(R.id.activity_landing_page_navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        AppRun.waitUntil(() -> true);
        drawer.closeDrawer(GravityCompat.START, false);
        return AppRun.nextStarted(landing);
    }

    /** A finger on the booking's "+" opens its menu, where the action shows with its label; then a finger on the action. */
    static void action(MyBookingDetailActivity detail, int fabId, int label) throws Exception {
        FloatingActionMenu menu = detail.findViewById(R.id.fragment_mybooking_detail_menu_fab);
        AppRun.tap(menu.getMenuIconView());
        AppRun.screenshot(detail, "mybookings-actions-" + detail.getResources().getResourceEntryName(fabId));
        assertTrue(menu.isOpened());
        boolean labelled = false;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            labelled |= child instanceof TextView && ((TextView) child).getText().toString().equals(detail.getString(label)) && AppRun.wholeOnScreen(child);
        }
        assertTrue(AppRun.visibleText(detail).toString(), labelled);
        AppRun.tap(detail.findViewById(fabId));
    }

    static void press(Activity activity, int customButtonId) {
        activity.findViewById(customButtonId).findViewById(R.id.view_custom_button_button).performClick();
    }

    /** Each key/value row shown under the view reads on one line, key, ":" and value from the left, all of the value within the row; the number of rows. */
    public static int keyValueRowsOnOneLine(View view) {
        if (view.getId() == R.id.view_key_value_row_items_tv_key && view.isShown()) {
            View row = (View) view.getParent();
            TextView colon = row.findViewById(R.id.view_key_value_row_items_tv_colon), value = row.findViewById(R.id.view_key_value_row_items_tv_value);
            assertTrue(((TextView) view).getText() + " " + value.getText(), view.getTop() == colon.getTop() && colon.getTop() == value.getTop()
                    && view.getRight() <= colon.getLeft() && colon.getRight() <= value.getLeft() && value.getRight() <= row.getWidth());
            assertTrue(value.getText().toString(), value.getLayout().getHeight() <= value.getHeight()); // a long value's lines all show
            return 1;
        }
        int rows = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows += keyValueRowsOnOneLine(((ViewGroup) view).getChildAt(i));
        }
        return rows;
    }

    /** Taps the positive button of the dialog shown last (the app's custom alert). */
    static void positive() {
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialogbox_positive_button).performClick();
        AppRun.waitUntil(() -> true);
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(d == null || !d.isShowing() ? null : d.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    static MyBookingUpcomingFragment tab(MyBookingsActivity list, String type) {
        AtomicReference<MyBookingUpcomingFragment> found = new AtomicReference<>();
        AppRun.waitUntil(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyBookingUpcomingFragment && type.equals(f.getArguments().getString("TAB_TYPE")) && f.getView() != null) {
                    found.set((MyBookingUpcomingFragment) f);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The texts of the tab's rows, each bound as the list binds it (rows off the screen too). */
    static String rowsText(MyBookingUpcomingFragment tab) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(tab)) {
            collect(row, texts);
        }
        return texts.toString();
    }

    @SuppressWarnings("unchecked")
    static List<View> rows(MyBookingUpcomingFragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.fragment_mybooking_recycleview);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** My bookings from the drawer, the tab, a tap on the booking's row: its details, loaded. */
    static MyBookingDetailActivity openDetail(LandingActivity home, String ref, String tabType) {
        MyBookingDetailActivity detail = openRow(home, ref, tabType);
        AppRun.waitUntil(() -> AppRun.visibleText(detail).contains(ref));
        return detail;
    }

    /** The same, the details opened (a hotel's show their tickets, not the reference). */
    static MyBookingDetailActivity openRow(LandingActivity home, String ref, String tabType) {
        MyBookingsActivity list = AppRun.start(drawer(home, R.id.nav_my_bookings));
        int index = java.util.Arrays.asList("upcoming", "completed", "cancelled", "other").indexOf(tabType);
        ((android.support.design.widget.TabLayout) list.findViewById(R.id.activity_mybooking_tablayout)).getTabAt(index).select();
        MyBookingUpcomingFragment tab = tab(list, tabType);
        AppRun.waitUntil(() -> rowsText(tab).contains(ref));
        for (View row : rows(tab)) {
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(ref)) {
                row.performClick();
            }
        }
        Intent open = AppRun.nextStarted(list);
        assertEquals(MyBookingDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(MyBookingsActivity.IS_MY_BOOKING, false));
        // the user allows the storage and contacts the details screen asks for (tickets are saved as files)
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        return AppRun.start(open);
    }

    // ---------------------------------------------------------------- setup through the app's request classes

    /** A bus seat Yangon - Mandalay in a week, booked for one traveller; returns {booking reference, cart id}. */
    static String[] book(FrameworkActivity home, String gateway) {
        return book(home, gateway, "F", 0);
    }

    /** The same on the bus listed at the index, for a traveller of that gender. */
    static String[] book(FrameworkActivity home, String gateway, String gender, int busIndex) {
        BusinessObject bus = AppRun.search(home, "bus", "YGN", "MDL", 7, busIndex);

        String seatNo = SEATS[seat++];
        String cart = AppRun.createCart(home, "bus", bus, seatNo);

        UserDetails details = new UserDetails();
        details.setFirstName("Mya"); // as the bus form sends a traveller: no last name
        details.setGender(gender);
        TravellerBookingDetails bookingDetails = new TravellerBookingDetails();
        bookingDetails.setSeatNo(seatNo);
        Traveller traveller = new Traveller();
        traveller.setDetails(details);
        traveller.setBookingDetails(bookingDetails);
        traveller.setIsMainPax(true);
        Location boarding = AppRun.place("BP1"); // as the booking form sends a stop: its id and its label
        boarding.setAddress("Aung Mingalar Bus Station, Gate 3 8:00 AM");
        Location dropping = AppRun.place("DP1");
        dropping.setAddress("Kywe Se Kan Bus Station 5:00 PM");
        traveller.getLocationInfo().setFromLocation(boarding);
        traveller.getLocationInfo().setToLocation(dropping);
        Group<List<Traveller>> travellers = new Group<>();
        travellers.setItem(Collections.singletonList(traveller));
        CartRequest<List<Group<List<Traveller>>>> add = new CartRequest<>();
        add.setCartID(cart);
        add.setData(Collections.singletonList(travellers));
        AddTravellersToCartRequestScreenDTO addDto = new AddTravellersToCartRequestScreenDTO();
        addDto.setRequest(add);
        AppRun.call(home, Screen.ADD_TRAVELLERS, addDto, AddTravellersToCartResponseScreenDTO.class);

        BookCartRequestScreenDTO bookDto = new BookCartRequestScreenDTO();
        bookDto.setRequest(cart);
        bookDto.setPaymentGatewayId(gateway);
        BookCartResponseScreenDTO booked = AppRun.call(home, Screen.BOOK_CART, bookDto, BookCartResponseScreenDTO.class);
        return new String[]{booked.getResponse().getBookingReferenceNumbers().get(0), cart};
    }
}
