/*
 * A ListView that records its own measured width and height after its first layout pass and
 * exposes them through two getters. init() registers a one-shot global layout listener, and the
 * two fields are the only state it shares with the getters.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListView;

public class HorizontalCurtainViewItem extends ListView {

    /**
     * -1 marks a size not yet measured; both fields stay -1 until the first layout pass completes,
     * so callers should check for it.
     */
    private int width = -1;
    private int height = -1;

    public HorizontalCurtainViewItem(Context context) {
        super(context);
        init();
    }

    public HorizontalCurtainViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalCurtainViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalCurtainViewItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call means only the first layout is recorded;
                // later size changes do not update the fields.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = getMeasuredWidth();
                height = getMeasuredHeight();

            }
        });
    }

    public int getCurtainHeight() {
        return height;
    }

    public int getCurtainWidth() {
        return width;
    }
}
