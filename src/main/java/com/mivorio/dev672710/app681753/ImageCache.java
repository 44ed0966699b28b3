package com.mivorio.dev672710.app681753;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the drawables of the photos loaded so far, by asset path; Glide decodes the others.
 */
public final class ImageCache
{
	private static ImageCache instance;

	private final Context context;
	private final Map<String, BitmapDrawable> drawables = new HashMap<>();

	private ImageCache(Context context)
	{
		this.context = context;
	}

	public static synchronized ImageCache getInstance(Context context)
	{
		if (instance == null)
		{
			// The application context is kept rather than the caller's, so the singleton does not
			// hold on to an activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the drawable of the asset at path when it is cached. Otherwise returns null and
	 * loads it in the background, caches it and hands it to the callback.
	 */
	public BitmapDrawable load(final String path, final ImageLoadCallback callback)
	{
		BitmapDrawable drawable = drawables.get(path);
		if (drawable != null)
			return drawable;

		// Two calls for the same uncached path both start a request if neither has finished, and
		// the later result replaces the earlier one in the map.
		Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(new SimpleTarget<Bitmap>()
		{
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation)
			{
				BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
				// The drawable is cached before the callback runs, so a load made from inside the
				// callback already hits.
				drawables.put(path, loaded);
				callback.onImageLoaded(loaded);
			}
		});
		// null tells the caller that the image will arrive through the callback instead.
		return null;
	}
}
