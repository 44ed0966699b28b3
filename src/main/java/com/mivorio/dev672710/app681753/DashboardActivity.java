/*
 * Base for dashboard pages: during creation it either hides the action bar or works out which
 * dashboard page this activity is, then may show a banner ad and always loads ads. Subclasses
 * choose both behaviours through the two abstract checks. The options menu adds a share action
 * that launches the share intent, and any other item goes first to DataIdProvider and then to the
 * superclass.
 */
package com.mivorio.dev672710.app681753;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
	private ImageView headerImage;
	int selectedIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		if (shouldHideActionBar())
		{
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null)
			{
				actionBar.hide();
			}
		}
		else if (this.selectedIndex == -1)
		{
			// Finds this activity's position by comparing its full class name with each entry
			// prefixed by the package name and a dot; with package a.b, entry Home matches class
			// a.b.Home. No match leaves the index at -1.
			String[] normalizedDashboardPages = getDashboardPageClassNames();
			String className = getClass().getName();
			String packageName = getPackageName();
			String prefix = packageName + ".";
			for (int i = 0; i < normalizedDashboardPages.length; ++i)
			{
				//noinspection StringConcatenationMissingWhitespace
				if (className.equals(prefix + normalizedDashboardPages[i]))
				{
					this.selectedIndex = i;
					// Stops at the first match, so a repeated entry keeps its earliest index.
					break;
				}
			}
		}

		if (shouldShowAds())
		{
			LinearLayout adLayout = findViewById(R.id.contentAdLayout);
			AdManager.showBanner(this, adLayout);
		}

		// Runs whether or not the banner was shown.
		AdManager.loadAds();
	}

	protected abstract boolean shouldHideActionBar();
	protected abstract boolean shouldShowAds();

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (this.headerImage != null)
		{
			this.headerImage.setImageDrawable(null);
			this.headerImage.setBackgroundDrawable(null);
			this.headerImage = null;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		if (inflater != null)
			inflater.inflate(R.menu.dashboard_options_menu, menu);

		// Added after inflating the menu resource and kept visible as an action.
		MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (item != null)
		{
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.share)
		{
			Intent shareIntent = FeatureFlags.createShareIntent(this);
			startActivity(shareIntent);
			return true;
		}

		// DataIdProvider gets the item first; the superclass runs only when it returns false.
		return DataIdProvider.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
	}



}
