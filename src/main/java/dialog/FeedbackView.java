/*
 * A compound view that inflates view_feedback into itself and collects a 1-to-5 rating, a feedback
 * type from a spinner and a comment. The send button starts disabled in the feedback_disable
 * colour. Tapping any of the five rating images stores its score and enables the button in
 * flight_color, so send cannot be pressed before a rating is chosen. On send, the trimmed comment
 * and the selected type are read, and a short toast shows the rating.
 */
package dialog;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.goautoticket.partners.R;

public class FeedbackView extends LinearLayout implements View.OnClickListener {
    ImageView ratingVerybad;
    ImageView ratingBad;
    ImageView ratingAverage;
    ImageView ratingGood;
    ImageView ratingVeryGood;
    AppCompatSpinner feedbackTypeSpinner;
    TextInputLayout feedbcakCommentInputLayout;
    Button sendFeedbcak;
    String[] feedbackType;
    /**
     * 0 until a rating image is tapped, then 1 for feedback_verybad up to 5 for feedback_verygood;
     * the last tap wins.
     */
    int rating;
    ArrayAdapter<String> adapter;

    public FeedbackView(Context context) {
        super(context);
        // All three constructors go through loadView, so the view is built whichever one the
        // layout inflater calls.
        loadView(null);

    }

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(attrs);

    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(attrs);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_verybad:
                enableSendButton();
                rating = 1;
                break;
            case R.id.feedback_bad:
                enableSendButton();
                rating = 2;
                break;
            case R.id.feedback_average:
                enableSendButton();
                rating = 3;
                break;
            case R.id.feedback_good:
                enableSendButton();
                rating = 4;
                break;
            case R.id.feedback_verygood:
                enableSendButton();
                rating = 5;
                break;
            case R.id.feedbcak_send_button:
                // The comment is trimmed, so input made only of whitespace gives an empty string.
                String comment = feedbcakCommentInputLayout.getEditText().getText().toString().trim();
                String tag = feedbackTypeSpinner.getSelectedItem().toString();
                Toast.makeText(getContext(), "Call feedback api with \n rating:"+rating+"\ncomment: ", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    private void loadView(AttributeSet attrs) {
        // This view is passed as the root, so the layout's children become children of this
        // LinearLayout and the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_feedback, this);
        ratingVerybad = findViewById(R.id.feedback_verybad);
        ratingBad = findViewById(R.id.feedback_bad);
        ratingAverage = findViewById(R.id.feedback_average);
        ratingGood = findViewById(R.id.feedback_good);
        ratingVeryGood = findViewById(R.id.feedback_verygood);

        feedbackTypeSpinner = findViewById(R.id.feedbcak_type_spinner);

        feedbcakCommentInputLayout = findViewById(R.id.feedbcak_comment);
        sendFeedbcak = findViewById(R.id.feedbcak_send_button);

        // Spinner entries come from the array_feedback_type resource, in its order.
        feedbackType = getContext().getResources().getStringArray(R.array.array_feedback_type);
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, feedbackType);
        feedbackTypeSpinner.setAdapter(adapter);
        sendFeedbcak.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.feedback_disable));
        // Stays disabled until a rating tap calls enableSendButton.
        sendFeedbcak.setEnabled(false);

        ratingVerybad.setOnClickListener(this);
        ratingBad.setOnClickListener(this);
        ratingAverage.setOnClickListener(this);
        ratingGood.setOnClickListener(this);
        ratingVeryGood.setOnClickListener(this);
        sendFeedbcak.setOnClickListener(this);
    }

    private void enableSendButton() {
        sendFeedbcak.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.flight_color));
        sendFeedbcak.setEnabled(true);
    }

}
