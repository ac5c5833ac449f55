/*
 * A row that pairs an optional SVG-rendered image with a text label, both found in one inflated
 * layout. init runs from every constructor and prepares the loader and the children that the
 * setters use. Each setter shows the image only when a non-empty source is given and then sets the
 * label, either as given or after converting it with AppUtils.fromHtml.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import utils.AppUtils;
import utils.SvgImageLoader;

@SuppressWarnings( "unused" )
public class CustomDrawableTextWithLine extends LinearLayout
{
    private ImageView imageView;
    private TextView textView;
    /**
     * One loader per view, created in init before the layout is inflated.
     */
    private SvgImageLoader svgLoader;

    public CustomDrawableTextWithLine( Context context )
    {
        super( context );
        init( null );
    }

    public CustomDrawableTextWithLine( Context context,
                            AttributeSet attrs )
    {
        super( context, attrs );
        init( attrs );
    }

    public CustomDrawableTextWithLine( Context context,
                            AttributeSet attrs,
                            int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        init( attrs );
    }

    public CustomDrawableTextWithLine( Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        init( attrs );
    }

    /**
     * Creates the SVG loader, inflates the layout and looks up the child views.
     */
    private void init( AttributeSet attrs )
    {
        svgLoader = new SvgImageLoader(getContext());
        LayoutInflater.from( getContext() ).inflate( R.layout.views_custom_drawable_text_with_line, this );
        textView = (TextView)findViewById( R.id.views_custom_drawable_text_with_line_text );
        imageView = (ImageView)findViewById( R.id.views_custom_drawable_text_with_line_image );
    }

    /*--------------------- Property Changers ----------------------*/

    public void setImageTextValue( String Source, String text )
    {
        // An empty or null source leaves the image's visibility and picture unchanged, so an image
        // shown by an earlier call stays on screen.
        if(!TextUtils.isEmpty(Source)){
            imageView.setVisibility( View.VISIBLE );
            // The source string is handed to the loader, which fills this image view.
            svgLoader.loadRawSvg(imageView , Source);
        }
        // The label is set whether or not an image was loaded.
        textView.setText( text );
    }

    public void setImageTextValueHTMLFormat( String Source, String text )
    {
        if(!TextUtils.isEmpty(Source)){
            imageView.setVisibility( View.VISIBLE );
            svgLoader.loadRawSvg(imageView , Source);
        }
        // Converted by AppUtils.fromHtml before display, unlike setImageTextValue, which shows the
        // text exactly as given.
        textView.setText(AppUtils.fromHtml(text));
    }

}
