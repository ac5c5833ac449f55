package com.belmeto.sdk.models.screen.paymentgateway;

import com.belmeto.sdk.models.screen.base.BaseRequestScreenDTO;

public class PaymentCompleteRequestScreenDTO extends BaseRequestScreenDTO<PaymentGatewayCompleteResponse> {
}
