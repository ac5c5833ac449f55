/*
 * Presents one bookable flight option as typed properties over a BusinessObject, reading and
 * writing fare, status, flag, vendor and trip data straight through to that object. The
 * constructor also turns the object's item groups into groups of FlightBOProxy, one proxy per
 * item, keeping each group's code and config, so callers get the option's segments as flight
 * proxies. That proxy list is the only state kept apart from the object. The object itself is
 * reached through getValue(), which casts the base field _v, and setValue keeps that field and a
 * typed reference to it in step.
 */
package com.belmeto.sdk.models.business.air;

import android.text.TextUtils;

import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.PaymentGatewayInfo;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.Vendor;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.models.proxy.BaseBOProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightOptionBOProxy extends BaseBOProxy<BusinessObject> {
    public final String businessName = "air";
    public final String objectIdentifier = "flightOption";

    private float amount;
    private String bookAndPayLaterVoidDays;
    private List<RateInfo> charges;
    private List<KeyValue<String, String>> config;
    private String displayAmount;
    private List<RateInfo> DisplayCharges;
    private String displayOriginalAmount;
    private String fareType;
    private DxImage flightImage;
    private String flightNumber;
    private String flightOptionToken;
    private boolean instantBooking;
    private boolean isBookAndPayLater;
    private boolean isCheckAvailEnabled;
    private boolean isDomestic;
    private boolean isPassportMandatory;
    private long journeyDuration;
    private List<PaymentGatewayInfo> paymentGatewayChargeDetails;
    private List<Policy> policies;
    private String provider;
    private String status;
    private List<Integer> stopDetails;
    private int stops;
    private Date ticketTimeLimit;
    private int totalDuration;
    private List<PaxInfo> travellerPriceDetail;
    private LocationInfo tripLocationDetails;
    private String tripType;
    /**
     * Holds _v cast to BusinessObject; it is refreshed by every getValue() call and assigned
     * together with _v in setValue.
     */
    private BusinessObject valueBusinessObject;
    private String vendor;

    /**
     * Built once in the constructor from the object's item groups; it stays null when the object
     * has no items or when the no-arg constructor is used.
     */
    private List<Group<List<FlightBOProxy>>> flights;

    public FlightOptionBOProxy(BusinessObject bo) throws Exception {
        super(bo);
        // super(bo) already receives the object; setValue then stores it both in _v and in the
        // typed field so that getValue() has a BusinessObject to return.
        setValue(bo);
        // When there are no items, flights is left null rather than set to an empty list.
        if (bo.getItems() != null) {
            flights = new ArrayList<>();
            // Each source group becomes a new group with the same code and config, whose item is a
            // list of flight proxies in item order; for example, groups A with two items and B
            // with one give flights two groups holding two proxies and one proxy.
            for (Group itemGroup : bo.getItems()) {
                Group<List<FlightBOProxy>> flightGroup = new Group<>();
                flightGroup.setCode(itemGroup.getCode());
                flightGroup.setConfig(itemGroup.getConfig());
                List<FlightBOProxy> flightProxies = new ArrayList<>();
                // The cast is unchecked, so each group's item must be a list of
                // BusinessObjectItem, or the loop throws ClassCastException at the first element
                // of another type; an exception from any FlightBOProxy constructor aborts the
                // whole construction.
                for (BusinessObjectItem flightItem : (List<BusinessObjectItem>) itemGroup.getItem()) {
                    flightProxies.add(new FlightBOProxy(flightItem));
                }
                flightGroup.setItem(flightProxies);
                flights.add(flightGroup);
            }
        }
    }

    public FlightOptionBOProxy() {
    }

    private void setVendor(String vCode) {
        BaseBOExtensionMethods.SetVendorOfType(getValue(), "default", vCode);
    }

    public float getAmount() {
        return getValue().getAmount();
    }

    public String getBookAndPayLaterVoidDays() {
        return BaseBOExtensions.GetTPItem(getValue(), "bookAndPayLaterVoidDays").getValue();
    }

    @Override
    public String getBusinessName() {
        return businessName;
    }

    /**
     * Charges and display charges map to two separate rate-info lists on the object, rateInfo and
     * displayRateInfo.
     */
    public List<RateInfo> getCharges() {
        return getValue().getRateInfo();
    }

    public List<KeyValue<String, String>> getConfig() {
        return getValue().getConfig();
    }

    public String getDisplayAmount() {
        return getValue().getDisplayAmount();
    }

    public List<RateInfo> getDisplayCharges() {
        return getValue().getDisplayRateInfo();
    }

    public String getDisplayOriginalAmount() {
        return getValue().getDisplayOriginalAmount();
    }

    /**
     * Strike-through values are read-only in this proxy, since no setter writes them.
     */
    public String getDisplayStrikeThroughAmount() {
        return getValue().getDisplayStrikeThroughAmount();
    }

    public String getFareType() {
        return getValue().getFareType();
    }

    public DxImage getFlightImage() {
        return BaseBOExtensionMethods.GetImageOfType(getValue(), "default");
    }

    public String getFlightNumber() {
        return getValue().getCode();
    }

    public String getFlightOptionToken() {
        return getValue().getToken();
    }

    /**
     * Returns the list itself, so changes a caller makes to it are visible to this proxy.
     */
    public List<Group<List<FlightBOProxy>>> getFlights() {
        return flights;
    }

    public boolean getInstantBooking() {
        // A flag that was never put is null in the map and reads as false.
        return Boolean.TRUE.equals(getValue().getFlags().get("instantBooking"));
    }

    public boolean getIsDomestic() {
        return Boolean.TRUE.equals(getValue().getFlags().get("isDomestic"));
    }

    public boolean getIsPassportMandatory() {
        return Boolean.TRUE.equals(getValue().getFlags().get("isPassportMandatory"));
    }

    public long getJourneyDuration() {
        return getValue().getJourneyDuration();
    }

    @Override
    public String getObjectIdentifier() {
        return objectIdentifier;
    }

    public List<PaymentGatewayInfo> getPaymentGatewayChargeDetails() {
        return getValue().getPaymentGatewayInfo();
    }

    public List<Policy> getPolicies() {
        return getValue().getPolicies();
    }

    /**
     * Provider and vendor name both come from the vendor of type "default"; when there is none,
     * both return an empty string rather than null.
     */
    public String getProvider() {
        Vendor v = BaseBOExtensionMethods.FindVendorOfType(getValue(), "default");
        return v != null ? v.getProvider() : "";
    }

    public String getStatus() {
        return getValue().getStatus();
    }

    public List<Integer> getStopDetails() {
        return getValue().getStopDetails();
    }

    public int getStops() {
        return getValue().getStops();
    }

    public float getStrikeThroughAmount() {
        return getValue().getStrikeThroughAmount();
    }

    public Date getTicketTimeLimit() {
        return getValue().getTicketTimeLimit();
    }

    public int getTotalDuration() {
        return getValue().getTotalDuration();
    }

    public List<PaxInfo> getTravellerPriceDetail() {
        return getValue().getPaxInfo();
    }

    public LocationInfo getTripLocationDetails() {
        return getValue().getLocationInfo();
    }

    /**
     * The object's own trip type is used when TextUtils.isEmpty finds it neither null nor of zero
     * length; otherwise the config entries are searched.
     */
    public String getTripType() {
        String tripType = "";
        if (!TextUtils.isEmpty(getValue().getTripType())) {
            tripType = getValue().getTripType();
        } else {
            KeyValue<String, String> tripTypeItem = null;
            // The loop does not stop at a match and compares keys ignoring case, so the last
            // matching entry wins: with config [("tripType","A"), ("TRIPTYPE","B")] the result is
            // "B". When nothing matches, the result stays empty.
            for (KeyValue<String, String> skv : getValue().getConfig()) {
                if (skv.getKey().equalsIgnoreCase("TripType")) {
                    tripTypeItem = skv;
                }
            }
            if (tripTypeItem != null) {
                tripType = tripTypeItem.getValue();
            }
        }


        return tripType;
    }

    /**
     * Each call casts _v again and refreshes the typed field, so a value assigned to the base
     * field is still seen here; a _v that is not a BusinessObject fails with ClassCastException.
     */
    @Override
    public BusinessObject getValue() {
        valueBusinessObject = (BusinessObject) _v;
        return valueBusinessObject;
    }

    public String getVendor() {
        Vendor v = BaseBOExtensionMethods.FindVendorOfType(getValue(), "default");
        return v != null ? v.getName() : "";
    }

    public boolean isBookAndPayLater() {
        return getValue().isBookAndPayLater();
    }

    public boolean isCheckAvailEnabled() {
        return getValue().isCheckAvailEnabled();
    }

    public void setAmount(float amount) {
        getValue().setAmount(amount);
    }

    public void setBookAndPayLater(boolean isBookAndPayLater) {
        getValue().setBookAndPayLater(isBookAndPayLater);
    }

    public void setBookAndPayLaterVoidDays(String bookAndPayLaterVoidDays) {
        BaseBOExtensions.SetTPItem(getValue(), "bookAndPayLaterVoidDays", bookAndPayLaterVoidDays);
    }

    public void setCharges(List<RateInfo> charges) {
        getValue().setRateInfo(charges);
    }

    public void setCheckAvailEnabled(boolean isCheckAvailEnabled) {
        getValue().setCheckAvailEnabled(isCheckAvailEnabled);
    }

    public void setConfig(List<KeyValue<String, String>> config) {
        getValue().setConfig(config);
    }

    public void setDisplayAmount(String displayAmount) {
        getValue().setDisplayAmount(displayAmount);
    }

    public void setDisplayCharges(List<RateInfo> displayCharges) {
        getValue().setDisplayRateInfo(displayCharges);
    }

    public void setDisplayOriginalAmount(String displayOriginalAmount) {
        getValue().setDisplayOriginalAmount(displayOriginalAmount);
    }

    public void setFareType(String fareType) {
        getValue().setFareType(fareType);
    }

    public void setFlightImage(DxImage flightImage) {
        BaseBOExtensionMethods.SetImageOfType(getValue(), "default", flightImage);
    }

    public void setFlightNumber(String flightNumber) {
        getValue().setCode(flightNumber);
    }

    public void setFlightOptionToken(String flightOptionToken) {
        getValue().setToken(flightOptionToken);
    }

    /**
     * Replaces only the proxy list; the wrapped object's item groups are left unchanged, so the
     * two can diverge.
     */
    public void setFlights(List<Group<List<FlightBOProxy>>> flights) {
        this.flights = flights;
    }

    public void setInstantBooking(boolean instantBooking) {
        // Flags go into the object's flag map under the same keys their getters read; putting
        // false stores an explicit false, which reads the same as an absent flag.
        getValue().getFlags().put("instantBooking", instantBooking);
    }

    public void setIsDomestic(boolean isDomestic) {
        getValue().getFlags().put("isDomestic", isDomestic);
    }

    public void setIsPassportMandatory(boolean isPassportMandatory) {
        getValue().getFlags().put("isPassportMandatory", isPassportMandatory);
    }

    public void setJourneyDuration(long journeyDuration) {
        getValue().setJourneyDuration(journeyDuration);
    }

    public void setPaymentGatewayChargeDetails(List<PaymentGatewayInfo> paymentGatewayChargeDetails) {
        getValue().setPaymentGatewayInfo(paymentGatewayChargeDetails);
    }

    public void setPolicies(List<Policy> policies) {
        getValue().setPolicies(policies);
    }

    public void setProvider(String provider) {
        // Sets only the provider of the "default" vendor, which is the value getProvider reads
        // back.
        BaseBOExtensionMethods.SetVendorProviderOfType(getValue(), "default", provider);
    }

    public void setStatus(String status) {
        getValue().setStatus(status);
    }

    public void setStopDetails(List<Integer> stopDetails) {
        getValue().setStopDetails(stopDetails);
    }

    public void setStops(int stops) {
        getValue().setStops(stops);
    }

    public void setTicketTimeLimit(Date ticketTimeLimit) {
        getValue().setTicketTimeLimit(ticketTimeLimit);
    }

    public void setTotalDuration(int totalDuration) {
        getValue().setTotalDuration(totalDuration);
    }

    public void setTravellerPriceDetail(List<PaxInfo> travellerPriceDetail) {
        getValue().setPaxInfo(travellerPriceDetail);
    }

    public void setTripLocationDetails(LocationInfo tripLocationDetails) {
        getValue().setLocationInfo(tripLocationDetails);
    }

    public void setTripType(String tripType) {
        // Writes the object's own trip type, which getTripType then prefers over any config entry
        // when it is non-empty.
        getValue().setTripType(tripType);
    }

    /**
     * Keeps _v and the typed field pointing at the same object; the constructor calls this right
     * after super.
     */
    public void setValue(BusinessObject bo) {
        valueBusinessObject = bo;
        _v = valueBusinessObject;
    }
}
