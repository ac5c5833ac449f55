package com.belmeto.sdk.models.screen.portalsettings;

import com.belmeto.sdk.models.common.PortalInfo;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class PortalSettingsResponseScreenDTO extends BaseResponseScreenDTO<PortalInfo> {
}
