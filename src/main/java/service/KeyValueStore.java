/*
 * Persists arbitrary objects by string key in a SQLite database named KEYVALUE. Each value is
 * stored as a Java-serialized blob in table oww, with OwwSooooCuute as the key column and
 * WOWSuchValue as the value column. putValue deletes any row for the key and then inserts the
 * serialized value, so each key normally has one row; getValue deserializes and casts it, falling
 * back to a default. The prefix methods read or delete every key that starts with a prefix through
 * SQL LIKE. Failures are printed and reported as an onCreateNewException event instead of being
 * thrown.
 */
package service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belmeto.sdk.experimental.Events;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import exception.ExceptionDetails;
import models.CrashReporter;

public class KeyValueStore extends SQLiteOpenHelper {

    public static String DEVICE_KEY = "device";
    public static String USER_KEY = "user";
    public static String EMERGENCY_KEY = "emergency";
    public static String EMERGENCY_EVENT_KEY = "emergency_event";
    public static String MEM_KEY = "memKey";

    private static Hashtable<String, Object> cache = new Hashtable<>();

    //region Life cycle

    public KeyValueStore(Context context) {
        // Schema version 3; onUpgrade is empty, so opening an older database keeps its table and
        // rows as they are.
        super(context, "KEYVALUE", null, 3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE oww (OwwSooooCuute VARCHAR,WOWSuchValue BLOB);");
    }

    //endregion

    //region CRUD

    public <T> T getValue(String key, Class<T> type) {
        SQLiteDatabase db = getReadableDatabase();
        // The key is bound as a parameter; if several rows match, only the first one read is used.
        Cursor result = db.rawQuery("SELECT WOWSuchValue FROM oww WHERE OwwSooooCuute=?;", new String[]{key});

        // Returned when the key is absent or decoding fails: 0 for Integer, false for Boolean,
        // null for any other type.
        T value = defaultValue(type);

        if (result.moveToNext()) {
            try {
                // type.cast throws ClassCastException when the stored object has another type,
                // e.g. a String read as Integer; that is caught and reported, and the default is
                // returned.
                value = type.cast(deserialize(result.getBlob(result.getColumnIndex("WOWSuchValue"))));
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter crashReporter = new CrashReporter(e);
                Events.getInstance().invoke("onCreateNewException",new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport() ));
            }
        }

        result.close();

        return value;
    }

    private <T> T defaultValue(Class<T> type) {
        if (type.equals(Integer.class)) return (T) new Integer(0);
        if (type.equals(Boolean.class)) return (T) new Boolean(false);
        return null;
    }

    public void removeValue(String key) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM oww WHERE OwwSooooCuute=?;",
                new String[]{key});
        db.close();
    }

    public void putValue(String key, Object value) {
        // Deleting first makes repeated puts replace the value rather than add a second row.
        removeValue(key);

        ContentValues cv = null;

        try {
            cv = new ContentValues();
            cv.put("OwwSooooCuute", key);
            // serialize returns null if writing fails, and the row is then stored with a null
            // value.
            cv.put("WOWSuchValue", serialize(value));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException",new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport() ));
        }

        SQLiteDatabase db = getWritableDatabase();
        db.insert("oww", null, cv);
        db.close();
    }

    //endregion

    //region Bulk operations

    public Hashtable<String, Object> getAllByPrefix(String prefix) {
        Hashtable<String, Object> result = new Hashtable<>();

        SQLiteDatabase db = getReadableDatabase();
        // The prefix gets a trailing %, so "user" matches "user", "user1" and "username"; a % or _
        // inside the prefix also acts as a wildcard, and SQLite's LIKE ignores ASCII case by
        // default.
        Cursor q = db.rawQuery("SELECT * FROM oww WHERE OwwSooooCuute LIKE ?;", new String[]{prefix + "%"});

        while (q.moveToNext()) {
            // Rows whose value is null or fails to deserialize are skipped, which Hashtable
            // requires because it rejects null values.
            Object value = q.getBlob(q.getColumnIndex("WOWSuchValue")) != null ? deserialize(q.getBlob(q.getColumnIndex("WOWSuchValue"))) : null;
            if (value != null)
                result.put(q.getString(q.getColumnIndex("OwwSooooCuute")), value);
        }

        q.close();
        db.close();

        return result;
    }

    public LinkedHashMap<String, Object> getAllOrderedByPrefix(String prefix) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        LinkedHashMap<String, Object> resultReversed = new LinkedHashMap<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor q = db.rawQuery("SELECT * FROM oww WHERE OwwSooooCuute LIKE ?;", new String[]{prefix + "%"});

        while (q.moveToNext()) {
            // Unlike getAllByPrefix, a non-null blob that fails to deserialize is kept with a null
            // value, which LinkedHashMap allows.
            if (q.getBlob(q.getColumnIndex("WOWSuchValue")) != null)
                result.put(q.getString(q.getColumnIndex("OwwSooooCuute")), deserialize(q.getBlob(q.getColumnIndex("WOWSuchValue"))));
        }

        q.close();
        db.close();

        // Reverse the order of the query results
        String[] array = result.keySet().toArray(new String[result.size()]);

        // Walks the keys from last to first, so query order a, b, c becomes c, b, a.
        for (int i = array.length - 1; i >= 0; i--) {
            resultReversed.put(array[i], result.get(array[i]));
        }

        return resultReversed;
    }


    //endregion

    public void removeByPrefix(String prefix) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("oww", "OwwSooooCuute LIKE ?", new String[]{prefix + "%"});
        db.close();
    }

    //region Utilities

    public static Object deserialize(byte[] mapData) {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(mapData);
            ObjectInputStream is = new ObjectInputStream(in);

            return is.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException",new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport() ));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CrashReporter crashReporter = new CrashReporter(e);
            Events.getInstance().invoke("onCreateNewException",new ExceptionDetails(crashReporter.getErrorType(), crashReporter.getReport() ));
        }

        return null;
    }

    /**
     * Uses standard Java serialization, so the object and everything it references must be
     * Serializable; otherwise writing fails and null is returned.
     */
    public static byte[] serialize(Object obj) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os;
        try {
            os = new ObjectOutputStream(out);
            os.writeObject(obj);
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    //endregion
}
