package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.Date;

/**
 * A date range with optional times of day, as text (for example "10:30").
 */
public class DateInfo implements Serializable
{
	private static final long serialVersionUID = 0L;
	private Date endDate;
	private String endTime;
	private Date startDate;
	private String startTime;

	public Date getEndDate()
	{
		return endDate;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}
}
