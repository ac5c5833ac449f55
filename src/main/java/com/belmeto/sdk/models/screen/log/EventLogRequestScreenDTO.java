package com.belmeto.sdk.models.screen.log;

import com.belmeto.sdk.models.common.TCEventLog;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class EventLogRequestScreenDTO extends BaseRequestScreenDTO<TCEventLog> {
}
