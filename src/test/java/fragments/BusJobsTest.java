package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.GridView;
import android.widget.TextView;

import com.belmeto.sdk.util.Defaults;
import com.goautoticket.partners.R;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activities.BoardingDroppingPointActivity;
import activities.BusDetailsActivity;
import activities.BusFareBreakupActivity;
import activities.FilterActivity;
import activities.LandingActivity;
import activities.LocationPickerActivity;
import activities.PickerActivity;
import activities.SearchResultActivity;
import activities.SearchFormActivity;
import backend.BackendServer;
import testutil.AppRun;
import views.CustomSeatImageView;

@RunWith(RobolectricTestRunner.class)
public class BusJobsTest {

    @After
    public void ticketsSaved() {
        AppRun.ticketsSaved();
    }

    static SearchFormActivity openBusSearchForm() throws Exception {
        return openBusSearchForm(AppRun.launchHome());
    }

    static SearchFormActivity openBusSearchForm(LandingActivity landing) {
        GridView grid = landing.findViewById(R.id.fragment_landing_page_business_grid_view);
        AppRun.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView label = cell.findViewById(R.id.view_business_plan_text);
            if (label != null && label.getText().toString().equals(landing.getString(R.string.business_bus_lbl))) {
                cell.findViewById(R.id.landing_pager_linear_layout1).performClick();
            }
        }
        Intent form = nextScreen(landing);
        assertEquals(SearchFormActivity.class.getName(), form.getComponent().getClassName());
        return AppRun.start(form);
    }

    /** The next activity started, past the permission requests (which the user leaves unanswered). */
    static Intent nextScreen(Activity activity) {
        Intent next = AppRun.nextStarted(activity);
        while (next.getComponent() == null) {
            next = AppRun.nextStarted(activity);
        }
        return next;
    }

    /** Starts the screen that the activity opened next (for a result). */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = AppRun.start(next);
        requests.put(screen, next);
        return screen;
    }

    private static final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();

    /** Hands the finished screen's result back to the activity that opened it. */
    static void returnResult(Activity from, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(requests.get(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRun.waitUntil(() -> true);
    }

    /** The first view of the type in the window. */
    static <V extends View> V find(Activity activity, Class<V> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The seat view of the seat number on the seat map. */
    static CustomSeatImageView seat(Activity activity, String seatNo) {
        return seat(activity.getWindow().getDecorView(), seatNo);
    }

    static CustomSeatImageView seat(View view, String seatNo) {
        if (view instanceof CustomSeatImageView && ((CustomSeatImageView) view).getSeatObject() != null
                && seatNo.equals(((CustomSeatImageView) view).getSeatObject().getSeatNo())) {
            return (CustomSeatImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CustomSeatImageView found = seat(((ViewGroup) view).getChildAt(i), seatNo);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity's window shows a text that contains the given one. */
    static void waitForText(Activity activity, String text) {
        AppRun.waitUntil(() -> AppRun.visibleText(activity).stream().anyMatch(t -> t.contains(text)));
    }

    /** Types the query into the location picker and taps the row that shows the text. */
    static void pickLocation(LocationPickerActivity picker, String query, String row) {
        AppRun.waitUntil(() -> shadowOf(picker).getOptionsMenu() != null);
        ((SearchView) shadowOf(picker).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvItem);
            if (title != null && title.getText().toString().contains(row)) {
                AppRun.tap(title);
                return;
            }
        }
        throw new AssertionError("no row " + row + " in " + AppRun.visibleText(picker));
    }

    /** From the home screen's bus tile: places and date through the pickers, then the results from Yangon to the place. */
    static SearchResultActivity searchFromYangon(String query, String place) throws Exception {
        return searchFromYangon(AppRun.launchHome(), query, place);
    }

    static SearchResultActivity searchFromYangon(LandingActivity home, String query, String place) throws Exception {
        SearchFormActivity form = openBusSearchForm(home);
        form.findViewById(R.id.fragment_oneway_roundtrip_leaving_from_view).performClick();
        LocationPickerActivity from = opened(form, LocationPickerActivity.class);
        pickLocation(from, "Yan", "Yangon");
        returnResult(form, from);
        LocationPickerActivity to = opened(form, LocationPickerActivity.class);
        pickLocation(to, query, place);
        returnResult(form, to);
        PickerActivity date = opened(form, PickerActivity.class);
        date.findViewById(R.id.bus_booking_tomorrow_date_layout).performClick();
        returnResult(form, date);
        AppRun.screenshot(form, "bus-1-form");
        find(form.findViewById(R.id.fragment_oneway_roundtrip_search), Button.class).performClick();
        return opened(form, SearchResultActivity.class);
    }

    /** The results of Yangon to Mandalay, tomorrow: two buses. */
    static SearchResultActivity searchYangonToMandalay() throws Exception {
        SearchResultActivity results = searchFromYangon("Man", "Mandalay");
        waitForText(results, "JJ Express");
        waitForText(results, "Mandalar Minn");
        return results;
    }

    /** The operator names of the result rows, top to bottom. */
    static List<String> rowOperators(SearchResultActivity results) {
        RecyclerView list = results.findViewById(R.id.fragment_bus_filter_recycleview);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            texts(list.getChildAt(i)).stream().filter(t -> t.equals("JJ Express") || t.equals("Mandalar Minn")).forEach(out::add);
        }
        return out;
    }

    /** The label reads its text and sits just above its field, both shown on the form. */
    static void labelledAbove(View form, int label, int field, int text) {
        TextView shown = form.findViewById(label);
        View box = form.findViewById(field);
        int[] labelAt = new int[2], boxAt = new int[2];
        shown.getLocationOnScreen(labelAt);
        box.getLocationOnScreen(boxAt);
        assertEquals(form.getContext().getString(text), shown.getText().toString());
        assertTrue(shown.isShown() && box.isShown() && shown.getHeight() > 0);
        assertEquals(labelAt[1] + shown.getHeight(), boxAt[1]);
    }

    /** The contrast ratio of two colours, as the web's accessibility guidelines reckon it: 1 (the same) to 21 (black on white). */
    static double contrast(int one, int other) {
        double a = luminance(one), b = luminance(other);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int color) {
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] channels = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            double v = channels[i] / 255.0;
            sum += weights[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    /** The last request the app sent to the path (e.g. "/search_page"). */
    static String lastCall(String path) throws Exception {
        return AppRun.backend().calls.stream().filter(c -> c.startsWith(path + " ")).reduce((x, y) -> y).orElse("");
    }

    /** The date picker's quick pick: a tap on the "Tomorrow" label picks tomorrow for the form. */
    @Test
    public void tappingTomorrowOnTheDatePickerPicksTomorrow() throws Exception {
        SearchFormActivity form = openBusSearchForm();
        form.findViewById(R.id.fragment_oneway_roundtrip_depart_date).performClick();
        PickerActivity date = opened(form, PickerActivity.class);
        TextView label = date.findViewById(R.id.bus_booking_tomorrow_text);
        assertEquals(date.getString(R.string.tomorrow), label.getText().toString());
        AppRun.tap(label);
        returnResult(form, date);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        waitForText(form, Defaults.getFormattedDate(tomorrow.getTime(), form.getApplicationEnvironment().getDateFormat()));
    }

    /**
     * From the home screen's bus tile (signed in): places and date through the pickers, the results of the
     * route, a bus's seat map, a seat with a boarding point, then the cart and the booking screen,
     * whose second traveller's form opens and closes by a tap on its header.
     */
    @Test
    public void searchResultsSeatsBoardingPointAndCartOpenTheBookingScreen() throws Exception {
        SearchResultActivity results = searchFromYangon(AppRun.signedInHome("demo@example.com", "demo1234"), "Man", "Mandalay");
        waitForText(results, "Mandalar Minn");
        AppRun.screenshot(results, "bus-2-results");
        RecyclerView list = results.findViewById(R.id.fragment_bus_filter_recycleview);
        row(list, "JJ Express").performClick();

        BusDetailsActivity details = opened(results, BusDetailsActivity.class);
        AppRun.waitUntil(() -> seat(details, "B1") != null);
        AppRun.screenshot(details, "bus-3-seats");
        seat(details, "B1").performClick();
        BoardingDroppingPointActivity boarding = opened(details, BoardingDroppingPointActivity.class);
        assertTrue(boarding.findViewById(R.id.view_selected_bus_detail_layout_seat_desc_tv).isShown()); // the seat's card, with no passenger yet: no blank name and phone rows
        assertEquals(false, boarding.findViewById(R.id.view_selected_bus_detail_layout_pax_name).isShown());
        assertEquals(false, boarding.findViewById(R.id.view_selected_bus_detail_layout_pax_mobile).isShown());
        ((ViewGroup) boarding.findViewById(R.id.select_boarding_dropping_point_checkbox)).getChildAt(1).performClick();
        returnResult(details, boarding);
        seat(details, "B2").performClick();
        waitForText(details, "56,000");
        details.findViewById(R.id.fragment_bus_seat_selection_seat_fare_done_tv).performClick();

        Intent booking = nextScreen(details);
        assertEquals("activities.BookingInfoActivity", booking.getComponent().getClassName());
        BackendServer server = AppRun.backend();
        String cart = server.calls.stream().filter(c -> c.startsWith("/create_cart ")).reduce((x, y) -> y).get();
        assertTrue(cart, cart.contains("\"value\":\"B1\"") && cart.contains("\"value\":\"BP2\""));
        assertTrue(booking.getStringExtra("cartToken").length() > 0);

        activities.BookingInfoActivity form = AppRun.start(booking);
        waitForText(form, form.getString(R.string.title_traveler) + " 2");
        ViewGroup travellers = form.findViewById(R.id.payment_stepper_passenger_layout);
        View second = travellers.getChildAt(travellers.getChildCount() - 1); // the second traveller's form, after its header
        View header = travellers.getChildAt(travellers.getChildCount() - 2);
        AppRun.drag(form.findViewById(R.id.payment_stepper_passenger_scrollview), -2000);
        AppRun.tap(header.findViewById(R.id.view_custom_exapndable_tableview_title));
        assertTrue(second.isShown() && second.getHeight() > 1);
        assertTrue(second.findViewById(R.id.view_enter_passenger_detail_bus_seat_number).isShown()); // its seat, labelled, and each point's label just above its spinner
        assertEquals("B2", ((views.CustomEditTextView) second.findViewById(R.id.view_enter_passenger_detail_bus_seat_number)).getText());
        assertEquals(java.util.Arrays.asList(form.getString(R.string.seat_no)), AppRun.labels(second, R.id.view_enter_passenger_detail_bus_seat_number));
        labelledAbove(second, R.id.view_enter_passenger_detail_bus_pickup_spinner_label, R.id.view_enter_passenger_detail_bus_pickup_spinner, R.string.label_pickup_point);
        labelledAbove(second, R.id.view_enter_passenger_detail_bus_dropoff_spinner_label, R.id.view_enter_passenger_detail_bus_dropoff_spinner, R.string.label_drop_off_point);
        assertEquals(false, second.findViewById(R.id.view_enter_passenger_detail_bus_pickup_spinner_arrival).isShown()); // one way: no return pickup
        assertEquals(false, second.findViewById(R.id.view_enter_passenger_detail_bus_dropoff_spinner_arrival).isShown());
        AppRun.tap(header.findViewById(R.id.view_custom_expandable_tableview_arrow));
        assertEquals(View.GONE, second.getVisibility());
    }

    /** An agent finds the pay-later bus, books a seat unpaid (the card payment is not confirmed), then pays it from My Bookings with the agent balance. */
    @Test
    public void aPayLaterBusIsBookedUnpaidAndPaidLaterFromMyBookings() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        SearchResultActivity results = searchFromYangon(home, "Man", "Mandalay");
        waitForText(results, "JJ Express");
        RecyclerView list = results.findViewById(R.id.fragment_bus_filter_recycleview);
        assertEquals(2, list.getChildCount()); // every bus is listed
        AppRun.drag(list, -300);
        View payLater = row(list, "JJ Express").findViewById(R.id.view_bus_listing_bnpl_label);
        assertTrue(AppRun.wholeOnScreen(payLater));
        TextView tag = (TextView) HotelJobsTest.findText(payLater, results.getString(R.string.label_pay_later));
        assertTrue(contrast(tag.getCurrentTextColor(), ((android.graphics.drawable.GradientDrawable) tag.getBackground()).getColor().getDefaultColor()) >= 4.5); // its text readable on its fill
        AppRun.tap(row(list, "JJ Express"));

        BusDetailsActivity details = opened(results, BusDetailsActivity.class);
        AppRun.waitUntil(() -> seat(details, "B3") != null);
        View legend = details.findViewById(R.id.view_topbar_seats_legend_bnpl);
        assertTrue(AppRun.wholeOnScreen(legend) && texts(legend).contains(details.getString(R.string.label_pay_later)));
        AppRun.screenshot(details, "bus-paylater-seats");
        AppRun.tap(seat(details, "B3"));
        BoardingDroppingPointActivity boarding = opened(details, BoardingDroppingPointActivity.class);
        AppRun.tap(((ViewGroup) boarding.findViewById(R.id.select_boarding_dropping_point_checkbox)).getChildAt(0));
        returnResult(details, boarding);
        TextView payBy = details.findViewById(R.id.fragment_bus_seat_selection_bnpl_message);
        assertTrue(payBy.isShown() && payBy.getText().toString().startsWith("Book now, pay later: pay by"));
        AppRun.tap(details.findViewById(R.id.fragment_bus_seat_selection_seat_fare_done_tv));
        activities.BookingInfoActivity booking = AppRun.start(nextScreen(details));
        activities.PaymentActivity payment = activities.BookingJobsTest.completeTravellers(booking, "bus-paylater-travellers");
        int before = AppRun.backend().calls.size();
        activities.BookingJobsTest.payAndExpectUnpaid(payment, "Credit / Debit Card", "2C2P", "bus-paylater");
        java.util.regex.Matcher booked = java.util.regex.Pattern.compile("GT-\\d+").matcher(AppRun.callsSince(before).toString());
        assertTrue(booked.find());
        String ref = booked.group();

        activities.MyBookingDetailActivity detail = MyBookingsJobsTest.openDetail(home, ref, "other");
        AppRun.screenshot(detail, "bus-paylater-held");
        assertTrue(AppRun.visibleText(detail).toString(), AppRun.visibleText(detail).stream().anyMatch(t -> t.startsWith("Book now, pay later: pay by")));
        assertTrue(AppRun.visibleText(detail).contains(detail.getString(R.string.status_19)));
        MyBookingsJobsTest.action(detail, R.id.fragment_mybooking_detail_issue_voucher_fab, R.string.label_pay_now);
        Intent pay = nextScreen(detail);
        assertEquals(ref, pay.getStringExtra("CART_TOKEN"));
        activities.PaymentActivity later = AppRun.start(pay);
        waitForText(later, "26,600 Ks");
        AppRun.screenshot(later, "bus-paylater-pay");
        android.widget.RadioGroup gateways = later.findViewById(R.id.fragment_payment_gateways);
        for (int i = 0; i < gateways.getChildCount(); i++) {
            if (((RadioButton) gateways.getChildAt(i)).getText().toString().equals("Agent balance")) {
                AppRun.tap(gateways.getChildAt(i));
            }
        }
        AppRun.tap(later.findViewById(R.id.fragment_payment_pay));
        AppRun.waitUntil(later::isFinishing);
        shadowOf(detail).receiveResult(pay, shadowOf(later).getResultCode(), shadowOf(later).getResultIntent());
        AppRun.waitUntil(() -> AppRun.visibleText(detail).contains(detail.getString(R.string.status_2)));
        AppRun.screenshot(detail, "bus-paylater-paid");
    }

    /** Back home after a bus search, its recent-search entry (route, date, images) is whole in the pane, and a tap searches it again. */
    @Test
    public void aBusSearchIsListedUnderRecentSearchesAndATapOpensItsResults() throws Exception {
        LandingActivity first = AppRun.launchHome();
        searchFromYangon(first, "Man", "Mandalay");
        LandingActivity home = AppRun.start(new Intent(first, LandingActivity.class)); // home again, in the same app session
        ViewGroup recent = home.findViewById(R.id.fragment_landing_page_recent_search_main_layout);
        AppRun.waitUntil(() -> recent.getChildCount() > 0 && recent.getChildAt(0).findViewById(R.id.recent_search_layout).isShown());
        View entry = recent.getChildAt(0);
        AppRun.waitUntil(() -> entry.getHeight() > 0);
        AppRun.screenshot(home, "bus-recent-search");
        assertTrue(AppRun.visibleText(entry).contains("Yangon - Mandalay"));
        assertTrue(AppRun.wholeOnScreen(entry));
        assertTrue(AppRun.wholeOnScreen(entry.findViewById(R.id.recent_search_image_left)) && AppRun.wholeOnScreen(entry.findViewById(R.id.recent_search_image_right)));
        AppRun.tap(entry.findViewById(R.id.recent_search_text));
        assertEquals(SearchResultActivity.class.getName(), nextScreen(home).getComponent().getClassName());
    }

    /** A bus's Details tab: the boarding and dropping point sections, each opened to its points. */
    @Test
    public void busDetailsShowTheBoardingAndDroppingPoints() throws Exception {
        SearchResultActivity results = searchYangonToMandalay();
        row(results.findViewById(R.id.fragment_bus_filter_recycleview), "JJ Express").performClick();
        BusDetailsActivity details = opened(results, BusDetailsActivity.class);
        AppRun.waitUntil(() -> seat(details, "B1") != null);
        AppRun.tap(((android.support.design.widget.TabLayout) details.findViewById(R.id.activity_bus_seat_selection_tablayout)).getTabAt(1).view);
        View boarding = details.findViewById(R.id.fragment_bus_detail_boarding_point_parent);
        View dropping = details.findViewById(R.id.fragment_bus_detail_dropping_point_parent);
        AppRun.waitUntil(() -> boarding.isShown() && dropping.isShown());
        View points = details.findViewById(R.id.fragment_bus_detail_boarding_point_layout);
        AppRun.tap(boarding.findViewById(R.id.view_custom_exapndable_tableview_title)); // a finger on a closed section's title or arrow opens it
        assertTrue(points.isShown());
        AppRun.tap(boarding.findViewById(R.id.view_custom_expandable_tableview_arrow));
        assertEquals(View.GONE, points.getVisibility());
        AppRun.tap(boarding.findViewById(R.id.view_custom_expandable_tableview_arrow));
        AppRun.drag((View) boarding.getParent().getParent(), -400); // the dropping section comes up
        AppRun.tap(dropping.findViewById(R.id.view_custom_exapndable_tableview_title));
        waitForText(details, "Hledan Junction Office");
        waitForText(details, "78th Street Office, Chan Aye Thar Zan");
        AppRun.drag((View) boarding.getParent().getParent(), -400); // the page scrolled up to its end
        AppRun.screenshot(details, "bus-3-details");
        for (View section : new View[]{boarding, dropping, details.findViewById(R.id.fragment_bus_detail_dropping_point_layout)}) {
            assertTrue(AppRun.wholeOnScreen(section));
        }
    }

    /** The results' filter: an operator picked in the multi-selection, applied, leaves only that operator's buses. */
    @Test
    public void filterByOperatorShowsOnlyThatOperatorsBuses() throws Exception {
        SearchResultActivity results = searchYangonToMandalay();
        shadowOf(results).clickMenuItem(R.id.action_filter);
        FilterActivity filter = opened(results, FilterActivity.class);
        filter.findViewById(R.id.fragment_advance_filter_operator_layout).performClick();
        PickerActivity operators = opened(filter, PickerActivity.class);
        CheckBox jj = find(operators, CheckBox.class);
        assertEquals("JJ Express", jj.getText().toString());
        jj.performClick();
        operators.findViewById(R.id.fragment_filter_multi_selection_done_fab).performClick();
        returnResult(filter, operators);
        AppRun.screenshot(filter, "bus-4-filter");
        assertEquals("JJ Express", ((TextView) filter.findViewById(R.id.fragment_advance_filter_bus_operator_values)).getText().toString());
        filter.findViewById(R.id.fragment_advance_filter_fab).performClick();
        returnResult(results, filter);

        AppRun.waitUntil(() -> rowOperators(results).equals(List.of("JJ Express")));
        assertTrue(lastCall("/search_page"), lastCall("/search_page").contains("\"values\":[\"JJ Express\"]"));
    }

    /** A departure time slot picked on the filter screen leaves only the buses leaving in it. */
    @Test
    public void filterByDepartureTimeSlotShowsOnlyTheBusesLeavingThen() throws Exception {
        SearchResultActivity results = searchYangonToMandalay();
        shadowOf(results).clickMenuItem(R.id.action_filter);
        FilterActivity filter = opened(results, FilterActivity.class);
        View evening = ((ViewGroup) filter.findViewById(R.id.fragment_advance_filter_depart_location1_ll)).getChildAt(3);
        assertTrue(evening.isShown());
        assertEquals(false, evening.findViewById(R.id.view_filter_whitebox_item_flight_stops).isShown()); // a time slot's box has no stop count
        evening.performClick(); // 18:00 - 24:00
        filter.findViewById(R.id.fragment_advance_filter_fab).performClick();
        returnResult(results, filter);
        AppRun.waitUntil(() -> rowOperators(results).equals(List.of("Mandalar Minn")));
    }

    /** The sort tabs: Name orders the buses by name; tapping it again turns the order round. */
    @Test
    public void sortTabsReorderTheBuses() throws Exception {
        SearchResultActivity results = searchYangonToMandalay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the applied sorting's tab is selected a moment later
        AppRun.waitUntil(() -> rowOperators(results).equals(List.of("Mandalar Minn", "JJ Express"))); // by price
        ViewGroup tabs = (ViewGroup) ((ViewGroup) results.findViewById(R.id.activity_search_result_tablayout)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        AppRun.waitUntil(() -> rowOperators(results).equals(List.of("JJ Express", "Mandalar Minn")));
        assertTrue(lastCall("/search_page"), lastCall("/search_page").contains("\"name\":\"name\",\"order\":1"));
        tabs.getChildAt(3).performClick();
        AppRun.waitUntil(() -> rowOperators(results).equals(List.of("Mandalar Minn", "JJ Express")));
        assertTrue(lastCall("/search_page"), lastCall("/search_page").contains("\"name\":\"name\",\"order\":-1"));
    }

    /** The selected seats' bar opens the fare breakup, which shows the seats' fares from the server. */
    @Test
    public void selectedSeatsOpenTheFareBreakup() throws Exception {
        SearchResultActivity results = searchYangonToMandalay();
        row(results.findViewById(R.id.fragment_bus_filter_recycleview), "JJ Express").performClick();
        BusDetailsActivity details = opened(results, BusDetailsActivity.class);
        AppRun.waitUntil(() -> seat(details, "D1") != null);
        seat(details, "D1").performClick();
        BoardingDroppingPointActivity boarding = opened(details, BoardingDroppingPointActivity.class);
        ((ViewGroup) boarding.findViewById(R.id.select_boarding_dropping_point_checkbox)).getChildAt(0).performClick();
        returnResult(details, boarding);
        seat(details, "D2").performClick();
        waitForText(details, "56,000");
        details.findViewById(R.id.fragment_bus_seat_selection_selected_seat_clickable_view).performClick();

        BusFareBreakupActivity breakup = opened(details, BusFareBreakupActivity.class);
        AppRun.waitUntil(() -> ((TextView) breakup.findViewById(R.id.fragment_selected_bus_seat_fare_breakups_other_total)).getText().length() > 0);
        AppRun.screenshot(breakup, "bus-5-fare-breakup");
        assertTrue(AppRun.visibleText(breakup).toString(), AppRun.visibleText(breakup).containsAll(List.of("56,000 Ks", "Window seat D1", "Aisle seat D2")));
        assertTrue(lastCall("/farebreakups"), lastCall("/farebreakups").contains("\"value\":[\"D1\",\"D2\"]"));
    }

    /** Scrolling the results to their end loads the next page (SEARCH_PAGE, page 1) below the first ten buses. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        SearchResultActivity results = searchFromYangon("Nay", "Nay Pyi Taw");
        waitForText(results, "12,000 Ks");
        RecyclerView list = results.findViewById(R.id.fragment_bus_filter_recycleview);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(lastCall("/search_page"), lastCall("/search_page").contains("\"currentPage\":1"));
        list.scrollBy(0, 100000);
        waitForText(results, "17,000 Ks");
    }
}
