/*
 * A single static method through which screens start other screens; it calls startActivity
 * directly, with no checks or extras.
 */
package com.mivorio.dev672710.app681753;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's own screens.
 */
public final class IntentLauncher
{
	private IntentLauncher()
	{
	}

	public static void start(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
