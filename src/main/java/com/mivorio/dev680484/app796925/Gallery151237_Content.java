/*
 * Shows the bundled asset images in a swipeable pager with titles and captions, and offers caption
 * toggling, sharing and "set as wallpaper" from the options and context menus. PhotoPagerAdapter
 * builds one PhotoViewerFragment per entry of the photo file array and keeps weak references to
 * live pages, so a caption toggle can reach every page still in memory. Sharing copies the asset
 * into private storage and sends it through a provider URI. Setting a wallpaper first asks for
 * write-storage permission, then either copies the asset to the public pictures folder and opens a
 * "set as" chooser, or streams it to WallpaperManager. A receiver registered in onCreate and
 * unregistered in onDestroy shows a toast when a wallpaper change arrives while a direct set is
 * pending, and caption visibility survives recreation through the saved instance state.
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

public class Gallery151237_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this screen shares one checker; checkLicense asks it with the
     * key "none".
     */
    private static MivorioActivity.AccessChecker accessChecker = new MivorioActivity.AccessChecker();

    PhotoPagerAdapter pageAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * While true, onCreate jumps to the page given by the "index_position" extra of the launching
     * intent.
     */
    private boolean restoreIndex = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu items, setWallpaper and
     * setImageAs.
     */
    private boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager call and back to false on an IOException
     * or when the receiver reports the change, so the success toast only appears for changes
     * started here.
     */
    private boolean wallpaperPending = false;

    /**
     * Current caption state for every page; onCreate and onRestoreInstanceState overwrite it from
     * the saved "CaptionState", and getItem passes it to each new fragment.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Holds 2, the same code that onRequestPermissionsResult handles, so the result of the
     * dialog-driven request reaches setWallpaper.
     */
    private int permissionRequestCode;

    /**
     * Assigned in onCreate before the adapter is created, so each fragment that getItem builds
     * receives it.
     */
    private AdHelper adHelper = null;

    @Override
    protected boolean hasToolbar() { return true; }

    private Uri saveAssetToGallery(int index, boolean isWallpaper) {
        String assetFilePath = getAssetPath(index);
        if (!assetFilePath.isEmpty()) {
            String baseName = "";
            String ext = "";
            Uri srcFile = Uri.parse(assetFilePath);
            if (srcFile != null) {
                String fileName = srcFile.getLastPathSegment();
                int extPos = fileName.lastIndexOf(".");
                ext = fileName.substring(extPos);
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        extPos = fileName.lastIndexOf(".");
                        ext = fileName.substring(extPos);
                        baseName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "image";
                        ext = ".jpg";
                    } else {
                        baseName = fileName;
                    }
                }

                File folder;
                // From FROYO on the public pictures directory comes from the platform API; earlier
                // builds compose the same path from the external storage root plus "Pictures".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Guitar Wallpaper 4k");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Guitar Wallpaper 4k");
                }

                // mkdirs also creates any missing parent folders.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String destFilePath = folder.getAbsolutePath();
                File destFile = null;
                Uri destFileUri = null;
                if (destFilePath != null) {
                    destFilePath = uniqueFilePath(destFilePath, baseName, ext);
                    if (destFilePath != null) {
                        destFileUri = Uri.parse(destFilePath);
                        if (destFileUri != null) {
                            destFile = new File(destFileUri.getPath());
                        }
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is caught below.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetFilePath);
                        copyAssetToFile(fd, destFile);

                        // Update the gallery
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri);
                        // Makes the media scanner index the new file so the gallery and the
                        // MediaStore lookup in setImageAs can find it.
                        sendBroadcast(intent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                return destFileUri;
            }
        }

        return null;
    }

    /**
     * Turns a file path into a MediaStore content URI. It first looks for an image row whose DATA
     * column equals the absolute path and, for an id of 42, returns the images URI with "/42"
     * appended. If there is no row but the file exists, it inserts a row holding only the path and
     * returns the new URI. If neither holds, it returns null. The cursor is closed on every branch
     * before returning.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filePath}, null);

        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (c != null) {
                c.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (c != null) {
                c.close();
            }
            return null;
        }
    }

    private static String uniqueFilePath(String basePath, String baseName, String ext) {
        String candidateName = baseName + ext;
        File f = new File(basePath, candidateName);
        int i = 0;
        while (f.exists()) {
            ++i;
            candidateName = baseName + i + ext;
            f = new File(basePath, candidateName);
        }

        return "file://" + basePath + File.separator + candidateName;
    }

    private void updateFragmentState(int index, boolean captionVisibility, boolean animate) {
        // Skips indexes outside the adapter, such as position + 1 when onPageScrolled reports the
        // last page.
        if (index >= 0 && index < this.pageAdapter.getCount()) {

            // instantiateItem returns the page's existing fragment or creates one, and through the
            // adapter override it also refreshes that position's weak cache entry.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pageAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(captionVisibility, animate);
            }
        }
    }

    /**
     * Supplies pages from the photo string arrays and records, per position, a weak reference to
     * the fragment most recently instantiated there.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references do not keep pages alive after the pager drops them;
         * onOptionsItemSelected reads this map to update captions on pages still in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;
            Resources resources = getResources();

            if (resources != null) {
                // The file, title and caption arrays are read in parallel by position, so titles
                // and captions need at least as many entries as files, because getCount counts
                // only the files array.
                String[] images = resources.getStringArray(R.array.Gallery151237_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery151237_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery151237_photo_captions);

                if (images != null && titles != null && captions != null) {
                    // Uses the same asset folder prefix as getAssetPath, so pages and share or
                    // wallpaper actions refer to the same files.
                    result = PhotoViewerFragment.newInstance("Gallery151237/gallery_0/" +
                            images[position], titles[position], captions[position],
                            captionsVisible, adHelper);
                }
            }

            return result;
        }

        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Gallery151237_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);

            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)result;
                // Clearing the old reference makes its get() return null before it is replaced
                // with a reference to the fragment now at this position.
                WeakReference<Fragment> fragmentRef = fragmentCache.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry stays but its get() now returns null, so the caption loop in
            // onOptionsItemSelected skips destroyed pages.
            WeakReference<Fragment> fragmentRef = fragmentCache.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the page at position and the one after it can both be on screen; both are
        // updated without animation so the incoming page already matches the caption state.
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentView = null;


        updateFragmentState(position, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Copies through 8 KB buffers until read returns -1. Exceptions from the copy are logged and
     * rethrown, and the finally block closes the input stream and then the output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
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
     * The same handler receives both OK and Cancel clicks, so it has to check the button, as the
     * handler in requestStoragePermission does with BUTTON_POSITIVE.
     */
    private void showDialog(String message, DialogInterface.OnClickListener handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, handler)
                .setNegativeButton(android.R.string.cancel, handler);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED, which arrives for any wallpaper change; the toast
     * appears only while wallpaperPending is true, and only once per pending set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Returns an ACTION_SEND intent carrying a provider URI to a private copy of the asset, or
     * null when sharing is off, the index has no asset, or any step of the copy or URI lookup
     * throws.
     */
    private Intent createShareIntent(int index) {
        // Becomes true only after the stream extra is attached, so a partly built intent is never
        // returned.
        boolean done = false;

        Intent result = null;
        if (shareEnabled) {
            result = new Intent(Intent.ACTION_SEND);
            result.setType("image/*");
            String assetFilePath = getAssetPath(index);
            if (!assetFilePath.isEmpty()) {
                String ext = "";
                int extPos = assetFilePath.lastIndexOf(".");
                // ext keeps the dot, e.g. ".jpg". The file name becomes the current millisecond
                // count plus that extension, such as "1234.jpg", so repeated shares do not
                // overwrite one another.
                ext = assetFilePath.substring(extPos);
                String fileName = System.currentTimeMillis() + ext;
                File destFile = new File(getFilesDir(), fileName);

                // Copy the image from the assets into private storage so it can be shared
                InputStream inputStream = null;
                FileOutputStream fileOutput = null;
                try {
                    inputStream = getAssets().open(assetFilePath);
                    byte[] buffer = new byte[1024];
                    fileOutput = new FileOutputStream(destFile);
                    int bufferLength = 0;
                    while ((bufferLength = inputStream.read(buffer, 0, 1024)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();
                    inputStream.close();

                    // The authority is the package name plus ".provider"; the read-permission flag
                    // lets the receiving app open the content URI.
                    Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destFile);
                    result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    result.putExtra(Intent.EXTRA_STREAM, shareUri);
                    done = true;
                } catch (Exception ex) {
                    // Do nothing
                } finally {
                    // Closes what a failed copy left open; closing twice does no harm.
                    try {
                        if (fileOutput != null) {
                            fileOutput.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException ex) {
                        // Do nothing
                    }
                }
            }
        }

        return done ? result : null;
    }

    /**
     * Returns null whenever createShareIntent does, so callers must check for null before
     * startActivity.
     */
    private Intent createShareChooser(int index) {
        Intent result = null;
        if (shareEnabled) {
            Intent intent = createShareIntent(index);
            if (intent != null) {
                result = Intent.createChooser(intent,
                        getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Maps a page index to its path inside the assets: index 2 with array entry "c.jpg" gives
     * "Gallery151237/gallery_0/c.jpg". An index out of range or an empty array entry yields an
     * empty string, which every caller checks with isEmpty.
     */
    private String getAssetPath(int index) {
        String assetName = "";
        String[] assetNames = getResources().getStringArray(R.array.Gallery151237_photo_files);
        if (index >= 0 && index < assetNames.length && !"".equals(assetNames[index])) {
            assetName = "Gallery151237/gallery_0/" + assetNames[index];
        }
        return assetName;
    }

    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // Both of the first two branches call setImageAs, so every device from GINGERBREAD on
            // uses the "set as" chooser; only older devices stream the asset to WallpaperManager
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 || WallpaperCompat.prefersChooser()) {
                setImageAs(index);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                setImageAs(index);
            } else {
                // Get the asset file path
                String assetFilePath = getAssetPath(index);
                if (!assetFilePath.isEmpty()) {
                    try {
                        // Set before setStream, so the change broadcast that follows is attributed
                        // to this call and produces the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetFilePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to the public pictures folder, resolves its MediaStore content URI, and
     * opens an ACTION_ATTACH_DATA chooser so the user picks the app that sets the image.
     * wallpaperEnabled is true whenever this body runs, so the copy is always named "wallpaper"
     * plus a counter if needed.
     */
    private void setImageAs(int index) {
        if (wallpaperEnabled) {
            String assetFilePath = getAssetPath(index);
            if (!assetFilePath.isEmpty()) {
                Uri uri = saveAssetToGallery(index, wallpaperEnabled);
                File f = new File(uri.getPath());
                uri = getMediaStoreUri(this, f);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // Needed because the chooser intent is started with a task flag independent of
                    // this activity's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // When no app handles the chooser intent, WallpaperCompat's fallback runs
                        // if it has one; otherwise the asset is streamed to WallpaperManager
                        // exactly as in the oldest-device branch of setWallpaper.
                        if (WallpaperCompat.hasFallbackHandler()) {
                            WallpaperCompat.launchFallbackHandler(this);
                        } else {
                            try {
                                if (!assetFilePath.isEmpty()) {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetFilePath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException ex1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex1) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Write permission is needed because setImageAs saves into the public pictures folder. If
     * already granted, the wallpaper is set for the current page at once. If a rationale should be
     * shown, a dialog asks first and the request runs only on OK. Otherwise the request is made
     * directly. In both request cases onRequestPermissionsResult with code 2 finishes the job.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show dialog explaining why we need this permission
                showDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery151237_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                // The literal 2 must stay equal to permissionRequestCode and to the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned versions; any other theme is returned
     * unchanged.
     */
    @Override
    protected int getThemeResource() {
        int themeId = super.getThemeResource();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }

    @Override
    protected String getScreenName() {
        return "Photo";
    }

    @Override
    public void loadBannerAd() {
        super.loadBannerAd();

        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.Gallery151237_activity_title);
    }

    @Override
    protected boolean checkLicense() {
        boolean allowed = accessChecker.isAllowed(this, "none");

        return allowed;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This local hides the field of the same name and always reflects the pager's current
        // page.
        int selectedIndex = pager.getCurrentItem();
        if (selectedIndex != -1) {
            // Group ids match those added in onCreateContextMenu: 1 starts the wallpaper flow, 3
            // shares; group 2 is consumed with no action.
            switch (item.getGroupId()) {
                case 1: {  // Wallpaper
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    return true;
                }
                case 2: {
                    return true;
                }
                case 3: {  // Share
                    if (shareEnabled) {
                        Intent intent = createShareChooser(selectedIndex);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                }
                default: {
                    return super.onContextItemSelected(item);
                }
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeLayout();

        // A saved state without the key counts as captions shown; with no saved state the initial
        // value comes from captionsEnabled.
        captionsVisible = savedInstanceState != null ?
                savedInstanceState.getBoolean("CaptionState", true) :
                captionsEnabled;

        adHelper = AdHelper.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Unregistered in onDestroy; registering here keeps the receiver alive for the whole
        // activity lifetime.
        registerReceiver(wallpaperReceiver, filter);

        // Created after captionsVisible and adHelper are set, because getItem reads both when the
        // first pages are built.
        pageAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels, for example 32 px at a display density of
        // 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(pageAdapter);

        pager.setOnPageChangeListener(this);

        if (restoreIndex) {
            int startPage = -1;
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing extra gives -1, which leaves the pager on its first page.
                startPage = bundle.getInt("index_position", -1);
            }
            if (startPage != -1) {
                pager.setCurrentItem(startPage, false);
            }
        }

        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }

    /**
     * Each feature gets its own group id, which onContextItemSelected switches on; disabled
     * features add no item.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflated items for disabled captions or wallpaper are removed, while the share item is
        // added in code and shown as an action with an icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                break;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                break;
            case R.id.captions:
                // The current page changes with animation; other pages still cached switch
                // instantly, and pages created later get the new value from getItem.
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                updateFragmentState(currentIndex, captionsVisible, true);

                // Update the other pages that are still alive
                for(int i=0; i < pageAdapter.getCount(); i++) {
                    Fragment cached = null;
                    // Positions never instantiated have no entry, and destroyed ones return null
                    // from get(), so only live fragments are updated.
                    WeakReference<Fragment> fragmentRef = pageAdapter.fragmentCache.get(i);
                    if (fragmentRef != null) {
                        cached = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 comes from requestStoragePermission; on a grant the wallpaper is set for the
            // current page, while a denial or a cancelled request with empty arrays does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key that onSaveInstanceState writes, defaulting to shown.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key "CaptionState" is read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
