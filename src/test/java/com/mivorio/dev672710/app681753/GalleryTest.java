/*
 * Robolectric tests of the photo index (Gallery179681) and the photo pager
 * (Gallery179681_Content). They cover thumbnails loaded through Glide and ImageCache, a tap
 * opening the pager at that position, ImageLoadCallback's tag check, and caption toggling across
 * pages and recreation. Glide decodes off the main thread, so tests that need a photo wait in
 * awaitPhoto.
 */
package com.mivorio.dev672710.app681753;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The photo index and the photo pager.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/** Runs the main looper until Glide has handed the view its photo. */
	static BitmapDrawable awaitPhoto(ImageView view) throws InterruptedException
	{
		// Up to 200 rounds of 10 ms, about two seconds: the sleep gives Glide's decode time, and
		// the idle runs the main-thread delivery that sets the drawable. It returns null if
		// nothing arrived in time.
		for (int i = 0; i < 200 && view.getDrawable() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (BitmapDrawable) view.getDrawable();
	}

	@Test
	public void indexShowsSquareThumbnailsAndATapOpensThePhoto() throws InterruptedException
	{
		Gallery179681 index = Robolectric.buildActivity(Gallery179681.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		assertEquals(3, grid.getAdapter().getItemCount());
		ImageView thumbnail = (ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail);
		// Width equals height in the layout params, which makes the thumbnail square.
		assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);

		// Decoded by Glide as ARGB_8888 (GlideConfiguration), and cached for the next load.
		Bitmap bitmap = awaitPhoto(thumbnail).getBitmap();
		assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
		// The packed ARGB value is compared as one number, within 0x0A0A0A of the expected value.
		assertEquals(0xFFE53935, bitmap.getPixel(10, 10), 0x0A0A0A);
		String path = "Gallery179681/gallery_681753_672710_179681/waterfall_3.jpg";
		// The cache returns the very drawable on screen; a hit returns before the callback is
		// touched, so null can be passed.
		assertSame(thumbnail.getDrawable(), ImageCache.getInstance(index).load(path, null));

		grid.getChildAt(2).performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery179681_Content.class.getName(), started.getComponent().getClassName());
		// The extra carries the tapped adapter position: 2 for the third child.
		assertEquals(2, started.getIntExtra("index_position", -1));
		// FLAG_ACTIVITY_CLEAR_TOP must be among the flags; other flags may be set as well.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void aLoadedPhotoGoesOnlyToAViewStillBoundToItsFile()
	{
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		BitmapDrawable photo = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		view.setTag("a.jpg");
		// Tag "a.jpg" against path "b.jpg": the drawable is dropped, as it would be for a view
		// rebound to another file.
		new ImageLoadCallback(view, "b.jpg").onImageLoaded(photo);
		assertNull(view.getDrawable());
		new ImageLoadCallback(view, "a.jpg").onImageLoaded(photo);
		assertSame(photo, view.getDrawable());
	}

	private static View page(Gallery179681_Content pager, int position)
	{
		// Asks the pager's adapter for the fragment at the position and returns that fragment's
		// view.
		return ((PhotoViewerFragment) pager.pagerAdapter.instantiateItem(pager.pager, position)).getView();
	}

	@Test
	public void pagerOpensOnTheTappedPhotoAndCaptionsToggleAndSurviveRecreation() throws InterruptedException
	{
		Intent intent = new Intent().putExtra("index_position", 2);
		ActivityController<Gallery179681_Content> controller = Robolectric.buildActivity(Gallery179681_Content.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Gallery179681_Content pager = controller.get();
		assertEquals(3, pager.pagerAdapter.getCount());
		assertEquals(2, pager.pager.getCurrentItem());
		View page = page(pager, 2);
		assertEquals("Red Falls", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
		assertEquals("A placeholder photo in red.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
		assertEquals(0xFFE53935, awaitPhoto((ImageView) page.findViewById(R.id.photo)).getBitmap().getPixel(1, 1), 0x0A0A0A);

		// Hidden on the current page and on the other cached one, then on a page swiped to.
		assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
		assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
		// Page 1 is the neighbour a ViewPager keeps alive beside page 2, so it already has a view
		// and is hidden too.
		assertEquals(View.GONE, page(pager, 1).findViewById(R.id.caption_panel).getVisibility());
		pager.pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Page 0 had no view when captions were hidden, yet it comes up hidden once made.
		assertEquals(View.GONE, page(pager, 0).findViewById(R.id.caption_panel).getVisibility());

		// recreate() replaces the activity and restores it from saved state, so the pages come
		// back from the system without the ImageCache that newInstance was given.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		pager = controller.get();
		page = page(pager, pager.pager.getCurrentItem());
		assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
		// A restored page still gets its photo by looking ImageCache up again in onCreateView.
		assertTrue(awaitPhoto((ImageView) page.findViewById(R.id.photo)) != null);
		assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
		// Toggling after recreation shows the caption, which proves the hidden state carried over.
		assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
	}
}
