package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.belmeto.sdk.models.common.UserDetails;
import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import framework.FrameworkActivity;
import testutil.AppRun;
import views.CustomEditTextView;

/** The account jobs, each from the home screen: sign in, sign up with OTP, forgot password, profile, co-travellers, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Picks a drawer item as a user does: open the drawer, tap the item; the screen opens once the drawer has closed. */
    static Intent drawer(LandingActivity landing, int itemId) {
        DrawerLayout drawer = landing.findViewById(R.id.activity_landing_page_drawer_layout);
        while (org.robolectric.Shadows.shadowOf(landing).getNextStartedActivity() != null) {
            // earlier starts (the permission request) are not the drawer's
        }
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = landing.findViewById(R.id.activity_landing_page_navigation_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        // the drawer's closing slide runs on the animation clock; the screen opens when it has closed
        for (int i = 0; i < 40 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawer.computeScroll();
        }
        return AppRun.nextStarted(landing);
    }

    static void type(FrameworkActivity activity, int id, String text) {
        ((CustomEditTextView) activity.findViewById(id)).setText(text);
    }

    /** Types as a user does: a finger on the field's labelled box, then the keyboard. */
    static void typeByFinger(FrameworkActivity activity, int id, String text) {
        android.support.design.widget.TextInputLayout labelled = activity.findViewById(id).findViewById(R.id.view_name_edittext_input_layout);
        AppRun.type(labelled.getEditText(), text);
    }

    static void press(FrameworkActivity activity, int customButtonId) {
        activity.findViewById(customButtonId).findViewById(R.id.view_custom_button_button).performClick();
    }

    /** Signs in with the demo user through the drawer's sign-in screen; returns the sign-in screen. */
    static SignInActivity signIn(LandingActivity landing, String email, String password) {
        SignInActivity signIn = AppRun.start(drawer(landing, R.id.nav_signin));
        type(signIn, R.id.fragment_sign_in_username, email);
        type(signIn, R.id.fragment_sign_in_password, password);
        press(signIn, R.id.fragment_sign_in_button);
        AppRun.waitUntil(signIn::isFinishing);
        return signIn;
    }

    /** Waits for a dialog and presses its positive button; returns the dialog's text. */
    static java.util.List<String> answerDialog() {
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (ShadowDialog.getLatestDialog() instanceof AlertDialog
                || ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialogbox_positive_button) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.List<String> text = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), text);
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(R.id.custom_dialogbox_positive_button).performClick();
        }
        AppRun.waitUntil(() -> true);
        return text;
    }

    private static void collect(View view, java.util.List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The last SMS the server sent, as the user reads it on the phone. */
    static String lastSms() throws Exception {
        for (int i = AppRun.backend().logs.size() - 1; i >= 0; i--) {
            com.fasterxml.jackson.databind.JsonNode log = AppRun.backend().logs.get(i);
            if ("sms".equals(log.path("kind").asText())) {
                return log.path("text").asText();
            }
        }
        throw new AssertionError("no sms sent");
    }

    @Test
    public void signUpWithAPhoneNumberVerifiesTheOtpAndSignsTheNewUserIn() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        SignInActivity signIn = AppRun.start(drawer(landing, R.id.nav_signin));
        signIn.findViewById(R.id.fragment_sign_in_sign_up).performClick();
        SignUpActivity signUp = AppRun.start(AppRun.nextStarted(signIn));
        type(signUp, R.id.fragment_sign_up_first_name_edittext, "Mya");
        type(signUp, R.id.fragment_sign_up_last_name_edittext, "Thet");
        type(signUp, R.id.fragment_sign_up_email_edittext, "mya@example.com");
        ((views.PhoneNumberInput) signUp.findViewById(R.id.fragment_sign_up_phone_number_view)).setNumber("9450001111");
        type(signUp, R.id.fragment_sign_up_password_edittext, "secret12");
        type(signUp, R.id.fragment_sign_up_confirm_password_edittext, "secret12");
        ((views.CustomCheckBox) signUp.findViewById(R.id.signup_terms_condition_checkbox)).setChecked(true);
        AppRun.screenshot(signUp, "account-signup");
        shadowOf(signUp.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        AppRun.tapImage(signUp.findViewById(R.id.fragment_sign_up_edit_profile_fab)); // the picture button, on the screen, asks for the picture: camera or gallery
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_view_single_choice_listview).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        press(signUp, R.id.fragment_sign_up_sign_up_button);
        AppRun.waitUntil(() -> signUp.findViewById(R.id.fragment_otp_verification_edittext) != null);
        AppRun.screenshot(signUp, "account-otp");
        View editNumber = signUp.findViewById(R.id.fragment_otp_verification_edit_mobile_image); // the way back to change the number shows its image
        assertTrue(AppRun.wholeOnScreen(editNumber) && ((android.widget.ImageView) editNumber).getDrawable() != null);
        String otp = lastSms().replaceAll("[^0-9]", "");
        ((android.widget.EditText) signUp.findViewById(R.id.fragment_otp_verification_edittext)).setText(otp);
        signUp.findViewById(R.id.fragment_otp_verification_verify_otp_btn).performClick();
        answerDialog();
        assertEquals(LandingActivity.class.getName(), AppRun.nextStarted(signUp).getComponent().getClassName());
        for (Intent more; (more = org.robolectric.Shadows.shadowOf(signUp).getNextStartedActivity()) != null; ) {
            assertEquals("home opened once", null, more.getComponent());
        }
        assertEquals("mya@example.com", signUp.getValue("userDetails", UserDetails.class).getContactInformation().getEmail());
    }

    @Test
    public void signUpsTermsAndPrivacyLinksShowTheirTexts() throws Exception {
        SignInActivity signIn = AppRun.start(drawer(AppRun.launchHome(), R.id.nav_signin));
        signIn.findViewById(R.id.fragment_sign_in_sign_up).performClick();
        SignUpActivity signUp = AppRun.start(AppRun.nextStarted(signIn));
        signUp.findViewById(R.id.signup_terms_terms_conditions).performClick();
        assertTrue(answerDialog().stream().anyMatch(t -> t.startsWith("By signing up you agree")));
        signUp.findViewById(R.id.signup_terms_private_policy).performClick();
        assertTrue(answerDialog().stream().anyMatch(t -> t.startsWith("We keep your name, contact details")));
    }

    @Test
    public void myAccountOfAUserWhoJustSignedUpShowsTheDetails() throws Exception {
        SignInActivity signIn = AppRun.start(drawer(AppRun.launchHome(), R.id.nav_signin));
        signIn.findViewById(R.id.fragment_sign_in_sign_up).performClick();
        SignUpActivity signUp = AppRun.start(AppRun.nextStarted(signIn));
        type(signUp, R.id.fragment_sign_up_first_name_edittext, "Khin");
        type(signUp, R.id.fragment_sign_up_last_name_edittext, "Lay");
        type(signUp, R.id.fragment_sign_up_email_edittext, "khin@example.com");
        type(signUp, R.id.fragment_sign_up_password_edittext, "secret12");
        type(signUp, R.id.fragment_sign_up_confirm_password_edittext, "secret12");
        ((views.CustomCheckBox) signUp.findViewById(R.id.signup_terms_condition_checkbox)).setChecked(true);
        press(signUp, R.id.fragment_sign_up_sign_up_button);
        answerDialog();
        MyProfileActivity profile = AppRun.start(drawer(AppRun.start(AppRun.nextStarted(signUp)), R.id.nav_my_account));
        AppRun.waitUntil(() -> AppRun.visibleText(profile).contains("khin@example.com"));
    }

    @Test
    public void forgotPasswordFromTheSignInScreenMailsANewPassword() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        SignInActivity signIn = AppRun.start(drawer(landing, R.id.nav_signin));
        type(signIn, R.id.fragment_sign_in_username, "susu@example.com");
        signIn.findViewById(R.id.fragment_sign_in_forgot_password).performClick();
        ForgotPasswordActivity forgot = AppRun.start(AppRun.nextStarted(signIn));
        AppRun.screenshot(forgot, "account-forgot-password");
        assertEquals(java.util.Arrays.asList(forgot.getString(R.string.hint_sign_in_username)), AppRun.labels(forgot.getWindow().getDecorView(), R.id.activity_forgot_password_username));
        press(forgot, R.id.activity_forgot_password_submit);
        assertTrue(answerDialog().contains(forgot.getString(R.string.message_password_sent_successfully)));
        assertTrue(forgot.isFinishing());
        com.fasterxml.jackson.databind.JsonNode mail = AppRun.backend().logs.get(AppRun.backend().logs.size() - 1);
        assertEquals("susu@example.com", mail.path("to").asText());
        assertTrue(signIn(AppRun.launchHome(), "susu@example.com", mail.path("password").asText()).isFinishing());
    }

    /** Signs in as the demo user from a fresh start and returns the home screen it opens. */
    static LandingActivity signedInHome(String email, String password) throws Exception {
        return AppRun.start(AppRun.nextStarted(signIn(AppRun.launchHome(), email, password)));
    }

    @Test
    public void profileFromMyAccountIsShownAndEditedOnTheServer() throws Exception {
        LandingActivity home = signedInHome("demo@example.com", "demo1234");
        MyProfileActivity profile = AppRun.start(drawer(home, R.id.nav_my_account));
        AppRun.waitUntil(() -> AppRun.visibleText(profile).contains("Aung"));
        AppRun.screenshot(profile, "account-profile");
        View firstName = ((android.view.ViewGroup) profile.findViewById(R.id.fragment_my_profile_all_key_value_linearlayout)).getChildAt(1);
        assertTrue(AppRun.wholeOnScreen(firstName)); // the completion bar above the rows takes only its own height
        assertEquals(View.GONE, firstName.findViewById(R.id.view_mybooking_detail_cell_checkbox).getVisibility()); // its key and value, no checkbox
        ViewGroup rows = profile.findViewById(R.id.fragment_my_profile_all_key_value_linearlayout);
        AppRun.drag((View) rows.getParent().getParent(), -2000); // the page scrolls to its last row, the phone
        View phone = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(AppRun.wholeOnScreen(phone));
        AppRun.tapImage(profile.findViewById(R.id.fragment_sign_up_edit_profile_fab));
        EditProfileActivity edit = AppRun.start(AppRun.nextStarted(profile));
        CustomEditTextView lastName = edit.findViewById(R.id.fragment_edit_profile_last_name_edittext);
        AppRun.waitUntil(() -> "Kyaw".equals(lastName.getText()));
        AppRun.screenshot(edit, "account-profile-edit");
        assertEquals(java.util.Arrays.asList(edit.getString(R.string.title_email), edit.getString(R.string.hint_first_name), edit.getString(R.string.hint_last_name)), AppRun.labels(edit.getWindow().getDecorView(),
                R.id.fragment_edit_profile_email_edittext, R.id.fragment_edit_profile_first_name_edittext, R.id.fragment_edit_profile_last_name_edittext));
        // each field says what it holds
        assertEquals(java.util.Arrays.asList(edit.getString(R.string.title_birthdate), edit.getString(R.string.label_city), edit.getString(R.string.label_address), edit.getString(R.string.hint_postal_code),
                edit.getString(R.string.title_anniversary_date), edit.getString(R.string.hint_document_information), edit.getString(R.string.hint_miles_card_number)), AppRun.labels(edit.getWindow().getDecorView(),
                R.id.fragment_edit_profile_select_birthdate_textview, R.id.fragment_edit_profile_city_edittext, R.id.fragment_edit_profile_address_edittext, R.id.fragment_edit_profile_postal_code_edittext,
                R.id.fragment_edit_profile_select_anniversary_date_textview, R.id.fragment_edit_profile_document_information, R.id.fragment_edit_profile_miles_card_number));
        assertEquals(edit.getString(R.string.lbl_mobile_number), ((TextView) edit.findViewById(R.id.fragment_edit_profile_phone_number_view).findViewById(R.id.view_phonenumber_title)).getText().toString());
        assertEquals(edit.getString(R.string.lbl_select_country), ((TextView) edit.findViewById(R.id.fragment_edit_profile_country_spinner).findViewById(R.id.view_header_with_icon_text_title_text)).getText().toString());
        lastName.setText("Travel House");
        View page = edit.findViewById(R.id.fragment_edit_profile_nested_scrollview);
        // a finger on each date opens its picker, on the document box the document dialog
        pickDay(edit, page, R.id.fragment_edit_profile_select_birthdate_textview, "15");
        pickDay(edit, page, R.id.fragment_edit_profile_select_anniversary_date_textview, "20");
        android.support.design.widget.TextInputLayout document = edit.findViewById(R.id.fragment_edit_profile_document_information);
        AppRun.dragUntilWhole(page, document, -100);
        AppRun.tap(document);
        BookingJobsTest.fillNrc(edit);
        assertTrue(document.getEditText().getText().toString(), document.getEditText().getText().toString().contains("123456"));
        assertEquals(false, edit.findViewById(R.id.fragment_edit_profile_NRC_township_spinner).isShown());
        // the stored miles card is selected, with its number and the holder box ticked; a finger picks another and types its number
        assertMilesCard(edit, "Golden Lotus Miles", "GL-482130");
        assertEquals(edit.getString(R.string.label_miles_card_holder), ((TextView) edit.findViewById(R.id.fragment_edit_profile_card_holder_checkbox)).getText().toString());
        android.widget.Spinner cards = edit.findViewById(R.id.fragment_edit_profile_miles_card_holder_spinner);
        AppRun.dragUntilWhole(page, cards, -100);
        AppRun.tap(cards);
        AppRun.tap(shownText(shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView(), "Royal Traveller Card"));
        TextView cardNumber = edit.findViewById(R.id.fragment_edit_profile_miles_card_number);
        AppRun.dragUntilWhole(page, cardNumber, -100);
        AppRun.tap(cardNumber);
        android.view.inputmethod.InputConnection keyboard = cardNumber.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        keyboard.deleteSurroundingText(20, 20);
        keyboard.commitText("RT-771005", 1);
        // Save is at the form's foot, under the change-password box
        View save = edit.findViewById(R.id.fragment_edit_profile_save_button).findViewById(R.id.view_custom_button_button);
        AppRun.dragUntilWhole(page, save, -200);
        int[] saveAt = new int[2], passwordAt = new int[2];
        save.getLocationOnScreen(saveAt);
        edit.findViewById(R.id.edit_profile_fragment_layout_update_password).getLocationOnScreen(passwordAt);
        assertTrue(saveAt[1] >= passwordAt[1] + edit.findViewById(R.id.edit_profile_fragment_layout_update_password).getHeight());
        AppRun.tap(save);
        AppRun.waitUntil(edit::isFinishing);
        UserDetails saved = edit.getValue("userDetails", UserDetails.class);
        assertEquals("Travel House", saved.getLastName());
        assertEquals(15, saved.getBirthDate().getDate());
        assertEquals(20, saved.getAnniversaryDate().getDate());
        assertTrue(AppRun.backend().calls.stream().anyMatch(c -> c.startsWith("/user_update") && c.contains("Travel House") && c.contains("123456")
                && c.contains("\"milesCard\":\"SMC3\"") && c.contains("RT-771005")));
        assertEquals("09421234567", saved.getContactInformation().getPhoneNumber()); // the phone, untouched, is the same number
        profile.findViewById(R.id.fragment_sign_up_edit_profile_fab).performClick();
        EditProfileActivity again = AppRun.start(AppRun.nextStarted(profile));
        assertMilesCard(again, "Royal Traveller Card", "RT-771005");
        // a finger unticks the holder box: saved, the card is gone
        View holder = again.findViewById(R.id.fragment_edit_profile_card_holder_checkbox);
        AppRun.dragUntilWhole(again.findViewById(R.id.fragment_edit_profile_nested_scrollview), holder, -100);
        AppRun.tap(holder);
        View saveAgain = again.findViewById(R.id.fragment_edit_profile_save_button).findViewById(R.id.view_custom_button_button);
        AppRun.dragUntilWhole(again.findViewById(R.id.fragment_edit_profile_nested_scrollview), saveAgain, -200);
        AppRun.tap(saveAgain);
        AppRun.waitUntil(again::isFinishing);
        assertEquals("", again.getValue("userDetails", UserDetails.class).getMilesCard());
    }

    /** Edit profile, once loaded, shows the miles card selected, its number, and the holder box ticked. */
    private static void assertMilesCard(EditProfileActivity edit, String card, String number) {
        android.widget.CheckBox holder = edit.findViewById(R.id.fragment_edit_profile_card_holder_checkbox);
        AppRun.waitUntil(holder::isChecked);
        assertEquals(card, ((models.LocationInfo2) ((android.widget.Spinner) edit.findViewById(R.id.fragment_edit_profile_miles_card_holder_spinner)).getSelectedItem()).getCode());
        assertEquals(number, ((TextView) edit.findViewById(R.id.fragment_edit_profile_miles_card_number)).getText().toString());
    }

    /** A finger on the date field (dragged into view on its page) opens the date picker, a finger on the day picks it: the field shows it. */
    public static void pickDay(Activity edit, View page, int field, String day) {
        views.CustomDateWithTitle date = edit.findViewById(field);
        int[] at = new int[2], pageAt = new int[2];
        date.getLocationOnScreen(at);
        page.getLocationOnScreen(pageAt);
        AppRun.dragUntilWhole(page, date, at[1] < pageAt[1] ? 50 : -50); // up or down the page to it
        AppRun.tap(date);
        Intent request = AppRun.nextStarted(edit);
        PickerActivity picker = AppRun.start(request);
        AppRun.tap(shownText(picker.findViewById(R.id.bus_booking_date_selection_calendar), day));
        shadowOf(edit).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.waitUntil(() -> date.getFormattedDate() != null && date.getFormattedDate().startsWith(day + " "));
    }

    private static View shownText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isEnabled() && AppRun.wholeOnScreen(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPortalAdminsProfileLinkOpensTheProfilePage() throws Exception {
        MyProfileActivity profile = AppRun.start(drawer(signedInHome("admin@example.com", "admin1234"), R.id.nav_my_account));
        AppRun.waitUntil(() -> profile.findViewById(R.id.fragment_admin_layout_text).isShown());
        assertEquals(false, profile.findViewById(R.id.progress_percent_display).isShown()); // an admin has no profile completion to show
        profile.findViewById(R.id.fragment_admin_layout_text).performClick();
        AboutUsWebviewActivity page = AppRun.start(AppRun.nextStarted(profile));
        assertEquals(page.getString(R.string.profile_edit_url), shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_load_url_webview)).getLastLoadedUrl());
    }

    @Test
    public void coTravellersAreListedAddedAndDeleted() throws Exception {
        LandingActivity home = signedInHome("demo@example.com", "demo1234");
        org.robolectric.android.controller.ActivityController<MyProfileActivity> shown =
                org.robolectric.Robolectric.buildActivity(MyProfileActivity.class, drawer(home, R.id.nav_my_account)).setup();
        MyProfileActivity profile = shown.get();
        android.support.v7.widget.RecyclerView list = profile.findViewById(R.id.fragment_my_traveller_recycleview);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppRun.tap(((android.support.design.widget.TabLayout) profile.findViewById(R.id.activity_myprofile_tablayout)).getTabAt(1).view); // My Travellers
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        for (int value : new int[]{R.id.view_traveller_cell_name_value, R.id.view_traveller_cell_birth_date_value, R.id.view_traveller_cell_gender_value}) {
            assertTrue(AppRun.wholeOnScreen(row.findViewById(value)));
        }
        AppRun.tap(row.findViewById(R.id.view_traveller_cell_action));
        ListView menu = (ListView) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0); // Edit
        EditCoTravellerActivity edit = AppRun.start(AppRun.nextStarted(profile));
        AppRun.screenshot(edit, "account-cotraveller-edit");
        assertEquals("Thida", ((CustomEditTextView) edit.findViewById(R.id.fragment_edit_profile_first_name_edittext)).getText());
        AppRun.tapImage(profile.findViewById(R.id.fragment_my_traveller_add_profile_fab));
        EditCoTravellerActivity add = AppRun.start(AppRun.nextStarted(profile));
        AppRun.screenshot(add, "account-cotraveller-add");
        type(add, R.id.fragment_edit_profile_first_name_edittext, "Hla");
        type(add, R.id.fragment_edit_profile_last_name_edittext, "Myint");
        ((views.PhoneNumberInput) add.findViewById(R.id.fragment_edit_profile_phone_number_view)).setNumber("9450002222");
        ((android.widget.EditText) add.findViewById(R.id.fragment_edit_profile_city_edittext)).setText("Bago");
        ((android.widget.EditText) add.findViewById(R.id.fragment_edit_profile_address_edittext)).setText("12 Main Road");
        press(add, R.id.fragment_edit_profile_save_button);
        AppRun.waitUntil(add::isFinishing);
        shown.pause().resume();
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        AppRun.screenshot(profile, "account-cotravellers");

        fragments.MyTravellersFragment travellers = (fragments.MyTravellersFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof fragments.MyTravellersFragment).findFirst().get();
        UserDetails first = new UserDetails();
        first.setUserID("U1-C1");
        travellers.onActionClicked(1, first);
        answerDialog();
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(AppRun.backend().calls.stream().anyMatch(c -> c.startsWith("/cotraveler_delete") && c.contains("U1-C1")));
    }

    @Test
    public void coTravellerAddedAsFemaleIsSavedAsFemale() throws Exception {
        MyProfileActivity profile = AppRun.start(drawer(signedInHome("demo@example.com", "demo1234"), R.id.nav_my_account));
        AppRun.waitUntil(() -> profile.findViewById(R.id.fragment_my_traveller_add_profile_fab) != null); // the tabs come with the user's details
        profile.findViewById(R.id.fragment_my_traveller_add_profile_fab).performClick();
        EditCoTravellerActivity add = AppRun.start(AppRun.nextStarted(profile));
        type(add, R.id.fragment_edit_profile_first_name_edittext, "Nilar");
        type(add, R.id.fragment_edit_profile_last_name_edittext, "Aye");
        ((views.PhoneNumberInput) add.findViewById(R.id.fragment_edit_profile_phone_number_view)).setNumber("9450003333");
        ((android.widget.EditText) add.findViewById(R.id.fragment_edit_profile_city_edittext)).setText("Bago");
        ((android.widget.EditText) add.findViewById(R.id.fragment_edit_profile_address_edittext)).setText("3 Main Road");
        ((ViewGroup) add.findViewById(R.id.fragment_edit_profile_gender_spinner)).getChildAt(1).performClick(); // Female
        press(add, R.id.fragment_edit_profile_save_button);
        AppRun.waitUntil(add::isFinishing);
        assertTrue(AppRun.backend().calls.stream().anyMatch(c -> c.startsWith("/cotraveler_create") && c.contains("Nilar") && c.contains("\"gender\":\"F\"")));
    }

    @Test
    public void changePasswordIsOfferedWithItsLabelOnTheOwnProfileOnly() throws Exception {
        MyProfileActivity profile = AppRun.start(drawer(signedInHome("demo@example.com", "demo1234"), R.id.nav_my_account));
        AppRun.waitUntil(() -> profile.findViewById(R.id.fragment_sign_up_edit_profile_fab) != null);
        profile.findViewById(R.id.fragment_sign_up_edit_profile_fab).performClick();
        EditProfileActivity edit = AppRun.start(AppRun.nextStarted(profile));
        AppRun.waitUntil(() -> AppRun.visibleText(edit).contains(edit.getString(R.string.label_change_password)));
        ((views.CustomCheckBox) edit.findViewById(R.id.checkbox_edit_profile_update_password)).getCheckBoxView().performClick();
        assertEquals(java.util.Arrays.asList(edit.getString(R.string.hint_new_password), edit.getString(R.string.hint_confirm_password)), AppRun.labels(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.dialog_update_password_new_password, R.id.dialog_update_password_confirm_password));
        profile.findViewById(R.id.fragment_my_traveller_add_profile_fab).performClick();
        EditCoTravellerActivity add = AppRun.start(AppRun.nextStarted(profile));
        assertEquals(false, add.findViewById(R.id.checkbox_edit_profile_update_password).isShown());
    }

    /** A picture saved on the device as a camera app does: a media store row and its file; returns its uri. */
    static Uri pictureOnTheDevice(FrameworkActivity activity, int color) throws Exception {
        android.content.ContentValues media = new android.content.ContentValues();
        media.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        try (android.database.Cursor row = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            java.io.File file = new java.io.File(row.getString(0));
            file.getParentFile().mkdirs();
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return uri;
    }

    @Test
    public void aPicturePickedFromTheGalleryIsUploadedAndOpensFromTheHomeHeader() throws Exception {
        LandingActivity home = signedInHome("demo@example.com", "demo1234");
        ActivityController<MyProfileActivity> shown = Robolectric.buildActivity(MyProfileActivity.class, drawer(home, R.id.nav_my_account)).setup();
        AppRun.waitUntil(() -> shown.get().findViewById(R.id.fragment_sign_up_edit_profile_fab) != null);
        shown.get().findViewById(R.id.fragment_sign_up_edit_profile_fab).performClick();
        EditProfileActivity edit = AppRun.start(AppRun.nextStarted(shown.get()));
        AppRun.waitUntil(((android.widget.CheckBox) edit.findViewById(R.id.fragment_edit_profile_card_holder_checkbox))::isChecked); // loaded, with the stored miles card
        shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        edit.findViewById(R.id.fragment_edit_profile_image_fab).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_view_single_choice_listview)).performItemClick(1); // gallery
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(pictureOnTheDevice(edit, Color.rgb(230, 120, 40))));
        AppRun.screenshot(edit, "account-profile-picture");
        press(edit, R.id.fragment_edit_profile_save_button);
        AppRun.waitUntil(edit::isFinishing);
        assertTrue(AppRun.backend().calls.stream().anyMatch(c -> c.startsWith("/user_update") && c.contains("\"rawData\"")));
        shown.pause().resume(); // back on the profile, which reads the user from the server again
        AppRun.waitUntil(() -> edit.getValue("userDetails", UserDetails.class).getProfilePicture().getUrl().startsWith("http"));
        LandingActivity again = AppRun.start(new Intent(home, LandingActivity.class));
        ((NavigationView) again.findViewById(R.id.activity_landing_page_navigation_view)).getHeaderView(0)
                .findViewById(R.id.navigation_user_profile_image).performClick();
        Intent viewer = AppRun.nextStarted(again);
        assertEquals(edit.getValue("userDetails", UserDetails.class).getProfilePicture().getUrl(), viewer.getStringExtra("PROFILE_PIC"));
        ProfilePictureDialogActivity picture = AppRun.start(viewer);
        android.widget.ImageView image = picture.findViewById(R.id.activity_profile_picture_dialog_image);
        AppRun.waitUntil(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); // the served picture, not the placeholder
        AppRun.screenshot(picture, "account-profile-picture-viewer");
    }

    @Test
    public void signOutFromTheDrawerEndsTheSessionAndRestartsAtTheLauncher() throws Exception {
        LandingActivity home = signedInHome("demo@example.com", "demo1234");
        Intent restart = drawer(home, R.id.nav_signout);
        assertEquals(OneTimeSplashLoginActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(null, home.getValue("userDetails", UserDetails.class));
        assertTrue(AppRun.backend().calls.stream().anyMatch(c -> c.startsWith("/user_logout")));
    }

    @Test
    public void googleSignInSendsTheAccountsOpenIdAndSignsIn() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        SignInActivity signIn = AppRun.start(drawer(landing, R.id.nav_signin));
        android.view.ViewGroup social = signIn.findViewById(R.id.fragment_sign_in_social_layout);
        social.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult google = org.robolectric.Shadows.shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(101, google.requestCode);
        Intent account = new Intent().putExtra("googleSignInAccount",
                com.google.android.gms.auth.api.signin.GoogleSignInAccount.createDefault());
        org.robolectric.Shadows.shadowOf(signIn).receiveResult(google.intent, android.app.Activity.RESULT_OK, account);
        AppRun.waitUntil(signIn::isFinishing); // the Google screen's start is still listed until home is started
        assertEquals(LandingActivity.class.getName(), AppRun.nextStarted(signIn).getComponent().getClassName());
        assertTrue(AppRun.backend().calls.stream().anyMatch(c -> c.startsWith("/user_login") && c.contains("\"google\"")));
        assertNotNull(signIn.getValue("userDetails", UserDetails.class));
    }

    @Test
    public void googleSignInCancelledOpensAgainOnTheNextTap() throws Exception {
        SignInActivity signIn = AppRun.start(drawer(AppRun.launchHome(), R.id.nav_signin));
        ViewGroup social = signIn.findViewById(R.id.fragment_sign_in_social_layout);
        social.getChildAt(0).performClick();
        ShadowActivity.IntentForResult google = shadowOf(signIn).getNextStartedActivityForResult();
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new com.google.android.gms.common.api.Status(12501))); // cancelled
        social.getChildAt(0).performClick();
        assertEquals(101, shadowOf(signIn).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void facebookSignInThatTheUserCancelsSignsNobodyIn() throws Exception {
        SignInActivity signIn = AppRun.start(drawer(AppRun.launchHome(), R.id.nav_signin));
        ViewGroup social = signIn.findViewById(R.id.fragment_sign_in_social_layout);
        social.getChildAt(1).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        shadowOf(signIn).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        AppRun.waitUntil(() -> AppRun.visibleText(signIn).contains(signIn.getString(R.string.error_social_sign_in)));
        assertEquals(null, signIn.getValue("userDetails", UserDetails.class));
        assertTrue(AppRun.backend().calls.stream().noneMatch(c -> c.startsWith("/user_login") && c.contains("facebook")));
    }

    /** The currency choice that the hotel filter offers: its picker lists the currencies and returns the one tapped. */
    @Test
    public void currencyPickerReturnsTheTappedCurrency() throws Exception {
        AppRun.launchHome();
        models.FilterRequest request = new models.FilterRequest();
        request.setPickerType(PickerActivity.PICKER_CURRENCY);
        request.setTitle("Currency");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PickerActivity.class)
                .putExtra("filter_request", request)
                .putExtra("applied_filter_data", new java.util.ArrayList<>(java.util.Arrays.asList("MMK", "USD")));
        PickerActivity picker = AppRun.start(intent);
        ViewGroup rows = picker.findViewById(R.id.fragment_departure_time_container);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(picker).getResultIntent();
        assertEquals("USD", result.<models.FilterResponse>getParcelableExtra("filter_response").getDepartureTime());
    }

    /** A wrong password signs nobody in; a phone typed on the sign-in screen is carried to the forgot-password phone tab. */
    @Test
    public void wrongPasswordIsRefusedAndAPhoneNumberCarriesToForgotPassword() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        SignInActivity signIn = AppRun.start(drawer(landing, R.id.nav_signin));
        type(signIn, R.id.fragment_sign_in_username, "demo@example.com");
        type(signIn, R.id.fragment_sign_in_password, "wrong-one");
        press(signIn, R.id.fragment_sign_in_button);
        backend.BackendServer server = AppRun.backend();
        AppRun.waitUntil(() -> server.calls.stream().anyMatch(c -> c.startsWith("/user_login") && c.contains("wrong-one")));
        AppRun.waitUntil(() -> AppRun.visibleText(signIn).contains(signIn.getString(R.string.error_invalid_username_password)));
        assertEquals(null, signIn.getValue("userDetails", UserDetails.class));

        signIn.findViewById(R.id.fragment_sign_in_switch_login_type).performClick();
        ((views.PhoneNumberInput) signIn.findViewById(R.id.fragment_sign_in_phone_input)).setNumber("9421234567");
        signIn.findViewById(R.id.fragment_sign_in_forgot_password).performClick();
        ForgotPasswordActivity forgot = AppRun.start(AppRun.nextStarted(signIn));
        views.PhoneNumberInput phone = forgot.findViewById(R.id.activity_forgot_password_phone_number_view);
        assertTrue(phone.isShown());
        assertTrue(phone.getNumber(), phone.getNumber().endsWith("9421234567"));
        // turned, it still holds one screen, which back closes
        ForgotPasswordActivity turned = org.robolectric.Robolectric.buildActivity(ForgotPasswordActivity.class, forgot.getIntent()).setup().recreate().get();
        assertEquals(1, turned.getSupportFragmentManager().getBackStackEntryCount());
        turned.onBackPressed();
        assertTrue(turned.isFinishing());
    }

    @Test
    public void signInFromTheDrawerStoresTheUserAndReturnsHome() throws Exception {
        LandingActivity landing = AppRun.launchHome();
        SignInActivity signIn = AppRun.start(drawer(landing, R.id.nav_signin));
        typeByFinger(signIn, R.id.fragment_sign_in_username, "demo@example.com");
        typeByFinger(signIn, R.id.fragment_sign_in_password, "demo1234");
        AppRun.screenshot(signIn, "account-signin");
        android.widget.EditText password = signIn.findViewById(R.id.fragment_sign_in_password).findViewById(R.id.view_name_edittext_edittext);
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod); // drawn as dots
        press(signIn, R.id.fragment_sign_in_button);
        Intent home = AppRun.nextStarted(signIn);
        assertEquals(LandingActivity.class.getName(), home.getComponent().getClassName());
        UserDetails user = signIn.getValue("userDetails", UserDetails.class);
        assertEquals("Aung", user.getFirstName());
        assertTrue(signIn.isFinishing());
    }
}
