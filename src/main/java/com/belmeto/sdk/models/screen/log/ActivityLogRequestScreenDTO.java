package com.belmeto.sdk.models.screen.log;

import com.belmeto.sdk.models.common.TCActivityLog;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class ActivityLogRequestScreenDTO extends BaseRequestScreenDTO<TCActivityLog> {
}
