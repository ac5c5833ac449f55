package com.seltatra.paymentgateway.authenticate.model2;

import org.c.a.o;

/**
 * JsonParser2 builds this from the response text after removing every double quote.
 */
@o(a = "estel")
public class EstelResponse {

    @org.c.a.d_2(a = "response")
    public EstelPayload response;
}
