package com.belmeto.sdk.models.screen.base;

import java.util.HashMap;

/**
 * Named on/off flags sent with a screen request or returned with a response. A flag that is
 * absent reads null, not false.
 */
public class ScreenFlagsCollection extends HashMap<String, Boolean>
{
	private static final long serialVersionUID = 0L;
}
