package com.belmeto.sdk.models.business.hotel;

import java.io.Serializable;

/**
 * A bed type of a room and how many of them.
 */
public class BedTypeConfig implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String code;
	private String name;
	private Integer quantity;

	public String getCode()
	{
		return code;
	}

	public String getName()
	{
		return name;
	}

	public Integer getQuantity()
	{
		return quantity;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setQuantity(Integer quantity)
	{
		this.quantity = quantity;
	}
}
