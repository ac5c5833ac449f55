/*
 * Inflates view_bus_seat_layout and caches its five seat ImageViews, one per column A to E.
 * setSeatVisibility then toggles them, so a caller can draw gaps such as an aisle by passing false
 * for a column.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

/*
 * BusSeatLayout: custom view showing one row of bus seats in five columns
 */

public class BusSeatLayout extends LinearLayout {

    /**
     * These are filled in init() and are null until it runs. Every constructor calls init() before
     * returning.
     */
    private ImageView seatColumnA, seatColumnB, seatColumnC, seatColumnD, seatColumnE;

    public BusSeatLayout(final Context context) {
        super(context);
        init(null);
    }

    public BusSeatLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BusSeatLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BusSeatLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /*
     * Method to initialize views
     */
    private void init(final AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bus_seat_layout, this);

        //initialize views
        seatColumnA = (ImageView) findViewById(R.id.view_bus_seat_layout_a);
        seatColumnB = (ImageView) findViewById(R.id.view_bus_seat_layout_b);
        seatColumnC = (ImageView) findViewById(R.id.view_bus_seat_layout_c);
        seatColumnD = (ImageView) findViewById(R.id.view_bus_seat_layout_d);
        seatColumnE = (ImageView) findViewById(R.id.view_bus_seat_layout_e);
    }

    /*
     * Shows each seat column whose flag is set; hidden columns keep their space
     */
    public void setSeatVisibility(boolean isColumnA, boolean isColumnB, boolean isColumnC, boolean isColumnD, boolean isColumnE) {
        // INVISIBLE rather than GONE keeps every column's width, so seats in different rows stay
        // aligned. For example, (true, true, false, true, true) leaves an empty slot in the
        // middle.
        int visibility;
        visibility = (isColumnA) ? VISIBLE : INVISIBLE;
        seatColumnA.setVisibility(visibility);

        visibility = (isColumnB) ? VISIBLE : INVISIBLE;
        seatColumnB.setVisibility(visibility);

        visibility = (isColumnC) ? VISIBLE : INVISIBLE;
        seatColumnC.setVisibility(visibility);

        visibility = (isColumnD) ? VISIBLE : INVISIBLE;
        seatColumnD.setVisibility(visibility);

        visibility = (isColumnE) ? VISIBLE : INVISIBLE;
        seatColumnE.setVisibility(visibility);
    }
}
