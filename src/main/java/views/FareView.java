/*
 * Wraps a CrystalRangeSeekbar with four labels: the min and max labels show the bar's bounds, and
 * the left and right labels show the current selection with an "MMK " prefix. Callers set the
 * bounds with setMinValue/setMaxValue and restore a selection with setPreviousRange.
 * getMinIndex/getMaxIndex read the bounds back by parsing the bound labels, not by asking the bar.
 * The view registers itself for both bar callbacks: each reported change rewrites the selection
 * labels, and only the final value is forwarded to the FareRangeListener.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.goautoticket.partners.R;

public class FareView extends LinearLayout implements OnRangeSeekbarChangeListener, OnRangeSeekbarFinalValueListener {

    private CrystalRangeSeekbar rangeBar;
    private FareRangeListener mListener;
    private TextView textLeftIndex, textRightIndex, textMinValue, textMaxValue;
    /**
     * Static, so one flag is shared by every FareView; setPreviousRange sets it to true and
     * nothing here resets it.
     */
    public static boolean changeValue;
    private int previousMinValue;
    private int previousMaxValue;
    private int current = 0;

    public FareView(Context context) {
        super(context);
        init();
    }

    public FareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fare_view, this);

        rangeBar = (CrystalRangeSeekbar) findViewById(R.id.view_fare_view_rangebar);
        textLeftIndex = (TextView) findViewById(R.id.view_fare_view_left_index);
        textRightIndex = (TextView) findViewById(R.id.view_fare_view_right_index);

        textMinValue = (TextView) findViewById(R.id.view_fare_view_min_value);
        textMaxValue = (TextView) findViewById(R.id.view_fare_view_max_value);

        rangeBar.setDataType(3);
        rangeBar.setOnRangeSeekbarChangeListener(this);
        rangeBar.setOnRangeSeekbarFinalValueListener(this);


    }

    /**
     * Called by the bar with the final selection; with no listener registered the values go
     * nowhere, though the labels already show them.
     */
    @Override
    public void finalValue(Number minValue, Number maxValue) {
        if (mListener != null) {
            mListener.onRangeSelected(minValue, maxValue);
        }
    }

    /**
     * Reads the bound back from the label text written by setMaxValue, so it returns the rounded
     * value; 99.6 comes back as 100.0. Float.valueOf throws NumberFormatException if the label
     * does not hold a number.
     */
    public Float getMaxIndex() {
        return Float.valueOf(textMaxValue.getText().toString());
    }

    public Float getMinIndex() {
        return Float.valueOf(textMinValue.getText().toString());
    }

    /**
     * Changes only the bar's bounds, rounded, and commits them with apply(); the min and max
     * labels keep their old text, so getMinIndex/getMaxIndex still report the earlier bounds.
     */
    public void invalidateView(float min, float max) {
        rangeBar.setMinValue(Math.round(min)).setMaxValue(Math.round(max)).apply();
    }

    public void setMaxValue(Float maxValue) {
        textMaxValue.setText(String.valueOf(Math.round(maxValue)));
        rangeBar.setMaxValue(Math.round(maxValue));
    }

    public void setMinValue(Float minValue) {
        textMinValue.setText(String.valueOf(Math.round(minValue)));
        rangeBar.setMinValue(Math.round(minValue));
    }

    public void setOnFareRangeSelected(FareRangeListener listener) {
        this.mListener = listener;
    }

    public void setPreviousRange(float minIndex, float maxIndex) {
        changeValue = true;
        // Rounded like the labels, so for 99.7 the bar starts at 100 and the label shows
        // "MMK 100".
        previousMinValue = Math.round(minIndex);
        previousMaxValue = Math.round(maxIndex);
        rangeBar.setMinStartValue(Math.round(previousMinValue)).apply();
        rangeBar.setMaxStartValue(Math.round(previousMaxValue)).apply();
        textLeftIndex.setText("MMK " + String.valueOf(Math.round(minIndex)));
        textRightIndex.setText("MMK " + String.valueOf(Math.round(maxIndex)));
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        // The Number is turned into text and parsed as a float before rounding, so Integer and
        // Double values take the same path: 120.6 becomes "120.6", then 121, then "MMK 121".
        textLeftIndex.setText("MMK " + String.valueOf(Math.round(Float.parseFloat(String.valueOf(minValue)))));
        textRightIndex.setText("MMK " + String.valueOf(Math.round(Float.parseFloat(String.valueOf(maxValue)))));

    }

    /**
     * Receives the selection only through finalValue, not on every change.
     */
    public interface FareRangeListener {
        void onRangeSelected(Number minValue, Number maxValue);
    }
}
