package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * A point to show on a map, with what the info window shows for it.
 */
public class MapMarker implements Serializable
{
	private static final long serialVersionUID = 0L;
	private float amount;
	private String description;
	private String ID;
	private String imageUrl;
	private double latitude;
	private double longitude;
	private int rating;
	private String title;
	private String type;

	public float getAmount()
	{
		return amount;
	}

	public String getDescription()
	{
		return description;
	}

	public String getID()
	{
		return ID;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public int getRating()
	{
		return rating;
	}

	public String getTitle()
	{
		return title;
	}

	public String getType()
	{
		return type;
	}

	public void setAmount(float amount)
	{
		this.amount = amount;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setRating(int rating)
	{
		this.rating = rating;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
