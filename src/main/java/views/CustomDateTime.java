/*
 * A one-line date-and-time field built from the same layout as the plain date view, an icon beside
 * a text view. Each constructor runs loadView, which reads the application environment, finds the
 * children and applies XML styling through the public setters. setDateTime writes a single string
 * made of the formatted date, a space and the time, with the clock style taken from the
 * environment.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.util.Defaults;

import framework.FrameworkApplication;

import java.util.Date;

@SuppressWarnings( "unused" )
public class CustomDateTime extends LinearLayout
{
    private final String TAG = CustomDateTime.class.getSimpleName();
    private ImageView iconImageView;
    private TextView dateTimeTextView;
    /**
     * Cached in loadView and used by setDateTime for the date format only.
     */
    private ApplicationEnvironment environment;

    public CustomDateTime( Context context )
    {
        super( context );
        loadView( null );
    }

    public CustomDateTime( Context context,
                           AttributeSet attrs )
    {
        super( context, attrs );
        loadView( attrs );
    }

    public CustomDateTime( Context context,
                           AttributeSet attrs,
                           int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        loadView( attrs );
    }

    public CustomDateTime( Context context,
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
        LayoutInflater.from( getContext() ).inflate( R.layout.view_custom_dateview, this );
        iconImageView = (ImageView)findViewById(R.id.custom_datetime_image);
        dateTimeTextView = (TextView)findViewById(R.id.custom_datetime_textview);

        if( attrs != null )
        {
            int textColor;
            int textSize;
            int iconSize;
            Drawable iconDrawable;

            // Unlike the date-only view there is no initial text or line-count attribute; absent
            // values default to dark gray text, size 16 and icon size 20.
            TypedArray typedArray = getContext().obtainStyledAttributes( attrs, com.belmeto.app.R.styleable.CustomDateTime );
            textColor = typedArray.getColor( com.belmeto.app.R.styleable.CustomDateTime_dateTimeTextColor, ContextCompat.getColor( getContext(), R.color.dark_gray ) );
            textSize = typedArray.getInt( com.belmeto.app.R.styleable.CustomDateTime_dateTimeTextSize, 16 );
            iconDrawable = typedArray.getDrawable( com.belmeto.app.R.styleable.CustomDateTime_dateTimeIcon );
            iconSize = typedArray.getInt( com.belmeto.app.R.styleable.CustomDateTime_dateTimeIconSize, 20 );
            typedArray.recycle();

            // A zero color, text size or icon size is skipped, leaving the child's values from the
            // layout in place.
            if( textColor != 0)
                setTextColor( textColor );

            if( textSize != 0)
                setTextSize( textSize );

            if( iconDrawable != null )
                setDrawableIcon( iconDrawable );

            // Passed on as raw pixels, without density scaling.
            if( iconSize != 0)
                setDrawableSize( iconSize );
        }
    }

    /*--------------------- Property Changers ----------------------*/
    public void setDateTime( Date date )
    {
        // Unlike the date format, the 24-hour flag is fetched from the application's environment
        // on every call rather than from the cached field.
        boolean is24HourTimeFormat =  ((FrameworkApplication)getContext().getApplicationContext()).getEnvironment().getIs24HourTimeFormat();
        String dateString = Defaults.getFormattedDate(date, environment.getDateFormat());
        // Chooses hours and minutes in 24-hour form or in 12-hour form according to that flag.
        String timeString = is24HourTimeFormat ? Defaults.getFormattedTimeHM( date ) : Defaults.getFormattedTimeHM12Hours( date );

        // The two parts are joined with exactly one space, so a date text D and a time 14:05 show
        // as "D 14:05".
        dateTimeTextView.setText( dateString + " " + timeString );
    }

    public void setDrawableIcon( Drawable icon )
    {
        // Makes the icon visible before setting it, so an icon appears even if the layout hides
        // it.
        if ( iconImageView.getVisibility() != View.VISIBLE )
            iconImageView.setVisibility( View.VISIBLE );
        iconImageView.setImageDrawable( icon );
    }

    public void setDrawableSize( int sizeInPixels )
    {
        // New parameters replace the icon's current ones, dropping margins and gravity from the
        // layout file; both sides get the same pixel count.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( sizeInPixels, sizeInPixels );
        iconImageView.setLayoutParams( lp );
    }

    public void setIconColor( int color )
    {
        // Tints the icon drawable with the given color.
        iconImageView.setColorFilter( color );
    }

    public void setTextColor( int color )
    {
        dateTimeTextView.setTextColor( color );
    }

    public void setTextSize( int textSize )
    {
        // The number is taken in scaled pixels (sp).
        dateTimeTextView.setTextSize( textSize );
    }
}
