/*
 * Two-tab toolbar for choosing the departure or return leg of a round trip. Tapping a tab calls
 * selectDeparture or selectReturn, which restyles both tabs, moves the arrow and records the
 * TripType, and then notifies the optional listener with 1 or 2. Callers can use the select
 * methods directly to set the state without any notification.
 */
package views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

import booking.TripType;

/**
 * Round Trip Option view (Bus)
 */
public class ViewBusRoundTripToolbar extends LinearLayout implements View.OnClickListener {
    private MarqueeTextView departureTab;
    private MarqueeTextView returnTab;
    private TriangleShapeView departTabArrow;
    private TriangleShapeView returnTabArrow;
    /**
     * Stays null until selectDeparture or selectReturn is called, so getSelectedTripType returns
     * null before the first selection.
     */
    private TripType selectedTripType;
    /**
     * Optional callback; without it, taps still restyle the tabs but nobody is notified.
     */
    private OnTripTypeSelectedListener mListener;

    public ViewBusRoundTripToolbar(Context context) {
        super(context);
        init();
    }

    public ViewBusRoundTripToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewBusRoundTripToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewBusRoundTripToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void setupEvent() {
        departureTab.setOnClickListener(this);
        returnTab.setOnClickListener(this);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bus_roundtrip_toolbar, this);
        departureTab = (MarqueeTextView) findViewById(R.id.activity_bus_filter_toolbar_title_departure);
        returnTab = (MarqueeTextView) findViewById(R.id.activity_bus_filter_toolbar_title_return);
        departTabArrow = (TriangleShapeView) findViewById(R.id.activity_bus_filter_toolbar_title_departure_arrow);
        returnTabArrow = (TriangleShapeView) findViewById(R.id.activity_bus_filter_toolbar_title_return_arrow);

        setupEvent();
    }

    public String getDepartureTabText() {
        return departureTab.getText().toString().trim();
    }

    public String getReturnTabText() {
        return returnTab.getText().toString().trim();
    }

    public TripType getSelectedTripType() {
        return selectedTripType;
    }

    /**
     * Enables or disables both tabs together; a disabled tab receives no clicks, so neither
     * restyling nor notification happens.
     */
    public void isButtonClickable(boolean isClickable) {
        departureTab.setEnabled(isClickable);
        returnTab.setEnabled(isClickable);
    }

    @Override
    public void onClick(View view) {
        // Tabs are told apart by view id, and the restyle runs before the listener check, so the
        // visual state changes even with no listener set.
        if (view.getId() == departureTab.getId()) {
            selectDeparture();
            if (mListener == null) return;
            // 1: departure tab
            mListener.onTripTypeSelected(1);
        } else if (view.getId() == returnTab.getId()) {
            selectReturn();
            if (mListener == null) return;
            // 2: return tab
            mListener.onTripTypeSelected(2);
        }
    }

    /**
     * The selected tab gets the light "cloud" background with dark text and shows its arrow; the
     * other tab gets the primary-dark background with white text and hides its arrow. selectReturn
     * mirrors this.
     */
    public void selectDeparture() {
        departTabArrow.setVisibility(View.VISIBLE);
        returnTabArrow.setVisibility(View.GONE);

        departureTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud));
        departureTab.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray_font));
        returnTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        returnTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        selectedTripType = TripType.DEPARTURE;
    }

    public void selectReturn() {
        departTabArrow.setVisibility(View.GONE);
        returnTabArrow.setVisibility(View.VISIBLE);

        returnTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud));
        returnTab.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray_font));
        departureTab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        departureTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        selectedTripType = TripType.RETURN;
    }

    public void setDepartureTabText(String text) {
        departureTab.setText(text);
    }

    public void setOnRoundTripButtonClicked(OnTripTypeSelectedListener tripTypeSelected) {
        this.mListener = tripTypeSelected;
    }

    public void setReturnTabText(String text) {
        returnTab.setText(text);
    }

    /**
     * The listener receives a plain int, not a TripType: 1 means the departure tab and 2 means the
     * return tab.
     */
    public interface OnTripTypeSelectedListener {
        void onTripTypeSelected(int tripType);
    }
}
