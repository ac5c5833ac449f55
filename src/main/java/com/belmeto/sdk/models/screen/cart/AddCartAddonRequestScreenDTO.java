package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.List;

/**
 * The payload's data lists the ids of the addons to add to the cart.
 */
public class AddCartAddonRequestScreenDTO extends BaseRequestScreenDTO<CartRequest<List<String>>> {
}
