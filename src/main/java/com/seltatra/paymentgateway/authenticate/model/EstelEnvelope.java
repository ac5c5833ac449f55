package com.seltatra.paymentgateway.authenticate.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Wrapper whose only field holds the bonus point result body.
 */
@Root(name = "estel")
public class EstelEnvelope {

	@Element(name = "response")
	public BonusPointResponse response;

}
