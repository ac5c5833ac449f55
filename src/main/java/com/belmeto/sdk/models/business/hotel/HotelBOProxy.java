/*
 * Wraps a generic BusinessObject and exposes hotel properties that read and write straight through
 * it, so the proxy holds almost no data of its own. Plain accessors map to top-level fields of the
 * wrapped object. Location, date and contact accessors call a Check* helper on the wrapped object
 * before dereferencing its nested info. Vendor, image and named items are found through static
 * helpers by a type key such as "default" or "banner", or by a name. The bo-taking constructor
 * turns each item group into a group of RoomBOProxy and keeps that list only on the proxy.
 */
package com.belmeto.sdk.models.business.hotel;

import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.common.AmenityInfo;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaymentGatewayInfo;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.Vendor;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.models.proxy.BaseBOProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotelBOProxy extends BaseBOProxy<BusinessObject>
{
/**
 * Same literal that getBusinessName and getObjectIdentifier return.
 */
public final String businessName = "hotel";

// Backing fields; the accessors read and write through the wrapped BusinessObject
@SuppressWarnings("unused")
private List<AmenityInfo> amenities;
@SuppressWarnings("unused")
private float bestAmount;
@SuppressWarnings("unused")
private String category;
@SuppressWarnings("unused")
private List<RateInfo> charges;
@SuppressWarnings("unused")
private Date checkInTime;
@SuppressWarnings("unused")
private Date checkOutTime;
@SuppressWarnings("unused")
private String code;
@SuppressWarnings("unused")
private List<KeyValue<String, String>> config;
@SuppressWarnings("unused")
private String description;
@SuppressWarnings("unused")
private List<RateInfo> displayCharges;
@SuppressWarnings("unused")
private String email;
@SuppressWarnings("unused")
private String fax;
@SuppressWarnings("unused")
private List<DxImage> hotelImages;
@SuppressWarnings("unused")
private String hotelToken;
@SuppressWarnings("unused")
private String hotelUrl;
@SuppressWarnings("unused")
private DxImage image;
@SuppressWarnings("unused")
private double latitude;
@SuppressWarnings("unused")
private DxImage limage;
@SuppressWarnings("unused")
private double longitude;
@SuppressWarnings("unused")
private String name;
@SuppressWarnings("unused")
private String operatorEmail;
@SuppressWarnings("unused")
private List<PaymentGatewayInfo> paymentGatewayChargeDetails;
@SuppressWarnings("unused")
private String phone;
@SuppressWarnings("unused")
private List<Policy> policies;
@SuppressWarnings("unused")
private String provider;
@SuppressWarnings("unused")
private List<String> providers;
@SuppressWarnings("unused")
private double rating;
@SuppressWarnings("unused")
private String ratingType;
@SuppressWarnings("unused")
private boolean specialDeal;
@SuppressWarnings("unused")
private String specialDealDescription;
@SuppressWarnings("unused")
private String specialDealID;
@SuppressWarnings("unused")
private String status;
@SuppressWarnings("unused")
private String vendor;

/**
 * Neither this constructor nor its body attaches a BusinessObject; setValue does that. Until then
 * the rooms list is empty.
 */
public HotelBOProxy()
{
	this.objectIdentifier = "hotel";
	this.rooms = new ArrayList<BusinessObjectGroup<List<RoomBOProxy>>>();
}

/**
 * Declared to throw Exception, so a failure in super(bo) or in any RoomBOProxy construction ends
 * construction. bo itself must be non-null because getItems() is called on it.
 */
public HotelBOProxy(BusinessObject bo) throws Exception {
	super(bo);
	this.objectIdentifier = "hotel";
	this.rooms = new ArrayList<BusinessObjectGroup<List<RoomBOProxy>>>();
	// With no item groups the rooms list stays empty rather than null, so callers can iterate it
	// either way.
	if(bo.getItems()!=null)
	{
		for (BusinessObjectGroup<List<BusinessObjectItem>> group : bo.getItems()) {
			// Copies the group's metadata one setter at a time onto a parallel group typed for
			// RoomBOProxy. The original group objects are not kept.
			BusinessObjectGroup<List<RoomBOProxy>> roomgroup = new BusinessObjectGroup<List<RoomBOProxy>>();
			roomgroup.setCode(group.getCode());
			roomgroup.setConfig(group.getConfig());
			roomgroup.setType(group.getType());
			roomgroup.setSequence(group.getSequence());
			roomgroup.setProperties(group.getProperties());
			roomgroup.setAmount(group.getAmount());
			roomgroup.setDisplayAmount(group.getDisplayAmount());
			// The list is attached to the group before it is filled. The same reference is
			// mutated, so the group sees every room added below.
			List<RoomBOProxy> roomlst = new ArrayList<RoomBOProxy>();
			roomgroup.setItem(roomlst);
			// Each group's item list must be non-null; only the outer list is checked. A group of
			// 3 items becomes a group of 3 RoomBOProxy in the same order.
			for (BusinessObjectItem item : group.getItem()) {
				roomlst.add(new RoomBOProxy(item));
			}
			this.rooms.add(roomgroup);
		}
	}
}

@Override
public String getBusinessName()
{
	return "hotel";
}

/**
 * Written by both constructors, but getObjectIdentifier returns the literal and never reads this
 * field.
 */
private String objectIdentifier;
@Override
public String getObjectIdentifier()	
{
	return "hotel";
}

private String hotelCommonCode;
/**
 * Reads the value of the item looked up under the key "hotelCommonCode"; the setter writes under
 * that same key.
 */
public String getHotelCommonCode()
{
	return BaseBOExtensions.GetTPItem(getValue(), "hotelCommonCode").getValue();
}
public void setHotelCommonCode(String HotelCommonCode)
{
	BaseBOExtensions.SetTPItem(getValue(), "hotelCommonCode", HotelCommonCode);
}

private String locationCode;
public String getLocationCode()
{
	return BaseBOExtensions.GetTPItem(getValue(), "locationCode").getValue();
}
public void setLocationCode(String LocationCode)
{
	BaseBOExtensions.SetTPItem(getValue(), "locationCode", LocationCode);
}

/**
 * Vendor name and provider both come from the vendor of type "default". An empty string is
 * returned when there is none.
 */
public String getVendor()
{
	Vendor v = BaseBOExtensionMethods.FindVendorOfType(getValue(), "default");
	return (v == null) ? "" : v.getName();
}
public void setVendor(String Vendor)
{
	BaseBOExtensionMethods.SetVendorOfType(getValue(),"default",Vendor);
}

public String getProvider()
{
	Vendor v = BaseBOExtensionMethods.FindVendorOfType(getValue(), "default");
	return (v == null) ? "" : v.getProvider();
}

public void setProvider(String Provider)
{
	// Writes only the provider of the default vendor; the vendor name is set separately by
	// setVendor.
	BaseBOExtensionMethods.SetVendorProviderOfType(getValue(),"default",Provider);
}

/**
 * Needs a default vendor to exist: unlike getVendor and getProvider, there is no "" fallback here
 * or in setProviders.
 */
public List<String> getProviders()
{
	Vendor v = BaseBOExtensionMethods.FindVendorOfType(getValue(), "default");
	return v.getDataProviders();

}
public void setProviders(List<String> Providers)
{
	Vendor v = BaseBOExtensionMethods.FindVendorOfType(getValue(), "default");
	v.setDataProviders(Providers);
}

public String getCode()
{
	return getValue().getCode();
}
public void setCode(String Code)
{
	getValue().setCode(Code);
}

/**
 * The hotel token is stored in the wrapped object's generic token field.
 */
public String getHotelToken()
{
	return getValue().getToken();
}
public void setHotelToken(String HotelToken)
{
	getValue().setToken(HotelToken);
}

public String getName()
{
	return getValue().getName();
}
public void setName(String Name)
{
	getValue().setName(Name);
}

public String getCategory()
{
	return getValue().getCategory();
}
public void setCategory(String Category)
{
	getValue().setCategory(Category);
}

public String getDescription()
{
	return getValue().getDescription();
}
public void setDescription(String Description)
{
	getValue().setDescription(Description);
}

public DxImage getImage()
{
	return BaseBOExtensionMethods.GetImageOfType (getValue(), "default");
}
public void setImage(DxImage Image)
{
	BaseBOExtensionMethods.SetImageOfType(getValue(),"default",Image);	
}
	
/**
 * "LImage" is the image of type "banner", kept apart from the "default" image of getImage.
 */
public DxImage getLImage()
{
	return BaseBOExtensionMethods.GetImageOfType (getValue(), "banner");
	
}
public void setLImage(DxImage Image)
{
	BaseBOExtensionMethods.SetImageOfType(getValue(),"banner",Image);	
}

public String getHotelUrl()
{
	return getValue().getUrl();
}
public void setHotelUrl(String HotelUrl)
{
	getValue().setUrl(HotelUrl);
}

/**
 * Returns the wrapped object's own image list, not a copy made here.
 */
public List<DxImage> getHotelImages()
{
	return getValue().getImages();
}
public void setHotelImages(List<DxImage> HotelImages)
{
	getValue().setImages(HotelImages);
}

/**
 * Every location accessor first calls CheckLocation on the wrapped object before
 * getLocationInfo().getFromLocation() is dereferenced. All address parts live on that
 * from-location.
 */
public String getAddress()
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	return getValue().getLocationInfo().getFromLocation().getAddress();
}
public void setAddress(String Address)
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	getValue().getLocationInfo().getFromLocation().setAddress(Address);
}

@SuppressWarnings("unused")
private String address;
@SuppressWarnings("unused")
private String state;
@SuppressWarnings("unused")
private String city;
@SuppressWarnings("unused")
private String country;
@SuppressWarnings("unused")
private String countryCode; 
@SuppressWarnings("unused")
private String zip;
public String getCity()
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	return getValue().getLocationInfo().getFromLocation().getCity();
}
public void setCity(String cty)
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	getValue().getLocationInfo().getFromLocation().setCity(cty);
}

public String getState()
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	return getValue().getLocationInfo().getFromLocation().getState();
}
public void setState(String State)
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	getValue().getLocationInfo().getFromLocation().setState(State);
}

public String getCountry()
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	return getValue().getLocationInfo().getFromLocation().getCountry();
}
public void setCountry(String Country)
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	getValue().getLocationInfo().getFromLocation().setCountry(Country);
}

/**
 * Country code maps to the location's countryID field.
 */
public String getCountryCode()
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	return getValue().getLocationInfo().getFromLocation().getCountryID();
}
public void setCountryCode(String CC)
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	getValue().getLocationInfo().getFromLocation().setCountryID(CC);
}
public String getZip()
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	return getValue().getLocationInfo().getFromLocation().getZipCode();
}
public void setZip(String Zip)
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	getValue().getLocationInfo().getFromLocation().setZipCode(Zip);
}

public double getLatitude()
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	return getValue().getLocationInfo().getFromLocation().getLatitude();
}
public void setLatitude(double latitude)
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	getValue().getLocationInfo().getFromLocation().setLatitude(latitude);
}

public double getLongitude()
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	return getValue().getLocationInfo().getFromLocation().getLongitude();
}
public void setLongitude(double Longitude)
{
	BaseBOExtensionMethods.CheckLocation(getValue());
	getValue().getLocationInfo().getFromLocation().setLongitude(Longitude);
}

/**
 * Check-in and check-out dates are the DateInfo start and end dates. CheckDateInfo is called first
 * on every date accessor.
 */
public Date getCheckInTime()
{
	BaseBOExtensionMethods.CheckDateInfo(getValue());
	return getValue().getDateInfo().getStartDate();
}
public void setCheckInTime(Date CheckInTime)
{
	BaseBOExtensionMethods.CheckDateInfo(getValue());
	getValue().getDateInfo().setStartDate(CheckInTime);
}

public Date getCheckOutTime()
{
	BaseBOExtensionMethods.CheckDateInfo(getValue());
	return getValue().getDateInfo().getEndDate();
}
public void setCheckOutTime(Date checkOutTime)
{
	BaseBOExtensionMethods.CheckDateInfo(getValue());
	getValue().getDateInfo().setEndDate(checkOutTime);
}

/**
 * A string view of the same DateInfo as getCheckInTime, using its start and end time fields.
 * Setting a time leaves the dates untouched.
 */
public String getHotelCheckinTime()
{
	BaseBOExtensionMethods.CheckDateInfo(getValue());
	return getValue().getDateInfo().getStartTime();
}
public void setHotelCheckinTime(String HotelCheckinTime)
{
	BaseBOExtensionMethods.CheckDateInfo(getValue());
	getValue().getDateInfo().setStartTime(HotelCheckinTime);
}

public String getHotelCheckOutTime()
{
	BaseBOExtensionMethods.CheckDateInfo(getValue());
	return getValue().getDateInfo().getEndTime();
}
public void setHotelCheckOutTime(String HotelCheckOutTime)
{
	BaseBOExtensionMethods.CheckDateInfo(getValue());
	getValue().getDateInfo().setEndTime(HotelCheckOutTime);
}

/**
 * Contact accessors call CheckContactInformation before reading or writing. The plain email and
 * the operator (work) email are separate fields.
 */
public String getEmail()
{
	BaseBOExtensionMethods.CheckContactInformation(getValue());
	return getValue().getContactInformation().getEmail();
}
public void setEmail(String Email)
{
	BaseBOExtensionMethods.CheckContactInformation(getValue());
	getValue().getContactInformation().setEmail(Email);
}

public String getOperatorEmail()
{
	BaseBOExtensionMethods.CheckContactInformation(getValue());
	return getValue().getContactInformation().getWorkEmail();
}
public void setOperatorEmail(String OperatorEmail)
{
	BaseBOExtensionMethods.CheckContactInformation(getValue());
	getValue().getContactInformation().setWorkEmail(OperatorEmail);
}

public String getStatus()
{
	return getValue().getStatus();
}
public void setStatus(String status)
{
	getValue().setStatus(status);;
}

public String getPhone()
{
	BaseBOExtensionMethods.CheckContactInformation(getValue());
	return getValue().getContactInformation().getPhoneNumber();
}
public void setPhone(String Phone)
{
	BaseBOExtensionMethods.CheckContactInformation(getValue());
	getValue().getContactInformation().setPhoneNumber(Phone);;
}

public String getFax()
{
	BaseBOExtensionMethods.CheckContactInformation(getValue());
	return getValue().getContactInformation().getFax();
}
public void setFax(String fax)
{
	BaseBOExtensionMethods.CheckContactInformation(getValue());
	getValue().getContactInformation().setFax(fax);;
}

public double getRating()
{
	return getValue().getRating();
}
public void setRating(double Rating)
{
	getValue().setRating(Rating);;
}

public String getRatingType()
{
	return getValue().getRatingType();
}
public void setRatingType(String RatingType)
{
	getValue().setRatingType(RatingType);;
}

/**
 * Read-only here, like getDisplayAmount and getDisplayStrikeThroughAmount; no setter writes them
 * through this proxy.
 */
public float getStrikeThroughAmount()
{
	return getValue().getStrikeThroughAmount();
}

/**
 * The "best amount" is the wrapped object's general amount field.
 */
public float getBestAmount()
{
	return getValue().getAmount();
}
public void setBestAmount(float Amount)
{
	getValue().setAmount(Amount);;
}

public String getDisplayAmount()
{
	return getValue().getDisplayAmount();
}

public String getDisplayStrikeThroughAmount()
{
	return getValue().getDisplayStrikeThroughAmount();
}

public List<Policy> getPolicies()
{
	return getValue().getPolicies();
}
public void setPolicies(List<Policy> Policies)
{
	getValue().setPolicies(Policies);
}

public List<AmenityInfo> getAmenities()
{
	return getValue().getAmenities();
}
public void setAmenities(List<AmenityInfo> amenities)
{
	getValue().setAmenities(amenities);
}

/**
 * Display charges map to displayRateInfo and charges map to rateInfo. The two lists are set
 * independently.
 */
public List<RateInfo> getDisplayCharges()
{
	return getValue().getDisplayRateInfo();
}
public void setDisplayCharges(List<RateInfo> DisplayCharges)
{
	getValue().setDisplayRateInfo(DisplayCharges);
}

public List<RateInfo> getCharges()
{
	return getValue().getRateInfo();
}

public void setCharges(List<RateInfo> Charges)
{
	getValue().setRateInfo(Charges);
}

public List<PaymentGatewayInfo> getPaymentGatewayChargeDetails()
{
	return getValue().getPaymentGatewayInfo();
}
public void setPaymentGatewayChargeDetails(List<PaymentGatewayInfo> paymentgatewaychargedetails)
{
	getValue().setPaymentGatewayInfo(paymentgatewaychargedetails);
}

/**
 * Mirrors the inherited _v; setValue and toBusinessObject keep the two pointing at the same
 * object.
 */
private BusinessObject valueBusinessObject;

/**
 * Assigns both references, so code using either the local field or _v sees the new object.
 */
public void setValue(BusinessObject bo)
{
	this.valueBusinessObject = bo;
	_v = valueBusinessObject;
}

/**
 * Refreshes the local field from _v before returning it. An object placed in _v by other code is
 * what gets returned.
 */
public BusinessObject toBusinessObject()
{
	valueBusinessObject = (BusinessObject)_v;
	return valueBusinessObject;
}


public List<KeyValue<String,String>> getConfig()
{
	return getValue().getConfig();
}
public void setConfig(List<KeyValue<String,String>> config)
{
	getValue().setConfig(config);
}

/**
 * Backed by the same flag as isSpecialDeal. For example, setSpecialDeal(true) makes
 * isHasSpecialDeal() return true.
 */
public boolean isHasSpecialDeal()
{
	return getValue().isHasSpecialDeal();
}
public void setHasSpecialDeal(boolean hasSpecialDeal)
{
	getValue().setHasSpecialDeal(hasSpecialDeal);;
}

public String getSpecialDealDescription()
{
	return getValue().getSpecialDealDescription();
}
public void setSpecialDealDescription(String specialDealDescription)
{
	getValue().setSpecialDealDescription(specialDealDescription);;
}

public String getSpecialDealID()
{
	return getValue().getSpecialDealID(); 
}
public void setSpecialDealID(String specialDealID)
{
	getValue().setSpecialDealID(specialDealID);
}

/**
 * Second name for the has-special-deal flag; both getters read isHasSpecialDeal on the wrapped
 * object.
 */
public boolean isSpecialDeal()
{

	return getValue().isHasSpecialDeal();
}
public void setSpecialDeal(boolean specialDeal)
{
	getValue().setHasSpecialDeal(specialDeal);
}



/**
 * Rooms live only on the proxy. The wrapped object's items are read once in the constructor and
 * never written from here.
 */
@SuppressWarnings("unused")
private List<BusinessObjectGroup<List<RoomBOProxy>>> rooms;

	/**
	 * Returns the proxy's own list, so adding or removing groups through it changes what later
	 * calls see.
	 */
	public List<BusinessObjectGroup<List<RoomBOProxy>>> getRooms()
	{
		return rooms;
	}

	/**
	 * Replaces the list reference, with null allowed. The wrapped object's items stay as they
	 * were.
	 */
	public void setRooms(List<BusinessObjectGroup<List<RoomBOProxy>>> rooms)
	{
		this.rooms = rooms;
	}

}
