/*
 * Adds filter and sort selections to a paged request, each as a list of Group entries. A filter
 * group wraps a list of FilterParam, and a sort group wraps one SortParam.
 */
package com.belmeto.sdk.models.common;

import java.util.List;

public class FilterAndSortedRequest<T> extends PagedRequest<T>
{
    private List<Group<List<FilterParam>>> filtersIndex;
    private List<Group<SortParam>> sortIndex;

    public List<Group<List<FilterParam>>> getFiltersIndex()
    {
        return filtersIndex;
    }

    public List<Group<SortParam>> getSortIndex()
    {
        return sortIndex;
    }

    public void setFiltersIndex(List<Group<List<FilterParam>>> filtersIndex)
    {
        this.filtersIndex = filtersIndex;
    }

    public void setSortIndex(List<Group<SortParam>> sortIndex)
    {
        this.sortIndex = sortIndex;
    }
}
