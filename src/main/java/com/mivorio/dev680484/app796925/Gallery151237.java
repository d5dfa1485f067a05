/*
 * Shows a grid of image thumbnails that live in the app's assets. Tapping a cell opens a content
 * screen for that position, and a long press offers a context menu to set the image as wallpaper
 * or to share it. The wallpaper path checks the storage write permission first and may wait for
 * the user. On newer builds it copies the asset into a public Pictures folder, finds or creates a
 * MediaStore row for it and opens an attach-data chooser; otherwise it streams the asset straight
 * into WallpaperManager. A wallpaperPending flag is shared between the setting code and a receiver
 * registered in onCreate, so a success toast appears only for changes this screen started.
 */
package com.mivorio.dev680484.app796925;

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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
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

public class Gallery151237 extends MivorioActivity implements PhotoClickListener {
    /**
     * Static so that the static nested PhotoViewHolder can read it when it builds the context
     * menu. It is computed once, when the class loads, from ShareIntentFactory.disablesWallpaper.
     */
    private static boolean wallpaperFeature = !ShareIntentFactory.disablesWallpaper();
    private static boolean shareFeature = true;
    /**
     * One helper is shared by every instance of this screen; shouldShowInterstitial always asks it
     * with the key "none".
     */
    private static MivorioActivity.InterstitialHelper helper = new MivorioActivity.InterstitialHelper();
    @Override
    protected final boolean usesActionBar() {
	return false;
    }
    /**
     * Set to true just before a wallpaper is written, and cleared either on failure or by
     * WallpaperChangeReceiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int lastIndex = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * itemSize and spanCount stay 0 until onCreate derives them from the display size.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * A value of 1 selects a grid layout with a spacing decoration; 0 or any other value selects a
     * plain vertical list.
     */
    private int layoutMode = 1;
    @Override
    public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }
    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery151237_activity_title);
    }
    @Override
    protected final boolean shouldShowInterstitial() {
	return helper.shouldShow(this, "none");
    }
    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }
    @Override
    public final void setupAds() {
	    super.setupAds();
	    AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Filled from OptionsMenuHandler in onCreate only while it still holds -1.
     */
    int startIndex = -1;

    private Uri saveWallpaperImage(int index, boolean forWallpaper) {
        String assetPath = getAssetPath(index);
        File imageFile = null;

        if (!assetPath.isEmpty()) {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String name = uri.getLastPathSegment();
                // The extension is everything from the last dot of the last path segment; for
                // "gallery_0/photo_01.jpg" the name is "photo_01.jpg" and ext is ".jpg".
                String ext = name.substring(name.lastIndexOf("."));

                // For a wallpaper only the extension is kept and the base name becomes
                // "wallpaper", so "photo_01.jpg" is saved as "wallpaper.jpg", or as
                // "wallpaper1.jpg" and so on if that name is taken.
                if (forWallpaper) {
                    if (name != null && !"".equals(name)) {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }

                File root = null;
                // From FROYO onward the public Pictures directory comes from the platform; older
                // builds assemble the same path from the external storage root by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Guitar Wallpaper 4k");
                } else {
                    root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Guitar Wallpaper 4k");
                }

                // Created on first use so the FileOutputStream in copyAsset has a directory to
                // write into.
                if (!root.exists()) {
                    root.mkdirs();
                }

                String rootPath = root.getAbsolutePath();
                String destPath = null;

                if (rootPath != null) {
                    destPath = uniqueFileUri(rootPath, name, ext);
                }

                Uri imageUri = null;

                if (destPath != null) {
                    imageUri = Uri.parse(destPath);
                    if (imageUri != null) {
                        imageFile = new File(imageUri.getPath());
                    }
                }

                if (imageFile != null) {
                    try {
                        AssetManager am = getResources().getAssets();
                        AssetFileDescriptor afd = am.openFd(assetPath);
                        copyAsset(afd, imageFile);
                        // The scan broadcast lets the media database pick up the new file, which
                        // getMediaStoreUri later looks up by its path.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                return imageUri;
            }
        }

        return null;
    }

    /**
     * Looks up the images table for a row whose DATA column equals the file's absolute path, and
     * returns the content URI with that id appended (id 42 gives ".../images/media/42"). If there
     * is no row but the file exists, it inserts a row holding only the path and returns the
     * inserted URI. It returns null when the file is missing. The cursor is closed on both
     * branches.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filepath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { BaseColumns._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filepath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filepath);

                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileUri(String path, String name, String ext) {
        String destFilename = name + ext;
        File destFile = new File(path, destFilename);
        int counter = 0;

        while (destFile.exists()) {
            counter++;
            destFilename = name + counter + ext;
            destFile = new File(path, destFilename);
        }

        return "file://" + path + File.separator + destFilename;
    }

    /**
     * Streams the asset into destFile through an 8 KB buffer. Any IOException is printed and
     * rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyAsset(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buff = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int read = 0;

            // read returns -1 at end of stream; only read bytes are written because the last chunk
            // is usually shorter than the buffer.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to "Gallery151237/gallery_0/<entry>" using the
     * Gallery151237_photo_files array. An empty entry yields "", which every caller treats as "no
     * image". The grid draws its thumbnails from Gallery151237_photo_index_files, and the same
     * position is used to index this array.
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        String[] entries = getResources()
                .getStringArray(R.array.Gallery151237_photo_files);

        if (!"".equals(entries[index])) {
            assetPath = "Gallery151237/gallery_0/" + entries[index];
        }
        return assetPath;
    }

    /**
     * Stored in a field because the rationale dialog's listener reads it later, when the user taps
     * OK.
     */
    int permissionRequestCode;

    /**
     * On GINGERBREAD and later, or when WallpaperCompat forces it, this goes through
     * attachAsWallpaper so another app can set the image. Otherwise it streams the asset directly
     * into WallpaperManager. It does nothing when the wallpaper feature is off or the asset path
     * is empty.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperFeature) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperCompat.forcesAttachIntent()) {
                attachAsWallpaper(index);
                return;
            }
            String assetPath = getAssetPath(index);
            if (!assetPath.isEmpty()) {
                try {
                    // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                    // follows is recognised as ours.
                    wallpaperPending = true;

                    AssetManager am = getResources().getAssets();
                    InputStream is = am.open(assetPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(is);
                    } finally {
                        is.close();
                    }
                } catch (IOException e) {
                    // Lowered on failure so a later wallpaper change made elsewhere does not show
                    // a success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }
    /**
     * Holds the long-pressed position across the asynchronous permission request, for use in
     * onRequestPermissionsResult.
     */
    int pendingPosition;
    
    /**
     * Reacts only while a wallpaper set started here is pending, then clears the flag so repeated
     * change broadcasts stay silent.
     */
    private class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    /**
     * Saves a copy of the asset, turns its file path into a MediaStore content URI and offers it
     * through an ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle
     * the chooser, it uses WallpaperCompat's fallback when there is one. Otherwise it sets the
     * wallpaper directly from the asset stream, like the older-build path in setAsWallpaper.
     */
    private void attachAsWallpaper(int index) {
        if (wallpaperFeature) {
            String assetPath = getAssetPath(index);
            if (!assetPath.isEmpty()) {
                // Save the image to external storage so other apps can read it
                Uri imageUri = saveWallpaperImage(index, wallpaperFeature);

                // Convert the file URI to a MediaStore URI
                Uri data = getMediaStoreUri(this, new File(imageUri.getPath()));

                if (data != null) {
                    // The type is also put in a "mimeType" extra, for receivers that read the type
                    // from the extras rather than from the data type.
                    Intent intent = new Intent(
                            Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(data, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {

                        // The fallback order is WallpaperCompat's own screen first, then a direct
                        // WallpaperManager write with the same pending-flag handling as
                        // setAsWallpaper.
                        if (WallpaperCompat.hasWallpaperFallback()) {
                            WallpaperCompat.showWallpaperFallback(this);
                        } else {
                            try {
                                if (!assetPath.isEmpty()) {
                                    try {
                                        wallpaperPending = true;

                                        AssetManager am = getResources().getAssets();
                                        InputStream is = am.open(assetPath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }

                    }
                }
            }
        }
    }
    
    /**
     * The item id carries the adapter position and the group id selects the action, as set in
     * PhotoViewHolder.onCreateContextMenu: 1 is wallpaper, 3 is share and 2 is consumed without
     * action. An id of -1 or an unknown group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId != -1) {

            switch (item.getGroupId()) {

            case 1: {
                if (wallpaperFeature) {
                    // Both values are stored before any branch, because the dialog click and the
                    // permission result both arrive later.
                    permissionRequestCode = 2;
                    pendingPosition = itemId;
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    
                    // With the permission already granted the wallpaper is set at once. Otherwise
                    // a rationale dialog or a direct request with code 2 follows, and nothing
                    // happens until onRequestPermissionsResult.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously*.

                            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                	// Only OK leads to the system request; Cancel simply closes
                                	// the dialog and the wallpaper is not set.
                                	if (which == DialogInterface.BUTTON_POSITIVE) {
	                                    ActivityCompat
	                                            .requestPermissions(
	                                                    Gallery151237.this,
	                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
	                                                    permissionRequestCode);
                                    }
                                }
                            };
                            String alertText = getString(R.string.file_save_permission_request);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            AlertDialog d = builder
                            .setMessage(alertText)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .create();
                            d.show();

                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                }
                break;
            }

            case 2: {
                break;
            }

            case 3: {
                Intent intent = null;

                if (shareFeature) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetPath = getAssetPath(itemId);
                    if (!assetPath.isEmpty()) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev680484.app796925.provider.FileAssetProvider/"
                                        .concat(String.valueOf(assetPath))));
                        intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                }

                if (intent != null) {
                    startActivity(intent);
                }
                break;
            }

            default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Code 2 is the storage request made from the wallpaper menu item. The wallpaper is set
        // only when the first result is a grant, using the position stored in pendingPosition; a
        // denial does nothing.
        switch (requestCode) {
        case 2: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission granted!
                setAsWallpaper(pendingPosition);
            }
            break;
        }
        default: {
            super.onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        }
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy; the receiver lives exactly as
        // long as this activity instance.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (startIndex == -1) {
            startIndex = OptionsMenuHandler.getStartIndex(this);
        }
	setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Cells are sized so a whole number of columns fills the width. On a 1080×1920 screen
            // itemSize is min(360, 640) = 360, spanCount is 3 and stays 3. On 1920×1080 itemSize
            // is 360, 1920/360 = 5 is below 5.33, so spanCount becomes 6 and itemSize becomes
            // 1920/6 = 320.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < ((double) display.getWidth() / itemSize)) {
                spanCount += 1;
            }
            // Recomputed after rounding the column count up, so that spanCount cells of this size
            // fill the width, minus any integer remainder.
            itemSize = display.getWidth() / spanCount;
            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);
            // Managers position item views inside a RecyclerView
            
            switch(layoutMode) {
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
            // Adapter supplies the items to represent the data set within the
            // RecyclerView
            adapter = new PhotoAdapter(this, itemSize, this);

            // Spacing is only added in grid mode; the list layout has no decoration.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this,
                        4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        
        AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the receiver registered in onCreate so it does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the content activity for a tapped cell, passing the position as the "index_position"
     * extra, with CLEAR_TOP so an existing instance in the task is reused. The class is loaded by
     * name; if it cannot be found the exception is swallowed and the tap does nothing.
     */
    @Override
    public final void openContent(int position) {
		
		try {
			Class<?> intentclass = Class.forName("com.mivorio.dev680484.app796925.Gallery151237_Content"); 
	
			Intent contentScreenIntent = new Intent(this, intentclass);
			contentScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentScreenIntent.putExtra("index_position", position);
			ActivityStarter.start(this, contentScreenIntent);
		} catch (ClassNotFoundException  e) { }
    }
    
    /**
     * Binds one thumbnail per entry of Gallery151237_photo_index_files. Each cell is square, with
     * thumbSize as its side, and clicks are forwarded to the given listener. It is static, so it
     * keeps no implicit reference to the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        int photoArrayId = R.array.Gallery151237_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int photoSize,
                PhotoClickListener listener) {

            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);

            thumbSize = photoSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) viewHolder;

            if (photoHolder != null && photoHolder.thumbnail != null) {
                // The view is tagged with its asset URL before the cache lookup. If the cache
                // returns a drawable at once, it is shown and the tag cleared; if not, the tag
                // stays set to the URL.
                String url = "Gallery151237/gallery_0/" + photoFiles[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(
                        photoHolder.thumbnail, url);
                photoHolder.thumbnail.setTag(url);

                BitmapDrawable dr = imageCache.getDrawable(url, task);
                if (dr != null) {
                    photoHolder.thumbnail.setImageDrawable(dr);
                    photoHolder.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                int viewType) {
            // attachToRoot is false because RecyclerView adds item views itself; the parent is
            // passed only so layout params are resolved.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        public static final class PhotoViewHolder extends
                RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            /**
             * The context menu listener is attached only when wallpaper or share is enabled. The
             * thumbnail gets square layout params of thumbSize on each side.
             */
            public PhotoViewHolder(View itemView, int thumbSize,
                    PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperFeature || shareFeature) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while the adapter is updating, and that value
                    // is passed on unchanged.
                    clickListener.openContent(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group ids 1 and 3 match the cases
                // in onContextItemSelected; a position of -1 makes that method defer to the
                // superclass.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperFeature) {
                    menu.add(1, index, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareFeature) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

}
