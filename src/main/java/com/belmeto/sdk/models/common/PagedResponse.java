package com.belmeto.sdk.models.common;

import java.util.List;

/**
 * One page of results, with the paging state of each result group.
 */
public class PagedResponse<T> extends Response<T>
{
    private List<Group<PageInfo>> pageInfoIndex;

    public List<Group<PageInfo>> getPageInfoIndex()
    {
        return pageInfoIndex;
    }

    public void setPageInfoIndex(List<Group<PageInfo>> pageInfoIndex)
    {
        this.pageInfoIndex = pageInfoIndex;
    }
}
