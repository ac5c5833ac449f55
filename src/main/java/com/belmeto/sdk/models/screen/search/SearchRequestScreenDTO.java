package com.belmeto.sdk.models.screen.search;

import com.belmeto.sdk.models.common.SearchInfo;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class SearchRequestScreenDTO extends BaseRequestScreenDTO<SearchInfo> {
}
