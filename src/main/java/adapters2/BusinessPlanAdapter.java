/*
 * Shows one tappable tile per business plan, built from parallel lists of icons, colors and
 * labels, and hides tiles whose business is not offered. getView inflates a row or reuses a
 * recycled one, then binds the icon, color and label at that position onto a BusinessPlanView. It
 * then checks the label against the keys in the businessInfos map. Every tile shares one click
 * handler, which passes the tile's text view to the landing fragment's listener.
 */
package adapters2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.BusinessInfo;

import fragments.LandingFragment;

import java.util.HashMap;
import java.util.List;

import views.BusinessPlanView;

/**
 * Adapter to show the icons and labels for the landing fragment.
 *
 */
public class BusinessPlanAdapter extends BaseAdapter {

    // Constructor parameters.
    private Context context;
    /**
     * Indexed by the same position as labels and icons. The row count comes from colors, so icons
     * and labels must hold at least as many entries.
     */
    private List<Integer> colors; private List<Integer> icons;
    private List<String> labels;
    /**
     * Only the presence of the keys "air", "bus" and "hotel" is read here. When the map is null,
     * no tile is hidden.
     */
    private HashMap<String, BusinessInfo> businessInfos;
    private LandingFragment.BusinessClickListener listener;

    // Constructor.
    public BusinessPlanAdapter(Context context,
                               List<Integer> colors, List<Integer> icons,
                               List<String> labels, HashMap<String, BusinessInfo> businessInfos,
                               LandingFragment.BusinessClickListener listener) {
        this.context = context;
        this.colors = colors;
        this.icons = icons;
        this.labels = labels;
        this.businessInfos = businessInfos;
        this.listener = listener;
    }

    private void bindPlan(BusinessPlanView businessPlanView, int iconRes,
                          int color, String label) {
        businessPlanView.setIcon(iconRes);
        businessPlanView.setSolidColor(ContextCompat.getColor(context, color));
        businessPlanView.setText(label);
        // One listener instance serves every tile, so the clicked tile has to be identified from
        // the view itself.
        businessPlanView.setOnClickListener(planClickListener);
    }

    private View.OnClickListener planClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Looks up the label text view inside the clicked tile. The listener must have been
            // non-null at construction, or the click throws.
            TextView businessText = (TextView) view.findViewById(
                    R.id.view_business_plan_text);
            listener.onBusinessSelected(businessText);
        }
    };

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or stable id is exposed, so rows are known only by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View rootView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        BusinessPlanView businessPlanView;
        if (rootView == null) {
            rootView = new View(context);

            // Inflate the pager item layout
            rootView = inflater.inflate(R.layout.landing_pager_item, null);

            businessPlanView = (BusinessPlanView) rootView.findViewById(R.id.landing_pager_linear_layout1);
            bindPlan(businessPlanView, icons.get(position),
                    colors.get(position), labels.get(position));
        } else {
            businessPlanView = (BusinessPlanView) rootView.findViewById(R.id.landing_pager_linear_layout1);
            bindPlan(businessPlanView, icons.get(position),
                    colors.get(position), labels.get(position));
            // A recycled row may have been hidden for an earlier position, so it is made visible
            // again before the availability check.
            businessPlanView.setVisibility(View.VISIBLE);
        }

        // Hide the businesses that are not available; labels other than air, bus and hotel are hidden too
        if (businessInfos != null) {
            // Labels are compared case-insensitively with localized strings. For example, an "Air"
            // tile stays only if the map has the key "air". A label that matches none of the three
            // strings is always hidden while the map is non-null.
            if (labels.get(position).equalsIgnoreCase(context.getString(R.string.business_air_lbl))) {
                if (!businessInfos.containsKey("air")) {
                    businessPlanView.setVisibility(View.GONE);
                }
            } else if (labels.get(position).equalsIgnoreCase(context.getString(R.string.business_bus_lbl))) {
                if (!businessInfos.containsKey("bus")) {
                    businessPlanView.setVisibility(View.GONE);
                }
            } else if (!labels.get(position).equalsIgnoreCase(context.getString(R.string.business_hotel_lbl))
                    || !businessInfos.containsKey("hotel")) {
                businessPlanView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }
}
