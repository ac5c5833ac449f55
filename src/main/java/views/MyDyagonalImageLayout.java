/*
 * An ImageView that splits its canvas into two four-sided areas along a dividing line through the
 * horizontal centre. Each area shows a bitmap, then a translucent dark overlay, then an optional
 * white caption near its bottom edge. Each side starts with a bundled drawable, decoded once on
 * its first draw, until a setter supplies a bitmap. Every bitmap is passed through a JPEG round
 * trip and scaled to the measured size before it is cached in a field. The bitmap setters
 * invalidate the view, but the text setters do not, so new text shows only on the next redraw.
 */
package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.goautoticket.partners.R;

import java.io.ByteArrayOutputStream;

public class MyDyagonalImageLayout extends ImageView {

    private final String TAG = MyDyagonalImageLayout.class.getSimpleName();

    private Paint mTextPaint, mTransparentPaint;

    private Path leftPath, rightPath;
    private Bitmap leftBitmap, rightBitmap;

    private String leftString, rightString;
    private Context mContext;

    /**
     * Sets how far the divider tilts: it runs from width/2 - diagonalWidth at the top to width/2 +
     * diagonalWidth at the bottom, so 0 gives a vertical split. For example, width 400 and 20 give
     * 180 at the top and 220 at the bottom.
     */
    int diagonalWidth = 0;
    /**
     * Pixel gap kept between each caption and the bottom edge, and between the caption and the
     * centre or outer edge.
     */
    int margin = 20;
    /**
     * Both captions reuse these fields, and both are recomputed on every draw.
     */
    private int drawX, drawY;

    public MyDyagonalImageLayout(Context context) {
        super(context);
        mContext = context;
        loadview(null);
    }

    public MyDyagonalImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        loadview(null);
    }

    public MyDyagonalImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        loadview(null);
    }

    public MyDyagonalImageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        loadview(null);
    }

    /**
     * Encodes at JPEG quality 50 and decodes the bytes again, so detail and any alpha channel are
     * lost. The input bitmap is recycled, so a caller must not draw or reuse it afterwards.
     */
    private Bitmap compressBitmap(Bitmap originalImage) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        originalImage.compress(Bitmap.CompressFormat.JPEG, 50, out);
        byte[] jpegBytes = out.toByteArray();

        Bitmap decoded = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        originalImage.recycle();
        return decoded;
    }

//    Scales the given Bitmap image to the given
//    height and width
    private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) throws Exception {
        // The scale factors are the target size over the source size, for example 800x600 into
        // 400x300 gives 0.5 on both axes. The height comes before the width in the arguments.
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * The attrs argument is not read, and every constructor passes null. The text size of 30 set
     * here is replaced in onDraw before any caption is drawn.
     */
    private void loadview(AttributeSet attrs) {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(30);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mTransparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentPaint.setAntiAlias(true);
        // Paint is black by default, so an alpha of 100 out of 255 gives a translucent darkening
        // layer over each bitmap.
        mTransparentPaint.setAlpha(100);

        leftPath = new Path();
        rightPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paths use the canvas size, but the bitmaps and captions use the measured size; the
        // two agree when the canvas matches the view.
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        /** LEFT AREA */
        leftPath.reset();
        // The corners go top-left, divider top, divider bottom, bottom-left.
        leftPath.moveTo(0, 0);
        leftPath.lineTo((width / 2) - diagonalWidth, 0);
        leftPath.lineTo((width / 2) + diagonalWidth, height);
        leftPath.lineTo(0, height);
        // Each save must be paired with a restore so the clip stays on this area only; otherwise
        // the right area would be clipped to the overlap of both paths.
        canvas.save();
        canvas.clipPath(leftPath, Region.Op.INTERSECT);
        try {
            if (leftBitmap == null) {
                leftBitmap = getResizedBitmap(compressBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.landing_screen_placeholder))
                        , getMeasuredHeight(), getMeasuredWidth());
            }
            // An identity matrix draws the full-size bitmap at the origin, and the clip leaves
            // only the left part visible.
            canvas.drawBitmap(leftBitmap, new Matrix(), mTextPaint);
        } catch (Exception e) {
            // A failed decode or resize is printed and skipped, so the overlay and caption are
            // still drawn.
            e.printStackTrace();
        }
        canvas.drawPath(leftPath, mTransparentPaint);
        if (!TextUtils.isEmpty(leftString)) {
            mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_20));
            mTextPaint.setColor(Color.WHITE);
            // Right-aligns the caption so it ends one margin left of centre: width 400, margin 20
            // and text 100 wide give x = 80. A negative x is clamped to the margin.
            drawX = (int) (getMeasuredWidth() / 2 - margin - mTextPaint.measureText(leftString));
            if (drawX < 0) {
                drawX = margin;
            }
            drawY = getMeasuredHeight() - margin;
            canvas.drawText(leftString, drawX, drawY, mTextPaint);
        }
        canvas.restore();

        /** RIGHT AREA */
        rightPath.reset();
        // Shares its divider edge with the left path, so the two areas meet without a gap.
        rightPath.moveTo((width / 2) - diagonalWidth, 0);
        rightPath.lineTo(width, 0);
        rightPath.lineTo(width, height);
        rightPath.lineTo((width / 2) + diagonalWidth, height);

        canvas.save();
        canvas.clipPath(rightPath, Region.Op.INTERSECT);
        try {
            if (rightBitmap == null) {
                rightBitmap = getResizedBitmap(compressBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.landing_recent_search_image))
                        , getMeasuredHeight(), getMeasuredWidth());
            }
            canvas.drawBitmap(rightBitmap, new Matrix(), mTextPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.drawPath(rightPath, mTransparentPaint);
        if (!TextUtils.isEmpty(rightString)) {
            mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_20));
            mTextPaint.setColor(Color.WHITE);
            float textWidth = mTextPaint.measureText(rightString);
            // Right-aligns the caption to the outer edge: width 400 and text 100 give 280. If x
            // falls left of the centre, it is moved to centre plus margin.
            drawX = (int) (getMeasuredWidth() - margin - textWidth);
            if (drawX < getMeasuredWidth() / 2) {
                drawX = (getMeasuredWidth() / 2) + margin;
            }
            drawY = getMeasuredHeight() - margin;
            canvas.drawText(rightString, drawX, drawY, mTextPaint);
        }
        canvas.restore();
    }

    /**
     * Converts and scales the argument, which recycles it. Because the target size is the measured
     * size, this should be called after layout.
     */
    public void setLeftBitmap(Bitmap leftBitmap) throws Exception {
        this.leftBitmap = getResizedBitmap(compressBitmap(leftBitmap), getMeasuredHeight(), getMeasuredWidth());
        invalidate();
    }

    /**
     * Does not invalidate the view.
     */
    public void setLeftText(String textfor) {
        this.leftString = textfor;
    }

    public void setRightBitmap(Bitmap rightBitmap) throws Exception {
        this.rightBitmap = getResizedBitmap(compressBitmap(rightBitmap), getMeasuredHeight(), getMeasuredWidth());
        invalidate();
    }

    public void setRightText(String textfor) {
        this.rightString = textfor;
    }

}
