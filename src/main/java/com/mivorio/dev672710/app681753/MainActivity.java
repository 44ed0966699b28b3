/*
 * Sets two of DashboardActivity's hooks: the action bar stays shown and ads are turned on.
 */
package com.mivorio.dev672710.app681753;

/**
 * The launcher's dashboard, the app's root: it shows its action bar and an ad banner.
 */
public class MainActivity extends DashboardActivity
{
	@Override
	protected boolean shouldHideActionBar()
	{
		return false;
	}

	@Override
	protected boolean shouldShowAds()
	{
		return true;
	}
}
