package com.belmeto.sdk.models.screen.schedule;

import com.belmeto.sdk.models.common.DriverRequest;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class AssignedSchedulesRequestScreenDTO extends BaseRequestScreenDTO<DriverRequest<String>> {
}
