/*
 * Shows an itinerary as a mixed list of section separators and booking cards. Each
 * ListAdapterItem's type drives the flow: getItemViewType returns the type, createHolder builds
 * the matching view, and bindHolder casts the data accordingly. Type 0 carries a String shown as a
 * header, and type 1 carries an ItineraryItem. A booking card gets a business icon and color,
 * booking details, dates, and claim-back and payment labels. Row clicks go to the optional
 * listener with the booking, or with null for separators. Booking rows cast the context to
 * FrameworkActivity.
 */
package adapters2;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.helpers.ListAdapterItem;

import booking.BookingStatus2;

import framework.FrameworkActivity;

import java.util.Date;
import java.util.List;

import views.BookingInfoView;
import views.ListItemSeparatorView;

/**
 * An itinerary adapter for the itinerary fragment.
 *
 */
public class ItineraryAdapter extends RecyclerView.Adapter<ItineraryAdapter.ItineraryViewHolder> {

    // Contructor params
    private Context context;
    /**
     * The type of each entry must be 0 or 1, and its data must match that type.
     */
    private List<ListAdapterItem<?>> items;
    /**
     * Optional. It stays null until setListener is called, and clicks are ignored while it is
     * null.
     */
    private OnItineraryClickListener listener;

    // Constructor
    public ItineraryAdapter(Context context, List<ListAdapterItem<?>> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A custom view holder for this adapter.
     */
    public class ItineraryViewHolder extends RecyclerView.ViewHolder {

        private View view;
        public ItineraryViewHolder(View view) {
            super(view);
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    @Override
    public ItineraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list this returns 0, but getItemCount is then 0 too, so it is never reached
        // for real rows.
        if (items != null) {
            return items.get(position).getType();
        }

        return 0;
    }

    /**
     * Set the listener for the view adapter.
     */
    public void setListener(OnItineraryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Default overriden method.
     */
    @Override
    public void onBindViewHolder(ItineraryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Create the view holder.
     */
    public ItineraryViewHolder createHolder(ViewGroup parent, int viewType) {
        // The view type is the item's own type from getItemViewType: 0 builds a separator view and
        // 1 builds a booking card.
        switch (viewType) {

            // Separator
            case 0:
                ListItemSeparatorView separatorView = new ListItemSeparatorView(context);
                return new ItineraryViewHolder(separatorView);

            // Booking info
            case 1:
                BookingInfoView bookingInfoView = new BookingInfoView(context);
                return new ItineraryViewHolder(bookingInfoView);

            default:
                return null;
        }
    }

    /**
     * Bind the view holder
     */
    public void bindHolder(ItineraryViewHolder holder, int itemPos) {

        // Get the item at the position
        ListAdapterItem<?> item = items.get(itemPos);

        // Get the itinerary item
        final ItineraryItem[] clickedItem = new ItineraryItem[1];

        // Fill the view according to the item type
        switch (item.getType()) {

            // Separator.
            case 0:
                // Separator styling is applied on every bind, not only at creation.
                ListItemSeparatorView separatorView = (ListItemSeparatorView) holder.getView();

                // Set the separator view
                separatorView.setTextColor(ContextCompat.getColor(context, R.color.dark_gray_600));
                separatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.very_light_grey));
                separatorView.setTextSize(14f);
                separatorView.setGravity(Gravity.LEFT);
                // The View padding values are in pixels, not density-independent units.
                separatorView.setPadding(15, 8, 5, 8);
                // Type 0 data must be a String. For example, "today" is shown as "TODAY".
                separatorView.setText(((String) item.getData()).toUpperCase());
                break;

            // Booking item
            case 1:
                BookingInfoView bookingInfoView = (BookingInfoView) holder.getView();
                ItineraryItem itineraryItem = (ItineraryItem) item.getData();
                // A one-element array lets the click handler below read the item while the local
                // reference stays final. Separator rows leave it null, so their clicks pass null.
                clickedItem[0] = itineraryItem;

                // Get the business short description
                String shortDescription = itineraryItem.getBusinessShortDescription();

                // For hotel bookings
                if (shortDescription.equalsIgnoreCase(context.getString(R.string.business_hotel))) {

                    // Set the icon and color
                    bookingInfoView.setIcon(R.drawable.ic_hotel);
                    // The icon and color are chosen by matching the business short description,
                    // case-insensitively, against localized hotel, bus and air strings.
                    bookingInfoView.setSolidColor(ContextCompat.getColor(
                            context, R.color.dark_green));
                }

                // For bus bookings
                else if (shortDescription.equalsIgnoreCase(context.getString(R.string.business_bus))) {

                    // Set the icon and color
                    bookingInfoView.setIcon(R.drawable.ic_bus_logo);
                    bookingInfoView.setSolidColor(ContextCompat.getColor(
                            context, R.color.red));
                }

                // For air bookings
                else if (shortDescription.equalsIgnoreCase(context.getString(R.string.business_air))) {

                    // Set the icon and color
                    bookingInfoView.setIcon(R.drawable.ic_flight_takeoff);
                    bookingInfoView.setSolidColor(ContextCompat.getColor(
                            context, R.color.flight_color));
                }

                // Set the booking details
                bookingInfoView.setBookingNumber(itineraryItem.getBookingRefNo());
                bookingInfoView.setBookingType(itineraryItem.getOperatorName());
                bookingInfoView.setBookingTitle(itineraryItem.getDetails());

                // Set the dates
                if (itineraryItem.getDateInfo().getStartDate() != null &&
                        itineraryItem.getDateInfo().getEndDate() != null) {
                    // Dates are set only when both start and end are present.
                    Date departDate = itineraryItem.getDateInfo().getStartDate();
                    Date arriveDate = itineraryItem.getDateInfo().getEndDate();
                    bookingInfoView.setDepartDate(departDate);
                    bookingInfoView.setArriveDate(arriveDate);
                }

                // For claim-back bookings, each of the five known statuses, matched
                // case-insensitively, gets a light yellow background and its own claim-back label.
                // An empty or unmatched status changes neither.
                if (itineraryItem.isClaimBack()) {
                    // Claim back status
                    if (!TextUtils.isEmpty(itineraryItem.getClaimBackStatus()) && itineraryItem.getClaimBackStatus().equalsIgnoreCase("pending")) {
                        bookingInfoView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow_50));
                        bookingInfoView.setClaimBackLabel( ((FrameworkActivity) context), BookingStatus2.CLAIM_BACK_PENDING);

                    } else if (!TextUtils.isEmpty(itineraryItem.getClaimBackStatus()) && itineraryItem.getClaimBackStatus().equalsIgnoreCase("InProcess")) {
                        bookingInfoView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow_50));
                        bookingInfoView.setClaimBackLabel( ((FrameworkActivity) context), BookingStatus2.CLAIM_BACK_IN_PROGRESS);

                    } else if (!TextUtils.isEmpty(itineraryItem.getClaimBackStatus()) && itineraryItem.getClaimBackStatus().equalsIgnoreCase("decline")) {

                        bookingInfoView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow_50));
                        bookingInfoView.setClaimBackLabel( ((FrameworkActivity) context), BookingStatus2.CLAIM_BACK_DECLINE);

                    } else if (!TextUtils.isEmpty(itineraryItem.getClaimBackStatus()) && itineraryItem.getClaimBackStatus().equalsIgnoreCase("approved")) {
                        bookingInfoView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow_50));
                        bookingInfoView.setClaimBackLabel( ((FrameworkActivity) context), BookingStatus2.CLAIM_BACK_APPROVED);
                    } else if (!TextUtils.isEmpty(itineraryItem.getClaimBackStatus()) && itineraryItem.getClaimBackStatus().equalsIgnoreCase("expired")) {
                        bookingInfoView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow_50));
                        bookingInfoView.setClaimBackLabel( ((FrameworkActivity) context), BookingStatus2.CLAIM_BACK_EXPIRED);
                    }
                } else {
                    // Non-claim-back rows clear the background and the claim-back label, so a
                    // recycled row loses the previous booking's styling.
                    bookingInfoView.setBackgroundColor(Color.TRANSPARENT);bookingInfoView.setClaimBackLabel( ((FrameworkActivity) context), null);
                }


                // Set the status of the booking
                if (!TextUtils.isEmpty(itineraryItem.getBookingStatus()) && itineraryItem.getBookingStatus().equalsIgnoreCase("hold")) {
                    // The if statement covers only the background call; the pay-hold label is set
                    // on every path. Example: a claim-back row with status "booked" keeps its
                    // yellow background and still shows the BOOKED label.
                    if (!itineraryItem.isClaimBack()) bookingInfoView.setBackgroundColor(Color.TRANSPARENT);bookingInfoView.setPayHoldLabel( ((FrameworkActivity) context), BookingStatus2.HOLD);
                } else if (!TextUtils.isEmpty(itineraryItem.getBookingStatus()) && itineraryItem.getBookingStatus().equalsIgnoreCase("booked")) {
                    if (!itineraryItem.isClaimBack()) bookingInfoView.setBackgroundColor(Color.TRANSPARENT);bookingInfoView.setPayHoldLabel( ((FrameworkActivity) context), BookingStatus2.BOOKED);
                } else {
                    // Any status other than hold or booked, including an empty one, clears the
                    // pay-hold label.
                    if (!itineraryItem.isClaimBack()) bookingInfoView.setBackgroundColor(Color.TRANSPARENT);bookingInfoView.setPayHoldLabel( ((FrameworkActivity) context), null);
                }
                break;
        }

        // Listen to the itinerary row cell click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so one set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.onItemClick(clickedItem[0]);
                }
            }
        });
    }

    /**
     * Default overriden method for the # of item count.
     */
    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    /**
     * An interface to listen to the click on the itineray item.
     *
     */
    public interface OnItineraryClickListener {
        /**
         * The item is null when the clicked row is a separator.
         */
        void onItemClick(ItineraryItem item);
    }
}
