package com.belmeto.sdk.models.screen.mybookings;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class BookingChangeResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
