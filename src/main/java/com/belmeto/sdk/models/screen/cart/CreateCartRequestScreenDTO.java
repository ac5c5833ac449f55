package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.List;

/**
 * The payload's data pairs the items to put in the new cart with their values.
 */
public class CreateCartRequestScreenDTO extends BaseRequestScreenDTO<CartRequest<List<KeyValue<String, String>>>> {
}
