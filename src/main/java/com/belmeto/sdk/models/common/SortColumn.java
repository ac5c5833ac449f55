/*
 * Describes one sortable column by business type ID, numeric column ID, name and short
 * description. PortalInfo.sortOptions holds instances of this type, and SortOption declares the
 * same four fields and accessors.
 */
package com.belmeto.sdk.models.common;

public class SortColumn {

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
