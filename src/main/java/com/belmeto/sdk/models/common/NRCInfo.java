/*
 * Serializable container for three lists, of nationality, state and township entries. None of the
 * lists is created here, so each is null until its setter is called. The setters store the
 * caller's list reference rather than a copy.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.List;

public class NRCInfo implements Serializable {
	private static final long serialVersionUID = 0L;
	private List<NRCNationalityInfo> nrcNationalityList;
	private List<NRCStateInfo> nrcStateList;
	private List<NRCTownShipInfo> nrcTownShipList;

	public List<NRCNationalityInfo> getNrcNationalityList() {
		return nrcNationalityList;
	}

	public List<NRCStateInfo> getNrcStateList() {
		return nrcStateList;
	}

	public List<NRCTownShipInfo> getNrcTownShipList() {
		return nrcTownShipList;
	}

	public void setNrcNationalityList(List<NRCNationalityInfo> nrcNationalityList) {
		this.nrcNationalityList = nrcNationalityList;
	}

	public void setNrcStateList(List<NRCStateInfo> nrcStateList) {
		this.nrcStateList = nrcStateList;
	}

	public void setNrcTownShipList(List<NRCTownShipInfo> nrcTownShipList) {
		this.nrcTownShipList = nrcTownShipList;
	}
}
