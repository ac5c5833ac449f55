/*
 * Exposes one flight segment as typed properties over a generic BusinessObjectItem held by the
 * base proxy, and every getter and setter reads or writes through to that item rather than to
 * fields of its own. Plain values map onto the item's own properties (code, status, token,
 * durations, stops). Free-form strings map onto keyed TP items, dates onto the item's date info,
 * and endpoints onto its location info. Carriers and the image map onto entries tagged by type. A
 * getter and setter for the same property pass the same key or tag, so a value written through one
 * is read back by the other.
 */
package com.belmeto.sdk.models.business.air;

import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.models.common.Vendor;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.models.proxy.BaseBOProxy;

import java.util.Date;
import java.util.List;

public class FlightBOProxy extends BaseBOProxy<BusinessObjectItem> {
    /**
     * These are returned by getBusinessName and getObjectIdentifier, so together "air" and
     * "flight" name this proxy's kind; they are final instance fields, not static constants, so
     * each instance carries its own copy.
     */
    public final String businessName = "air";
    public final String objectIdentifier = "flight";

    private Vendor airline;
    private Date arrival;
    private String baggageFeeUrl;
    private String cabinclass;
    private String cabinclasscode;
    private List<KeyValue<String, String>> config;
    private Date departure;
    private Location destination;
    private String equipment;
    private DxImage flightImage;
    private String flightNumber;
    private String flightStatus;
    private String flightToken;
    private List<StopInfo> haltDetails;
    private long journeyduration;
    private String landingDurationMsg;
    private long layOverTime;
    private String mealType;
    private Vendor operatingAirline;
    private Location origin;
    private int sequanceNumber;
    private int stops;
    private String trip;

    /**
     * Hands the item to the base proxy and propagates whatever that throws; FlightOptionBOProxy
     * relies on this when it wraps each item of a group.
     */
    public FlightBOProxy(BusinessObjectItem be) throws Exception{
        super(be);
    }

    /**
     * Sets nothing itself; every accessor below goes through getValue(), so a value must be in
     * place before any of them is called.
     */
    public FlightBOProxy(){}

    /**
     * Vendors are looked up by a type tag on the item: "airline" here and "operatingAirline" in
     * getOperatingAirline, so the two carriers are stored as separate entries and each setter must
     * use the same tag as its getter.
     */
    public Vendor getAirline(){
        return BaseBOExtensionMethods.FindVendorOfType(getValue(), "airline");
        }

    /**
     * Arrival and departure are the end date and start date of the same date info; CheckDateInfo
     * runs before getDateInfo() is dereferenced, and every date getter and setter keeps that
     * order.
     */
    public Date getArrival(){
        BaseBOExtensionMethods.CheckDateInfo(getValue());
        return getValue().getDateInfo().getEndDate();
        }

    /**
     * Free-form strings are stored as keyed TP items, and the keys are spelled as passed here
     * ("cabinClass", "cabinClassCode", and so on), which differ in case from the method names, so
     * a setter must pass exactly the key its getter reads.
     */
    public String getBaggageFeeUrl(){
        return BaseBOExtensions.GetTPItem(getValue(), "baggageFeeUrl").getValue();
        }

    @Override
    public String getBusinessName() {
        return businessName;
        }

    public String getCabinclass(){
        return BaseBOExtensions.GetTPItem(getValue(), "cabinClass").getValue();
        }

    public String getCabinclasscode(){
        return BaseBOExtensions.GetTPItem(getValue(), "cabinClassCode").getValue();
        }

    public List<KeyValue<String,String>> getConfig(){
        return getValue().getConfig();
        }

    public Date getDeparture(){
        BaseBOExtensionMethods.CheckDateInfo(getValue());
        return getValue().getDateInfo().getStartDate();
        }

    /**
     * Destination is the location info's to-location and origin is its from-location, each reached
     * only after CheckLocation has run.
     */
    public Location getDestination(){
        BaseBOExtensionMethods.CheckLocation(getValue());
        return getValue().getLocationInfo().getToLocation();
        }

    public String getEquipment(){
        return BaseBOExtensions.GetTPItem(getValue(), "equipment").getValue();
        }

    public DxImage getFlightImage(){
        return BaseBOExtensionMethods.GetImageOfType(getValue(), "default");
        }

    /**
     * The flight number has no property of its own on the item; it is stored as the item's code,
     * just as the flight token and status use the item's generic token and status.
     */
    public String getFlightNumber(){
        return getValue().getCode();
        }

    public String getFlightStatus(){
        return getValue().getStatus();
        }

    public String getFlightToken(){
        return getValue().getToken();
        }

    /**
     * Unlike the other accessors this reads the base field _v directly, and returns what
     * FindInGroupCollectionWithCode yields for the code "halts" among the item's stop info; there
     * is no matching setter.
     */
    public List<StopInfo> getHaltDetails(){
        return BaseBOExtensions.FindInGroupCollectionWithCode(_v.getStopInfo(), "halts");
        }

    public long getJourneyduration(){
        return getValue().getJourneyDuration();
        }

    public String getLandingDurationMsg(){
        return BaseBOExtensions.GetTPItem(getValue(), "landingDurationMsg").getValue();
        }

    public long getLayOverTime(){
        return getValue().getLayOverDuration();
        }

    public String getMealType(){
        return BaseBOExtensions.GetTPItem(getValue(), "mealType").getValue();
        }

    @Override
    public String getObjectIdentifier() {
        return objectIdentifier;
    }

    public Vendor getOperatingAirline(){
        return BaseBOExtensionMethods.FindVendorOfType(getValue(), "operatingAirline");
        }

    public Location getOrigin(){
        BaseBOExtensionMethods.CheckLocation(getValue());
        return getValue().getLocationInfo().getFromLocation();
        }

    public int getSequanceNumber() {
        return getValue().getSequenceNumber();
    }

    public int getStops() {
        return getValue().getStops();
    }

    public String getTrip(){
        return BaseBOExtensions.GetTPItem(getValue(), "trip").getValue();
        }

    public void setAirline(Vendor airline){
        // Stores under the same "airline" tag that getAirline searches for, so a later read
        // returns this vendor.
        BaseBOExtensionMethods.SetVendorOfType(getValue(), "airline", airline);
        }

    public void setArrival(Date arrival){
        BaseBOExtensionMethods.CheckDateInfo(getValue());
        getValue().getDateInfo().setEndDate(arrival);
        }

    public void setBaggageFeeUrl(String baggageFeeUrl){
        BaseBOExtensions.SetTPItem(getValue(), "baggageFeeUrl", baggageFeeUrl);
        }

    public void setCabinclass(String cabinclass){
        BaseBOExtensions.SetTPItem(getValue(), "cabinClass", cabinclass);
        }

    public void setCabinclasscode(String cabinclasscode){
        BaseBOExtensions.SetTPItem(getValue(), "cabinClassCode", cabinclasscode);
        }

    public void setConfig(List<KeyValue<String,String>> config){
        getValue().setConfig(config);
        }

    public void setDeparture(Date departure){
        BaseBOExtensionMethods.CheckDateInfo(getValue());
        getValue().getDateInfo().setStartDate(departure);
        }

    public void setDestination(Location destination){
        BaseBOExtensionMethods.CheckLocation(getValue());
        getValue().getLocationInfo().setToLocation(destination);
        }

    public void setEquipment(String equipment){
        BaseBOExtensions.SetTPItem(getValue(), "equipment", equipment);
        }

    /**
     * The image is stored and read under the type "default", the same tag FlightOptionBOProxy uses
     * for its own image.
     */
    public void setFlightImage(DxImage flightImage){
        BaseBOExtensionMethods.SetImageOfType(getValue(), "default", flightImage);
        }

    public void setFlightNumber(String flightNumber){
        getValue().setCode(flightNumber);
        }

    public void setFlightStatus(String status){
        getValue().setStatus(status);
        }

    public void setFlightToken(String flightToken){
        getValue().setToken(flightToken);
        }

    public void setJourneyduration(long journeyduration){
        getValue().setJourneyDuration(journeyduration);
        }

    public void setLandingDurationMsg(String landingDurationMsg){
        BaseBOExtensions.SetTPItem(getValue(), "landingDurationMsg", landingDurationMsg);
        }

    public void setLayOverTime(long layOverTime){
        getValue().setLayOverDuration(layOverTime);
        }

    public void setMealType(String mealType){
        BaseBOExtensions.SetTPItem(getValue(), "mealType", mealType);
        }

    public void setOperatingAirline(Vendor operatingAirline){
        BaseBOExtensionMethods.SetVendorOfType(getValue(),"operatingAirline",operatingAirline);
        }

    public void setOrigin(Location origin){
        BaseBOExtensionMethods.CheckLocation(getValue());
        getValue().getLocationInfo().setFromLocation(origin);
        }

    public void setSequanceNumber(int sequanceNumber) {
        getValue().setSequenceNumber(sequanceNumber);
    }

    public void setStops(int stops) {
        getValue().setStops(stops);
    }

    public void setTrip(String trip){
        BaseBOExtensions.SetTPItem(getValue(), "trip", trip);
        }
}
