/*
 * Callback with one method, given the tapped photo's adapter position.
 */
package com.mivorio.dev672710.app681753;

/**
 * Told the adapter position of a tapped photo.
 */
public interface OnPhotoClickListener
{
	void onPhotoClick(int position);
}
