/*
 * Extends SimpleAdapter so that the single row at selectedPosition gets a very light grey
 * background and every other row gets a transparent one. Row content binding is left to
 * SimpleAdapter.
 */
package adapters2;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.goautoticket.partners.R;

import java.util.List;
import java.util.Map;

/**
 * A custom list view adapter to highlight the selected cell.
 *
 */
public class HighlightedAdapter extends SimpleAdapter {

    /**
     * Fixed at construction with no setter, so moving the highlight requires building a new
     * adapter.
     */
    private int selectedPosition;
    private Context context;

    // Constructor
    public HighlightedAdapter(Context context,
                              List<? extends Map<String, ?>> data,
                              int resource,
                              String[] from,
                              int[] to,
                              int selectedPosition) {
        super(context, data, resource, from, to);
        this.selectedPosition = selectedPosition;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        // Both branches set a color because recycled rows may still carry the grey from another
        // position. Example: with selectedPosition 2, only row 2 turns grey, and a value of -1
        // highlights nothing.
        view.setBackgroundColor(
                selectedPosition == position ?
                        ContextCompat.getColor(context, R.color.very_light_grey) :
                        Color.TRANSPARENT);
        return view;
    }
}
