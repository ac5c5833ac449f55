package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

/**
 * The payload is the cart token.
 */
public class ViewCartRequestScreenDTO extends BaseRequestScreenDTO<String> {
}
