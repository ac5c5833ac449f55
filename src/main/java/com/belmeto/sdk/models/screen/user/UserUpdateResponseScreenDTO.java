package com.belmeto.sdk.models.screen.user;

import com.belmeto.sdk.models.common.UserDetails;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class UserUpdateResponseScreenDTO extends BaseResponseScreenDTO<UserDetails> {
}
