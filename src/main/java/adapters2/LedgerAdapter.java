package adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belmeto.sdk.models.common.LedgerItem;

import java.util.List;

import views.LedgerBalanceView;

/**
 * An adapter for transactions in the ledger fragment.
 *
 */
public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.LedgerViewHolder> {

    // Constructor parameters
    private Context context;
    /**
     * items must be non-null, because getItemCount reads its size directly.
     */
    private List<LedgerItem> items;

    // Constructor.
    public LedgerAdapter(Context context, List<LedgerItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A custom View holder for this adapter.
     */
    public class LedgerViewHolder extends RecyclerView.ViewHolder {

        private View view;
        public LedgerViewHolder(View view) {
            super(view);
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    @Override
    public LedgerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Default overriden method.
     */
    @Override
    public void onBindViewHolder(LedgerViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Create the view holder.
     */
    public LedgerViewHolder createHolder(ViewGroup parent, int viewType) {

        // Create the view.
        LedgerBalanceView view = new LedgerBalanceView(context);

        // Create the holder
        return new LedgerViewHolder(view);
    }

    /**
     * Bind the view holder
     */
    public void bindHolder(LedgerViewHolder holder, int position) {
        // The cast holds because createHolder always builds a LedgerBalanceView, whatever viewType
        // is.
        LedgerBalanceView view = (LedgerBalanceView) holder.getView();

        // Bind the details
        LedgerItem item = items.get(position);
        view.setBookingRefNumber(item.getBookingRefNo());
        view.setItineraryNumber(item.getItineraryRefNo());
        view.setTransactionType(item.getTransactionType());
        // Credit and debit are passed together rather than as one signed amount.
        view.setTransactionAmount(item.getCreditAmount(), item.getDebitAmount());
        view.setTransactionDate(item.getTransactionDate());

    }

    /**
     * Override the number of items method
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
