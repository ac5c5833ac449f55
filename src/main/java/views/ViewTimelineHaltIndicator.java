/*
 * Draws a red stroked V shape that spans the view's width. All four constructors call loadView,
 * which prepares the paint and a reusable path, and onDraw rebuilds that path on every draw.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ViewTimelineHaltIndicator extends View{

    Paint mPaint;
    Path path;
    int width = 20;
    float strokeWidth = 5f;

    public ViewTimelineHaltIndicator(Context context) {
        super(context);

        loadView(null);
    }

    public ViewTimelineHaltIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadView(null);
    }

    public ViewTimelineHaltIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadView(null);
    }

    public ViewTimelineHaltIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        loadView(null);
    }

    private void loadView(AttributeSet attributeSet){

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(strokeWidth);

        path = new Path();
    }

    public void setStrokeWidth(float width){
        this.strokeWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The V runs from the top-left corner down to the centre, at a depth equal to the width,
        // and back up to the top-right; a width of 20 gives (0,0), (10,20), (20,0). Integer
        // division floors odd widths, so 21 gives a midpoint of 10.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getMeasuredWidth()/2, getMeasuredWidth());
        path.lineTo(getMeasuredWidth(), 0);

        canvas.drawPath(path, mPaint);
        path.close();
    }
}
