/*
 * Declares the same four fields and accessors as SortColumn: business type ID, column ID, name and
 * short description. The two classes are not related by inheritance, so one cannot be passed where
 * the other is expected.
 */
package com.belmeto.sdk.models.common;

public class SortOption {

	public String businessTypeID;
	public int columnID;
	public String columnName;
	public String columnShortDesc;

	public String getBusinessTypeID() {
		return businessTypeID;
	}

	public int getColumnID() {
		return columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getColumnShortDesc() {
		return columnShortDesc;
	}

	public void setBusinessTypeID(String businessTypeID) {
		this.businessTypeID = businessTypeID;
	}

	public void setColumnID(int columnID) {
		this.columnID = columnID;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnShortDesc(String columnShortDesc) {
		this.columnShortDesc = columnShortDesc;
	}
}
