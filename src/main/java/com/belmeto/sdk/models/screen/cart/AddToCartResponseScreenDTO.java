package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

public class AddToCartResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
