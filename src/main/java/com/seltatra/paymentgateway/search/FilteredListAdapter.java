/*
 * Shows a list of strings and narrows it with a case-insensitive substring match. The constructor
 * keeps the given list as the shown entries and takes a separate snapshot in allItems.
 * performFiltering scans that snapshot, and publishResults clears the adapter and re-adds the
 * matches. getView then reads the shown entries by position from items. One Filter is created per
 * adapter, and getFilter always returns that same instance.
 */
package com.seltatra.paymentgateway.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.seltatra.paymentgateway.R;

import java.util.ArrayList;

public class FilteredListAdapter extends ArrayAdapter<String> {

	private ArrayList<String> items;
	private ArrayList<String> allItems;

	private ArrayList<String> filteredItems;
	private int layoutResId;

	/**
	 * allItems keeps a copy of the original entries. Filtering always reads allItems.
	 */
	public FilteredListAdapter(Context context, int txtViewResourceId, ArrayList<String> objects) {
		super(context, txtViewResourceId, objects);
		this.items = objects;
		this.allItems = new ArrayList<String>(objects);
		this.filteredItems = new ArrayList<String>();
		this.layoutResId = txtViewResourceId;
	}



	Filter filter = new Filter() {
		@Override
		protected Filter.FilterResults performFiltering(CharSequence constraint) {
			// A new list is built on every run. The results point at this list.
			ArrayList<String> filteredItems = new ArrayList<String>();
			final Filter.FilterResults oReturn = new Filter.FilterResults();
			String query = constraint.toString();

			// An empty query copies every snapshot entry, so clearing the search text brings back
			// the full list.
			if (query == null || query.length() == 0) {
				filteredItems.addAll(allItems);

			} else {
				// Both sides are lower-cased and the query is trimmed, so " car " becomes "car",
				// and "car" matches "Credit Card".
				query = query.toLowerCase().trim();
				for (String element : allItems) {
					if (element.toLowerCase().contains(query)) {
						filteredItems.add(element);
					}
				}
			}

			oReturn.values = filteredItems;
			oReturn.count = filteredItems.size();
			return oReturn;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			@SuppressWarnings("unchecked") ArrayList<String> filtered = (ArrayList<String>) results.values;

			// Only a non-empty result replaces the shown entries; with no match, the previously
			// shown list stays.
			if (results.count > 0) {
				clear();
				for (String filteredItem : filtered) {
					add(filteredItem);
				}
				notifyDataSetChanged();
			}

		}
	};



	@Override
	public Filter getFilter() {
		return filter;
	}





	// Display the list item
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View viewItem = convertView;
		if (viewItem == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			viewItem = inflater.inflate(layoutResId, null);
		}

		// A null entry leaves a reused row showing the text it had before.
		String element = items.get(position);
		if (element != null) {
			// The layout given as the resource id must contain suggestion_text; otherwise the row
			// is returned with no text set.
			TextView oTxtV = (TextView) viewItem.findViewById(R.id.suggestion_text);
			if (oTxtV != null)
				oTxtV.setText(element);
		}

		return viewItem;
	}

}
