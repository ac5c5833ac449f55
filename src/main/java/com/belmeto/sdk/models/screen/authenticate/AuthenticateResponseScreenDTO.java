package com.belmeto.sdk.models.screen.authenticate;

import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class AuthenticateResponseScreenDTO extends BaseResponseScreenDTO<Auth> {
}
