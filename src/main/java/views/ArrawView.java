/*
 * A TextView that, after its normal drawing, strokes a vertical line down its centre with a V mark
 * at the top and at the bottom, both pointing down, in a light grey line. Paint, line width and
 * head width come from resources and are set once at construction; onDraw rebuilds the path from
 * the measured size each time.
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

public class ArrawView extends TextView {

    Paint paint;
    Path path;

    int drawX;
    int drawY;

    float headTailWidth;

    public ArrawView(Context context) {
        super(context);
        loadView(null);
    }

    public ArrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);
    }

    public ArrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);
    }

    public ArrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(attrs);
    }

    private void loadView(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.light_grey));
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dimen__1_25));

        path = new Path();

        headTailWidth = getResources().getDimension(R.dimen.dimen__10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left end of both V marks, so each head of width headTailWidth is centred on the line:
        // width 100 and head width 10 give drawX 45 and a head from 45 to 55.
        drawX = (int) (getMeasuredWidth()/2 - headTailWidth/2f);
        // Clearing the path first keeps segments from earlier draws out of this one.
        path.reset();
        // drawY keeps its default of 0, so the top V runs from the top edge down to a tip at the
        // centre, 0.6 of the head width below the top, and back up.
        path.moveTo(drawX, drawY);
        path.lineTo(getMeasuredWidth()/2, (float) (0.6*headTailWidth));
        path.lineTo(drawX+headTailWidth, 0);

        // The shaft starts at the top V's tip and runs to 0.998 of the height.
        path.moveTo(getMeasuredWidth()/2, (float) (0.6*headTailWidth));
        path.lineTo(getMeasuredWidth()/2, (float) (0.998*getMeasuredHeight()));

        // The bottom V's arms start 0.6 of the head width above the bottom edge and meet at the
        // centre of that edge.
        path.moveTo(drawX, getMeasuredHeight() - (float) (0.6*headTailWidth));
        path.lineTo(getMeasuredWidth()/2, getMeasuredHeight());
        path.lineTo(drawX+headTailWidth, getMeasuredHeight() - (float) (0.6*headTailWidth));

        canvas.drawPath(path, paint);
    }
}
