/*
 * Tile for a filter list: a departure time and an arrival time in two CustomTime views, a
 * subtitle, an optional icon, a stop-count badge and a bottom bar that shows whether the tile is
 * chosen. bindView inflates the layout and caches each child, and every setter writes straight
 * into one of them. Selection state and an index are kept in fields and read back through their
 * getters.
 */
package views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import java.util.Calendar;

public class FilterWhiteBoxItem extends LinearLayout {

    /**
     * Backs the overridden isSelected/setSelected in place of View's own selected state.
     */
    private boolean isSelected = false;
    private TextView stops;
    private RelativeLayout layoutStopCount;
    private CustomTime titleTime1, titleTime2;
    private TextView subTitle;
    private ImageView imgIcon;
    private View bottomBar;
    /**
     * Position set by the caller; it is only stored and returned.
     */
    private int index;

    public FilterWhiteBoxItem(Context context) {
        super(context);
        bindView(null);
    }

    public FilterWhiteBoxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindView(attrs);
    }

    public FilterWhiteBoxItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindView(attrs);
    }

    public FilterWhiteBoxItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        bindView(attrs);
    }

    /**
     * The XML constructors pass attrs, but it is not read.
     */
    private void bindView(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_whitebox_item, this);
        titleTime1 = (CustomTime) findViewById(R.id.view_filter_whitebox_item_title_time_1);
        titleTime2 = (CustomTime) findViewById(R.id.view_filter_whitebox_item_title_time_2);
        subTitle = (TextView) findViewById(R.id.view_filter_whitebox_item_subtitle);
        stops = (TextView) findViewById(R.id.view_filter_whitebox_item_flight_stops);
        bottomBar = findViewById(R.id.view_filter_whitebox_item_bottom_bar);
        imgIcon = (ImageView) findViewById(R.id.view_filter_whitebox_item_icon);
        layoutStopCount = (RelativeLayout) findViewById(R.id.view_filter_whitebox_item_flight_count_rl);

    }

    public int getIndex() {
        return index;
    }

    public String getTimeArr() {
        return titleTime2.getTime();
    }

    public String getTimeDep() {
        return titleTime1.getTime();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setIcon(Drawable drawable) {
        imgIcon.setImageDrawable(drawable);
    }

    public void setIconVisible(boolean isVisible) {

        imgIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Does not call super.setSelected, so View's selected state and drawable states stay as they
     * were; only the field and the bar colour change, to colorPrimary when selected and colorGray
     * otherwise.
     */
    @Override
    public void setSelected(boolean isSelected) {

        bottomBar.setBackgroundColor(isSelected ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : ContextCompat.getColor(getContext(), R.color.colorGray));
        this.isSelected = isSelected;

    }

    public void setStops(int stopCount) {
        stops.setText(String.valueOf(stopCount));
    }

    public void setStopsVisible(boolean isVisible) {
        layoutStopCount.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setSubTitleVisibility(int visibility) {
        subTitle.setVisibility(visibility);
    }

    /**
     * Expects "H:mm" text: "14:05" sets a calendar for today to 14:05 and keeps the current date,
     * seconds and milliseconds. Text without a colon throws ArrayIndexOutOfBoundsException at
     * time[1], and non-digit parts throw NumberFormatException.
     */
    public void setTimeArr(String timeArr) {

        Calendar calTitle = Calendar.getInstance();
        String[] time = timeArr.split(":");

        calTitle.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calTitle.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        titleTime2.setTime(calTitle.getTime());
    }

    public void setTimeDep(String timeDep) {
        String[] time = timeDep.split(":");

        Calendar calTitle = Calendar.getInstance();
        // Only an all-digit hour is parsed as a time. Anything else, such as "Any" or an empty
        // string, goes to the String overload of setTime as the raw text before the first colon.
        if (time[0].matches("\\d+")) {
            calTitle.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            // A numeric hour still needs a minute part, so "9" alone fails at time[1].
            calTitle.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            titleTime1.setTime(calTitle.getTime());
        } else {
            titleTime1.setTime(time[0]);
        }

    }

    /**
     * Writes to the same view as setTimeDep, so it replaces any departure time shown there.
     */
    public void setTitle(String text) {
        titleTime1.setTime(text);
    }

    public void setTitleBold(boolean bold) {
        titleTime1.setCustomStyle(bold ? Typeface.BOLD : Typeface.NORMAL);
        titleTime2.setCustomStyle(bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
