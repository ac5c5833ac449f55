/*
 * Combines a Spinner with an optional title, a tinted icon and a divider into one labelled
 * selection row. init inflates the layout and binds the four children. When XML attributes are
 * given, it also applies icon visibility, hint, tint and icon. Choices come from a list of
 * LocationInfo2 passed to setSpinnerData, which lets the hosting FrameworkActivity fill the
 * spinner and report each selection back as a position. That position is mapped into the same
 * list, and the matching entry goes to the registered ValueSelectedListener.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.goautoticket.partners.R;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;

import java.util.List;

import models.LocationInfo2;

public class ViewInputSpinner extends LinearLayout {

    private Spinner spinner;
    private TintImageView tintImageView;
    private TextView tvHint;
    private View divider;
    private ValueSelectedListener mListener;

    public interface ValueSelectedListener {
        void onValueSelected(LocationInfo2 info);
    }

    public ViewInputSpinner(Context context) {
        super(context);
        init(null);
    }

    public ViewInputSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ViewInputSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ViewInputSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_input_spinner, this);
        tintImageView = findViewById(R.id.view_input_spinner_info_group_icon);
        tvHint = findViewById(R.id.view_input_spinner_info_group_title);
        spinner = findViewById(R.id.view_input_spinner_info_group_spinner);
        divider = findViewById(R.id.view_input_spinner_info_group_divider);

        if (attributeSet != null) {

            // When an attribute is absent, the icon is shown, the tint is dark grey, and there is
            // no hint, which hides the title.
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.ViewInputSpinner);

            boolean showGroupIcon = ta.getBoolean(com.belmeto.app.R.styleable.ViewInputSpinner_spinnerShowGroupIcon, true);
            String hint = ta.getString(com.belmeto.app.R.styleable.ViewInputSpinner_spinnerHint);
            int tint = ta.getColor(com.belmeto.app.R.styleable.ViewInputSpinner_spinnerTint, ContextCompat.getColor(getContext(), R.color.dark_gray));
            Drawable drawable = ta.getDrawable(com.belmeto.app.R.styleable.ViewInputSpinner_spinnerIcon);

            setTint(tint);
            setImage(drawable);
            setHint(hint);
            showGroupIcon(showGroupIcon);

            ta.recycle();

        }
    }

    public String getHint() {
        return tvHint.getText().toString();
    }

    /**
     * Returns a position, not the item itself. Spinner reports INVALID_POSITION (-1) when nothing
     * is selected.
     */
    public int getSelectedItem() {
        return spinner.getSelectedItemPosition();
    }

    /**
     * The true argument asks the Spinner to animate the change to the new position.
     */
    public void setDefaultSelected(int position) {
        spinner.setSelection(position, true);
    }

    /**
     * A null or empty hint hides the title with GONE so it takes no space; any other text shows
     * it.
     */
    public void setHint(String hint) {

        if (!TextUtils.isEmpty(hint)) {
            tvHint.setVisibility(VISIBLE);
            tvHint.setText(hint);
        } else
            tvHint.setVisibility(GONE);
    }

    public void setHintColor(int color) {
        tvHint.setTextColor(color);
    }

    public void setImage(Drawable drawable) {
        tintImageView.setImageDrawable(drawable);
    }

    public void setOnSpinnerValueSelected(ValueSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * The callback treats data[0] as an Integer index into locations, so this list must be the
     * one, in the same order, that fills the spinner. mListener is read when a selection happens,
     * so a listener registered after this call still receives events.
     */
    public void setSpinnerData(FrameworkActivity activity, final List<LocationInfo2> locations) {

        activity.setTextWithImageInSpinner(spinner, locations, new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... data) {
                if (mListener != null)
                    mListener.onValueSelected(locations.get((Integer) data[0]));
            }
        });
    }

    public void setTint(int color) {
        tintImageView.setColorFilter(color);
    }

    /**
     * The divider and the icon are shown or removed together.
     */
    public void showGroupIcon(boolean show) {
        int vision = (show) ? VISIBLE : GONE;
        divider.setVisibility(vision);
        tintImageView.setVisibility(vision);
    }
}
