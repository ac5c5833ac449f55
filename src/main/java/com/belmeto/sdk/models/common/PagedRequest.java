package com.belmeto.sdk.models.common;

import java.util.List;

/**
 * Request for one page of results, with the page asked for in each result group.
 */
public class PagedRequest<T> extends Request<T>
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
