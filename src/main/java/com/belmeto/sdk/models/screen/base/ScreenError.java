/*
 * Serializable bean for one error entry in a screen response: an integer status plus a reference
 * id, a reference token and an extra description. All fields start null or zero and have plain
 * getters and setters.
 */
package com.belmeto.sdk.models.screen.base;

import java.io.Serializable;

public class ScreenError implements Serializable
{
	private String extraDescription;
	private String referenceId;
	private String referenceToken;
	/**
	 * Zero until setStatus is called.
	 */
	private int status;

	public String getExtraDescription()
	{
		return extraDescription;
	}

	public String getReferenceId()
	{
		return referenceId;
	}

	public String getReferenceToken()
	{
		return referenceToken;
	}

	public int getStatus()
	{
		return status;
	}

	public void setExtraDescription(String extraDescription)
	{
		this.extraDescription = extraDescription;
	}

	public void setReferenceId(String referenceId)
	{
		this.referenceId = referenceId;
	}

	public void setReferenceToken(String referenceToken)
	{
		this.referenceToken = referenceToken;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
