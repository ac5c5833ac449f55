/*
 * Holds an attachment's name and rawDat string, both null until set. The class does not implement
 * Serializable.
 */
package com.belmeto.sdk.models.common;

public class AttachmentInfo
{
	private String name;
	private String rawDat;

	public String getName()
	{
		return name;
	}

	public String getRawDat()
	{
		return rawDat;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setRawDat(String rawDat)
	{
		this.rawDat = rawDat;
	}
}
