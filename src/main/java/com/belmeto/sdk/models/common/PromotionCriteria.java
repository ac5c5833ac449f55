/*
 * Serializable set of conditions for a promotion: a class criterion, a type criterion, a date, an
 * integer range from fromValue to toValue, and a set of seat strings.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public class PromotionCriteria implements Serializable {

	private String classCriteria;
	/**
	 * java.util.Date is mutable and is stored by reference, so later changes to the Date passed to
	 * setDateCriteria also change this criterion.
	 */
	private Date dateCriteria;
	/**
	 * Both ends of the range default to 0, and nothing here checks that fromValue is not above
	 * toValue.
	 */
	private int fromValue;
	private Set<String> promotionSeatList;
	private int toValue;
	private String typeCriteria;

	public String getClassCriteria() {
		return classCriteria;
	}

	public Date getDateCriteria() {
		return dateCriteria;
	}

	public int getFromValue() {
		return fromValue;
	}

	public Set<String> getPromotionSeatList() {
		return promotionSeatList;
	}

	public int getToValue() {
		return toValue;
	}

	public String getTypeCriteria() {
		return typeCriteria;
	}

	public void setClassCriteria(String classCriteria) {
		this.classCriteria = classCriteria;
	}

	public void setDateCriteria(Date dateCriteria) {
		this.dateCriteria = dateCriteria;
	}

	public void setFromValue(int fromValue) {
		this.fromValue = fromValue;
	}

	public void setPromotionSeatList(Set<String> promotionSeatList) {
		this.promotionSeatList = promotionSeatList;
	}

	public void setToValue(int toValue) {
		this.toValue = toValue;
	}

	public void setTypeCriteria(String typeCriteria) {
		this.typeCriteria = typeCriteria;
	}

}
