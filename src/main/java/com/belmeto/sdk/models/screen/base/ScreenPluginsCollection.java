package com.belmeto.sdk.models.screen.base;

import java.util.HashMap;

/**
 * Plugin settings returned with a screen response, by plugin name.
 */
public class ScreenPluginsCollection extends HashMap<String, Object>
{
	private static final long serialVersionUID = 0L;
}
