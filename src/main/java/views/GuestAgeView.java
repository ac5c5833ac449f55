/*
 * Inflates an age entry field next to a guest counter label. The field is limited to two numeric
 * characters and getAge() parses it. setGuestCounter() shows a count and also saves it through
 * PrefsHelper, while getGuestCount() reads the count back from the label's text.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import utils.PrefsHelper;

public class GuestAgeView extends LinearLayout {


    private CustomEditTextView inputAge;
    private TextView textAgeCounter;

    public GuestAgeView(Context context) {
        super(context);
        init();
    }

    public GuestAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuestAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GuestAgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_enter_guest_age, this);
        inputAge = (CustomEditTextView) findViewById(R.id.view_enter_guest_age_input);
        textAgeCounter = (TextView) findViewById(R.id.view_enter_guest_age_counter);
        inputAge.setImeOption(CustomEditTextView.ImeOption.DONE);
        inputAge.setFocusable(true);
        inputAge.setFocusableInTouchMode(true);
        // Two characters cap the entry at 99, which keeps Integer.parseInt well within int range.
        inputAge.setMaxLength(2);
        inputAge.setInputType(CustomEditTextView.InputType.NUMBER);

    }

    public int getAge() {
        int age = 0;
        // An empty field counts as age 0 instead of being parsed, since parseInt throws on an
        // empty string.
        if (!TextUtils.isEmpty(inputAge.getText())) {
            age = Integer.parseInt(inputAge.getText());
        }
        return age;
    }

    public int getGuestCount() {
        // The count comes from the label text, not from the saved preference, so it reflects the
        // last setGuestCounter() on this view or whatever text the label held before.
        return Integer.parseInt(textAgeCounter.getText().toString());
    }

    public void setGuestCounter(int count) {
        textAgeCounter.setText(String.valueOf(count));
        // Every call overwrites the same paxCount key in the activity_pax_preferences store, so
        // with several of these views the last one set wins.
        PrefsHelper.getInstance(getContext()).putInt("activity_pax_preferences", "paxCount", count);
    }
}
