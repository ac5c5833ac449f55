package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.goautoticket.partners.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import views.CustomDateWithTitle;
import views.CustomEditTextView;
import testutil.AppRun;

/**
 * A cart made as the seat, flight and hotel screens make it (CREATE_CART after a search) opens the
 * booking screen; the traveller step completes (ADD_TRAVELLERS), the payment screen books the cart
 * with a gateway whose stand-in answers unpaid, the answer goes to PATH_SELTATRA_TRANSACTION_MANUAL
 * and the booking shows unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    @After
    public void ticketsSaved() {
        AppRun.ticketsSaved();
    }

    @Test
    public void busSeatCartIsBookedAndItsCardPaymentEndsUnpaid() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        String cart = AppRun.createCart(home, "bus", AppRun.search(home, "bus", "YGN", "MDL", 7), "B2");
        BookingInfoActivity booking = AppRun.start(new Intent(home, BookingInfoActivity.class).putExtra("cartToken", cart));
        AppRun.waitUntil(() -> booking.findViewById(R.id.view_enter_passenger_detail_bus_first_name) != null);
        assertEquals(Arrays.asList(booking.getString(R.string.hint_first_name), booking.getString(R.string.title_email)), AppRun.labels(booking.getWindow().getDecorView(),
                R.id.view_enter_passenger_detail_bus_first_name, R.id.view_enter_passenger_detail_bus_email_edittext));
        // each date says what it holds, and a finger on its box picks a day
        assertEquals(Arrays.asList(booking.getString(R.string.title_birthdate), booking.getString(R.string.title_anniversary_date)), AppRun.labels(booking.getWindow().getDecorView(),
                R.id.view_enter_passenger_detail_bus_birthdate, R.id.view_enter_passenger_detail_bus_anniversarydate));
        AccountJobsTest.pickDay(booking, booking.findViewById(R.id.payment_stepper_passenger_scrollview), R.id.view_enter_passenger_detail_bus_birthdate, "15");
        AccountJobsTest.pickDay(booking, booking.findViewById(R.id.payment_stepper_passenger_scrollview), R.id.view_enter_passenger_detail_bus_anniversarydate, "20");
        // a finger on the document box opens the document dialog: the NRC entered shows in the box and goes with the traveller
        android.support.design.widget.TextInputLayout document = booking.findViewById(R.id.view_enter_passenger_detail_bus_document_information);
        AppRun.dragUntilWhole(booking.findViewById(R.id.payment_stepper_passenger_scrollview), document, -50);
        AppRun.tap(document);
        fillNrc(booking);
        assertTrue(document.getEditText().getText().toString().contains("123456"));
        assertTrue(fragments.MyBookingsJobsTest.keyValueRowsOnOneLine(booking.findViewById(R.id.view_bus_farebreakup_keyvalue)) > 0);
        // the step's title card: its number and title
        assertEquals(Arrays.asList("1", booking.getString(R.string.stepper_passenger_detail)), Arrays.asList(((TextView) booking.findViewById(R.id.fragment_payment_horizontal_stepper_title_count)).getText().toString(),
                ((TextView) booking.findViewById(R.id.fragment_payment_horizontal_stepper_title)).getText().toString()));
        int before = AppRun.backend().calls.size();
        PaymentActivity payment = completeTravellers(booking, "1-bus-travellers");
        assertTrue(AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/add_travellers") && c.contains("123456")));
        payAndExpectUnpaid(payment, "Credit / Debit Card", "2C2P", "1-bus");
    }

    @Test
    public void flightCartIsBookedAndItsCardPaymentEndsUnpaid() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        String cart = AppRun.createCart(home, "air", AppRun.search(home, "air", "RGN", "MDL-A", 7), null);
        BookingInfoActivity booking = AppRun.start(new Intent(home, BookingInfoActivity.class).putExtra("cartToken", cart));
        enterNrc(booking);
        nameTheTraveller(booking);
        assertEquals("117,000 Ks", ((TextView) booking.findViewById(R.id.view_flight_farebreakup_total)).getText().toString());
        PaymentActivity payment = completeTravellers(booking, "2-air-travellers");
        payAndExpectUnpaid(payment, "Credit / Debit Card", "2C2P", "2-air");
    }

    /** Clear on a flight traveller's form takes the add-on chosen on it off the cart. */
    @Test
    public void flightTravellerClearTakesItsAddOnOffTheCart() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        String cart = AppRun.createCart(home, "air", AppRun.search(home, "air", "RGN", "MDL-A", 7), null);
        BookingInfoActivity booking = AppRun.start(new Intent(home, BookingInfoActivity.class).putExtra("cartToken", cart));
        Spinner baggage = booking.findViewById(R.id.view_enter_passenger_detail_flight_baggage_departure_spinner);
        int before = AppRun.backend().calls.size();
        baggage.setSelection(1);
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/add_addons")));
        java.util.regex.Matcher added = java.util.regex.Pattern.compile("\"data\":\\[\"([^\"]+)\"").matcher(
                AppRun.callsSince(before).stream().filter(c -> c.startsWith("/add_addons")).findFirst().get());
        assertTrue(added.find());
        int cleared = AppRun.backend().calls.size();
        java.util.ArrayList<View> clear = new java.util.ArrayList<>(); // the button carries the traveller's index as its id
        booking.getWindow().getDecorView().findViewsWithText(clear, booking.getString(R.string.layout_clear), View.FIND_VIEWS_WITH_TEXT);
        clear.stream().filter(v -> v instanceof android.widget.Button).findFirst().get().performClick();
        AppRun.waitUntil(() -> AppRun.callsSince(cleared).stream().anyMatch(c -> c.startsWith("/remove_addons") && c.contains("\"" + added.group(1) + "\"")));
    }

    @Test
    public void flightAddOnsChosenInTheTravellerStepArePaidAndBookedInTheTotal() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        String cart = AppRun.createCart(home, "air", AppRun.search(home, "air", "RGN", "MDL-A", 7), null);
        BookingInfoActivity booking = AppRun.start(new Intent(home, BookingInfoActivity.class).putExtra("cartToken", cart));
        enterNrc(booking);
        nameTheTraveller(booking);
        for (int addon : new int[]{R.id.view_enter_passenger_detail_flight_baggage_departure_spinner, R.id.view_enter_passenger_detail_flight_mealpreference_departure_spinner}) {
            Spinner choice = booking.findViewById(addon);
            int before = AppRun.backend().calls.size();
            choice.setSelection(1);
            AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/add_addons")));
        }
        PaymentActivity payment = completeTravellers(booking, "4-air-addons-travellers");
        TextView total = payment.findViewById(R.id.fragment_payment_total);
        // 117,000 Ks, 30,000 Ks baggage, 8,000 Ks meal, less the default promotion's 5% of the fare
        AppRun.waitUntil(() -> total.getText().toString().equals("Total: 149,150 Ks"));
        payAndExpectUnpaid(payment, "Credit / Debit Card", "2C2P", "4-air-addons");
        assertEquals(149150, PaymentJobsTest.booked(home, cart).getPaymentTransaction().getPaymentAmount(), 0);
    }

    @Test
    public void anInternationalFlightAsksItsSupplierQuestionAndTheAnswerReachesTheCart() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        String cart = AppRun.createCart(home, "air", AppRun.search(home, "air", "RGN", "BKK", 7), null);
        BookingInfoActivity booking = AppRun.start(new Intent(home, BookingInfoActivity.class).putExtra("cartToken", cart));
        AppRun.waitUntil(() -> booking.findViewById(R.id.document_clickhover) != null && booking.findViewById(R.id.document_clickhover).isShown());
        booking.findViewById(R.id.document_clickhover).performClick(); // the passport the flight asks for
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner type = dialog.findViewById(R.id.fragment_edit_profile_document_type_spinner);
        AppRun.waitUntil(() -> type.getAdapter() != null && type.getAdapter().getCount() > 1);
        type.setSelection(1);
        AppRun.waitUntil(() -> type.getSelectedItemPosition() == 1);
        // a passport asks for its number and expiry, not the NRC's parts
        assertTrue(dialog.findViewById(R.id.fragment_edit_profile_document_number_edittext).isShown());
        assertEquals(false, dialog.findViewById(R.id.fragment_edit_profile_NRC_state_spinner).isShown());
        assertEquals(false, dialog.findViewById(R.id.fragment_edit_profile_NRC_code_edittext).isShown());
        assertEquals(Arrays.asList(booking.getString(R.string.lbl_passport_number)), AppRun.labels(dialog.getWindow().getDecorView(), R.id.fragment_edit_profile_document_number_edittext));
        ((CustomEditTextView) dialog.findViewById(R.id.fragment_edit_profile_document_number_edittext)).setText("MA123456");
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 3);
        ((CustomDateWithTitle) dialog.findViewById(R.id.fragment_edit_profile_select_expirydate_textview)).setDate(expiry.getTime());
        dialog.findViewById(R.id.custom_dialogbox_positive_button).performClick();
        nameTheTraveller(booking);
        CustomEditTextView question = booking.findViewById(R.id.view_input_editext_name);
        assertEquals("Visa number for the destination", question.getHint());
        question.setText("TH-VISA-778");
        int before = AppRun.backend().calls.size();
        completeTravellers(booking, "5-air-supplier-question");
        assertTrue(AppRun.callsSince(before).toString(), AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/add_inputs_to_cart") && c.contains("TH-VISA-778")));
    }

    @Test
    public void hotelRoomCartIsBookedAndItsCardPaymentEndsUnpaid() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        String cart = AppRun.createCart(home, "hotel", AppRun.search(home, "hotel", "YGN", null, 7), null);
        BookingInfoActivity booking = AppRun.start(new Intent(home, BookingInfoActivity.class).putExtra("cartToken", cart));
        AppRun.waitUntil(() -> booking.findViewById(R.id.view_enter_passenger_hotel_stepper_1_first_name) != null);
        assertEquals(Arrays.asList(booking.getString(R.string.hint_first_name), booking.getString(R.string.hint_last_name), booking.getString(R.string.title_birthdate)), AppRun.labels(booking.getWindow().getDecorView(),
                R.id.view_enter_passenger_hotel_stepper_1_first_name, R.id.view_enter_passenger_hotel_stepper_1_last_name, R.id.stepper_1_birthdate));
        PaymentActivity payment = completeTravellers(booking, "3-hotel-travellers");
        payAndExpectUnpaid(payment, "Credit / Debit Card", "2C2P", "3-hotel");
    }

    // ---------------------------------------------------------------- the path, as the app takes it


    /** The traveller step, prefilled for the signed-in user, completed with the stepper's button. */
    public static PaymentActivity completeTravellers(BookingInfoActivity booking, String screen) throws Exception {
        AppRun.waitUntil(() -> findButton(booking.getWindow().getDecorView(), "COMPLETE") != null
                && AppRun.visibleText(booking).contains(booking.getString(R.string.title_traveler) + " 1")
                || AppRun.visibleText(booking).contains(booking.getString(R.string.lbl_guest)));
        AppRun.screenshot(booking, screen);
        findButton(booking.getWindow().getDecorView(), "COMPLETE").performClick();
        Intent next = AppRun.nextStarted(booking);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        return AppRun.start(next);
    }

    /** Pays with the named gateway; its stand-in answers unpaid and the booking opens unpaid. */
    public static void payAndExpectUnpaid(PaymentActivity payment, String gatewayName, String gatewayCode, String screen) throws Exception {
        RadioGroup gateways = payment.findViewById(R.id.fragment_payment_gateways);
        AppRun.waitUntil(() -> gateways.getChildCount() > 0);
        AppRun.screenshot(payment, screen + "-payment");
        int before = AppRun.backend().calls.size();
        PaymentJobsTest.pay(payment, gatewayName);
        Intent gateway = AppRun.nextStarted(payment);
        Activity gatewayScreen = AppRun.start(gateway);
        AppRun.waitUntil(gatewayScreen::isFinishing);
        shadowOf(payment).receiveResult(gateway, shadowOf(gatewayScreen).getResultCode(), shadowOf(gatewayScreen).getResultIntent());
        Intent result = AppRun.nextStarted(payment);
        assertEquals(MyBookingDetailActivity.class.getName(), result.getComponent().getClassName());
        List<String> calls = AppRun.callsSince(before);
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("/transaction_manual") && c.contains(gatewayCode)));
        // the user has let the app keep tickets on the device (the screen asks for storage access)
        shadowOf(payment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyBookingDetailActivity detail = AppRun.start(result);
        AppRun.waitUntil(() -> AppRun.visibleText(detail).contains(detail.getString(R.string.error_payment_failed)));
        AppRun.screenshot(detail, screen + "-result");
    }

    /** On the agents' (b2b) portal the flight form is not filled from the profile: the agent types the traveller's name and birth date. */
    public static void nameTheTraveller(BookingInfoActivity booking) {
        assertEquals(Arrays.asList(booking.getString(R.string.hint_first_name), booking.getString(R.string.hint_last_name), booking.getString(R.string.title_birthdate)), AppRun.labels(booking.getWindow().getDecorView(),
                R.id.view_passeger_detail_flight_stepper_1_first_name, R.id.view_passeger_detail_flight_stepper_1_last_name, R.id.stepper_1_birthdate));
        ((CustomEditTextView) booking.findViewById(R.id.view_passeger_detail_flight_stepper_1_first_name)).setText("Aung");
        ((CustomEditTextView) booking.findViewById(R.id.view_passeger_detail_flight_stepper_1_last_name)).setText("Kyaw");
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        ((CustomDateWithTitle) booking.findViewById(R.id.stepper_1_birthdate)).setDate(born.getTime());
    }

    /** The flight's traveller needs an identity document: the user opens the document dialog and enters an NRC. */
    public static void enterNrc(BookingInfoActivity booking) {
        AppRun.waitUntil(() -> booking.findViewById(R.id.document_clickhover) != null && booking.findViewById(R.id.document_clickhover).isShown());
        booking.findViewById(R.id.document_clickhover).performClick();
        fillNrc(booking);
    }

    /** In the document dialog that is open, the user picks an NRC, its state, township and type, types its number and submits. */
    public static void fillNrc(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner type = dialog.findViewById(R.id.fragment_edit_profile_document_type_spinner);
        int nrc = 1;
        while (!screen.getString(R.string.nrc).equals(((models.LocationInfo2) type.getAdapter().getItem(nrc)).getCode())) {
            nrc++;
        }
        type.setSelection(nrc);
        for (int spinner : new int[]{R.id.fragment_edit_profile_NRC_state_spinner, R.id.fragment_edit_profile_NRC_township_spinner, R.id.fragment_edit_profile_NRC_township_no_spinner}) {
            Spinner choice = dialog.findViewById(spinner);
            AppRun.waitUntil(() -> choice.getAdapter() != null && choice.getAdapter().getCount() > 1);
            choice.setSelection(1);
            AppRun.waitUntil(() -> choice.getSelectedItemPosition() == 1);
        }
        // an NRC asks for no passport number nor expiry date
        assertTrue(dialog.findViewById(R.id.fragment_edit_profile_NRC_code_edittext).isShown());
        assertEquals(false, dialog.findViewById(R.id.fragment_edit_profile_document_number_edittext).isShown());
        assertEquals(false, dialog.findViewById(R.id.fragment_edit_profile_select_expirydate_layout).isShown());
        assertEquals(Arrays.asList(screen.getString(R.string.hint_nrc_number)), AppRun.labels(dialog.getWindow().getDecorView(), R.id.fragment_edit_profile_NRC_code_edittext));
        ((CustomEditTextView) dialog.findViewById(R.id.fragment_edit_profile_NRC_code_edittext)).setText("123456");
        assertTrue(AppRun.wholeOnScreen(dialog.findViewById(R.id.custom_dialogbox_negative_button)));
        AppRun.tap(dialog.findViewById(R.id.custom_dialogbox_positive_button)); // Submit, under the content
        AppRun.waitUntil(() -> !dialog.isShowing());
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equalsIgnoreCase(((Button) view).getText().toString()) && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
