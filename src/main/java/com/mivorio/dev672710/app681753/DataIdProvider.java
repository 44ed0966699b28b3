/*
 * Static helpers that every screen shares: one reads an int extra from the starting intent, and
 * one handles the Up item. MivorioActivity.onOptionsItemSelected tries the Up handler before the
 * framework's own menu handling.
 */
package com.mivorio.dev672710.app681753;

import android.app.Activity;
import android.view.MenuItem;

/**
 * The data id a screen was started with, and the menu items every screen handles alike.
 */
public final class DataIdProvider
{
	private static final String EXTRA_DATA_ID = "data_id";

	private DataIdProvider()
	{
	}

	/**
	 * The id that the starting intent carries, -1 when it carries none.
	 */
	public static int getDataId(Activity activity)
	{
		// getIntExtra returns the default when the key is absent, so -1 also comes back when the
		// extra was stored under another type.
		return activity.getIntent().getIntExtra(EXTRA_DATA_ID, -1);
	}

	/**
	 * Up (android.R.id.home) finishes the screen; any other item is left to the caller.
	 */
	public static boolean handleItemSelected(Activity activity, MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			activity.finish();
			return true;
		}
		// Returning false lets MivorioActivity.onOptionsItemSelected fall through to super.
		return false;
	}
}
