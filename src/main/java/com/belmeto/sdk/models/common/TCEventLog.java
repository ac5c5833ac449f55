package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.Date;

/**
 * An event logged by the app to the backend.
 */
public class TCEventLog implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String id;
	private String profile;
	private String serviceName;
	private Date timeStamp;

	public String getId()
	{
		return id;
	}

	public String getProfile()
	{
		return profile;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public Date getTimeStamp()
	{
		return timeStamp;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setProfile(String profile)
	{
		this.profile = profile;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public void setTimeStamp(Date timeStamp)
	{
		this.timeStamp = timeStamp;
	}
}
