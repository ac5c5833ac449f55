package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.List;

/**
 * The payload's data lists the ids of the addons to remove from the cart.
 */
public class RemoveCartAddonRequestScreenDTO extends BaseRequestScreenDTO<CartRequest<List<String>>> {
}
