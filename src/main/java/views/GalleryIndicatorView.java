/*
 * Inflates a layout holding a counter TextView into this LinearLayout. Callers then set the
 * indicator text on that view directly.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class GalleryIndicatorView extends LinearLayout {

    /**
     * Cached after inflation, so each text update skips a fresh findViewById lookup.
     */
    private TextView texIndicator;

    public GalleryIndicatorView(Context context) {
        super(context);
        init(null);
    }

    public GalleryIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GalleryIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public GalleryIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_gallery_indicator, this);
        texIndicator = (TextView) findViewById(R.id.view_gallery_indicator_counter);
    }


    /**
     * The text is shown as given. The TextView exists once any constructor has run init().
     */
    public void setIndicatorText(String text) {
        texIndicator.setText(text);
    }
}
