/*
 * Dialog that asks which of two SIM slots to use for the mobile number passed as the "mobile_no"
 * argument, labelling each slot with the display name reported by SimInfoUtils. Tapping a slot
 * hands that slot's SimModel to the host activity through DialogSelectListener and closes the
 * dialog.
 */
package com.seltatra.paymentgateway.authenticate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.seltatra.paymentgateway.R;
import com.seltatra.paymentgateway.authenticate.adapters2.DialogSelectListener;
import com.seltatra.paymentgateway.utils.PhoneNumberResolver;
import com.seltatra.paymentgateway.utils.sim.SimInfoUtils;
import com.seltatra.paymentgateway.utils.sim.SimModel;

import java.util.ArrayList;
import java.util.List;

public class SelectSimSlot extends DialogFragment implements View.OnClickListener {
    /**
     * Replaced in onViewCreated; index 0 belongs to slot one and index 1 to slot two.
     */
    private List<SimModel> simModelsArrayList = new ArrayList<>();
    private DialogSelectListener communicateSimSelector;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement DialogSelectListener.
        communicateSimSelector = (DialogSelectListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sim_slot_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.slotOneLayout).setOnClickListener(this);
        view.findViewById(R.id.slotTwoLayout).setOnClickListener(this);
        TextView txtSimOne = view.findViewById(R.id.txtSimOne);
        TextView txtSimTwo = view.findViewById(R.id.txtSimTwo);
        TextView txtSim = view.findViewById(R.id.txtSim);
        // A missing argument falls back to an empty string before parsing.
        String mobileNumber = getArguments().getString("mobile_no", "");
        String[] mobNumber = PhoneNumberResolver.getInstance(getActivity()).parseNumber(mobileNumber);

        // Element 3 of the parsed number fills the placeholder of the select_sim string.
        txtSim.setText(String.format(getString(R.string.select_sim), mobNumber[3]));
        // Indexes 0 and 1 are both read below, so this list needs at least two entries; the
        // entries themselves may be null.
        simModelsArrayList = SimInfoUtils.getSimModels(getActivity());
        // A null entry or name leaves the layout's default label in place.
        if (simModelsArrayList.get(0) != null && simModelsArrayList.get(0).getDisplayName() != null) {
            txtSimOne.setText(simModelsArrayList.get(0).getDisplayName());
        }
        if (simModelsArrayList.get(1) != null && simModelsArrayList.get(1).getDisplayName() != null) {
            txtSimTwo.setText(simModelsArrayList.get(1).getDisplayName());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Done here because requestFeature must come before the dialog's content view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.diloag_rounded_corner));
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.slotOneLayout) {
            // The model at the slot's index is passed as is, even if null, and then the dialog
            // closes.
            communicateSimSelector.dialogSelectClickListener(simModelsArrayList.get(0));
            dismiss();
        } else if (id == R.id.slotTwoLayout) {
            communicateSimSelector.dialogSelectClickListener(simModelsArrayList.get(1));
            dismiss();
        }
    }
}
