package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakup;
import com.belmeto.sdk.models.screen.farebreakups.FareBreakupItem;

import java.util.List;

/**
 * Shows the rate rows and total of the bus item in a fare breakup. Only the constructor that takes
 * a FareBreakup binds data; the attribute constructors run init() while fareBreakup is still
 * null, so they bind nothing.
 */
public class BusFareBreakupView extends LinearLayout {

    private KeyValueRowView keyValueRowView;
    private FareBreakup fareBreakup ;

    public BusFareBreakupView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BusFareBreakupView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public BusFareBreakupView(Context context, FareBreakup fareBreakup) {

        super(context);
        // Must be assigned before init(), which binds the breakup right after inflating.
        this.fareBreakup = fareBreakup;
        init();
    }

    private void bindFareBreakup(){
        if(fareBreakup != null && fareBreakup.size() > 0) {
            List<RateInfo> rateInfoList = null ;
            String tatalAmount = null ;
            // Every entry is scanned. If several items have type "bus" (any case), the last one
            // wins. If none match, both values stay null and are passed on as null.
            for (int i=0;i< fareBreakup.size() ; i++) {
                for (int j =0 ;j < fareBreakup.get(i).getItem().size() ; j++){
                    if(!TextUtils.isEmpty(fareBreakup.get(i).getItem().get(j).getType()) && fareBreakup.get(i).getItem().get(j).getType().equalsIgnoreCase("bus")){
                        tatalAmount = fareBreakup.get(i).getItem().get(j).getDisplayTotalAmount();
                        rateInfoList = fareBreakup.get(i).getItem().get(j).getDisplayRateInfo();
                    }
                }
            }
            keyValueRowView.setTableData(rateInfoList);
            keyValueRowView.setTableData(tatalAmount,getContext().getString(R.string.total));
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bus_farebreakup, this);

        keyValueRowView = (KeyValueRowView) findViewById(R.id.view_bus_farebreakup_keyvalue);
        bindFareBreakup();
    }
}
