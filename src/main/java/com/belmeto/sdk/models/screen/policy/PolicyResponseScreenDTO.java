package com.belmeto.sdk.models.screen.policy;

import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class PolicyResponseScreenDTO extends BaseResponseScreenDTO<BusinessObject> {
}
