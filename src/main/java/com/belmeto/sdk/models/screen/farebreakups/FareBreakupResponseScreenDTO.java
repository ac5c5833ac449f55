package com.belmeto.sdk.models.screen.farebreakups;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class FareBreakupResponseScreenDTO extends BaseResponseScreenDTO<FareBreakup> {
}
