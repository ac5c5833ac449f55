/*
 * Holds one portal's configuration as a serializable bean. It covers identity and contact strings,
 * formatting rules for numbers, dates and currency, and login and registration switches. It also
 * carries lists of currencies, languages, document types, cobrand details, payment gateway inputs
 * and OAuth providers, plus a map of businesses. Each member is a private field with a plain
 * getter and setter, and no method checks, derives or copies a value. Jackson reads and writes the
 * bean through these accessors, and the @JsonProperty annotations make most boolean flags keep
 * their "is" prefix in JSON.
 */
package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ApplicationEnvironment implements Serializable
{
	/**
	 * The fixed serialVersionUID of 0L makes the stream version check pass for any copy of the
	 * class that declares the same value. Serializing still fails unless every non-null object
	 * referenced here, such as Currency, ProviderCountry or the list elements, is itself
	 * Serializable.
	 */
	private static final long serialVersionUID = 0L;
	private String portalCode;
	private String portalName;
	private String portalAddress;
	private String portalUrl;
	private String reportsUrl;
	private String portalPhone;
	/**
	 * Unlike the other collections, availableCurrencies has no initializer. It stays null until
	 * setAvailableCurrencies is called or JSON supplies it, so code that iterates it needs a null
	 * check.
	 */
	private List<Currency> availableCurrencies;
	/**
	 * portalCurrency and portalCountry start as new objects rather than null, so on a fresh
	 * instance their getters return something that can be dereferenced.
	 */
	private Currency portalCurrency = new Currency();
	private String customerCareEmail;
	private String portalID;
	private String portalType;
	private ProviderCountry portalCountry = new ProviderCountry();
	private String portalLogo;
	private boolean isOperatorPortal;
	/**
	 * The int fields currencyGroupCode, gmtTimeDifference and maxGroupCount are 0 when JSON omits
	 * them. That cannot be told apart from an explicit 0.
	 */
	private int currencyGroupCode;
	private String paymentHandlerUrl;
	private String portalPaymentType;
	private String preferredCountryCode;
	private String preferredCityCode;
	private String themePath;
	private boolean isCoTravellerEnabled;
	/**
	 * These collections start empty, so a fresh instance returns an empty list or map instead of
	 * null. A setter call, or a JSON null passed through a setter, replaces them with exactly what
	 * is given, including null.
	 */
	private List<Language> availableLanguages = new ArrayList<>();
	/**
	 * LinkedHashMap keeps keys in insertion order, so iterating availableBusinesses yields
	 * businesses in the order they were put. When the map is built from JSON, that is the order of
	 * the keys in the document.
	 */
	private LinkedHashMap<String, BusinessInfo> availableBusinesses = new LinkedHashMap<>();
	private List<PaymentGatewayInputInfo> paymentGatewayInputInfo = new ArrayList<>();
	private String numberFormat;
	private String dateFormat;
	private String dateTimeFormat;
	private String timeFormat;
	private String currencySeparator;
	private int gmtTimeDifference;
	/**
	 * The lowercase o after get and set in getoAuthProviderInfo and setoAuthProviderInfo lets
	 * Jackson derive the property name oAuthProviderInfo, which matches this field. Capitalising
	 * that letter in the accessor names would change the derived JSON name.
	 */
	private List<OAuthProvider> oAuthProviderInfo = new ArrayList<>();
	private String portalStartupPage;
	private int maxGroupCount;
	private boolean isLoginRequired;
	/**
	 * Every boolean flag here starts false, whether or not an initializer is written.
	 */
	private boolean is24HourTimeFormat = false;
	private boolean isDisplayPaxChargesForFares;
	private boolean isCurrencyPrefix = false;
	private boolean isUsernameForLoginEnabled;
	private boolean isPhoneNumberForLoginEnabled;
	private String progressBarText;
	private String progressBarImage;
	private boolean isBalanceDisplayEnabled = false;
	private boolean isRegistrationEnabled;
	private boolean isPhoneNumberForRegistrationMandatory;
	private boolean isSmsOtpForPhoneNumberRegistrationEnabled;
	private boolean isEmailForLoginEnabled;
	private boolean isForgotPasswordEnabled;
	private boolean isUserProfileEnabled;
	private boolean isRoundOff = false;
	private boolean isPortalUnderMaintenance;
	private List<DocumentType> documentTypes = new ArrayList<>();
	private List<CobrandDetail> cobrandDetails = new ArrayList<>();
	private List<String> socialNetworkIntegration = new ArrayList<>();
	/**
	 * This is the only String field with a non-null default, "+95". It keeps that value until a
	 * setter or a JSON value replaces it.
	 */
	private String preferredPhoneNumberCountryCode = "+95";

	/**
	 * Collection getters return the live object held by this instance. Adding to or removing from
	 * the returned list or map changes this environment for every other holder of the same
	 * reference.
	 */
	public LinkedHashMap<String, BusinessInfo> getAvailableBusinesses()
	{
		return availableBusinesses;
	}

	public List<Currency> getAvailableCurrencies()
	{
		return availableCurrencies;
	}

	public List<Language> getAvailableLanguages()
	{
		return availableLanguages;
	}

	public List<CobrandDetail> getCobrandDetails()
	{
		return cobrandDetails;
	}

	public int getCurrencyGroupCode()
	{
		return currencyGroupCode;
	}

	public String getCurrencySeparator()
	{
		return currencySeparator;
	}

	public String getCustomerCareEmail()
	{
		return customerCareEmail;
	}

	public String getDateFormat()
	{
		return dateFormat;
	}

	public String getDateTimeFormat()
	{
		return dateTimeFormat;
	}

	public List<DocumentType> getDocumentTypes()
	{
		return documentTypes;
	}

	public int getGmtTimeDifference()
	{
		return gmtTimeDifference;
	}

	/**
	 * getIs24HourTimeFormat and setIs24HourTimeFormat carry no annotation. Jackson strips get or
	 * set and lowercases the leading letter, which already yields the JSON name
	 * is24HourTimeFormat.
	 */
	public boolean getIs24HourTimeFormat()
	{
		return is24HourTimeFormat;
	}

	/**
	 * Jackson would derive isLoginRequired from getIsLoginRequired anyway. The annotation on both
	 * the getter and setIsLoginRequired states that shared name outright.
	 */
	@JsonProperty("isLoginRequired")
	public boolean getIsLoginRequired()
	{
		return isLoginRequired;
	}

	@JsonProperty("isOperatorPortal")
	public boolean getIsOperatorPortal()
	{
		return isOperatorPortal;
	}

	public int getMaxGroupCount()
	{
		return maxGroupCount;
	}

	public String getNumberFormat()
	{
		return numberFormat;
	}

	public List<PaymentGatewayInputInfo> getPaymentGatewayInputInfo()
	{
		return paymentGatewayInputInfo;
	}

	public String getPaymentHandlerUrl()
	{
		return paymentHandlerUrl;
	}

	public String getPortalAddress()
	{
		return portalAddress;
	}

	public String getPortalCode()
	{
		return portalCode;
	}

	public ProviderCountry getPortalCountry()
	{
		return portalCountry;
	}

	public Currency getPortalCurrency()
	{
		return portalCurrency;
	}

	public String getPortalID()
	{
		return portalID;
	}

	public String getPortalLogo()
	{
		return portalLogo;
	}

	public String getPortalName()
	{
		return portalName;
	}

	public String getPortalPaymentType()
	{
		return portalPaymentType;
	}

	public String getPortalPhone()
	{
		return portalPhone;
	}

	public String getPortalStartupPage()
	{
		return portalStartupPage;
	}

	public String getPortalType()
	{
		return portalType;
	}

	public String getPortalUrl()
	{
		return portalUrl;
	}

	public String getPreferredCityCode()
	{
		return preferredCityCode;
	}

	public String getPreferredCountryCode()
	{
		return preferredCountryCode;
	}

	public String getPreferredPhoneNumberCountryCode()
	{
		return preferredPhoneNumberCountryCode;
	}

	public String getProgressBarImage()
	{
		return progressBarImage;
	}

	public String getProgressBarText()
	{
		return progressBarText;
	}

	public String getReportsUrl()
	{
		return reportsUrl;
	}

	public List<String> getSocialNetworkIntegration()
	{
		return socialNetworkIntegration;
	}

	public String getThemePath()
	{
		return themePath;
	}

	public String getTimeFormat()
	{
		return timeFormat;
	}

	public List<OAuthProvider> getoAuthProviderInfo()
	{
		return oAuthProviderInfo;
	}

	/**
	 * For an isX() getter Jackson would drop the "is" and use balanceDisplayEnabled. Annotating
	 * both this getter and setBalanceDisplayEnabled keeps the JSON name isBalanceDisplayEnabled,
	 * and the other annotated isX/setX pairs below follow the same pattern.
	 */
	@JsonProperty("isBalanceDisplayEnabled")
	public boolean isBalanceDisplayEnabled()
	{
		return isBalanceDisplayEnabled;
	}

	@JsonProperty("isCoTravellerEnabled")
	public boolean isCoTravellerEnabled()
	{
		return isCoTravellerEnabled;
	}

	@JsonProperty("isCurrencyPrefix")
	public boolean isCurrencyPrefix()
	{
		return isCurrencyPrefix;
	}

	@JsonProperty("isDisplayPaxChargesForFares")
	public boolean isDisplayPaxChargesForFares()
	{
		return isDisplayPaxChargesForFares;
	}

	@JsonProperty("isEmailForLoginEnabled")
	public boolean isEmailForLoginEnabled()
	{
		return isEmailForLoginEnabled;
	}

	@JsonProperty("isForgotPasswordEnabled")
	public boolean isForgotPasswordEnabled()
	{
		return isForgotPasswordEnabled;
	}

	@JsonProperty("isPhoneNumberForLoginEnabled")
	public boolean isPhoneNumberForLoginEnabled()
	{
		return isPhoneNumberForLoginEnabled;
	}

	@JsonProperty("isPhoneNumberForRegistrationMandatory")
	public boolean isPhoneNumberForRegistrationMandatory()
	{
		return isPhoneNumberForRegistrationMandatory;
	}

	/**
	 * isPortalUnderMaintenance and setPortalUnderMaintenance have no annotation. Jackson therefore
	 * names this property portalUnderMaintenance, without the "is" prefix the annotated flags
	 * keep.
	 */
	public boolean isPortalUnderMaintenance()
	{
		return isPortalUnderMaintenance;
	}

	@JsonProperty("isRegistrationEnabled")
	public boolean isRegistrationEnabled()
	{
		return isRegistrationEnabled;
	}

	@JsonProperty("isRoundOff")
	public boolean isRoundOff()
	{
		return isRoundOff;
	}

	@JsonProperty("isSmsOtpForPhoneNumberRegistrationEnabled")
	public boolean isSmsOtpForPhoneNumberRegistrationEnabled()
	{
		return isSmsOtpForPhoneNumberRegistrationEnabled;
	}

	@JsonProperty("isUserProfileEnabled")
	public boolean isUserProfileEnabled()
	{
		return isUserProfileEnabled;
	}

	@JsonProperty("isUsernameForLoginEnabled")
	public boolean isUsernameForLoginEnabled()
	{
		return isUsernameForLoginEnabled;
	}

	/**
	 * Setters store the reference they are given, with no copy and no null check. Later changes a
	 * caller makes to the passed collection show through this object.
	 */
	public void setAvailableBusinesses(LinkedHashMap<String, BusinessInfo> availableBusinesses)
	{
		this.availableBusinesses = availableBusinesses;
	}

	public void setAvailableCurrencies(List<Currency> availableCurrencies)
	{
		this.availableCurrencies = availableCurrencies;
	}

	public void setAvailableLanguages(List<Language> availableLanguages)
	{
		this.availableLanguages = availableLanguages;
	}

	@JsonProperty("isBalanceDisplayEnabled")
	public void setBalanceDisplayEnabled(boolean isBalanceDisplayEnabled)
	{
		this.isBalanceDisplayEnabled = isBalanceDisplayEnabled;
	}

	@JsonProperty("isCoTravellerEnabled")
	public void setCoTravellerEnabled(boolean isCoTravellerEnabled)
	{
		this.isCoTravellerEnabled = isCoTravellerEnabled;
	}

	public void setCobrandDetails(List<CobrandDetail> cobrandDetails)
	{
		this.cobrandDetails = cobrandDetails;
	}

	public void setCurrencyGroupCode(int currencyGroupCode)
	{
		this.currencyGroupCode = currencyGroupCode;
	}

	/**
	 * The parameter is named currencyPrefix, but the annotation binds this setter to the JSON name
	 * isCurrencyPrefix, the same name the getter uses.
	 */
	@JsonProperty("isCurrencyPrefix")
	public void setCurrencyPrefix(boolean currencyPrefix)
	{
		this.isCurrencyPrefix = currencyPrefix;
	}

	public void setCurrencySeparator(String currencySeparator)
	{
		this.currencySeparator = currencySeparator;
	}

	public void setCustomerCareEmail(String customerCareEmail)
	{
		this.customerCareEmail = customerCareEmail;
	}

	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	public void setDateTimeFormat(String dateTimeFormat)
	{
		this.dateTimeFormat = dateTimeFormat;
	}

	@JsonProperty("isDisplayPaxChargesForFares")
	public void setDisplayPaxChargesForFares(boolean isDisplayPaxChargesForFares)
	{
		this.isDisplayPaxChargesForFares = isDisplayPaxChargesForFares;
	}

	public void setDocumentTypes(List<DocumentType> documentTypes)
	{
		this.documentTypes = documentTypes;
	}

	@JsonProperty("isEmailForLoginEnabled")
	public void setEmailForLoginEnabled(boolean isEmailForLoginEnabled)
	{
		this.isEmailForLoginEnabled = isEmailForLoginEnabled;
	}

	@JsonProperty("isForgotPasswordEnabled")
	public void setForgotPasswordEnabled(boolean isForgotPasswordEnabled)
	{
		this.isForgotPasswordEnabled = isForgotPasswordEnabled;
	}

	/**
	 * The value is stored as given, with no range check.
	 */
	public void setGmtTimeDifference(int gmtTimeDifference)
	{
		this.gmtTimeDifference = gmtTimeDifference;
	}

	public void setIs24HourTimeFormat(boolean is24HourTimeFormat)
	{
		this.is24HourTimeFormat = is24HourTimeFormat;
	}

	@JsonProperty("isLoginRequired")
	public void setIsLoginRequired(boolean isLoginRequired)
	{
		this.isLoginRequired = isLoginRequired;
	}

	@JsonProperty("isOperatorPortal")
	public void setIsOperatorPortal(boolean isOperatorPortal)
	{
		this.isOperatorPortal = isOperatorPortal;
	}

	public void setMaxGroupCount(int maxGroupCount)
	{
		this.maxGroupCount = maxGroupCount;
	}

	public void setNumberFormat(String numberFormat)
	{
		this.numberFormat = numberFormat;
	}

	public void setPaymentGatewayInputInfo(List<PaymentGatewayInputInfo> paymentGatewayInputInfo)
	{
		this.paymentGatewayInputInfo = paymentGatewayInputInfo;
	}

	public void setPaymentHandlerUrl(String paymentHandlerUrl)
	{
		this.paymentHandlerUrl = paymentHandlerUrl;
	}

	@JsonProperty("isPhoneNumberForLoginEnabled")
	public void setPhoneNumberForLoginEnabled(boolean isPhoneNumberForLoginEnabled)
	{
		this.isPhoneNumberForLoginEnabled = isPhoneNumberForLoginEnabled;
	}

	@JsonProperty("isPhoneNumberForRegistrationMandatory")
	public void setPhoneNumberForRegistrationMandatory(boolean isPhoneNumberForRegistrationMandatory)
	{
		this.isPhoneNumberForRegistrationMandatory = isPhoneNumberForRegistrationMandatory;
	}

	public void setPortalAddress(String portalAddress)
	{
		this.portalAddress = portalAddress;
	}

	public void setPortalCode(String portalCode)
	{
		this.portalCode = portalCode;
	}

	/**
	 * Passing null here or to setPortalCurrency replaces the non-null default. The matching getter
	 * then returns null.
	 */
	public void setPortalCountry(ProviderCountry portalCountry)
	{
		this.portalCountry = portalCountry;
	}

	public void setPortalCurrency(Currency portalCurrency)
	{
		this.portalCurrency = portalCurrency;
	}

	public void setPortalID(String portalID)
	{
		this.portalID = portalID;
	}

	public void setPortalLogo(String portalLogo)
	{
		this.portalLogo = portalLogo;
	}

	public void setPortalName(String portalName)
	{
		this.portalName = portalName;
	}

	public void setPortalPaymentType(String portalPaymentType)
	{
		this.portalPaymentType = portalPaymentType;
	}

	public void setPortalPhone(String portalPhone)
	{
		this.portalPhone = portalPhone;
	}

	public void setPortalStartupPage(String portalStartupPage)
	{
		this.portalStartupPage = portalStartupPage;
	}

	public void setPortalType(String portalType)
	{
		this.portalType = portalType;
	}

	public void setPortalUnderMaintenance(boolean isPortalUnderMaintenance)
	{
		this.isPortalUnderMaintenance = isPortalUnderMaintenance;
	}

	public void setPortalUrl(String portalUrl)
	{
		this.portalUrl = portalUrl;
	}

	public void setPreferredCityCode(String preferredCityCode)
	{
		this.preferredCityCode = preferredCityCode;
	}

	public void setPreferredCountryCode(String preferredCountryCode)
	{
		this.preferredCountryCode = preferredCountryCode;
	}

	/**
	 * Passing null drops the "+95" default, and getPreferredPhoneNumberCountryCode then returns
	 * null.
	 */
	public void setPreferredPhoneNumberCountryCode(String preferredPhoneNumberCountryCode)
	{
		this.preferredPhoneNumberCountryCode = preferredPhoneNumberCountryCode;
	}

	public void setProgressBarImage(String progressBarImage)
	{
		this.progressBarImage = progressBarImage;
	}

	public void setProgressBarText(String progressBarText)
	{
		this.progressBarText = progressBarText;
	}

	@JsonProperty("isRegistrationEnabled")
	public void setRegistrationEnabled(boolean isRegistrationEnabled)
	{
		this.isRegistrationEnabled = isRegistrationEnabled;
	}

	public void setReportsUrl(String reportsUrl)
	{
		this.reportsUrl = reportsUrl;
	}

	@JsonProperty("isRoundOff")
	public void setRoundOff(boolean isRoundOff)
	{
		this.isRoundOff = isRoundOff;
	}

	@JsonProperty("isSmsOtpForPhoneNumberRegistrationEnabled")
	public void setSmsOtpForPhoneNumberRegistrationEnabled(boolean isSmsOtpForPhoneNumberRegistrationEnabled)
	{
		this.isSmsOtpForPhoneNumberRegistrationEnabled = isSmsOtpForPhoneNumberRegistrationEnabled;
	}

	public void setSocialNetworkIntegration(List<String> socialNetworkIntegration)
	{
		this.socialNetworkIntegration = socialNetworkIntegration;
	}

	public void setThemePath(String themePath)
	{
		this.themePath = themePath;
	}

	public void setTimeFormat(String timeFormat)
	{
		this.timeFormat = timeFormat;
	}

	@JsonProperty("isUserProfileEnabled")
	public void setUserProfileEnabled(boolean isUserProfileEnabled)
	{
		this.isUserProfileEnabled = isUserProfileEnabled;
	}

	@JsonProperty("isUsernameForLoginEnabled")
	public void setUsernameForLoginEnabled(boolean isUsernameForLoginEnabled)
	{
		this.isUsernameForLoginEnabled = isUsernameForLoginEnabled;
	}

	public void setoAuthProviderInfo(List<OAuthProvider> oAuthProviderInfo)
	{
		this.oAuthProviderInfo = oAuthProviderInfo;
	}
}
