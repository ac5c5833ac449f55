/*
 * Runs the app's main screen: a navigation drawer wrapped around a LandingFragment. onCreate binds
 * the views, caches the drawer menu items, applies an alignment span to every title when the
 * stored language is "ar", loads the fragment and installs the drawer listeners. Picking a drawer
 * item only records it. After the drawer closes, redirectUser starts the matching activity, then
 * the selection is cleared and Home is checked again. onResume reloads the stored user details,
 * refreshes the header picture and name, shows a "login as" snackbar, and then updateDrawerItems
 * sets which items are visible from the sign-in state and resource feature flags.
 */
package activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.BusinessInfo;
import com.belmeto.sdk.models.common.UserDetails;

import exception.EventStickyService;

import fragments.LandingFragment;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import models.PriorityItem;

import utils.AppUtils;
import utils.ImageLoader;

public class LandingActivity extends FrameworkActivity {

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private TextView navigationUserNameTextView;
    private TextView navigationDrawerFooter;
    private ImageView navigationUserProfilePic;
    private Toolbar toolbar;
    /**
     * Item picked in the drawer and not yet acted on; null means nothing is pending, which is what
     * onDrawerClosed tests before redirecting.
     */
    private MenuItem selectedMenuItem = null;
    /**
     * Stored user read again on every onResume; code here treats null as signed out, which decides
     * header text and item visibility.
     */
    private UserDetails userDetails;
    /**
     * Menu items below are looked up once in onCreate and reused by updateDrawerItems and
     * showHideBurgerMenuOptions on each resume.
     */
    private MenuItem homeItem;
    private MenuItem loginItem;
    private MenuItem logoutItem;
    private MenuItem bookingReportsItem;

    private MenuItem writeToUs;
    private MenuItem myBookingItem;
    private MenuItem myAccount;

    /**
     * Used by the sign-out branch of redirectUser, which returns right after, so no activity is
     * started for it.
     */
    private void callLogOut() {
        logoutUser();
    }

    /**
     * Wraps the title in a SpannableString so one AlignmentSpan (ALIGN_OPPOSITE) can cover it from
     * index 0 to its length, then sets it back as the item title.
     */
    private void changeTitleAlignmentToLeftForArabic(final MenuItem item) {
        SpannableString title = new SpannableString(item.getTitle());
        title.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, title.length(), 0);
        item.setTitle(title);
    }

    /**
     * Passes the caller's recent_search_list extra through unchanged as a fragment argument;
     * without that extra the fragment gets no arguments. replace, not add, swaps out whatever is
     * already in the container, including a fragment restored during recreation.
     */
    private void loadFragment() {
        LandingFragment fragment = new LandingFragment();
        if (this.getIntent().hasExtra("recent_search_list")) {
            List recentSearchList = (List) this.getIntent().getSerializableExtra("recent_search_list");
            Bundle bundle = new Bundle();
            bundle.putSerializable("recent_search_list", (Serializable) recentSearchList);
            fragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_landing_framelayout,
                fragment).commit();
    }

    /**
     * Returns the drawer highlight to Home after each navigation, so the item that was just opened
     * does not stay checked.
     */
    private void menuDefaultItemChecked() {
        homeItem.setChecked(true);
    }

    /**
     * Only called from onDrawerClosed after a null check, so selectedMenuItem is non-null here.
     * Every branch except sign-out and default sets intent before startActivity.
     */
    private void redirectUser() {
        Intent intent;
        switch (selectedMenuItem.getItemId()) {
            case R.id.nav_booking_reports: {
                intent = new Intent(this, BookingReportsSearchActivity.class);
                break;
            }
            case R.id.nav_my_account: {
                // The user is read again here rather than taken from the field, so a sign-in or
                // sign-out since the last onResume still picks the right screen.
                userDetails = getValue("userDetails", UserDetails.class);
                if (userDetails == null) {
                    intent = new Intent(this, SignInActivity.class);
                } else {
                    intent = new Intent(this, MyProfileActivity.class);
                }
                break;
            }
            case R.id.nav_my_bookings:
                intent = new Intent(this, MyBookingsActivity.class);
                break;
            case R.id.nav_write_to_us:
                intent = new Intent(this, FeedbackActivity.class);
                break;
            // Sign-out starts no screen, so it returns instead of reaching startActivity with no
            // intent.
            case R.id.nav_signout:
                callLogOut();
                return;
            case R.id.nav_about_us:
                String title = getResources().getString(R.string.about_us);
                intent = new Intent(this, AboutUsWebviewActivity.class);
                intent.putExtra("content_view_title", title);
                intent.putExtra("content_type", "content_type_date");
                intent.putExtra("content_to_be_load", getString(R.string.about_us_content));
                break;
            case R.id.nav_signin: {
                intent = new Intent(this, SignInActivity.class);
            }
            break;
            // Any id not listed, Home included, opens nothing.
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * The item listener returns true, so the tapped item is shown as selected, and it only closes
     * the drawer; the real work waits for onDrawerClosed.
     */
    private void setUpNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                selectedMenuItem = menuItem;
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        android.support.v7.app.ActionBarDrawerToggle appActionBarDrawerToggle = new
                android.support.v7.app.ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                        // The picked screen is opened only after the drawer has gone away
                        if (selectedMenuItem != null) {
                            redirectUser();
                            selectedMenuItem = null;
                            menuDefaultItemChecked();
                        }
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                    }

                };
        // Registering the toggle as a drawer listener drives both the burger icon animation and
        // the onDrawerClosed redirect; syncState then matches the icon to the drawer's current
        // open or closed state.
        drawer.addDrawerListener(appActionBarDrawerToggle);
        appActionBarDrawerToggle.syncState();
    }

    /**
     * Can only hide items, never show them. Because it runs last in updateDrawerItems, a disabled
     * flag overrides the setVisible(true) applied there for signed-in users.
     */
    private void showHideBurgerMenuOptions() {
        if (!getResources().getBoolean(R.bool.feature_menu_is_dashboard_enable)) {
            myAccount.setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.feature_menu_is_writetous_enable)) {
            writeToUs.setVisible(false);
        }
    }

    /**
     * Runs on each onCreate; calling startService on a service that is already running only
     * delivers another start command.
     */
    private void startStickyService() {
        Intent cancellationIntent = new Intent(this, EventStickyService.class);
        startService(cancellationIntent);
    }

    /**
     * Called at the end of onResume, after userDetails has been refreshed.
     */
    private void updateDrawerItems() {
        if (getApplicationEnvironment().isUserProfileEnabled()) {
            myAccount.setTitle(R.string.my_account);
        } else {
            myAccount.setTitle(R.string.label_menu_dashboard);
        }
        // setTitle just above replaced the spanned title set in onCreate, so the alignment span
        // has to be applied to myAccount again.
        if (getValue("app_language", PriorityItem.class) != null
                && getValue("app_language", PriorityItem.class).getDescription().equalsIgnoreCase("ar")) {
            changeTitleAlignmentToLeftForArabic(myAccount);
        }
        if (userDetails != null) {
            navigationUserNameTextView.setText(userDetails.getFirstName());
            loginItem.setVisible(false);
            logoutItem.setVisible(true);
            myBookingItem.setVisible(true);
            myAccount.setVisible(true);

            // Booking reports appear only when the feature flag is on, a "bus" entry exists in the
            // available businesses, and that entry has reports enabled; the && order means the map
            // lookup is null-checked before requireNonNull.
            if (getResources().getBoolean(R.bool.feature_booking_reports) && getApplicationEnvironment().getAvailableBusinesses().get("bus") != null && Objects.requireNonNull(getApplicationEnvironment().getAvailableBusinesses().get("bus")).isBookingReportEnabled()) {
                bookingReportsItem.setVisible(true);
            } else {
                bookingReportsItem.setVisible(false);
            }

        } else {
            myBookingItem.setVisible(false);
            logoutItem.setVisible(false);
            loginItem.setVisible(true);
            myAccount.setVisible(false);
            bookingReportsItem.setVisible(false);
            navigationUserNameTextView.setText(getString(R.string.title_profile));
        }
        showHideBurgerMenuOptions();
    }

    private void viewProfilePicture(String profilePicUrl) {
        Intent intent = new Intent(this, ProfilePictureDialogActivity.class);
        intent.putExtra("PROFILE_PIC", profilePicUrl);
        startActivity(intent);
    }

    /**
     * Replaces the default back behaviour: super is not called, so back only opens a yes/no exit
     * prompt.
     */
    @Override
    public void onBackPressed() {
        showCustomAlertDialog(null, getString(R.string.message_exit_from_app), null, true, null, getString(R.string.label_yes), getString(R.string.label_no), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... data) {
                // Only the positive button is handled here; data[0] is taken to be the dialog.
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                if (action == FrameworkAction.CLICK_BUTTON_POSITIVE) {
                    ((Dialog) data[0]).dismiss();
                    finishAffinity();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);
        startStickyService();
        this.toolbar = findViewById(com.belmeto.sdk.R.id.toolbar);
        setUpToolBar(toolbar, getString(com.belmeto.sdk.R.string.app_name), 0);
        drawer = findViewById(R.id.activity_landing_page_drawer_layout);
        navigationView = findViewById(R.id.activity_landing_page_navigation_view);
        navigationDrawerFooter = findViewById(R.id.activity_landing_page_navigation_view_footer);
        // Fills the drawer footer with the installed version name; if the app's own package cannot
        // be found, the footer keeps its layout text.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            navigationDrawerFooter.setText(getString(R.string.lbl_vresion) + " " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        View headerView = navigationView.getHeaderView(0);
        navigationUserNameTextView = headerView.findViewById(R.id.navigation_user_name);
        navigationUserProfilePic = headerView.findViewById(R.id.navigation_user_profile_image);
        // Placeholder name until onResume fills in the signed-in user.
        navigationUserNameTextView.setText(getString(R.string.title_profile));
        Menu navigationView_menu = navigationView.getMenu();
        homeItem = navigationView_menu.findItem(R.id.nav_home);
        loginItem = navigationView_menu.findItem(R.id.nav_signin);
        logoutItem = navigationView_menu.findItem(R.id.nav_signout);
        myAccount = navigationView_menu.findItem(R.id.nav_my_account);
        writeToUs = navigationView_menu.findItem(R.id.nav_write_to_us);
        myBookingItem = navigationView_menu.findItem(R.id.nav_my_bookings);
        bookingReportsItem = navigationView_menu.findItem(R.id.nav_booking_reports);


        // Reads the stored language twice, once for the null check and once for the compare. The
        // loop covers only top-level menu items, since Menu.size counts those alone.
        if (getValue("app_language", PriorityItem.class) != null
                && getValue("app_language", PriorityItem.class).getDescription().equalsIgnoreCase("ar")) {
            for (int i = 0; i < navigationView_menu.size(); i++) {
                changeTitleAlignmentToLeftForArabic(navigationView_menu.getItem(i));
            }
        }
        // Order matters: the drawer listeners must be installed before any selection can arrive,
        // and Home is checked as the starting highlight.
        loadFragment();
        setUpNavigationView();
        menuDefaultItemChecked();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that returning from sign-in, sign-out or profile screens
        // updates the header and the menu.
        userDetails = getValue("userDetails", UserDetails.class);
        String message;
        Object[] loginAsArgs;
        if (userDetails != null) {
            if (userDetails.getProfilePicture() != null && !TextUtils.isEmpty(userDetails.getProfilePicture().getUrl())) {
                ImageLoader.loadImage(this, userDetails.getProfilePicture().getUrl(), null, navigationUserProfilePic);
            } else {
                navigationUserProfilePic.setImageDrawable(null);
            }
            // The listener reads the userDetails field when tapped, not when registered, so after
            // a later sign-out a tap finds null and does nothing.
            navigationUserProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userDetails != null && userDetails.getProfilePicture() != null && !TextUtils.isEmpty(userDetails.getProfilePicture().getUrl())) {
                        viewProfilePicture(userDetails.getProfilePicture().getUrl());
                    }
                }
            });

            navigationUserNameTextView.setText(userDetails.getFirstName());
            if (TextUtils.isEmpty(userDetails.getContactInformation().getEmail())) {
                message = getString(R.string.title_login_as);
                loginAsArgs = new Object[]{userDetails.getUserDisplayName()};
            } else {
                message = getString(R.string.title_login_as);
                loginAsArgs = new Object[]{userDetails.getContactInformation().getEmail()};
            }
        } else {
            message = getString(R.string.title_login_as);
            loginAsArgs = new Object[]{getString(R.string.lbl_guest)};
        }
        showSnackBar(String.format(message, loginAsArgs));
        updateDrawerItems();
    }
}
