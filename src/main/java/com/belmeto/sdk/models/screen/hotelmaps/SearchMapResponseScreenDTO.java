package com.belmeto.sdk.models.screen.hotelmaps;

import com.belmeto.sdk.models.common.FilterAndSortedResponse;
import com.belmeto.sdk.models.common.MapMarker;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.List;

public class SearchMapResponseScreenDTO extends BaseResponseScreenDTO<FilterAndSortedResponse<List<MapMarker>>> {
}
