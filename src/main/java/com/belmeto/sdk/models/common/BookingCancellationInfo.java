/*
 * Groups the parts of a booking cancellation: the booking information, its itinerary item, the
 * cancellation rates, the travellers and the policy. The class does not implement Serializable.
 * Every field starts null, so callers need to check each getter's result.
 */
package com.belmeto.sdk.models.common;

import com.belmeto.sdk.models.base.BusinessObject;

import java.util.List;

public class BookingCancellationInfo
{
	/**
	 * Java generics are invariant, so a BookingInformation with a type argument more specific than
	 * BusinessObject cannot be assigned here without a cast.
	 */
	private BookingInformation<BusinessObject> bookingInformation;
	private ItineraryItem itinerary;
	private List<RateInfo> cancellationRates;
	private List<Traveller> travellers;
	private PolicyInfo policyInfo;

	public BookingInformation<BusinessObject> getBookingInformation()
	{
		return bookingInformation;
	}

	public List<RateInfo> getCancellationRates()
	{
		return cancellationRates;
	}

	public ItineraryItem getItinerary()
	{
		return itinerary;
	}

	public PolicyInfo getPolicyInfo()
	{
		return policyInfo;
	}

	public List<Traveller> getTravellers()
	{
		return travellers;
	}

	public void setBookingInformation(BookingInformation<BusinessObject> bookingInformation)
	{
		this.bookingInformation = bookingInformation;
	}

	public void setCancellationRates(List<RateInfo> cancellationRates)
	{
		this.cancellationRates = cancellationRates;
	}

	public void setItinerary(ItineraryItem itinerary)
	{
		this.itinerary = itinerary;
	}

	public void setPolicyInfo(PolicyInfo policyInfo)
	{
		this.policyInfo = policyInfo;
	}

	public void setTravellers(List<Traveller> travellers)
	{
		this.travellers = travellers;
	}
}
