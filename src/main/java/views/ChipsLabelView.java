/*
 * Shows a horizontally scrolling row of text chips, each with its first character, its full text
 * and a close icon. init inflates the container layout and caches the scroll view and the inner
 * LinearLayout that holds the chips. addChips appends a new chip there and scrolls to the end.
 * Tapping a chip's close icon removes that chip and reports its text to the listener set through
 * setOnChipAction.
 */
package views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class ChipsLabelView extends LinearLayout {

    private LinearLayout layoutChipsContainer;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Optional; when it is null, chips are still removed but no one is told.
     */
    private OnChipActionListener mListener;

    public interface OnChipActionListener {
        void onChipRemoved(String value);
    }

    public ChipsLabelView(Context context) {
        super(context);
        init(null);
    }

    public ChipsLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @SuppressLint("NewApi")
    public ChipsLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint("NewApi")
    public ChipsLabelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chips_view, this);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.view_chips_horizontal_scroll_layout);
        layoutChipsContainer = (LinearLayout) findViewById(R.id.view_chips_layout);
    }

    /**
     * Null or empty text is ignored, which also guarantees that charAt(0) below has a character.
     * Duplicate texts are allowed, and each chip removes only its own view.
     */
    public void addChips(final String chipText) {
        if (TextUtils.isEmpty(chipText)) return;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so addView below gives the chip the container's default
        // LinearLayout params.
        final View chipView = inflater.inflate(R.layout.view_chips_label, null);

        final TextView textFirstChar = (TextView) chipView.findViewById(R.id.view_chips_label_first_char);
        final TextView textChipText = (TextView) chipView.findViewById(R.id.view_chips_label_text);
        final ImageView imageClose = (ImageView) chipView.findViewById(R.id.view_chips_label_close);

        textFirstChar.setText(String.valueOf(chipText.charAt(0)));
        textChipText.setText(chipText);
        imageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The closure captures this chip's own view and text, so the removal and the
                // callback both refer to exactly the chip that was tapped.
                layoutChipsContainer.removeView(chipView);

                if (mListener != null) mListener.onChipRemoved(chipText);
            }
        });

        layoutChipsContainer.addView(chipView);

        // Scroll to the newly added chip once it has been laid out
        final Handler handler = new Handler();
        // The no-argument Handler above is bound to the looper of the thread calling addChips, so
        // that thread needs a looper, and the scroll runs back on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pause of about 100 ms gives the container time to lay out the new chip,
                    // so fullScroll sees the extra width. If the sleep is interrupted, the scroll
                    // is posted at once.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.setSmoothScrollingEnabled(true);
                        horizontalScrollView.fullScroll(horizontalScrollView.FOCUS_RIGHT);
                    }
                });
            }
        }).start();
    }

    public void setOnChipAction(OnChipActionListener listener) {
        mListener = listener;
    }

}
