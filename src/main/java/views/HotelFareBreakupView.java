/*
 * Shows a fare breakdown as key–value rows. Each breakup entry's type is turned into a label, and
 * each item's display total is turned into the amount. Only the constructor that takes a
 * FareBreakup supplies data, so views built from XML inflate the layout and show no rows.
 */
package views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;

import java.util.LinkedHashMap;
import java.util.Map;

import utils.AppUtils;

public class HotelFareBreakupView extends LinearLayout {

    private FareBreakup fareBreakupData;
    private KeyValueRowView keyValueRowView;

    public HotelFareBreakupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HotelFareBreakupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public HotelFareBreakupView(Context context, FareBreakup fareBreakup) {
        super(context);
        // Must be assigned before init(), because init() binds immediately. The XML constructors
        // leave it null, so nothing is bound.
        fareBreakupData = fareBreakup;
        init();
    }

    private void bindFareBreakup(){
        Map<String, String> breakupMap = new LinkedHashMap<>();
        // A null or empty breakup leaves the rows as inflated, and setTableData is not called.
        if (fareBreakupData != null && fareBreakupData.size() >0){
            for (int i = 0; i< fareBreakupData.size(); i++){
                // The label key depends only on the entry's type. Within an entry, each later
                // item's amount replaces the earlier one, so each type shows the last item's
                // total. The LinkedHashMap keeps types in their first-seen order.
                for (int j =0; j< fareBreakupData.get(i).getItem().size(); j++){
                    String amount = String.valueOf(fareBreakupData.get(i).getItem().get(j).getDisplayTotalAmount());
                    // A type T is looked up as the string resource named "_T".
                    breakupMap.put(AppUtils.getStringByName(getContext(), "_" + fareBreakupData.get(i).getType()), amount);
                }
            }
            keyValueRowView.setTableData(breakupMap, false);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hotel_farebreakup, this);
        keyValueRowView = (KeyValueRowView) findViewById(R.id.view_hotel_farebreakup_keyvalue);
        bindFareBreakup();
    }
}
