/*
 * Robolectric tests that lay out a RecyclerView at a chosen pixel width inside an activity and
 * read ColumnGridLayoutManager's span count, under landscape and portrait display qualifiers. The
 * last test checks that DetachingRecyclerView drops its adapter when removed from its parent.
 */
package com.mivorio.dev672710.app681753;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ColumnGridLayoutManager's span count and DetachingRecyclerView's adapter, in a laid out window.
 */
@RunWith(RobolectricTestRunner.class)
public class GridTest
{
	/**
	 * JUnit builds a new test instance for each test, so each test has its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private RecyclerView attach(RecyclerView view, int width)
	{
		FrameLayout root = new FrameLayout(activity);
		root.addView(view, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT));
		activity.setContentView(root);
		// Idling lets the layout pass run before the span count is read.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private int spanCountOnceLaidOut(int width)
	{
		RecyclerView view = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
		view.setLayoutManager(manager);
		attach(view, width);
		return manager.getSpanCount();
	}

	@Test
	@Config(qualifiers = "w2000dp-h1080dp-land-mdpi")
	public void landscapeSpanCountFollowsTheDisplayWidthButNeverDropsBelowTheGivenCount()
	{
		// With 3 columns given, a 2000 px grid gets 6, while a 500 px grid keeps 3 rather than
		// dropping lower.
		assertEquals(6, spanCountOnceLaidOut(2000));
		assertEquals(3, spanCountOnceLaidOut(500));
	}

	@Test
	@Config(qualifiers = "w2000dp-h1080dp-land-mdpi")
	public void reattachingStartsAgainFromTheGivenCount()
	{
		RecyclerView view = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
		view.setLayoutManager(manager);
		attach(view, 2000);
		((ViewGroup) view.getParent()).removeView(view);
		attach(view, 2000);
		// After the view is removed and attached again at the same width, the count comes out 6
		// again.
		assertEquals(6, manager.getSpanCount());
	}

	@Test
	@Config(qualifiers = "w1080dp-h2000dp-port-mdpi")
	public void portraitKeepsTheGivenCount()
	{
		// In portrait the given 3 columns stand, even at 2000 px.
		assertEquals(3, spanCountOnceLaidOut(2000));
	}

	@Test
	public void detachingRecyclerViewDropsItsAdapter()
	{
		MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView tiles = (RecyclerView) dashboard.findViewById(R.id.recycler);
		assertNotNull(tiles.getAdapter());
		((ViewGroup) tiles.getParent()).removeView(tiles);
		// Removing the view from its parent is enough to clear its adapter.
		assertNull(tiles.getAdapter());
	}
}
