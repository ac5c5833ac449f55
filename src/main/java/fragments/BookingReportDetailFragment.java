/*
 * Shows a list of PaxListItem entries in a RecyclerView. The list travels through the fragment
 * arguments as a Serializable: newInstance stores it, onCreate reads it back, and onViewCreated
 * builds the adapter over it once the view exists.
 */
package fragments;

import adapters2.BookingReportDetailAdapter;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.screen.paxlist.PaxListItem;

import framework.FrameworkActivity;
import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.List;

public class BookingReportDetailFragment extends FrameworkFragment {

    private List<PaxListItem> itemList;
    private RecyclerView recyclerView;
    private BookingReportDetailAdapter adapter;


    public static BookingReportDetailFragment newInstance(List<PaxListItem> list) {
        Bundle args = new Bundle();
        // The cast throws ClassCastException if the given List implementation is not Serializable.
        args.putSerializable("listofdata",(Serializable)list);
        BookingReportDetailFragment fragment = new BookingReportDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of what newInstance stored; getArguments is non-null only when the
        // fragment was created through newInstance.
        itemList = (List<PaxListItem>) getArguments().getSerializable("listofdata");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_report_detail,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters, because bindView uses the recyclerView that initUIControls looks up.
        initUIControls(view);
        bindView();
    }

    private void initUIControls(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_booking_report_detail_recyleview);
    }

    /**
     * Runs each time the view is created, building a new adapter over the same itemList; the host
     * must be a FrameworkActivity for the cast to succeed.
     */
    private void bindView(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        adapter = new BookingReportDetailAdapter((FrameworkActivity) getActivity(),itemList);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

}
