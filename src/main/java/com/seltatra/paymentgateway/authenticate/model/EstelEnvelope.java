package com.seltatra.paymentgateway.authenticate.model;

import org.c.a.d_2;
import org.c.a.o;

/**
 * Wrapper whose only field holds the bonus point result body.
 */
@o(a = "estel")
public class EstelEnvelope {

	@d_2(a = "response")
	public BonusPointResponse response;

}
