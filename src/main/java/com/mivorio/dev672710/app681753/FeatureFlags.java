/*
 * Static helpers that read app resources: a boolean switch read through the application singleton,
 * and a share intent built from string resources.
 */
package com.mivorio.dev672710.app681753;

import android.content.Context;
import android.content.Intent;

/**
 * The app's settings, read from its resources.
 */
public final class FeatureFlags
{
	private FeatureFlags()
	{
	}

	public static boolean isWallpaperDisabled()
	{
		// This goes through MivorioApplication.getInstance(), which is only set in
		// Application.onCreate, so the application must have been created first.
		return MivorioApplication.getInstance().getResources().getBoolean(R.bool.wallpaper_disabled);
	}

	/**
	 * An ACTION_SEND of the app's name and its store link.
	 */
	public static Intent createShareIntent(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				context.getString(R.string.share_text, context.getString(R.string.app_name), context.getPackageName()));
		return intent;
	}
}
