/*
 * Builds the mobile sign-in screen: a sign-in button, a terms line with two clickable ranges and a
 * password line with one. Tapping the button first notifies the static OnCompleteListener set by
 * newInstance, then replaces the singin_mobile_framelayout container with FragmentOTPVerification.
 * The two terms spans open an alert through showCobrandDetailsAlert, each with its own title and
 * key, while the password span only restyles its range.
 */
package fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.goautoticket.partners.R;

import fragments.BookingOptions_stepper_1_TravellerDetailsInputFragment.OnCompleteListener;

import framework.FrameworkFragment;

import views.CustomTextView;
import views.PhoneNumberInput;

public class SignInMobileFragment extends FrameworkFragment implements View.OnClickListener {

    public static String TAG = "SignInMobileFragment";
    private Button mobileSignInButton;
    /**
     * Static, so the listener from the most recent newInstance call is shared by every instance.
     * It is cleared once the host finishes, so it does not outlive it; a recreated instance keeps it.
     */
    private static OnCompleteListener callback;

    public SignInMobileFragment() {
    }

    /**
     * Each call overwrites the shared callback, and the arguments bundle stays empty.
     */
    public static SignInMobileFragment newInstance(OnCompleteListener listener) {
        callback = listener;
        Bundle args = new Bundle();

        SignInMobileFragment fragment = new SignInMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_mobile, container, false);
        mobileSignInButton = view.findViewById(R.id.fragment_sign_in_mobile_sign_in_button);
        mobileSignInButton.setOnClickListener(this);
        final CustomTextView termsTextView = view.findViewById(R.id.fragment_sign_in_mobile_terms_textview);
        SpannableString termsString = new SpannableString(getResources().getString(R.string.sign_in_mobile_terms_and_condition_text));

        // updateDrawState first lets the span apply its default link style, then removes the
        // underline, so the range differs from plain text only by colour.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showCobrandDetailsAlert("Terms And Conditions", "signupterms");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showCobrandDetailsAlert("Privacy Policy", "privacypolicyterms");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // The offsets are fixed character positions in the string resource: 32 to 52 covers 20
        // characters for the terms link, and 57 to 71 covers 14 for the privacy link. They must be
        // updated whenever the text changes, translations included, because setSpan throws if an
        // end lies past the text length.
        termsString.setSpan(clickableSpan, 32, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsString.setSpan(privacyPolicyClickableSpan, 57, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsTextView.setText(termsString);
        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight hides the pressed background of a tapped range.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsTextView.setHighlightColor(Color.TRANSPARENT);


        final CustomTextView passwordTextView = view.findViewById(R.id.fragment_sign_in_mobile_password_textview);
        SpannableString passwordString = new SpannableString(getResources().getString(R.string.sign_in_mobile_login_password_text));

        ClickableSpan passwordClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Characters 12 to 20 are underlined and clickable, but their click handler does nothing.
        passwordString.setSpan(passwordClickableSpan, 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordTextView.setText(passwordString);
        passwordTextView.setMovementMethod(LinkMovementMethod.getInstance());
        passwordTextView.setHighlightColor(Color.TRANSPARENT);


        PhoneNumberInput phoneInput = view.findViewById(R.id.fragment_sign_in_mobile_phone_input);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_sign_in_mobile_sign_in_button) {
            // The listener is optional; without one, the screen still moves on to OTP
            // verification.
            if (callback != null) {
                callback.onComplete();
            }
            gotoOTPVerifyFragment();
        }
    }

    private void gotoOTPVerifyFragment() {
        // Uses the fragment manager that holds this fragment, so the container id must exist in
        // the host layout. commit schedules the transaction to run later on the main thread rather
        // than within this call.
        getFragmentManager().
                beginTransaction().
                replace(R.id.singin_mobile_framelayout, new FragmentOTPVerification(), FragmentOTPVerification.TAG).
                commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() == null || getActivity().isFinishing()) {
            callback = null;
        }
    }

    private void callSigninApi() {

    }
}
