/*
 * Shows a claim-back message next to an icon that is tinted white when the view is built. The
 * message text is treated as HTML and converted with AppUtils.fromHtml before display.
 */
package views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import utils.AppUtils;

/**
 * Claim back Message
 */
public class ViewClaimBackMessage extends RelativeLayout {
    private ImageView imgClaimBack;
    private TextView textClaimBackText;

    public ViewClaimBackMessage(Context context) {
        super(context);
        init();
    }

    public ViewClaimBackMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewClaimBackMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewClaimBackMessage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_claimback_message, this);
        imgClaimBack = (ImageView) findViewById(R.id.view_claimback_message_image);
        textClaimBackText = (TextView) findViewById(R.id.view_claimback_message_text);

        // The icon tint is applied once during init, so every instance starts with a white icon.
        setIconColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Set the text for claim back message
     *
     * @param claimBackMessage String text message for the claim back message
     */
    public void setClaimBackMessage(String claimBackMessage) {
        // A null or empty message is ignored, so the text set earlier, or the layout's default,
        // stays visible.
        if (!TextUtils.isEmpty(claimBackMessage))
            textClaimBackText.setText(AppUtils.fromHtml(claimBackMessage));
    }

    /**
     * Set the color of the icon
     *
     * @param color color applied as the icon's color filter
     */
    private void setIconColor(int color) {
        // A colour filter tints the image without replacing its drawable.
        imgClaimBack.setColorFilter(color);
    }
}
