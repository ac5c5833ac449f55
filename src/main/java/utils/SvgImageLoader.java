package utils;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.goautoticket.partners.R;

public class SvgImageLoader {

    private com.bumptech.glide.k_2<PictureDrawable> requestBuilder;
    private Context context;

    public SvgImageLoader(Context context) {
        this.context = context;
        initRequestBuilder();
    }

    /**
     * Configured once, so the PictureDrawable type, color resource and listener apply to every
     * later load.
     */
    private void initRequestBuilder() {
        requestBuilder = GlideAppProvider
                .getGlideApp(context)
                .a(PictureDrawable.class)
                .a(R.color.colorWhite)
                .a(new SvgLayerListener());
    }

    public void loadRawSvg(ImageView imageView, String imageRaw) {

        // A null or empty name returns without touching the ImageView, so it keeps whatever it
        // showed before.
        if(TextUtils.isEmpty(imageRaw)) {
            return;
        }

        if(requestBuilder != null) {
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/"
            + context.getResources().getIdentifier(imageRaw, "raw", context.getPackageName()));

            requestBuilder.a(uri)
                    .a(R.drawable.ic_check_circle_white)
                    .a(imageView);
        }
    }

}
