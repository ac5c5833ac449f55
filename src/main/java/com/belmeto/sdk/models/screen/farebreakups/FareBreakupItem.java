package com.belmeto.sdk.models.screen.farebreakups;

import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.RateInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a fare breakup. A group entry (type, items) holds line entries; a line entry gives
 * the quantity of a pax type (code) and the amounts charged for it.
 */
public class FareBreakupItem extends Group<List<FareBreakupItem>> implements Serializable
{
	private static final long serialVersionUID = 0L;
	private String displayAmount;
	private List<RateInfo> displayRateInfo;
	private String displayTotalAmount;
	private int quantity;
	private float totalAmount;

	public String getDisplayAmount()
	{
		return displayAmount;
	}

	public List<RateInfo> getDisplayRateInfo()
	{
		return displayRateInfo;
	}

	public String getDisplayTotalAmount()
	{
		return displayTotalAmount;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public float getTotalAmount()
	{
		return totalAmount;
	}

	public void setDisplayAmount(String displayAmount)
	{
		this.displayAmount = displayAmount;
	}

	public void setDisplayRateInfo(List<RateInfo> displayRateInfo)
	{
		this.displayRateInfo = displayRateInfo;
	}

	public void setDisplayTotalAmount(String displayTotalAmount)
	{
		this.displayTotalAmount = displayTotalAmount;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public void setTotalAmount(float totalAmount)
	{
		this.totalAmount = totalAmount;
	}
}
