package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class AppRequestManager extends com.bumptech.glide.l_2 {

    public AppRequestManager(com.bumptech.glide.e_2 glide, com.bumptech.glide.manager.h_2 lifecycle, com.bumptech.glide.manager.l_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Drawable> a(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.a(uri);
    }

    public AppRequestBuilder<Drawable> a(String string) {
        return (AppRequestBuilder<Drawable>) super.a(string);
    }

    /**
     * Builds the builder directly instead of casting. The casts in the other methods of this class
     * hold as long as the superclass routes its typed builders through this override.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    public AppRequestBuilder<Bitmap> f() {
        return (AppRequestBuilder<Bitmap>) super.f();
    }

    public AppRequestBuilder<Drawable> g() {
        return (AppRequestBuilder<Drawable>) super.g();
    }

    // Options that are not already app options are copied into one.
    @Override
    protected void a(com.bumptech.glide.e.h_2 requestOptions) {
        // Keeps the stored options of type AppRequestOptions so casts on them succeed. An instance
        // that already is one is passed on as given, without copying.
        if(!(requestOptions instanceof AppRequestOptions)) {
            super.a(new AppRequestOptions().b(requestOptions));
        } else {
            super.a(requestOptions);
        }
    }
}
