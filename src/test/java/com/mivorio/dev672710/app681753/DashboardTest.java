/*
 * Robolectric tests that start MainActivity and check the tile grid and what a tile starts, the
 * share and Up menu items, the banner and interstitial, and the rules MivorioActivity.AdController
 * applies to an ad setting.
 */
package com.mivorio.dev672710.app681753;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher dashboard: its tiles, menu, Up, action bar and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
	private MainActivity startDashboard()
	{
		// setup() runs create, start, post-create, resume and visible; idling the main looper then
		// runs any work those steps posted.
		MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return dashboard;
	}

	@Test
	public void tileOpensItsPageAndDashboardShowsBarBannerAndInterstitial()
	{
		MainActivity dashboard = startDashboard();
		RecyclerView tiles = (RecyclerView) dashboard.findViewById(R.id.recycler);
		assertTrue(tiles instanceof DetachingRecyclerView);
		assertTrue(tiles.getLayoutManager() instanceof ColumnGridLayoutManager);

		// After the idle the first tile is bound, so clicking it runs its listener and starts the
		// first page's activity.
		tiles.getChildAt(0).performClick();
		// The shadow records started intents instead of launching them.
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Gallery179681.class.getName(), started.getComponent().getClassName());

		assertTrue(dashboard.getSupportActionBar().isShowing());
		LinearLayout adLayout = (LinearLayout) dashboard.findViewById(R.id.contentAdLayout);
		// Exactly one banner view sits in contentAdLayout, recognised by its content description
		// AD_MARK.
		assertEquals(1, adLayout.getChildCount());
		assertEquals(AdManager.AD_MARK, adLayout.getChildAt(0).getContentDescription());
		// The interstitial shown during creation is the latest dialog, and it is still showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareItemSharesTheAppAndUpFinishesEveryScreen()
	{
		MainActivity dashboard = startDashboard();
		assertNotNull(shadowOf(dashboard).getOptionsMenu().findItem(R.id.share));
		// clickMenuItem returns what the activity's menu handling returned, so true means the
		// share item was handled.
		assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
		Intent share = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(dashboard.getString(R.string.app_name)));
		// The shared text starts with the app name and ends with a details link for the app's
		// package.
		assertTrue(text, text.endsWith("details?id=com.mivorio.dev672710.app681753"));

		// Another item is left alone; Up finishes the screen, a gallery screen too.
		assertFalse(shadowOf(dashboard).clickMenuItem(R.id.captions));
		// After the unhandled item the screen is still open.
		assertFalse(dashboard.isFinishing());
		assertTrue(shadowOf(dashboard).clickMenuItem(android.R.id.home));
		assertTrue(dashboard.isFinishing());

		// A fresh activity of a different screen, to check that Up finishes it as well.
		Gallery179681 gallery = Robolectric.buildActivity(Gallery179681.class).setup().get();
		assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void adSettingNoneTurnsAdsOff()
	{
		MivorioActivity.AdController controller = new MivorioActivity.AdController();
		// The context argument is never read, so null is enough here.
		assertFalse(controller.isEnabled(null, "none"));
		assertTrue(controller.isEnabled(null, "banner"));
		assertFalse(controller.shouldShowInterstitial(null, "none"));

		// The photo pager's setting is "none": no interstitial on create.
		ShadowDialog.reset();
		Robolectric.buildActivity(Gallery179681_Content.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
