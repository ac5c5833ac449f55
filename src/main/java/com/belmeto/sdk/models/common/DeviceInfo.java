package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.List;

/**
 * The device registered for notifications.
 */
public class DeviceInfo implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String appVersion;
	private String deviceId;
	private String deviceModel;
	private String deviceName;
	private String deviceType;
	private String osName;
	private String osVersion;
	private List<PushIdInfo> pushIdInfoList;

	public String getAppVersion()
	{
		return appVersion;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public String getDeviceModel()
	{
		return deviceModel;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public String getDeviceType()
	{
		return deviceType;
	}

	public String getOsName()
	{
		return osName;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public List<PushIdInfo> getPushIdInfoList()
	{
		return pushIdInfoList;
	}

	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public void setDeviceModel(String deviceModel)
	{
		this.deviceModel = deviceModel;
	}

	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}

	public void setOsName(String osName)
	{
		this.osName = osName;
	}

	public void setOsVersion(String osVersion)
	{
		this.osVersion = osVersion;
	}

	public void setPushIdInfoList(List<PushIdInfo> pushIdInfoList)
	{
		this.pushIdInfoList = pushIdInfoList;
	}
}
