package swipe;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only edits that leave a plain amount: digits with at most one decimal point and
 * at most two digits after it, e.g. "120", "99.5" or "0.25". A rejected edit leaves the text as
 * it was.
 */
public class AmountInputFilter implements InputFilter {

    private static final String AMOUNT_PATTERN = "[0-9]*(\\.[0-9]{0,2})?";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null keeps the edit as typed; "" drops the inserted text.
        return result.matches(AMOUNT_PATTERN) ? null : "";
    }
}
