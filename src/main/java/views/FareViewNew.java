/*
 * Fare range picker built on the RangeSeekBar of this package, with prices formatted through
 * AppUtils. init takes the ApplicationEnvironment and the FrameworkApplication from the
 * application context, so the hosting application must be a FrameworkApplication or the cast
 * fails. Callers set the bounds with setRangeValue, which also keeps them as doubles for
 * getMinIndex/getMaxIndex, and may restore a selection with setPreviousRange or invalidateView.
 * Each selection change from the bar rewrites the left and right labels and is passed straight to
 * the FareRangeListener. Price labels use the country's currency code when a country is set and
 * the plain price format otherwise.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;

import framework.FrameworkApplication;

import utils.AppUtils;

public class FareViewNew extends LinearLayout implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    private RangeSeekBar rangeBar;
    private FareRangeListener mListener;
    private Context mContext;
    private TextView textLeftIndex, textRightIndex, textMinValue, textMaxValue;
    /**
     * Bounds as last given to setRangeValue; both stay 0 until it is called.
     */
    private double minIndex, maxIndex;
    private FrameworkApplication application;
    private ApplicationEnvironment environment;
    /**
     * Both index setters parse the Number's string form, so Integer 250 gives "250" and then
     * 250.0; a null Number gives "null", which Double.parseDouble rejects with
     * NumberFormatException.
     */
    private void setMaxIndex(String maxIndex) {
        this.maxIndex = Double.parseDouble(maxIndex);
    }

    private void setMinIndex(String minIndex) {
        this.minIndex = Double.parseDouble(minIndex);
    }

    public FareViewNew(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public FareViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public FareViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public FareViewNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }

    private void init() {
        environment = ((FrameworkApplication)getContext().getApplicationContext()).getEnvironment();
        application = (FrameworkApplication) getContext().getApplicationContext();
        LayoutInflater.from(getContext()).inflate(R.layout.view_fare_view_new, this);

        rangeBar = (RangeSeekBar) findViewById(R.id.view_fare_view_rangebar);
        textLeftIndex = (TextView) findViewById(R.id.view_fare_view_left_index);
        textRightIndex = (TextView) findViewById(R.id.view_fare_view_right_index);

        textMinValue = (TextView) findViewById(R.id.view_fare_view_min_value);
        textMaxValue = (TextView) findViewById(R.id.view_fare_view_max_value);

        rangeBar.setOnRangeSeekBarChangeListener(this);


    }

    public double getMaxIndex() {
        return maxIndex;
    }

    public double getMinIndex() {
        return minIndex;
    }

    /**
     * Same as setPreviousRange followed by invalidate(), which asks the bar to redraw with the new
     * thumbs.
     */
    public void invalidateView(int min, int max) {
        setPreviousRange(min, max);
        rangeBar.invalidate();
    }

    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Double minValue, Double maxValue) {

    }

    /**
     * Runs whenever the bar reports new selected values; the labels are rewritten before the
     * listener is called, so it sees them already current.
     */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
        // The country is read again on every call, so a country set later changes the label format
        // from then on.
        if (application != null && !TextUtils.isEmpty(application.getCountry())) {
            textLeftIndex.setText(AppUtils.formatPriceWithCurrencyCode(environment, String.valueOf(minValue), application.getCountry()));
            textRightIndex.setText(AppUtils.formatPriceWithCurrencyCode(environment, String.valueOf(maxValue), application.getCountry()));
        } else {
            textLeftIndex.setText(AppUtils.formatPrice(environment, String.valueOf(minValue)));
            textRightIndex.setText(AppUtils.formatPrice(environment, String.valueOf(maxValue)));
        }

        if (mListener != null) {
            mListener.onFareRangeValue(minValue, maxValue);
        }
    }

    /**
     * Writes the rounded value as bare text into the max label only; the bar and maxIndex are
     * untouched, and a later setRangeValue overwrites this label with the formatted price.
     */
    public void setMaxValue(Float maxValue) {
        textMaxValue.setText(String.valueOf(Math.round(maxValue)));
    }

    public void setMinValue(Float minValue) {
        textMinValue.setText(String.valueOf(Math.round(minValue)));
    }

    public void setOnFareRangeSelected(FareRangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Moves both thumbs and formats the left and right labels in the same way as the bar callback;
     * the listener is not called here.
     */
    public void setPreviousRange(int minIndex, int maxIndex) {
        rangeBar.setSelectedMinValue(minIndex);
        rangeBar.setSelectedMaxValue(maxIndex);
        if (application != null && !TextUtils.isEmpty(application.getCountry())) {
            textLeftIndex.setText(AppUtils.formatPriceWithCurrencyCode(environment, String.valueOf(minIndex), application.getCountry()));
            textRightIndex.setText(AppUtils.formatPriceWithCurrencyCode(environment, String.valueOf(maxIndex), application.getCountry()));
        } else {
            textLeftIndex.setText(AppUtils.formatPrice(environment, String.valueOf(minIndex)));
            textRightIndex.setText(AppUtils.formatPrice(environment, String.valueOf(maxIndex)));
        }


    }

    public void setRangeValue(Number minValue, Number maxValue) {

        // Integer bounds 100 and 500 are passed to the bar, stored as 100.0 and 500.0 for the
        // getters, and shown as formatted prices in the min and max labels.
        rangeBar.setRangeValues(minValue, maxValue);

        setMinIndex(String.valueOf(minValue));
        setMaxIndex(String.valueOf(maxValue));


        if (application != null && !TextUtils.isEmpty(application.getCountry())) {
            textMinValue.setText(AppUtils.formatPriceWithCurrencyCode(environment, String.valueOf(minValue), application.getCountry()));
            textMaxValue.setText(AppUtils.formatPriceWithCurrencyCode(environment, String.valueOf(maxValue), application.getCountry()));
        } else {
            textMinValue.setText(AppUtils.formatPrice(environment, String.valueOf(minValue)));
            textMaxValue.setText(AppUtils.formatPrice(environment, String.valueOf(maxValue)));
        }


    }

    /**
     * Receives the integer selection on each bar update, not only when a drag ends.
     */
    public interface FareRangeListener {
        void onFareRangeValue(Integer minValue, Integer maxValue);
    }
}
