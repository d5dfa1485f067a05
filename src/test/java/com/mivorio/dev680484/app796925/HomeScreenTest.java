/*
 * Runs Robolectric tests of the home screen. The first checks that the single section tile shows
 * its resource title and that a tap starts Gallery151237. It also checks that the share item
 * starts a chooser around an ACTION_SEND text naming the app and its store id, that an unhandled
 * item is not consumed, and that Up finishes the screen. The other two check the span count the
 * layout manager settles on by screen width.
 */
package com.mivorio.dev680484.app796925;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void listsTheGalleryOpensItAndSharesTheApp() {
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        RecyclerView recycler = home.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        // One section entry, so one tile.
        assertEquals(1, recycler.getChildCount());
        TextView tile = (TextView) recycler.getChildAt(0);
        assertEquals("Gallery", tile.getText().toString());

        tile.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery151237.class.getName(), started.getComponent().getClassName());

        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must hold both the app name and the store link's id parameter.
        assertTrue(text, text.contains("Wallpaper Gallery") && text.contains("id=" + home.getPackageName()));

        // captions is not handled on this screen, so false comes back and nothing starts.
        assertFalse(home.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        // Up goes to OptionsMenuHandler, which finishes even this root screen.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void spanCountRisesOnATablet() {
        // At 800 dp smallest width the requested 1 rises to 2.
        assertEquals(2, spanCountFrom(1));
    }

    @Test
    @Config(qualifiers = "sw360dp-w640dp-h360dp-land-mdpi")
    public void spanCountStaysOnAPhone() {
        // At 360 dp smallest width the requested 1 stays.
        assertEquals(1, spanCountFrom(1));
    }

    private static int spanCountFrom(int spanCount) {
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        RecyclerView recycler = home.findViewById(R.id.recycler);
        // Built with the activity, which carries the test's screen qualifiers.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(home, spanCount);
        recycler.setLayoutManager(manager);
        return manager.getSpanCount();
    }
}
