/*
 * Narrows Glide's RequestBuilder so that every overridden setter, load and clone returns
 * AppRequestBuilder. Chains such as load(uri).placeholder(id).override(w, h) therefore keep this
 * type to the end. Each override calls the superclass method of the same name and casts its
 * result. The cast succeeds only while the superclass hands back this builder or a copy of the
 * same runtime class; otherwise a ClassCastException is thrown at that call. Builders are made by
 * AppRequestManager.as.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so code outside utils gets builders only through AppRequestManager. Its
     * as(Class) is the one place shown that constructs them.
     */
    AppRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    // Copy of this request, keeping this class's type.
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * The type parameter Y ties the value to the option's declared type, so the compiler rejects
     * pairing an option with a value of another type.
     */
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        // decode sets the class the loader decodes into before the result is transcoded to
        // TranscodeType.
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(float multiplier) {
        // thumbnail(0.25f) also starts a second load at a quarter of the target size, which is
        // shown until the full load finishes.
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // apply merges the given options into this builder's options. A value set in the argument
        // replaces the one already held here.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * The listener and addListener overloads take the same listener type but are separate superclass
     * methods. Keep each override calling its own super method.
     */
    @Override
    public AppRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        // In Glide, listener replaces any listeners set before it, while addListener appends to
        // them.
        return (AppRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        // sizeMultiplier 0.5f on a 200 by 100 target loads the image at 100 by 50.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        // fallback is shown when the model passed to load is null, while error below is shown when
        // a load fails.
        return (AppRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        // skipMemoryCache(true) bypasses only the memory cache; disk caching is still governed by
        // diskCacheStrategy.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        return (AppRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // override fixes the load size in pixels instead of measuring the target view.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(Drawable drawable) {
        // The drawable is shown when the request fails, unless a fallback applies because the
        // model was null.
        return (AppRequestBuilder<TranscodeType>) super.error(drawable);
    }

}
