/*
 * Serializable holder of baggage charges. It keeps a separate amount, description and request
 * preference for departure and arrival, plus a shared currency symbol, detail text and charge
 * percentage. The accessors only store and return values; nothing here adds amounts or applies the
 * percentage.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class BaggageInfo implements Serializable
{
	private static final long serialVersionUID = 0L;
	/**
	 * The amounts and chargePercentage are doubles that read 0.0 when never set, so a missing
	 * charge looks the same as a zero charge. Binary doubles cannot hold every decimal amount
	 * exactly; for example, 0.1 + 0.2 evaluates to 0.30000000000000004.
	 */
	private double arrivalAmount;
	private String arrivalDescription;
	private double departureAmount;
	private String departureDescription;
	private String currencySymbol;
	private String detail;
	/**
	 * No range is enforced, so a negative value or one above 100 is stored as given.
	 */
	private double chargePercentage;
	private String departureRequestPref;
	private String arrivalRequestPref;

	public double getArrivalAmount()
	{
		return arrivalAmount;
	}

	public String getArrivalDescription()
	{
		return arrivalDescription;
	}

	public String getArrivalRequestPref()
	{
		return arrivalRequestPref;
	}

	public double getChargePercentage()
	{
		return chargePercentage;
	}

	public String getCurrencySymbol()
	{
		return currencySymbol;
	}

	public double getDepartureAmount()
	{
		return departureAmount;
	}

	public String getDepartureDescription()
	{
		return departureDescription;
	}

	public String getDepartureRequestPref()
	{
		return departureRequestPref;
	}

	public String getDetail()
	{
		return detail;
	}

	public void setArrivalAmount(double arrivalAmount)
	{
		this.arrivalAmount = arrivalAmount;
	}

	public void setArrivalDescription(String arrivalDescription)
	{
		this.arrivalDescription = arrivalDescription;
	}

	public void setArrivalRequestPref(String arrivalRequestPref)
	{
		this.arrivalRequestPref = arrivalRequestPref;
	}

	public void setChargePercentage(double chargePercentage)
	{
		this.chargePercentage = chargePercentage;
	}

	public void setCurrencySymbol(String currencySymbol)
	{
		this.currencySymbol = currencySymbol;
	}

	public void setDepartureAmount(double departureAmount)
	{
		this.departureAmount = departureAmount;
	}

	public void setDepartureDescription(String departureDescription)
	{
		this.departureDescription = departureDescription;
	}

	public void setDepartureRequestPref(String departureRequestPref)
	{
		this.departureRequestPref = departureRequestPref;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}
}
