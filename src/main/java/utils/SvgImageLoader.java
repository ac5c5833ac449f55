/*
 * Loads a raw resource, given by its resource name, into an ImageView. It uses one PictureDrawable
 * request builder, created at construction with a color placeholder and SvgLayerListener attached.
 * loadRawSvg turns the name into an android.resource URI of the form package/id and starts the
 * load.
 */
package utils;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.goautoticket.partners.R;

public class SvgImageLoader {

    private com.bumptech.glide.RequestBuilder<PictureDrawable> requestBuilder;
    private Context context;

    public SvgImageLoader(Context context) {
        this.context = context;
        initRequestBuilder();
    }

    private void initRequestBuilder() {
        requestBuilder = GlideAppProvider
                .getGlideApp(context)
                .as(PictureDrawable.class)
                .placeholder(R.color.colorWhite)
                .listener(new SvgLayerListener());
    }

    public void loadRawSvg(ImageView imageView, String imageRaw) {

        if(TextUtils.isEmpty(imageRaw)) {
            return;
        }

        if(requestBuilder != null) {
            // getIdentifier returns 0 for an unknown name, which gives a URI ending in /0.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/"
            + context.getResources().getIdentifier(imageRaw, "raw", context.getPackageName()));

            requestBuilder.load(uri)
                    .placeholder(R.drawable.ic_check_circle_white)
                    .into(imageView);
        }
    }

}
