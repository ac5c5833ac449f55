/*
 * Request payload describing the client app and device: platform, integer version, brand, mobile
 * network providers and OS. It carries a key/value request body inherited from the base request
 * envelope. It is a plain bean whose fields start null or zero until set.
 */
package com.belmeto.sdk.models.screen.application;

import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

/**
 * The type argument fixes the inherited request field to a KeyValue of two strings.
 */
public class ApplicationEnvironmentRequestScreenDTO extends BaseRequestScreenDTO<KeyValue<String, String>> {
	private String clientApplicationPlatform;
	/**
	 * An integer, so a dotted version string must be converted to a number before it is stored
	 * here.
	 */
	private int clientApplicationVersion;
	private String deviceBrand;
	private String deviceMobileNetworkProviders;
	private String deviceOS;

	public String getClientApplicationPlatform() {
		return clientApplicationPlatform;
	}

	public int getClientApplicationVersion() {
		return clientApplicationVersion;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public String getDeviceMobileNetworkProviders() {
		return deviceMobileNetworkProviders;
	}

	public String getDeviceOS() {
		return deviceOS;
	}

	public void setClientApplicationPlatform(String clientApplicationPlatform) {
		this.clientApplicationPlatform = clientApplicationPlatform;
	}

	public void setClientApplicationVersion(int clientApplicationVersion) {
		this.clientApplicationVersion = clientApplicationVersion;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public void setDeviceMobileNetworkProviders(
			String deviceMobileNetworkProviders) {
		this.deviceMobileNetworkProviders = deviceMobileNetworkProviders;
	}

	public void setDeviceOS(String deviceOS) {
		this.deviceOS = deviceOS;
	}
}
