package activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.experimental.SubscribeOnNamespace;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;

import exception.ExceptionDetails;

import fragments.FareRulesFragment;
import fragments.FlightFareBreakupsFragment;

import framework.FrameworkActivity;

import scroll.PagerListener;

import java.util.ArrayList;
import java.util.List;

import models.CrashReporter;

import utils.AppUtils;

/**
 * Air.
 * Hosts the FlightFareBreakupsFragment and FareRulesFragment.
 */
public class FareDetailsActivity extends FrameworkActivity implements PagerListener {
    /**
     * Bound in initUIControls and used only after the start parameters arrive.
     */
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FlightFareBreakupsFragment flightFareBreakupsFragment;
    private FareRulesFragment fareRulesFragment;
    private FlightOptionBOProxy proxy;
    private FareBreakup fareBreakup;
    private ApplicationEnvironment environment;

    /**
     * Index of the page on screen; changePagerItem steps forward from it.
     */
    private int getItem(){
        return viewPager.getCurrentItem();
    }

    private void initUIControls() {
        toolbar = (Toolbar) findViewById(R.id.activity_fare_details_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.activity_fare_details_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_fare_details_pager);
    }

    private void setUpToolBar() {
        try {
            setUpToolBar(toolbar, getString(R.string.lbl_fare_details), 0);
        } catch (Exception exception) {
            exception.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(exception);
            Events.getInstance().invoke("onCreateNewException",
                    new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }
    }

    private void setupViewPager() {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        flightFareBreakupsFragment = FlightFareBreakupsFragment.newInstance(proxy, fareBreakup);
        // Lets the breakups fragment ask this activity to move the pager on, through
        // changePagerItem.
        flightFareBreakupsFragment.setPagerChangeListener(this);
        fareRulesFragment = FareRulesFragment.newInstance(proxy);
        // Insertion order is tab order: breakups at position 0, rules at position 1.
        tabPagerAdapter.addFragment(flightFareBreakupsFragment, getString(R.string.fare_breakups));
        tabPagerAdapter.addFragment(fareRulesFragment, getString(R.string.lbl_fare_rules));
        // With only two pages, a limit of 2 keeps both fragments attached while the other tab is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void changePagerItem() {
        // Moves one page right with animation; from the breakups tab (0) this lands on the rules
        // tab (1).
        viewPager.setCurrentItem(getItem() + 1, true);
    }

    /**
     * Fragments and titles are kept in parallel lists, so getPageTitle(i) always names getItem(i);
     * add pages only through addFragment.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate for the created views to use it.
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_details);
        environment = getApplicationEnvironment();
        // Only views are bound here; the toolbar and pager are built once the start parameters are
        // delivered.
        initUIControls();
    }

    /**
     * Both arguments are stored before setupViewPager, which passes them to the two fragments.
     */
    @SubscribeOnNamespace("onStartParameters")
    public void onSearchInfoReceived(FlightOptionBOProxy flightOptionBOProxy, FareBreakup fareBreakup) {
        this.proxy = flightOptionBOProxy;
        this.fareBreakup = fareBreakup;
        setUpToolBar();
        setupViewPager();
    }
}
