/*
 * Holds one business's settings as a plain mutable object. It stores an id and name, an evaluation
 * period and two day counts, four boolean flags, and paging and sort values. Every field is public
 * and also has a getter and setter that read or write it with no checks, so direct field access
 * and the accessors always see the same value. Nothing is initialized, so a new instance has null
 * strings, zero numbers and false flags until something sets them.
 */
package com.belmeto.sdk.models.common;

public class Business {
    
    /**
     * These fields are public, so callers and reflection-based mappers can change them without
     * going through the setters below.
     */
    public String id;
    public String name;
    public int evaluationPeriod;
    public int cutOffDays;
    public int stayInDays;
    public boolean isInternational;
    public boolean isModifyOnline;
    public boolean isCancelOnline;
    public boolean isPayLater;
    public int pageSize;
    public int sortColumn;
    /**
     * sortOrder is a boolean while sortColumnOrder is an int; each is stored and read on its own,
     * and nothing here links them.
     */
    public boolean sortOrder;
    public int sortColumnOrder;
    
    
    public int getCutOffDays() {
        return cutOffDays;
    }
    public int getEvaluationPeriod() {
        return evaluationPeriod;
    }
    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public int getPageSize() {
        return pageSize;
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
     * Boolean fields named with an is prefix get accessors without it, so under JavaBean naming
     * this pair exposes a property called cancelOnline, not isCancelOnline.
     */
    public boolean isCancelOnline() {
        return isCancelOnline;
    }
    public boolean isInternational() {
        return isInternational;
    }
    public boolean isModifyOnline() {
        return isModifyOnline;
    }
    public boolean isPayLater() {
        return isPayLater;
    }
    public boolean isSortOrder() {
        return sortOrder;
    }
    public void setCancelOnline(boolean isCancelOnline) {
        this.isCancelOnline = isCancelOnline;
    }
    public void setCutOffDays(int cutOffDays) {
        this.cutOffDays = cutOffDays;
    }
    public void setEvaluationPeriod(int evaluationPeriod) {
        this.evaluationPeriod = evaluationPeriod;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    public void setInternational(boolean isInternational) {
        this.isInternational = isInternational;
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
    public void setPayLater(boolean isPayLater) {
        this.isPayLater = isPayLater;
    }
    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }
    public void setSortColumnOrder(int sortColumnOrder) {
        this.sortColumnOrder = sortColumnOrder;
    }
    public void setSortOrder(boolean sortOrder) {
        this.sortOrder = sortOrder;
    }
    public void setStayInDays(int stayInDays) {
        this.stayInDays = stayInDays;
    }
}
