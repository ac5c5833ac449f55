/*
 * Aggregates a portal's configuration: booking engine settings, cobrand details, payment gateway
 * configurations, permission details, provider countries, provider name, and the sort columns and
 * sort orders offered. The constructor pre-creates empty lists, so most list getters return
 * non-null on a new instance. Setters replace those lists wholesale, and because the fields are
 * public they can also be assigned directly.
 */
package com.belmeto.sdk.models.common;

import java.util.ArrayList;
import java.util.List;

public class PortalInfo {

	public BookingEngineConfiguration bookingEngineConfiguration;

	public List<CobrandDetail> cobrandDetails;

	public List<PaymentGatewayConfiguration> paymentGatewayConfigurations;

	public List<PermissionDetail> permissionDetails;

	public List<ProviderCountry> providerCountries;

	public String providerName;

	/**
	 * Holds SortColumn objects, not SortOption, although both types carry the same fields.
	 */
	public List<SortColumn> sortOptions;

	/**
	 * Not created in the constructor, so this stays null until setSortOrders is called or the
	 * field is assigned.
	 */
	public List<SortOrder> sortOrders;

	/**
	 * Creates five of the six list fields as empty ArrayLists; sortOrders,
	 * bookingEngineConfiguration and providerName remain null.
	 */
	public PortalInfo() {
		this.permissionDetails = new ArrayList<PermissionDetail>();
		this.cobrandDetails = new ArrayList<CobrandDetail>();
		this.providerCountries = new ArrayList<ProviderCountry>();
		this.sortOptions = new ArrayList<SortColumn>();
		this.paymentGatewayConfigurations = new ArrayList<PaymentGatewayConfiguration>();
	}

	public BookingEngineConfiguration getBookingEngineConfiguration() {
		return bookingEngineConfiguration;
	}

	public List<CobrandDetail> getCobrandDetails() {
		return cobrandDetails;
	}

	public List<PaymentGatewayConfiguration> getPaymentGatewayConfigurations() {
		return paymentGatewayConfigurations;
	}

	public List<PermissionDetail> getPermissionDetails() {
		return permissionDetails;
	}

	public List<ProviderCountry> getProviderCountries() {
		return providerCountries;
	}

	public String getProviderName() {
		return providerName;
	}

	public List<SortColumn> getSortOptions() {
		return sortOptions;
	}

	public List<SortOrder> getSortOrders() {
		return sortOrders;
	}

	public void setBookingEngineConfiguration(
			BookingEngineConfiguration bookingEngineConfiguration) {
		this.bookingEngineConfiguration = bookingEngineConfiguration;
	}

	public void setCobrandDetails(List<CobrandDetail> cobrandDetails) {
		this.cobrandDetails = cobrandDetails;
	}

	public void setPaymentGatewayConfigurations(
			List<PaymentGatewayConfiguration> paymentGatewayConfigurations) {
		this.paymentGatewayConfigurations = paymentGatewayConfigurations;
	}

	public void setPermissionDetails(List<PermissionDetail> permissionDetails) {
		this.permissionDetails = permissionDetails;
	}

	public void setProviderCountries(List<ProviderCountry> providerCountries) {
		this.providerCountries = providerCountries;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setSortOptions(List<SortColumn> sortOptions) {
		this.sortOptions = sortOptions;
	}

	public void setSortOrders(List<SortOrder> sortOrders) {
		this.sortOrders = sortOrders;
	}

}
