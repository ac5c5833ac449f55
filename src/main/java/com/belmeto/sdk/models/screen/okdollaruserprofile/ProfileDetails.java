/*
 * Holds one user's profile as a flat Serializable bean of 63 fields: account and registration
 * codes, address and location parts, business details, identity documents and photos, device and
 * SIM identifiers, and contact details. The accessors read or write the fields directly. They do
 * no validation or conversion, and the only defaults are Java's own: 0 for ints, false for
 * booleans, null for Strings. Field names mix capitalized and lowercase styles, but the accessors
 * use the usual get/set form, so callers never see a field's casing.
 */
package com.belmeto.sdk.models.screen.okdollaruserprofile;

import java.io.Serializable;

public class ProfileDetails implements Serializable {
    /**
     * Fixed at 0L, so adding a field keeps old serialized data readable, with the new field at its
     * Java default; renaming a field drops its old value when read.
     */
    private static final long serialVersionUID = 0L;
   /**
    * The integer codes AccountType, CarType, OSType, PasswordType and RegistrationStatus default
    * to 0 when never set, so 0 cannot be told apart from an unset value here.
    */
   private int AccountType;
   private String Address1;
   private String Address2;
   private String AuthCode;
   /**
    * AuthCodeStatus is a primitive boolean, so an unset status reads false, the same as an
    * explicit false.
    */
   private boolean AuthCodeStatus;
   private String BusinessIdPhoto1;
   private String BusinessIdPhoto2;
   private String BusinessName;
   private String Car;
   private int CarType;
   private String CellTowerID;
   /**
    * CloseTime and OpenTime are kept as Strings; this class parses and checks no time format, so
    * any comparison falls to the caller.
    */
   private String CloseTime;
   private String CodeAlternate;
   private String CodeRecommended;
   private String Country;
   private String CountryCode;
   private String CountryOfCitizen;
   /**
    * DOB and IdExpDate are also plain Strings, with no date format enforced here.
    */
   private String DOB;
   private String DeviceId;
   private String FBEmailId;
   private String FloorNumber;
   private String GCMID;
   private String HouseBlockNo;
   private String HouseName;
   private String IDType;
   private String IMEI;
   private String IdExpDate;
   /**
    * The photo fields (IdPhoto, IdPhoto1, BusinessIdPhoto1/2, SignaturePic and profilePic) hold
    * Strings; this class does not decode or check their content.
    */
   private String IdPhoto;
   private String IdPhoto1;
   private boolean IsNewStreet;
   private String Language;
   /**
    * Latitude and Longitude are Strings, not numbers; nothing here parses them or checks their
    * range, so any text, or null, passes through unchanged.
    */
   private String Latitude;
   private String Longitude;
   private String MSID;
   private int OSType;
   private String OpenTime;
   private String OsVersion;
   private String ParentAccount;
   private int PasswordType;
   private String PhoneModel;
   private String Phonebrand;
   private int RegistrationStatus;
   private String RoomNumber;
   private String SignaturePic;
   private String SimID;
   private String VillageName;
   /**
    * addressType, agentType, businessCategory and businessType are free Strings rather than enums,
    * so any value is stored as given.
    */
   private String addressType;
   private String agentType;
   private String appID;
   private String businessCategory;
   private String businessType;
   private String emailId;
   /**
    * encryptedKey is stored and returned as given; this class does no encryption or decryption of
    * its own.
    */
   private String encryptedKey;
   private String fatherName;
   /**
    * gender is a primitive boolean, so it has only two values and reads false when never set; this
    * class does not define which value means what.
    */
   private boolean gender;
   private String mobileNumber;
   private String name;
   private String nrc;
   /**
    * mobileNumber and phoneNumber are separate Strings; nothing here keeps them in step.
    */
   private String phoneNumber;
   private String profilePic;
   private String recommendedBy;
   private String state;
   private String township;

    /**
     * Accessors read the capitalized fields directly, so getAccountType returns AccountType with
     * no copy or conversion.
     */
    public int getAccountType() {
        return AccountType;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getAgentType() {
        return agentType;
    }

    public String getAppID() {
        return appID;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    /**
     * Boolean getters in this class use the get prefix, as in getAuthCodeStatus and getGender,
     * rather than is.
     */
    public boolean getAuthCodeStatus() {
        return AuthCodeStatus;
    }

    public String getBusinessCategory() {
        return businessCategory;
    }

    public String getBusinessIdPhoto1() {
        return BusinessIdPhoto1;
    }

    public String getBusinessIdPhoto2() {
        return BusinessIdPhoto2;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCar() {
        return Car;
    }

    public int getCarType() {
        return CarType;
    }

    public String getCellTowerID() {
        return CellTowerID;
    }

    public String getCloseTime() {
        return CloseTime;
    }

    public String getCodeAlternate() {
        return CodeAlternate;
    }

    public String getCodeRecommended() {
        return CodeRecommended;
    }

    public String getCountry() {
        return Country;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getCountryOfCitizen() {
        return CountryOfCitizen;
    }

    public String getDOB() {
        return DOB;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getFBEmailId() {
        return FBEmailId;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getFloorNumber() {
        return FloorNumber;
    }

    public String getGCMID() {
        return GCMID;
    }

    public boolean getGender() {
        return gender;
    }

    public String getHouseBlockNo() {
        return HouseBlockNo;
    }

    public String getHouseName() {
        return HouseName;
    }

    public String getIDType() {
        return IDType;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getIdExpDate() {
        return IdExpDate;
    }

    public String getIdPhoto() {
        return IdPhoto;
    }

    public String getIdPhoto1() {
        return IdPhoto1;
    }

    public boolean getIsNewStreet() {
        return IsNewStreet;
    }

    public String getLanguage() {
        return Language;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getMSID() {
        return MSID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getNrc() {
        return nrc;
    }

    public int getOSType() {
        return OSType;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public String getOsVersion() {
        return OsVersion;
    }

    public String getParentAccount() {
        return ParentAccount;
    }

    public int getPasswordType() {
        return PasswordType;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhonebrand() {
        return Phonebrand;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getRecommendedBy() {
        return recommendedBy;
    }

    public int getRegistrationStatus() {
        return RegistrationStatus;
    }

    public String getRoomNumber() {
        return RoomNumber;
    }

    public String getSignaturePic() {
        return SignaturePic;
    }

    public String getSimID() {
        return SimID;
    }

    public String getState() {
        return state;
    }

    public String getTownship() {
        return township;
    }

    public String getVillageName() {
        return VillageName;
    }

    /**
     * The parameter differs from the field only by case (accountType versus AccountType), so the
     * two names are distinct and the assignment needs no this prefix.
     */
    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }

    public void setAuthCodeStatus(boolean authCodeStatus) {
        AuthCodeStatus = authCodeStatus;
    }

    public void setBusinessCategory(String businessCategory) {
        this.businessCategory = businessCategory;
    }

    public void setBusinessIdPhoto1(String businessIdPhoto1) {
        BusinessIdPhoto1 = businessIdPhoto1;
    }

    public void setBusinessIdPhoto2(String businessIdPhoto2) {
        BusinessIdPhoto2 = businessIdPhoto2;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCar(String car) {
        Car = car;
    }

    public void setCarType(int carType) {
        CarType = carType;
    }

    public void setCellTowerID(String cellTowerID) {
        CellTowerID = cellTowerID;
    }

    public void setCloseTime(String closeTime) {
        CloseTime = closeTime;
    }

    public void setCodeAlternate(String codeAlternate) {
        CodeAlternate = codeAlternate;
    }

    public void setCodeRecommended(String codeRecommended) {
        CodeRecommended = codeRecommended;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setCountryOfCitizen(String countryOfCitizen) {
        CountryOfCitizen = countryOfCitizen;
    }

    /**
     * Parameter and field are both named DOB, so this.DOB is required; without it, the parameter
     * would be assigned to itself and the field would stay null.
     */
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    /**
     * Same rule as setDOB: FBEmailId names both the parameter and the field, so the this qualifier
     * selects the field.
     */
    public void setFBEmailId(String FBEmailId) {
        this.FBEmailId = FBEmailId;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public void setFloorNumber(String floorNumber) {
        FloorNumber = floorNumber;
    }

    /**
     * The GCMID, IDType, IMEI, MSID and OSType setters follow the same pattern, each qualifying
     * its field with this.
     */
    public void setGCMID(String GCMID) {
        this.GCMID = GCMID;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setHouseBlockNo(String houseBlockNo) {
        HouseBlockNo = houseBlockNo;
    }

    public void setHouseName(String houseName) {
        HouseName = houseName;
    }

    public void setIDType(String IDType) {
        this.IDType = IDType;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setIdExpDate(String idExpDate) {
        IdExpDate = idExpDate;
    }

    public void setIdPhoto(String idPhoto) {
        IdPhoto = idPhoto;
    }

    public void setIdPhoto1(String idPhoto1) {
        IdPhoto1 = idPhoto1;
    }

    public void setIsNewStreet(boolean isNewStreet) {
        IsNewStreet = isNewStreet;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setMSID(String MSID) {
        this.MSID = MSID;
    }

    /**
     * Lowercase fields such as mobileNumber and phoneNumber use this because the parameter and
     * field have exactly the same name.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNrc(String nrc) {
        this.nrc = nrc;
    }

    public void setOSType(int OSType) {
        this.OSType = OSType;
    }

    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    public void setOsVersion(String osVersion) {
        OsVersion = osVersion;
    }

    public void setParentAccount(String parentAccount) {
        ParentAccount = parentAccount;
    }

    public void setPasswordType(int passwordType) {
        PasswordType = passwordType;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhonebrand(String phonebrand) {
        Phonebrand = phonebrand;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setRecommendedBy(String recommendedBy) {
        this.recommendedBy = recommendedBy;
    }

    /**
     * Any int is accepted as RegistrationStatus; no range or allowed set of codes is checked
     * before storing.
     */
    public void setRegistrationStatus(int registrationStatus) {
        RegistrationStatus = registrationStatus;
    }

    public void setRoomNumber(String roomNumber) {
        RoomNumber = roomNumber;
    }

    public void setSignaturePic(String signaturePic) {
        SignaturePic = signaturePic;
    }

    public void setSimID(String simID) {
        SimID = simID;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    /**
     * Like every setter here, this overwrites the field unconditionally, so passing null clears a
     * previously stored VillageName.
     */
    public void setVillageName(String villageName) {
        VillageName = villageName;
    }
}
