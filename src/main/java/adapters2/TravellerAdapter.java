package adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.UserDetails;

import java.util.ArrayList;
import java.util.List;

import views.TravellerListView;

/**
 * An adapter for the list of travellers in the traveller cell view.
 *
 */
public class TravellerAdapter extends RecyclerView.Adapter<TravellerAdapter.TravellerViewHolder> {


    private Context context;
    /**
     * The constructor replaces this empty list with its argument, which may be null. getItemCount
     * treats null as empty.
     */
    private List<UserDetails> travellers = new ArrayList<>();
    private OnTravellerActionListener listener;

    // Constructor.
    public TravellerAdapter(Context context, List<UserDetails> travellers) {
        this.context = context;
        this.travellers = travellers;
    }

    /**
     * Shows the edit/delete menu anchored to view. Edit reports action 0 and delete reports action
     * 1 to the listener.
     */
    private void showTravellerMenu(View view, final UserDetails traveller) {

        // Create the popup menu
        PopupMenu popupMenu = new PopupMenu(
                context, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_traveller_action, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_edit:
                        // listener must already be set here, or choosing a menu item throws
                        // NullPointerException.
                        listener.onActionClicked(0, traveller);
                        break;

                    case R.id.action_delete:
                        listener.onActionClicked(1, traveller);
                        break;
                }

                // Returns true for every item, including any that the switch does not handle.
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * A custom View holder for this adapter.
     */
    static class TravellerViewHolder extends RecyclerView.ViewHolder {

        private View view;
        public TravellerViewHolder(View view) {
            super(view);
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    @Override
    public TravellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Set the listener for the view adapter.
     */
    public void setListener(OnTravellerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Default overriden method.
     */
    @Override
    public void onBindViewHolder(TravellerViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Create the view holder.
     */
    public TravellerViewHolder createHolder(ViewGroup parent, int viewType) {

        // Create the view.
        TravellerListView travellerView = new TravellerListView(context);

        return new TravellerViewHolder(travellerView);
    }

    /**
     * Bind the view holder
     */
    public void bindHolder(TravellerViewHolder holder, final int position) {

        // Get the existing view
        if (travellers.get(position) != null) {
            // A null entry leaves the row unbound.
            final TravellerListView travellerView = (TravellerListView) holder.getView();

            // Set the menu view
            travellerView.findViewById(R.id.view_traveller_cell_action).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The list is read again at click time using the position captured at
                            // bind, so the menu acts on whatever traveller is at that index when
                            // clicked.
                            showTravellerMenu(travellerView.findViewById(R.id.view_traveller_cell_action),
                                    travellers.get(position));
                        }
                    }
            );

            // Set the traveller details
            travellerView.setTravellerDetails(travellers.get(position));
        }
    }

    /**
     * Override the number of items method
     */
    @Override
    public int getItemCount() {
        return travellers == null ? 0 : travellers.size();
    }

    /**
     * An listener interface to listen for the different actions of the traveller
     * cell view.
     *
     */
    public interface OnTravellerActionListener {
        /**
         * action is 0 for edit and 1 for delete.
         */
        void onActionClicked(int action, UserDetails traveller);
    }
}
