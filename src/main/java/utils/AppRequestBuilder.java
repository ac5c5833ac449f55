package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Mirrors the superclass's chainable methods with a narrower return type so chains keep
 * AppRequestBuilder. Every override is a plain cast of the super result. If the superclass ever
 * hands back a builder not created by this class, the cast throws ClassCastException.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.k_2<TranscodeType> implements Cloneable {

    /**
     * Package-private, so code outside utils gets builders only through AppRequestManager. Its
     * a(Class) is the one place shown that constructs them.
     */
    AppRequestBuilder(com.bumptech.glide.e_2 glide, com.bumptech.glide.l_2 requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> e() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public AppRequestBuilder<TranscodeType> f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    public AppRequestBuilder<TranscodeType> g() {
        return (AppRequestBuilder<TranscodeType>) super.g();
    }

    // Copy of this request; clone() delegates here.
    @Override
    public AppRequestBuilder<TranscodeType> a() {
        return (AppRequestBuilder<TranscodeType>) super.a();
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.i_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.b.j_2 cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(cacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.d.a.j_2 downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.g_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.a(key);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.l_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.a(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(float multiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(multiplier);
    }

    /**
     * Used by SvgImageLoader with an android.resource URI built from a raw resource name.
     */
    @Override
    public AppRequestBuilder<TranscodeType> a(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.a(uri);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.e.a_2<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    /**
     * The a and b listener overloads take the same listener type but are separate superclass
     * methods. Keep each override calling its own super method.
     */
    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.e.g_2<TranscodeType> listener) {
        return (AppRequestBuilder<TranscodeType>) super.a(listener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(String string) {
        return (AppRequestBuilder<TranscodeType>) super.a(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(float multiplier) {
        return (AppRequestBuilder<TranscodeType>) super.b(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.b(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.b(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(com.bumptech.glide.e.g_2<TranscodeType> listener) {
        return (AppRequestBuilder<TranscodeType>) super.b(listener);
    }

    /**
     * Arguments pass through unchanged; any range rules on width and height are the superclass's.
     */
    @Override
    public AppRequestBuilder<TranscodeType> c(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.c(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> c(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.c(drawable);
    }

    /**
     * Cloning goes through a() so a copy keeps this class's type. This method never throws
     * CloneNotSupportedException itself.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return a();
    }

}
