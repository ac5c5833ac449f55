package com.seltatra.paymentgateway.authenticate.model2;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Body of an estel answer: the result code ("0" is success), its description and, after a
 * sign-in, the secure token later requests carry. Elements the class does not name are ignored.
 */
@Root(name = "response", strict = false)
public class EstelPayload {

    @Element(name = "resultcode", required = false)
    public String resultCode;

    @Element(name = "resultdescription", required = false)
    public String resultDescription;

    @Element(name = "securetoken", required = false)
    public String secureToken;
}
