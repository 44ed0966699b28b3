/*
 * A ViewPager subclass that only adds the public currentPhotoView field. Its two constructors just
 * delegate to ViewPager, the second one being used for inflation from XML.
 */
package com.mivorio.dev672710.app681753;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager. The screen clears currentPhotoView whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager
{
	public View currentPhotoView;

	public PhotoViewPager(Context context)
	{
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
