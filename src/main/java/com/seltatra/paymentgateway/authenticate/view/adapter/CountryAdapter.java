/*
 * Renders CountryInfo entries as rows with a flag and the name followed by the code in
 * parentheses. Depending on showItems, showEmpty and listType, it renders a retry row or a
 * trailing empty-state row instead. The items list is the caller's own object, which the caller
 * filters in place and then refreshes with notifyDataSetChanged. Taps on a country row go to
 * ClickCallback.onItemClick with the entry, and taps on the retry button go to retrieveInternet.
 * Rows slide up into place the first time scrolling reaches them.
 */
package com.seltatra.paymentgateway.authenticate.view.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltatra.paymentgateway.R;
import com.seltatra.paymentgateway.authenticate.adapters2.ClickCallback;
import com.seltatra.paymentgateway.authenticate.model2.CountryInfo;
import com.seltatra.paymentgateway.authenticate.model2.FieldType;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    boolean loading;
    /**
     * Only the ordinal of FieldType.COUNTRY_CODE yields country rows in getItemViewType.
     */
    private int listType;
    private Context context;
    private LayoutInflater inflater;
    private ClickCallback listener;
    private ArrayList<CountryInfo> items;
    private final int TYPE_PROGRESS = 1;
    private final int TYPE_EMPTY = 2;
    private final int TYPE_NO_INTERNET = 3;
    private final int TYPE_COUNTRY = 14;
    /**
     * showEmpty adds one row after the items; showItems false turns every row into a retry row.
     */
    private boolean showEmpty = false, showItems = false;
    /**
     * Highest position animated so far; -1 lets position 0 animate.
     */
    private int lastPosition = -1;


    public CountryAdapter(Context context, ArrayList<CountryInfo> countryInfoArrayList, ArrayList<CountryInfo> countryInfoArrayList2, ClickCallback listener, int ordinal) {
        this.context = context;
        // Stores the caller's list itself, so the caller's in-place filtering is what this adapter
        // shows.
        this.items = countryInfoArrayList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.listType = ordinal;

    }

    /**
     * Slides the row from 250 pixels below into place over 300 ms, only for positions past
     * lastPosition, so scrolling back up does not replay it. lastPosition is never reset, so after
     * a filter shrinks the list the first rows do not animate again.
     */
    private void animateItem(View view, int position) {
        if (position > lastPosition) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{250f, 0f});
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
            lastPosition = position;
        }
    }

    public void setShowEmpty(boolean flag) {
        this.showEmpty = flag;
    }


    public void setShowItems(boolean flag) {
        this.showItems = flag;
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with showEmpty set gives 4 rows; with showEmpty off and no items
        // there are no rows at all.
        return showEmpty ? items.size() + 1 : items.size();
    }

    // Without items the retry row is shown; an extra trailing row shows the empty state
    @Override
    public int getItemViewType(int position) {
        // Trace: showItems false gives TYPE_NO_INTERNET for every position. showItems true with
        // the COUNTRY_CODE type gives TYPE_COUNTRY for positions 0 to size-1 and TYPE_EMPTY for
        // the extra row when showEmpty is set. Any other listType yields 0, which has no case in
        // onCreateViewHolder.
        return showItems ? listType == FieldType.COUNTRY_CODE.ordinal() ? (showEmpty && position >= items.size()) ? TYPE_EMPTY : TYPE_COUNTRY : 0
                : TYPE_NO_INTERNET;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CountryAdapter.ProgressViewHolder) {
            ((CountryAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            if (holder instanceof CountryAdapter.CountryViewHolder) {
                // Country rows reach animateItem twice; the second call below does nothing because
                // lastPosition already equals position.
                animateItem(holder.itemView, position);
                // Three spaces separate the name from the parenthesised code.
                String name = items.get(position).getCountryName()
                        + "   (" + items.get(position).getCountryCode() + ")";
                // A value of 0 or less leaves the image view unchanged.
                int imgId = items.get(position).getFlagResourceId();
                CountryViewHolder viewHolder = (CountryViewHolder) holder;
                viewHolder.nameText.setText(name);
                if (imgId > 0)
                    viewHolder.flagImage.setImageResource(imgId);

            }
            // Empty and retry rows get their only animation call here.
            animateItem(holder.itemView, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This parent-context inflater serves only the progress layout; the other cases use the
        // field built from the constructor's context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup view;
        switch (viewType) {
            case TYPE_COUNTRY:
                view = (ViewGroup) this.inflater.inflate(R.layout.country_row, parent, false);
                // Each layout's root must be a ViewGroup, or the cast throws.
                return view != null ? new CountryViewHolder(view) : null;


            case TYPE_PROGRESS:
                view = (ViewGroup) inflater.inflate(R.layout.progress_item, parent, false);
                return new CountryAdapter.ProgressViewHolder(view);

            case TYPE_EMPTY:
                view = (ViewGroup) this.inflater.inflate(R.layout.empty_layout, parent, false);
                return view != null ? new CountryAdapter.EmptyViewHolder(view) : null;

            case TYPE_NO_INTERNET:
                view = (ViewGroup) this.inflater.inflate(R.layout.no_internet_activity, parent, false);
                return view != null ? new CountryAdapter.RetryViewHolder(view) : null;


            default:
                return null;
        }
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    class RetryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public RetryViewHolder(View convertView) {
            super(convertView);
            convertView.findViewById(R.id.retry).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.retry) {
                // Ignores taps on a row whose adapter position is unknown, such as one being
                // removed.
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.retrieveInternet(getAdapterPosition());
            }
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {


        public EmptyViewHolder(View itemView) {
            super(itemView);

        }
    }

    class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText, codeText;
        ImageView flagImage;

        public CountryViewHolder(View convertView) {
            super(convertView);
            // The whole row is clickable; the separate code view is hidden because the code
            // already appears in the name text.
            convertView.setOnClickListener(this);
            codeText = convertView.findViewById(R.id.tv_country_code);
            codeText.setVisibility(View.GONE);
            nameText = convertView.findViewById(R.id.tv_country_name);
            flagImage = convertView.findViewById(R.id.tv_country);
            flagImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // There is only a default branch, so every click on the row is handled the same way.
            switch (view.getId()) {
                default:
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onItemClick(items.get(getAdapterPosition()), getAdapterPosition());
                    break;
            }

        }

    }
}
