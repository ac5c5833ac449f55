/*
 * Wraps an inflated Button so it can be configured from XML attributes for text, enabled state and
 * a left icon. Clicks are reported through a single ButtonClickListener.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

public class CustomButton extends LinearLayout {

    private Button button;
    private ButtonClickListener mListener;

    public CustomButton(Context context) {
        super(context);
        init(null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_button, this);
        button = (Button) findViewById(R.id.view_custom_button_button);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CustomButton);
            // Enabled defaults to true.
            String buttonText = typedArray.getString(com.belmeto.app.R.styleable.CustomButton_buttonText);
            boolean enabled = typedArray.getBoolean(com.belmeto.app.R.styleable.CustomButton_buttonEnabled, true);
            // A null drawable leaves the button without a left icon.
            setDrawableLeft(typedArray.getDrawable(com.belmeto.app.R.styleable.CustomButton_buttonDrawableLeft));
            setText(buttonText);
            setEnable(enabled);
            typedArray.recycle();
        }
        // The click handler is installed once and reads the listener at click time, so a listener
        // set later still works and clicks before any is set are ignored.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick();
                }
            }
        });
    }

    @Override
    public void setBackgroundColor(int color) {
        button.setBackgroundColor(color);
    }

    public void setDrawableLeft(Drawable d) {
        if (d != null) {
            // SRC_IN keeps the icon's shape but paints it white, replacing whatever color the
            // source had.
            d.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN));
            button.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        }
    }

    public void setEnable(boolean enabled) {
        button.setEnabled(enabled);
    }

    public void setOnCustomButtonClickListener(ButtonClickListener listener) {
        mListener = listener;
    }

    public void setText(String text) {
        button.setText(text);
    }

    /**
     * Callback for clicks on the inner button; it carries no arguments.
     */
    public interface ButtonClickListener {
        void onButtonClick();
    }
}
