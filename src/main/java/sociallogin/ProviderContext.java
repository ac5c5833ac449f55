/*
 * Holds the Android Context that providers use to reach their hosting activity.
 */
package sociallogin;

import android.content.Context;

public class ProviderContext {

	private Context context;

	public ProviderContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
