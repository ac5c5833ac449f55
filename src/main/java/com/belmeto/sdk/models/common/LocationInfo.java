package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * The two ends of a trip.
 */
public class LocationInfo implements Serializable
{
	private static final long serialVersionUID = 0L;
	private Location fromLocation;
	private Location toLocation;

	public Location getFromLocation()
	{
		return fromLocation;
	}

	public Location getToLocation()
	{
		return toLocation;
	}

	public void setFromLocation(Location fromLocation)
	{
		this.fromLocation = fromLocation;
	}

	public void setToLocation(Location toLocation)
	{
		this.toLocation = toLocation;
	}
}
