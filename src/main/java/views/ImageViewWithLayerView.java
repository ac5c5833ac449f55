/*
 * Image view that paints a vertical gradient rectangle over its whole area on top of the image.
 * The gradient is rebuilt on every measure pass so it spans the measured height. onDraw only uses
 * the paint's current shader, so the paint has no shader until the first onMeasure.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.goautoticket.partners.R;

public class ImageViewWithLayerView extends ImageView {

    private Paint mPaint;
    private Context context;

    public ImageViewWithLayerView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ImageViewWithLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ImageViewWithLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    public ImageViewWithLayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is drawn after super.onDraw, so it covers the image rather than lying
        // beneath it.
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 0xcc is an alpha of 204 out of 255. OR-ing it with primaryColor masked to 0x00ffffff
        // replaces only the alpha, e.g. 0xff3366aa becomes 0xcc3366aa. The bottom stop,
        // primaryDarkColor, keeps its own alpha.
        int gradientAlfaColor = 0xcc000000;
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        int primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);
        int color = gradientAlfaColor | (primaryColor & 0x00ffffff);
        // Runs from y = 0 to the measured height. MIRROR only affects points outside that range,
        // which the drawn rectangle does not reach.
        LinearGradient myLinearGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), color, primaryDarkColor, Shader.TileMode.MIRROR);

        mPaint.setShader(myLinearGradient);
    }

    /**
     * Loads the drawable resource with a null theme and sets it as the image.
     */
    public void setSeatImageView(int id) {
        this.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id, null));
    }
}
