/*
 * Shows the account screen as tabs built only after a user details request succeeds. The profile
 * tab is always added; the travellers tab is added only when the environment enables user
 * profiles, and a balance tab only when the response flags include "showMyBalance" set to true.
 * The response is also stored under "userDetails" for other screens to read. Until a successful
 * response arrives the pager has no adapter, so no tabs are shown.
 */
package activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.screen.base.ScreenFlagsCollection;
import com.belmeto.sdk.models.screen.user.UserDetailsRequestScreenDTO;
import com.belmeto.sdk.models.screen.user.UserDetailsResponseScreenDTO;

import fragments.MyBalanceFragment;
import fragments.MyProfileFragment;
import fragments.MyTravellersFragment;

import framework.FrameworkActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import utils.AppUtils;

public class MyProfileActivity extends FrameworkActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private boolean isMyBalanceTabAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before any request so that a new instance can add the balance tab once in
        // setupViewPager.
        isMyBalanceTabAdded = false;
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_profile);
        setUpToolBar();
        setUpControls();

        // Call UserDetailApi
        getUserDetails();
    }

    /**
     * Keeps fragments and titles in two lists with matching indexes. Every addFragment must happen
     * before the adapter is set on the pager, because the page count is read from these lists.
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance that was added, rather than creating a new fragment for
            // each position.
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

    }

    private void setUpControls() {
        tabLayout = (TabLayout) findViewById(R.id.activity_myprofile_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_myprofile_pager);
    }
    private void setUpToolBar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.activity_my_profile_toolbar);
        // The title is set before setSupportActionBar so the toolbar shows it once it becomes the
        // action bar.
        setTitle(getString(R.string.my_account));
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void getUserDetails() {
        // The loader is hidden in the callback whether or not the request succeeded; on failure no
        // tabs are set up.
        showLoader(getResources().getString(R.string.lbl_please_wait));
        UserDetailsRequestScreenDTO userDetailsRequestScreenDTO = new UserDetailsRequestScreenDTO();
        userDetailsRequestScreenDTO.setRequest("");
        ExecuteAPI(new BelmeToAPIRequest(Screen.USER_DETAILS,
                userDetailsRequestScreenDTO,
                new BelmeToAPIListener<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO>() {
                    @Override
                    public void onBelmeToAPIResponse(BelmeToAPIResponse<UserDetailsRequestScreenDTO, UserDetailsResponseScreenDTO> belmeToAPIResponse) {
                        if (belmeToAPIResponse.isSuccess()) {
                            if(belmeToAPIResponse.getResponse()!=null){
                                UserDetailsResponseScreenDTO userDTO = belmeToAPIResponse.getResponse();
                                // Stored under the same key that MyBookingsActivity reads to fill
                                // its agent balance bar.
                                setValue("userDetails", userDTO.getResponse());
                                setupViewPager(userDTO.getFlags());
                            }
                        }
                        hideLoader();
                    }
                },
                UserDetailsResponseScreenDTO.class,false));
    }
    private void setupViewPager(ScreenFlagsCollection flags) {
        String travellersTabTitle = null;
        // With user profiles off, the screen is titled as the dashboard and only the profile tab,
        // plus possibly the balance tab, is shown.
        if(!getApplicationEnvironment().isUserProfileEnabled()){
            setTitle(getString(R.string.label_menu_dashboard));
        }else{
            travellersTabTitle = getString(R.string.title_mytraveler);
        }
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        fragmentTabAdapter.addFragment(new MyProfileFragment(), getString(R.string.title_activity_my_profile));
        if(travellersTabTitle!=null) {
            fragmentTabAdapter.addFragment(new MyTravellersFragment(), travellersTabTitle);
        }
        if(flags!=null){
            // The outer loop repeats the scan of the entries once per flag. The inner break ends
            // only the current scan, and isMyBalanceTabAdded stops later scans from adding the
            // balance tab again. The key is matched case-insensitively, so "ShowMyBalance" counts
            // too.
            for(int i=0;i<flags.size();i++) {
                for (Map.Entry<String, Boolean> entry : flags.entrySet()) {
                    if(!TextUtils.isEmpty(entry.getKey())) {
                        if(entry.getKey().equalsIgnoreCase("showMyBalance")) {
                            if(!isMyBalanceTabAdded) {
                                if(entry.getValue()) {
                                    isMyBalanceTabAdded = true;
                                    fragmentTabAdapter.addFragment(new MyBalanceFragment(), getString(R.string.label_my_balance));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        viewPager.setAdapter(fragmentTabAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the tab labels are
        // the titles passed to addFragment.
        tabLayout.setupWithViewPager(viewPager);
    }

}
