package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.screen.details.DetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.details.DetailsResponseScreenDTO;
import com.belmeto.sdk.util.DefaultObjectMapper;
import com.goautoticket.partners.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import activities.BoardingDroppingPointActivity;
import activities.BookingInfoActivity;
import activities.BookingJobsTest;
import activities.BusDetailsRoundTripActivity;
import activities.LocationPickerActivity;
import activities.PaymentActivity;
import activities.PaymentJobsTest;
import activities.PickerActivity;
import activities.SearchFormActivity;
import activities.SearchResultBusRoundTripActivity;
import backend.BackendServer;
import testutil.AppRun;

import static fragments.BusJobsTest.*;

@RunWith(RobolectricTestRunner.class)
public class BusRoundTripJobsTest {

    /**
     * The bus search form on its round-trip tab with both dates, the two result lists, a seat on a
     * departure bus and one on a return bus, then one cart for both, the booking screen and the
     * payment screen, which offers the cart each promotion once and takes a picked one off once.
     */
    @Test
    public void roundTripSearchSeatsOnBothLegsMakeOneCartWithOneOfferForIt() throws Exception {
        // the traveller step is for a signed-in user
        activities.LandingActivity home = AppRun.signedInHome("agent@example.com", "agent1234");
        SearchFormActivity form = openBusSearchForm(home);
        form.findViewById(R.id.fragment_search_form_trip_type).findViewById(R.id.view_tab_switcher_tab_1).performClick();
        form.findViewById(R.id.fragment_oneway_roundtrip_leaving_from_view).performClick();
        LocationPickerActivity from = opened(form, LocationPickerActivity.class);
        pickLocation(from, "Yan", "Yangon");
        returnResult(form, from);
        LocationPickerActivity to = opened(form, LocationPickerActivity.class);
        pickLocation(to, "Man", "Mandalay");
        returnResult(form, to);
        PickerActivity depart = opened(form, PickerActivity.class);
        depart.findViewById(R.id.bus_booking_tomorrow_date_layout).performClick();
        returnResult(form, depart);
        PickerActivity back = opened(form, PickerActivity.class); // the return date, asked for at once
        back.findViewById(R.id.bus_booking_tomorrow_date_layout).performClick();
        returnResult(form, back);
        find(form.findViewById(R.id.fragment_oneway_roundtrip_search), Button.class).performClick();

        Intent open = nextScreen(form);
        assertEquals(SearchResultBusRoundTripActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SearchResultBusRoundTripActivity> controller = Robolectric.buildActivity(SearchResultBusRoundTripActivity.class, open).setup();
        SearchResultBusRoundTripActivity results = controller.get();
        waitForText(results, "JJ Express");
        waitForText(results, "Elite Express");
        AppRun.screenshot(results, "bus-rt-1-results");
        row(results.findViewById(R.id.fragment_bus_roundtrip_recycleview_depart), "JJ Express").performClick();

        BusDetailsRoundTripActivity departure = opened(results, BusDetailsRoundTripActivity.class);
        AppRun.waitUntil(() -> seat(departure, "G1") != null);
        seat(departure, "G1").performClick();
        BoardingDroppingPointActivity boarding = opened(departure, BoardingDroppingPointActivity.class);
        ((ViewGroup) boarding.findViewById(R.id.select_boarding_dropping_point_checkbox)).getChildAt(0).performClick();
        returnResult(departure, boarding);
        departure.findViewById(R.id.fragment_bus_seat_selection_seat_fare_done_tv).performClick();
        assertTrue(departure.isFinishing());

        controller.pause().resume(); // back on the lists: the return card in front
        RecyclerView returns = results.findViewById(R.id.fragment_bus_roundtrip_recycleview_return);
        AppRun.waitUntil(() -> returns.isShown());
        row(returns, "Elite Express").performClick();
        BusDetailsRoundTripActivity arrival = opened(results, BusDetailsRoundTripActivity.class);
        AppRun.waitUntil(() -> seat(arrival, "G2") != null);
        seat(arrival, "G2").performClick();
        AppRun.screenshot(arrival, "bus-rt-2-return-seats");
        arrival.findViewById(R.id.fragment_bus_seat_selection_seat_fare_done_tv).performClick();
        // the departure bus lets its seat be paid later, the return bus doesn't: the user is asked, and goes on
        android.app.Dialog mixed = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(MyBookingsJobsTest.dialogText().contains(arrival.getString(R.string.error_bnpl_not_applied_on_both_trips)));
        AppRun.waitUntil(() -> mixed.findViewById(R.id.custom_dialogbox_positive_button).getWidth() > 0);
        AppRun.tap(mixed.findViewById(R.id.custom_dialogbox_positive_button));

        Intent booking = nextScreen(arrival);
        assertEquals("activities.BookingInfoActivity", booking.getComponent().getClassName());
        BackendServer server = AppRun.backend();
        String cart = server.calls.stream().filter(c -> c.startsWith("/create_cart ")).reduce((x, y) -> y).get();
        assertTrue(cart, cart.contains("\"B100-") && cart.contains("\"B200-") && cart.contains("\"value\":\"G2\""));
        assertTrue(booking.getStringExtra("cartToken").length() > 0);

        BookingInfoActivity screen = AppRun.start(booking); // each leg's fare breakup above the traveller step
        AppRun.waitUntil(() -> ((ViewGroup) screen.findViewById(R.id.activity_payment_container)).getChildCount() > 0);
        List<String> fares = AppRun.visibleText(screen.findViewById(R.id.activity_booking_info_fare_breakup_container));
        assertTrue(fares.toString(), !screen.isFinishing() && fares.contains("28,000 Ks") && fares.contains("27,000 Ks"));
        // the first traveller picks a pickup and drop-off for each leg
        AppRun.waitUntil(() -> screen.findViewById(R.id.view_enter_passenger_detail_bus_pickup_spinner) != null && screen.findViewById(R.id.view_enter_passenger_detail_bus_pickup_spinner).isShown());
        View traveller = screen.findViewById(R.id.payment_stepper_passenger_layout);
        labelledAbove(traveller, R.id.view_enter_passenger_detail_bus_pickup_spinner_label, R.id.view_enter_passenger_detail_bus_pickup_spinner, R.string.label_pickup_location_departure);
        labelledAbove(traveller, R.id.view_enter_passenger_detail_bus_dropoff_spinner_label, R.id.view_enter_passenger_detail_bus_dropoff_spinner, R.string.label_dropping_location_departure);
        labelledAbove(traveller, R.id.view_enter_passenger_detail_bus_pickup_spinner_label_arrival, R.id.view_enter_passenger_detail_bus_pickup_spinner_arrival, R.string.label_pickup_location_return);
        labelledAbove(traveller, R.id.view_enter_passenger_detail_bus_dropoff_spinner_label_arrival, R.id.view_enter_passenger_detail_bus_dropoff_spinner_arrival, R.string.label_dropping_location_return);
        // its seat on each leg, each labelled
        assertTrue(traveller.findViewById(R.id.view_enter_passenger_detail_bus_seat_number).isShown() && traveller.findViewById(R.id.view_enter_passenger_detail_bus_seat_number_arrival).isShown());
        assertEquals(java.util.Arrays.asList(screen.getString(R.string.label_seat_no_departure), screen.getString(R.string.label_seat_no_arrival)),
                AppRun.labels(traveller, R.id.view_enter_passenger_detail_bus_seat_number, R.id.view_enter_passenger_detail_bus_seat_number_arrival));

        PaymentActivity payment = BookingJobsTest.completeTravellers(screen, "bus-rt-3-travellers");
        TextView total = payment.findViewById(R.id.fragment_payment_total);
        AppRun.waitUntil(() -> total.getText().toString().equals("Total: 52,250 Ks")); // 55,000 Ks less the default offer's 5%
        assertEquals(2, ((ViewGroup) payment.findViewById(R.id.view_promotion_container_parent)).getChildCount()); // the data's two bus offers, each once
        PaymentJobsTest.pickOffer(payment, "2,000 Ks off");
        AppRun.waitUntil(() -> total.getText().toString().equals("Total: 53,000 Ks"));
        AppRun.screenshot(payment, "bus-rt-4-payment");
        // paid: one ticket page for each leg, with that leg's bus, date, time and stops; each leg booked under its own reference
        activities.MyBookingDetailActivity booked = HotelJobsTest.paidFromTheAgentsBalance(payment);
        List<String> tickets = tickets(booked), shown = AppRun.visibleText(booked), refs = new java.util.ArrayList<>();
        for (int i = 0; i + 2 < shown.size(); i++) {
            if (shown.get(i).equals(booked.getString(R.string.lbl_booking_ref_no))) {
                refs.add(shown.get(i + 2));
            }
        }
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", java.util.Locale.ENGLISH);
        List<String> legs = java.util.Arrays.asList(
                "JJ Express | G1 | " + java.time.LocalDate.now().plusDays(1).format(day) + " | 08:00 AM | Aung Mingalar Bus Station, Gate 3,Yangon | Kywe Se Kan Bus Station,Mandalay",
                "Elite Express | G2 | " + java.time.LocalDate.now().plusDays(2).format(day) + " | 09:00 AM | Kywe Se Kan Bus Station,Mandalay | Aung Mingalar Bus Station,Yangon");
        assertTrue(shown.toString(), shown.contains("1/2") && refs.size() == 2 && !refs.get(0).equals(refs.get(1)));
        AppRun.screenshot(booked, "bus-rt-5-booked");
        assertEquals(legs, tickets);
        assertEquals(booked.getString(R.string.lbl_itinerary_number), ((TextView) booked.findViewById(R.id.view_booking_result_itinerary_text)).getText().toString()); // the reference's caption
        for (int id : new int[]{R.id.view_booking_result_message, R.id.view_booking_result_itinerary_number}) { // white on the result's green bar
            assertEquals(android.graphics.Color.WHITE, ((TextView) booked.findViewById(id)).getCurrentTextColor());
        }
        List<String> pass = AppRun.visibleText(HotelJobsTest.shownTickets(booked).get(0)); // "Depart" heads the outbound date and time, "Return" the return rows
        int outbound = pass.indexOf(booked.getString(R.string.lbl_depart)), homeward = pass.indexOf(booked.getString(R.string.label_return));
        assertEquals(pass.toString(), java.util.stream.Stream.of(R.string.label_journey_date, R.string.depart_title, R.string.title_return_date, R.string.title_return_time,
                        R.string.label_pickup_location_return, R.string.label_dropping_location_return).map(booked::getString).collect(java.util.stream.Collectors.toList()),
                java.util.Arrays.asList(pass.get(outbound + 1), pass.get(outbound + 3), pass.get(homeward + 1), pass.get(homeward + 3), pass.get(homeward + 5), pass.get(homeward + 7)));
        TextView count = booked.findViewById(R.id.view_ticket_viewPager_count); // the arrows beside the page count go on and back
        for (int arrow : new int[]{R.id.layout_temporary_ticket_pager_next, R.id.layout_temporary_ticket_pager_prev}) {
            AppRun.dragUntilWhole(booked.findViewById(R.id.fragment_mybooking_detail_scrollview), booked.findViewById(arrow), -100);
            AppRun.tapImage(booked.findViewById(arrow));
            AppRun.waitUntil(() -> count.getText().toString().equals(arrow == R.id.layout_temporary_ticket_pager_next ? "2/2" : "1/2"));
        }
        AppRun.screenshot(booked, "bus-rt-5-booked-pager");
        for (int i = 0; i < 2; i++) { // My Bookings lists each leg: its details show its bus and its one ticket
            activities.MyBookingDetailActivity leg = MyBookingsJobsTest.openRow(home, refs.get(i), "upcoming");
            assertEquals(legs.subList(i, i + 1), tickets(leg));
            AppRun.screenshot(leg, "bus-rt-6-my-booking-leg-" + (i + 1));
        }
        // the return leg cancelled on its own: the charges are on its part, the agent gets its refund; it moves to Cancelled, the outbound leg stays
        double balance = activities.AgentJobsTest.balance(home);
        String charges = MyBookingsJobsTest.cancel(MyBookingsJobsTest.openDetail(home, refs.get(1), "upcoming"), refs.get(1))[1];
        assertTrue(charges, charges.contains("Amount paid, 27,000 Ks, Cancellation fee, 2,700 Ks, Refund amount, 24,300 Ks"));
        assertEquals(balance + 24300, activities.AgentJobsTest.balance(home), 0.001);
        activities.MyBookingDetailActivity cancelled = MyBookingsJobsTest.openDetail(home, refs.get(1), "cancelled");
        assertTrue(MyBookingsJobsTest.ticketsSayCancelled(cancelled));
        String details = AppRun.visibleText(cancelled).toString();
        assertTrue(details, details.contains("Status, :, Cancelled") && details.contains("Total Price, :, 27,000 Ks"));
        AppRun.screenshot(cancelled, "bus-rt-7-cancelled-leg");
        activities.MyBookingDetailActivity kept = MyBookingsJobsTest.openDetail(home, refs.get(0), "upcoming");
        assertEquals(legs.subList(0, 1), tickets(kept));
        details = AppRun.visibleText(kept).toString();
        assertTrue(details, details.contains("Status, :, Confirmed") && details.contains("Total Price, :, 26,000 Ks") && kept.findViewById(R.id.view_ticket_image_qrcode).isShown());
        MyBookingsJobsTest.cancel(kept, refs.get(0)); // then the outbound leg too
        MyBookingsJobsTest.openDetail(home, refs.get(0), "cancelled");
        // a details answer that holds no bus is reported, not thrown
        BelmeToAPIResponse<DetailsRequestScreenDTO, DetailsResponseScreenDTO> noBus =
                new BelmeToAPIResponse<>(Screen.BUSINESS_DETAILS, "partners-app", null, null, null, DetailsResponseScreenDTO.class, false);
        noBus.setResponse(new DefaultObjectMapper().readValue("{\"response\":[{\"item\":[]}]}", DetailsResponseScreenDTO.class)).setSuccess(true);
        departure.onBelmeToAPIResponse(noBus);
    }

    /** Once the ticket pager shows (its tickets are drawn as the clock moves on): each shown ticket's bus, seat, journey date, departure time, boarding and dropping points (with their cities). */
    static List<String> tickets(android.app.Activity screen) {
        AppRun.waitUntil(() -> HotelJobsTest.frame() && screen.findViewById(R.id.view_ticket_viewPager) != null && screen.findViewById(R.id.view_ticket_viewPager).isShown());
        List<String> tickets = new java.util.ArrayList<>();
        for (views.TicketView ticket : HotelJobsTest.shownTickets(screen)) {
            java.util.Map<String, String> rows = HotelJobsTest.ticketRows(ticket);
            tickets.add(String.join(" | ", ((TextView) ticket.findViewById(R.id.view_ticket_bus_name)).getText(), rows.get(screen.getString(R.string.seat_no)),
                    rows.get(screen.getString(R.string.label_journey_date)), rows.get(screen.getString(R.string.depart_title)),
                    rows.get(screen.getString(R.string.boarding_point)), rows.get(screen.getString(R.string.dropping_point))).replaceAll(" \\d\\d:\\d\\d,", ",")); // a stop's time shows after booking, not in My Bookings
        }
        return tickets;
    }
}
