/*
 * Serializable pair of minimum and maximum values held as strings, with value-based equality so
 * that equal ranges match as keys in hash-based collections.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class MinMaxParameter implements Serializable {
	private static final long serialVersionUID = 0L;
	private String MaxValue;
	private String MinValue;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		MinMaxParameter that = (MinMaxParameter) o;

		// Both values must be non-null, because equals and hashCode call methods on them directly
		// and a null min or max throws NullPointerException.
		if (!this.getMinValue().equals(that.getMinValue())) {
			return false;
		}
		return this.getMaxValue().equals(that.getMaxValue());
	}

	public String getMaxValue() {
		return MaxValue;
	}

	public String getMinValue() {
		return MinValue;
	}

	@Override
	public int hashCode() {
		// Combines the two string hashes, min first. Example: min "1" and max "5" give 31 * 49 +
		// 53 = 1572.
		int result = this.getMinValue().hashCode();
		result = 31 * result + this.getMaxValue().hashCode();
		return result;
	}

	public void setMaxValue(String maxValue) {
		MaxValue = maxValue;
	}

	public void setMinValue(String minValue) {
		MinValue = minValue;
	}
}
