package com.belmeto.sdk.models.screen.base;

import com.belmeto.sdk.models.common.StatusInfo;

import java.io.Serializable;

/**
 * Outcome of a screen call: a status code (see StatusInfo) and a message to show. The code reads
 * 0, Success, when the server sends none.
 */
public class ScreenStatus implements Serializable
{
	private static final long serialVersionUID = 0L;
	private int code;
	private String message;

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * Maps the code to its StatusInfo constant; an unknown code gives UnknownError.
	 */
	public StatusInfo toStatusInfo()
	{
		return StatusInfo.forValue(code);
	}
}
