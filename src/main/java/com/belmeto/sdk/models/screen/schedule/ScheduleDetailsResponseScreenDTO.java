package com.belmeto.sdk.models.screen.schedule;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class ScheduleDetailsResponseScreenDTO extends BaseResponseScreenDTO<BusinessObject> {
}
