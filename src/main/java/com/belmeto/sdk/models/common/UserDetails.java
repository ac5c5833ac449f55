/*
 * Holds one user's profile as a plain serializable bean: identifiers, names, contact and location
 * objects, travel documents, agent and provider settings, flags and dates. Each value is read and
 * written through its own getter and setter, with no validation and no derived values. The
 * constructor seeds the identifier fields, gender, contact object, open-ID map and three dates, so
 * a fresh instance has non-null values there, while every other instance reference field starts
 * null. Jackson annotations fix the JSON names of the sub-agent value and the portal-admin flag.
 */
package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.belmeto.sdk.util.Defaults;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Represents the details of a User of the system. Encapsulate contact
 * information and user details like Loginname, Id
 */

public class UserDetails implements Serializable {
    /**
     * Class-level key string holding the text key_user, shared by all instances rather than stored
     * per user; it is static but not final.
     */
    public static String KEY_USER = "key_user";
    /**
     * Explicit stream version for Java serialization, so compatibility checks compare against this
     * fixed value instead of one computed from the class shape.
     */
    private static final long serialVersionUID = 0;
    private int age;
    private String agentID;
    private String agentXML;
    private String bookedOnBranch;
    private String bookingMode;
    private double cancelWaiveOffPercentage;
    private String cardNumber;
    private String cardType;
    private String companyName;
    /**
     * Set to a new empty object by the default constructor, so it is non-null until a caller
     * passes null to the setter.
     */
    private ContactInformation contactInformation;
    private String crmid;
    private String customHomeURL;
    private String customLogoPath;
    private String customerCareEmail;
    private String customerID;
    private String dateFormatType;
    private String defaultBranchID;
    private double discountChangePercentage;
    private String documentNumber;
    private String documentType;
    private String entityID;
    private String firstName;
    private String gender;
    private String genderDesc;
    private String issuingCountryCode;
    private String lastName;
    private Location location;
    private String loginName;
    private String memberNumber;
    private String milesCard;
    private String milesCardNumber;
    private String middleName;
    private String nationalityCode;
    private String officeID;
    private String parentCompanyName;
    private String password;
    private DxImage profilePicture;
    private Vendor provider;
    private Currency providerCurrency;
    private double ratePercentage;
    private int seqNo;
    private String supplierXML;
    private String supportEmail;
    private String timeZoneID;
    /**
     * Jackson reads and writes this field under the JSON name isSubAgent; it holds text, not a
     * boolean, and its getter is isSubAgent, which returns the same String.
     */
    @JsonProperty("isSubAgent")
    private String SubAgent;
    private String type;
    private String userDisplayName;
    private String userID;
    private double agentBalance;
    /**
     * Starts as an empty map rather than null, so callers of getOpenIDs can add entries straight
     * away on a new instance.
     */
    private HashMap<String, String> openIDs;
    /**
     * These boolean flags default to false. Apart from isPortalAdmin, their names carry no
     * annotation, so Jackson names each one from its accessor, for example isEmployee() becomes
     * employee.
     */
    private boolean isEmployee;
    private boolean isHeadOffice;
    private boolean isCoPAX;
    private boolean isNewsLetterSubscription;
    private boolean isSelfSubscribed;
    private boolean isPortalAdmin;
    private boolean canSendEmail;
    /**
     * The birth, passport-expiry and anniversary dates are each filled from a separate
     * Defaults.getDate() call in the constructor, so none starts null.
     */
    private Date birthDate;
    private Date passportExpirationDate;
    private Date anniversaryDate;
    /**
     * Plain int with a default of 0; the class does not tie it to timeZoneID or convert it, so
     * both must be kept consistent by whoever sets them.
     */
    private int gmtTimeDifference;

    /**
     * Default constructor used for new and deserialized users; it sets only the fields below and
     * leaves every numeric field at 0 and every other boolean at false.
     */
    public UserDetails() {
        // The four identifiers start as the string "0", not null, so string comparisons on them
        // are safe on a fresh object; callers must treat "0" as "not yet assigned".
        this.entityID = "0";
        this.userID = "0";
        this.agentID = "0";
        this.customerID = "0";
        this.contactInformation = new ContactInformation();
        // Gender starts as "M", while genderDesc is left null, so the two can disagree until both
        // are set.
        this.gender = "M";
        this.birthDate = Defaults.getDate();
        this.openIDs = new HashMap<String, String>();
        this.anniversaryDate = Defaults.getDate();
        this.passportExpirationDate = Defaults.getDate();
    }

    /**
     * Returns the stored value only; age is never computed from birthDate, so changing one does
     * not update the other.
     */
    public int getAge() {
        return age;
    }

    public double getAgentBalance() {
        return agentBalance;
    }

    public void setAgentBalance(double agentBalance) {
        this.agentBalance = agentBalance;
    }

    public String getAgentID() {
        return agentID;
    }

    public String getAgentXML() {

        return agentXML;
    }

    public Date getAnniversaryDate() {
        return anniversaryDate;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getBookedOnBranch() {
        return bookedOnBranch;
    }

    public String getBookingMode() {
        return bookingMode;
    }

    public double getCancelWaiveOffPercentage() {
        return cancelWaiveOffPercentage;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Returns the held object itself, so changes made through it change this user's contact data.
     */
    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    public String getCrmid() {
        return crmid;
    }

    public String getCustomHomeURL() {
        return customHomeURL;
    }

    public String getCustomLogoPath() {
        return customLogoPath;
    }

    public String getCustomerCareEmail() {
        return customerCareEmail;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getDateFormatType() {
        return dateFormatType;
    }

    public String getDefaultBranchID() {
        return defaultBranchID;
    }

    public double getDiscountChangePercentage() {
        return discountChangePercentage;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEntityID() {
        return entityID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getGenderDesc() {
        return genderDesc;
    }

    public int getGmtTimeDifference() {
        return gmtTimeDifference;
    }

    public String getIssuingCountryCode() {
        return issuingCountryCode;
    }

    public String getLastName() {
        return lastName;
    }

    public Location getLocation() {
        return location;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getMilesCard() {
        return milesCard;
    }

    public String getMilesCardNumber() {
        return milesCardNumber;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public String getOfficeID() {
        return officeID;
    }

    /**
     * Returns the live map, not a copy; entries a caller adds or removes show up in this object
     * and in later serialization.
     */
    public HashMap<String, String> getOpenIDs() {
        return openIDs;
    }

    public String getParentCompanyName() {
        return parentCompanyName;
    }

    public Date getPassportExpirationDate() {
        return passportExpirationDate;
    }

    public String getPassword() {
        return password;
    }

    public DxImage getProfilePicture() {
        return profilePicture;
    }

    public Vendor getProvider() {
        return provider;
    }

    public Currency getProviderCurrency() {
        return providerCurrency;
    }

    public double getRatePercentage() {
        return ratePercentage;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getSupplierXML() {
        return supplierXML;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    public String getType() {
        return type;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Jackson derives the JSON name canSendEmail from this is-prefixed boolean getter.
     */
    public boolean isCanSendEmail() {
        return canSendEmail;
    }

    /**
     * For Jackson this getter yields the property coPAX, while its setter is setIsCoPAX; keep both
     * names in mind when changing the JSON shape.
     */
    public boolean isCoPAX() {
        return isCoPAX;
    }

    public boolean isEmployee() {
        return isEmployee;
    }

    public boolean isHeadOffice() {
        return isHeadOffice;
    }

    public boolean isNewsLetterSubscription() {
        return isNewsLetterSubscription;
    }

    /**
     * Without this annotation Jackson would drop the is prefix and name the property portalAdmin;
     * the matching annotation on setPortalAdmin keeps reading and writing under the same name
     * isPortalAdmin.
     */
    @JsonProperty("isPortalAdmin")
    public boolean isPortalAdmin() {
        return isPortalAdmin;
    }

    public boolean isSelfSubscribed() {
        return isSelfSubscribed;
    }

    /**
     * Despite the is prefix this returns the String field SubAgent, not a boolean; it pairs with
     * setSubAgent.
     */
    public String isSubAgent() {
        return SubAgent;
    }

    /**
     * Stores any int, including negatives, with no check against birthDate.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public void setAgentXML(String agentXML) {
        this.agentXML = agentXML;
    }

    /**
     * Accepts null, which replaces the constructor's default date.
     */
    public void setAnniversaryDate(Date anniversaryDate) {
        this.anniversaryDate = anniversaryDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setBookedOnBranch(String bookedOnBranch) {
        this.bookedOnBranch = bookedOnBranch;
    }

    public void setBookingMode(String bookingMode) {
        this.bookingMode = bookingMode;
    }

    public void setCanSendEmail(boolean canSendEmail) {
        this.canSendEmail = canSendEmail;
    }

    public void setCancelWaiveOffPercentage(double cancelWaiveOffPercentage) {
        this.cancelWaiveOffPercentage = cancelWaiveOffPercentage;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Accepts null, after which getContactInformation returns null instead of the default empty
     * object.
     */
    public void setContactInformation(ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
    }

    public void setCrmid(String crmid) {
        this.crmid = crmid;
    }

    public void setCustomHomeURL(String customHomeURL) {
        this.customHomeURL = customHomeURL;
    }

    public void setCustomLogoPath(String customLogoPath) {
        this.customLogoPath = customLogoPath;
    }

    public void setCustomerCareEmail(String customerCareEmail) {
        this.customerCareEmail = customerCareEmail;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setDateFormatType(String dateFormatType) {
        this.dateFormatType = dateFormatType;
    }

    public void setDefaultBranchID(String defaultBranchID) {
        this.defaultBranchID = defaultBranchID;
    }

    public void setDiscountChangePercentage(double discountChangePercentage) {
        this.discountChangePercentage = discountChangePercentage;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setEmployee(boolean isEmployee) {
        this.isEmployee = isEmployee;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderDesc(String genderDesc) {
        this.genderDesc = genderDesc;
    }

    public void setGmtTimeDifference(int gmtTimeDifference) {
        this.gmtTimeDifference = gmtTimeDifference;
    }

    public void setHeadOffice(boolean isHeadOffice) {
        this.isHeadOffice = isHeadOffice;
    }

    /**
     * Named setIsCoPAX while the getter is isCoPAX, so the two accessors follow different naming
     * patterns for the same field.
     */
    public void setIsCoPAX(boolean isCoPAX) {
        this.isCoPAX = isCoPAX;
    }

    public void setIssuingCountryCode(String issuingCountryCode) {
        this.issuingCountryCode = issuingCountryCode;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setMilesCard(String milesCard) {
        this.milesCard = milesCard;
    }

    public void setMilesCardNumber(String milesCardNumber) {
        this.milesCardNumber = milesCardNumber;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public void setNewsLetterSubscription(boolean isNewsLetterSubscription) {
        this.isNewsLetterSubscription = isNewsLetterSubscription;
    }

    public void setOfficeID(String officeID) {
        this.officeID = officeID;
    }

    /**
     * Keeps the caller's map reference; passing null replaces the empty map set by the
     * constructor, and getOpenIDs then returns null.
     */
    public void setOpenIDs(HashMap<String, String> openIDs) {
        this.openIDs = openIDs;
    }

    public void setParentCompanyName(String parentCompanyName) {
        this.parentCompanyName = parentCompanyName;
    }

    public void setPassportExpirationDate(Date passportExpirationDate) {
        this.passportExpirationDate = passportExpirationDate;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Carries the same JSON name as the getter so that deserialization writes into this flag
     * instead of treating isPortalAdmin as an unknown property.
     */
    @JsonProperty("isPortalAdmin")
    public void setPortalAdmin(boolean isPortalAdmin) {
        this.isPortalAdmin = isPortalAdmin;
    }

    public void setProfilePicture(DxImage profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setProvider(Vendor provider) {
        this.provider = provider;
    }

    public void setProviderCurrency(Currency providerCurrency) {
        this.providerCurrency = providerCurrency;
    }

    public void setRatePercentage(double ratePercentage) {
        this.ratePercentage = ratePercentage;
    }

    public void setSelfSubscribed(boolean isSelfSubscribed) {
        this.isSelfSubscribed = isSelfSubscribed;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * No this. prefix is needed because the parameter subAgent and the field SubAgent differ in
     * case.
     */
    public void setSubAgent(String subAgent) {
        SubAgent = subAgent;
    }

    public void setSupplierXML(String supplierXML) {
        this.supplierXML = supplierXML;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    /**
     * Replaces the "0" default; the value is stored as given, with no format check.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

}
