/*
 * A TextView with a dotted-line drawable as its background and a filled dot drawn at its centre
 * after the text. For example, a 40x100 view gets a dot centred at (20,50).
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.goautoticket.partners.R;

/*
* Dotted-line background with a filled circle drawn at its centre.
* */
public class DashlineWithCircle extends TextView {

    Paint paint;
    float radius;
    Path path;

    public DashlineWithCircle(Context context) {
        super(context);
        loadView(null);
    }

    public DashlineWithCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public DashlineWithCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public DashlineWithCircle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    private void loadView(AttributeSet attrs) {
        paint = new Paint();
        // Fill colour and style for the dot.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.flight_timeline_color));
        paint.setStyle(Paint.Style.FILL);
        // Radius in pixels, taken from a dimension resource.
        radius = getResources().getDimension(R.dimen.dimen__5);
        // Set through super, so any subclass override of setBackground is bypassed.
        super.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.dotted_line));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the dot covers the text and background; integer division of the
        // measured size finds the centre.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, paint);
    }
}
