package com.belmeto.sdk.models.screen.nrc;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

/**
 * The payload is the culture code of the lists asked for.
 */
public class NRCRequestScreenDTO extends BaseRequestScreenDTO<String> {
}
