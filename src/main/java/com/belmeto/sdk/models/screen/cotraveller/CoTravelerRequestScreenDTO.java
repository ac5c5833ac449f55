package com.belmeto.sdk.models.screen.cotraveller;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class CoTravelerRequestScreenDTO extends BaseRequestScreenDTO<String> {
}
