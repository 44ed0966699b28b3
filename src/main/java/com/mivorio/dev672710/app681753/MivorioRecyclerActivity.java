/*
 * Base for dashboard screens. MivorioActivity.onCreate sets the dashboard_main layout through
 * setContentLayout. This class's onCreate then gives the recycler a two-column
 * ColumnGridLayoutManager and a TileAdapter built from the page names. Each tile is a TextView
 * made in code. Binding a tile turns its page name into a full class name, labels the tile through
 * the package manager, and starts that class when the tile is tapped.
 */
package com.mivorio.dev672710.app681753;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen of tiles, one per page named in getDashboardPageClassNames(), each labelled with that
 * activity's manifest label. A tap opens the page.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity
{
	private static final int COLUMN_COUNT = 2;

	@Override
	protected void setContentLayout()
	{
		setContentView(R.layout.dashboard_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate must run first, because it calls setContentLayout; without it
		// R.id.recycler is not found.
		super.onCreate(savedInstanceState);

		RecyclerView recyclerView = findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMN_COUNT));
		recyclerView.setAdapter(new TileAdapter(getDashboardPageClassNames()));
	}

	/**
	 * The pages' class names, relative to the package.
	 */
	protected String[] getDashboardPageClassNames()
	{
		// By default this is the list from R.array.activity_000_classes; a subclass may return
		// another list.
		return getActivityClasses();
	}

	private final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		private final String[] pages;

		TileAdapter(String[] pages)
		{
			this.pages = pages;
		}

		@Override
		public int getItemCount()
		{
			return pages.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Each ViewHolder gets its own tile built without layout XML, and all tiles share one
			// view type.
			int padding = getResources().getDimensionPixelSize(R.dimen.tile_padding);
			TextView tile = new TextView(parent.getContext());
			// RecyclerView.LayoutParams are used so the parent accepts them; MATCH_PARENT fills
			// the column width the layout manager gives.
			tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tile.setPadding(padding, padding, padding, padding);
			tile.setGravity(Gravity.CENTER);
			// Opaque white text.
			tile.setTextColor(0xFFFFFFFF);
			tile.setBackgroundResource(R.drawable.tile_background);
			return new RecyclerView.ViewHolder(tile)
			{
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			// For example, a page "Gallery179681" becomes the package name plus ".Gallery179681";
			// the click listener captures this final name.
			final String className = getPackageName() + "." + pages[position];
			TextView tile = (TextView) holder.itemView;
			// The raw page name is the fallback label when no activity by that class name is
			// declared.
			tile.setText(getLabel(className, pages[position]));
			tile.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// An explicit intent to the class inside this app's package, with no extras.
					IntentLauncher.start(MivorioRecyclerActivity.this, new Intent().setClassName(MivorioRecyclerActivity.this, className));
				}
			});
		}
	}

	private CharSequence getLabel(String className, String fallback)
	{
		PackageManager packageManager = getPackageManager();
		try
		{
			// Flags are 0. loadLabel returns the activity's label, or the application's label when
			// the activity declares none.
			return packageManager.getActivityInfo(new ComponentName(getPackageName(), className), 0).loadLabel(packageManager);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return fallback;
		}
	}
}
