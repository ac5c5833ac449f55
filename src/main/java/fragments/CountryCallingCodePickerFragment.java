/*
 * Shows a searchable list of countries with calling codes and returns the tapped one to the
 * calling activity. onCreateView finds the ListView, and then onActivityCreated loads the full
 * list from the application object and puts a second, visible list behind the adapter. Typing in
 * the toolbar SearchView calls onQueryTextChange, which refilters that visible list. A tap reads
 * the item from it by position, sets it as the activity result and finishes the activity.
 */
package fragments;

import adapters2.CountryCodeAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.goautoticket.partners.R;

import framework.FrameworkApplication;
import framework.FrameworkFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.SortableItem;

public class CountryCallingCodePickerFragment extends FrameworkFragment implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    private ListView callingCodePickerListView;
    private Pattern pattern;
    private Matcher matcher;
    /**
     * Matches a query made only of digits, '+' and backslash characters; such queries are treated
     * as calling codes rather than country names.
     */
    private String patternString = "^[0-9\\\\+]*$";
    private CountryCodeAdapter adapter;
    private String queryString;
    /**
     * Complete country list from the application; it is only read here and is the source for every
     * filter pass.
     */
    private List<SortableItem> phoneNumberList;
    /**
     * Rows currently on screen; the adapter is built on this list, so it is cleared and refilled
     * in place rather than reassigned.
     */
    private List<SortableItem> phoneNumberFilterList;

    /**
     * Puts every country back into the visible rows; the search close button uses it.
     */
    private void displayAllData()
    {
        phoneNumberFilterList.clear();
        phoneNumberFilterList.addAll(phoneNumberList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects matches in a separate list first, then copies them into the visible list and
     * refreshes the adapter once.
     */
    private void filterData(String query)
    {
        List<SortableItem> filterData = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {
            // Code-like queries match by substring on the item's name, so a query "44" keeps any
            // item whose name contains "44".
            if (pattern.matcher(query).matches()) {
                for (SortableItem country : phoneNumberList) {
                    if (country.getName().contains(query)) {
                        filterData.add(country);
                    }
                }
            } else {
                // Any other text matches the country field ignoring case, so "ger" matches a
                // country value "Germany".
                for (SortableItem country : phoneNumberList) {
                    if (country.getCountry().toLowerCase().contains(query.toLowerCase())) {
                        filterData.add(country);
                    }
                }
            }
        } else {
            // An empty or null query shows the whole list.
            filterData.clear();
            filterData.addAll(phoneNumberList);
        }

        phoneNumberFilterList.clear();
        phoneNumberFilterList.addAll(filterData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pattern = Pattern.compile(patternString);

        phoneNumberList = ((FrameworkApplication)getContext().getApplicationContext()).getCountries();
        phoneNumberFilterList = new ArrayList<>();
        phoneNumberFilterList.addAll(phoneNumberList);

        adapter = new CountryCodeAdapter(getContext(), phoneNumberFilterList);

        // The list view was assigned in onCreateView, which runs before this callback.
        callingCodePickerListView.setAdapter(adapter);

        callingCodePickerListView.setOnItemClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_searchcity, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Expands the field at once and lets it span the full toolbar width, so typing can start
        // without tapping the search icon.
        searchView.setIconified(false);

        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.hint_search_country_name_code));

        searchView.setOnQueryTextListener(this);
        searchView.findViewById(com.belmeto.sdk.R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRetryView();
                // Clears the search text, and the next call restores the full list.
                searchView.setQuery("", true);

                displayAllData();

            }
        });

        searchView.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_country_calling_code_picker, container, false);

        callingCodePickerListView = (ListView)view.findViewById(R.id.fragment_country_calling_code_picker_listview);

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position indexes the filtered rows, which are the ones the adapter shows.
        SortableItem country = phoneNumberFilterList.get(position);

        // Hides the keyboard before leaving, since the search field held focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Returns the chosen item to the caller under the phone_country extra and closes the host
        // activity.
        Intent data = new Intent();
        data.putExtra("phone_country", country);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, because filtering
        // already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Each change refilters from the full list, so deleting characters widens the result
        // again.
        queryString = newText;

        filterData(queryString);

        return true;
    }
}
