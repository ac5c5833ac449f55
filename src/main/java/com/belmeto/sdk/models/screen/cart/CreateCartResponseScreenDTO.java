package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;

/**
 * The payload is the token of the cart created.
 */
public class CreateCartResponseScreenDTO extends BaseResponseScreenDTO<String> {
}
