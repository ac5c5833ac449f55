package com.belmeto.sdk.models.screen.cart;

import com.belmeto.sdk.models.screen.base.BaseResponseScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentResponse;

public class BookCartResponseScreenDTO extends BaseResponseScreenDTO<PaymentResponse> {
}
