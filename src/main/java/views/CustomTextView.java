/*
 * A TextView that applies optional XML styling (an asset font, strike-through and a fill colour)
 * in init, and can paint a decoration under its text in onDraw. Each constructor stores the
 * context and then calls init, which reads the attributes and builds the grey line paint. onDraw
 * picks at most one decoration: an underline when titleMode is on, otherwise two concentric
 * circles when canvasMode is on. It then lets TextView draw the text on top. The ring's colour and
 * width come only from setStrokeColor and setStrokeWidth, so both must be called before drawing
 * for the ring to show.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;

import exception.ExceptionDetails;
import models.CrashReporter;

public class CustomTextView extends TextView {

    /**
     * Kept for setStrokeColor, which resolves a colour resource against it.
     */
    private Context context;
    /**
     * titleMode selects the underline in onDraw; keepFull then chooses between a full-width line
     * and one inset by a sixteenth of the width on each side.
     */
    private boolean titleMode = false;
    private boolean keepFull = false;
    private boolean justify = false;
    private boolean canvasMode = false;
    private Paint paint;
    private boolean strikeThrough;

    /**
     * Fill colour of the inner circle, set from the textSolidColor attribute or from
     * setSolidColor.
     */
    int solidColor;
    /**
     * Outer ring colour, already resolved from a resource id by setStrokeColor.
     */
    int strokeColor;
    /**
     * Ring thickness in pixels, converted from dp by setStrokeWidth.
     */
    private float strokeWidth;

    public CustomTextView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Attributes read: canvas mode, font name, solid colour, strike-through. Without attributes
     * none of them is applied.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CustomTextView);
            String fontName = typedArray.getString(com.belmeto.app.R.styleable.CustomTextView_textFontName);
            canvasMode = typedArray.getBoolean(com.belmeto.app.R.styleable.CustomTextView_textCanvasMode, false);
            strikeThrough = typedArray.getBoolean(com.belmeto.app.R.styleable.CustomTextView_textStrikeThrough, false);
            // Falls back to the app's primary colour when the attribute is absent; this local
            // reaches the field only through setSolidColor below.
            int solidColor = typedArray.getColor(com.belmeto.app.R.styleable.CustomTextView_textSolidColor, ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // Every value was copied out above, so the array can be recycled before they are used.
            typedArray.recycle();

            if (!TextUtils.isEmpty(fontName)) {
                try {
                    // The attribute holds a bare file name looked up as fonts/<name>.ttf in
                    // assets. A missing or bad file throws a RuntimeException, which is logged and
                    // sent to the Events bus as onCreateNewException, and the view keeps its
                    // default typeface.
                    Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName + ".ttf");
                    setTypeface(typeFace);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    CrashReporter crashReporter = new CrashReporter(e);
                    Events
                            .getInstance()
                            .invoke(
                                    "onCreateNewException",
                                    new ExceptionDetails(
                                            crashReporter.getErrorType(),
                                            crashReporter.getReport()
                                    )
                            );
                }
            }
            setSolidColor(solidColor);
            if(strikeThrough){
                setStrikeThrough();
            }
        }

        // Built on every construction, even without attributes, because onDraw uses it for the
        // underline.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0XFFAAAAAA);
        if (titleMode) {
            paint.setStrokeWidth(2.0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleMode && keepFull) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        } else if (titleMode && !keepFull) {
            // Integer division sets the inset: a width of 320 gives 20, so the line runs from x=20
            // to x=300 along the bottom edge.
            canvas.drawLine(getWidth() / 16, getHeight(), getWidth() - getWidth() / 16, getHeight(), paint);
        }else if (canvasMode) {
            Paint solidPaint = new Paint();
            solidPaint.setColor(solidColor);
            solidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            Paint strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // The larger side becomes the diameter: for a 40x60 view heightWidth is 60, the centre
            // is (30,30) and the outer radius is 30.
            int heightWidth = getHeight() > getWidth() ? getHeight() : getWidth();

            // position
            int xPos = heightWidth/2;
            int yPos = heightWidth/2;

            setHeight(heightWidth);
            setWidth(heightWidth);

            canvas.drawCircle(xPos, yPos, xPos, strokePaint);
            // The fill is drawn inside the ring, inset by strokeWidth; a 2 dp ring at density 2.0
            // leaves an inner radius of 30 - 4 = 26.
            canvas.drawCircle(xPos, yPos, xPos - strokeWidth, solidPaint);
        }

        // The text is drawn last, so it sits on top of the line or the circles.
        super.onDraw(canvas);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setCanvasMode(boolean canvasMode) {
        this.canvasMode = canvasMode;
    }

    public void setMaterialIconTextSize(int size) {
        setTextSize(size);
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
    }

    public void setStrikeThrough(){
        // ORs the flag in, so the paint flags already set are kept.
        this.setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setStrokeColor(int strokeColor) {
        // Takes a colour resource id, not a colour value.
        this.strokeColor = ContextCompat.getColor(context, strokeColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        // Converts dp to pixels: 2 at a density of 3.0 gives 6.0.
        this.strokeWidth = strokeWidth * getContext().getResources().getDisplayMetrics().density;
    }
}
