/*
 * Runs Robolectric tests of the gallery grid with native graphics, so the placeholder assets
 * really decode and their centre pixels can be compared. One test waits for all four thumbnails
 * and checks each colour and a rebind. It also checks that a tap opens the content pager at that
 * position with FLAG_ACTIVITY_CLEAR_TOP. The other test checks that a task whose view was retagged
 * leaves that view alone. settle alternates real sleeps for the worker threads with main-looper
 * idling for onPostExecute.
 */
package com.mivorio.dev680484.app796925;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryGridTest {

    /** The placeholder photos' colours, in photo_index_files order. */
    static final int[] PHOTO_COLOURS = {
            Color.rgb(200, 40, 40), Color.rgb(40, 160, 60), Color.rgb(40, 80, 200), Color.rgb(230, 170, 30)};

    /**
     * Each channel may differ by up to 15, which absorbs JPEG rounding; the failure message is the
     * actual colour in hex.
     */
    static void assertColour(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    /** Lets background work finish and runs what it posted to the main thread. */
    static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up after at most 500 rounds of about 10 ms, roughly five seconds; the caller's
        // assertions then report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs what the task posted back to the main thread, such as onPostExecute.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    @Test
    public void showsEveryThumbnailAndOpensThePagerAtIt() throws Exception {
        Gallery151237 gallery = Robolectric.setupActivity(Gallery151237.class);
        // The gallery screen is expected to have no action bar.
        assertNull(gallery.getSupportActionBar());
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        // Four photos, all laid out at once.
        assertEquals(4, recycler.getChildCount());
        // Waits for the last and first thumbnails as the sign that all four have arrived.
        settle(() -> thumbnail(recycler, 3).getDrawable() != null && thumbnail(recycler, 0).getDrawable() != null);
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = ((BitmapDrawable) thumbnail(recycler, i).getDrawable()).getBitmap();
            assertColour(PHOTO_COLOURS[i], bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }

        // A later bind takes the cached drawable at once.
        recycler.getAdapter().notifyItemChanged(1);
        shadowOf(Looper.getMainLooper()).idle();
        // No tag is expected after the rebind, since the drawable comes from the cache without a
        // new task.
        assertNull(thumbnail(recycler, 1).getTag());

        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery151237_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as index_position, the extra
        // OptionsMenuHandler.getStartIndex reads.
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aTaskLeavesAViewThatMovedOnAlone() throws Exception {
        Gallery151237 gallery = Robolectric.setupActivity(Gallery151237.class);
        ImageView view = new ImageView(gallery);
        // Tagged with a different photo from the one the task loads, as a recycled view would be.
        view.setTag("Gallery151237/gallery_0/photo_02.jpg");
        boolean[] done = {false};
        new ThumbnailLoadTask(view, "Gallery151237/gallery_0/photo_04.jpg") {
            @Override
            protected void onPostExecute(BitmapDrawable drawable) {
                super.onPostExecute(drawable);
                // done is set only after the base method has run, and only on a successful decode.
                done[0] = drawable != null;
            }
        }.execute();
        settle(() -> done[0]);
        assertTrue(done[0]);
        // The task cached photo_04 but left the view's drawable and tag untouched.
        assertNull(view.getDrawable());
        assertEquals("Gallery151237/gallery_0/photo_02.jpg", view.getTag());
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }
}
