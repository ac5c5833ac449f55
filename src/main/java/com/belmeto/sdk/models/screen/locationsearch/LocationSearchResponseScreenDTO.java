package com.belmeto.sdk.models.screen.locationsearch;

import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.common.Location;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.List;

public class LocationSearchResponseScreenDTO extends BaseResponseScreenDTO<List<Group<List<Location>>>> {
}
