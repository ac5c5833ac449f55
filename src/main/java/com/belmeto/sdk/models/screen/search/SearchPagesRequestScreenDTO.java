package com.belmeto.sdk.models.screen.search;

import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

/**
 * The payload carries the search token with the page, filters and sorting asked for.
 */
public class SearchPagesRequestScreenDTO extends BaseRequestScreenDTO<FilterAndSortedRequest<FilterAndSortedRequest<String>>> {
}
