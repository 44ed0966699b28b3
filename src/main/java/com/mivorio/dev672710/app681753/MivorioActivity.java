/*
 * Template for every screen. onCreate applies the theme before super.onCreate, lets the subclass
 * set its content, then may show an interstitial. onResume shows the banner again on every resume.
 * Subclasses change behaviour only by overriding the protected hooks, which default to the
 * manifest theme, the window title, not root, not detail, and ads on.
 */
package com.mivorio.dev672710.app681753;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: theme, content, action bar and ads, each through a hook that a screen may
 * override.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/**
	 * Decides from a screen's ad setting whether it shows ads; the setting "none" turns them off.
	 */
	public static class AdController
	{
		public boolean isEnabled(Context context, String adSetting)
		{
			// Only the exact string "none" turns ads off; null and every other value turn them on,
			// and the context is not read.
			return !"none".equals(adSetting);
		}

		public boolean shouldShowInterstitial(Context context, String adSetting)
		{
			return isEnabled(context, adSetting);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme must be set before super.onCreate and before any view is inflated, or the
		// window will not use it.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		// The content is set before the interstitial and before onResume looks up contentAdLayout
		// in it.
		setContentLayout();

		if (isInterstitialEnabled())
		{
			AdManager.showInterstitial(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		reloadAds();
	}

	public void reloadAds()
	{
		if (isAdEnabled())
		{
			// findViewById gives null when the subclass layout has no contentAdLayout, and that
			// null is passed straight to AdManager.
			AdManager.showBanner(this, findViewById(R.id.contentAdLayout));
		}
	}

	/**
	 * Sets the screen's content view.
	 */
	protected abstract void setContentLayout();

	/**
	 * Titles the action bar, with Up on every screen but the root.
	 */
	protected void setupActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setTitle(getActivityTitle());
			// isRootActivity defaults to false, so every screen gets Up unless it overrides that
			// hook.
			actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return DataIdProvider.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
	}

	protected int getThemeStyle()
	{
		// Returns the theme declared for the application in the manifest, or 0 when none is
		// declared.
		return getApplicationInfo().theme;
	}

	public String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected String getActivityTitle()
	{
		return getTitle().toString();
	}

	protected String getActivityType()
	{
		// The runtime subclass's simple name, for example "MainActivity" for the dashboard.
		return getClass().getSimpleName();
	}

	protected boolean isRootActivity()
	{
		return false;
	}

	protected boolean isDetailActivity()
	{
		return false;
	}

	protected boolean isAdEnabled()
	{
		return true;
	}

	protected boolean isInterstitialEnabled()
	{
		return true;
	}
}
