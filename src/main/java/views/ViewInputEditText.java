/*
 * Wraps a CustomEditTextView, a tinted icon and a divider into one input row. The layout is
 * inflated and the three children are bound before anything else runs. When XML attributes are
 * given, they supply the initial text, hint, line mode, icon, tint, hint colour and icon
 * visibility. These values go through the same setters that callers use later. Most public methods
 * forward straight to the inner edit text, so the field's state lives there rather than in this
 * class. The class also holds an input filter and regular-expression checks for email and
 * name-like text.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewInputEditText extends LinearLayout {

    private CustomEditTextView editText;
    private TintImageView tintImageView;
    private View divider;
    private EditorActionListener mListener;

    public interface EditorActionListener {

    }

    public static int VALID_INPUT = 0;
    public static int SIMPLE_TEXT_EMPTY = 1;
    public static int NAME_EMPTY = 2;
    public static int NAME_INVALID = 3;
    public static int NAME_LENGTH_NOT_MATCH = 4;
    public static int EMAIL_EMPTY = 5;
    public static int EMAIL_INVALID = 6;
    public static int EMPTY_NUMBER = 7;
    public static int NUMBER_LENGTH_NOT_MATCH = 8;

    // Special character set filter
    private InputFilter filterSpecialCharacters = new InputFilter() {

        // Set of special characters
        private String specialCharacters = "~#^|$%&*!";

        // The test asks whether the whole inserted text occurs inside the set string. Typing '#'
        // is a substring, so the insert is replaced with empty text, and a contiguous paste such
        // as '$%' is dropped the same way. Returning null keeps the insert exactly as typed.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Reject input that is contained in the special character set
            if (source != null && specialCharacters.contains(("" + source))) {

                return "";
            }

            return null;
        }
    };

    /**
     * Every constructor goes through init(), so the child views are always bound once
     * construction finishes.
     */
    public ViewInputEditText(Context context) {
        super(context);
        init(null);
    }

    public ViewInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public ViewInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ViewInputEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Inflating with this view as the parent attaches the children to it, so the findViewById
     * lookups below must come after the inflate. Without an AttributeSet nothing is styled and the
     * layout's own values stay in effect.
     */
    private void init(AttributeSet attributeSet) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_input_edittext, this);

        editText = findViewById(R.id.view_input_editext_name);
        tintImageView = findViewById(R.id.view_input_editext_group_icon);
        divider = findViewById(R.id.view_input_editext_group_icon_divider);

        if (attributeSet != null) {

            // When an attribute is absent, the defaults are single-line, at most 4 lines if
            // multiline is on, icon shown, and light grey for both the icon tint and the hint
            // colour.
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, com.belmeto.app.R.styleable.ViewInputEditText);

            String name = ta.getString(com.belmeto.app.R.styleable.ViewInputEditText_inputName);
            String content = ta.getString(com.belmeto.app.R.styleable.ViewInputEditText_inputContent);
            boolean enableMultiline = ta.getBoolean(com.belmeto.app.R.styleable.ViewInputEditText_inputMultiline, false);
            int maxLine = ta.getInt(com.belmeto.app.R.styleable.ViewInputEditText_inputMaxLines, 4);
            boolean showGroupIcon = ta.getBoolean(com.belmeto.app.R.styleable.ViewInputEditText_inputShowGroupIcon, true);

            Drawable tintedDrawable = ta.getDrawable(com.belmeto.app.R.styleable.ViewInputEditText_inputIcon);
            int tintColor = ta.getColor(com.belmeto.app.R.styleable.ViewInputEditText_inputTint, ContextCompat.getColor(getContext(), R.color.light_grey));
            int hintTextColor = ta.getColor(com.belmeto.app.R.styleable.ViewInputEditText_inputHintColor, ContextCompat.getColor(getContext(), R.color.light_grey));

            // Values go through the public setters so XML and code configure the field the same
            // way. The typed array is recycled only after every value has been read out of it, and
            // must not be used afterwards.
            setText(content);
            setHint(name);
            setMultiLine(enableMultiline, maxLine);
            setImage(tintedDrawable);
            setTint(tintColor);
            setHintTextColor(hintTextColor);
            showGroupIcon(showGroupIcon);
            ta.recycle();
        }

    }

    public void clear() {
        editText.setText("");
    }

    public String getHint() {
        return editText.getHint();
    }

    /**
     * Trims whitespace at both ends, so '  abc ' gives 'abc' and a field holding only spaces gives
     * an empty string.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public void makeNonEditable() {
        editText.makeNonEditable();
    }

    public void setHint(String name) {
        editText.setHint(name);
    }

    public void setImage(Drawable drawable) {
        tintImageView.setImageDrawable(drawable);
    }

    public void setImeOption(CustomEditTextView.ImeOption imeAction) {
        editText.setImeOption(imeAction);
    }

    public void setInputType(CustomEditTextView.InputType type) {
        editText.setInputType(type);
    }

    public void setMaxLength(int length) {
        editText.setMaxLength(length);
    }

    /**
     * maxLine matters only in multiline mode; passing false switches the inner field to
     * single-line whatever maxLine is.
     */
    public void setMultiLine(boolean multiLine, int maxLine) {
        if (multiLine)
            editText.setMultiLine(true, maxLine);
        else
            editText.setSingleLine(true);
    }

    public void setOnEditorAction(EditorActionListener listener) {
        this.mListener = listener;
    }

    private void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setSelection(int length) {
        editText.setSelection(length);
    }

    public void setSingleLine(boolean isSingle) {
        editText.setSingleLine(isSingle);
    }

    public void setText(String msg) {
        editText.setText(msg);
    }

    public void setTint(int color) {
        tintImageView.setColorFilter(color);
    }

    public void setTransformationMethod(CustomEditTextView.TransformationMode mode) {
        editText.setTransformationMethod(mode);
    }

    /**
     * GONE rather than INVISIBLE, so hiding frees the space in the row. The divider and the icon
     * always change together.
     */
    private void showGroupIcon(boolean show) {
        int vision = (show) ? VISIBLE : GONE;
        divider.setVisibility(vision);
        tintImageView.setVisibility(vision);
    }

    /**
     * The result is whatever integer the inner field's validation returns for the given type.
     */
    public int validateInputText(CustomEditTextView.ValidationType validationType) {
        return editText.validateInputText(validationType);
    }

    /**
     * Builds a new filter on each call. Its filter method returns null, which tells Android to
     * accept the inserted text unchanged.
     */
    public static InputFilter getEditTextFilterEmoji() {

        return new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return null;
            }
        };
    }

    private boolean isValidEmail(String strEmail) {

        final String REGEX_VALID_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(REGEX_VALID_EMAIL);
        Matcher m = p.matcher(strEmail);

        return m.matches();

    }

    /**
     * Returns true only when the current text contains neither a digit nor any character from the
     * punctuation set. The set includes a backslash through the doubled escape, the apostrophe and
     * the hyphen. find() looks for any occurrence rather than a full match. 'Anna Lee' passes
     * because spaces are not listed, 'O'Neil' fails on the apostrophe, and 'R2' fails on the
     * digit.
     */
    private boolean validateSpecialCharacters() {

        final Pattern PATTERN_NOT_TO_BE_INCLUDED_COMMENT = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
        final Pattern PATTERN_NOT_TO_BE_INCLUDED_NUMBER = Pattern.compile("([0-9])");


        Matcher characterMatcher = PATTERN_NOT_TO_BE_INCLUDED_COMMENT.matcher(editText.getText());
        Matcher numberMatcher = PATTERN_NOT_TO_BE_INCLUDED_NUMBER.matcher(editText.getText());

        return !characterMatcher.find() && !numberMatcher.find();

    }

}
