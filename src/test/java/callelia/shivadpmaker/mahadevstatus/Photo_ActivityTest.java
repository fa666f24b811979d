/*
 * Drives the editor screen under Robolectric with native graphics, starting each test from a grey
 * 200x300 photo in the shared static. Helpers read back the bitmap an ImageView shows, decode
 * drawable resources for comparison and tell whether a thumbnail carries the border background.
 * The tests cover overlay choice and its persistence, tool panels, brightness, contrast, opacity,
 * rotation, flips, save and back. Because the editor reads, and Save writes, CommanUtil's static
 * bitmaps, the tests depend on setUp running first.
 */
package callelia.shivadpmaker.mahadevstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Photo_ActivityTest {
    /**
     * Mid grey with every channel at 100; it is the photo's color and the base value in the
     * brightness, contrast and save expectations.
     */
    static final int GREY = Color.rgb(100, 100, 100);

    @Before
    public void setUp() {
        // The editor reads this static when it is created, so each test supplies a fresh known
        // photo rather than relying on whatever an earlier test left.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        CommanUtil.bitMainImage = photo;
    }

    static Photo_Activity open() {
        return Robolectric.buildActivity(Photo_Activity.class).setup().get();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap decoded(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    /**
     * A thumbnail counts as framed only when its background is a bitmap identical to the decoded
     * border resource; a ColorDrawable background counts as unframed.
     */
    static boolean framed(View thumb) {
        return thumb.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getBackground()).getBitmap()
                        .sameAs(decoded(R.drawable.custom_tab_border));
    }

    /**
     * For a uniform image the center pixel stands for the whole; for 200x300 it reads (100, 150).
     */
    static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void assertNear(int expected, int actual) {
        int[] shifts = {16, 8, 0};
        for (int shift : shifts) {
            int e = (expected >> shift) & 0xff, a = (actual >> shift) & 0xff;
            // Only red, green and blue are compared, each allowed to differ by up to 2 to absorb
            // rounding in the color math.
            assertTrue("expected " + Integer.toHexString(expected) + " but was "
                    + Integer.toHexString(actual), Math.abs(e - a) <= 2);
        }
    }

    @Test
    public void opensPhotoUnderTheRestoredOverlay() {
        Photo_Activity a = open();
        assertSame(CommanUtil.bitMainImage, shown(a.imgCamera));
        assertTrue(shown(a.imgOverlay).sameAs(decoded(R.drawable.flag_1)));
        // 200 is the starting overlay alpha, matching the opacity slider's starting progress.
        assertEquals(200, a.imgOverlay.getImageAlpha());
        assertEquals(24, a.lin_home_plugin.getChildCount());
        assertTrue(framed(a.lin_home_plugin.getChildAt(0)));

        // Child 7 is the eighth thumbnail, hence flag_8; a fresh activity then shows it, so the
        // choice outlives the instance that made it.
        a.lin_home_plugin.getChildAt(7).performClick();
        Photo_Activity reopened = open();
        assertTrue(shown(reopened.imgOverlay).sameAs(decoded(R.drawable.flag_8)));
        assertTrue(framed(reopened.lin_home_plugin.getChildAt(7)));
        assertFalse(framed(reopened.lin_home_plugin.getChildAt(0)));
    }

    @Test
    public void choosingAThumbnailShowsAndFramesItsOverlay() {
        Photo_Activity a = open();
        View first = a.lin_home_plugin.getChildAt(0);
        View sixth = a.lin_home_plugin.getChildAt(5);

        sixth.performClick();
        assertTrue(shown(a.imgOverlay).sameAs(decoded(R.drawable.flag_6)));
        assertTrue(framed(sixth));
        // The old frame gives way to a plain 0xff1a1a1a background, so only one thumbnail is
        // framed at a time.
        assertEquals(0xff1a1a1a, ((ColorDrawable) first.getBackground()).getColor());

        sixth.performClick();
        assertTrue(framed(sixth));
    }

    @Test
    public void eachToolTabTogglesItsPanelAndClosesTheOthers() {
        Photo_Activity a = open();
        View[] tabs = {a.rel_category, a.rel_adjustment, a.rel_rotate, a.rel_opacity};
        View[] panels = {a.hscrcoll, a.rel_adjustment_seek, a.rel_rotate_scroll, a.rel_seekOpacity};
        TextView[] labels = {a.txt_category, a.txt_adjustment, a.txt_rotate, a.txt_opacity};
        for (int i = 0; i < tabs.length; i++) {
            // The previous tab is opened first, for i = 0 the last one, so the check below proves
            // that opening a tab also closes a panel that is already open.
            tabs[(i + 3) % 4].performClick();
            tabs[i].performClick();
            for (int j = 0; j < panels.length; j++) {
                assertEquals(j == i ? View.VISIBLE : View.GONE, panels[j].getVisibility());
            }
            // An open tab's label turns 0xff333333; closing it again restores white.
            assertEquals(0xff333333, labels[i].getCurrentTextColor());

            tabs[i].performClick();
            assertEquals(View.GONE, panels[i].getVisibility());
            assertEquals(Color.WHITE, labels[i].getCurrentTextColor());
        }
    }

    @Test
    public void brightnessShiftsThePhoto() {
        Photo_Activity a = open();
        a.imgView_brighness.performClick();
        assertEquals(View.VISIBLE, a.seekBright.getVisibility());
        // With the grey photo, progress 200 must lift each channel from 100 to about 173.
        a.seekBright.setProgress(200);
        assertNear(Color.rgb(173, 173, 173), center(shown(a.imgCamera)));
    }

    @Test
    public void contrastScalesThePhoto() {
        Photo_Activity a = open();
        a.rel_adjustment.performClick();
        // After opening the adjustment tab, progress 127 must raise grey 100 to about 149.
        a.seekContras.setProgress(127);
        assertNear(Color.rgb(149, 149, 149), center(shown(a.imgCamera)));
    }

    @Test
    public void opacitySliderSetsTheOverlayAlpha() {
        Photo_Activity a = open();
        assertEquals(200, a.seekOpacity.getProgress());
        a.seekOpacity.setProgress(120);
        assertEquals(120, a.imgOverlay.getImageAlpha());
    }

    @Test
    public void rotationsTurnTheFullSizeOverlayAndAddUp() {
        Photo_Activity a = open();
        Bitmap overlay = decoded(R.drawable.flag_1);

        a.rel_left_rotate.performClick();
        // A left turn swaps the width and height of the full overlay, showing it is turned as a
        // whole rather than cropped.
        assertEquals(overlay.getHeight(), shown(a.imgOverlay).getWidth());
        assertEquals(overlay.getWidth(), shown(a.imgOverlay).getHeight());

        // A second left turn restores the original width, so turns build on the current angle
        // instead of starting over.
        a.rel_left_rotate.performClick();
        assertEquals(overlay.getWidth(), shown(a.imgOverlay).getWidth());

        a.rel_right_rotate.performClick();
        assertEquals(overlay.getHeight(), shown(a.imgOverlay).getWidth());
    }

    @Test
    public void flipsMirrorTheOverlayAndASecondTapUndoesThem() {
        Photo_Activity a = open();
        // Four distinct corners make each mirror visible at pixel (0,0): a left-right mirror
        // brings green there, a top-bottom mirror blue.
        Bitmap quad = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        quad.setPixel(0, 0, Color.RED);
        quad.setPixel(1, 0, Color.GREEN);
        quad.setPixel(0, 1, Color.BLUE);
        quad.setPixel(1, 1, Color.YELLOW);
        a.bit = quad;

        a.rel_flip_left.performClick();
        assertEquals(Color.GREEN, shown(a.imgOverlay).getPixel(0, 0));
        a.rel_flip_left.performClick();
        assertEquals(Color.RED, shown(a.imgOverlay).getPixel(0, 0));
        // After the undo, red is back at (0,0), so the right flip alone brings blue up from the
        // bottom-left.
        a.rel_flip_right.performClick();
        assertEquals(Color.BLUE, shown(a.imgOverlay).getPixel(0, 0));

        assertNull(a.flipImage(quad, 3));
    }

    @Test
    public void saveFlattensPhotoAndOverlayAndOpensEffectActivity() {
        // The task's background part runs on a thread of its own, as on a device.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            // Each background job runs on a new thread but is joined at once, so execute returns
            // only after it ends and the test stays deterministic.
            Thread worker = new Thread(r);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        Photo_Activity a = open();
        // Opens the opacity panel so the test can check that Save closes it.
        a.rel_opacity.performClick();
        boolean[] drawnOnMainThread = {false};
        // A full-size child view records the thread it is drawn on; the test then requires that
        // drawing the screen for the flattened image happened on the main thread.
        a.rel_cameraImage.addView(new View(a) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOnMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
            }
        }, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        a.lin_save.performClick();
        assertEquals(View.GONE, a.rel_seekOpacity.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Idling the main looper runs the queued work; only afterwards are the image, the next
        // intent and the closed dialog asserted.
        shadowOf(Looper.getMainLooper()).idle();

        int overlay = decoded(R.drawable.flag_1).getPixel(0, 0);
        // Expected center: the overlay's top-left pixel blended at alpha 200 over grey 100, each
        // channel being (c*200 + 100*55)/255, so a channel of 255 gives 221 and one of 0 gives 21.
        int r = (Color.red(overlay) * 200 + 100 * 55) / 255;
        int g = (Color.green(overlay) * 200 + 100 * 55) / 255;
        int b = (Color.blue(overlay) * 200 + 100 * 55) / 255;
        assertNear(Color.rgb(r, g, b), center(CommanUtil.bitFinalImage));
        assertTrue(drawnOnMainThread[0]);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Effect_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Effect_Activity effect = Robolectric.buildActivity(Effect_Activity.class, next).setup().get();
        ViewGroup content = effect.findViewById(android.R.id.content);
        // Effect_Activity's content root holds one ImageView, which must show the very bitmap Save
        // produced.
        assertSame(CommanUtil.bitFinalImage, shown((ImageView) content.getChildAt(0)));
    }

    @Test
    public void backButtonAndSystemBackFinishTheEditor() {
        Photo_Activity a = open();
        a.lin_backbtn.performClick();
        assertTrue(a.isFinishing());

        Photo_Activity b = open();
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }
}
