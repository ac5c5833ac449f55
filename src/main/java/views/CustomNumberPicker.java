/*
 * Keeps an integer counter shown in a text view, changed by plus and minus buttons or set
 * directly, and clamps it into minLimit..maxLimit on every set. Each set updates the text and
 * tells the registered listener. Once linkNumberPickers has been called, each set also rewrites
 * the linked pickers so their values share what is left below linkMax. Button taps go through
 * onClick to the two-argument setNumber, which passes an action string along; direct calls use the
 * one-argument form and report only the number.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;

import exception.ExceptionDetails;
import models.CrashReporter;

/**
 * Plus/minus counter held within minLimit..maxLimit. It can also redistribute values over linked
 * pickers whenever its number is set.
 */
public class CustomNumberPicker extends LinearLayout implements View.OnClickListener {
    public Button plus;
    public Button minus;
    TextView number;
    Context context;
    /**
     * Current value, starting at 0, kept inside minLimit..maxLimit by both setNumber forms.
     */
    int num = 0;
    int minLimit = 0;
    int maxLimit = 100;
    private String ADD = "add";
    private String MINUS = "minus";
    private NumberChangeListener listener;
    /**
     * Guards the listener calls; it becomes true when a listener is registered.
     */
    private boolean hasListener = false;
    /**
     * Turns on calculateLink after each set; clearNumberPickerLinks turns it off but keeps the
     * stored pickers and limits.
     */
    private boolean isLinked = false;

    private CustomNumberPicker[] linkedPickers;
    private int linkMin;
    private int linkMax;
    private int paxType;
    private int layout = R.layout.view_custom_numberpicker;

    public CustomNumberPicker(Context context) {
        super(context);
        layout = R.layout.view_custom_numberpicker;
        layoutStuff(context, null);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutStuff(context, attrs);
    }

    // Resets the linked pickers to linkMin, then spreads the rest up to linkMax over them in turn.
    private void calculateLink() {
        // Units left to hand out. Example: linkMax 5, this picker at 2, linkMin 0, two linked
        // pickers: answer is 3, both are reset to 0, then increments go to picker 0, 1, 0, leaving
        // them at 2 and 1.
        int answer = linkMax - getNumber();
        for (CustomNumberPicker b: linkedPickers) {
            // Each call goes through the linked picker's own setNumber, so the value is clamped
            // and that picker's listener fires.
            b.setNumber(linkMin);
        }
        for (int i = 0; answer != 0; i++) {
            linkedPickers[i].setNumber(linkedPickers[i].getNumber() + 1);
            answer--;
            // Setting i to -1 lets the loop's i++ restart at index 0, so the increments cycle
            // round the pickers.
            if (i == linkedPickers.length - 1) {
                i = -1;
            }
        }
    }

    private void setPaxType(int type) {
        paxType = type;
    }

    public void clearNumberPickerLinks() {
        isLinked = false;
    }

    public int getMax() {
        return maxLimit;
    }

    public int getMin() {
        return minLimit;
    }

    public int getNumber() {
        return num;
    }

    /**
     * Inflates the layout into this view, reads the optional pax type from XML, then wires both
     * buttons and shows the starting number.
     */
    void layoutStuff(Context context, AttributeSet attrs) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(layout, this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CustomNumberPicker);
            // The pax type defaults to 0.
            setPaxType(typedArray.getInt(com.belmeto.app.R.styleable.CustomNumberPicker_numberPickerPaxType, 0));
            typedArray.recycle();
        }
        // Failures in the lookup or wiring are printed and reported as an onCreateNewException
        // event and are not thrown out of the constructor.
        try {
            plus = (Button) view.findViewById(R.id.custom_numberpicker_plus);
            minus = (Button) view.findViewById(R.id.custom_numberpicker_minus);
            number = (TextView) view.findViewById(R.id.custom_numberpicker_number);
            plus.setOnClickListener(this);
            minus.setOnClickListener(this);
            number.setText(String.valueOf(num));
            // No listener has been registered while a constructor runs, so this call is skipped
            // there.
            if (hasListener)
                listener.onNumberChanged(num);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport()));
        }
    }

    /**
     * Links the given pickers to this one, so that the rest up to max is spread over them whenever a number is set.
     *
     * @param min            value the linked pickers start from
     * @param max            upper limit of this picker and the linked pickers
     * @param arrayLinkedPLs could contain more than one, could contain only one.
     */
    public void linkNumberPickers(int min, int max, CustomNumberPicker... arrayLinkedPLs) {
        this.linkMin = min;
        this.linkMax = max;
        this.linkedPickers = arrayLinkedPLs;
        isLinked = true;
        // Nothing is spread out here; the linked pickers are only rewritten by the next setNumber
        // on this picker.
        this.setMax(max);
        for (CustomNumberPicker c: linkedPickers) {
            c.setMax(max);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the plus button counts as minus; the new value is not checked here
        // because setNumber clamps it.
        int newNumber = 0;
        String action = "";

        if (v.getId() == R.id.custom_numberpicker_plus) {
            Log.d("Plus Clicked", "Plus" + (num + 1));
            newNumber = num + 1;
            action = ADD;
        } else {
            Log.d("Minus Clicked", "Minus" + (num - 1));
            newNumber = num - 1;
            action = MINUS;
        }
        setNumber(newNumber, action);

    }

    public void setMax(int max) {
        maxLimit = max;
    }

    public void setMin(int min) {
        minLimit = min;
        // Also moves the value to the new minimum and shows it, without telling the listener or
        // the linked pickers.
        this.num = minLimit;
        number.setText(min + "");
    }

    public void setNumber(int i) {
        Log.d("Setting Number", i + " Num Limit" + maxLimit);
        // Example with limits 0..100: 105 becomes 100, -3 becomes 0, and 40 stays 40.
        if (i >= minLimit && i <= maxLimit)
            this.num = i;
        else if (i < minLimit)
            this.num = minLimit;
        else if (i > maxLimit)
            this.num = maxLimit;
        number.setText(this.num + "");
        // The listener runs before the linked pickers change, so it sees this picker's new value
        // first.
        if (hasListener)
            listener.onNumberChanged(this.num);
        if (isLinked) {
            calculateLink();
        }

    }

    /**
     * Clamps the same way as setNumber(int), but the listener gets onNumberChangedByAction with
     * the action string; onClick passes "add" or "minus".
     */
    public void setNumber(int i, String action) {
        Log.d("Setting Number", i + " Num Limit" + maxLimit);
        if (i >= minLimit && i <= maxLimit)
            this.num = i;
        else if (i < minLimit)
            this.num = minLimit;
        else if (i > maxLimit)
            this.num = maxLimit;
        number.setText(this.num + "");
        if (hasListener)
            listener.onNumberChangedByAction(this.num, action);
        if (isLinked) {
            calculateLink();
        }

    }

    /**
     * A later call replaces the listener; hasListener stays true from then on.
     */
    public void setOnNumberChangedListener(NumberChangeListener listener) {
        this.listener = listener;
        hasListener = true;
    }

    /**
     * Any single set calls just one of these: direct sets call onNumberChanged, and the
     * two-argument form calls onNumberChangedByAction.
     */
    public interface NumberChangeListener {
        void onNumberChanged(int num);

        void onNumberChangedByAction(int num, String action);
    }
}
