/*
 * Extends a paged response with applied and available filters and applied and available sorting.
 * Each appears twice, once as a flat list and once as Group entries. Nothing here derives one form
 * from the other, so either form may be null while the other is set.
 */
package com.belmeto.sdk.models.common;

import java.util.List;

public class FilterAndSortedResponse<T> extends PagedResponse<T>
{
    private List<FilterParam> appliedFilters;
    /**
     * Same shape as FilterAndSortedRequest's filtersIndex, and appliedSortingIndex matches its
     * sortIndex, so applied choices fit those request fields without reshaping.
     */
    private List<Group<List<FilterParam>>> appliedFiltersIndex;
    /**
     * In flat form the applied sorting is a single SortParam, and in grouped form it is one
     * SortParam per Group. The available sorting wraps a whole list per Group.
     */
    private SortParam appliedSorting;
    private List<Group<SortParam>> appliedSortingIndex;
    private List<FilterParam> availableFilters;
    private List<Group<List<FilterParam>>> availableFiltersIndex;
    private List<SortParam> availableSorting;
    private List<Group<List<SortParam>>> availableSortingIndex;

    /**
     * No field has a default, so an unset one reads as null. Each getter returns the held list
     * itself.
     */
    public List<FilterParam> getAppliedFilters()
    {
        return appliedFilters;
    }

    public List<Group<List<FilterParam>>> getAppliedFiltersIndex()
    {
        return appliedFiltersIndex;
    }

    public SortParam getAppliedSorting()
    {
        return appliedSorting;
    }

    public List<Group<SortParam>> getAppliedSortingIndex()
    {
        return appliedSortingIndex;
    }

    public List<FilterParam> getAvailableFilters()
    {
        return availableFilters;
    }

    public List<Group<List<FilterParam>>> getAvailableFiltersIndex()
    {
        return availableFiltersIndex;
    }

    public List<SortParam> getAvailableSorting()
    {
        return availableSorting;
    }

    public List<Group<List<SortParam>>> getAvailableSortingIndex()
    {
        return availableSortingIndex;
    }

    public void setAppliedFilters(List<FilterParam> appliedFilters)
    {
        this.appliedFilters = appliedFilters;
    }

    public void setAppliedFiltersIndex(List<Group<List<FilterParam>>> appliedFiltersIndex)
    {
        this.appliedFiltersIndex = appliedFiltersIndex;
    }

    public void setAppliedSorting(SortParam appliedSorting)
    {
        this.appliedSorting = appliedSorting;
    }

    public void setAppliedSortingIndex(List<Group<SortParam>> appliedSortingIndex)
    {
        this.appliedSortingIndex = appliedSortingIndex;
    }

    public void setAvailableFilters(List<FilterParam> availableFilters)
    {
        this.availableFilters = availableFilters;
    }

    public void setAvailableFiltersIndex(List<Group<List<FilterParam>>> availableFiltersIndex)
    {
        this.availableFiltersIndex = availableFiltersIndex;
    }

    public void setAvailableSorting(List<SortParam> availableSorting)
    {
        this.availableSorting = availableSorting;
    }

    public void setAvailableSortingIndex(List<Group<List<SortParam>>> availableSortingIndex)
    {
        this.availableSortingIndex = availableSortingIndex;
    }
}
