/*
 * Tests "set as wallpaper" from the grid and from the pager. MediaStoreStandIn is registered under
 * the MediaStore authority before each test; it records each inserted DATA path in a static list
 * and answers a path query with that path's 1-based position. This lets assertAttachChooser work
 * out the last row from the list's size and read the saved file back. WallpaperShadow keeps the
 * bytes passed to setStream for the test in which no chooser can start. grant supplies both
 * permissions in the tests that need the save to go ahead.
 */
package com.mivorio.dev680484.app796925;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /** The test's own small stand-in of the host's MediaStore: rows of file paths. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static so tests can read it; onCreate clears it, and setUp creates the provider anew, so
         * each test starts with an empty list.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { paths.clear(); return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // args[0] must be the path looked up; a match gives a row whose id is its index plus
            // 1, and no match gives an empty cursor. With paths [a, b], a query for b returns id
            // 2.
            if (paths.contains(args[0])) cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id equals the new list size, so the first insert returns id 1, matching the ids
            // that query gives.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        /**
         * The remaining operations do nothing and report no type and no rows changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore calls to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    private void grant() {
        // Granting both permissions up front lets the save proceed without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
    }

    private static RoboMenuItem contextItem(int group, int id) {
        RoboMenuItem item = new RoboMenuItem(id);
        item.setGroupId(group);
        return item;
    }

    /** The started chooser offers the saved photo's media row; the file holds the asset's bytes. */
    private File assertAttachChooser(Activity activity, String asset, String name) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The last inserted row's id equals the list's size, since insert numbers rows by size.
        int row = MediaStoreStandIn.paths.size();
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
        // Other flags are masked off; both URI grants must be present.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // Row ids are 1-based, so row - 1 is the path's index in the list.
        File saved = new File(MediaStoreStandIn.paths.get(row - 1));
        assertEquals(name, saved.getName());
        assertArrayEquals(assetBytes(asset), Files.readAllBytes(saved.toPath()));
        return saved;
    }

    static byte[] assetBytes(String asset) throws java.io.IOException {
        // Photos live under the Gallery151237/gallery_0/ assets folder.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery151237/gallery_0/" + asset)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void fromTheGridSavesThePhotoUnderTheNextFreeNameAndOffersIt() throws Exception {
        grant();
        Gallery151237 gallery = Robolectric.setupActivity(Gallery151237.class);
        // Group 1 is the wallpaper action: id 1 saves photo_02 as wallpaper.jpg, and id 3 then
        // saves photo_04 as wallpaper1.jpg, since the first name is taken, in the same folder.
        assertTrue(gallery.onContextItemSelected(contextItem(1, 1)));
        File first = assertAttachChooser(gallery, "photo_02.jpg", "wallpaper.jpg");
        gallery.onContextItemSelected(contextItem(1, 3));
        File second = assertAttachChooser(gallery, "photo_04.jpg", "wallpaper1.jpg");
        assertEquals(first.getParent(), second.getParent());
    }

    @Test
    public void fromThePagerAfterTheRationaleAndTheGrant() throws Exception {
        Gallery151237_Content pager = PhotoPagerTest.startPager(2).get();
        // With the rationale flag set, the menu item must show an explanation dialog before any
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the dialog must not request the permission.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pager).getLastRequestedPermission());
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting it requests the permission with request code 2.
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);

        grant();
        // The result, delivered after the grant, makes the pager on page 2 save photo_03.
        pager.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertAttachChooser(pager, "photo_03.jpg", "wallpaper.jpg");
    }

    @Test
    public void aDeniedOrEmptyAnswerDoesNothing() {
        Gallery151237 gallery = Robolectric.setupActivity(Gallery151237.class);
        gallery.onContextItemSelected(contextItem(1, 0));
        // Without a grant, the context item requests the permission at once with request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Clears any start recorded so far, so the later null check sees only starts caused by the
        // answers.
        shadowOf(gallery).getNextStartedActivity();
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // An empty answer must behave like a denial: nothing started and nothing saved.
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(MediaStoreStandIn.paths.isEmpty());
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow needs SDK 36 classes: this one keeps the stream. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static so the test can read the bytes after the app's call.
         */
        static byte[] wallpaper;

        @Implementation
        protected void setStream(InputStream data) throws java.io.IOException {
            // Reads the whole stream so the test can compare it with the asset.
            wallpaper = data.readAllBytes();
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void withoutAChooserTheWallpaperIsSetAndToastedOnceForThisScreensChangeOnly() throws Exception {
        grant();
        Gallery151237 gallery = Robolectric.setupActivity(Gallery151237.class);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // A wallpaper-changed broadcast before any wallpaper is set must show no toast.
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // chooser cannot start and the photo is expected to be set directly.
        shadowOf(app).checkActivities(true);
        gallery.onContextItemSelected(contextItem(1, 0));
        assertArrayEquals(assetBytes("photo_01.jpg"), WallpaperShadow.wallpaper);
        // Two broadcasts after one set must produce exactly one toast.
        gallery.sendBroadcast(changed);
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
