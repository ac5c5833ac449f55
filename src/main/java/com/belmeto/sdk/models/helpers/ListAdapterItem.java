package com.belmeto.sdk.models.helpers;

/**
 * Pairs list item data with the view type that shows it.
 */
public class ListAdapterItem<T>
{
	private T data;
	private int type;

	public ListAdapterItem(T data, int type)
	{
		this.data = data;
		this.type = type;
	}

	public T getData()
	{
		return data;
	}

	public int getType()
	{
		return type;
	}
}
