/*
 * Describes one page of a result list. It holds the current page number, the page length and type,
 * whether previous and next pages exist, and counts of results and result items, both in total and
 * after filtering. Every value is a plain field set and read through accessors. Nothing is
 * computed or cross-checked; for example, hasNextPage is not derived from currentPage and
 * totalResults.
 */
package com.belmeto.sdk.models.common;

import java.io.Serializable;

public class PageInfo implements Serializable {

    private static final long serialVersionUID = 0L;

    private int currentPage;
    private int filteredResultItems;
    private int filteredResults;
    private boolean hasNextPage;
    private boolean hasPreviousPage;
    private int pageLength;
    private String pageType;

    /**
     * Declared before its field, which Java allows; the field still defaults to 0 until set.
     */
    public int getTotalResultItems() {
        return totalResultItems;
    }

    public int getTotalResults() {
        return totalResults;
    }

    private int totalResultItems;
    private int totalResults;

    public PageInfo() {

    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getFilteredResultItems() {
        return filteredResultItems;
    }

    public int getFilteredResults() {
        return filteredResults;
    }

    public int getPageLength() {
        return pageLength;
    }

    public String getPageType() {
        return pageType;
    }

    /**
     * Under Jackson's bean naming, the getters isHasNextPage and isHasPreviousPage map to the
     * properties hasNextPage and hasPreviousPage.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFilteredResultItems(int filteredResultItems) {
        this.filteredResultItems = filteredResultItems;
    }

    public void setFilteredResults(int filteredResults) {
        this.filteredResults = filteredResults;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public void setPageLength(int pageLength) {
        this.pageLength = pageLength;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setTotalResultItems(int totalResultItems) {
        this.totalResultItems = totalResultItems;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
}
