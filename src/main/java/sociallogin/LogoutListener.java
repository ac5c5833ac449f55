/*
 * Callback receiving a provider's logout result code and that provider's name.
 */
package sociallogin;

public interface LogoutListener {
	void onSocialLogoutCompleted(int result, String provider);
}
