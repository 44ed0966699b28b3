package com.mivorio.dev672710.app681753;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid whose span count is recomputed from the attached view's width each time it attaches to a
 * window.
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
	protected int columnCount;
	/**
	 * Held weakly so the manager never keeps a detached view alive; it is cleared to null on
	 * detach.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

	public ColumnGridLayoutManager(Context context, int columnCount)
	{
		super(context, columnCount);
	}

	@Override
	public void setSpanCount(int spanCount)
	{
		super.setSpanCount(spanCount);
		// Records the configured count; computed counts go straight to super.setSpanCount, so each
		// attach starts again from it.
		this.columnCount = spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view)
	{
		super.onAttachedToWindow(view);
		this.recyclerViewRef = new WeakReference<>(view);
		super.setSpanCount(computeSpanCount(columnCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(view, recycler);
		this.recyclerViewRef = new WeakReference<>(null);
	}

	protected final int computeSpanCount(int columnCount)
	{
		RecyclerView recyclerView = this.recyclerViewRef.get();
		if (recyclerView == null)
			return columnCount;

		if (recyclerView.getWidth() == 0)
		{
			// Not laid out yet; recompute once the layout pass has happened
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
			return columnCount;
		}

		Context context = recyclerView.getContext();
		if (ScreenUtils.shouldAdjustColumns(context))
		{
			int width = recyclerView.getWidth();
			// columnCount must be positive. Example: display 1080 and columnCount 3 give
			// desiredWidth 360; a 2000 wide view tries 3, 4, 5, 6, 7 (diffs 306, 140, 40, 27, 75)
			// and settles on 6.
			int desiredWidth = ScreenUtils.getDisplayWidth(context) / columnCount;
			int smallestDiff = Integer.MAX_VALUE;
			int result = columnCount;
			int lastDiff = Integer.MAX_VALUE;
			// Only counts from columnCount up to columnCount + 8 are tried, so the result never
			// drops below columnCount.
			for (int i = 0; i < 9; ++i)
			{
				int count = columnCount + i;
				int diff = Math.abs(width / count - desiredWidth);
				if (diff < smallestDiff)
				{
					// This column count is the best so far
					smallestDiff = diff;
					result = count;
				}
				else if (diff > lastDiff)
				{
					// This column count is already farther from the desired size than the last; it's not worth trying any more
					return result;
				}

				lastDiff = diff;
			}
			return result;
		}
		else
		{
			return columnCount;
		}
	}

	protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;

		public SpanCountLayoutListener(RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout()
		{
			RecyclerView view = this.recyclerView;
			// The listener removes itself before recomputing, so it runs only once per
			// registration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				//noinspection deprecation
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			else
			{
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(columnCount));
		}
	}
}
