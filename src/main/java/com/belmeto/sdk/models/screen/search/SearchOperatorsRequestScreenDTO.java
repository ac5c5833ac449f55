package com.belmeto.sdk.models.screen.search;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

/**
 * The payload is the text typed so far.
 */
public class SearchOperatorsRequestScreenDTO extends BaseRequestScreenDTO<String> {
}
