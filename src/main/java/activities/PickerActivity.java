package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.goautoticket.partners.R;

import fragments.CurrencyFragment;
import fragments.DateSelectionFragment;
import fragments.FilterMultiSelectionFragment;

import framework.FrameworkActivity;
import framework.FrameworkFragment;

import java.util.List;

import models.FilterRequest;

import utils.AppUtils;

/**
 * Hosts one picker chosen by the "filter_request" extra's picker type. The picker fragment sets
 * the result itself: a FilterResponse under "filter_response" with RESULT_OK, then finishes.
 * Leaving by back or the home button reports RESULT_CANCELED.
 */
public class PickerActivity extends FrameworkActivity {

    public static final int PICKER_OPERATOR = 3;
    public static final int PICKER_BUS_TYPE = 4;
    public static final int PICKER_AMENITY = 5;
    public static final int PICKER_BOARDING_POINT = 6;
    public static final int PICKER_DROPPING_POINT = 7;
    public static final int PICKER_DATE = 8;
    public static final int PICKER_FARE_TYPE = 11;
    public static final int PICKER_CURRENCY = 12;
    public static final int PICKER_STOPS = 13;
    public static final int PICKER_HOTEL_CATEGORY = 14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);

        // The extras must carry a "filter_request"; without it this throws NullPointerException.
        FilterRequest filterRequest = getIntent().getParcelableExtra("filter_request");
        setUpToolBar(null, filterRequest.getTitle(), R.drawable.ic_close_white);
        // The fragment is added once; after a recreation the restored one is kept.
        if (savedInstanceState == null) {
            setUpFragment(filterRequest);
        }
    }

    private void setUpFragment(FilterRequest filterRequest) {
        FrameworkFragment fragment;
        switch (filterRequest.getPickerType()) {
            case PICKER_DATE:
                fragment = DateSelectionFragment.newInstance(filterRequest.isMinDateEnabled(), filterRequest.isMaxDateEnabled(),
                        filterRequest.getDateValue(), filterRequest.getDateType(), filterRequest.isShowTodayTomorrowDate(),
                        filterRequest.getCutOffDays(), filterRequest.getDisplayDate(), filterRequest.getMaxDateValue(),
                        filterRequest.getNextDateValue());
                break;
            case PICKER_CURRENCY:
                // The currency list arrives under "applied_filter_data".
                fragment = CurrencyFragment.newInstance((List<String>) getIntent().getSerializableExtra("applied_filter_data"));
                break;
            case PICKER_OPERATOR:
            case PICKER_BUS_TYPE:
            case PICKER_AMENITY:
            case PICKER_BOARDING_POINT:
            case PICKER_DROPPING_POINT:
            case PICKER_FARE_TYPE:
            case PICKER_STOPS:
            case PICKER_HOTEL_CATEGORY:
                fragment = FilterMultiSelectionFragment.newInstance(
                        (List<String>) getIntent().getSerializableExtra("available_filter_data"),
                        (List<String>) getIntent().getSerializableExtra("applied_filter_data"));
                break;
            default:
                // An unknown picker type leaves the screen empty.
                return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_picker_container, fragment)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
