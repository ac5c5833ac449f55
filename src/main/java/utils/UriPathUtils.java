/*
 * Turns a content Uri into the file path held in MediaStore's DATA column, by three routes.
 * getRealPathFromUri treats the Uri as a document, looks its numeric id up in external images and,
 * on any exception, queries the Uri itself. getPathFromCursorLoader and getDataColumn query the
 * Uri directly, the first through a CursorLoader.
 */
package utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathUtils {
    @SuppressLint("NewApi")
    public static String getRealPathFromUri(Context context, final Uri uri) {
        // Stays empty when the images query finds no matching row.
        String filePath = "";

        Cursor cursor = null;
        try {
            // A document id such as image:42 yields 42 below; an id without a colon throws, which
            // sends control to the fallback query.
            final String wholeID = DocumentsContract.getDocumentId(uri);
            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";
            cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            // Closed here because cursor is reassigned below, and the finally block closes only
            // the cursor it holds last.
            if (cursor != null) cursor.close();
            String[] data = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, data, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }

    @SuppressLint("NewApi")
    public static String getPathFromCursorLoader(Context context, Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};

        // loadInBackground runs the query on the calling thread and blocks until it returns; with
        // no cursor, path stays null.
        Cursor cursor = new CursorLoader(context, uri, projection, null, null, null).loadInBackground();
        if (cursor != null)
        {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }

        return path;
    }

    /**
     * Expects the query to return a cursor with at least one row; the finally block closes it
     * after the value is read.
     */
    public static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }
}
