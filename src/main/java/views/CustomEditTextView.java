/*
 * A labelled text input that wraps an AppCompatEditText inside a TextInputLayout and adds helpers
 * for input type, IME action, masking and validation. init inflates the layout, applies hint, text
 * and line settings from XML, and installs an editor-action listener that forwards to an optional
 * EditorActionListener. validateInputText checks the trimmed text against one ValidationType and
 * returns one of the public integer codes, with VALID_INPUT for success. The other helpers map
 * this class's own enums onto Android input types, IME actions and transformation methods.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings( "unused" )
public class CustomEditTextView extends LinearLayout
{

    private AppCompatEditText editText;
    private TextInputLayout textInputLayout;
    /**
     * Optional and null until setOnEditorAction is called; while null, editor actions are not
     * forwarded.
     */
    private EditorActionListener mListener;

    /**
     * Has no initializer, so it is 0 unless changed, distinct from the error codes 1 to 8. These
     * codes are non-final statics, so assigning one anywhere changes what validateInputText
     * returns for every instance; NAME_INVALID is not returned by validateInputText.
     */
    public static int VALID_INPUT;
    public static int SIMPLE_TEXT_EMPTY = 1;
    public static int NAME_EMPTY = 2;
    public static int NAME_INVALID = 3;
    public static int NAME_LENGTH_NOT_MATCH = 4;
    public static int EMAIL_EMPTY = 5;
    public static int EMAIL_INVALID = 6;
    public static int EMPTY_NUMBER = 7;
    public static int NUMBER_LENGTH_NOT_MATCH = 8;


    public enum InputType
    {
        TEXT, NUMBER, TEXT_NUMBER, EMAIL, PASSWORD
    }

    /**
     * PASSWORD has no branch in validateInputText, so it always yields VALID_INPUT.
     */
    public enum ValidationType
    {
        SimpleText, Name, Email, Number, PASSWORD
    }

    public enum ImeOption
    {
        NEXT, DONE
    }

    /**
     * SHOW displays the characters, while HIDE masks them with the password transformation.
     */
    public enum TransformationMode
    {
        SHOW, HIDE
    }

    public CustomEditTextView( Context context )
    {
        super( context );
        init( null );
    }

    public CustomEditTextView( Context context,
                               AttributeSet attrs )
    {
        super( context, attrs );
        init( attrs );
    }

    public CustomEditTextView( Context context,
                               AttributeSet attrs,
                               int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        init( attrs );
    }

    public CustomEditTextView( Context context,
                               AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        init( attrs );
    }

    private void init( AttributeSet attrs )
    {
        LayoutInflater.from( getContext() ).inflate( R.layout.view_name_edittext, this );
        editText = (AppCompatEditText)findViewById( R.id.view_name_edittext_edittext );
        textInputLayout = (TextInputLayout)findViewById( R.id.view_name_edittext_input_layout );

        if( attrs != null )
        {
            // maxLines defaults to 4 and takes effect only when editMultiLine is true; otherwise
            // the field is fixed at one line.
            TypedArray typedArray = getContext().obtainStyledAttributes( attrs, com.belmeto.app.R.styleable.CustomEditTextView);
            String hint = typedArray.getString( com.belmeto.app.R.styleable.CustomEditTextView_editHint );
            String text = typedArray.getString( com.belmeto.app.R.styleable.CustomEditTextView_editText );
            int maxLines = typedArray.getInt( com.belmeto.app.R.styleable.CustomEditTextView_editMaxLines, 4 );
            boolean multiLine = typedArray.getBoolean( com.belmeto.app.R.styleable.CustomEditTextView_editMultiLine, false );

            // Missing text or hint attributes arrive as null and are passed on as null, so the
            // field starts empty.
            setText( text );
            setHint( hint );
            setMultiLine( multiLine,maxLines );

            typedArray.recycle();


            }

        // Installed in every case, so a listener set later through setOnEditorAction is picked up
        // without rewiring.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if(mListener!=null)
                    mListener.onEditorAction(v, actionId,  keyEvent);
                // Returning false leaves the action unconsumed, so the system's default handling,
                // such as moving focus on NEXT, still runs; the listener's own return value is
                // ignored.
                return false;
            }
        });
    }

    private boolean isValidEmail( String email )
    {
        Pattern pattern = Pattern.compile( "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$" );
        Matcher matcher = pattern.matcher( email );
        return matcher.matches();
    }

    /**
     * True only when the text has none of the listed punctuation characters and no digit; for
     * example Anna passes, while Ann4 and Mary-Ann fail.
     */
    private boolean validateSpecialCharacters()
    {
        Pattern specialCharactersPattern = Pattern.compile(
                "[$&+,:;=\\\\?@#|/'<>.^*()%!-]" );
        Matcher matcher = specialCharactersPattern.matcher( editText.getText() );
        Pattern numericCharactersPattern = Pattern.compile("([0-9])");
        Matcher digitMatcher = numericCharactersPattern.matcher( editText.getText() );

        return !(matcher.find() || digitMatcher.find());
    }

    public void clear()
    {
        editText.setText( "" );
    }

    public String getHint()
    {
        // Casts the CharSequence hint to String, which holds for hints set through setHint with a
        // String.
        return (String)textInputLayout.getHint();
    }
    public String getText()
    {
        // Surrounding whitespace is trimmed, so "  Ann " comes back as "Ann".
        return editText.getText().toString().trim();
    }
    /**
     * Disables editing and removes focus and click handling; nothing in this class turns them back
     * on.
     */
    public void makeNonEditable()
    {
        editText.setEnabled( false );
        editText.setFocusable( false );
        editText.setClickable( false );
    }
    public void setHint( String hint )
    {
        textInputLayout.setHint( hint );
    }
    public void setHintTextColor( int color )
    {
        editText.setHintTextColor( color );
    }
    public void setImeOption( ImeOption imeOption )
    {
        // A null option matches neither branch and leaves the current IME action in place.
        if( imeOption == ImeOption.NEXT)
            editText.setImeOptions( EditorInfo.IME_ACTION_NEXT );
        else if( imeOption == ImeOption.DONE)
            editText.setImeOptions( EditorInfo.IME_ACTION_DONE );
    }
    public void setInputType( InputType type )
    {
        // TEXT uses the person-name variation and TEXT_NUMBER the phone class; a null type changes
        // nothing.
        if( type == InputType.TEXT)
            editText.setInputType( android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PERSON_NAME );
        else if( type == InputType.TEXT_NUMBER)
            editText.setInputType( android.text.InputType.TYPE_CLASS_PHONE );
        else if( type == InputType.NUMBER)
            editText.setInputType( android.text.InputType.TYPE_CLASS_NUMBER );
        else if( type == InputType.EMAIL)
            editText.setInputType( android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
        else if( type == InputType.PASSWORD)
        {
            // The password mask is set after the input type, which makes the box single-line
            // and would replace a mask set before it.
            editText.setInputType( android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD );
            setTransformationMethod( TransformationMode.HIDE );
        }
    }
    public void setMaxLength( int maxLength )
    {
        // Replaces the whole filter array, so any filter set earlier is dropped; with 10, input
        // beyond ten characters is cut off.
        InputFilter[] newFilters = { new InputFilter.LengthFilter( maxLength ) };
        editText.setFilters( newFilters );
    }
    public void setMultiLine( boolean multiLine, int maxLines )
    {
        // setLines fixes the height at exactly that many lines rather than letting the field grow
        // up to it.
        if( multiLine )
            editText.setLines( maxLines );
        else
            editText.setLines( 1 );
    }

    public void setOnEditorAction(EditorActionListener listener){
        mListener = listener;
    }
    public void setSelection( int index )
    {
        // The index must lie within the current text length.
        editText.setSelection( index );
    }
    public void setSingleLine( boolean singleLine )
    {
        editText.setSingleLine( singleLine );
    }
    public void setText( String text )
    {
        editText.setText( text );
    }
    public void setTransformationMethod( TransformationMode transformationMode )
    {
        if( transformationMode == TransformationMode.SHOW)
            editText.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
        else
            editText.setTransformationMethod( PasswordTransformationMethod.getInstance() );
    }

    /**
     * Each branch checks the trimmed text for emptiness first and then its own rule, returning the
     * first failure. Name needs 2 to 50 characters, so A gives NAME_LENGTH_NOT_MATCH; Number needs
     * 6 to 14 characters of any kind, so 12345 gives NUMBER_LENGTH_NOT_MATCH while 123456 passes.
     */
    public int validateInputText(ValidationType type)
    {
        if( type == ValidationType.SimpleText)
        {
            if( TextUtils.isEmpty(editText.getText().toString().trim() ))
                return SIMPLE_TEXT_EMPTY;
        }else if( type == ValidationType.Name )
        {
            if( TextUtils.isEmpty(editText.getText().toString().trim()) )
                return NAME_EMPTY;
            else if( editText.getText().toString().trim().length() < 2 || editText.getText().toString().trim().length() > 50 )
                return NAME_LENGTH_NOT_MATCH;
        }else if( type == ValidationType.Email )
        {
            if( TextUtils.isEmpty(editText.getText().toString().trim()) )
                return EMAIL_EMPTY;
            else if( !isValidEmail(editText.getText().toString().trim()) )
                return EMAIL_INVALID;
        }
        else if( type == ValidationType.Number )
        {
         if( TextUtils.isEmpty(editText.getText().toString().trim()) )
                return EMPTY_NUMBER;
         if( type == ValidationType.Number){
             if(editText.getText().toString().trim().length() < 6 || editText.getText().toString().trim().length() > 14)
                 return NUMBER_LENGTH_NOT_MATCH;
         }

        }
        // Reached when no rule failed, which includes PASSWORD and a null type.
        return VALID_INPUT;
    }

    public static InputFilter getEditTextFilterEmoji(){
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return null;
            }
        };
    }

    /**
     * Tests the whole inserted text as a substring of the list, so typing a single listed
     * character such as # returns an empty string, which drops it, while returning null keeps the
     * input.
     */
    private InputFilter filterSpecialCharacters = new InputFilter() {
        private String specialCharacters = "~#^|$%&*!";

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && (specialCharacters.contains(("" + source)))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Implemented by callers to react to IME actions; the wrapper set up in init ignores the
     * returned value.
     */
    public interface EditorActionListener {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent);
    }

}
