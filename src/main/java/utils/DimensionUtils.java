package utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimensionUtils {

    private static float getDensityScale(Context context) {
        // Uses logical density dpi over 160. For example, densityDpi 320 gives scale 2.0, so 10 dp
        // becomes 20 px.
        return ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * getDensityScale(context));
    }

}
