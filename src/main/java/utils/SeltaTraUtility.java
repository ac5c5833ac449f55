package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the flag kept in "seltatra_login_preferences" that tells whether the user signed in
 * through the SeltaTra wallet.
 */
public class SeltaTraUtility {

    /**
     * False when the flag was never written, e.g. after logout clears the preferences.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("seltatra_login_preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("seltatra_login", false);
    }
}
