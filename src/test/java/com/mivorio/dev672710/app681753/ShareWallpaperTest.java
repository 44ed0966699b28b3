/*
 * Robolectric tests of the photo actions on the index and the pager. They cover sharing through a
 * chooser of ACTION_SEND with a content URI, the provider that serves those URIs from assets, and
 * saving a photo to public Pictures after the storage permission and then offering Set as. They
 * also cover the permission rationale, setting the wallpaper directly when no Set-as app exists,
 * and AudioItem's parcelling. LegacyMediaStore is registered at MediaStore.AUTHORITY, so the
 * screen's inserts land in a list the tests can read.
 */
package com.mivorio.dev672710.app681753;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing a photo, setting it as wallpaper, the asset provider that serves shared photos, and
 * AudioItem's parcelling.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest
{
	/**
	 * The asset folder of the three photos; provider URIs append this same path.
	 */
	private static final String PHOTO_DIR = "Gallery179681/gallery_681753_672710_179681/";
	private static final String PROVIDER = "content://com.mivorio.dev672710.app681753.provider.FileAssetProvider/";

	private static byte[] read(InputStream in) throws IOException
	{
		// try-with-resources closes the stream, including streams that callers opened.
		try (InputStream stream = in)
		{
			byte[] buffer = new byte[65536];
			// Takes what a single read call returns, at most 65536 bytes, and copies exactly that
			// many bytes.
			int length = stream.read(buffer);
			byte[] result = new byte[length];
			System.arraycopy(buffer, 0, result, 0, length);
			return result;
		}
	}

	private static byte[] asset(String file) throws IOException
	{
		// The photo's bytes read straight from the assets, for comparison with provider output and
		// saved copies.
		return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + file));
	}

	/** Long-presses the view and picks the context menu's item: 0 wallpaper, 1 share. */
	private static void pickFromContextMenu(View view, int item)
	{
		assertTrue(view.performLongClick());
		// The context menu shows as an alert dialog, and clickOnItem picks its entry by index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void assertSharesPhoto(Activity screen, String file)
	{
		// Takes the next started intent, so successive calls check successive shares in order.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// For waterfall_2.jpg this is the PROVIDER prefix followed by PHOTO_DIR and the file name.
		assertEquals(Uri.parse(PROVIDER + PHOTO_DIR + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** The device's media store as this app (target 28, legacy storage) has it: a row may name its file. */
	public static final class LegacyMediaStore extends ContentProvider
	{
		/**
		 * The values of each insert, in order; package-private so tests can read the saved file
		 * path.
		 */
		final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			rows.add(values);
			// Ids count from 1: the first insert returns the table URI with /1 appended.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			return null;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	private LegacyMediaStore mediaStore;

	@Before
	public void setUpMediaStore()
	{
		// @Before runs before each test, so every test starts with a new provider and no rows.
		mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
	}

	private static Gallery179681 startIndex()
	{
		Gallery179681 index = Robolectric.buildActivity(Gallery179681.class).setup().get();
		// Idling lets the grid bind its children before the tests reach them.
		shadowOf(Looper.getMainLooper()).idle();
		return index;
	}

	private static Gallery179681_Content startPager(int position)
	{
		Intent intent = new Intent().putExtra("index_position", position);
		Gallery179681_Content pager = Robolectric.buildActivity(Gallery179681_Content.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	private static View photoOnScreen(Gallery179681_Content pager)
	{
		// The fragment for the pager's current item, and its photo view, which carries the context
		// menu.
		PhotoViewerFragment page = (PhotoViewerFragment) pager.pagerAdapter.instantiateItem(pager.pager, pager.pager.getCurrentItem());
		return page.getView().findViewById(R.id.photo);
	}

	@Test
	public void shareFromIndexLongPressPagerMenuAndPagerLongPress()
	{
		Gallery179681 index = startIndex();
		// Second tile, item 1 (share): the shared file is waterfall_2.jpg.
		pickFromContextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1), 1);
		assertSharesPhoto(index, "waterfall_2.jpg");

		Gallery179681_Content pager = startPager(2);
		// The pager's share item shares the photo that is on screen.
		assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
		assertSharesPhoto(pager, "waterfall_3.jpg");
		// A long press on the photo opens the same menu and shares the same file.
		pickFromContextMenu(photoOnScreen(pager), 1);
		assertSharesPhoto(pager, "waterfall_3.jpg");
	}

	@Test
	public void providerServesAssetsAndFailsForAMissingOne() throws IOException
	{
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri photo = Uri.parse(PROVIDER + PHOTO_DIR + "waterfall_1.jpg");
		// The provider returns the asset's bytes unchanged.
		assertArrayEquals(asset("waterfall_1.jpg"), read(resolver.openInputStream(photo)));
		// The reported type for the photo is image/jpeg.
		assertEquals("image/jpeg", resolver.getType(photo));
		try (Cursor cursor = resolver.query(photo, null, null, null, null))
		{
			assertTrue(cursor.moveToFirst());
			// The single row gives the file's name and its size in bytes, in the OpenableColumns
			// columns.
			assertEquals("waterfall_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(asset("waterfall_1.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		}

		Uri missing = Uri.parse(PROVIDER + PHOTO_DIR + "missing.jpg");
		try (Cursor cursor = resolver.query(missing, null, null, null, null))
		{
			// For a missing asset, the cursor has no SIZE column at all.
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		}
		try
		{
			resolver.openInputStream(missing);
			fail();
		}
		catch (FileNotFoundException e)
		{
			// The exception's message names the URI that failed.
			assertEquals("Unable to open file " + missing, e.getMessage());
		}
	}

	@Test
	public void wallpaperAsksForStorageThenCopiesThePhotoAndOffersSetAs() throws IOException
	{
		Gallery179681 index = startIndex();
		pickFromContextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0), 0);
		// First tile, item 0 (wallpaper): without the permission, the screen requests
		// WRITE_EXTERNAL_STORAGE.
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(index).getLastRequestedPermission().requestedPermissions);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The grant is recorded with the shadow, then the result callback is driven by hand with
		// request code 2, the code that rationaleDialogAsksAgainOnOk sees the screen request with.
		index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		// The copy is expected at Pictures/Waterfall Wallpaper/wallpaper.jpg on external storage.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Waterfall Wallpaper");
		File copy = new File(folder, "wallpaper.jpg");
		assertArrayEquals(asset("waterfall_1.jpg"), read(new FileInputStream(copy)));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast asks the media scanner to scan a file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
		Intent chooser = shadowOf(index).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// Set as is offered for the media-store URI of the inserted row: id 1, which comes from
		// LegacyMediaStore.insert.
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
		// The first row's DATA column holds the copy's absolute path.
		assertEquals(copy.getAbsolutePath(), mediaStore.rows.get(0).getAsString(MediaStore.Images.Media.DATA));

		// The pager's menu: the copy is taken, so the next one is wallpaper1.jpg.
		Gallery179681_Content pager = startPager(2);
		assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
		// Pager position 2 saves waterfall_3.jpg's bytes.
		assertArrayEquals(asset("waterfall_3.jpg"), read(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
		// The pager's save also ends in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());
	}

	@Test
	public void rationaleDialogAsksAgainOnOk()
	{
		// The package manager reports that a rationale should be shown, so the screen explains
		// before asking.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery179681_Content pager = startPager(0);
		pickFromContextMenu(photoOnScreen(pager), 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's message is the file_save_permission_request string.
		assertEquals(pager.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after OK lets any posted work run before the last request is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoSetAsAppTheWallpaperIsSetDirectlyAndToastedOnce()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With checkActivities on, Robolectric throws for an intent that no activity resolves, so
		// trying to open a Set-as app here would fail the test.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// A second pager is started but never used again; it is open when the broadcasts go out.
		Gallery179681_Content other = startPager(0);
		Gallery179681_Content pager = startPager(1);
		assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
		// The shadow WallpaperManager keeps the bitmap that was set as the system wallpaper.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// Compared as one packed number within 0x0A0A0A, as in GalleryTest.
		assertEquals(0xFF43A047, wallpaper.getPixel(1, 1), 0x0A0A0A);

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two WALLPAPER_CHANGED broadcasts with two screens open still give a single success
		// toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(pager.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void audioItemUnparcelsToANewEmptyItem()
	{
		Parcel parcel = Parcel.obtain();
		// An item made from an empty parcel.
		AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
		item.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		AudioItem copy = AudioItem.CREATOR.createFromParcel(parcel);
		assertNotSame(item, copy);
		// writeToParcel wrote nothing, so the parcel stays empty, yet the copy is still a distinct
		// object.
		assertEquals(0, parcel.dataSize());
		parcel.recycle();
	}
}
