/*
 * Serializable pair of a nationality ID and a name, both strings that start as null and are read
 * and replaced directly through the accessors.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class NRCNationalityInfo implements Serializable {
	private static final long serialVersionUID = 0L;
	private String nationalityID;
	private String nationalityName;

	public String getNationalityID() {
		return nationalityID;
	}

	public String getNationalityName() {
		return nationalityName;
	}

	public void setNationalityID(String nationalityID) {
		this.nationalityID = nationalityID;
	}

	public void setNationalityName(String nationalityName) {
		this.nationalityName = nationalityName;
	}

}
