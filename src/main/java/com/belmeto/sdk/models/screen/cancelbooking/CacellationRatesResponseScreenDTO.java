package com.belmeto.sdk.models.screen.cancelbooking;

import com.belmeto.sdk.models.common.RateInfo;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.List;

/**
 * The payload lists the cancellation charges for the booking asked about.
 */
public class CacellationRatesResponseScreenDTO extends BaseResponseScreenDTO<List<RateInfo>> {
}
