/*
 * Shows the search form by placing a SearchFormFragment in its container, with a toolbar title
 * chosen from the name of the business stored under "selected_business".
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.BusinessInfo;

import fragments.SearchFormFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

public class SearchFormActivity extends FrameworkActivity {

    private BusinessInfo businessInfo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking);
        // getName is called below with no null check on this value, so a business must already be
        // stored under this key.
        businessInfo = getValue("selected_business", BusinessInfo.class);

        // The generic search title is set first and is replaced only when the name matches the
        // bus, hotel or air label ignoring case; any other name keeps it.
        setUpToolBar(null, getString(R.string.action_search), 0);

        if(businessInfo.getName() != null){
            if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_bus)))
                setUpToolBar(null, getString(R.string.search_bus), 0);
            else if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_hotel)))
                setUpToolBar(null, getString(R.string.search_hotel), 0);
            else if(businessInfo.getName().equalsIgnoreCase(getString(R.string.business_air)))
                setUpToolBar(null, getString(R.string.search_air), 0);
        }

        SearchFormFragment searchFormFragment = new SearchFormFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_bus_booking, searchFormFragment)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both the back key and the toolbar home button take the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
