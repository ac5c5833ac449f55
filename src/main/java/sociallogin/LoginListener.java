/*
 * Callback receiving a provider's login result code and the signed-in user, if any.
 */
package sociallogin;

public interface LoginListener {
	void onSocialLoginCompleted(int result, SocialUser socialUser);
}
