package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

import java.util.List;

public class AddToCartRequestScreenDTO extends BaseRequestScreenDTO<CartRequest<List<String>>> {
}
