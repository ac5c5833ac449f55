// Stand-in for material-stepper (served by no registry): a vertical layout with the current step's
// title, a ViewPager showing the steps of its adapter (no swiping) and Back / Next / Complete
// buttons. Next and Complete verify the step first; a BlockingStep is handed a callback and moves
// the stepper itself; Complete on the last step and Back on the first reach the StepperListener.
package com.stepstone.stepper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stepstone.stepper.adapter.StepAdapter;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    public class OnNextClickedCallback {
        public void goToNextStep() {
            setCurrentStepPosition(currentStepPosition + 1);
        }
    }

    public class OnCompleteClickedCallback {
        public void complete() {
            if (listener != null) {
                listener.onCompleted(completeButton);
            }
        }
    }

    public class OnBackClickedCallback {
        public void goToPrevStep() {
            if (currentStepPosition <= 0) {
                if (listener != null) {
                    listener.onReturn();
                }
            } else {
                setCurrentStepPosition(currentStepPosition - 1);
            }
        }
    }

    private TextView titleView;
    private ViewPager pager;
    private Button backButton;
    private Button nextButton;
    private Button completeButton;
    private StepAdapter adapter;
    private StepperListener listener;
    private int currentStepPosition;

    public StepperLayout(Context context) {
        super(context);
        init(context);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StepperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Steps change only through the buttons, as the real stepper blocks swiping.
        pager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return false;
            }
        };
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        backButton = addButton(buttons, "BACK", 1f);
        nextButton = addButton(buttons, "NEXT", 0f);
        completeButton = addButton(buttons, "COMPLETE", 0f);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        backButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Step step = currentStep();
                OnBackClickedCallback callback = new OnBackClickedCallback();
                if (step instanceof BlockingStep) {
                    ((BlockingStep) step).onBackClicked(callback);
                } else {
                    callback.goToPrevStep();
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Step step = currentStep();
                if (verificationFailed(step)) {
                    return;
                }
                OnNextClickedCallback callback = new OnNextClickedCallback();
                if (step instanceof BlockingStep) {
                    ((BlockingStep) step).onNextClicked(callback);
                } else {
                    callback.goToNextStep();
                }
            }
        });
        completeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Step step = currentStep();
                if (verificationFailed(step)) {
                    return;
                }
                OnCompleteClickedCallback callback = new OnCompleteClickedCallback();
                if (step instanceof BlockingStep) {
                    ((BlockingStep) step).onCompleteClicked(callback);
                } else {
                    callback.complete();
                }
            }
        });
        updateButtons();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The steps' ViewPager cannot wrap its content, so the stepper fills the height it may take.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Button addButton(LinearLayout bar, String text, float weight) {
        Button button = new Button(getContext());
        button.setText(text);
        bar.addView(button, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return button;
    }

    private Step currentStep() {
        return adapter == null ? null : adapter.findStep(currentStepPosition);
    }

    /** Asks the step to verify itself and reports an error to the step and the listener. */
    private boolean verificationFailed(Step step) {
        VerificationError error = step == null ? null : step.verifyStep();
        if (error != null) {
            // The real stepper shows the message under the step's title.
            titleView.setText(error.getErrorMessage());
            step.onError(error);
            if (listener != null) {
                listener.onError(error);
            }
        }
        return error != null;
    }

    private void updateButtons() {
        int count = adapter == null ? 0 : adapter.getCount();
        boolean last = currentStepPosition >= count - 1;
        backButton.setVisibility(currentStepPosition > 0 ? VISIBLE : INVISIBLE);
        nextButton.setVisibility(last ? GONE : VISIBLE);
        completeButton.setVisibility(last ? VISIBLE : GONE);
        titleView.setText(adapter == null || count == 0 ? null : adapter.getViewModel(currentStepPosition).getTitle());
    }

    public void setAdapter(StepAdapter adapter, int currentStepPosition) {
        this.adapter = adapter;
        this.currentStepPosition = currentStepPosition;
        pager.setAdapter(adapter.getPagerAdapter());
        pager.setCurrentItem(currentStepPosition, false);
        onStepChanged();
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
        if (listener != null && adapter != null) { // a listener set after the adapter hears the current step's selection
            listener.onStepSelected(currentStepPosition);
        }
    }

    public void setCurrentStepPosition(int currentStepPosition) {
        if (adapter == null || currentStepPosition < 0 || currentStepPosition >= adapter.getCount()) {
            return;
        }
        this.currentStepPosition = currentStepPosition;
        pager.setCurrentItem(currentStepPosition, true);
        onStepChanged();
    }

    private void onStepChanged() {
        updateButtons();
        Step step = currentStep();
        if (step != null) {
            step.onSelected();
        }
        if (listener != null) {
            listener.onStepSelected(currentStepPosition);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setNextButtonColor(int color) {
        nextButton.setTextColor(color);
    }

    /** Shows the Next button as failed (dimmed) without disabling it. */
    public void setNextButtonVerificationFailed(boolean verificationFailed) {
        nextButton.setAlpha(verificationFailed ? 0.5f : 1f);
    }
}
