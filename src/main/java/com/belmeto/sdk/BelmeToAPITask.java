/*
 * Sends one screen request as a JSON POST and turns the reply into a typed response object. call()
 * serialises the request and builds the URL from the protocol string resource, the request's base
 * URL and the screen path. It adds Basic authentication when a token is present, runs the HTTP
 * call synchronously on the calling thread, and parses a non-empty body into the request's
 * response class. The result is returned and also posted to the main thread, where the request's
 * own listener runs before any callback set with setOnResponseListener. The static helpers write a
 * per-day text log under the app's external files directory, using the context last passed to a
 * constructor.
 */
package com.belmeto.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.common.base.Stopwatch;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.util.LogHelper;
import com.belmeto.sdk.util.Resources;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BelmeToAPITask<RQ extends BaseRequestScreenDTO<?>, RS extends BaseResponseScreenDTO<?>> implements Callable<BelmeToAPIResponse<RQ, RS>> {

    /**
     * Coarse result kind: NETWORK_ERROR only for I/O failures other than interruption, and OTHER
     * for an interrupted call or an HTTP status outside 200-299.
     */
    public enum CallStatus {
        SUCCESS, NETWORK_ERROR, OTHER
    }

    private OkHttpClient client;
    /**
     * Static, so each new task replaces the context seen by every instance and by writeAppLog;
     * writeAppLog needs at least one task to have been constructed first.
     */
    private static Context context;
    private BelmeToAPIRequest<RQ, RS> dxRequest;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OnResponseCallback mListener;
    /**
     * Holds the serialised body from the latest call(), reused in the log lines after the request
     * is sent.
     */
    String requestString;

    public BelmeToAPITask(OkHttpClient client, Context context, BelmeToAPIRequest<RQ, RS> dxRequest) {
        this.client = client;
        BelmeToAPITask.context = context;
        this.dxRequest = dxRequest;
    }

    /**
     * Formats the current time with the pattern in the device's default locale; an invalid pattern
     * throws IllegalArgumentException to the caller.
     */
    public static String getCurrentDate(String dateFormat) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormatObject = new SimpleDateFormat(dateFormat);
        return dateFormatObject.format(cal.getTime());
    }

    /**
     * Same as getCurrentDate, but any exception, such as one from a bad pattern, is logged and an
     * empty string is returned instead.
     */
    public static String getCurrentDateTimeByFormat(String dateFormat) {
        String strCurDt = "";
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dateFormatObject = new SimpleDateFormat(dateFormat, Locale.getDefault());
            strCurDt = dateFormatObject.format(cal.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            writeAppLog("Exception=>" + ex.getMessage());
        }
        return strCurDt;
    }

    /**
     * Uses the English locale, so month and day names stay in English whatever the device
     * language.
     */
    public static String getcurrentTime(String dateFormat) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormatObject = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        return dateFormatObject.format(cal.getTime());
    }

    /**
     * True only for the fully mounted state; read-only or removed storage gives false.
     */
    public static boolean isSDCardAvailable(){
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Appends one line of the form "yyyy-MM-dd HH:mm:ss-->content" to GATLog.txt in a folder named
     * after today's dd-MMM-yyyy date, so each day gets its own file. I/O errors are printed and
     * swallowed, never thrown.
     */
    public static void writeAppLog(String strContent) {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String date = sdf.format(currentTime);

        File rootDir = context.getExternalFilesDir(null);

        File logDir = new File(rootDir, "Gat/" + date + "/");
        // mkdirs creates the Gat folder and the dated folder in one step.
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        Date curTime = Calendar.getInstance().getTime();
        SimpleDateFormat curDtFormat = new SimpleDateFormat("HH:mm:ss");
        String curdt = curDtFormat.format(curTime);
        curdt = getCurrentDateTimeByFormat("yyyy-MM-dd HH:mm:ss");
        File logFile = new File(rootDir, "Gat/" + date + "/GATLog.txt");

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Checked again because createNewFile may have failed; with no file, the line is dropped.
        if (logFile.exists()) {
            // The true flag appends, keeping earlier lines, and try-with-resources flushes and
            // closes the writer.
            try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
                buf.append(curdt + "-->" + strContent);
                buf.newLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public BelmeToAPIResponse<RQ, RS> call() throws Exception {
        final BelmeToAPIResponse<RQ, RS> dxResponse = new BelmeToAPIResponse<RQ, RS>(dxRequest);
        {
            // The stopwatch keeps running, so every elapsed value logged below is the total since
            // this point, not the time of one stage.
            Stopwatch timer = Stopwatch.createStarted();
            long requestDateTime = new Date().getTime();
            Log.d("BelmeToAPI", "Request start time : " + requestDateTime);

            try {
                ObjectWriter objectWriter;
                // Each screen takes the default branch, so the writer depends only on the request
                // object.
                switch (dxRequest.getScreen()) {
                    default:
                        objectWriter = Resources.getObjectWriter(dxRequest.getRequest());
                        break;
                }
                requestString = objectWriter.writeValueAsString(dxRequest.getRequest());
                Log.e("Request", "Request length : " + requestString.length());
                writeAppLog("Request log____________" + requestString.length() + " chars");
                RequestBody body = RequestBody.create(JSON, requestString);
                Log.d("BelmeToAPI", "Request parsing time : " + timer.elapsed(TimeUnit.MILLISECONDS));

                Request.Builder builder = new Request.Builder()
                        .url(context.getString(R.string.api_protocol) + "://" + dxRequest.getBaseUrl() + dxRequest.getScreen().getPath(context, dxRequest.getPathFormatArgs()))
                        .post(body);
                Log.d("BelmeToAPI URL -> ", context.getString(R.string.api_protocol) + "://" + dxRequest.getBaseUrl() + dxRequest.getScreen().getPath(context, dxRequest.getPathFormatArgs()));
                Log.d("API Request Body -> ", requestString.length() + " chars");
                // Returning here skips the main-thread callback at the end, so listeners are not
                // told of this error; only the returned response carries it.
                if (dxRequest.getApplicationId() == null) {
                    dxResponse.addError("Application id cannot be null");
                    return dxResponse;
                }
                if (dxRequest.getAuthenticationToken() != null) {
                    // The credentials are "applicationId:token" in Base64 without line breaks; for
                    // id app and token tok the text app:tok is encoded.
                    String authenticationHeaderData = "Basic " + Base64.encodeToString((dxRequest.getApplicationId() + ":" + dxRequest.getAuthenticationToken()).getBytes(), Base64.NO_WRAP).trim();
                    builder.addHeader("Authorization", authenticationHeaderData);
                }
                Request request = builder.build();

                // execute() blocks until the reply arrives, so call() must run off the main
                // thread, for example through an executor.
                Response response = client.newCall(request).execute();
                Log.d("BelmeToAPI", "Response time : " + timer.elapsed(TimeUnit.MILLISECONDS));
                LogHelper.getResponseTime(requestDateTime);

                // A response body can be read only once, so it is kept here and reused for logging
                // and parsing.
                String responseBody = response.body().string().trim();
                Log.e("BelmeToAPI", "Response time : " + timer.elapsed(TimeUnit.MILLISECONDS));
                Log.e("BelmeToAPI", "Api URL : " + context.getString(R.string.api_protocol) + "://" + dxRequest.getBaseUrl() + dxRequest.getScreen().getPath(context, dxRequest.getPathFormatArgs()));
                Log.e("BelmeToAPI", "Response length : " + responseBody.length());
                Log.e("BelmeToAPI", "Request length : " + requestString.length());
                writeAppLog("\n" + "Api URL :" + "\n" + context.getString(R.string.api_protocol) + "://" + dxRequest.getBaseUrl() + dxRequest.getScreen().getPath(context, dxRequest.getPathFormatArgs()) +
                        "\n" + "Request Data :" + "\n" + requestString.length() + " chars" +
                        "\n" + "Response Data :" + "\n" + responseBody.length() + " chars" + "\n" + "Response Parsing Time :" + timer.elapsed(TimeUnit.MILLISECONDS));
                // An empty body still counts as success with a null response, unless the status
                // check below overrides it.
                if (!TextUtils.isEmpty(responseBody)) {
                    RS baseScreen = (RS) Resources.getObjectReader(dxRequest.getResponseClass()).readValue(responseBody);
                    dxResponse.setResponse(baseScreen).setSuccess(true).setCallStatus(CallStatus.SUCCESS);
                } else {
                    dxResponse.setResponse(null).setSuccess(true).setCallStatus(CallStatus.SUCCESS);
                }
                // An error status keeps its parsed body for the caller, but the call failed.
                if (!response.isSuccessful()) {
                    dxResponse.setSuccess(false).setCallStatus(CallStatus.OTHER);
                }

            } catch (IOException e) {
                // Jackson's parsing exceptions are IOExceptions too, so a body that does not match
                // the response class also lands here as a network error. Any other exception
                // leaves call() without the main-thread callback.
                dxResponse.setSuccess(false);
                // Interrupted calls, including socket timeouts, which are InterruptedIOExceptions,
                // are marked cancelled with status OTHER instead of NETWORK_ERROR.
                if (e instanceof InterruptedIOException) {
                    dxResponse.setCancelled(true);
                    dxResponse.setCallStatus(CallStatus.OTHER);
                } else {
                    dxResponse.setCallStatus(CallStatus.NETWORK_ERROR);
                    dxResponse.addError("Network Exception");
                    e.printStackTrace();
                }
            }
            timer.stop();
        }
        // postAtFrontOfQueue runs the listeners before any message already waiting on the main
        // thread; the response is returned without waiting for them.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {

            @Override
            public void run() {
                dxRequest.invokeListener(dxResponse);
                if (mListener != null) {
                    mListener.onResponse(dxResponse);
                }
            }
        });
        return dxResponse;
    }

    /**
     * The listener is read only when the posted runnable runs, so it should be set before call()
     * is submitted.
     */
    public void setOnResponseListener(OnResponseCallback listener) {
        this.mListener = listener;
    }

    /**
     * Called on the main thread after the request's own listener, with the same response object
     * that call() returns.
     */
    public interface OnResponseCallback {
        void onResponse(final BelmeToAPIResponse<?, ?> dxResponse);
    }
}
