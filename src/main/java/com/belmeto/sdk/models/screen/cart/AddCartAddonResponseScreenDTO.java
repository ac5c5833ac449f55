package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class AddCartAddonResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
