/*
 * Collects app feedback: a rating from one to five chosen by tapping one of five icons, a feedback
 * type from a spinner and an optional comment. These are sent to the feedback API. onCreateView
 * binds the views. onActivityCreated then fills the spinner, wires the listeners and loads the
 * shared scale animation. The animation must be loaded before any icon is tapped, because the
 * rating display starts it. Tapping an icon sets rating, recolours the icons and label, and
 * enables the send button. A successful save closes the hosting activity.
 */
package fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.FeedbackInfo;
import com.belmeto.sdk.models.screen.feedback.SaveFeedbackRequestScreenDTO;
import com.belmeto.sdk.models.screen.feedback.SaveFeedbackResponseScreenDTO;

import framework.FrameworkFragment;

import utils.ViewAnimations;

import views.CustomButton;
import views.TintImageView;

public class FeedbackFragment extends FrameworkFragment implements View.OnClickListener, BelmeToAPIListener<SaveFeedbackRequestScreenDTO, SaveFeedbackResponseScreenDTO> {

    private TintImageView ratingVerybad, ratingBad, ratingAverage, ratingGood, ratingVeryGood;
    private TextView ratingValueText;
    private AppCompatSpinner feedbackTypeSpinner;
    private TextInputLayout feedbcakCommentInputLayout;
    /**
     * 0 until an icon is tapped, then 1 for very bad up to 5 for very good. It is sent as is.
     */
    private int rating;
    private CustomButton sendFeedbcak;
    private ArrayAdapter<String> adapter;
    private String[] feedbackType;
    /**
     * One instance shared by the icons, loaded in loadAndSetAnimation. The rating label loads a
     * separate instance.
     */
    private Animation scaleFeedbackIconAnim;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order of the array resource fixes the spinner positions. sendFeedback treats
        // position 0 specially.
        feedbackType = getContext().getResources().getStringArray(R.array.array_feedback_type);
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, feedbackType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(adapter);
        setUpEvents();
        loadAndSetAnimation();
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped icon's id to a rating. Any other id returns early, leaving the rating
        // and the send button unchanged.
        switch (view.getId()) {
            case R.id.feedback_verybad:
                rating = 1;
                break;
            case R.id.feedback_bad:
                rating = 2;
                break;
            case R.id.feedback_average:
                rating = 3;
                break;
            case R.id.feedback_good:
                rating = 4;
                break;
            case R.id.feedback_verygood:
                rating = 5;
                break;
            default:
                return;
        }
        enableSendButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_feedback, container, false);
        ratingVerybad = (TintImageView) view.findViewById(R.id.feedback_verybad);
        ratingBad = (TintImageView) view.findViewById(R.id.feedback_bad);
        ratingAverage = (TintImageView) view.findViewById(R.id.feedback_average);
        ratingGood = (TintImageView) view.findViewById(R.id.feedback_good);
        ratingVeryGood = (TintImageView) view.findViewById(R.id.feedback_verygood);
        ratingValueText = (TextView) view.findViewById(R.id.fedback_app_rating_value);
        feedbackTypeSpinner = (AppCompatSpinner) view.findViewById(R.id.feedbcak_type_spinner);
        feedbcakCommentInputLayout = (TextInputLayout) view.findViewById(R.id.feedbcak_comment);
        sendFeedbcak = (CustomButton) view.findViewById(R.id.feedbcak_send_button);
        return view;
    }

    @Override
    public void onBelmeToAPIResponse(BelmeToAPIResponse<SaveFeedbackRequestScreenDTO, SaveFeedbackResponseScreenDTO> saveFeedbackRequestScreenDTOSaveFeedbackResponseScreenDTOBelmeToAPIResponse) {
        // The response object is used without a null check. On success the comment is cleared and
        // the activity finished. Otherwise a server error toast is shown, and the form keeps its
        // values so it can be sent again.
        if (saveFeedbackRequestScreenDTOSaveFeedbackResponseScreenDTOBelmeToAPIResponse.isSuccess()) {
            Toast.makeText(getContext(), R.string.message_submit_feedbcak_success, Toast.LENGTH_SHORT).show();
            feedbcakCommentInputLayout.getEditText().setText("");
            getActivity().finish();
        } else {
            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches to dismiss the progress shown in sendFeedback.
        hideCircleProgress();
    }

    private void enableSendButton() {
        // Chooses the label text and the icon that match the current rating. A rating outside 1..5
        // changes neither, but the button is still enabled below.
        switch (rating) {
            case 1:
                setRatingValueText(R.string.feedbcak_rating_very_bad, ratingVerybad);
                ratingVerybad.startAnimation(scaleFeedbackIconAnim);
                break;
            case 2:
                setRatingValueText(R.string.feedbcak_rating_bad, ratingBad);
                break;
            case 3:
                setRatingValueText(R.string.feedbcak_rating_average, ratingAverage);
                break;
            case 4:
                setRatingValueText(R.string.feedbcak_rating_good, ratingGood);
                break;
            case 5:
                setRatingValueText(R.string.feedbcak_rating_very_good, ratingVeryGood);
                break;
        }
        // Once any icon has been tapped, sending is possible. The rating itself is not checked
        // again in sendFeedback.
        sendFeedbcak.setEnable(true);
    }

    private void loadAndSetAnimation() {
        // Must run before the first icon tap, because setRatingValueText and enableSendButton
        // start this animation. The listener attached below has empty callbacks.
        scaleFeedbackIconAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.scal_feedback_icon);
        scaleFeedbackIconAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    private void sendFeedback() {
        // Reads the spinner label shown at the current position. That label, not the position, is
        // sent as the rating type.
        String feedbackType = feedbackTypeSpinner.getSelectedItem().toString();
        String commentText = feedbcakCommentInputLayout.getEditText().getText().toString().trim();
        // Sending is blocked only when there is a comment and the spinner is still at position 0.
        // For example, the comment "slow" with position 0 shows an error, while an empty comment
        // with position 0 is sent with the position-0 label as its type.
        if (!TextUtils.isEmpty(commentText) &&
                feedbackTypeSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), R.string.error_please_select_rating_type, Toast.LENGTH_SHORT).show();
            return;
        }
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.setRating(rating);
        feedbackInfo.setRatingType(feedbackType);
        feedbackInfo.setRatingDesc(commentText);
        feedbackInfo.setDeviceDetails(getDeviceDetails());
        SaveFeedbackRequestScreenDTO request = new SaveFeedbackRequestScreenDTO();
        request.setRequest(feedbackInfo);
        // Progress is shown before the request starts. onBelmeToAPIResponse hides it.
        showCircleProgress();
        BelmeToAPIRequest<SaveFeedbackRequestScreenDTO, SaveFeedbackResponseScreenDTO> apiRequest =
                new BelmeToAPIRequest<SaveFeedbackRequestScreenDTO, SaveFeedbackResponseScreenDTO>(Screen.PATH_FEEDBACK,
                        request, this, SaveFeedbackResponseScreenDTO.class, true);
        ExecuteAPI(apiRequest);
    }

    private void setRatingValueText(int resId, TintImageView tintImageView) {
        // The label is expanded only while it is GONE, so this happens on the first selection and
        // not on later ones.
        if (ratingValueText.getVisibility() == View.GONE) {
            ViewAnimations.expand(ratingValueText);
        }
        // Every icon and the label are first reset to gray, so only the newly tapped icon ends up
        // coloured. For example, tapping good after bad returns the bad icon to gray and tints the
        // good icon.
        ratingValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGray));
        ratingVerybad.setTint(ContextCompat.getColor(getContext(), R.color.colorGray));
        ratingBad.setTint(ContextCompat.getColor(getContext(), R.color.colorGray));
        ratingAverage.setTint(ContextCompat.getColor(getContext(), R.color.colorGray));
        ratingGood.setTint(ContextCompat.getColor(getContext(), R.color.colorGray));
        ratingVeryGood.setTint(ContextCompat.getColor(getContext(), R.color.colorGray));
        int tintColor;
        // Picks the colour from the icon's id, not from rating. The same colour is applied to both
        // the label text and the tapped icon.
        switch (tintImageView.getId()) {
            case R.id.feedback_verybad:
                ratingValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.rating_very_bad));
                tintColor = R.color.rating_very_bad;
                tintImageView.setTint(ContextCompat.getColor(getContext(), tintColor));
                break;
            case R.id.feedback_bad:
                ratingValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.rating_bad));
                tintColor = R.color.rating_bad;
                tintImageView.setTint(ContextCompat.getColor(getContext(), tintColor));
                break;
            case R.id.feedback_average:
                ratingValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.rating_average));
                tintColor = R.color.rating_average;
                tintImageView.setTint(ContextCompat.getColor(getContext(), tintColor));
                break;
            case R.id.feedback_good:
                ratingValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.rating_good));
                tintColor = R.color.rating_good;
                tintImageView.setTint(ContextCompat.getColor(getContext(), tintColor));
                break;
            case R.id.feedback_verygood:
                ratingValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.rating_very_good));
                tintColor = R.color.rating_very_good;
                tintImageView.setTint(ContextCompat.getColor(getContext(), tintColor));
                break;
        }
        // The icon and the label each get their own instance of the scale animation.
        tintImageView.startAnimation(scaleFeedbackIconAnim);
        ratingValueText.setText(getString(resId));
        ratingValueText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scal_feedback_icon));
    }

    private void setUpEvents() {
        // All five icons share this fragment's onClick, which tells them apart by view id.
        ratingVerybad.setOnClickListener(this);
        ratingBad.setOnClickListener(this);
        ratingAverage.setOnClickListener(this);
        ratingGood.setOnClickListener(this);
        ratingVeryGood.setOnClickListener(this);
        // The send button uses its own listener type, not the OnClickListener above.
        sendFeedbcak.setOnCustomButtonClickListener(new CustomButton.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                sendFeedback();
            }
        });
    }
}
