/*
 * Recycler adapter for search results of mixed business types: it picks each row's view from the
 * item's business type and decides what a tap does. getItemViewType maps each item to a business
 * id, and onCreateViewHolder maps that id back to a business name to build a SearchItemView from
 * SearchListItemViewFactory. bindItem fills that view and sets its click handler. With no
 * SelectionListener, a tap opens a details screen chosen by businessInfo's name; for hotels it
 * first saves summary fields to shared preferences. With a listener, the tap is reported as a
 * select or an expand depending on the selectable flag.
 */
package adapters2;

import activities.BusDetailsActivity;
import activities.BusDetailsRoundTripActivity;
import activities.FlightDetailsActivity;
import activities.HotelDetailsActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;
import com.belmeto.sdk.models.common.BusinessInfo;

import framework.FrameworkActivity;

import java.util.List;

import scroll.SelectionListener;
import utils.BusinessTypeMapper;
import views.factory.SearchListItemViewFactory;

public class BusinessObjectAdapter extends RecyclerView.Adapter {
    private BusinessInfo businessInfo;
    private FrameworkActivity activity;
    private SelectionListener listener;
    private List<BusinessObject> items;
    /**
     * preferences is assigned only inside saveSelectedHotel and is not read elsewhere in this
     * class.
     */
    private SharedPreferences preferences;
    /**
     * selectable picks onSelect over onExpand when a listener is present; expanded is passed to
     * the view factory for every row created.
     */
    private boolean selectable;
    private boolean expanded;

    public BusinessObjectAdapter(
            FrameworkActivity activity,
            List<BusinessObject> items,
            BusinessInfo businessInfo,
            SelectionListener listener,
            boolean selectable,
            boolean expanded) {
        this.activity       = activity;
        this.items          = items;
        this.businessInfo   = businessInfo;
        this.listener       = listener;
        this.selectable     = selectable;
        this.expanded       = expanded;
    }

    /**
     * Writes the hotel's name, image URL, city, rounded rating and display amount to the
     * "selected_hotel" preferences. Math.round rounds half up, so a rating of 3.5 is stored as 4
     * and 4.4 as 4. commit writes synchronously on the clicking thread. Any exception, such as a
     * null image, propagates to the click handler.
     */
    private void saveSelectedHotel(HotelBOProxy selectedHotel) {

        preferences = activity.getSharedPreferences("selected_hotel", Context.MODE_PRIVATE);

        preferences.edit()
                .putString("hotel_name", selectedHotel.getName())
                .putString("image", selectedHotel.getImage().getUrl())
                .putString("city", selectedHotel.getCity())
                .putInt("rating", (int) Math.round(selectedHotel.getRating()))
                .putString("amount", selectedHotel.getDisplayAmount())
                .commit();
    }

    public class BusinessObjectViewHolder extends RecyclerView.ViewHolder {
        public BusinessObjectViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than item identity.
        return position;
    }

    /**
     * businessType is the view type returned by getItemViewType. The factory result is cast both
     * to SearchItemView and to View, so every factory view must be both.
     */
    public BusinessObjectViewHolder createItemView(ViewGroup parent, int businessType) {
        SearchListItemViewFactory.SearchItemView itemView =
                (SearchListItemViewFactory.SearchItemView) SearchListItemViewFactory.createSearchListItemView(
                        activity,
                        BusinessTypeMapper.getBusinessName(businessType),
                        expanded);

        return new BusinessObjectViewHolder((View) itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindItem((BusinessObjectViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            return BusinessTypeMapper.getBusinessId(items.get(position));
        }

        // With no list, every row reports view type 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // With a null list, the adapter still reports 10 rows; bindItem leaves them unfilled and
        // without click handling.
        return items != null ? items.size() : 10;
    }

    public void bindItem(BusinessObjectViewHolder vh, int position) {
        if (items != null) {
            final BusinessObject item = items.get(position);
            // The row is invalidated so it redraws with the new data.
            vh.itemView.invalidate();
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener == null) {
                        Class<?> classToLaunch = null;
                        // Switching on a String throws NullPointerException if the name is null. A
                        // name other than hotel, air or bus leaves classToLaunch null, so the tap
                        // does nothing.
                        String businessInfoName = businessInfo.getName();
                        switch (businessInfoName) {
                            case "hotel":
                                // If building the proxy or saving it throws, the error is printed
                                // and the hotel details screen still opens.
                                try {
                                    HotelBOProxy selectedHotel = new HotelBOProxy(item);

                                    saveSelectedHotel(selectedHotel);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                classToLaunch = HotelDetailsActivity.class;
                                break;
                            case "air":
                                classToLaunch = FlightDetailsActivity.class;
                                break;
                            case "bus":
                                // A trip type equal to "roundtrip", ignoring case, opens the
                                // round-trip screen; any other value opens the one-way screen. If
                                // the proxy throws, classToLaunch stays null and nothing opens.
                                try {
                                    BusBOProxy selectedBus = new BusBOProxy(item);

                                    if (!TextUtils.isEmpty(selectedBus.getTripType()) && selectedBus.getTripType().equalsIgnoreCase("roundtrip"))
                                        classToLaunch = BusDetailsRoundTripActivity.class;
                                    else
                                        classToLaunch = BusDetailsActivity.class;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                break;
                        }

                        if (classToLaunch != null) {
                            Intent intent = new Intent(activity, classToLaunch);
                            // The details screen receives the item's id and the whole item as
                            // extras.
                            intent.putExtra("id", item.getId());
                            intent.putExtra("businessObject", item);
                            activity.startActivity(intent);
                        }
                    } else {
                        if (selectable) {
                            listener.onSelect();
                        } else {
                            listener.onExpand();
                        }
                    }
                }
            });

            // The data is set after the listener, on the same recycled view that getItemViewType
            // chose for this position.
            SearchListItemViewFactory.SearchItemView view = (SearchListItemViewFactory.SearchItemView) vh.itemView;
            view.setData(item);
        }
    }
}
