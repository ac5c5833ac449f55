/*
 * Mutable holder for login input: a user name, a password, and an open user ID and type. The
 * fields are public and also have accessors, and unlike most sibling models this class does not
 * implement Serializable.
 */
package com.belmeto.sdk.models.common;

public class LoginDetails {
	public String openUserID;
	public String openUserType;
	public String password;
	public String userName;

	public String getOpenUserID() {
		return openUserID;
	}

	public String getOpenUserType() {
		return openUserType;
	}

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return userName;
	}

	public void setOpenUserID(String openUserID) {
		this.openUserID = openUserID;
	}

	public void setOpenUserType(String openUserType) {
		this.openUserType = openUserType;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
