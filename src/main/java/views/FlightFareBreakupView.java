/*
 * Renders a fare breakdown as rows of price items grouped into base price, surcharge and discount
 * sections, plus a total line. The constructor stores the FareBreakup, init() inflates the layout
 * and looks up the section containers, and then bindFareBreakup() walks every group in the data.
 * The group's type code picks a section, and one PriceDetailsItemView is added there per passenger
 * item. The section containers and the total TextView are the state shared between init() and the
 * bind, so the lookups must finish before binding starts.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;

public class FlightFareBreakupView extends LinearLayout {
    private LinearLayout parentContainer;
    private LinearLayout basePriceLayout;
    private LinearLayout surchargeLayout;
    private TextView totalTextView;
    /**
     * Set only by the two-argument constructor and never replaced here, so calling
     * bindFareBreakup() again redraws the same data.
     */
    private FareBreakup fareBreakupData;
    private LinearLayout discountLayout;
    private TextView discountLayoutLabel;

    /**
     * Constructors that take no FareBreakup leave fareBreakupData null, so the bind in init()
     * adds no rows and only reveals the container.
     */
    public FlightFareBreakupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public FlightFareBreakupView(Context context, FareBreakup fareBreakupData) {
        super(context);
        // This must be assigned before init(), because init() ends by binding. Assigning it
        // afterwards would render empty sections.
        this.fareBreakupData = fareBreakupData;
        init();
    }

    public FlightFareBreakupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Caches the child views that bindFareBreakup() fills; every findViewById lookup must come
     * before the bind, which dereferences each of them.
     */
    private void init() {
        // Inflating with this as the root attaches the layout's views directly under this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_flight_farebreakup, this);
        parentContainer = (LinearLayout) findViewById(R.id.view_flight_farebreakup_parent_container);
        basePriceLayout = (LinearLayout) findViewById(R.id.view_flight_farebreakup_baseprice_content);
        surchargeLayout = (LinearLayout) findViewById(R.id.view_flight_farebreakup_surcharge_content);
        discountLayout = (LinearLayout) findViewById(R.id.view_flight_farebreakup_discount_content);
        discountLayoutLabel = (TextView) findViewById(R.id.view_flight_farebreakup_discount_label);
        totalTextView = (TextView) findViewById(R.id.view_flight_farebreakup_total);
        bindFareBreakup();
    }

    public void bindFareBreakup() {
        // Clearing all three sections first keeps a repeated bind from stacking duplicate rows on
        // top of the earlier ones.
        surchargeLayout.removeAllViews();
        basePriceLayout.removeAllViews();
        discountLayout.removeAllViews();
        PriceDetailsItemView priceDetailsItemView;
        // With null or empty data no rows are added, but the container is still made visible at
        // the end.
        if (fareBreakupData != null && fareBreakupData.size() > 0) {
            // Groups are read in list order and each one enters at most one branch of the else-if
            // chain. A group whose type is empty or matches none of the four codes is ignored, and
            // several groups of the same type all append to the same section.
            for (int count = 0; count < fareBreakupData.size(); count++) {
                // TextUtils.isEmpty guards against a null or empty type before equalsIgnoreCase is
                // called, and the type codes are compared as strings.
                if (!TextUtils.isEmpty(fareBreakupData.get(count).getType()) && fareBreakupData.get(count).getType().equalsIgnoreCase("1")) { // base price
                    // The item code picks the passenger label: "0", "1" and "2" map to the adult,
                    // child and infant strings, and an item with any other or an empty code adds
                    // no row.
                    for (int i = 0; i < fareBreakupData.get(count).getItem().size(); i++) {
                        // The title is the label, then the quantity and a per-unit amount found by
                        // dividing the total amount by the quantity: for quantity 2 and total
                        // amount 300 it ends with " (2 x 150 ) ". The price column shows
                        // getDisplayTotalAmount() as given, not the computed unit amount.
                        if (!TextUtils.isEmpty(fareBreakupData.get(count).getItem().get(i).getCode()) && fareBreakupData.get(count).getItem().get(i).getCode().equalsIgnoreCase("0")) {
                            // Adult
                            String name = getContext().getString(R.string.lbl_adult) + " (" + fareBreakupData.get(count).getItem().get(i).getQuantity() + " x " + fareBreakupData.get(count).getItem().get(i).getTotalAmount() / fareBreakupData.get(count).getItem().get(i).getQuantity() + " ) ";
                            String price = String.valueOf(fareBreakupData.get(count).getItem().get(i).getDisplayTotalAmount());
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                            priceDetailsItemView.setTitle(name);
                            priceDetailsItemView.setPrice(price);
                            // Rows are appended in item order, so on screen they follow the order
                            // of the items in the group.
                            basePriceLayout.addView(priceDetailsItemView);

                        } else if (!TextUtils.isEmpty(fareBreakupData.get(count).getItem().get(i).getCode()) && fareBreakupData.get(count).getItem().get(i).getCode().equalsIgnoreCase("1")) {
                            // Child
                            String name = getContext().getString(R.string.lbl_child) + " (" + fareBreakupData.get(count).getItem().get(i).getQuantity() + " x " + fareBreakupData.get(count).getItem().get(i).getTotalAmount() / fareBreakupData.get(count).getItem().get(i).getQuantity() + " ) ";
                            String  price = String.valueOf(fareBreakupData.get(count).getItem().get(i).getDisplayTotalAmount());
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                            priceDetailsItemView.setTitle(name);
                            priceDetailsItemView.setPrice(price);
                            basePriceLayout.addView(priceDetailsItemView);

                        } else if (!TextUtils.isEmpty(fareBreakupData.get(count).getItem().get(i).getCode()) && fareBreakupData.get(count).getItem().get(i).getCode().equalsIgnoreCase("2")) {
                            // Infant
                            String name = getContext().getString(R.string.lbl_infant) + " (" + fareBreakupData.get(count).getItem().get(i).getQuantity() + " x " + fareBreakupData.get(count).getItem().get(i).getTotalAmount() / fareBreakupData.get(count).getItem().get(i).getQuantity() + " ) ";
                            // Here the display amount is used directly, while other branches pass
                            // it through String.valueOf; for a non-null String both give the same
                            // text.
                            String price = fareBreakupData.get(count).getItem().get(i).getDisplayTotalAmount();
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                            priceDetailsItemView.setTitle(name);
                            priceDetailsItemView.setPrice(price);
                            basePriceLayout.addView(priceDetailsItemView);
                        }
                    }
                } else if (!TextUtils.isEmpty(fareBreakupData.get(count).getType()) && fareBreakupData.get(count).getType().equalsIgnoreCase("7")) {// surcharges
                    // Surcharge items use the same code-to-label mapping and title format as base
                    // price items, but land in the surcharge section.
                    for (int i = 0; i < fareBreakupData.get(count).getItem().size(); i++) {
                        if (!TextUtils.isEmpty(fareBreakupData.get(count).getItem().get(i).getCode()) && fareBreakupData.get(count).getItem().get(i).getCode().equalsIgnoreCase("0")) {
                            // Adult
                            String name = getContext().getString(R.string.lbl_adult) + " (" + fareBreakupData.get(count).getItem().get(i).getQuantity() + " x " + fareBreakupData.get(count).getItem().get(i).getTotalAmount() / fareBreakupData.get(count).getItem().get(i).getQuantity() + " ) ";
                            String price = String.valueOf(fareBreakupData.get(count).getItem().get(i).getDisplayTotalAmount());
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                            priceDetailsItemView.setTitle(name);
                            priceDetailsItemView.setPrice(price);
                            surchargeLayout.addView(priceDetailsItemView);

                        } else if (!TextUtils.isEmpty(fareBreakupData.get(count).getItem().get(i).getCode()) && fareBreakupData.get(count).getItem().get(i).getCode().equalsIgnoreCase("1")) {
                            // Child
                            String name = getContext().getString(R.string.lbl_child) + " (" + fareBreakupData.get(count).getItem().get(i).getQuantity() + " x " + fareBreakupData.get(count).getItem().get(i).getTotalAmount() / fareBreakupData.get(count).getItem().get(i).getQuantity() + " ) ";
                            String  price = fareBreakupData.get(count).getItem().get(i).getDisplayTotalAmount();
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                            priceDetailsItemView.setTitle(name);
                            priceDetailsItemView.setPrice(price);
                            surchargeLayout.addView(priceDetailsItemView);

                        } else if (!TextUtils.isEmpty(fareBreakupData.get(count).getItem().get(i).getCode()) && fareBreakupData.get(count).getItem().get(i).getCode().equalsIgnoreCase("2")) {
                            // Infant
                            String name = getContext().getString(R.string.lbl_infant) + " (" + fareBreakupData.get(count).getItem().get(i).getQuantity() + " x " + fareBreakupData.get(count).getItem().get(i).getTotalAmount() / fareBreakupData.get(count).getItem().get(i).getQuantity() + " ) ";
                            String price = fareBreakupData.get(count).getItem().get(i).getDisplayTotalAmount();
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                            priceDetailsItemView.setTitle(name);
                            priceDetailsItemView.setPrice(price);
                            surchargeLayout.addView(priceDetailsItemView);
                        }
                    }
                } else if (!TextUtils.isEmpty(fareBreakupData.get(count).getType()) && fareBreakupData.get(count).getType().equalsIgnoreCase("146")) {//Discount
                    // Discount items follow the same mapping and title format again, this time
                    // filling the discount section.
                    for (int i = 0; i < fareBreakupData.get(count).getItem().size(); i++) {
                        if (!TextUtils.isEmpty(fareBreakupData.get(count).getItem().get(i).getCode()) && fareBreakupData.get(count).getItem().get(i).getCode().equalsIgnoreCase("0")) {
                            // Adult
                            String name = getContext().getString(R.string.lbl_adult) + " (" + fareBreakupData.get(count).getItem().get(i).getQuantity() + " x " + fareBreakupData.get(count).getItem().get(i).getTotalAmount() / fareBreakupData.get(count).getItem().get(i).getQuantity() + " ) ";
                            String price = String.valueOf(fareBreakupData.get(count).getItem().get(i).getDisplayTotalAmount());
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                            priceDetailsItemView.setTitle(name);
                            priceDetailsItemView.setPrice(price);
                            discountLayout.addView(priceDetailsItemView);
                        } else if (!TextUtils.isEmpty(fareBreakupData.get(count).getItem().get(i).getCode()) && fareBreakupData.get(count).getItem().get(i).getCode().equalsIgnoreCase("1")) {
                            // Child
                            String name = getContext().getString(R.string.lbl_child) + " (" + fareBreakupData.get(count).getItem().get(i).getQuantity() + " x " + fareBreakupData.get(count).getItem().get(i).getTotalAmount() / fareBreakupData.get(count).getItem().get(i).getQuantity() + " ) ";
                            String  price = String.valueOf(fareBreakupData.get(count).getItem().get(i).getDisplayTotalAmount());
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                            priceDetailsItemView.setTitle(name);
                            priceDetailsItemView.setPrice(price);
                            discountLayout.addView(priceDetailsItemView);
                        } else if (!TextUtils.isEmpty(fareBreakupData.get(count).getItem().get(i).getCode()) && fareBreakupData.get(count).getItem().get(i).getCode().equalsIgnoreCase("2")) {
                            // Infant
                            String name = getContext().getString(R.string.lbl_infant) + " (" + fareBreakupData.get(count).getItem().get(i).getQuantity() + " x " + fareBreakupData.get(count).getItem().get(i).getTotalAmount() / fareBreakupData.get(count).getItem().get(i).getQuantity() + " ) ";
                            String price = fareBreakupData.get(count).getItem().get(i).getDisplayTotalAmount();
                            priceDetailsItemView = new PriceDetailsItemView(getContext());
                            priceDetailsItemView.setTitle(name);
                            priceDetailsItemView.setPrice(price);
                            discountLayout.addView(priceDetailsItemView);
                        }
                    }
                    // The discount label and section are made visible once a discount group has
                    // been processed, even if it produced no rows; nothing in this method ever
                    // hides them.
                    discountLayoutLabel.setVisibility(VISIBLE);
                    discountLayout.setVisibility(VISIBLE);
                } else if (!TextUtils.isEmpty(fareBreakupData.get(count).getType()) && fareBreakupData.get(count).getType().equalsIgnoreCase("10")) {//total
                    // Only the first item of the group is read, so a total group needs at least
                    // one item. If several total groups appear, the last one processed sets the
                    // text, and with none the TextView keeps its existing text.
                    totalTextView.setText(fareBreakupData.get(count).getItem().get(0).getDisplayTotalAmount());

                }
            }
        }
        // Runs on every bind whatever the data, so the breakdown shows even when no rows were
        // added.
        parentContainer.setVisibility(VISIBLE);
    }


}
