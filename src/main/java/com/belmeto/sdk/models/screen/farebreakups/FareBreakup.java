package com.belmeto.sdk.models.screen.farebreakups;

import java.util.ArrayList;

/**
 * Fare breakup of a cart or booking: one entry per charge group (its type, for example "1" base
 * price, "7" surcharges, "146" discount, or the business/leg), each listing its items.
 */
public class FareBreakup extends ArrayList<FareBreakupItem>
{
	private static final long serialVersionUID = 0L;
}
