package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class RemoveCartAddonResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
