package com.belmeto.sdk.models.screen.cancelbooking;

import com.belmeto.sdk.models.common.BookingCancellationInfo;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class CancellationRatesRequestScreenDTO extends BaseRequestScreenDTO<BookingCancellationInfo> {
}
