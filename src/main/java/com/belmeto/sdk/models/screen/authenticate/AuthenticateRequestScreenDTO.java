package com.belmeto.sdk.models.screen.authenticate;

import com.belmeto.sdk.models.common.Auth;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class AuthenticateRequestScreenDTO extends BaseRequestScreenDTO<Auth> {
}
