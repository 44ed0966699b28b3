/*
 * Parcelable with no state: writeToParcel writes nothing and createFromParcel reads nothing, so
 * each unparcelled copy is a fresh empty instance.
 */
package com.mivorio.dev672710.app681753;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("WeakerAccess")
public final class AudioItem implements Parcelable
{
	public static final Parcelable.Creator<AudioItem> CREATOR
			= new Parcelable.Creator<AudioItem>()
	{
		public AudioItem createFromParcel(Parcel in)
		{
			// Builds a new instance without reading the parcel, matching the empty writeToParcel.
			return new AudioItem();
		}

		public AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};

	private AudioItem()
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
	}
}
