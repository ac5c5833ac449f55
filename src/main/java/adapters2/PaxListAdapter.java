/*
 * Recycler adapter that shows one ViewBookingListItem per passenger entry, with seat number, name,
 * mobile number and agent. Creation and binding go through createPaxItem and bindPaxItem, and rows
 * get no click handling.
 */
package adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belmeto.sdk.models.screen.paxlist.PaxListItem;

import java.util.List;

import views.ViewBookingListItem;

public class PaxListAdapter extends RecyclerView.Adapter {
    private Context         context;
    private List<PaxListItem> paxList;

    public PaxListAdapter(
            Context context,
            List<PaxListItem> paxList) {
        this.context    = context;
        this.paxList    = paxList;
    }

    /**
     * parent and viewType are unused; every row is the same view, built with the adapter's
     * context.
     */
    public PaxItemViewHolder createPaxItem(ViewGroup parent, int viewType) {
        return new PaxItemViewHolder(new ViewBookingListItem(context));
    }

    public void bindPaxItem(final PaxItemViewHolder holder, final int position) {
        ViewBookingListItem item = (ViewBookingListItem) holder.getItemView();
        item.setSeatNumber(paxList.get(position).getSeatNo());
        item.setPaxName(paxList.get(position).getPaxName());
        item.setContactNo(paxList.get(position).getMobileNumber());
        item.setAgentName(paxList.get(position).getAgent());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return paxList == null ? 0 : paxList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPaxItem((PaxItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaxItem(parent, viewType);
    }

    /**
     * The holder keeps the root view so bindPaxItem can cast it back to ViewBookingListItem.
     */
    static class PaxItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public PaxItemViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
