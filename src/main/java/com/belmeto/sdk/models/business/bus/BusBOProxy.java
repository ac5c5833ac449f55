/*
 * Presents a bus schedule held in a generic BusinessObject as typed bus properties. Almost every
 * getter and setter goes straight to the wrapped object from getValue(). Plain fields are read
 * directly, codes and tokens as named TP items through BaseBOExtensions, stop lists as groups
 * picked by code, and layout positions as key/value entries picked by type through
 * BaseBOExtensionMethods. Seats are the exception: the constructor copies the first item group
 * into a list of BusSeatBOProxy, and edits to that list reach the wrapped object only when
 * toBusinessObject writes it back.
 */
package com.belmeto.sdk.models.business.bus;

import com.belmeto.sdk.models.base.BaseBOExtensions;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.base.BusinessObjectGroup;
import com.belmeto.sdk.models.base.BusinessObjectItem;
import com.belmeto.sdk.models.common.AmenityInfo;
import com.belmeto.sdk.models.common.DocumentType;
import com.belmeto.sdk.models.common.DxImage;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.PaymentGatewayInfo;
import com.belmeto.sdk.models.common.Policy;
import com.belmeto.sdk.models.common.PromotionInfo;
import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.common.RuleInfo;
import com.belmeto.sdk.models.common.StopInfo;
import com.belmeto.sdk.models.common.Vendor;
import com.belmeto.sdk.models.proxy.BaseBOExtensionMethods;
import com.belmeto.sdk.models.proxy.BaseBOProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * BusBO to expose props
 */

public class BusBOProxy extends BaseBOProxy<BusinessObject> {

    /**
     * Held only in this proxy, not in the wrapped object. toBusinessObject does not carry it, so a
     * new proxy over the same object starts with null.
     */
    private String boardingStatus;

    private List<DxImage> busImages;

    private List<AmenityInfo> busFacilities;

    private List<StopInfo> enroutePoints;

    private List<StopInfo> departurePoints;

    private List<StopInfo> arrivalPoints;

    private List<StopInfo> halts;

    private List<RateInfo> charges;

    private List<RateInfo> displayCharges;

    private List<PaymentGatewayInfo> paymentGatewayChargeDetails;

    public int cancellationPeriod;

    private List<BusSeatBOProxy> seatTypes;

    private List<PromotionInfo> promotions;

    private String tripType;

    private List<DocumentType> documentType;

    private BusinessObject valueBusinessObject;

    private List<Policy> policies;

    private int ratersCount;

    private int seatSelectionLimit;

    /**
     * Starts empty, so a proxy from the no-argument constructor, or over an object with no item
     * groups, still has a non-null seat list. getSeats and getSeatTypes both return this list.
     */
    private List<BusSeatBOProxy> seats = new ArrayList<>();

    private String seatLockToken;



    /**
     * Assigns nothing itself. setValue is the shown way to attach a BusinessObject, which
     * toBusinessObject later reads back from _v.
     */
    public BusBOProxy() {

    }

    /**
     * Each item of the first group becomes one BusSeatBOProxy, in the same order. For example, a
     * first group with three items yields a three-element seats list. Groups after the first are
     * never read.
     */
    public BusBOProxy(BusinessObject value) throws Exception {
        super(value);

        // When items is null or empty, seats keeps its initial empty list. The first item must be a
        // BusinessObjectGroup with a non-null item list, or the cast or the loop throws.
        if (this.getValue().getItems() != null && !this.getValue().getItems().isEmpty()) {

            seats = new ArrayList<>();

            // seats are the items of the first group
            List<BusinessObjectItem> seatItems = (List<BusinessObjectItem>) ((BusinessObjectGroup) this.getValue().getItems().get(0)).getItem();
            for (BusinessObjectItem seatItem : seatItems) {
                // Each proxy wraps its own seat item, and toBusinessObject later writes back
                // seat.getValue() for each one in list order.
                BusSeatBOProxy busSeatBO = new BusSeatBOProxy(seatItem);
                seats.add(busSeatBO);
            }
        }
    }

    /**
     * Business name and object identifier are both the constant "bus".
     */
    @Override
    public String getBusinessName() {
        return "bus";
    }

    @Override
    public String getObjectIdentifier() {
        return "bus";
    }

    public String getID() {
        return getValue().getId();
    }

    public void setID(String value) {
        getValue().setId(value);
    }

    /**
     * Schedule ID is the same underlying id as getID/setID, so setting either one changes what
     * both return.
     */
    public String getScheduleID() {
        return getValue().getId();
    }

    public void setScheduleID(String value) {
        getValue().setId(value);
    }

    public String getName() {
        return getValue().getName();
    }

    public void setName(String value) {
        getValue().setName(value);

    }

    /**
     * Template, route, schedule, departure, arrival and operator codes are TP items on the wrapped
     * object. The key string is the only link between a getter and its setter, so both in a pair
     * must use exactly the same key.
     */
    public String getTemplateID() {
        return BaseBOExtensions.GetTPItem(getValue(), "templateId").getValue();
    }

    public void setTemplateID(String value) {
        BaseBOExtensions.SetTPItem(getValue(), "templateId", value);
    }

    public String getRouteCode() {
        return BaseBOExtensions.GetTPItem(getValue(), "routeCode").getValue();
    }

    public void setRouteCode(String value) {
        BaseBOExtensions.SetTPItem(getValue(), "routeCode", value);
    }

    public String getScheduleCode() {
        return BaseBOExtensions.GetTPItem(getValue(), "scheduleCode").getValue();
    }

    public void setScheduleCode(String value) {
        BaseBOExtensions.SetTPItem(getValue(), "scheduleCode", value);
    }

    public String getDepartureCode() {
        return BaseBOExtensions.GetTPItem(getValue(), "departureCode").getValue();
    }

    public void setDepartureCode(String value) {
        BaseBOExtensions.SetTPItem(getValue(), "departureCode", value);
    }

    public String getArrivalCode() {
        return BaseBOExtensions.GetTPItem(getValue(), "arrivalCode").getValue();
    }

    public void setArrivalCode(String value) {
        BaseBOExtensions.SetTPItem(getValue(), "arrivalCode", value);
    }

    public String getOperatorCode() {
        return BaseBOExtensions
                .GetTPItem(getValue(), "operatorCode").getValue();
    }

    public void setOperatorCode(String value) {

        BaseBOExtensions.SetTPItem(getValue(),"operatorCode",value);

    }

    public String getOperatorName() {
        return BaseBOExtensions.GetTPItem(getValue(), "operatorName").getValue();
    }

    public void setOperatorName(String value) {

        BaseBOExtensions.SetTPItem(getValue(), "operatorName", value);
    }

    public String getBoardingStatus() {
        return boardingStatus;
    }

    public void setBoardingStatus(String boardingStatus) {
        this.boardingStatus = boardingStatus;
    }

    public List<DxImage> getBusImages() {
        return getValue().getImages();
    }

    public void setBusImages(List<DxImage> busImages) {
        getValue().setImages(busImages);
    }

    /**
     * Reads the TP item "seatLockToken", not the field of the same name, so the token travels with
     * the wrapped object rather than with this proxy.
     */
    public String getSeatLockToken() {
         return BaseBOExtensions.GetTPItem(getValue(), "seatLockToken").getValue();

    }

    public void setSeatLockToken(String value) {
        BaseBOExtensions.SetTPItem(getValue(), "seatLockToken" , value);
    }

    public List<AmenityInfo> getBusFacilities() {
        return getValue().getAmenities();
    }

    public void setBusFacilities(List<AmenityInfo> busFacilities) {
        getValue().setAmenities(busFacilities);
    }

    /**
     * The four stop lists share the wrapped stop-info collection and are told apart by group code.
     * Enroute points use the code "enrouteCities", not the method's name, and the setter writes
     * under that same code.
     */
    public List<StopInfo> getEnroutePoints() {
        return BaseBOExtensions.FindInGroupCollectionWithCode(getValue().getStopInfo(), "enrouteCities");
    }

    public void setEnroutePoints(List<StopInfo> value) {
        BaseBOExtensions.SetInGroupOfCollectionWithCode(getValue().getStopInfo(), "enrouteCities", value);
    }

    public List<StopInfo> getDeparturePoints() {
        return BaseBOExtensions.FindInGroupCollectionWithCode(getValue().getStopInfo(), "departurePoints");
    }

    public void setDeparturePoints(List<StopInfo> value) {
        BaseBOExtensions.SetInGroupOfCollectionWithCode(getValue().getStopInfo(), "departurePoints", value);
    }

    public List<StopInfo> getArrivalPoints() {
        return BaseBOExtensions.FindInGroupCollectionWithCode(getValue().getStopInfo(), "arrivalPoints");
    }

    public void setArrivalPoints(List<StopInfo> value) {
        BaseBOExtensions.SetInGroupOfCollectionWithCode(getValue().getStopInfo(), "arrivalPoints", value);
    }

    public List<StopInfo> getHalts() {
        return BaseBOExtensions.FindInGroupCollectionWithCode(getValue().getStopInfo(), "halts");
    }

    public void setHalts(List<StopInfo> value) {
        BaseBOExtensions.SetInGroupOfCollectionWithCode(getValue().getStopInfo(), "halts", value);
    }

    /**
     * Charges and display charges are two separate rate lists on the wrapped object, so setting
     * one leaves the other as it was.
     */
    public List<RateInfo> getCharges() {
        return getValue().getRateInfo();
    }

    public void setCharges(List<RateInfo> charges) {
        getValue().setRateInfo(charges);
    }

    public List<RateInfo> getDisplayCharges() {
        return getValue().getDisplayRateInfo();
    }

    public void setDisplayCharges(List<RateInfo> charges) {
        getValue().setDisplayRateInfo(charges);
    }

    /**
     * Flags are a name-to-boolean map taken from and set on the wrapped object.
     */
    public HashMap<String, Boolean> getFlags() {
        return getValue().getFlags();
    }

    public void setFlags(HashMap<String, Boolean> flags) {
        getValue().setFlags(flags);
    }

    public int getCancellationPeriod() {
        return getValue().getCancellationPeriod();
    }

    public void setCancellationPeriod(int duration) {
        getValue().setCancellationPeriod(duration);
    }

    public List<PromotionInfo> getPromotions() {
        return getValue().getPromotionInfo();
    }

    public void setPromotions(List<PromotionInfo> promotions) {
        getValue().setPromotionInfo(promotions);
    }

    public boolean isHasSpecialDeal() {
        return getValue().isHasSpecialDeal();
    }

    public void setHasSpecialDeal(boolean hasSpecialDeal) {
        getValue().setHasSpecialDeal(hasSpecialDeal);
    }

    /**
     * Seat types is an alias of seats: both getters return the same list and both setters replace
     * it, so whichever setter runs last wins.
     */
    public List<BusSeatBOProxy> getSeatTypes() {
        return seats;
    }

    public void setSeatTypes(List<BusSeatBOProxy> seat) {
        seats = seat;
    }

    public List<BusSeatBOProxy> getSeats() {
        return seats;
    }

    /**
     * Setting null makes toBusinessObject skip the seat write-back and leave the wrapped item
     * groups as they are. An empty list instead writes an empty item list into the first group.
     */
    public void setSeats(List<BusSeatBOProxy> seats) {
        this.seats = seats;
    }

    /**
     * Rule info maps to the wrapped rule detail info.
     */
    public RuleInfo getRuleInfo() {
        return getValue().getRuleDetailInfo();
    }

    public void setRuleInfo(RuleInfo ruleInfo) {
        getValue().setRuleDetailInfo(ruleInfo);
    }

    public List<DocumentType> getDocumentType() {
        return getValue().getDocuments();
    }

    public void setDocumentType(List<DocumentType> documentType) {
        getValue().setDocuments(documentType);
    }

    /**
     * Token and type here are the wrapped object's own token and type, separate from the seat-lock
     * TP item.
     */
    public String getBusToken() {
        return getValue().getToken();
    }

    public void setBusToken(String token) {
        getValue().setToken(token);
    }

    public String getBusType() {
        return getValue().getType();
    }

    public void setBusType(String type) {
        getValue().setType(type);
    }

    /**
     * Journey time maps to the wrapped journey duration, held as a long.
     */
    public long getJourneyTime() {
        return getValue().getJourneyDuration();
    }

    public void setJourneyTime(long journeyTime) {
        getValue().setJourneyDuration(journeyTime);
    }

    /**
     * Layout counts and positions live in seat-layout entries picked by type, each with a key and
     * a value. Counts use the key, and a missing entry reads as 0. The lookup runs twice, once for
     * the null test and once for the read.
     */
    public int getDeckCount() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "deck") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "deck").getKey();
    }

    /**
     * Puts the count in the key and passes -1 for the value. For example, setDeckCount(2) passes 2
     * and -1 for type "deck".
     */
    public void setDeckCount(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "deck", value, -1);
    }

    public int getNoOfSeats() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "seats") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "seats").getKey();
    }

    public void setNoOfSeats(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "seats", value, -1);
    }

    public int getNoOfSleepers() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "sleepers") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "sleepers").getKey();
    }

    public void setNoOfSleepers(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "sleepers", value, -1);
    }

    public int getNoOfSlumbrate() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "slumbrate") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "slumbrate").getKey();
    }

    public void setNoOfSlumbrate(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "slumbrate", value, -1);
    }

    /**
     * Rows and columns share the "total" entry: rows are its key and columns its value. An entry
     * with key 10 and value 4 gives getTotalRows 10 and getTotalCols 4.
     */
    public int getTotalRows() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "total") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "total").getKey();
    }

    /**
     * Passes -1 for the column side so only the row is given; setTotalCols does the reverse,
     * passing -1 for the row.
     */
    public void setTotalRows(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "total", value, -1);
    }

    public int getTotalCols() {
        return  BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "total") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "total").getValue();
    }

    public void setTotalCols(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "total", -1, value);
    }

    /**
     * Driver, door1, door2 and toilet positions follow the same pattern as total: row in the key,
     * column in the value, and 0 when the entry is absent.
     */
    public int getDriverRowNo() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "driver") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "driver").getKey();
    }

    /**
     * Row setters pass -1 for the column and column setters pass -1 for the row, in the same way
     * as the total setters.
     */
    public void setDriverRowNo(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "driver", value, -1);
    }

    public int getDriverColNo() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "driver") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "driver").getValue();
    }

    public void setDriverColNo(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "driver", -1, value);
    }

    public int getDoor1RowNo() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "door1") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "door1").getKey();
    }

    public void setDoor1RowNo(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "door1", value, -1);
    }

    public int getDoor1ColNo() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "door1") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "door1").getValue();
    }

    public void setDoor1ColNo(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "door1", -1, value);
    }

    public int getDoor2RowNo() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "door2") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "door2").getKey();
    }

    public void setDoor2RowNo(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "door2", value, -1);
    }

    public int getDoor2ColNo() {
        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "door2") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "door2").getValue();
    }

    public void setDoor2ColNo(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "door2", -1, value);
    }

    public int getToiletRowNo() {

        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "toilet") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "toilet").getKey();

    }

    public void setToiletRowNo(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "toilet", value, -1);
    }

    public int getToiletColNo() {

        return BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "toilet") == null ? 0 : (int) BaseBOExtensionMethods.GetSeatLayoutOfType(getValue(), "toilet").getValue();

    }

    public void setToiletColNo(int value) {

        BaseBOExtensionMethods.SetSeatLayoutOfType(getValue(), "toilet", -1, value);
    }

    public int getExpiryPeriod() {
        return getValue().getExpiryPeriod();
    }

    public void setExpiryPeriod(int expiryPeriod) {
        getValue().setExpiryPeriod(expiryPeriod);
    }

    /**
     * Strike-through and display amounts are read-only here, since this proxy has no setters for
     * them.
     */
    public float getStrikeThroughAmount() {
        return getValue().getStrikeThroughAmount();
    }

    public String getDisplayStrikeThroughAmount() {
        return getValue().getDisplayStrikeThroughAmount();
    }

    public String getDisplayAmount() {
        return getValue().getDisplayAmount();
    }

    public int getRatersCount() {
        return getValue().getRatersCount();
    }

    public void setRatersCount(int ratersCount) {
        getValue().setRatersCount(ratersCount);
    }



    public String getTripType() {
        return getValue().getTripType();
    }

    public void setTripType(String tripType) {
        getValue().setTripType(tripType);
    }

    /**
     * The vendor is the one registered under type "default", and the setter writes under the same
     * type.
     */
    public Vendor getVendorInfo() {
        return BaseBOExtensionMethods.FindVendorOfType(getValue(), "default");
    }

    public void setVendorInfo(Vendor vendor) {
        BaseBOExtensionMethods.SetVendorOfType(getValue(), "default", vendor);
    }

    /**
     * Stored as text in a TP item: setSeatSelectionLimit(6) writes "6", and this getter parses it
     * back to 6. A stored value that is not an integer makes parseInt throw NumberFormatException.
     */
    public int getSeatSelectionLimit() {
        return  Integer.parseInt(BaseBOExtensions.GetTPItem(getValue(), "seatSelectionLimit").getValue());
    }

    public void setSeatSelectionLimit(int seatSelectionLimit) {
        BaseBOExtensions.SetTPItem(getValue(), "seatSelectionLimit",String.valueOf(seatSelectionLimit) );
    }

    public BusinessObject getValueBusinessObject() {
        return valueBusinessObject;
    }

    /**
     * Sets only this field. toBusinessObject reassigns valueBusinessObject from _v, so a value
     * given here alone is overwritten on the next call.
     */
    public void setValueBusinessObject(BusinessObject valueBusinessObject) {
        this.valueBusinessObject = valueBusinessObject;
    }

    /**
     * Points both valueBusinessObject and the inherited _v at the same object, which
     * toBusinessObject reads back from _v.
     */
    public void setValue(BusinessObject valueBusinessObject) {
        this.valueBusinessObject = valueBusinessObject;
        _v = this.valueBusinessObject;
    }

    /**
     * Returns the wrapped object itself, not a copy, after writing the current seats into it. Call
     * it after editing seats so that the object reflects those edits.
     */
    public BusinessObject toBusinessObject() {
        valueBusinessObject = (BusinessObject) _v;

        List<Object> businessObjectItems = null;
        Group item = null;

        // With null seats nothing is written, and the object is returned as it stands.
        if (seats != null) {
            businessObjectItems = new ArrayList<Object>();
            for (BusSeatBOProxy seat : seats) {
                businessObjectItems.add(seat.getValue());
            }
            // The seats go back as the first group's items, where the constructor reads them.
            if (valueBusinessObject.getItems() == null || valueBusinessObject.getItems().isEmpty()) {
                // Creates the list with a single empty group so that index 0 exists for the write
                // below.
                valueBusinessObject.setItems(new ArrayList<BusinessObjectGroup<List<BusinessObjectItem>>>());
                valueBusinessObject.getItems().add(new BusinessObjectGroup<List<BusinessObjectItem>>());
            }
            // The first group's previous item list is replaced whole, and groups after the first
            // are not touched.
            item = valueBusinessObject.getItems().get(0);
            item.setItem(businessObjectItems);

        }
        return valueBusinessObject;
    }

    /**
     * Unlike the location accessors, the date accessors make no CheckLocation call first; they go
     * straight to getDateInfo().
     */
    public java.util.Date getDepartureDateTime() {
        return getValue().getDateInfo().getStartDate();
    }

    public java.util.Date getArrivalDateTime() {
        return getValue().getDateInfo().getEndDate();
    }

    /**
     * Each location accessor calls CheckLocation on the wrapped object before reaching its
     * location info. Departure uses the from-location's name and arrival the to-location's.
     */
    public String getDepartureLocation() {
        BaseBOExtensionMethods.CheckLocation(getValue());
        return getValue().getLocationInfo().getFromLocation().getName();
    }

    public void setDepartureLocation(String value) {
        BaseBOExtensionMethods.CheckLocation(getValue());
        getValue().getLocationInfo().getFromLocation().setName(value);
    }

    public String getArrivalLocation() {
        BaseBOExtensionMethods.CheckLocation(getValue());
        return getValue().getLocationInfo().getToLocation().getName();
    }

    public void setArrivalLocation(String value) {
        BaseBOExtensionMethods.CheckLocation(getValue());
        getValue().getLocationInfo().getToLocation().setName(value);
    }

    public void setArrivalDateTime(java.util.Date arrivalDateTime) {
        getValue().getDateInfo().setEndDate(arrivalDateTime);
    }

    public void setDepartureDateTime(java.util.Date departureDateTime) {
        getValue().getDateInfo().setStartDate(departureDateTime);
    }

    /**
     * Availability count is its own field on the wrapped object, separate from the layout seat
     * count and from the size of the seats list.
     */
    public int getAvailableSeats() {
        return getValue().getAvailabilityCount();
    }

    public void setAvailableSeats(int availabilityCount) {
        getValue().setAvailabilityCount(availabilityCount);
    }

    /**
     * Base fare is the wrapped object's amount.
     */
    public float getBaseFare() {
        return getValue().getAmount();
    }

    public void setBaseFare(float baseFare) {
        getValue().setAmount(baseFare);
    }

    public List<PaymentGatewayInfo> getPaymentGatewayChargeDetails() {
        return getValue().getPaymentGatewayInfo();
    }

    public void setPaymentGatewayChargeDetails(List<PaymentGatewayInfo> paymentGatewayInfos) {
        getValue().setPaymentGatewayInfo(paymentGatewayInfos);
    }

    public List<Policy> getPolicies() {
        return getValue().getPolicies();
    }

    public void setPolicies(List<Policy> policies) {
        getValue().setPolicies(policies);
    }
}
