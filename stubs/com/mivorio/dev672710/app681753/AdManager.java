/*
 * STAND-IN for the ad network, which can't be had here. It fetches nothing and shows no real ad:
 * each call puts one plain placeholder, a grey "Ad" label marked as an ad (content description
 * "ad"), where the network would show its ad.
 */
package com.mivorio.dev672710.app681753;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdManager
{
	static final String AD_MARK = "ad";

	private AdManager()
	{
	}

	/** The banner goes into layout, replacing what it held; a null layout gets none. */
	public static void showBanner(Activity activity, LinearLayout layout)
	{
		showPlaceholder(activity, layout);
	}

	public static void loadContentAd(Activity activity, LinearLayout layout)
	{
		showPlaceholder(activity, layout);
	}

	public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement)
	{
		showPlaceholder(activity, layout);
	}

	/** Nothing to fetch. */
	public static void loadAds()
	{
	}

	/** The interstitial is a dialog holding the placeholder; back or a touch outside closes it. */
	public static void showInterstitial(Activity activity)
	{
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(createPlaceholder(activity));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private static void showPlaceholder(Activity activity, LinearLayout layout)
	{
		if (layout == null)
			return;
		layout.removeAllViews();
		layout.addView(createPlaceholder(activity));
	}

	private static TextView createPlaceholder(Context context)
	{
		TextView placeholder = new TextView(context);
		placeholder.setText("Ad");
		placeholder.setContentDescription(AD_MARK);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setPadding(16, 16, 16, 16);
		placeholder.setTextColor(0xFF000000);
		placeholder.setBackgroundColor(0xFFE0E0E0);
		return placeholder;
	}
}
