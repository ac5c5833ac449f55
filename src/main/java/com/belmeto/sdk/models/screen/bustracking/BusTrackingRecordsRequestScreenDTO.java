package com.belmeto.sdk.models.screen.bustracking;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

/**
 * The payload is the id of the tracked business object.
 */
public class BusTrackingRecordsRequestScreenDTO extends BaseRequestScreenDTO<String> {
}
