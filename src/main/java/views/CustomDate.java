/*
 * A compound date field that inflates an icon and a marquee text view into this horizontal
 * container and lets callers set its text directly or from one or two Date values. Every
 * constructor runs loadView, which reads the application environment, finds the children and then
 * applies any XML attributes through the same public setters callers use. setDate formats dates
 * with the environment's date format, and getFormattedDate reads back whatever the text view
 * currently shows.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

import java.util.Date;

@SuppressWarnings( "unused" )
public class CustomDate extends LinearLayout
{
    private final String TAG = CustomDate.class.getSimpleName();
    private ImageView iconImageView;
    private MarqueeTextView dateTimeTextView;
    /**
     * Taken from the application in loadView; setDate reads its date format on every call.
     */
    private ApplicationEnvironment environment;

    public CustomDate( Context context )
    {
        super( context );
        loadView( null );
    }

    public CustomDate( Context context,
                         AttributeSet attrs )
    {
        super( context, attrs );
        loadView( attrs );
    }

    public CustomDate( Context context,
                       AttributeSet attrs,
                       int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        loadView( attrs );
    }

    public CustomDate( Context context,
                       AttributeSet attrs,
                       int defStyleAttr,
                       int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        loadView( attrs );
    }
    /**
     * The application context must be a FrameworkApplication or the cast throws, and the child
     * lookups must follow the inflate because the ids only exist once the layout is attached to
     * this view.
     */
    private void loadView( AttributeSet attrs )
    {
        environment = ((FrameworkApplication)getContext().getApplicationContext()).getEnvironment();
        LayoutInflater.from( getContext() ).inflate( R.layout.view_custom_dateview, this );
        iconImageView = (ImageView)findViewById(R.id.custom_datetime_image);
        dateTimeTextView = (MarqueeTextView)findViewById(R.id.custom_datetime_textview);

        if( attrs != null )
        {
            int textColor;
            int textSize;
            int iconSize;
            Drawable iconDrawable;
            String value;
            int lines;

            // When an attribute is absent the defaults are dark gray text, size 16, icon size 20
            // and one line; the array is recycled as soon as all values are read.
            TypedArray typedArray = getContext().obtainStyledAttributes( attrs, com.belmeto.app.R.styleable.CustomDate );
            // The value string becomes the initial text, and only when it is non-empty.
            value = typedArray.getString( com.belmeto.app.R.styleable.CustomDate_dateValue );
            textColor = typedArray.getColor( com.belmeto.app.R.styleable.CustomDate_dateTextColor, ContextCompat.getColor( getContext(), R.color.dark_gray ) );
            textSize = typedArray.getInt( com.belmeto.app.R.styleable.CustomDate_dateTextSize, 16 );
            iconDrawable = typedArray.getDrawable( com.belmeto.app.R.styleable.CustomDate_dateIcon );
            iconSize = typedArray.getInt( com.belmeto.app.R.styleable.CustomDate_dateIconSize, 20 );
            lines = typedArray.getInt( com.belmeto.app.R.styleable.CustomDate_dateLines, 1 );
            typedArray.recycle();

            // Runs even without the attribute, so a view declared in XML is capped at one line
            // unless dateLines says otherwise.
            setLines( lines );
            if( !TextUtils.isEmpty( value ))
                setText( value );

            // With the dark gray default, 0 appears only when the attribute explicitly sets a
            // fully transparent color, and then the text view keeps its own color; the size checks
            // below skip 0 in the same way.
            if( textColor != 0)
                setTextColor( textColor );

            if( textSize != 0)
                setTextSize( textSize );

            if( iconDrawable != null )
                setDrawableIcon( iconDrawable );

            // The integer goes straight to setDrawableSize as pixels with no density conversion,
            // so 20 means 20 physical pixels.
            if( iconSize != 0)
                setDrawableSize( iconSize );
        }
    }

    private void setLines( int lines )
    {
        dateTimeTextView.setMaxLines( lines );
    }

    /*--------------------- Property Changers ----------------------*/

    public String getFormattedDate()
    {
        // Returns the displayed text as is, which may be a formatted date, a range, or plain text
        // from setText or the dateValue attribute.
        return dateTimeTextView.getText().toString();
    }

    /**
     * Expects at least one date. One date shows its formatted form with the day; two or more show
     * the first and second joined by the lbl_to string, and any further dates are ignored. A null
     * second date falls back to the single-date form.
     */
    public void setDate( Date... dates )
    {
        if (dates.length == 1) //single value.
        {
            dateTimeTextView.setText(Defaults.getFormattedDateWithDay(dates[0], environment.getDateFormat()));
        }
        else //start & end dates
        {
            String dateFrom = Defaults.getFormattedDateWithDay(dates[0], environment.getDateFormat());
            if (dates[1] != null) {
                String dateTo = Defaults.getFormattedDateWithDay(dates[1], environment.getDateFormat());
                // No spaces are added here, so any spacing around the joining word has to come
                // from the string resource.
                dateTimeTextView.setText(dateFrom + getContext().getString(R.string.lbl_to) + dateTo);
            } else
                dateTimeTextView.setText(Defaults.getFormattedDateWithDay(dates[0], environment.getDateFormat()));
        }
    }
    public void setDrawableIcon( Drawable icon )
    {
        // Forces the icon visible, so an icon set in code or XML shows whatever visibility the
        // layout gave it.
        if ( iconImageView.getVisibility() != View.VISIBLE )
            iconImageView.setVisibility( View.VISIBLE );
        iconImageView.setImageDrawable( icon );
    }

    public void setDrawableSize( int sizeInPixels )
    {
        // Replaces the icon's existing layout parameters, so margins, weight and gravity from the
        // layout file are lost; width and height are both the given pixel count.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( sizeInPixels, sizeInPixels );
        iconImageView.setLayoutParams( lp );
    }

    public void setHint( String hint )
    {
        dateTimeTextView.setHint( hint );
    }

    public void setIconColor( int color )
    {
        // Tints the icon drawable with the given color.
        iconImageView.setColorFilter( color );
    }

    public void setText( String text )
    {
        dateTimeTextView.setText( text );
    }

    public void setTextColor( int color )
    {
        dateTimeTextView.setTextColor( color );
    }

    public void setTextSize( int textSize )
    {
        // TextView takes this plain number in scaled pixels (sp).
        dateTimeTextView.setTextSize( textSize );
    }

}
