package com.belmeto.sdk.models.screen.base;

import java.io.Serializable;

/**
 * One input a screen asks the user for.
 */
public class ScreenInput implements Serializable
{
	private static final long serialVersionUID = 0L;
}
