/*
 * Draws a filled triangle inside the view's bounds, pointing in one of several directions. init
 * reads the color and a direction code from XML. onDraw builds a Path from the view's half width
 * and half height and fills it with an anti-aliased paint.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.goautoticket.partners.R;

/**
 * Custom view that draws a filled triangle in one of several directions.
 */
public class TriangleShapeView extends View {
    //attributes
    private int shapeColor;
    /**
     * 0 points up, 1 right, 2 down and 3 left; 4 draws a right-angled corner at the top right. Any
     * other value draws nothing.
     */
    private int shapeDirection;

    public TriangleShapeView(Context context) {
        super(context);
        this.init(null);
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(attrs);
    }

    /**
     * Only stores the color; it shows on the next draw, which this method does not request.
     */
    public void setColor(int colorId) {
        this.shapeColor = colorId;
    }

    private void setShapeDirection(int shapedirection) {
        this.shapeDirection = shapedirection;
    }

    private void init(AttributeSet attrs) {
        // Without attributes the color stays 0, which is fully transparent, and the direction
        // stays 0.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.TriangleShapeView);

            int shapeColor = typedArray.getColor(com.belmeto.app.R.styleable.TriangleShapeView_triangleColor, ContextCompat.getColor(getContext(), R.color.light_grey_300));
            int shapeDirection = typedArray.getInt(com.belmeto.app.R.styleable.TriangleShapeView_triangleDirection, 0);
            setColor(shapeColor);
            setShapeDirection(shapeDirection);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These are integer halves: for an odd width such as 101, cx is 50 and cx * 2 reaches only
        // 100.
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        Path path = new Path();

        // Base along the bottom edge, apex at the top center.
        if (shapeDirection == 0) {
            path.moveTo(0, cy * 2);
            path.lineTo(cx, 0);
            path.lineTo(cx * 2, cy * 2);
            path.lineTo(0, cy * 2);
        } else if (shapeDirection == 1) {
            path.moveTo(0, 0);
            path.lineTo(cx * 2, cy);
            path.lineTo(0, cy * 2);
            path.lineTo(0, 0);
        } else if (shapeDirection == 2) {
            path.moveTo(0, 0);
            path.lineTo(cx, cy * 2);
            path.lineTo(cx * 2, 0);
            path.lineTo(0, 0);
        } else if (shapeDirection == 3) {
            path.moveTo(cx * 2, 0);
            path.lineTo(0, cy);
            path.lineTo(cx * 2, cy * 2);
            path.lineTo(cx * 2, 0);
        } else if (shapeDirection == 4) {
            // Uses cx for the vertical edge as well, so on a 100x60 view the points are (50,0),
            // (100,0) and (100,50). The shape's height follows the width, not the view's height.
            path.moveTo(cx, 0);
            path.lineTo(cx * 2, 0);
            path.lineTo(cx * 2, cx);
            path.lineTo(cx, 0);
        }

        path.close();
        // A new Path and Paint are created on every draw.
        Paint paint = new Paint();
        paint.setColor(shapeColor);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);
    }
}
