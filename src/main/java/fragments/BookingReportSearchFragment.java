/*
 * Collects booking report search criteria and opens the report list activity with them. The
 * criteria are a journey date that defaults to today, plus pickup, drop-off and operator text. The
 * date is chosen in a picker activity started for a result. onActivityResult turns the returned
 * day, month and year into journeyDate and refreshes the shown text. journeyDate is the state
 * shared between the picker result and the search click.
 */
package fragments;

import activities.BookingReportsListActivity;
import activities.PickerActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goautoticket.partners.R;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkFragment;

import java.util.Calendar;
import java.util.Date;

import models.FilterRequest;
import models.FilterResponse;

import utils.AppUtils;

import views.CustomButton;
import views.ViewInputDatePicker;
import views.ViewInputEditText;

public class BookingReportSearchFragment extends FrameworkFragment {

    /**
     * Request code that ties the picker's result back to this fragment in onActivityResult.
     */
    private final int JOURNEY_START_DATE_RESULT = 101;
    private ViewInputDatePicker viewInputDatePicker;
    private ViewInputEditText pickupLocation, dropoffLocation, operatorName;
    private CustomButton buttonSearch;
    /**
     * Kept as a Date rather than as the formatted text, and sent as a serializable extra on
     * search.
     */
    private Date journeyDate;

    public BookingReportSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_booking_reports_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUIControls(view);
        configureElements();
        setEventListener();
    }

    private void initUIControls(View parent) {
        viewInputDatePicker = (ViewInputDatePicker) parent.findViewById(R.id.fragment_booking_report_journey_date);
        pickupLocation = (ViewInputEditText) parent.findViewById(R.id.fragment_booking_report_pickup_location);
        dropoffLocation = (ViewInputEditText) parent.findViewById(R.id.fragment_booking_report_dropoff_location);
        operatorName = (ViewInputEditText) parent.findViewById(R.id.fragment_booking_report_operator_name);
        buttonSearch = (CustomButton) parent.findViewById(R.id.fragment_booking_report_button_search);
    }

    private void configureElements() {
        // The label is built as HTML so a red asterisk marks the field as required.
        viewInputDatePicker.setHint(String.valueOf(AppUtils.fromHtml(getString(R.string.label_journey_date) + "<font color=\"red\"> * </font>")));
        viewInputDatePicker.setText(getString(R.string.label_journey_date));
        Calendar calendar = Calendar.getInstance();
        // Shows today in the environment's date format and stores the same moment, so a search
        // works without opening the picker.
        viewInputDatePicker.setText(Defaults.getFormattedDate(calendar.getTime(), getApplicationEnvironment().getDateFormat()));
        journeyDate = calendar.getTime();

        pickupLocation.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_place_point_up));
        pickupLocation.setTint(ContextCompat.getColor(getContext(), R.color.light_grey));

        dropoffLocation.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_place_point_down));
        dropoffLocation.setTint(ContextCompat.getColor(getContext(), R.color.light_grey));

        operatorName.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_person));
        operatorName.setTint(ContextCompat.getColor(getContext(), R.color.light_grey));
    }

    private void setEventListener() {
        buttonSearch.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                // All criteria go into a nested Bundle under the key "bundle"; the receiving
                // activity must unwrap it and then read these keys.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), BookingReportsListActivity.class);
                bundle.putSerializable("journeydate", journeyDate);
                bundle.putString("pickuplocation", pickupLocation.getText());
                bundle.putString("dropofflocation", dropoffLocation.getText());
                bundle.putString("operator", operatorName.getText());

                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });

        viewInputDatePicker.setOnDatePickerListener(new ViewInputDatePicker.DatePickerListener() {
            @Override
            public void onDatePickerClick() {
                displayJourneyDateScreen();
            }
        });
    }

    private void displayJourneyDateScreen() {
        String journeyDateLabel = getResources().getString(R.string.label_journey_date);

        Intent intent = new Intent(getActivity(), PickerActivity.class);
        FilterRequest request = new FilterRequest();
        request.setPickerType(PickerActivity.PICKER_DATE);
        request.setTitle(journeyDateLabel);
        intent.putExtra("filter_request", request);
        startActivityForResult(intent, JOURNEY_START_DATE_RESULT);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current date and its text unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        int[] dateArray;
        Calendar cal = Calendar.getInstance();

        if (requestCode == JOURNEY_START_DATE_RESULT) {
            FilterResponse filterResponse = data.getParcelableExtra("filter_response");
            dateArray = filterResponse.getDateArray();
            // The array holds day, month and year at indexes 0, 1 and 2. Calendar months start at
            // 0, so a returned month of 1 becomes 0, which is January. The time of day stays that
            // of the current moment.
            cal.set(dateArray[2], dateArray[1] - 1, dateArray[0]);
            journeyDate = cal.getTime();
            viewInputDatePicker.setText(Defaults.getFormattedDate(cal.getTime(), getApplicationEnvironment().getDateFormat()));
        }
    }
}
