package com.belmeto.sdk.models.screen.lookup;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

/**
 * The payload is the lookup type asked for.
 */
public class LookupRequestScreenDTO extends BaseRequestScreenDTO<String> {
}
