/*
 * Shows a title and a price in one row, inflated from a layout in every constructor. Both setters
 * trim their input and ignore null or empty values, keeping the previous text.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class PriceDetailsItemView extends LinearLayout {

    private TextView titleTextView;
    private TextView priceTextView;

    public PriceDetailsItemView(Context context) {
        super(context);
        loadView(null);
    }

    public PriceDetailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public PriceDetailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public PriceDetailsItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    private void loadView(AttributeSet attrs) {
        // Inflates into this view itself, so the layout's root views become children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pricedetailsitem, this);
        titleTextView = (TextView) findViewById(R.id.view_price_details_item_title);
        priceTextView = (TextView) findViewById(R.id.view_price_details_item_price);
    }

    public void setPrice(String price) {
        if (!TextUtils.isEmpty(price)) {
            priceTextView.setText(price.trim());
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title.trim());
        }
    }

}
