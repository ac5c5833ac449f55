package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * One entry of a lookup list, by id and display name.
 */
public class Lookup implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String id;
	private String name;

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
