package com.mivorio.dev672710.app681753;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Wraps access to asset files so we can pass URI's to other processes without having to copy them.
 */
public class FileAssetProvider extends ContentProvider
{
	/**
	 * Assigned in onCreate; every lookup below reads assets through it.
	 */
	private AssetManager assetManager;

	@Override
	public boolean onCreate()
	{
		this.assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
	{
		// A path "/img/a.jpg" opens the asset "img/a.jpg". Any IOException, including openFd's
		// failure on compressed assets, surfaces as FileNotFoundException.
		String fileName = uri.getPath().substring(1);	// Skip the slash
		if (fileName != null)
		{
			try
			{
				return this.assetManager.openFd(fileName);
			}
			catch (IOException e)
			{
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
	{
		String fileName = uri.getPath().substring(1);	// Skip the slash
		if (fileName != null)
		{
			try
			{
				return this.assetManager.openFd(fileName);
			}
			catch (IOException e)
			{
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	private static String buildErrorMessage(Uri uri)
	{
		// The message comes from a string resource, with the uri as its format argument.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// size stays 0 if the asset cannot be opened, and the SIZE column is then omitted instead
		// of reporting 0.
		long size = 0;
		String fileName = uri.getPath().substring(1);	// Skip the slash
		if (fileName != null)
		{
			// Get the size of the asset
			AssetFileDescriptor descriptor;
			try
			{
				descriptor = this.assetManager.openFd(fileName);
				if (descriptor != null)
				{
					size = descriptor.getLength();
					try
					{
						descriptor.close();
					}
					catch (IOException ignored)
					{
					}
				}
			}
			catch (IOException ignored)
			{
			}
		}

		// Create the cursor for the specified file
		String[] columns;
		if (size == 0)
		{
			columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		}
		else
		{
			columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		}

		// Add the file details to the cursor, including the size when known
		MatrixCursor cursor = new MatrixCursor(columns);
		if (size == 0)
		{
			// Always a single row, with projection, selection and sort order ignored. The DATA
			// column holds the last path segment rather than a file path.
			cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		}
		else
		{
			cursor.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
		}

		return cursor;
	}

	@Override
	public String getType(Uri uri)
	{
		// Every uri is reported as JPEG, whatever the asset's name.
		return "image/jpeg";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// File contents can't be modified
		return 0;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// Inserting is not supported, so nothing is ever created.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// We can't delete files using this ContentProvider
		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		// Files are opened through openAssetFile instead.
		return null;
	}
}
