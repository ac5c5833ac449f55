/*
 * Shows one checkbox for each available filter value and returns the checked values to the hosting
 * activity. The available and applied lists come in through newInstance. onCreate reads them and
 * sorts both case-insensitively. onViewCreated then builds a checkbox for each sorted available
 * value, using its index as the box id. The checkbox callbacks add values to or remove them from
 * selectedValues. The done button sends them back as a FilterResponse with RESULT_OK and finishes
 * the activity.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import models.FilterResponse;

import utils.AppUtils;

import views.CustomCheckBox;

public class FilterMultiSelectionFragment extends FrameworkFragment implements View.OnClickListener, CustomCheckBox.CheckBoxSelectListener {

    private FloatingActionButton fabDone;
    private List<String> availableValues;
    private List<String> appliedValues;
    private LinearLayout container;
    private View rootView;
    /**
     * Values currently checked. It is rebuilt in setCheckBoxView and changed by
     * onCheckBoxSelected.
     */
    private List<String> selectedValues;

    public FilterMultiSelectionFragment() {
    }

    /**
     * Both lists are cast to Serializable, so callers must pass list types that implement it, such
     * as ArrayList. Otherwise the cast throws.
     */
    public static FilterMultiSelectionFragment newInstance(List<String> availableRows, List<String> appliedRows) {
        FilterMultiSelectionFragment filterMultiSelectionFragment = new FilterMultiSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AVAILABLE_ROWS", (Serializable) availableRows);
        bundle.putSerializable("APPLIED_ROWS", (Serializable) appliedRows);
        filterMultiSelectionFragment.setArguments(bundle);
        return filterMultiSelectionFragment;
    }

    /**
     * Both lists are sorted in place. The sorted order of availableValues fixes each
     * checkbox's index, and onCheckBoxSelected maps that index back.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            availableValues = (List<String>) bundle.getSerializable("AVAILABLE_ROWS");
            appliedValues = (List<String>) bundle.getSerializable("APPLIED_ROWS");
            sortList(availableValues);
            sortList(appliedValues);
        }

    }

    private void setForEvent() {
        fabDone.setOnClickListener(this);
    }

    private void setUpUIControls() {
        container = (LinearLayout) rootView.findViewById(R.id.fragment_filter_multi_selection_container);
        fabDone = (FloatingActionButton) rootView.findViewById(R.id.fragment_filter_multi_selection_done_fab);
    }

    private void sortList(List<String> lableList) {
        // Case-insensitive order, so ["beta", "Alpha"] becomes ["Alpha", "beta"]. The list must
        // not be null, and it is sorted in place.
        Collections.sort(lableList, new Comparator() {
            public int compare(Object a, Object b) {
                return compareIgnoreCase((String) a, (String) b);
            }

            public int compareIgnoreCase(String str1, String str2) {
                return str1.compareToIgnoreCase(str2);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // An empty selection means all values. Together with setCheckBoxView, where a fully
        // applied list starts with nothing checked, pressing done without changes returns every
        // available value.
        if (selectedValues.size() == 0) {
            selectedValues.addAll(availableValues);
        }
        Intent intent = new Intent();
        FilterResponse filterResponse = new FilterResponse();
        filterResponse.setMultiSelectionArray(selectedValues);
        intent.putExtra("filter_response", filterResponse);
        // The result goes to the hosting activity under the extra "filter_response", and that
        // activity is then finished.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filter_multiselection, container, false);
        setUpUIControls();
        setForEvent();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        availableValues = null;
        appliedValues = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCheckBoxView(availableValues);
    }

    public void setCheckBoxView(List<String> lableList) {
        // Reset on each call, so it holds only the boxes checked while this call builds them.
        selectedValues = new ArrayList<>();
        // The loop index becomes the checkbox id. The listener resolves it through
        // availableValues, so this method must be given that same list, as onViewCreated
        // does.
        for (int i = 0; i < lableList.size(); i++) {
            CustomCheckBox customCheckBox = new CustomCheckBox(getContext());
            customCheckBox.setShowSeparator(true);
            String label = lableList.get(i);
            // The label is looked up as a string resource named after the value, then as "filter_"
            // plus the value, and falls back to the raw value. For value "x", the lookup tries "x"
            // and then "filter_x".
            if (!TextUtils.isEmpty(AppUtils.getStringByName(getContext(), lableList.get(i)))) {
                label = AppUtils.getStringByName(getContext(), lableList.get(i));
            } else if (!TextUtils.isEmpty(AppUtils.getStringByName(getContext(), "filter_" + lableList.get(i)))) {
                label = AppUtils.getStringByName(getContext(), "filter_" + lableList.get(i));
            }
            // When every row is applied, no box starts checked
            if (availableValues.size() == appliedValues.size() || !appliedValues.contains(lableList.get(i))) {
                customCheckBox.setChecked(false);
            } else {
                // A value that is applied while others are not starts checked and counts as
                // selected. For example, available [A, B, C] with applied [B] checks only B.
                customCheckBox.setChecked(true);
                selectedValues.add(lableList.get(i));
            }
            customCheckBox.addCustomCheckBox(String.valueOf(AppUtils.fromHtml(label)), i);
            customCheckBox.setOnCheckBoxSelectListener(this);
            container.addView(customCheckBox);
        }
    }

    @Override
    public void onCheckBoxSelected(String lables, boolean status, int viewId) {
        if (status) {
            // viewId is the loop index given in setCheckBoxView, so it indexes the sorted
            // availableValues. remove takes out one matching occurrence.
            selectedValues.add(availableValues.get(viewId));
        } else {
            selectedValues.remove(availableValues.get(viewId));
        }
    }
}
