/*
 * Lazily created singleton that reports whether the device has an active network that is connected
 * or still connecting.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static NetworkUtils instance;

    private NetworkUtils()
    {
        //reduces visibility
    }

    public static NetworkUtils getInstance()
    {
        if(instance == null)
            instance = new NetworkUtils();
        return instance;
    }

    public boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        // When the system service is missing, the result stays false.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is only connecting counts as available, so true does not yet mean
            // data can flow.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }
}
