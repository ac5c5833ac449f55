/*
 * Shows a title and a message about a price change. Each is parsed as HTML through
 * AppUtils.fromHtml before display. init inflates the layout and binds both text views, and the
 * two setters can then be called in any order.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import utils.AppUtils;

public class ViewPriceChangeMessage extends RelativeLayout {

    private TextView textPriceChangeViewTitle;
    private TextView textPriceChangeViewMessage;

    public ViewPriceChangeMessage(Context context) {
        super(context);
        init();
    }

    public ViewPriceChangeMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPriceChangeMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewPriceChangeMessage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_price_change_message, this);

        textPriceChangeViewTitle = findViewById(R.id.view_price_change_message_title);
        textPriceChangeViewMessage = findViewById(R.id.view_price_change_message);
    }

    /**
     * Null or empty text is ignored, so whatever message is already shown stays rather than being
     * cleared.
     */
    public void setPriceChangeViewMessage(String message) {
        if (!TextUtils.isEmpty(message))
            textPriceChangeViewMessage.setText(AppUtils.fromHtml(message));
    }

    /**
     * Same rule as the message: an empty or null title leaves the current title in place.
     */
    public void setPriceChangeViewTitle(String title) {

        if (!TextUtils.isEmpty(title))
            textPriceChangeViewTitle.setText(AppUtils.fromHtml(title));
    }

}
