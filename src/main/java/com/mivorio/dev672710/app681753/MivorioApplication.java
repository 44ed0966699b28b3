/*
 * Stores a static reference to itself in onCreate, so getInstance returns null until the
 * application's onCreate has run.
 */
package com.mivorio.dev672710.app681753;

import android.app.Application;

/**
 * The app's Application; code without a Context of its own reads resources through it.
 */
public class MivorioApplication extends Application
{
	private static MivorioApplication instance;

	public static MivorioApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}
}
