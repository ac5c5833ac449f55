/*
 * Serializable holder of an application ID, an auth token and a user token, all null until set.
 * The fields are public, so code can read or overwrite them directly without the accessors.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class Auth implements Serializable
{
	private static final long serialVersionUID = 0L;
	public String applicationID;
	public String authToken;
	public String userToken;

	public String getApplicationID()
	{
		return applicationID;
	}

	public String getAuthToken()
	{
		return authToken;
	}

	public String getUserToken()
	{
		return userToken;
	}

	public void setApplicationID(String applicationID)
	{
		this.applicationID = applicationID;
	}

	public void setAuthToken(String authToken)
	{
		this.authToken = authToken;
	}

	public void setUserToken(String userToken)
	{
		this.userToken = userToken;
	}
}
