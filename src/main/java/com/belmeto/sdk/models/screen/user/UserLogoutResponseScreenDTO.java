package com.belmeto.sdk.models.screen.user;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class UserLogoutResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
