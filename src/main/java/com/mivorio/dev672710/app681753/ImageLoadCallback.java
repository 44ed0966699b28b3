/*
 * Created for each load with the ImageView and the path that view was tagged with. ImageCache
 * calls onImageLoaded when Glide delivers, and the tag is checked at that moment, not when the
 * load started.
 */
package com.mivorio.dev672710.app681753;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded photo on its view, unless the view has since been bound to another file: the
 * view's tag names the file it waits for.
 */
public class ImageLoadCallback
{
	private final ImageView view;
	private final String path;

	public ImageLoadCallback(ImageView view, String path)
	{
		this.view = view;
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable)
	{
		// equals is called on the path, so a view whose tag is null or another path is left
		// unchanged.
		if (path.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
		}
	}
}
