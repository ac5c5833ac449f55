package utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Each override only narrows the return type so chained calls stay typed as AppRequestOptions. The
 * cast relies on the superclass returning this instance or another AppRequestOptions. Any other
 * type would throw ClassCastException at the cast.
 */
public final class AppRequestOptions extends com.bumptech.glide.e.h_2 implements Cloneable {

    public AppRequestOptions() {}

    @Override
    public AppRequestOptions e() {
        return (AppRequestOptions) super.e();
    }

    @Override
    public AppRequestOptions f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public AppRequestOptions g() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public AppRequestOptions h() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public AppRequestOptions i() {
        return (AppRequestOptions) super.i();
    }

    @Override
    public AppRequestOptions a(int resourceId) {
        return (AppRequestOptions) super.a(resourceId);
    }

    @Override
    public AppRequestOptions a(Drawable drawable) {
        return (AppRequestOptions) super.a(drawable);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.i_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.b.j_2 cacheStrategy) {
        return (AppRequestOptions) super.a(cacheStrategy);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.d.a.j_2 downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.g_2 key) {
        return (AppRequestOptions) super.a(key);
    }

    @Override
    public <Y> AppRequestOptions a(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.l_2<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    public AppRequestOptions a(Class<?> resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    /**
     * Overloads on a, b and c differ only by parameter type. Passing null needs a cast to pick
     * one, or the call is ambiguous.
     */
    @Override
    public AppRequestOptions a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    // Copy of these options; clone() delegates here.
    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions b(float multiplier) {
        return (AppRequestOptions) super.b(multiplier);
    }

    @Override
    public AppRequestOptions b(Drawable drawable) {
        return (AppRequestOptions) super.b(drawable);
    }

    @Override
    public AppRequestOptions b(com.bumptech.glide.e.a_2<?> options) {
        return (AppRequestOptions) super.b(options);
    }

    @Override
    public AppRequestOptions b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public AppRequestOptions c(int width, int height) {
        return (AppRequestOptions) super.c(width, height);
    }

    @Override
    public AppRequestOptions c(Drawable drawable) {
        return (AppRequestOptions) super.c(drawable);
    }

    /**
     * Routes Cloneable copying through b(), so a clone is built the way the superclass copies
     * options rather than by Object's field copy. This method never throws
     * CloneNotSupportedException itself.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return b();
    }

}
