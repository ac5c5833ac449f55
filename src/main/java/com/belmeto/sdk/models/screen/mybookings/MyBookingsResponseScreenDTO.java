package com.belmeto.sdk.models.screen.mybookings;

import com.belmeto.sdk.models.common.FilterAndSortedResponse;
import com.belmeto.sdk.models.common.ItineraryItem;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.HashMap;
import java.util.List;

public class MyBookingsResponseScreenDTO extends BaseResponseScreenDTO<FilterAndSortedResponse<List<HashMap<String, List<ItineraryItem>>>>> {
}
