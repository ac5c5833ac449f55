/*
 * Shows an advertisement notification as a card: a banner image that Glide loads asynchronously
 * from the business object's first image, with the object's name as a caption that is hidden when
 * empty. Each constructor runs init, so the child views exist before setNotificationData is
 * called.
 */
package views.notifications;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.DxImage;

public class AdvertisementNotificationView extends CardView implements NotificationBindable {

    private ImageView bannerImage;
    private TextView description;

    public AdvertisementNotificationView(Context context) {
        super(context);
        init();
    }

    public AdvertisementNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvertisementNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this card as its parent; the lookups that follow depend on those
     * children already existing.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_notification_advertisement, this);
        bannerImage = (ImageView) findViewById(R.id.view_notification_advertisement_banner);
        description = (TextView) findViewById(R.id.view_notification_advertisement_description);
    }

    @Override
    public void setNotificationData(BusinessObject bo) {
        // Expects at least one image; only the first image's URL is used.
        Glide.with(getContext()).load(bo.getImages().get(0).getUrl()).into(bannerImage);
        if (!TextUtils.isEmpty(bo.getName())) {
            description.setVisibility(VISIBLE);
            description.setText(bo.getName());
        } else {
            description.setVisibility(GONE);
        }
    }
}
