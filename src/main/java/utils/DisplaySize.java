package utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Give the screen size in pixel.
 */
public class DisplaySize {

    /**
     * Get if the given size is valid (width and height different than 0)
     * @param size the size to check.
     * @return true if the size is valid.
     */
    private static boolean isValid(int size[]) {
        // A size is valid only when both sides are non-zero; a single zero side makes the whole
        // size invalid.
        return size[0] != 0 && size[1] != 0;
    }

    /**
     * Get the size of the screen, in pixel.
     * @param context the android context.
     * @return the size of the screen in pixel. size[0] : width; size[1]: height
     */
    @SuppressWarnings("deprecation")
	public static int[] getScreenSize(Context context) {
        // Starts as {0,0}, so if every source reports a zero side the caller gets {0,0} rather
        // than null.
        int size[] = {0,0};
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // first try with getSize
        Point point = new Point();
        display.getSize(point);
        size[0] = point.x;
        size[1] = point.y;

        // try with display metrics
        if (!isValid(size)) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            size[0] = metrics.widthPixels;
            size[1] = metrics.heightPixels;
        }

        // fall back to the display's own width and height
        if (!isValid(size)) {
            // Last source, used only when both earlier ones gave a zero side; it overwrites both
            // values together.
            size[0] = display.getWidth();
            size[1] = display.getHeight();
        }

        return size;
    }
}
