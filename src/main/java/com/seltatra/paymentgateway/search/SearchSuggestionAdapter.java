/*
 * Supplies suggestion rows for a fixed array of strings, keeping only entries that start with the
 * typed prefix, ignoring case. items starts empty, so no rows appear until a filter run publishes
 * a result. getCount, getItem and getView all read that list. Each row has a label and, when an
 * icon resource is given, an icon that is set once when the row is inflated.
 */
package com.seltatra.paymentgateway.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatra.paymentgateway.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {
	private String[] allItems;

	private ArrayList<String> items;
	private int iconResId;
	private boolean singleLine;
	private LayoutInflater inflater;

	/**
	 * Pass -1 as iconResId for rows without an icon; singleLine cuts long labels to one line
	 * ending in an ellipsis.
	 */
	public SearchSuggestionAdapter(Context context, String[] allItems, int iconResId, boolean singleLine) {
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<>();

		this.allItems = allItems;
		this.iconResId = iconResId;
		this.singleLine = singleLine;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
        // Each call builds a new Filter, but every one of them writes to the same items field.
        return new Filter() {
        	
        	@SuppressWarnings("unchecked")
			@Override
        	protected void publishResults(CharSequence constraint, FilterResults results) {
        		
        		// An empty or null constraint leaves values null, so the list from the last
        		// non-empty query stays in place.
        		if (results.values != null) {
        			items = (ArrayList<String>) results.values;
        			notifyDataSetChanged();
        		}
        	}
        	
        	@Override
        	protected FilterResults performFiltering(CharSequence constraint) {
        		
        		FilterResults filterResults= new FilterResults();
        		if (!TextUtils.isEmpty(constraint)) {
	        		List<String> founded = new ArrayList<>();
	        		
	        		for (int i = 0, l = allItems.length; i < l; i++) {
	        			String str = allItems[i];
	        			// This is a prefix test after lower-casing both sides: "ba" matches "Bank"
	        			// but not "Abba".
	        			if (str.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
	        				founded.add(str);
	        			}
	        		}
	        		
	        		filterResults.values = founded;
	        		filterResults.count = founded.size();
        		}
        		
        		return filterResults;
        	}
        };
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift whenever the filtered list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.suggest_item, parent, false);
			viewHolder = new ViewHolder(view);
			// The holder is kept in the tag so that reused rows skip the view lookups.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		String data = (String) getItem(position);

		viewHolder.labelView.setText(data);
		// singleLine is fixed at construction, so every row gets the same setting.
		if (singleLine) {
			viewHolder.labelView.setSingleLine();
			viewHolder.labelView.setEllipsize(TextUtils.TruncateAt.END);
		}
		
		return view;
	}
	
	private class ViewHolder {
		TextView labelView;
		ImageView iconView;
		
		public ViewHolder(View view) {
			labelView = (TextView) view.findViewById(R.id.suggestion_text);
			// -1 means no icon; for any other value the layout must contain suggestion_icon.
			if (iconResId != -1) {
				iconView = (ImageView) view.findViewById(R.id.suggestion_icon);
				iconView.setImageDrawable(ContextCompat.getDrawable(iconView.getContext(), iconResId));
			}
		}
	}

}
