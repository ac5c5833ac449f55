package com.belmeto.sdk.models.screen.base;

import java.util.ArrayList;

/**
 * Inputs returned with a screen response.
 */
public class ScreenInputCollection extends ArrayList<ScreenInput>
{
	private static final long serialVersionUID = 0L;
}
