package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.b.j_2;

public class ImageLoader {
    /**
     * A BitmapDrawable returns its own bitmap, not a copy.
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
        if(drawable instanceof BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Uses the bounds when set, otherwise the intrinsic size. Sizes of zero or less become 1,
        // so the bitmap is at least 1x1.
        int width = !drawable.getBounds().isEmpty() ? drawable.getBounds().width():drawable.getIntrinsicWidth();
        int heigth = !drawable.getBounds().isEmpty() ?drawable.getBounds().height():drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap((width)<=0 ?1:width,heigth<=0?1:heigth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's bounds as a side effect.
        drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    public  static void loadImage(Context context, String url, Drawable placeholder, ImageView imageView){
        // Any exception thrown while building or starting the request is printed and swallowed.
        try{
            (placeholder !=null
                    ?
                    e_2.b(context).a(url).a(placeholder).c(placeholder).a(0.5f).b(placeholder).a(j_2.a)
                    :
                    e_2.b(context).a(url).a(0.5f).a(j_2.a)
            ).a(imageView);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
