/*
 * A compound view that shows one named point with a time: it inflates its layout into itself on
 * construction and forwards the name to a TextView and the Date to a CustomTime child.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import java.util.Date;

public class BoardingDroppingPointView extends RelativeLayout {

    private TextView pointName;
    private CustomTime pointTime;

    public BoardingDroppingPointView(Context context) {
        super(context);
        loadView(null);
    }

    public BoardingDroppingPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public BoardingDroppingPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public BoardingDroppingPointView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    /**
     * attrs is passed in but not read; inflating with this as root attaches the layout's children
     * directly, so findViewById on the returned view finds them.
     */
    private void loadView(AttributeSet attrs){
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_boarding_dropping_point, this);
        pointName = (TextView) view.findViewById(R.id.view_boarding_dropping_point_name);
        pointTime = (CustomTime) view.findViewById(R.id.view_boarding_dropping_point_time);
    }

    public void setPointName(String point) {
        this.pointName.setText(point);
    }

    /**
     * Leaves formatting of the Date entirely to CustomTime.setTime.
     */
    public void setPointTime(Date pointTime) {
        this.pointTime.setTime(pointTime);
    }
}
