package com.belmeto.sdk.models.common;

import java.io.Serializable;

/**
 * A traveller on a seat.
 */
public class TravelersInfo implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String age;
	private String gender;
	private String name;
	private String seatNo;

	public String getAge()
	{
		return age;
	}

	public String getGender()
	{
		return gender;
	}

	public String getName()
	{
		return name;
	}

	public String getSeatNo()
	{
		return seatNo;
	}

	public void setAge(String age)
	{
		this.age = age;
	}

	public void setGender(String gender)
	{
		this.gender = gender;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSeatNo(String seatNo)
	{
		this.seatNo = seatNo;
	}
}
