package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.Date;

/**
 * An image, either by URL or as raw bytes, with its type and the date it was last changed.
 */
public class DxImage implements Serializable
{
	private static final long serialVersionUID = 0L;
	private byte[] rawData;
	private String type;
	private Date updatedDate;
	private String url;

	public byte[] getRawData()
	{
		return rawData;
	}

	public String getType()
	{
		return type;
	}

	public Date getUpdatedDate()
	{
		return updatedDate;
	}

	public String getUrl()
	{
		return url;
	}

	public void setRawData(byte[] rawData)
	{
		this.rawData = rawData;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setUpdatedDate(Date updatedDate)
	{
		this.updatedDate = updatedDate;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
