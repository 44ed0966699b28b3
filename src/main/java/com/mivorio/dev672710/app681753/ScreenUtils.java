/*
 * Two static queries on the context's resources: the display's shorter side in pixels, and whether
 * the current configuration is landscape.
 */
package com.mivorio.dev672710.app681753;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Display facts for laying out grids.
 */
public final class ScreenUtils
{
	private ScreenUtils()
	{
	}

	/**
	 * The display's width in portrait, in pixels: the shorter side, whatever the orientation.
	 */
	public static int getDisplayWidth(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, a 1080x2000 display gives 1080 in either orientation.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Columns are adjusted in landscape, where a grid is wider than the display's portrait width.
	 */
	public static boolean shouldAdjustColumns(Context context)
	{
		// Any other orientation value, including undefined, counts as not landscape.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
