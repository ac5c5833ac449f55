/*
 * Returns the Glide request manager for a context, cast to AppRequestManager.
 */
package utils;

import android.content.Context;

public final class GlideAppProvider {
    public static AppRequestManager getGlideApp(Context context){
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
