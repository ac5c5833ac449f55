/*
 * Draws a radio button as a filled disc behind its normal content. The disc is light_grey when
 * checked and light_grey_300 when not.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.goautoticket.partners.R;

public class CustomRadioButtonForNumberPicker extends AppCompatRadioButton {
    private Paint paint;

    public CustomRadioButtonForNumberPicker(Context context) {
        super(context);
        init();
    }

    public CustomRadioButtonForNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRadioButtonForNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setTextSize(16);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint innerCirclePaint = new Paint();
        innerCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint.setColor(isChecked() ? ContextCompat.getColor(getContext(), R.color.light_grey) : ContextCompat.getColor(getContext(), R.color.light_grey_300));

        Paint outerCirclePaint = new Paint();
        outerCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint.setColor(isChecked() ? ContextCompat.getColor(getContext(), R.color.light_grey) : ContextCompat.getColor(getContext(), R.color.light_grey_300));
        // The larger side sets the size. For a 40x30 view, height is 40 and radius 20, so the
        // outer disc is centred at (20,20) with radius 20 and the inner one has radius 18.
        int height = getHeight() > getWidth() ? getHeight() : getWidth();
        int radius = height / 2;

        // Asks for a square whose side matches the circle just computed.
        setHeight(height);
        setWidth(height);

        canvas.drawCircle(radius, radius, radius, outerCirclePaint);
        canvas.drawCircle(radius, radius, radius - 2, innerCirclePaint);
        // Called last so that the button's text and drawable paint over the discs.
        super.onDraw(canvas);
    }
}
