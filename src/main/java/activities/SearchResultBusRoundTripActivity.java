package activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.SubscribeOnNamespace;
import com.belmeto.sdk.models.common.CriteriaInfo;
import com.belmeto.sdk.models.common.SearchInfo;

import fragments.SearchResultBusRoundTripFragment;

import framework.FrameworkActivity;

import utils.AppUtils;

/**
 * Bus round-trip results. The search parameters arrive through onSearchInfoReceived (started with
 * startActivityWithEventsParams); only then is SearchResultBusRoundTripFragment added. The layout
 * holds the round-trip tab bar, the filter FAB and the RelativeLayout parent that the fragment
 * looks up by id.
 */
public class SearchResultBusRoundTripActivity extends FrameworkActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has its own Toolbar, so the theme must have no action bar.
        setTheme(AppUtils.getNoActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_roundtrip);
        toolbar = (Toolbar) findViewById(R.id.activity_bus_roundtrip_toolbar);
        setUpToolBar(toolbar, getString(R.string.title_results), 0);
    }

    /**
     * Entry point for the search parameters. The title becomes the route, e.g. "A - B", and the
     * fragment is added once.
     */
    @SubscribeOnNamespace("onStartParameters")
    public void onSearchInfoReceived(SearchInfo searchInfo) {
        if (searchInfo == null) {
            return;
        }
        setValue(SearchResultActivity.SEARCH_INFO, searchInfo);
        if (searchInfo.getCriteriaInfo() != null && !searchInfo.getCriteriaInfo().isEmpty()) {
            CriteriaInfo criteriaInfo = searchInfo.getCriteriaInfo().get(0);
            if (criteriaInfo.getLocationInfo() != null && criteriaInfo.getLocationInfo().getFromLocation() != null
                    && criteriaInfo.getLocationInfo().getToLocation() != null) {
                getSupportActionBar().setTitle(criteriaInfo.getLocationInfo().getFromLocation().getName() + " - "
                        + criteriaInfo.getLocationInfo().getToLocation().getName());
            }
        }
        if (getSupportFragmentManager().findFragmentById(R.id.activity_bus_roundtrip_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_bus_roundtrip_container, SearchResultBusRoundTripFragment.newInstance(searchInfo))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
