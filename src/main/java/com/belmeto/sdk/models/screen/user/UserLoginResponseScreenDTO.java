package com.belmeto.sdk.models.screen.user;

import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class UserLoginResponseScreenDTO extends BaseResponseScreenDTO<UserDetails> {
}
