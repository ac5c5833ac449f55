package com.belmeto.sdk.models.screen.base;

import java.io.Serializable;

/**
 * Screen context carried by every request: the business the screen belongs to, the culture code
 * and the app's accent colour. Each stays null until set.
 */
public class ScreenInfo implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String accentColor;
	private String business;
	private String cultureCode;

	public String getAccentColor()
	{
		return accentColor;
	}

	public String getBusiness()
	{
		return business;
	}

	public String getCultureCode()
	{
		return cultureCode;
	}

	public void setAccentColor(String accentColor)
	{
		this.accentColor = accentColor;
	}

	public void setBusiness(String business)
	{
		this.business = business;
	}

	public void setCultureCode(String cultureCode)
	{
		this.cultureCode = cultureCode;
	}
}
