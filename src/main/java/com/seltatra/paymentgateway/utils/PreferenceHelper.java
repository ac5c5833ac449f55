/*
 * Wraps one private SharedPreferences file named after the app's package and uses a single shared
 * Editor. put stores a Boolean, Integer, Float, Long, String or Enum under a key, first removing
 * the old value, and commits each change synchronously. get reads the raw stored object back from
 * the map of all entries and falls back to a default when the key is absent.
 */
package com.seltatra.paymentgateway.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <h1>PreferenceHelper class</h1>
 * <p>
 * This class is a wrapper class for storing and retrieving the required data
 * from the sharedPreference.
 */
public class PreferenceHelper
{
    private static PreferenceHelper instance;

    private SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public final String savedDataKey = "savedData";

    public final String isAvailableKey = "isAvailable";
    public final String passwordKey = "password";


    public final String countryFlagKey = "CountryFlagImageId";
    public final String countryCodeKey = "CountryCode";
    public final String countryNameKey = "CountryName";

    public static PreferenceHelper getInstance(Context context)
    {
        // The instance is created on the first call, and the context given then decides the
        // preferences file that every later caller uses.
        if (instance == null)
        {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }


    /**
     * Constuctor for the prefernce helper.
     */
    public PreferenceHelper(Context context)
    {
        preferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    /**
     * remove the key and value pair from the preference.
     */
    public void remove(String key)
    {
        // The change is committed only when the key exists, so removing an absent key writes
        // nothing.
        if (preferences.contains(key))
        {
            editor.remove(key).commit();
        }
    }


    /**
     * Store basic data type on preference.
     */
    public void put(String key, Object value)
    {
        // The old value is removed and committed first. A null value therefore just deletes the
        // key, and an unsupported type throws after the old value is already gone.
        remove(key);

        if (value instanceof Boolean)
        {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        }
        else if (value instanceof Integer)
        {
            editor.putInt(key, ((Integer) value).intValue());
        }
        else if (value instanceof Float)
        {
            editor.putFloat(key, ((Float) value).floatValue());
        }
        else if (value instanceof Long)
        {
            editor.putLong(key, ((Long) value).longValue());
        }
        else if (value instanceof String)
        {
            editor.putString(key, ((String) value));
        }
        else if (value instanceof Enum)
        {
            // Enums are saved as their toString text and come back from get as a String, not as
            // the enum.
            editor.putString(key, value.toString());
        }
        else if (value != null)
            throw new RuntimeException(
                    "Attempting to save non-primitive preference");

        editor.commit();
    }


    /**
     * Specially used for retrieving the data
     */
    @SuppressWarnings({"unchecked", "hiding"})
    public <T> T get(String key, T defValue)
    {
        // The cast is unchecked: a stored Integer read with a String default still returns the
        // Integer, and the ClassCastException appears only where the caller uses it.
        T t = (T) preferences.getAll().get(key);
        return t == null ? defValue : t;
    }

}
