/*
 * Shows each string passed in as a tappable row with a currency icon and returns the tapped value
 * to the calling activity. newInstance stores the list in the arguments, and onCreate reads it
 * back. onCreateView inflates the layout and finds the container, and then onViewCreated adds one
 * DepartureTimeView per string. A selection comes back through onDepartureTimeSelection, which
 * wraps the text in a FilterResponse and finishes the activity.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.List;

import models.FilterResponse;

import views.DepartureTimeView;

public class CurrencyFragment extends FrameworkFragment implements DepartureTimeView.OnDepartureTimeSelectListener {

    private List<String> totalRows;
    private View rootView;
    private LinearLayout departureViewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_departure_time, container, false);

        setUpUIControls();

        return rootView;
    }

    @Override
    public void onDepartureTimeSelection(String departureTime) {

        // The selected string travels in FilterResponse's departure time field and is sent as the
        // filter_response extra.
        Intent data = new Intent();

        FilterResponse filterResponse = new FilterResponse();

        filterResponse.setDepartureTime(departureTime);

        data.putExtra("filter_response", filterResponse);

        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the container is already set; totalRows must be non-null,
        // which holds when the fragment is created through newInstance.
        seCurrencyView(totalRows);
    }

    public static CurrencyFragment newInstance(List<String> totalRows)
    {
        CurrencyFragment fragment = new CurrencyFragment();

        Bundle args = new Bundle();

        // The cast requires a List that is also Serializable, such as ArrayList; any other List
        // type throws ClassCastException here.
        args.putSerializable("ROWS", (Serializable) totalRows);
        fragment.setArguments(args);

        return fragment;
    }

    private void readBundle(Bundle bundle)
    {
        if (null != bundle)
        {
            totalRows = (List<String>) bundle.getSerializable("ROWS");
        }
    }

    private void seCurrencyView(List<String> totalRows)
    {
        for (int index = 0; index < totalRows.size(); index++)
        {
            DepartureTimeView view = new DepartureTimeView(getContext());
            view.setDepartureTime(totalRows.get(index));
            // Each row's id is its index in the list, so the third string gets id 2.
            view.setDepartureTimeId(index);
            view.setImageIcon(R.drawable.ic_currency);
            view.setOnDepartureTimeSelectListener(this);

            departureViewContainer.addView(view);
        }
    }

    private void setUpUIControls()
    {
        departureViewContainer = (LinearLayout)rootView.findViewById(R.id.fragment_departure_time_container);
    }
}
