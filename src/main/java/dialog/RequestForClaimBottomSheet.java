/*
 * Shows a non-cancelable bottom sheet that collects a comment and hands it to a registered
 * DoneListener, but only when the sheet closes through the continue button. setupDialog inflates
 * the layout, looks up the views and wires the two buttons through setUpEvents. Each button sets
 * isDoneButtonClicked and then dismisses, and onDismiss reads that flag to decide whether to
 * deliver the comment. Closing by the close icon, or by dragging the sheet to hidden, leaves the
 * flag false, so no callback fires.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.goautoticket.partners.R;

import framework.FrameworkActivity;

import views.CustomButton;
import views.ViewInputEditText;

public class RequestForClaimBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private FrameworkActivity mActivity;
    private CoordinatorLayout.Behavior behavior;
    private FrameLayout topNavigationClose;
    private CustomButton buttonContinue;
    private DoneListener mListener;
    private ViewInputEditText inputComment;
    /**
     * Only the continue button sets this true, and onDismiss delivers the comment only when it is.
     */
    private boolean isDoneButtonClicked = false;

    private void setUpEvents() {
        topNavigationClose.setOnClickListener(this);
        // The flag is set before dismiss because onDismiss runs as part of dismissing and checks
        // it there.
        buttonContinue.setOnCustomButtonClickListener(() -> {
            isDoneButtonClicked = true;
            RequestForClaimBottomSheet.this.dismiss();
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FrameworkActivity; any other activity makes this cast throw
        // ClassCastException.
        if (activity != null)
            mActivity = (FrameworkActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This overload takes the host from getActivity rather than casting the context itself.
        if (context != null)
            mActivity = (FrameworkActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_view_bottomsheet_request_for_claim_close:
                // Clearing the flag here means closing through the icon never reports a comment.
                isDoneButtonClicked = false;
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The comment reaches no one unless setOnDoneButton was called before the sheet closed.
        if(mListener!=null && isDoneButtonClicked){
            mListener.onDone(inputComment.getText());
        }
    }

    public void setOnDoneButton(DoneListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Notifies dismissal of bottom sheet interface
     */
    public interface DoneListener {
        void onDone(String comment);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.view_bottomsheet_request_for_claim, null);
        dialog.setContentView(contentView);

        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        // Insets the sheet by 10 pixels on the left and 5 on the right.
        layoutParams.setMargins(10, 0, 5, 0);
        behavior = layoutParams.getBehavior();

        ((FrameLayout) dialog.getWindow().findViewById(com.belmeto.sdk.R.id.design_bottom_sheet))
                .setBackgroundResource(R.drawable.rounded_corner_dialog_bg);
        // Hooks the drag callback so that a sheet dragged to hidden also dismisses the fragment.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // Back presses and outside touches can't close the sheet, leaving the two buttons and a
        // drag to hidden as the only ways out.
        setCancelable(false);
        buttonContinue = contentView.findViewById(R.id.view_bottomsheet_request_for_claim_ok_button);
        topNavigationClose = contentView.findViewById(R.id.view_view_bottomsheet_request_for_claim_close);
        inputComment = contentView.findViewById(R.id.view_bottomsheet_request_for_claim_comment);
        // Events are wired only after all three views have been looked up, since the listeners use
        // them.
        setUpEvents();
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {}
    };
}
