/*
 * init() inflates a layout containing a RadioGroup and loads one scale animation that every button
 * shares. When XML attributes are present, it applies the text colour and then builds the buttons
 * through setMaxNumbers(). Each button's listener clears the preselected button on the first other
 * pick, plays the animation on the newly checked button and forwards its number. The colour must
 * be set before setMaxNumbers(), because it is copied onto each button as that button is created.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.goautoticket.partners.R;

/**
 * A row of radio buttons numbered 1 to max, one of which may be preselected. Each button that
 * becomes checked reports its number to the listener.
 */
public class HorizontalNumberPicker extends LinearLayout {

    private RadioGroup radioGroupView;
    /**
     * Holds the preselected number until another button is picked, then becomes -1 so the clearing
     * step in the listener runs only once.
     */
    private int defaultAge = 1;
    /**
     * Stays 0 until setTextColor() is called, and buttons take whatever value it has when they are
     * built.
     */
    private int textColor;
    private Animation scaleFeedbackIconAnim;
    private OnNumberPickedListener mListener;

    public HorizontalNumberPicker(Context context) {
        super(context);
        init(null);
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void loadAndSetAnimation() {
        scaleFeedbackIconAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scal_feedback_icon);
        scaleFeedbackIconAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_number_picker, this);
        radioGroupView = (RadioGroup) findViewById(R.id.radioGroup);
        loadAndSetAnimation();
        // Code-built pickers skip this block and show no buttons until setMaxNumbers() is called.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.HorizontalNumberPicker);
            // Defaults: colorAccent for the text colour, 5 for the count and 1 for the preselected
            // number.
            int textColor = a.getColor(com.belmeto.app.R.styleable.HorizontalNumberPicker_numberPickerTextColor, ContextCompat.getColor(getContext(), R.color.colorAccent));
            int count = a.getInt(com.belmeto.app.R.styleable.HorizontalNumberPicker_numberPickerCount, 5);
            int pre = a.getInt(com.belmeto.app.R.styleable.HorizontalNumberPicker_numberPickerPreselected, 1);

            setTextColor(textColor);
            setMaxNumbers(count, pre);

            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setMaxNumbers(int maxNumbers, int pre) {
        radioGroupView.removeAllViews();
        // The array lets each listener reach every button of this build, including the preselected
        // one. A count of 0 creates no buttons, and a negative count throws
        // NegativeArraySizeException.
        final CustomRadioButtonForNumberPicker[] radioButtons = new CustomRadioButtonForNumberPicker[maxNumbers];
        // Numbers run from 1 to maxNumbers while the array is indexed from 0, so number n lives at
        // index n - 1.
        for (int i = 1; i <= maxNumbers; i++) {
            final int number = i;
            final int index = number - 1;
            radioButtons[index] = new CustomRadioButtonForNumberPicker(getContext());
            radioButtons[index].setText(number + "");
            int radiusRadioButton = (int) getResources().getDimension(R.dimen.dimen__25);
            // Size and margin read the same dimension, so each button is a square whose margin
            // equals its side.
            int marginRadioButton = (int) getResources().getDimension(R.dimen.dimen__25);
            int padding = (int) getResources().getDimension(R.dimen.dimen__2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(radiusRadioButton, radiusRadioButton);
            lp.setMargins(marginRadioButton, marginRadioButton, marginRadioButton, marginRadioButton);
            lp.gravity = Gravity.CENTER;
            radioButtons[index].setPadding(padding, padding, padding, padding);
            radioButtons[index].setLayoutParams(lp);
            radioButtons[index].setTextSize(10);
            radioButtons[index].setGravity(Gravity.CENTER);
            radioButtons[index].setTextColor(textColor);
            // Dropping the button drawable hides the radio circle, leaving the number text as the
            // visible button.
            radioButtons[index].setButtonDrawable(null);
            defaultAge = pre;
            // Only a pre from 1 to maxNumbers checks a button: for max 5 and pre 3 the button
            // labelled 3 at index 2 starts checked, and any other pre leaves all buttons
            // unchecked.
            if (number == defaultAge) {
                // This happens before the listener is attached, so the preselection is never
                // reported to mListener.
                radioButtons[defaultAge - 1].setChecked(true);
            }

            // Fires both when a button is checked and when it is unchecked; only the checked case
            // does anything.
            radioButtons[index].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // the preselected button is not cleared by the group, so uncheck it once
                        if(defaultAge > 0 && defaultAge <= radioButtons.length) {
                            if (radioButtons[defaultAge - 1].isChecked()) {
                                radioButtons[defaultAge - 1].setChecked(false);
                                // Unchecking calls that button's own listener with false, which
                                // does nothing; the -1 then makes later picks skip this block.
                                defaultAge = -1;
                            }
                        }
                        radioButtons[index].startAnimation(scaleFeedbackIconAnim);
                        // Only the checked button reports, not the one the group unchecks after it.
                        if (mListener != null) {
                            mListener.onNumberPicked(number);
                        }
                    }
                }
            });
            radioGroupView.addView(radioButtons[index]);

        }
    }


    /**
     * Replaces any earlier listener; passing null stops the reports while the buttons keep
     * working.
     */
    public void setOnHorizontalNumberPickerPicked(OnNumberPickedListener mListener) {
        this.mListener = mListener;
    }

    public interface OnNumberPickedListener {
        /**
         * Called when a number button becomes checked.
         *
         * @param number The number of that button.
         */
        void onNumberPicked(int number);
    }

    /**
     * The value is only stored, so buttons already built keep their colour; call this before
     * setMaxNumbers() for it to show.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
