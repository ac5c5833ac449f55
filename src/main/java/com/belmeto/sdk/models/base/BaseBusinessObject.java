/*
 * Abstract serializable base model shared by BusinessObject and BusinessObjectItem. It holds
 * identity, price, display, date and location data plus many list-valued details. It only stores
 * state: each getter returns the field itself and each setter replaces the reference, so a list
 * obtained from a getter is the live list. BaseBOExtensions relies on this, appending to
 * getTpExtension and to the Group lists in place. Every list field except promotionInfo starts as
 * a new empty instance, as do flags and dateInfo, while locationInfo, ruleDetailInfo,
 * promotionInfo and contactInformation start null.
 */
package com.belmeto.sdk.models.base;

import com.belmeto.sdk.models.common.AmenityInfo;
import com.belmeto.sdk.models.common.ContactInformation;
import com.belmeto.sdk.models.common.DateInfo;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.LocationInfo;
import com.belmeto.sdk.models.common.PaxInfo;
import com.belmeto.sdk.models.common.PaymentGatewayInfo;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.PromotionInfo;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.RuleInfo;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.models.common.Vendor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract, so it is created only through subclasses, and each subclass declares its own
 * serialVersionUID alongside this one.
 */
public abstract class BaseBusinessObject implements Serializable {
    /**
     * Fixed at 0 so serialization does not compute a version id that would shift whenever members
     * change. Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 0L;
    private String type;
    private String code;
    private String name;
    private String description; // Description of the item
    /**
     * The display strings are kept alongside the numeric amount and strikeThroughAmount. Nothing
     * in this class derives one from the other, so both must be set by the caller.
     */
    private String displayAmount;
    private String displayOriginalAmount;
    private String displayStrikeThroughAmount;
    private String status;
    private int sequenceNumber;
    /**
     * amount and strikeThroughAmount are float here, while BusinessObjectGroup keeps its amount as
     * a double.
     */
    private float amount;
    private int displayPriority;
    private float strikeThroughAmount;
    /**
     * BusinessObject declares its own hasSpecialDeal and specialDealDescription and overrides
     * their accessors. On a BusinessObject, these two base fields are therefore never reached
     * through the accessors. specialDealID is not shadowed.
     */
    private boolean hasSpecialDeal;
    private String specialDealID;
    private String specialDealDescription;
    private int availabilityCount = 0;
    /**
     * Created eagerly, so getDateInfo returns an object right after construction. locationInfo on
     * the next line has no initializer and stays null until setLocationInfo is called.
     */
    private DateInfo dateInfo = new DateInfo();
    private LocationInfo locationInfo;
    private List<DxImage> images = new ArrayList<>();
    private List<PaxInfo> paxInfo = new ArrayList<>();
    /**
     * Vendors wrapped in Group entries. The Vendor overload of
     * BaseBOExtensions.SetInGroupOfCollectionWithCode upserts into this shape by code.
     */
    private List<Group<Vendor>> vendors = new ArrayList<>();
    /**
     * Each Group entry here carries a single KeyValue of two integers as its item.
     */
    private List<Group<KeyValue<Integer, Integer>>> seatLayout = new ArrayList<>();
    /**
     * Three separate RateInfo lists. No code in this class copies or sums values between rateInfo,
     * displayRateInfo and breakDownRateInfo.
     */
    private List<RateInfo> rateInfo = new ArrayList<>();
    private List<RateInfo> displayRateInfo = new ArrayList<>();
    private List<RateInfo> breakDownRateInfo = new ArrayList<>();
    /**
     * config is an ordered list that allows repeated keys, whereas flags is a HashMap, where
     * putting an existing flag name replaces its earlier value.
     */
    private List<KeyValue<String, String>> config = new ArrayList<>();
    private HashMap<String, Boolean> flags = new HashMap<>();
    private List<AmenityInfo> amenities = new ArrayList<>();
    private List<AmenityInfo> features = new ArrayList<>();
    private String business;
    /**
     * Entries read and appended by BaseBOExtensions.SetTPItem and GetTPItem, which match on the
     * first equal key.
     */
    private List<KeyValue<String, String>> tpExtension = new ArrayList<>();
    private List<PaymentGatewayInfo> paymentGatewayInfo = new ArrayList<>();
    private String token;
    private List<Policy> policies = new ArrayList<>();
    /**
     * Each Group entry holds a list of StopInfo. The stops count below is a separate field and is
     * not computed from this list.
     */
    private List<Group<List<StopInfo>>> stopInfo = new ArrayList<>();
    private int stops;
    private String tripType;
    private RuleInfo ruleDetailInfo;
    /**
     * The only list field without an initializer, so getPromotionInfo returns null until a list is
     * set.
     */
    private List<PromotionInfo> promotionInfo;
    /**
     * Both durations are longs, and this class fixes no unit for them.
     */
    private long journeyDuration;
    private long layOverDuration;
    private String id;
    private int expiryPeriod;
    private ContactInformation contactInformation;
    private String objectIdentifier;


    public List<AmenityInfo> getAmenities() {
        return amenities;
    }

    public float getAmount() {
        return amount;
    }

    public int getAvailabilityCount() {
        return availabilityCount;
    }

    public List<RateInfo> getBreakDownRateInfo() {
        return breakDownRateInfo;
    }

    public String getBusiness() {
        return business;
    }

    public String getCode() {
        return code;
    }

    public List<KeyValue<String, String>> getConfig() {
        return config;
    }

    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public String getDisplayOriginalAmount() {
        return displayOriginalAmount;
    }

    public int getDisplayPriority() {
        return displayPriority;
    }

    public List<RateInfo> getDisplayRateInfo() {
        return displayRateInfo;
    }

    public String getDisplayStrikeThroughAmount() {
        return displayStrikeThroughAmount;
    }

    public int getExpiryPeriod() {
        return expiryPeriod;
    }

    public List<AmenityInfo> getFeatures() {
        return features;
    }

    /**
     * Returns the map itself, so callers can put and remove flags on the object directly.
     */
    public HashMap<String, Boolean> getFlags() {
        return flags;
    }

    public String getId() {
        return id;
    }

    public List<DxImage> getImages() {
        return images;
    }

    public long getJourneyDuration() {
        return journeyDuration;
    }

    public long getLayOverDuration() {
        return layOverDuration;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getName() {
        return name;
    }

    public String getObjectIdentifier() {
        return objectIdentifier;
    }

    public List<PaxInfo> getPaxInfo() {
        return paxInfo;
    }

    public List<PaymentGatewayInfo> getPaymentGatewayInfo() {
        return paymentGatewayInfo;
    }

    public List<Policy> getPolicies() {
        return policies;
    }

    /**
     * Can return null on a fresh object, unlike the other list getters.
     */
    public List<PromotionInfo> getPromotionInfo() {
        return promotionInfo;
    }

    public List<RateInfo> getRateInfo() {
        return rateInfo;
    }

    public RuleInfo getRuleDetailInfo() {
        return ruleDetailInfo;
    }

    public List<Group<KeyValue<Integer, Integer>>> getSeatLayout() {
        return seatLayout;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * BusinessObject overrides this to read its own field instead.
     */
    public String getSpecialDealDescription() {
        return specialDealDescription;
    }

    public String getSpecialDealID() {
        return specialDealID;
    }

    public String getStatus() {
        return status;
    }

    public List<Group<List<StopInfo>>> getStopInfo() {
        return stopInfo;
    }

    public int getStops() {
        return stops;
    }

    public float getStrikeThroughAmount() {
        return strikeThroughAmount;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the live list that BaseBOExtensions scans and appends to.
     */
    public List<KeyValue<String, String>> getTpExtension() {
        return tpExtension;
    }

    public String getTripType() {
        return tripType;
    }

    public String getType() {
        return type;
    }

    /**
     * Live list, so SetInGroupOfCollectionWithCode adds vendor groups straight into this object.
     */
    public List<Group<Vendor>> getVendors() {
        return vendors;
    }

    /**
     * BusinessObject overrides this to read its own field instead.
     */
    public boolean isHasSpecialDeal() {
        return hasSpecialDeal;
    }

    /**
     * The setters store the given reference without copying it. A caller that keeps the list and
     * edits it later also edits this object.
     */
    public void setAmenities(List<AmenityInfo> amenities) {
        this.amenities = amenities;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAvailabilityCount(int availabilityCount) {
        this.availabilityCount = availabilityCount;
    }

    public void setBreakDownRateInfo(List<RateInfo> breakDownRateInfo) {
        this.breakDownRateInfo = breakDownRateInfo;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfig(List<KeyValue<String, String>> config) {
        this.config = config;
    }

    public void setContactInformation(ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
    }

    /**
     * Passing null replaces the eager default, after which getDateInfo returns null.
     */
    public void setDateInfo(DateInfo dateInfo) {
        this.dateInfo = dateInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public void setDisplayOriginalAmount(String displayOriginalAmount) {
        this.displayOriginalAmount = displayOriginalAmount;
    }

    public void setDisplayPriority(int displayPriority) {
        this.displayPriority = displayPriority;
    }

    public void setDisplayRateInfo(List<RateInfo> displayRateInfo) {
        this.displayRateInfo = displayRateInfo;
    }

    public void setDisplayStrikeThroughAmount(String displayStrikeThroughAmount) {
        this.displayStrikeThroughAmount = displayStrikeThroughAmount;
    }

    public void setExpiryPeriod(int expiryPeriod) {
        this.expiryPeriod = expiryPeriod;
    }

    public void setFeatures(List<AmenityInfo> features) {
        this.features = features;
    }

    /**
     * The parameter is a HashMap, not a Map, so a different Map implementation has to be copied
     * into a HashMap first.
     */
    public void setFlags(HashMap<String, Boolean> flags) {
        this.flags = flags;
    }

    /**
     * On a BusinessObject this is overridden and writes the subclass field.
     */
    public void setHasSpecialDeal(boolean hasSpecialDeal) {
        this.hasSpecialDeal = hasSpecialDeal;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<DxImage> images) {
        this.images = images;
    }

    public void setJourneyDuration(long journeyDuration) {
        this.journeyDuration = journeyDuration;
    }

    public void setLayOverDuration(long layOverDuration) {
        this.layOverDuration = layOverDuration;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectIdentifier(String objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }

    public void setPaxInfo(List<PaxInfo> paxInfo) {
        this.paxInfo = paxInfo;
    }

    public void setPaymentGatewayInfo(List<PaymentGatewayInfo> paymentGatewayInfo) {
        this.paymentGatewayInfo = paymentGatewayInfo;
    }

    public void setPolicies(List<Policy> policies) {
        this.policies = policies;
    }

    public void setPromotionInfo(List<PromotionInfo> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setRateInfo(List<RateInfo> rateInfo) {
        this.rateInfo = rateInfo;
    }

    public void setRuleDetailInfo(RuleInfo ruleDetailInfo) {
        this.ruleDetailInfo = ruleDetailInfo;
    }

    public void setSeatLayout(List<Group<KeyValue<Integer, Integer>>> seatLayout) {
        this.seatLayout = seatLayout;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * On a BusinessObject this is overridden and writes the subclass field.
     */
    public void setSpecialDealDescription(String specialDealDescription) {
        this.specialDealDescription = specialDealDescription;
    }

    public void setSpecialDealID(String specialDealID) {
        this.specialDealID = specialDealID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStopInfo(List<Group<List<StopInfo>>> stopInfo) {
        this.stopInfo = stopInfo;
    }

    public void setStops(int stops) {
        this.stops = stops;
    }

    public void setStrikeThroughAmount(float strikeThroughAmount) {
        this.strikeThroughAmount = strikeThroughAmount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Swaps out the list that SetTPItem and GetTPItem edit.
     */
    public void setTpExtension(List<KeyValue<String, String>> tpExtension) {
        this.tpExtension = tpExtension;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Swaps out the list that the vendor upsert helper adds to.
     */
    public void setVendors(List<Group<Vendor>> vendors) {
        this.vendors = vendors;
    }
}
