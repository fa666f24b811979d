/*
 * Exercises the launcher under Robolectric: answerPick creates it, checks the picker request it
 * sends, feeds back a result pointing at a file and confirms it finished. The tests then check
 * which activity, if any, it asked to start next. A real PNG makes it into the editor, while a
 * cancelled pick and a text file start nothing.
 */
package callelia.shivadpmaker.mahadevstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Main_ActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Passing a null file sends a null data Intent, the shape a cancelled pick produces;
     * isFinishing is asserted for every outcome.
     */
    static Main_Activity answerPick(int resultCode, File picked) {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Intent data = picked == null ? null : new Intent().setData(Uri.fromFile(picked));
        shadowOf(main).receiveResult(pick, resultCode, data);
        assertTrue(main.isFinishing());
        return main;
    }

    @Test
    public void pickedPhotoOpensTheEditorShowingIt() throws Exception {
        File png = folder.newFile("photo.png");
        // PNG at quality 100 is lossless, so the decoded bitmap must match this one pixel for
        // pixel under sameAs.
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(10, 200, 30));
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent editor = shadowOf(answerPick(Activity.RESULT_OK, png)).getNextStartedActivity();
        assertEquals(Photo_Activity.class.getName(), editor.getComponent().getClassName());
        // The editor is built from the intent the launcher sent, so this checks the whole handoff
        // through CommanUtil.bitMainImage.
        Photo_Activity shown = Robolectric.buildActivity(Photo_Activity.class, editor).setup().get();
        assertTrue(photo.sameAs(Photo_ActivityTest.shown(shown.imgCamera)));
    }

    @Test
    public void cancelledPickOrNonImageOpensNothing() throws Exception {
        assertNull(shadowOf(answerPick(Activity.RESULT_CANCELED, null)).getNextStartedActivity());

        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "not a photo".getBytes());
        // A text file decodes to null, so the launcher must show the toast and start nothing.
        assertNull(shadowOf(answerPick(Activity.RESULT_OK, text)).getNextStartedActivity());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
