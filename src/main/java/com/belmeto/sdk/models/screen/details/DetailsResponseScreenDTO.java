package com.belmeto.sdk.models.screen.details;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.Group;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.List;

public class DetailsResponseScreenDTO extends BaseResponseScreenDTO<List<Group<List<BusinessObject>>>> {
}
