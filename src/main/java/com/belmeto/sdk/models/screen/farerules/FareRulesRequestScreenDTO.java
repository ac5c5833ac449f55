package com.belmeto.sdk.models.screen.farerules;

import com.belmeto.sdk.models.common.Request;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class FareRulesRequestScreenDTO extends BaseRequestScreenDTO<Request<String>> {
}
