package com.belmeto.sdk.models.screen.lookup;

import com.belmeto.sdk.models.common.Lookup;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

import java.util.List;

public class LookupResponseScreenDTO extends BaseResponseScreenDTO<List<Lookup>> {
}
