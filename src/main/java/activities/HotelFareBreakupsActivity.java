/*
 * Shows a hotel room's policy and, when enabled, its fare breakup in a tabbed pager. onCreate only
 * binds the views. The screen is built once an "onStartParameters" event delivers the hotel code,
 * room group code and business to onSearchInfoReceived, which sets the toolbar and then the pager.
 * The fare breakup fragment advances the pager through the PagerListener callback changePagerItem.
 */
package activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.experimental.SubscribeOnNamespace;

import exception.ExceptionDetails;

import fragments.HotelFareBreakupsFragment;
import fragments.HotelPolicyFragment;

import framework.FrameworkActivity;

import models.CrashReporter;

import scroll.PagerListener;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

public class HotelFareBreakupsActivity extends FrameworkActivity implements PagerListener {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String hotelCode, roomGroupCode, business;
    private HotelFareBreakupsFragment hotelFareBreakupsFragment;
    private HotelPolicyFragment hotelPolicyFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_details);
        setUpControls();
    }

    //viewpager
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private void setupViewPager() {

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        HotelFareBreakupsFragment fareBreakupsFragment = HotelFareBreakupsFragment.newInstance(hotelCode, roomGroupCode);
        // The fare breakup fragment is created and wired as the pager listener even when it is
        // never added to the adapter.
        fareBreakupsFragment.setPagerChangeListner(this);
        adapter.addFragment(HotelPolicyFragment.newInstance(hotelCode, roomGroupCode, business), getString(R.string.lbl_policy_details));

        // The fare tab is added only when business equals the hotel business string and the stored
        // breakup flag is true, which defaults to false. Otherwise the pager holds just the policy
        // page and the tab strip is hidden. business must be non-null here.
        if (business.equalsIgnoreCase(getString(R.string.business_hotel))  && getSharedPreferences("farebreakup_flag", Activity.MODE_PRIVATE).getBoolean("isHotelPriceBreakupEnabled", false)) {
            adapter.addFragment(fareBreakupsFragment, getString(R.string.fare_breakups));
        } else
            tabLayout.setVisibility(View.GONE);

        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setUpControls() {
        toolbar = (Toolbar) findViewById(R.id.activity_fare_details_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.activity_fare_details_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_fare_details_pager);
        // Existing pager children are cleared before an adapter is attached.
        viewPager.removeAllViews();
    }

    private void setUpToolBar() {
        try {
            setUpToolBar(toolbar, getString(R.string.lbl_policy_details), 0);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }
    }

    /**
     * The three values are stored before setupViewPager runs, because it passes them to both
     * fragments.
     */
    @SubscribeOnNamespace("onStartParameters")
    public void onSearchInfoReceived(String hotelCode, String roomGroupCode, String business) {

        this.hotelCode = hotelCode;
        this.roomGroupCode = roomGroupCode;
        this.business = business;
        setUpToolBar();
        setupViewPager();
    }

    private int getItem(){
        return viewPager.getCurrentItem();
    }

    @Override
    public void changePagerItem() {
        // Moves one page forward with animation; for example, from the policy page (0) to the fare
        // breakup page (1).
        viewPager.setCurrentItem(getItem() + 1, true);

    }
}
