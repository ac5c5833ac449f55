/*
 * Serializable filter on one named column, with a text query and an integer min and max that both
 * default to 0; the fields are public, so they can be set directly or through the setters.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class SearchFilter implements Serializable {

	private static final long serialVersionUID = 0L;

	public String column;

	public int max;

	public int min;

	public String query;

	public String getColumn() {
		return column;
	}

	public int getMax() {
		return max;
	}

	public int getMin() {
		return min;
	}

	public String getQuery() {
		return query;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
