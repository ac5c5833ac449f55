/*
 * Shows a scrolling list of countries loaded from CountryInfo, with or without the entry named
 * "Myanmar", and narrows it whenever notifiyData is called with a search query. List is the same
 * object the CountryAdapter displays, while copyList keeps the full loaded set, so each filter
 * pass clears List and refills it from copyList before notifying the adapter. Row taps come back
 * from the adapter through onItemClick and are passed on to the host activity, which must
 * implement AuthActionListener. The "flag" and "from" arguments are read during view setup and on
 * every tap, so instances are expected to come from newInstance.
 */
package com.seltatra.paymentgateway.authenticate.view;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.seltatra.paymentgateway.R;
import com.seltatra.paymentgateway.authenticate.adapters2.AuthActionListener;
import com.seltatra.paymentgateway.authenticate.adapters2.ClickCallback;
import com.seltatra.paymentgateway.authenticate.model2.CountryInfo;
import com.seltatra.paymentgateway.authenticate.model2.FieldType;
import com.seltatra.paymentgateway.authenticate.view.adapter.CountryAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectCountryCode extends Fragment implements ClickCallback {


    CountryAdapter adapter;
    ProgressBar progress;
    AuthActionListener communicator;
    /**
     * Rows currently shown; the same object is handed to the adapter, so changing it changes the
     * display after a notify.
     */
    ArrayList<CountryInfo> List;
    /**
     * Full set of countries as loaded; every filter pass reads from it and never changes it.
     */
    ArrayList<CountryInfo> copyList;
    /**
     * Elapsed-realtime of the last accepted tap; starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;


    private void initialize(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        List = new ArrayList<>();
        // True keeps every loaded country; false drops entries whose name equals "Myanmar"
        // exactly.
        if (getArguments().getBoolean("flag"))
            List.addAll(CountryInfo.getInstance().loadCountries(getActivity()));
        else
            List.addAll(Remove_MyanmaCountryDetails(CountryInfo.getInstance().loadCountries(getActivity())));

        // A separate list holding the same CountryInfo objects, so List.clear() in notifiyData
        // leaves the full set intact.
        copyList = new ArrayList<>();
        copyList.addAll(List);

        adapter = new CountryAdapter(getActivity(), List, copyList, this, FieldType.COUNTRY_CODE.ordinal());
        // Without this the adapter would render retry rows instead of countries.
        adapter.setShowItems(true);
        recyclerView.setAdapter(adapter);
    }

    public static SelectCountryCode newInstance(int from, boolean flag) {
        Bundle args = new Bundle();
        SelectCountryCode fragment = new SelectCountryCode();
        args.putInt("from", from);
        args.putBoolean("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_country_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement AuthActionListener.
        communicator = (AuthActionListener) context;
    }

    public <T> void onSendClicked(T obj, int position, int from) {

    }

    public <T> void onDeleteClicked(T obj, int position, int from) {

    }

    @Override
    public <T> void onItemClick(T obj, int position) {
        // Ignore repeated taps within one second
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
            return;
        }
        // Only accepted taps move the timestamp, so with taps at 0 ms, 600 ms and 1100 ms the
        // second is dropped and the third goes through (1100 - 0 >= 1000).
        mLastClickTime = SystemClock.elapsedRealtime();
        // Forwards the tapped item with the "from" value given to newInstance; the final 0 is
        // passed unchanged.
        communicator.itemClickListener(obj, position, getArguments().getInt("from"), 0);
    }


    /**
     * Removes matches in place through the iterator, which avoids a
     * ConcurrentModificationException, and returns the same list object; the name test is exact
     * and case-sensitive.
     */
    public ArrayList<CountryInfo> Remove_MyanmaCountryDetails(ArrayList<CountryInfo> countries) {
        Iterator<CountryInfo> iterator = countries.iterator();
        while (iterator.hasNext()) {
            CountryInfo country = iterator.next();
            if (country.getCountryName().equals("Myanmar")) {
                iterator.remove();
            }

        }
        return countries;
    }

    @Override
    public void retrieveInternet(int position) {
        // Reached from the adapter's retry row; it only shows the progress bar.
        progress.setVisibility(View.VISIBLE);
    }


    // Filters the list by country name or country code, case-insensitively
    public void notifiyData(String query) {
        String lowerCaseName = null;
        String lowerCaseCode = null;
        // query must not be null. Lower-casing both sides makes "IND" match "India".
        String text = query.toString().toLowerCase();
        List.clear();
        // An empty query matches every entry because contains("") is true, so clearing the search
        // restores the full list.
        if (copyList.size() != 0 || !text.isEmpty()) {
            for (int i = 0; i < copyList.size(); i++) {
                lowerCaseName = copyList.get(i).getCountryName().toLowerCase();
                lowerCaseCode = copyList.get(i).getCountryCode().toLowerCase();

                // Substring match on either field: the query "an" keeps any country whose
                // lower-cased name or code contains "an".
                if (lowerCaseName.contains(text) || lowerCaseCode.contains(text)) {
                    List.add(copyList.get(i));
                }

            }
        }

        // With showEmpty set, the adapter appends one row that renders the empty layout.
        if (List.isEmpty()) {
            adapter.setShowEmpty(true);
        } else {

            adapter.setShowEmpty(false);
        }

        adapter.notifyDataSetChanged();
    }

}
