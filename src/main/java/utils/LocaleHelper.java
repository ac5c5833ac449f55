/*
 * Applies a language to a Context's resources and keeps the choice in the default shared
 * preferences under one key. wrap reads the stored language, or the given default, and passes it
 * to updateLocale. updateLocale stores the language again and updates resources by the API 24 path
 * or the older one. Callers must use the returned Context, because on API 24 and later the change
 * exists only there.
 */
package utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    public static Context wrap(Context context, String defaultLanguage) {
        return updateLocale(context, getPersistedLanguage(context, defaultLanguage));
    }

    public static Context updateLocale(Context context, String currentLanguage) {
        persistLanguage(context, currentLanguage);
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                updateResourcesApi24(context, currentLanguage) :
                updateResourcesLegacy(context, currentLanguage);
    }

    /**
     * The default is returned only when the key has never been written.
     */
    private static String getPersistedLanguage(Context context, String language) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString("Locale.Helper.Selected.Language", language);
    }

    private static void persistLanguage(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        editor.putString("Locale.Helper.Selected.Language", language);
        // apply writes to disk in the background, but the new value can be read from memory at
        // once.
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResourcesApi24(Context context, String currentLanguage) {
        Locale locale = new Locale(currentLanguage);
        // This also changes the process-wide default Locale, not just this context.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    private static Context updateResourcesLegacy(Context context, String currentLanguage) {
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        // On this path the existing Resources are changed in place, so the same context comes
        // back.
        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

}
