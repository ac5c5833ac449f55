package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.FilterParam;
import com.belmeto.sdk.models.common.KeyValue;

import fragments.AdvancedFilterFragment;
import fragments.MyBookingsFilterFragment;

import framework.FrameworkActivity;
import framework.FrameworkFragment;

import java.util.List;

import models.FilterRequest;

import utils.AppUtils;

public class FilterActivity extends FrameworkActivity {

	private LinearLayout layoutFragmentContainer;
	private KeyValue<List<FilterParam>,List<FilterParam>> filterParamKeyValue;
	private KeyValue<List<FilterParam>,List<FilterParam>> filterParamKeyValueArrival;
	private List<FilterParam> appliedfilterList;
	private List<String> availablefilterList;

	public static final String AVAILABLE_FILTER_LIST = "available_filters";
	public static final String APPLIED_FILTER_LIST = "applied_filters";
	public static final String FILER_TYPE = "filter_type";
	public static final String MY_BOOKING_FILER = "my_booking_filter";
	public static final String FILTER_BUS = "bus_filter";
	public static final String FILTER_AIR = "air_filter";
	public static final String FILTER_HOTEL = "hotel_filter";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setTheme(AppUtils.getActivityTheme(this));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advance_filter);

		setUpToolBar(null, getString(R.string.title_filter), R.drawable.ic_close_white);
		setUpControls();
		setUpFragment();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * method to setup control
	 */
	private void setUpControls(){
		layoutFragmentContainer =(LinearLayout)findViewById(R.id.activity_advance_filter_fragment_container);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			// Leaving by the home button or by back always reports RESULT_CANCELED to the caller.
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * method to set up fragment
	 */
	private void setUpFragment(){
		FrameworkFragment fragment = null;
		// The extras must carry a "filter_request"; if the extras or the request are null, this
		// line throws NullPointerException.
		FilterRequest filterRequest=(FilterRequest)getIntent().getExtras().getParcelable("filter_request");
		String filterType = filterRequest.getFilterType();
		// Either group may be absent from the intent; then null is passed on to the fragment.
		filterParamKeyValue = (KeyValue<List<FilterParam>,List<FilterParam>>) getIntent().getSerializableExtra("FiltersGroup");
		filterParamKeyValueArrival = (KeyValue<List<FilterParam>,List<FilterParam>>) getIntent().getSerializableExtra("FiltersGroupArrival");

		// The bus type must match exactly, while air and hotel ignore case, so "AIR_FILTER" opens
		// the advanced filter but "BUS_FILTER" does not.
		if(filterType != null && (filterType.equals(FILTER_BUS) || filterType.equalsIgnoreCase
				(FILTER_AIR) || filterType.equalsIgnoreCase
				(FILTER_HOTEL))){
			fragment = AdvancedFilterFragment.newInstance(filterRequest, filterParamKeyValue, filterParamKeyValueArrival, filterType);
		}else if(filterType != null && filterType.equals(MY_BOOKING_FILER)){
			fragment = MyBookingsFilterFragment.newInstance(filterRequest.getTitle(), filterParamKeyValue);
		}
		else{
			// A null or unknown filter type leaves the container empty, with no fragment added.
			return;
		}
		getSupportFragmentManager().beginTransaction()
				.add(layoutFragmentContainer.getId(), fragment)
				.commit();
	}
}
