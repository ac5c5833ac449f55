/*
 * A date field that shows its value in the EditText of a TextInputLayout, whose hint serves as the
 * floating title, with an optional icon and a separate text view raised to the front. Each
 * constructor runs loadView, which reads the application environment, finds the children and
 * applies XML attributes through the public setters. The text "0001-01-01" is treated as no date:
 * setText and setDate blank it, and the getters return null for it or for empty text. setDate also
 * keeps the last accepted Date, which getDate returns.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

import java.util.Date;

@SuppressWarnings( "unused" )
public class CustomDateWithTitle extends RelativeLayout
{
    private final String TAG = CustomDateWithTitle.class.getSimpleName();
    private ApplicationEnvironment environment = null;
    private ImageView iconImageView;
    private TextView dateTimeTextView;
    private TextInputLayout dateTextInputLayout;
    /**
     * Set only by setDate for a non-null date with a usable formatted form; clear, setText and
     * setDate(null) leave it unchanged, so getDate can still return an earlier date after the text
     * was blanked.
     */
    private Date date;

    public CustomDateWithTitle( Context context )
    {
        super( context );
        loadView( null );
    }

    public CustomDateWithTitle( Context context,
                                AttributeSet attrs )
    {
        super( context, attrs );
        loadView( attrs );
    }

    public CustomDateWithTitle( Context context,
                                AttributeSet attrs,
                                int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        loadView( attrs );
    }

    public CustomDateWithTitle( Context context,
                                AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        loadView( attrs );
    }
    private void loadView( AttributeSet attrs )
    {
        environment = ((FrameworkApplication)getContext().getApplicationContext()).getEnvironment();
        LayoutInflater.from( getContext() ).inflate( R.layout.view_custom_date_with_title, this );
        iconImageView = (ImageView)findViewById(R.id.custom_datetime_image);
        dateTimeTextView = (TextView)findViewById(R.id.custom_datetime_textview);
        dateTextInputLayout = (TextInputLayout)findViewById(R.id.custom_datetime_date_txt);

        // Moves this text view to the end of the child order, so it is drawn above the input
        // layout and the icon.
        dateTimeTextView.bringToFront();

        if( attrs != null )
        {
            int textColor;
            int textSize;
            int iconSize;
            Drawable iconDrawable;
            String value;
            String hint;

            // Absent attributes default to dark gray text, size 16 and icon size 20, while value
            // and hint stay null.
            TypedArray typedArray = getContext().obtainStyledAttributes( attrs, com.belmeto.app.R.styleable.CustomDateWithTitle );
            value = typedArray.getString( com.belmeto.app.R.styleable.CustomDateWithTitle_dateTitleValue );
            textColor = typedArray.getColor( com.belmeto.app.R.styleable.CustomDateWithTitle_dateTitleTextColor, ContextCompat.getColor( getContext(), R.color.dark_gray ) );
            textSize = typedArray.getInt( com.belmeto.app.R.styleable.CustomDateWithTitle_dateTitleTextSize, 16 );
            iconDrawable = typedArray.getDrawable( com.belmeto.app.R.styleable.CustomDateWithTitle_dateTitleIcon );
            // The default icon size is 20 pixels.
            iconSize = typedArray.getInt( com.belmeto.app.R.styleable.CustomDateWithTitle_dateTitleIconSize, 20 );
            hint = typedArray.getString( com.belmeto.app.R.styleable.CustomDateWithTitle_dateTitleHint );
            typedArray.recycle();

            // Goes through setText, so an initial value of "0001-01-01" shows as empty.
            if( !TextUtils.isEmpty( value ))
                setText( value );

            if( textColor != 0)
                setTextColor( textColor );

            if( textSize != 0)
                setTextSize( textSize );

            if( iconDrawable != null )
                setDrawableIcon( iconDrawable );

            if( iconSize != 0)
                setDrawableSize( iconSize );

            // An empty or missing hint leaves whatever hint the layout file set.
            if(!TextUtils.isEmpty(hint))
                setHint(hint);
        }
    }

    /*--------------------- Property Changers ----------------------*/

    public void clear(){
        // Empties only the text; the stored Date stays as it was.
        dateTextInputLayout.getEditText().setText("");
    }
    public Date getDate(){
        return date;
    }
    /**
     * Returns the field text, or null when it is empty or contains "0001" anywhere; this test is
     * wider than the exact match used in getFormattedDateTime.
     */
    public String getFormattedDate()
    {
        String dateTime = dateTextInputLayout.getEditText().getText().toString();
        if(TextUtils.isEmpty(dateTime) || dateTime.contains("0001"))
            return null;
        else
            return dateTime;
    }


    public String getFormattedDateTime()
    {
        String dateTime = dateTextInputLayout.getEditText().getText().toString();
        // Here only the exact text "0001-01-01", ignoring case, counts as no date.
        if(TextUtils.isEmpty(dateTime) || dateTime.equalsIgnoreCase("0001-01-01"))
            return null;

        else {
            // Parses the displayed text back with the environment's date format and reformats the
            // result through Defaults, so the text has to be in that format.
            return Defaults.getFormatedDateTime(Defaults.getDateFromYYYYMMDDString(dateTime,environment.getDateFormat()));
        }
    }

    public String getHint() {
        return dateTextInputLayout.getHint().toString();
    }

    /**
     * A null date empties the text, and so does a date whose formatted form is empty or equals
     * "0001-01-01". Only a date with a usable form is both stored and shown; the sentinel check
     * compares the formatted text, so it matches only when the environment format renders year one
     * that way.
     */
    public void setDate( Date date ){
        String dateTime = "";
        if(date!=null) {
            dateTime = Defaults.getFormattedDate(date, environment.getDateFormat());
            if (!TextUtils.isEmpty(dateTime) && !dateTime.equalsIgnoreCase("0001-01-01")) {
                this.date = date;
                dateTextInputLayout.getEditText().setText(dateTime);
            }
            else
                dateTextInputLayout.getEditText().setText("");
        }
        else
            dateTextInputLayout.getEditText().setText(dateTime);

    }

    public void setDrawableIcon( Drawable icon )
    {
        if ( iconImageView.getVisibility() != View.VISIBLE )
            iconImageView.setVisibility( View.VISIBLE );
        iconImageView.setImageDrawable( icon );
    }

    public void setDrawableSize( int sizeInPixels )
    {
        // LayoutParams here resolves to the RelativeLayout kind and is created without rules, so
        // the icon loses any alignment rules, margins and gravity from the layout file.
        LayoutParams lp = new LayoutParams( sizeInPixels, sizeInPixels );
        iconImageView.setLayoutParams( lp );
    }

    public void setHint( String hint )
    {
        // The hint on the input layout is what appears as the title above the entered text.
        dateTextInputLayout.setHint(hint);
    }

    public void setIconColor( int color )
    {
        iconImageView.setColorFilter( color );
    }

    public void setText( String text )
    {
        // Blanks the field for empty text or the "0001-01-01" sentinel, ignoring case; any other
        // text is shown unchanged and does not update the stored Date.
        if(!TextUtils.isEmpty(text) && !text.equalsIgnoreCase("0001-01-01"))
            dateTextInputLayout.getEditText().setText( text );
        else
            dateTextInputLayout.getEditText().setText("");

    }

    public void setTextColor( int color )
    {
        // Colors the input text, not the separate text view found in loadView.
        dateTextInputLayout.getEditText().setTextColor( color );
    }

    public void setTextSize( int textSize )
    {
        // The number is taken in scaled pixels (sp).
        dateTextInputLayout.getEditText().setTextSize( textSize );
    }
}
