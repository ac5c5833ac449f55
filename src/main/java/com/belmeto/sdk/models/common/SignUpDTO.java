/*
 * Pairs a LoginDetails and a UserDetails in one object for sign-up data; both fields are public
 * and null until assigned.
 */
package com.belmeto.sdk.models.common;

public class SignUpDTO {

	public LoginDetails loginInformation;

	public UserDetails userDetails;

	public LoginDetails getLoginInformation() {
		return loginInformation;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setLoginInformation(LoginDetails loginInformation) {
		this.loginInformation = loginInformation;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
}
