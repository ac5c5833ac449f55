/*
 * Base for sign-in providers: subclasses implement initialization, login, logout and
 * activity-result handling, and report outcomes through the notify methods, which pass them to
 * whichever listeners have been set. initialize should run before login, since the subclasses
 * build their clients there.
 */
package sociallogin;

import android.content.Intent;

public abstract class SocialProvider {
	private ProviderContext providerContext;

	private LoginListener loginListener;

	private LogoutListener logoutListener;

	public SocialProvider(ProviderContext providerContext) {
		this.providerContext = providerContext;
	}

	public abstract void initialize(String appid);

	public abstract void login();

	public abstract boolean isLoggedIn();

	public abstract void logout();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	protected void notifyLoginCompleted(int loginResult, SocialUser socialUser) {
		// Without a registered listener the result is silently dropped.
		if (loginListener != null) {
			loginListener.onSocialLoginCompleted(loginResult, socialUser);
		}
	}

	protected void notifyLogoutCompleted(int result, String provider) {
		if (logoutListener != null) {
			logoutListener.onSocialLogoutCompleted(result, provider);
		}
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public ProviderContext getProviderContext() {
		return providerContext;
	}
}
