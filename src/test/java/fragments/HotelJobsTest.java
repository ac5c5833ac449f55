package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import activities.HotelDetailsActivity;
import activities.LandingActivity;
import activities.PropertyDetailMapView;
import activities.SearchFormActivity;
import activities.SearchResultActivity;
import service.KeyValueStore;
import testutil.AppRun;

/** The hotel jobs: results, map of results, details with their tabs, gallery, room policy and price breakup, booking a room. */
@RunWith(RobolectricTestRunner.class)
public class HotelJobsTest {

    @After
    public void ticketsSaved() {
        AppRun.ticketsSaved();
    }

    @Test
    public void searchFromTheHotelTileListsTheCityHotelsAndARowOpensTheHotel() throws Exception {
        SearchResultActivity results = searchHotels();
        AppRun.waitUntil(() -> frame() && findText(results.getWindow().getDecorView(), "Shwe Garden Hotel") != null);
        AppRun.screenshot(results, "hotel-results");
        String text = AppRun.visibleText(results).toString();
        assertTrue(text, text.contains("Downtown Riverside Inn") && text.contains("49,500 Ks") && !text.contains("Royal Moat"));
        assertTrue(text, text.indexOf("Downtown Riverside Inn") < text.indexOf("Shwe Garden Hotel")); // cheapest first
        String search = BusJobsTest.lastCall("/search");
        assertTrue(search, search.contains("{\"age\":5,") && search.contains("\"type\":1")); // the child of 5

        // sorted by rating (the tab tapped again turns the order): the four-star hotel comes first
        android.support.design.widget.TabLayout sorts = results.findViewById(R.id.activity_search_result_tablayout);
        View byRating = ((ViewGroup) sorts.getChildAt(0)).getChildAt(2);
        backend.BackendServer server = AppRun.backend();
        AppRun.waitUntil(() -> frame() && sorts.getSelectedTabPosition() >= 0); // the applied sort's tab is marked a moment after the list shows
        byRating.performClick();
        AppRun.waitUntil(() -> frame() && server.calls.stream().anyMatch(c -> c.startsWith("/search_page") && c.contains("rating")) && byRating.isEnabled());
        byRating.performClick();
        waitFor(results, "hotel-results-by-rating", () -> {
            String shown = AppRun.visibleText(results).toString();
            return shown.indexOf("Shwe Garden Hotel") >= 0 && shown.indexOf("Shwe Garden Hotel") < shown.indexOf("Downtown Riverside Inn");
        });

        AppRun.tapImage(results.findViewById(R.id.activity_bus_filter_fab));
        assertEquals(PropertyDetailMapView.class.getName(), AppRun.nextStarted(results).getComponent().getClassName());

        clickText(results.findViewById(R.id.fragment_bus_filter_recycleview), "Shwe Garden Hotel");
        Intent details = AppRun.nextStarted(results);
        assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("H1001", details.getStringExtra("id"));
        HotelDetailsActivity hotel = AppRun.start(details);
        waitFor(hotel, "hotel-details-from-results", () -> findText(hotel.findViewById(R.id.activity_hotel_detail_pager), "Deluxe Double Room") != null);
        assertTrue(AppRun.visibleText(hotel).toString(), AppRun.visibleText(hotel).contains("2 nights"));
    }

    @Test
    public void theResultsFilterByTheFiltersTheFilterScreenShowsForHotels() throws Exception {
        SearchResultActivity results = searchHotels();
        AppRun.waitUntil(() -> frame() && findText(results.getWindow().getDecorView(), "Shwe Garden Hotel") != null);
        shadowOf(results).clickMenuItem(R.id.action_filter);
        activities.FilterActivity filter = BusJobsTest.opened(results, activities.FilterActivity.class);
        String shown = AppRun.visibleText(filter).toString();
        assertTrue(shown, shown.contains("49,500 Ks") && shown.contains("77,000 Ks")); // the results' price range
        FlightJobsTest.pick(filter, R.id.fragment_advance_filter_bus_amenity__layout, "Laundry");
        AppRun.tap(filter.findViewById(R.id.star_4)); // all stars are applied at first: a finger takes four stars off
        AppRun.screenshot(filter, "hotel-filter");
        filter.findViewById(R.id.fragment_advance_filter_fab).performClick();
        BusJobsTest.returnResult(results, filter);
        waitFor(results, "hotel-results-filtered", () -> findText(results.getWindow().getDecorView(), "Shwe Garden Hotel") == null
                && findText(results.getWindow().getDecorView(), "Downtown Riverside Inn") != null);
        assertTrue(BusJobsTest.lastCall("/search_page").contains("\"name\":\"starrating\",\"type\":\"list\",\"values\":[\"3\"]"));
        activities.FilterActivity again = FlightJobsTest.clearAllAndReopen(results, () -> frame() && findText(results.getWindow().getDecorView(), "Shwe Garden Hotel") != null);
        AppRun.screenshot(again, "hotel-filter-cleared");
        assertEquals("Free WiFi, Swimming Pool, Restaurant, Airport Shuttle, 24-hour Front Desk, Laundry",
                ((TextView) again.findViewById(R.id.fragment_advance_filter_amenities_values)).getText().toString());
    }

    @Test
    public void theMapOfResultsShowsAMarkerPerHotelAndItsInfoWindowOpensTheHotel() throws Exception {
        hotelSearchDone();
        PropertyDetailMapView map = AppRun.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PropertyDetailMapView.class));
        AppRun.waitUntil(() -> frame() && mapFragment(map) != null && mapFragment(map).getView() != null);
        SupportMapFragment fragment = mapFragment(map);
        tapHotelMarker(fragment);
        waitFor(map, "hotel-map", () -> findText(fragment.getView(), "Shwe Garden Hotel") != null);
        clickText(fragment.getView(), "Shwe Garden Hotel");
        Intent details = AppRun.nextStarted(map);
        assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("H1001", details.getStringExtra("id"));
    }

    @Test
    public void hotelDetailsShowTheRoomsPhotosFacilitiesAndLocationTabs() throws Exception {
        HotelDetailsActivity details = openHotel("H1001");
        AppRun.screenshot(details, "hotel-details");
        String summary = AppRun.visibleText(details).toString();
        assertTrue(summary, summary.contains("Deluxe Double Room") && summary.contains("Family Suite") && summary.contains("Breakfast included"));
        android.support.v4.view.ViewPager pager = details.findViewById(R.id.activity_hotel_detail_pager);

        tab(details, 2);
        AppRun.screenshot(details, "hotel-facilities");
        assertTrue(AppRun.visibleText(details).toString(), AppRun.visibleText(details).contains("Airport Shuttle"));

        tab(details, 3);
        SupportMapFragment location = null;
        for (Fragment page : details.getSupportFragmentManager().getFragments()) {
            if (page instanceof MapViewFragment) {
                location = (SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map_view_fragment_map);
            }
        }
        View mapView = location.getView();
        tapHotelMarker(location);
        waitFor(details, "hotel-location", () -> findText(mapView, "Shwe Garden Hotel") != null);

        tab(details, 1);
        RecyclerView photos = details.findViewById(R.id.fragment_hotel_photo_gallery_recycler_view);
        AppRun.waitUntil(() -> frame() && photos.getChildCount() == 3);
        AppRun.screenshot(details, "hotel-photos");
        photos.getChildAt(1).findViewById(R.id.fragment_hotel_photo_gallery_adapter_imageview).performClick();
        Intent gallery = AppRun.nextStarted(details);
        assertEquals(1, gallery.getIntExtra("image_index", -1));
        Activity full = AppRun.start(gallery);
        AppRun.screenshot(full, "hotel-gallery");
        android.support.v4.view.ViewPager shown = full.findViewById(R.id.activity_hotel_image_gallery_viewPager);
        assertEquals(1, shown.getCurrentItem());
        AppRun.drag(shown, -250, 0); // a finger swipes to the third photo, then back to the first
        assertEquals(2, shown.getCurrentItem());
        AppRun.drag(shown, 250, 0);
        AppRun.drag(shown, 250, 0);
        assertEquals(0, shown.getCurrentItem());
        RecyclerView thumbnails = full.findViewById(R.id.activity_hotel_image_gallery);
        AppRun.tap(thumbnails.getChildAt(2).findViewById(R.id.hotel_image_gallery_viewPager_item_imageview_thumbnail));
        assertEquals(2, shown.getCurrentItem());
    }

    @Test
    public void aRoomsPolicyIconShowsItsPolicyAndPriceBreakup() throws Exception {
        HotelDetailsActivity details = openHotel("H1001");
        View room = findText(details.findViewById(R.id.activity_hotel_detail_pager), "Superior Twin Room");
        while (!(room instanceof views.RoomCellView)) {
            room = (View) room.getParent();
        }
        room.findViewById(R.id.view_hotel_room_list_room_policy).performClick();
        Activity policy = AppRun.start(AppRun.nextStarted(details));
        // the rate's terms from the server, with the hotel's and the room's policies
        waitFor(policy, "hotel-policy", () -> findText(policy.getWindow().getDecorView(), "This rate cannot be cancelled") != null);
        String text = AppRun.visibleText(policy).toString();
        assertTrue(text, text.contains("Check-in from 14:00") && text.contains("Non-refundable rate."));
        // the price breakup tab: the room's rate and taxes for two nights
        android.support.design.widget.TabLayout tabs = find(policy.getWindow().getDecorView(), android.support.design.widget.TabLayout.class);
        tabs.getTabAt(1).select();
        waitFor(policy, "hotel-fare-breakup", () -> findText(policy.getWindow().getDecorView(), "154,000 Ks") != null);
    }

    @Test
    public void bookingARoomCreatesACartAndOpensTheBookingScreen() throws Exception {
        HotelDetailsActivity details = openHotel("H1001");
        View room = findText(details.findViewById(R.id.activity_hotel_detail_pager), "Deluxe Double Room");
        while (!(room instanceof views.RoomCellView)) {
            room = (View) room.getParent();
        }
        room.findViewById(R.id.view_room_single_cell_book).findViewById(R.id.view_custom_button_button).performClick();
        Intent booking = AppRun.nextStarted(details);
        assertEquals(activities.BookingInfoActivity.class.getName(), booking.getComponent().getClassName());
        assertTrue(booking.getStringExtra("cartToken").startsWith("C"));
        String cart = AppRun.backend().calls.stream().filter(c -> c.startsWith("/create_cart")).findFirst().orElse("");
        assertTrue(cart, cart.contains("\"key\":\"H1001\"") && cart.contains("\"value\":\"H1001-DBL\""));
    }

    @Test
    public void twoRoomsBookedAndPaidFromTheAgentsBalanceGiveEachGuestAVoucherOfTheirRoomAndStay() throws Exception {
        LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        // room 1: two adults and a child, room 2: two adults, from tomorrow for a night
        SearchResultActivity results = searchHotels(home, R.id.bus_booking_tomorrow_date_layout, 2);
        View list = results.findViewById(R.id.fragment_bus_filter_recycleview);
        AppRun.waitUntil(() -> frame() && findText(list, "Shwe Garden Hotel") != null);
        AppRun.tap(findText(list, "Shwe Garden Hotel"));
        HotelDetailsActivity hotel = AppRun.start(AppRun.nextStarted(results));
        View rooms = hotel.findViewById(R.id.activity_hotel_detail_pager);
        AppRun.waitUntil(() -> frame() && findText(rooms, "Deluxe Double Room") != null);
        ViewGroup pair = (ViewGroup) findText(rooms, "Deluxe Double Room").getParent();
        while (!(pair.getChildAt(0) instanceof views.RoomCellView)) {
            pair = (ViewGroup) pair.getParent();
        }
        View book = pair.getChildAt(1).findViewById(R.id.view_room_single_cell_book).findViewById(R.id.view_custom_button_button); // the pair's Book
        AppRun.dragUntilWhole(rooms, book, -60);
        AppRun.tap(book);
        activities.BookingInfoActivity booking = AppRun.start(AppRun.nextStarted(hotel));
        // guest 1 keeps the agent's name and is born on the 15th; guest 2 is named by finger
        AppRun.waitUntil(() -> booking.findViewById(R.id.stepper_1_birthdate) != null && booking.findViewById(R.id.stepper_1_birthdate).isShown());
        View page = booking.findViewById(R.id.payment_stepper_passenger_scrollview);
        activities.AccountJobsTest.pickDay(booking, page, R.id.stepper_1_birthdate, "15");
        View guest2 = activities.AgentJobsTest.views(booking.getWindow().getDecorView(), views.PassengerDetailsFormHotel.class).get(1);
        ViewGroup forms = (ViewGroup) guest2.getParent();
        View header = forms.getChildAt(forms.indexOfChild(guest2) - 1).findViewById(R.id.view_custom_expandable_tableview_parent); // "Guest 2", above its form
        AppRun.dragUntilWhole(page, header, -50);
        AppRun.tap(header);
        int[] fields = {R.id.view_enter_passenger_hotel_stepper_1_first_name, R.id.view_enter_passenger_hotel_stepper_1_last_name};
        String[] names = {"Hla", "Win"};
        for (int i = 0; i < fields.length; i++) {
            View box = guest2.findViewById(fields[i]).findViewById(R.id.view_name_edittext_edittext);
            AppRun.dragUntilWhole(page, box, -50);
            AppRun.type(box, names[i]);
        }
        AppRun.screenshot(booking, "hotel-two-guests");
        AppRun.tap(findText(booking.getWindow().getDecorView(), "COMPLETE"));
        activities.MyBookingDetailActivity voucher = paidFromTheAgentsBalance(AppRun.start(AppRun.nextStarted(booking)));
        String ref = AppRun.visibleText(voucher).stream().filter(t -> t.startsWith("GT-")).findFirst().get();
        AppRun.screenshot(voucher, "hotel-voucher");
        assertGuestsRoomsAndStay(voucher);
        assertGuestsRoomsAndStay(MyBookingsJobsTest.openRow(home, ref, "upcoming")); // its e-ticket in My Bookings
    }

    /** On the payment screen: "Agent balance", Pay Now; the result screen once it says the booking is confirmed. */
    static activities.MyBookingDetailActivity paidFromTheAgentsBalance(activities.PaymentActivity payment) {
        android.widget.RadioGroup gateways = payment.findViewById(R.id.fragment_payment_gateways);
        AppRun.waitUntil(() -> gateways.getChildCount() > 0);
        View paymentPage = (View) gateways.getParent().getParent();
        for (View choice : new View[]{findText(gateways, "Agent balance"), payment.findViewById(R.id.fragment_payment_pay)}) {
            AppRun.dragUntilWhole(paymentPage, choice, -50);
            AppRun.tap(choice);
        }
        Intent result = AppRun.nextStarted(payment);
        shadowOf(payment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // tickets are kept as files
        activities.MyBookingDetailActivity booked = AppRun.start(result);
        AppRun.waitUntil(() -> AppRun.visibleText(booked).contains(booked.getString(R.string.booking_message_success)));
        return booked;
    }

    /** The tickets the screen shows (a traveller's tearable ticket keeps a second copy hidden until it is torn). */
    static List<views.TicketView> shownTickets(Activity screen) {
        List<views.TicketView> shown = activities.AgentJobsTest.views(screen.getWindow().getDecorView(), views.TicketView.class);
        shown.removeIf(ticket -> !ticket.isShown());
        return shown;
    }

    /** Each guest's ticket: the room type, its adults and children, the check-in (tomorrow) and check-out (the day after), dates and times. */
    static void assertGuestsRoomsAndStay(Activity booked) {
        AppRun.waitUntil(() -> shownTickets(booked).size() >= 2);
        List<views.TicketView> tickets = shownTickets(booked);
        assertEquals(2, tickets.size()); // one per guest
        Map<String, String> seen = new TreeMap<>();
        DateTimeFormatter day = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH);
        for (views.TicketView ticket : tickets) {
            Map<String, String> row = ticketRows(ticket);
            seen.put(row.get(booked.getString(R.string.lbl_guest_name)), String.join(" | ", row.get(booked.getString(R.string.lbl_room_type)),
                    row.get(booked.getString(R.string.lbl_adults)), row.get(booked.getString(R.string.lbl_children)),
                    row.get(booked.getString(R.string.checkin_date)), String.valueOf(row.get(booked.getString(R.string.lbl_checkin_time)) != null),
                    row.get(booked.getString(R.string.checkout_date)), String.valueOf(row.get(booked.getString(R.string.lbl_checkout_time)) != null)));
        }
        String stay = LocalDate.now().plusDays(1).format(day) + " | true | " + LocalDate.now().plusDays(2).format(day) + " | true";
        assertEquals("{Golden Travels=Deluxe Double Room | 2 | 1 | " + stay + ", Hla Win=Deluxe Double Room | 2 | 0 | " + stay + "}", seen.toString());
    }

    /** The ticket's shown rows: each title and the text under it. */
    static Map<String, String> ticketRows(View ticket) {
        List<String> texts = AppRun.visibleText(ticket);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i + 1 < texts.size(); i++) {
            rows.putIfAbsent(texts.get(i), texts.get(i + 1));
        }
        return rows;
    }

    @Test
    public void eachRoomSaysWhetherItsRateIsRefundable() throws Exception {
        HotelDetailsActivity details = openHotel("H1001");
        View pager = details.findViewById(R.id.activity_hotel_detail_pager);
        View deluxe = findText(pager, "Deluxe Double Room"), twin = findText(pager, "Superior Twin Room");
        while (!(deluxe instanceof views.RoomCellView)) {
            deluxe = (View) deluxe.getParent();
        }
        while (!(twin instanceof views.RoomCellView)) {
            twin = (View) twin.getParent();
        }
        assertTrue(AppRun.visibleText(deluxe).toString(), AppRun.visibleText(deluxe).contains(details.getString(R.string.label_refundable)));
        assertTrue(AppRun.visibleText(twin).toString(), AppRun.visibleText(twin).contains(details.getString(R.string.label_non_refundable)));
    }

    @Test
    public void theFormsRowsAreLabelledAndTheCheckInCalendarOffersTodayFirst() throws Exception {
        SearchFormActivity form = AppRun.start(hotelTile(AppRun.launchHome()));
        assertFalse(form.findViewById(R.id.fragment_search_form_trip_type).isShown()); // a hotel stay has no trip type
        form.findViewById(R.id.fragment_search_form_hotel_checkin_date).performClick();
        Intent pick = AppRun.nextStarted(form);
        Activity picker = AppRun.start(pick);
        AppRun.screenshot(picker, "hotel-checkin-calendar");
        assertEquals(picker.getString(R.string.today), ((TextView) picker.findViewById(R.id.bus_booking_today_text)).getText().toString());
        picker.findViewById(R.id.bus_booking_today_date_layout).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View checkIn = form.findViewById(R.id.fragment_search_form_hotel_checkin_date); // the picked date under its header
        waitFor(form, "hotel-form", () -> findText(checkIn, form.getString(R.string.checkin_date)) != null && findText(checkIn, form.getString(R.string.checkin_date)).getHeight() > 0);
        for (int[] row : new int[][]{{R.id.fragment_search_form_hotel_location, R.string.label_city}, {R.id.fragment_search_form_hotel_checkout_date, R.string.checkout_date}}) {
            assertEquals(form.getString(row[1]), String.valueOf(((views.CustomHeaderWithIconAndTextView) form.findViewById(row[0])).getTextObject().getHint()));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the hotel as a result row does (its id; the row's hotel kept in "selected_hotel"), after a search. */
    static HotelDetailsActivity openHotel(String id) throws Exception {
        hotelSearchDone();
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("selected_hotel", 0).edit().putString("hotel_name", "Shwe Garden Hotel")
                .putString("image", "").putString("city", "Yangon").putInt("rating", 4).putString("amount", "77,000 Ks").commit();
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("hotel_pax_preferences", 0).edit().putString("1", "2").commit();
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HotelDetailsActivity.class).putExtra("id", id);
        HotelDetailsActivity details = AppRun.start(open);
        AppRun.waitUntil(() -> frame() && details.findViewById(R.id.activity_hotel_detail_tablayout).isShown()
                && findText(details.findViewById(R.id.activity_hotel_detail_pager), "Deluxe Double Room") != null);
        return details;
    }

    static void tab(HotelDetailsActivity details, int index) {
        ((android.support.design.widget.TabLayout) details.findViewById(R.id.activity_hotel_detail_tablayout)).getTabAt(index).select();
        for (int i = 0; i < 10; i++) {
            frame();
        }
    }

    /** Home -> hotel tile -> form: Yangon, check-in and check-out from the date picker -> search; the results screen. */
    static SearchResultActivity searchHotels() throws Exception {
        return searchHotels(AppRun.launchHome(), R.id.bus_booking_today_date_layout, 1);
    }

    /** The same search from the given home screen (a signed-in user's), checking in on the option picked, for the rooms (the next with two adults). */
    static SearchResultActivity searchHotels(LandingActivity home, int checkIn, int rooms) throws Exception {
        SearchFormActivity form = AppRun.start(hotelTile(home));
        form.findViewById(R.id.fragment_search_form_hotel_location).performClick();
        Intent pickPlace = AppRun.nextStarted(form);
        Activity picker = AppRun.start(pickPlace);
        picker.findViewById(R.id.action_search).performClick(); // the search icon opens the search field
        AppRun.waitUntil(() -> find(picker.getWindow().getDecorView(), SearchView.class) != null);
        find(picker.getWindow().getDecorView(), SearchView.class).setQuery("Yang", false);
        RecyclerView places = picker.findViewById(R.id.recyclerview);
        AppRun.waitUntil(() -> places.getChildCount() > 0 && findText(places, "Yangon") != null);
        for (int i = 0; i < places.getChildCount(); i++) {
            if (findText(places.getChildAt(i), "Yangon") != null) {
                places.getChildAt(i).findViewById(R.id.view_select_city_item_rootView).performClick();
                break;
            }
        }
        shadowOf(form).receiveResult(pickPlace, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pickDate(form, checkIn);
        pickDate(form, R.id.bus_booking_tomorrow_date_layout);
        // room 1's guests: a finger adds a child, whose ages are a row under the pickers that scrolls sideways, picks 4, then 5
        AppRun.tap(form.findViewById(R.id.view_add_room_box_parent));
        android.app.Dialog guests = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        views.CustomNumberPicker children = guests.findViewById(R.id.dialog_pax_picker_child_count);
        AppRun.waitUntil(() -> children.plus.getWidth() > 0);
        AppRun.tap(children.plus);
        View ages = ((ViewGroup) guests.findViewById(R.id.dialog_pax_picker_child_age_picket_container)).getChildAt(0);
        View five = findText(ages, "5");
        assertTrue(((View) ages.getParent()).getTop() >= children.getBottom()); // under the title and the pickers
        AppRun.dragUntilWhole((View) guests.findViewById(R.id.custom_dialogbox_content).getParent(), ages, -50);
        AppRun.dragUntilWhole((View) guests.findViewById(R.id.radioGroup).getParent(), five, -60, 0);
        AppRun.tap(findText(ages, "4"));
        AppRun.tap(five); // the age picked last counts
        AppRun.tap(guests.findViewById(R.id.custom_dialogbox_positive_button));
        for (int room = 1; room < rooms; room++) {
            AppRun.tap(((views.CustomNumberPicker) form.findViewById(R.id.fragment_oneway_roundtrip_hotel_room_counter)).plus);
        }
        form.findViewById(R.id.fragment_oneway_roundtrip_search).findViewById(R.id.view_custom_button_button).performClick();
        return AppRun.start(AppRun.nextStarted(form));
    }

    /** Taps the hotel tile of the home screen (which stores the selected business) and returns the form's intent. */
    static Intent hotelTile(LandingActivity home) {
        GridView tiles = home.findViewById(R.id.fragment_landing_page_business_grid_view);
        AppRun.waitUntil(() -> tiles.getAdapter() != null && tiles.getChildCount() > 0);
        clickText(tiles, home.getString(R.string.business_hotel_lbl));
        return AppRun.nextStarted(home);
    }

    /**
     * The state a hotel search leaves (the hotel business chosen on the home screen, the search token
     * of the results stored as the result list stores it), for the screens opened from the results.
     */
    static String hotelSearchDone() throws Exception {
        LandingActivity home = AppRun.launchHome();
        hotelTile(home);
        LocalDate in = LocalDate.now().plusDays(10);
        String body = "{\"request\":{\"criteriaInfo\":[{\"locationInfo\":{\"fromLocation\":{\"id\":\"YGN\"}},\"dateInfo\":{\"startDate\":\""
                + in + "T00:00:00\",\"endDate\":\"" + in.plusDays(2) + "T00:00:00\"}}],\"paxInfo\":[{\"item\":[{\"type\":0,\"quantity\":2}]}]}}";
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + home.getString(R.string.api_host) + "/search/hotel").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String reply = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        String token = reply.replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
        new KeyValueStore(home).putValue("token", token);
        return token;
    }

    static SupportMapFragment mapFragment(Activity map) {
        Fragment f = ((android.support.v4.app.FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.activity_property_detail_mapview_container);
        return f == null ? null : (SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map_view_fragment_map);
    }

    /** Taps the map where its Shwe Garden Hotel marker is drawn (which shows the marker's info window). */
    static void tapHotelMarker(SupportMapFragment fragment) {
        GoogleMap[] google = new GoogleMap[1];
        fragment.getMapAsync(m -> google[0] = m);
        AppRun.waitUntil(() -> frame() && google[0] != null);
        Point at = google[0].getProjection().toScreenLocation(new LatLng(16.821, 96.156));
        tap(fragment.getView(), at.x, at.y);
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits (the clock running) until the condition holds, then screenshots the activity (also when it never holds). */
    static void waitFor(Activity activity, String screen, java.util.function.BooleanSupplier condition) throws Exception {
        try {
            AppRun.waitUntil(() -> frame() && condition.getAsBoolean());
        } finally {
            AppRun.screenshot(activity, screen);
        }
    }

    /** Lets the clock run one frame, so that views changed are laid out (true, for use in conditions). */
    static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    static void pickDate(Activity form, int option) {
        Intent pick = AppRun.nextStarted(form);
        Activity picker = AppRun.start(pick);
        picker.findViewById(option).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view holding the text, or its nearest clickable ancestor. */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("no clickable " + text, v);
        v.performClick();
    }
}
