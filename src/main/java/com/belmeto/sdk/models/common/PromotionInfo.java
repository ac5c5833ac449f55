/*
 * Serializable description of one promotion: its type, clause and description, the day names and
 * day numbers it applies to, the discount, points and scheme values, and a nested
 * PromotionCriteria holding its conditions. Values are stored as given, with no validation.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class PromotionInfo implements Serializable {

	private static final long serialVersionUID = 0L;

	private String clause;
	/**
	 * Both arrays are stored and returned by reference, so editing one after setDayNumbers or
	 * setDays changes this object; their lengths are not tied together.
	 */
	private String[] dayNumbers;
	private String[] days;
	private String description;
	/**
	 * discount, points and schemeValue are floats and read as 0 when never set.
	 */
	private float discount;
	private float points;
	private PromotionCriteria promotionCriteria;
	private String schemeType;
	private float schemeValue;
	private String type;

	public String getClause() {
		return clause;
	}

	public String[] getDayNumbers() {
		return dayNumbers;
	}

	public String[] getDays() {
		return days;
	}

	public String getDescription() {
		return description;
	}

	public float getDiscount() {
		return discount;
	}

	public float getPoints() {
		return points;
	}

	public PromotionCriteria getPromotionCriteria() {
		return promotionCriteria;
	}

	public String getSchemeType() {
		return schemeType;
	}

	public float getSchemeValue() {
		return schemeValue;
	}

	public String getType() {
		return type;
	}

	public void setClause(String clause) {
		this.clause = clause;
	}

	public void setDayNumbers(String[] dayNumbers) {
		this.dayNumbers = dayNumbers;
	}

	public void setDays(String[] days) {
		this.days = days;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public void setPoints(float points) {
		this.points = points;
	}

	public void setPromotionCriteria(PromotionCriteria promotionCriteria) {
		this.promotionCriteria = promotionCriteria;
	}

	public void setSchemeType(String schemeType) {
		this.schemeType = schemeType;
	}

	public void setSchemeValue(float schemeValue) {
		this.schemeValue = schemeValue;
	}

	public void setType(String type) {
		this.type = type;
	}

}
