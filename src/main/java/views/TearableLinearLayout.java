/*
 * Draws a LinearLayout as one half of a torn ticket. Once torn, onDraw builds a jagged path down
 * the horizontal center whose depth grows with tornPercentage, can draw a shadow along it, and
 * clips the canvas to the half chosen by direction. A ValueAnimator running from 0 to 100 drives
 * tornPercentage through onAnimationUpdate, and a bound other half receives the same updates so
 * both halves tear in step.
 */
package views;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TearableLinearLayout extends LinearLayout implements ValueAnimator.AnimatorUpdateListener
{
    private Paint tearPaint;
    private Path tearPath;
    private Path tearShadowPath;
    private boolean isTorn = false;
    private int tornPercentage = 0;
    private int direction = 1;
    private ValueAnimator currentValueAnimator;
    private TearableLinearLayout otherHalf;
    private boolean shouldCalculateTearPath = true;
    private Paint shadowPaint;
    private boolean shouldDrawShadowLayer = true;
    private int shadowMargin = 10;

    /**
     * Fixed offsets, used cyclically, push each zigzag point off center so the edge looks
     * irregular; both halves read the same values, so their edges match.
     */
    private float[] notSoRandomArr = {.2f, .3f ,.9f, .1f, .4f, .5f, .4f, .6f, .7f, .3f, .8f, .6f, .5f, .3f, .9f, .0f, .1f, .3f};

    public TearableLinearLayout(Context context) {
        super(context);
        init();
    }

    public TearableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TearableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TearableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {
        // ViewGroups skip onDraw by default, and without this the tear clip and shadow would never
        // be applied.
        setWillNotDraw(false);

        tearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tearPaint.setStrokeWidth((float) (0.5 * getResources().getDisplayMetrics().density));

        tearPath = new Path();
        tearShadowPath = new Path();

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0x66000000);
        shadowPaint.setShadowLayer(10, .2f, 1, 0xFF333333);
        // This is 31dp in pixels: the shadow appears only once the tear is deeper than this, and
        // it stays this far from the top and bottom.
        shadowMargin = (int)(31 * getResources().getDisplayMetrics().density);

        setLayerType(LAYER_TYPE_HARDWARE, null);

        shouldDrawShadowLayer = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
    }

    public void bindOtherHalf(TearableLinearLayout otherHalf)
    {
        this.otherHalf = otherHalf;
    }

    public int getDirection()
    {
        return direction;
    }

    public boolean isTorn()
    {
        return isTorn;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator's int values run from 0 to 100 and are kept as the percentage of the view's
        // height to tear.
        tornPercentage = (int)animation.getAnimatedValue();
        invalidate();

        // Forwarding makes the bound half redraw at the same percentage, but only in one
        // direction, from the half that called bindOtherHalf.
        if(otherHalf != null) {
            otherHalf.onAnimationUpdate(animation);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!isTorn()) return;

        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        // Integer division: a 500px tall view gives a 10px step per point, and a 600px wide view
        // gives x = 4, so points swing 2px either side of center plus up to about 11px from the
        // offset table.
        float y = viewHeight / 50;
        float x = viewWidth / 150;

        float oX = viewWidth;
        float oY = 0;

        int currentHeight = viewHeight * tornPercentage / 100;
        boolean shouldDrawShadow = currentHeight > shadowMargin;

        if(shouldCalculateTearPath) {
            tearPath.reset();
            tearShadowPath.reset();

            // A negative direction keeps the left side, so the path starts at the left edge;
            // otherwise it starts at the right edge, then runs to top center and zigzags down.
            tearPath.moveTo(direction < 0 ? 0 : viewWidth, 0);
            tearShadowPath.moveTo(viewWidth / 2 + (direction < 0 ? -1 : 1) * viewWidth /10, shadowMargin);
            tearPath.lineTo(viewWidth / 2, 0);
            // With tornPercentage 50 the loop runs i = 0..25 and reaches oY = 260 on a 500px view;
            // the rest of the edge drops straight down the center to the bottom.
            for(int i = 0, dir = 1; i <= 50 * tornPercentage / 100; i++){
                dir *= -1;
                oX = (viewWidth / 2 + x / 2 * dir + 3 * x * notSoRandomArr[i % (notSoRandomArr.length - 1)]);
                oY = i * y + y;
                tearPath.lineTo(oX, oY);
                if(oY > shadowMargin && oY < viewHeight - shadowMargin) {
                    tearShadowPath.lineTo(oX, oY);
                }
            }
            tearPath.lineTo(viewWidth / 2, oY);
            tearPath.lineTo(viewWidth / 2, viewHeight);
            tearPath.lineTo(direction < 0 ? 0 : viewWidth, viewHeight);
        }

        if(shouldDrawShadow) {
            if(shouldCalculateTearPath) {
                tearShadowPath.lineTo(viewWidth / 2 + (direction < 0 ? -1 : 1) * viewWidth / 10, viewHeight - shadowMargin);
                tearShadowPath.lineTo(viewWidth / 2 + (direction < 0 ? -1 : 1) * viewWidth / 10, shadowMargin);
            }

            if(shouldDrawShadowLayer) {
                canvas.drawPath(tearShadowPath, shadowPaint);
            }
        }

        // Clipping to the closed path limits later drawing on this canvas to the kept half with
        // its jagged edge.
        canvas.clipPath(tearPath);

        // After the fully torn frame the path is kept and reused, so later draws skip rebuilding
        // it until tornPercentage falls below 100 again.
        shouldCalculateTearPath = !(tornPercentage == 100);
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setTorn(boolean isTorn)
    {
        this.isTorn = isTorn;
    }

    public void tearWithAnimation()
    {
        // Both halves are marked torn before the new animator starts, so their first updates
        // already draw the tear, and any running animator is ended first.
        isTorn = true;
        if(otherHalf != null)
            otherHalf.setTorn(true);

        if(currentValueAnimator!=null)
            currentValueAnimator.end();

        currentValueAnimator = new ValueAnimator();
        currentValueAnimator.setDuration(300).setIntValues(0, 100);
        currentValueAnimator.addUpdateListener(this);
        currentValueAnimator.start();
    }

    public void tearWithoutAnimation()
    {
        isTorn = true;

        if(otherHalf != null)
            otherHalf.setTorn(true);

        if(currentValueAnimator!=null)
            currentValueAnimator.end();

        currentValueAnimator = new ValueAnimator();
        // A zero-length animator still sends its final value of 100 through onAnimationUpdate,
        // which draws the full split and caches the final path.
        currentValueAnimator.setDuration(0).setIntValues(0, 100);
        currentValueAnimator.addUpdateListener(this);
        currentValueAnimator.start();
    }
}
