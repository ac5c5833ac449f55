/*
 * Serializable description of one language entry: a culture name, a resource name and a default
 * flag. The fields are public and also wrapped by accessors, so they can be read or changed either
 * way, and the boolean pair isDefault/setDefault follows bean naming for a property called
 * default.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class Language implements Serializable {
	private static final long serialVersionUID = 0L;
	public String cultureName;
	public boolean isDefault;
	public String resourceName;

	public String getCultureName() {
		return cultureName;
	}

	public String getResourceName() {
		return resourceName;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setCultureName(String cultureName) {
		this.cultureName = cultureName;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
}
