/*
 * Draws a horizontal flight timeline straight onto the canvas: a stroked line across the full
 * width with a V-shaped dip at each connection between consecutive segments, the origin code at
 * the left, the final destination code at the right, and each connecting airport code and layover
 * under its dip. The constructor taking a FlightOptionBOProxy picks one group of segments, then
 * loadView inflates the layout, builds the paints and sums journey plus layover time over all
 * segments. onDraw places each dip in proportion to the time elapsed before it. A single segment
 * gets no dip but a centred aircraft icon instead.
 */
package views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.business.air.FlightBOProxy;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.common.Group;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

public class ViewFlightTimelineItem extends RelativeLayout {

    private TextView cityName;
    private TextView haltDuration; // Halt time
    private TextView haltCity; // Halt city code
    private ViewTimelineHaltIndicator haltIndicator; // Halt point indicator

    private int mHaltCount = 0; // Number of stops

    private int totalWidth; // This is total width needed for the timeline
    private int drawHeight;

    private float textPadding;
    private float textWidth;
    private float rectLeft;
    private float rectRight;
    private float rectTop;
    private float rectBottom;
    private float textDrawY;
    private float textDrawX;

    private Path path; // to draw the city timeline
    private Path haltBGPath;

    private Paint paint, textPaint, haltTimePaint; // drawing different thing

    private int indicatorWidth; // Width of each halt indicator
    private FlightBOProxy proxy; // Flight currently being drawn
    private int drawWidth; // x position of the current halt
    /**
     * Replaced in loadView by the dimen__8 dimension; it serves as the vertical offset below the
     * indicator depth for every text baseline.
     */
    private int drawMargin = 100; // Distace of the city names which are on the top
    private Paint.FontMetrics fontMetrics;

    private float bigTextsize, smallTextsize, verySmallTextsize;
    private int availableWidth;

    private int startpoint = 0;

    private List<FlightBOProxy> flightList = new ArrayList<>();

    /**
     * Running sum of journey plus layover time of the segments already placed in the current
     * onDraw pass; reset to 0 at the start of each pass.
     */
    private long haltTimeIndicator = 0;
    /**
     * Sum of journey plus layover time over every segment, computed once in loadView; it is the
     * denominator that maps elapsed time to pixels.
     */
    private long totalJourneyDuration = 0;

    private FlightOptionBOProxy flightOptionBOProxy;

    private String haltTimeString = "";
    /**
     * Selects the aircraft icon for a single-segment timeline; only the value "flight_arrival"
     * switches to the arrival icon.
     */
    private String flightWay = "flight_departure";

    /**
     * Using for Programmatically
     */
    public ViewFlightTimelineItem(Context context) {
        super(context);
        loadView(null);
    }

    /**
     * Using for Programmatically
     */
    public ViewFlightTimelineItem(Context context, int width, int height) {
        // Sets only the minimum size and does not call loadView, so no layout is inflated and no
        // paints, paths or durations are set up.
        super(context);
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    /**
     * Using for Layout XML
     */
    public ViewFlightTimelineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public ViewFlightTimelineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public ViewFlightTimelineItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    /**
     * Using for Programmatically
     */
    public ViewFlightTimelineItem(Context context, FlightOptionBOProxy flightOption, int index, String flightWay) {
        // Uses group index of the option's flights as the segment list; the fields are assigned
        // before loadView because loadView sums the durations of flightList, and onDraw reads
        // flightOptionBOProxy, which only this constructor sets.
        super(context);
        flightOptionBOProxy = flightOption;
        flightList = flightOption.getFlights().get(index).getItem();
        this.flightWay = flightWay;
        loadView(null);
    }

    /**
     * Initializing different view
     */
    private void loadView(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_timeline_item, this);

        cityName = (TextView) findViewById(R.id.view_timline_city_name);
        haltCity = (TextView) findViewById(R.id.view_timline_halt_city_code);
        haltDuration = (TextView) findViewById(R.id.view_timline_halt_duration);
        haltIndicator = (ViewTimelineHaltIndicator) findViewById(R.id.view_timline_halt_indicator);

        // The inflated halt views start hidden; halts are painted by onDraw instead.
        setHaltVisibility(GONE);

        // This is the road indicator
        indicatorWidth = (int) getResources().getDimension(R.dimen.dimen__16);

        drawMargin = (int) getResources().getDimension(R.dimen.dimen__8);

        bigTextsize = getResources().getDimension(R.dimen.font_size_15);
        smallTextsize = getResources().getDimension(R.dimen.font_size_12);
        verySmallTextsize = getResources().getDimension(R.dimen.font_size_10);


        // Stroke paint for the timeline path: anti-aliased, 4 px wide, with round caps so the dip
        // corners and line ends are smooth.
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.flight_timeline_color));
        paint.setStrokeWidth(4);

        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.flight_search_main_text));
        textPaint.setTextSize(bigTextsize);

        haltTimePaint = new Paint();
        haltTimePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        haltTimePaint.setColor(ContextCompat.getColor(getContext(), R.color.flight_search_main_text));
        haltTimePaint.setTextSize(smallTextsize);
        haltTimePaint.setStyle(Paint.Style.FILL);

        fontMetrics = new Paint.FontMetrics();
        haltTimePaint.getFontMetrics(fontMetrics);

        path = new Path();
        haltBGPath = new Path();

        totalJourneyDuration = 0;

        // With an empty flightList, as after the context-only constructors, the total stays 0.
        for (FlightBOProxy proxy : flightList) {
            totalJourneyDuration += proxy.getJourneyduration()
                    + proxy.getLayOverTime();
        }
        // A ViewGroup skips onDraw by default; clearing this flag makes the canvas drawing below
        // run.
        this.setWillNotDraw(false);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Debug log for one particular flight number
        List<Group<List<FlightBOProxy>>> all_flights = flightOptionBOProxy.getFlights();
        if (all_flights.get(0).getItem().get(0).getFlightNumber().equals("171"))
            Log.d("debug","debug");

        // Start point and running total are reset on every pass so a redraw does not build on the
        // previous pass's values.
        startpoint = 0;
        mHaltCount = flightOptionBOProxy.getStops();

        haltTimeIndicator = 0;

        totalWidth = canvas.getWidth();

        proxy = flightList.get(0);

        // The width left for scaling is the canvas width minus one indicatorWidth per connection
        // and a dimen__15 margin; e.g. 1000 px, three segments, a 32 px indicator and a 30 px
        // margin give 1000 - 64 - 30 = 906 px.
        availableWidth = totalWidth - (indicatorWidth * (flightList.size() - 1))
                - (int) getContext().getResources().getDimension(R.dimen.dimen__15);

        // Start point of the timeline
        path.reset();
        // The line runs along y = 0, the top of the view; the dips go downward from it.
        path.moveTo(startpoint, 0);

        // Originting city text drawing
        textWidth = textPaint.measureText(proxy.getOrigin().getId());
        textDrawX = 0;
        // The origin code baseline sits drawMargin below the indicator depth and is drawn 20 px
        // right and 10 px down from this point.
        textDrawY = indicatorWidth + drawMargin;

        canvas.drawText(proxy.getOrigin().getId(),
                textDrawX + 20, textDrawY + 10, textPaint);


        // Going to draw icon in case of no stop found
        if ((flightList.size() - 1) <=0 ) {

            // Only one segment, so there is no connection to mark and an aircraft bitmap is drawn
            // instead.
            Resources res;
            int drawable =  R.drawable.ic_aircraft_departure;

            // True for null, empty or any value other than "flight_arrival" (ignoring case), so
            // only that value reaches the arrival icon.
            if ((!TextUtils.isEmpty(flightWay) && flightWay.equalsIgnoreCase("flight_departure")) ||
                        TextUtils.isEmpty(flightWay) || !flightWay.equalsIgnoreCase("flight_arrival")) {
                    res = getResources();
            } else {
                res = getResources();
                drawable = R.drawable.ic_aircraft_arrival;
            }

            // The bitmap is decoded from resources on every draw, then placed 30 px left of centre
            // with its top at half the text baseline.
            Bitmap bitmap = BitmapFactory.decodeResource(res, drawable);
            int centerX = totalWidth / 2;

            canvas.drawBitmap(bitmap, centerX - 30, textDrawY / 2, null);
        }


        // One iteration per connection: i stops at size - 2 because the last segment ends at the
        // final destination, not at a halt.
        for (int i = 0; i < flightList.size() - 1; i++) {

            proxy = flightList.get(i);

            // The halt position is the running total of earlier flights plus this flight's journey
            // and layover. For example,
            // 120 + 60 = 180 of a 600 total on 953 px gives a halt at 285 px.
            long haltPosition = haltTimeIndicator + (int) proxy.getJourneyduration() + proxy.getLayOverTime();

            // Scales the halt position to the available width
            drawWidth = startpoint + (int) (availableWidth * ((double) haltPosition / totalJourneyDuration));

            // Each dip is indicatorWidth wide and 0.65 of it deep, with its bottom in the middle;
            // e.g. a 32 px indicator at x 285 goes down to (301, 20) and back up at 317.
            path.lineTo(drawWidth, 0);
            // Dip for the halt indicator
            path.lineTo(drawWidth + (indicatorWidth / 2), (int) (indicatorWidth * .65));
            // Back to the base line
            path.lineTo(drawWidth + indicatorWidth, 0);

            // Restores the small size because the layover text below shrinks the paint to
            // verySmallTextsize, which would otherwise carry into the next airport code.
            haltTimePaint.setTextSize(smallTextsize);

            // Drawing halt city name
            textWidth = haltTimePaint.measureText(proxy.getDestination().getId());

            // Centres the text under the dip's bottom point; e.g. a dip at 285, a 32 px indicator
            // and a 60 px wide code give 285 + 16 - 30 = 271.
            textDrawX = drawWidth + (indicatorWidth / 2) - ((int) textWidth / 2);
            // The offset below the dip is drawMargin scaled by the small-to-big text size ratio,
            // e.g. 12/15 = 0.8 of the margin.
            textDrawY = indicatorWidth + (float) (drawMargin * ((double) smallTextsize / bigTextsize));

            canvas.drawText(proxy.getDestination().getId(),
                    textDrawX, textDrawY, haltTimePaint);

            // The layover of segment i is the wait at its destination before the next segment
            // leaves.
            haltTimeString = AppUtils.formatDaysHoursMinutes(proxy.getLayOverTime());

            textWidth = haltTimePaint.measureText(haltTimeString);

            textDrawX = drawWidth + (indicatorWidth / 2) - ((int) textWidth / 2);
            textDrawY = indicatorWidth + drawMargin;

            haltTimePaint.setColor(ContextCompat.getColor(getContext(), R.color.flight_halt_time_bg));

            // The layover baseline is two margins below the indicator depth, under the airport
            // code.
            textDrawY = indicatorWidth + (drawMargin * 2);
            // Drawing halt time here
            haltTimePaint.setColor(ContextCompat.getColor(getContext(), R.color.flight_search_main_text));
            // This smaller size stays on the paint until the next iteration resets it.
            haltTimePaint.setTextSize(verySmallTextsize);
            canvas.drawText(haltTimeString, textDrawX, textDrawY, haltTimePaint);

            if (i < flightList.size()) {
                proxy = flightList.get(i);
                // Advances the running total so the next haltPosition is cumulative; e.g. after a
                // 120 + 60 segment the total is 180, and a following 200 + 40 segment puts the
                // next halt at 420.
                haltTimeIndicator = haltTimeIndicator + proxy.getJourneyduration() + proxy.getLayOverTime();
            }
        }

        // Now drawing the last point
        proxy = flightList.get(flightList.size() - 1);
        // Final step
        path.lineTo(totalWidth, 0);
        // The whole path, every dip included, is stroked in one call after the last line to the
        // right edge is added.
        canvas.drawPath(path, paint);

        // Drawing Destination city name
        textWidth = textPaint.measureText(proxy.getDestination().getId());

        // Right-aligns the destination code: x starts one text width from the right edge and the
        // text is drawn 20 px further left.
        textDrawX = totalWidth - textWidth;
        textDrawY = indicatorWidth + drawMargin;

        canvas.drawText(proxy.getDestination().getId(),
                textDrawX - 20, textDrawY + 10, textPaint);
    }

    /**
     * Sets gravity for the city name
     */
    public void setCityNameGravity(int gravity) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setLayoutDirection(gravity);
        cityName.setGravity(gravity);
    }

    /**
     * Sets visibility for halt time and city and the circular point
     */
    public void setHaltVisibility(int visibility) {
        // The halt indicator, halt city and halt duration views are always shown or hidden
        // together; loadView hides them.
        haltIndicator.setVisibility(visibility);
        haltCity.setVisibility(visibility);
        haltDuration.setVisibility(visibility);
    }
}
