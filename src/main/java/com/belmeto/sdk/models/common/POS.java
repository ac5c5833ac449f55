/*
 * Collects point-of-sale settings for a booking request. These cover agent, business, currency,
 * language, culture, country and requestor fields, plus a booking date and round-off values. The
 * object can be built empty and filled through setters. It can also be built from a PortalInfo,
 * whose bookingEngineConfiguration supplies the agent ID, currency, default language, matching
 * business, round-off flag and preferred country. The accessors only read and write fields, with
 * no checks. This class does not implement Serializable.
 */
package com.belmeto.sdk.models.common;

import java.util.Date;

public class POS {

    private String additionalMarkupPercentage;
    private String agentClass;
    private String agentID;

    /**
     * Leaves every string and the date null and amountRoundOffBy at 0.
     */
    public POS(){

    }

    /**
     * Fills the settings from the portal's booking engine configuration and the name of one
     * business. It needs a non-null portalInfo with a non-null configuration, currency,
     * availableLanguages and businessAccess, and a non-null fixedBusiness; a null in any of these
     * throws NullPointerException. Fields it does not touch, such as branchID, companyName or
     * userAgent, stay null.
     */
    public POS(PortalInfo portalInfo, String fixedBusiness){
        // The same configuration ID is also written to portalAgentID below, so both fields start
        // equal.
        agentID = portalInfo.bookingEngineConfiguration.id;
        isoCurrency = portalInfo.bookingEngineConfiguration.getCurrency().getiSOCode();
        // Starts both at null so that a configuration with no language flagged default leaves them
        // null.
        language = null; cultureCode = null;
        // The loop has no break, so if several languages are flagged default, the last one in list
        // order wins. Its resourceName becomes language and its cultureName becomes cultureCode.
        for(Language value:portalInfo.bookingEngineConfiguration.availableLanguages){
            if(value.isDefault){
                language = value.resourceName;
                cultureCode = value.cultureName;
            }
        }
        // A fixed requestor URL value, the same for every object built by this constructor.
        requestorURL = "DXCore";
        businessID = null;
        // Compares each business name to fixedBusiness, ignoring case; for example, a business
        // named "Hotels" matches fixedBusiness "hotels". With no break, the last match supplies
        // the ID, and with no match businessID stays null. A business whose name is null throws
        // NullPointerException at toLowerCase.
        for(Business value:portalInfo.bookingEngineConfiguration.businessAccess){
            if(value.name.toLowerCase().equalsIgnoreCase(fixedBusiness.toString())){
                businessID = value.id;
            }
        }
        // Booking mode is the string "2" here; PaymentGatewayInputInfo defaults its int
        // bookingModeType to the same value.
        bookingModeType = "2";
        portalAgentID = portalInfo.bookingEngineConfiguration.id;
        // Copies canRoundOff into the string field roundOffFlag; amountRoundOffBy is not set here
        // and stays 0.
        roundOffFlag = portalInfo.bookingEngineConfiguration.canRoundOff;
        // The preferred country code feeds both countryCode and nationalityCode, so the two start
        // equal until a setter changes one.
        countryCode = portalInfo.bookingEngineConfiguration.preferredCountryCode;
        nationalityCode = portalInfo.bookingEngineConfiguration.preferredCountryCode;
        // cp is the string "2" for every object built from a PortalInfo.
        cp = "2";
        // Stamped with the time this constructor runs; getBookingDate later returns this same
        // mutable Date instance.
        bookingDate = new Date();
    }

    private String agentType;
    /**
     * The only int field; it defaults to 0 when never set.
     */
    private int amountRoundOffBy;
    private Date bookingDate;
    private String bookingModeType;
    private String branchID;
    private String businessID;
    private String companyName;
    private String contractID;
    private String countryCode;
    private String countryOfResidence;
    private String cp;

    private String cultureCode;
    private String currencyRefCode;
    private String customerClassID;
    private String entityID;

    private String indicativeRateType;
    private String isExposed;
    private String isReadMarkupFromHistory;
    private String isoCountry;
    private String isoCurrency;
    private String itineraryDetailID;
    private String language;
    private String messagePassword;
    private String nationalityCode;

    private String portalAgentID;
    private String portalCountryCode;
    private String portalType;
    private String requestorID;
    private String requestorIP;
    private String requestorURL;
    private String roomsUnion;
    private String roundOffFlag;

    private String userAgent;

    public String getAdditionalMarkupPercentage() {
        return additionalMarkupPercentage;
    }

    public String getAgentClass() {
        return agentClass;
    }

    public String getAgentID() {
        return agentID;
    }

    public String getAgentType() {
        return agentType;
    }

    public int getAmountRoundOffBy() {
        return amountRoundOffBy;
    }

    public Date getBookingDate() {
        return bookingDate;
    }

    public String getBookingModeType() {
        return bookingModeType;
    }

    public String getBranchID() {
        return branchID;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContractID() {
        return contractID;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryOfResidence() {
        return countryOfResidence;
    }

    public String getCp() {
        return cp;
    }

    public String getCultureCode() {
        return cultureCode;
    }

    public String getCurrencyRefCode() {
        return currencyRefCode;
    }

    public String getCustomerClassID() {
        return customerClassID;
    }

    public String getEntityID() {
        return entityID;
    }

    public String getIndicativeRateType() {
        return indicativeRateType;
    }

    public String getIsExposed() {
        return isExposed;
    }

    public String getIsReadMarkupFromHistory() {
        return isReadMarkupFromHistory;
    }

    public String getIsoCountry() {
        return isoCountry;
    }

    public String getIsoCurrency() {
        return isoCurrency;
    }

    public String getItineraryDetailID() {
        return itineraryDetailID;
    }

    public String getLanguage() {
        return language;
    }

    public String getMessagePassword() {
        return messagePassword;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public String getPortalAgentID() {
        return portalAgentID;
    }

    public String getPortalCountryCode() {
        return portalCountryCode;
    }

    public String getPortalType() {
        return portalType;
    }

    public String getRequestorID() {
        return requestorID;
    }

    public String getRequestorIP() {
        return requestorIP;
    }

    public String getRequestorURL() {
        return requestorURL;
    }

    public String getRoomsUnion() {
        return roomsUnion;
    }

    public String getRoundOffFlag() {
        return roundOffFlag;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setAdditionalMarkupPercentage(String additionalMarkupPercentage) {
        this.additionalMarkupPercentage = additionalMarkupPercentage;
    }

    public void setAgentClass(String agentClass) {
        this.agentClass = agentClass;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public void setAmountRoundOffBy(int amountRoundOffBy) {
        this.amountRoundOffBy = amountRoundOffBy;
    }

    /**
     * Stores the caller's Date instance itself, so later changes to that Date show through
     * getBookingDate.
     */
    public void setBookingDate(Date bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setBookingModeType(String bookingModeType) {
        this.bookingModeType = bookingModeType;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryOfResidence(String countryOfResidence) {
        this.countryOfResidence = countryOfResidence;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setCultureCode(String cultureCode) {
        this.cultureCode = cultureCode;
    }

    public void setCurrencyRefCode(String currencyRefCode) {
        this.currencyRefCode = currencyRefCode;
    }

    public void setCustomerClassID(String customerClassID) {
        this.customerClassID = customerClassID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public void setIndicativeRateType(String indicativeRateType) {
        this.indicativeRateType = indicativeRateType;
    }

    public void setIsExposed(String isExposed) {
        this.isExposed = isExposed;
    }

    public void setIsReadMarkupFromHistory(String isReadMarkupFromHistory) {
        this.isReadMarkupFromHistory = isReadMarkupFromHistory;
    }

    public void setIsoCountry(String isoCountry) {
        this.isoCountry = isoCountry;
    }

    public void setIsoCurrency(String isoCurrency) {
        this.isoCurrency = isoCurrency;
    }

    public void setItineraryDetailID(String itineraryDetailID) {
        this.itineraryDetailID = itineraryDetailID;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessagePassword(String messagePassword) {
        this.messagePassword = messagePassword;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public void setPortalAgentID(String portalAgentID) {
        this.portalAgentID = portalAgentID;
    }

    public void setPortalCountryCode(String portalCountryCode) {
        this.portalCountryCode = portalCountryCode;
    }

    public void setPortalType(String portalType) {
        this.portalType = portalType;
    }

    public void setRequestorID(String requestorID) {
        this.requestorID = requestorID;
    }

    public void setRequestorIP(String requestorIP) {
        this.requestorIP = requestorIP;
    }

    public void setRequestorURL(String requestorURL) {
        this.requestorURL = requestorURL;
    }

    public void setRoomsUnion(String roomsUnion) {
        this.roomsUnion = roomsUnion;
    }

    public void setRoundOffFlag(String roundOffFlag) {
        this.roundOffFlag = roundOffFlag;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
