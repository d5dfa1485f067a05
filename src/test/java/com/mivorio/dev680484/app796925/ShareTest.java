/*
 * Tests sharing a photo from the gallery grid and from the pager. assertSharedBytes consumes the
 * next started activity, checks it is a chooser titled share_using wrapping an ACTION_SEND, and
 * reads the stream back through the content resolver to compare it with the asset's bytes. A grid
 * share points straight at FileAssetProvider's URI for the asset, while a pager share points at
 * the package's ".provider" authority with a read grant. FileAssetProvider is also tested directly
 * for an asset that does not exist, and the pager test ends by making its copy step fail.
 */
package com.mivorio.dev680484.app796925;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import static com.mivorio.dev680484.app796925.WallpaperTest.assetBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Base URI of FileAssetProvider; the path after it is the asset's path inside the assets
     * folder.
     */
    private static final String ASSETS = "content://com.mivorio.dev680484.app796925.provider.FileAssetProvider/";

    /** The started share_using chooser's stream, read back through the content resolver. */
    private static Intent assertSharedBytes(Activity activity, String asset) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes(asset), in.readAllBytes());
        }
        return send;
    }

    @Test
    public void fromTheGridThroughTheAssetProvider() throws Exception {
        Gallery151237 gallery = Robolectric.setupActivity(Gallery151237.class);
        // Group 3 is the share action and id 1 is the zero-based photo position, so the second
        // photo, photo_02.jpg, is shared.
        RoboMenuItem item = new RoboMenuItem(1);
        item.setGroupId(3);
        gallery.onContextItemSelected(item);
        Intent send = assertSharedBytes(gallery, "photo_02.jpg");
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI path repeats the asset path under the provider's base.
        assertEquals(ASSETS + "Gallery151237/gallery_0/photo_02.jpg", stream.toString());
        ContentResolver resolver = gallery.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(stream));
        // The provider answers a query with the display name and the byte size of the asset.
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(assetBytes("photo_02.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() throws Exception {
        Uri missing = Uri.parse(ASSETS + "Gallery151237/gallery_0/missing.jpg");
        FileAssetProvider provider = Robolectric.setupContentProvider(FileAssetProvider.class);
        // The loop runs both open methods against the same missing URI and expects the same
        // exception and message from each.
        for (int typed = 0; typed < 2; typed++) {
            try {
                if (typed == 0) provider.openAssetFile(missing, "r");
                else provider.openTypedAssetFile(missing, "image/*", null);
                // Reached only when no exception was thrown.
                fail();
            } catch (FileNotFoundException e) {
                assertEquals("Unable to open file: " + missing, e.getMessage());
            }
        }
        // For a missing asset the query still returns a row with the name but leaves the SIZE
        // column out.
        try (Cursor cursor = provider.query(missing, null, null, null, null)) {
            assertFalse(Arrays.asList(cursor.getColumnNames()).contains(OpenableColumns.SIZE));
            assertTrue(cursor.moveToFirst());
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void fromThePagerThroughTheFileProvider() throws Exception {
        Gallery151237_Content pager = PhotoPagerTest.startPager(1).get();
        // The pager opens on page 1, and the test expects photo_02, that page's photo, even though
        // this item's id is 0.
        RoboMenuItem longPress = new RoboMenuItem(0);
        longPress.setGroupId(3);
        // The menu item and the long press must both produce the same kind of share.
        for (boolean viaMenu : new boolean[] {true, false}) {
            if (viaMenu) pager.onOptionsItemSelected(new RoboMenuItem(R.id.share));
            else pager.onContextItemSelected(longPress);
            Intent send = assertSharedBytes(pager, "photo_02.jpg");
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(pager.getPackageName() + ".provider", stream.getAuthority());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        // The copy fails when the files folder is a plain file: nothing is shared, and no crash.
        File files = pager.getFilesDir();
        // File.delete removes only an empty directory, so the files are deleted first.
        for (File copy : files.listFiles()) copy.delete();
        assertTrue(files.delete() && files.createNewFile());
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // The failed copy starts no chooser.
        assertNull(shadowOf(pager).getNextStartedActivity());
    }
}
