package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * A facility or amenity offered (of a stop, bus, hotel or room), named and typed.
 */
public class AmenityInfo implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String name;
	private String type;

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
