package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.common.CartCollection;
import com.goautoticket.partners.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import activities.BookingInfoActivity;
import activities.BookingJobsTest;
import activities.FareDetailsActivity;
import activities.FilterActivity;
import activities.FlightDetailsActivity;
import activities.LandingActivity;
import activities.PaymentActivity;
import activities.PaymentJobsTest;
import activities.PickerActivity;
import activities.SearchResultActivity;
import backend.BackendServer;
import testutil.AppRun;

/**
 * The flight jobs from the home screen's air tile: one-way results (sorted), the split domestic
 * round trip (one pick each way, one cart item for both, booked), a flight's details (re-priced,
 * booked, and its ticket once paid from the agent's balance), and its fare details (breakup and rules).
 */
@RunWith(RobolectricTestRunner.class)
public class FlightJobsTest {

    @After
    public void ticketsSaved() {
        AppRun.ticketsSaved();
    }

    @Test
    public void oneWaySearchListsTheFlightsCheapestFirstAndSortsByDeparture() throws Exception {
        Activity results = searchFlights("Mandalay International", false);
        AppRun.screenshot(results, "air-1-results");
        assertEquals(SearchResultActivity.class, results.getClass());
        List<String> text = AppRun.visibleText(results);
        assertTrue(text.toString(), text.indexOf("K7 226") < text.indexOf("K7 222") && text.indexOf("K7 222") < text.indexOf("K7 224"));
        assertTrue(text.toString(), text.contains("117,000 Ks"));
        // each row's timeline draws its line
        View timeline = find(results.getWindow().getDecorView(), views.ViewFlightTimelineItem.class);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        timeline.draw(new android.graphics.Canvas(drawn));
        assertEquals(results.getColor(R.color.flight_timeline_color), drawn.getPixel(timeline.getWidth() / 2, 0));

        TabLayout sorting = results.findViewById(R.id.activity_search_result_tablayout);
        int shown = AppRun.backend().calls.size();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the applied sort's tab is marked a moment after the list shows
        select(sorting, results.getString(R.string.departure));
        AppRun.waitUntil(() -> firstRowText(results).contains("K7 222"));
        // the one page asked for since the list showed is the tapped sort's (marking the applied sort reloads nothing)
        List<String> pages = AppRun.callsSince(shown).stream().filter(c -> c.startsWith("/search_page")).collect(java.util.stream.Collectors.toList());
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).contains("\"departure\""));
    }

    @Test
    public void aSearchWithNoMatchSaysNoFlightWasFound() throws Exception {
        for (boolean roundTrip : new boolean[] {false, true}) { // the one-way list and the split round trip's two lists
            Activity form = flightFormWithAdvancedOptions();
            ((Spinner) form.findViewById(R.id.fragment_search_form_cabinclass_spinner)).setSelection(1); // Business: none flies to Mandalay
            Activity results = searchFrom(form, "Mandalay International", roundTrip);
            TextView message = results.findViewById(R.id.fragment_search_result_no_data);
            AppRun.waitUntil(() -> HotelJobsTest.frame() && message.getHeight() > 0);
            AppRun.screenshot(results, "air-8-no-match" + (roundTrip ? "-roundtrip" : ""));
            assertTrue(AppRun.visibleText(results).contains("No Flight results found for your search."));
        }
    }

    @Test
    public void splitDomesticRoundTripTakesOneFlightEachWayAndBooksBothWithTheTraveller() throws Exception {
        // the traveller step is for a signed-in user
        Activity results = searchFlights(AppRun.signedInHome("demo@example.com", "demo1234"), "Mandalay International", true);
        ListView departures = results.findViewById(R.id.view_horizontal_curtain_left);
        ListView arrivals = results.findViewById(R.id.view_horizontal_curtain_right);
        AppRun.waitUntil(() -> !flightNumbers(departures).isEmpty() && !flightNumbers(arrivals).isEmpty()); // the flights, not the rows shown while loading
        AppRun.screenshot(results, "air-2-roundtrip");

        tapRow(departures, 0);
        touch(results.findViewById(R.id.flight_booking_information_card_fare_done_tv));
        assertEquals("Please select arrival flight", ShadowToast.getTextOfLatestToast());
        tapRow(arrivals, 0);
        AppRun.screenshot(results, "air-2-roundtrip-picked");
        touch(results.findViewById(R.id.flight_booking_information_card_fare_done_tv));

        Intent booking = AppRun.nextStarted(results);
        assertEquals(BookingInfoActivity.class.getName(), booking.getComponent().getClassName());
        assertNotNull(booking.getStringExtra("cartToken"));
        String cart = last(AppRun.backend(), "/create_cart");
        assertTrue(cart, cart.contains("FK7226-") && cart.contains("FK7223-"));

        BookingInfoActivity screen = AppRun.start(booking); // one cart item holds both flights: one breakup of both fares
        AppRun.waitUntil(() -> ((ViewGroup) screen.findViewById(R.id.activity_booking_info_fare_breakup_container)).getChildCount() > 0);
        List<String> fares = AppRun.visibleText(screen.findViewById(R.id.activity_booking_info_fare_breakup_container));
        assertTrue(fares.toString(), fares.contains("244,000 Ks"));
        BookingJobsTest.enterNrc(screen);
        BookingJobsTest.nameTheTraveller(screen);
        PaymentActivity payment = BookingJobsTest.completeTravellers(screen, "air-2-roundtrip-travellers");
        BookingJobsTest.payAndExpectUnpaid(payment, "Credit / Debit Card", "2C2P", "air-2-roundtrip");
        CartCollection<BusinessObject> booked = PaymentJobsTest.booked(payment, payment.getIntent().getStringExtra("CART_TOKEN"));
        FlightOptionBOProxy flights = new FlightOptionBOProxy(booked.getItems().get(0).getData());
        assertEquals("K7 226 K7 223", flights.getFlights().get(0).getItem().get(0).getFlightNumber() + " " + flights.getFlights().get(1).getItem().get(0).getFlightNumber());
        assertEquals("Aung", booked.getTravellers().get(booked.getItems().get(0).getCartItemID()).get(0).getDetails().getFirstName());
    }

    @Test
    public void splitDomesticRoundTripListsEachFlightOnce() throws Exception {
        Activity results = searchFlights("Mandalay International", true);
        ListView departures = results.findViewById(R.id.view_horizontal_curtain_left);
        ListView arrivals = results.findViewById(R.id.view_horizontal_curtain_right);
        AppRun.waitUntil(() -> departures.getChildCount() > 0 && arrivals.getChildCount() > 0);
        int shown = AppRun.backend().calls.size();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the applied sort's tabs are marked a moment after the lists show
        long settled = System.currentTimeMillis() + 3000;
        AppRun.waitUntil(() -> System.currentTimeMillis() > settled);
        AppRun.screenshot(results, "air-2-roundtrip-lists");
        assertEquals("[K7 226, K7 222, K7 224]", flightNumbers(departures).toString());
        assertEquals("[K7 223, K7 225]", flightNumbers(arrivals).toString());
        // the lists came with the search: marking the applied sort fetches no page (two at once cancel or double each other)
        assertTrue(AppRun.callsSince(shown).toString(), AppRun.callsSince(shown).stream().noneMatch(c -> c.startsWith("/search_page")));
        assertTrue(AppRun.visibleText(results).toString(), AppRun.visibleText(results).contains("DEP : 4 ARR : 2"));
        // the departures' own sort tab sorts that list alone
        ((TabLayout) results.findViewById(R.id.view_horizontal_curtain_left_tab_departure)).getTabAt(1).select();
        AppRun.waitUntil(() -> flightNumbers(departures).toString().equals("[K7 222, K7 224, K7 226]"));
        assertEquals("[K7 223, K7 225]", flightNumbers(arrivals).toString());
    }

    @Test
    public void flightDetailsShowTheSegmentsRepriceAndBookNowOpensTheBookingWithTheCart() throws Exception {
        Activity details = openFirstFlight();
        TextView amount = details.findViewById(R.id.fragment_bus_seat_selection_fare_value_tv);
        AppRun.waitUntil(() -> amount.getText().length() > 0);
        AppRun.screenshot(details, "air-3-details");
        assertEquals("117,000 Ks", amount.getText().toString());
        assertTrue(last(AppRun.backend(), "/business_details").contains("FK7226-"));
        List<String> text = AppRun.visibleText(details);
        assertTrue(text.toString(), text.contains("K7 226") && text.contains("Halt in : Bagan (NYU) 0h 30m"));

        details.findViewById(R.id.fragment_bus_seat_selection_seat_fare_done_tv).performClick();
        Intent booking = AppRun.nextStarted(details);
        assertEquals(BookingInfoActivity.class.getName(), booking.getComponent().getClassName());
        assertNotNull(booking.getStringExtra("cartToken"));
        assertTrue(last(AppRun.backend(), "/create_cart").contains("FK7226-"));
    }

    @Test
    public void aFlightPaidFromTheAgentsBalanceShowsOneTicketWithItsAirportsDepartureAndETicketNumber() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        Activity details = openFirstFlight(home);
        TextView amount = details.findViewById(R.id.fragment_bus_seat_selection_fare_value_tv);
        AppRun.waitUntil(() -> amount.getText().length() > 0);
        AppRun.tap(details.findViewById(R.id.fragment_bus_seat_selection_seat_fare_done_tv));
        BookingInfoActivity booking = AppRun.start(AppRun.nextStarted(details));
        BookingJobsTest.enterNrc(booking);
        BookingJobsTest.nameTheTraveller(booking);
        Activity booked = HotelJobsTest.paidFromTheAgentsBalance(BookingJobsTest.completeTravellers(booking, "air-agent-travellers"));
        String ref = AppRun.visibleText(booked).stream().filter(t -> t.startsWith("GT-")).findFirst().get();
        List<FlightBOProxy> segments = new FlightOptionBOProxy((BusinessObject) details.getIntent().getSerializableExtra("businessObject")).getFlights().get(0).getItem();
        java.util.Date departure = segments.get(0).getDeparture();
        List<String> text = AppRun.visibleText(booked); // the flight details arrive when the last segment lands
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy hh:mm a", java.util.Locale.ENGLISH).format(segments.get(segments.size() - 1).getArrival()),
                text.get(text.indexOf(booked.getString(R.string.lbl_arrive)) + 2));
        for (Activity ticket : new Activity[]{booked, MyBookingsJobsTest.openRow(home, ref, "upcoming")}) { // the result screen, then My Bookings
            AppRun.waitUntil(() -> !HotelJobsTest.shownTickets(ticket).isEmpty());
            AppRun.screenshot(ticket, "air-agent-ticket");
            List<views.TicketView> shown = HotelJobsTest.shownTickets(ticket);
            assertEquals(1, shown.size());
            java.util.Map<String, String> rows = HotelJobsTest.ticketRows(shown.get(0));
            assertEquals(rows.toString(), "Yangon International Airport, Yangon | Mandalay International Airport, Mandalay | "
                            + new java.text.SimpleDateFormat("EEE, dd MMM yyyy | hh:mm a", java.util.Locale.ENGLISH).format(departure) + " | " + ref + "-1",
                    String.join(" | ", rows.get(ticket.getString(R.string.lbl_departure_location)), rows.get(ticket.getString(R.string.lbl_arrival_location)),
                            rows.get(ticket.getString(R.string.label_journey_date)), rows.get(ticket.getString(R.string.depart_title)), rows.get(ticket.getString(R.string.title_eticket_no))));
        }
    }

    @Test
    public void fareDetailsShowTheBreakupPerPassengerAndTheFareRules() throws Exception {
        Activity details = openFirstFlight();
        details.findViewById(R.id.fragment_flight_details_fare_details).performClick();
        Activity fares = AppRun.start(AppRun.nextStarted(details));
        assertEquals(FareDetailsActivity.class, fares.getClass());
        TextView total = fares.findViewById(R.id.flight_fare_breakups_total);
        AppRun.waitUntil(() -> total.getText().length() > 0);
        AppRun.screenshot(fares, "air-4-farebreakup");
        assertEquals("117,000 Ks", total.getText().toString());
        assertTrue(AppRun.visibleText(fares).toString(), AppRun.visibleText(fares).toString().contains(fares.getString(R.string.lbl_adult) + " (1 x 105000.0"));

        fares.findViewById(R.id.fragment_flight_details_fare_details).performClick();
        ViewPager pager = fares.findViewById(R.id.activity_fare_details_pager);
        AppRun.waitUntil(() -> pager.getCurrentItem() == 1 && AppRun.visibleText(fares).toString().contains("Date change"));
        AppRun.screenshot(fares, "air-4-farerules");
        assertTrue(last(AppRun.backend(), "/farerules").contains("FK7226-"));
    }

    @Test
    public void baggageFeeLinkOpensTheAirlinesBaggagePage() throws Exception {
        Activity details = openFirstFlight();
        details.findViewById(R.id.fragment_flight_details_baggage_url).performClick();
        Activity page = AppRun.start(AppRun.nextStarted(details));
        assertEquals("http://127.0.0.1:" + AppRun.backend().port() + "/baggage/K7",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_load_url_webview)).getLastLoadedUrl());
    }

    @Test
    public void anInternationalRoundTripIsListedAsPairedOptionsNotSplit() throws Exception {
        Activity results = searchFlights("Suvarnabhumi", true);
        AppRun.screenshot(results, "air-5-international-roundtrip");
        assertTrue(last(AppRun.backend(), "/search ").contains("\"feature:disableseparateroundtrip\":false"));
        List<String> text = AppRun.visibleText(results);
        assertTrue(text.toString(), text.contains("8M 301") && text.contains("8M 302"));
    }

    @Test
    public void anAirlineChosenOnTheFormGoesWithTheSearchAndNarrowsTheFlights() throws Exception {
        Activity form = flightFormWithAdvancedOptions();
        View airlineRow = form.findViewById(R.id.view_expandable_advance_search_operator_filter);
        assertTrue(airlineRow.isShown());
        assertEquals(java.util.Arrays.asList(form.getString(R.string.hint_promo_code)), AppRun.labels(form.getWindow().getDecorView(), R.id.view_expandable_advance_search_promocode_text));
        airlineRow.performClick();
        pickLocation(form, "KBZ"); // the airline picker: the user types, the airline found is tapped
        Activity results = searchFrom(form, "Mandalay International", false);
        assertTrue(last(AppRun.backend(), "/search ").contains("\"K7\""));
        List<String> text = AppRun.visibleText(results);
        assertTrue(text.toString(), text.contains("K7 226") && !text.contains("UB 101"));
    }

    @Test
    public void aCabinClassChosenOnTheFormIsTheClassOfTheFlightsFound() throws Exception {
        Activity form = flightFormWithAdvancedOptions();
        Spinner cabin = form.findViewById(R.id.fragment_search_form_cabinclass_spinner);
        assertTrue(cabin.isShown());
        cabin.setSelection(1);
        Activity results = searchFrom(form, "Suvarnabhumi", false);
        AppRun.screenshot(results, "air-6-business");
        assertTrue(last(AppRun.backend(), "/search ").contains("Business"));
        List<String> text = AppRun.visibleText(results);
        assertTrue(text.toString(), text.contains("8M 301") && text.contains("585,000 Ks") && !text.contains("8M 303"));
    }

    @Test
    public void theResultsFilterByAirlineStopsAndPrice() throws Exception {
        Activity results = searchFlights("Mandalay International", false);
        shadowOf(results).clickMenuItem(R.id.action_filter);
        FilterActivity filter = BusJobsTest.opened(results, FilterActivity.class);
        pick(filter, R.id.fragment_advance_filter_operator_layout, "Air KBZ");
        pick(filter, R.id.fragment_advance_filter_stop_layout, "Non-stop");
        View prices = filter.findViewById(R.id.view_fare_view_rangebar); // the highest price dragged to the middle of the range
        long t = SystemClock.uptimeMillis();
        prices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, prices.getWidth() - 1, prices.getHeight() / 2f, 0));
        prices.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, prices.getWidth() / 2f, prices.getHeight() / 2f, 0));
        AppRun.screenshot(filter, "air-7-filter");
        filter.findViewById(R.id.fragment_advance_filter_fab).performClick();
        BusJobsTest.returnResult(results, filter);
        AppRun.waitUntil(() -> {
            List<String> text = AppRun.visibleText(results);
            return text.contains("K7 222") && !text.contains("K7 226") && !text.contains("K7 224") && !text.contains("UB 101");
        });
        // Clear all: every flight again, and the filter screen opens again with nothing picked
        FilterActivity again = clearAllAndReopen(results, () -> AppRun.visibleText(results).containsAll(List.of("K7 222", "K7 226", "K7 224", "UB 101")));
        assertEquals("Air KBZ, Myanmar National Airlines", ((TextView) again.findViewById(R.id.fragment_advance_filter_bus_operator_values)).getText().toString());
    }

    // ---------------------------------------------------------------- the user's steps

    /** The results' filter screen, Clear all; back on the results until they show unfiltered, then the filter screen opened again. */
    static FilterActivity clearAllAndReopen(Activity results, java.util.function.BooleanSupplier unfiltered) {
        shadowOf(results).clickMenuItem(R.id.action_filter);
        FilterActivity filter = BusJobsTest.opened(results, FilterActivity.class);
        filter.findViewById(R.id.fragment_advance_filter_clear_fab).performClick();
        BusJobsTest.returnResult(results, filter);
        AppRun.waitUntil(unfiltered);
        shadowOf(results).clickMenuItem(R.id.action_filter);
        return BusJobsTest.opened(results, FilterActivity.class);
    }

    /** From home: the air tile, the form filled through its pickers (RGN to the destination), Search; the results screen. */
    static Activity searchFlights(String destination, boolean roundTrip) throws Exception {
        return searchFlights(AppRun.launchHome(), destination, roundTrip);
    }

    static Activity searchFlights(LandingActivity home, String destination, boolean roundTrip) {
        Activity results = searchFrom(openFlightForm(home), destination, roundTrip);
        AppRun.waitUntil(() -> AppRun.visibleText(results).toString().contains(" Ks"));
        return results;
    }

    /** From home: the air tile; the flight search form. */
    static Activity openFlightForm() throws Exception {
        return openFlightForm(AppRun.launchHome());
    }

    static Activity openFlightForm(LandingActivity home) {
        GridView tiles = home.findViewById(R.id.fragment_landing_page_business_grid_view);
        AppRun.waitUntil(() -> tiles.getChildCount() > 0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (textOf(tiles.getChildAt(i)).contains(home.getString(R.string.business_air_lbl))) {
                tiles.getChildAt(i).findViewById(R.id.landing_pager_linear_layout1).performClick();
            }
        }
        return AppRun.start(AppRun.nextStarted(home));
    }

    /** From home: the air tile, then the form's advanced options opened. */
    static Activity flightFormWithAdvancedOptions() throws Exception {
        Activity form = openFlightForm();
        form.findViewById(R.id.view_custom_expandable_tableview_parent).performClick();
        return form;
    }

    /** The form filled through its pickers (RGN to the destination, one way or round trip), Search; the results screen. */
    static Activity searchFrom(Activity form, String destination, boolean roundTrip) {
        if (roundTrip) {
            form.findViewById(R.id.view_tab_switcher_tab_1).performClick();
        }
        form.findViewById(R.id.fragment_oneway_roundtrip_leaving_from_view).performClick();
        pickLocation(form, "RGN");
        pickLocation(form, destination);
        pickDate(form);
        if (roundTrip) {
            pickDate(form);
        }
        form.findViewById(R.id.fragment_oneway_roundtrip_search).findViewById(R.id.view_custom_button_button).performClick();
        Activity results = AppRun.start(AppRun.nextStarted(form));
        AppRun.waitUntil(() -> AppRun.visibleText(results).toString().matches("(?s).*( Ks|results found).*"));
        return results;
    }

    /** The one-way results, then a tap on the first (cheapest) flight: its details screen. */
    static Activity openFirstFlight() throws Exception {
        return openFirstFlight(AppRun.launchHome());
    }

    static Activity openFirstFlight(LandingActivity home) {
        Activity results = searchFlights(home, "Mandalay International", false);
        RecyclerView list = results.findViewById(R.id.fragment_bus_filter_recycleview);
        AppRun.waitUntil(() -> HotelJobsTest.frame() && !(list.getChildAt(0) instanceof views.ShimmerView) && list.getChildAt(0).getWidth() > 0); // the first flight, laid out
        AppRun.tap(list.getChildAt(0));
        Intent intent = AppRun.nextStarted(results);
        assertEquals(FlightDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getSerializableExtra("businessObject"));
        return AppRun.start(intent);
    }

    /** The location picker the form opened: the user searches and taps the first place; the form gets the answer. */
    static void pickLocation(Activity form, String query) {
        Intent request = AppRun.nextStarted(form);
        Activity picker = AppRun.start(request);
        Toolbar bar = find(picker.getWindow().getDecorView(), Toolbar.class);
        bar.getMenu().findItem(R.id.action_search).expandActionView();
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.findViewById(R.id.view_select_city_item_rootView) != null);
        list.findViewById(R.id.view_select_city_item_rootView).performClick();
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The date picker the form opened: the user taps the second day it offers. */
    static void pickDate(Activity form) {
        Intent request = AppRun.nextStarted(form);
        Activity picker = AppRun.start(request);
        picker.findViewById(R.id.bus_booking_tomorrow_date_layout).performClick();
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A filter row's multi-selection: the value ticked, Done; back on the filter screen. */
    static void pick(FilterActivity filter, int row, String value) {
        filter.findViewById(row).performClick();
        PickerActivity picker = BusJobsTest.opened(filter, PickerActivity.class);
        HotelJobsTest.clickText(picker.getWindow().getDecorView(), value);
        picker.findViewById(R.id.fragment_filter_multi_selection_done_fab).performClick();
        BusJobsTest.returnResult(filter, picker);
    }

    /** A finger's tap on the labelled tab, once it is enabled (a disabled tab takes no tap). */
    static void select(TabLayout tabs, String label) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (label.equalsIgnoreCase(String.valueOf(tabs.getTabAt(i).getText()))) {
                View tab = tabs.getTabAt(i).view;
                AppRun.waitUntil(tab::isEnabled);
                touch(tab);
            }
        }
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    /** A finger put on the view (the round trip's Done acts on the touch, not the click). */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.waitUntil(() -> true);
    }

    /** The flight numbers of the shown list's rows, top to bottom. */
    static List<String> flightNumbers(ListView list) {
        List<String> numbers = new java.util.ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getAdapter().getCount(); i++) {
            java.util.regex.Matcher number = java.util.regex.Pattern.compile("K7 \\d{3}").matcher(textOf(list.getAdapter().getView(i, null, list)));
            if (number.find()) {
                numbers.add(number.group());
            }
        }
        return numbers;
    }

    static String firstRowText(Activity results) {
        RecyclerView list = results.findViewById(R.id.fragment_bus_filter_recycleview);
        return list.getChildCount() == 0 ? "" : textOf(list.getChildAt(0));
    }

    /** The last call the server received on the path (its request JSON). */
    static String last(BackendServer server, String path) {
        List<String> calls = new ArrayList<>(server.calls);
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(path)) {
                return calls.get(i);
            }
        }
        return "";
    }

    static String textOf(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(' ').append(textOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
