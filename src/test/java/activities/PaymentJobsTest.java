package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.CartCollection;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.common.Traveller;
import com.belmeto.sdk.models.common.TravellerBookingDetails;
import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.cart.AddTravellersToCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.AddTravellersToCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.BookCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.BookCartResponseScreenDTO;
import com.belmeto.sdk.models.screen.cart.CartRequest;
import com.belmeto.sdk.models.screen.cart.ViewCartRequestScreenDTO;
import com.belmeto.sdk.models.screen.cart.ViewCartResponseScreenDTO;
import com.bravoTra.OnePayMobileVerifyActivity;
import com.goautoticket.partners.R;
import com.seltatra.paymentgateway.PaymentRequest;
import com.seltatra.paymentgateway.authenticate.OKAuthentication;
import com.torvivel.payment.sdk.callback.CallbackResultActivity;
import com.torvivel.payment.ui.ConfirmDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import dalvetro.DalveTroActivity;
import dalvetro.DalveTroWebViewActivity;
import framework.FrameworkActivity;
import jalronix.EditNumberDialog;
import jalronix.JalroNixPayActivity;
import jalronix.JalroNixPayWebViewActivity;
import testutil.AppRun;

/**
 * Each gateway of the environment's payment configuration, picked on the payment screen for a new
 * bus cart: the cart is booked (BOOK_CART), the gateway's module runs against its stand-in, which
 * takes no payment, and the booking stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /** Each test is a new app process: the wallet module's request (kept by the module) is made anew for its payment screen. */
    @Before
    public void newProcess() {
        PaymentRequest.instance = null;
    }

    @After
    public void ticketsSaved() {
        AppRun.ticketsSaved();
    }

    @Test
    public void hostedPaymentPageReturnsToTheUnpaidBooking() throws Exception {
        PaymentActivity payment = paymentForNewCart("G1");
        AppRun.screenshot(payment, "payment-gateways");
        int before = AppRun.backend().calls.size();
        pay(payment, "Pay online");
        AppRun.waitUntil(() -> payment.findViewById(R.id.fragment_payment_webview_wv) != null);
        WebView page = payment.findViewById(R.id.fragment_payment_webview_wv);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/pay?token="));
        // the page sends the payer back to the app's completion address, nothing paid
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.google.co.in/?status=unpaid");
        expectUnpaidBooking(payment, before, "/book_cart", "WebPayment");
    }

    @Test
    public void theHostedPageStaysWhenThePaymentScreenIsTurned() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(home, PaymentActivity.class).putExtra("CART_TOKEN", newCart(home, "G5")).putExtra("itineraryName", "Trip")).setup();
        AppRun.waitUntil(() -> ((TextView) screen.get().findViewById(R.id.fragment_payment_total)).getText().length() > 0);
        pay(screen.get(), "Pay online");
        AppRun.waitUntil(() -> screen.get().findViewById(R.id.fragment_payment_webview_wv) != null);
        PaymentActivity turned = screen.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(turned.findViewById(R.id.fragment_payment_webview_wv) != null);
        assertEquals(null, turned.findViewById(R.id.fragment_payment_gateways));
    }

    @Test
    public void kbzPayWalletAnswersUnpaidThroughItsCallbackScreen() throws Exception {
        PaymentActivity payment = paymentForNewCart("G2");
        // the wallet app is installed on the device
        ComponentName wallet = new ComponentName("com.example.wallet.kbzpay", "com.example.wallet.kbzpay.PayActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(payment.getPackageManager()).addActivityIfNotPresent(wallet);
        shadowOf(payment.getPackageManager()).addIntentFilterForActivity(wallet, launcher);
        int before = AppRun.backend().calls.size();
        pay(payment, "KBZPay");
        Intent toWallet = AppRun.nextStarted(payment);
        assertEquals(wallet, toWallet.getComponent());
        assertEquals("000000", toWallet.getStringExtra("EXTRA_MERCH_CODE"));
        // the wallet answers that nothing was paid
        CallbackResultActivity callback = AppRun.start(new Intent(payment, CallbackResultActivity.class).putExtra("EXTRA_RESULT", 0)
                .putExtra("EXTRA_ORDER_ID", toWallet.getStringExtra("EXTRA_ORDER_ID")).putExtra("EXTRA_FAIL_MSG", "not paid"));
        assertTrue(callback.isFinishing());
        assertEquals("Payment fail, fail reason = not paid", ShadowToast.getTextOfLatestToast());
        expectNoPayment(before, "KBZPay");
    }

    @Test
    public void kbzPayWithoutTheWalletAppOffersItsDownloadAndInstall() throws Exception {
        PaymentActivity payment = paymentForNewCart("G4");
        int before = AppRun.backend().calls.size();
        pay(payment, "KBZPay");
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(payment.getString(R.string.error_payment_app_not_installed), ((TextView) offer.findViewById(R.id.message)).getText().toString());
        offer.findViewById(R.id.confirm).performClick();
        // the wallet's package is fetched through utils.AppUpdater and handed to the system installer
        Intent install = AppRun.nextStarted(payment);
        assertEquals(install.toString(), "application/vnd.android.package-archive", install.getType());
        assertTrue(AppRun.callsSince(before).contains("/download/KBZPay.apk"));
        expectNoPayment(before, "KBZPay");
    }

    @Test
    public void onePayOrderStaysUnpaid() throws Exception {
        PaymentActivity payment = paymentForNewCart("G3");
        int before = AppRun.backend().calls.size();
        pay(payment, "OnePay");
        Intent gateway = AppRun.nextStarted(payment);
        assertEquals(OnePayMobileVerifyActivity.class.getName(), gateway.getComponent().getClassName());
        OnePayMobileVerifyActivity onePay = AppRun.start(gateway);
        ((EditText) onePay.findViewById(R.id.onepay_mobile_verify_edt)).append("9123456789");
        View button = onePay.findViewById(R.id.onepay_mobile_verify_btn);
        button.performClick(); // verify the wallet number
        AppRun.waitUntil(() -> onePay.findViewById(R.id.onepay_order_detail_layout).isShown());
        button.performClick(); // create the order
        AppRun.waitUntil(() -> onePay.findViewById(R.id.onepay_transaction_detail_layout).isShown());
        button.performClick(); // ask for its status
        AppRun.waitUntil(() -> onePay.findViewById(R.id.onepay_transaction_status_layout).isShown());
        assertEquals("Fail", ((TextView) onePay.findViewById(R.id.trans_status_title_txt)).getText().toString());
        AppRun.screenshot(onePay, "payment-onepay-unpaid");
        onePay.findViewById(R.id.onepay_back_arrow).performClick();
        assertTrue(onePay.isFinishing());
        List<String> calls = AppRun.callsSince(before);
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("/onepay/VerifyMobileNumber") && c.contains("959123456789")));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("/onepay/Wallet_CheckTransactionStatus") && c.contains("ReferIntegrationID")));
        expectNoPayment(before, "OnePay");
    }

    @Test
    public void waveCheckoutReturnsUnpaid() throws Exception {
        PaymentActivity payment = paymentForNewCart("H1");
        int before = AppRun.backend().calls.size();
        pay(payment, "Wave Money");
        Intent gateway = AppRun.nextStarted(payment);
        assertEquals(DalveTroActivity.class.getName(), gateway.getComponent().getClassName());
        Activity wave = AppRun.start(gateway);
        Intent checkout = AppRun.nextStarted(wave);
        assertTrue(wave.isFinishing());
        DalveTroWebViewActivity web = AppRun.start(checkout);
        WebView page = web.findViewById(R.id.webViewDalveTro);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/wave/authenticate?transaction_id=WV"));
        // the checkout page sends the payer back to the app; the status service says not paid
        shadowOf(page).getWebViewClient().onPageStarted(page, checkout.getStringExtra("return_url"), null);
        AppRun.waitUntil(web::isFinishing);
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        List<String> calls = AppRun.callsSince(before);
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("/wave/payment") && c.contains("\"hash\"")));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("/wave/WaveStatus?orderId=")));
        expectNoPayment(before, "DalveTro");
    }

    @Test
    public void jalroNixCheckoutReturnsToTheUnpaidBooking() throws Exception {
        PaymentActivity payment = paymentForNewCart("H2");
        int before = AppRun.backend().calls.size();
        pay(payment, "JalroNix Pay");
        AppRun.waitUntil(() -> payment.getFragmentManager().findFragmentByTag("EditNumberDialog") != null);
        EditNumberDialog number = (EditNumberDialog) payment.getFragmentManager().findFragmentByTag("EditNumberDialog");
        number.getDialog().findViewById(R.id.btn_ok).performClick();
        Intent gateway = AppRun.nextStarted(payment);
        assertEquals(JalroNixPayActivity.class.getName(), gateway.getComponent().getClassName());
        Activity jalroNix = AppRun.start(gateway);
        Intent checkout = AppRun.nextStarted(jalroNix);
        assertEquals(JalroNixPayWebViewActivity.class.getName(), checkout.getComponent().getClassName());
        JalroNixPayWebViewActivity web = AppRun.start(checkout);
        WebView page = web.findViewById(R.id.webViewJalroNixPay);
        // the checkout page sends the payer back to the app without a payment
        shadowOf(page).getWebViewClient().onPageStarted(page, checkout.getStringExtra("return_url"), null);
        assertTrue(AppRun.callsSince(before).toString(), AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/jalronix/pay/?%7B%22message%22")));
        expectUnpaidBooking(web, before, "/book_cart", "JalroNix");
    }

    @Test
    public void okDollarWalletSignInTakesNoPaymentAndTheBookingShowsUnpaid() throws Exception {
        PaymentActivity payment = paymentForNewCart("H3");
        int before = AppRun.backend().calls.size();
        pay(payment, "OK$ Wallet");
        Intent gateway = AppRun.nextStarted(payment);
        assertEquals(OKAuthentication.class.getName(), gateway.getComponent().getClassName());
        Activity wallet = AppRun.start(gateway);
        AppRun.waitUntil(wallet::isFinishing);
        assertTrue(AppRun.callsSince(before).toString(), AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/okdollar/Login")));
        expectUnpaidBooking(payment, before, "/transaction_manual", "SeltaTra");
    }

    @Test
    public void theWalletSignInTurnedWhileItIsSentStillEndsWithItsAnswer() throws Exception {
        PaymentActivity payment = paymentForNewCart("H4");
        int before = AppRun.backend().calls.size();
        pay(payment, "OK$ Wallet");
        OKAuthentication turned = Robolectric.buildActivity(OKAuthentication.class, AppRun.nextStarted(payment)).setup().recreate().get();
        AppRun.waitUntil(turned::isFinishing);
        expectUnpaidBooking(payment, before, "/transaction_manual", "SeltaTra");
    }

    @Test
    public void aPromotionPickedOnThePaymentScreenIsTakenOffTheTotalAndTheBookingCarriesIt() throws Exception {
        PaymentActivity payment = paymentForNewCart("E3");
        TextView total = payment.findViewById(R.id.fragment_payment_total);
        AppRun.waitUntil(() -> total.getText().toString().equals("Total: 18,525 Ks")); // 19,500 Ks less the default offer's 5%
        pickOffer(payment, "2,000 Ks off");
        AppRun.waitUntil(() -> total.getText().toString().equals("Total: 17,500 Ks"));
        AppRun.screenshot(payment, "payment-promotion");
        String cart = payment.getIntent().getStringExtra("CART_TOKEN");
        int before = AppRun.backend().calls.size();
        pay(payment, "Pay online");
        AppRun.waitUntil(() -> AppRun.callsSince(before).stream().anyMatch(c -> c.startsWith("/book_cart")));
        CartCollection<BusinessObject> booked = booked(payment, cart);
        assertEquals(17500, booked.getPaymentTransaction().getPaymentAmount(), 0);
        assertEquals("2,000 Ks off", booked.getItems().get(0).getAddons().getAppliedAddons().get(1).getItem().get(0).getName());
    }

    @Test
    public void payNowForAHeldBookingReportsTheWalletsAnswerAndStaysUnpaid() throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        BookCartRequestScreenDTO book = new BookCartRequestScreenDTO();
        book.setRequest(newCart(home, "E2"));
        book.setPaymentGatewayId("WebPayment");
        String ref = AppRun.call(home, Screen.BOOK_CART, book, BookCartResponseScreenDTO.class).getResponse().getBookingReferenceNumbers().get(0);
        // as the held booking's details open it with "pay now"
        ItineraryItem itinerary = new ItineraryItem();
        itinerary.setBookingRefNo(ref);
        PaymentActivity payment = open(new Intent(home, PaymentActivity.class).putExtra("IS_BNPL_CASE", true).putExtra("CART_TOKEN", ref)
                .putExtra("itinerary_object", itinerary));
        int before = AppRun.backend().calls.size();
        pay(payment, "OK$ Wallet");
        Activity wallet = AppRun.start(AppRun.nextStarted(payment));
        AppRun.waitUntil(() -> wallet.isFinishing() && payment.isFinishing());
        // the details screen that opened it reloads the booking
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        List<String> calls = AppRun.callsSince(before);
        assertFalse(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("/book_cart")));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("/transaction_manual") && c.contains(ref) && c.contains("SeltaTra")));
    }

    // ---------------------------------------------------------------- the path, as the app takes it

    /** A bus cart (a seat a week and a half ahead) with the signed-in user as traveller, on the payment screen. */
    private static PaymentActivity paymentForNewCart(String seat) throws Exception {
        LandingActivity home = AppRun.signedInHome("demo@example.com", "demo1234");
        // as the booking screen's stepper opens it once the travellers are added
        return open(new Intent(home, PaymentActivity.class).putExtra("CART_TOKEN", newCart(home, seat)).putExtra("itineraryName", "Trip"));
    }

    private static PaymentActivity open(Intent intent) {
        PaymentActivity payment = AppRun.start(intent);
        AppRun.waitUntil(() -> ((RadioGroup) payment.findViewById(R.id.fragment_payment_gateways)).getChildCount() > 0
                && ((TextView) payment.findViewById(R.id.fragment_payment_total)).getText().length() > 0);
        return payment;
    }

    private static String newCart(FrameworkActivity home, String seat) {
        String cart = AppRun.createCart(home, "bus", AppRun.search(home, "bus", "YGN", "MDL", 11), seat);
        addTraveller(home, cart, seat);
        return cart;
    }

    /** ADD_TRAVELLERS as the traveller step sends it (covered by BookingJobsTest): the user on the seat. */
    private static void addTraveller(FrameworkActivity home, String cart, String seat) {
        UserDetails user = home.getValue("userDetails", UserDetails.class);
        Traveller traveller = new Traveller();
        traveller.setDetails(user);
        TravellerBookingDetails details = new TravellerBookingDetails();
        details.setSeatNo(seat);
        traveller.setBookingDetails(details);
        Group<List<Traveller>> group = new Group<>();
        group.setItem(Collections.singletonList(traveller));
        CartRequest<List<Group<List<Traveller>>>> request = new CartRequest<>();
        request.setCartID(cart);
        request.setToken(home.getValue("token", String.class));
        request.setData(Collections.singletonList(group));
        AddTravellersToCartRequestScreenDTO dto = new AddTravellersToCartRequestScreenDTO();
        dto.setContactDetails(user);
        dto.setRequest(request);
        AppRun.call(home, Screen.ADD_TRAVELLERS, dto, AddTravellersToCartResponseScreenDTO.class);
    }

    /** The booked cart as the booking result screen reads it (VIEW_CART by its token). */
    public static CartCollection<BusinessObject> booked(FrameworkActivity activity, String cart) {
        ViewCartRequestScreenDTO request = new ViewCartRequestScreenDTO();
        request.setRequest(cart);
        return AppRun.call(activity, Screen.VIEW_CART, request, ViewCartResponseScreenDTO.class).getResponse();
    }

    /** Picks the gateway as the user does and presses Pay: the cart is booked with it. */
    static void pay(PaymentActivity payment, String gatewayName) throws Exception {
        RadioGroup gateways = payment.findViewById(R.id.fragment_payment_gateways);
        for (int i = 0; i < gateways.getChildCount(); i++) {
            RadioButton button = (RadioButton) gateways.getChildAt(i);
            if (button.getText().toString().equals(gatewayName)) {
                button.performClick();
            }
        }
        payment.findViewById(R.id.fragment_payment_pay).performClick();
    }

    /** The user ticks the named offer on the payment screen. */
    public static void pickOffer(PaymentActivity payment, String name) {
        ViewGroup offers = payment.findViewById(R.id.view_promotion_container_parent);
        for (int i = 0; i < offers.getChildCount(); i++) {
            if (AppRun.visibleText(offers.getChildAt(i)).contains(name)) {
                offers.getChildAt(i).findViewById(R.id.view_promotion_option_radio_button).performClick();
            }
        }
    }

    /** The cart was booked with the gateway, and no payment for it was recorded. */
    private static void expectNoPayment(int before, String gateway) throws Exception {
        List<String> calls = AppRun.callsSince(before);
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("/book_cart") && c.contains(gateway)));
        assertFalse(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("/transaction_manual")));
    }

    /** The gateway's screen opens the booking result, which shows the booking unpaid. */
    private static void expectUnpaidBooking(Activity from, int before, String recordedAt, String gateway) throws Exception {
        Intent result = AppRun.nextStarted(from);
        assertEquals(MyBookingDetailActivity.class.getName(), result.getComponent().getClassName());
        List<String> calls = AppRun.callsSince(before);
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith(recordedAt) && c.contains(gateway)));
        // the user has let the app keep tickets on the device (the screen asks for storage access)
        shadowOf(from.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyBookingDetailActivity detail = AppRun.start(result);
        AppRun.waitUntil(() -> AppRun.visibleText(detail).contains(detail.getString(R.string.error_payment_failed)));
        AppRun.screenshot(detail, "payment-result-" + gateway);
    }
}
