package com.belmeto.sdk.models.screen.application;

import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class ApplicationEnvironmentResponseScreenDTO extends BaseResponseScreenDTO<ApplicationEnvironment> {
}
