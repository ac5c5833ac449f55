package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.goautoticket.partners.R;

/**
 * A bar with two thumbs that select a sub-range of [min, max]. Values come back in the number
 * type of the range given to setRangeValues (Integer, Long, Short, Byte, Float, otherwise
 * Double). Dragging a thumb reports every change to the listener; setting values from code does
 * not.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int NO_THUMB = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;
    private float lineHeight;
    private int lineColor;
    private int rangeColor;

    private Class<? extends Number> numberType = Integer.class;
    private double absoluteMin = 0, absoluteMax = 100;
    // Thumb positions as fractions of the bar, 0 at the left end and 1 at the right end.
    private double normalizedMin = 0, normalizedMax = 1;
    private int pressedThumb = NO_THUMB;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        super(context);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        lineHeight = 4 * density;
        lineColor = ContextCompat.getColor(getContext(), R.color.light_grey);
        rangeColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Sets the bounds of the bar. The thumbs keep their relative positions.
     */
    public void setRangeValues(T minValue, T maxValue) {
        numberType = minValue.getClass();
        absoluteMin = minValue.doubleValue();
        absoluteMax = maxValue.doubleValue();
        invalidate();
    }

    public T getSelectedMinValue() {
        return toValue(normalizedToValue(normalizedMin));
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedToValue(normalizedMax));
    }

    public void setSelectedMinValue(T value) {
        normalizedMin = Math.min(valueToNormalized(value.doubleValue()), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(valueToNormalized(value.doubleValue()), normalizedMin);
        invalidate();
    }

    private double valueToNormalized(double value) {
        if (absoluteMax == absoluteMin) {
            return 0;
        }
        return Math.max(0, Math.min(1, (value - absoluteMin) / (absoluteMax - absoluteMin)));
    }

    private double normalizedToValue(double normalized) {
        return absoluteMin + normalized * (absoluteMax - absoluteMin);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        Number number;
        if (numberType == Integer.class) {
            number = (int) Math.round(value);
        } else if (numberType == Long.class) {
            number = Math.round(value);
        } else if (numberType == Short.class) {
            number = (short) Math.round(value);
        } else if (numberType == Byte.class) {
            number = (byte) Math.round(value);
        } else if (numberType == Float.class) {
            number = (float) value;
        } else {
            number = value;
        }
        return (T) number;
    }

    private float normalizedToScreen(double normalized) {
        return (float) (getPaddingLeft() + thumbRadius
                + normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        if (width <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(1, (x - getPaddingLeft() - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (20 * thumbRadius) : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = normalizedToScreen(0);
        float right = normalizedToScreen(1);
        float minX = normalizedToScreen(normalizedMin);
        float maxX = normalizedToScreen(normalizedMax);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        canvas.drawRect(left, centerY - lineHeight / 2, right, centerY + lineHeight / 2, paint);
        paint.setColor(rangeColor);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb == NO_THUMB) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != NO_THUMB) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        moveThumb(event.getX());
                    }
                    pressedThumb = NO_THUMB;
                    setPressed(false);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The nearer thumb within twice its radius; when both thumbs sit together, the one that can
     * still move in the direction of the touch.
     */
    private int thumbAt(float x) {
        float minDistance = Math.abs(x - normalizedToScreen(normalizedMin));
        float maxDistance = Math.abs(x - normalizedToScreen(normalizedMax));
        if (Math.min(minDistance, maxDistance) > 2 * thumbRadius) {
            return NO_THUMB;
        }
        if (minDistance == maxDistance) {
            return x > normalizedToScreen(normalizedMax) || normalizedMin == 0 ? MAX_THUMB : MIN_THUMB;
        }
        return minDistance < maxDistance ? MIN_THUMB : MAX_THUMB;
    }

    private void moveThumb(float x) {
        double normalized = screenToNormalized(x);
        if (pressedThumb == MIN_THUMB) {
            normalizedMin = Math.min(normalized, normalizedMax);
        } else {
            normalizedMax = Math.max(normalized, normalizedMin);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
