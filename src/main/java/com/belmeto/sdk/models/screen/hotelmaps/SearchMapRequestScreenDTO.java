package com.belmeto.sdk.models.screen.hotelmaps;

import com.belmeto.sdk.models.common.FilterAndSortedRequest;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class SearchMapRequestScreenDTO extends BaseRequestScreenDTO<FilterAndSortedRequest<String>> {
}
