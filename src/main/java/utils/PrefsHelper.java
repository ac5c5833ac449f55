/*
 * Reads and writes single int, String and boolean values in named private SharedPreferences files,
 * opening the named file again on each call through the stored context. One shared instance is
 * created lazily by getInstance, though the public constructor also lets callers make their own. A
 * missing key reads back as 0, null or false.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Shared by every getInstance caller for the life of the process once created.
     */
    private static PrefsHelper instance;

	private Context context;

	public PrefsHelper(Context context) {
		this.context = context;
	}

	/**
	 * Only the context passed on the first call is kept; contexts passed to later calls are
	 * ignored.
	 */
	public static PrefsHelper getInstance(Context context) {
		if(instance == null) {
			instance = new PrefsHelper(context);
		}
		
		return instance;
	}
	
	public int getInt(String prefs, String key) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		return preferences.getInt(key, 0);
	}
	
	public void clear(String prefs) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		// commit writes to disk synchronously on the calling thread before returning.
		preferences.edit().clear().commit();
	}
	
	public void putInt(String prefs, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		preferences.edit().putInt(key, value).commit();
	}
	
	public void putString(String prefs, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		preferences.edit().putString(key, value).commit();
	}
	
	public void putBoolean(String prefs, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(key, value).commit();
	}
	
	public String getString(String prefs, String key) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		return preferences.getString(key, null);
	}

    public boolean getBoolean(String prefs, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }
}
