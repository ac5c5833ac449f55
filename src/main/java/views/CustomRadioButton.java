/*
 * Builds a RadioGroup whose buttons are created in code from label strings, each one an inner
 * RadioButtonCell tinted with colorPrimary. Callers add buttons through addRadioButton, can pick a
 * starting selection by id, and register a listener. Each cell listens to its own checked state
 * and passes the label and id of the newly checked button to that listener. setDefaultUnChecked
 * only has an effect if called before buttons are added, because the default check happens inside
 * addRadioButton.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.goautoticket.partners.R;

public class CustomRadioButton extends RadioGroup {
    private RadioGroup radioGroup;
    private int idIndex = 0;
    private boolean defaultChecked = true;
    OnRadioButtonSelectListener listener;
  

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRadioButton(String text) {
        // Ids start at 1 here, so the first button added this way gets id 1 and the second gets 2,
        // which is the id that setFemaleSelected's check(1) picks.
        idIndex = getChildCount() + 1;
        RadioButtonCell radioButton = new RadioButtonCell(getContext(), text);
        radioButton.setId(idIndex);
        addView(radioButton);
    }

    public void addRadioButton(String text, int id) {
        idIndex = getChildCount();
        RadioButtonCell radioButton = new RadioButtonCell(getContext(), text, id);
        radioButton.setId(id);
        // Only the button added with id 0 is pre-checked. It is checked before addView, so a
        // listener that is already registered is told about that selection.
        if (defaultChecked) {
            if (id == 0) {
                radioButton.setChecked(true);
            }
        }

        addView(radioButton);
    }

    public void setCustomOrientation(int orientation) {
        setOrientation(orientation);
    }

    public void setDefaultUnChecked() {
        defaultChecked = false;
    }

    public void setFemaleSelected() {
        check(1);
    }

    public void setMaleSelected() {
        check(0);
    }

    public void setOnRadioButtonSelectListener(OnRadioButtonSelectListener listener) {
        this.listener = listener;
    }

    public interface OnRadioButtonSelectListener {
        void onCustomRadioButtonSelect(String buttonText, int id);
    }

    public class RadioButtonCell extends AppCompatRadioButton implements CompoundButton.OnCheckedChangeListener {

        public RadioButtonCell(Context context, String buttonText) {
            super(context);
            init(buttonText, -1);
        }

        public RadioButtonCell(Context context, String buttonText, int id) {
            super(context);
            init(buttonText, id);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking also calls this method; the isChecked test means only the newly selected
            // button reports to the listener.
            if (listener != null && isChecked) {
                listener.onCustomRadioButtonSelect(buttonView.getText().toString(), buttonView.getId());
            }
        }

        @SuppressLint("RestrictedApi")
        public void init(String buttonText, int id) {
            if (id != -1)
                setId(id);

            setText(buttonText);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setOnCheckedChangeListener(this);
            // A tint list with a single state: enabled buttons take colorPrimary for their button
            // drawable.
            setSupportButtonTintList(new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_enabled}
            }
            ,
                    new int[]{getResources().getColor(R.color.colorPrimary)}
            ));


        }
    }
}
