// Stand-in for crystalrangeseekbar (com.crystal:crystalrangeseekbar, served by no registry): a bar
// between a min and a max value with two thumbs the user drags to select a range. Set values take
// effect on apply(). Values are reported as the Number type chosen by setDataType (the library's
// DataType codes: 0 long, 1 double, 2 int, 3 float, 4 short, 5 byte, 6 BigDecimal).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

import java.math.BigDecimal;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private int dataType;
    private float minValue = 0f;
    private float maxValue = 100f;
    private float minStartValue = Float.NaN;
    private float maxStartValue = Float.NaN;
    private float selectedMin = 0f;
    private float selectedMax = 100f;
    /** The thumb being dragged: -1 none, 0 the min thumb, 1 the max thumb. */
    private int dragging = -1;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.changeListener = listener;
        notifyChange();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
    }

    /** Puts the thumbs at the start values (or the ends of the bar) and reports the range. */
    public void apply() {
        selectedMin = clamp(Float.isNaN(minStartValue) ? minValue : minStartValue);
        selectedMax = Math.max(selectedMin, clamp(Float.isNaN(maxStartValue) ? maxValue : maxStartValue));
        invalidate();
        notifyChange();
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private Number asNumber(float value) {
        switch (dataType) {
            case 0:
                return (long) value;
            case 1:
                return (double) value;
            case 2:
                return (int) value;
            case 4:
                return (short) value;
            case 5:
                return (byte) value;
            case 6:
                return new BigDecimal(value);
            default:
                return value;
        }
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.valueChanged(asNumber(selectedMin), asNumber(selectedMax));
        }
    }

    private float xOf(float value) {
        float width = getWidth() - 2 * radius;
        return radius + (maxValue > minValue ? (value - minValue) / (maxValue - minValue) * width : 0);
    }

    private float valueAt(float x) {
        float width = Math.max(1, getWidth() - 2 * radius);
        return clamp(minValue + (x - radius) / width * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(0xffc0c0c0);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xff0091ea);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, radius, paint);
        canvas.drawCircle(xOf(selectedMax), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(event.getX() - xOf(selectedMin)) <= Math.abs(event.getX() - xOf(selectedMax)) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    selectedMin = Math.min(value, selectedMax);
                } else if (dragging == 1) {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                notifyChange();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (dragging != -1 && finalValueListener != null) {
                    finalValueListener.finalValue(asNumber(selectedMin), asNumber(selectedMax));
                }
                dragging = -1;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
