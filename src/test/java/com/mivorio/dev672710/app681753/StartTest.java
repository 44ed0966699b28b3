/*
 * Starts the app as the system launcher would: it resolves the package's launch intent and builds
 * whatever activity that intent names. It then checks that exactly one tile, reading "Waterfalls",
 * is on screen. The title and each tile's text go to standard output before the assertions, so a
 * failure leaves a readable record.
 */
package com.mivorio.dev672710.app681753;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launch intent from the manifest opens the dashboard, which shows one tile per
 * page, labelled from the manifest; the tiles are printed, as a person would see them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherShowsTheGalleryTile() throws ClassNotFoundException
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the launch intent and is not named directly, so the test follows
		// whatever activity the manifest marks as launcher. A missing intent or component throws
		// NullPointerException here.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		// Draining the main looper runs tasks posted during setup, so the tiles' child views exist
		// before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// If the launcher activity is not DashboardActivity, this cast throws ClassCastException.
		DashboardActivity dashboard = (DashboardActivity) controller.get();
		RecyclerView tiles = (RecyclerView) dashboard.findViewById(R.id.recycler);
		System.out.println("Screen: " + dashboard.getTitle());
		for (int i = 0; i < tiles.getChildCount(); i++)
		{
			System.out.println("Tile: " + ((TextView) tiles.getChildAt(i)).getText());
		}
		// getChildCount counts attached child views only.
		assertEquals(1, tiles.getChildCount());
		assertEquals("Waterfalls", ((TextView) tiles.getChildAt(0)).getText().toString());
	}
}
