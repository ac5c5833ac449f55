/*
 * A clickable row that shows a departure time beside a clock icon inside a ComboIconTextView.
 * setDepartureTime shows the given time and appends it to a list. A click anywhere on the view
 * reports the currently shown time to the registered listener, if there is one.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

import java.util.ArrayList;

public class DepartureTimeView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds every time passed to setDepartureTime, in call order, while only the most recent one
     * is shown.
     */
    private ArrayList<String> departureTimes = new ArrayList<>();
    private ComboIconTextView iconTextView;
    private int idIndex;
    private OnDepartureTimeSelectListener mListener;

    public DepartureTimeView(Context context) {
        super(context);
        init();
    }

    public DepartureTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DepartureTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DepartureTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_departure_time, this);
        iconTextView = (ComboIconTextView) findViewById(R.id.view_departure_time_combo_text_icon_view);
        iconTextView.setImage(R.drawable.ic_time);
        // The listener sits on this view itself, so the whole row is clickable.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is registered are ignored.
        if(mListener!=null){
            mListener.onDepartureTimeSelection(iconTextView.getTitleText().toString());
        }
    }

    public void setDepartureTime(String departureTime) {
        idIndex = getChildCount() + 1;
        iconTextView.setTitleText(departureTime);
        departureTimes.add(departureTime);
    }

    public void setDepartureTimeId(int id) {
        // Sets this view's own id, not the id of the child.
        this.setId(id);
    }

    public void setImageIcon(int drawable) {
        iconTextView.setImage(drawable);
    }

    public void setOnDepartureTimeSelectListener(OnDepartureTimeSelectListener mListener)
    {
        this.mListener = mListener;
    }

    public interface OnDepartureTimeSelectListener
    {
        void onDepartureTimeSelection(String departureTime);
    }
}
