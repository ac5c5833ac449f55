/*
 * Encodes text as a QR code on a background executor, draws it into an ARGB bitmap and hands the
 * bitmap to a callback on the main thread. generateQrCode returns at once. The result arrives
 * later, or never if encoding fails.
 */
package utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.belmeto.sdk.util.Resources;

import java.util.concurrent.Callable;

public class QrCodeGenerator {

    public interface QrCodeCallback {

        void onGenerated(Bitmap bitmap);

    }

    public static void generateQrCode(final String content, final int size, final QrCodeCallback callback) {
        Resources.getThreadPoolExecuter().submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                com.google.zxing.common.BitMatrix matrix;

                try {
                    matrix = new com.google.zxing.MultiFormatWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, size, size, null);
                } catch (IllegalArgumentException e) {
                    // Encoding rejected this input, for example empty content, so the task ends
                    // without calling the callback.
                    return null;
                }

                // The bitmap takes the matrix's size, which can be larger than the requested size
                // when the code needs more room.
                int width = matrix.getWidth();
                int height = matrix.getHeight();

                int[] pixels = new int[width * height];

                // Set modules are black, the rest white.
                for (int y = 0; y < height; ++y) {
                    int offset = y * width;
                    for (int x = 0; x < width; ++x) {
                        // The index is row-major: with width 200, module (5, 2) lands at 2 * 200 +
                        // 5 = 405.
                        pixels[offset + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                    }
                }

                final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                result.setPixels(pixels, 0, width, 0, 0, width, height);

                if(callback != null) {
                    // Runs ahead of other pending main-thread messages, and on the main thread the
                    // callback can update views.
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGenerated(result);
                        }
                    });
                }

                return null;
            }
        });
    }
}
