package com.seltatra.paymentgateway.authenticate.model2;

import org.simpleframework.xml.Root;

/**
 * JsonParser2 builds this from the response text after removing every double quote.
 */
@Root(name = "estel")
public class EstelResponse {

    @org.simpleframework.xml.Element(name = "response")
    public EstelPayload response;
}
