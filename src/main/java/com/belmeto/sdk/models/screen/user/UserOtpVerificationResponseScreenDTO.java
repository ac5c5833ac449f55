package com.belmeto.sdk.models.screen.user;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

/**
 * The payload is the one-time password sent to the user.
 */
public class UserOtpVerificationResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
