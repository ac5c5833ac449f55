package com.belmeto.sdk.models.common;

import java.util.EnumSet;
import java.util.Hashtable;

/**
 * Status information includes status code and error description. Whenever a response data object does
 * not contain data applicable to the request, the information will be put in this object. Status value
 * object contains two fields, first is status code which indicates the request processing failure, and
 * second is description which indicates the error in details.
 */

public enum StatusInfo {
    
	/**
     * An operation was successfully finished
     */
    Success(0,"Success"),
    
    /**
     * Unknown Error <br/>
     */
    UnknownError(1,"UnknownError"),
    
    /**
     * Invalid user name <br/>
     */
    LoginInvalidUsername(2,"Invalid username"),
    
    /**
     * Invalid password <br/>
     */
    LoginInvalidPassword(3,"Invalid password"),
    
    /**
     * User does not exist <br/>
     */
    LoginUserDoesNotExist(4,"User does not exist"),
    
    /**
     * Please verify email address <br/>
     */
    LoginPleaseVerifyEmail(5,"Please verify email address before logging in"),
    
    /**
     * User account locked <br/>
     */
    LoginUserAccountLocked(6,"Your account is locked"),
    
    /**
     * User account deleted <br/>
     */
    LoginUserAccountDeleted(7,"Your account is deleted"),
    
    /**
     * Already logged in <br/>
     */
    LoginAlreadyLoggedIn(8,"You are already logged in"),
    
    /**
     * Unknown login error <br/>
     */
    LoginUnknownError(9,"Unknown login error"),
    
    /**
     * Invalid username or password <br/>
     */
    LoginInvalidUserNameOrPassword(10,"Invalid username or password"),
    
    /**
     * Codes 0 to 33 form the base range. Each constant needs a distinct code, because forValue
     * indexes by code and a repeated code would leave only the later constant reachable.
     */
    ManagementRequestCannotBeNull(11,"request cannot be null"),
    /**
     * Username is required <br/>
     */
    ManagementUserNameIsRequired(12,"UserName is required"),
    
    /**
     * Password is required <br/>
     */
    ManagementPasswordIsRequired(13,"Password is required"),
    
    /**
     * Portal URL is required <br/>
     */
    ManagementPortalUrlIsRequired(14,"Portal url is required"),
    
    /**
     * DXChange URL is required <br/>
     */
    ManagementDXChangeUrlIsRequired(15,"DXChange url is required"),
    
    /**
     * Error while inserting subscriber <br/>
     */
    ManagementErrorWhileInsertingSubscriber(16,"Error while inserting subscriber"),
    
    /**
     * One or more fields are required <br/>
     */
    ManagementOneOrMoreFieldsAreRequired(17,"One or more fields are required"),
    
    /**
     * Management subscriber id is required <br/>
     */
    ManagementIDIsRequired(18,"Subscriber id is required"),
    
    /**
     * Management subscriber token is required <br/>
     */
    ManagementSubscriberTokenIsRequired(19,"Subscriber token is required"),
    
    /**
     * Authenticated request is required <br/>
     */
    AuthenticateRequestCannotBeNull(20,"Request cannot be null"),
    
    /**
     * Application id is required <br/>
     */
    AuthenticateApplicationIDIsRequired(21,"Application id is required"),
    
    /**
     * One or more fields are required <br/>
     */
    OneOrMoreFieldsAreRequired(22,"One or more fields are required"),
    
    /**
     * No such application <br/>
     */
    AuthenticateNoSuchApplication(23,"No such application"),
    
    /**
     * Query string cannot be null <br/>
     */
    LocationSearchQueryStringCannotBeNull(24, "Query string cannot be null"),
    
    /**
     * No items found <br/>
     */
    SearchPageNoItemsFound(25,"No items found"),
    
    ResourcesNotFound(26,"Resource not found"),
    
    CartNoItemFoundForGivenId(27,"No item found for fiven id"),
    
    /**
     * Codes in the base range are not in declaration order: BookCartUnknownErrorOccurred below
     * uses 111111, and PaymentGatewayTokenIsRequired then goes back to 32.
     */
    SearchPagesErrorWhileSorting(28,"Error occurred while soring with given parameter"),
    
    /**
     * Book cart request contact information is missing <br/>
     */
    BookCartContactInformationMissing(29,"Contact information is required"),
    
    /**
     * Book cart login is required <br/>
     */
    BookCartLoginIsRequired(30,"Login is required"),
    
    /**
     * Book cart request atleast one item is required to perform booking <br/>
     */
    BookCartAtLeastOneItemInCartIsRequiredForBook(31,"Cart requires at least one item to perform booking"),
    
    /**
     * Unknown error occurred while performing booking <br/>
     */
    BookCartUnknownErrorOccurred(111111,"Unknown error occurred while performing book cart"),
    
    /**
     * Token value is missing <br/>
     */
    PaymentGatewayTokenIsRequired(32,"Token is required to check status"),
    
    /**
     * This is the last code of the base range. Later groups start at their own bases, such as
     * 260001, 100001, 28001 and 30001.
     */
    ManagementSubscriberNotFound(33,"Couldn't find subscriber"),
    
    /**
     * Search request validation codes run from 260001 to 260012. The same 2600xx sequence picks up
     * again further down at 260013.
     */
    SearchRequestCannotBeNull(260001,"Request cannot be null"),
    
    SearchFromLocationRequired(260002,"FromLocation name is required"),
    
    SearchToLocationRequired(260003,"ToLocation name is required"),
    
    SearchStartDateRequired(260004,"Start date is required"),
    
    SearchEndDateRequired(260005,"End date is required"),
    
    SearchPaxInfoRequired(260006,"Pax Info detail is required"),
    
    SearchPaxInfoItemRequired(260007,"Pax Info item detail is required"),
    
    SearchPaxInfoTypeRequired(260008,"Pax Info type is required"),
    
    /**
     * The description says this code also covers a quantity that is present but not above 0.
     */
    SearchPaxInfoQuantityRequired(260009,"Pax Info quantity is required OR more than 0 "),
    
    TripTypeRequired(260010,"TripType is required"),
    
    SearchPrefrenceRequired(260011,"Prefrence is required"),
    
    SequenceNumberRequired(260012,"Sequence Number is required"),
    
    /**
     * Detail request codes use their own base, running from 100001 to 100006.
     */
    DetailRequestCannotBeNull(100001,"Request cannot be null"),
    
    DetailTokenRequired(100002,"Token is required"),
    
    DetailDataRequired(100003,"Data is required"),
    
    DetailNoItemsFoundRequired(100004,"No items found"),
    
    DetailTokenDoesNotExist(100005,"Token does not exist"),
    
    DetailTokenResponseDoesNotExist(100006,"Search response does not exist"),
    
    EntityIDRequired(28001,"EntityID is required"),
    
    EmailRequired(30001,"Email is required"),
    
    PasswordRequired(30002,"Password is required"),
    
    PortalAdminLoginDisabled(30003,"Login for portal admin is disabled"),
    
    /**
     * OpenUserID is required <br/>
     */
    OpenUserIDRequired(31001,"OpenUserID is required"),
    
    /**
     * OpenUserKey is required <br/>
     */
    OpenUserRequired(31002,"OpenUserKey is required"),
    
    /**
     * Login Name is required <br/>
     */
    LoginNameRequired(32001,"Login Name is required"),
    
    /**
     * First Name is required <br/>
     */
    FirstNameRequired(32002,"First Name is required"),
    
    /**
     * Last Name is required <br/>
     */
    LastNameRequired(32003,"Last Name is required"),
    
    /**
     * Country ID is required <br/>
     */
    CountryIDRequired(32004,"CountryID is required"),
    
    /**
     * Error while getting user details <br/>
     */
    UserDetailsErrorWhileGettingDetails(260013,"Error while getting user details"),
    
    /**
     * User is not logged in<br/>
     */
    UserDetailsNotLoggedIn(260014,"User is not logged in"),
    
    /**
     * No items found <br/>
     */
    SearchNoItemsFound(260015,"No Items Found"),
    
    /**
     * Unknown error <br/>
     */
    SearchUnknownError(260016,"Unknown Error"),
    
    /**
     * Currency conversion definition not configured for the selected currency <br/>
     */
    SearchPageConversionFactorNotFound(260017,"Conversion Factor for the selected currency not found"),

	/**
     * Error while inserting/updating user details. <br/>
     */
    UpdateUserErrorWhileInsertingUser(260018,"Error while inserting/updating user details"),

    /**
     * Invalid OTP number <br/>
     */
    UserSignupInvalidOtp(260019, "Invalid OTP number"),

    /**
     * Phone number or country code is missing <br/>
     */
    OtpVerificationPhoneNumberOrCountryCodeIsMissing(260020, "Phone number or country code is missing"),
    
    /**
     * QR Code is missing <br/>
     */
    QRCodeRequired(260021, "QR Code is required"),
    
    /**
     * Longitude is missing <br/>
     */
    LongitudeRequired(260022, "Longitude is required"),
    
    /**
     * Latitude is missing <br/>
     */
    LatitudeRequired(260023, "Latitude is required"),
    
    /**
     * Error while doing checkin Pax <br/>
     */
    CheckInPaxError(260024, "Error while doing checkin Pax"),

    /**
     * Error while updating Bus tracking status <br/>
     */
    UpdateTrackingStatusError(260025, "Error while updating Bus tracking status"),

    /**
     * ScheduleID is missing <br/>
     */
    ScheduleIDRequired(260026, "ScheduleID is required"),

    /**
     * JourneyStatus is missing <br/>
     */
    JourneyStatusRequired(260027, "JourneyStatus is required"),

    /**
     * JourneyStatus is not a valid value <br/>
     */
    JourneyStatusInvalid(260028, "JourneyStatus is invalid"),
    
    /**
     * One or more items in cart are locked <br/>
     */
    CartItemsAlreadyLocked(41001, "One or more items in cart are already locked"),

    /**
     * Cart availability changed <br/>
     */
    CartAvailabilityChanged(260030, "Cart availability changed"),

    /**
     * User already exists <br/>
     */
    SignupUserAlreadyExists(260029, "User already exists"),

    /**
     * Phone number already taken <br/>
     */
    UserPhoneNumberAlreadyExists(260031, "Phone number already taken"),

    /**
     * Email id does not exists <br/>
     */
    LoginEmailDoesNotExist(260032, "Email id does not exist"),

    /**
     * User attempted for more than they should be <br/>
     */
    LoginPasswordAttemptLimitExceeded(260033, "Login attempt exceeded"),
    
    /**
     * This shares the 1111xx base with BookCartUnknownErrorOccurred rather than using the base
     * range.
     */
    BookCartInsufficientBalance(111112, "Agent has insufficient balance"),
    
    /**
     * The semicolon ends the constant list, so new constants go above this line.
     */
    CancellationFailure(37001, "Cancellation Failure");

    
     
    /* A private Constructor prevents any other 
     * class from instantiating.
     */
    private StatusInfo(int status, String description) {
    	this.status = status;
    	this.description = description;
    }
 
    /* Looks up the status for a code, building the index on first use; unknown codes map to UnknownError */
    public static StatusInfo forValue(int i) {
        // The index is built on the first call, after every constant exists, so it covers them
        // all. Once assigned, it is never rebuilt.
        Hashtable<Integer,StatusInfo> index = statusInfoIndex;
        if( index == null)
        {
        	index = new Hashtable<Integer,StatusInfo>();
        	// EnumSet.allOf yields constants in declaration order, so for a repeated code the
        	// later put overwrites the earlier one.
        	for (StatusInfo item : EnumSet.allOf(StatusInfo.class)) {
        		index.put(item.getStatus(), item);
        	}
        	statusInfoIndex = index;
        }
        
        // Code 1 and any unknown code both return UnknownError, so the result alone cannot tell
        // them apart. Example: forValue(99) and forValue(1) give the same constant.
        if(index.containsKey(i))
        	return index.get(i);
        else
        	return UnknownError;
    }
    
    /**
     * This is an alias for forValue, with the same fallback to UnknownError.
     */
    public static StatusInfo of(int i) {
        return forValue(i);
    }
   
    /**
     * A null argument throws NullPointerException.
     */
    public static int toValue(StatusInfo c) {
        return c.getStatus();
    }
    
    /**
     * This stays null until the first forValue call fills it.
     */
    private static volatile Hashtable<Integer, StatusInfo> statusInfoIndex = null;
    
    /**
     * Description is the detailed error message
     */
    private String description;
    
    /**
     * Error code
     */
    private int status;
    
   
	public String getDescription() {
		return description;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Each constant is one shared instance, so this changes the description every caller sees.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * This changes the code on the shared constant. If the index is already built, forValue still
	 * returns this constant for the old code, not the new one.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
