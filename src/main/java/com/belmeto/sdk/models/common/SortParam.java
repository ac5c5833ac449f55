package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * A sort to apply: the column name and the order (1 ascending, -1 descending).
 */
public class SortParam implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String name;
	private int order;
	private String type;

	public String getName()
	{
		return name;
	}

	public int getOrder()
	{
		return order;
	}

	public String getType()
	{
		return type;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
