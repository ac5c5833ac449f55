package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * A push messaging id of the device and the service that issued it.
 */
public class PushIdInfo implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String pushId;
	private String pushType;

	public String getPushId()
	{
		return pushId;
	}

	public String getPushType()
	{
		return pushType;
	}

	public void setPushId(String pushId)
	{
		this.pushId = pushId;
	}

	public void setPushType(String pushType)
	{
		this.pushType = pushType;
	}
}
