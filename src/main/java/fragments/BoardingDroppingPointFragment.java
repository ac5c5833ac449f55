/*
 * Shows a summary of one selected seat and a radio list of boarding points, each labelled with its
 * address and time. Choosing a point returns the seat and the chosen label to the hosting
 * activity, then finishes it. Arguments are read in onCreate, and onCreateView builds the seat
 * summary and the list from them.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.business.bus.BusSeatBOProxy;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import views.CustomRadioButton;
import views.SelectedSeatDetailLayout;

public class BoardingDroppingPointFragment extends FrameworkFragment {

    private LinearLayout seatLayoutLL;
    private BusSeatBOProxy busSeatBOProxy;
    private List<StopInfo> boardingPoints;
    private CustomRadioButton boardingPointRadioGroup;
    private ApplicationEnvironment environment;

    /**
     * The list is cast to Serializable, so the runtime list type must implement it, as ArrayList
     * does; otherwise the cast throws ClassCastException.
     */
    public static BoardingDroppingPointFragment newInstance(BusSeatBOProxy seatObject,
                                                            List<StopInfo> boardingPoints) {

        BoardingDroppingPointFragment fragment = new BoardingDroppingPointFragment();
        Bundle args = new Bundle();
        args.putSerializable("seatObject", seatObject);
        args.putSerializable("boardingPoints", (Serializable) boardingPoints);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The environment is fetched even when there are no arguments. Values are read through
     * getArguments, which is the same bundle that onCreate passes in.
     */
    private void readBundle(Bundle bundle) {
        environment = getApplicationEnvironment();
        if (bundle != null) {
            busSeatBOProxy = (BusSeatBOProxy) getArguments().getSerializable("seatObject");
            boardingPoints = (List<StopInfo>) getArguments().getSerializable("boardingPoints");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_boarding_dropping_point, container, false);
        seatLayoutLL = (LinearLayout) view.findViewById(R.id.fragment_select_boarding_droppong_point_ll);
        boardingPointRadioGroup = (CustomRadioButton) view.findViewById(R.id.select_boarding_dropping_point_checkbox);

        // The sleeper check lowercases the type, so "Sleeper" also matches; a null type would
        // throw here.
        SelectedSeatDetailLayout seatLayout = new SelectedSeatDetailLayout(getActivity());
        seatLayout.setUpLayoutValue(busSeatBOProxy, "");
        if (busSeatBOProxy.getType().toLowerCase().equals("sleeper")) {
            seatLayout.setSleeperSeatImage(true);
        }
        seatLayout.setCloseButtonVisibility(false);
        seatLayoutLL.addView(seatLayout);

        Date stopTime;
        // The 24-hour flag picks the formatter, and each label is the address, a space and the
        // time, so the same stop reads differently in 24-hour and 12-hour modes.
        ApplicationEnvironment applicationEnvironment = getApplicationEnvironment();
        for (int i = 0; i < boardingPoints.size(); i++) {
            stopTime = boardingPoints.get(i).getTime();
            String formattedTime = applicationEnvironment.getIs24HourTimeFormat() ? Defaults
                    .getFormattedTimeHM(stopTime) : Defaults.getFormattedTimeHM12Hours(stopTime);
            boardingPointRadioGroup.addRadioButton(boardingPoints.get(i).getAddress() + " " + formattedTime);
        }
        // The result carries a KeyValue of the seat and the label text, not the StopInfo, plus the
        // index, which matches the boardingPoints order because buttons are added in list order.
        boardingPointRadioGroup.setOnRadioButtonSelectListener(new CustomRadioButton.OnRadioButtonSelectListener() {
            @Override
            public void onCustomRadioButtonSelect(String selectedOption, int position) {
                KeyValue<Object, Object> data = new KeyValue<Object, Object>();
                data.setKey(busSeatBOProxy);
                data.setValue(selectedOption);
                Intent i = new Intent();
                i.putExtra("keyValue", data);
                i.putExtra("selectedId", position);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }
        });

        return view;
    }

}
