package com.belmeto.sdk.models.screen.search;

import com.belmeto.sdk.models.common.Response;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

/**
 * The payload carries the token that later page requests quote; the first page of results comes
 * beside it.
 */
public class SearchResponseScreenDTO extends BaseResponseScreenDTO<Response<String>> {
    private SearchPagesResponseScreenDTO firstPage;

    public SearchPagesResponseScreenDTO getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(SearchPagesResponseScreenDTO firstPage) {
        this.firstPage = firstPage;
    }
}
