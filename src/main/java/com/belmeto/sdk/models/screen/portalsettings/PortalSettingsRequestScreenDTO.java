package com.belmeto.sdk.models.screen.portalsettings;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class PortalSettingsRequestScreenDTO extends BaseRequestScreenDTO<String> {
}
