package com.belmeto.sdk.models.screen.log;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class ActivityLogResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
