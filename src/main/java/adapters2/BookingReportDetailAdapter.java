package adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belmeto.sdk.models.screen.paxlist.PaxListItem;

import java.util.List;

import views.ViewBookingReportDetailCell;

/**
 * Lists the passenger rows of one report. Consecutive rows with the same booking reference show
 * it only on the first.
 */
public class BookingReportDetailAdapter extends RecyclerView.Adapter {
    private Context         context;
    private List<PaxListItem> paxList;

    public BookingReportDetailAdapter(
            Context context,
            List<PaxListItem> paxList) {
        this.context    = context;
        this.paxList    = paxList;
    }

    public DetailCellViewHolder createDetailCell(ViewGroup parent, int viewType) {
        return new DetailCellViewHolder(new ViewBookingReportDetailCell(context));
    }

    /**
     * The reference check reads lastBookingRef, the reference of the row above, so refs "R1",
     * "r1", "R2" show "R1", nothing, "R2" in any bind order, because the match ignores case. An
     * empty previous reference always shows the current one.
     */
    public void bindDetailCell(final DetailCellViewHolder holder, final int position) {
        ViewBookingReportDetailCell cell = (ViewBookingReportDetailCell) holder.getItemView();
        String lastBookingRef = position > 0 ? paxList.get(position - 1).getBookingRefNo() : null;
        // the booking reference is shown only when it differs from the one of the row above
        cell.setBrn(
                !TextUtils.isEmpty(lastBookingRef) && !TextUtils.isEmpty(lastBookingRef) && lastBookingRef.equalsIgnoreCase(paxList.get(position).getBookingRefNo())
                    ? null
                    : paxList.get(position).getBookingRefNo());
        cell.setSeatNo(paxList.get(position).getSeatNo());
        cell.setSeatType(paxList.get(position).getSeatType());
        cell.setPaxName(paxList.get(position).getPaxName());
        cell.setLocation(paxList.get(position).getFromLocation() + " - " + paxList.get(position).getToLocation());
        cell.setPickupPoint(paxList.get(position).getPickupPoint());
        cell.setDroppingPoint(paxList.get(position).getDropPoint());

    }

    @Override
    public int getItemCount() {
        return paxList == null ? 0 : paxList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetailCell((DetailCellViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailCell(parent, viewType);
    }

    static class DetailCellViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public DetailCellViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
