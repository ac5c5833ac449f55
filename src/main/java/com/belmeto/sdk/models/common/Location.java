package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A place: a city, stop, property or the device position. Flags say what applies there (for
 * example "isForeignerApplicable").
 */
public class Location implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String address;
	private String city;
	private String country;
	private String countryID;
	private Map<String, Boolean> flags = new HashMap<String, Boolean>();
	private String id;
	private DxImage image;
	private double latitude;
	private double longitude;
	private String name;
	private String state;
	private String zipCode;

	public String getAddress()
	{
		return address;
	}

	public String getCity()
	{
		return city;
	}

	public String getCountry()
	{
		return country;
	}

	public String getCountryID()
	{
		return countryID;
	}

	public Map<String, Boolean> getFlags()
	{
		return flags;
	}

	public String getId()
	{
		return id;
	}

	public DxImage getImage()
	{
		return image;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public String getName()
	{
		return name;
	}

	public String getState()
	{
		return state;
	}

	public String getZipCode()
	{
		return zipCode;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setCountryID(String countryID)
	{
		this.countryID = countryID;
	}

	public void setFlags(Map<String, Boolean> flags)
	{
		this.flags = flags;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setImage(DxImage image)
	{
		this.image = image;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public void setZipCode(String zipCode)
	{
		this.zipCode = zipCode;
	}
}
