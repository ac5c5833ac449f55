package com.belmeto.sdk.models.screen.details;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class ModifyPaxDetailsForBookingResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
