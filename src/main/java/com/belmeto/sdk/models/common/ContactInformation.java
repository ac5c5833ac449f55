package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * Contact details of a person or place. Every field stays null until set.
 */
public class ContactInformation implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String email;
	private String fax;
	private String homePhoneNumber;
	private String homePhoneNumberCountryCode;
	private String name;
	private String phoneNumber;
	private String phoneNumberCountryCode;
	private String workEmail;

	public String getEmail()
	{
		return email;
	}

	public String getFax()
	{
		return fax;
	}

	public String getHomePhoneNumber()
	{
		return homePhoneNumber;
	}

	public String getHomePhoneNumberCountryCode()
	{
		return homePhoneNumberCountryCode;
	}

	public String getName()
	{
		return name;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public String getPhoneNumberCountryCode()
	{
		return phoneNumberCountryCode;
	}

	public String getWorkEmail()
	{
		return workEmail;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setFax(String fax)
	{
		this.fax = fax;
	}

	public void setHomePhoneNumber(String homePhoneNumber)
	{
		this.homePhoneNumber = homePhoneNumber;
	}

	public void setHomePhoneNumberCountryCode(String homePhoneNumberCountryCode)
	{
		this.homePhoneNumberCountryCode = homePhoneNumberCountryCode;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public void setPhoneNumberCountryCode(String phoneNumberCountryCode)
	{
		this.phoneNumberCountryCode = phoneNumberCountryCode;
	}

	public void setWorkEmail(String workEmail)
	{
		this.workEmail = workEmail;
	}
}
