package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * An addon bought for a traveller; route says which leg it applies to ("departure" or "arrival").
 */
public class TravellerAddon implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String name;
	private double price;
	private String route;
	private String type;

	public String getName()
	{
		return name;
	}

	public double getPrice()
	{
		return price;
	}

	public String getRoute()
	{
		return route;
	}

	public String getType()
	{
		return type;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public void setRoute(String route)
	{
		this.route = route;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
