/*
 * Mutable holder for the profile fields a provider fills in after sign-in and passes to the login
 * listener; fields a provider does not set stay null.
 */
package sociallogin;

public class SocialUser {
	private String id;
	private String email;
	private String firstName;
	private String lastName;
	private String provider;
	/**
	 * Providers store a full image URL here, built from the user id by one provider and taken from
	 * the account by the other.
	 */
	private String pictureUrl;
	private String authCode;

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getProvider() {
		return provider;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
