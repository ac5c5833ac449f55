package com.belmeto.sdk.models.screen.search;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.FilterAndSortedResponse;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.List;

public class SearchPagesResponseScreenDTO extends BaseResponseScreenDTO<FilterAndSortedResponse<List<Group<List<BusinessObject>>>>> {
}
