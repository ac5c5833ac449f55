/*
 * Presents a BusinessObject as a bus booking being viewed, with each accessor delegating to the
 * object returned by getValue(). Operator code, operator name and schedule code are stored as TP
 * items under fixed keys. Departure time is the start date of the date info, bus type is the
 * object's type, and the departure and arrival points are the "from" and "to" locations. Every
 * location accessor, getter or setter, runs CheckLocation before touching the location info.
 * Booking mode type is the one value that is held in the proxy itself rather than on the wrapped
 * object.
 */
package com.belmeto.sdk.models.business.bus;

import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.models.proxy.BaseBOProxy;

import java.util.Date;

public class BusViewBookingBOProxy extends BaseBOProxy<BusinessObject>
{

	public BusViewBookingBOProxy(BusinessObject businessObject) throws Exception
	{
		super(businessObject);
	}

	public BusViewBookingBOProxy()
	{
	}
	

	/**
	 * Arrival maps to the "to" location, and departure maps to the "from" location.
	 */
	public Location getArrivalLocation()
	{
		BaseBOExtensionMethods.CheckLocation(getValue());
		return this.getValue().getLocationInfo().getToLocation();
	}

	/**
	 * Reads _bookingModeType from this proxy, so the value is not part of the wrapped
	 * BusinessObject.
	 */
	public String getBookingModeType()
	{
		return _bookingModeType;
	}

	public String getBusType()
	{
		return this.getValue().getType();
	}

	/**
	 * Business name and object identifier both return the literal "bus".
	 */
	public String getBusinessName()
	{
		return "bus";
	}

	/**
	 * Reads the start date of the date info; no check is run on getDateInfo() first.
	 */
	public Date getDepartureDateTime()
	{
		return this.getValue().getDateInfo().getStartDate();
	}

	public Location getDepartureLocation()
	{
		BaseBOExtensionMethods.CheckLocation(getValue());
		return this.getValue().getLocationInfo().getFromLocation();
	}

	public String getID()
	{
		return this.getValue().getId();
	}

	public String getName()
	{
		return this.getValue().getName();
	}

	public String getObjectIdentifier()
	{
		return "bus";
	}

	/**
	 * The keys "operatorCode", "operatorName" and "scheduleCode" used by these getters must match
	 * the ones their setters write.
	 */
	public String getOperatorCode()
	{
		return BaseBOExtensions.GetTPItem(getValue(), "operatorCode").getValue();
	}

	public String getOperatorName()
	{
		return BaseBOExtensions.GetTPItem(getValue(), "operatorName").getValue();
	}

	public String getScheduleCode()
	{
		return BaseBOExtensions.GetTPItem(getValue(), "scheduleCode").getValue();
	}

	public void setArrivalLocation(com.belmeto.sdk.models.common.Location location)
	{
		BaseBOExtensionMethods.CheckLocation(getValue());
		this.getValue().getLocationInfo().setToLocation(location);
	}

	public void setBookingModeType(String bookingModeType)
	{
		_bookingModeType = bookingModeType;
	}

	public void setBusType(String busType)
	{
		this.getValue().setType(busType);
	}

	public void setDepartureDateTime(Date dateTime)
	{
		this.getValue().getDateInfo().setStartDate(dateTime);
	}

	public void setDepartureLocation(Location departureLocation)
	{
            BaseBOExtensionMethods.CheckLocation(getValue());
            this.getValue().getLocationInfo().setFromLocation(departureLocation);
	}

	public void setID(String iD)
	{
		this.getValue().setId(iD);
	}

	public void setName(String name)
	{
		this.getValue().setName(name);
	}

	public void setOperatorCode(String operatorCode)
	{
            BaseBOExtensions.SetTPItem(getValue(), "operatorCode", operatorCode);
	}

	public void setOperatorName(String operatorName)
	{
            BaseBOExtensions.SetTPItem(getValue(), "operatorName", operatorName);
	}

	public void setScheduleCode(String scheduleCode)
	{
            BaseBOExtensions.SetTPItem(getValue(), "scheduleCode", scheduleCode);
	}

	private com.belmeto.sdk.models.common.Location arrivalLocation;
	private String busType;
	private String businessName;
	private java.util.Date departureDateTime;
	private com.belmeto.sdk.models.common.Location departureLocation;
	private String id;
	private String name;
	private String objectIdentifier;
	private String operatorCode;
	private String operatorName;
	private String scheduleCode;
	/**
	 * The only field that any method here reads or writes.
	 */
	private String _bookingModeType;
	private String bookingModeType;
}
