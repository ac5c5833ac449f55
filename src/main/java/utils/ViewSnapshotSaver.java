/*
 * Captures a view, saves it as a JPEG in the eTickets folder via AppUtils, and passes the path,
 * null on failure, to the optional listener synchronously.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class ViewSnapshotSaver {
    public static void saveViewAsETicket(Context context, View view, String fileName, String fileExt, OnSavedListener listener) {
        Bitmap bitmap = AppUtils.captureView(view);
        String path = AppUtils.saveBitmapToFile(context, bitmap, "eTickets", fileExt);
        if (listener != null) {
            listener.onSaved(path);
        }
    }

    public interface OnSavedListener {
        void onSaved(String path);
    }
}
