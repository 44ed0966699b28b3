/*
 * Static package-manager checks for activities that handle an image ACTION_ATTACH_DATA or an
 * ACTION_SET_WALLPAPER intent, plus a chooser for ACTION_SET_WALLPAPER. The checks go through the
 * application singleton, so they need MivorioApplication to have been created.
 */
package com.mivorio.dev672710.app681753;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the system which apps can set a wallpaper from a photo.
 */
public final class WallpaperHelper
{
	private WallpaperHelper()
	{
	}

	/**
	 * True when some app takes an image through ACTION_ATTACH_DATA ("Set as").
	 */
	public static boolean isAttachDataSupported()
	{
		return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * True when some app picks wallpapers (ACTION_SET_WALLPAPER).
	 */
	public static boolean hasLaunchers()
	{
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	/**
	 * Lets the user pick one of the wallpaper apps.
	 */
	public static void promptLauncherInstall(Activity activity)
	{
		// createChooser shows the picker even when only one app handles the intent; its title
		// comes from set_as_chooser_title.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}

	private static boolean isHandled(Intent intent)
	{
		// With flags 0, any matching activity counts, not only those that take the default
		// category.
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
