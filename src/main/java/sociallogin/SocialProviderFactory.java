/*
 * Builds a provider for the name "facebook" or "google"; any other name yields null, and a null
 * name throws from the switch.
 */
package sociallogin;

import sociallogin.provider.FacebookProvider;
import sociallogin.provider.GoogleProvider;

public class SocialProviderFactory {
	public static SocialProvider create(String providerName, ProviderContext providerContext) {
		switch (providerName) {
			case "facebook":
				return new FacebookProvider(providerContext);
			case "google":
				return new GoogleProvider(providerContext);
			default:
				break;
		}

		return null;
	}
}
