package com.belmeto.sdk.models.screen.schedule;

import com.belmeto.sdk.models.common.DriverRequest;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class ScheduleDetailsRequestScreenDTO extends BaseRequestScreenDTO<DriverRequest<String>> {
}
