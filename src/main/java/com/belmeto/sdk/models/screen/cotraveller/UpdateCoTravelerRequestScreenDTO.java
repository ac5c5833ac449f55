package com.belmeto.sdk.models.screen.cotraveller;

import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class UpdateCoTravelerRequestScreenDTO extends BaseRequestScreenDTO<UserDetails> {
}
