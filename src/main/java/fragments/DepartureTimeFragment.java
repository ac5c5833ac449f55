/*
 * Builds one tappable row per supplied MinMaxParameter, labelled "min - max", and returns the
 * tapped row's time text to the host activity. The rows arrive through the Bundle made by
 * newInstance and are read in onCreateView, where the container is also found. onViewCreated,
 * which runs after that, fills the container.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belmeto.sdk.models.common.MinMaxParameter;

import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.List;

import models.FilterResponse;

import views.DepartureTimeView;

/**
 * Lets the user pick a departure time range and returns it as a filter result.
 */
public class DepartureTimeFragment extends FrameworkFragment implements DepartureTimeView.OnDepartureTimeSelectListener {

    private View rootView;
    private LinearLayout departureViewContainer;
    private List<MinMaxParameter> totalRows;

    public static DepartureTimeFragment newInstance(List<MinMaxParameter> rows) {
        DepartureTimeFragment fragment = new DepartureTimeFragment();
        Bundle bundle = new Bundle();
        // The list is cast to Serializable for the Bundle, so it must be a serializable List
        // implementation.
        bundle.putSerializable("ROWS", (Serializable) rows);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            // Stays null when there are no arguments. onViewCreated passes it on to
            // seDepartureView.
            totalRows = (List<MinMaxParameter>) bundle.getSerializable("ROWS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.goautoticket.partners.R.layout.fragment_departure_time, container, false);
        readBundle(getArguments());
        setUpUIControls();
        return rootView;
    }

    private void setUpUIControls() {
        departureViewContainer = (LinearLayout) rootView.findViewById(com.goautoticket.partners.R.id.fragment_departure_time_container);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seDepartureView(totalRows);
    }

    /**
     * Each row's id is its index in rows. An empty list adds no rows.
     */
    private void seDepartureView(List<MinMaxParameter> rows) {
        for (int i = 0; i < rows.size(); i++) {
            DepartureTimeView departureTimeView = new DepartureTimeView(getContext());
            departureTimeView.setDepartureTime(rows.get(i).getMinValue() + " - " + rows.get(i).getMaxValue());
            departureTimeView.setDepartureTimeId(i);
            departureTimeView.setOnDepartureTimeSelectListener(this);
            departureViewContainer.addView(departureTimeView);

        }
    }

    @Override
    public void onDepartureTimeSelection(String departureTime) {
        Intent intent = new Intent();
        FilterResponse filterResponse = new FilterResponse();
        filterResponse.setDepartureTime(departureTime);
        intent.putExtra("filter_response", filterResponse);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
