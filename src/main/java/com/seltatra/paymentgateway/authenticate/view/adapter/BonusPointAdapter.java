/*
 * Lists QuadTuple entries as rows, showing the first value as a merchant name and the third
 * formatted by AppUtils.formatAmount. Tapping a row passes its tuple to the BonusPointList given
 * to the constructor, and setItems swaps in a new list and redraws every row.
 */
package com.seltatra.paymentgateway.authenticate.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.seltatra.paymentgateway.R;
import com.seltatra.paymentgateway.authenticate.model2.QuadTuple;
import com.seltatra.paymentgateway.authenticate.view.BonusPointList;
import com.seltatra.paymentgateway.customView.CustomTextView;
import com.seltatra.paymentgateway.utils.AppUtils;

import java.util.ArrayList;

public class BonusPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnItemClickListener listener;
    /**
     * Starts empty, so no rows show until setItems is called.
     */
    ArrayList<QuadTuple> items = new ArrayList<>();

    public void setItems(ArrayList<QuadTuple> items) {
        // Keeps the caller's list object, so later changes to it appear only after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(QuadTuple quadTuple);
    }

    public BonusPointAdapter(BonusPointList bonusPointList) {
        // This assignment compiles only because BonusPointList implements OnItemClickListener.
        this.listener = bonusPointList;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BonusViewHolder bonusViewHolder = (BonusViewHolder) holder;
        bonusViewHolder.merchantName.setText(items.get(position).getFirst());
        bonusViewHolder.merchantPoint.setText(AppUtils.formatAmount(items.get(position).getThird()));
        // A fresh listener per bind captures the position at bind time; it stays in step because
        // setItems rebinds every row through notifyDataSetChanged.
        bonusViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(items.get(position));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(R.layout.bonus_row_layout, parent, false);
        return new BonusViewHolder(rowView);
    }

    /**
     * Caches the row's views once, so binding does not repeat findViewById.
     */
    private class BonusViewHolder extends RecyclerView.ViewHolder {
        CustomTextView merchantName;
        CustomTextView merchantPoint;
        CustomTextView merchantNumber;
        RelativeLayout rootLayout;

        BonusViewHolder(View itemView) {
            super(itemView);
            merchantName = itemView.findViewById(R.id.bonus_row_merchant_name);
            merchantPoint = itemView.findViewById(R.id.bonus_row_merchant_point);
            merchantNumber = itemView.findViewById(R.id.bonus_row_merchant_number);
            rootLayout = itemView.findViewById(R.id.bonus_root);
        }
    }
}
