package com.belmeto.sdk.models.screen.user;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class UserDetailsRequestScreenDTO extends BaseRequestScreenDTO<String> {
}
