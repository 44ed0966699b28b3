/*
 * Shows a swipeable photo gallery whose pages come from parallel string-array resources of file
 * names, titles and captions, with a banner ad and actions to share a photo, toggle captions or
 * set a photo as wallpaper. The pager adapter builds one viewer fragment per page and keeps weak
 * references to them, so the caption toggle and the page-change callbacks can push the shared
 * captionsVisible flag to live pages. Setting a wallpaper first needs the storage-write
 * permission. It then either streams the asset straight into WallpaperManager, or copies it to a
 * public pictures folder, registers it with MediaStore and offers an attach-data chooser. A
 * receiver registered for the activity's lifetime shows a success toast after a direct stream
 * attempt.
 */
package com.mivorio.dev672710.app681753;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery179681_Content extends MivorioActivity implements
        ViewPager.OnPageChangeListener {
    int pendingIndex = -1;
	/**
	 * When true, onCreate opens the pager on the page given by the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;
    /**
     * Computed once when the activity is constructed; it gates the wallpaper menu item, the
     * context-menu entry and every branch of applyWallpaper.
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on IOException or when
     * WallpaperReceiver reports the change, so the success toast appears at most once per attempt.
     */
    private boolean wallpaperPending = false;
    /**
     * One flag shared by all pages: new fragments start with it, and paging or the captions menu
     * item pushes it to existing ones; it is saved and restored under "CaptionState".
     */
    private boolean captionsVisible = captionsEnabled;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Obtained in onCreate and handed to each PhotoViewerFragment the adapter creates.
     */
    private ImageCache imageCache = null;

    /**
     * Static, so one controller is shared by every instance of this activity.
     */
    private static MivorioActivity.AdController adController = new MivorioActivity.AdController();

    /**
     * Set to 2 by setAsWallpaper and used by the rationale dialog's request, which
     * onRequestPermissionsResult matches with case 2.
     */
    private int permissionRequestCode;
    /*
     * (non-Javadoc)
     * @see com.mivorio.dev672710.app681753.MivorioActivity#getActivityClasses()
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        // A missing "CaptionState" key falls back to true, not to captionsEnabled.
        if (savedInstanceState != null){
            captionsVisible = savedInstanceState.getBoolean( "CaptionState", true );
        }
        else{
            captionsVisible = captionsEnabled;
        }

        imageCache = ImageCache.getInstance( this );

        // The receiver stays registered from here until onDestroy, so it also hears wallpaper
        // changes while the activity is in the background.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(
                getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px on a screen with display
        // density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // The listener is attached after the adapter, so onPageSelected and onPageScrolled can
        // reach fragments through pagerAdapter.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extra = getIntent().getExtras();
            // A missing extras bundle or key yields -1, which leaves the pager on page 0;
            // otherwise it jumps there without a scroll animation.
            int position = extra != null ? extra.getInt("index_position", -1) : -1;

            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

		// reloadAds repeats this same call to refresh the banner in contentAdLayout.
		AdManager.loadBanner( this, findViewById( R.id.contentAdLayout ), AdConfig.Placement.CONTENT );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

	@Override
	public final void reloadAds() {
		super.reloadAds();
		AdManager.loadBanner( this, findViewById( R.id.contentAdLayout ), AdConfig.Placement.CONTENT );
	}
	
    @Override
    protected final int getThemeStyle() {
        // Maps the two unpinned detail styles to their pinned counterparts and passes any other
        // style through unchanged.
        int baseStyle = super.getThemeStyle();

        // Override styles
        if (baseStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            baseStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (baseStyle == R.style.DetailOverrides_UnpinnedNoImage)
        {
            baseStyle = R.style.DetailOverrides_PinnedNoImage;
        }

        return baseStyle;
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND intent for the photo's content URI, or null when
     * sharing is off or the index has no file.
     */
    private Intent createShareIntent(int index)
    {
    	Intent result = null;
    	
    	if (shareEnabled){
			Intent shareIntent = new Intent( Intent.ACTION_SEND );
	
	    	shareIntent.setType( "image/jpeg" );
	    	String photoPath = getPhotoPath(index);
	        if (photoPath != "")
	        {
	            // The URI path is the asset-relative path from getPhotoPath appended to the
	            // provider authority, so the provider must resolve it against the same asset
	            // folder.
	            Uri photoUri = Uri.parse("content://com.mivorio.dev672710.app681753.provider.FileAssetProvider/" + photoPath);
	            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
	            
                result = shareIntent;
	        }
    	}
    	
        // return this as the result
        if (result != null){
        	result = Intent.createChooser( result, getString(R.string.share_using) );
        }
        
        return result;
    }

    /**
     * Maps a page index to its asset path, returning an empty string for an index outside the file
     * array or an empty entry, e.g. index 5 with three files gives "".
     */
    private String getPhotoPath(int index){
    	String result = "";
    	
        Resources res = getResources();
        String[] filenames = res.getStringArray(R.array.Gallery179681_photo_files);
        if (index >= 0 && index < filenames.length)
        {
            String filename = filenames[index];
            if (!"".equals(filename)) {
                result = "Gallery179681/gallery_681753_672710_179681/" + filename;
            }
        }
        
        return result;
    }
    
    @Override
    protected final boolean isInterstitialEnabled() {
        // Delegates the interstitial decision to the shared static controller with the key "none".
        return adController.shouldShowInterstitial( this, "none" );
    }
    
    @Override
    protected final String getActivityType() {
        return "Photo";
    }
    
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery179681_activity_title);
    }

    @Override
    protected final boolean isDetailActivity()
    {
    	return true;
    }
    
    /**
     * The Class PhotoPagerAdapter.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Position to weak reference of the fragment last instantiated there; entries are cleared
         * rather than removed, so collected or destroyed fragments read back as null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        /**
         * Constructor of <code>PhotoPagerAdapter</code>.
         *
         * @param fm the fm
         */
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /*
         * (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#getCount()
         */
        @Override
        public final int getCount() {
            // Page count equals the length of the file array, which is re-read from resources on
            // each call.
            return getResources().getStringArray(R.array.Gallery179681_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Indexes the file, title and caption arrays with the same position, so the title and
            // caption arrays must be at least as long as the file array.
            Fragment result = null;
            Resources res = getResources();

            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery179681_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery179681_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery179681_photo_captions);
            	
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)){
                	// The fragment's initial caption visibility is the value of captionsVisible at
                	// the moment the page is built.
                	result = PhotoViewerFragment.newInstance("Gallery179681/gallery_681753_672710_179681/" + photoFiles[position], 
                			photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
                }
            }

            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the weak reference so the caption loop in onOptionsItemSelected skips a page
            // that is no longer attached.
            WeakReference<Fragment> refFragment = fragmentCache.get(position);
            if (refFragment != null) {
                refFragment.clear();
            }
        }

        /*
         * (non-Javadoc)
         * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.
         * ViewGroup, int)
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached at this position if there is
            // one, and otherwise builds it through getItem, so this is also used as a lookup.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                // Every page from getItem is a PhotoViewerFragment, which makes this cast hold.
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) obj;

                WeakReference<Fragment> refFragment = fragmentCache.get(position);
                if (refFragment != null) {
                    refFragment.clear();
                }

                // Replaces any earlier reference for this position with the fragment just
                // returned.
                fragmentCache.put(position, new WeakReference<Fragment>(photoFragment));
            }

            return obj;
        }
    }

    /**
     * Ignores positions outside 0 to count-1 and fetches the page through instantiateItem, which
     * also refreshes its fragmentCache entry.
     */
    private void applyCaptionState(int position, boolean showCaption, boolean animation) {
        // Validate the position
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // It's within range so get the current fragment
            PhotoViewerFragment currentPhotoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (currentPhotoFragment != null) {
                currentPhotoFragment.setCaptionVisible(showCaption, animation);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While dragging, the page at position and the one to its right are both visible, so both
        // get the current caption state without animation; position + 1 past the last page is
        // rejected by the range check.
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.currentPhotoView = null;
        // Re-applies the shared state without animation so a page that was built or scrolled in
        // earlier matches the current toggle.
        applyCaptionState(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is trimmed afterwards: items for disabled features are removed rather
        // than hidden.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) menu.removeItem(R.id.captions);

            if (!wallpaperSupported) menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            // Share is added in code rather than inflated, so it only exists when shareEnabled is
            // true.
            MenuItem itemShare = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (itemShare != null) {
                // Always show the share action
                itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                itemShare.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Launch Share intent
				startActivity(createShareIntent(pager.getCurrentItem()));
                break;

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                break;

            case R.id.captions:
                // The flag flips first so that both the animated update of the current page and
                // the loop below use the new value.
                captionsVisible = !captionsVisible;
                int index = pager.getCurrentItem();
                applyCaptionState(index, captionsVisible, true);

                // Because fragments are cached in the adapter, other cached fragments
                // may still show their captions, so apply the same state to every
                // cached fragment other than the current one.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cachedFragment = null;
                    // Positions never shown have no entry and collected fragments give null; both
                    // are skipped by the null check below.
                    WeakReference<Fragment> refFragment = pagerAdapter.fragmentCache.get(i);
                    if (refFragment != null) {
                        cachedFragment = refFragment.get();
                    }
                    final PhotoViewerFragment photoFragment = (PhotoViewerFragment) cachedFragment;
                    if (i != index && photoFragment != null) {
                        photoFragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Three outcomes: permission held, so the current page is applied at once; permission denied
     * before, so an explanation dialog asks first; or the system request is made directly, with
     * the result arriving in onRequestPermissionsResult.
     */
    private void setAsWallpaper() {
        // Common code for this operation that uses below permission
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                // Both dialog buttons share this listener, and only the positive button goes on to
                // request the permission.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery179681_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };

                new AlertDialog.Builder( this )
                        .setMessage( message )
                        .setPositiveButton( android.R.string.ok, listener )
                        .setNegativeButton( android.R.string.cancel, listener )
                        .create()
                        .show();
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
        else
        {
            // We've got permissions proceed with the apply
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Applies the page shown when the result arrives, which is the current item at that time
     * rather than at request time.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    applyWallpaper(pager.getCurrentItem());
                }
                else
                {
                    // Permission denied
                }
            }

            break;
            default:
                // Request codes other than 2 are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Entries carry their meaning in the group id (1 for wallpaper, 3 for share) because the
        // item id is Menu.NONE; onContextItemSelected dispatches on getGroupId.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported)
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedIndex = pager.getCurrentItem();
        if (selectedIndex != -1) {
            // Group 2 is consumed with no action, and unknown groups fall through to the
            // superclass after the switch.
            switch(item.getGroupId()) {
                case 1: // Set Wallpaper
					if (wallpaperSupported)
						setAsWallpaper();
                    return true;

                case 2:
                    return true;

                default:
                    break;

                case 3: // Share
                {
					if (shareEnabled){
                    	Intent intent = createShareIntent(selectedIndex);
	                    if (intent != null)
	                        startActivity(intent); // Launch Share intent
					}
                }
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Chooses between streaming the asset directly into WallpaperManager and handing a MediaStore
     * copy to another app through ACTION_ATTACH_DATA.
     */
    private void applyWallpaper(int index)
    {
        // Set photo as wallpaper
        if (wallpaperSupported) {
            // The direct path is taken only on builds older than Gingerbread where attach-data is
            // unsupported; every other device uses the attach intent.
            boolean oldWallpaper = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported();

        
            if (oldWallpaper && wallpaperSupported) {
                // Set the wallpaper directly from the asset stream
            	String photoPath = getPhotoPath(index);
                if (photoPath != "") {
					try {
						wallpaperPending = true;
						// The success toast is not shown here: it comes from WallpaperReceiver
						// when the wallpaper-changed broadcast arrives with wallpaperPending still
						// set.
						InputStream imageStream = getResources().getAssets().open(photoPath);
						
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(imageStream);
						} finally {
							imageStream.close();
						}
					} catch (IOException e) {
						// Failed to set the wallpaper
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
            } else if (wallpaperSupported){
                // Attach photo using attach intent
            	String photoPath = getPhotoPath(index);
                if (photoPath != "") {
					// get a uri for the wallpaper
					Uri uri = prepareWallpaperUri(index, wallpaperSupported);

					// image file must exist for intent to be launched
					File f = new File(uri.getPath());
					String path = f.getAbsolutePath();
					
					Uri mediaStoreUri = null;
					ContentResolver resolver = getContentResolver();
					// Looks for an existing MediaStore row whose DATA column equals the copy's
					// absolute path, so repeated attempts reuse one entry.
					Cursor cursor = resolver.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
							new String[] {MediaStore.Images.Media._ID }, 
							MediaStore.Images.Media.DATA + "=? ", 
							new String[] { path }, null);

					if (cursor != null && cursor.moveToFirst()) {
						int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
						int id = cursor.getInt(idIndex);
				
						// Builds the content URI from the row id, e.g. id 42 gives the external
						// images URI with "/42" appended.
						mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if (f.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, path);
						mediaStoreUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}
			
					// If no MediaStore URI could be found or made, nothing is launched; a failed
					// copy has already shown its message.
					if (mediaStoreUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(mediaStoreUri, "image/*");
						intent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

						// Added to the chooser intent itself, so the chooser starts as a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // start the attach intent
						try {
	                        startActivity(intent);
						}
						catch (ActivityNotFoundException anfe) {
							// no activity was found for the attach data intent
							if (WallpaperHelper.hasLaunchers())
							{
								WallpaperHelper.promptLauncherInstall(this);
							}
							else
							{
								// device has no wallpaper launchers so attempt to do this with API calls.
		            			try {
			            			if (photoPath != "") {
										try {
											wallpaperPending = true;
											InputStream imageStream = getResources().getAssets().open(photoPath);
												
											WallpaperManager manager = WallpaperManager.getInstance(this);
											try {
												manager.setStream(imageStream);
											} finally {
												imageStream.close();
											}
										} catch (IOException ioex) {
											// Failed to set the wallpaper
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
			            	} catch (NullPointerException npe) {
			            		// ignored
			            	}
							
							}
						}
					}
				}
            }
        }
    }

    /**
     * Copies the photo to the public pictures folder and returns its file uri.
     *
     * @param index the photo index
     * @param asWallpaper whether the copy is named as a wallpaper
     * @return the uri
     */
    private Uri prepareWallpaperUri( int index, boolean asWallpaper ) {
        // Returns null when the index has no photo path. Otherwise it returns a file URI even if
        // the copy failed (the partial file is then deleted and the failure shown), so callers
        // must check that the file exists.
        String photoPath = getPhotoPath(index);
        // Stays null unless a destination path is built, and the copy is attempted only when it is
        // set.
        File file = null;
        
        if (photoPath != "")
        {
            // The last path segment is the file name, from which the extension including its dot
            // is taken.
            Uri image = Uri.parse(photoPath);
            if (image != null) {
                String name = image.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));

                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        // With asWallpaper the base name becomes "wallpaper" and the extension
                        // is kept, e.g. "b.png" becomes "wallpaper.png", or "wallpaper1.png" once
                        // that name exists.
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }

                File wallpaperDir;
                // Newer builds ask for the public Pictures directory; older ones build the same
                // folder under the external storage root, and both end in a "Waterfall Wallpaper"
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Waterfall Wallpaper");
                }
                else {
                    wallpaperDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator +
                            "Pictures" +
                            File.separator +
                            "Waterfall Wallpaper");
                }

                // Creates the folder and any missing parents before a unique name is chosen inside
                // it.
                if (!wallpaperDir.exists())
                    wallpaperDir.mkdirs();

                String wallpaperDirPath = wallpaperDir.getAbsolutePath();
                if (wallpaperDirPath != null)
                {
                    wallpaperDirPath = uniqueFilePath(wallpaperDirPath, name, extension);
                }

                Uri resultUri = null;
                if (wallpaperDirPath != null) {
                    resultUri = Uri.parse(wallpaperDirPath);
                    if (resultUri != null)
                        file = new File(resultUri.getPath());
                }

                if (file != null) {
                    try
                    {
                        // openFd only works for assets stored uncompressed in the APK; otherwise
                        // it throws, the partial file is deleted and the failure shown.
                        copyAssetToFile( getResources().getAssets().openFd(photoPath), file );
                        
                        // Asks the media scanner to index the new file so it can appear in
                        // MediaStore queries and gallery apps.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
                        sendBroadcast(scanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deleting the partial copy makes f.exists() false in applyWallpaper, so
                        // no MediaStore row is inserted for it.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return resultUri;
            }
        }

        return null;
    }

    /**
     * Unique file path.
     *
     * @param dirName the dir name
     * @param name the name
     * @param extension the extension
     * @return the string
     */
    private static String uniqueFilePath(String dirName, String name, String extension) {
        // Tries the plain name first and then counts upward, e.g. with "wallpaper.png" and
        // "wallpaper1.png" present the result is "wallpaper2.png".
        String filename = name + extension;
        File outputFile = new File(dirName, filename);

        int index = 0;
        while (outputFile.exists()) {
            filename = name + (++index) + extension;
            outputFile = new File(dirName, filename);
        }

        return "file://" + dirName + File.separator + filename;
    }


    /**
     * Streams an asset descriptor into a file through buffered streams, rethrowing any IOException
     * so the caller can delete the partial output.
     */
    private static void copyAssetToFile(AssetFileDescriptor inputAssetFd, File outputFile)
            throws IOException {

        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];

            is = new BufferedInputStream(inputAssetFd.createInputStream());
            // FileOutputStream creates the file or truncates an existing one.
            os = new BufferedOutputStream(new FileOutputStream(outputFile));

            int read;
            // read returns -1 at end of stream and may return fewer than 8192 bytes, so only the
            // count actually read is written.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes the last buffered bytes to the file.
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * The Class WallpaperReceiver.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        /*
         * (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
         * android.content.Intent)
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Is there a wallpaper change pending?
            if (wallpaperPending) {
                // ...and now confirmed as changed? 
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG)
                        .show();
                // Any wallpaper change received while an attempt is pending counts as success, and
                // clearing the flag keeps the toast to one per attempt.
                wallpaperPending = false;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        if ( outState != null ) {
            // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read back.
            outState.putBoolean( "CaptionState", captionsVisible );
        }
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        if ( savedInstanceState != null ) {
            // Runs before super, so caption state is already restored when the superclass restores
            // its own state.
            captionsVisible = savedInstanceState.getBoolean( "CaptionState", true );
        }

        super.onRestoreInstanceState( savedInstanceState );
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        // These lifecycle overrides only delegate to the superclass and add no behaviour.
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
}
