/*
 * Robolectric tests for the photo pager activity and for how AspectRatioImageView measures itself.
 * startPager opens the pager on a page chosen by the "index_position" extra, and page reaches any
 * page's view through the adapter's fragment cache, so a test can inspect pages beside the current
 * one; ShareTest and WallpaperTest reuse startPager. The first test drives one activity through
 * drawing, caption toggling, page switches and recreation, so its steps depend on their order.
 * measure builds a new view and window for each measuring case, and native graphics mode makes
 * drawing produce real pixels.
 */
package com.mivorio.dev680484.app796925;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import static com.mivorio.dev680484.app796925.GalleryGridTest.PHOTO_COLOURS;
import static com.mivorio.dev680484.app796925.GalleryGridTest.assertColour;
import static com.mivorio.dev680484.app796925.GalleryGridTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {

    /**
     * setup() takes the activity through create, start and resume, so the chosen page exists when
     * this returns.
     */
    static ActivityController<Gallery151237_Content> startPager(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery151237_Content.class, intent).setup();
    }

    static View page(Gallery151237_Content pager, int index) {
        // A page whose fragment is not in the cache, or whose reference has been cleared, makes
        // this call fail instead of returning a view.
        return pager.pageAdapter.fragmentCache.get(index).get().getView();
    }

    @Test
    public void showsThePhotoAtItsIndexWithTitleAndCaptionsThatToggle() throws Exception {
        ActivityController<Gallery151237_Content> controller = startPager(2);
        Gallery151237_Content pager = controller.get();
        // The extra value 2 selects the third page, which holds the blue photo.
        assertEquals(2, pager.pager.getCurrentItem());
        View page = page(pager, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A plain blue photo.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // Captions start out visible before any toggle.
        assertTrue(page.findViewById(R.id.caption_panel).isShown());

        View photo = page.findViewById(R.id.photo);
        // Image loading finishes after setup, so the test waits until the view holds a drawable
        // and has been laid out wider than 100 pixels.
        settle(() -> ((AspectRatioImageView) photo).getDrawable() != null && photo.getWidth() > 100);
        // GlideConfiguration, registered in the manifest, makes Glide decode ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable)
                ((AspectRatioImageView) photo).getDrawable()).getBitmap().getConfig());
        // Drawing into an off-screen bitmap lets the centre pixel be compared with the third entry
        // of PHOTO_COLOURS.
        Bitmap drawn = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(drawn));
        assertColour(PHOTO_COLOURS[2], drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        // Fitted to the page: as wide as the page, at the photo's 4:3 ratio.
        assertEquals(page.getWidth(), photo.getWidth());
        // The tolerance of 1 absorbs rounding: a width of 481 gives 360 by integer division, while
        // the view may round its height to 361.
        assertEquals(photo.getWidth() * 3 / 4, photo.getHeight(), 1);

        // One toggle must hide the panel on every cached page, including page 3 beside the current
        // one.
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.GONE, page(pager, 3).findViewById(R.id.caption_panel).getVisibility());
        // Switching without smooth scrolling and then idling the main looper runs the posted page
        // work, so the check sees the settled page.
        pager.pager.setCurrentItem(3, false);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(pager, 3).findViewById(R.id.caption_panel).getVisibility());
        pager.pager.setCurrentItem(0, false);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.caption_panel).getVisibility());

        // After recreation both the current page 0 and the hidden captions must come back, and the
        // next toggle must show them again, so the restored setting is the one the menu acts on.
        pager = controller.recreate().get();
        assertEquals(0, pager.pager.getCurrentItem());
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.caption_panel).getVisibility());
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void opensAtPageZeroInThePinnedThemeWithToolbarAndUp() {
        // With no intent extra the pager opens at page 0.
        Gallery151237_Content pager = Robolectric.setupActivity(Gallery151237_Content.class);
        assertEquals(0, pager.pager.getCurrentItem());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getThemeResId());
        ActionBar bar = pager.getSupportActionBar();
        assertEquals("Gallery", bar.getTitle().toString());
        // The home-as-up bit must be set, and selecting android.R.id.home must finish the
        // activity.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        pager.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void accessCheckerOpensOnlyThePolicyNone() {
        Gallery151237_Content pager = Robolectric.setupActivity(Gallery151237_Content.class);
        // Only the policy "none" is allowed; "licensed" and null are both refused.
        MivorioActivity.AccessChecker checker = new MivorioActivity.AccessChecker();
        assertTrue(checker.isAllowed(pager, "none"));
        assertFalse(checker.isAllowed(pager, "licensed"));
        assertFalse(checker.isAllowed(pager, null));
    }

    /** Measures a 200x100 photo in an AspectRatioImageView, shown in a window, given these attributes and specs. */
    private static int[] measure(String mode, String ratio, String ratioParent, int widthSpec, int heightSpec) {
        // The home activity supplies a window so the frame and the view are attached when
        // measured.
        HomeDashboardActivity home = Robolectric.setupActivity(HomeDashboardActivity.class);
        org.robolectric.android.AttributeSetBuilder attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioMode, mode);
        if (ratio != null) {
            // The same ratio is given for width and height, relative to the ancestor named by
            // ratioParent.
            attributes.addAttribute(R.attr.widthRatio, ratio).addAttribute(R.attr.heightRatio, ratio)
                    .addAttribute(R.attr.ratioParent, ratioParent);
        }
        AttributeSet set = attributes.build();
        FrameLayout parent = new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication());
        // Giving the frame the photo id lets "@id/photo" find it as the ratio parent, while
        // "@id/share" finds nothing.
        parent.setId(R.id.photo);
        parent.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        AspectRatioImageView view = new AspectRatioImageView(parent.getContext(), set);
        parent.addView(view);
        home.setContentView(parent);
        // A 200x100 drawable gives the view a 2:1 photo to fit.
        ShapeDrawable photo = new ShapeDrawable();
        photo.setIntrinsicWidth(200);
        photo.setIntrinsicHeight(100);
        view.setImageDrawable(photo);
        view.measure(widthSpec, heightSpec);
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void aspectRatioImageViewMeasuringRules() {
        int atMost300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST);
        int exactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        int atMost1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        // Both bounded at 300 gives 300x150; an exact width of 300 derives a height of 150; an
        // exact height of 300 derives a width of 600, which the 1000 limit allows.
        assertEquals("300x150", size(measure("width|height", null, null, atMost300, atMost300)));
        assertEquals("300x150", size(measure("width", null, null, exactly300, atMost1000)));
        assertEquals("600x300", size(measure("height", null, null, atMost1000, exactly300)));
        // Capped at half of the 400x400 ancestor: the photo fits 200x200.
        assertEquals("200x100", size(measure("width|height", "0.5", "@id/photo", atMost300, atMost300)));
        // No ancestor has the ratio parent's id: no cap.
        assertEquals("300x150", size(measure("width|height", "0.5", "@id/share", atMost300, atMost300)));
        // A scrolling parent leaves the height unspecified: only the width bounds the photo.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        assertEquals("300x150", size(measure("width|height", null, null, exactly300, unspecified)));
    }

    private static String size(int[] measured) {
        // Joins width and height as "WxH" so one assertion checks both and a failure shows both.
        return measured[0] + "x" + measured[1];
    }
}
