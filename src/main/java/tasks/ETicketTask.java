package tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import framework.FrameworkActivity;

/**
 * Saves a drawn view as a JPEG e-ticket. execute takes the view, the folder name under the app's
 * external files directory and the file name, e.g. execute(view, "eTickets", "ticket_AB12_7.jpg").
 * The listener receives the absolute path of the saved file, or null when nothing was saved.
 */
public class ETicketTask extends AsyncTask<Object, Void, String> {

    public interface ETicketSavedListener {
        String onETicketSaved(String eTicketUrl);
    }

    private Context context;
    private FrameworkActivity activity;
    private ETicketSavedListener listener;

    public ETicketTask(Context context) {
        this.context = context;
    }

    /**
     * The activity's UI thread draws the view; the file is written on the task's thread.
     */
    public void setListener(FrameworkActivity activity, ETicketSavedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        final View view = (View) params[0];
        String folder = (String) params[1];
        String fileName = (String) params[2];
        // Without a file name or a laid-out view there is nothing to save.
        if (view == null || fileName == null || fileName.isEmpty() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        FutureTask<Bitmap> drawTask = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // JPEG has no alpha, so the ticket is drawn on white.
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
                return bitmap;
            }
        });
        if (activity != null) {
            activity.runOnUiThread(drawTask);
        } else {
            drawTask.run();
        }
        FileOutputStream out = null;
        try {
            // Bounded, so a ticket whose screen has gone (its UI thread no longer runs the draw)
            // does not hold up the tasks queued after it.
            Bitmap bitmap = drawTask.get(10, TimeUnit.SECONDS);
            File dir = new File(context.getExternalFilesDir(null), folder);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, fileName);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (listener != null) {
            listener.onETicketSaved(path);
        }
    }
}
