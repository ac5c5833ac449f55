package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class RemoveFromCartResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
