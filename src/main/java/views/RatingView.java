/*
 * Displays a title and a row of five icons, painting the first N icons red to show a rate of N.
 * init inflates the layout, binds the title and icons, takes the first icon's colours as the
 * unselected colour, then applies the optional text and initial-rate attributes. setCurrentRate
 * recolours the icons and also stores the rate as this view's own id. The click handler is
 * registered on the whole view and reads that id back for the listener, so a click reports the
 * last rate set, not which icon was touched.
 */
package views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

/**
 * Rating view
 */

public class RatingView extends LinearLayout implements View.OnClickListener {

    private IconTextView iconView1;
    private IconTextView iconView2;
    private IconTextView iconView3;
    private IconTextView iconView4;
    private IconTextView iconView5;

    private TextView textTitle;

    /**
     * Colours of the first icon as inflated, captured in init before any rate is painted;
     * setCurrentRate restores all five icons to these before painting the selected ones red.
     */
    private ColorStateList defaultIconColors;

    /**
     * Receives the rate on click; while it is null, clicks do nothing.
     */
    private RateSelectionListener mListener;

    /**
     * Every constructor defers to init; this one passes null, so no XML attributes are read.
     */
    public RatingView(Context context) {
        super(context);
        init(null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, so this path is only
     * reachable on such devices.
     */
    public RatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {

        // Inflating with this view as the root attaches the layout's children here, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rating_view, this);

        textTitle = (TextView) findViewById(R.id.view_rating_view_text);

        iconView1 = (IconTextView) findViewById(R.id.view_rating_view_icon_1);
        iconView2 = (IconTextView) findViewById(R.id.view_rating_view_icon_2);
        iconView3 = (IconTextView) findViewById(R.id.view_rating_view_icon_3);
        iconView4 = (IconTextView) findViewById(R.id.view_rating_view_icon_4);
        iconView5 = (IconTextView) findViewById(R.id.view_rating_view_icon_5);
        // Only the first icon is sampled, so once a rate is set, icons 2 to 5 also receive the
        // first icon's colours when they are reset.
        defaultIconColors = iconView1.getTextColors();

        if (attributeSet != null) {

            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.RatingView);

            String text = typedArray.getString(com.belmeto.app.R.styleable.RatingView_ratingText);
            // Without a rate attribute the view keeps its own id, which setCurrentRate would replace.
            int initialRate = typedArray.getInteger(com.belmeto.app.R.styleable.RatingView_ratingInitialRate, 0);
            // Both values are already copied out, so the array can be recycled before they are
            // applied.
            typedArray.recycle();

            if (text != null) {
                setRatingText(text);
            }

            // Zero (the default) and negative values skip setCurrentRate; values above 5 reach it
            // but are ignored there.
            if (initialRate > 0) {
                setCurrentRate(initialRate);
            }
        }

        // Registered on the whole view rather than on each icon, so onClick receives this view.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (mListener != null) {

            // This is the id that setCurrentRate stored, so after setCurrentRate(4) a click
            // reports 4.
            int rate = v.getId();
            mListener.onRateSelection(rate);
        }
    }

    /**
     * Rates 1 to 5 first reset every icon to defaultIconColors, then paint icons 1 through rate
     * red and set the id to rate; any other value changes neither the colours nor the id. Example:
     * setCurrentRate(3) leaves icons 1 to 3 red, icons 4 and 5 at the default colour, and the id
     * at 3.
     */
    public void setCurrentRate(int rate) {

        if (rate >= 1 && rate <= 5) {
            iconView1.setTextColor(defaultIconColors);
            iconView2.setTextColor(defaultIconColors);
            iconView3.setTextColor(defaultIconColors);
            iconView4.setTextColor(defaultIconColors);
            iconView5.setTextColor(defaultIconColors);
        }
        switch (rate) {

            case 1:
                // set the id
                setId(rate);
                iconView1.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                break;

            case 2:
                // set the id
                setId(rate);

                iconView1.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView2.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                break;

            case 3:
                // set the id
                setId(rate);

                iconView1.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView2.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView3.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                break;

            case 4:
                // set the id
                setId(rate);

                iconView1.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView2.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView3.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView4.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                break;

            case 5:
                // set the id
                setId(rate);

                iconView1.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView2.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView3.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView4.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                iconView5.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                break;
        }
    }

    public void setOnRateSelectionListener(RateSelectionListener mListener) {
        this.mListener = mListener;
    }

    public void setRatingText(String ratingText) {
        textTitle.setText(ratingText);
    }

    /**
     * Implemented by callers to receive the rate, which is read from the view's id on click.
     */
    public interface RateSelectionListener {
        void onRateSelection(int rate);
    }
}
