/*
 * Downloads an APK over HTTP into the app-specific external Downloads directory, then opens the
 * system package installer on it. downloadApk stores the activity and URL on the singleton,
 * creates a DownloadTask, has it put up a non-cancelable progress dialog, then runs it. The task
 * streams the response to a fixed file name, reports percentage progress when the server sends a
 * content length, and calls installApk once the file is written. The progress dialog is a field of
 * the outer singleton shared by every task, and the result ends as a toast.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AppUpdater {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static AppUpdater instance;
    /**
     * Overwritten by each downloadApk call; apkUrl is kept here, but the task gets the URL as its
     * execute argument.
     */
    private Activity activity;
    private String apkUrl;
    /**
     * Created by showProgressDialog, shown in onPreExecute, made determinate by onProgressUpdate,
     * and dismissed after the download or in showResult.
     */
    private ProgressDialog progressDialog;

    private AppUpdater() {
    }

    public static AppUpdater getInstance() {
        if (instance == null) {
            instance = new AppUpdater();
        }
        return instance;
    }

    public void downloadApk(Activity activity, String apkUrl) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        DownloadTask downloadTask = new DownloadTask();
        // showProgressDialog also sets the task's context, which download needs to build the
        // destination path, so it has to run before execute.
        downloadTask.showProgressDialog(this.activity);
        downloadTask.execute(apkUrl);
    }

    public void installApk(Context context) {

        try {
            // Must stay the same path that download writes, or the installer is pointed at a
            // missing file.
            String destination = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/KBZPay.apk";
            File file = new File(destination);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.goautoticket.partners.fileprovider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // Issues one grant for each activity that can handle the install intent.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    context.grantUriPermission("com.goautoticket.partners.fileprovider", apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // setFlags replaces every flag set before, so the read and write grant flags are
                // repeated here; NEW_TASK is needed because context need not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                intent.setDataAndType(
                        Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as getUriForFile rejecting the path or no installer being found,
            // is only printed; the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can reach the outer progressDialog and installApk.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;

        /**
         * Returns null on success or the exception's toString on failure; showResult turns that
         * into the toast text.
         */
        protected String download(String... urls) {
            HttpURLConnection connection = null;
            FileOutputStream fileOutStream = null;
            InputStream inputStream = null;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();
                // getContentLength gives -1 when the server sends no length; then no progress is
                // published and the dialog stays indeterminate.
                int fileLength = connection.getContentLength();
                long total = 0;
                String destination = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/KBZPay.apk";
                File file = new File(destination);
                // Creates the Downloads directory if absent, and any file left from an earlier
                // download is deleted before writing.
                file.getParentFile().mkdirs();
                File outputFile = new File(file, "");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                fileOutStream = new FileOutputStream(outputFile);
                inputStream = connection.getInputStream();

                int count = -1;
                byte[] buffer = new byte[1024];
                // Each read copies up to 1024 bytes; the percentage is total*100/fileLength, e.g.
                // 512000 of 2048000 bytes gives 25, and total being long keeps the product from
                // overflowing.
                while ((count = inputStream.read(buffer)) != -1) {
                    total += count;
                    fileOutStream.write(buffer, 0, count);
                    if (fileLength > 0) {
                        publishProgress((int) (total * 100 / fileLength));
                    }
                }
                // Closed before installApk so the whole file is on disk when the installer reads
                // it; the second close in finally has no effect.
                fileOutStream.close();
                inputStream.close();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // installApk catches its own exceptions, so a failed install still returns null
                // here and the toast reports a successful download.
                installApk(context);
            } catch (Exception e) {
                Log.e("UpdateAPP", "Update error! " + e.getMessage());
                // Any failure, from a malformed URL to an I/O error mid-stream, becomes the task
                // result.
                return e.toString();
            } finally {
                try {
                    if (fileOutStream != null) {
                        fileOutStream.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        /**
         * A new dialog is built only when none is showing, so repeated calls don't stack dialogs;
         * it starts indeterminate because the length is unknown until the first progress update.
         */
        void showProgressDialog(Activity activity) {
            this.context = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            return download(urls);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog only if showProgressDialog has already created it.
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (progressDialog != null) {
                // The first update switches the bar to a determinate 0 to 100 range, fed with the
                // percentage computed in download.
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected void showResult(String result) {
            // Dismissing again covers the error path, where download returned before its own
            // dismiss.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast toast;
            if (result != null) {
                toast = Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(context, "File Downloaded", Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }
}
