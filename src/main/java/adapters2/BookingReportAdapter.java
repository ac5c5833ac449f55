/*
 * Shows one summary row per passenger-list item for a single journey date and opens a detail
 * screen for the row tapped. onCreateViewHolder and onBindViewHolder delegate to createReportCell
 * and bindReportCell. These build a ViewBookingReportCell and fill it with the route, operator,
 * check-in time in 12-hour form and total bookings. A tap passes the item and the journeyDate
 * given at construction to BookingReportDetailActivityNew.
 */
package adapters2;

import activities.BookingReportDetailActivityNew;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belmeto.sdk.models.screen.paxlist.PaxListItem;
import com.belmeto.sdk.util.Defaults;

import java.io.Serializable;
import java.util.List;

import views.ViewBookingReportCell;

public class BookingReportAdapter extends RecyclerView.Adapter {
    private Context         context;
    private String          journeyDate;
    private List<PaxListItem> paxList;

    public BookingReportAdapter(
            Context context,
            List<PaxListItem> paxList,
            String journeyDate) {
        this.context    = context;
        this.paxList    = paxList;
        this.journeyDate = journeyDate;
    }

    /**
     * parent and viewType are unused; every row is the same cell type, built with the adapter's
     * context.
     */
    public ReportCellViewHolder createReportCell(ViewGroup parent, int viewType) {
        return new ReportCellViewHolder(new ViewBookingReportCell(context));
    }

    public void bindReportCell(final ReportCellViewHolder holder, final int position) {
        ViewBookingReportCell cell = (ViewBookingReportCell) holder.getItemView();
        // The route joins the two locations with " - ", so "A" and "B" show as "A - B".
        cell.setLocation(paxList.get(position).getFromLocation() + " - " + paxList.get(position).getToLocation());
        cell.setOperator(paxList.get(position).getOperator());
        cell.setJourneyTime(Defaults.getFormattedTimeHM12Hours(paxList.get(position).getCheckInTime()));
        cell.setTotalBookings(String.valueOf(paxList.get(position).getTotalBooking()));
        // The listener is replaced on each bind and captures that bind's position, so a tap sends
        // whatever paxList holds at that index when it is tapped.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BookingReportDetailActivityNew.class);
                // The item is cast to Serializable for the extra, so PaxListItem must be
                // Serializable or the click throws ClassCastException. The extra keys must match
                // those the detail activity reads.
                intent.putExtra("paxListItemObject", (Serializable)paxList.get(position));
                intent.putExtra("journeyDate", journeyDate);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return paxList == null ? 0 : paxList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReportCell((ReportCellViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReportCell(parent, viewType);
    }

    /**
     * The holder keeps its own reference to the root view, which getItemView hands to the bind
     * step for casting.
     */
    static class ReportCellViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public ReportCellViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
