/*
 * Shows the bundled photo assets as a grid of thumbnails. Tapping a thumbnail opens a detail
 * activity, and a long press opens a context menu with wallpaper and share actions. onCreate sizes
 * the grid from the display and builds PhotoAdapter, whose view holders send taps to onPhotoClick
 * and build the context menu: the group id picks the action and the item id carries the adapter
 * position. The wallpaper action first checks the storage-write permission and keeps the position
 * in selectedPosition so onRequestPermissionsResult can resume. applyWallpaper then copies the
 * asset to public picture storage, registers it with the media store and offers an attach chooser,
 * or writes the wallpaper stream directly, with wallpaperPending linking that direct write to
 * WallpaperReceiver's success toast.
 */
package com.mivorio.dev672710.app681753;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery179681 extends MivorioActivity implements OnPhotoClickListener {

    /**
     * -1 means "not loaded yet"; onCreate fills it from DataIdProvider only while it still holds
     * -1, so a value set earlier is kept.
     */
    int dataId = -1;

    private int defaultIndex = -1;

    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to true just before a direct WallpaperManager.setStream call. It is cleared on
     * IOException, or by WallpaperReceiver after it shows the success toast, so that toast appears
     * only after a change this activity started.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired or the
     * receiver leaks past the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Request code that the rationale dialog passes when it asks for the permission again. The
     * context-menu handler sets it to 2 so the result reaches the case that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    /**
     * Adapter position kept across the asynchronous permission request, so the wallpaper can be
     * applied from the result callback.
     */
    private int selectedPosition;

    /**
     * Side length of each square thumbnail in pixels, computed in onCreate and handed to
     * PhotoAdapter.
     */
    private int itemSize = 0;

    private int spanCount = 0;

    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
     */
    private int layoutMode = 1;

    /**
     * These flags are static so the static PhotoViewHolder can read them without an activity
     * reference. They gate both the menu entries and the handling in onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    private static AdController adController = new AdController();

    @Override
    protected final boolean isAdEnabled() {
        return adController.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery179681_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    public void onCreate(Bundle b) {

        super.onCreate(b);

        final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the views are set up, so any ACTION_WALLPAPER_CHANGED broadcast
        // arriving while this activity is alive reaches WallpaperReceiver.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if (-1 == dataId) {
            dataId = DataIdProvider.getDataId(this);
        }

        setupActionBar();

        recyclerView = findViewById(R.id.recycler);
        if (null != recyclerView) {

            int screenWidth, screenHeight;
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();

            // there are at least 3 images per line
            int potentialItemSize = Math.min(screenWidth/3, screenHeight/3);

            // that would be the span
            spanCount = screenWidth / potentialItemSize;
            // Rounds the span up whenever the integer division dropped a remainder, so items never
            // exceed potentialItemSize. For example, 1000x1920 gives potentialItemSize 333 and
            // spanCount 3; since 3 < 3.003 it becomes 4, and itemSize is 250. For 1080x1920, 360
            // divides evenly and stays at 3 columns of 360. In landscape, 1920x1080 gives 360, 5 <
            // 5.33, so 6 columns of 320.
            if (spanCount < (double) screenWidth / potentialItemSize) {
                spanCount++;
            }

            // recalculate and set the width of the items
            itemSize = screenWidth / spanCount;

            // Safe because every item is a fixed itemSize square, so adapter content changes never
            // alter the RecyclerView's own size.
            recyclerView.setHasFixedSize(true);

            // set layout manager of recyclerView
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // set adapter of recyclerView
            adapter = new PhotoAdapter(this, itemSize, this);

            // Spacing decoration is added only for the grid; the list layout gets none.
            if (1 == layoutMode) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // Fills contentAdLayout; reloadAds repeats the same call so a refresh reaches this layout
        // too.
        AdManager.loadContentAd(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    protected void onStart() {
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

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();

        AdManager.loadContentAd(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id, so the id is a position,
        // not a resource id. The group id picks the action: 1 is wallpaper, 3 is share, and 2 is
        // consumed with no action.
        final int position = item.getItemId();
        if (RecyclerView.NO_POSITION != position) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Must match case 2 in onRequestPermissionsResult, and is kept in a field
                        // because the dialog listener reads it later.
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user; the permission is requested
                                // again once the user confirms the dialog.

                                final String message = getString(R.string.file_save_permission_request);

                                // Both dialog buttons share this listener; only the positive
                                // button asks for the permission again, and cancel leaves the
                                // wallpaper unset.
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        if (id == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery179681.this,
                                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };

                                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create();
                                alertDialog.show();
                            } else {

                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission has already been granted
                            applyWallpaper(selectedPosition);
                        }
                    }
                    // Consumes the menu event even when wallpaperEnabled is false, so the parent
                    // class never sees group 1.
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        // The stream URI appends the relative asset path to the app's provider
                        // authority, so the receiving app reads the asset through that provider
                        // rather than through a file.
                        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        final String path = getPhotoPath(position);
                        // When getPhotoPath yields its empty result, intent stays null and nothing
                        // is started.
                        if (path != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev672710.app681753.provider.FileAssetProvider/" + path));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        if (null != intent) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 2 is handled here. A cancelled request delivers empty arrays, which fail the
        // length check and leave the wallpaper unset.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    applyWallpaper(selectedPosition);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the full-size photo list, not the thumbnail list PhotoAdapter uses; both are indexed
     * by the same position, which must be within this array. An empty entry yields "" and every
     * caller then stops.
     */
    private String getPhotoPath(final int position) {
        final String[] fileArray = getResources().getStringArray(R.array.Gallery179681_photo_files);
        if (!"".equals(fileArray[position])) {
            return "Gallery179681/gallery_681753_672710_179681/" + fileArray[position];
        } else {
            return "";
        }
    }

    /**
     * Takes one of two routes. On old platforms without attach support it writes the asset
     * straight to WallpaperManager. Otherwise it copies the asset to public storage and lets the
     * user choose a handler through ACTION_ATTACH_DATA, falling back to a direct write when no
     * handler exists.
     */
    private void applyWallpaper(final int position) {
        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {

                final String path = getPhotoPath(position);

                if (path == "") {
                    return;
                }
                try {

                    // Set before setStream, because the wallpaper-changed broadcast it triggers is
                    // what makes WallpaperReceiver show the success toast.
                    wallpaperPending = true;
                    final InputStream stream = getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }
                    return;

                } catch (final IOException e) {

                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;

                }
            }

            if (wallpaperEnabled) {

                final String path = getPhotoPath(position);

                if (path == "") {
                    return;
                }

                // Copies the asset out to a uniquely named file, so the media store and other apps
                // can reach it by path.
                final Uri localUri = prepareWallpaperUri(position, wallpaperEnabled);
                final File fileForImage = new File(localUri.getPath());
                final String filename = fileForImage.getAbsolutePath();

                // Looks for an existing media store row whose DATA column equals the copied file's
                // absolute path.
                Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { filename }, null);

                Uri localPhotoMediaStoreUri = null;
                // An existing row is turned into a content URI from its id. Otherwise a row is
                // inserted only if the copy exists on disk. If neither applies, the URI stays null
                // and the method ends silently.
                if ((null != imageCursor) && (imageCursor.moveToFirst())) {
                    int id = imageCursor.getInt(imageCursor
                            .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    localPhotoMediaStoreUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (fileForImage.exists()) {
                    ContentValues imageValues = new ContentValues();
                    imageValues.put(MediaStore.Images.Media.DATA, filename);
                    localPhotoMediaStoreUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
                }
                if (null != imageCursor) {
                    imageCursor.close();
                }

                if (null != localPhotoMediaStoreUri) {
                    final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                    attachIntent.setDataAndType(localPhotoMediaStoreUri, "image/*");

                    attachIntent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen handler open the media store URI
                    // without holding its own storage permission.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooserIntent = Intent.createChooser(attachIntent,
                            getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (final ActivityNotFoundException e) {
                        // no activity handles ATTACH_DATA, fall back to setting the wallpaper directly

                        if (WallpaperHelper.hasLaunchers()) {
                            // When WallpaperHelper reports launchers, the user is prompted instead
                            // and no direct write happens.
                            WallpaperHelper.promptLauncherInstall(this);
                            return;
                        }

                        try {

                            // Same direct route as the old-platform branch, used here when no
                            // activity accepts ACTION_ATTACH_DATA.
                            wallpaperPending = true;
                            final InputStream stream = getResources().getAssets().open(path);
                            try {
                                WallpaperManager.getInstance(this).setStream(stream);
                            } finally {
                                stream.close();
                            }
                            return;

                        } catch (final IOException ioException) {

                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;

                        }
                        catch (final NullPointerException nullPointerException) {
                            return;
                        }
                    }
                }
            }
        }
    }
    /**
     * With asWallpaper true the target name is always "wallpaper" plus the asset's extension.
     * Otherwise it is the asset's own name plus the extension. Returns null only when the photo
     * path is empty.
     */
    private Uri prepareWallpaperUri(final int position, final boolean asWallpaper) {
        final String path = getPhotoPath(position);
        File file = null;
        if (path != "") {
            final Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                final String tempFilename = assetUri.getLastPathSegment();
                // The extension keeps its dot: "photo_12.jpg" yields ".jpg", and that extension is
                // reused for the copy's name.
                String defaultExt = tempFilename.substring(tempFilename.lastIndexOf("."));
                String defaultName;
                if (asWallpaper) {
                    if ((tempFilename == null) || "".equals(tempFilename)) {
                        defaultName = "wallpaper";
                        defaultExt = ".jpg";
                    } else {
                        defaultName = "wallpaper";
                    }
                } else {
                    if ((tempFilename == null) || "".equals(tempFilename)) {
                        defaultName = "image";
                        defaultExt = ".jpg";
                    } else {
                        defaultName = tempFilename;
                    }
                }

                String extStorageDirectory = null;
                // From FROYO on, the shared Pictures directory comes from the platform API.
                // Earlier versions build the same Pictures subpath under external storage by hand.
                final File pictureFileDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ? new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Waterfall Wallpaper")
                        : new File(Environment.getExternalStorageDirectory() + File.separator
                        + "Pictures" + File.separator + "Waterfall Wallpaper");

                // The target folder is created on first use, including any missing parent folders.
                if (!pictureFileDir.exists()) {
                    pictureFileDir.mkdirs();
                }
                extStorageDirectory = pictureFileDir.getAbsolutePath();

                String saveStringSegment = null;
                if (extStorageDirectory != null) {
                    saveStringSegment = uniqueFilePath(extStorageDirectory, defaultName,
                            defaultExt);
                }

                Uri extPathUri = null;
                if (saveStringSegment != null) {
                    extPathUri = Uri.parse(saveStringSegment);
                    if (extPathUri != null) {
                        file = new File(extPathUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK. Otherwise
                        // it throws an IOException: the partial file is deleted, the failure is
                        // shown, and the returned URI points to a file that doesn't exist.
                        copyAssetToFile(getResources().getAssets().openFd(path), file);
                        // Asks the media scanner to index the new file so it shows up in the media
                        // store and gallery apps.
                        final Intent scanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, extPathUri);
                        sendBroadcast(scanIntent);
                    } catch (final IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return extPathUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(final String basePath, final String filename, final String ext) {
        File file = null;
        int i = 0;
        String nextFilename = filename + ext;
        for (file = new File(basePath, nextFilename); file.exists(); file = new File(basePath,
                nextFilename)) {
            ++i;
            nextFilename = filename + i + ext;
        }
        return "file://" + basePath + File.separator + nextFilename;
    }

    /**
     * Copies the asset through buffered streams in 8 KB chunks until read returns -1. Any
     * IOException is printed and rethrown so prepareWallpaperUri can delete the partial file. Both
     * streams are closed in finally even when the copy fails.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFile, final File dstFile) throws IOException {
        InputStream bis = null;
        OutputStream bos = null;
        try {
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(assetFile.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(dstFile));
            int read = -1;
            while ((read = bis.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Inner, non-static class so that onReceive can read and clear the activity's wallpaperPending
     * field.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Wallpaper changes made outside a direct set by this activity leave wallpaperPending
            // false and show no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Resolves the detail activity by class name and passes the tapped position as
     * "index_position". CLEAR_TOP brings an existing instance of that activity to the front. If
     * the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(final int position) {
        try {
            final String classname = "com.mivorio.dev672710.app681753.Gallery179681_Content";
            final Class<?> targetClass = Class.forName(classname);
            final Intent intent = new Intent(this, targetClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentLauncher.start(this, intent);
        } catch (final ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }


    /**
     * Binds one thumbnail per entry of the thumbnail index array, so getItemCount is that array's
     * length. The adapter is static and reaches the activity only through the OnPhotoClickListener
     * it receives.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;

        int filesArrayId = R.array.Gallery179681_photo_index_files;

        private final LayoutInflater inflater;

        Resources resources;

        String[] files;

        private int itemSize;

        private OnPhotoClickListener clickListener;

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if ((null != photoViewHolder) && (photoViewHolder.thumbnail != null)){
                // Thumbnails share the asset folder with full-size photos but come from their own
                // file list.
                final String thumbnailPath = "Gallery179681/gallery_681753_672710_179681/" + files[position];
                final ImageLoadCallback cb = new ImageLoadCallback(photoViewHolder.thumbnail, thumbnailPath);
                // The tag records the path this view is waiting for. It is cleared right away when
                // the cache returns the drawable synchronously, so only views still loading keep a
                // tag.
                photoViewHolder.thumbnail.setTag(thumbnailPath);
                final BitmapDrawable icon = imageCache.load(thumbnailPath, cb);
                if (icon != null) {
                    photoViewHolder.thumbnail.setImageDrawable(icon);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        public PhotoAdapter(final Context context, final int itemSize, final OnPhotoClickListener listener) {

            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            files = resources.getStringArray(filesArrayId);
            this.itemSize = itemSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return files.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private OnPhotoClickListener listener;

            /**
             * Every holder sends taps to the listener. The context menu is attached only when at
             * least one of the two actions is enabled, so with both off a long press shows no
             * menu.
             */
            public PhotoViewHolder(final View view, final int itemSize, final OnPhotoClickListener listener) {

                super(view);

                this.listener = listener;

                // add the onClickListener
                view.setOnClickListener(this);

                // set context menu for all items if sharing or wallpaper is allowed
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if(null != thumbnail) {
                    // make the thumbnail a square of the item size
                    final LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(itemSize, itemSize);

                    // Forces a square of itemSize so every grid cell matches the width computed in
                    // onCreate.
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(final View view) {
                if (null != this.listener) {
                    // getAdapterPosition can return NO_POSITION while the adapter is changing;
                    // that value is passed on unchanged to onPhotoClick.
                    final int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes each item's id, and groups 1 and 3 match the wallpaper and
                // share cases in onContextItemSelected, which rejects NO_POSITION.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        } // PhotoViewHolder
    } // PhotoAdapter
}
