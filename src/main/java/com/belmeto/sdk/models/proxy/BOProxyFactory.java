/*
 * Maps the names "bus", "air" and "hotel" to proxy classes, either as a new instance or as the
 * class object. Names match case-sensitively.
 */
package com.belmeto.sdk.models.proxy;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.business.air.FlightOptionBOProxy;
import com.belmeto.sdk.models.business.bus.BusBOProxy;
import com.belmeto.sdk.models.business.hotel.HotelBOProxy;

public class BOProxyFactory
{
	public BOProxyFactory()
	{
	}

	/**
	 * Any other name gives null, and a null name throws NullPointerException from the string
	 * switch. The cast is unchecked, so the concrete proxy comes back typed as a general one.
	 */
	public static BaseBOProxy<BusinessObject> CreateInstance(String proxyType)
	{
		BaseBOProxy<? extends BusinessObject> value = null;
		switch (proxyType)
		{
			case "bus":
				value = new BusBOProxy();
				break;
			case "air":
				value = new FlightOptionBOProxy();
				break;
			case "hotel":
				value = new HotelBOProxy();
				break;
			default:
				break;
		}

		return (BaseBOProxy<BusinessObject>) value;
	}

	/**
	 * Returns a Class object typed as Object, or null for an unknown name.
	 */
	public static Object GetProxyType(String proxyName)
	{
		switch (proxyName)
		{
			case "bus":
				return BusBOProxy.class;
			case "air":
				return FlightOptionBOProxy.class;
			case "hotel":
				return HotelBOProxy.class;
			default:
				return null;
		}
	}
}
