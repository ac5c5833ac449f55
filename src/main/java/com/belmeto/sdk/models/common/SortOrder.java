/*
 * Describes one sort order code with an ID, a description, a short description and an active flag.
 */
package com.belmeto.sdk.models.common;

public class SortOrder {

	public String codeDesc;

	public int codeID;

	public String codeShortDesc;

	/**
	 * Public field; through the isActive and setActive accessors, its bean property name is
	 * active.
	 */
	public boolean isActive;

	public String getCodeDesc() {
		return codeDesc;
	}

	public int getCodeID() {
		return codeID;
	}

	public String getCodeShortDesc() {
		return codeShortDesc;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

	public void setCodeID(int codeID) {
		this.codeID = codeID;
	}

	public void setCodeShortDesc(String codeShortDesc) {
		this.codeShortDesc = codeShortDesc;
	}

}
