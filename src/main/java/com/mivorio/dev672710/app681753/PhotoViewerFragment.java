/*
 * Pages are made through newInstance, which stores the path, title, caption and caption state in
 * the arguments and hands over the shared ImageCache directly. onCreateView fills the layout from
 * those arguments, tags the ImageView with the path and asks the cache for the photo. The photo is
 * set at once on a cache hit, and later through ImageLoadCallback on a miss. setCaptionVisible
 * writes the new state to the arguments first and only then updates the panel, if a view exists.
 */
package com.mivorio.dev672710.app681753;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with its title and caption over it. Everything it shows
 * is in its arguments, so a page that the system restores shows the same.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	private ImageCache imageCache;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, ImageCache imageCache)
	{
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// The cache is a plain field, not an argument, so it is lost when the system recreates the
		// fragment through its no-argument constructor.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		// attachToRoot is false because the pager adds the page's view itself.
		View view = inflater.inflate(R.layout.photo_viewer, container, false);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// The state is read from the arguments each time the view is made, so a page rebuilt after
		// being destroyed shows whatever setCaptionVisible last stored.
		captionPanel.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

		// A page restored by the system was not handed the cache, so it looks it up again.
		if (imageCache == null)
		{
			imageCache = ImageCache.getInstance(getActivity());
		}
		String path = args.getString(ARG_PATH);
		ImageView photo = view.findViewById(R.id.photo);
		// The tag must be set before load: ImageLoadCallback compares it with the path when the
		// photo arrives.
		photo.setTag(path);
		BitmapDrawable drawable = imageCache.load(path, new ImageLoadCallback(photo, path));
		if (drawable != null)
		{
			// On a cache hit the callback is never called, so the drawable has to be set here.
			photo.setImageDrawable(drawable);
		}

		// A long press on the photo opens the screen's context menu (share, set as wallpaper).
		getActivity().registerForContextMenu(photo);
		return view;
	}

	/**
	 * Shows or hides the caption, fading it when animate is true. The state is kept in the
	 * arguments, so a page whose view is made later, or restored, shows it too.
	 */
	public void setCaptionVisible(boolean show, boolean animate)
	{
		// The state is saved even when no view exists yet. This requires non-null arguments, which
		// holds for pages made by newInstance.
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, show);
		if (captionPanel == null)
			return;

		captionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
		if (animate)
		{
			// Fades in from 0 to 1 when showing and out from 1 to 0 when hiding, over 300 ms.
			AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(300);
			captionPanel.startAnimation(fade);
		}
	}
}
