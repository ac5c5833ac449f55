/*
 * A single-line TextView whose overflowing text scrolls as a marquee without end. The marquee runs
 * because the view is marked selected, so it does not need input focus.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
        init(null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // -1 sets the marquee repeat limit to repeat forever.
        setMarqueeRepeatLimit(-1);
        setFocusable(true);
        setFocusableInTouchMode(false);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // The marquee only animates while the view is selected or focused; selecting it here lets
        // it scroll without focus.
        setSelected(true);
        setSingleLine(true);
        setLines(1);
    }

    /**
     * Empties the text.
     */
    public void clear() {
        setText("");
    }

    /**
     * Shortcut for setAllCaps(true).
     */
    public void setAllCaps() {
        setAllCaps(true);
    }
}
