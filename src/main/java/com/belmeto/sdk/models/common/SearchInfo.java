/*
 * Serializable bundle of search parameters: depart and return dates, trip type, search type,
 * operator code, status, sort, filters, criteria entries, vendor criteria, and grouped passenger
 * and layout data. Every field starts null or 0 and is only stored and returned. The object does
 * no checks between fields, such as comparing the return date with the depart date.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SearchInfo implements Serializable {

	private static final long serialVersionUID = 0L;

	private List<CriteriaInfo> criteriaInfo;

	/**
	 * departDate and returnDate are mutable java.util.Date objects kept by reference, so later
	 * edits to a passed-in Date show up here.
	 */
	private Date departDate;

	private List<SearchFilter> filters;

	private List<Group<KeyValue<Integer, Integer>>> layoutInfo;

	private String operatorCode;

	/**
	 * Each element is a Group typed over a list of PaxInfo, so passenger data nests three levels:
	 * list, Group, list.
	 */
	private List<Group<List<PaxInfo>>> paxInfo;

	private Date returnDate;

	/**
	 * Primitive int, so an unset searchType reads as 0, not null.
	 */
	private int searchType;

	private SearchSort sort;

	private String status;

	private String tripType;

	private VendorCriteriaInfo VendorCriteria;

	public List<CriteriaInfo> getCriteriaInfo() {
		return criteriaInfo;
	}

	public Date getDepartDate() {
		return departDate;
	}

	public List<SearchFilter> getFilters() {
		return filters;
	}

	public List<Group<KeyValue<Integer, Integer>>> getLayoutInfo() {
		return layoutInfo;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public List<Group<List<PaxInfo>>> getPaxInfo() {
		return paxInfo;
	}

	public Date getReturnDate() {
		return returnDate;
	}

	public int getSearchType() {
		return searchType;
	}

	public SearchSort getSort() {
		return sort;
	}

	public String getStatus() {
		return status;
	}

	public String getTripType() {
		return tripType;
	}

	public VendorCriteriaInfo getVendorCriteria() {
		return VendorCriteria;
	}

	public void setCriteriaInfo(List<CriteriaInfo> criteriaInfo) {
		this.criteriaInfo = criteriaInfo;
	}

	public void setDepartDate(Date departDate) {
		this.departDate = departDate;
	}

	public void setFilters(List<SearchFilter> filters) {
		this.filters = filters;
	}

	public void setLayoutInfo(List<Group<KeyValue<Integer, Integer>>> layoutInfo) {
		this.layoutInfo = layoutInfo;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public void setPaxInfo(List<Group<List<PaxInfo>>> paxInfo) {
		this.paxInfo = paxInfo;
	}

	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public void setSort(SearchSort sort) {
		this.sort = sort;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}

	public void setVendorCriteria(VendorCriteriaInfo vendorCriteria) {
		VendorCriteria = vendorCriteria;
	}
}
