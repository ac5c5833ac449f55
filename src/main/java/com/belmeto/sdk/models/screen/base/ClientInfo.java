/*
 * Serializable bean describing the calling device: brand, mobile network providers, OS, IP address
 * and location. The three device fields are public and also have accessors, so they can be set
 * either way. The IP address and location are reachable only through their methods, and nothing is
 * filled by default.
 */
package com.belmeto.sdk.models.screen.base;

import com.belmeto.sdk.models.common.Location;

import java.io.Serializable;

public class ClientInfo implements Serializable
{
	public String deviceBrand;
	public String deviceMobileNetworkProviders;
	public String deviceOS;
	private String ipAddress;
	private Location location;

	public String getDeviceBrand()
	{
		return deviceBrand;
	}

	public String getDeviceMobileNetworkProviders()
	{
		return deviceMobileNetworkProviders;
	}

	public String getDeviceOS()
	{
		return deviceOS;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public Location getLocation()
	{
		return location;
	}

	public void setDeviceBrand(String deviceBrand)
	{
		this.deviceBrand = deviceBrand;
	}

	public void setDeviceMobileNetworkProviders(String deviceMobileNetworkProviders)
	{
		this.deviceMobileNetworkProviders = deviceMobileNetworkProviders;
	}

	public void setDeviceOS(String deviceOS)
	{
		this.deviceOS = deviceOS;
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}
}
