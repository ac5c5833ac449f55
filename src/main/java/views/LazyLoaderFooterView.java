/*
 * Inflates the lazy-loading footer layout into itself from every constructor and holds no state or
 * behaviour of its own.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;

public class LazyLoaderFooterView extends LinearLayout {

    public LazyLoaderFooterView(Context context) {
        super(context);
        init();
    }

    public LazyLoaderFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LazyLoaderFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LazyLoaderFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Each constructor calls this, so the view's children exist as soon as it is constructed,
     * whether it is built in code or from XML.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_footer_lazy_loading, this);
    }
}
