/*
 * Holds the settings of one booking engine as a plain mutable object: text codes and flags, nested
 * objects such as country, currency, template and DXSettings, several lists and a supplier map.
 * Every field is public and also has a getter and a setter that read or write it with no checks,
 * conversion or copying, so direct field access and the accessors see the same state. No call
 * order is needed; any field can be set at any time. A fresh instance holds nulls, zeros, false
 * and empty collections until it is filled.
 */
package com.belmeto.sdk.models.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the booking engine configuration.
 */
public class BookingEngineConfiguration {

    public String                                address;
    /**
     * The list fields start as empty ArrayLists, so a fresh instance gives an empty list rather
     * than null. That holds only until a setter or a direct assignment stores null.
     */
    public List<Language>                        availableLanguages   = new ArrayList<Language>();
    public List<DocumentType>                    documentTypes         = new ArrayList<DocumentType>();
    public List<Business>                        businessAccess        = new ArrayList<Business>();
    /**
     * canRoundOff, chargeBreakupStatus and hotelBestRate are kept as text, not booleans or
     * numbers, and nothing here parses or validates them, so any string, null included, is stored
     * as given.
     */
    public String                                canRoundOff;
    public String                                chargeBreakupStatus;
    public String                                code;
    /**
     * Nested objects such as country, currency, dxSettings and template start null and are held by
     * reference, so changes made through a returned object show up in this configuration.
     */
    public ProviderCountry                       country;
    public Currency                              currency;
    /**
     * currencies is a separate list from the single currency field and nothing here keeps them
     * consistent, so currency need not be an element of currencies.
     */
    public List<Currency>                        currencies            = new ArrayList<Currency>();
    public String                                currencySeparator;
    public String                                dateFormatType;
    public String                                customerCareEmail;
    public DXSettings                            dxSettings;
    /**
     * gmtTimeDifference is a primitive int, so an unset value reads as 0 and cannot be told apart
     * from an explicit zero; the same holds for timeZoneID.
     */
    public int                                   gmtTimeDifference;
    public String                                hotelBestRate;
    public String                                id;
    public String                                customLogoPath;
    public String                                itineraryFormatType;
    public String                                itineraryFormulaValue;
    public String                                itineraryInformationType;
    public String                                itineraryInformationValue;
    public String                                name;
    public List<MerchantAccount>                 paymentGateways       = new ArrayList<MerchantAccount>();
    public String                                phone;
    public String                                portalName;
    public String                                portalStartupPage;
    public String                                portalType;
    /**
     * The explicit false matches Java's default for a boolean field, so an instance that is never
     * set reports false here.
     */
    public boolean                               isPortalUnderMaintenance  = false;
    /**
     * The preferred and preffered spellings are four independent fields with their own accessors;
     * writing one pair never updates the other, so a reader must use the same spelling the writer
     * used.
     */
    public String                                preferredCityCode;
    public String                                preferredCountryCode;
    public String                                prefferedCityCode;
    public String                                prefferedCountryCode;
    /**
     * The isX flags use the JavaBeans boolean accessor form, isCart() and setCart(), so the bean
     * property is cart while the field keeps the is prefix; the same pattern applies to the other
     * isX fields.
     */
    public boolean                               isCart;
    public boolean                               isWhiteLabel;
    public Template                              template;
    public String                                themePath;
    /**
     * timeZoneID is an int while zoneID is a String; the class keeps no link between the two.
     */
    public int                                   timeZoneID;
    public String                                timeZoneName;
    public String                                type;
    public String                                zoneID;
    public String                                userID;
    public boolean                               isSelfSubscribed;
    public boolean                               isOnRequest;
    public boolean                               isPayOnline;
    public boolean                               isMergePaymentMode;
    public boolean                               isCustomerMembership;
    public boolean                               isActivityPaxConfigOnSearch;
    public boolean                               isPlanner;
    /**
     * This field has no is prefix, but its getter is isCheckEmployeeBalance and its setter is
     * setCheckEmployeeBalance.
     */
    public boolean                               checkEmployeeBalance;
    /**
     * Map values are typed as ArrayList rather than List, so callers of setSuppliers must pass
     * that concrete type. The default empty HashMap keeps no key order and accepts a null key.
     */
    public Map<String, ArrayList<String>>        suppliers            = new HashMap<String, ArrayList<String>>();

    public String getAddress() {
        return address;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through the result changes this
     * configuration.
     */
    public List<Language> getAvailableLanguages() {
        return availableLanguages;
    }

    public List<Business> getBusinessAccess() {
        return businessAccess;
    }

    public String getCanRoundOff() {
        return canRoundOff;
    }

    public String getChargeBreakupStatus() {
        return chargeBreakupStatus;
    }

    public String getCode() {
        return code;
    }

    public ProviderCountry getCountry() {
        return country;
    }

    /**
     * Returns the stored list itself; nothing checks that it contains the object returned by
     * getCurrency.
     */
    public List<Currency> getCurrencies() {
        return currencies;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getCurrencySeparator() {
        return currencySeparator;
    }

    public String getCustomLogoPath() {
        return customLogoPath;
    }

    public String getCustomerCareEmail() {
        return customerCareEmail;
    }

    public String getDateFormatType() {
        return dateFormatType;
    }

    public List<DocumentType> getDocumentTypes() {
        return documentTypes;
    }

    public DXSettings getDxSettings() {
        return dxSettings;
    }

    public int getGmtTimeDifference() {
        return gmtTimeDifference;
    }

    public String getHotelBestRate() {
        return hotelBestRate;
    }

    public String getId() {
        return id;
    }

    public String getItineraryFormatType() {
        return itineraryFormatType;
    }

    public String getItineraryFormulaValue() {
        return itineraryFormulaValue;
    }

    public String getItineraryInformationType() {
        return itineraryInformationType;
    }

    public String getItineraryInformationValue() {
        return itineraryInformationValue;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list of MerchantAccount entries, which is empty rather than null until a
     * setter replaces it.
     */
    public List<MerchantAccount> getPaymentGateways() {
        return paymentGateways;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortalName() {
        return portalName;
    }

    public String getPortalStartupPage() {
        return portalStartupPage;
    }

    public String getPortalType() {
        return portalType;
    }

    public String getPreferredCityCode() {
        return preferredCityCode;
    }

    public String getPreferredCountryCode() {
        return preferredCountryCode;
    }

    public String getPrefferedCityCode() {
        return prefferedCityCode;
    }

    public String getPrefferedCountryCode() {
        return prefferedCountryCode;
    }

    /**
     * Returns the live map, and its ArrayList values are shared too, so editing either one edits
     * this configuration.
     */
    public Map<String, ArrayList<String>> getSuppliers() {
        return suppliers;
    }

    public Template getTemplate() {
        return template;
    }

    public String getThemePath() {
        return themePath;
    }

    public int getTimeZoneID() {
        return timeZoneID;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getZoneID() {
        return zoneID;
    }

    public boolean isActivityPaxConfigOnSearch() {
        return isActivityPaxConfigOnSearch;
    }

    public boolean isCart() {
        return isCart;
    }

    public boolean isCheckEmployeeBalance() {
        return checkEmployeeBalance;
    }

    public boolean isCustomerMembership() {
        return isCustomerMembership;
    }

    public boolean isMergePaymentMode() {
        return isMergePaymentMode;
    }

    public boolean isOnRequest() {
        return isOnRequest;
    }

    public boolean isPayOnline() {
        return isPayOnline;
    }

    public boolean isPlanner() {
        return isPlanner;
    }

    public boolean isPortalUnderMaintenance() {
        return isPortalUnderMaintenance;
    }

    public boolean isSelfSubscribed() {
        return isSelfSubscribed;
    }

    public boolean isWhiteLabel() {
        return isWhiteLabel;
    }

    /**
     * Stores the flag as given; like every setter here, it does no validation and changes no other
     * field.
     */
    public void setActivityPaxConfigOnSearch(boolean isActivityPaxConfigOnSearch) {
        this.isActivityPaxConfigOnSearch = isActivityPaxConfigOnSearch;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the caller's list reference, which may be null; later changes the caller makes to
     * that list show up here.
     */
    public void setAvailableLanguages(List<Language> availableLanguages) {
        this.availableLanguages = availableLanguages;
    }

    public void setBusinessAccess(List<Business> businessAccess) {
        this.businessAccess = businessAccess;
    }

    public void setCanRoundOff(String canRoundOff) {
        this.canRoundOff = canRoundOff;
    }

    public void setCart(boolean isCart) {
        this.isCart = isCart;
    }

    public void setChargeBreakupStatus(String chargeBreakupStatus) {
        this.chargeBreakupStatus = chargeBreakupStatus;
    }

    public void setCheckEmployeeBalance(boolean checkEmployeeBalance) {
        this.checkEmployeeBalance = checkEmployeeBalance;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(ProviderCountry country) {
        this.country = country;
    }

    /**
     * Replacing currencies does not touch the single currency field.
     */
    public void setCurrencies(List<Currency> currencies) {
        this.currencies = currencies;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setCurrencySeparator(String currencySeparator) {
        this.currencySeparator = currencySeparator;
    }

    public void setCustomLogoPath(String customLogoPath) {
        this.customLogoPath = customLogoPath;
    }

    public void setCustomerCareEmail(String customerCareEmail) {
        this.customerCareEmail = customerCareEmail;
    }

    public void setCustomerMembership(boolean isCustomerMembership) {
        this.isCustomerMembership = isCustomerMembership;
    }

    public void setDateFormatType(String dateFormatType) {
        this.dateFormatType = dateFormatType;
    }

    public void setDocumentTypes(List<DocumentType> documentTypes) {
        this.documentTypes = documentTypes;
    }

    public void setDxSettings(DXSettings dxSettings) {
        this.dxSettings = dxSettings;
    }

    /**
     * Accepts any int, negative included, since no range is checked.
     */
    public void setGmtTimeDifference(int gmtTimeDifference) {
        this.gmtTimeDifference = gmtTimeDifference;
    }

    public void setHotelBestRate(String hotelBestRate) {
        this.hotelBestRate = hotelBestRate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItineraryFormatType(String itineraryFormatType) {
        this.itineraryFormatType = itineraryFormatType;
    }

    public void setItineraryFormulaValue(String itineraryFormulaValue) {
        this.itineraryFormulaValue = itineraryFormulaValue;
    }

    public void setItineraryInformationType(String itineraryInformationType) {
        this.itineraryInformationType = itineraryInformationType;
    }

    public void setItineraryInformationValue(String itineraryInformationValue) {
        this.itineraryInformationValue = itineraryInformationValue;
    }

    public void setMergePaymentMode(boolean isMergePaymentMode) {
        this.isMergePaymentMode = isMergePaymentMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnRequest(boolean isOnRequest) {
        this.isOnRequest = isOnRequest;
    }

    public void setPayOnline(boolean isPayOnline) {
        this.isPayOnline = isPayOnline;
    }

    public void setPaymentGateways(List<MerchantAccount> paymentGateways) {
        this.paymentGateways = paymentGateways;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlanner(boolean isPlanner) {
        this.isPlanner = isPlanner;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public void setPortalStartupPage(String portalStartupPage) {
        this.portalStartupPage = portalStartupPage;
    }

    public void setPortalType(String portalType) {
        this.portalType = portalType;
    }

    public void setPortalUnderMaintenance(boolean isPortalUnderMaintenance) {
        this.isPortalUnderMaintenance = isPortalUnderMaintenance;
    }

    /**
     * Writes only the preferred spelling; prefferedCityCode keeps its old value.
     */
    public void setPreferredCityCode(String preferredCityCode) {
        this.preferredCityCode = preferredCityCode;
    }

    public void setPreferredCountryCode(String preferredCountryCode) {
        this.preferredCountryCode = preferredCountryCode;
    }

    /**
     * Writes only the preffered spelling; preferredCityCode keeps its old value.
     */
    public void setPrefferedCityCode(String prefferedCityCode) {
        this.prefferedCityCode = prefferedCityCode;
    }

    public void setPrefferedCountryCode(String prefferedCountryCode) {
        this.prefferedCountryCode = prefferedCountryCode;
    }

    public void setSelfSubscribed(boolean isSelfSubscribed) {
        this.isSelfSubscribed = isSelfSubscribed;
    }

    /**
     * Stores the map reference directly, so passing null makes getSuppliers return null instead of
     * the initial empty map.
     */
    public void setSuppliers(Map<String, ArrayList<String>> suppliers) {
        this.suppliers = suppliers;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public void setThemePath(String themePath) {
        this.themePath = themePath;
    }

    /**
     * Takes any int with no range check and leaves the zoneID string set by setZoneID unchanged.
     */
    public void setTimeZoneID(int timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Sets the isWhiteLabel field; as with the other isX flags, the setter name drops the is
     * prefix.
     */
    public void setWhiteLabel(boolean isWhiteLabel) {
        this.isWhiteLabel = isWhiteLabel;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }
}
