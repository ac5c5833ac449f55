package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.List;

/**
 * The payload's data pairs each input id with the values entered for it.
 */
public class AddCartInputRequestScreenDTO extends BaseRequestScreenDTO<CartRequest<List<KeyValue<String, List<String>>>>> {
}
