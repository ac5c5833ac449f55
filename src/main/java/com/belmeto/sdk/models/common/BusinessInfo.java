/*
 * Carries a business's configuration as a serializable bean: identity, page and sort settings, day
 * counts and numeric limits, a set of boolean feature flags, and collections of filters, config
 * entries and per-key PaxConfig values. Each private field is reached only through its getter and
 * setter, which copy nothing and validate nothing. Six boolean getter/setter pairs carry Jackson
 * @JsonProperty annotations that fix their JSON names to the is-prefixed field names; the rest
 * follow default bean naming. Collection fields start as empty containers, so a new instance
 * returns empty collections rather than null until a setter replaces them.
 */
package com.belmeto.sdk.models.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessInfo implements Serializable {

  /**
   * Fixed at 0, so Java serialization accepts a stream from any build of this class that also
   * declares 0: fields added since then read back as their defaults, and fields no longer declared
   * are dropped.
   */
  private static final long serialVersionUID = 0;

  /**
   * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
   * this object's state.
   */
  public List<String> getAvailableFilters() {
    return availableFilters;
  }

  /**
   * Declared as the concrete HashMap type, so setAvailableSearchFilters only accepts a HashMap or
   * a subclass of it such as LinkedHashMap.
   */
  public HashMap<String, List<String>> getAvailableSearchFilters() {
    return availableSearchFilters;
  }

  /**
   * config is a list of KeyValue entries, not a map, so nothing here stops two entries from
   * sharing a key, and finding one by key means scanning the list.
   */
  public List<KeyValue<String, String>> getConfig() {
    return config;
  }

  public int getCutOffDays() {
    return cutOffDays;
  }

  public int getEvaluationPeriod() {
    return evaluationPeriod;
  }

  public String getId() {
    return id;
  }

  public int getMaxGroupCount() {
    return maxGroupCount;
  }

  public int getMaxTotalPax() {
    return maxTotalPax;
  }

  public int getMinRoundTripTimeGap() {
    return minRoundTripTimeGap;
  }

  public String getName() {
    return name;
  }

  public int getPageSize() {
    return pageSize;
  }

  /**
   * The map and its PaxConfig values are returned as stored, and Java serialization of this object
   * writes them too, so each PaxConfig must be serializable at runtime.
   */
  public HashMap<String, PaxConfig> getPaxConfigInfo() {
    return paxConfigInfo;
  }

  public int getSequenceNo() {
    return sequenceNo;
  }

  public List<String> getSocialNetworkIntegration() {
    return socialNetworkIntegration;
  }

  public int getSortColumn() {
    return sortColumn;
  }

  public int getSortColumnOrder() {
    return sortColumnOrder;
  }

  public int getStayInDays() {
    return stayInDays;
  }

  /**
   * The annotation names the JSON property isBookingReportEnabled; without it, Jackson would
   * derive bookingReportEnabled from an is-prefixed getter.
   */
  @JsonProperty("isBookingReportEnabled")
  public boolean isBookingReportEnabled() {
    return isBookingReportEnabled;
  }

  /**
   * Unannotated, so under Jackson's default naming this getter and setCancelOnline map to a
   * property called cancelOnline; each other unannotated boolean pair likewise drops its is
   * prefix.
   */
  public boolean isCancelOnline() {
    return isCancelOnline;
  }

  @JsonProperty("isDisplayPaxChargesForFares")
  public boolean isDisplayPaxChargesForFares() {
    return isDisplayPaxChargesForFares;
  }

  public boolean isExclusionsOperatorSearchCriteriaEnabled() {
    return isExclusionsOperatorSearchCriteriaEnabled;
  }

  public boolean isFBShareEnabled() {
    return isFBShareEnabled;
  }

  @JsonProperty("isForeignerRadioForTravellerRequired")
  public boolean isForeignerRadioForTravellerRequired() {
    return isForeignerRadioForTravellerRequired;
  }

  @JsonProperty("isInclusionsOperatorSearchCriteriaEnabled")
  public boolean isInclusionsOperatorSearchCriteriaEnabled() {
    return isInclusionsOperatorSearchCriteriaEnabled;
  }

  public boolean isInsuranceEnabled() {
    return isInsuranceEnabled;
  }

  public boolean isInternational() {
    return isInternational;
  }

  public boolean isMapEnabled() {
    return isMapEnabled;
  }

  public boolean isModifyOnline() {
    return isModifyOnline;
  }

  public boolean isPaxGroupingEnabled() {
    return isPaxGroupingEnabled;
  }

  public boolean isPayLater() {
    return isPayLater;
  }

  @JsonProperty("isRoundTripEnabled")
  public boolean isRoundTripEnabled() {
    return isRoundTripEnabled;
  }

  @JsonProperty("isRoundTripSeparateMode")
  public boolean isRoundTripSeparateMode() {
    return isRoundTripSeparateMode;
  }

  public boolean isStarRatingEnabled() {
    return isStarRatingEnabled;
  }

  public boolean isUnderMaintenance() {
    return isUnderMaintenance;
  }

  /**
   * Stores the caller's list reference; passing null replaces the default empty list, and later
   * getAvailableFilters calls then return null.
   */
  public void setAvailableFilters(List<String> availableFilters) {
    this.availableFilters = availableFilters;
  }

  public void setAvailableSearchFilters(
      HashMap<String, List<String>> availableSearchFilters) {
    this.availableSearchFilters = availableSearchFilters;
  }

  /**
   * Uses the same name as the getter, so a value written out as isBookingReportEnabled reads back
   * into this field.
   */
  @JsonProperty("isBookingReportEnabled")
  public void setBookingReportEnabled(boolean isBookingReportEnabled) {
    this.isBookingReportEnabled = isBookingReportEnabled;
  }

  public void setCancelOnline(boolean isCancelOnline) {
    this.isCancelOnline = isCancelOnline;
  }

  public void setConfig(List<KeyValue<String, String>> config) {
    this.config = config;
  }

  public void setCutOffDays(int cutOffDays) {
    this.cutOffDays = cutOffDays;
  }

  @JsonProperty("isDisplayPaxChargesForFares")
  public void setDisplayPaxChargesForFares(boolean isDisplayPaxChargesForFares) {
    this.isDisplayPaxChargesForFares = isDisplayPaxChargesForFares;
  }

  public void setEvaluationPeriod(int evaluationPeriod) {
    this.evaluationPeriod = evaluationPeriod;
  }

  public void setExclusionsOperatorSearchCriteriaEnabled(
      boolean isExclusionsOperatorSearchCriteriaEnabled) {
    this.isExclusionsOperatorSearchCriteriaEnabled = isExclusionsOperatorSearchCriteriaEnabled;
  }

  public void setFBShareEnabled(boolean isFBShareEnabled) {
    this.isFBShareEnabled = isFBShareEnabled;
  }

  @JsonProperty("isForeignerRadioForTravellerRequired")
  public void setForeignerRadioForTravellerRequired(
      boolean isForeignerRadioForTravellerRequired) {
    this.isForeignerRadioForTravellerRequired = isForeignerRadioForTravellerRequired;
  }

  public void setId(String id) {
    this.id = id;
  }

  @JsonProperty("isInclusionsOperatorSearchCriteriaEnabled")
  public void setInclusionsOperatorSearchCriteriaEnabled(
      boolean isInclusionsOperatorSearchCriteriaEnabled) {
    this.isInclusionsOperatorSearchCriteriaEnabled = isInclusionsOperatorSearchCriteriaEnabled;
  }

  public void setInsuranceEnabled(boolean isInsuranceEnabled) {
    this.isInsuranceEnabled = isInsuranceEnabled;
  }

  public void setInternational(boolean isInternational) {
    this.isInternational = isInternational;
  }

  public void setMapEnabled(boolean isMapEnabled) {
    this.isMapEnabled = isMapEnabled;
  }

  /**
   * maxGroupCount and maxTotalPax are stored as given; no setter checks them against each other or
   * against zero, so negative values pass through.
   */
  public void setMaxGroupCount(int maxGroupCount) {
    this.maxGroupCount = maxGroupCount;
  }

  public void setMaxTotalPax(int maxTotalPax) {
    this.maxTotalPax = maxTotalPax;
  }

  public void setMinRoundTripTimeGap(int minRoundTripTimeGap) {
    this.minRoundTripTimeGap = minRoundTripTimeGap;
  }

  public void setModifyOnline(boolean isModifyOnline) {
    this.isModifyOnline = isModifyOnline;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setPaxConfigInfo(HashMap<String, PaxConfig> paxConfigInfo) {
    this.paxConfigInfo = paxConfigInfo;
  }

  public void setPaxGroupingEnabled(boolean isPaxGroupingEnabled) {
    this.isPaxGroupingEnabled = isPaxGroupingEnabled;
  }

  public void setPayLater(boolean isPayLater) {
    this.isPayLater = isPayLater;
  }

  @JsonProperty("isRoundTripEnabled")
  public void setRoundTripEnabled(boolean isRoundTripEnabled) {
    this.isRoundTripEnabled = isRoundTripEnabled;
  }

  @JsonProperty("isRoundTripSeparateMode")
  public void setRoundTripSeparateMode(boolean isRoundTripSeparateMode) {
    this.isRoundTripSeparateMode = isRoundTripSeparateMode;
  }

  public void setSequenceNo(int sequenceNo) {
    this.sequenceNo = sequenceNo;
  }

  public void setSocialNetworkIntegration(List<String> socialNetworkIntegration) {
    this.socialNetworkIntegration = socialNetworkIntegration;
  }

  public void setSortColumn(int sortColumn) {
    this.sortColumn = sortColumn;
  }

  public void setSortColumnOrder(int sortColumnOrder) {
    this.sortColumnOrder = sortColumnOrder;
  }

  public void setStarRatingEnabled(boolean isStarRatingEnabled) {
    this.isStarRatingEnabled = isStarRatingEnabled;
  }

  public void setStayInDays(int stayInDays) {
    this.stayInDays = stayInDays;
  }

  public void setUnderMaintenance(boolean isUnderMaintenance) {
    this.isUnderMaintenance = isUnderMaintenance;
  }

  /**
   * Primitive fields default to 0 and false, so an input that omits one of them cannot be told
   * apart from one that sends 0 or false.
   */
  private String id;
  private String name;
  private int pageSize;
  private int stayInDays;
  private int cutOffDays;
  private int evaluationPeriod;
  private int minRoundTripTimeGap;
  private int maxTotalPax;
  private int maxGroupCount;
  private int sortColumn;
  private int sortColumnOrder;
  private int sequenceNo;
  private boolean isInternational;
  private boolean isModifyOnline;
  private boolean isCancelOnline;
  private boolean isStarRatingEnabled;
  private boolean isMapEnabled;
  private boolean isDisplayPaxChargesForFares;
  private boolean isInclusionsOperatorSearchCriteriaEnabled;
  private boolean isExclusionsOperatorSearchCriteriaEnabled;
  private boolean isPaxGroupingEnabled;
  private boolean isRoundTripEnabled;
  private boolean isPayLater;
  private boolean isUnderMaintenance;
  private boolean isRoundTripSeparateMode;
  private boolean isForeignerRadioForTravellerRequired;
  private boolean isBookingReportEnabled;
  private boolean isInsuranceEnabled;
  private boolean isFBShareEnabled;
  /**
   * Collections are created eagerly so getters return empty containers on a new object; a setter
   * call replaces the container rather than filling the existing one.
   */
  private List<String> socialNetworkIntegration = new ArrayList<String>();
  private List<String> availableFilters = new ArrayList<String>();
  private List<KeyValue<String, String>> config = new ArrayList<KeyValue<String, String>>();
  private HashMap<String, PaxConfig> paxConfigInfo = new HashMap<String, PaxConfig>();
  /**
   * HashMap iteration order is unspecified, so code reading availableSearchFilters or
   * paxConfigInfo cannot rely on the order in which keys were put in.
   */
  private HashMap<String, List<String>> availableSearchFilters = new HashMap<String, List<String>>();
}
