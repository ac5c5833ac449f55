/*
 * Extends Glide's RequestManager so that as() builds AppRequestBuilder instances. asBitmap,
 * asDrawable and both load overloads are routed by the superclass through as(), so the builders
 * they return pass the casts here. Options given to setRequestOptions are stored as
 * AppRequestOptions.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class AppRequestManager extends com.bumptech.glide.RequestManager {

    public AppRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passing this ties each new builder to this manager; glide and context are fields
        // inherited from the superclass.
        return new AppRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    // Options that are not already app options are copied into one.
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        if(!(requestOptions instanceof AppRequestOptions)) {
            // The copy is built on a fresh instance, so a plain RequestOptions passed in is read
            // but never stored itself.
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        } else {
            super.setRequestOptions(requestOptions);
        }
    }
}
