/*
 * A TableLayout that appends rows of up to four text columns: traveler rows from TravelersInfo,
 * two-column rows from a map, and a header row from a string array. Every add method appends
 * without removing rows, so repeated calls accumulate. The static isHeaderColumns flag is shared
 * by every instance. addTableHeader sets it before building its row, so that row's init applies
 * header coloring, and each data row resets it first.
 */
package views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.TravelersInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiColumnsTableView extends TableLayout {
    /**
     * This initializer runs after the superclass constructor, so getContext() already has a value
     * here.
     */
    private String lastTripLabel = getContext().getString(R.string.lbl_last_trip);
    /**
     * Static, so it is shared across all instances. TableRow.setTextStyle reads it only at row
     * construction.
     */
    static boolean isHeaderColumns = false;

    public MultiColumnsTableView(Context context) {
        super(context);
    }

    public MultiColumnsTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each traveler becomes one four-column row of name, seat, age and gender. An age of exactly
     * "0" is shown as "-", and empty fields hide their column.
     */
    public void addTableData(List<TravelersInfo> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            isHeaderColumns = false;
            String paxName = dataList.get(i).getName();
            String seatNo = dataList.get(i).getSeatNo();
            String paxAge = dataList.get(i).getAge();
            if(!TextUtils.isEmpty(paxAge)&&paxAge.equalsIgnoreCase("0")){
                paxAge = "-";
            }
            String paxGender = dataList.get(i).getGender();
            TableRow tableRow = new TableRow(getContext());
            tableRow.setTableData(paxName, seatNo, paxAge,paxGender);
            addView(tableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
    /**
     * Each entry becomes a row with the key and value in the first two columns. The last two
     * columns get null and are hidden.
     */
    public void addTableData(Map<String, String> dataMap){
        Iterator<Map.Entry<String, String>> iterator = dataMap.entrySet().iterator();
        while(iterator.hasNext()){
            isHeaderColumns = false;
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            TableRow tableRowSumCharges = new TableRow(getContext());
            tableRowSumCharges.setTableData(key, value,null,null);
            addView(tableRowSumCharges, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
    /**
     * A null or empty array still appends an empty row. Only non-empty entries at indexes 0 to 3
     * are filled, and those columns are made visible.
     */
    public void addTableHeader(String[] tableHeaderData) {
        isHeaderColumns = true;
        TableRow tableRow = new TableRow(getContext());
        if (tableHeaderData != null && tableHeaderData.length > 0) {
            for (int i = 0; i < tableHeaderData.length; i++) {
                tableRow.setTableData(tableHeaderData[i], i);
            }
        }
        addView(tableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    public static class TableRow extends LinearLayout {
        private TextView textColumn1;
        private TextView textColumn2;
        private TextView textColumn3;
        private TextView textColumn4;

        public TableRow(Context context) {
            super(context);
            init(null);
        }

        public TableRow(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(attrs);
        }

        public TableRow(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(attrs);
        }

        public TableRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init(attrs);
        }

        /**
         * An empty string or an index outside 0–3 leaves the row unchanged.
         */
        public void setTableData(String str, int index) {
            if (TextUtils.isEmpty(str)) return;
            switch (index) {
                case 0:
                    setColumn(textColumn1, str);
                    return;
                case 1:
                    setColumn(textColumn2, str);
                    return;
                case 2:
                    setColumn(textColumn3, str);
                    return;
                case 3:
                    setColumn(textColumn4, str);
                    return;
            }
        }

        private void setColumn(TextView textView, String str) {
            textView.setVisibility(VISIBLE);
            textView.setText(str);
        }


        /**
         * Each non-empty field is shown in black. Each empty or null field sets its column to
         * GONE, so later columns shift left.
         */
        public void setTableData(String paxName, String ticketNumber, String paxAge, String paxGender) {
            if (!TextUtils.isEmpty(paxName)) {
                textColumn1.setVisibility(VISIBLE);
                textColumn1.setTextColor(ContextCompat.getColor(getContext(),R.color.colorBlack));
                textColumn1.setText(paxName);
            } else {
                textColumn1.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(ticketNumber)) {
                textColumn2.setVisibility(VISIBLE);
                textColumn2.setTextColor(ContextCompat.getColor(getContext(),R.color.colorBlack));
                textColumn2.setText(ticketNumber);
            } else {
                textColumn2.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(paxAge)) {
                textColumn3.setVisibility(VISIBLE);
                textColumn3.setTextColor(ContextCompat.getColor(getContext(),R.color.colorBlack));
                textColumn3.setText(paxAge);
            } else {
                textColumn3.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(paxGender)) {
                textColumn4.setVisibility(VISIBLE);
                textColumn4.setTextColor(ContextCompat.getColor(getContext(),R.color.colorBlack));
                textColumn4.setText(paxGender);
            } else {
                textColumn4.setVisibility(GONE);
            }
        }

        /**
         * Sets the text of all four columns directly, without changing visibility or color.
         */
        public void setTableHeaderData(String column1, String column2, String column3, String column4) {
            textColumn1.setText(column1);
            textColumn2.setText(column2);
            textColumn3.setText(column3);
            textColumn4.setText(column4);

        }

        /**
         * Colors all four columns black only when the shared header flag is true when the row is
         * built.
         */
        private void setTextStyle() {
            if (isHeaderColumns) {
                textColumn1.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                textColumn2.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                textColumn3.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                textColumn4.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            }
        }


        /**
         * Binds the four column views from the inflated layout before setTextStyle, which needs
         * them.
         */
        private void init(AttributeSet attrs) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_multi_column_table, this);
            textColumn1 = (TextView) findViewById(R.id.view_multi_column_row_1);
            textColumn2 = (TextView) findViewById(R.id.view_multi_column_row_2);
            textColumn3 = (TextView) findViewById(R.id.view_multi_column_row_3);
            textColumn4 = (TextView) findViewById(R.id.view_multi_column_row_4);
            setTextStyle();
        }
    }
}
