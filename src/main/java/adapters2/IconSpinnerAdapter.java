/*
 * Spinner adapter for LocationInfo2 entries that shows each entry's code with an optional icon. It
 * greys out the first row and the row given as selectedPosition. The drop-down and the closed
 * spinner both go through getView, which inflates a fresh row on every call.
 */
package adapters2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.goautoticket.partners.R;

import java.util.List;

import models.LocationInfo2;

public class IconSpinnerAdapter extends ArrayAdapter<LocationInfo2> {

    // Values shown in the spinner
    private List<LocationInfo2> items;
    private LayoutInflater inflater;
    /**
     * -1 means no selected row; the first constructor leaves it at that.
     */
    private int selectedPosition = -1;

    public IconSpinnerAdapter(
            Activity activity,
            List<LocationInfo2> objects) {
        super(activity, 0, objects);
        this.items = objects;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public IconSpinnerAdapter(Activity activity, List<LocationInfo2> objects, int selectedPosition) {
        super(activity, 0, objects);
        this.items = objects;
        this.selectedPosition = selectedPosition;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new row.
        View row = inflater.inflate(R.layout.spinner_rows, parent, false);
        ImageView icon = (ImageView) row.findViewById(com.belmeto.sdk.R.id.image);

        // getRank is used as a drawable resource id, and 0 means no icon. Any exception while
        // setting the image hides the icon instead of failing the row.
        if (items.get(position).getRank() != 0) {
            try {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(items.get(position).getRank());
            } catch (Exception e) {
                e.printStackTrace();
                icon.setVisibility(View.GONE);
            }
        } else icon.setVisibility(View.GONE);

        TextView stationName = (TextView) row.findViewById(R.id.item_name);
        stationName.setText(items.get(position).getCode());

        int itemColor = Color.BLACK;
        // Row 0 is always grey. A selectedPosition of 0 or below adds no other grey row, while
        // selectedPosition 3 greys rows 0 and 3 and leaves the rest black.
        if (position == 0) {
            itemColor = Color.GRAY;
        } else if (selectedPosition > 0 && selectedPosition == position) {
            itemColor = Color.GRAY;
        }
        stationName.setTextColor(itemColor);
        return row;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row stays selectable, including the grey ones.
        return true;
    }
}
