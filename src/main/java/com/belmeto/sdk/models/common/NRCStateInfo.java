/*
 * Serializable entry for one state, holding its ID, name and description as strings. The accessors
 * read and replace them directly, and nothing is validated or initialized.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class NRCStateInfo implements Serializable {
	private static final long serialVersionUID = 0L;
	private String stateDescription;
	private String stateID;
	private String stateName;

	public String getStateDescription() {
		return stateDescription;
	}

	public String getStateID() {
		return stateID;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateDescription(String stateDescription) {
		this.stateDescription = stateDescription;
	}

	public void setStateID(String stateID) {
		this.stateID = stateID;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

}
