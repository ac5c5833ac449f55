// Stand-in for WaveView (com.gelitenight.waveview:waveview, served by no registry): a view filled
// with water up to waterLevelRatio of its height, its surface a sine wave of amplitudeRatio (of the
// height) shifted sideways by waveShiftRatio (of one wave length). The ratios are animated through
// their setters.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean showWave;
    private float waveShiftRatio = 0f;
    private float waterLevelRatio = 0.5f;
    private float amplitudeRatio = 0.05f;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showWave || getWidth() == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float level = height * (1 - waterLevelRatio);
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            double angle = 2 * Math.PI * ((double) x / width + waveShiftRatio);
            path.lineTo(x, (float) (level + amplitudeRatio * height * Math.sin(angle)));
        }
        path.lineTo(width, height);
        path.close();
        paint.setColor(0x8840b8ff);
        canvas.drawPath(path, paint);
    }
}
