package com.belmeto.sdk.models.screen.log;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class EventLogResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
