/*
 * Holds one row for a location list: a payload of any type, an integer kind, and either a vendor
 * or a location. Which of the two is set depends on the constructor used. All fields are mutable,
 * so setters can fill in the other reference or change the kind later.
 */
package com.belmeto.sdk.models.helpers;

import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.Vendor;

public class LocationListAdapterItem<T>
{
	private T data;
	private Location location;
	private int type;
	private Vendor vendor;

	/**
	 * Leaves location null until setLocation is called.
	 */
	public LocationListAdapterItem(T data, int type, Vendor vendor)
	{
		this.data = data;
		this.type = type;
		this.vendor = vendor;
	}

	/**
	 * Leaves vendor null until setVendor is called.
	 */
	public LocationListAdapterItem(T data, int type, Location location)
	{
		this.data = data;
		this.type = type;
		this.location = location;
	}

	public T getData()
	{
		return data;
	}

	public Location getLocation()
	{
		return location;
	}

	public int getType()
	{
		return type;
	}

	public Vendor getVendor()
	{
		return vendor;
	}

	public void setData(T data)
	{
		this.data = data;
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setVendor(Vendor vendor)
	{
		this.vendor = vendor;
	}
}
