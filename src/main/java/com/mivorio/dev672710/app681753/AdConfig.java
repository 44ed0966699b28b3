/*
 * Only a holder for the Placement enum; the private constructor stops the class from being
 * instantiated.
 */
package com.mivorio.dev672710.app681753;

/**
 * Where in a screen an ad is placed.
 */
public final class AdConfig
{
	public enum Placement
	{
		CONTENT
	}

	private AdConfig()
	{
	}
}
