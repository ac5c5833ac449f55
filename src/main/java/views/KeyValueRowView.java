/*
 * Builds a vertical list of key/value rows inside an inflated container, where each row is a
 * KeyValueRow showing a key, a colon and a value. Callers either add rows one at a time or call a
 * setTableData overload, which empties the container and refills it from a RateInfo list or a
 * string map. keyValueRowList keeps the added rows in order, so the highlighting addRow can turn
 * the previous last row black and the new one red. The 30/70 flag must be set before rows are
 * added, because it is read only while a row is being built.
 */
package views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.RateInfo;

import framework.FrameworkApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import utils.AppUtils;
import utils.ImageLoader;

public class KeyValueRowView extends LinearLayout {
    private Context mContext;
    private FrameworkApplication application;
    private ApplicationEnvironment environment;
    /**
     * Rows in the order they were added. The RateInfo overloads clear it together with the
     * container, but the map overloads clear only the container.
     */
    private List<KeyValueRow> keyValueRowList = new ArrayList<>();
    private LinearLayout container;
    /**
     * Set only by is30By70RadioKeyValue and read only by addRow(String, String, int), so it
     * affects only rows added after it is set.
     */
    private boolean is30By70RatioKeyValue = false;
    /**
     * Set only by the (Context, String) constructor. When it is non-empty, setTableData(Map,
     * boolean) puts an image above the rows.
     */
    private String imageUrl;

    public KeyValueRowView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public KeyValueRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public KeyValueRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    public KeyValueRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs);
    }

    public KeyValueRowView(Context context , String ImageUrl){
        super(context);
        mContext = context;
        imageUrl = ImageUrl;
        init(null);

    }

    /**
     * The application context must be a FrameworkApplication or the cast throws. The environment
     * is kept for AppUtils.formatPrice in the RateInfo overloads. The layout is inflated with this
     * view as root, so the container lookup finds the child that was just attached.
     */
    private void init(AttributeSet attrs) {
        application = (FrameworkApplication) mContext.getApplicationContext();
        environment = application.getEnvironment();
        LayoutInflater.from(getContext()).inflate(R.layout.view_keyvalue_pair, this);
        container = (LinearLayout) findViewById(R.id.view_keyvalue_pair_container);
    }


    /**
     * textColorId goes straight to TextView.setTextColor, so it must be a resolved color int, not
     * a resource id. This is the only addRow that applies the 30/70 key width, and it never
     * changes highlighting.
     */
    public void addRow(String key, String value, int textColorId) {
        KeyValueRow keyValueRow = new KeyValueRow(getContext());
        keyValueRow.setOptions(key, value);
        keyValueRow.setTextColors(textColorId);
        if (is30By70RatioKeyValue) {
            keyValueRow.set30By70Radio();
        }
        container.addView(keyValueRow);
        keyValueRowList.add(keyValueRow);
    }

    /**
     * isHighlighted does not pick the red color; it only adds pixel margins (50 left, 8 right).
     * Every row added here ends red and the row added just before it turns black. For example,
     * adding A, B and C in turn leaves A and B black and C red.
     */
    public void addRow(String key, String value, boolean isHighlighted) {
        KeyValueRow keyValueRow = new KeyValueRow(getContext());
        if (isHighlighted) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(50, 0, 8, 0);
            keyValueRow.setLayoutParams(layoutParams);
        }
        keyValueRow.setOptions(key, value);
        // This black color is overwritten by setHighlighted(true) at the end of the method.
        keyValueRow.setTextColors(ContextCompat.getColor(getContext(), R.color.colorBlack));
        container.addView(keyValueRow);
        if (keyValueRowList.size() > 0) {
            keyValueRowList.get(keyValueRowList.size() - 1).setHighlighted(false);
        }
        keyValueRowList.add(keyValueRow);
        keyValueRow.setHighlighted(true);
    }

    public void is30By70RadioKeyValue() {
        is30By70RatioKeyValue = true;
    }

    /**
     * The parameters arrive as (value, key) and are swapped into addRow(key, value, ...).
     */
    public void setTableData(String value, String key) {
        addRow(key, value, true);
    }

    /**
     * Replaces all rows with one row per non-zero RateInfo. The key is the description with its
     * spaces removed, resolved through AppUtils.getStringByName, and the value is the amount
     * formatted for the environment.
     */
    public void setTableData(List<RateInfo> rateInfoList) {
        container.removeAllViews();
        keyValueRowList.clear();
        for (RateInfo ratesInfo : rateInfoList) {
            // Rows with an amount of 0 are skipped.
            if (ratesInfo.getAmount() == 0 && ratesInfo.getAmount() == 0) continue;
            String value = AppUtils.formatPrice(environment, String.valueOf(ratesInfo.getAmount()));
            addRow(AppUtils.getStringByName(getContext(), AppUtils.removeSpaces(ratesInfo.getDescription())), value, true);
        }
    }

    /**
     * With showAll true, every entry is shown, zero amounts included. Otherwise zero amounts are
     * skipped. Keys are looked up by name as "purpose__" plus the purpose, so purpose "116"
     * becomes "purpose__116".
     */
    public void setTableData(List<RateInfo> rateInfoList, boolean showAll) {
        container.removeAllViews();
        keyValueRowList.clear();
        for (RateInfo ratesInfo : rateInfoList) {
            String value = AppUtils.formatPrice(environment, String.valueOf(ratesInfo.getAmount()));
            if (showAll) {
                addRow(AppUtils.getStringByName(getContext(), "purpose__" + ratesInfo.getPurpose()), value, true);
            } else if (ratesInfo.getAmount() == 0 && ratesInfo.getAmount() == 0) {
                continue;
            } else {
                addRow(AppUtils.getStringByName(getContext(), "purpose__" + ratesInfo.getPurpose()), value, true);
            }
        }
    }
    /**
     * Same as the (List, boolean) overload, except that in the non-showAll branch a purpose of
     * "116" combined with a travelType equal to the business_air string (case ignored) is labelled
     * with "purpose__flight_pg" instead.
     */
    public void setTableData(List<RateInfo> rateInfoList, boolean showAll,String travelType) {
        container.removeAllViews();
        keyValueRowList.clear();
        for (RateInfo ratesInfo : rateInfoList) {
            String value = AppUtils.formatPrice(environment, String.valueOf(ratesInfo.getAmount()));
            if (showAll) {
                addRow(AppUtils.getStringByName(getContext(), "purpose__" + ratesInfo.getPurpose()), value, true);
            } else if (ratesInfo.getAmount() == 0 && ratesInfo.getAmount() == 0) {
                continue;
            } else {
                String key;
                // An empty travelType always falls through to the ordinary "purpose__" key.
                if(!TextUtils.isEmpty(travelType) && travelType.equalsIgnoreCase(getResources().getString(R.string.business_air)) && ratesInfo.getPurpose().equalsIgnoreCase("116")){
                    key = AppUtils.getStringByName(getContext(), "purpose__flight_pg");
                }else{
                    key = AppUtils.getStringByName(getContext(), "purpose__" + ratesInfo.getPurpose());
                }
                addRow(key, value, true);
            }
        }
    }
    /**
     * A null or empty map returns early without clearing, so the rows already shown stay. Rows
     * follow the map's iteration order.
     */
    public void setTableData(Map<String, String> dataMap, int textColorId) {
        if (dataMap == null || !(dataMap.size() > 0)) return;
        container.removeAllViews();
        Iterator<Map.Entry<String, String>> iterator = dataMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            addRow(key, value, textColorId);
        }
    }

    /**
     * Like the colored map overload, a null or empty map leaves the current rows in place. The
     * boolean is passed to every row, not just the first, so every row gets the margins and only
     * the last ends up red.
     */
    public void setTableData(Map<String, String> dataMap, boolean isFirstRowHighlighted) {
        if (dataMap == null || !(dataMap.size() > 0)) return;
        container.removeAllViews();
        // The image row is 150 dimen high with 8 dimen margins above and below, and it shows
        // ic_hotel_placeholder while ImageLoader fetches imageUrl.
        if (!TextUtils.isEmpty(imageUrl)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.dimen__150));
            layoutParams.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen__8), 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen__8));
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_hotel_placeholder);
            ImageLoader.loadImage(getContext(), imageUrl, drawable, imageView);
            container.addView(imageView);
        }

        Iterator<Map.Entry<String, String>> iterator = dataMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            addRow(key, value, isFirstRowHighlighted);
        }
    }

    /**
     * One horizontal row built from an inflated layout. The key is a scrolling MarqueeTextView,
     * followed by a colon and the value.
     */
    public static class KeyValueRow extends LinearLayout {

        private MarqueeTextView textKey;
        private TextView textColon;
        private TextView textValue;

        public KeyValueRow(Context context) {
            super(context);
            init(null);
        }

        public KeyValueRow(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(attrs);
        }

        public KeyValueRow(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(attrs);
        }

        public KeyValueRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init(attrs);
        }

        /**
         * Replaces the key view's inflated layout params with MATCH_PARENT width, WRAP_CONTENT
         * height and a weight of 1.5.
         */
        private void set30By70Radio() {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.5f);
            textKey.setLayoutParams(layoutParams);
        }

        private void setOptions(String key, String value) {
            textKey.setText(key);
            textValue.setText(value);
        }

        /**
         * The key view in the layout must be a MarqueeTextView or the cast throws. All three views
         * must be bound before setOptions or any color setter is called.
         */
        private void init(AttributeSet attrs) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_key_value_row_items, this);
            textKey = (MarqueeTextView) findViewById(R.id.view_key_value_row_items_tv_key);
            textValue = (TextView) findViewById(R.id.view_key_value_row_items_tv_value);
            textColon = (TextView) findViewById(R.id.view_key_value_row_items_tv_colon);
        }


        /**
         * Applies one color int to the key, the colon and the value.
         */
        public void setTextColors(int textColorId) {
            textKey.setTextColor(textColorId);
            textValue.setTextColor(textColorId);
            textColon.setTextColor(textColorId);
        }

        /**
         * true paints all three texts red and false paints them black, replacing any color set by
         * setTextColors.
         */
        public void setHighlighted(boolean isHighlighted) {
            if (isHighlighted) {
                textKey.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                textValue.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                textColon.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            } else {
                textKey.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                textValue.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                textColon.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            }
        }
    }
}
