/*
 * Converts drawables to bitmaps and loads remote images into ImageViews through Glide.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {
    public static Bitmap drawableToBitmap(Drawable drawable){
        if(drawable instanceof BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered at their bounds if set, else at their intrinsic size. Sizes
        // of zero or below, as for a color drawable, become 1 px because createBitmap rejects
        // them. Drawing resets the drawable's bounds to the new bitmap.
        int width = !drawable.getBounds().isEmpty() ? drawable.getBounds().width():drawable.getIntrinsicWidth();
        int heigth = !drawable.getBounds().isEmpty() ?drawable.getBounds().height():drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap((width)<=0 ?1:width,heigth<=0?1:heigth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * When given, the placeholder also serves as the error and null-URL image. A half-size
     * thumbnail shows first, every cache form is kept on disk, and exceptions are printed rather
     * than thrown.
     */
    public  static void loadImage(Context context, String url, Drawable placeholder, ImageView imageView){
        try{
            (placeholder !=null
                    ?
                    Glide.with(context).load(url).placeholder(placeholder).error(placeholder).thumbnail(0.5f).fallback(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                    :
                    Glide.with(context).load(url).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL)
            ).into(imageView);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
