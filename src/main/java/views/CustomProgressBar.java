/*
 * Draws a ring with one or two triangular arrowheads on its edge and spins the whole view with an
 * endless rotation animation, forming a loading indicator. All geometry is recomputed from the
 * current width and height on each onDraw, so the drawing scales with the view. The colour comes
 * from an optional XML attribute. The rotation starts the first time the window gains focus, is
 * cancelled on detach and is restarted on reattach.
 */
package views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.goautoticket.partners.R;

public class CustomProgressBar extends View {

    /**
     * Geometry scratch values, all rewritten at the start of each onDraw.
     */
    private float radius = 0f;
    private float innerRadius = 0f;
    private float width = 0f, height = 0f;
    private float cx = 0f, cy = 0f;
    private float arrowPoint = 0f;
    private float x = 0f, y = 0f;
    private float x2 = 0f, tempy = 0f, y2 = 0f;
    private float x3 = 0f, y3 = 0f;
    /**
     * Angle in degrees by which the arrowhead points are rotated, tilting each triangle away from
     * the ring's tangent.
     */
    private float degree = 12.8f;
    private double arrowLength = 0f;
    /**
     * When true, a second arrowhead is drawn mirrored through the centre.
     */
    private boolean showAnother = true;
    private Paint paint, circlePaint;
    private Path path;
    private Context context;
    private boolean isAnimationStarted = false;
    private ObjectAnimator objectAnimator;

    public CustomProgressBar(Context context) {
        super(context);
        init(null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.parseColor("#333333"));
        circlePaint.setColor(Color.parseColor("#333333"));


        // The ring is stroked, not filled; the arrow paint keeps the default fill style, so the
        // triangles are solid.
        circlePaint.setStyle(Paint.Style.STROKE);
        path = new Path();

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CustomProgressBar);
            for (int i = 0; i < typedArray.getIndexCount(); i++) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case com.belmeto.app.R.styleable.CustomProgressBar_progressBarColor:
                        // Only attributes present in the XML are visited, so without this
                        // attribute the grey set above stays.
                        paint.setColor(typedArray.getColor(attr, ContextCompat.getColor(getContext(), R.color.blue_normal)));
                        circlePaint.setColor(typedArray.getColor(attr, ContextCompat.getColor(getContext(), R.color.blue_normal)));
                        break;
                }
            }
            typedArray.recycle();
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();

        // Example with width 240: radius = 120 - 30 = 90, so arrowPoint = 82.5, innerRadius = 75
        // and the ring stroke is 15.
        radius = ((width / 2) - (width / 8));

        cx = width / 2;
        cy = height / 2;

        arrowPoint = (((radius * 11f) / 12f));
        innerRadius = radius - (radius / 6);
        double angle = 30;
        // This equals arrowPoint times tan 30 degrees, about 47.6 for the width-240 example.
        arrowLength = ((radius * 11) * Math.tan(Math.toRadians(angle))) / 12;

        circlePaint.setStrokeWidth(radius / 6);

        x = 0f;
        y = 0f;

        // Triangle before rotation: tip at the origin, base corners at (-L/2.2, -L) and (L/2.2,
        // -L), which is about plus or minus 21.6 for L = 47.6; screen y grows downward, so the
        // base sits above the tip.
        x2 = (float) (-arrowLength / 2.2f);
        x3 = (float) ((arrowLength / 2.2f));
        tempy = (float) (-arrowLength);

        x = (float) (x * Math.cos(Math.toRadians(-degree)) - y * Math.sin(Math.toRadians(-degree)));
        y = (float) (x * Math.sin(Math.toRadians(-degree)) + y * Math.cos(Math.toRadians(-degree)));
        // Each y is computed before its x is overwritten, because the rotation formula needs the
        // unrotated x value.
        y2 = (float) (x2 * Math.sin(Math.toRadians(-degree)) + tempy * Math.cos(Math.toRadians(-degree)));
        x2 = (float) (x2 * Math.cos(Math.toRadians(-degree)) - tempy * Math.sin(Math.toRadians(-degree)));
        y3 = (float) (x3 * Math.sin(Math.toRadians(-degree)) + tempy * Math.cos(Math.toRadians(-degree)));
        x3 = (float) (x3 * Math.cos(Math.toRadians(-degree)) - tempy * Math.sin(Math.toRadians(-degree)));

        // The drawn radius, 11/12 of radius, equals arrowPoint, so the stroke's centre line runs
        // through the arrow tips and the stroke spans innerRadius to radius.
        canvas.drawCircle(cx, cy, radius - (radius / 12), circlePaint);

        path.reset();

        // The tip sits on the ring's right side at (cx + arrowPoint, cy), and the path closes back
        // to it.
        path.moveTo(cx + arrowPoint + x, cy + y);
        path.lineTo(cx + arrowPoint + x2, cy + y2);
        path.lineTo(cx + arrowPoint + x3, cy + y3);
        path.lineTo(cx + arrowPoint + x, cy + y);
        canvas.drawPath(path, paint);

        if (showAnother) {
            path.reset();
            // Every offset is negated, a reflection through the centre, so the second arrow sits
            // on the left side facing the opposite way.
            path.moveTo(cx - arrowPoint - x, cy - y);
            path.lineTo(cx - arrowPoint - x2, cy - y2);
            path.lineTo(cx - arrowPoint - x3, cy - y3);
            path.lineTo(cx - arrowPoint - x, cy - y);

            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // The flag makes the animator be created only once; later focus gains do not restart it.
        if (hasFocus && !isAnimationStarted) {
            // Turns the view's rotation property from 0 to 360 degrees every 2.4 s, repeating
            // forever at constant speed, so each new turn picks up at the same speed.
            objectAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            objectAnimator.setDuration(2400).setRepeatCount(ObjectAnimator.INFINITE);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            objectAnimator.setInterpolator(linearInterpolator);
            objectAnimator.start();
            isAnimationStarted = true;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an animator already started by a focus gain is restarted, after it was cancelled on
        // detach.
        if (objectAnimator != null && isAnimationStarted) {
            objectAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless animator while the view is off the window.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
